/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): a banner size in dp; SMART_BANNER is full width. */
package com.google.android.gms.ads;

public class AdSize {
    // full width, height chosen by the screen
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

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

    @Override
    public String toString() {
        return this == SMART_BANNER ? "SMART_BANNER" : width + "x" + height;
    }
}
