package com.tortetor.mybabyrecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.tortetor.content.Feed;
import com.tortetor.content.Measures;
import com.tortetor.content.Pump;
import com.tortetor.content.Sleep;
import com.tortetor.content.Toilet;
import com.tortetor.utilities.Advertise_New;
import com.tortetor.utilities.Constants;
import com.tortetor.utilities.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An Activity that is also the value-selection listener for all five charts; each chart builder
 * registers it with setOnChartValueSelectedListener. Its fields hold the view handles, the per-day
 * lists built by analysis and read by drawing_length, and the preference and language state loaded
 * in onResume.
 */
public class Stat_2 extends Activity implements OnChartValueSelectedListener {

    RelativeLayout frame;
    TextView tv_title, tv_no_record;

    /**
     * A new dialog is built into this field on every show_to_unlock_dialog call, so the inner
     * click handlers can dismiss the one being shown.
     */
    Dialog dialog_unlock;
    Typeface tf;

    /**
     * One chart per topic. Each sits inside its own container below, and the setup method of the
     * chosen topic makes exactly that container visible.
     */
    CombinedChart chart_combined_feed, chart_combined_pump;
    LineChart linechart_toilet, linechart_height, linechart_weight;
    LinearLayout ll_combined_chart_feed, ll_combined_chart_pump;
    /**
     * Chart containers. ll_scatteredchart_feed and ll_scatteredchart_pump are only ever set GONE
     * in this class, while ll_scatteredchart_height and ll_scatteredchart_weight wrap the height
     * and weight line charts.
     */
    RelativeLayout ll_scatteredchart_feed, ll_scatteredchart_pump, ll_linechart_toilet, ll_scatteredchart_height, ll_scatteredchart_weight;

    ScrollView sv_content;
    RelativeLayout ll_header;
    LinearLayout ll_content;
    /**
     * Window buttons: week and 2week are always usable, mth through whole pass the purchase check
     * first, and save exports the chart of the current topic. drawing_length swaps their images to
     * show which window is active.
     */
    ImageButton btn_week, btn_2week, btn_mth, btn_3mth, btn_6mth, btn_1year, btn_whole, btn_save;
    ImageButton btn_feed, btn_pump, btn_toilet, btn_height, btn_weight;

    /**
     * Distinct record dates, one per day that has records, filled oldest first by analysis and
     * then reversed so index 0 is the newest day; every value list below is index-aligned with it.
     */
    ArrayList<String> x = new ArrayList<String>();// date
    /**
     * For toilet, the count of records whose type is "big" on each day; for height and weight, the
     * last measurement recorded on each day. Values are strings built from doubles, such as "2.0",
     * and are parsed back to floats when drawn.
     */
    ArrayList<String> y = new ArrayList<String>();// Big/Height/Weight

    /**
     * For toilet, the count of every other toilet type on each day. For height and weight it
     * receives the same values as y, but only y is reversed with x and plotted or listed for those
     * topics.
     */
    ArrayList<String> z = new ArrayList<String>();// Small

    /**
     * Per-day feed volumes summed by type (breast, formula) and pump volumes summed by side (left,
     * right). All four lists get one entry per date in x, with zeros for a day that had only the
     * other category, so one index means the same day across them.
     */
    ArrayList<String> feed_breast_list = new ArrayList<String>();
    ArrayList<String> feed_formula_list = new ArrayList<String>();
    ArrayList<String> pump_left_list = new ArrayList<String>();
    ArrayList<String> pump_right_list = new ArrayList<String>();

    /**
     * Result of the last query in generate_listing, ordered by date_int ascending. It is null
     * until the first generate_listing call in onResume, and keeps its old value if
     * generate_listing is called with no topic flag set.
     */
    List<Records_records> record_list;

    /**
     * Opened in onResume on the "MyApp" file in private mode; the click handlers and drawing
     * methods all read it, so they depend on onResume having run. It holds the active topic under
     * saved_seeing_wt_chart and one window per topic under saved_day_<topic>.
     */
    SharedPreferences settings;
    /**
     * Copy of the active topic read in onResume to pick which generate_listing call to make; the
     * handlers and drawing_length read a fresh value from settings instead of this field.
     */
    String saved_seeing_wt_chart = "feed";
    /**
     * "chi" selects the Chinese strings throughout and any other value selects English; loaded in
     * onResume with "eng" as the default.
     */
    String chosen_lang;
    /**
     * purchased_stat_fcn is re-read on every gated window click, so the gate follows the current
     * result of Utilities.checked_purchase_fcn() rather than the value from onResume.
     */
    boolean purchased_stat_fcn, purchased_noAd;

    /**
     * Bottom menu tabs; refresh_menu_bar marks btn_stat as the current one.
     */
    ImageButton btn_front, btn_stat, btn_diary, btn_input, btn_setting;

