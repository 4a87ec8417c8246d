/*
 * Shows the Records_records rows whose category is "Pump" for the single day held in
 * S_process_date, sums their left and right volumes, and lets the user add, edit, delete or share
 * them. onCreate wires every button, and onResume reloads language, volume unit, font and the
 * saved day from the "MyApp" preferences before calling generate_item_list, which rebuilds all
 * cards, the totals and the share text from the database. show_input_dialog serves both new and
 * existing entries; its time labels and values live in static members so the static
 * TimePickerFragment1 and TimePickerFragment2 can write to them. Saving either goes through
 * save_records or updates the loaded row, then the list is rebuilt. The arrows move the day by one
 * and persist it, and each tab button starts another screen and finishes this one.
 */
package com.tortetor.content;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.tortetor.mybabyrecord.Diary_Summary;
import com.tortetor.mybabyrecord.First2;
import com.tortetor.mybabyrecord.R;
import com.tortetor.mybabyrecord.Records_records;
import com.tortetor.mybabyrecord.Settings;
import com.tortetor.mybabyrecord.Stat_2;
import com.tortetor.utilities.Constants;
import com.tortetor.utilities.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.tortetor.utilities.Constants.BTN_CAL_W;
import static com.tortetor.utilities.Constants.SCREEN_H;
import static com.tortetor.utilities.Constants.SCREEN_W;
import static com.tortetor.utilities.Constants.SIZE_Content;
import static com.tortetor.utilities.Constants.SIZE_Subcontent;
import static com.tortetor.utilities.Constants.SIZE_Subtitle;
import static com.tortetor.utilities.Constants.SIZE_SuperBig;
import static com.tortetor.utilities.Constants.SIZE_Title;

public class Pump extends FragmentActivity {

    /**
     * Top bar and tab views are looked up once in onCreate; onResume later resizes them from
     * SCREEN_W and SCREEN_H, so the lookups must happen first or those resize calls would hit null
     * fields.
     */
    ImageButton btn_front, btn_left, btn_right, btn_back, btn_add, btn_share;
    ImageButton btn_input, btn_stat, btn_diary, btn_setting;
    ImageButton btn_feed, btn_pump, btn_toilet, btn_sleep, btn_measures, btn_diary_input, btn_photo;
    RelativeLayout frame, ll_header;
    /**
     * Summary labels refreshed by every generate_item_list pass; ed_total is declared and cast as
     * a TextView even though its id starts with "ed".
     */
    TextView tv_title, tv_no_record, tv_count, tv_subtotal_L, tv_subtotal_R, tv_total, ed_total;
    LinearLayout ll_content;
    ScrollView sv_content;
    Typeface tf;
    /**
     * Day being shown, as text in "dd-MM-yyyy" form; it is set in onResume from the
     * "saved_date_to_process" preference and changed only by the arrow buttons, and both the list
     * query and save_records depend on that exact format.
     */
    String S_process_date = "";
    SharedPreferences settings;
    /**
     * Row loaded by show_input_dialog when editing; the save button of that same dialog writes
     * back into it, so it must stay untouched between opening and saving an edit dialog.
     */
    Records_records rr = null;
    /**
     * Result of the last query in generate_item_list, ordered by record_id ascending; card i and
     * share line i+1 both come from element i.
     */
    List<Records_records> record_list;
    /**
     * txt_to_share is rebuilt from scratch on each generate_item_list call and read by the share
     * button; unit_vol is "ml" or anything else, and any value other than "ml" makes every label
     * show "oz".
     */
    String txt_to_share = "", chosen_lang, unit_vol="";
    /**
     * Kept as a field so the save and cancel listeners created inside show_input_dialog can
     * dismiss the dialog opened by that same call.
     */
    Dialog dialog_input;

