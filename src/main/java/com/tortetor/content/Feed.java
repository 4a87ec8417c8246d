/*
 * Shows and edits one day's milk-feeding records, stored through the ORM entity Records_records.
 * The screen has a day switcher, breast and formula subtotals, a share text and tab buttons to
 * other screens. onResume reads the language, volume unit and day to show from the "MyApp"
 * preferences, then generate_item_list queries that day's rows with category "Feed" and rebuilds
 * the list, count, subtotals and txt_to_share. The add and amend buttons open show_input_dialog;
 * its numeric pad and static time-picker fragments write into shared static fields, and its save
 * step stores the record and redraws the list. Every tab handler starts another activity without
 * animation and finishes this one.
 */
package com.tortetor.content;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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

/**
 * Each navigation handler starts its target and then calls finish(), so this activity does not
 * stay on the back stack beneath the next screen.
 */
public class Feed extends FragmentActivity {


    /**
     * Loaded from assets in onResume and null until then; the list rows and both dialogs pass it
     * to Utilities.setFont.
     */
    Typeface tf;
    RelativeLayout frame;

    ImageButton btn_front, btn_input, btn_stat, btn_diary, btn_setting;
    ImageButton btn_back, btn_left, btn_right, img_formula3;
    ImageButton btn_measures,btn_sleep,btn_pump,btn_feed,btn_toilet,btn_diary_input,btn_photo, btn_add, btn_share;

    TextView tv_title, tv_no_record, tv_count, tv_subtotal, tv_subtotal_breast, tv_subtotal_formula;
    LinearLayout ll_content;
    RelativeLayout ll_header;
    ScrollView sv_content;
    /**
     * The day being shown, as "dd-MM-yyyy". onResume fills it from preferences and the arrow
     * buttons shift it. It is the query key in generate_item_list and the date given to new or
     * amended records.
     */
    String S_process_date= "";

    /**
     * Static so the static TimePickerFragment classes can reach them. show_input_dialog reassigns
     * both to the views of the dialog it has just built, so a picker writes into the most recently
     * opened input dialog.
     */
    static TextView tv_time = null;
    static TextView tv_time_end = null;
    /**
     * Hour and minute of the record being edited. show_input_dialog and the pickers set them,
     * through set_tv_time_start and set_tv_time_end. The save handler reads them to build the
     * stored "HH:mm" strings.
     */
    static int custom_time_start_hr, custom_time_start_min;
    static int custom_time_end_hr, custom_time_end_min;

