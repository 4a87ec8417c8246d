/*
 * Drives the Feed screen under Robolectric. Each test writes a language and a day into the MyApp
 * preferences, and may save Records_records rows straight through the Sugar ORM. It then builds
 * the activity, clicks buttons, dialogs and numpad keys, and checks both the stored rows and the
 * rendered texts. The helpers find views inside an activity, a dialog or a plain view. Every click
 * drains the main looper, so dialog callbacks and list redraws finish before the next assertion.
 * Each dialog is reached as the newest one through ShadowDialog, so helpers must open dialogs in
 * the order they read them.
 */
package com.tortetor.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Feed and the rules it rests on: day totals, day arrows, input validation, unit label. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Index k holds the button id for digit k, so DIGITS['7' - '0'] is the seven key; numpad
     * relies on this order.
     */
    static final int[] DIGITS = {R.id.tvCalcBtn0, R.id.tvCalcBtn1, R.id.tvCalcBtn2, R.id.tvCalcBtn3, R.id.tvCalcBtn4,
            R.id.tvCalcBtn5, R.id.tvCalcBtn6, R.id.tvCalcBtn7, R.id.tvCalcBtn8, R.id.tvCalcBtn9};

    /**
     * Commits synchronously, so the value is written before the activity reads it in onCreate or
     * onResume; mode 0 is MODE_PRIVATE.
     */
    static void prefs(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit().putString(key, value).commit();
    }

    /**
     * The day is in dd-MM-yyyy form, the same form the tests expect in the title and in stored
     * rows. setup runs the lifecycle through resume and visible, so the day's list is already
     * drawn when the controller returns.
     */
    static ActivityController<Feed> open(String day) {
        prefs("chosen_lang", "eng");
        prefs("saved_date_to_process", day);
        return Robolectric.buildActivity(Feed.class).setup();
    }

    /**
     * The looper idle after performClick lets posted work, such as showing a dialog or rebuilding
     * the list, run before the caller inspects state.
     */
    static void click(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses the same three-way lookup as click; the view must be a TextView (an EditText
     * qualifies), or the cast throws.
     */
    static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Taps the volume field, then the keys ('.' dot, '<' Del), then OK. */
    static void numpad(Dialog input, int field, String keys) {
        click(input, field);
        // The keypad is a separate dialog opened by the field's click, so it is taken as the
        // newest dialog.
        Dialog pad = ShadowDialog.getLatestDialog();
        for (char k : keys.toCharArray()) {
            // Any character other than '.' or '<' must be a digit; otherwise k - '0' falls outside
            // 0..9 and the array index throws.
            click(pad, k == '.' ? R.id.tvCalcBtnDot : k == '<' ? R.id.tvCalcBtnDel : DIGITS[k - '0']);
        }
        // OK closes the pad and writes its value into the field as a double, so the keys 1, 2, 0
        // later read back as 120.0.
        click(pad, R.id.dialog_positive);
    }

    /**
     * The saved record holds the chosen time as zero-padded HH:mm; hour 7 and minute 5 become
     * 07:05.
     */
    static void pickTime(Dialog input, int field, int hour, int minute) {
        click(input, field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // Presses the positive button directly, without the looper idle that click adds.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The share button must start a chooser that wraps an ACTION_SEND intent, and that intent's
     * text is returned. getNextStartedActivity consumes the intent it returns.
     */
    static String sharedText(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Saves a Feed row directly, without the dialog. The start time doubles as the end time, the
     * remark is "r" plus the id, and unused fields are 0 or "-". The last argument is the day as a
     * yyyyMMdd int: "10-05-2024" splits into 10, 05 and 2024, and the parts join as 20240510. This
     * matches what the dialog stores.
     */
    static void feedRow(int id, String day, double vol, String type, String start) {
        String[] d = day.split("-");
        new Records_records(id, day, 0, 0, "-", vol, type, start, start, "r" + id, 0, 0, "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "Feed", 0d, Integer.parseInt(d[2] + d[1] + d[0])).save();
    }

    /**
     * Filters on category Feed only, so the Pump row in the totals test never appears here.
     */
    static List<Records_records> feeds() {
        return Select.from(Records_records.class).where(Condition.prop("category").eq("Feed")).list();
    }

    /**
     * Takes one record through add, share, amend and delete in order; each step depends on what
     * the previous one left, namely one Feed row, one list row and the same record id.
     */
    @Test
    public void addEditDeleteAndShareAFeed() {
        Feed feed = open("15-06-2024").get();
        click(feed, R.id.btn_add);
        Dialog in = ShadowDialog.getLatestDialog();
        assertEquals("New Record", text(in, R.id.header));
        // Formula is chosen before typing; without this click the record keeps the breast default
        // seen in the empty-input test.
        click(in, R.id.img_formula);
        numpad(in, R.id.ed_volume, "120");
        assertEquals("120.0", text(in, R.id.ed_volume));
        pickTime(in, R.id.tv_time, 7, 5);
        pickTime(in, R.id.tv_time_end, 7, 30);
        ((EditText) in.findViewById(R.id.ed_remark)).setText("night");
        click(in, R.id.btn_save);

        List<Records_records> rows = feeds();
        assertEquals(1, rows.size());
        Records_records r = rows.get(0);
        assertEquals("15-06-2024", r.getDate());
        // getDateInt is the day as yyyyMMdd, so 15-06-2024 gives 20240615.
        assertEquals(20240615, r.getDateInt());
        assertEquals("formula", r.getFeed_type());
        assertEquals(120.0, r.getFeed_volume(), 0);
        assertEquals("07:05", r.getFeed_start_time());
        assertEquals("07:30", r.getFeed_end_time());
        assertEquals("night", r.getFeed_remark());
        LinearLayout list = feed.findViewById(R.id.ll_content);
        assertEquals(2, list.getChildCount()); // the row and the spacer
        View row = list.getChildAt(0);
        assertEquals("120.0", text(row, R.id.tv_volume));
        assertEquals("07:05", text(row, R.id.tv_start));
        assertEquals("night", text(row, R.id.tv_remark));
        // The count label is the number of the day's Feed rows followed by "times".
        assertEquals("1 times", text(feed, R.id.tv_count));

        click(feed, R.id.btn_share);
        // Each record in the share text reads as its index, start time, readable type name, and
        // volume with unit, after a header of category and day.
        assertEquals("Feeding:\n15-06-2024\n1. 07:05 Formula Milk 120.0ml\n", sharedText(feed));

        // Amend reopens the input dialog filled from the row; the next lines check that the radio
        // button and the volume were restored.
        click(row, R.id.btn_amend);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Update Record", text(edit, R.id.header));
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_formula)).isChecked());
        assertEquals("120.0", text(edit, R.id.ed_volume));
        click(edit, R.id.img_breast);
        numpad(edit, R.id.ed_volume, "95.5");
        click(edit, R.id.btn_save);
        rows = feeds();
        assertEquals(1, rows.size());
        // The record id is unchanged and there is still one row, so amend rewrites the record
        // rather than adding one.
        assertEquals(r.getrecordId(), rows.get(0).getrecordId());
        assertEquals("breast", rows.get(0).getFeed_type());
        assertEquals(95.5, rows.get(0).getFeed_volume(), 0);
        assertEquals("95.5ml", text(feed, R.id.tv_subtotal_breast));

        // Fetches the row from the list again rather than reusing the earlier row view.
        click(list.getChildAt(0), R.id.btn_delete);
        // The row's delete button opens a confirmation dialog, and that dialog's own btn_delete
        // performs the deletion.
        click(ShadowDialog.getLatestDialog(), R.id.btn_delete);
        assertEquals(0, feeds().size());
        assertEquals("No records", text(feed, R.id.tv_no_record));
        assertEquals("0 times", text(feed, R.id.tv_count));
        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Three Feed rows fall on 10-05-2024; one Feed row on the next day and one Pump row on the
     * same day must not count. Breast totals 100.25 + 50 = 150.25, formula totals 30.5, and the
     * overall total is 150.25 + 30.5 = 180.75.
     */
    @Test
    public void dayTotalsSplitBreastAndFormulaOfThatDayOnly() {
        feedRow(1, "10-05-2024", 100.25, "breast", "08:00");
        feedRow(2, "10-05-2024", 50, "breast", "11:00");
        feedRow(3, "10-05-2024", 30.5, "formula", "14:00");
        feedRow(4, "11-05-2024", 70, "formula", "09:00"); // another day
        new Records_records(5, "10-05-2024", 0, 0, "-", 0, "-", "-", "-", "-", 40, 40, "09:00", "09:10", "-",
                "-", "-", "-", "-", "-", "-", "Pump", 0d, 20240510).save(); // another category
        Feed feed = open("10-05-2024").get();

        assertEquals("3 times", text(feed, R.id.tv_count));
        assertEquals("150.25ml", text(feed, R.id.tv_subtotal_breast));
        assertEquals("30.5ml", text(feed, R.id.tv_subtotal_formula));
        assertEquals("Total: 180.75ml", text(feed, R.id.tv_subtotal));
    }

    /**
     * The right arrow moves to the next day, writes it back to the preference, and loads that
     * day's rows, here the seeded 01-02-2023 feed. Each step in the table sets a start day,
     * presses an arrow and expects the result. The steps cover a leap year (01-03-2024 back to
     * 29-02-2024), a common year (01-03-2023 back to 28-02-2023) and both directions across a year
     * end.
     */
    @Test
    public void dayArrowsCrossMonthAndYearEnds() {
        feedRow(1, "01-02-2023", 80, "breast", "08:00");
        ActivityController<Feed> c = open("31-01-2023");
        Feed feed = c.get();
        click(feed, R.id.btn_right);
        assertEquals("01-02-2023", text(feed, R.id.tv_title));
        assertEquals("01-02-2023", feed.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", null));
        assertEquals("1 times", text(feed, R.id.tv_count));

        String[][] steps = {{"01-03-2024", "L", "29-02-2024"}, {"01-03-2023", "L", "28-02-2023"},
                {"31-12-2023", "R", "01-01-2024"}, {"01-01-2024", "L", "31-12-2023"}};
        for (String[] s : steps) {
            // The preference is written while the activity is paused, so that resume reads the new
            // start day.
            c.pause();
            prefs("saved_date_to_process", s[0]);
            c.resume();
            click(feed, s[1].equals("L") ? R.id.btn_left : R.id.btn_right);
            assertEquals(s[2], text(feed, R.id.tv_title));
            assertEquals(s[2], feed.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", null));
        }
    }

    @Test
    public void emptyKeypadAndRemarkSaveZeroAndDashAndBadDateToasts() {
        ActivityController<Feed> c = open("15-06-2024");
        Feed feed = c.get();
        click(feed, R.id.btn_add);
        Dialog in = ShadowDialog.getLatestDialog();
        numpad(in, R.id.ed_volume, "."); // a lone dot reads as 0
        assertEquals("0.0", text(in, R.id.ed_volume));
        numpad(in, R.id.ed_volume, "1..5"); // a second dot is ignored
        assertEquals("1.5", text(in, R.id.ed_volume));
        numpad(in, R.id.ed_volume, "5<"); // typed then deleted: OK on an empty entry
        assertEquals("0.0", text(in, R.id.ed_volume));
        // Saving with no remark typed stores "-" and keeps the zero volume left by the last OK.
        click(in, R.id.btn_save);
        Records_records r = feeds().get(0);
        assertEquals(0.0, r.getFeed_volume(), 0);
        assertEquals("-", r.getFeed_remark());
        assertEquals("breast", r.getFeed_type()); // a new record defaults to breast

        // Writes a day that is not in dd-MM-yyyy form through the preference and resumes, so the
        // arrows run against an unparsable day.
        c.pause();
        prefs("saved_date_to_process", "bad");
        c.resume();
        // Counting toasts around the right arrow shows it raises none. The left arrow raises the
        // error toast, and neither arrow changes the stored day.
        int toasts = ShadowToast.shownToastCount();
        click(feed, R.id.btn_right); // silent on Feed's right arrow
        assertEquals(toasts, ShadowToast.shownToastCount());
        click(feed, R.id.btn_left);
        assertEquals("Error, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("bad", feed.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", null));
    }

    /**
     * With no chosen_volume preference the unit is ml. After oz is set and the activity resumes,
     * the row unit, the subtotals and the dialog's volume label all switch to oz. The stored 4
     * still reads 4.0, with no conversion.
     */
    @Test
    public void unitLabelFollowsChosenVolumeDefaultMl() {
        feedRow(1, "10-05-2024", 4, "formula", "08:00");
        ActivityController<Feed> c = open("10-05-2024");
        Feed feed = c.get();
        View row = ((LinearLayout) feed.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("ml", text(row, R.id.tv_unit));
        assertEquals("Total: 4.0ml", text(feed, R.id.tv_subtotal));

        c.pause();
        prefs("chosen_volume", "oz");
        c.resume();
        // Fetched afresh after resume instead of reusing the earlier row view.
        row = ((LinearLayout) feed.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("oz", text(row, R.id.tv_unit));
        assertEquals("4.0oz", text(feed, R.id.tv_subtotal_formula));
        assertEquals("Total: 4.0oz", text(feed, R.id.tv_subtotal));
        click(feed, R.id.btn_add);
        assertEquals("Volume (oz)", text(ShadowDialog.getLatestDialog(), R.id.tv_volume));
    }
}