    /**
     * Only binds views and listeners; values that depend on preferences, screen size or font are
     * applied in onResume, which the platform runs after onCreate, so the list is first drawn
     * there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pump);
        // The "MyApp" preferences file, opened in private mode, holds the language, the
        // selected day and the volume unit.
        settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        // Any stored value other than "chi" falls through to the English branches used everywhere
        // in this class.
        chosen_lang = settings.getString("chosen_lang", "eng");
        // Writes into a shared static field of Constants, so the marker stays "Pump" until some
        // other code assigns it.
        Constants.from_where = "Pump";

        btn_add = (ImageButton)findViewById(R.id.btn_add);
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        btn_share = (ImageButton)findViewById(R.id.btn_share);
        btn_left = (ImageButton)findViewById(R.id.btn_left);
        btn_right = (ImageButton)findViewById(R.id.btn_right);

        btn_front = (ImageButton)findViewById(R.id.btn_front);
        btn_input = (ImageButton)findViewById(R.id.btn_input);
        btn_stat = (ImageButton)findViewById(R.id.btn_stat);
        btn_diary = (ImageButton)findViewById(R.id.btn_diary);
        btn_setting = (ImageButton)findViewById(R.id.btn_setting);
        frame = (RelativeLayout) findViewById(R.id.frame);

        btn_feed = (ImageButton)findViewById(R.id.btn_feed);
        btn_pump = (ImageButton)findViewById(R.id.btn_pump);
        btn_toilet = (ImageButton)findViewById(R.id.btn_toilet);
        btn_sleep = (ImageButton)findViewById(R.id.btn_sleep);
        btn_measures = (ImageButton)findViewById(R.id.btn_measures);
        btn_diary_input = (ImageButton)findViewById(R.id.btn_diary_input);
        btn_photo = (ImageButton)findViewById(R.id.btn_photo);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_no_record = (TextView)findViewById(R.id.tv_no_record);
        tv_count = (TextView)findViewById(R.id.tv_count);
        tv_subtotal_L = (TextView)findViewById(R.id.tv_subtotal_L);
        tv_subtotal_R = (TextView)findViewById(R.id.tv_subtotal_R);
        tv_total = (TextView)findViewById(R.id.tv_total);
        ed_total = (TextView) findViewById(R.id.ed_total);

        ll_header = (RelativeLayout) findViewById(R.id.ll_header);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        sv_content = (ScrollView)findViewById(R.id.sv_content);

        // Each navigation button follows the same pattern: start the target with no animation,
        // suppress the pending transition with zero resources, then finish this activity so it
        // does not stay under the new screen. The back and front buttons both lead to First2, and
        // btn_pump restarts this same class, although refresh_menu_bar disables it.
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, First2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        btn_sleep.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, Sleep.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        btn_pump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, Pump.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        btn_toilet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, Toilet.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        btn_diary_input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, Diary_input.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        btn_feed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, Feed.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        btn_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, Photos.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        btn_measures.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, Measures.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        // Shares whatever text the last generate_item_list call built; the language argument
        // passed here is always "eng" regardless of chosen_lang.
        btn_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.shareIt(Pump.this, txt_to_share+"", "", "eng");
            }
        });

        // Steps one day back. Parsing, shifting and re-formatting through Calendar lets the step
        // cross month and year ends, so the first day of a month turns into the last day of the
        // month before.
        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                Date date = null;

                try {
                    //move back one day
                    date = df.parse(S_process_date);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    // DAY_OF_YEAR arithmetic in add() carries into the month and year fields, so
                    // no manual month-length handling is needed.
                    c.add(Calendar.DAY_OF_YEAR, -1);
                    date = c.getTime();
                    S_process_date = df.format(date);

                    //store preference
                    SharedPreferences.Editor editor = settings.edit();
                    // Persisting the day means onResume, which reads this key, keeps showing the
                    // chosen day after returning from another screen; commit writes synchronously
                    // before the list is rebuilt.
                    editor.putString("saved_date_to_process", S_process_date);
                    editor.commit();
                } catch (ParseException e) {
                    // On a parse failure S_process_date stays as it was and nothing is stored, so
                    // the rebuild below redraws the same day.
                    Utilities.custom_toast(Pump.this, "Error, please try again", "gone", "short");
                }

                // Runs on success and failure alike, so the cards, title and totals always match
                // S_process_date after a press.
                generate_item_list();
            }
        });

        // Mirror of the left arrow with +1 day; on the last day of a year the year field rolls
        // forward too.
        btn_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                Date date = null;

                try {
                    //move forward one day
                    date = df.parse(S_process_date);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    date = c.getTime();
                    S_process_date = df.format(date);

                    //store preference
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("saved_date_to_process", S_process_date);
                    editor.commit();
                } catch (ParseException e) {
                    Utilities.custom_toast(Pump.this, "Error, please try again", "gone", "short");
                }

                generate_item_list();
            }
        });

        // true marks a new entry; the "na" id is never looked up because the new-entry branch of
        // show_input_dialog ignores record_id.
        btn_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show_input_dialog(true, "na");
            }
        });

        btn_front.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, First2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        btn_stat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, Stat_2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        btn_diary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, Diary_Summary.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });

        btn_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pump.this, Settings.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                Pump.this.finish();
            }
        });
    }

    /**
     * Builds and shows the entry dialog. With newly_created true it starts both times at the
     * current hour and minute; otherwise it loads the Pump row whose record_id equals record_id
     * and fills the fields from it. The save button captures newly_created to pick between
     * inserting through save_records and updating rr. Because tv_time and tv_time_end are static,
     * this method must run before either time picker fires, since the pickers write into whatever
     * labels it last assigned.
     */
    public void show_input_dialog(boolean newly_created, final String record_id) {
        // A translucent, title-less theme plus FLAG_DIM_BEHIND at 0.5 gives a half-dimmed backdrop
        // behind a centred panel.
        dialog_input = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog_input.getWindow().getAttributes().dimAmount = 0.5f;
        dialog_input.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog_input.getWindow().setGravity(Gravity.CENTER);
        // Called before the sizes below are used so SCREEN_W and SCREEN_H are set; on a screen
        // 1080 wide the panel becomes 972 wide and each volume box 360 by 360.
        Utilities.setConstantSize(this);

        dialog_input.setContentView(R.layout.dialog_input_pump);
        dialog_input.findViewById(R.id.dialog_desc_frame).getLayoutParams().width = SCREEN_W * 9 / 10;
        dialog_input.findViewById(R.id.dialog_desc_frame).getLayoutParams().height = SCREEN_H * 8 / 10;
        dialog_input.findViewById(R.id.ed_volume_L).getLayoutParams().width = SCREEN_W/3;
        dialog_input.findViewById(R.id.ed_volume_L).getLayoutParams().height = SCREEN_W/3;
        dialog_input.findViewById(R.id.ed_volume_R).getLayoutParams().width = SCREEN_W/3;
        dialog_input.findViewById(R.id.ed_volume_R).getLayoutParams().height = SCREEN_W/3;

        dialog_input.findViewById(R.id.btn_save).getLayoutParams().height = SCREEN_W/10;
        dialog_input.findViewById(R.id.btn_save).getLayoutParams().width = SCREEN_W/4;
        dialog_input.findViewById(R.id.btn_cancel).getLayoutParams().height = SCREEN_W/10;
        dialog_input.findViewById(R.id.btn_cancel).getLayoutParams().width = SCREEN_W/4;
        // Cancelable means the back key closes the dialog without saving, just like the cancel
        // button.
        dialog_input.setCancelable(true);
        dialog_input.show();

        ScrollView scroll_view = (ScrollView)dialog_input.findViewById(R.id.scrollView_vertical);
        final RelativeLayout dialog_frame = (RelativeLayout)dialog_input.findViewById(R.id.dialog_desc_frame);
        final RelativeLayout content_end = (RelativeLayout)dialog_input.findViewById(R.id.content_end);
        TextView header = (TextView)dialog_input.findViewById(R.id.header);
        // Assigns the shared static labels; the pickers opened from this dialog update these exact
        // views through set_tv_time_start and set_tv_time_end.
        tv_time = (TextView) dialog_input.findViewById(R.id.tv_time);
        tv_time_end = (TextView) dialog_input.findViewById(R.id.tv_time_end);
        TextView tv_start = (TextView)dialog_input.findViewById(R.id.tv_start);
        TextView tv_end = (TextView)dialog_input.findViewById(R.id.tv_end);
        TextView tv_volume_L = (TextView)dialog_input.findViewById(R.id.tv_volume_L);
        TextView tv_volume_R = (TextView)dialog_input.findViewById(R.id.tv_volume_R);
        final TextView ed_volume_L = (TextView)dialog_input.findViewById(R.id.ed_volume_L);
        final TextView ed_volume_R = (TextView)dialog_input.findViewById(R.id.ed_volume_R);
        TextView tv_remark = (TextView)dialog_input.findViewById(R.id.tv_remark);
        final EditText ed_remark = (EditText)dialog_input.findViewById(R.id.ed_remark);

        // The volume captions depend on unit_vol from onResume, so a unit change in the settings
        // appears here the next time this screen resumes.
        Calendar timenow = Calendar.getInstance();
        //set volume text
        if(unit_vol.equals("ml")) {
            if (chosen_lang.equals("chi")) {
                tv_volume_L.setText("容量 (左)\n(ml)");
                tv_volume_R.setText("容量 (右)\n(ml)");
            } else {
                tv_volume_L.setText("Volume (Left)\n(ml)");
                tv_volume_R.setText("Volume (Right)\n(ml)");
            }
        }
        else{
            if (chosen_lang.equals("chi")) {
                tv_volume_L.setText("容量 (左)\n(oz)");
                tv_volume_R.setText("容量 (右)\n(oz)");
            } else {
                tv_volume_L.setText("Volume (Left)\n(oz)");
                tv_volume_R.setText("Volume (Right)\n(oz)");
            }
        }

        // New entry: start and end both take the current time, and the static hour and minute
        // fields are set before the labels so save uses the same values that are displayed.
        if (newly_created) {
            custom_time_start_hr = timenow.get(Calendar.HOUR_OF_DAY);
            custom_time_start_min = timenow.get(Calendar.MINUTE);
            custom_time_end_hr = timenow.get(Calendar.HOUR_OF_DAY);
            custom_time_end_min = timenow.get(Calendar.MINUTE);

            set_tv_time_start(custom_time_start_hr, custom_time_start_min);
            set_tv_time_end(custom_time_end_hr, custom_time_end_min);

            if (chosen_lang.equals("chi")) {
                header.setText("新記錄");
            } else {
                header.setText("New Record");
            }
        }
        else{
            // Looks up by category "Pump" and record_id given as text; the row must exist, because
            // its getters are called right away.
            rr = Select.from(Records_records.class)
                    .where(Condition.prop("category").eq("Pump"),
                            Condition.prop("record_id").eq(""+record_id)).first();
            String start_time = rr.getPump_start_time();
            String end_time = rr.getPump_end_time();
            double volume_L = rr.getPump_volume_L();
            double volume_R = rr.getPump_volume_R();
            String remark = rr.getPump_remark();

            // The start time is expected as "HH:mm"; "07:45" splits into 7 and 45. Unlike the end
            // time below, a malformed start value has no fallback here.
            custom_time_start_hr = Integer.parseInt(start_time.split(":")[0]);
            custom_time_start_min = Integer.parseInt(start_time.split(":")[1]);

            // A stored end time that is "-" or otherwise not "HH:mm" makes the split or parse
            // throw, and the end then falls back to the current time.
            try {
                custom_time_end_hr = Integer.parseInt(end_time.split(":")[0]);
                custom_time_end_min = Integer.parseInt(end_time.split(":")[1]);
            }
            catch(Exception e){
                custom_time_end_hr = timenow.get(Calendar.HOUR_OF_DAY);
                custom_time_end_min = timenow.get(Calendar.MINUTE);
            }

            set_tv_time_start(custom_time_start_hr, custom_time_start_min);
            set_tv_time_end(custom_time_end_hr, custom_time_end_min);

            // Volumes are shown with Java's double text form, so 60 appears as "60.0"; the save
            // button parses this text back.
            ed_volume_L.setText(""+volume_L);
            ed_volume_R.setText(""+volume_R);
            ed_remark.setText(""+remark);

            if (chosen_lang.equals("chi")) {
                header.setText("更新記錄");
            } else {
                header.setText("Update Record");
            }
        }

        // Save and cancel buttons are looked up after the content view is set; both belong to
        // dialog_input.
        Button btn_save = (Button) dialog_input.findViewById(R.id.btn_save);
        Button btn_cancel = (Button) dialog_input.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_input.dismiss();
            }
        });

        // Opens a fresh TimePickerFragment1 each press; its result reaches tv_time only through
        // the static setter, not through this listener.
        tv_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newdialog = new TimePickerFragment1();
                newdialog.show(Pump.this.getFragmentManager(), "timePicker");
            }
        });

        tv_time_end.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newdialog = new TimePickerFragment2();
                newdialog.show(Pump.this.getFragmentManager(), "timePicker");
            }
        });

        // Opens a numeric keypad dialog for the left volume. Every key appends to tvCalcDisplay,
        // and OK converts the typed text to a rounded double and writes it into ed_volume_L;
        // cancel leaves ed_volume_L unchanged.
        ed_volume_L.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A separate Dialog stacked over dialog_input with a darker 0.8 dim, so the entry
                // dialog stays open underneath.
                final Dialog pd = new Dialog(Pump.this, android.R.style.Theme_Translucent_NoTitleBar);
                pd.getWindow().getAttributes().dimAmount = 0.8f;
                pd.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                pd.getWindow().setGravity(Gravity.CENTER);
                Utilities.setConstantSize(Pump.this);

                pd.setContentView(R.layout.dialog_numpad);
                pd.setCancelable(true);
                pd.show();
                pd.findViewById(R.id.cal_dialog_frame).getLayoutParams().width = SCREEN_W * 65 / 100;
                // Writes the shared static BTN_CAL_W each time; with SCREEN_W 1080 every key
                // becomes 135 by 135 pixels and the display 648 wide.
                BTN_CAL_W = SCREEN_W/8;

                LinearLayout calc_frame = (LinearLayout) pd.findViewById(R.id.cal_dialog_frame);
                final ImageView btn_0 = (ImageView) pd.findViewById(R.id.tvCalcBtn0);
                final ImageView btn_1 = (ImageView) pd.findViewById(R.id.tvCalcBtn1);
                final ImageView btn_2 = (ImageView) pd.findViewById(R.id.tvCalcBtn2);
                final ImageView btn_3 = (ImageView) pd.findViewById(R.id.tvCalcBtn3);
                final ImageView btn_4 = (ImageView) pd.findViewById(R.id.tvCalcBtn4);
                final ImageView btn_5 = (ImageView) pd.findViewById(R.id.tvCalcBtn5);
                final ImageView btn_6 = (ImageView) pd.findViewById(R.id.tvCalcBtn6);
                final ImageView btn_7 = (ImageView) pd.findViewById(R.id.tvCalcBtn7);
                final ImageView btn_8 = (ImageView) pd.findViewById(R.id.tvCalcBtn8);
                final ImageView btn_9 = (ImageView) pd.findViewById(R.id.tvCalcBtn9);
                final ImageView btn_dot = (ImageView) pd.findViewById(R.id.tvCalcBtnDot);
                final ImageView btn_del = (ImageView) pd.findViewById(R.id.tvCalcBtnDel);
                final Button btn_negative = (Button) pd.findViewById(R.id.dialog_negative);
                final Button btn_positive = (Button) pd.findViewById(R.id.dialog_positive);

                pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().width = BTN_CAL_W;

                pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().width = SCREEN_W * 6 / 10;
                pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.dialog_negative).getLayoutParams().width = SCREEN_W * 3 / 10;
                pd.findViewById(R.id.dialog_negative).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.dialog_positive).getLayoutParams().width = SCREEN_W * 3 / 10;
                pd.findViewById(R.id.dialog_positive).getLayoutParams().height = BTN_CAL_W;

                // Focus is disabled so only the on-screen keys change the text, and the current
                // volume appears as a hint while the display itself starts empty.
                final EditText tvCalcDisplay = (EditText) pd.findViewById(R.id.tvCalcDisplay);
                tvCalcDisplay.setFocusable(false);
                tvCalcDisplay.setHint("" + ed_volume_L.getText().toString());

                if (chosen_lang.equals("chi")) {
                    btn_negative.setText("取消");
                    btn_positive.setText("確定");
                } else {
                    btn_negative.setText("CANCEL");
                    btn_positive.setText("OK");
                }

                // Digit keys only append; there is no length cap, so the text grows with each
                // press.
                btn_0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("0");
                    }
                });

                btn_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("1");
                    }
                });

                btn_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("2");
                    }
                });

                btn_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("3");
                    }
                });

                btn_4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("4");
                    }
                });

                btn_5.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("5");
                    }
                });

                btn_6.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("6");
                    }
                });

                btn_7.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("7");
                    }
                });

                btn_8.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("8");
                    }
                });

                btn_9.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("9");
                    }
                });

                // Decimal point insertion is delegated to Utilities.append_dot, which receives the
                // display itself.
                btn_dot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilities.append_dot(tvCalcDisplay);
                    }
                });

                // Removes one character: "12.5" becomes "12.", and trimming both before and after
                // the cut keeps spaces from being counted as characters. An empty display is left
                // alone.
                btn_del.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String display = tvCalcDisplay.getText().toString();
                        if (display.length() > 0) {
                            display = display.trim();
                            display = display.substring(0,display.length()-1 ).trim();
                            tvCalcDisplay.setText("" + display);
                        }
                    }
                });

                btn_negative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pd.dismiss();
                    }
                });

                // An empty display is treated as "0.00", so pressing OK with nothing typed writes
                // the Utilities.round result for 0.0 into the volume box.
                btn_positive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pd.dismiss();
                        //check if empty
                        if(tvCalcDisplay.getText().toString().length()==0){
                            tvCalcDisplay.setText("0.00");
                        }
                        // Typing "45.678" passes 45.678 through Utilities.round with 2 places
                        // before it becomes the box text that the save button later parses.
                        ed_volume_L.setText(""+Utilities.round(Double.parseDouble(tvCalcDisplay.getText().toString()),2));
                    }
                });

                Utilities.setFont(calc_frame, tf);
                Utilities.setFontSize(calc_frame, SIZE_Subtitle);
            }
        });

        // Same keypad flow as for the left volume, but its hint and result use ed_volume_R.
        ed_volume_R.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Dialog pd = new Dialog(Pump.this, android.R.style.Theme_Translucent_NoTitleBar);
                pd.getWindow().getAttributes().dimAmount = 0.8f;
                pd.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                pd.getWindow().setGravity(Gravity.CENTER);
                Utilities.setConstantSize(Pump.this);

                pd.setContentView(R.layout.dialog_numpad);
                pd.setCancelable(true);
                pd.show();
                pd.findViewById(R.id.cal_dialog_frame).getLayoutParams().width = SCREEN_W * 65 / 100;
                BTN_CAL_W = SCREEN_W/8;

                LinearLayout calc_frame = (LinearLayout) pd.findViewById(R.id.cal_dialog_frame);
                final ImageView btn_0 = (ImageView) pd.findViewById(R.id.tvCalcBtn0);
                final ImageView btn_1 = (ImageView) pd.findViewById(R.id.tvCalcBtn1);
                final ImageView btn_2 = (ImageView) pd.findViewById(R.id.tvCalcBtn2);
                final ImageView btn_3 = (ImageView) pd.findViewById(R.id.tvCalcBtn3);
                final ImageView btn_4 = (ImageView) pd.findViewById(R.id.tvCalcBtn4);
                final ImageView btn_5 = (ImageView) pd.findViewById(R.id.tvCalcBtn5);
                final ImageView btn_6 = (ImageView) pd.findViewById(R.id.tvCalcBtn6);
                final ImageView btn_7 = (ImageView) pd.findViewById(R.id.tvCalcBtn7);
                final ImageView btn_8 = (ImageView) pd.findViewById(R.id.tvCalcBtn8);
                final ImageView btn_9 = (ImageView) pd.findViewById(R.id.tvCalcBtn9);
                final ImageView btn_dot = (ImageView) pd.findViewById(R.id.tvCalcBtnDot);
                final ImageView btn_del = (ImageView) pd.findViewById(R.id.tvCalcBtnDel);
                final Button btn_negative = (Button) pd.findViewById(R.id.dialog_negative);
                final Button btn_positive = (Button) pd.findViewById(R.id.dialog_positive);

                pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().width = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().width = BTN_CAL_W;

                pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().width = SCREEN_W * 6 / 10;
                pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.dialog_negative).getLayoutParams().width = SCREEN_W * 3 / 10;
                pd.findViewById(R.id.dialog_negative).getLayoutParams().height = BTN_CAL_W;
                pd.findViewById(R.id.dialog_positive).getLayoutParams().width = SCREEN_W * 3 / 10;
                pd.findViewById(R.id.dialog_positive).getLayoutParams().height = BTN_CAL_W;

                final EditText tvCalcDisplay = (EditText) pd.findViewById(R.id.tvCalcDisplay);
                tvCalcDisplay.setFocusable(false);
                tvCalcDisplay.setHint("" + ed_volume_R.getText().toString());

                if (chosen_lang.equals("chi")) {
                    btn_negative.setText("取消");
                    btn_positive.setText("確定");
                } else {
                    btn_negative.setText("CANCEL");
                    btn_positive.setText("OK");
                }

                btn_0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("0");
                    }
                });

                btn_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("1");
                    }
                });

                btn_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("2");
                    }
                });

                btn_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("3");
                    }
                });

                btn_4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("4");
                    }
                });

                btn_5.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("5");
                    }
                });

                btn_6.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("6");
                    }
                });

                btn_7.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("7");
                    }
                });

                btn_8.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("8");
                    }
                });

                btn_9.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvCalcDisplay.append("9");
                    }
                });

                btn_dot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utilities.append_dot(tvCalcDisplay);
                    }
                });

                btn_del.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String display = tvCalcDisplay.getText().toString();
                        if (display.length() > 0) {
                            display = display.trim();
                            display = display.substring(0,display.length()-1 ).trim();
                            tvCalcDisplay.setText("" + display);
                        }
                    }
                });

                btn_negative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pd.dismiss();
                    }
                });

                btn_positive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pd.dismiss();
                        //check if empty
                        if(tvCalcDisplay.getText().toString().length()==0){
                            tvCalcDisplay.setText("0.00");
                        }
                        ed_volume_R.setText(""+Utilities.round(Double.parseDouble(tvCalcDisplay.getText().toString()),2));
                    }
                });

                Utilities.setFont(calc_frame, tf);
                Utilities.setFontSize(calc_frame, SIZE_Subtitle);
            }
        });

        // Font and base size are applied to the whole panel first; the setTextSize calls that
        // follow then override chosen labels, so this order matters.
        Utilities.setFont(dialog_frame, tf);
        Utilities.setFontSize(dialog_frame, SIZE_Subtitle);

        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_SuperBig);
        tv_time_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_SuperBig);
        ed_volume_L.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_SuperBig);
        ed_volume_R.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_SuperBig);

        tv_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);
        tv_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);
        tv_volume_L.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);
        tv_volume_R.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);

        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Title);
        // Resets the inner scroll so a reopened dialog starts at the top.
        scroll_view.scrollTo(0,0);

        if (chosen_lang.equals("chi")) {
            tv_start.setText("開始時間\n(按一下更新)");
            tv_end.setText("結束時間\n(按一下更新)");
            btn_cancel.setText("取消");
            btn_save.setText("儲存");
            tv_remark.setText("備註");
            ed_remark.setHint("在此可輸入備註");
        } else {
            tv_start.setText("Start time\n(press to update)");
            tv_end.setText("End time\n(press to update)");
            btn_cancel.setText("Cancel");
            btn_save.setText("Save");
            tv_remark.setText("Remark");
            ed_remark.setHint("Remark here");
        }

        // Closes the dialog, fills an empty remark with "-", then saves. Both paths build times as
        // zero-padded "HH:mm" through append00, for example 9 and 5 become "09:05".
        btn_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_input.dismiss();
                // A remark is never stored empty; "-" stands in for no remark, the same marker
                // save_records uses for unused slots.
                if(ed_remark.getText().toString().length()==0)
                    ed_remark.setText("-");

                // New entries pass 0.0 as measure value and "-" as detail; for category "Pump"
                // save_records drops the detail argument.
                if(newly_created==true) {
                    save_records(S_process_date,
                            Utilities.round(Double.parseDouble(ed_volume_L.getText().toString()), 2),
                            Utilities.round(Double.parseDouble(ed_volume_R.getText().toString()), 2),
                            0.0,
                            append00(custom_time_start_hr) + ":" + append00(custom_time_start_min),
                            append00(custom_time_end_hr) + ":" + append00(custom_time_end_min),
                            "-", ""+ed_remark.getText().toString(),
                            "Pump");
                }
                else{
                    // Editing stores the currently shown day into the row, together with the
                    // volumes and times taken from the dialog at the moment of saving.
                    rr.setDate(S_process_date);
                    rr.setPump_volume_L(Utilities.round(Double.parseDouble(ed_volume_L.getText().toString()),2));
                    rr.setPump_volume_R(Utilities.round(Double.parseDouble(ed_volume_R.getText().toString()),2));
                    rr.setPump_start_time(append00(custom_time_start_hr) + ":" + append00(custom_time_start_min));
                    rr.setPump_end_time(append00(custom_time_end_hr) + ":" + append00(custom_time_end_min));
                    rr.setPump_remark(""+ed_remark.getText().toString());
                    rr.save();
                }

                // Rebuilds the list; on the new-entry path save_records has already rebuilt it
                // once.
                generate_item_list();
            }
        });
    }

    /**
     * Creates and stores a Records_records row for one of five categories. Its constructor takes
     * 24 positional arguments; in each branch only the slots for that category receive the passed
     * values and the rest get 0.0 or "-". category must be exactly "Feed", "Pump", "Toilet",
     * "Sleep" or "Measures", since the row object is built only inside those branches. The id
     * comes from obtain_local_max_record_Id, the last argument is an integer day key, and the list
     * is rebuilt afterwards.
     */
    public void save_records(String date_passed, double pump_volume_L, double pump_volume_R,
                             double measure_value, String start_time, String end_time,
                             String detail, String remark, String category){
        //format date to integer
        String date_key = "";
        // Expects "dd-MM-yyyy": the pieces come back as day, month, year and are joined year
        // first, so a later day yields a larger integer while each piece keeps its two- or
        // four-digit width.
        String[] date_sep = date_passed.split("-");
        date_key = date_sep[2]+date_sep[1]+date_sep[0];

        // Stays null unless one of the category checks below matches.
        Records_records to_save = null;

        // Feed rows place the first volume, both times, detail and remark in the sixth to tenth
        // slots, leaving the pump slots empty.
        if(category.equals("Feed"))
             to_save = new Records_records(
                     obtain_local_max_record_Id(), date_passed,
                    0.0, 0.0, "-",
                    pump_volume_L, start_time, end_time, detail, remark,
                    0.0, 0.0, "-", "-", "-",
                    "-", "-", "-", "-", "-", "-",
                    category, 0.0, Integer.parseInt(date_key));
        // Pump rows put left and right volume, start time, end time and remark in the eleventh to
        // fifteenth slots.
        if(category.equals("Pump"))
            to_save = new Records_records(
                    obtain_local_max_record_Id(), date_passed,
                    0.0, 0.0, "-",
                    0.0, "-", "-", "-", "-",
                    pump_volume_L, pump_volume_R, start_time, end_time, remark,
                    "-", "-", "-", "-", "-",
                    "-", category, 0.0, Integer.parseInt(date_key));
        if(category.equals("Toilet"))
            to_save = new Records_records(
                    obtain_local_max_record_Id(), date_passed,
                    0.0, 0.0, "-",
                    0.0, "-", "-", "-", "-",
                    0.0, 0.0, "-", "-", "-",
                    start_time, end_time, remark, "-", "-", "-",
                    category, 0.0, Integer.parseInt(date_key));
        if(category.equals("Sleep"))
            to_save = new Records_records(
                    obtain_local_max_record_Id(), date_passed,
                    0.0, 0.0, "-",
                    0.0, "-", "-", "-", "-",
                    0.0, 0.0, "-", "-", "-",
                    "-", "-", "-", start_time, end_time, remark,
                    category, 0.0, Integer.parseInt(date_key));
        // Measures rows reuse the first two volume arguments and the remark in the third to fifth
        // slots, and measure_value lands just before the day key.
        if(category.equals("Measures"))
            to_save = new Records_records(
                    obtain_local_max_record_Id(), date_passed,
                    pump_volume_L, pump_volume_R, remark,
                    0.0, "-", "-", "-", "-",
                    0.0, 0.0, "-", "-", "-",
                    "-", "-", "-", "-", "-", "-",
                    category, measure_value, Integer.parseInt(date_key));

        // Persists through the ORM save on the row, then redraws so a new entry shows at once.
        to_save.save();
        generate_item_list();
    }

    /**
     * Returns one more than the highest record_id of any category, so ids rise across all
     * categories together: if the largest stored id is 41 the new row gets 42.
     */
    public int obtain_local_max_record_Id(){
        int local_max_Id=1;
        try{
            // No category filter is applied, which keeps ids from colliding between categories
            // that share this table.
            Records_records n = Select.from(Records_records.class).orderBy("record_id DESC").first();
            local_max_Id = n.getrecordId() + 1;
        }
        catch(Exception e){
        }
        return local_max_Id;
    }

    /**
     * Start-time picker; being static it cannot reach the activity instance, so it writes through
     * the static set_tv_time_start.
     */
    public static class TimePickerFragment1 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        /**
         * Fires only when the user confirms; dismissing the picker keeps the previous start time.
         */
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Show the chosen time as the start time
            set_tv_time_start(hourOfDay, minute);
        }
    }

    /**
     * End-time picker, twin of TimePickerFragment1, updating tv_time_end and the end fields.
     */
    public static class TimePickerFragment2 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Show the chosen time as the end time
            set_tv_time_end(hourOfDay, minute);
        }
    }

    /**
     * Static so the static pickers can reach them; they point at the labels of whichever input
     * dialog was built last.
     */
    static TextView tv_time, tv_time_end;

    /**
     * Shared start and end values read by the save button; both pickers and show_input_dialog
     * write them.
     */
    static int custom_time_start_hr,
            custom_time_end_hr;
    static int custom_time_start_min,
            custom_time_end_min;

    /**
     * Stores the start hour and minute, then shows them padded to two digits; 7 and 3 display as
     * "07:03", 14 and 30 as "14:30".
     */
    public static void set_tv_time_start(int hr, int min){
        custom_time_start_hr = hr;
        custom_time_start_min = min;
        String display_hr = "";
        // Values below 10 gain a leading zero so the label keeps "HH:mm" width.
        if(custom_time_start_hr<10)
            display_hr = "0"+custom_time_start_hr;
        else
            display_hr = ""+custom_time_start_hr;
        String display_min = "";
        if(custom_time_start_min<10)
            display_min = "0"+custom_time_start_min;
        else
            display_min = ""+custom_time_start_min;
        tv_time.setText(""+display_hr+":"+display_min);
    }

    /**
     * Two-digit padding used when building stored times: 5 gives "05", 12 gives "12", and 100
     * passes through as "100".
     */
    public String append00(int num){
        String ret = "";
        if(num<10)
            ret = "0"+num;
        else
            ret = ""+num;
        return ret;
    }

    /**
     * End-time counterpart of set_tv_time_start, with the same padding rule.
     */
    public static void set_tv_time_end(int hr, int min){
        custom_time_end_hr = hr;
        custom_time_end_min = min;
        String display_hr = "";
        if(custom_time_end_hr<10)
            display_hr = "0"+custom_time_end_hr;
        else
            display_hr = ""+custom_time_end_hr;
        String display_min = "";
        if(custom_time_end_min<10)
            display_min = "0"+custom_time_end_min;
        else
            display_min = ""+custom_time_end_min;
        tv_time_end.setText(""+display_hr+":"+display_min);
    }

    /**
     * Rebuilds the whole day view from the database. It queries Pump rows for S_process_date,
     * inflates one card per row with an extra view before cards 2, 6, 10 and so on, appends a
     * blank spacer, then sets the count and subtotals. It also rebuilds txt_to_share line by line,
     * so the share button sends exactly what this pass produced.
     */
    public void generate_item_list(){
        //remove all views
        ll_content.removeAllViews();
        ll_content.invalidate();
        // Clearing first means repeated calls never duplicate cards; scrolling to the top makes a
        // new day start at its first entry.
        sv_content.scrollTo(0,0);

        //to initialize sharing string
        if(chosen_lang.equals("chi"))
            txt_to_share = "泵奶:\n" + S_process_date+"\n";
        else
            txt_to_share = "Pump:\n" + S_process_date+"\n";

        //select records
        tv_title.setText(""+S_process_date);
        // Filters on the "datee" column with the exact day text, so rows are matched only if their
        // stored date has the same "dd-MM-yyyy" form.
        record_list = Select.from(Records_records.class)
                .where(Condition.prop("category").eq("Pump"),
                        Condition.prop("datee").eq(""+S_process_date))
                .orderBy("record_id ASC").list();

        // With no rows the summary shows zero count and nil subtotals, and no spacer or cards are
        // added.
        if(record_list.size()==0){
            if (chosen_lang.equals("chi")) {
                tv_no_record.setText("沒有記錄");
                tv_count.setText("0 次");
                tv_subtotal_L.setText("左: 無");
                tv_subtotal_R.setText("右: 無");
                tv_total.setText("共: ");
                ed_total.setText("無");
                txt_to_share += "沒有記錄";
            } else {
                tv_no_record.setText("No records");
                tv_count.setText("0 times");
                tv_subtotal_L.setText("Left: Nil");
                tv_subtotal_R.setText("Right: Nil");
                tv_total.setText("Total: ");
                ed_total.setText("Nil");
                txt_to_share += "No records";
            }
        }
        else{
            tv_no_record.setText("");
            double total_L = 0.0;
            double total_R = 0.0;
            // Counts network warnings so at most one toast appears per rebuild, however many
            // insert points are reached.
            int networkError = 0;
            for(int i=0; i<record_list.size(); i++){
                // Indices 1, 5, 9, and so on get the extra view before their card, so six records
                // give two insertions, before the 2nd and the 6th card.
                if(i%4==1){
                    if(Utilities.isNetworkAvailable(this)){
                        Feed.inflate_ad(this, ll_content);
                    }
                    else{
                        if(networkError==0){
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Pump.this, "沒有網絡連線", "gone", "short");
                            } else {
                                Utilities.custom_toast(Pump.this, "Please enable internet connection", "gone", "short");
                            }
                            networkError++;
                        }
                    }
                }

                // Side margins are 2% of the width; on a 1080-pixel screen that is 21 pixels, with
                // the card itself 1036 wide.
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                lp.setMargins(SCREEN_W * 2 / 100, 5, SCREEN_W * 2 / 100, 2);
                final View inflated_view = getLayoutInflater().inflate(R.layout.inflated_view_pump, null, false);
                RelativeLayout inflate_view = (RelativeLayout) inflated_view.findViewById(R.id.inflate_view);
                TextView ref_view = (TextView) inflated_view.findViewById(R.id.tv_ref);
                TextView tv_start = (TextView) inflated_view.findViewById(R.id.tv_start);
                TextView tv_end = (TextView) inflated_view.findViewById(R.id.tv_end);
                TextView tv_date = (TextView) inflated_view.findViewById(R.id.tv_date);
                TextView tv_date2 = (TextView) inflated_view.findViewById(R.id.tv_date2);
                TextView ed_volume_L = (TextView) inflated_view.findViewById(R.id.ed_volume_L);
                TextView ed_volume_R = (TextView) inflated_view.findViewById(R.id.ed_volume_R);
                TextView tv_remark = (TextView) inflated_view.findViewById(R.id.tv_remark);
                TextView tv_unit_L = (TextView) inflated_view.findViewById(R.id.tv_unit_L);
                TextView tv_unit_R = (TextView) inflated_view.findViewById(R.id.tv_unit_R);
                TextView tv_text3 = (TextView) inflated_view.findViewById(R.id.x3);
                TextView tv_text4 = (TextView) inflated_view.findViewById(R.id.x4);

                ImageButton btn_amend = (ImageButton) inflated_view.findViewById(R.id.btn_amend);
                ImageButton btn_delete = (ImageButton) inflated_view.findViewById(R.id.btn_delete);

                inflated_view.findViewById(R.id.inflate_view).getLayoutParams().width = SCREEN_W * 96 / 100;
                inflated_view.findViewById(R.id.btn_amend).getLayoutParams().height = SCREEN_W * 8 / 100;
                inflated_view.findViewById(R.id.btn_amend).getLayoutParams().width = SCREEN_W * 8 / 100;
                inflated_view.findViewById(R.id.btn_delete).getLayoutParams().height = SCREEN_W * 8 / 100;
                inflated_view.findViewById(R.id.btn_delete).getLayoutParams().width = SCREEN_W * 8 / 100;
                inflated_view.findViewById(R.id.tv_start).getLayoutParams().width = SCREEN_W * 22 / 100;
                inflated_view.findViewById(R.id.tv_end).getLayoutParams().width = SCREEN_W * 22 / 100;
                inflated_view.findViewById(R.id.tv_date).getLayoutParams().width = SCREEN_W * 22 / 100;
                inflated_view.findViewById(R.id.tv_date2).getLayoutParams().width = SCREEN_W * 22 / 100;
                inflated_view.findViewById(R.id.ed_volume_L).getLayoutParams().width = SCREEN_W * 22 / 100;
                inflated_view.findViewById(R.id.ed_volume_R).getLayoutParams().width = SCREEN_W * 22 / 100;
                inflated_view.findViewById(R.id.tv_remark).getLayoutParams().width = SCREEN_W;
                inflated_view.findViewById(R.id.tv_unit_L).getLayoutParams().width = SCREEN_W * 22 / 100;
                inflated_view.findViewById(R.id.tv_unit_R).getLayoutParams().width = SCREEN_W * 22 / 100;

                if (chosen_lang.equals("chi")) {
                    tv_date.setText("開始");
                    tv_date2.setText("結束");
                    tv_text3.setText("共: ");
                } else {
                    tv_date.setText("Start");
                    tv_date2.setText("End");
                    tv_text3.setText("Total: ");
                }

                if(unit_vol.equals("ml")) {
                    if (chosen_lang.equals("chi")) {
                        tv_unit_L.setText("左 (ml)");
                        tv_unit_R.setText("右 (ml)");
                    } else {
                        tv_unit_L.setText("Left (ml)");
                        tv_unit_R.setText("Right (ml)");
                    }
                }
                else{
                    if (chosen_lang.equals("chi")) {
                        tv_unit_L.setText("左 (oz)");
                        tv_unit_R.setText("右 (oz)");
                    } else {
                        tv_unit_L.setText("Left (oz)");
                        tv_unit_R.setText("Right (oz)");
                    }
                }

                // The record id is written into a tiny black label on each card, set to 5-unit
                // text further down.
                ref_view.setText("" + record_list.get(i).getrecordId());
                ref_view.setTextColor(Color.BLACK);
                String start_t = record_list.get(i).getPump_start_time();
                String end_t = record_list.get(i).getPump_end_time();
                final double v_L = record_list.get(i).getPump_volume_L();
                final double v_R = record_list.get(i).getPump_volume_R();
                // This rounded total feeds only the share line; 60.0 plus 45.5 gives "Total:
                // 105.5" with the unit appended.
                double v_total = Utilities.round(v_L + v_R, 2);
                final String r = record_list.get(i).getPump_remark();

                tv_start.setText("" + start_t);
                tv_end.setText("" + end_t);
                ed_volume_L.setText("" + v_L);
                ed_volume_R.setText("" + v_R);
                tv_remark.setText("" + r);

                // Each share line reads like "1. 08:30 Left: 60.0ml, Right: 45.5ml, Total:
                // 105.5ml." with the number taken from the position in the ordered list, not from
                // the record id.
                if (chosen_lang.equals("chi")) {
                    if (unit_vol.equals("ml"))
                        txt_to_share = txt_to_share +
                                (i + 1) + ". " + start_t + " 左: " + v_L + "ml, 右: " + v_R + "ml, 共: " + v_total + "ml.\n";
                    else
                        txt_to_share = txt_to_share +
                                (i + 1) + ". " + start_t + " 左: " + v_L + "oz, 右: " + v_R + "oz, 共: " + v_total + "oz.\n";
                } else {
                    if (unit_vol.equals("ml"))
                        txt_to_share = txt_to_share +
                                (i + 1) + ". " + start_t + " Left: " + v_L + "ml, Right: " + v_R + "ml, Total: " + v_total + "ml.\n";
                    else
                        txt_to_share = txt_to_share +
                                (i + 1) + ". " + start_t + " Left: " + v_L + "oz, Right: " + v_R + "oz, Total: " + v_total + "oz.\n";
                }

                // The per-card total is computed again from the row and rounded to 2 places for
                // the card label.
                double item_total = record_list.get(i).getPump_volume_L()+record_list.get(i).getPump_volume_R();
                if(unit_vol.equals("ml"))
                    tv_text4.setText(Utilities.round(item_total,2) + "ml");
                else
                    tv_text4.setText(Utilities.round(item_total,2) + "oz");

                // The record id is stored as text on both buttons so their shared listener code
                // can tell which row was pressed.
                btn_amend.setTag("" + record_list.get(i).getrecordId());
                btn_delete.setTag("" + record_list.get(i).getrecordId());

                // Day totals add the raw stored volumes and round only when shown, so small
                // rounding differences do not pile up from card to card.
                total_L = total_L + record_list.get(i).getPump_volume_L();
                total_R = total_R + record_list.get(i).getPump_volume_R();

                // Opens the edit dialog for the id held in the tag.
                btn_amend.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //record id is stored in the tag
                        final String v_tag = v.getTag().toString();
                        show_input_dialog(false, v_tag);
                    }
                });

                // Shows a confirmation dialog that cannot be cancelled with the back key, so only
                // the two buttons close it.
                btn_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog_delete;
                        dialog_delete = new Dialog(Pump.this, android.R.style.Theme_Translucent_NoTitleBar);
                        dialog_delete.getWindow().getAttributes().dimAmount = 0.5f;
                        dialog_delete.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        dialog_delete.getWindow().setGravity(Gravity.CENTER);
                        Utilities.setConstantSize(Pump.this);

                        dialog_delete.setContentView(R.layout.dialog_records_delete);
                        dialog_delete.findViewById(R.id.dialog_desc_frame).getLayoutParams().width = SCREEN_W*9/10;
                        dialog_delete.findViewById(R.id.dialog_desc_frame).getLayoutParams().height = SCREEN_H*7/10;
                        dialog_delete.setCancelable(false);
                        dialog_delete.show();

                        final RelativeLayout dialog_frame = (RelativeLayout)dialog_delete.findViewById(R.id.dialog_desc_frame);
                        final Button btn_confirm = (Button) dialog_delete.findViewById(R.id.btn_delete);
                        final Button btn_cancel_dialog = (Button) dialog_delete.findViewById(R.id.btn_cancel);
                        final TextView header = (TextView)dialog_delete.findViewById(R.id.header);
                        // Read once when the dialog opens and captured by the confirm listener.
                        final String record_id = v.getTag().toString();

                        btn_confirm.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses before deleting so the rebuilt list shows without the
                                // dialog over it.
                                dialog_delete.dismiss();

                                //hide keyboard
                                dialog_delete.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                //remove from database
                                Records_records to_be_deleted = Select.from(Records_records.class)
                                                                        .where(Condition.prop("record_id").eq(Integer.parseInt(record_id))).first();
                                // The lookup filters on record_id only; since ids are unique
                                // across categories, only this Pump row matches. The row must
                                // still exist or the delete call fails.
                                to_be_deleted.delete();
                                generate_item_list();

                                if (chosen_lang.equals("chi"))
                                    Utilities.custom_toast(Pump.this, "記錄已刪除", "gone", "short");
                                else
                                    Utilities.custom_toast(Pump.this, "Record deleted", "gone", "short");
                            }
                        });

                        btn_cancel_dialog.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog_delete.dismiss();
                                dialog_delete.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        });

                        Utilities.setFont(dialog_frame, tf);
                        Utilities.setFontSize(dialog_frame, SIZE_Subtitle);
                        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Title);
                        dialog_delete.findViewById(R.id.btn_cancel).getLayoutParams().width = SCREEN_W/4;
                        dialog_delete.findViewById(R.id.btn_delete).getLayoutParams().width = SCREEN_W/4;

                        if (chosen_lang.equals("chi")) {
                            header.setText("確定刪除?");
                            btn_cancel_dialog.setText("取消");
                            btn_confirm.setText("刪除");
                        } else {
                            header.setText("Confirm delete?");
                            btn_cancel_dialog.setText("Cancel");
                            btn_confirm.setText("Delete");
                        }
                    }
                });

                tv_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Title);
                tv_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Title);
                ed_volume_L.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Content);
                ed_volume_R.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Content);
                tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);
                tv_date2.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);
                tv_unit_L.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);
                tv_unit_R.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);
                tv_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);
                tv_text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);
                tv_text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Subcontent);

                ref_view.setTextSize(5f);
                ll_content.addView(inflated_view, lp);
                Utilities.setFont(inflate_view, tf);
            }

            //add blank
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.setMargins(SCREEN_W*2/100, 5, SCREEN_W*2/100, 2);

            // The blank view, 1/6 of the screen width tall, goes after the last card so that card
            // is not left at the bottom edge.
            View inflated_view = getLayoutInflater().inflate(R.layout.inflated_view_blank, null, false);
            View inflate_view = inflated_view.findViewById(R.id.inflate_view);
            inflate_view.getLayoutParams().width = SCREEN_W*96/100;
            inflate_view.getLayoutParams().height = SCREEN_W/6;
            ll_content.addView(inflated_view,lp);

            if (chosen_lang.equals("chi")) {
                tv_count.setText(record_list.size()+" 次");
            } else {
                tv_count.setText(record_list.size()+" times");
            }

            // Left and right totals stay unrounded until here; 120.333 and 80.5 show as 120.33 and
            // 80.5, and their sum is rounded on its own.
            double total = Utilities.round(total_L + total_R,2);
            if(unit_vol.equals("ml")){
                if (chosen_lang.equals("chi")) {
                    tv_subtotal_L.setText("左: " + Utilities.round(total_L, 2)+"ml");
                    tv_subtotal_R.setText("右: " + Utilities.round(total_R, 2)+"ml");
                    tv_total.setText("共: ");
                } else {
                    tv_subtotal_L.setText("Left: " + Utilities.round(total_L, 2)+"ml");
                    tv_subtotal_R.setText("Right: " + Utilities.round(total_R, 2)+"ml");
                    tv_total.setText("Total: ");
                }
                ed_total.setText(total+"ml");
            }
            else{
                if (chosen_lang.equals("chi")) {
                    tv_subtotal_L.setText("左: " + Utilities.round(total_L, 2)+"oz");
                    tv_subtotal_R.setText("右: " + Utilities.round(total_R, 2)+"oz");
                    tv_total.setText("共: ");
                } else {
                    tv_subtotal_L.setText("Left: " + Utilities.round(total_L, 2)+"oz");
                    tv_subtotal_R.setText("Right: " + Utilities.round(total_R, 2)+"oz");
                    tv_total.setText("Total: ");
                }
                ed_total.setText(total+"oz");
            }
        }
    }

    /**
     * Runs on every return to this screen: reloads sizes, font, language, day and unit, then
     * rebuilds the tabs and the list, so changes made in other screens show up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utilities.setConstantSize(this);
        //set typeface
        tf = Typeface.createFromAsset(getAssets(),"font.ttf");
        // Re-read so a language change in the settings takes effect without recreating the
        // activity.
        settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        chosen_lang = settings.getString("chosen_lang", "eng");

        //obtain date
        Calendar c = Calendar.getInstance();
        // Today's date in the same "dd-MM-yyyy" form is the default when no day was saved, so a
        // first visit shows today.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c.getTime());
        S_process_date = settings.getString("saved_date_to_process", ""+formattedDate);
        tv_title.setText(""+S_process_date);

        //set word size
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Title);
        tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Title);
        tv_subtotal_L.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Content);
        tv_subtotal_R.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Content);
        tv_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Content);
        ed_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Content);
        tv_no_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_Title);

        //set button size
        findViewById(R.id.btn_add).getLayoutParams().height = SCREEN_W/8;
        findViewById(R.id.btn_add).getLayoutParams().width = SCREEN_W/8;
        findViewById(R.id.btn_share).getLayoutParams().height = SCREEN_W/8;
        findViewById(R.id.btn_share).getLayoutParams().width = SCREEN_W/8;
        findViewById(R.id.btn_back).getLayoutParams().height = SCREEN_W/12;
        findViewById(R.id.btn_back).getLayoutParams().width = SCREEN_W/12;
        findViewById(R.id.btn_left).getLayoutParams().height = SCREEN_W/15;
        findViewById(R.id.btn_left).getLayoutParams().width = SCREEN_W/15;
        findViewById(R.id.btn_right).getLayoutParams().height = SCREEN_W/15;
        findViewById(R.id.btn_right).getLayoutParams().width = SCREEN_W/15;

        //read volume unit
        unit_vol = settings.getString("chosen_volume", "ml");

        //font setting
        Utilities.setFont(frame, tf);
        tv_title.setTypeface(tf);

        //update ui
        refresh_menu_bar();
        // Runs after unit_vol, tf and chosen_lang are set above, since the card labels, units and
        // fonts all depend on them.
        generate_item_list();

        // Marks the input tab as current: it alone is disabled and uses the "_p" images, while the
        // other four stay active.
        btn_front.setEnabled(true);
        btn_input.setEnabled(false);
        btn_stat.setEnabled(true);
        btn_diary.setEnabled(true);
        btn_setting.setEnabled(true);
        btn_front.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_input.setBackgroundResource(R.drawable.tab_bgd_down_p);
        btn_stat.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_diary.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_setting.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_front.setImageResource(R.drawable.img_calendar);
        btn_input.setImageResource(R.drawable.img_input_p);
        btn_stat.setImageResource(R.drawable.img_stat);
        btn_diary.setImageResource(R.drawable.img_diary);
        btn_setting.setImageResource(R.drawable.img_setting);

        // The header takes 8% of the screen height; each bottom tab is 1/16 of the height and 1/5
        // of the width, so five tabs fill a row.
        findViewById(R.id.ll_header).getLayoutParams().height = SCREEN_H*8/100;
        findViewById(R.id.btn_front).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_front).getLayoutParams().width = SCREEN_W/5;
        findViewById(R.id.btn_input).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_input).getLayoutParams().width = SCREEN_W/5;
        findViewById(R.id.btn_stat).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_stat).getLayoutParams().width = SCREEN_W/5;
        findViewById(R.id.btn_diary).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_diary).getLayoutParams().width = SCREEN_W/5;
        findViewById(R.id.btn_setting).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_setting).getLayoutParams().width = SCREEN_W/5;

        // Called on every resume with this activity.
        Utilities.showInterAdRegularly(this);
    }

    /**
     * Runs the default back handling, then opens First2 with no animation and finishes, the same
     * path as the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Pump.this, First2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, 0);
        overridePendingTransition(0, 0);
        Pump.this.finish();
    }

    /**
     * Marks Pump as the current entry type in the top menu: its button is disabled and uses the
     * "_p" images while the six other types stay enabled.
     */
    public void refresh_menu_bar(){
        btn_feed.setEnabled(true);
        btn_pump.setEnabled(false);
        btn_toilet.setEnabled(true);
        btn_sleep.setEnabled(true);
        btn_measures.setEnabled(true);
        btn_diary_input.setEnabled(true);
        btn_photo.setEnabled(true);
        btn_feed.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_pump.setBackgroundResource(R.drawable.tab_bgd_up_p);
        btn_toilet.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_sleep.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_measures.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_diary_input.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_photo.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_feed.setImageResource(R.drawable.img_bottle);
        btn_pump.setImageResource(R.drawable.img_pump_p);
        btn_toilet.setImageResource(R.drawable.img_toilet);
        btn_sleep.setImageResource(R.drawable.img_sleep);
        btn_measures.setImageResource(R.drawable.img_measures);
        btn_diary_input.setImageResource(R.drawable.img_diary_input);
        btn_photo.setImageResource(R.drawable.img_album);

        // Seven buttons each 1/7 of the width fill one row; on a 1080-pixel screen each is 154
        // wide after integer division.
        findViewById(R.id.btn_feed).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_feed).getLayoutParams().width = SCREEN_W/7;
        findViewById(R.id.btn_pump).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_pump).getLayoutParams().width = SCREEN_W/7;
        findViewById(R.id.btn_toilet).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_toilet).getLayoutParams().width = SCREEN_W/7;
        findViewById(R.id.btn_sleep).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_sleep).getLayoutParams().width = SCREEN_W/7;
        findViewById(R.id.btn_measures).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_measures).getLayoutParams().width = SCREEN_W/7;
        findViewById(R.id.btn_diary_input).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_diary_input).getLayoutParams().width = SCREEN_W/7;
        findViewById(R.id.btn_photo).getLayoutParams().height = SCREEN_H/16;
        findViewById(R.id.btn_photo).getLayoutParams().width = SCREEN_W/7;
    }
}
