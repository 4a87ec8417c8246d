// Stand-in for Google Mobile Ads' InterstitialAd: no ad server here; loadAd makes it loaded at
// once (telling the listener, if one is set), and show() closes it at once (telling the
// listener), after which it is no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
        if (mAdListener != null) mAdListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /** Nothing to display, so the ad closes as soon as it is shown. Does nothing if not loaded. */
    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        if (mAdListener != null) mAdListener.onAdClosed();
    }
}
