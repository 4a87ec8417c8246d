/*
 * Robolectric tests for the Toilet activity, which records pee and poo entries for the chosen day.
 * They add, amend and delete entries through the input and confirm dialogs, then compare database
 * rows read by toilets with the cards found by rows and with the pee and poo counts on screen. The
 * last test seeds rows of another day and another category to check how new ids are chosen and
 * that the day arrow lists only its own day. Every test begins with start, which writes the
 * language and day to preferences before the activity is built.
 */
package com.tortetor.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Toilet (pee/poo) records of the chosen day. */
@RunWith(RobolectricTestRunner.class)
public class ToiletTest {

    /**
     * Uses commit so the values are stored before setup creates and resumes the activity.
     */
    private Toilet start(String day) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit()
                .putString("chosen_lang", "eng").putString("saved_date_to_process", day).commit();
        return Robolectric.buildActivity(Toilet.class).setup().get();
    }

    /** Cards of the list (ads and the spacer left out). */
    private static List<View> rows(Toilet act) {
        LinearLayout ll = (LinearLayout) act.findViewById(R.id.ll_content);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i).findViewById(R.id.tv_ref) != null) rows.add(ll.getChildAt(i));
        }
        return rows;
    }

    /**
     * Rows of every day are returned, ordered by record_id so the first one saved comes first.
     */
    private static List<Records_records> toilets() {
        return Select.from(Records_records.class).where(Condition.prop("category").eq("Toilet"))
                .orderBy("record_id ASC").list();
    }

    /**
     * Accepts a View or a Dialog; any other owner fails the Dialog cast.
     */
    private static String text(Object owner, int id) {
        View v = owner instanceof View ? ((View) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void addPeeAndPooThenDelete() {
        Toilet act = start("15-03-2024");
        // An empty day shows No records.
        assertEquals("No records", text(act.getWindow().getDecorView(), R.id.tv_no_record));

        act.findViewById(R.id.btn_add).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        // The dialog's preset time is captured before saving, since the saved record and its card
        // must show the same value.
        String time = text(dlg, R.id.tv_time);
        // Tapping the small image selects pee, which is stored as small.
        dlg.findViewById(R.id.img_small).performClick();
        ((EditText) dlg.findViewById(R.id.ed_remark)).setText("wet");
        dlg.findViewById(R.id.btn_save).performClick();
        // Saving closes the input dialog.
        assertFalse(dlg.isShowing());

        act.findViewById(R.id.btn_add).performClick();
        // A second add saved without touching anything yields the default type big and a dash for
        // the empty remark.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();

        List<Records_records> saved = toilets();
        assertEquals(2, saved.size());
        Records_records pee = saved.get(0);
        assertEquals("15-03-2024", pee.getDate());
        assertEquals(20240315, pee.getDateInt());
        assertEquals("small", pee.getToilet_type());
        assertEquals(time, pee.getToilet_time());
        assertEquals("wet", pee.getToilet_remark());
        assertEquals("big", saved.get(1).getToilet_type());
        assertEquals("-", saved.get(1).getToilet_remark());

        // Only the two cards are counted; the counts read one pee and one poo.
        List<View> rows = rows(act);
        assertEquals(2, rows.size());
        assertEquals(time, text(rows.get(0), R.id.tv_time));
        assertEquals("wet", text(rows.get(0), R.id.tv_remark));
        assertEquals("Pee: 1 times", text(act.getWindow().getDecorView(), R.id.tv_count_small));
        assertEquals("Poo: 1 times", text(act.getWindow().getDecorView(), R.id.tv_count_big));

        rows.get(0).findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Delete first asks for confirmation; the record goes only after the confirm dialog's own
        // delete button is pressed.
        assertEquals("Confirm delete?", text(confirm, R.id.header));
        confirm.findViewById(R.id.btn_delete).performClick();
        // Idling lets the toast be posted before its text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, toilets().size());
        assertEquals("big", toilets().get(0).getToilet_type());
        // The list and the pee count drop by one while the poo record stays.
        assertEquals(1, rows(act).size());
        assertEquals("Pee: 0 times", text(act.getWindow().getDecorView(), R.id.tv_count_small));
    }

    @Test
    public void editKeepsTheRowAndSwitchesTheType() {
        Toilet act = start("15-03-2024");
        act.findViewById(R.id.btn_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // The add dialog starts with big checked, and tapping the small image unchecks it.
        assertTrue(((RadioButton) add.findViewById(R.id.radio_big)).isChecked());
        add.findViewById(R.id.img_small).performClick();
        assertFalse(((RadioButton) add.findViewById(R.id.radio_big)).isChecked());
        add.findViewById(R.id.btn_save).performClick();
        int id = toilets().get(0).getrecordId();

        rows(act).get(0).findViewById(R.id.btn_amend).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Update Record", text(edit, R.id.header));
        // Amend opens with the stored type checked and the stored time shown.
        assertTrue(((RadioButton) edit.findViewById(R.id.radio_small)).isChecked());
        assertEquals(toilets().get(0).getToilet_time(), text(edit, R.id.tv_time));
        edit.findViewById(R.id.img_big).performClick();
        edit.findViewById(R.id.btn_save).performClick();

        assertEquals(1, toilets().size());
        // The id is unchanged, so the edit updates the row rather than adding one, and the counts
        // move from pee to poo.
        assertEquals(id, toilets().get(0).getrecordId());
        assertEquals("big", toilets().get(0).getToilet_type());
        assertEquals("Poo: 1 times", text(act.getWindow().getDecorView(), R.id.tv_count_big));
        assertEquals("Pee: 0 times", text(act.getWindow().getDecorView(), R.id.tv_count_small));
    }

    @Test
    public void idsFollowAllCategoriesAndOtherDaysStayApart() {
        // A Sleep row of another day holds the highest id so far.
        new Records_records(7, "14-03-2024", 0, 0, "-", 0, "-", "-", "-", "-", 0, 0, "-", "-", "-",
                "-", "-", "-", "20:00", "21:00", "-", "Sleep", 0, 20240314).save();
        // A Toilet row with id 3 on the leap day is the one the left arrow should reach.
        new Records_records(3, "29-02-2024", 0, 0, "-", 0, "-", "-", "-", "-", 0, 0, "-", "-", "-",
                "10:00", "small", "-", "-", "-", "-", "Toilet", 0, 20240229).save();

        Toilet act = start("01-03-2024");
        assertEquals(0, rows(act).size());
        act.findViewById(R.id.btn_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        Records_records added = Select.from(Records_records.class)
                .where(Condition.prop("datee").eq("01-03-2024")).first();
        // The new id is one more than the highest id across all categories: the Sleep row's 7 plus
        // one gives 8, not 4 from the Toilet row's 3.
        assertEquals(8, added.getrecordId());

        // Previous day crosses the month end into the leap day.
        act.findViewById(R.id.btn_left).performClick();
        // From 01-03-2024 the left arrow lands on 29-02-2024, which lists only its own row at
        // 10:00.
        assertEquals("29-02-2024", act.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", ""));
        assertEquals(1, rows(act).size());
        assertEquals("10:00", text(rows(act).get(0), R.id.tv_time));

        // Deleting it leaves the Sleep row and the other day's Toilet row.
        rows(act).get(0).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // Removing the id 3 row leaves 2 rows in the table: the Sleep row 7 and the new Toilet row
        // 8.
        assertEquals(2, Records_records.count(Records_records.class));
        assertEquals(1, toilets().size());
        assertEquals(8, toilets().get(0).getrecordId());
    }
}
