/*
 * Seeds the record table with rows shaped like those the Feed, Pump, Toilet and Measures screens
 * save. It then opens Stat_2 in English through Robolectric and checks, for each button, the chart
 * data sets, the per-day list rows and the preference keys the screen writes. The row helpers
 * share the nextId counter and the dateInt day key. Rows are saved before open, since the asserts
 * after it read the charts with no refresh. The first test walks the five chart tabs, saves a
 * chart and follows the upgrade dialog to Settings. The second checks which recorded days a range
 * keeps and that ranges from 30 days up depend on an owned Records_IAB row.
 */
package com.tortetor.mybabyrecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stat_2 charts and lists per day, the free and paid ranges, and saving a chart. */
@RunWith(RobolectricTestRunner.class)
// legacy graphics encode the saved JPEG too, and need no native runtime (none ships for Linux on Arm)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class Stat2Test {

    /**
     * JUnit makes a new test instance for each test method, so ids start again at 1 in each test
     * and stay distinct within one.
     */
    private int nextId = 1;

    // rows in the forms Feed, Pump, Toilet and Measures save them
    private void feed(String date, double vol, String type) {
        // The volume and type go in the sixth and seventh arguments and the times are fixed at
        // 08:00 to 08:20. "Feed" and the dateInt key close the row, and every unused text field
        // holds "-".
        new Records_records(nextId++, date, 0, 0, "-", vol, type, "08:00", "08:20", "-", 0, 0, "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "Feed", 0, dateInt(date)).save();
    }

    private void pump(String date, double left, double right) {
        // Left and right pumped amounts are the eleventh and twelfth arguments, with fixed times
        // 09:00 to 09:15.
        new Records_records(nextId++, date, 0, 0, "-", 0, "-", "-", "-", "-", left, right, "09:00", "09:15", "-",
                "-", "-", "-", "-", "-", "-", "Pump", 0, dateInt(date)).save();
    }

    private void toilet(String date, String type) {
        // The toilet type follows the fixed time 10:00; the charts below count "big" and "small"
        // separately.
        new Records_records(nextId++, date, 0, 0, "-", 0, "-", "-", "-", "-", 0, 0, "-", "-", "-",
                "10:00", type, "-", "-", "-", "-", "Toilet", 0, dateInt(date)).save();
    }

    private void measures(String date, double weight, double height) {
        // Weight and height are the third and fourth arguments.
        new Records_records(nextId++, date, weight, height, "-", 0, "-", "-", "-", "-", 0, 0, "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "Measures", 36.8, dateInt(date)).save();
    }

    /**
     * Reorders dd-mm-yyyy into a yyyymmdd number, e.g. "10-01-2024" splits into 10, 01, 2024 and
     * gives 20240110, so larger ints are later days.
     */
    private static int dateInt(String date) {
        String[] p = date.split("-");
        return Integer.parseInt(p[2] + p[1] + p[0]);
    }

    private static Stat_2 open() {
        // commit writes synchronously, so the language is set before the activity is created and
        // the English texts asserted below are shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit()
                .putString("chosen_lang", "eng").commit();
        Stat_2 stat = Robolectric.buildActivity(Stat_2.class).setup().get();
        // Runs work the activity posted to the main looper, so charts and lists are filled before
        // any assert.
        shadowOf(Looper.getMainLooper()).idle();
        return stat;
    }

    /** Stack values (or the single value) of each entry of one data set. */
    private static float[][] values(DataSet<? extends Entry> set) {
        // Every entry of the set must be a BarEntry, or the cast throws ClassCastException; each
        // entry gives one row, with one value per stack segment.
        float[][] out = new float[set.getEntryCount()][];
        for (int i = 0; i < out.length; i++) out[i] = ((BarEntry) set.getEntryForIndex(i)).getYVals();
        return out;
    }

    private static void assertValues(float[][] expected, DataSet<? extends Entry> set) {
        float[][] actual = values(set);
        // Checks the entry count first, then each entry's values with a 0.001 tolerance for float
        // rounding such as 4.2f.
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) assertArrayEquals(expected[i], actual[i], 0.001f);
    }

    private static List<String> listedDays(Stat_2 stat) {
        LinearLayout list = stat.findViewById(R.id.ll_content);
        List<String> days = new ArrayList<>();
        // Reads tv_ref from each child of ll_content in order, so the result also checks the row
        // order; a child without tv_ref would throw NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++)
            days.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_ref)).getText().toString());
        return days;
    }

    private static String listedText(Stat_2 stat, int row) {
        LinearLayout list = stat.findViewById(R.id.ll_content);
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_txt)).getText().toString();
    }

    private static String toast() {
        // Idles first so a toast posted by the last click is already shown when the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void chartsListsRangesAndSave() throws IOException {
        // The 12th is left out, so the charts hold one entry per recorded day (three), not per
        // calendar day.
        String d1 = "10-01-2024", d2 = "11-01-2024", d3 = "13-01-2024";
        feed(d1, 60, "breast");
        feed(d1, 90, "formula");
        pump(d1, 40, 50);
        toilet(d1, "big");
        toilet(d1, "small");
        toilet(d1, "small");
        measures(d1, 4.2, 52.0);
        pump(d2, 30, 20);
        feed(d2, 120, "formula");
        toilet(d2, "small");
        measures(d2, 4.4, 53.0);
        feed(d3, 70, "breast");
        feed(d3, 30, "breast");
        toilet(d3, "big");
        toilet(d3, "big");
        measures(d3, 4.5, 54.5);

        Stat_2 stat = open();
        SharedPreferences prefs = stat.getSharedPreferences("MyApp", 0);
        List<String> days = List.of(d1, d2, d3);

        // feed (shown first): stacked breast/formula per day, pump total as the line
        CombinedChart feedChart = stat.findViewById(R.id.chart_combined_feed);
        // Per day {breast, formula}: 10th 60 and 90, 11th 0 and 120, 13th 70+30=100 and 0. The
        // pump line is left+right: 40+50=90, 30+20=50, and 0 on the day with no pump row.
        assertValues(new float[][] {{60, 90}, {0, 120}, {100, 0}}, feedChart.getData().getBarData().getDataSetByIndex(0));
        assertValues(new float[][] {{90}, {50}, {0}}, feedChart.getData().getLineData().getDataSetByIndex(0));
        assertEquals(days, listedDays(stat));
        // Row 0 is the 10th: 60+90=150 fed and 40+50=90 pumped.
        assertEquals("Feed total: 150.0ml (Breast: 60.0, Formula: 90.0) \nPump total: 90.0ml (Left: 40.0, Right: 50.0)",
                listedText(stat, 0));

        // save the chart on screen as a JPEG in the pictures folder
        stat.findViewById(R.id.btn_save).performClick();
        assertEquals("Save Successful!", toast());
        // Only files named title*.jpg count, and exactly one must exist after the single click.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("title") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        try (FileInputStream in = new FileInputStream(saved[0])) {
            // A JPEG stream starts with the bytes FF D8, so this checks the format, not only the
            // name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        stat.findViewById(R.id.btn_pump).performClick();
        // The chosen tab is kept under saved_seeing_wt_chart.
        assertEquals("pump", prefs.getString("saved_seeing_wt_chart", null));
        CombinedChart pumpChart = stat.findViewById(R.id.chart_combined_pump);
        // Bars are {left, right} per day, while the line carries the feed totals 150, 120 and 100
        // from the feed chart above.
        assertValues(new float[][] {{40, 50}, {30, 20}, {0, 0}}, pumpChart.getData().getBarData().getDataSetByIndex(0));
        assertValues(new float[][] {{150}, {120}, {100}}, pumpChart.getData().getLineData().getDataSetByIndex(0));
        assertEquals(days, listedDays(stat));

        stat.findViewById(R.id.btn_toilet).performClick();
        LineChart toiletChart = stat.findViewById(R.id.linechart_toilet);
        // Big entries count as poo: 1, 0, 2; small entries count as pee: 2, 1, 0. The list formats
        // the counts as decimals ("1.0 times").
        assertValues(new float[][] {{1}, {0}, {2}}, toiletChart.getData().getDataSetByIndex(0)); // poo
        assertValues(new float[][] {{2}, {1}, {0}}, toiletChart.getData().getDataSetByIndex(1)); // pee
        assertEquals("Poo: 1.0 times, Pee: 2.0 times", listedText(stat, 0));

        stat.findViewById(R.id.btn_height).performClick();
        LineChart heightChart = stat.findViewById(R.id.linechart_height);
        assertValues(new float[][] {{52.0f}, {53.0f}, {54.5f}}, heightChart.getData().getDataSetByIndex(0));
        assertEquals(days, listedDays(stat));

        stat.findViewById(R.id.btn_weight).performClick();
        LineChart weightChart = stat.findViewById(R.id.linechart_weight);
        assertValues(new float[][] {{4.2f}, {4.4f}, {4.5f}}, weightChart.getData().getDataSetByIndex(0));
        // Row 2 is the 13th, whose weight is 4.5.
        assertEquals("Weight: 4.5kg", listedText(stat, 2));

        // 7 and 14 days are free; 30 days asks for the upgrade, whose Go opens Settings
        stat.findViewById(R.id.btn_feed).performClick();
        // Free ranges are stored under saved_day_feed at once and show no dialog.
        stat.findViewById(R.id.btn_2week).performClick();
        assertEquals("14days", prefs.getString("saved_day_feed", null));
        stat.findViewById(R.id.btn_week).performClick();
        assertEquals("7days", prefs.getString("saved_day_feed", null));
        assertNull(ShadowDialog.getLatestDialog());

        // Without the upgrade row, 30 days opens the dialog and leaves the stored range at 7days.
        stat.findViewById(R.id.btn_mth).performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        assertTrue(shop.isShowing());
        assertEquals("Upgrade Statistics function?", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("7days", prefs.getString("saved_day_feed", null));
        ((Button) shop.findViewById(R.id.btn_shop)).performClick();
        // The dialog's btn_shop starts Settings and finishes Stat_2.
        Intent next = shadowOf(stat).getNextStartedActivity();
        assertEquals(Settings.class.getName(), next.getComponent().getClassName());
        assertTrue(stat.isFinishing());
    }

    @Test
    public void rangeKeepsNewestRecordedDaysAndLongerRangesNeedTheUpgrade() {
        // Eight days, 01 to 08 February, fed 10 to 80 ml of breast milk.
        for (int day = 1; day <= 8; day++) feed(String.format("%02d-02-2024", day), day * 10, "breast");

        Stat_2 stat = open();
        CombinedChart chart = stat.findViewById(R.id.chart_combined_feed);
        // 7 days: the oldest of the 8 recorded days is cut off
        assertValues(new float[][] {{20, 0}, {30, 0}, {40, 0}, {50, 0}, {60, 0}, {70, 0}, {80, 0}},
                chart.getData().getBarData().getDataSetByIndex(0));
        // The first listed day is the 2nd, so the list drops the same oldest day as the chart and
        // keeps seven rows.
        assertEquals("02-02-2024", listedDays(stat).get(0));
        assertEquals(7, listedDays(stat).size());

        // unpaid: every range from 30 days up opens the shop dialog and changes nothing
        int[] paidRanges = {R.id.btn_mth, R.id.btn_3mth, R.id.btn_6mth, R.id.btn_1year, R.id.btn_whole};
        for (int id : paidRanges) {
            stat.findViewById(id).performClick();
            Dialog shop = ShadowDialog.getLatestDialog();
            assertTrue(shop.isShowing());
            ((Button) shop.findViewById(R.id.btn_cancel)).performClick();
            assertFalse(shop.isShowing());
        }
        // Nothing is stored under saved_day_feed: opening at the default 7 days does not write it,
        // and denied ranges do not either.
        assertNull(stat.getSharedPreferences("MyApp", 0).getString("saved_day_feed", null));
        assertEquals(7, chart.getData().getBarData().getDataSetByIndex(0).getEntryCount());

        // paid (the test stands in for a completed purchase): 30 days shows every recorded day
        Dialog last = ShadowDialog.getLatestDialog();
        // Stat_2 treats the upgrade as owned once this IAB row exists, so the same btn_mth now
        // applies the range.
        new Records_IAB(Constants.IAB_ID_upgrade_stat, Constants.SKU_upgrade_stat).save();
        stat.findViewById(R.id.btn_mth).performClick();
        // assertSame proves no new dialog was shown for the owned upgrade.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals("30days", stat.getSharedPreferences("MyApp", 0).getString("saved_day_feed", null));
        // Only 8 of the 30 days have records; the toast says so, and the chart and list then show
        // all 8, starting on the 1st.
        assertEquals("Not enough 30 days of record (8/30)", toast());
        assertEquals(8, chart.getData().getBarData().getDataSetByIndex(0).getEntryCount());
        assertEquals("01-02-2024", listedDays(stat).get(0));
    }
}
