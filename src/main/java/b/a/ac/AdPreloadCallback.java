/*
 * Reports which slots finished preloading a video, passed together as one array.
 */
package b.a.ac;

public interface AdPreloadCallback {
    void preloadVideoSuccess(int[] slot);
}
