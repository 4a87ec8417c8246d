/*
 * Shows one day's toilet entries, each marked Poo or Pee, as a list of cards. The user can step
 * the day backward or forward, add, edit and delete entries, and share a text summary. The
 * selected day is held in S_process_date as "dd-MM-yyyy" and saved under "saved_date_to_process"
 * in the "MyApp" preferences, so onResume reopens the same day. Day arrows, dialog saves and
 * confirmed deletes all end in generate_item_list, which queries the database again and rebuilds
 * the cards, counts and share text. The dialog's chosen time is passed through static fields that
 * the static TimePickerFragment1 writes via set_tv_time_start.
 */
package com.tortetor.content;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public class Toilet extends FragmentActivity {
    /**
     * Preference store read in both onCreate and onResume. The day arrows also write the selected
     * date back into it.
     */
    SharedPreferences settings;
    /**
     * S_process_date stays empty until onResume fills it. Every query, new record and update on
     * this screen uses it as the date key. chosen_lang set to "chi" selects the Chinese texts; any
     * other value shows English.
     */
    String S_process_date="", chosen_lang;
    /**
     * Holds the record that show_input_dialog loaded in edit mode. The save handler writes the
     * edited values back into this object, so it must stay the one loaded for the dialog that is
     * open.
     */
    Records_records rr=null;
    Dialog dialog_input;
    ImageButton btn_back, btn_add, btn_share;
    ImageButton btn_front, btn_input, btn_stat, btn_diary, btn_setting;
    /**
     * Created in onResume. Dialogs opened later pass it to Utilities.setFont.
     */
    Typeface tf;
    /**
     * Result of the most recent query in generate_item_list. Cards are built from it by index.
     */
    List<Records_records> record_list;

    RelativeLayout frame;
    ScrollView sv_content;
    TextView tv_title, tv_no_record, tv_dummy, tv_count_big, tv_count_small;
    /**
     * Summary text rebuilt from scratch by each generate_item_list call and handed to the share
     * button.
     */
    String txt_to_share="";

    ImageButton btn_left, btn_right;

    /**
     * Static so that the static picker fragment and set_tv_time_start can update them without an
     * activity reference. The save handler reads them to build the "HH:mm" time.
     */
    static int custom_time_start_hr, custom_time_start_min;
    /**
     * Points at the time label of the input dialog opened most recently. set_tv_time_start writes
     * into it, so show_input_dialog must assign it before the picker can report a time.
     */
    static TextView tv_time;
    LinearLayout ll_content;
    RelativeLayout ll_header;

    ImageButton btn_measures, btn_sleep, btn_pump, btn_feed, btn_toilet;
    ImageButton btn_diary_input, btn_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_toilet);

        // onResume reads the same "MyApp" file again.
        settings = getSharedPreferences("MyApp", MODE_PRIVATE);
        // Falls back to "eng" when no language has been stored yet.
        chosen_lang = settings.getString("chosen_lang", "eng");

        // Set which page user is on
        Constants.from_where = "Toilet";

        // Set all the view
        btn_front = (ImageButton) findViewById(R.id.btn_front);
        btn_input = (ImageButton) findViewById(R.id.btn_input);
        btn_stat = (ImageButton) findViewById(R.id.btn_stat);
        btn_diary = (ImageButton) findViewById(R.id.btn_diary);
        btn_setting = (ImageButton) findViewById(R.id.btn_setting);

        frame = (RelativeLayout) findViewById(R.id.frame);
        btn_back = (ImageButton) findViewById(R.id.btn_back);

        btn_left= (ImageButton) findViewById(R.id.btn_left);
        btn_right= (ImageButton) findViewById(R.id.btn_right);

        // Set menu bar
        btn_measures = (ImageButton) findViewById(R.id.btn_measures);
        btn_sleep = (ImageButton) findViewById(R.id.btn_sleep);
        btn_pump = (ImageButton) findViewById(R.id.btn_pump);
        btn_feed = (ImageButton) findViewById(R.id.btn_feed);
        btn_toilet = (ImageButton) findViewById(R.id.btn_toilet);
        btn_diary_input = (ImageButton) findViewById(R.id.btn_diary_input);
        btn_photo = (ImageButton) findViewById(R.id.btn_photo);

        btn_add = (ImageButton) findViewById(R.id.btn_add);
        btn_share = (ImageButton) findViewById(R.id.btn_share);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_no_record= (TextView) findViewById(R.id.tv_no_record);
        tv_count_big = (TextView) findViewById(R.id.tv_count_big);
        tv_count_small = (TextView) findViewById(R.id.tv_count_small);
        ll_header= (RelativeLayout) findViewById(R.id.ll_header);
        ll_content= (LinearLayout) findViewById(R.id.ll_content);
        sv_content= (ScrollView) findViewById(R.id.sv_content);
        tv_dummy= (TextView) findViewById(R.id.tv_dummy);



        // When back button is pressed
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The no-animation flag and overridePendingTransition(0, 0) suppress both
                // transitions. finish() removes this screen, so switching screens does not grow
                // the back stack. The other navigation handlers below follow the same pattern.
                Intent intent = new Intent(Toilet.this, First2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // When menu bar button is pressed
        btn_sleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Toilet.this, Sleep.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_pump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Toilet.this, Pump.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_toilet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Restarts this same screen. refresh_menu_bar disables this button on every
                // onResume.
                Intent intent = new Intent(Toilet.this, Toilet.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_diary_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Toilet.this, Diary_input.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Toilet.this, Feed.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Toilet.this, Photos.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_measures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Toilet.this, Measures.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shares whatever the last generate_item_list built. The language argument is
                // always "eng", regardless of chosen_lang.
                Utilities.shareIt(Toilet.this, "" + txt_to_share, "", "eng");
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parses the shown day and steps back one day through Calendar, which handles
                // month and year rollover. For example, 01-01 of a year becomes 31-12 of the
                // previous year.
                SimpleDateFormat tdf = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    Date d = tdf.parse(S_process_date);
                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    c.add(Calendar.DAY_OF_YEAR, -1);
                    Date mydate1 = c.getTime();
                    S_process_date= tdf.format(mydate1);

                    // Save the date to process
                    SharedPreferences.Editor editor = settings.edit();
                    // Persisting the new day lets onResume restore it after the user leaves and
                    // returns.
                    editor.putString("saved_date_to_process", S_process_date);
                    editor.commit();


                } catch (ParseException e) {
                    // On a parse failure S_process_date is left unchanged and only a toast
                    // appears.
                    Utilities.custom_toast(Toilet.this, "Error, please try again", "gone", "short");
                }
                // Runs whether or not parsing succeeded, so the list always matches
                // S_process_date.
                generate_item_list();
            }
        });


        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat tdf1 = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    Date d1 = tdf1.parse(S_process_date);
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(d1);
                    // Same as the left arrow, but one day forward. For example, 31-12 rolls over
                    // to 01-01 of the next year.
                    c1.add(Calendar.DAY_OF_YEAR, 1);
                    Date mydate2 = c1.getTime();
                    S_process_date= tdf1.format(mydate2);

                    // Save the date to process
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("saved_date_to_process", S_process_date);
                    editor.commit();

                } catch (ParseException e) {
                    Utilities.custom_toast(Toilet.this, "Error, please try again", "gone", "short");
                }
                // Rebuilds the list for the new day, or for the unchanged day after a parse error.
                generate_item_list();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // "na" is never read, because the record id is used only when editing.
                show_input_dialog(true,"na");
            }
        });

        // Top Menubar
        btn_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Toilet.this, First2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_stat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Toilet.this, Stat_2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Toilet.this, Diary_Summary.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Toilet.this, Settings.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    // Show input dialog
    public void show_input_dialog(final boolean to_create_new_record, String recordId){
        // Builds the add or edit dialog. In create mode it prefills the current time and Poo.
        // Otherwise it loads the Toilet record with the given record_id into rr and fills the
        // fields from it. Save either creates a record through save_records or updates rr, then
        // rebuilds the list.
        dialog_input = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog_input.getWindow().getAttributes().dimAmount = 0.5f;
        dialog_input.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog_input.getWindow().setGravity(Gravity.CENTER);
        // Called before the frame and buttons are sized from Constants.SCREEN_W and SCREEN_H.
        Utilities.setConstantSize(Toilet.this);
        dialog_input.setContentView(R.layout.dialog_input_toilet);
        // The frame takes 90% of the screen width and 80% of its height. On a 1080 by 1920 screen
        // that gives 972 by 1536 px, and each picture button is 360 px square.
        dialog_input.findViewById(R.id.dialog_desc_frame).getLayoutParams().width = Constants.SCREEN_W*9/10;
        dialog_input.findViewById(R.id.dialog_desc_frame).getLayoutParams().height = Constants.SCREEN_H*8/10;

        dialog_input.findViewById(R.id.img_big).getLayoutParams().width= Constants.SCREEN_W /3;
        dialog_input.findViewById(R.id.img_big).getLayoutParams().height= Constants.SCREEN_W /3;
        dialog_input.findViewById(R.id.img_small).getLayoutParams().width= Constants.SCREEN_W/3;
        dialog_input.findViewById(R.id.img_small).getLayoutParams().height= Constants.SCREEN_W/3;
        dialog_input.findViewById(R.id.btn_save).getLayoutParams().height= Constants.SCREEN_W/10;
        dialog_input.findViewById(R.id.btn_save).getLayoutParams().width= Constants.SCREEN_W/4;
        dialog_input.findViewById(R.id.btn_cancel).getLayoutParams().height= Constants.SCREEN_W/10;
        dialog_input.findViewById(R.id.btn_cancel).getLayoutParams().width= Constants.SCREEN_W/4;
        dialog_input.setCancelable(true);
        // The dialog is shown before its texts and listeners are set; those are applied to the
        // visible dialog afterwards.
        dialog_input.show();
        final ScrollView scrollView_vertical = (ScrollView) dialog_input.findViewById(R.id.scrollView_vertical);
        RelativeLayout dialog_desc_frame = (RelativeLayout) dialog_input.findViewById(R.id.dialog_desc_frame);
        TextView tv_header = (TextView) dialog_input.findViewById(R.id.header);
        // Assigning the static label here makes the picker's result appear in this dialog.
        tv_time = (TextView) dialog_input.findViewById(R.id.tv_time);
        TextView tv_start = (TextView) dialog_input.findViewById(R.id.tv_start);
        TextView tv_remark = (TextView) dialog_input.findViewById(R.id.tv_remark);

        final ImageButton img_big= (ImageButton) dialog_input.findViewById(R.id.img_big);
        final ImageButton img_small= (ImageButton) dialog_input.findViewById(R.id.img_small);

        final RadioButton radio_big = (RadioButton) dialog_input.findViewById(R.id.radio_big);
        final RadioButton radio_small = (RadioButton) dialog_input.findViewById(R.id.radio_small);

        final Button btn_save = (Button)dialog_input.findViewById(R.id.btn_save);
        Button btn_cancel = (Button)dialog_input.findViewById(R.id.btn_cancel);
        final EditText ed_remark = (EditText) dialog_input.findViewById(R.id.ed_remark);

        // Get time now
        Calendar c = Calendar.getInstance();
        // Change text depending on language
        if (chosen_lang.equals("chi")) {
            tv_start.setText("時間\n(按一下更新)");
            radio_big.setText("便便");
            radio_small.setText("小便");
            tv_remark.setText("備註");
            ed_remark.setHint("在此可輸入備註");
            btn_cancel.setText("取消");
            btn_save.setText("儲存");
        }else{
            tv_start.setText("Time\n(press to update)");
            radio_big.setText("Poo");
            radio_small.setText("Pee");
            tv_remark.setText("Remark");
            ed_remark.setHint("Remark here");
            btn_cancel.setText("Cancel");
            btn_save.setText("Save");
        }

        if (to_create_new_record){
            // A new record starts at the current hour and minute, with Poo preselected.
            custom_time_start_hr = c.get(Calendar.HOUR_OF_DAY);
            custom_time_start_min = c.get(Calendar.MINUTE);
            set_tv_time_start(custom_time_start_hr, custom_time_start_min);
            radio_big.setChecked(true);
            if (chosen_lang.equals("chi")) {
                tv_header.setText("新記錄");
            }else{
                tv_header.setText("New Record");
            }
        }else{
            // recordId comes from the card button's tag. rr is kept in the field so the save
            // handler can update this same object.
            rr=Select.from(Records_records.class).where(
                    Condition.prop("category").eq("Toilet"),
                    Condition.prop("record_id").eq("" + recordId)).first();


            String toilet_time = rr.getToilet_time();
            String toilet_type = rr.getToilet_type();
            String toilet_remark = rr.getToilet_remark();

            // Stored times have the form "HH:mm". For example, "07:05" splits into "07" and "05",
            // which parse to 7 and 5.
            custom_time_start_hr = Integer.parseInt(toilet_time.split(":")[0]);
            custom_time_start_min = Integer.parseInt(toilet_time.split(":")[1]);
            set_tv_time_start(custom_time_start_hr, custom_time_start_min);

            // Any stored type other than "big" checks the Pee radio button.
            if (toilet_type.equals("big")){
                radio_big.setChecked(true);
            }else{
                radio_small.setChecked(true);
            }

            ed_remark.setText("" + toilet_remark);

            if (chosen_lang.equals("chi")) {
                tv_header.setText("更新記錄");
            }else{
                tv_header.setText("Update Record");
            }
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_input.dismiss();
            }
        });

        // When choose time
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current clock time, not at the time already shown. Its
                // choice reaches the dialog only through the static set_tv_time_start.
                DialogFragment newFragment1 = new TimePickerFragment1();
                newFragment1.show(getFragmentManager(), "timePicker");
            }
        });

        // When toilet type is chosen
        img_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a picture checks its matching radio button, making the image a larger
                // tap target.
                radio_big.setChecked(true);
            }
        });
        img_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radio_small.setChecked(true);
            }
        });

        // Set size and design
        Utilities.setFont(dialog_desc_frame, tf);
        Utilities.setFontSize(dialog_desc_frame, Constants.SIZE_Subtitle);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperBig);
        tv_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
        tv_header.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        // Starts the form scrolled to the top.
        scrollView_vertical.scrollTo(0,0);


        // When save button is pressed
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before saving, so the rebuilt list shows right after.
                dialog_input.dismiss();
                // type keeps "breast" only if neither radio button is checked. Otherwise the
                // checked one sets "big" or "small".
                String type="breast";
                if (radio_big.isChecked())      type="big";
                if (radio_small.isChecked())         type="small";

                // An empty remark is stored as "-", the same placeholder save_records uses for
                // unused text fields.
                if (ed_remark.getText().toString().length()==0) ed_remark.setText("-");

                if (to_create_new_record){
                    // A new record gets zero numeric fields, "-" as detail and the displayed day
                    // as its date. The time is zero-padded, so hour 9 and minute 5 become "09:05".
                    save_records(S_process_date, 0, 0, 0,
                            "" + append00(custom_time_start_hr) + ":" + append00(custom_time_start_min),
                            "" + type,
                            "-",
                            ""+ed_remark.getText().toString(),
                            "Toilet");
                }else{
                    // Editing changes rr in place and writes it with save(). The date is set to
                    // the day currently shown.
                    rr.setDate(S_process_date);
                    rr.setToilet_time(""+append00(custom_time_start_hr) + ":" + append00(custom_time_start_min));
                    rr.setToilet_type(""+type);
                    rr.setToilet_remark(""+ed_remark.getText().toString());
                    rr.save();
                }

                // The create path also rebuilds inside save_records, so a new record triggers two
                // rebuilds.
                generate_item_list();
            }
        });
    }

    // Function to save record
    public void save_records(String date, double temp, double weight, double height,
                             String time, String type,
                             String detail,
                             String remark,
                             String category) {

        // Expects "dd-MM-yyyy". The three parts are joined as year, month, day into an int in
        // yyyyMMdd form. For example, day 07 and month 03 end the number in 0307, so later days
        // give larger numbers. Fewer than three parts or non-digits make this throw.
        String[] eachcomponent= date.split("-");
        int date_int_base= Integer.parseInt(""+eachcomponent[2]+""+eachcomponent[1]+""+eachcomponent[0]);

        Records_records record_feed= null;
        Records_records record_pump= null;
        Records_records record_toilet= null;
        Records_records record_sleep= null;
        Records_records record_measures= null;

        // Each category fills different arguments of the 24-argument constructor and sets the rest
        // to 0 or "-". Feed uses 6–10; Pump uses 11–15; Toilet puts time, type and remark at
        // 16–18; Sleep uses 19–21; Measures uses 3–5. The last three are category, 0 and the
        // yyyyMMdd int. Only the matching branch runs, so one new id is computed per call.
        if (category.equals("Feed")) {
            record_feed = new Records_records(
                    obtain_local_max_record_Id(), date,

                    0, 0, "-",
                    temp, time,
                    type,
                    detail, remark,

                    0, 0, "-",
                    "-", "-",
                    "-", "-",
                    "-", "-",
                    "-", "-",

                    category,
                    0, date_int_base);
        }

        if (category.equals("Pump")) {
            record_pump = new Records_records(
                    obtain_local_max_record_Id(), date,

                    0, 0, "-",
                    0, "-",
                    "-",
                    "-", "-",

                    temp, weight,
                    time,
                    type, remark,
                    "-", "-",
                    "-", "-",
                    "-", "-",

                    category,
                    0, date_int_base);
        }


        if (category.equals("Toilet")) {
            record_toilet= new Records_records(
                    obtain_local_max_record_Id(), date,

                    0, 0, "-",
                    0, "-",
                    "-",
                    "-", "-",

                    0, 0, "-",
                    "-", "-",
                    time, type,
                    remark, "-",
                    "-", "-",

                    category,
                    0, date_int_base);
        }

        if (category.equals("Sleep")) {
            record_sleep= new Records_records(
                    obtain_local_max_record_Id(), date,

                    0, 0, "-",
                    0, "-",
                    "-",
                    "-", "-",

                    0, 0, "-",
                    "-", "-",
                    "-", "-",
                    "-", time,
                    type, remark,


                    category,
                    0, date_int_base);
        }

        if (category.equals("Measures")) {
            record_measures= new Records_records(
                    obtain_local_max_record_Id(), date,

                    temp, weight, remark,
                    0, "-",
                    "-",
                    "-", "-",

                    0, 0, "-",
                    "-", "-",
                    "-", "-",
                    "-", "-",
                    "-", "-",


                    category,
                    0, date_int_base);
        }

        // Saves the one record built above. All categories other than Feed, Pump, Toilet and Sleep
        // reach the last branch. This screen always passes "Toilet".
        if (category.equals("Feed")) {
            record_feed.save();
        }else if(category.equals("Pump")) {
            record_pump.save();
        }else if(category.equals("Toilet")) {
            record_toilet.save();
        }else if(category.equals("Sleep")) {
            record_sleep.save();
        }else{
            record_measures.save();
        }

        // Rebuilds the cards so the new record shows at once.
        generate_item_list();
    }

    // Find out the local max id
    public int obtain_local_max_record_Id(){
        // Returns the highest record_id over all categories plus one. For example, a highest id of
        // 41 gives 42. If the lookup throws, max_id stays 1.
        int max_id=1;
        try{
            Records_records rr_fn= Select.from(Records_records.class).orderBy("record_id DESC").first();
            max_id=1+rr_fn.getrecordId();
        }catch(Exception e){}
        return max_id;
    }

    // When time display tv is pressed, to pick time
    public static class TimePickerFragment1 extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        /**
         * A static nested DialogFragment can be recreated by the framework without an outer
         * activity instance. It reports the chosen time only through the static set_tv_time_start.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            // Starts at the current clock time, not at the time shown in the dialog.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Updates the static hour and minute and the dialog label, so the next Save uses the
            // picked time.
            set_tv_time_start(hour, minute);
        }
    }

    public static void set_tv_time_start(int hr, int mi){
        // Stores the time in the static fields read by Save, then shows it zero-padded. For
        // example, 9 and 5 are shown as "09:05".
        custom_time_start_hr= hr;
        custom_time_start_min= mi;
        String display_hr = ""+custom_time_start_hr;
        String display_min = ""+custom_time_start_min;
        if (custom_time_start_hr<10) display_hr= "0"+custom_time_start_hr;
        if (custom_time_start_min<10) display_min= "0"+custom_time_start_min;
        tv_time.setText("" + display_hr + ":" + display_min);
    }

    public String append00(int input){
        // Pads single digits only. For example, 7 gives "07" and 12 stays "12".
        String output= ""+input;
        if (input<10) output= "0"+input;
        return output;
    }


    // Generate item list
    public void generate_item_list(){

        // Clears every card and ad view before adding new ones, so repeated calls never duplicate
        // entries.
        ll_content.removeAllViews();
        ll_content.invalidate();
        sv_content.scrollTo(0, 0);
        if (chosen_lang.equals("chi")) {
            // The share text is reset with a header and the day, then one line is added per record
            // below.
            txt_to_share = "大小便:\n"+S_process_date+ "\n";
        }else{
            txt_to_share ="Toilet:\n"+S_process_date+ "\n";
        }
        // Keeps the title in step with S_process_date after the arrows change it.
        tv_title.setText(""+S_process_date);


        // Matches the "category" and "datee" columns against the exact date string. Results are
        // ordered by record_id, so cards appear in the order entered, not in time-of-day order.
        record_list= Select.from(Records_records.class).where(
                Condition.prop("category").eq("Toilet"),
                Condition.prop("datee").eq("" + S_process_date)).orderBy("record_id ASC").list();


        int count_big=0, count_small=0;
        // With no records, the counts are set to zero and neither cards nor the bottom spacer are
        // added.
        if (record_list.size()==0){
            if (chosen_lang.equals("chi")) {
                tv_no_record.setText("沒有記錄");
                tv_count_big.setText("便便: 0 次");
                tv_count_small.setText("小便 : 0 次");
                txt_to_share +="沒有記錄";
            }else{
                tv_no_record.setText("No records");
                tv_count_big.setText("Poo: 0 times");
                tv_count_small.setText("Pee: 0 times");
                txt_to_share +="No records";
            }
        } else{
            tv_no_record.setText("");
            // Show the no-connection toast only once per list
            int check=0;
            for (int i=0; i<record_list.size(); i++){
                // An ad slot comes before the cards at i = 1, 5, 9 and so on, that is before the
                // 2nd, 6th and 10th record. Offline, the slot is skipped and the toast is shown
                // instead.
                if (i%4==1) {
                    if (Utilities.isNetworkAvailable(Toilet.this)) {
                        Feed.inflate_ad(Toilet.this, ll_content);
                    }else{
                        if (check == 0) {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Toilet.this, "沒有網絡連線", "gone", "short");
                            }else{
                                Utilities.custom_toast(Toilet.this, "Please enable internet connection", "gone", "short");
                            }
                            check++;
                        }
                    }
                }

                // Inflate a card view
                final View view_to_inflate = getLayoutInflater().inflate(R.layout.inflated_view_toilet, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The side margins are 2% of screen width, which is 21 px on a 1080 px wide
                // screen.
                params.setMargins(Constants.SCREEN_W*2/100, 5, Constants.SCREEN_W*2/100,2);

                // Reference
                RelativeLayout inflate_view = (RelativeLayout) view_to_inflate.findViewById(R.id.inflate_view);
                TextView tv_ref = (TextView) view_to_inflate.findViewById(R.id.tv_ref);

                TextView tv_time = (TextView) view_to_inflate.findViewById(R.id.tv_time);
                TextView tv_remark = (TextView) view_to_inflate.findViewById(R.id.tv_remark);

                ImageButton img_type = (ImageButton) view_to_inflate.findViewById(R.id.img_type);
                ImageButton btn_amend = (ImageButton) view_to_inflate.findViewById(R.id.btn_amend);
                ImageButton btn_delete = (ImageButton) view_to_inflate.findViewById(R.id.btn_delete);

                // Size of items
                view_to_inflate.findViewById(R.id.inflate_view).getLayoutParams().width = Constants.SCREEN_W*96/100;
                view_to_inflate.findViewById(R.id.img_type).getLayoutParams().height = Constants.SCREEN_W*15/100;
                view_to_inflate.findViewById(R.id.img_type).getLayoutParams().width = Constants.SCREEN_W*15/100;

                view_to_inflate.findViewById(R.id.btn_amend).getLayoutParams().height = Constants.SCREEN_W*8/100;
                view_to_inflate.findViewById(R.id.btn_amend).getLayoutParams().width = Constants.SCREEN_W*8/100;
                view_to_inflate.findViewById(R.id.btn_delete).getLayoutParams().height = Constants.SCREEN_W*8/100;
                view_to_inflate.findViewById(R.id.btn_delete).getLayoutParams().width = Constants.SCREEN_W*8/100;

                view_to_inflate.findViewById(R.id.tv_time).getLayoutParams().width = Constants.SCREEN_W*22/100;
                view_to_inflate.findViewById(R.id.tv_remark).getLayoutParams().width = Constants.SCREEN_W;


                // The record id is shown at text size 5.
                tv_ref.setText(""+record_list.get(i).getrecordId());
                tv_ref.setTextColor(Color.BLACK);

                String toilet_time = record_list.get(i).getToilet_time();
                String toilet_type = record_list.get(i).getToilet_type();
                tv_time.setText(""+toilet_time);
                tv_remark.setText("" + record_list.get(i).getToilet_remark());

                // Share lines are numbered from 1 in list order, for example "1. 07:30 Poo".
                if (toilet_type.equals("big")) {
                    if (chosen_lang.equals("chi")) {
                        txt_to_share +=""+(i+1)+". " + toilet_time + " 便便 \n";
                    } else {
                        txt_to_share += "" + (i + 1) + ". " + toilet_time + " Poo \n";
                    }
                }else{
                    if (chosen_lang.equals("chi")) {
                        txt_to_share +=""+(i+1)+". " + toilet_time + " 小便 \n";
                    } else {
                        txt_to_share += "" + (i + 1) + ". " + toilet_time + " Pee \n";
                    }
                }

                // The id is stored as a tag on both buttons, so each listener reads it from the
                // clicked view at click time.
                btn_amend.setTag("" + record_list.get(i).getrecordId());
                btn_delete.setTag("" + record_list.get(i).getrecordId());

                // The counts follow the same rule as the icon: "big" counts as Poo and any other
                // type as Pee.
                if (record_list.get(i).getToilet_type().equals("big")){
                    img_type.setImageResource(R.drawable.img_poo);
                    count_big++;
                }else{
                    img_type.setImageResource(R.drawable.img_pee);
                    count_small++;
                }

                // When amend is clicked
                btn_amend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        String tag_info = arg0.getTag().toString();
                        // Opens the input dialog in edit mode for this card's record.
                        show_input_dialog(false,tag_info);

                    }
                });

                // When delete is clicked
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Show the dialog box
                        final Dialog dialog_delete = new Dialog(Toilet.this, android.R.style.Theme_Translucent_NoTitleBar);
                        dialog_delete.getWindow().getAttributes().dimAmount = 0.5f;
                        dialog_delete.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        dialog_delete.getWindow().setGravity(Gravity.CENTER);
                        Utilities.setConstantSize(Toilet.this);
                        dialog_delete.setContentView(R.layout.dialog_records_delete);
                        dialog_delete.findViewById(R.id.dialog_desc_frame).getLayoutParams().width = Constants.SCREEN_W*9/10;
                        dialog_delete.findViewById(R.id.dialog_desc_frame).getLayoutParams().height = Constants.SCREEN_H*7/10;
                        // Not cancelable, so only the two buttons close it.
                        dialog_delete.setCancelable(false);
                        dialog_delete.show();
                        RelativeLayout dialog_desc_frame = (RelativeLayout) dialog_delete.findViewById(R.id.dialog_desc_frame);
                        final Button btndialog_delete = (Button)dialog_delete.findViewById(R.id.btn_delete);
                        Button btndialog_cancel = (Button)dialog_delete.findViewById(R.id.btn_cancel);
                        TextView tv_header = (TextView) dialog_delete.findViewById(R.id.header);
                        // The id is read from the tag before the nested listeners capture it.
                        final String tag_info= arg0.getTag().toString();

                        btndialog_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog_delete.dismiss();
                                dialog_delete.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                // The record is looked up by record_id alone, with no category
                                // filter, then deleted.
                                Records_records rr2 = Select.from(Records_records.class).where(Condition.prop("record_id").eq(Integer.parseInt(tag_info))).first();
                                rr2.delete();

                                // The list is rebuilt before the toast, so counts and share text
                                // drop the deleted entry.
                                generate_item_list();

                                if (chosen_lang.equals("chi")) {
                                    Utilities.custom_toast(Toilet.this, "記錄已刪除", "gone", "short");
                                }else{
                                    Utilities.custom_toast(Toilet.this, "Record deleted", "gone", "short");
                                }

                            }
                        });

                        btndialog_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog_delete.dismiss();
                                dialog_delete.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            }
                        });
                        Utilities.setFont(dialog_desc_frame, tf);
                        Utilities.setFontSize(dialog_desc_frame, Constants.SIZE_Subtitle);
                        tv_header.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);

                        dialog_delete.findViewById(R.id.btn_cancel).getLayoutParams().width=Constants.SCREEN_W/4;
                        dialog_delete.findViewById(R.id.btn_delete).getLayoutParams().width=Constants.SCREEN_W/4;

                        if (chosen_lang.equals("chi")) {
                            tv_header.setText("確定刪除?");
                            btndialog_cancel.setText("取消");
                            btndialog_delete.setText("刪除");
                        }else{
                            tv_header.setText("Confirm delete?");
                            btndialog_cancel.setText("Cancel");
                            btndialog_delete.setText("Delete");
                        }
                    }
                });

                tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
                tv_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
                // The single-argument setTextSize uses scaled-pixel units, unlike the pixel sizes
                // used elsewhere.
                tv_ref.setTextSize(5);

                // Add into the view layout
                ll_content.addView(view_to_inflate, params);
                Utilities.setFont(inflate_view, tf);
            }

            // Inflate a blank space at the end of the list
            final View view_to_inflate1 = getLayoutInflater().inflate(R.layout.inflated_view_blank, null, false);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(Constants.SCREEN_W*2/100, 5, Constants.SCREEN_W*2/100,2);
            view_to_inflate1.findViewById(R.id.inflate_view).getLayoutParams().width = Constants.SCREEN_W*96/100;
            view_to_inflate1.findViewById(R.id.inflate_view).getLayoutParams().height = Constants.SCREEN_W/6;
            ll_content.addView(view_to_inflate1, params1);


            // The counts come from the loop above and are shown only in the non-empty branch.
            if (chosen_lang.equals("chi")) {
                tv_count_big.setText("便便: "+count_big+ " 次");
                tv_count_small.setText("小便: " + count_small + " 次");
            }else{
                tv_count_big.setText("Poo: "+count_big+ " times");
                tv_count_small.setText("Pee: " + count_small + " times");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sizes and font are recomputed on every resume, before any view is sized from Constants.
        Utilities.setConstantSize(Toilet.this);
        tf= Typeface.createFromAsset(getAssets(),"font.ttf");

        settings = getSharedPreferences("MyApp", MODE_PRIVATE);
        // Reading the language again here lets a change made on another screen take effect on
        // return.
        chosen_lang = settings.getString("chosen_lang", "eng");

        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String todaydate = df.format(c.getTime());
        // Today, in the same "dd-MM-yyyy" form, is used only when no day has been saved. Otherwise
        // the last viewed day reopens.
        S_process_date = settings.getString("saved_date_to_process", ""+todaydate);
        tv_title.setText("" + S_process_date);

        // Set size of Text
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        tv_dummy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        tv_count_big.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
        tv_count_small.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
        tv_no_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);

        // Set size of icons
        findViewById(R.id.btn_add).getLayoutParams().height= Constants.SCREEN_W/8;
        findViewById(R.id.btn_add).getLayoutParams().width= Constants.SCREEN_W/8;
        findViewById(R.id.btn_share).getLayoutParams().height= Constants.SCREEN_W/8;
        findViewById(R.id.btn_share).getLayoutParams().width= Constants.SCREEN_W/8;

        findViewById(R.id.btn_back).getLayoutParams().height= Constants.SCREEN_W/12;
        findViewById(R.id.btn_back).getLayoutParams().width= Constants.SCREEN_W/12;
        findViewById(R.id.btn_left).getLayoutParams().height= Constants.SCREEN_W /15;
        findViewById(R.id.btn_left).getLayoutParams().width= Constants.SCREEN_W /15;
        findViewById(R.id.btn_right).getLayoutParams().height= Constants.SCREEN_W /15;
        findViewById(R.id.btn_right).getLayoutParams().width= Constants.SCREEN_W /15;

        Utilities.setFont(frame, tf);
        tv_title.setTypeface(tf);

        // generate_item_list depends on chosen_lang and S_process_date, so it must run after they
        // are set above.
        refresh_menu_bar();
        generate_item_list();
        btn_front.setEnabled(true);
        // The current top tab is disabled and given the pressed background and icon. The other
        // four stay active.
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

        // Header and tab heights scale with screen height, and each of the five top tabs takes a
        // fifth of the width.
        findViewById(R.id.ll_header).getLayoutParams().height = Constants.SCREEN_H*8/100;
        findViewById(R.id.btn_front).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_front).getLayoutParams().width= Constants.SCREEN_W/5;
        findViewById(R.id.btn_input).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_input).getLayoutParams().width= Constants.SCREEN_W/5;
        findViewById(R.id.btn_stat).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_stat).getLayoutParams().width= Constants.SCREEN_W/5;
        findViewById(R.id.btn_diary).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_diary).getLayoutParams().width= Constants.SCREEN_W/5;
        findViewById(R.id.btn_setting).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_setting).getLayoutParams().width= Constants.SCREEN_W/5;

        // Runs at the end of every resume.
        Utilities.showInterAdRegularly(Toilet.this);
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed() finishes this screen; then First2 is opened without animation
        // instead of returning to whatever screen was below.
        super.onBackPressed();
        Intent intent = new Intent(Toilet.this, First2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
        finish();
    }

    public void refresh_menu_bar(){
        // Disables and highlights only the toilet tab. Each of the seven input tabs is one seventh
        // of the width and a sixteenth of the screen height.
        btn_feed.setEnabled(true);
        btn_pump.setEnabled(true);
        btn_toilet.setEnabled(false);
        btn_sleep.setEnabled(true);
        btn_measures.setEnabled(true);
        btn_diary_input.setEnabled(true);
        btn_photo.setEnabled(true);

        btn_feed.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_pump.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_toilet.setBackgroundResource(R.drawable.tab_bgd_up_p);
        btn_sleep.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_measures.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_diary_input.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_photo.setBackgroundResource(R.drawable.tab_bgd_up);

        btn_feed.setImageResource(R.drawable.img_bottle);
        btn_pump.setImageResource(R.drawable.img_pump);
        btn_toilet.setImageResource(R.drawable.img_toilet_p);
        btn_sleep.setImageResource(R.drawable.img_sleep);
        btn_measures.setImageResource(R.drawable.img_measures);
        btn_diary_input.setImageResource(R.drawable.img_diary_input);
        btn_photo.setImageResource(R.drawable.img_album);

        findViewById(R.id.btn_feed).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_feed).getLayoutParams().width= Constants.SCREEN_W/7;
        findViewById(R.id.btn_pump).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_pump).getLayoutParams().width= Constants.SCREEN_W/7;
        findViewById(R.id.btn_toilet).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_toilet).getLayoutParams().width= Constants.SCREEN_W/7;
        findViewById(R.id.btn_sleep).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_sleep).getLayoutParams().width= Constants.SCREEN_W/7;
        findViewById(R.id.btn_measures).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_measures).getLayoutParams().width= Constants.SCREEN_W/7;
        findViewById(R.id.btn_diary_input).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_diary_input).getLayoutParams().width= Constants.SCREEN_W/7;
        findViewById(R.id.btn_photo).getLayoutParams().height= Constants.SCREEN_H/16;
        findViewById(R.id.btn_photo).getLayoutParams().width= Constants.SCREEN_W/7;
    }
}
