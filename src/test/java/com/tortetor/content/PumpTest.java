/*
 * Robolectric tests that drive the Pump activity through its buttons and dialogs, then read the
 * saved rows back with Select and compare them with what the screen shows. Each test opens the
 * activity with open, which writes the language and day into preferences before the activity is
 * built. Rows are either entered through the input dialog with the numpad helpers shared from
 * FeedTest, or written directly by pumpRow to set up a day before the activity opens. The arrow
 * test changes the day by pausing the same controller, rewriting the preference and resuming it.
 */
package com.tortetor.content;

import static com.tortetor.content.FeedTest.click;
import static com.tortetor.content.FeedTest.numpad;
import static com.tortetor.content.FeedTest.prefs;
import static com.tortetor.content.FeedTest.sharedText;
import static com.tortetor.content.FeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.tortetor.mybabyrecord.R;
import com.tortetor.mybabyrecord.Records_records;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Pump and the rules it rests on: left+right day totals, day arrows and their error toast. */
@RunWith(RobolectricTestRunner.class)
public class PumpTest {

    /**
     * Setting chosen_lang to eng gives the English strings the assertions compare against; both
     * preferences are written before setup, which takes the activity through creation and resume.
     */
    static ActivityController<Pump> open(String day) {
        prefs("chosen_lang", "eng");
        prefs("saved_date_to_process", day);
        return Robolectric.buildActivity(Pump.class).setup();
    }

    /**
     * Only rows whose category is exactly Pump are returned, so Feed rows kept in the same table
     * stay out of the checks.
     */
    static List<Records_records> pumps() {
        return Select.from(Records_records.class).where(Condition.prop("category").eq("Pump")).list();
    }

    /**
     * Builds the integer date by reversing the dd-MM-yyyy parts, e.g. 10-05-2024 gives 2024+05+10
     * = 20240510, and passes l and r in the slots the day subtotals are expected to sum; day needs
     * three dash-separated parts or the indexing throws.
     */
    static void pumpRow(int id, String day, double l, double r) {
        String[] d = day.split("-");
        new Records_records(id, day, 0, 0, "-", 0, "-", "-", "-", "-", l, r, "08:00", "08:20", "-",
                "-", "-", "-", "-", "-", "-", "Pump", 0d, Integer.parseInt(d[2] + d[1] + d[0])).save();
    }

