/*
 * Width and height of a requested ad, fixed at construction; FacebookReceiver reads only the
 * height.
 */
package b.a.ab;

public class AdSize {

    private int width;
    private int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
