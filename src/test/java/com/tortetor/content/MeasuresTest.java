/*
 * Drives the Measures screen through its add and amend dialogs under Robolectric. start writes
 * English, the fixed day 15-03-2024 and any unit preferences given as key/value pairs, then builds
 * the activity. numpad opens a field's keypad dialog, presses the keys and OK, and returns the
 * text the field then shows. measures reads the saved rows back in record id order. rows keeps
 * only the list children that contain a tv_ref view. The tests compare stored doubles, displayed
 * texts, units and the share text.
 */
package com.tortetor.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

/** Measures (weight, height, temperature) entered through the numpad. */
@RunWith(RobolectricTestRunner.class)
public class MeasuresTest {

    /**
     * Index k holds the button id for digit k; numpad computes the index as k - '0'.
     */
    private static final int[] DIGITS = {R.id.tvCalcBtn0, R.id.tvCalcBtn1, R.id.tvCalcBtn2, R.id.tvCalcBtn3,
            R.id.tvCalcBtn4, R.id.tvCalcBtn5, R.id.tvCalcBtn6, R.id.tvCalcBtn7, R.id.tvCalcBtn8, R.id.tvCalcBtn9};

    /**
     * units is read in pairs, key then value, so an odd number of arguments throws on units[i +
     * 1]. All edits are committed before the build, so onCreate already sees them.
     */
    private Measures start(String... units) {
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyApp", 0).edit()
                .putString("chosen_lang", "eng").putString("saved_date_to_process", "15-03-2024");
        for (int i = 0; i < units.length; i += 2) e.putString(units[i], units[i + 1]);
        e.commit();
        return Robolectric.buildActivity(Measures.class).setup().get();
    }

    /** Taps a value field, keys in digits/"." ("<" = Del) and presses OK; returns the field text. */
    private static String numpad(Dialog input, int field, String keys) {
        // These clicks run without idling the main looper; the keypad is then taken as the newest
        // dialog.
        input.findViewById(field).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        for (char k : keys.toCharArray()) {
            int id = k == '.' ? R.id.tvCalcBtnDot : k == '<' ? R.id.tvCalcBtnDel : DIGITS[k - '0'];
            pad.findViewById(id).performClick();
        }
        pad.findViewById(R.id.dialog_positive).performClick();
        // OK must close the pad. The field text read next is the value the pad wrote, shown to at
        // most two decimal places, as the next test checks.
        assertFalse(pad.isShowing());
        return ((TextView) input.findViewById(field)).getText().toString();
    }