    @Test
    public void addEditDeleteAndShareAPumpSession() {
        Pump pump = open("15-06-2024").get();
        click(pump, R.id.btn_add);
        Dialog in = ShadowDialog.getLatestDialog();
        numpad(in, R.id.ed_volume_L, "."); // a lone dot reads as 0
        assertEquals("0.0", text(in, R.id.ed_volume_L));
        numpad(in, R.id.ed_volume_L, "60");
        numpad(in, R.id.ed_volume_R, "45..5"); // a second dot is ignored
        click(in, R.id.btn_save); // remark left empty

        List<Records_records> rows = pumps();
        assertEquals(1, rows.size());
        Records_records r = rows.get(0);
        assertEquals("15-06-2024", r.getDate());
        // The integer date mirrors the string: 15-06-2024 becomes 20240615.
        assertEquals(20240615, r.getDateInt());
        assertEquals(60.0, r.getPump_volume_L(), 0);
        assertEquals(45.5, r.getPump_volume_R(), 0);
        // An empty remark is stored as a dash rather than as an empty string.
        assertEquals("-", r.getPump_remark());
        String start = r.getPump_start_time();
        // The start time is not fixed by the test, only its HH:mm shape, so it is captured and
        // reused in the expected share text.
        assertTrue(start, start.matches("\\d\\d:\\d\\d"));
        LinearLayout list = pump.findViewById(R.id.ll_content);
        View row = list.getChildAt(0);
        assertEquals("60.0", text(row, R.id.ed_volume_L));
        assertEquals("45.5", text(row, R.id.ed_volume_R));
        // The row total is left plus right, 60.0 + 45.5 = 105.5, printed with an ml suffix.
        assertEquals("105.5ml", text(row, R.id.x4));
        assertEquals("Left (ml)", text(row, R.id.tv_unit_L));

        // The shared text holds a heading, the day and one numbered line per session with its
        // left, right and total volumes.
        click(pump, R.id.btn_share);
        assertEquals("Pump:\n15-06-2024\n1. " + start + " Left: 60.0ml, Right: 45.5ml, Total: 105.5ml.\n",
                sharedText(pump));

        click(row, R.id.btn_amend);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Update Record", text(edit, R.id.header));
        assertEquals("60.0", text(edit, R.id.ed_volume_L));
        // Only the right side changes; left stays 60.0, so the day total becomes 60 + 50 = 110.0.
        numpad(edit, R.id.ed_volume_R, "50");
        click(edit, R.id.btn_save);
        rows = pumps();
        // Saving the edit updates the existing row instead of adding a second one.
        assertEquals(1, rows.size());
        assertEquals(50.0, rows.get(0).getPump_volume_R(), 0);
        assertEquals(60.0, rows.get(0).getPump_volume_L(), 0);
        assertEquals("110.0ml", text(pump, R.id.ed_total));

        // The list is read again because deleting rebuilds it; the second click confirms in the
        // dialog that opens.
        click(list.getChildAt(0), R.id.btn_delete);
        click(ShadowDialog.getLatestDialog(), R.id.btn_delete);
        assertEquals(0, pumps().size());
        assertEquals("No records", text(pump, R.id.tv_no_record));
        // With no rows left the day total shows Nil rather than 0ml.
        assertEquals("Nil", text(pump, R.id.ed_total));
        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dayTotalsAddLeftAndRightOfThatDayOnly() {
        // Two sessions on 10-05-2024 count; the 09-05-2024 row and the Feed row on the same day
        // must be ignored.
        pumpRow(1, "10-05-2024", 120.25, 80.5);
        pumpRow(2, "10-05-2024", 10, 0);
        pumpRow(3, "09-05-2024", 99, 99); // another day
        new Records_records(4, "10-05-2024", 0, 0, "-", 70, "breast", "09:00", "09:10", "-", 0, 0, "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "Feed", 0d, 20240510).save(); // another category
        Pump pump = open("10-05-2024").get();

        assertEquals("2 times", text(pump, R.id.tv_count));
        // Left subtotal is 120.25 + 10 = 130.25, right is 80.5 + 0 = 80.5, and the day total is
        // 130.25 + 80.5 = 210.75.
        assertEquals("Left: 130.25ml", text(pump, R.id.tv_subtotal_L));
        assertEquals("Right: 80.5ml", text(pump, R.id.tv_subtotal_R));
        assertEquals("210.75ml", text(pump, R.id.ed_total));
        // The first card is the 120.25 and 80.5 session, whose own total is 200.75.
        assertEquals("200.75ml", text(((LinearLayout) pump.findViewById(R.id.ll_content)).getChildAt(0), R.id.x4));
    }

    @Test
    public void dayArrowsCrossMonthEndsAndToastOnABadDate() {
        ActivityController<Pump> c = open("28-02-2023");
        Pump pump = c.get();
        // Each step is start day, arrow, expected day: a non-leap and a leap February end going
        // forward, a step back into a leap day, and a step back across the year end.
        String[][] steps = {{"28-02-2023", "R", "01-03-2023"}, {"29-02-2024", "R", "01-03-2024"},
                {"01-03-2024", "L", "29-02-2024"}, {"01-01-2024", "L", "31-12-2023"}};
        for (String[] s : steps) {
            // Pausing and resuming lets the resumed activity pick up the rewritten day before the
            // arrow is pressed.
            c.pause();
            prefs("saved_date_to_process", s[0]);
            c.resume();
            click(pump, s[1].equals("L") ? R.id.btn_left : R.id.btn_right);
            assertEquals(s[2], text(pump, R.id.tv_title));
            // The arrow must save the new day back to preferences, not only show it in the title.
            assertEquals(s[2], pump.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", null));
        }

        c.pause();
        prefs("saved_date_to_process", "bad");
        c.resume();
        // With an unparseable day each arrow must add exactly one error toast, and the stored day
        // must stay unchanged.
        for (int arrow : new int[] {R.id.btn_left, R.id.btn_right}) {
            int toasts = ShadowToast.shownToastCount();
            click(pump, arrow);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("Error, please try again", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("bad", pump.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", null));
    }
}
