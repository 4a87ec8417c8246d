/*
 * Robolectric tests for the Sleep activity: they add and amend sleep records through the input
 * dialog and its time pickers, check the saved rows against the listed cards and the day count,
 * and step the day with the arrows. Each test starts the activity with start, which commits the
 * language and day to preferences first. Record cards are picked out of the list by rows, and
 * database rows are read back in record_id order by sleeps, so index 0 is the oldest record.
 */
package com.tortetor.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.tortetor.mybabyrecord.R;
import com.tortetor.mybabyrecord.Records_records;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sleep records (start and end time) of the chosen day. */
@RunWith(RobolectricTestRunner.class)
public class SleepTest {

    /**
     * commit writes synchronously, so the values are stored before the activity is built; English
     * is chosen because the assertions compare English strings.
     */
    private Sleep start(String day) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit()
                .putString("chosen_lang", "eng").putString("saved_date_to_process", day).commit();
        return Robolectric.buildActivity(Sleep.class).setup().get();
    }

    /**
     * Keeps only children that contain a tv_ref view, so any other view placed in the list is not
     * counted as a record.
     */
    private static List<View> rows(Sleep act) {
        LinearLayout ll = (LinearLayout) act.findViewById(R.id.ll_content);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i).findViewById(R.id.tv_ref) != null) rows.add(ll.getChildAt(i));
        }
        return rows;
    }

    /**
     * Ordering by record_id ascending keeps the first saved record at index 0.
     */
    private static List<Records_records> sleeps() {
        return Select.from(Records_records.class).where(Condition.prop("category").eq("Sleep"))
                .orderBy("record_id ASC").list();
    }

    /**
     * Throws ClassCastException if the view found is not a TextView, and NullPointerException if
     * no view has that id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a time view in the input dialog and sets the picker that opens. */
    private static void pickTime(Dialog input, int timeView, int hour, int minute) {
        // Clicking the time view opens a TimePickerDialog; idling the main looper lets it show
        // before it is fetched as the latest dialog.
        input.findViewById(timeView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the picker and pressing its positive button delivers the chosen time to the
        // input dialog; the second idle runs whatever that posts.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addWithStartAndEnd() {
        Sleep act = start("15-03-2024");
        View frame = act.getWindow().getDecorView();
        // The count reads 0 times before any record exists.
        assertEquals("Sleep: 0 times", text(frame, R.id.tv_count_big));

        act.findViewById(R.id.btn_add).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        // 21:30 and 23:05 are picked through two picker dialogs, and the start field is checked to
        // show 21:30 before saving.
        pickTime(dlg, R.id.ed_time_start, 21, 30);
        pickTime(dlg, R.id.ed_time_end, 23, 5);
        assertEquals("21:30", ((TextView) dlg.findViewById(R.id.ed_time_start)).getText().toString());
        ((EditText) dlg.findViewById(R.id.ed_remark)).setText("nap");
        dlg.findViewById(R.id.btn_save).performClick();

        List<Records_records> saved = sleeps();
        assertEquals(1, saved.size());
        assertEquals("15-03-2024", saved.get(0).getDate());
        // The integer date is the day reversed: 15-03-2024 gives 20240315.
        assertEquals(20240315, saved.get(0).getDateInt());
        assertEquals("21:30", saved.get(0).getSleep_start_time());
        assertEquals("23:05", saved.get(0).getSleep_end_time());
        assertEquals("nap", saved.get(0).getSleep_remark());

        View row = rows(act).get(0);
        assertEquals("21:30", text(row, R.id.ed_time_start));
        assertEquals("23:05", text(row, R.id.ed_time_end));
        // The card labels its start field Start in English.
        assertEquals("Start", text(row, R.id.tv_time_start));
        assertEquals("nap", text(row, R.id.tv_remark));
        assertEquals("Sleep: 1 times", text(frame, R.id.tv_count_big));
    }

    @Test
    public void amendPrefillsPaddedTimesAndUpdatesTheSameRow() {
        Sleep act = start("15-03-2024");
        act.findViewById(R.id.btn_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Picking 7:05 must be stored zero padded as 07:05, and the untouched remark as a dash.
        pickTime(add, R.id.ed_time_start, 7, 5);
        pickTime(add, R.id.ed_time_end, 9, 0);
        add.findViewById(R.id.btn_save).performClick();
        Records_records first = sleeps().get(0);
        assertEquals("07:05", first.getSleep_start_time());
        assertEquals("-", first.getSleep_remark());

        // Amend must open the dialog titled Update Record with the stored times already filled in.
        rows(act).get(0).findViewById(R.id.btn_amend).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Update Record", ((TextView) edit.findViewById(R.id.header)).getText().toString());
        assertEquals("07:05", ((TextView) edit.findViewById(R.id.ed_time_start)).getText().toString());
        assertEquals("09:00", ((TextView) edit.findViewById(R.id.ed_time_end)).getText().toString());
        pickTime(edit, R.id.ed_time_end, 10, 45);
        edit.findViewById(R.id.btn_save).performClick();

        assertEquals(1, sleeps().size());
        // The record keeps its id after the update, so amend changes the row in place instead of
        // adding one.
        assertEquals(first.getrecordId(), sleeps().get(0).getrecordId());
        assertEquals("07:05", sleeps().get(0).getSleep_start_time());
        assertEquals("10:45", sleeps().get(0).getSleep_end_time());
        assertEquals("10:45", text(rows(act).get(0), R.id.ed_time_end));
    }

    @Test
    public void dayStepsOverTheYearEndAndABadDayKeepsTheDay() {
        // Record 4 on 01-01-2024 carries 01:00 in the slot the card is expected to show as its
        // start time.
        new Records_records(4, "01-01-2024", 0, 0, "-", 0, "-", "-", "-", "-", 0, 0, "-", "-", "-",
                "-", "-", "-", "01:00", "03:00", "-", "Sleep", 0, 20240101).save();
        Sleep act = start("31-12-2023");
        // The chosen day 31-12-2023 has no records yet.
        assertEquals(0, rows(act).size());

        // The right arrow crosses the year end to 01-01-2024, saves it, retitles the screen and
        // lists that day's record.
        act.findViewById(R.id.btn_right).performClick();
        assertEquals("01-01-2024", act.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", ""));
        assertEquals("01-01-2024", text(act.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("01:00", text(rows(act).get(0), R.id.ed_time_start));

        // A second activity opens on a day that cannot be parsed; its left arrow must toast and
        // leave the stored day unchanged.
        Sleep bad = start("not a day");
        bad.findViewById(R.id.btn_left).performClick();
        // Idling lets the toast be posted before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("not a day", bad.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", ""));
    }
}