    /**
     * Keeps only children that contain a tv_ref view, so index 0 is the first record row even if
     * the list holds other entries.
     */
    private static List<View> rows(Measures act) {
        LinearLayout ll = (LinearLayout) act.findViewById(R.id.ll_content);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i).findViewById(R.id.tv_ref) != null) rows.add(ll.getChildAt(i));
        }
        return rows;
    }

    /**
     * Ordered by record_id, so get(0) is the earliest saved row.
     */
    private static List<Records_records> measures() {
        return Select.from(Records_records.class).where(Condition.prop("category").eq("Measures"))
                .orderBy("record_id ASC").list();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void addWeightHeightTemperature() {
        Measures act = start();
        act.findViewById(R.id.btn_add).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("kg", ((TextView) dlg.findViewById(R.id.tv_weight)).getText().toString());
        // numpad returns the field text: 3.5 stays 3.5, while 50 is shown as 50.0.
        assertEquals("3.5", numpad(dlg, R.id.ed_weight, "3.5"));
        assertEquals("50.0", numpad(dlg, R.id.ed_height, "50"));
        assertEquals("36.8", numpad(dlg, R.id.ed_temp, "36.8"));
        dlg.findViewById(R.id.btn_save).performClick();

        List<Records_records> saved = measures();
        assertEquals(1, saved.size());
        Records_records r = saved.get(0);
        assertEquals("15-03-2024", r.getDate());
        assertEquals(20240315, r.getDateInt());
        assertEquals(3.5, r.getWeight(), 0);
        assertEquals(50.0, r.getHeight(), 0);
        assertEquals(36.8, r.getTemp(), 0);
        // No remark was entered, so the stored remark is "-".
        assertEquals("-", r.getM_remark());

        View row = rows(act).get(0);
        assertEquals("3.5", text(row, R.id.ed_weight));
        assertEquals("50.0", text(row, R.id.ed_height));
        assertEquals("36.8", text(row, R.id.ed_temp));
        assertEquals("kg", text(row, R.id.unit_weight));
        assertEquals("cm", text(row, R.id.unit_height));
        assertEquals("C", text(row, R.id.unit_temp));
        // The count label combines the category name and the number of rows.
        assertEquals("Measures: 1 times", text(act.getWindow().getDecorView(), R.id.tv_count));
    }

    @Test
    public void numpadRoundsToTwoPlacesDeletesAndEmptyOkGivesZero() {
        Measures act = start();
        act.findViewById(R.id.btn_add).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        // 3.4567 followed by Del leaves 3.456, which is shown rounded as 3.46; likewise 52.125 is
        // shown as 52.13. The stored values match the shown ones.
        assertEquals("3.46", numpad(dlg, R.id.ed_weight, "3.4567<"));
        assertEquals("52.13", numpad(dlg, R.id.ed_height, "52.125"));
        assertEquals("37.5", numpad(dlg, R.id.ed_temp, "37.5"));
        // Opening the pad again and pressing OK with nothing typed overwrites the value with 0.
        assertEquals("0.0", numpad(dlg, R.id.ed_temp, ""));
        // A lone dot reads as 0 and a second dot is ignored, on each of the three pads.
        assertEquals("0.0", numpad(dlg, R.id.ed_height, "."));
        // 36..5 keeps one dot and reads 36.5; 3..46 on the weight pad reads 3.46 the same way.
        assertEquals("36.5", numpad(dlg, R.id.ed_temp, "36..5"));
        assertEquals("3.46", numpad(dlg, R.id.ed_weight, "3..46"));
        assertEquals("52.13", numpad(dlg, R.id.ed_height, "52.13"));
        // The last temperature entry is a lone dot, so save stores 0.0 for temperature.
        assertEquals("0.0", numpad(dlg, R.id.ed_temp, "."));
        dlg.findViewById(R.id.btn_save).performClick();

        Records_records r = measures().get(0);
        assertEquals(3.46, r.getWeight(), 0);
        assertEquals(52.13, r.getHeight(), 0);
        assertEquals(0.0, r.getTemp(), 0);

        // Amend shows the stored values and writes the changed one back to the same row.
        rows(act).get(0).findViewById(R.id.btn_amend).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The stored weight is read from the field inside the dialog's form frame.
        assertEquals("3.46", text(edit.findViewById(R.id.dialog_desc_frame), R.id.ed_weight));
        assertEquals("36.9", numpad(edit, R.id.ed_temp, "36.9"));
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(1, measures().size());
        // Only the temperature was changed; the weight keeps its stored 3.46 and there is still
        // one row.
        assertEquals(36.9, measures().get(0).getTemp(), 0);
        assertEquals(3.46, measures().get(0).getWeight(), 0);
    }

    @Test
    public void unitsComeFromPrefsInDialogRowsAndShare() {
        // The preferences lb, inch and F replace kg, cm and C in the dialog labels, the rows and
        // the share text. Values are stored as typed, with no conversion.
        Measures act = start("chosen_weight", "lb", "chosen_height", "inch", "chosen_temp", "F");
        act.findViewById(R.id.btn_add).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        View form = dlg.findViewById(R.id.dialog_desc_frame);
        assertEquals("lb", text(form, R.id.tv_weight));
        assertEquals("inch", text(form, R.id.tv_height));
        assertEquals("F", text(form, R.id.tv_temp));
        numpad(dlg, R.id.ed_weight, "8");
        numpad(dlg, R.id.ed_height, "20");
        numpad(dlg, R.id.ed_temp, "98.6");
        dlg.findViewById(R.id.btn_save).performClick();

        View row = rows(act).get(0);
        assertEquals("lb", text(row, R.id.unit_weight));
        assertEquals("inch", text(row, R.id.unit_height));
        assertEquals("F", text(row, R.id.unit_temp));

        act.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text lists the category and the day, then each numbered record with its three
        // values and units on separate lines.
        assertEquals("Measures:\n15-03-2024\n1. Weight: 8.0 lb\nHeight: 20.0 inch\nTemperature: 98.6 F\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
