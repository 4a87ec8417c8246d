// Stand-in for Google Mobile Ads' AdSize: only the banner size the app asks for (in dp).
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** Width in dp. */
    public int getWidth() {
        return mWidth;
    }

    /** Height in dp. */
    public int getHeight() {
        return mHeight;
    }
}
