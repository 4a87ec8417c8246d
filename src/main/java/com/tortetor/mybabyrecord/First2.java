/*
 * Shows a month calendar for a baby's record: it reads the birthday and selected date from the
 * "MyApp" shared preferences, draws a 6×7 grid of inflated day cells, and shows the day count
 * since birth for whichever date is picked. onCreate wires the buttons and stores today as the
 * selected date, then onResume sizes every view from Constants.SCREEN_W/SCREEN_H, rebuilds the
 * grid and, on first run, chains a language dialog into a profile dialog. Entry buttons first
 * store the shown date under "saved_date_to_process", then open another activity and finish this
 * one. A background task captures the calendar as a JPEG and offers it through a share chooser.
 */
package com.tortetor.mybabyrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orm.SugarDb;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.tortetor.content.Diary_input;
import com.tortetor.content.Feed;
import com.tortetor.content.Measures;
import com.tortetor.content.Photos;
import com.tortetor.content.Pump;
import com.tortetor.content.Sleep;
import com.tortetor.content.Toilet;
import com.tortetor.utilities.Constants;
import com.tortetor.utilities.Utilities;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public class First2 extends Activity{
	/**
	 * Preferences file holding the language, baby name, birthday, selected date and first-run
	 * flag; every dialog and screen here reads and writes it.
	 */
	SharedPreferences settings;
	Typeface tf;
	RelativeLayout frame;
	RelativeLayout ll_header;
	RelativeLayout ll_app_intro;
	RelativeLayout ll_date;
	LinearLayout ll_content;
	LinearLayout ll_content2;
	ImageButton btn_front;
	ImageButton btn_input;
	ImageButton btn_stat;
	ImageButton btn_diary;
	ImageButton btn_setting;
	ImageButton btn_today;
	ImageButton btn_screen;
	ImageButton btn_feed;
	ImageButton btn_pump;
	ImageButton btn_toilet;
	ImageButton btn_sleep;
	ImageButton btn_measures;
	ImageButton btn_photo;
	ImageButton btn_diary_input;
	ImageButton btn_fake;
	ImageView iv_calendar_left;
	ImageView iv_calendar_right;
	ImageView iv_fake_left;
	ImageView iv_fake_right;
	TextView tv_title;
	TextView tv_date;
	TextView tv_count1;
	TextView tv_app_intro;

	/**
	 * Birthday parts as read from preferences, 1-based month; they are joined into
	 * Constants.birthday, which update_info counts from.
	 */
	int birthday_year;
	int birthday_month;
	int birthday_day;
	int today_year;
	int today_month;
	int today_day;
	/**
	 * Month being shown in the grid; the arrows change only month and year, so selected_day can go
	 * stale while browsing.
	 */
	int selected_year;
	int selected_month;
	int selected_day;
	/**
	 * Tag of the highlighted cell (row*10+column, e.g. 35), or 0 before the first tap. It is not
	 * reset when the grid is rebuilt, so it then points at the new cell that has the same tag.
	 */
	int ID_selected=0;
	/**
	 * Tag of the cell showing today, or 0 when today is not in the grid; refresh_calendar resets
	 * it first.
	 */
	int ID_today=0;
	/**
	 * Month lengths for selected_year, indexed 0 (January) to 11; refresh_calendar refills it on
	 * every rebuild.
	 */
	int[] NumDays = new int[12];
	ImageView img_app_logo;
	ImageView img_google_play;
	/**
	 * Written by the screenshot worker and read by its onPostExecute; null there means no image
	 * was saved.
	 */
	File imageFile;
	LinearLayout ll_calendar;

	RelativeLayout ll_month;
	LinearLayout ll_weekday;
	LinearLayout ll_week1;
	LinearLayout ll_week2;
	LinearLayout ll_week3;
	LinearLayout ll_week4;
	LinearLayout ll_week5;
	LinearLayout ll_week6;
	
	TextView tv_month;
	TextView tv_sun;
	TextView tv_mon;
	TextView tv_tue;
	TextView tv_wed;
	TextView tv_thu;
	TextView tv_fri;
	TextView tv_sat;
	Dialog dialog_loading;
	
	/**
	 * Uses the device time zone and gives zero-padded dd-MM-yyyy, e.g. "05-03-2024", the form
	 * update_info and the photo lookup expect.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat ("dd-MM-yyyy");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_first2);
		settings = getSharedPreferences("MyApp",MODE_PRIVATE);
		Utilities.initParse(this);
		ll_app_intro=(RelativeLayout)findViewById(R.id.ll_app_intro);
		img_app_logo = (ImageView)findViewById(R.id.img_app_logo);
		img_google_play = (ImageView)findViewById(R.id.img_google_play);
		tv_app_intro = (TextView)findViewById(R.id.tv_app_intro);
		ll_date = (RelativeLayout)findViewById(R.id.ll_date);
		ll_content = (LinearLayout)findViewById(R.id.ll_content);
		ll_content2=(LinearLayout)findViewById(R.id.ll_content2);
		frame = (RelativeLayout)findViewById(R.id.frame);
		ll_calendar=(LinearLayout)findViewById(R.id.ll_calendar);
		
		btn_front = (ImageButton)findViewById(R.id.btn_front);
		btn_input = (ImageButton)findViewById(R.id.btn_input);
		btn_stat = (ImageButton)findViewById(R.id.btn_stat);
		btn_diary = (ImageButton)findViewById(R.id.btn_diary);
		btn_setting = (ImageButton)findViewById(R.id.btn_setting);
		btn_today= (ImageButton)findViewById(R.id.btn_today);
		btn_screen= (ImageButton)findViewById(R.id.btn_screen);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_date = (TextView)findViewById(R.id.tv_date);
		tv_count1 = (TextView)findViewById(R.id.tv_count);
		
		btn_feed = (ImageButton)findViewById(R.id.btn_feed);
		btn_pump = (ImageButton)findViewById(R.id.btn_pump);
		btn_toilet = (ImageButton)findViewById(R.id.btn_toilet);
		btn_sleep = (ImageButton)findViewById(R.id.btn_sleep);
		btn_measures = (ImageButton)findViewById(R.id.btn_measures);
		btn_photo = (ImageButton)findViewById(R.id.btn_photo);
		btn_diary_input = (ImageButton)findViewById(R.id.btn_diary_input);
		btn_fake = (ImageButton)findViewById(R.id.btn_fake);
		iv_calendar_left =(ImageView)findViewById(R.id.iv_calendar_left);
		iv_calendar_right =(ImageView)findViewById(R.id.iv_calendar_right);
		iv_fake_left =(ImageView)findViewById(R.id.iv_fake_left);
		iv_fake_right =(ImageView)findViewById(R.id.iv_fake_right);
		
		ll_header =(RelativeLayout)findViewById(R.id.ll_header);
		ll_month =(RelativeLayout)findViewById(R.id.ll_month);
		ll_weekday =(LinearLayout)findViewById(R.id.ll_weekday);
		ll_week1 =(LinearLayout)findViewById(R.id.ll_week1);
		ll_week2 =(LinearLayout)findViewById(R.id.ll_week2);
		ll_week3 =(LinearLayout)findViewById(R.id.ll_week3);
		ll_week4 =(LinearLayout)findViewById(R.id.ll_week4);
		ll_week5 =(LinearLayout)findViewById(R.id.ll_week5);
		ll_week6 =(LinearLayout)findViewById(R.id.ll_week6);
		
		
		tv_month =(TextView)findViewById(R.id.tv_month);
		tv_sun = (TextView)findViewById(R.id.tv_sun);
		tv_mon = (TextView)findViewById(R.id.tv_mon);
		tv_tue = (TextView)findViewById(R.id.tv_tue);
		tv_wed = (TextView)findViewById(R.id.tv_wed);
		tv_thu = (TextView)findViewById(R.id.tv_thu);
		tv_fri = (TextView)findViewById(R.id.tv_fri);
		tv_sat = (TextView)findViewById(R.id.tv_sat);
		
		Calendar c = Calendar.getInstance(); 
		// The date picker's starting value comes from these fields, so it opens on the stored
		// birthday, or on today when none is stored.
		year = settings.getInt("birthday_year",c.get(Calendar.YEAR));
		month =settings.getInt("birthday_month",c.get(Calendar.MONTH) + 1);
		day = settings.getInt("birthday_day",c.get(Calendar.DAY_OF_MONTH));
		Date date = c.getTime();
		String currentDate = formatter.format(date);
		birthday_year=settings.getInt("birthday_year",c.get(Calendar.YEAR));
		birthday_month=settings.getInt("birthday_month",c.get(Calendar.MONTH) + 1);
		birthday_day=settings.getInt("birthday_day",c.get(Calendar.DAY_OF_MONTH));
		// Unpadded, e.g. "5-3-2024"; cal_date_diff parses it as the start date.
		Constants.birthday=birthday_day+"-"+birthday_month+"-"+birthday_year;
		update_info(currentDate);
		
		// Stored to preferences so onResume, which reads the selected date back from there, starts
		// on the current month after each fresh launch.
		today_year=c.get(Calendar.YEAR);
		today_month=c.get(Calendar.MONTH) + 1;
		today_day=c.get(Calendar.DAY_OF_MONTH);
		selected_year=today_year;
		selected_month=today_month;
		selected_day=today_day;
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("selected_year", selected_year);
		edit.putInt("selected_month", selected_month);
		edit.putInt("selected_day", selected_day);
		edit.commit();
		// Runs SugarDb's onCreate on its database and closes it again before any screen queries
		// records.
		SugarDb db = new SugarDb(this);
	    db.onCreate(db.getDB());
	    db.getDB().close();
		btn_screen.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new task on each tap, since an AsyncTask instance can be executed only once.
				ScreenshotLoop screenshotLoop = new ScreenshotLoop();
				screenshotLoop.execute();
			}
		});
		btn_feed.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores tv_date's text before leaving, so the next screen can read which day was
				// picked.
				save_date_to_process();
				Intent pass = new Intent(First2.this, Feed.class);   
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// The request code is not used here, since finish() ends this activity right after
				// the start.
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();

			}
		});
		btn_pump.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save_date_to_process();
				Intent pass = new Intent(First2.this, Pump.class);   
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		btn_toilet.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save_date_to_process();
				Intent pass = new Intent(First2.this, Toilet.class);   
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		btn_sleep.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save_date_to_process();
				Intent pass = new Intent(First2.this, Sleep.class);   
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		btn_measures.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save_date_to_process();
				Intent pass = new Intent(First2.this, Measures.class);   
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		btn_diary_input.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save_date_to_process();
				Intent pass = new Intent(First2.this, Diary_input.class);   
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		btn_photo.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save_date_to_process();
				Intent pass = new Intent(First2.this, Photos.class);   
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		// Jumps the grid back to the current month, recomputes the day count for today and shows a
		// toast in the chosen language.
		btn_today.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Calendar today = Calendar.getInstance(); 
				today_year=today.get(Calendar.YEAR);
				today_month=today.get(Calendar.MONTH) + 1;
				today_day=today.get(Calendar.DAY_OF_MONTH);
				selected_year=today_year;
				selected_month=today_month;
				selected_day=today_day;
				refresh_calendar();

				// Pads the day and month to two digits, e.g. 7 becomes "07", so the text matches
				// the dd-MM-yyyy form stored by save_date_to_process.
				String s_day=selected_day+"";
				if(s_day.length()==1){
					s_day="0"+s_day;
				}
				String s_month=selected_month+"";
				if(s_month.length()==1){
					s_month="0"+s_month;
				}
				update_info(s_day+"-"+s_month+"-"+selected_year);
				if(settings.getString("chosen_lang", "eng").equals("chi")){
					Utilities.custom_toast(First2.this,"今天: "+s_day+"-"+s_month+"-"+selected_year,"gone","short");
				}else{
					Utilities.custom_toast(First2.this,"Today: "+s_day+"-"+s_month+"-"+selected_year,"gone","short");
				}
				
			}
		});
		
		iv_calendar_left.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps back one month and wraps January to December of the prior year, e.g.
				// 1/2024 becomes 12/2023; the day count and tv_date stay as they were.
				selected_month--;
				if(selected_month==0){
					selected_month=12;
					selected_year--;
				}
				refresh_calendar();	
			}
		});
		iv_calendar_right.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Steps forward one month and wraps 13 to January of the next year, e.g. 12/2024
				// becomes 1/2025.
				selected_month++;
				if(selected_month==13){
					selected_month=1;
					selected_year++;
				}
				refresh_calendar();	
			}
		});

		btn_input.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent pass;
				// Opens the entry screen named by Constants.from_where and falls back to Feed for
				// any other value, including one never set by another screen.
				if (Constants.from_where.equals("Feed")){
					pass = new Intent(First2.this, Feed.class); 
				}else if (Constants.from_where.equals("Pump")){
					pass = new Intent(First2.this, Pump.class); 
				}else if (Constants.from_where.equals("Sleep")){
					pass = new Intent(First2.this, Sleep.class); 
				}else if (Constants.from_where.equals("Toilet")){
					pass = new Intent(First2.this, Toilet.class); 
				}else if (Constants.from_where.equals("Measures")){
					pass = new Intent(First2.this, Measures.class); 
				}else{
					pass = new Intent(First2.this, Feed.class); 
				}
				 
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		btn_stat.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent pass = new Intent(First2.this, Stat_2.class);   
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		btn_diary.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent pass = new Intent(First2.this, Diary_Summary.class);   
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		btn_setting.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent pass = new Intent(First2.this, Settings.class);   
				pass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(pass, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		

	}
	@SuppressWarnings("deprecation")
	public void save_date_to_process(){
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("saved_date_to_process", tv_date.getText().toString());
		edit.commit();
	}
	/**
	 * Shows the given dd-MM-yyyy date and, below it, the day number since Constants.birthday in
	 * the chosen language; an empty result from cal_date_diff means the date is before the
	 * birthday.
	 */
	public void update_info(String date_of_selection){
		tv_date.setText(""+date_of_selection);
		String lang = settings.getString("chosen_lang", "eng");
		String diff_in_days = cal_date_diff(Constants.birthday,date_of_selection);
		if(lang.equals("chi")){
			if(diff_in_days.equals("")){
				tv_count1.setText("未出世");
			}else{
				tv_count1.setText("第 "+diff_in_days+" 日");
			}
		}else{
			if(diff_in_days.equals("")){
				tv_count1.setText("Not yet born");
			}else{
				tv_count1.setText("DAY "+diff_in_days);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Must run before the sizing below, which reads Constants.SCREEN_W and SCREEN_H.
		Utilities.setConstantSize(this);
		tf = Typeface.createFromAsset(getAssets(), "font.ttf"); 
		settings = getSharedPreferences("MyApp",MODE_PRIVATE);
		Calendar c = Calendar.getInstance(); 
		today_year=c.get(Calendar.YEAR);
		today_month=c.get(Calendar.MONTH) + 1;
		today_day=c.get(Calendar.DAY_OF_MONTH);
		selected_year = settings.getInt("selected_year", today_year);
		selected_month = settings.getInt("selected_month", today_month);
		selected_day = settings.getInt("selected_day", today_day);

		birthday_year=settings.getInt("birthday_year",c.get(Calendar.YEAR));
		birthday_month=settings.getInt("birthday_month",c.get(Calendar.MONTH) + 1);
		birthday_day=settings.getInt("birthday_day",c.get(Calendar.DAY_OF_MONTH));
		Constants.birthday=birthday_day+"-"+birthday_month+"-"+birthday_year;

		// Eight entry buttons at a quarter of the screen width each, so they lay out four per row.
		findViewById(R.id.btn_feed).getLayoutParams().width=Constants.SCREEN_W/4;
		findViewById(R.id.btn_pump).getLayoutParams().width=Constants.SCREEN_W/4;
		findViewById(R.id.btn_toilet).getLayoutParams().width=Constants.SCREEN_W/4;
		findViewById(R.id.btn_sleep).getLayoutParams().width=Constants.SCREEN_W/4;
		findViewById(R.id.btn_measures).getLayoutParams().width=Constants.SCREEN_W/4;
		findViewById(R.id.btn_photo).getLayoutParams().width=Constants.SCREEN_W/4;
		findViewById(R.id.btn_diary_input).getLayoutParams().width=Constants.SCREEN_W/4;
		findViewById(R.id.btn_fake).getLayoutParams().width=Constants.SCREEN_W/4;
		// Heights use integer percentages of the screen height, e.g. SCREEN_H 1920 gives
		// 1920*8/100 = 153 px for the header.
		findViewById(R.id.ll_header).getLayoutParams().height=Constants.SCREEN_H*8/100;
		findViewById(R.id.tv_title).getLayoutParams().height=Constants.SCREEN_H*5/100;
		findViewById(R.id.ll_app_intro).getLayoutParams().height=Constants.SCREEN_H*8/100;
		findViewById(R.id.tv_app_intro).getLayoutParams().height=Constants.SCREEN_H*6/100;
		findViewById(R.id.img_app_logo).getLayoutParams().height=Constants.SCREEN_H*7/100;
		findViewById(R.id.img_app_logo).getLayoutParams().width=Constants.SCREEN_H*7/100;
		findViewById(R.id.img_google_play).getLayoutParams().height=Constants.SCREEN_H*5/100;
		// Width is 20/6 of the height, e.g. SCREEN_H 1920: 1920*5/100 = 96, then 96*20/6 = 320 px.
		findViewById(R.id.img_google_play).getLayoutParams().width=Constants.SCREEN_H*5/100*20/6;
		findViewById(R.id.ll_month).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.tv_month).getLayoutParams().height=Constants.SCREEN_H*4/100;
		
		findViewById(R.id.iv_calendar_left).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.iv_calendar_left).getLayoutParams().width=Constants.SCREEN_H*4/100;
		findViewById(R.id.iv_calendar_right).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.iv_calendar_right).getLayoutParams().width=Constants.SCREEN_H*4/100;

		findViewById(R.id.iv_fake_left).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.iv_fake_left).getLayoutParams().width=Constants.SCREEN_H*4/100;
		findViewById(R.id.iv_fake_right).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.iv_fake_right).getLayoutParams().width=Constants.SCREEN_H*4/100;
		
		findViewById(R.id.ll_weekday).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.tv_sun).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.tv_mon).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.tv_tue).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.tv_wed).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.tv_thu).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.tv_fri).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.tv_sat).getLayoutParams().height=Constants.SCREEN_H*4/100;
		
		findViewById(R.id.ll_week1).getLayoutParams().height=Constants.SCREEN_H*8/100;
		findViewById(R.id.ll_week2).getLayoutParams().height=Constants.SCREEN_H*8/100;
		findViewById(R.id.ll_week3).getLayoutParams().height=Constants.SCREEN_H*8/100;
		findViewById(R.id.ll_week4).getLayoutParams().height=Constants.SCREEN_H*8/100;
		findViewById(R.id.ll_week5).getLayoutParams().height=Constants.SCREEN_H*8/100;
		findViewById(R.id.ll_week6).getLayoutParams().height=Constants.SCREEN_H*8/100;
		
		findViewById(R.id.ll_date).getLayoutParams().height=Constants.SCREEN_H*6/100;
		findViewById(R.id.tv_date).getLayoutParams().height=Constants.SCREEN_H*4/100;
		findViewById(R.id.tv_count).getLayoutParams().height=Constants.SCREEN_H*2/100;
		
		findViewById(R.id.btn_today).getLayoutParams().height=Constants.SCREEN_H*5/100;
		findViewById(R.id.btn_today).getLayoutParams().width=Constants.SCREEN_H*5/100;
		findViewById(R.id.btn_screen).getLayoutParams().height=Constants.SCREEN_H*5/100;
		findViewById(R.id.btn_screen).getLayoutParams().width=Constants.SCREEN_H*5/100;
		
		findViewById(R.id.btn_feed).getLayoutParams().height=Constants.SCREEN_H*10/100;
		findViewById(R.id.btn_pump).getLayoutParams().height=Constants.SCREEN_H*10/100;
		findViewById(R.id.btn_toilet).getLayoutParams().height=Constants.SCREEN_H*10/100;
		findViewById(R.id.btn_sleep).getLayoutParams().height=Constants.SCREEN_H*10/100;
		findViewById(R.id.btn_measures).getLayoutParams().height=Constants.SCREEN_H*10/100;
		findViewById(R.id.btn_photo).getLayoutParams().height=Constants.SCREEN_H*10/100;
		findViewById(R.id.btn_diary_input).getLayoutParams().height=Constants.SCREEN_H*10/100;
		findViewById(R.id.btn_fake).getLayoutParams().height=Constants.SCREEN_H*10/100;
	
		
		tv_title.setTypeface(tf);
		tv_date.setTypeface(tf);
		tv_count1.setTypeface(tf);
		Utilities.setFont(frame, tf);
		tv_app_intro.setTypeface(tf);

	 	tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
	 	tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);		
	 	tv_app_intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);	
		tv_count1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperSmall);
		
		if(settings.getString("chosen_lang", "eng").equals("chi")){
			tv_app_intro.setText("立即下載 Baby and Me 創造你的個人月曆!");
			
		}else{
			tv_app_intro.setText("Download "+'"'+"Baby and Me"+'"'+" and create your own!");
		}
	 	// The intro strip stays hidden on screen and appears only while the screenshot is taken.
	 	ll_app_intro.setVisibility(View.INVISIBLE);
	 	refresh_menu_bar();
	 	
	 	refresh_calendar();
	 	refresh_lang();
	 	
	 	// The flag is set only by the profile dialog's OK button, so the setup dialogs return on
	 	// every resume until that is pressed.
	 	boolean check = settings.getBoolean("first_time_input_is_finished", false);
	 	if (!check){
	 		show_dialog_lang();
	 	}
	}
	
	/**
	 * Sets the title to the stored baby name and the weekday header labels to the chosen language;
	 * the language radio buttons call it to update the screen at once.
	 */
	public void refresh_lang(){
		String babyname = settings.getString("Babyname", "My Baby");
		tv_title.setText(""+babyname);
		if(settings.getString("chosen_lang", "eng").equals("chi")){
			tv_sun.setText("日");
			tv_mon.setText("一");
			tv_tue.setText("二");
			tv_wed.setText("三");
			tv_thu.setText("四");
			tv_fri.setText("五");
			tv_sat.setText("六");				
		}else{
			tv_sun.setText("Sun");
			tv_mon.setText("Mon");
			tv_tue.setText("Tue");
			tv_wed.setText("Wed");
			tv_thu.setText("Thu");
			tv_fri.setText("Fri");
			tv_sat.setText("Sat");					
		}
	}
	
	/**
	 * Rebuilds all 42 cells for selected_month/selected_year: leading previous-month cells in row
	 * 1, then the month's days, then following-month cells, each tagged row*10+column and given a
	 * click handler.
	 */
	public void refresh_calendar(){
		ID_today=0;
		ll_week1.removeAllViews();
		ll_week2.removeAllViews();
		ll_week3.removeAllViews();
		ll_week4.removeAllViews();
		ll_week5.removeAllViews();
		ll_week6.removeAllViews();
		System.gc();		
		// Treats every year divisible by 4 as a leap year, e.g. 2024 gets a 29-day February.
		if(selected_year%4==0){
			NumDays= new int[] {31,29,31,30,31,30,31,31,30,31,30,31};		
		}else{
			NumDays= new int[] {31,28,31,30,31,30,31,31,30,31,30,31};	
		}
		
		tv_month.setText(selected_month+" / "+selected_year);
		Calendar c1=Calendar.getInstance();

		// Builds the first of the shown month, e.g. "01/3/2024", to find its weekday; on a
		// ParseException d keeps the current time from c1.
		String string_date = "01"+"/"+selected_month+"/"+selected_year;  
		SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");  
		Date d = c1.getTime();
	    try {  
	        d = formatter1.parse(string_date);  
	    } catch (ParseException e) {
	        e.printStackTrace();  
	    }  
	    c1.setTime(d);  

	    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching column index i, so the
	    // 1st lands in column first_weekday.
	    int first_weekday=c1.get(Calendar.DAY_OF_WEEK);
		// Next day number to place; it rises across cells, starting from the first cell past the
		// leading previous-month ones.
		int day_num=1;

		// Flips to true once the month's days run out and stays true for every later cell.
		boolean next_month = false;
		
		for(int ll_row=1;ll_row<=6;ll_row++){
			for(int i=1;i<=7;i++){

				// Inflated with no parent, so the width and height set below through
				// getLayoutParams come from the layout file's root view.
				View view =this.getLayoutInflater().inflate(R.layout.inflated_calendar_view, null, false);
			
				LinearLayout.LayoutParams params_layout =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params_layout.setMargins(0, 0, 0, 0);

				RelativeLayout inflate_view= (RelativeLayout)view.findViewById(R.id.inflate_view);
				ImageView img_day_bgd = (ImageView)view.findViewById(R.id.img_day_bgd);
				TextView tv_date = (TextView)view.findViewById(R.id.tv_date);
				TextView tv_ref = (TextView)view.findViewById(R.id.tv_ref);
				TextView tv_full_date = (TextView)view.findViewById(R.id.tv_full_date);
				
				// The hidden tv_ref text and the view id both encode the position, e.g. row 2
				// column 3 gives 23; the click handler looks up highlighted cells by this id.
				tv_ref.setText(ll_row+""+i);
				view.setId(Integer.parseInt(((TextView)view.findViewById(R.id.tv_ref)).getText().toString()));
				view.findViewById(R.id.inflate_view).getLayoutParams().width=Constants.SCREEN_W/7;
				view.findViewById(R.id.inflate_view).getLayoutParams().height=Constants.SCREEN_H*8/100;
				view.findViewById(R.id.img_day_bgd).getLayoutParams().width=Constants.SCREEN_W/7;
				view.findViewById(R.id.img_day_bgd).getLayoutParams().height=Constants.SCREEN_H*8/100;
				tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
				tv_full_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperSmall);
				// tv_ref is kept tiny and transparent, so it holds data without showing.
				tv_ref.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2);
				tv_ref.setTextColor(Color.TRANSPARENT);
				// A month that starts on Sunday gets a whole row of the previous month before day
				// 1, e.g. after a 31-day month i=1 shows 31-6=25 and i=7 shows 31. These cells are
				// disabled, so they ignore taps.
				if(ll_row==1&&first_weekday==Calendar.SUNDAY){
					if(selected_month==1){
						// The January case takes December of the prior year; NumDays[11] is 31 in
						// both tables.
						tv_date.setText(""+(NumDays[11]-(7-i)));
						tv_full_date.setText((NumDays[11]-(7-i))+"-"+"12"+"-"+(selected_year-1));
					}
					if(selected_month==2){
						tv_date.setText(""+(NumDays[0]-(7-i)));
						tv_full_date.setText((NumDays[0]-(7-i))+"-"+"1"+"-"+selected_year);
					}
					if(selected_month==3){
						tv_date.setText(""+(NumDays[1]-(7-i)));
						tv_full_date.setText((NumDays[1]-(7-i))+"-"+"2"+"-"+selected_year);
					}
					if(selected_month==4){
						tv_date.setText(""+(NumDays[2]-(7-i)));
						tv_full_date.setText((NumDays[2]-(7-i))+"-"+"3"+"-"+selected_year);
					}
					if(selected_month==5){
						tv_date.setText(""+(NumDays[3]-(7-i)));
						tv_full_date.setText((NumDays[3]-(7-i))+"-"+"4"+"-"+selected_year);
					}
					if(selected_month==6){
						tv_date.setText(""+(NumDays[4]-(7-i)));
						tv_full_date.setText((NumDays[4]-(7-i))+"-"+"5"+"-"+selected_year);
					}
					if(selected_month==7){
						tv_date.setText(""+(NumDays[5]-(7-i)));
						tv_full_date.setText((NumDays[5]-(7-i))+"-"+"6"+"-"+selected_year);
					}
					if(selected_month==8){
						tv_date.setText(""+(NumDays[6]-(7-i)));
						tv_full_date.setText((NumDays[6]-(7-i))+"-"+"7"+"-"+selected_year);
					}
					if(selected_month==9){
						tv_date.setText(""+(NumDays[7]-(7-i)));
						tv_full_date.setText((NumDays[7]-(7-i))+"-"+"8"+"-"+selected_year);
					}
					if(selected_month==10){
						tv_date.setText(""+(NumDays[8]-(7-i)));
						tv_full_date.setText((NumDays[8]-(7-i))+"-"+"9"+"-"+selected_year);
					}
					if(selected_month==11){
						tv_date.setText(""+(NumDays[9]-(7-i)));
						tv_full_date.setText((NumDays[9]-(7-i))+"-"+"10"+"-"+selected_year);
					}
					if(selected_month==12){
						tv_date.setText(""+(NumDays[10]-(7-i)));
						tv_full_date.setText((NumDays[10]-(7-i))+"-"+"11"+"-"+selected_year);
					}
					// Grey text on a translucent grey background marks days outside the shown
					// month.
					tv_date.setTextColor(getResources().getColor(R.color.gray3_dark));
					img_day_bgd.setImageResource(0);
					img_day_bgd.setBackgroundColor(getResources().getColor(R.color.tran_grey));
					view.setEnabled(false);
				}else if(ll_row==1&&i<first_weekday){
					
					// Counts back from the previous month's last day, e.g. first_weekday 4
					// (Wednesday) after a 30-day month: i=1 gives 30-2=28, i=2 gives 29, i=3 gives
					// 30.
					int days_back=first_weekday-i-1;

					
					if(selected_month==1){
						// Unlike the Sunday row above, these cells stay enabled, so they can be
						// tapped.
						tv_date.setText(""+(NumDays[11]-days_back));
						tv_full_date.setText((NumDays[11]-days_back)+"-"+"12"+"-"+(selected_year-1));
					}
					if(selected_month==2){
						tv_date.setText(""+(NumDays[0]-days_back));
						tv_full_date.setText((NumDays[0]-days_back)+"-"+"1"+"-"+selected_year);
					}
					if(selected_month==3){
						tv_date.setText(""+(NumDays[1]-days_back));
						tv_full_date.setText((NumDays[1]-days_back)+"-"+"2"+"-"+selected_year);
					}
					if(selected_month==4){
						tv_date.setText(""+(NumDays[2]-days_back));
						tv_full_date.setText((NumDays[2]-days_back)+"-"+"3"+"-"+selected_year);
					}
					if(selected_month==5){
						tv_date.setText(""+(NumDays[3]-days_back));
						tv_full_date.setText((NumDays[3]-days_back)+"-"+"4"+"-"+selected_year);
					}
					if(selected_month==6){
						tv_date.setText(""+(NumDays[4]-days_back));
						tv_full_date.setText((NumDays[4]-days_back)+"-"+"5"+"-"+selected_year);
					}
					if(selected_month==7){
						tv_date.setText(""+(NumDays[5]-days_back));
						tv_full_date.setText((NumDays[5]-days_back)+"-"+"6"+"-"+selected_year);
					}
					if(selected_month==8){
						tv_date.setText(""+(NumDays[6]-days_back));
						tv_full_date.setText((NumDays[6]-days_back)+"-"+"7"+"-"+selected_year);
					}
					if(selected_month==9){
						tv_date.setText(""+(NumDays[7]-days_back));
						tv_full_date.setText((NumDays[7]-days_back)+"-"+"8"+"-"+selected_year);
					}
					if(selected_month==10){
						tv_date.setText(""+(NumDays[8]-days_back));
						tv_full_date.setText((NumDays[8]-days_back)+"-"+"9"+"-"+selected_year);
					}
					if(selected_month==11){
						tv_date.setText(""+(NumDays[9]-days_back));
						tv_full_date.setText((NumDays[9]-days_back)+"-"+"10"+"-"+selected_year);
					}
					if(selected_month==12){
						tv_date.setText(""+(NumDays[10]-days_back));
						tv_full_date.setText((NumDays[10]-days_back)+"-"+"11"+"-"+selected_year);
					}
					tv_date.setTextColor(getResources().getColor(R.color.gray3_dark));
					img_day_bgd.setImageResource(0);
					img_day_bgd.setBackgroundColor(getResources().getColor(R.color.tran_grey));
					view.setEnabled(true);
				}else{

					// Past the month's length day_num restarts at 1, and every remaining cell
					// belongs to the following month. December rolls into January of the next
					// year.
					if(day_num>NumDays[selected_month-1]){
						// A 30-day month reaching day_num 31 resets to 1 here, and the cell shows
						// 1 of the next month.
						day_num=1;
						next_month=true;
					}

					tv_date.setText(""+day_num);
					if(next_month){
						if(selected_month==12){
							tv_full_date.setText(day_num+"-"+"1"+"-"+(selected_year+1));
						}else{
							tv_full_date.setText(day_num+"-"+(selected_month+1)+"-"+selected_year);
						}
					}else{
						tv_full_date.setText(day_num+"-"+selected_month+"-"+selected_year);
					}
					day_num++;
					tv_date.setTextColor(getResources().getColor(R.color.purple3));
					view.setEnabled(true);

		
					// Re-pads the full date to dd-MM-yyyy, e.g. "5-3-2024" becomes "05-03-2024",
					// so the photo_date lookup compares the padded form. Previous-month cells in
					// row 1 keep the unpadded form; a tap pads the date it hands on.
					String full_date = ((TextView)view.findViewById(R.id.tv_full_date)).getText().toString();
					String f_day = full_date.split("-")[0];
					String f_month = full_date.split("-")[1];
					String f_year = full_date.split("-")[2];
					if(f_day.length()==1){
						f_day="0"+f_day;
					}
					if(f_month.length()==1){
						f_month="0"+f_month;
					}
					full_date = f_day+"-"+f_month+"-"+f_year;
					tv_full_date.setText(full_date);
					
					String compared_date = tv_full_date.getText().toString();
					try{
						// Finds the first photo record whose photo_date equals this padded date
						// and whose photo_check is 1, and only current-month cells draw it as the
						// cell background.
						Records_Photo rp_compare = Select.from(Records_Photo.class).where(Condition.prop("photo_date").eq(""+compared_date),Condition.prop("photo_check").eq(1)).first();
						if(next_month==false){
							Picasso.with(this).load(rp_compare.getPhoto_link()).fit().centerCrop().into(img_day_bgd);
						}

					}catch(Exception e){
						// Any exception from the query or the image load is caught here and leaves
						// the cell without an image.
						img_day_bgd.setImageResource(0);
					}

					
					// Next-month cells get the same grey style as the leading previous-month
					// cells.
					if(next_month){
						tv_date.setTextColor(getResources().getColor(R.color.gray3_dark));
						img_day_bgd.setImageResource(0);
						img_day_bgd.setBackgroundColor(getResources().getColor(R.color.tran_grey));
						view.setEnabled(true);
					}
				}
				

				// Works for both padded and unpadded full dates, since Integer.parseInt reads "05"
				// and "5" alike.
				String s_day=tv_full_date.getText().toString().split("-")[0];
				String s_month=tv_full_date.getText().toString().split("-")[1];
				String s_year=tv_full_date.getText().toString().split("-")[2];
				
				int c_day = Integer.parseInt(s_day);
				int c_month =Integer.parseInt(s_month);
				int c_year = Integer.parseInt(s_year);

				// Today's cell gets a green background even when it lies outside the shown month,
				// and its tag goes into ID_today so a later tap can restore the green.
				if(c_day==today_day && c_month ==today_month && c_year == today_year){
					tv_date.setTextColor(getResources().getColor(R.color.purple3));
					img_day_bgd.setBackgroundColor(getResources().getColor(R.color.green));
					ID_today = Integer.parseInt(((TextView)view.findViewById(R.id.tv_ref)).getText().toString());
				}

				// The full date stays in the cell as hidden data that the click handler reads
				// back.
				tv_full_date.setTextColor(Color.TRANSPARENT);	

				   view.setOnClickListener(new android.view.View.OnClickListener() {

					   @Override
					   public void onClick(View view) {
						   // Reads the tapped cell's own full date, not selected_month, so leading
						   // and trailing cells give their real month and year.
						   String query_date= ((TextView)view.findViewById(R.id.tv_full_date)).getText().toString().split("-")[0];
							String query_month = ((TextView)view.findViewById(R.id.tv_full_date)).getText().toString().split("-")[1];
							String query_year = ((TextView)view.findViewById(R.id.tv_full_date)).getText().toString().split("-")[2];
							if(query_date.length()==1){
								query_date="0"+query_date;
							}
							if(query_month.length()==1){
								query_month="0"+query_month;
							}

							// Packs the date as yyyymmdd so a plain integer compare orders dates,
							// e.g. 5 March 2024 becomes 20240305.
							int picked = Integer.parseInt(query_year+query_month+query_date);
							
							String s_date =today_day+"";
							if(s_date.length()==1){
								s_date="0"+s_date;
							}
							String s_string_month =today_month+"";
							if(s_string_month.length()==1){
								s_string_month="0"+s_string_month;
							}
							int today = Integer.parseInt(today_year+s_string_month+s_date);
							// A future date only raises a toast; the highlight and day count below
							// still move to it.
							if(picked>today){
								if(settings.getString("chosen_lang", "eng").equals("chi")){
									Utilities.custom_toast(First2.this,"選了將來的日期","gone","short");
								}else{
									Utilities.custom_toast(First2.this,"Future is picked","gone","short");
								}
							
								
							}
						   
						   // Restores the previously highlighted cell: green if it is today,
						   // transparent if its month is the shown month, grey for a leading or
						   // trailing cell.
						   if(ID_selected!=0){
							   
							   if(ID_selected==ID_today){
								   ImageView old_img = (ImageView)findViewById(ID_selected).findViewById(R.id.img_day_bgd);
								   old_img.setBackgroundColor(getResources().getColor(R.color.green));
							   }else{
								   View old = findViewById(ID_selected);
								   ImageView old_img = (ImageView)old.findViewById(R.id.img_day_bgd);	
								   TextView old_full_date=(TextView)old.findViewById(R.id.tv_full_date);
								   // Parses the month from the old cell's full date, which may be
								   // padded ("03") or not ("3"); both give 3.
								   int old_month=Integer.parseInt(""+old_full_date.getText().toString().split("-")[1]);
								   if(old_month==selected_month){
									   old_img.setBackgroundColor(Color.TRANSPARENT);
								   }else{
									   old_img.setBackgroundColor(getResources().getColor(R.color.tran_grey));
								   }

							   }

						   }
						   // The new selection's tag, which the next tap uses to undo this
						   // highlight.
						   ID_selected=Integer.parseInt(((TextView)((view.findViewById(R.id.tv_ref)))).getText().toString());

						   ImageView img_selected = (ImageView)view.findViewById(R.id.img_day_bgd);
						   img_selected.setBackgroundColor(getResources().getColor(R.color.pink_light));

						   // Recomputes the day counter below the calendar from the tapped cell's
						   // full date, padded to dd-MM-yyyy above.
						   update_info(query_date+"-"+query_month+"-"+query_year);
 
						   
					   }
				   });
				// Row 1 fills ll_week1, and so on through row 6; each row gets its seven cells in
				// column order.
				if(ll_row==1){
					 ll_week1.addView(view,params_layout);  
				}
				if(ll_row==2){
					 ll_week2.addView(view,params_layout);  
				}
				if(ll_row==3){
					 ll_week3.addView(view,params_layout);  
				}
				if(ll_row==4){
					 ll_week4.addView(view,params_layout);  
				}
				if(ll_row==5){
					 ll_week5.addView(view,params_layout);  
				}
				if(ll_row==6){
					 ll_week6.addView(view,params_layout);  
				}

			}
			
		}


		

	}
	/**
	 * Returns the whole days from d1 to d2 plus one as text, so the birthday itself is day 1; ""
	 * when d2 is earlier; or "Error: " with the exception when either string fails to parse.
	 */
	public String cal_date_diff(String d1,String d2){
		String date_begin = d1;
		String date_end = d2;
		Date date1;
		Date date2;
		// Both strings are read as dd-MM-yyyy; Constants.birthday arrives unpadded, e.g.
		// "5-3-2024", and the selected date padded.
		SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
		// Both dates are read as UTC midnights, so a daylight-saving change between them leaves
		// the difference whole days.
		dates.setTimeZone(TimeZone.getTimeZone("UTC"));
		boolean success=true;
		long diff=-1;

        try {
            date1 = dates.parse(date_end);
            date2 = dates.parse(date_begin);
            diff = date1.getTime() - date2.getTime();
            // A date before the birthday, e.g. birthday 10-03-2024 with 09-03-2024, gives a
            // negative diff and so the empty result.
            if(diff<0){
            	success=false;
            }
        } catch (Exception e) {
            Log.e("DIDN'T WORK", "exception " + e);
            return "Error: " + e;
        }
        if(success){
        	// Example: birthday 01-03-2024 to 10-03-2024 is 9 days, returned as "10"; the same
        	// date returns "1".
        	return ""+(1+TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
        }else{
        	return "";
        }
	}
	
	/**
	 * Marks the calendar tab as the current one: it is disabled and uses the pressed background
	 * and icon, while the other four stay enabled. It also sizes all five tabs to a fifth of the
	 * width.
	 */
	public void refresh_menu_bar(){
		btn_front.setEnabled(false);
		btn_input.setEnabled(true);
		btn_stat.setEnabled(true);
		btn_diary.setEnabled(true);
		btn_setting.setEnabled(true);
		btn_front.setBackgroundResource(R.drawable.tab_bgd_down_p);
		btn_input.setBackgroundResource(R.drawable.tab_bgd_down);
		btn_stat.setBackgroundResource(R.drawable.tab_bgd_down);
		btn_diary.setBackgroundResource(R.drawable.tab_bgd_down);
		btn_setting.setBackgroundResource(R.drawable.tab_bgd_down);
		btn_front.setImageResource(R.drawable.img_calendar_p);
		btn_input.setImageResource(R.drawable.img_input);
		btn_stat.setImageResource(R.drawable.img_stat);
		btn_diary.setImageResource(R.drawable.img_diary);
		btn_setting.setImageResource(R.drawable.img_setting);
		findViewById(R.id.btn_front).getLayoutParams().width=Constants.SCREEN_W/5;
		findViewById(R.id.btn_input).getLayoutParams().width=Constants.SCREEN_W/5;
		findViewById(R.id.btn_stat).getLayoutParams().width=Constants.SCREEN_W/5;
		findViewById(R.id.btn_diary).getLayoutParams().width=Constants.SCREEN_W/5;
		findViewById(R.id.btn_setting).getLayoutParams().width=Constants.SCREEN_W/5;
		findViewById(R.id.btn_front).getLayoutParams().height=Constants.SCREEN_H*6/100;
		findViewById(R.id.btn_input).getLayoutParams().height=Constants.SCREEN_H*6/100;
		findViewById(R.id.btn_stat).getLayoutParams().height=Constants.SCREEN_H*6/100;
		findViewById(R.id.btn_diary).getLayoutParams().height=Constants.SCREEN_H*6/100;
		findViewById(R.id.btn_setting).getLayoutParams().height=Constants.SCREEN_H*6/100;
	}
	/**
	 * Saves a picture of the calendar area and offers it to other apps; the pre and post steps run
	 * on the main thread around the file write.
	 */
	private class ScreenshotLoop extends AsyncTask<Void, Void, Void>{

		// the calendar as drawn on the main thread in onPreExecute; the worker only writes it out
		Bitmap bitmap;

		@Override
		protected void onPreExecute() {
			// Hides the arrows, date row, entry buttons and screenshot button and shows the intro
			// strip before the drawing cache is read, so the capture leaves out the controls.
			show_dialog_loading();
			ll_app_intro.setVisibility(View.VISIBLE);
			iv_calendar_left.setVisibility(View.INVISIBLE);
			iv_calendar_right.setVisibility(View.INVISIBLE);
			btn_screen.setVisibility(View.INVISIBLE);
			ll_date.setVisibility(View.INVISIBLE);
			ll_content.setVisibility(View.INVISIBLE);
			ll_content2.setVisibility(View.INVISIBLE);
			ll_calendar.setDrawingCacheEnabled(true);
			Bitmap cache = ll_calendar.getDrawingCache();
			// The cached bitmap is copied before the cache is turned off, and the worker uses only
			// the copy.
			bitmap = cache == null ? null : Bitmap.createBitmap(cache);
			ll_calendar.setDrawingCacheEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Date now = new Date();
   		    // Names the file from the current time, e.g. "2024-03-05_02-30-15.jpg"; hh is the
   		    // 12-hour clock.
   		    CharSequence  date = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
            try {

                 // Creates the fixed folder under external storage if needed; mkdirs does nothing
                 // when it exists.
                 final String fullPath = Environment.getExternalStorageDirectory().toString() + "/"+"Baby and Me"+"/";
                 new File(fullPath).mkdirs();
                 final String fullPathend = fullPath+date+".jpg";
                 imageFile = new File(fullPathend);
                 FileOutputStream outputStream = new FileOutputStream(imageFile);
                 // A null bitmap, from a null drawing cache, makes compress throw, and the catch
                 // below then clears imageFile.
                 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                 outputStream.flush();
                 outputStream.close();


            } catch (Throwable e) {
                // No image: onPostExecute, on the main thread, says so in place of sharing.
                imageFile = null;
                e.printStackTrace();
            }
          
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Restores every view hidden in onPreExecute before the chooser or the error toast
			// appears.
			dismiss_dialog_loading();
			ll_app_intro.setVisibility(View.INVISIBLE);
			iv_calendar_left.setVisibility(View.VISIBLE);
			iv_calendar_right.setVisibility(View.VISIBLE);
			btn_screen.setVisibility(View.VISIBLE);
			ll_date.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.VISIBLE);
			ll_content2.setVisibility(View.VISIBLE);
			
			if (imageFile == null) {
				if(settings.getString("chosen_lang", "eng").equals("chi")){
					Utilities.custom_toast(First2.this,"請稍後再試!","gone","short");
				}else{
					Utilities.custom_toast(First2.this,"Pls try again later!","gone","short");
				}
				return;
			}
			// Shares the saved JPEG through a file Uri, with the chooser title in the chosen
			// language.
			Intent share = new Intent(Intent.ACTION_SEND);
		    Uri uri = Uri.fromFile(imageFile);
		    share.setType("image/jpeg");
		    share.putExtra(Intent.EXTRA_STREAM,uri);
		    if(settings.getString("chosen_lang", "eng").equals("chi")){
		    	startActivity(Intent.createChooser(share, "分享圖片..."));	
			}else{
				startActivity(Intent.createChooser(share, "Share image..."));
			}
		    
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Only shows the loading dialog and dismisses it again; doInBackground does no work in
	 * between.
	 */
	private class ShareLoop extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			show_dialog_loading();
			
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result) {
			
			dismiss_dialog_loading();

			super.onPostExecute(result);
		}
		
	}
	/**
	 * Builds a new, non-cancelable translucent loading dialog on each call and keeps it in
	 * dialog_loading, which dismiss_dialog_loading closes, so a show must come before each
	 * dismiss.
	 */
	public void show_dialog_loading() {
		dialog_loading = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		WindowManager.LayoutParams lay = dialog_loading.getWindow().getAttributes();
		dialog_loading.getWindow().setGravity(Gravity.CENTER);
		Utilities.setConstantSize(this);
		dialog_loading.setContentView(R.layout.dialog_loading);
		dialog_loading.findViewById(R.id.ll_overall).getLayoutParams().width = Constants.SCREEN_W*7/10;
		dialog_loading.findViewById(R.id.ll_overall).getLayoutParams().height = Constants.SCREEN_H*4/10;
		dialog_loading.setCancelable(false);
		dialog_loading.show();

		RelativeLayout frame = (RelativeLayout)dialog_loading.findViewById(R.id.ll_overall);
		TextView tv_title= (TextView)dialog_loading.findViewById(R.id.tv_title);

		if(settings.getString("chosen_lang", "eng").equals("chi")){
			tv_title.setText("製作中...");
		}else{
			tv_title.setText("Producing...");
		}
		
		

		Utilities.setFont(frame, tf);
		Utilities.setFontSize(frame, Constants.SIZE_Title);
		
	
		
	}
	public void dismiss_dialog_loading() {
		dialog_loading.dismiss();
	}
	/**
	 * First step of first-run setup: writes "eng" as the language straight away, lets the radio
	 * buttons switch and apply it at once, and on OK opens the profile dialog.
	 */
	public void show_dialog_lang() {
		final Dialog dialog_lang = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		float dim = 0.8f; 
		WindowManager.LayoutParams lay = dialog_lang.getWindow().getAttributes();
		lay.dimAmount = dim;	
		dialog_lang.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);    
		dialog_lang.getWindow().setGravity(Gravity.CENTER);
		Utilities.setConstantSize(this);
		dialog_lang.setContentView(R.layout.dialog_language);
		dialog_lang.findViewById(R.id.ll_overall).getLayoutParams().width = Constants.SCREEN_W*8/10;
		dialog_lang.findViewById(R.id.ll_overall).getLayoutParams().height = Constants.SCREEN_H*6/10;
		dialog_lang.setCancelable(false);
		dialog_lang.show();


		RelativeLayout frame = (RelativeLayout)dialog_lang.findViewById(R.id.ll_overall);
		Button btn_ok= (Button)dialog_lang.findViewById(R.id.btn_ok);
		RadioButton radio_lang_eng = (RadioButton)dialog_lang.findViewById(R.id.radio_lang_eng);
		RadioButton radio_lang_chi = (RadioButton)dialog_lang.findViewById(R.id.radio_lang_chi);
		TextView tv_lang = (TextView)dialog_lang.findViewById(R.id.tv_lang);
		
		// English is preselected and stored, so chosen_lang is set even when neither radio button
		// is touched.
		radio_lang_eng.setChecked(true);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("chosen_lang", "eng");
		edit.commit();
		
		radio_lang_chi.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = settings.edit();
				edit.putString("chosen_lang", "chi");
				edit.commit();

				refresh_lang();
			}
		});
		
		radio_lang_eng.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor edit = settings.edit();
				edit.putString("chosen_lang", "eng");
				edit.commit();

				refresh_lang();
			}
		});
		
		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_lang.dismiss();	
				show_dialog_profile();
			}
		});
		

		Utilities.setFont(frame, tf);
		Utilities.setFontSize(frame, Constants.SIZE_Title);
	
		dialog_lang.findViewById(R.id.btn_ok).getLayoutParams().width = Constants.SCREEN_W*3/10;
		dialog_lang.findViewById(R.id.btn_ok).getLayoutParams().height = Constants.SCREEN_H*8/100;
		dialog_lang.findViewById(R.id.ll_content_lang).getLayoutParams().height=Constants.SCREEN_H*30/100;
		dialog_lang.findViewById(R.id.content_bottom).getLayoutParams().height=Constants.SCREEN_H*10/100;

	
		
	}
	
	/**
	 * Second step of first-run setup: shows the stored name and birthday as buttons that open
	 * editors, and on OK saves both, sets the first-run flag and shows today's day count.
	 */
	public void show_dialog_profile() {
		final Dialog dialog_profile = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		float dim = 0.8f; 
		WindowManager.LayoutParams lay = dialog_profile.getWindow().getAttributes();
		lay.dimAmount = dim;	
		dialog_profile.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);    
		dialog_profile.getWindow().setGravity(Gravity.CENTER);
		Utilities.setConstantSize(this);
		dialog_profile.setContentView(R.layout.dialog_profile);
		dialog_profile.findViewById(R.id.ll_overall).getLayoutParams().width = Constants.SCREEN_W*8/10;
		dialog_profile.findViewById(R.id.ll_overall).getLayoutParams().height = Constants.SCREEN_H*6/10;
		dialog_profile.setCancelable(false);
		dialog_profile.show();


		RelativeLayout frame = (RelativeLayout)dialog_profile.findViewById(R.id.ll_overall);
		Button btn_ok= (Button)dialog_profile.findViewById(R.id.btn_ok);

		TextView tv_title = (TextView)dialog_profile.findViewById(R.id.tv_title);
		TextView tv_name= (TextView)dialog_profile.findViewById(R.id.tv_name);
		TextView tv_bd= (TextView)dialog_profile.findViewById(R.id.tv_bd);
		
		final Button btn_name = (Button)dialog_profile.findViewById(R.id.btn_name);
		// Kept in a field because showDate, called from the date picker's listener, writes the
		// chosen birthday into this button.
		btn_bd = (Button)dialog_profile.findViewById(R.id.btn_bd);
		btn_name.setText(""+settings.getString("Babyname", "My Baby"));

		Calendar c = Calendar.getInstance(); 
		int y=settings.getInt("birthday_year",c.get(Calendar.YEAR));
		int m=settings.getInt("birthday_month",c.get(Calendar.MONTH) + 1);
		int d=settings.getInt("birthday_day",c.get(Calendar.DAY_OF_MONTH));
		// Unpadded d-m-y text, e.g. "5-3-2024", which the OK handler splits back on "-".
		btn_bd.setText(""+d+"-"+m+"-"+y);

		if(settings.getString("chosen_lang", "chi").equals("chi")){
			tv_title.setText("");
			tv_name.setText("BB名字");
			tv_bd.setText("BB生日日期");
		}else{		
			tv_title.setText("");
			tv_name.setText("Name");
			tv_bd.setText("Birthday");
		}
		
		Utilities.setFont(frame, tf);
		Utilities.setFontSize(frame, Constants.SIZE_Title);
	
		dialog_profile.findViewById(R.id.btn_ok).getLayoutParams().width = Constants.SCREEN_W*3/10;
		dialog_profile.findViewById(R.id.btn_ok).getLayoutParams().height = Constants.SCREEN_H*8/100;
		dialog_profile.findViewById(R.id.content_bottom).getLayoutParams().height=Constants.SCREEN_H*10/100;


		btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is closed first; the edits are saved in one commit below.
				dialog_profile.dismiss();
				
				SharedPreferences.Editor	edits = settings.edit();
				edits.putString("Babyname", btn_name.getText().toString());
				First2.this.tv_title.setText(""+btn_name.getText().toString()); 
				
				String bbd = btn_bd.getText().toString();
				// Reads the birthday back from the button text, e.g. "5-3-2024" gives d=5, m=3,
				// y=2024, and also writes it to Constants.birthday for update_info.
				int d = Integer.parseInt(""+bbd.split("-")[0]);
				int m = Integer.parseInt(""+bbd.split("-")[1]);
				int y = Integer.parseInt(""+bbd.split("-")[2]);
				edits.putInt("birthday_day", d);
				edits.putInt("birthday_month", m);
				edits.putInt("birthday_year", y);
				Constants.birthday=d+"-"+m+"-"+y;

				
				edits.putBoolean("first_time_input_is_finished", true);
				edits.commit();

				// Moves the selection to today so the day count below is measured against the
				// birthday just saved.
				Calendar today = Calendar.getInstance(); 
				today_year=today.get(Calendar.YEAR);
				today_month=today.get(Calendar.MONTH) + 1;
				today_day=today.get(Calendar.DAY_OF_MONTH);
				selected_year=today_year;
				selected_month=today_month;
				selected_day=today_day;
				
				String s_day=selected_day+"";
				if(s_day.length()==1){
					s_day="0"+s_day;
				}
				String s_month=selected_month+"";
				if(s_month.length()==1){
					s_month="0"+s_month;
				}
				update_info(s_day+"-"+s_month+"-"+selected_year);
			
			}
		});
		
		btn_name.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A separate dialog for typing the name; the soft keyboard is kept visible and the
				// old text is selected so typing replaces it.
				final Dialog dialog_name = new Dialog(First2.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				float dim = 0.8f; 
				WindowManager.LayoutParams lay = dialog_name.getWindow().getAttributes();
				lay.dimAmount = dim;	
				dialog_name.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);    
				dialog_name.getWindow().setGravity(Gravity.CENTER);
				Utilities.setConstantSize(First2.this);
				dialog_name.setContentView(R.layout.dialog_input_name);
				dialog_name.findViewById(R.id.dialog_desc_frame).getLayoutParams().width = Constants.SCREEN_W*8/10;
				dialog_name.findViewById(R.id.dialog_desc_frame).getLayoutParams().height = Constants.SCREEN_H*6/10;
				dialog_name.findViewById(R.id.ed_input).getLayoutParams().height = Constants.SCREEN_W/10;
				dialog_name.findViewById(R.id.ed_input).getLayoutParams().width = Constants.SCREEN_W*8/10;
				dialog_name.setCancelable(false);
				dialog_name.show();
				
				final EditText ed_input = (EditText)dialog_name.findViewById(R.id.ed_input);
				RelativeLayout frame = (RelativeLayout)dialog_name.findViewById(R.id.dialog_desc_frame);
				Button btn_ok= (Button)dialog_name.findViewById(R.id.btn_ok);
				TextView header = (TextView)dialog_name.findViewById(R.id.header);
				ImageButton btn_close = (ImageButton)dialog_name.findViewById(R.id.btn_close);
				
				if(settings.getString("chosen_lang", "eng").equals("chi")){
					header.setText("BB 的名字");
				}else{		
					header.setText("My Baby Name");
				}

				ed_input.setText(""+btn_name.getText().toString());
				ed_input.setSelectAllOnFocus(true);
				ed_input.selectAll();
				ed_input.requestFocus();
				dialog_name.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				
				btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// OK updates the profile button and stores the name at once; the profile
						// OK later stores it again from the button's text.
						btn_name.setText(""+ed_input.getText().toString());
						dialog_name.dismiss();
						SharedPreferences.Editor	edits = settings.edit();
						edits.putString("Babyname", ed_input.getText().toString());
						edits.commit();
					}
				});
				btn_close.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog_name.dismiss();
						
					}
				});
				Utilities.setFont(frame, tf);
				Utilities.setFontSize(frame, Constants.SIZE_Title);
				dialog_name.findViewById(R.id.btn_close).getLayoutParams().height = Constants.SCREEN_W*8/100;
				dialog_name.findViewById(R.id.btn_close).getLayoutParams().width = Constants.SCREEN_W*8/100;
				dialog_name.findViewById(R.id.btn_ok).getLayoutParams().width = Constants.SCREEN_W/3;
				dialog_name.findViewById(R.id.btn_ok).getLayoutParams().height = Constants.SCREEN_H*8/100;
				
			}
		});
		btn_bd.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the activity's managed dialogs; 999 is the id that onCreateDialog turns
				// into the date picker.
				showDialog(999);
			}
		});
	}
	/*****************************************************************************************
	 * date picker
	 *****************************************************************************************/
	Button btn_bd;
	/**
	 * Starting date for the picker, set once in onCreate from the stored birthday, with a 1-based
	 * month.
	 */
	private int year;
	private int month;
	private int day;
	@Override 
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month - 1,
					day);
		}
		return null;
	}

	/**
	 * Writes the picked date to the profile's birthday button and to preferences at once, before
	 * the profile dialog's OK is pressed.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based
			showDate(year, monthOfYear+1, dayOfMonth);
			SharedPreferences.Editor	edits = settings.edit();
			edits.putInt("birthday_year", year);
			edits.putInt("birthday_month", monthOfYear+1);
			edits.putInt("birthday_day", dayOfMonth);
			edits.commit();
		

		}
	};

	/**
	 * Formats the date unpadded as day-month-year, the form the profile OK handler splits on "-".
	 */
	private void showDate(int year, int month, int day) {
			btn_bd.setText(new StringBuilder().append(day).append("-")
				.append(month).append("-").append(year));
		}	
	/**
	 * Cancelable confirmation dialog in the chosen language; Quit finishes the activity, and
	 * Cancel or a tap outside just closes the dialog.
	 */
	public void show_dialog_quit(){
		final Dialog dialog_quit = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		float dim = 0.8f; 
		WindowManager.LayoutParams lay = dialog_quit.getWindow().getAttributes();
		lay.dimAmount = dim;	
		dialog_quit.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);    
		dialog_quit.getWindow().setGravity(Gravity.CENTER);
		Utilities.setConstantSize(this);
		dialog_quit.setContentView(R.layout.dialog_quit);
		dialog_quit.findViewById(R.id.ll_overall).getLayoutParams().width = Constants.SCREEN_W*7/10;
		dialog_quit.findViewById(R.id.ll_overall).getLayoutParams().height = Constants.SCREEN_H*4/10;
		dialog_quit.setCancelable(true);
		dialog_quit.show();

		RelativeLayout frame = (RelativeLayout)dialog_quit.findViewById(R.id.ll_overall);
		Button btn_quit= (Button)dialog_quit.findViewById(R.id.btn_quit);
		Button btn_cancel= (Button)dialog_quit.findViewById(R.id.btn_cancel);
		TextView tv_title = (TextView)dialog_quit.findViewById(R.id.tv_title);
		TextView tv_content = (TextView)dialog_quit.findViewById(R.id.tv_content);


		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_quit.dismiss();
			}
		});
		btn_quit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_quit.dismiss();
				finish();
			}
		});

		Utilities.setFont(frame, tf);
		Utilities.setFontSize(frame, Constants.SIZE_Subtitle);
		tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);	

		dialog_quit.findViewById(R.id.btn_cancel).getLayoutParams().width = Constants.SCREEN_W*3/10;
		dialog_quit.findViewById(R.id.btn_cancel).getLayoutParams().height = Constants.SCREEN_H*8/100;
		dialog_quit.findViewById(R.id.btn_quit).getLayoutParams().width = Constants.SCREEN_W*3/10;
		dialog_quit.findViewById(R.id.btn_quit).getLayoutParams().height = Constants.SCREEN_H*8/100;
		dialog_quit.findViewById(R.id.content_bottom).getLayoutParams().height = Constants.SCREEN_H*12/100;

		
		if(settings.getString("chosen_lang", "eng").equals("chi")){
			tv_title.setText("");
			tv_content.setText("確定離開?");
			btn_cancel.setText("取消");
			btn_quit.setText("離開");
		}else{
			tv_title.setText("");
			tv_content.setText("Confirm quit?");
			btn_cancel.setText("Cancel");
			btn_quit.setText("Quit");
		}
	}
	@Override
	public void onBackPressed() {
		show_dialog_quit();
	}

	
}
