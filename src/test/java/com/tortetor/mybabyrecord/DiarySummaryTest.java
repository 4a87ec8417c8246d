/*
 * Robolectric tests for Diary_Summary, which lists diary entries filtered by toggled month and
 * year buttons, opens a tapped entry in Diary_input and shares the whole list. Entries are saved
 * with diary, the activity is opened with open, and cards reads the list back as date|content
 * strings. Because the list query runs through an AsyncTask, setUp makes it run inline and each
 * step idles the main looper before the list is read. Months and years come from today's date, so
 * the screen's default choice of the current month and year is known.
 */
package com.tortetor.mybabyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetor.content.Diary_input;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Diary_Summary lists the entries of the chosen months and years, opens one, shares all. */
@RunWith(RobolectricTestRunner.class)
public class DiarySummaryTest {

    /**
     * Index i holds the button of month i + 1, so month number m maps to MONTH_BUTTONS[m - 1].
     */
    private static final int[] MONTH_BUTTONS = {R.id.btn_jan, R.id.btn_feb, R.id.btn_mar, R.id.btn_apr,
            R.id.btn_may, R.id.btn_jun, R.id.btn_jul, R.id.btn_aug, R.id.btn_sep, R.id.btn_oct, R.id.btn_nov, R.id.btn_dec};

    /**
     * Set in setUp from today's date; month runs 1 to 12.
     */
    private int year, month, otherMonth;

    @Before
    public void setUp() {
        // the list query runs inline; its result is posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        // month % 12 + 1 wraps December to January, e.g. 6 gives 7 and 12 gives 1, so it always
        // differs from month and stays in 1 to 12.
        otherMonth = month % 12 + 1; // another month of the same year
        // Only the language is set here, so the screen starts from its own month and year
        // defaults.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit()
                .putString("chosen_lang", "eng").commit();
    }

    /**
     * Zero pads day and month, e.g. date(5, 3, 2024) gives 05-03-2024.
     */
    private static String date(int day, int month, int year) {
        return String.format("%02d-%02d-%d", day, month, year);
    }

    /**
     * The id packs the date as yyyyMMdd, e.g. 2024, 3, 5 gives 20240305; the year is stored as
     * text and the month as two digits.
     */
    private static void diary(int day, int month, int year, String text) {
        new Records_Diary(year * 10000 + month * 100 + day, date(day, month, year), "" + year,
                String.format("%02d", month), text).save();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after setup delivers the posted query result, so the cards exist when the method
     * returns.
     */
    private static Diary_Summary open() {
        Diary_Summary summary = Robolectric.buildActivity(Diary_Summary.class).setup().get();
        idle();
        return summary;
    }

    /** The listed cards as "date|content". */
    private static List<String> cards(Diary_Summary a) {
        LinearLayout list = a.findViewById(R.id.ll_content);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // Content is trimmed so padding around the card text does not affect comparisons.
            out.add(((TextView) card.findViewById(R.id.tv_date)).getText() + "|"
                    + ((TextView) card.findViewById(R.id.tv_content)).getText().toString().trim());
        }
        return out;
    }

    @Test
    public void listsChosenMonthsAndYearsOpensOneAndSharesAll() {
        diary(5, month, year, "Sat up");
        diary(20, month, year, "First tooth");
        diary(10, otherMonth, year, "Said mama");
        diary(3, month, year - 1, "Born");

        Diary_Summary summary = open();
        SharedPreferences prefs = summary.getSharedPreferences("MyApp", 0);
        // this month of this year is chosen at first; newest day first
        assertEquals(List.of(date(20, month, year) + "|First tooth", date(5, month, year) + "|Sat up"), cards(summary));

        // Pressing another month adds it to the selection, so both months of this year are listed:
        // 3 cards.
        summary.findViewById(MONTH_BUTTONS[otherMonth - 1]).performClick();
        idle();
        assertEquals(3, cards(summary).size());
        assertTrue(cards(summary).contains(date(10, otherMonth, year) + "|Said mama"));

        // year buttons run from the oldest entry's year to the newest's
        LinearLayout years = summary.findViewById(R.id.ll_time3);
        // With entries in two years there are 2 buttons, and the first is last year's.
        assertEquals(2, years.getChildCount());
        Button lastYear = years.getChildAt(0).findViewById(R.id.btn_year);
        assertEquals("" + (year - 1), lastYear.getText().toString());
        // Adding last year lists all 4 entries with the older year last; the chosen years are
        // saved as each year followed by a dash, e.g. 2023-2024-.
        lastYear.performClick();
        idle();
        List<String> listed = cards(summary);
        assertEquals(4, listed.size());
        assertEquals(date(3, month, year - 1) + "|Born", listed.get(3));
        assertEquals((year - 1) + "-" + year + "-", prefs.getString("saved_pressed_year", null));

        // The expected share text is each card's date, a newline, its content and a blank line, in
        // the listed order.
        StringBuilder all = new StringBuilder();
        for (String card : listed) {
            String[] parts = card.split("\\|");
            all.append(parts[0]).append("\n").append(parts[1]).append("\n\n");
        }
        summary.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser that wraps the send intent carrying that text.
        Intent chooser = shadowOf(summary).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(all.toString(), send.getStringExtra(Intent.EXTRA_TEXT));

        ((LinearLayout) summary.findViewById(R.id.ll_content)).getChildAt(3).performClick();
        // Tapping the last card stores its date as the day to process, starts Diary_input and
        // finishes the summary.
        assertEquals(date(3, month, year - 1), prefs.getString("saved_date_to_process", null));
        Intent opened = shadowOf(summary).getNextStartedActivity();
        assertEquals(Diary_input.class.getName(), opened.getComponent().getClassName());
        assertTrue(summary.isFinishing());
    }

    @Test
    public void monthTogglesFilterAndEmptyListHasNothingToShare() {
        diary(10, otherMonth, year, "Said mama");

        Diary_Summary summary = open();
        // Only another month has an entry, so the default choice lists nothing.
        assertEquals(0, cards(summary).size());
        assertEquals("No records", ((TextView) summary.findViewById(R.id.tv_no_record)).getText().toString());
        // Sharing an empty list only toasts and starts no activity.
        summary.findViewById(R.id.btn_share).performClick();
        idle();
        assertEquals("No story to share", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(summary).getNextStartedActivity());

        // a second press on the current month deselects it
        summary.findViewById(MONTH_BUTTONS[otherMonth - 1]).performClick();
        idle();
        // After the two presses only the other month stays chosen, saved as its two digits and a
        // dash, e.g. 07-.
        summary.findViewById(MONTH_BUTTONS[month - 1]).performClick();
        idle();
        assertEquals(List.of(date(10, otherMonth, year) + "|Said mama"), cards(summary));
        assertEquals(String.format("%02d-", otherMonth),
                summary.getSharedPreferences("MyApp", 0).getString("saved_pressed_month", null));
    }
}
