/*
 * Checks that a banner, regularly spaced interstitials and ad rows inside the Feed list appear
 * while no remove-ads purchase is recorded. It also checks that all three are gone once a
 * Records_IAB row for that purchase is saved. The interstitial count is read from toasts, so
 * interstitialToasts and its caller depend on every resume showing a toast while ads are on.
 * adRows counts AdView-holding rows in any view group.
 */
package com.tortetor.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.tortetor.content.Diary_input;
import com.tortetor.content.Feed;
import com.tortetor.mybabyrecord.R;
import com.tortetor.mybabyrecord.Records_IAB;
import com.tortetor.mybabyrecord.Records_records;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Banner, interstitial and in-list ads through Advertise_New, skipped once "remove ads" is owned. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseTest {

    /**
     * Stored as saved_date_to_process and used as each feed row's date, so Feed lists these rows;
     * 20240615 below is its yyyymmdd key.
     */
    static final String DAY = "15-06-2024";

    static void prefs() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit()
                .putString("chosen_lang", "eng").putString("saved_date_to_process", DAY).commit();
    }

    static void ownRemoveAds() {
        // Saving this purchase row is what makes the screens skip every ad below.
        new Records_IAB(Constants.IAB_ID_remove_ad, Constants.SKU_remove_ad).save();
    }

    /** Resumes Feed two intervals' worth of times; returns the last toast of each resume. */
    static List<String> interstitialToasts(ActivityController<Feed> c) {
        List<String> latest = new ArrayList<>();
        for (int i = 0; i < 2 * Constants.interAd_interval; i++) {
            // Comparing the toast count tells a resume that showed no toast (null) apart from one
            // that repeated the previous text.
            int before = ShadowToast.shownToastCount();
            c.pause().resume();
            latest.add(ShadowToast.shownToastCount() > before ? ShadowToast.getTextOfLatestToast() : null);
        }
        return latest;
    }

    static int adRows(ViewGroup list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View ad = list.getChildAt(i).findViewById(R.id.ll_adview);
            // A row counts only if its ll_adview exists and holds an AdView as its first child.
            if (ad != null && ((ViewGroup) ad).getChildAt(0) instanceof AdView) n++;
        }
        return n;
    }

    @Test
    public void bannerAndInterstitialShowUntilRemoveAdsOwned() {
        prefs();
        // each resume loads the banner again, in place of the one before
        Diary_input diary = Robolectric.buildActivity(Diary_input.class).setup().pause().resume().get();
        LinearLayout banner = diary.findViewById(R.id.ll_adview);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        AdView ad = (AdView) banner.getChildAt(0);
        assertEquals(Constants.MY_PUBLISHER_ID_banner, ad.getAdUnitId());

        // Feed calls Utilities.showInterAdRegularly on each resume: an interstitial every interval-th call.
        List<String> toasts = interstitialToasts(Robolectric.buildActivity(Feed.class).setup());
        List<Integer> shows = new ArrayList<>();
        for (int i = 0; i < toasts.size(); i++) {
            String t = toasts.get(i);
            // Counter toasts read "freq<n>" followed by a newline; a null toast here would throw
            // NullPointerException, so each resume must toast while ads are on.
            if (t.startsWith("freq")) {
                int freq = Integer.parseInt(t.substring(4, t.indexOf('\n')));
                assertTrue(t, freq % Constants.interAd_interval != 0);
            } else {
                shows.add(i);
            }
        }
        // Over two intervals exactly two shows occur, one interval apart; if the interval were 3,
        // six resumes would give shows at, say, 2 and 5.
        assertEquals(toasts.toString(), 2, shows.size());
        assertEquals(Constants.interAd_interval, shows.get(1) - shows.get(0));
        assertEquals("show Interad", toasts.get(shows.get(1)));

        ownRemoveAds();
        diary = Robolectric.buildActivity(Diary_input.class).setup().get();
        banner = diary.findViewById(R.id.ll_adview);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        int before = ShadowToast.shownToastCount();
        // A resume with the purchase owned shows no toast at all, so each entry is null and the
        // total toast count stays unchanged.
        for (String t : interstitialToasts(Robolectric.buildActivity(Feed.class).setup())) {
            assertEquals(null, t);
        }
        assertEquals(before, ShadowToast.shownToastCount());
    }

    @Test
    public void inListAdRowsBeforeEveryFourthFeedRowSkippedOnceRemoveAdsOwned() {
        for (int id = 1; id <= 6; id++) {
            new Records_records(id, DAY, 0, 0, "-", 10 * id, "breast", "08:00", "08:10", "-", 0, 0, "-", "-", "-",
                    "-", "-", "-", "-", "-", "-", "Feed", 0d, 20240615).save();
        }
        prefs();
        ActivityController<Feed> c = Robolectric.buildActivity(Feed.class).setup();
        LinearLayout list = c.get().findViewById(R.id.ll_content);
        // Six rows give two ad rows, before the 2nd and the 6th row, so ad rows come every fourth
        // feed row starting before the second.
        assertEquals(2, adRows(list)); // before the 2nd and the 6th row
        // Six feed rows, two ad rows and one further child.
        assertEquals(6 + 2 + 1, list.getChildCount());
        // The first ad sits inside child 1, right after the first feed row.
        assertEquals(1, adRows((ViewGroup) list.getChildAt(1)));

        c.pause();
        ownRemoveAds();
        // Resuming rebuilds the list, and with the purchase now owned it drops both ad rows.
        c.resume();
        assertEquals(0, adRows(list));
        assertEquals(6 + 1, list.getChildCount());
    }
}
