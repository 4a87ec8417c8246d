/*
 * Robolectric tests for the First2 month calendar, run after SharedPreferences "MyApp" is seeded
 * with a finished first run, English and a birthday. The helpers build Calendars relative to now
 * and format them as "dd-MM-yyyy", the form each cell holds in tv_full_date. cell() clicks the
 * month arrows until tv_month shows the wanted month, then scans the six week rows for the date.
 * The tests tap cells and buttons, then read tv_count, tv_date, cell backgrounds, toasts and a
 * saved preference. Tests that change the JVM-wide default time zone restore it in a finally
 * block.
 */
package com.tortetor.mybabyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

/** First2's month grid, month arrows, day taps with the day count, Today, the day's photo. */
@RunWith(RobolectricTestRunner.class)
public class First2HomeTest {

    /**
     * Week rows in top-to-bottom order; cell() scans them in this order, and the grid test picks a
     * row by index.
     */
    private static final int[] ROWS = {R.id.ll_week1, R.id.ll_week2, R.id.ll_week3,
            R.id.ll_week4, R.id.ll_week5, R.id.ll_week6};

    /**
     * Keeps the current time of day and moves only the date, so a negative value such as -40 gives
     * a past birthday.
     */
    private static Calendar day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return c;
    }

    private static String text(Calendar c) {
        // Must match the cells' tv_full_date text exactly, because cell() finds a cell by string
        // equality.
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    private static String monthTitle(Calendar c) {
        // Calendar.MONTH is zero-based, so March 2024 gives "3 / 2024", the form tv_month shows.
        return (c.get(Calendar.MONTH) + 1) + " / " + c.get(Calendar.YEAR);
    }

    private static String text(First2 home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Opens First2 past the first run, with the birthday set to the given day. */
    private static First2 home(Calendar birthday) {
        // commit() writes synchronously, so First2 sees these values when setup() creates it; the
        // month is stored 1-based.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit()
                .putBoolean("first_time_input_is_finished", true)
                .putString("chosen_lang", "eng")
                .putInt("birthday_year", birthday.get(Calendar.YEAR))
                .putInt("birthday_month", birthday.get(Calendar.MONTH) + 1)
                .putInt("birthday_day", birthday.get(Calendar.DAY_OF_MONTH))
                .commit();
        return Robolectric.buildActivity(First2.class).setup().get();
    }

    /** Turns the grid to the day's month with the arrows and returns the day's cell. */
    private static View cell(First2 home, Calendar day) {
        String[] shown = text(home, R.id.tv_month).split(" / ");
        // Counts months as year*12+month; the shown month is 1-based, hence the -1. Shown "12 /
        // 2023" and wanted January 2024 give 24288-24287 = 1, so one right click.
        int steps = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH)
                - (Integer.parseInt(shown[1]) * 12 + Integer.parseInt(shown[0]) - 1);
        for (; steps > 0; steps--) home.findViewById(R.id.iv_calendar_right).performClick();
        for (; steps < 0; steps++) home.findViewById(R.id.iv_calendar_left).performClick();
        // Confirms the arrows reached the wanted month before the rows are searched.
        assertEquals(monthTitle(day), text(home, R.id.tv_month));
        for (int row : ROWS) {
            LinearLayout week = home.findViewById(row);
            for (int i = 0; i < week.getChildCount(); i++) {
                View cell = week.getChildAt(i);
                // Matches on the full date because cells from neighbouring months can repeat a day
                // number; the first match is returned.
                if (((TextView) cell.findViewById(R.id.tv_full_date)).getText().toString().equals(text(day))) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no cell for " + text(day));
    }

    private static int background(View cell) {
        // Assumes the day background is a plain ColorDrawable and returns its ARGB color.
        return ((ColorDrawable) cell.findViewById(R.id.img_day_bgd).getBackground()).getColor();
    }

    @Test
    public void monthGridArrowsDayTapTodayAndPhoto() throws Exception {
        // With the birthday 40 days back, this day is day 40-10+1 = 31, hence "DAY 31" below.
        Calendar picked = day(-10);
        File jpg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            // Writes a real 8x8 JPEG so the image loader has a file it can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Saved before First2 is built, so the photo is in place when the grid is filled.
        new Records_Photo(1, text(picked), Uri.fromFile(jpg).toString(), true).save();
        First2 home = home(day(-40));

        // This month's grid: 6 rows of 7, day 1 under its weekday (a Sunday 1st starts row 2).
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(monthTitle(first), text(home, R.id.tv_month));
        // Columns run Sunday to Saturday, and a Sunday 1st goes to index 7. A 1st on a Wednesday
        // (DAY_OF_WEEK 4) gives at = 3, which is row 0, column 3.
        int at = first.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : first.get(Calendar.DAY_OF_WEEK) - 1;
        LinearLayout week = home.findViewById(ROWS[at / 7]);
        assertEquals(7, week.getChildCount());
        assertEquals("1", ((TextView) week.getChildAt(at % 7).findViewById(R.id.tv_date)).getText().toString());
        // The sixth row always has seven cells, even for months that need only five rows.
        assertEquals(7, ((LinearLayout) home.findViewById(R.id.ll_week6)).getChildCount());

        // Next month, then the picked day (turning back as needed): date, "DAY 31", pink.
        home.findViewById(R.id.iv_calendar_right).performClick();
        // Cloned so that first still holds this month for the Today check at the end.
        Calendar next = (Calendar) first.clone();
        next.add(Calendar.MONTH, 1);
        assertEquals(monthTitle(next), text(home, R.id.tv_month));
        // cell() turns the grid back from next month to the picked day's month.
        View cell = cell(home, picked);
        cell.performClick();
        assertEquals(text(picked), text(home, R.id.tv_date));
        assertEquals("DAY 31", text(home, R.id.tv_count));
        assertEquals(home.getResources().getColor(R.color.pink_light), background(cell));

        // The day's chosen photo is loaded into its cell by Picasso.
        ImageView photo = cell.findViewById(R.id.img_day_bgd);
        // Polls up to 200 times, advancing the main looper 50 ms and sleeping 10 ms so background
        // loading can finish; it stops as soon as a drawable is set.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertNotNull(photo.getDrawable());

        // Today: back to this month, today's date and count, and a toast.
        home.findViewById(R.id.iv_calendar_left).performClick();
        // The left click first moves the grid away, so Today must actually bring it back.
        home.findViewById(R.id.btn_today).performClick();
        assertEquals(monthTitle(first), text(home, R.id.tv_month));
        assertEquals(text(day(0)), text(home, R.id.tv_date));
        // The birthday was 40 days ago, so today is day 41.
        assertEquals("DAY 41", text(home, R.id.tv_count));
        assertEquals("Today: " + text(day(0)), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dayCountBeforeAndAfterTheBirthdayInBothLanguages() {
        // The birthday is 5 days back, so day -6 is before birth, the birthday is "DAY 1" and day
        // -4 is "DAY 2".
        Calendar birthday = day(-5);
        First2 home = home(birthday);
        Calendar before = day(-6);
        cell(home, before).performClick();
        assertEquals("Not yet born", text(home, R.id.tv_count));
        cell(home, birthday).performClick();
        assertEquals("DAY 1", text(home, R.id.tv_count));

        // The language changes after First2 is created, so the next taps show that the count text
        // reads the language on each tap.
        home.getSharedPreferences("MyApp", 0).edit().putString("chosen_lang", "chi").commit();
        cell(home, before).performClick();
        assertEquals("未出世", text(home, R.id.tv_count));
        cell(home, day(-4)).performClick();
        assertEquals("第 2 日", text(home, R.id.tv_count));
    }

    @Test
    public void dayCountHoldsAcrossADaylightSavingChange() {
        First2 home = home(day(-3));
        TimeZone zone = TimeZone.getDefault();
        // The default zone is global to the JVM, so it is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // clocks went forward on 10 March 2024
        try {
            // From 1 to 15 March counts both ends, 14 days apart plus one, and the 23-hour day
            // inside the span must not lower the result.
            assertEquals("15", home.cal_date_diff("1-3-2024", "15-03-2024"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFutureDayToastsAndIsStillSelected() {
        // The birthday is 3 days back, so tomorrow is day 3+1+1 = 5, which the count still shows.
        First2 home = home(day(-3));
        Calendar tomorrow = day(1);
        View cell = cell(home, tomorrow);
        cell.performClick();
        assertEquals("Future is picked", ShadowToast.getTextOfLatestToast());
        assertEquals(home.getResources().getColor(R.color.pink_light), background(cell));
        assertEquals(text(tomorrow), text(home, R.id.tv_date));
        assertEquals("DAY 5", text(home, R.id.tv_count));
    }

    @Test
    public void aPreviousMonthCellHandsOnItsDatePadded() {
        First2 home = home(day(-3));
        // June: its first cell holds a day of May (a whole week of it when June starts on a Sunday)
        Calendar june = day(0);
        // The day is set before the month, so a today of the 31st does not roll a June date over
        // into July.
        june.set(Calendar.DAY_OF_MONTH, 1);
        june.set(Calendar.MONTH, Calendar.JUNE);
        // Used only to turn the grid to June; the returned cell is not needed.
        cell(home, june);
        int dow = june.get(Calendar.DAY_OF_WEEK);
        // Steps back to the Sunday that opens the grid: June 1 on a Wednesday (4) moves 3 days to
        // May 29, and a Sunday 1st moves a full 7 days.
        june.add(Calendar.DAY_OF_MONTH, dow == Calendar.SUNDAY ? -7 : 1 - dow);
        ((LinearLayout) home.findViewById(R.id.ll_week1)).getChildAt(0).performClick();
        home.findViewById(R.id.btn_feed).performClick();
        // The Feed button saves the selected date zero-padded, even for a cell from the previous
        // month.
        assertEquals(text(june), home.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", null));
    }

    @Test
    public void onlyTodaysCellTurnsGreen() {
        First2 home = home(day(-3));
        // Remembers the view id at today's position; in next month's grid the same id holds
        // another day.
        int todayId = cell(home, day(0)).getId();
        home.findViewById(R.id.iv_calendar_right).performClick();
        home.findViewById(todayId).performClick();
        // Taps another cell by a different id, so the check below is made on a cell that is no
        // longer selected.
        home.findViewById(todayId == 34 ? 35 : 34).performClick();
        assertNotEquals(home.getResources().getColor(R.color.green), background(home.findViewById(todayId)));
    }

    @Test
    public void monthArrowsWrapAcrossTheYearEnd() {
        First2 home = home(day(0));
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // MONTH is zero-based, so month+1 left clicks reach December of last year; March (2) takes
        // 3 clicks.
        for (int m = now.get(Calendar.MONTH); m >= 0; m--) {
            home.findViewById(R.id.iv_calendar_left).performClick();
        }
        // December of the previous year shows that the left arrow wraps the year back.
        assertEquals("12 / " + (year - 1), text(home, R.id.tv_month));
        home.findViewById(R.id.iv_calendar_right).performClick();
        assertEquals("1 / " + year, text(home, R.id.tv_month));
    }
}