    SharedPreferences settings;
    String chosen_lang;
    List<Records_records> record_list;
    /**
     * The record being amended. show_input_dialog loads it when new_record is false, and that
     * dialog's save handler writes it back. Opening another dialog in between replaces it.
     */
    Records_records rr = null;
    /**
     * Plain-text summary of the shown day. generate_item_list rebuilds it on every call, and the
     * share button hands it to Utilities.shareIt.
     */
    String txt_to_share = "";
    Dialog dialog_input;
    /**
     * Volume unit read in onResume from "chosen_volume", default "ml". Any value other than "ml"
     * is labelled as oz everywhere on this screen.
     */
    String unit_vol = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feed);

        // Language is read here so it is set even before onResume runs; onResume reads it again to
        // pick up changes.
        settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        chosen_lang = settings.getString("chosen_lang", "eng");
        Constants.from_where = "Feed";
        frame         = (RelativeLayout)findViewById(R.id.frame);
        btn_front     = (ImageButton)findViewById(R.id.btn_front);
        btn_input     = (ImageButton)findViewById(R.id.btn_input);
        btn_stat      = (ImageButton)findViewById(R.id.btn_stat);
        btn_diary     = (ImageButton)findViewById(R.id.btn_diary);
        btn_setting   = (ImageButton)findViewById(R.id.btn_setting);

        btn_back      = (ImageButton)findViewById(R.id.btn_back);
        btn_left       = (ImageButton)findViewById(R.id.btn_left);
        btn_right      = (ImageButton)findViewById(R.id.btn_right);

        btn_measures = (ImageButton)findViewById(R.id.btn_measures);
        btn_sleep = (ImageButton)findViewById(R.id.btn_sleep);
        btn_pump = (ImageButton)findViewById(R.id.btn_pump);
        btn_feed = (ImageButton)findViewById(R.id.btn_feed);
        btn_toilet = (ImageButton)findViewById(R.id.btn_toilet);
        btn_diary_input = (ImageButton)findViewById(R.id.btn_diary_input);
        btn_photo = (ImageButton)findViewById(R.id.btn_photo);
        btn_add = (ImageButton)findViewById(R.id.btn_add);
        btn_share = (ImageButton)findViewById(R.id.btn_share);
        img_formula3 = (ImageButton)findViewById(R.id.img_formula3);

        tv_title           = (TextView)findViewById(R.id.tv_title);
        tv_no_record       = (TextView)findViewById(R.id.tv_no_record);
        tv_count           = (TextView)findViewById(R.id.tv_count);
        tv_subtotal        = (TextView)findViewById(R.id.tv_subtotal);
        tv_subtotal_breast = (TextView)findViewById(R.id.tv_subtotal_breast);
        tv_subtotal_formula= (TextView)findViewById(R.id.tv_subtotal_formula);
        ll_header          = (RelativeLayout)findViewById(R.id.ll_header);
        ll_content         = (LinearLayout)findViewById(R.id.ll_content);
        sv_content         = (ScrollView)findViewById(R.id.sv_content);


        /*************************** MENU BAR LINKAGES **************************************************/
        btn_back.setOnClickListener(new View.OnClickListener() {
            // The back arrow returns to First2. finish() runs right after startActivityForResult,
            // so this instance is gone before any result with request code 0 could arrive.
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, First2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                // This call, together with FLAG_ACTIVITY_NO_ANIMATION, switches screens with no
                // visible transition; every tab handler below repeats the pattern.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_sleep.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, Sleep.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_pump.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, Pump.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_toilet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, Toilet.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_feed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Relaunches this same activity. refresh_menu_bar disables btn_feed on every
                // resume, so this tab cannot be tapped while this screen is showing.
                Intent intent = new Intent(Feed.this, Feed.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_diary_input.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, Diary_input.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, Photos.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_measures.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, Measures.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares whatever text generate_item_list built last. The language argument is the
                // fixed string "eng", whatever chosen_lang holds.
                Utilities.shareIt (Feed.this, "" + txt_to_share, "", "eng");
            }
        });


        btn_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Moves the shown day back by one. S_process_date is parsed, Calendar.add
                // subtracts a day (crossing month and year boundaries), and the result is
                // formatted back. It is persisted under "saved_date_to_process" so onResume
                // restores the same day.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                Date dt1 = null;
                try {
                    dt1 = formatter.parse(S_process_date);
                    Calendar c = Calendar.getInstance();
                    c.setTime(dt1);
                    c.add(Calendar.DAY_OF_YEAR, -1);
                    Date new_date = c.getTime();
                    S_process_date = formatter.format(new_date);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("saved_date_to_process", "" + S_process_date);
                    editor.commit();
                } catch (ParseException e1) {
                    // On a parse failure the date and the saved preference stay as they were and a
                    // toast is shown; the list is still redrawn below.
                    Utilities.custom_toast( Feed.this, "Error, please try again", "gone", "short");
                }
                generate_item_list();
            }

        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same steps as the left arrow, one day forward. Here a parse failure is ignored
                // without a message, leaving the date unchanged before the list is redrawn.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                Date dt1 = null;
                try {
                    dt1 = formatter.parse(S_process_date);
                    Calendar c = Calendar.getInstance();
                    c.setTime(dt1);
                    c.add(Calendar.DAY_OF_YEAR, +1);
                    Date new_date = c.getTime();
                    S_process_date = formatter.format(new_date);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("saved_date_to_process", "" + S_process_date);
                    editor.commit();
                }  catch (ParseException e1) {
                }
                generate_item_list();
            }

        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "na" fills the record-id parameter, which is read only when new_record is false.
                show_input_dialog(true, "na");
            }
        });
        btn_front.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, First2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_stat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, Stat_2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_diary.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, Diary_Summary.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Feed.this, Settings.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }


    /**
     * Builds and shows the add/amend dialog. With new_record true, both times start at the current
     * clock time and breast milk is preselected. Otherwise the Feed record whose record_id equals
     * record_id_to_amend is loaded into rr and its fields fill the form. The time labels open
     * picker fragments, the volume box opens a numeric pad, and Save writes a new record through
     * save_records or saves the changed rr, then redraws the list.
     */
    public void show_input_dialog(final boolean new_record, String record_id_to_amend ) {
        // Translucent full-screen theme with no title bar. The window behind is dimmed to half
        // through dimAmount plus FLAG_DIM_BEHIND.
        dialog_input = new Dialog(Feed.this,android.R.style.Theme_Translucent_NoTitleBar);
        dialog_input.getWindow().getAttributes().dimAmount=0.5f;
        dialog_input.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog_input.getWindow().setGravity(Gravity.CENTER);
        // Utilities.setConstantSize runs before Constants.SCREEN_W and SCREEN_H are used below to
        // size the dialog.
        Utilities.setConstantSize(Feed.this);
        dialog_input.setContentView(R.layout.dialog_input_feed);

        RelativeLayout desc_frame   = (RelativeLayout)dialog_input.findViewById(R.id.dialog_desc_frame);
        // Frame is 90% of screen width and 80% of height. On a 1080×1920 screen, 1080*9/10 = 972
        // and 1920*8/10 = 1536 px.
        desc_frame.getLayoutParams().width = Constants.SCREEN_W* 9 /10;
        desc_frame.getLayoutParams().height = Constants.SCREEN_H* 8 /10;

        // The two images and the volume box are squares one third of screen width each, for
        // example 360 px on a 1080-wide screen.
        dialog_input.findViewById(R.id.img_breast).getLayoutParams().width  = (Constants.SCREEN_W/3);
        dialog_input.findViewById(R.id.img_breast).getLayoutParams().height = (Constants.SCREEN_W/3);
        dialog_input.findViewById(R.id.img_formula).getLayoutParams().width  = (Constants.SCREEN_W/3);
        dialog_input.findViewById(R.id.img_formula).getLayoutParams().height = (Constants.SCREEN_W/3);
        dialog_input.findViewById(R.id.ed_volume).getLayoutParams().width  = (Constants.SCREEN_W/3);
        dialog_input.findViewById(R.id.ed_volume).getLayoutParams().height = (Constants.SCREEN_W/3);
        dialog_input.findViewById(R.id.btn_save).getLayoutParams().height  = (Constants.SCREEN_W/10);
        dialog_input.findViewById(R.id.btn_save).getLayoutParams().width = (Constants.SCREEN_W/4);
        dialog_input.findViewById(R.id.btn_cancel).getLayoutParams().height  = (Constants.SCREEN_W/10);
        dialog_input.findViewById(R.id.btn_cancel).getLayoutParams().width = (Constants.SCREEN_W/4);


        dialog_input.setCancelable(true);
        // The dialog is shown before its child views are looked up; the lookups below use the
        // content view set above.
        dialog_input.show();

        final ScrollView scrollView_vertical       = (ScrollView) dialog_input.findViewById(R.id.scrollView_vertical);
        RelativeLayout dialog_desc_frame = (RelativeLayout) dialog_input.findViewById(R.id.dialog_desc_frame);
        RelativeLayout content_end       = (RelativeLayout) dialog_input.findViewById(R.id.content_end);
        TextView tv_header               = (TextView) dialog_input.findViewById(R.id.header);
        // Points the shared static fields at this dialog's time labels, so the static picker
        // fragments update this dialog.
        tv_time                             = (TextView) dialog_input.findViewById(R.id.tv_time);
        tv_time_end                          = (TextView) dialog_input.findViewById(R.id.tv_time_end);
        TextView tv_start                = (TextView) dialog_input.findViewById(R.id.tv_start);
        TextView tv_end                  = (TextView) dialog_input.findViewById(R.id.tv_end);
        TextView tv_volume               = (TextView) dialog_input.findViewById(R.id.tv_volume);
        final TextView ed_volume               = (TextView) dialog_input.findViewById(R.id.ed_volume);
        TextView tv_remark               = (TextView) dialog_input.findViewById(R.id.tv_remark);
        ImageButton img_breast           = (ImageButton) dialog_input.findViewById(R.id.img_breast);
        ImageButton img_formula          = (ImageButton) dialog_input.findViewById(R.id.img_formula);
        final RadioButton radio_breast         = (RadioButton) dialog_input.findViewById(R.id.radio_breast);
        final RadioButton radio_formula         = (RadioButton) dialog_input.findViewById(R.id.radio_formula);
        final EditText ed_remark         = (EditText) dialog_input.findViewById(R.id.ed_remark);
        Calendar c = Calendar.getInstance();
        if (new_record==true) {
            // A new record starts with start and end both at the current hour and minute.
            custom_time_start_hr = c.get(Calendar.HOUR_OF_DAY);
            custom_time_start_min = c.get(Calendar.MINUTE);
            custom_time_end_hr = c.get(Calendar.HOUR_OF_DAY);
            custom_time_end_min = c.get(Calendar.MINUTE);
            set_tv_time_start(custom_time_start_hr, custom_time_start_min);
            set_tv_time_end (custom_time_end_hr, custom_time_end_min);
            radio_breast.setChecked(true);
            if (chosen_lang.equals("chi")) {
                tv_header.setText("新記錄");
            } else {
                tv_header.setText("New Record");
            }
        } else {
            // Matches on category "Feed" and the given record_id. The result is kept in rr for the
            // save handler.
            rr = Select.from(Records_records.class).where(Condition.prop("category").eq("Feed"), Condition.prop("record_id").eq(""+record_id_to_amend)).first();
            String start_time = rr.getFeed_start_time();
            String end_time = rr.getFeed_end_time();
            String type = rr.getFeed_type();
            double volume = rr.getFeed_volume();
            String remark = rr.getFeed_remark();
            // Stored times are "HH:mm": "08:05" splits into "08" and "05", giving hour 8 and
            // minute 5. No catch surrounds the start time, so it must be in this form.
            custom_time_start_hr = Integer.parseInt(start_time.split(":")[0]);
            custom_time_start_min = Integer.parseInt(start_time.split(":")[1]);
            // A blank or malformed end time falls back to the current clock time instead of
            // stopping the dialog.
            try {
                custom_time_end_hr = Integer.parseInt(end_time.split(":")[0]);
                custom_time_end_min = Integer.parseInt(end_time.split(":")[1]);
            } catch (Exception e) {
                custom_time_end_hr = c.get(Calendar.HOUR_OF_DAY);
                custom_time_end_min = c.get(Calendar.MINUTE);
            }
            set_tv_time_start(custom_time_start_hr, custom_time_start_min);
            set_tv_time_end(custom_time_end_hr, custom_time_end_min);
            // Any stored type other than "breast" preselects the formula option.
            if (type.equals("breast")) {
                radio_breast.setChecked(true);
            } else {
                radio_formula.setChecked(true);
            }
            // Shown as Java prints a double, so a stored 120 appears as "120.0".
            ed_volume.setText(""+volume);
            // The save handler stores an empty remark as "-", so such records show a dash here.
            ed_remark.setText(""+remark);

            if (chosen_lang.equals("chi")) {
                tv_header.setText("更新記錄");
            } else {
                tv_header.setText("Update Record");
            }
        }

        Button btn_save   = (Button) dialog_input.findViewById(R.id.btn_save);
        Button btn_cancel = (Button) dialog_input.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_input.dismiss();
            }
        });


        // Both pickers open at the current clock time, not at the time shown in the dialog. The
        // chosen value comes back through the static setters.
        tv_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogFragment timePicker = new TimePickerFragment1();
                timePicker.show(getFragmentManager(), "timePicker");
            }
        });

        tv_time_end.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogFragment timePicker = new TimePickerFragment2();
                timePicker.show(getFragmentManager(), "timePicker");
            }
        });

        // Tapping either picture selects the matching radio button, giving a larger target than
        // the radio itself.
        img_breast.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                radio_breast.setChecked(true);
            }
        });

        img_formula.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                radio_formula.setChecked(true);
            }
        });

        // The volume is entered through a numeric pad dialog, whose OK button writes the value
        // back into ed_volume.
        ed_volume.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The pad dims the screen more heavily (0.8) than the input dialog beneath it.
                final Dialog pd = new Dialog(Feed.this,android.R.style.Theme_Translucent_NoTitleBar);
                pd.getWindow().getAttributes().dimAmount=0.8f;
                pd.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                pd.getWindow().setGravity(Gravity.CENTER);
                Utilities.setConstantSize(Feed.this);
                pd.setContentView(R.layout.dialog_numpad);
                pd.setCancelable(true);
                pd.show();

                pd.findViewById(R.id.cal_dialog_frame).getLayoutParams().width  = (Constants.SCREEN_W)*65/100;
                // Keys are squares one eighth of screen width. Constants.BTN_CAL_W is a shared
                // static, so this value stays set for any other code that reads it.
                Constants.BTN_CAL_W = (Constants.SCREEN_W /8);
                final LinearLayout cal_dialog_frame = (LinearLayout) pd.findViewById(R.id.cal_dialog_frame);



                ImageView tvCalcBtn0 = (ImageView) pd.findViewById(R.id.tvCalcBtn0);
                ImageView tvCalcBtn1 = (ImageView) pd.findViewById(R.id.tvCalcBtn1);
                ImageView tvCalcBtn2 = (ImageView) pd.findViewById(R.id.tvCalcBtn2);
                ImageView tvCalcBtn3 = (ImageView) pd.findViewById(R.id.tvCalcBtn3);
                ImageView tvCalcBtn4 = (ImageView) pd.findViewById(R.id.tvCalcBtn4);
                ImageView tvCalcBtn5 = (ImageView) pd.findViewById(R.id.tvCalcBtn5);
                ImageView tvCalcBtn6 = (ImageView) pd.findViewById(R.id.tvCalcBtn6);
                ImageView tvCalcBtn7 = (ImageView) pd.findViewById(R.id.tvCalcBtn7);
                ImageView tvCalcBtn8 = (ImageView) pd.findViewById(R.id.tvCalcBtn8);
                ImageView tvCalcBtn9 = (ImageView) pd.findViewById(R.id.tvCalcBtn9);
                ImageView tvCalcBtnDot = (ImageView) pd.findViewById(R.id.tvCalcBtnDot);
                ImageView tvCalcBtnDel = (ImageView) pd.findViewById(R.id.tvCalcBtnDel);

                final Button dialog_negative = (Button) pd.findViewById(R.id.dialog_negative);
                final Button dialog_positive = (Button) pd.findViewById(R.id.dialog_positive);

                pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().width = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().height  = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().width = (Constants.BTN_CAL_W);

                pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().width = (Constants.SCREEN_W)*6/10;
                pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().height = (Constants.BTN_CAL_W);

                pd.findViewById(R.id.dialog_negative).getLayoutParams().width = (Constants.SCREEN_W)*3/10;
                pd.findViewById(R.id.dialog_negative).getLayoutParams().height = (Constants.BTN_CAL_W);
                pd.findViewById(R.id.dialog_positive).getLayoutParams().width = (Constants.SCREEN_W)*3/10;
                pd.findViewById(R.id.dialog_positive).getLayoutParams().height = (Constants.BTN_CAL_W);

                final EditText tvCalcDisplay = (EditText) pd.findViewById(R.id.tvCalcDisplay);
                // Not focusable, so no soft keyboard appears; its text changes only through the
                // pad buttons below.
                tvCalcDisplay.setFocusable(false);
                // The current volume appears only as a hint; the display itself starts empty.
                tvCalcDisplay.setHint(""+ed_volume.getText().toString());

                if (chosen_lang.equals("chi")) {
                    dialog_negative.setText("取消");
                    dialog_positive.setText("確定");
                } else {
                    dialog_negative.setText("CANCEL");
                    dialog_positive.setText("OK");
                }

                tvCalcBtn0.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tvCalcDisplay.append("0");
                    }
                });
                tvCalcBtn1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tvCalcDisplay.append("1");
                    }
                });
                tvCalcBtn2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tvCalcDisplay.append("2");
                    }
                });
                tvCalcBtn3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tvCalcDisplay.append("3");
                    }
                });
                tvCalcBtn4.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tvCalcDisplay.append("4");
                    }
                });
                tvCalcBtn5.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tvCalcDisplay.append("5");
                    }
                });
                tvCalcBtn6.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tvCalcDisplay.append("6");
                    }
                });
                tvCalcBtn7.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tvCalcDisplay.append("7");
                    }
                });
                tvCalcBtn8.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tvCalcDisplay.append("8");
                    }
                });
                tvCalcBtn9.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tvCalcDisplay.append("9");
                    }
                });

                tvCalcBtnDot.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The decimal point goes through Utilities.append_dot rather than the
                        // plain append used for digits.
                        Utilities.append_dot(tvCalcDisplay);
                    }
                });

                tvCalcBtnDel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Trims, then drops the last character: "12.5" becomes "12.", and a
                        // further press gives "12". An empty display is left alone.
                        String s = tvCalcDisplay.getText().toString();
                        if (s.length()>0) {
                            s=s.trim();
                            s=s.substring(0,s.length()-1).trim();
                            tvCalcDisplay.setText(""+s);
                        }
                    }
                });

                dialog_negative.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pd.dismiss();
                    }
                });

                dialog_positive.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        pd.dismiss();
                        // OK on an empty display stores 0.00, not the hinted old value. Otherwise
                        // the typed text is parsed and passed through Utilities.round with 2
                        // before it replaces ed_volume.
                        if (tvCalcDisplay.getText().toString().length() == 0) {
                            tvCalcDisplay.setText("0.00");
                        }
                        ed_volume.setText("" + Utilities.round(Double.parseDouble(tvCalcDisplay.getText().toString()),2));
                    }
                });

                Utilities.setFont(cal_dialog_frame, tf);
                Utilities.setFontSize(cal_dialog_frame, Constants.SIZE_Subtitle);

            }
        });



        // The whole frame gets the font and a common size first; the specific labels after this
        // get sizes that replace that common size.
        Utilities.setFont(dialog_desc_frame, tf);
        Utilities.setFontSize(dialog_desc_frame, Constants.SIZE_Subtitle);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperBig);
        tv_time_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperBig);
        ed_volume.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperBig);
        tv_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
        tv_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
        tv_volume.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
        tv_header.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        scrollView_vertical.scrollTo(0, 0);

        if (chosen_lang.equals("chi")) {
            tv_start.setText("開始時間\n(按一下更新)");
            tv_end.setText("結束時間\n(按一下更新)");
            btn_cancel.setText("取消");
            btn_save.setText("儲存");
            radio_breast.setText("母乳");
            radio_formula.setText("奶粉");
            tv_remark.setText("備註");
            ed_remark.setHint("在此可輸入備註");
        } else {
            tv_start.setText("Start time\n(press to update)");
            tv_end.setText("End time\n(press to update)");
            btn_cancel.setText("Cancel");
            btn_save.setText("Save");
            radio_breast.setText("Breast Milk");
            radio_formula.setText("Formula Milk");
            tv_remark.setText("Remark");
            ed_remark.setHint("Remark here");
        }
        // The volume label follows unit_vol; anything other than "ml" is labelled oz.
        if (unit_vol.equals("ml")) {
            if (chosen_lang.equals("chi")) {
                tv_volume.setText("容量 (ml)");
            } else {
                tv_volume.setText("Volume (ml)");
            }
        } else {
            if (chosen_lang.equals("chi")) {
                tv_volume.setText("容量 (oz)");
            } else {
                tv_volume.setText("Volume (oz)");
            }
        }



        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so everything below, including the volume parse,
                // runs after it has closed.
                dialog_input.dismiss();

                // Defaults to "breast", and a checked formula radio overrides it, so a record with
                // neither checked is still saved as breast.
                String type = "breast";
                if (radio_breast.isChecked()) {
                    type = "breast";
                }
                if (radio_formula.isChecked()) {
                    type = "formula";
                }
                // An empty remark is stored as "-", so list rows and later edits show a dash
                // instead of a blank.
                if (ed_remark.getText().toString().length()==0) {
                    ed_remark.setText("-");
                }

                if (new_record==true) {
                    // ed_volume must hold a number here, or Double.parseDouble throws. Times are
                    // zero-padded into "HH:mm": hour 9 and minute 5 give "09:05". save_records
                    // redraws the list itself, so generate_item_list below runs a second time for
                    // new records.
                    save_records(S_process_date, Utilities.round(Double.parseDouble(ed_volume.getText().toString()), 2),0,0, type, append00(custom_time_start_hr)+":"+append00(custom_time_start_min),append00(custom_time_end_hr)+":"+append00(custom_time_end_min), "" + ed_remark.getText().toString(), "Feed");
                } else {
                    // The amended record is given the date being viewed and every editable field
                    // is overwritten before rr.save() stores it under the same record id.
                    rr.setDate(S_process_date);
                    rr.setFeed_volume(Utilities.round(Double.parseDouble(ed_volume.getText().toString()), 2));
                    rr.setFeed_type(type);
                    rr.setFeed_start_time(append00(custom_time_start_hr)+":"+append00(custom_time_start_min));
                    rr.setFeed_end_time(append00(custom_time_end_hr)+":"+append00(custom_time_end_min));
                    rr.setFeed_remark("" + ed_remark.getText().toString());
                    rr.save();
                }
                generate_item_list();
            }
        });
    }



    /**
     * Creates and saves one Records_records for one of five categories, then redraws the list.
     * Each category routes the arguments into different constructor slots. Feed uses vol, type,
     * both times and remark as feed fields; the other branches reuse vol, in, type, timeStart and
     * remark for their own slots, with "-" and 0 for unused slots. out is not read. category must
     * equal one of the five names, or records_entry stays null and save() throws.
     */
    public void save_records(String date, double vol, double in, double out, String type, String timeStart, String timeEnd, String remark, String category ) {
        String f[]= date.split("-");
        // Concatenates the "dd-MM-yyyy" parts in reverse as yyyy+MM+dd and parses the result, so a
        // later day gives a larger integer. The date must have three numeric dash-separated parts.
        int sort_date = Integer.parseInt(f[2]+f[1]+f[0]);
        Records_records records_entry = null;
        if (category.equals("Feed")) {
            // The id comes from obtain_local_max_record_Id, one more than the highest record_id
            // stored.
            records_entry = new Records_records (this.obtain_local_max_record_Id(), date, 0,0, "-", vol, type, timeStart, timeEnd, remark, 0, 0, "-", "-", "-", "-", "-", "-", "-", "-", "-", category, 0d, sort_date);
        }
        if (category.equals("Pump")) {
            records_entry = new Records_records (this.obtain_local_max_record_Id(), date, 0,0, "-", 0, "-", "-", "-", "-", vol, in, type, timeStart, remark, "-", "-", "-", "-", "-", "-", category, 0d, sort_date);
        }
        if (category.equals("Toilet")) {
            records_entry = new Records_records (this.obtain_local_max_record_Id(), date, 0,0, "-", 0, "-", "-", "-", "-", 0, 0, "-", "-", "-", type, timeStart, remark, "-", "-", "-", category, 0d, sort_date);
        }
        if (category.equals("Sleep")) {
            records_entry = new Records_records (this.obtain_local_max_record_Id(), date, 0,0, "-", 0, "-", "-", "-", "-", 0, 0, "-", "-", "-", "-", "-", "-", type, timeStart, remark, category, 0d, sort_date);
        }
        if (category.equals("Measures")) {
            records_entry = new Records_records (this.obtain_local_max_record_Id(), date, vol, in, remark, 0, "-", "-", "-", "-", 0, 0, "-", "-", "-", "-", "-", "-", "-", "-", "-", category, 0d, sort_date);
        }
        records_entry.save();

        generate_item_list();
    }


    /**
     * Returns one more than the largest record_id in the table: a highest id of 41 gives 42. It
     * returns 1 if the query or reading its result throws.
     */
    public int obtain_local_max_record_Id() {
        int max = 1;
        try {
            // No category condition is applied, so ids keep growing across all categories rather
            // than per category.
            Records_records rl = Select.from(Records_records.class).orderBy("record_id DESC").first();
            max+=rl.getrecordId();
        } catch (Exception e) {
        }
        return max;
    }


    /**
     * Start-time picker opened from the dialog's start label. It opens at the current clock time
     * and passes the choice to the static set_tv_time_start, which updates the shared fields and
     * the current dialog's label.
     */
    public static class TimePickerFragment1 extends DialogFragment  implements TimePickerDialog.OnTimeSetListener{
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // The dialog shows 24-hour or AM/PM according to the device setting. onTimeSet still
            // receives the hour as 0 to 23.
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            Feed.set_tv_time_start(hour, minute);
        }
    }

    /**
     * End-time counterpart of TimePickerFragment1; its choice goes to set_tv_time_end.
     */
    public static class TimePickerFragment2 extends DialogFragment  implements TimePickerDialog.OnTimeSetListener{
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }
        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            Feed.set_tv_time_end(hour, minute);
        }
    }


    /**
     * Stores the start time in the statics that the save handler reads and shows it zero-padded: 7
     * and 3 give "07:03". tv_time must already point at an open dialog's label; show_input_dialog
     * assigns it before calling here or letting a picker open.
     */
    public static void set_tv_time_start(int hr, int min) {
        custom_time_start_hr  = hr;
        custom_time_start_min = min;
        String h = "" + custom_time_start_hr;
        String m = "" + custom_time_start_min;
        if (custom_time_start_hr < 10) h = "0" + custom_time_start_hr;
        if (custom_time_start_min < 10) m = "0" + custom_time_start_min;
        tv_time.setText("" + h + ":" + m);
    }

     /**
      * Left-pads a single digit with "0": 5 becomes "05" and 12 stays "12". The save handler uses
      * it to build stored "HH:mm" strings.
      */
     public String append00 (int k)  {
        String kk = "" + k;
        if (k<10) {
            kk = "0" + k;
        }
        return kk;
    }


    /**
     * End-time twin of set_tv_time_start, writing the end statics and tv_time_end with the same
     * zero padding.
     */
    public static void set_tv_time_end(int hr, int min) {
        custom_time_end_hr  = hr;
        custom_time_end_min = min;
        String h = "" + custom_time_end_hr;
        String m = "" + custom_time_end_min;
        if (custom_time_end_hr < 10) h = "0" + custom_time_end_hr;
        if (custom_time_end_min < 10) m = "0" + custom_time_end_min;
        tv_time_end.setText("" + h + ":" + m);
    }




    /**
     * Rebuilds the list for S_process_date from scratch. It clears old rows, resets the title and
     * share text, and queries Feed records whose "datee" equals the shown date, ordered by
     * record_id. It adds one row per record with ad rows mixed in, then a blank trailing row, the
     * count and the subtotals. It runs from onResume and after every date step, save and delete.
     */
    public void generate_item_list () {
        ll_content.removeAllViews();
        ll_content.invalidate();
        // Scrolls back to the top, so each redraw starts at the first row.
        sv_content.scrollTo(0, 0);


        if (chosen_lang.equals("chi")) {
            txt_to_share = "餵奶:\n" + S_process_date + "\n";
        } else {
            txt_to_share = "Feeding:\n" + S_process_date + "\n";
        }
        tv_title.setText(""+S_process_date);

        // The stored date text is matched exactly, so records must carry the same "dd-MM-yyyy"
        // string as S_process_date to appear.
        record_list        = Select.from(Records_records.class).where(Condition.prop("category").eq("Feed"), Condition.prop("datee").eq(""+ S_process_date)).orderBy("record_id ASC").list();

        // With no rows, the count and subtotals show placeholders, the share text gets a
        // no-records line and nothing is added to ll_content.
        if (record_list.size()==0) {
            if (chosen_lang.equals("chi")) {
                tv_no_record.setText("沒有記錄");
                tv_count.setText("0 次");
                tv_subtotal_formula.setText("-");
                tv_subtotal_breast.setText("-");
                tv_subtotal.setText("共: -");
                txt_to_share+="沒有記錄";
            } else {
                tv_no_record.setText("No records");
                tv_count.setText("0 times");
                tv_subtotal_formula.setText("-");
                tv_subtotal_breast.setText("-");
                tv_subtotal.setText("Total: -");
                txt_to_share+="No records";
            }
        } else {
            tv_no_record.setText("");
            // count_ad limits the no-network toast to once per redraw, however many ad slots there
            // are.
            int count_ad = 0;
            double subtotal_breast = 0, subtotal_formula = 0, subtotal = 0;
            for (int i = 0; i<record_list.size(); i++) {
                // An ad slot comes before the records at index 1, 5, 9 and so on, so six records
                // get ads before the 2nd and 6th rows. Offline, only the first slot shows a toast.
                if ((i%4) == 1) {
                    if (Utilities.isNetworkAvailable(Feed.this)) {
                        inflate_ad(Feed.this, ll_content);
                    } else {
                        if (count_ad==0) {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Feed.this, "沒有網絡連線", "gone", "short");
                            } else {
                                Utilities.custom_toast(Feed.this, "Please enable internet connection", "gone", "short");
                            }
                            count_ad++;
                        }
                    }
                }

                View view =  getLayoutInflater().inflate(R.layout.inflated_view_feed2, null, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Side margins of 2% of screen width around the 96% row width set below add up to
                // the full width.
                lp.setMargins(Constants.SCREEN_W*2/100, 5, Constants.SCREEN_W*2/100, 2);

                RelativeLayout inflate_view =(RelativeLayout) view.findViewById(R.id.inflate_view);
                TextView tv_ref         = (TextView) view.findViewById(R.id.tv_ref);
                TextView tvStart         = (TextView) view.findViewById(R.id.tv_start);
                TextView tvEnd         = (TextView) view.findViewById(R.id.tv_end);
                TextView tv_date         = (TextView) view.findViewById(R.id.tv_date);
                TextView tv_date2         = (TextView) view.findViewById(R.id.tv_date2);
                TextView tv_volume         = (TextView) view.findViewById(R.id.tv_volume);
                TextView tv_remark         = (TextView) view.findViewById(R.id.tv_remark);
                TextView tv_unit         = (TextView) view.findViewById(R.id.tv_unit);
                ImageButton img_type     = (ImageButton) view.findViewById(R.id.img_type);
                ImageButton btn_amend    = (ImageButton) view.findViewById(R.id.btn_amend);
                ImageButton btn_delete  = (ImageButton) view.findViewById(R.id.btn_delete);

                view.findViewById(R.id.inflate_view).getLayoutParams().width  = (Constants.SCREEN_W)*96/100;
                view.findViewById(R.id.btn_amend).getLayoutParams().height  = (Constants.SCREEN_W/12);
                view.findViewById(R.id.btn_amend).getLayoutParams().width = (Constants.SCREEN_W/12);
                view.findViewById(R.id.btn_delete).getLayoutParams().height  = (Constants.SCREEN_W/12);
                view.findViewById(R.id.btn_delete).getLayoutParams().width = (Constants.SCREEN_W/12);
                view.findViewById(R.id.img_type).getLayoutParams().width  = (Constants.SCREEN_W/15);
                view.findViewById(R.id.img_type).getLayoutParams().height = (Constants.SCREEN_W/15);
                view.findViewById(R.id.tv_start).getLayoutParams().width  = (Constants.SCREEN_W/4);
                view.findViewById(R.id.tv_end).getLayoutParams().width  = (Constants.SCREEN_W/4);
                view.findViewById(R.id.tv_date).getLayoutParams().width  = (Constants.SCREEN_W/4);
                view.findViewById(R.id.tv_date2).getLayoutParams().width  = (Constants.SCREEN_W/4);
                view.findViewById(R.id.tv_volume).getLayoutParams().width  = (Constants.SCREEN_W/4);
                view.findViewById(R.id.tv_remark).getLayoutParams().width  = (Constants.SCREEN_W);
                view.findViewById(R.id.tv_unit).getLayoutParams().width  = (Constants.SCREEN_W/8);
                // img_type's width is set a second time here; this later value, one eighth of
                // screen width, is the one used, while its height stays one fifteenth.
                view.findViewById(R.id.img_type).getLayoutParams().width  = (Constants.SCREEN_W/8);




                // The record id fills this small label and, further down, the amend and delete
                // button tags.
                tv_ref.setText(""+record_list.get(i).getrecordId());
                tv_ref.setTextColor(Color.BLACK);
                String start     = record_list.get(i).getFeed_start_time();
                String end      = record_list.get(i).getFeed_end_time();
                double vol       = record_list.get(i).getFeed_volume();
                String remark    = record_list.get(i).getFeed_remark();

                tvStart.setText(""+start);
                tvEnd.setText(""+end);
                if (chosen_lang.equals("chi")) {
                    tv_date.setText("開始");
                    tv_date2.setText("結束");
                } else {
                    tv_date.setText("Start");
                    tv_date2.setText("End");
                }
                tv_volume.setText(""+vol);
                tv_remark.setText(""+remark);
                if (unit_vol.equals("ml")) {
                    tv_unit.setText("ml");
                } else {
                    tv_unit.setText("oz");
                }
                // Any type other than "breast" counts toward the formula subtotal and uses the
                // formula image.
                if (record_list.get(i).getFeed_type().equals("breast")) {
                    img_type.setImageResource(R.drawable.img_breast_milk);
                    subtotal_breast += record_list.get(i).getFeed_volume();
                    String type = "Breast Milk";
                    if (chosen_lang.equals("chi")) {
                        type = "母乳";
                    }
                    if (unit_vol.equals("ml")) {
                        // Appends a numbered line such as "1. 08:30 Breast Milk 120.0ml". The
                        // number follows position in the list, not the record id.
                        txt_to_share+=(i+1)+". "+start+" " + type+" " + vol+"ml\n";
                    } else {
                        txt_to_share+=(i+1)+". "+start+" " + type + " "+vol+"oz\n";
                    }
                } else {
                    img_type.setImageResource(R.drawable.img_formula_milk);
                    subtotal_formula += record_list.get(i).getFeed_volume();
                    String type = "Formula Milk";
                    if (chosen_lang.equals("chi")) {
                        type = "奶粉";
                    }
                    if (unit_vol.equals("ml")) {
                        txt_to_share+=(i+1)+". "+start+" " + type+" " + vol+"ml\n";
                    } else {
                        txt_to_share+=(i+1)+". "+start+" " + type + " "+vol+"oz\n";
                    }
                }

                // Both listeners read the id back from the clicked view's tag, so each button acts
                // on the record in its own row.
                btn_amend.setTag(""+record_list.get(i).getrecordId());
                btn_delete.setTag(""+record_list.get(i).getrecordId());

                // Each record also adds to exactly one of the breast or formula subtotals, so this
                // total equals their sum.
                subtotal += record_list.get(i).getFeed_volume();


                btn_amend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tag = view.getTag().toString();
                        show_input_dialog(false, tag);
                    }
                });



                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete confirmation. It is not cancelable, so it closes only through its
                        // Delete or Cancel button.
                        final Dialog dialog_delete = new Dialog(Feed.this,android.R.style.Theme_Translucent_NoTitleBar);
                        dialog_delete.getWindow().getAttributes().dimAmount=0.5f;
                        dialog_delete.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        dialog_delete.getWindow().setGravity(Gravity.CENTER);
                        Utilities.setConstantSize(Feed.this);
                        dialog_delete.setContentView(R.layout.dialog_records_delete);

                        RelativeLayout desc_frame   = (RelativeLayout)dialog_delete.findViewById(R.id.dialog_desc_frame);
                        desc_frame.getLayoutParams().width = Constants.SCREEN_W* 9 /10;
                        desc_frame.getLayoutParams().height = Constants.SCREEN_H* 7 /10;

                        dialog_delete.setCancelable(false);
                        dialog_delete.show();

                        RelativeLayout dialog_desc_frame   = (RelativeLayout)dialog_delete.findViewById(R.id.dialog_desc_frame);
                        Button btn_delete = (Button) dialog_delete.findViewById(R.id.btn_delete);
                        Button btn_cancel = (Button) dialog_delete.findViewById(R.id.btn_cancel);
                        TextView tv_title_alert = (TextView) dialog_delete.findViewById(R.id.header);
                        final String id_to_find = view.getTag().toString();

                        btn_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog_delete.dismiss();
                                dialog_delete.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                // Looks the record up by record_id alone, without the category. It
                                // deletes it, redraws the list and then shows a toast.
                                Records_records to_be_deleted = Select.from(Records_records.class).where(Condition.prop("record_id").eq(Integer.parseInt(id_to_find))).first();
                                to_be_deleted.delete();
                                generate_item_list();
                                if (chosen_lang.equals("chi")) {
                                    Utilities.custom_toast(Feed.this, "記錄已刪除", "gone", "short");
                                } else {
                                    Utilities.custom_toast(Feed.this, "Record deleted", "gone", "short");
                                }
                            }
                        });

                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog_delete.dismiss();
                                dialog_delete.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        });

                        Utilities.setFont(dialog_desc_frame, tf);
                        Utilities.setFontSize(dialog_desc_frame, Constants.SIZE_Subtitle);
                        tv_title_alert.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);

                        dialog_delete.findViewById(R.id.btn_cancel).getLayoutParams().width = (Constants.SCREEN_W)/4;
                        dialog_delete.findViewById(R.id.btn_delete).getLayoutParams().width = (Constants.SCREEN_W)/4;

                        if (chosen_lang.equals("chi")) {
                            tv_title_alert.setText("確定刪除?");
                            btn_cancel.setText("取消");
                            btn_delete.setText("刪除");
                        } else {
                            tv_title_alert.setText("Confirm delete?");
                            btn_cancel.setText("Cancel");
                            btn_delete.setText("Delete");
                        }
                    }
                });


                tvStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_BiggerTitle);
                tvEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_BiggerTitle);
                tv_volume.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
                tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
                tv_date2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
                tv_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
                tv_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);

                // setTextSize with a single argument uses scaled pixels, unlike the explicit pixel
                // sizes used for the other labels.
                tv_ref.setTextSize(5);
                ll_content.addView(view, lp);
                Utilities.setFont(inflate_view, tf);
            }


            // After the last record, a blank row one sixth of screen width tall goes at the bottom
            // of the list.
            View blank  =  getLayoutInflater().inflate(R.layout.inflated_view_blank, null, false);
            LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpp.setMargins(Constants.SCREEN_W*2/100, 5, Constants.SCREEN_W*2/100, 2);
            blank.findViewById(R.id.inflate_view).getLayoutParams().width  = (Constants.SCREEN_W)*96/100;
            blank.findViewById(R.id.inflate_view).getLayoutParams().height  = (Constants.SCREEN_W)/6;
            ll_content.addView(blank, lpp);


            // Volumes are summed as stored, with no unit conversion, then passed through
            // Utilities.round with 2 and given the unit suffix.
            if (chosen_lang.equals("chi")) {
                tv_count.setText(record_list.size() + " 次");
            } else {
                tv_count.setText(record_list.size() + " times");
            }
            if (unit_vol.equals("ml")) {
                tv_subtotal_breast.setText(Utilities.round(subtotal_breast,2) + "ml");
                tv_subtotal_formula.setText(Utilities.round(subtotal_formula,2) + "ml");
                if (chosen_lang.equals("chi")) {
                    tv_subtotal.setText("共: " + Utilities.round(subtotal,2) + "ml");
                } else {
                    tv_subtotal.setText("Total: " + Utilities.round(subtotal,2) + "ml");
                }
            } else {
                tv_subtotal_breast.setText(Utilities.round(subtotal_breast,2) + "oz");
                tv_subtotal_formula.setText(Utilities.round(subtotal_formula,2) + "oz");
                if (chosen_lang.equals("chi")) {
                    tv_subtotal.setText("共: " + Utilities.round(subtotal,2) + "oz");
                } else {
                    tv_subtotal.setText("Total: " + Utilities.round(subtotal,2) + "oz");
                }
            }
        }
    }



    /**
     * Adds one banner ad row to the given container unless Utilities.checked_purchase_noAd()
     * returns true. Each call creates its own AdView and sends its own ad request. It is static
     * and takes the Activity, which it uses for inflating and for creating the AdView.
     */
    public static void inflate_ad (Activity act1, ViewGroup ll_middle_content_2) {
        if (!Utilities.checked_purchase_noAd( )) {
            View view = act1.getLayoutInflater().inflate(R.layout.inflated_ad_view, null, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Constants.SCREEN_W * 2 / 100, 5, Constants.SCREEN_W * 2 / 100, 2);
            view.findViewById(R.id.ll_adview).getLayoutParams().width = (Constants.SCREEN_W) * 96 / 100;
            // Height comes from the inflate_height dimension resource; getDimension returns
            // pixels, which the cast truncates to an int.
            view.findViewById(R.id.ll_adview).getLayoutParams().height = (int) act1.getResources().getDimension(R.dimen.inflate_height);
            LinearLayout adFrame = (LinearLayout)view.findViewById(R.id.ll_adview);
            AdView adView = new AdView(act1);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adFrame.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            ll_middle_content_2.addView(view, lp);
        }
    }

    @Override
    protected void onResume() {
        // Each resume reloads the font, language, unit and day before redrawing, so preference
        // changes made on other screens show when this one returns.
        super.onResume();

        Utilities.setConstantSize(Feed.this);
        tf = Typeface.createFromAsset(getAssets(), "font.ttf");

        settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        chosen_lang    = settings.getString("chosen_lang", "eng");
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String ddd = formatter.format(c.getTime());
        // Falls back to today's date, in the same "dd-MM-yyyy" format, when no day has been saved.
        S_process_date = settings.getString("saved_date_to_process", "" + ddd);

        tv_title.setText(""+S_process_date);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        tv_subtotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
        tv_subtotal_breast.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
        tv_subtotal_formula.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
        tv_no_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        img_formula3.setVisibility(View.INVISIBLE);

        // The unit must be read before generate_item_list below, which labels every row and total
        // with it.
        unit_vol = settings.getString("chosen_volume", "ml");


        findViewById(R.id.btn_add).getLayoutParams().height  = (Constants.SCREEN_W /8);
        findViewById(R.id.btn_add).getLayoutParams().width = (Constants.SCREEN_W /8);
        findViewById(R.id.btn_share).getLayoutParams().height  = (Constants.SCREEN_W /8);
        findViewById(R.id.btn_share).getLayoutParams().width = (Constants.SCREEN_W /8);

        findViewById(R.id.btn_back).getLayoutParams().height  = (Constants.SCREEN_W/12);
        findViewById(R.id.btn_back).getLayoutParams().width = (Constants.SCREEN_W/12);

        findViewById(R.id.btn_left).getLayoutParams().height   = (Constants.SCREEN_W/15);
        findViewById(R.id.btn_left).getLayoutParams().width  = (Constants.SCREEN_W/15);
        findViewById(R.id.btn_right).getLayoutParams().height  = (Constants.SCREEN_W/15);
        findViewById(R.id.btn_right).getLayoutParams().width = (Constants.SCREEN_W/15);


        // tf is loaded above, before generate_item_list, because every row it builds is passed to
        // Utilities.setFont with it.
        Utilities.setFont(frame, tf);
        tv_title.setTypeface(tf);



        refresh_menu_bar();
        generate_item_list();

        findViewById(R.id.img_formula).getLayoutParams().height    = (Constants.SCREEN_W/12);
        findViewById(R.id.img_formula).getLayoutParams().width   = (Constants.SCREEN_W/12);
        findViewById(R.id.img_breast).getLayoutParams().height    = (Constants.SCREEN_W/12);
        findViewById(R.id.img_breast).getLayoutParams().width   = (Constants.SCREEN_W/12);
        findViewById(R.id.img_formula3).getLayoutParams().height    = (Constants.SCREEN_W/12);
        findViewById(R.id.img_formula3).getLayoutParams().width   = (Constants.SCREEN_W/12);

        // Marks the input tab as current in the bottom bar: it is disabled and shown with the
        // pressed artwork, while the other four stay enabled.
        btn_input.setEnabled(false);
        btn_front.setEnabled(true);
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

        findViewById(R.id.ll_header).getLayoutParams().height    = (Constants.SCREEN_H*8/100);
        findViewById(R.id.btn_front).getLayoutParams().height    = (Constants.SCREEN_H/16);
        findViewById(R.id.btn_front).getLayoutParams().width   = (Constants.SCREEN_W/5);
        findViewById(R.id.btn_input).getLayoutParams().height    = (Constants.SCREEN_H/16);
        findViewById(R.id.btn_input).getLayoutParams().width   = (Constants.SCREEN_W/5);
        findViewById(R.id.btn_stat).getLayoutParams().height    = (Constants.SCREEN_H/16);
        findViewById(R.id.btn_stat).getLayoutParams().width   = (Constants.SCREEN_W/5);
        findViewById(R.id.btn_diary).getLayoutParams().height    = (Constants.SCREEN_H/16);
        findViewById(R.id.btn_diary).getLayoutParams().width   = (Constants.SCREEN_W/5);
        findViewById(R.id.btn_setting).getLayoutParams().height    = (Constants.SCREEN_H/16);
        findViewById(R.id.btn_setting).getLayoutParams().width   = (Constants.SCREEN_W/5);


        Utilities.showInterAdRegularly(this);
    }


    /**
     * super.onBackPressed() runs first. The handler then opens First2 without animation and calls
     * finish() itself as well.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Feed.this, First2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Marks Feed as the current section of the category bar. Its button is disabled and given the
     * pressed background and icon, and the other six get normal artwork and stay enabled. All
     * seven are sized to one seventh of screen width and one sixteenth of screen height.
     */
    public void refresh_menu_bar() {
        btn_feed.setEnabled(false);
        btn_pump.setEnabled(true);
        btn_toilet.setEnabled(true);
        btn_sleep.setEnabled(true);
        btn_measures.setEnabled(true);
        btn_diary_input.setEnabled(true);
        btn_photo.setEnabled(true);
        btn_feed.setBackgroundResource(R.drawable.tab_bgd_up_p);
        btn_pump.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_toilet.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_sleep.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_measures.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_diary_input.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_photo.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_feed.setImageResource(R.drawable.img_bottle_p);
        btn_pump.setImageResource(R.drawable.img_pump);
        btn_toilet.setImageResource(R.drawable.img_toilet);
        btn_sleep.setImageResource(R.drawable.img_sleep);
        btn_measures.setImageResource(R.drawable.img_measures);
        btn_diary_input.setImageResource(R.drawable.img_diary_input);
        btn_photo.setImageResource(R.drawable.img_album);
        findViewById(R.id.btn_feed).getLayoutParams().height   = (Constants.SCREEN_H /16);
        findViewById(R.id.btn_feed).getLayoutParams().width   = (Constants.SCREEN_W /7);
        findViewById(R.id.btn_pump).getLayoutParams().height    = (Constants.SCREEN_H /16);
        findViewById(R.id.btn_pump).getLayoutParams().width   = (Constants.SCREEN_W /7);
        findViewById(R.id.btn_toilet).getLayoutParams().height    = (Constants.SCREEN_H /16);
        findViewById(R.id.btn_toilet).getLayoutParams().width   = (Constants.SCREEN_W /7);
        findViewById(R.id.btn_sleep).getLayoutParams().height    = (Constants.SCREEN_H /16);
        findViewById(R.id.btn_sleep).getLayoutParams().width   = (Constants.SCREEN_W /7);
        findViewById(R.id.btn_measures).getLayoutParams().height    = (Constants.SCREEN_H /16);
        findViewById(R.id.btn_measures).getLayoutParams().width   = (Constants.SCREEN_W /7);
        findViewById(R.id.btn_diary_input).getLayoutParams().height    = (Constants.SCREEN_H /16);
        findViewById(R.id.btn_diary_input).getLayoutParams().width   = (Constants.SCREEN_W /7);
        findViewById(R.id.btn_photo).getLayoutParams().height    = (Constants.SCREEN_H /16);
        findViewById(R.id.btn_photo).getLayoutParams().width   = (Constants.SCREEN_W /7);
    }


}
