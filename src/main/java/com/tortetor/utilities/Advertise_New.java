/*
 * Application subclass that prepares Sugar ORM at startup and holds static helpers for banner and
 * interstitial ads. The interstitial is kept in one static field shared by every activity.
 * initiate_InterAd creates it, asks for the first load and installs a listener that, on close,
 * unmutes music and asks for the next load. The show methods either display a loaded ad with music
 * muted or ask for a new load. Every ad method does nothing when ad_purchased is true.
 */
package com.tortetor.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.orm.SugarContext;
import com.tortetor.mybabyrecord.R;

public class Advertise_New extends Application {

    private static SharedPreferences settings;

    static Typeface tf;
    public  static AdView adView;
    public static InterstitialAd mmmInterstitialAd;

    /**
     * SugarContext.init runs here so the database is ready before any activity saves or queries a
     * SugarRecord.
     */
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
        settings = getSharedPreferences("MyApp", MODE_PRIVATE);
    }

    //  load banner AD
    public static void loadBannerAdd(Activity activity, boolean ad_purchased){
        // The activity's layout must contain R.id.ll_adview, or this cast and the later calls
        // fail. Each call that is not purchased replaces the layout's AdView and the static
        // adView reference.
        LinearLayout ll_adview = (LinearLayout) activity.findViewById(R.id.ll_adview);

        if(ad_purchased){
            ll_adview.setVisibility(View.GONE);
        }else{
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Constants.MY_PUBLISHER_ID_banner);
            ll_adview.removeAllViews();
            ll_adview.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

    }

    //  show interstitial AD in regular intervals
    public static void show_InterAd_regularly(Activity activity, boolean ad_purchased, int freq, int interval, boolean show_toast){
        // When show_toast is true, a toast reports the counter and interval on every call, even
        // when no ad follows.
        if(!ad_purchased){
            if(show_toast) Utilities.custom_toast(activity, "freq"+freq, "interval="+interval, "short");
            // Shows an ad only when freq is a multiple of interval: with interval 8, freq 16 shows
            // one and freq 17 does not. An interval of 0 makes the modulo throw
            // ArithmeticException.
            if(freq%interval==0){
                show_InterAd_immediatelyy(activity, ad_purchased, show_toast);
            }
        }
    }

    // show interstitial AD immediately
    public static void show_InterAd_immediatelyy(Activity activity, boolean ad_purchased, boolean show_toast){
        if(!ad_purchased){
            try {
                // A loaded ad is shown at once with music muted; the listener's onAdClosed later
                // restores the sound.
                if(mmmInterstitialAd.isLoaded()){
                    _muteSound(activity);
                    mmmInterstitialAd.show();
                    if(show_toast) Utilities.custom_toast(activity, "show Interad", "gone", "short");
                }else{
                    // No ad is shown on this call; the new request only fills the ad for a later
                    // call.
                    requestNewInterstitial(activity, ad_purchased, show_toast);
                    if(show_toast) Utilities.custom_toast(activity, "no Interad", "gone", "short");
                }
            } catch (Exception e) {
                // Reached, for example, when initiate_InterAd never ran and mmmInterstitialAd is
                // still null, so the ad object is created here and the next call can show it.
                initiate_InterAd(activity, ad_purchased, show_toast);
                if(show_toast) Utilities.custom_toast(activity, "show Interad exception", "gone", "short");
            }
        }
    }
    /**
     * Must run before requestNewInterstitial or the show methods can use the ad, because both
     * dereference mmmInterstitialAd. Calling it again replaces the shared ad and its listener.
     */
    public static void initiate_InterAd(final Activity act, final boolean ad_purchased, final boolean show_toast){
        if(!ad_purchased){
            mmmInterstitialAd = new InterstitialAd(act);
            mmmInterstitialAd.setAdUnitId(Constants.MY_PUBLISHER_ID_interAd);
            requestNewInterstitial(act, ad_purchased, show_toast);

            // The listener is set after the first loadAd call, and it captures act, so later
            // callbacks use the activity that created the ad.
            mmmInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {if(show_toast) Utilities.custom_toast(act, "onInterAdLoaded", "gone", "short");}
                @Override
                public void onAdClosed() {
                    if(show_toast) Utilities.custom_toast(act, "onInterAdClosed", "gone", "short");
                    _unmuteSound(act);
                    // Loading the next ad as soon as one closes keeps an ad ready for the next
                    // show call.
                    requestNewInterstitial(act, ad_purchased, show_toast);
                }
            });
        }
    }
    /**
     * Throws if mmmInterstitialAd has not been created; show_InterAd_immediatelyy relies on its
     * catch to recover from that.
     */
    public static void requestNewInterstitial(Activity activity, boolean ad_purchased, boolean show_toast) {
        if(!ad_purchased){
            if(show_toast) Utilities.custom_toast(activity, "request_new_InterAd", "gone", "short");
            AdRequest adRequest2 = new AdRequest.Builder().build();
            mmmInterstitialAd.loadAd(adRequest2);
        }
    }
    public static void _unmuteSound(Activity activity){
        AudioManager amanager=(AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }
    /**
     * Mutes the whole STREAM_MUSIC stream, not just the ad, until _unmuteSound runs.
     */
    public static void _muteSound(Activity activity){
        AudioManager amanager=(AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
}
