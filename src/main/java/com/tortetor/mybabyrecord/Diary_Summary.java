/*
 * Shows the baby diary entries for the months and years the user has ticked, as a scrollable list
 * that can be shared as text or tapped to open an entry. Month and year buttons toggle values in
 * two dash-joined strings kept in SharedPreferences. set_buttons rebuilds both selections from
 * those strings, recolours the buttons, rebuilds the year row from the earliest and latest stored
 * records, then starts RemoteDataTask. That task shows a loading dialog and clears the list, runs
 * generate_listing off the UI thread to fill diary_list, and then calls populating for each record
 * while building txt_to_share. onResume sets language, sizes and the tab bar before calling
 * set_buttons, and each tab leaves this screen by starting another activity and finishing this
 * one.
 */
package com.tortetor.mybabyrecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.tortetor.content.Diary_input;
import com.tortetor.content.Feed;
import com.tortetor.content.Measures;
import com.tortetor.content.Pump;
import com.tortetor.content.Sleep;
import com.tortetor.content.Toilet;
import com.tortetor.utilities.Advertise_New;
import com.tortetor.utilities.Constants;
import com.tortetor.utilities.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class Diary_Summary extends Activity {

    Typeface tf;
    RelativeLayout frame, ll_header;
    SharedPreferences settings;
    Dialog dialog_loading;
    /**
     * txt_to_share collects the date and content of every record shown, in display order, and is
     * the text handed to the share button. It is reset both in onResume and before each reload.
     */
    String chosen_lang, txt_to_share;
    ImageButton btn_front, btn_input, btn_stat, btn_diary, btn_setting, btn_share;
    Button btn_jan, btn_feb, btn_mar, btn_apr, btn_may, btn_jun, btn_jul, btn_aug, btn_sep,
            btn_oct, btn_nov, btn_dec;
    TextView tv_title, tv_no_record;
    LinearLayout ll_content, ll_time3;
    ScrollView sv_content;

    /**
     * today_month is 1-based (1 to 12). Together with today_year it only supplies the default
     * selection when nothing has been saved yet.
     */
    int today_year, today_month;
    /**
     * The currently ticked years ("2019") and zero-padded months ("03") as strings, rebuilt by
     * every set_buttons call and read by the background task.
     */
    ArrayList<String> year_list, month_list;
    /**
     * Filled by generate_listing on the background thread and read in onPostExecute; each reload
     * replaces it with a new list in onPreExecute.
     */
    ArrayList<Records_Diary> diary_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_diary_summary);
        settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        txt_to_share = "";

        Calendar c = Calendar.getInstance();
        today_year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March gives 2 and the +1 makes it 3, matching the "03"
        // form used by the month buttons.
        today_month = c.get(Calendar.MONTH) + 1;

        frame = (RelativeLayout) findViewById(R.id.frame);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_no_record = (TextView) findViewById(R.id.tv_no_record);
        btn_front = (ImageButton) findViewById(R.id.btn_front);
        btn_stat = (ImageButton) findViewById(R.id.btn_stat);
        btn_diary = (ImageButton) findViewById(R.id.btn_diary);
        btn_input = (ImageButton) findViewById(R.id.btn_input);
        btn_setting = (ImageButton) findViewById(R.id.btn_setting);
        btn_share = (ImageButton) findViewById(R.id.btn_share);

        sv_content = (ScrollView) findViewById(R.id.sv_content);
        ll_header = (RelativeLayout) findViewById(R.id.ll_header);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_time3 = (LinearLayout) findViewById(R.id.ll_time3);
        btn_jan = (Button) findViewById(R.id.btn_jan);
        btn_feb = (Button) findViewById(R.id.btn_feb);
        btn_mar = (Button) findViewById(R.id.btn_mar);
        btn_apr = (Button) findViewById(R.id.btn_apr);
        btn_may = (Button) findViewById(R.id.btn_may);
        btn_jun = (Button) findViewById(R.id.btn_jun);
        btn_jul = (Button) findViewById(R.id.btn_jul);
        btn_aug = (Button) findViewById(R.id.btn_aug);
        btn_sep = (Button) findViewById(R.id.btn_sep);
        btn_oct = (Button) findViewById(R.id.btn_oct);
        btn_nov = (Button) findViewById(R.id.btn_nov);
        btn_dec = (Button) findViewById(R.id.btn_dec);

        // The font is applied to the whole frame in onResume and to each inflated year button and
        // diary entry.
        tf = Typeface.createFromAsset(getAssets(), "font.ttf");

        btn_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity = new Intent(Diary_Summary.this, First2.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(newActivity, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Opens whichever input screen Constants.from_where names; any other value, including one
        // not in this list, falls back to the Feed screen.
        btn_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity;
                if (Constants.from_where.equals("Feed")) {
                    newActivity = new Intent(Diary_Summary.this, Feed.class);
                } else if (Constants.from_where.equals("Pump")) {
                    newActivity = new Intent(Diary_Summary.this, Pump.class);
                } else if (Constants.from_where.equals("Sleep")) {
                    newActivity = new Intent(Diary_Summary.this, Sleep.class);
                } else if (Constants.from_where.equals("Toilet")) {
                    newActivity = new Intent(Diary_Summary.this, Toilet.class);
                } else if (Constants.from_where.equals("Measures")) {
                    newActivity = new Intent(Diary_Summary.this, Measures.class);
                } else {
                    newActivity = new Intent(Diary_Summary.this, Feed.class);
                }
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(newActivity, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_stat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity = new Intent(Diary_Summary.this, Stat_2.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(newActivity, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Each month button passes its zero-padded number and "na" for the year, so only the month
        // selection is toggled and the year selection is kept as saved.
        btn_jan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "01");
            }
        });

        btn_feb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "02");
            }
        });

        btn_mar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "03");
            }
        });

        btn_apr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "04");
            }
        });

        btn_may.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "05");
            }
        });

        btn_jun.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "06");
            }
        });

        btn_jul.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "07");
            }
        });

        btn_aug.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "08");
            }
        });

        btn_sep.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "09");
            }
        });

        btn_oct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "10");
            }
        });

        btn_nov.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "11");
            }
        });

        btn_dec.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                set_buttons("na", "12");
            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newActivity = new Intent(Diary_Summary.this, Settings.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(newActivity, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // The share button is disabled in onResume until the loading task finishes, so an empty
        // txt_to_share here means the loaded selection had no records.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txt_to_share.length() == 0) {
                    // chosen_lang is first set in onResume, which the activity lifecycle runs
                    // before any click can reach this listener.
                    if (chosen_lang.equals("chi")) {
                        Utilities.custom_toast(Diary_Summary.this, "沒有故事分享", "gone", "short");
                    }
                    else {
                        Utilities.custom_toast(Diary_Summary.this, "No story to share", "gone", "short");
                    }
                } else {
                    Utilities.shareIt(Diary_Summary.this, "" + txt_to_share, "", "eng");
                }
            }
        });
    }

    /**
     * Left-pads a one-character month to two digits so it matches the button codes: "7" becomes
     * "07", while "12" is returned as is.
     */
    public String convert_full_mth(String txt) {
        if (txt.length() < 2) {
            return "0" + txt;
        } else {
            return txt;
        }
    }

    /**
     * Toggles one year and/or one month in the saved selection, persists it, redraws the month and
     * year buttons, and starts a reload. Passing "na" for a value leaves that part unchanged, so
     * set_buttons("na", "na") only redraws from the saved state, which is how onResume uses it.
     */
    public void set_buttons(String year, String month) {
        // When nothing has been saved yet, the selection defaults to the current year and month,
        // for example month 3 giving "03".
        String saved_pressed_year = settings.getString("saved_pressed_year", "" + today_year);
        String saved_pressed_month = settings.getString("saved_pressed_month", convert_full_mth("" + today_month));

        // Saved strings end with a dash ("2018-2019-"), and split drops trailing empty pieces,
        // giving ["2018", "2019"]. An empty saved string gives one empty entry, which matches no
        // button.
        String[] arr_pressed_year = saved_pressed_year.split("-");
        String[] arr_pressed_month = saved_pressed_month.split("-");

        year_list = new ArrayList<>();
        month_list = new ArrayList<>();
        Collections.addAll(year_list, arr_pressed_year);
        Collections.addAll(month_list, arr_pressed_month);

        // A value already in the list is removed and a missing one is added, so pressing the same
        // button twice restores the previous selection.
        if (!year.equals("na")) {
            if (year_list.contains(year)) {
                year_list.remove(year_list.indexOf(year));
            } else {
                year_list.add(year);
            }
        }

        if (!month.equals("na")) {
            if (month_list.contains(month)) {
                month_list.remove(month_list.indexOf(month));
            } else {
                month_list.add(month);
            }
        }

        // These are plain string sorts; four-digit years and zero-padded months sort the same as
        // numbers, which is why months are padded ("03" before "10").
        Collections.sort(year_list);
        Collections.sort(month_list);

        // saving pressed ids
        SharedPreferences.Editor editor = settings.edit();
        String year_to_save = "";
        String month_to_save = "";

        // Each value is followed by a dash, so ["03", "07"] is saved as "03-07-"; split reverses
        // this on the next call.
        for (int i = 0; i < year_list.size(); i++) {
            year_to_save = year_to_save + year_list.get(i) + "-";
        }
        for (int i = 0; i < month_list.size(); i++) {
            month_to_save = month_to_save + month_list.get(i) + "-";
        }

        editor.putString("saved_pressed_year", year_to_save);
        editor.putString("saved_pressed_month", month_to_save);
        // commit writes synchronously, so the new selection is stored before the buttons and the
        // list are rebuilt from it.
        editor.commit();

        // All twelve months are first reset to the unselected style, and then only those in
        // month_list are switched to purple with white text.
        btn_jan.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_jan.setTextColor(Color.BLACK);
        btn_feb.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_feb.setTextColor(Color.BLACK);
        btn_mar.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_mar.setTextColor(Color.BLACK);
        btn_apr.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_apr.setTextColor(Color.BLACK);
        btn_may.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_may.setTextColor(Color.BLACK);
        btn_jun.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_jun.setTextColor(Color.BLACK);
        btn_jul.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_jul.setTextColor(Color.BLACK);
        btn_aug.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_aug.setTextColor(Color.BLACK);
        btn_sep.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_sep.setTextColor(Color.BLACK);
        btn_oct.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_oct.setTextColor(Color.BLACK);
        btn_nov.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_nov.setTextColor(Color.BLACK);
        btn_dec.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
        btn_dec.setTextColor(Color.BLACK);

        if (month_list.contains("01")) {
            btn_jan.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_jan.setTextColor(Color.WHITE);
        }
        if (month_list.contains("02")) {
            btn_feb.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_feb.setTextColor(Color.WHITE);
        }
        if (month_list.contains("03")) {
            btn_mar.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_mar.setTextColor(Color.WHITE);
        }
        if (month_list.contains("04")) {
            btn_apr.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_apr.setTextColor(Color.WHITE);
        }
        if (month_list.contains("05")) {
            btn_may.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_may.setTextColor(Color.WHITE);
        }
        if (month_list.contains("06")) {
            btn_jun.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_jun.setTextColor(Color.WHITE);
        }
        if (month_list.contains("07")) {
            btn_jul.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_jul.setTextColor(Color.WHITE);
        }
        if (month_list.contains("08")) {
            btn_aug.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_aug.setTextColor(Color.WHITE);
        }
        if (month_list.contains("09")) {
            btn_sep.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_sep.setTextColor(Color.WHITE);
        }
        if (month_list.contains("10")) {
            btn_oct.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_oct.setTextColor(Color.WHITE);
        }
        if (month_list.contains("11")) {
            btn_nov.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_nov.setTextColor(Color.WHITE);
        }
        if (month_list.contains("12")) {
            btn_dec.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
            btn_dec.setTextColor(Color.WHITE);
        }

        // Both bounds stay at 2018 when there are no records or a date cannot be parsed, because
        // the exception is swallowed and the default is kept; the year row then holds a single
        // 2018 button.
        int first_year = 2018;
        int last_year = 2018;
        Records_Diary highest = null;
        try {
            // The year range comes from the rows with the highest and lowest diary_Id, which
            // Diary_input sets to the date as yyyyMMdd, so these are the latest and earliest
            // dates. The year is the third dash-separated field of the diary date.
            highest = Select.from(Records_Diary.class).orderBy("diary_Id DESC").first();
            last_year = Integer.parseInt(highest.getDiary_date().split("-")[2]);
        } catch (Exception e) {
        }
        Records_Diary lowest = null;
        try {
            lowest = Select.from(Records_Diary.class).orderBy("diary_Id ASC").first();
            first_year = Integer.parseInt(lowest.getDiary_date().split("-")[2]);
        } catch (Exception e) {
        }

        // The year row is cleared first because each toggle rebuilds it; without this, every click
        // would append a duplicate set of buttons.
        ll_time3.removeAllViews();
        // t is the number of year buttons, and each gets an equal share of the screen width. For
        // records spanning 2018 to 2020, t = 3 and each button is SCREEN_W / 3 wide.
        int t = last_year - first_year + 1;
        for (int a = first_year; a <= last_year; a++) {

            LayoutInflater inflater = getLayoutInflater();
            View myView = inflater.inflate(R.layout.inflated_view_diary_year, null, false);
            LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(Constants.SCREEN_W / t, Constants.SCREEN_H / 32);
            l3.setMargins(5, 5, 5, 5);

            RelativeLayout inflate_view = (RelativeLayout) myView.findViewById(R.id.inflate_view);
            final Button btn_year = (Button) myView.findViewById(R.id.btn_year);


            // Years are matched as strings, so the int loop value is turned into text before
            // checking the saved selection.
            if (year_list.contains("" + a)) {
                btn_year.setBackgroundResource(R.drawable.btn_sq_corner_purple_selector);
                btn_year.setTextColor(Color.WHITE);
            } else {
                btn_year.setBackgroundResource(R.drawable.btn_sq_corner_white_selector);
                btn_year.setTextColor(Color.BLACK);
            }
            btn_year.setText("" + a);
            btn_year.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
            btn_year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button text is the year itself, so this toggles that year and leaves the
                    // months untouched.
                    set_buttons("" + btn_year.getText().toString(), "na");
                }
            });

            ll_time3.addView(myView, l3);
            Utilities.setFont(inflate_view, tf);
        }

        // Every call, whether from onResume or from a button, starts a fresh load of the list for
        // the new selection.
        new RemoteDataTask().execute();
    }


    /**
     * Runs on the background thread from doInBackground and appends matching records to
     * diary_list, which onPreExecute has just replaced. Both lists are reversed in place, so the
     * fields year_list and month_list become descending; set_buttons rebuilds them from
     * preferences on its next call.
     */
    public void generate_listing(ArrayList<String> year_list2, ArrayList<String> month_list2) {

        // The lists arrive sorted ascending, so reversing puts the latest year and month first.
        // With years [2018, 2019] and months [03, 07], the order becomes 2019-07, 2019-03,
        // 2018-07, 2018-03.
        Collections.reverse(year_list2);
        Collections.reverse(month_list2);

        for (int a = 0; a < year_list2.size(); a++) {
            String current_year = year_list2.get(a);
            for (int b = 0; b < month_list2.size(); b++) {
                String current_month = month_list2.get(b);

                // One query per year and month pair, matching the stored diary_year and
                // diary_month as the same strings used in the selection, so "03" matches only a
                // stored "03". Within a month, the newest diary_Id comes first.
                List<Records_Diary> prepared_list = Select.from(Records_Diary.class).where(Condition.prop("diary_year").eq("" + current_year), Condition.prop("diary_month").eq("" + current_month)).orderBy("diary_Id DESC").list();
                try {
                    diary_list.addAll(prepared_list);

                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Adds one diary entry view to the end of ll_content. It is called once per record, in
     * diary_list order, from onPostExecute on the UI thread.
     */
    public void populating(String ref_Id, String date, String txt_content) {
        // Clears the "No records" text once at least one entry is shown.
        tv_no_record.setText("");

        LayoutInflater inflater = getLayoutInflater();
        View myView = inflater.inflate(R.layout.inflated_view_diary, null, false);
        LinearLayout.LayoutParams loLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal margins are 2% of the screen width on each side, with 5 px vertically.
        loLP.setMargins(Constants.SCREEN_W * 2 / 100, 5, Constants.SCREEN_W * 2 / 100, 5);

        RelativeLayout inflate_view = (RelativeLayout) myView.findViewById(R.id.inflate_view);
        final TextView tv_date = (TextView) myView.findViewById(R.id.tv_date);
        final TextView tv_content = (TextView) myView.findViewById(R.id.tv_content);

        tv_date.setText("" + date);
        // The trailing newline adds a blank line below each entry's text.
        tv_content.setText(txt_content + "\n");

        tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
        tv_date.setTextColor(getResources().getColor(R.color.purple3));
        tv_content.setTextColor(Color.BLACK);

        ll_content.addView(myView, loLP);
        Utilities.setFont(inflate_view, tf);

        myView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The date shown on the entry is stored under saved_date_to_process before
                // Diary_input is opened, and this screen is then finished.
                String date_to_process = tv_date.getText().toString();
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("saved_date_to_process", date_to_process);
                editor.commit();

                Intent newActivity = new Intent(Diary_Summary.this, Diary_input.class);
                newActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(newActivity, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called before any Constants.SIZE_ or SCREEN_ value is read below.
        Utilities.setConstantSize(this);

        tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        // Preferences and language are reread here because another screen may have changed them.
        // The default language is "eng", and any value other than "chi" gets English text.
        settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        chosen_lang = settings.getString("chosen_lang", "eng");
        txt_to_share = "";

        Utilities.setFont(frame, tf);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        tv_no_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);

        refresh_menu_bar();

        if (chosen_lang.equals("chi")) {
            tv_title.setText("成長日記");
            btn_jan.setText("1月");
            btn_feb.setText("2月");
            btn_mar.setText("3月");
            btn_apr.setText("4月");
            btn_may.setText("5月");
            btn_jun.setText("6月");
            btn_jul.setText("7月");
            btn_aug.setText("8月");
            btn_sep.setText("9月");
            btn_oct.setText("10月");
            btn_nov.setText("11月");
            btn_dec.setText("12月");
        } else {
            tv_title.setText("Diary");
            btn_jan.setText("Jan");
            btn_feb.setText("Feb");
            btn_mar.setText("Mar");
            btn_apr.setText("Apr");
            btn_may.setText("May");
            btn_jun.setText("Jun");
            btn_jul.setText("Jul");
            btn_aug.setText("Aug");
            btn_sep.setText("Sep");
            btn_oct.setText("Oct");
            btn_nov.setText("Nov");
            btn_dec.setText("Dec");
        }

        // Month buttons are one thirty-second of the screen height; year buttons in set_buttons
        // use the same height so both rows line up.
        findViewById(R.id.btn_jan).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_feb).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_mar).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_apr).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_may).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_jun).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_jul).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_aug).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_sep).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_oct).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_nov).getLayoutParams().height = Constants.SCREEN_H / 32;
        findViewById(R.id.btn_dec).getLayoutParams().height = Constants.SCREEN_H / 32;
        // The share button is a square one eighth of the screen width.
        findViewById(R.id.btn_share).getLayoutParams().height = Constants.SCREEN_W / 8;
        findViewById(R.id.btn_share).getLayoutParams().width = Constants.SCREEN_W / 8;

        // Sharing stays off until RemoteDataTask.onPostExecute enables it, so txt_to_share is
        // never read while it is half built.
        btn_share.setEnabled(false);

        set_buttons("na", "na");

        Utilities.showInterAdRegularly(this);

        // The banner is loaded only with a network connection; otherwise a toast is shown and the
        // ad container is hidden, so it takes no space.
        boolean purchase_status = Utilities.checked_purchase_noAd();
        if (Utilities.isNetworkAvailable(Diary_Summary.this)) {
            Advertise_New.loadBannerAdd(Diary_Summary.this, purchase_status);
        } else {
            if (chosen_lang.equals("chi")) {
                Utilities.custom_toast(Diary_Summary.this, "沒有網絡連線", "gone", "short");
            }
            else {
                Utilities.custom_toast(Diary_Summary.this, "Please enable internet connection", "gone", "short");
            }
            ((LinearLayout) findViewById(R.id.ll_adview)).setVisibility(View.GONE);
        }

    }

    /**
     * Marks the diary tab as the current one: it is disabled and drawn with the pressed background
     * and icon, while the other four tabs are enabled and normal.
     */
    public void refresh_menu_bar() {
        btn_front.setEnabled(true);
        btn_input.setEnabled(true);
        btn_stat.setEnabled(true);
        btn_diary.setEnabled(false);
        btn_setting.setEnabled(true);

        btn_front.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_input.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_stat.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_diary.setBackgroundResource(R.drawable.tab_bgd_down_p);
        btn_setting.setBackgroundResource(R.drawable.tab_bgd_down);

        btn_front.setImageResource(R.drawable.img_calendar);
        btn_input.setImageResource(R.drawable.img_input);
        btn_stat.setImageResource(R.drawable.img_stat);
        btn_diary.setImageResource(R.drawable.img_diary_p);
        btn_setting.setImageResource(R.drawable.img_setting);

        // The header is 8% of the screen height; each of the five tabs is SCREEN_W / 5 wide, so
        // together they span the width.
        findViewById(R.id.ll_header).getLayoutParams().height = Constants.SCREEN_H * 8 / 100;
        findViewById(R.id.btn_front).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_front).getLayoutParams().width = Constants.SCREEN_W / 5;
        findViewById(R.id.btn_input).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_input).getLayoutParams().width = Constants.SCREEN_W / 5;
        findViewById(R.id.btn_stat).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_stat).getLayoutParams().width = Constants.SCREEN_W / 5;
        findViewById(R.id.btn_diary).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_diary).getLayoutParams().width = Constants.SCREEN_W / 5;
        findViewById(R.id.btn_setting).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_setting).getLayoutParams().width = Constants.SCREEN_W / 5;

    }

    /**
     * Shows a non-cancelable translucent dialog sized to 70% of the screen width and 40% of its
     * height. It is stored in dialog_loading so dismiss_dialog_loading can close it.
     */
    public void show_dialog_loading() {
        dialog_loading = new Dialog(Diary_Summary.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog_loading.getWindow().setGravity(Gravity.CENTER);
        Utilities.setConstantSize(Diary_Summary.this);
        dialog_loading.setContentView(R.layout.dialog_loading);
        dialog_loading.findViewById(R.id.ll_overall).getLayoutParams().width = Constants.SCREEN_W * 7 / 10;
        dialog_loading.findViewById(R.id.ll_overall).getLayoutParams().height = Constants.SCREEN_H * 4 / 10;

        // Not cancelable, so the user cannot use the buttons while the background query is
        // running.
        dialog_loading.setCancelable(false);
        dialog_loading.show();

        RelativeLayout ll_overall = (RelativeLayout) dialog_loading.findViewById(R.id.ll_overall);
        TextView tv_title = (TextView) dialog_loading.findViewById(R.id.tv_title);
        if (chosen_lang.equals("chi")) {
            tv_title.setText("加載中");
        }
        else {
            tv_title.setText("Loading");
        }

        Utilities.setFont(ll_overall, tf);
        Utilities.setFontSize(ll_overall, Constants.SIZE_Title);
    }

    /**
     * Relies on show_dialog_loading having run first, which RemoteDataTask ensures by calling it
     * in onPreExecute before onPostExecute.
     */
    public void dismiss_dialog_loading() {
        dialog_loading.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; First2 is then started without
        // animation so back always leads to that screen.
        super.onBackPressed();
        Intent newActivity = new Intent(this, First2.class);
        newActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(newActivity, 0);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the records for the current selection. onPreExecute and onPostExecute run on the UI
     * thread, while doInBackground runs the database queries on a worker thread.
     */
    private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            show_dialog_loading();
            // Entries from the previous load are removed and the view scrolls back to the top, so
            // the new list starts at its first entry.
            ll_content.removeAllViews();
            ll_content.invalidate();
            sv_content.scrollTo(0, 0);
            // A fresh list and share text are made for each load, so records from an earlier
            // selection are never mixed in.
            diary_list = new ArrayList<>();
            txt_to_share = "";
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the year_list and month_list fields as set by the set_buttons call that
            // started this task.
            generate_listing(year_list, month_list);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dismiss_dialog_loading();
            // Sharing is enabled even when nothing was found; the share listener then shows a
            // message instead of sharing.
            btn_share.setEnabled(true);

            if (diary_list.size() == 0) {
                if (chosen_lang.equals("chi")) {
                    tv_no_record.setText("沒有記錄");
                }
                else {
                    tv_no_record.setText("No records");
                }
            } else {

                for (int a = 0; a < diary_list.size(); a++) {
                    int diary_Id = diary_list.get(a).getDiary_Id();
                    String diary_date = diary_list.get(a).getDiary_date();
                    String diary_content = diary_list.get(a).getDiary_content();
                    // Each record adds its date, a newline, its content and a blank line. Two
                    // records give "d1\nc1\n\nd2\nc2\n\n", in the same order as the views.
                    txt_to_share = txt_to_share + diary_date + "\n" + diary_content + "\n\n";
                    populating("" + diary_Id, diary_date, diary_content);
                }
            }
        }
    }
}
