/*
 * First2 on empty preferences runs a first-start flow: a language dialog, then a profile dialog.
 * The test picks Chinese, puts a birthday straight into the birthday button's text, confirms, and
 * checks the saved preferences and the home screen.
 */
package com.tortetor.mybabyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app opens on First2; first run asks the language, then the profile. */
@RunWith(RobolectricTestRunner.class)
public class First2StartTest {

    @Test
    public void firstRunAsksLanguageThenProfile() {
        First2 home = Robolectric.buildActivity(First2.class).setup().get();

        Dialog lang = ShadowDialog.getLatestDialog();
        assertTrue(lang.isShowing());
        ((RadioButton) lang.findViewById(R.id.radio_lang_chi)).performClick();
        SharedPreferences prefs = home.getSharedPreferences("MyApp", 0);
        // Clicking the radio button saves the language at once, before OK is pressed.
        assertEquals("chi", prefs.getString("chosen_lang", null));
        ((Button) lang.findViewById(R.id.btn_ok)).performClick();

        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        ((Button) profile.findViewById(R.id.btn_bd)).setText("5-3-2024");
        ((Button) profile.findViewById(R.id.btn_ok)).performClick();

        assertTrue(prefs.getBoolean("first_time_input_is_finished", false));
        // The button text "5-3-2024" is read day-month-year and the month is stored 1-based, so 3.
        assertEquals(3, prefs.getInt("birthday_month", 0));
        assertEquals("My Baby", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        // Chinese was chosen, so the day count uses the "第" form.
        assertTrue(((TextView) home.findViewById(R.id.tv_count)).getText().toString().startsWith("第"));
    }
}
