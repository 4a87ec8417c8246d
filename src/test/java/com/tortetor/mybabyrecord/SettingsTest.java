/*
 * Robolectric tests for the Settings screen: unit choices saved to "MyApp" and read by other
 * screens, and the two in-app purchase items. One test goes from Feed to Settings, changes the
 * volume unit, opens Feed again, tries a purchase that the test device cannot complete, and checks
 * that Stat_2 offers the shop. The others check that unit choices survive a reopen and that a
 * saved Records_IAB row shows as owned and unlocks Stat_2's month view.
 */
package com.tortetor.mybabyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortetor.content.Feed;
import com.tortetor.utilities.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, the units the other screens read and the shop. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The same preference file that the activities read and write.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0);
    }

    private static Settings openSettings() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void unitsAndShopFromFeed() {
        // Feed shows the date in saved_date_to_process, so one is set before Feed starts.
        prefs().edit().putString("chosen_lang", "eng").putString("saved_date_to_process", "15-03-2024").commit();
        // A Feed record for that date, so Feed has an entry to show.
        new Records_records(1, "15-03-2024", 0, 0, "-", 120, "breast", "08:00", "08:20", "-", 0, 0, "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "Feed", 0, 20240315).save();

        Feed feed = Robolectric.buildActivity(Feed.class).setup().get();
        // With no chosen_volume saved, Feed shows ml.
        assertEquals("ml", text(feed, R.id.tv_unit));
        feed.findViewById(R.id.btn_setting).performClick();
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(Settings.class.getName(), opened.getComponent().getClassName());
        assertTrue(feed.isFinishing());

        // Settings is built from the intent Feed started, as the app would open it.
        Settings settings = Robolectric.buildActivity(Settings.class, opened).setup().get();
        settings.findViewById(R.id.rb_oz).performClick();
        assertEquals("oz", prefs().getString("chosen_volume", null));
        // A new Feed reads the new unit when it is created.
        Feed again = Robolectric.buildActivity(Feed.class).setup().get();
        assertEquals("oz", text(again, R.id.tv_unit));

        assertEquals("Not owned", text(settings, R.id.tv_upgrade_stat_status));
        settings.findViewById(R.id.btn_buy_upgrade_stat).performClick();
        // Runs the billing callbacks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        // The failed purchase leaves no Records_IAB row, and the status stays "Not owned".
        assertEquals(0, Records_IAB.count(Records_IAB.class));
        assertEquals("Not owned", text(settings, R.id.tv_upgrade_stat_status));

        Stat_2 stat = Robolectric.buildActivity(Stat_2.class).setup().get();
        // Without the upgrade, the month view opens the shop dialog instead.
        stat.findViewById(R.id.btn_mth).performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        assertTrue(shop.isShowing());
        assertNotNull(shop.findViewById(R.id.btn_shop));
        assertEquals("Upgrade Statistics function?", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void unitChoicesPersistAndShowCheckedOnReopen() {
        Settings first = openSettings();
        // Opening alone saves nothing; the defaults are the reading screens' defaults.
        assertNull(prefs().getString("chosen_volume", null));
        assertEquals(R.id.rb_kg, ((RadioGroup) first.findViewById(R.id.rg_weight)).getCheckedRadioButtonId());
        first.findViewById(R.id.rb_lb).performClick();
        first.findViewById(R.id.rb_inch).performClick();
        first.findViewById(R.id.rb_f).performClick();
        assertEquals("lb", prefs().getString("chosen_weight", null));
        assertEquals("inch", prefs().getString("chosen_height", null));
        assertEquals("F", prefs().getString("chosen_temp", null));

        Settings reopened = openSettings();
        assertEquals(R.id.rb_lb, ((RadioGroup) reopened.findViewById(R.id.rg_weight)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_inch, ((RadioGroup) reopened.findViewById(R.id.rg_height)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_f, ((RadioGroup) reopened.findViewById(R.id.rg_temp)).getCheckedRadioButtonId());
        // Volume was never changed, so it reopens on its default, ml.
        assertEquals(R.id.rb_ml, ((RadioGroup) reopened.findViewById(R.id.rg_volume)).getCheckedRadioButtonId());

        // Switching back saves the other value.
        reopened.findViewById(R.id.rb_kg).performClick();
        assertEquals("kg", prefs().getString("chosen_weight", null));
    }

    @Test
    public void ownedUpgradeShowsOwnedAndUnlocksThirtyDays() {
        // A saved Records_IAB row is what marks the statistics upgrade as owned.
        new Records_IAB(Constants.IAB_ID_upgrade_stat, Constants.SKU_upgrade_stat).save();

        Settings settings = openSettings();
        assertEquals("Owned", text(settings, R.id.tv_upgrade_stat_status));
        // An owned item cannot be bought again; the other item stays available.
        assertFalse(settings.findViewById(R.id.btn_buy_upgrade_stat).isEnabled());
        assertEquals("Not owned", text(settings, R.id.tv_remove_ad_status));
        assertTrue(settings.findViewById(R.id.btn_buy_remove_ad).isEnabled());

        Stat_2 stat = Robolectric.buildActivity(Stat_2.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        stat.findViewById(R.id.btn_mth).performClick();
        // No new dialog appears; the month view saves its "30days" range instead.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals("30days", prefs().getString("saved_day_feed", null));
    }
}
