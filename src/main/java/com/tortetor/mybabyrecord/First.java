/*
 * Calendar home screen. onCreate builds a Caldroid month view, wires the category, tab and Today
 * buttons, and shows today's date in tv_date. onResume resizes views from the Constants screen
 * sizes and loads the baby name and birthday from the "MyApp" preferences. The chosen day is
 * shared through two preference keys: "time" holds the highlighted date in milliseconds, and
 * "saved_date_to_process" receives tv_date's text just before a category screen opens. Every
 * navigation button starts its screen without animation and finishes this one.
 */
package com.tortetor.mybabyrecord;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orm.SugarDb;
import com.tortetor.caldroid_resources.CaldroidSampleCustomFragment;
import com.tortetor.content.Feed;
import com.tortetor.content.Measures;
import com.tortetor.content.Photos;
import com.tortetor.content.Pump;
import com.tortetor.content.Sleep;
import com.tortetor.content.Toilet;
import com.tortetor.utilities.Constants;
import com.tortetor.utilities.Utilities;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class First extends AppCompatActivity {

    /**
     * Assigned in onCreate; the Today button and the calendar listener rely on it being set there.
     */
    private CaldroidFragment caldroidFragment;

    ImageButton btn_front, btn_input, btn_stat, btn_setting;
    ImageButton btn_today, btn_feed, btn_pump, btn_toilet, btn_sleep, btn_measures, btn_photo;

    RelativeLayout frame;
    LinearLayout ll_content;
    Typeface tf;
    TextView tv_title;
    TextView tv_date;
    /**
     * Assigned in onCreate and again in onResume; save_date_to_process writes through it.
     */
    SharedPreferences settings;

    /**
     * Paints today's cell pink. It does nothing if the fragment has not been constructed yet.
     */
    private void setCustomResourceForDates() {
        Date today = Calendar.getInstance().getTime();

        if (caldroidFragment != null) {
            ColorDrawable pink = new ColorDrawable(getResources().getColor(R.color.pink_light));

            caldroidFragment.setBackgroundDrawableForDate(pink, today);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_first2);

        Utilities.setConstantSize(First.this);

        Utilities.initParse(First.this);

        // The same "MyApp" file is used for every preference access in this class, so "time",
        // "Babyname" and the birthday keys are shared.
        settings = this.getSharedPreferences("MyApp", MODE_PRIVATE);
        // Zero-padded day-month-year, so day 7 of month 3 gives "07-03-" followed by the
        // four-digit year. tv_date and the selected-versus-today comparison both use this format.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        frame = (RelativeLayout) findViewById(R.id.frame);

        btn_front = (ImageButton) findViewById(R.id.btn_front);
        btn_input = (ImageButton) findViewById(R.id.btn_input);
        btn_stat = (ImageButton) findViewById(R.id.btn_stat);
        btn_setting = (ImageButton) findViewById(R.id.btn_setting);

        btn_today = (ImageButton) findViewById(R.id.btn_today);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);

        btn_feed = (ImageButton) findViewById(R.id.btn_feed);
        btn_pump = (ImageButton) findViewById(R.id.btn_pump);
        btn_toilet = (ImageButton) findViewById(R.id.btn_toilet);
        btn_sleep = (ImageButton) findViewById(R.id.btn_sleep);
        btn_measures = (ImageButton) findViewById(R.id.btn_measures);
        btn_photo = (ImageButton) findViewById(R.id.btn_photo);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        // The Sugar database helper is opened and its onCreate is run against that database each
        // time this screen is created; that database is closed again after.
        SugarDb db = new SugarDb(First.this);
        db.onCreate(db.getDB());
        db.getDB().close();

        // Each category button saves the date shown in tv_date first, so the value is stored
        // before the next screen starts and this one finishes.
        btn_feed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save_date_to_process();
                Intent i = new Intent(First.this, Feed.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                // Together with FLAG_ACTIVITY_NO_ANIMATION, this turns off the transition
                // animation for the switch.
                overridePendingTransition(0, 0);
                finish();
            }

        });

        btn_pump.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save_date_to_process();
                Intent i = new Intent(First.this, Pump.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        btn_toilet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save_date_to_process();
                Intent i = new Intent(First.this, Toilet.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        btn_sleep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save_date_to_process();
                Intent i = new Intent(First.this, Sleep.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }

        });
        btn_measures.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save_date_to_process();
                Intent i = new Intent(First.this, Measures.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        btn_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save_date_to_process();
                Intent i = new Intent(First.this, Photos.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }

        });


        // The Input tab reopens the category named by Constants.from_where. "Photos" and any other
        // unlisted value fall back to Feed. from_where must not be null, since equals is called on
        // it. Unlike the category buttons, this tab does not call save_date_to_process.
        btn_input.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i;
                if (Constants.from_where.equals("Feed")) {
                    i = new Intent(First.this, Feed.class);
                } else if (Constants.from_where.equals("Pump")) {
                    i = new Intent(First.this, Pump.class);
                } else if (Constants.from_where.equals("Sleep")) {
                    i = new Intent(First.this, Sleep.class);
                } else if (Constants.from_where.equals("Toilet")) {
                    i = new Intent(First.this, Toilet.class);
                } else if (Constants.from_where.equals("Measures")) {
                    i = new Intent(First.this, Measures.class);
                } else {
                    i = new Intent(First.this, Feed.class);
                }

                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        // The Stat and Settings tabs navigate the same way, without saving the date.
        btn_stat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(First.this, Stat_2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        btn_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(First.this, Settings.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        // The Today button scrolls the calendar to the current month and repaints the previously
        // stored "time" day white (epoch 0 when nothing was stored yet). It then paints today
        // pink, stores today as the new "time" and shows it in tv_date.
        btn_today.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Date today = Calendar.getInstance().getTime();
                caldroidFragment.moveToDate(today);
                SharedPreferences settings = getSharedPreferences("MyApp",
                        MODE_PRIVATE);
                Date saved_date = new Date(settings.getLong("time", 0));
                String str_saved_date = saved_date.toString();
                if(str_saved_date.length()>0) {
                    ColorDrawable white = new ColorDrawable(getResources().getColor(R.color.white));
                    caldroidFragment.setBackgroundDrawableForDate(white, new Date(settings.getLong("time", 0)));
                    caldroidFragment.refreshView();
                }

                ColorDrawable pink = new ColorDrawable(getResources().getColor(R.color.pink_light));
                caldroidFragment.setBackgroundDrawableForDate(pink, today);
                caldroidFragment.refreshView();
                // apply writes to disk asynchronously, but later reads of "time" see the new value
                // at once.
                settings.edit().putLong("time", today.getTime()).apply();
                String str_date = formatter.format(today);
                update_info(str_date);
            }
        });
        // A new fragment is built on each onCreate. After a configuration change, its month and
        // settings come from the bundle written by onSaveInstanceState instead of from the
        // arguments.
        caldroidFragment = new CaldroidSampleCustomFragment();

        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, while the MONTH argument here is one-based, so a
            // Calendar month of 2 is passed as 3.
            args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
            // Always shows six week rows, so the grid height stays the same from month to month.
            args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);


            caldroidFragment.setArguments(args);
        }

        // Runs before the transaction, so the pink today cell is already set when the fragment
        // first draws.
        setCustomResourceForDates();


        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Puts the calendar into the calendar1 container, replacing any fragment already there.
        t.replace(R.id.calendar1, caldroidFragment);

        t.commit();

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                SharedPreferences settings = getSharedPreferences("MyApp",
                        MODE_PRIVATE);
                Date saved_date = new Date(settings.getLong("time", 0));
                String str_saved_date = saved_date.toString();
                if(str_saved_date.length()>0) {
                    ColorDrawable white = new ColorDrawable(getResources().getColor(R.color.white));
                    caldroidFragment.setBackgroundDrawableForDate(white, new Date(settings.getLong("time", 0)));
                    caldroidFragment.refreshView();
                }

                Date today = Calendar.getInstance().getTime();
                String str_today = formatter.format(today);
                String str_date = formatter.format(date);
                // Stores the tapped day's milliseconds, so the next selection or Today press knows
                // which cell to clear.
                settings.edit().putLong("time", date.getTime()).apply();

                if (!str_date.equals(str_today)) {

                } else {

                }
                ColorDrawable pink = new ColorDrawable(getResources().getColor(R.color.pink_light));
                caldroidFragment.setBackgroundDrawableForDate(pink, today);
                ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.blue1));
                caldroidFragment.setBackgroundDrawableForDate(blue, date);
                caldroidFragment.refreshView();
                update_info(str_date);
            }

            @Override
            public void onChangeMonth(int month, int year) {
                String text = "month: " + month + " year: " + year;

            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            // Styles the navigation arrows once the calendar's views exist. The null check on the
            // left arrow skips all styling when the fragment has no arrow buttons.
            @Override
            public void onCaldroidViewCreated() {
                if (caldroidFragment.getLeftArrowButton() != null) {

                    Button leftButton = caldroidFragment.getLeftArrowButton();
                    Button rightButton = caldroidFragment.getRightArrowButton();
                    TextView textView = caldroidFragment.getMonthTitleTextView();

                    leftButton.setBackgroundResource(R.drawable.btn_left_selector);
                    rightButton.setBackgroundResource(R.drawable.btn_right_selector);

                    // Refreshes SCREEN_W from the display before sizing, so each arrow is a square
                    // one fifteenth of the width: 72 px on a 1080 px wide screen.
                    Constants.SCREEN_W = getResources().getDisplayMetrics().widthPixels;

                    leftButton.getLayoutParams().height = Constants.SCREEN_W / 15;
                    leftButton.getLayoutParams().width = Constants.SCREEN_W / 15;
                    rightButton.getLayoutParams().height = Constants.SCREEN_W / 15;
                    rightButton.getLayoutParams().width = Constants.SCREEN_W / 15;

                    textView.setTextColor(getResources().getColor(R.color.purple3));
                }
            }

        };

        caldroidFragment.setCaldroidListener(listener);
        // tv_date starts at today on every onCreate, whatever day "time" holds.
        String str_date = formatter.format(Calendar.getInstance().getTime());
        update_info(str_date);

    }

    /**
     * Copies the visible tv_date text (dd-MM-yyyy, or whatever update_info last set) under
     * "saved_date_to_process". commit writes synchronously, so the value is stored before the
     * caller starts the next screen.
     */
    public void save_date_to_process() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("saved_date_to_process", tv_date.getText().toString());
        editor.commit();
    }

    /**
     * Only sets tv_date. The "" + prefix turns a null argument into the text "null".
     */
    public void update_info(String str) {
        tv_date.setText("" + str);
    }

    // Keeps the calendar's state under the key onCreate restores it from.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utilities.setConstantSize(First.this);

        // The font is loaded again on each resume. It is applied to the title and the date, and
        // passed to Utilities.setFont with ll_content.
        tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        settings = this.getSharedPreferences("MyApp", MODE_PRIVATE);

        findViewById(R.id.btn_today).getLayoutParams().height = Constants.SCREEN_W / 10;
        findViewById(R.id.btn_today).getLayoutParams().width = Constants.SCREEN_W / 10;
        findViewById(R.id.ll_title).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_feed).getLayoutParams().width = Constants.SCREEN_W / 3;
        findViewById(R.id.btn_pump).getLayoutParams().width = Constants.SCREEN_W / 3;
        findViewById(R.id.btn_toilet).getLayoutParams().width = Constants.SCREEN_W / 3;
        findViewById(R.id.btn_sleep).getLayoutParams().width = Constants.SCREEN_W / 3;
        findViewById(R.id.btn_measures).getLayoutParams().width = Constants.SCREEN_W / 3;
        findViewById(R.id.btn_photo).getLayoutParams().width = Constants.SCREEN_W / 3;

        findViewById(R.id.btn_feed).getLayoutParams().height = Constants.SCREEN_H / 10;
        findViewById(R.id.btn_pump).getLayoutParams().height = Constants.SCREEN_H / 10;
        findViewById(R.id.btn_toilet).getLayoutParams().height = Constants.SCREEN_H / 10;
        findViewById(R.id.btn_sleep).getLayoutParams().height = Constants.SCREEN_H / 10;
        findViewById(R.id.btn_measures).getLayoutParams().height = Constants.SCREEN_H / 10;
        findViewById(R.id.btn_photo).getLayoutParams().height = Constants.SCREEN_H / 10;

        tv_title.setTypeface(tf);
        tv_date.setTypeface(tf);


        Utilities.setFont(ll_content, tf);

        Calendar cal = Calendar.getInstance();

        // The birthday First2 saves; its month is one-based. Each part defaults to today when
        // nothing is saved.
        int saved_year = settings.getInt("birthday_year", cal.get(Calendar.YEAR));
        int saved_month = settings.getInt("birthday_month", cal.get(Calendar.MONTH) + 1);
        int saved_date = settings.getInt("birthday_day", cal.get(Calendar.DAY_OF_MONTH));

        // Unpadded day/month/year. A saved month of 1 with day 7 gives "7/1/" plus the year.
        Constants.birthday = (saved_date) + "/" + (saved_month) + "/" + saved_year;

        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);

        refresh_menu_bar();

        // The title shows the saved "Babyname", or "My Baby" when none is stored.
        String str_name = settings.getString("Babyname", "My Baby");
        tv_title.setText("" + str_name);

    }


    /**
     * Marks the calendar tab as current: its button is disabled and given the pressed background
     * and icon, while the input, stat and setting tabs stay enabled with the normal drawables.
     * Each of the four tabs is a quarter of the screen wide and a sixteenth of it high, which is
     * 270 by 120 px on a 1080 by 1920 screen.
     */
    public void refresh_menu_bar() {

        btn_front.setEnabled(false);
        btn_input.setEnabled(true);
        btn_stat.setEnabled(true);
        btn_setting.setEnabled(true);

        btn_front.setBackgroundResource(R.drawable.tab_bgd_down_p);
        btn_input.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_stat.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_setting.setBackgroundResource(R.drawable.tab_bgd_down);

        btn_front.setImageResource(R.drawable.img_calendar_p);
        btn_input.setImageResource(R.drawable.img_input);
        btn_stat.setImageResource(R.drawable.img_stat);
        btn_setting.setImageResource(R.drawable.img_setting);

        findViewById(R.id.btn_front).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_front).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_input).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_input).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_stat).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_stat).getLayoutParams().width = Constants.SCREEN_W / 4;
        findViewById(R.id.btn_setting).getLayoutParams().height = Constants.SCREEN_H / 16;
        findViewById(R.id.btn_setting).getLayoutParams().width = Constants.SCREEN_W / 4;

    }
}
