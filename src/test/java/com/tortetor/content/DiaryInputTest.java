/*
 * Robolectric tests that drive Diary_input through its buttons and then check Sugar ORM rows,
 * shared preferences and started intents. start writes chosen_lang and the day to open into
 * "MyApp" before the activity is built, because the screen takes the day it shows from
 * saved_date_to_process. The row counts start at zero in each test, so each test method needs a
 * fresh application and database.
 */
package com.tortetor.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.orm.SugarRecord;
import com.tortetor.mybabyrecord.R;
import com.tortetor.mybabyrecord.Records_Diary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Diary_input writes, saves, shares and deletes one day's entry, and moves between days. */
@RunWith(RobolectricTestRunner.class)
public class DiaryInputTest {

    private static ActivityController<Diary_input> start(String day) {
        // commit is synchronous, so the values are written before the activity is built and reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit()
                .putString("chosen_lang", "eng").putString("saved_date_to_process", day).commit();
        // setup runs create, start, postCreate, resume and visible, so the screen is fully shown
        // when it is returned.
        return Robolectric.buildActivity(Diary_input.class).setup();
    }

    private Diary_input open(String day) {
        return start(day).get();
    }

    private static List<Records_Diary> rows() {
        return SugarRecord.listAll(Records_Diary.class);
    }

    private static String text(Diary_input a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void writeSaveShareMoveAndDelete() {
        Diary_input diary = open("01-03-2024");
        SharedPreferences prefs = diary.getSharedPreferences("MyApp", 0);
        EditText ed = diary.findViewById(R.id.ed_diary);
        assertEquals("01-03-2024", text(diary, R.id.tv_title));

        ed.setText("First smile");
        diary.findViewById(R.id.btn_save).performClick();
        assertEquals(1, rows().size());
        Records_Diary row = rows().get(0);
        // The row id packs the date as yyyyMMdd, so 01-03-2024 becomes 20240301. The year and the
        // month are kept as text, with the month's leading zero.
        assertEquals(20240301, row.getDiary_Id());
        assertEquals("01-03-2024", row.getDiary_date());
        assertEquals("2024", row.getDiary_year());
        assertEquals("03", row.getDiary_month());
        assertEquals("First smile", row.getDiary_content());

        diary.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(diary).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the date line, then the entry, then a trailing newline.
        assertEquals("01-03-2024\nFirst smile\n", send.getStringExtra(Intent.EXTRA_TEXT));

        // previous day crosses into February of the leap year, with an empty editor
        diary.findViewById(R.id.btn_left).performClick();
        assertEquals("29-02-2024", text(diary, R.id.tv_title));
        // The day being shown is also written back to saved_date_to_process.
        assertEquals("29-02-2024", prefs.getString("saved_date_to_process", null));
        assertEquals("", ed.getText().toString());

        // the next-day arrow saves the typed text under the day it was typed on
        ed.setText("Long nap");
        diary.findViewById(R.id.btn_right).performClick();
        assertEquals("01-03-2024", text(diary, R.id.tv_title));
        assertEquals("01-03-2024", prefs.getString("saved_date_to_process", null));
        assertEquals("First smile", ed.getText().toString());
        // There are two rows because the move stored the typed text, and the next day shows its
        // own saved entry again.
        assertEquals(2, rows().size());

        diary.findViewById(R.id.btn_delete).performClick();
        // Delete asks first through a dialog. The row count drops only after the dialog's own
        // btn_delete is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Confirm delete?", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        ((Button) confirm.findViewById(R.id.btn_delete)).performClick();
        // Only the shown day's row is removed: the other day's row stays, the editor clears and
        // that day's saved_story key becomes an empty string.
        assertEquals(1, rows().size());
        assertEquals("29-02-2024", rows().get(0).getDiary_date());
        assertEquals("Long nap", rows().get(0).getDiary_content());
        assertEquals("", ed.getText().toString());
        assertEquals("", prefs.getString("saved_story01-03-2024", null));
    }

    @Test
    public void aSavedEntryIsWhatItsDayShowsAgainAndBackKeepsIt() {
        ActivityController<Diary_input> ctl = start("20-02-2025");
        EditText ed = ctl.get().findViewById(R.id.ed_diary);
        ed.setText("First tooth today!");
        ctl.get().findViewById(R.id.btn_save).performClick();
        // A pause and resume between two saves on the same day; the first row must end up holding
        // the second text.
        ctl.pause().resume();
        ed.setText("First tooth today! And she laughed.");
        ctl.get().findViewById(R.id.btn_save).performClick();
        // btn_right also saves, and it moves the screen off this day, so the reopen below has to
        // load the day from storage.
        ctl.get().findViewById(R.id.btn_right).performClick();

        Diary_input again = open("20-02-2025");
        assertEquals("First tooth today! And she laughed.", text(again, R.id.ed_diary));
        // Back must leave the stored entry unchanged.
        again.onBackPressed();
        assertEquals("First tooth today! And she laughed.", rows().get(0).getDiary_content());
    }

    @Test
    public void aDayShowsItsDraftOrElseItsStoredEntry() {
        // The row is stored directly, without going through the screen, and the editor is expected
        // to show it.
        new Records_Diary(20240110, "10-01-2024", "2024", "01", "Visited grandma").save();
        assertEquals("Visited grandma", text(open("10-01-2024"), R.id.ed_diary));

        // with no day ever stored, a draft typed today comes back after leaving the app
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit()
                .remove("saved_date_to_process").commit();
        ActivityController<Diary_input> ctl = Robolectric.buildActivity(Diary_input.class).setup();
        ((EditText) ctl.get().findViewById(R.id.ed_diary)).setText("Unsaved thought");
        // The draft has to survive a full stop and restart cycle, not only a pause.
        ctl.pause().stop().restart().start().resume();
        assertEquals("Unsaved thought", text(ctl.get(), R.id.ed_diary));
    }

    @Test
    public void saveRefusesEmptyTextAndUpdatesTheDaysRow() {
        Diary_input diary = open("15-07-2023");
        EditText ed = diary.findViewById(R.id.ed_diary);

        ed.setText("");
        diary.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text is the two lines that custom_toast joins with a newline.
        assertEquals("No content\nNot saved", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());

        ed.setText("Rolled over");
        diary.findViewById(R.id.btn_save).performClick();
        ed.setText("Rolled over twice");
        diary.findViewById(R.id.btn_save).performClick();
        // Two saves on the same day keep one row, which holds the later text.
        assertEquals(1, rows().size());
        assertEquals("Rolled over twice", rows().get(0).getDiary_content());

        // clearing the box and saving keeps the stored entry
        ed.setText("");
        diary.findViewById(R.id.btn_save).performClick();
        assertEquals("Rolled over twice", rows().get(0).getDiary_content());
    }
}