    /**
     * Only view lookups, the font and the click wiring happen here; chart views, preferences and
     * the first drawing are handled in onResume so they are redone every time the screen returns
     * to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_stat);


        frame = (RelativeLayout) findViewById(R.id.frame);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_no_record = (TextView) findViewById(R.id.tv_no_record);

        btn_front = (ImageButton) findViewById(R.id.btn_front);// calendar
        btn_stat = (ImageButton) findViewById(R.id.btn_stat);
        btn_diary = (ImageButton) findViewById(R.id.btn_diary);
        btn_input = (ImageButton) findViewById(R.id.btn_input);
        btn_setting = (ImageButton) findViewById(R.id.btn_setting);

        btn_feed = (ImageButton) findViewById(R.id.btn_feed);
        btn_pump = (ImageButton) findViewById(R.id.btn_pump);
        btn_toilet = (ImageButton) findViewById(R.id.btn_toilet);
        btn_height = (ImageButton) findViewById(R.id.btn_height);
        btn_weight = (ImageButton) findViewById(R.id.btn_weight);

        sv_content = (ScrollView) findViewById(R.id.sv_content);
        ll_header = (RelativeLayout) findViewById(R.id.ll_header);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        btn_week = (ImageButton) findViewById(R.id.btn_week);
        btn_2week = (ImageButton) findViewById(R.id.btn_2week);
        btn_mth = (ImageButton) findViewById(R.id.btn_mth);
        btn_3mth = (ImageButton) findViewById(R.id.btn_3mth);
        btn_6mth = (ImageButton) findViewById(R.id.btn_6mth);
        btn_1year = (ImageButton) findViewById(R.id.btn_1year);
        btn_whole = (ImageButton) findViewById(R.id.btn_whole);
        btn_save = (ImageButton) findViewById(R.id.btn_save);

        // Loaded from the app assets and applied to every label, legend and list row; onResume
        // loads it again.
        tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        purchased_stat_fcn = Utilities.checked_purchase_fcn();
        purchased_noAd = Utilities.checked_purchase_noAd();

        // Each bottom tab starts its screen and then finishes this one, so the statistics screen
        // does not stay underneath; the no-animation flag together with
        // overridePendingTransition(0, 0) makes the switch instant.
        btn_front.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Stat_2.this, First2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_input.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The input tab opens the input screen named in Constants.from_where; any value
                // other than the five names falls back to the Feed screen.
                if (Constants.from_where.equals("Feed")) {
                    intent = new Intent(Stat_2.this, Feed.class);
                } else if (Constants.from_where.equals("Pump")) {
                    intent = new Intent(Stat_2.this, Pump.class);
                } else if (Constants.from_where.equals("Sleep")) {
                    intent = new Intent(Stat_2.this, Sleep.class);
                } else if (Constants.from_where.equals("Toilet")) {
                    intent = new Intent(Stat_2.this, Toilet.class);
                } else if (Constants.from_where.equals("Measures")) {
                    intent = new Intent(Stat_2.this, Measures.class);
                } else {
                    intent = new Intent(Stat_2.this, Feed.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_diary.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Stat_2.this, Diary_Summary.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_setting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Stat_2.this, Settings.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // A window button stores the window only for the topic currently shown, so each topic
        // remembers its own choice; picking 14 days while viewing pump leaves saved_day_feed
        // unchanged.
        btn_week.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.showInterAdRegularly(Stat_2.this);
                SharedPreferences.Editor editor = settings.edit();
                // A local read that shadows the field of the same name, so the topic committed by
                // the last generate_listing call is the one used.
                String saved_seeing_wt_chart = settings.getString("saved_seeing_wt_chart", "feed");
                // The five checks compare against distinct values, so at most one key is written;
                // an unknown topic writes nothing.
                if (saved_seeing_wt_chart.equals("feed")) {
                    editor.putString("saved_day_feed", "7days");
                }
                if (saved_seeing_wt_chart.equals("pump")) {
                    editor.putString("saved_day_pump", "7days");
                }
                if (saved_seeing_wt_chart.equals("toilet")) {
                    editor.putString("saved_day_toilet", "7days");
                }
                if (saved_seeing_wt_chart.equals("height")) {
                    editor.putString("saved_day_height", "7days");
                }
                if (saved_seeing_wt_chart.equals("weight")) {
                    editor.putString("saved_day_weight", "7days");
                }
                // commit writes synchronously, which matters because drawing_length reads
                // saved_day_<topic> back from settings on the next line.
                editor.commit();
                // Redraws from the lists built by the last analysis call; a window change makes no
                // new query.
                drawing_length();
            }
        });

        // Same pattern as the week button with the 14-day value and no purchase check.
        btn_2week.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utilities.showInterAdRegularly(Stat_2.this);
                SharedPreferences.Editor editor = settings.edit();
                String saved_seeing_wt_chart = settings.getString("saved_seeing_wt_chart", "feed");
                if (saved_seeing_wt_chart.equals("feed")) {
                    editor.putString("saved_day_feed", "14days");
                }
                if (saved_seeing_wt_chart.equals("pump")) {
                    editor.putString("saved_day_pump", "14days");
                }
                if (saved_seeing_wt_chart.equals("toilet")) {
                    editor.putString("saved_day_toilet", "14days");
                }
                if (saved_seeing_wt_chart.equals("height")) {
                    editor.putString("saved_day_height", "14days");
                }
                if (saved_seeing_wt_chart.equals("weight")) {
                    editor.putString("saved_day_weight", "14days");
                }
                editor.commit();
                drawing_length();
            }
        });

        btn_mth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utilities.showInterAdRegularly(Stat_2.this);
                // The flag is refreshed on each click so a purchase made after onResume is
                // honoured without reopening the screen.
                purchased_stat_fcn = Utilities.checked_purchase_fcn();
                if (purchased_stat_fcn) {
                    SharedPreferences.Editor editor = settings.edit();
                    String saved_seeing_wt_chart = settings.getString("saved_seeing_wt_chart", "feed");
                    if (saved_seeing_wt_chart.equals("feed")) {
                        editor.putString("saved_day_feed", "30days");
                    }
                    if (saved_seeing_wt_chart.equals("pump")) {
                        editor.putString("saved_day_pump", "30days");
                    }
                    if (saved_seeing_wt_chart.equals("toilet")) {
                        editor.putString("saved_day_toilet", "30days");
                    }
                    if (saved_seeing_wt_chart.equals("height")) {
                        editor.putString("saved_day_height", "30days");
                    }
                    if (saved_seeing_wt_chart.equals("weight")) {
                        editor.putString("saved_day_weight", "30days");
                    }
                    editor.commit();
                    drawing_length();
                } else {
                    // Without the purchase the stored window stays as it was and nothing is
                    // redrawn; the dialog offers a way to the Settings screen.
                    show_to_unlock_dialog();
                }
            }
        });

        // 90-day window, gated the same way as the 30-day one.
        btn_3mth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utilities.showInterAdRegularly(Stat_2.this);
                purchased_stat_fcn = Utilities.checked_purchase_fcn();
                if (purchased_stat_fcn) {
                    SharedPreferences.Editor editor = settings.edit();
                    String saved_seeing_wt_chart = settings.getString("saved_seeing_wt_chart", "feed");
                    if (saved_seeing_wt_chart.equals("feed")) {
                        editor.putString("saved_day_feed", "90days");
                    }
                    if (saved_seeing_wt_chart.equals("pump")) {
                        editor.putString("saved_day_pump", "90days");
                    }
                    if (saved_seeing_wt_chart.equals("toilet")) {
                        editor.putString("saved_day_toilet", "90days");
                    }
                    if (saved_seeing_wt_chart.equals("height")) {
                        editor.putString("saved_day_height", "90days");
                    }
                    if (saved_seeing_wt_chart.equals("weight")) {
                        editor.putString("saved_day_weight", "90days");
                    }
                    editor.commit();
                    drawing_length();
                } else {
                    show_to_unlock_dialog();
                }
            }
        });

        // 180-day window, gated on the same purchase check.
        btn_6mth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utilities.showInterAdRegularly(Stat_2.this);
                purchased_stat_fcn = Utilities.checked_purchase_fcn();
                if (purchased_stat_fcn) {
                    SharedPreferences.Editor editor = settings.edit();
                    String saved_seeing_wt_chart = settings.getString("saved_seeing_wt_chart", "feed");
                    if (saved_seeing_wt_chart.equals("feed")) {
                        editor.putString("saved_day_feed", "180days");
                    }
                    if (saved_seeing_wt_chart.equals("pump")) {
                        editor.putString("saved_day_pump", "180days");
                    }
                    if (saved_seeing_wt_chart.equals("toilet")) {
                        editor.putString("saved_day_toilet", "180days");
                    }
                    if (saved_seeing_wt_chart.equals("height")) {
                        editor.putString("saved_day_height", "180days");
                    }
                    if (saved_seeing_wt_chart.equals("weight")) {
                        editor.putString("saved_day_weight", "180days");
                    }
                    editor.commit();
                    drawing_length();
                } else {
                    show_to_unlock_dialog();
                }
            }
        });

        // Stores "360days"; drawing_length counts days that have records, so this window covers
        // the newest 360 record days rather than a calendar span.
        btn_1year.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utilities.showInterAdRegularly(Stat_2.this);
                purchased_stat_fcn = Utilities.checked_purchase_fcn();
                if (purchased_stat_fcn) {
                    SharedPreferences.Editor editor = settings.edit();
                    String saved_seeing_wt_chart = settings.getString("saved_seeing_wt_chart", "feed");
                    if (saved_seeing_wt_chart.equals("feed")) {
                        editor.putString("saved_day_feed", "360days");
                    }
                    if (saved_seeing_wt_chart.equals("pump")) {
                        editor.putString("saved_day_pump", "360days");
                    }
                    if (saved_seeing_wt_chart.equals("toilet")) {
                        editor.putString("saved_day_toilet", "360days");
                    }
                    if (saved_seeing_wt_chart.equals("height")) {
                        editor.putString("saved_day_height", "360days");
                    }
                    if (saved_seeing_wt_chart.equals("weight")) {
                        editor.putString("saved_day_weight", "360days");
                    }
                    editor.commit();
                    drawing_length();
                } else {
                    show_to_unlock_dialog();
                }
            }
        });

        // Stores "whole", which drawing_length turns into the number of dates in x, so every
        // grouped day is drawn and a toast reports how many.
        btn_whole.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.showInterAdRegularly(Stat_2.this);
                purchased_stat_fcn = Utilities.checked_purchase_fcn();
                if (purchased_stat_fcn) {
                    SharedPreferences.Editor editor = settings.edit();
                    String saved_seeing_wt_chart = settings.getString("saved_seeing_wt_chart", "feed");
                    if (saved_seeing_wt_chart.equals("feed")) {
                        editor.putString("saved_day_feed", "whole");
                    }
                    if (saved_seeing_wt_chart.equals("pump")) {
                        editor.putString("saved_day_pump", "whole");
                    }
                    if (saved_seeing_wt_chart.equals("toilet")) {
                        editor.putString("saved_day_toilet", "whole");
                    }
                    if (saved_seeing_wt_chart.equals("height")) {
                        editor.putString("saved_day_height", "whole");
                    }
                    if (saved_seeing_wt_chart.equals("weight")) {
                        editor.putString("saved_day_weight", "whole");
                    }
                    editor.commit();
                    drawing_length();
                } else {
                    show_to_unlock_dialog();
                }
            }
        });

        // Exports the chart of the current topic as an image and reports the outcome in the chosen
        // language.
        btn_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // record_list comes from the latest generate_listing call, so with no records for
                // this topic nothing is saved and only a toast is shown.
                if (record_list.size() == 0) {
                    if (chosen_lang.equals("chi")) {
                        Utilities.custom_toast(Stat_2.this, "沒有資料", "gone", "short");
                    } else {
                        Utilities.custom_toast(Stat_2.this, "No data", "gone", "short");
                    }

                } else {
                    String saved_seeing_wt_chart = settings.getString("saved_seeing_wt_chart", "feed");
                    // chosen_lang is re-read here, so the toasts below follow the current
                    // preference even if it changed after onResume.
                    chosen_lang = settings.getString("chosen_lang", "eng");

                    if (saved_seeing_wt_chart.equals("feed")) {
                        // MPAndroidChart's saveToGallery writes the chart bitmap under a name made
                        // unique by the current millisecond time, with 50 as the image quality,
                        // and returns whether the write succeeded; the other topics below repeat
                        // this with their own chart.
                        boolean succeed = chart_combined_feed.saveToGallery("title" + System.currentTimeMillis(), 50);
                        if (succeed) {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Stat_2.this, "儲存成功!", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Save Successful!", "gone", "short");
                            }
                        } else {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Stat_2.this, "儲存失敗!", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Save failed!", "gone", "short");
                            }
                        }
                    }
                    if (saved_seeing_wt_chart.equals("pump")) {
                        boolean succeed = chart_combined_pump.saveToGallery("title" + System.currentTimeMillis(), 50);
                        if (succeed) {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Stat_2.this, "儲存成功!", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Save Successful!", "gone", "short");
                            }
                        } else {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Stat_2.this, "儲存失敗!", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Save failed!", "gone", "short");
                            }
                        }
                    }
                    if (saved_seeing_wt_chart.equals("toilet")) {
                        boolean succeed = linechart_toilet.saveToGallery("title" + System.currentTimeMillis(), 50);
                        if (succeed) {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Stat_2.this, "儲存成功!", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Save Successful!", "gone", "short");
                            }
                        } else {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Stat_2.this, "儲存失敗!", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Save failed!", "gone", "short");
                            }
                        }
                    }
                    if (saved_seeing_wt_chart.equals("height")) {
                        boolean succeed = linechart_height.saveToGallery("title" + System.currentTimeMillis(), 50);
                        if (succeed) {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Stat_2.this, "儲存成功!", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Save Successful!", "gone", "short");
                            }
                        } else {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Stat_2.this, "儲存失敗!", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Save failed!", "gone", "short");
                            }
                        }
                    }
                    if (saved_seeing_wt_chart.equals("weight")) {
                        boolean succeed = linechart_weight.saveToGallery("title" + System.currentTimeMillis(), 50);
                        if (succeed) {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Stat_2.this, "儲存成功!", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Save Successful!", "gone", "short");
                            }
                        } else {
                            if (chosen_lang.equals("chi")) {
                                Utilities.custom_toast(Stat_2.this, "儲存失敗!", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Save failed!", "gone", "short");
                            }
                        }
                    }
                }
            }

        });

        // The five topic tabs each pass exactly one true flag to generate_listing;
        // refresh_topic_bar then disables the pressed tab, so tapping the active topic again does
        // not reload it.
        btn_feed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                generate_listing(true, false, false, false, false);
            }
        });

        btn_pump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                generate_listing(false, true, false, false, false);
            }
        });

        btn_toilet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                generate_listing(false, false, true, false, false);
            }
        });

        btn_height.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                generate_listing(false, false, false, true, false);
            }
        });

        btn_weight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                generate_listing(false, false, false, false, true);
            }
        });

    }

    /**
     * Builds and shows a new modal each time a gated window button is pressed without the
     * purchase; its shop button leads to the Settings screen.
     */
    public void show_to_unlock_dialog() {
        dialog_unlock = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // Dims whatever is behind the translucent dialog to half brightness; the dim amount takes
        // effect because FLAG_DIM_BEHIND is added on the next line.
        dialog_unlock.getWindow().getAttributes().dimAmount = 0.5f;
        dialog_unlock.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog_unlock.getWindow().setGravity(Gravity.CENTER);
        // Called before Constants.SCREEN_W and SCREEN_H are read below, the same order onResume
        // uses before sizing the screen.
        Utilities.setConstantSize(Stat_2.this);
        dialog_unlock.setContentView(R.layout.dialog_to_shop);
        // Multiplying before dividing keeps the integer result usable: with SCREEN_W of 1080 the
        // frame is 1080 * 9 / 10 = 972 px wide, whereas 9 / 10 on its own would be 0.
        dialog_unlock.findViewById(R.id.dialog_desc_frame).getLayoutParams().width = Constants.SCREEN_W * 9 / 10;
        dialog_unlock.findViewById(R.id.dialog_desc_frame).getLayoutParams().height = Constants.SCREEN_H * 5 / 10;
        // Back or a tap outside can close it, besides the close and cancel buttons.
        dialog_unlock.setCancelable(true);
        dialog_unlock.show();
        TextView tv_title = (TextView) dialog_unlock.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog_unlock.findViewById(R.id.tv_content);
        RelativeLayout dialog_desc_frame = (RelativeLayout) dialog_unlock.findViewById(R.id.dialog_desc_frame);
        Button btn_shop = (Button) dialog_unlock.findViewById(R.id.btn_shop);
        Button btn_cancel = (Button) dialog_unlock.findViewById(R.id.btn_cancel);
        ImageButton btn_close = (ImageButton) dialog_unlock.findViewById(R.id.btn_close);

        // Goes to Settings and finishes this screen, the same navigation as the settings tab.
        btn_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_unlock.dismiss();
                Intent intent = new Intent(Stat_2.this, Settings.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Close and cancel only dismiss, leaving the stored window and the chart unchanged.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_unlock.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_unlock.dismiss();
            }
        });

        // Applies the app font and subtitle size to the whole frame, then enlarges only the title;
        // the close button becomes a square a tenth of the screen width on each side.
        Utilities.setFont(dialog_desc_frame, tf);
        Utilities.setFontSize(dialog_desc_frame, Constants.SIZE_Subtitle);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        dialog_unlock.findViewById(R.id.btn_close).getLayoutParams().height = Constants.SCREEN_W / 10;
        dialog_unlock.findViewById(R.id.btn_close).getLayoutParams().width = Constants.SCREEN_W / 10;
        dialog_unlock.findViewById(R.id.btn_shop).getLayoutParams().width = Constants.SCREEN_W / 4;
        dialog_unlock.findViewById(R.id.btn_cancel).getLayoutParams().width = Constants.SCREEN_W / 4;

        // Texts are set after show(), which works because the views exist as soon as
        // setContentView has run.
        if (chosen_lang.equals("chi")) {
            tv_title.setText("升級統計功能?");
            tv_content.setText("前往商店升級統計功能");
            btn_shop.setText("前往");
            btn_cancel.setText("取消");
        } else {
            tv_title.setText("Upgrade Statistics function?");
            tv_content.setText("Go to shop to upgrade");
            btn_shop.setText("Go");
            btn_cancel.setText("Cancel");
        }
    }

    /**
     * Entry point for a topic: clears the rows, marks the tab, loads the records and stores the
     * topic, then hands over to analysis. Callers pass one true flag; if several were true, feed
     * and pump would win over the rest, and pump over feed for the stored topic.
     */
    public void generate_listing(boolean show_feed, boolean show_pump, boolean show_toilet, boolean show_height, boolean show_weight) {
        // Old rows are removed and the scroll view returns to the top so the new topic starts from
        // its first row.
        ll_content.removeAllViews();
        ll_content.invalidate();
        sv_content.scrollTo(0, 0);

        refresh_topic_bar(show_feed, show_pump, show_toilet, show_height, show_weight);
        SharedPreferences.Editor editor = settings.edit();

        // Feed and pump share one query over both categories, because each of their combined
        // charts draws the other category as a line over its own bars.
        if (show_feed == true || show_pump == true) {
            // Feed & Pump
            Select query_1 = Select.from(Records_records.class);
            // whereOr matches either category. The ascending date_int order matters because
            // analysis merges a record into a day only when its date equals the last date seen, so
            // records of one date must arrive next to each other.
            query_1.whereOr(Condition.prop("category").eq("Feed"), Condition.prop("category").eq("Pump")).orderBy("date_int ASC");
            record_list = query_1.list();
            // Feed and pump differ only in the stored topic; the loaded data is the same.
            if (show_feed == true) {
                editor.putString("saved_seeing_wt_chart", "feed");
            }
            if (show_pump == true) {
                editor.putString("saved_seeing_wt_chart", "pump");
            }

        } else {
            if (show_toilet == true) {
                // Toilet
                Select query_1 = Select.from(Records_records.class);
                // Toilet records only; analysis counts them per day by toilet type.
                query_1.where(Condition.prop("category").eq("Toilet")).orderBy("date_int ASC");
                record_list = query_1.list();
                editor.putString("saved_seeing_wt_chart", "toilet");
            } else {
                if (show_height == true) {
                    // Measures - height
                    Select query_1 = Select.from(Records_records.class);
                    // Height and weight both load every Measures record; analysis reads getHeight
                    // or getWeight depending on the flag.
                    query_1.where(Condition.prop("category").eq("Measures")).orderBy("date_int ASC");
                    record_list = query_1.list();
                    editor.putString("saved_seeing_wt_chart", "height");
                } else {
                    if (show_weight == true) {
                        // Measures - weight
                        Select query_1 = Select.from(Records_records.class);
                        query_1.where(Condition.prop("category").eq("Measures")).orderBy("date_int ASC");
                        record_list = query_1.list();
                        editor.putString("saved_seeing_wt_chart", "weight");
                    } else {
                        // error
                        if (chosen_lang.equals("chi")) {
                            Utilities.custom_toast(Stat_2.this, "錯誤, 請之後再試", "gone", "short");
                        } else {
                            Utilities.custom_toast(Stat_2.this, "Error, please try again later", "gone", "short");
                        }
                    }
                }
            }
        }
        // The topic must be committed before analysis, because drawing_length, reached from
        // analysis, reads saved_seeing_wt_chart back from settings.
        editor.commit();

        analysis(show_feed, show_pump, show_toilet, show_height, show_weight);
    }

    /**
     * Turns record_list into per-day lists for the chosen topic and then calls drawing_length. The
     * lists are rebuilt from new objects, so a topic switch never mixes in days from the previous
     * topic.
     */
    public void analysis(boolean show_feed, boolean show_pump, boolean show_toilet, boolean show_height, boolean show_weight) {
        x = new ArrayList<String>();// date
        y = new ArrayList<String>();// Big/Height/Weight

        z = new ArrayList<String>();// Small

        feed_breast_list = new ArrayList<String>();
        feed_formula_list = new ArrayList<String>();
        pump_left_list = new ArrayList<String>();
        pump_right_list = new ArrayList<String>();

        // With no records every chart container is hidden, the no-records text is shown and
        // drawing_length is not called, so the window button images keep their last state.
        if(record_list.size()==0){
            if (chosen_lang.equals("chi")) {
                tv_no_record.setText("沒有記錄");
            } else {
                tv_no_record.setText("No records");
            }

            ll_combined_chart_feed.setVisibility(View.GONE);
            ll_combined_chart_pump.setVisibility(View.GONE);
            ll_scatteredchart_feed.setVisibility(View.GONE);
            ll_scatteredchart_pump.setVisibility(View.GONE);
            ll_linechart_toilet.setVisibility(View.GONE);
            ll_scatteredchart_height.setVisibility(View.GONE);
            ll_scatteredchart_weight.setVisibility(View.GONE);
        }else {
            tv_no_record.setText("");
            String date = "";
            String feed_type = "";
            // Running sums for the day being grouped; they are written into the four lists when
            // the date changes and once more at the last record.
            double temp_breast_volume = 0;
            double temp_formula_volume = 0;
            double temp_pump_L = 0;
            double temp_pump_R = 0;
            // Worked example: Feed breast 100 and Pump L 30 R 40 on day A, then Feed formula 80 on
            // day B. Day A ends as breast 100, formula 0, left 30, right 40, and day B as 0, 80,
            // 0, 0. After the reverse x is [B, A] and every list starts with B's values.
            if (show_feed == true || show_pump == true) {
                // Feed/Pump

                for (int i = 0; i < record_list.size(); i++) {
                    long _id = record_list.get(i).getrecordId();
                    date = record_list.get(i).getDate();
                    int date_int = record_list.get(i).getDateInt();
                    String category = record_list.get(i).getCategory();

                    // The first record opens the first day. Here any feed_type other than "breast"
                    // counts as formula, while later records add only on an exact "breast" or
                    // "formula".
                    if (i == 0) {
                        x.add(date + "");
                        if (category.equals("Feed")) {
                            feed_type = record_list.get(i).getFeed_type();
                            if (feed_type.equals("breast")) {
                                temp_breast_volume = record_list.get(i).getFeed_volume();
                                temp_formula_volume = 0;
                            } else {
                                temp_formula_volume = record_list.get(i).getFeed_volume();
                                temp_breast_volume = 0;
                            }
                            // A lone record has no later record to trigger the write-out, so its
                            // day is written immediately.
                            if (record_list.size() == 1) {
                                feed_breast_list.add(temp_breast_volume + "");
                                feed_formula_list.add(temp_formula_volume + "");
                                pump_left_list.add(temp_pump_L + "");
                                pump_right_list.add(temp_pump_R + "");
                            }
                            // Zeroing the other category keeps each day's four sums independent;
                            // the same pair of resets appears wherever a new day is opened below.
                            temp_pump_L = 0;
                            temp_pump_R = 0;
                        }
                        // A first record of category Pump sets both sides and zeroes the feed
                        // sums.
                        if (category.equals("Pump")) {
                            temp_pump_L = record_list.get(i).getPump_volume_L();
                            temp_pump_R = record_list.get(i).getPump_volume_R();

                            if (record_list.size() == 1) {
                                feed_breast_list.add(temp_breast_volume + "");
                                feed_formula_list.add(temp_formula_volume + "");

                                pump_left_list.add(temp_pump_L + "");
                                pump_right_list.add(temp_pump_R + "");
                            }

                            temp_breast_volume = 0;
                            temp_formula_volume = 0;
                        }

                    } else {
                        // Same date as the previous record: the record is added to the running
                        // sums, which are written out here only if this is the last record, since
                        // otherwise the next date change writes them.
                        if (date.equals(x.get(x.size() - 1))) {
                            if (category.equals("Feed")) {
                                feed_type = record_list.get(i).getFeed_type();
                                if (feed_type.equals("breast")) {
                                    temp_breast_volume += record_list.get(i).getFeed_volume();
                                }
                                if (feed_type.equals("formula")) {
                                    temp_formula_volume += record_list.get(i).getFeed_volume();
                                }
                                if (i == record_list.size() - 1) {
                                    feed_breast_list.add(temp_breast_volume + "");
                                    feed_formula_list.add(temp_formula_volume + "");
                                    pump_left_list.add(temp_pump_L + "");
                                    pump_right_list.add(temp_pump_R + "");
                                }
                            }
                            // A pump record adds each side separately, so left and right stay
                            // apart; the last-record write covers all four lists so they stay as
                            // long as x.
                            if (category.equals("Pump")) {
                                temp_pump_L += record_list.get(i).getPump_volume_L();
                                temp_pump_R += record_list.get(i).getPump_volume_R();
                                if (i == record_list.size() - 1) {
                                    pump_left_list.add(temp_pump_L + "");
                                    pump_right_list.add(temp_pump_R + "");
                                    feed_breast_list.add(temp_breast_volume + "");
                                    feed_formula_list.add(temp_formula_volume + "");
                                }
                            }
                        } else {
                            // A new date: the finished previous day is written first, then the
                            // sums restart from this record. If this is also the last record its
                            // own day is written straight away, giving two appends in one pass.
                            x.add(date + "");
                            feed_breast_list.add(temp_breast_volume + "");
                            feed_formula_list.add(temp_formula_volume + "");
                            pump_left_list.add(temp_pump_L + "");
                            pump_right_list.add(temp_pump_R + "");
                            if (category.equals("Feed")) {
                                feed_type = record_list.get(i).getFeed_type();
                                if (feed_type.equals("breast")) {
                                    temp_breast_volume = record_list.get(i).getFeed_volume();
                                    temp_formula_volume = 0;
                                }
                                if (feed_type.equals("formula")) {
                                    temp_formula_volume = record_list.get(i).getFeed_volume();
                                    temp_breast_volume = 0;
                                }
                                temp_pump_L = 0;
                                temp_pump_R = 0;
                            }
                            if (category.equals("Pump")) {
                                temp_pump_L = record_list.get(i).getPump_volume_L();
                                temp_pump_R = record_list.get(i).getPump_volume_R();
                                temp_breast_volume = 0;
                                temp_formula_volume = 0;
                            }
                            // Example: one record on day A, then day B as the last record; the
                            // pass for B appends A's sums and then B's, so every list has length
                            // 2, matching x.
                            if (i == record_list.size() - 1) {
                                feed_breast_list.add(temp_breast_volume + "");
                                feed_formula_list.add(temp_formula_volume + "");
                                pump_left_list.add(temp_pump_L + "");
                                pump_right_list.add(temp_pump_R + "");
                            }
                        }
                    }

                }

                // All five lists are reversed together so index 0 is the newest day;
                // drawing_length takes its window from the front of these lists.
                Collections.reverse(x);
                Collections.reverse(feed_breast_list);
                Collections.reverse(feed_formula_list);
                Collections.reverse(pump_left_list);
                Collections.reverse(pump_right_list);
                drawing_length();
            } else {

                // Toilet: Y counts records whose toilet_type is "big" and Z counts every other
                // type, per day. Example: day A big and small, then day B big, gives y [1.0, 1.0]
                // and z [1.0, 0.0] before the reverse, and a row "Poo: 1.0 times, Pee: 0.0 times"
                // for day B.
                if (show_toilet == true) {
                    // Toilet
                    String toilet_type = "";
                    double Y = 0;
                    double Z = 0;
                    for (int i = 0; i < record_list.size(); i++) {
                        long _id = record_list.get(i).getrecordId();
                        date = record_list.get(i).getDate();
                        toilet_type = record_list.get(i).getToilet_type();
                        int date_int = record_list.get(i).getDateInt();

                        if (i == 0) {
                            x.add(date + "");
                            if (toilet_type.equals("big")) {
                                Y += 1;
                            } else {
                                Z += 1;
                            }
                            // A lone record is written out immediately, as in the feed branch.
                            if (record_list.size() == 1) {
                                y.add(Y + "");
                                z.add(Z + "");
                            }
                        } else {
                            if (date.equals(x.get(x.size() - 1))) {
                                if (toilet_type.equals("big")) {
                                    Y += 1;
                                } else {
                                    Z += 1;
                                }
                                if (i == record_list.size() - 1) {
                                    y.add(Y + "");
                                    z.add(Z + "");
                                }
                            } else {
                                // The finished day is written before both counters are zeroed and
                                // the current record is counted for the new day.
                                x.add(date + "");
                                y.add(Y + "");
                                z.add(Z + "");
                                Y = 0;
                                Z = 0;
                                if (toilet_type.equals("big")) {
                                    Y += 1;
                                } else {
                                    Z += 1;
                                }
                                if (i == record_list.size() - 1) {
                                    y.add(Y + "");
                                    z.add(Z + "");
                                }
                            }

                        }
                    }
                    // x, y and z are reversed together so index 0 is the newest day.
                    Collections.reverse(x);
                    Collections.reverse(y);
                    Collections.reverse(z);
                    drawing_length();
                } else {
                    // Height: only the last Measures record of each date counts, since later
                    // records on the same date replace Y. Example: 50.0 then 50.5 on day A and
                    // 52.0 on day B give y [50.5, 52.0] before the reverse and [52.0, 50.5] after.
                    if (show_height == true) {
                        // Measures - height
                        double Y = 0;
                        for (int i = 0; i < record_list.size(); i++) {
                            long _id = record_list.get(i).getrecordId();
                            date = record_list.get(i).getDate();
                            double height = record_list.get(i).getHeight();
                            int date_int = record_list.get(i).getDateInt();

                            if (i == 0) {
                                x.add(date + "");
                                Y = height;
                                if (record_list.size() == 1) {
                                    y.add(Y + "");
                                    z.add(Y + "");
                                }
                            } else {
                                if (date.equals(x.get(x.size() - 1))) {
                                    Y = height;
                                    if (i == record_list.size() - 1) {
                                        y.add(Y + "");
                                        z.add(Y + "");
                                    }
                                } else {
                                    x.add(date + "");
                                    y.add(Y + "");
                                    z.add(Y + "");
                                    Y = height;
                                    if (i == record_list.size() - 1) {
                                        y.add(Y + "");
                                        z.add(Y + "");
                                    }
                                }

                            }
                        }
                        // Only x and y are reversed; the height chart and rows use y alone.
                        Collections.reverse(x);
                        Collections.reverse(y);
                        drawing_length();
                    } else {
                        // Weight follows the same rule as height, the last value of each date,
                        // read with getWeight.
                        if (show_weight == true) {
                            // Measures - weight
                            double Y = 0;
                            for (int i = 0; i < record_list.size(); i++) {
                                long _id = record_list.get(i).getrecordId();
                                date = record_list.get(i).getDate();
                                double weight = record_list.get(i).getWeight();
                                int date_int = record_list.get(i).getDateInt();

                                if (i == 0) {
                                    x.add(date + "");
                                    Y = weight;
                                    if (record_list.size() == 1) {
                                        y.add(Y + "");
                                        z.add(Y + "");
                                    }
                                } else {
                                    if (date.equals(x.get(x.size() - 1))) {
                                        Y = weight;
                                        if (i == record_list.size() - 1) {
                                            y.add(Y + "");
                                            z.add(Y + "");
                                        }
                                    } else {
                                        x.add(date + "");
                                        y.add(Y + "");
                                        z.add(Y + "");
                                        Y = weight;
                                        if (i == record_list.size() - 1) {
                                            y.add(Y + "");
                                            z.add(Y + "");
                                        }
                                    }

                                }
                            }
                            Collections.reverse(x);
                            Collections.reverse(y);
                            drawing_length();
                        } else {
                            // error
                            if (chosen_lang.equals("chi")) {
                                // Reached when records exist but no topic flag was set; nothing is
                                // drawn.
                                Utilities.custom_toast(Stat_2.this, "錯誤, 請之後再試", "gone", "short");
                            } else {
                                Utilities.custom_toast(Stat_2.this, "Error, please try again later", "gone", "short");
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Applies the stored window of the current topic to the per-day lists and redraws: it picks N,
     * takes the newest N days, flips them to oldest first and passes them to the topic's chart
     * builder, then rebuilds the rows in the same oldest-first order. Called from analysis and
     * from the window buttons.
     */
    public void drawing_length() {
        // Every window button goes back to its normal selector image before the active one gets
        // its pressed image below.
        btn_week.setImageResource(R.drawable.btn_past07_selector);
        btn_2week.setImageResource(R.drawable.btn_past14_selector);
        btn_mth.setImageResource(R.drawable.btn_past30_selector);
        btn_3mth.setImageResource(R.drawable.btn_past90_selector);
        btn_6mth.setImageResource(R.drawable.btn_past180_selector);
        btn_1year.setImageResource(R.drawable.btn_past360_selector);
        btn_whole.setImageResource(R.drawable.btn_pastwhole_selector);

        // After analysis, record_list and x are empty together, so this check covers both.
        if (record_list.size() == 0) {
            if (chosen_lang.equals("chi")) {
                Utilities.custom_toast(Stat_2.this, "沒有資料", "gone", "short");
            } else {
                Utilities.custom_toast(Stat_2.this, "No data", "gone", "short");
            }

        } else {
            // Each topic has its own stored window, and a topic with none stored defaults to 7
            // days.
            String saved_seeing_wt_chart = settings.getString("saved_seeing_wt_chart", "feed");
            String saved_day = "";
            if (saved_seeing_wt_chart.equals("feed")) {
                saved_day = settings.getString("saved_day_feed", "7days");
            }
            if (saved_seeing_wt_chart.equals("pump")) {
                saved_day = settings.getString("saved_day_pump", "7days");
            }
            if (saved_seeing_wt_chart.equals("toilet")) {
                saved_day = settings.getString("saved_day_toilet", "7days");
            }
            if (saved_seeing_wt_chart.equals("height")) {
                saved_day = settings.getString("saved_day_height", "7days");
            }
            if (saved_seeing_wt_chart.equals("weight")) {
                saved_day = settings.getString("saved_day_weight", "7days");
            }
            // needed_day is how many days will be drawn and required_day how many the window asks
            // for; they only differ after the clamp below.
            int needed_day = 7;
            int required_day = 7;
            if (saved_day.equals("7days")) {
                btn_week.setImageResource(R.drawable.btn_past07_p);
                needed_day = 7;
                required_day = 7;
            }
            if (saved_day.equals("14days")) {
                btn_2week.setImageResource(R.drawable.btn_past14_p);
                needed_day = 14;
                required_day = 14;
            }
            if (saved_day.equals("30days")) {
                btn_mth.setImageResource(R.drawable.btn_past30_p);
                needed_day = 30;
                required_day = 30;
            }
            if (saved_day.equals("90days")) {
                btn_3mth.setImageResource(R.drawable.btn_past90_p);
                needed_day = 90;
                required_day = 90;
            }
            if (saved_day.equals("180days")) {
                btn_6mth.setImageResource(R.drawable.btn_past180_p);
                needed_day = 180;
                required_day = 180;
            }
            if (saved_day.equals("360days")) {
                btn_1year.setImageResource(R.drawable.btn_past360_p);
                needed_day = 360;
                required_day = 360;
            }
            // The whole window equals the number of grouped days, so it never triggers the
            // not-enough toast below.
            if (saved_day.equals("whole")) {
                needed_day = x.size();
                btn_whole.setImageResource(R.drawable.btn_pastwhole_p);
                required_day = needed_day;
                if (chosen_lang.equals("chi")) {
                    Utilities.custom_toast(Stat_2.this, "有" + x.size() + "日記錄", "gone", "short");
                } else {
                    Utilities.custom_toast(Stat_2.this, x.size() + " days of record", "gone", "short");
                }
            }

            // Windows count days that have records, not calendar days, and are clamped to what
            // exists. Example: 10 dates with the 30-day window draw all 10 and show a toast ending
            // in (10/30).
            if (x.size() < needed_day) {
                needed_day = x.size();
                if (chosen_lang.equals("chi")) {
                    Utilities.custom_toast(Stat_2.this, "沒有" + required_day + "日資料" + " (" + needed_day + "/" + required_day + ")", "gone", "short");
                } else {
                    Utilities.custom_toast(Stat_2.this, "Not enough " + required_day + " days of record" + " (" + needed_day + "/" + required_day + ")", "gone", "short");
                }
            }

            // Drawing buffers; for toilet, height and weight the breast and formula buffers carry
            // y and z values instead, and the pump buffers stay empty.
            ArrayList<String> drawing_date = new ArrayList<String>();
            ArrayList<String> drawing_feed_breast = new ArrayList<String>();
            ArrayList<String> drawing_feed_formula = new ArrayList<String>();
            ArrayList<String> drawing_pump_left = new ArrayList<String>();
            ArrayList<String> drawing_pump_right = new ArrayList<String>();

            // Indices 0 to needed_day - 1 of the newest-first lists are the newest days.
            if (saved_seeing_wt_chart.equals("feed") || saved_seeing_wt_chart.equals("pump")) {
                for (int i = 0; i < needed_day; i++) {
                    drawing_date.add(x.get(i));
                    drawing_feed_breast.add(feed_breast_list.get(i));
                    drawing_feed_formula.add(feed_formula_list.get(i));
                    drawing_pump_left.add(pump_left_list.get(i));
                    drawing_pump_right.add(pump_right_list.get(i));
                }
            }
            // Toilet, height and weight copy the first needed_day entries of y and z into the
            // breast and formula buffers.
            if (saved_seeing_wt_chart.equals("toilet")) {
                for (int i = 0; i < needed_day; i++) {
                    drawing_date.add(x.get(i));
                    drawing_feed_breast.add(y.get(i));
                    drawing_feed_formula.add(z.get(i));
                }
            }
            if (saved_seeing_wt_chart.equals("height")) {
                for (int i = 0; i < needed_day; i++) {
                    drawing_date.add(x.get(i));
                    drawing_feed_breast.add(y.get(i));
                    drawing_feed_formula.add(z.get(i));
                }
            }
            if (saved_seeing_wt_chart.equals("weight")) {
                for (int i = 0; i < needed_day; i++) {
                    drawing_date.add(x.get(i));
                    drawing_feed_breast.add(y.get(i));
                    drawing_feed_formula.add(z.get(i));
                }
            }

            // Back to oldest first, so the chart runs left to right in time and x position i
            // matches row i of the list.
            Collections.reverse(drawing_date);
            Collections.reverse(drawing_feed_breast);
            Collections.reverse(drawing_feed_formula);

            // Only feed and pump fill the pump buffers.
            if (saved_seeing_wt_chart.equals("feed") || saved_seeing_wt_chart.equals("pump")) {
                Collections.reverse(drawing_pump_left);
                Collections.reverse(drawing_pump_right);
            }

            // Feed: stacked breast and formula bars with a total pump line, then one row per day.
            if (saved_seeing_wt_chart.equals("feed")) {
                setupCombinedChart_feed(drawing_date, drawing_feed_breast, drawing_feed_formula, drawing_pump_left, drawing_pump_right);

                // Rows are cleared again here because a window change reaches this method without
                // passing through generate_listing.
                ll_content.removeAllViews();
                sv_content.scrollTo(0, 0);

                String chosen_volume = settings.getString("chosen_volume", "ml");
                for (int i = 0; i < drawing_date.size(); i++) {
                    // Totals are recomputed as floats from the strings; breast "100.0" and formula
                    // "0.0" give a row starting Feed total: 100.0 followed by the chosen_volume
                    // unit, default ml.
                    float total_feed = (Float.parseFloat(drawing_feed_breast.get(i)) + Float.parseFloat(drawing_feed_formula.get(i)));
                    float total_pump = (Float.parseFloat(drawing_pump_left.get(i)) + Float.parseFloat(drawing_pump_right.get(i)));

                    if (chosen_lang.equals("chi")) {
                        populating(drawing_date.get(i) + "", "共餵奶: " + total_feed + chosen_volume + " (母乳: " + drawing_feed_breast.get(i) + ", 奶粉: " + drawing_feed_formula.get(i) + ") \n" + "共泵奶: " + total_pump + chosen_volume + " (左: " + drawing_pump_left.get(i) + ", 右: "
                                + drawing_pump_right.get(i) + ")");
                    } else {
                        populating(drawing_date.get(i) + "", "Feed total: " + total_feed + chosen_volume + " (Breast: " + drawing_feed_breast.get(i) + ", Formula: " + drawing_feed_formula.get(i) + ") \n" + "Pump total: " + total_pump + chosen_volume + " (Left: "
                                + drawing_pump_left.get(i) + ", Right: " + drawing_pump_right.get(i) + ")");
                    }
                }
            }
            // Pump: the same rows as feed, but the chart stacks left and right pump bars and draws
            // total feed as the line, which is why the pump buffers come first in the argument
            // order.
            if (saved_seeing_wt_chart.equals("pump")) {
                setupCombinedChart_pump(drawing_date, drawing_pump_left, drawing_pump_right, drawing_feed_breast, drawing_feed_formula);

                ll_content.removeAllViews();
                sv_content.scrollTo(0, 0);

                String chosen_volume = settings.getString("chosen_volume", "ml");
                for (int i = 0; i < drawing_date.size(); i++) {
                    float total_feed = (Float.parseFloat(drawing_feed_breast.get(i)) + Float.parseFloat(drawing_feed_formula.get(i)));
                    float total_pump = (Float.parseFloat(drawing_pump_left.get(i)) + Float.parseFloat(drawing_pump_right.get(i)));

                    if (chosen_lang.equals("chi")) {
                        populating(drawing_date.get(i) + "", "共餵奶: " + total_feed + chosen_volume + " (母乳: " + drawing_feed_breast.get(i) + ", 奶粉: " + drawing_feed_formula.get(i) + ") \n" + "共泵奶: " + total_pump + chosen_volume + " (左: " + drawing_pump_left.get(i) + ", 右: "
                                + drawing_pump_right.get(i) + ")");
                    } else {
                        populating(drawing_date.get(i) + "", "Feed total: " + total_feed + chosen_volume + " (Breast: " + drawing_feed_breast.get(i) + ", Formula: " + drawing_feed_formula.get(i) + ") \n" + "Pump total: " + total_pump + chosen_volume + " (Left: "
                                + drawing_pump_left.get(i) + ", Right: " + drawing_pump_right.get(i) + ")");
                    }
                }

            }
            // Toilet passes y as poo counts and z as pee counts; counts show as 2.0 rather than 2
            // because they were stored from doubles.
            if (saved_seeing_wt_chart.equals("toilet")) {
                setupLineChart_toilet(drawing_date, drawing_feed_breast, drawing_feed_formula);// poo, pee

                ll_content.removeAllViews();
                sv_content.scrollTo(0, 0);
                for (int i = 0; i < drawing_date.size(); i++) {
                    if (chosen_lang.equals("chi")) {
                        populating(drawing_date.get(i) + "", "便便: " + drawing_feed_breast.get(i) + " 次, 小便: " + drawing_feed_formula.get(i) + " 次");
                    } else {
                        populating(drawing_date.get(i) + "", "Poo: " + drawing_feed_breast.get(i) + " times, Pee: " + drawing_feed_formula.get(i) + " times");
                    }
                }

            }
            // Height uses only the breast buffer, which holds y; the unit comes from
            // chosen_height, default cm.
            if (saved_seeing_wt_chart.equals("height")) {
                setupLineChart_height(drawing_date, drawing_feed_breast);

                ll_content.removeAllViews();
                sv_content.scrollTo(0, 0);

                String chosen_height = settings.getString("chosen_height", "cm");
                for (int i = 0; i < drawing_date.size(); i++) {
                    if (chosen_lang.equals("chi")) {
                        populating(drawing_date.get(i) + "", "高度: " + drawing_feed_breast.get(i) + chosen_height);
                    } else {
                        populating(drawing_date.get(i) + "", "Height: " + drawing_feed_breast.get(i) + chosen_height);
                    }
                }
            }
            // Weight mirrors height with the chosen_weight unit, default kg.
            if (saved_seeing_wt_chart.equals("weight")) {
                setupLineChart_weight(drawing_date, drawing_feed_breast);

                ll_content.removeAllViews();
                sv_content.scrollTo(0, 0);

                String chosen_weight = settings.getString("chosen_weight", "kg");
                for (int i = 0; i < drawing_date.size(); i++) {
                    if (chosen_lang.equals("chi")) {
                        populating(drawing_date.get(i) + "", "體重: " + drawing_feed_breast.get(i) + chosen_weight);
                    } else {
                        populating(drawing_date.get(i) + "", "Weight: " + drawing_feed_breast.get(i) + chosen_weight);
                    }
                }
            }
        }



    }

    /**
     * Shows only the feed container and sets up the combined chart: stacked breast and formula
     * bars per day and a line of daily total pump volume, both on the left axis. The lists must be
     * equally long and oldest first, with index i the x position of day i.
     */
    public void setupCombinedChart_feed(ArrayList<String> drawing_date, ArrayList<String> drawing_feed_breast, ArrayList<String> drawing_feed_formula, ArrayList<String> drawing_pump_left, ArrayList<String> drawing_pump_right) {

        // Exactly one container is visible after any setup method, because each one hides the
        // other six.
        ll_combined_chart_feed.setVisibility(View.VISIBLE);
        ll_combined_chart_pump.setVisibility(View.GONE);
        ll_scatteredchart_feed.setVisibility(View.GONE);
        ll_scatteredchart_pump.setVisibility(View.GONE);
        ll_linechart_toilet.setVisibility(View.GONE);
        ll_scatteredchart_height.setVisibility(View.GONE);
        ll_scatteredchart_weight.setVisibility(View.GONE);

        chart_combined_feed.getDescription().setEnabled(false);

        chart_combined_feed.setDrawGridBackground(false);
        chart_combined_feed.setDrawBarShadow(false);
        chart_combined_feed.setHighlightFullBarEnabled(false);

        chart_combined_feed.setOnChartValueSelectedListener(this);

        // disable pinch-zoom
        chart_combined_feed.setPinchZoom(false);
        // Scaling, highlighting and double-tap zoom are all off, so the chart shows the whole
        // window as a fixed picture.
        chart_combined_feed.setScaleEnabled(false);
        chart_combined_feed.setDrawValueAboveBar(false);
        chart_combined_feed.setHighlightPerDragEnabled(false);
        chart_combined_feed.setHighlightPerTapEnabled(false);
        chart_combined_feed.setDoubleTapToZoomEnabled(false);
        // MPAndroidChart draws value labels only while the chart's entry count stays below this
        // limit, so long windows show their bars and points without numbers.
        chart_combined_feed.setMaxVisibleValueCount(40);

        // 800 ms animation on both axes every time a topic or window is drawn.
        chart_combined_feed.animateXY(800, 800);

        // Only the left axis is shown; the line data set is bound to it too, so bars and line
        // share one scale.
        YAxis rightAxis = chart_combined_feed.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart_combined_feed.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        chart_combined_feed.getXAxis().setDrawGridLines(false);

        // Bars are drawn first and the line after them, so the total line is painted over the
        // bars.
        CombinedChart.DrawOrder[] order = { CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER };
        chart_combined_feed.setDrawOrder(order);

        final String[] x_name = new String[drawing_date.size()];
        String x_name_print = "";
        for (int i = 0; i < drawing_date.size(); i++) {
            // Axis labels keep the first two dash-separated parts of each date, so a date A-B-C is
            // labelled A/B.
            String[] separate = drawing_date.get(i).split("-");
            String mth_day = separate[0] + "/" + separate[1];
            x_name[i] = mth_day;
            x_name_print += mth_day + "\n";
        }

        Legend l = chart_combined_feed.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTypeface(tf);

        l.setFormSize(6f);

        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);

        leftAxis = chart_combined_feed.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setDrawGridLines(false);
        // The axis starts at 0 rather than at the smallest value, so bar heights compare directly.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());

        XAxis xAxis = chart_combined_feed.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // only intervals of 1 day
        // Granularity 1 puts labels on whole x values, which are the day indices; the modulo keeps
        // any index inside x_name, e.g. value 3 with 3 labels maps to index 0.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return x_name[(int) value % x_name.length];
            }
        });

        CombinedData data = new CombinedData();

        // CombinedData keeps one data object per chart type, so setData with BarData and then
        // LineData fills two separate slots.
        data.setData(generatefeed_BarData_feed(drawing_feed_breast, drawing_feed_formula));
        data.setData(generate_pump_LineData_feed(drawing_pump_left, drawing_pump_right));

        chart_combined_feed.setData(data);

        // Half a unit of padding on each side keeps the bars centred on 0 and on the last index
        // from being cut off at the edges; 7 days give a range of -0.5 to 6.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);

        // invalidate forces a redraw with the new data and settings.
        chart_combined_feed.invalidate();
    }

    /**
     * Builds one stacked bar per day, breast volume at the base and formula volume on top, from
     * index-aligned string lists. setStackLabels gives the two parts their own legend entries in
     * the chosen language and volume unit.
     */
    private BarData generatefeed_BarData_feed(ArrayList<String> drawing_feed_breast, ArrayList<String> drawing_feed_formula) {
        BarData bd = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        float yAxis_max_value = 0;
        for (int index = 0; index < drawing_feed_breast.size(); index++) {
            float barValue1 = Float.parseFloat(drawing_feed_breast.get(index));
            float barValue2 = Float.parseFloat(drawing_feed_formula.get(index));
            float max_value = barValue1 + barValue2;
            int int_max_value = (int) Math.ceil(max_value);
            if (yAxis_max_value < int_max_value) {
                yAxis_max_value = int_max_value;
            }

            // A BarEntry built from a value array is a stacked bar whose height is the sum of its
            // parts, e.g. 100 and 80 stack to 180. The icon is attached but not drawn because
            // setDrawIcons is false.
            entries.add(new BarEntry(index, new float[] { barValue1, barValue2 }, getResources().getDrawable(R.drawable.ic_launcher)));
        }
        final String chosen_volume = settings.getString("chosen_volume", "ml");

        // The empty set label leaves the legend to the stack labels.
        BarDataSet set = new BarDataSet(entries, "");
        set.setDrawIcons(false);
        set.setValueTypeface(tf);
        set.setValueTextSize(8);
        // Two colours, one per stack part, in the same order as the float array.
        set.setColors(getColors());
        set.setValueTextColor(getResources().getColor(R.color.orange_dark));

        if (chosen_lang.equals("chi")) {
            set.setStackLabels(new String[] { "母乳量 (" + chosen_volume + ")", "奶粉量 (" + chosen_volume + ")" });
        } else {
            set.setStackLabels(new String[] { "Breast Milk vol. (" + chosen_volume + ")", "Formula Milk vol. (" + chosen_volume + ")" });
        }

        bd.addDataSet(set);
        return bd;
    }

    /**
     * Builds a smooth line of total pump volume per day, left plus right, to draw over the feed
     * bars; left 30 and right 40 give a point of 70 at that day's index.
     */
    private LineData generate_pump_LineData_feed(ArrayList<String> drawing_pump_left, ArrayList<String> drawing_pump_right) {
        LineData bd = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();

        for (int index = 0; index < drawing_pump_left.size(); index++) {
            float barValue1 = Float.parseFloat(drawing_pump_left.get(index));
            float barValue2 = Float.parseFloat(drawing_pump_right.get(index));
            // BarEntry is an Entry subclass, so a line data set accepts it; a one-element array
            // makes the point's y equal to that single sum, and the BarEntry type keeps the cast
            // in onValueSelected valid for these points.
            entries.add(new BarEntry(index, new float[] { barValue1 + barValue2 }, getResources().getDrawable(R.drawable.ic_launcher)));
        }

        final String chosen_volume = settings.getString("chosen_volume", "ml");
        LineDataSet set;

        if (chosen_lang.equals("chi")) {
            set = new LineDataSet(entries, "總泵奶量 (" + chosen_volume + ")");
        } else {
            set = new LineDataSet(entries, "Total Pump vol. (" + chosen_volume + ")");
        }

        set.setDrawIcons(false);
        set.setValueTypeface(tf);

        set.setColors(new int[] { getResources().getColor(R.color.purple3) });
        set.setLineWidth(2.5f);
        set.setCircleColor(getResources().getColor(R.color.purple3)); // corner color of values
        set.setCircleRadius(5f);
        set.setFillColor(getResources().getColor(R.color.purple3));

        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(true);
        set.setValueTextSize(8f);
        set.setValueTextColor(getResources().getColor(R.color.purple3));

        // Bound to the left axis because the right one is disabled in the chart setup.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        bd.addDataSet(set);
        return bd;
    }

    /**
     * Mirror of setupCombinedChart_feed for the pump topic: shows only the pump container, draws
     * stacked left and right pump bars and a line of total feed volume. Parameter order is date,
     * pump left, pump right, feed breast, feed formula.
     */
    public void setupCombinedChart_pump(ArrayList<String> drawing_date, ArrayList<String> drawing_pump_left, ArrayList<String> drawing_pump_right, ArrayList<String> drawing_feed_breast, ArrayList<String> drawing_feed_formula) {

        ll_combined_chart_feed.setVisibility(View.GONE);
        ll_combined_chart_pump.setVisibility(View.VISIBLE);
        ll_scatteredchart_feed.setVisibility(View.GONE);
        ll_scatteredchart_pump.setVisibility(View.GONE);
        ll_linechart_toilet.setVisibility(View.GONE);
        ll_scatteredchart_height.setVisibility(View.GONE);
        ll_scatteredchart_weight.setVisibility(View.GONE);

        chart_combined_pump.getDescription().setEnabled(false);

        chart_combined_pump.setDrawGridBackground(false);
        chart_combined_pump.setDrawBarShadow(false);
        chart_combined_pump.setHighlightFullBarEnabled(false);

        chart_combined_pump.setOnChartValueSelectedListener(this);

        // disable pinch-zoom
        chart_combined_pump.setPinchZoom(false);
        chart_combined_pump.setScaleEnabled(false);
        chart_combined_pump.setDrawValueAboveBar(false);
        chart_combined_pump.setHighlightPerDragEnabled(false);
        chart_combined_pump.setHighlightPerTapEnabled(false);
        chart_combined_pump.setDoubleTapToZoomEnabled(false);
        chart_combined_pump.setMaxVisibleValueCount(40);

        chart_combined_pump.animateXY(800, 800);

        YAxis rightAxis = chart_combined_pump.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart_combined_pump.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        chart_combined_pump.getXAxis().setDrawGridLines(false);

        CombinedChart.DrawOrder[] order = { CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER };
        chart_combined_pump.setDrawOrder(order);

        final String[] x_name = new String[drawing_date.size()];
        String x_name_print = "";
        for (int i = 0; i < drawing_date.size(); i++) {
            String[] separate = drawing_date.get(i).split("-");
            String mth_day = separate[0] + "/" + separate[1];
            x_name[i] = mth_day;
            x_name_print += mth_day + "\n";
        }

        Legend l = chart_combined_pump.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTypeface(tf);

        l.setFormSize(6f);

        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);

        leftAxis = chart_combined_pump.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());

        XAxis xAxis = chart_combined_pump.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return x_name[(int) value % x_name.length];
            }
        });

        CombinedData data = new CombinedData();

        // Bars come from the pump buffers and the line from the feed buffers, the reverse of the
        // feed chart.
        data.setData(generatepump_BarData_pump(drawing_pump_left, drawing_pump_right));
        data.setData(generate_feed_LineData_pump(drawing_feed_breast, drawing_feed_formula));

        chart_combined_pump.setData(data);

        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);

        chart_combined_pump.invalidate();
    }

    /**
     * One stacked bar per day with left pump volume at the base and right on top, with legend
     * entries in the chosen volume unit.
     */
    private BarData generatepump_BarData_pump(ArrayList<String> drawing_pump_left, ArrayList<String> drawing_pump_right) {
        BarData bd = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        float yAxis_max_value = 0;
        for (int index = 0; index < drawing_pump_left.size(); index++) {
            float barValue1 = Float.parseFloat(drawing_pump_left.get(index));
            float barValue2 = Float.parseFloat(drawing_pump_right.get(index));
            float max_value = barValue1 + barValue2;
            int int_max_value = (int) Math.ceil(max_value);
            if (yAxis_max_value < int_max_value) {
                yAxis_max_value = int_max_value;
            }

            entries.add(new BarEntry(index, new float[] { barValue1, barValue2 }, getResources().getDrawable(R.drawable.ic_launcher)));
        }
        final String chosen_volume = settings.getString("chosen_volume", "ml");

        BarDataSet set = new BarDataSet(entries, "");
        set.setDrawIcons(false);
        set.setValueTypeface(tf);
        set.setValueTextSize(8);
        set.setColors(getColors());
        set.setValueTextColor(getResources().getColor(R.color.orange_dark));

        if (chosen_lang.equals("chi")) {
            set.setStackLabels(new String[] { "左乳泵奶量 (" + chosen_volume + ")", "右乳泵奶量 (" + chosen_volume + ")" });
        } else {
            set.setStackLabels(new String[] { "Left Breast vol.(" + chosen_volume + ")", "Right Breast vol. (" + chosen_volume + ")" });
        }

        bd.addDataSet(set);
        return bd;
    }

    /**
     * Line of daily total feed volume, breast plus formula, drawn over the pump bars on the left
     * axis.
     */
    private LineData generate_feed_LineData_pump(ArrayList<String> drawing_feed_breast, ArrayList<String> drawing_feed_formula) {
        LineData bd = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();

        for (int index = 0; index < drawing_feed_breast.size(); index++) {
            float barValue1 = Float.parseFloat(drawing_feed_breast.get(index));
            float barValue2 = Float.parseFloat(drawing_feed_formula.get(index));
            entries.add(new BarEntry(index, new float[] { barValue1 + barValue2 }, getResources().getDrawable(R.drawable.ic_launcher)));
        }

        final String chosen_volume = settings.getString("chosen_volume", "ml");
        LineDataSet set;

        if (chosen_lang.equals("chi")) {
            set = new LineDataSet(entries, "總餵奶量 (" + chosen_volume + ")");
        } else {
            set = new LineDataSet(entries, "Total Feed vol.(" + chosen_volume + ")");
        }

        set.setDrawIcons(false);
        set.setValueTypeface(tf);
        set.setColors(new int[] { getResources().getColor(R.color.purple3) });

        set.setLineWidth(2.5f);
        set.setCircleColor(getResources().getColor(R.color.purple3)); // corner color of values
        set.setCircleRadius(5f);
        set.setFillColor(getResources().getColor(R.color.purple3));

        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(true);
        set.setValueTextSize(8f);
        set.setValueTextColor(getResources().getColor(R.color.purple3));

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        bd.addDataSet(set);
        return bd;
    }

    /**
     * Shows only the toilet container and draws two smooth lines, poo counts and pee counts per
     * day, on a left axis stepped by whole numbers from 0 to the larger maximum plus 2.
     * drawing_poo and drawing_pee must be as long as drawing_date.
     */
    public void setupLineChart_toilet(ArrayList<String> drawing_date, ArrayList<String> drawing_poo, ArrayList<String> drawing_pee) {

        ll_combined_chart_feed.setVisibility(View.GONE);
        ll_combined_chart_pump.setVisibility(View.GONE);
        ll_scatteredchart_feed.setVisibility(View.GONE);
        ll_scatteredchart_pump.setVisibility(View.GONE);
        ll_linechart_toilet.setVisibility(View.VISIBLE);
        ll_scatteredchart_height.setVisibility(View.GONE);
        ll_scatteredchart_weight.setVisibility(View.GONE);

        // Boxed Float arrays so they can be sorted with Collections.reverseOrder(), which leaves
        // each maximum at index 0.
        Float[] Poo_sort_list = new Float[drawing_date.size()];
        Float[] Pee_sort_list = new Float[drawing_date.size()];

        final String[] x_name = new String[drawing_date.size()];
        for (int i = 0; i < drawing_date.size(); i++) {
            // Same label rule as the combined charts: the first two dash-separated parts joined by
            // a slash.
            String[] separate = drawing_date.get(i).split("-");
            String print = separate[0] + "/" + separate[1];

            x_name[i] = print;
        }

        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<Entry> entries_pee = new ArrayList<Entry>();
        for (int i = 0; i < x_name.length; i++) {
            float number = Float.parseFloat(drawing_poo.get(i));
            float number_pee = Float.parseFloat(drawing_pee.get(i));

            Poo_sort_list[i] = number;
            Pee_sort_list[i] = number_pee;

            // Each count is a one-element BarEntry, as in the combined charts, so the selection
            // listener's cast holds here too.
            entries.add(new BarEntry(i, new float[] { (number) }, getResources().getDrawable(R.drawable.ic_launcher)));
            entries_pee.add(new BarEntry(i, new float[] { (number_pee) }, getResources().getDrawable(R.drawable.ic_launcher)));

        }

        // y axis top: the larger of the two maxima, plus 2
        Arrays.sort(Poo_sort_list, Collections.reverseOrder());
        // Example: highest poo 3 and highest pee 5 give tops 5 and 7, and the larger, 7, becomes
        // the axis maximum, leaving two units of space above the highest point.
        float axis_top = Poo_sort_list[0] + 2;
        Arrays.sort(Pee_sort_list, Collections.reverseOrder());
        float pee_top = Pee_sort_list[0] + 2;
        // When the two tops are equal the pee top is taken, which is the same number.
        if (!(axis_top > pee_top)) {
            axis_top = pee_top;
        }

        linechart_toilet.setOnChartValueSelectedListener(this);
        linechart_toilet.setHighlightPerDragEnabled(false);
        linechart_toilet.setHighlightPerTapEnabled(false);
        linechart_toilet.setDoubleTapToZoomEnabled(false);
        linechart_toilet.setPinchZoom(false);
        linechart_toilet.setScaleEnabled(false);

        // no description text
        linechart_toilet.getDescription().setEnabled(false);

        linechart_toilet.setDrawGridBackground(false);
        linechart_toilet.animateX(400);

        YAxis rightAxis = linechart_toilet.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = linechart_toilet.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The axis starts half a unit before index 0 so the first point is not drawn on the edge;
        // no maximum is set here, so the chart picks the right edge itself.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return x_name[(int) value % x_name.length];
            }
        });

        YAxis leftAxis = linechart_toilet.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        leftAxis.setTypeface(tf);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setGranularity(1.0f); // 1 pt gap in between , removing the decimal place
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(axis_top);
        // Counts are whole numbers, so axis_top is too, and forcing axis_top + 1 labels puts one
        // label on each integer: a top of 7 gives the 8 labels 0 to 7.
        leftAxis.setLabelCount((int) axis_top + 1, true);

        Legend l = linechart_toilet.getLegend();
        l.setWordWrapEnabled(true);
        l.setTypeface(tf);

        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        LineDataSet set1;
        LineDataSet set2;

        if (chosen_lang.equals("chi")) {
            set1 = new LineDataSet(entries, "便便 (次)");
        } else {
            set1 = new LineDataSet(entries, "Poo (times)");
        }

        set1.setDrawIcons(false);
        set1.setValueTypeface(tf);

        set1.setColors(new int[] { getResources().getColor(R.color.purple3) });

        set1.setLineWidth(2.5f);
        set1.setCircleColor(getResources().getColor(R.color.purple3)); // corner color of values
        set1.setCircleRadius(5f);
        set1.setFillColor(getResources().getColor(R.color.purple3));

        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawValues(true);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(getResources().getColor(R.color.blue1));

        if (chosen_lang.equals("chi")) {
            set2 = new LineDataSet(entries_pee, "小便 (次)");
        } else {
            set2 = new LineDataSet(entries_pee, "Pee (times)");
        }

        set2.setDrawIcons(false);
        set2.setValueTypeface(tf);

        set2.setColors(new int[] { getResources().getColor(R.color.pink_light) });

        set2.setLineWidth(2.5f);
        set2.setCircleColor(getResources().getColor(R.color.pink_light)); // corner color of values
        set2.setCircleRadius(5f);
        set2.setFillColor(getResources().getColor(R.color.pink_light));

        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set2.setDrawValues(true);
        set2.setValueTextSize(10f);
        set2.setValueTextColor(getResources().getColor(R.color.blue1));

        // create a data object with the data sets
        LineData data = new LineData(set1, set2);
        // The same value formatter applies to the labels of both lines.
        data.setValueFormatter(new MyValueFormatter());

        data.setValueTextColor(Color.BLACK);

        // set data
        linechart_toilet.setData(data);

        linechart_toilet.invalidate();

    }

    /**
     * Shows only the height container and draws one smooth line of the last height per day, with
     * the left axis fitted to the data: two units below the smallest value and two above the
     * largest.
     */
    public void setupLineChart_height(ArrayList<String> drawing_date, ArrayList<String> drawing_height) {
        ll_combined_chart_feed.setVisibility(View.GONE);
        ll_combined_chart_pump.setVisibility(View.GONE);
        ll_scatteredchart_feed.setVisibility(View.GONE);
        ll_scatteredchart_pump.setVisibility(View.GONE);
        ll_linechart_toilet.setVisibility(View.GONE);
        ll_scatteredchart_height.setVisibility(View.VISIBLE);
        ll_scatteredchart_weight.setVisibility(View.GONE);

        Float[] sort_list = new Float[drawing_date.size()];

        final String[] x_name = new String[drawing_date.size()];
        for (int i = 0; i < drawing_date.size(); i++) {
            String[] separate = drawing_date.get(i).split("-");
            String print = separate[0] + "/" + separate[1];

            x_name[i] = print;
        }

        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < x_name.length; i++) {
            float number = Float.parseFloat(drawing_height.get(i));

            sort_list[i] = number;

            entries.add(new BarEntry(i, new float[] { (number) }, getResources().getDrawable(R.drawable.ic_launcher)));

        }

        // After the descending sort the largest value is at index 0 and the smallest at the last
        // index.
        Arrays.sort(sort_list, Collections.reverseOrder());
        float smallest_value = sort_list[drawing_date.size() - 1] - 2;
        // If subtracting 2 would put the axis at or below zero, the smallest value itself becomes
        // the minimum. Example: values 1.5 and 3.0 give 1.5 - 2 = -0.5, so the axis runs from 1.5
        // to 5.0.
        if (smallest_value <= 0) {
            smallest_value = sort_list[(drawing_date.size() - 1)];
        }
        float biggest_value = sort_list[0] + 2;

        linechart_height.setOnChartValueSelectedListener(this);
        linechart_height.setHighlightPerDragEnabled(false);
        linechart_height.setHighlightPerTapEnabled(false);
        linechart_height.setDoubleTapToZoomEnabled(false);
        linechart_height.setPinchZoom(false);
        linechart_height.setScaleEnabled(false);

        // no description text
        linechart_height.getDescription().setEnabled(false);

        linechart_height.setDrawGridBackground(false);
        linechart_height.animateX(400);

        YAxis rightAxis = linechart_height.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = linechart_height.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return x_name[(int) value % x_name.length];
            }
        });

        YAxis leftAxis = linechart_height.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTypeface(tf);
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        leftAxis.setGranularityEnabled(true);
        leftAxis.setGranularity(1.0f); // 1 pt gap in between , removing the decimal place
        leftAxis.setAxisMinimum(smallest_value);
        leftAxis.setAxisMaximum(biggest_value);
        // The forced label count is the integer span plus one. Example: values 50.5 and 52.0 give
        // a range of 48.5 to 54.0 and (54 - 48) + 1 = 7 labels.
        leftAxis.setLabelCount((int) biggest_value - (int) smallest_value + 1, true);

        Legend l = linechart_height.getLegend();
        l.setWordWrapEnabled(true);
        l.setTypeface(tf);

        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        LineDataSet set1;

        final String chosen_height = settings.getString("chosen_height", "cm");

        if (chosen_lang.equals("chi")) {
            set1 = new LineDataSet(entries, "身高 (" + chosen_height + ")");
        } else {
            set1 = new LineDataSet(entries, "Height (" + chosen_height + ")");
        }

        set1.setDrawIcons(false);
        set1.setValueTypeface(tf);

        set1.setColors(new int[] { getResources().getColor(R.color.purple3) });

        set1.setLineWidth(2.5f);
        set1.setCircleColor(getResources().getColor(R.color.purple3)); // corner color of values
        set1.setCircleRadius(5f);
        set1.setFillColor(getResources().getColor(R.color.purple3));

        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawValues(true);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(getResources().getColor(R.color.blue1));

        // create a data object with the data set
        LineData data = new LineData(set1);

        data.setValueTextColor(Color.BLACK);

        // set data
        linechart_height.setData(data);

        linechart_height.invalidate();

    }

    /**
     * Same layout and axis rules as setupLineChart_height, applied to the weight container and
     * chart with the chosen_weight unit, default kg.
     */
    public void setupLineChart_weight(ArrayList<String> drawing_date, ArrayList<String> drawing_weight) {
        ll_combined_chart_feed.setVisibility(View.GONE);
        ll_combined_chart_pump.setVisibility(View.GONE);
        ll_scatteredchart_feed.setVisibility(View.GONE);
        ll_scatteredchart_pump.setVisibility(View.GONE);
        ll_linechart_toilet.setVisibility(View.GONE);
        ll_scatteredchart_height.setVisibility(View.GONE);
        ll_scatteredchart_weight.setVisibility(View.VISIBLE);

        Float[] sort_list = new Float[drawing_date.size()];

        final String[] x_name = new String[drawing_date.size()];
        for (int i = 0; i < drawing_date.size(); i++) {
            String[] separate = drawing_date.get(i).split("-");
            String print = separate[0] + "/" + separate[1];

            x_name[i] = print;
        }

        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < x_name.length; i++) {
            float number = Float.parseFloat(drawing_weight.get(i));

            sort_list[i] = number;

            entries.add(new BarEntry(i, new float[] { (number) }, getResources().getDrawable(R.drawable.ic_launcher)));

        }

        // Same bounds rule as height: the minimum minus 2 unless that reaches zero or below, and
        // the maximum plus 2. Example: 3.2 and 4.0 give 1.2 to 6.0 and (6 - 1) + 1 = 6 labels.
        Arrays.sort(sort_list, Collections.reverseOrder());
        float smallest_value = sort_list[drawing_date.size() - 1] - 2;
        if (smallest_value <= 0) {
            smallest_value = sort_list[(drawing_date.size() - 1)];
        }
        float biggest_value = sort_list[0] + 2;

        linechart_weight.setOnChartValueSelectedListener(this);
        linechart_weight.setHighlightPerDragEnabled(false);
        linechart_weight.setHighlightPerTapEnabled(false);
        linechart_weight.setDoubleTapToZoomEnabled(false);
        linechart_weight.setPinchZoom(false);
        linechart_weight.setScaleEnabled(false);

        // no description text
        linechart_weight.getDescription().setEnabled(false);

        linechart_weight.setDrawGridBackground(false);
        linechart_weight.animateX(400);

        YAxis rightAxis = linechart_weight.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = linechart_weight.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tf);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                return x_name[(int) value % x_name.length];
            }
        });

        YAxis leftAxis = linechart_weight.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTypeface(tf);
        leftAxis.setValueFormatter(new MyYAxisValueFormatter());
        leftAxis.setGranularityEnabled(true);
        leftAxis.setGranularity(1.0f); // 1 pt gap in between , removing the decimal place
        leftAxis.setAxisMinimum(smallest_value);
        leftAxis.setAxisMaximum(biggest_value);
        leftAxis.setLabelCount((int) biggest_value - (int) smallest_value + 1, true);

        Legend l = linechart_weight.getLegend();
        l.setWordWrapEnabled(true);
        l.setTypeface(tf);

        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        LineDataSet set1;

        final String chosen_weight = settings.getString("chosen_weight", "kg");

        if (chosen_lang.equals("chi")) {
            set1 = new LineDataSet(entries, "體重 (" + chosen_weight + ")");
        } else {
            set1 = new LineDataSet(entries, "Weight (" + chosen_weight + ")");
        }

        set1.setDrawIcons(false);
        set1.setValueTypeface(tf);

        set1.setColors(new int[] { getResources().getColor(R.color.purple3) });

        set1.setLineWidth(2.5f);
        set1.setCircleColor(getResources().getColor(R.color.purple3)); // corner color of values
        set1.setCircleRadius(5f);
        set1.setFillColor(getResources().getColor(R.color.purple3));

        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawValues(true);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(getResources().getColor(R.color.blue1));

        // create a data object with the data set
        LineData data = new LineData(set1);

        data.setValueTextColor(Color.BLACK);

        // set data
        linechart_weight.setData(data);

        linechart_weight.invalidate();

    }

    /**
     * Logs the picked value: for an entry with a value array, the part at the highlight's stack
     * index, otherwise the plain y.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Every entry built in this class is a BarEntry, so the cast holds for values coming from
        // these charts.
        BarEntry entry = (BarEntry) e;
        if (entry.getYVals() != null) {
            Log.i("VAL SELECTED", "Value: " + entry.getYVals()[h.getStackIndex()]);
        } else
            Log.i("VAL SELECTED", "Value: " + entry.getY());
    }

    /**
     * Clearing a selection needs no action.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * Two colours for the two stack parts: pink_light for the base value (breast or left) and
     * purple1 for the top value (formula or right).
     */
    private int[] getColors() {
        // have as many colors as stack-values per entry
        int[] colors = new int[2];

        for (int i = 0; i < colors.length; i++) {
            colors[0] = getResources().getColor(R.color.pink_light);
            colors[1] = getResources().getColor(R.color.purple1);
        }

        return colors;
    }

    /**
     * Adds one row to ll_content, with getref in tv_ref and content in tv_txt. Rows appear in call
     * order, so drawing_length's oldest-first loop puts the oldest day at the top.
     */
    public void populating(String getref, String content) {
        tv_no_record.setText("");
        // Inflated without a parent, so the LinearLayout params built next are the ones used when
        // the row is added.
        View view = getLayoutInflater().inflate(R.layout.inflated_view_test, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins are 2% of the screen width each, e.g. 1080 * 2 / 100 = 21 px; top and
        // bottom are fixed at 5 and 2 px.
        params.setMargins(Constants.SCREEN_W * 2 / 100, 5, Constants.SCREEN_W * 2 / 100, 2);
        RelativeLayout inflate_view = (RelativeLayout) view.findViewById(R.id.inflate_view);
        TextView tv_ref = (TextView) view.findViewById(R.id.tv_ref);
        TextView tv_txt = (TextView) view.findViewById(R.id.tv_txt);
        tv_ref.setText("" + getref);
        tv_txt.setText("" + content);
        tv_txt.setTextColor(Color.BLACK);
        tv_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
        ll_content.addView(view, params);
        // The font is applied after the row is added and covers the whole inflated row.
        Utilities.setFont(inflate_view, tf);
    }

    /**
     * Per-visit setup and the first drawing: sizes, preferences, language and chart views, then
     * the topic stored in settings, then ads. The other methods in this class use the fields set
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Called before any Constants.SCREEN_H or SCREEN_W value is read in this method.
        Utilities.setConstantSize(Stat_2.this);
        tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        // settings and chosen_lang must be set before generate_listing below, since it and
        // everything it calls read them.
        settings = getSharedPreferences("MyApp", MODE_PRIVATE);
        chosen_lang = settings.getString("chosen_lang", "eng");// default eng
        purchased_stat_fcn = Utilities.checked_purchase_fcn();
        purchased_noAd = Utilities.checked_purchase_noAd();

        // Chart views and their containers are looked up here, before generate_listing reaches the
        // chart setup methods that use them.
        ll_combined_chart_feed = (LinearLayout) findViewById(R.id.ll_combined_chart_feed);
        ll_combined_chart_pump = (LinearLayout) findViewById(R.id.ll_combined_chart_pump);

        ll_scatteredchart_feed = (RelativeLayout) findViewById(R.id.ll_scatteredchart_feed);
        ll_scatteredchart_pump = (RelativeLayout) findViewById(R.id.ll_scatteredchart_pump);
        ll_linechart_toilet = (RelativeLayout) findViewById(R.id.ll_linechart_toilet);
        ll_scatteredchart_height = (RelativeLayout) findViewById(R.id.ll_scatteredchart_height);
        ll_scatteredchart_weight = (RelativeLayout) findViewById(R.id.ll_scatteredchart_weight);

        chart_combined_feed = (CombinedChart) findViewById(R.id.chart_combined_feed);
        chart_combined_pump = (CombinedChart) findViewById(R.id.chart_combined_pump);

        linechart_toilet = (LineChart) findViewById(R.id.linechart_toilet);
        linechart_height = (LineChart) findViewById(R.id.linechart_height);
        linechart_weight = (LineChart) findViewById(R.id.linechart_weight);

        // Each chart card gets 6/13 of the screen height minus 50 px; multiplying first keeps the
        // integer division from turning 6/13 into 0. Example: SCREEN_H 1300 gives 1300 * 6 / 13 -
        // 50 = 550.
        int card_height = Constants.SCREEN_H * 6/13 - 50;
        findViewById(R.id.ll_combined_chart_feed).getLayoutParams().height = card_height;
        findViewById(R.id.chart_combined_feed).getLayoutParams().height = card_height;
        findViewById(R.id.ll_combined_chart_pump).getLayoutParams().height = card_height;
        findViewById(R.id.chart_combined_pump).getLayoutParams().height = card_height;
        findViewById(R.id.ll_linechart_toilet).getLayoutParams().height = card_height;
        findViewById(R.id.linechart_toilet).getLayoutParams().height = card_height;
        findViewById(R.id.ll_scatteredchart_height).getLayoutParams().height = card_height;
        findViewById(R.id.linechart_height).getLayoutParams().height = card_height;
        findViewById(R.id.ll_scatteredchart_weight).getLayoutParams().height = card_height;
        findViewById(R.id.linechart_weight).getLayoutParams().height = card_height;

        Utilities.setFont(frame, tf);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        tv_no_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);

        refresh_menu_bar();

        if (chosen_lang.equals("chi")) {
            tv_title.setText("統計");
        } else {
            tv_title.setText("Statistics");
        }

        findViewById(R.id.ll_header).getLayoutParams().height = Constants.SCREEN_H * 8 / 100;

        findViewById(R.id.btn_feed).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_feed).getLayoutParams().width = Constants.SCREEN_W / 6;
        findViewById(R.id.btn_pump).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_pump).getLayoutParams().width = Constants.SCREEN_W / 6;
        findViewById(R.id.btn_toilet).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_toilet).getLayoutParams().width = Constants.SCREEN_W / 6;
        findViewById(R.id.btn_height).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_height).getLayoutParams().width = Constants.SCREEN_W / 6;
        findViewById(R.id.btn_weight).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_weight).getLayoutParams().width = Constants.SCREEN_W / 6;

        findViewById(R.id.btn_week).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_week).getLayoutParams().height = Constants.SCREEN_H / 13;

        findViewById(R.id.btn_2week).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_2week).getLayoutParams().height = Constants.SCREEN_H / 13;

        findViewById(R.id.btn_mth).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_mth).getLayoutParams().height = Constants.SCREEN_H / 13;

        findViewById(R.id.btn_3mth).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_3mth).getLayoutParams().height = Constants.SCREEN_H / 13;

        findViewById(R.id.btn_6mth).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_6mth).getLayoutParams().height = Constants.SCREEN_H / 13;

        findViewById(R.id.btn_1year).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_1year).getLayoutParams().height = Constants.SCREEN_H / 13;

        findViewById(R.id.btn_whole).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_whole).getLayoutParams().height = Constants.SCREEN_H / 13;

        findViewById(R.id.btn_save).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_save).getLayoutParams().height = Constants.SCREEN_H / 13;

        // Restores the last topic, one generate_listing call per value; a stored value outside the
        // five names draws nothing.
        saved_seeing_wt_chart = settings.getString("saved_seeing_wt_chart", "feed");
        if (saved_seeing_wt_chart.equals("feed")) {
            generate_listing(true, false, false, false, false);
        }
        if (saved_seeing_wt_chart.equals("pump")) {
            generate_listing(false, true, false, false, false);
        }
        if (saved_seeing_wt_chart.equals("toilet")) {
            generate_listing(false, false, true, false, false);
        }
        if (saved_seeing_wt_chart.equals("height")) {
            generate_listing(false, false, false, true, false);
        }
        if (saved_seeing_wt_chart.equals("weight")) {
            generate_listing(false, false, false, false, true);
        }

        refresh_lang(chosen_lang);

        // Utilities.showInterAdRegularly is also called on every window click.
        Utilities.showInterAdRegularly(Stat_2.this);
        boolean purchased_noAd = Utilities.checked_purchase_noAd();
        boolean isNetworkAvailable = Utilities.isNetworkAvailable(Stat_2.this);
        // The banner loads only with a network connection, passing the local no-ad purchase flag;
        // offline, a toast is shown and the ad container is set GONE so it takes no space.
        if (isNetworkAvailable) {
            Advertise_New.loadBannerAdd(Stat_2.this, purchased_noAd);
        } else {
            // Display network connection message
            if (chosen_lang.equals("chi")) {
                Utilities.custom_toast(Stat_2.this, "沒有網絡連線", "gone", "short");
            } else {
                Utilities.custom_toast(Stat_2.this, "Please enable internet connection", "gone", "short");
            }
            LinearLayout ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
            ll_adview.setVisibility(View.GONE);
        }
    }

    public void refresh_lang(String chosen_lang) {
        if (chosen_lang.equals("chi")) {
            tv_title.setText("統計");
        } else {
            tv_title.setText("Statistics");
        }
    }

    /**
     * Marks the statistics tab as current by disabling it and giving it the pressed images, while
     * the other four tabs stay enabled; each tab takes a fifth of the screen width and a sixteenth
     * of its height.
     */
    public void refresh_menu_bar() {
        btn_front.setEnabled(true);
        btn_input.setEnabled(true);
        btn_stat.setEnabled(false);
        btn_diary.setEnabled(true);
        btn_setting.setEnabled(true);

        btn_front.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_input.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_stat.setBackgroundResource(R.drawable.tab_bgd_down_p);
        btn_diary.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_setting.setBackgroundResource(R.drawable.tab_bgd_down);

        btn_front.setImageResource(R.drawable.img_calendar);
        btn_input.setImageResource(R.drawable.img_input);
        btn_stat.setImageResource(R.drawable.img_stat_p);
        btn_diary.setImageResource(R.drawable.img_diary);
        btn_setting.setImageResource(R.drawable.img_setting);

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
     * Resets all five topic tabs to enabled with normal images, then disables and highlights each
     * tab whose flag is true; disabling the active tab stops a repeated tap from running the query
     * again.
     */
    public void refresh_topic_bar(boolean show_feed, boolean show_pump, boolean show_toilet, boolean show_height, boolean show_weight) {
        btn_feed.setEnabled(true);
        btn_pump.setEnabled(true);
        btn_toilet.setEnabled(true);
        btn_height.setEnabled(true);
        btn_weight.setEnabled(true);

        btn_feed.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_pump.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_toilet.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_height.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_weight.setBackgroundResource(R.drawable.tab_bgd_up);

        btn_feed.setImageResource(R.drawable.img_bottle);
        btn_pump.setImageResource(R.drawable.img_pump);
        btn_toilet.setImageResource(R.drawable.img_toilet);
        btn_height.setImageResource(R.drawable.img_height);
        btn_weight.setImageResource(R.drawable.img_weight);

        if (show_feed == true) {
            btn_feed.setEnabled(false);
            btn_feed.setBackgroundResource(R.drawable.tab_bgd_up_p);
            btn_feed.setImageResource(R.drawable.img_bottle_p);
        }
        if (show_pump == true) {
            btn_pump.setEnabled(false);
            btn_pump.setBackgroundResource(R.drawable.tab_bgd_up_p);
            btn_pump.setImageResource(R.drawable.img_pump_p);
        }
        if (show_toilet == true) {
            btn_toilet.setEnabled(false);
            btn_toilet.setBackgroundResource(R.drawable.tab_bgd_up_p);
            btn_toilet.setImageResource(R.drawable.img_toilet_p);
        }
        if (show_height == true) {
            btn_height.setEnabled(false);
            btn_height.setBackgroundResource(R.drawable.tab_bgd_up_p);
            btn_height.setImageResource(R.drawable.img_height_p);
        }
        if (show_weight == true) {
            btn_weight.setEnabled(false);
            btn_weight.setBackgroundResource(R.drawable.tab_bgd_up_p);
            btn_weight.setImageResource(R.drawable.img_weight_p);
        }
    }

    /**
     * Back opens the First2 screen without animation and finishes this one, like the calendar tab.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Stat_2.this, First2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
        finish();
    }

}
