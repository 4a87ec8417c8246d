/*
 * Static helpers shared by the screens, with two pieces of process-wide state: a count of
 * interstitial-ad opportunities and a flag that keeps Parse from being configured twice.
 * setConstantSize writes the screen size and a ladder of text sizes into Constants, and the font
 * and layout code read those values afterwards, so it has to run first on each screen. The
 * ownership checks query the local Sugar ORM table of Records_IAB rows by id, and any row for an
 * id counts as owned.
 */
package com.tortetor.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.parse.Parse;
import com.tortetor.mybabyrecord.Records_IAB;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Utilities {

    // calls of showInterAdRegularly so far, in this process
    private static int interAd_count = 0;
    /**
     * This flag is static, so it lasts only as long as the process; a new process configures Parse
     * again.
     */
    private static boolean parse_initialized = false;

    // screen size and text sizes (px), as fractions of the screen width
    public static void setConstantSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constants.SCREEN_W = dm.widthPixels;
        Constants.SCREEN_H = dm.heightPixels;

        // Every size is an integer fraction of the width in px. For example, a width of 1080 gives
        // Title 60, Content 41 and ExtremeSmall 24.
        Constants.SIZE_SuperBig = Constants.SCREEN_W / 10;
        Constants.SIZE_BiggerTitle = Constants.SCREEN_W / 14;
        Constants.SIZE_Title = Constants.SCREEN_W / 18;
        Constants.SIZE_Subtitle = Constants.SCREEN_W / 22;
        Constants.SIZE_Content = Constants.SCREEN_W / 26;
        Constants.SIZE_Subcontent = Constants.SCREEN_W / 30;
        Constants.SIZE_SuperSmall = Constants.SCREEN_W / 36;
        Constants.SIZE_ExtremeSmall = Constants.SCREEN_W / 45;
    }

    // typeface on every TextView below the group
    public static void setFont(ViewGroup group, Typeface font) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Matching a TextView stops the descent, and any other ViewGroup is recursed into.
            // Button and EditText are TextView subclasses, so they change too.
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(font);
            } else if (v instanceof ViewGroup) {
                setFont((ViewGroup) v, font);
            }
        }
    }

    // text size (px) on every TextView below the group
    public static void setFontSize(ViewGroup group, int size) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // This is the same walk as setFont. The size is applied in pixels, matching the
            // Constants values.
            if (v instanceof TextView) {
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            } else if (v instanceof ViewGroup) {
                setFontSize((ViewGroup) v, size);
            }
        }
    }

    // second is a second line, or "gone"; length "short" or long
    public static void custom_toast(final Activity activity, final String text, final String second, final String length) {
        // runOnUiThread runs the block at once when the caller is already on the UI thread and
        // queues it otherwise, so callbacks from other threads can call this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = second.equals("gone") ? text : text + "\n" + second;
                int duration = length.equals("short") ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
                Toast.makeText(activity, msg, duration).show();
            }
        });
    }

    public static void shareIt(Activity activity, String text, String subject, String lang) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Only chi gets a Chinese chooser title; every other value, including eng, gets English.
        String title = lang.equals("chi") ? "分享" : "Share via";
        activity.startActivity(Intent.createChooser(sendIntent, title));
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // When there is no active network the result is null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static double round(double value, int places) {
        // new BigDecimal(double) keeps the exact binary value. At two places, 2.675 therefore
        // rounds to 2.67, because it is stored just below 2.675.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    // the numpads' dot key: one dot at most, and "0." when nothing is typed, so OK always parses
    public static void append_dot(TextView display) {
        String s = display.getText().toString();
        if (!s.contains(".")) {
            // For example, empty text becomes "0.", "12" becomes "12." and "1.5" is left as it is.
            display.append(s.length() == 0 ? "0." : ".");
        }
    }

    public static void showInterAdRegularly(Activity activity) {
        // The count goes up before the call, so the first call passes 1. The count, the interval
        // and the ownership flag are all handed to Advertise_New.
        interAd_count++;
        Advertise_New.show_InterAd_regularly(activity, checked_purchase_noAd(), interAd_count,
                Constants.interAd_interval, Constants.show_toast);
    }

    // statistics upgrade owned
    public static boolean checked_purchase_fcn() {
        return owns(Constants.IAB_ID_upgrade_stat);
    }

    // "remove ads" owned
    public static boolean checked_purchase_noAd() {
        return owns(Constants.IAB_ID_remove_ad);
    }

    private static boolean owns(int iab_id) {
        // first() gives null when no row matches, so owning an item just means that some row with
        // that iab_Id exists.
        return Select.from(Records_IAB.class)
                .where(Condition.prop("iab_Id").eq(iab_id))
                .first() != null;
    }

    public static void initParse(Activity activity) {
        // The guard means repeated calls from different screens configure Parse only once per
        // process. Using the application context means no activity is held.
        if (!parse_initialized) {
            Parse.initialize(new Parse.Configuration.Builder(activity.getApplicationContext())
                    .applicationId(Constants.PARSE_APP_ID)
                    .clientKey(Constants.PARSE_CLIENT_KEY)
                    .server(Constants.PARSE_SERVER)
                    .build());
            parse_initialized = true;
        }
    }
}
