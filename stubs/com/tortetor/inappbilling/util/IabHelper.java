// Stand-in for Google Play in-app billing (the helper that talks to the Play Store's billing
// service). No Play Store exists here, so every purchase answers "billing unavailable" and
// nothing is recorded.
package com.tortetor.inappbilling.util;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, String sku);
    }

    Context mContext;

    public IabHelper(Context ctx) {
        mContext = ctx;
    }

    /** Answers at once that billing is unavailable; no purchase is made or stored. */
    public void launchPurchaseFlow(Activity act, String sku, OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(
                new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."), sku);
    }
}
