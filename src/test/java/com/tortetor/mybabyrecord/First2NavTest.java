/*
 * Robolectric tests for First2's screenshot sharing, category buttons, tab bar and quit dialog.
 * Native graphics mode is on so that drawing a view into a bitmap gives a real image file. home()
 * seeds only a finished first run and English. assertOpens clicks a control and checks that the
 * next started activity is the expected screen and that First2 is finishing. The screenshot tests
 * run the main looper until the loading dialog closes, then check the chooser intent or the toast.
 */
package com.tortetor.mybabyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetor.content.Diary_input;
import com.tortetor.content.Feed;
import com.tortetor.content.Measures;
import com.tortetor.content.Photos;
import com.tortetor.content.Pump;
import com.tortetor.content.Sleep;
import com.tortetor.content.Toilet;
import com.tortetor.utilities.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Calendar;

/** Jobs 3 and 4: First2's screenshot share, category buttons, tab bar and quit dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class First2NavTest {

    private static First2 home() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit()
                .putBoolean("first_time_input_is_finished", true)
                .putString("chosen_lang", "eng")
                .commit();
        return Robolectric.buildActivity(First2.class).setup().get();
    }

    /** Taps the 1st of last month (never today, never in the future) and returns its "dd-MM-yyyy". */
    private static String tapFirstOfLastMonth(First2 home) {
        // The left arrow shows last month. Its 1st sits at index 0 to 7 of a grid that starts on
        // Sunday, so it is always in row 1 or 2.
        home.findViewById(R.id.iv_calendar_left).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        // %02d pads the month, giving for example "01-03-2024", the cells' full-date form.
        String date = String.format("01-%02d-%d", c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        for (int row : new int[] {R.id.ll_week1, R.id.ll_week2}) {
            LinearLayout week = home.findViewById(row);
            for (int i = 0; i < week.getChildCount(); i++) {
                View cell = week.getChildAt(i);
                if (((TextView) cell.findViewById(R.id.tv_full_date)).getText().toString().equals(date)) {
                    cell.performClick();
                    return date;
                }
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    private static void assertOpens(First2 home, int button, Class<? extends Activity> screen) {
        home.findViewById(button).performClick();
        // Takes the next queued start intent; if nothing was started this is null and the next
        // line fails.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Each of these buttons closes First2 after starting the new screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void screenshotOfTheCalendarIsSavedAndShared() throws Exception {
        First2 home = home();
        home.findViewById(R.id.btn_screen).performClick();
        Dialog producing = ShadowDialog.getLatestDialog();
        assertEquals("Producing...", ((TextView) producing.findViewById(R.id.tv_title)).getText().toString());
        // The app intro is shown while the capture is being made and is hidden again once sharing
        // starts.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_app_intro).getVisibility());

        awaitDismissed(producing);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream extra is a file URI, so its path gives the saved image on external storage.
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Baby and Me"), image.getParentFile());
        // The file name is a timestamp of the form yyyy-MM-dd_HH-mm-ss.jpg.
        assertTrue(image.getName(), image.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        try (FileInputStream in = new FileInputStream(image)) {
            // The first two bytes 0xFF 0xD8 are the JPEG start-of-image marker.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        assertFalse(producing.isShowing());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_app_intro).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void aScreenshotThatCannotBeSavedSaysSoAndSharesNothing() throws Exception {
        First2 home = home();
        File folder = new File(Environment.getExternalStorageDirectory(), "Baby and Me");
        folder.getParentFile().mkdirs();
        // A regular file at the folder's path keeps the folder from being created, so the save
        // fails.
        assertTrue(folder.createNewFile()); // a file where the folder goes
        home.findViewById(R.id.btn_screen).performClick();
        awaitDismissed(ShadowDialog.getLatestDialog());
        assertEquals("Pls try again later!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // After the failure the screenshot button is visible again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_screen).getVisibility());
    }

    /** Runs the main looper while the screenshot's worker writes, until its loading dialog closes. */
    private static void awaitDismissed(Dialog loading) throws InterruptedException {
        // Gives up after 200 rounds of 50 ms looper time plus a 10 ms sleep each.
        for (int i = 0; i < 200 && loading.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void categoryButtonsOpenTheirScreenOnTheChosenDay() {
        int[] buttons = {R.id.btn_feed, R.id.btn_pump, R.id.btn_toilet, R.id.btn_sleep,
                R.id.btn_measures, R.id.btn_photo, R.id.btn_diary_input};
        Class<?>[] screens = {Feed.class, Pump.class, Toilet.class, Sleep.class,
                Measures.class, Photos.class, Diary_input.class};
        for (int i = 0; i < buttons.length; i++) {
            // A new First2 for each button, because each button finishes the one it was clicked
            // on.
            First2 home = home();
            String date = tapFirstOfLastMonth(home);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            assertOpens(home, buttons[i], screen);
            assertEquals(date, home.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", null));
        }
    }

    @Test
    public void tabBarOpensInputStatisticsDiaryAndSettings() {
        // The home tab's own button is disabled on this screen.
        assertFalse(home().findViewById(R.id.btn_front).isEnabled());
        // Constants.from_where is a static value shared across tests, so its earlier value is put
        // back below.
        String was = Constants.from_where;
        Constants.from_where = "Sleep";
        // The input tab opens the screen named by from_where, such as Sleep; with "Photos" it
        // opens Feed instead.
        assertOpens(home(), R.id.btn_input, Sleep.class);
        Constants.from_where = "Photos";
        assertOpens(home(), R.id.btn_input, Feed.class);
        Constants.from_where = was;
        assertOpens(home(), R.id.btn_stat, Stat_2.class);
        assertOpens(home(), R.id.btn_diary, Diary_Summary.class);
        assertOpens(home(), R.id.btn_setting, Settings.class);
    }

    @Test
    public void backAsksBeforeQuitting() {
        First2 home = home();
        // Back does not finish at once; it opens a confirm dialog.
        home.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals("Confirm quit?", ((TextView) quit.findViewById(R.id.tv_content)).getText().toString());
        quit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(quit.isShowing());
        assertFalse(home.isFinishing());

        // A second back press opens a new dialog, and its quit button finishes First2.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();
        assertTrue(home.isFinishing());
    }
}
