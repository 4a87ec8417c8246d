/*
 * Shows one day's sleep records and lets the user step between days, add, edit and delete records,
 * and share a text summary. onResume reads the language and the saved day from the "MyApp"
 * preferences, sizes the views and calls generate_item_list, which queries the Sleep rows stored
 * for S_process_date and inflates one row per record. The add and amend buttons open
 * show_input_dialog; its two time fields are static, so the static time-picker fragments can write
 * to them through set_tv_time_start and set_tv_time_end. Saving goes through save_records for new
 * records, or through rr.save() for edits, and then the list is rebuilt. Every navigation button
 * starts another screen and finishes this one.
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
import android.widget.LinearLayout;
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

public class Sleep extends FragmentActivity {

	/**
	 * Top tab row: front, input, stat, diary and setting; onResume marks the input tab as the
	 * current one.
	 */
	ImageButton btn_front, btn_input, btn_stat, btn_diary, btn_setting;
	/**
	 * Second tab row of seven category buttons, followed by the back, share, day-step and add
	 * buttons; refresh_menu_bar styles the category buttons.
	 */
	ImageButton btn_feed, btn_pump, btn_toilet, btn_sleep, btn_measures,
			btn_diary_input, btn_photo, btn_back, btn_share, btn_left,
			btn_right, btn_add;

	RelativeLayout frame;
	/**
	 * The day being shown, as a "dd-MM-yyyy" string; it drives the list query, the title, the
	 * share text and the date written on saved records, and onResume reloads it from the
	 * preferences.
	 */
	String S_process_date="";
	
	ScrollView sv_content;
	LinearLayout ll_content;
	RelativeLayout ll_header;
	
	/**
	 * Custom font loaded in onResume; it is null until then, and the list rows and both dialogs
	 * apply it.
	 */
	Typeface tf;
	TextView tv_title, tv_count, tv_no_record, tv_dummy;
	
	/**
	 * "chi" selects the Chinese texts; any other value falls back to English.
	 */
	String chosen_lang;
	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sleep);

		// The same "MyApp" file holds the language and the date being shown.
		settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
		// onResume reads this value again, so a language change made on another screen takes
		// effect when this screen returns.
		chosen_lang = settings.getString("chosen_lang", "eng");

		Constants.from_where = "Sleep";

		// Each view is looked up once here, and the listeners below capture these fields, so they
		// must be assigned before any listener can run.
		btn_front = (ImageButton) findViewById(R.id.btn_front);
		btn_input = (ImageButton) findViewById(R.id.btn_input);
		btn_stat = (ImageButton) findViewById(R.id.btn_stat);
		btn_diary = (ImageButton) findViewById(R.id.btn_diary);
		btn_setting = (ImageButton) findViewById(R.id.btn_setting);
		frame = (RelativeLayout) findViewById(R.id.frame);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_right = (ImageButton) findViewById(R.id.btn_right);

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
		tv_no_record = (TextView) findViewById(R.id.tv_no_record);
		tv_count = (TextView) findViewById(R.id.tv_count_big);

		ll_header =(RelativeLayout)findViewById(R.id.ll_header);
		ll_content =(LinearLayout)findViewById(R.id.ll_content);
		sv_content =(ScrollView)findViewById(R.id.sv_content);

		tv_dummy =(TextView)findViewById(R.id.tv_dummy);
		
		// ================================================================
		// button listener
		// ================================================================
		btn_back.setOnClickListener(new OnClickListener() {
			// Returns to the First2 screen without animation; finish() keeps this screen off the
			// back stack.
			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, First2.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();

			}
		});
		btn_sleep.setOnClickListener(new OnClickListener(){

			// refresh_menu_bar disables this button on every resume, so this reload only runs if
			// the button is enabled again somewhere else.
			public void onClick(View v) {
				Intent intent2 = new Intent(Sleep.this, Sleep.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();

				
			}
		
		});		
				
		btn_pump.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, Pump.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();

			}
		});

		btn_toilet.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, Toilet.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();

			}
		});

		btn_diary_input.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, Diary_input.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();

			}
		});

		btn_feed.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, Feed.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();

			}
		});

		btn_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, Photos.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();

			}
		});

		btn_measures.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, Measures.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();

			}
		});
		
		btn_share.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

 				// Shares whatever text the last generate_item_list call built; onResume builds it
 				// before the user can press anything.
 				Utilities.shareIt(Sleep.this,""+txt_to_share,"", "eng");

			}
		});
		
		// go to the previous day
		btn_left.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
			    // The pattern has to match the format that onResume stores, or parse throws and
			    // the day stays the same.
			    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			    try 
			    {
			    	Date d =sdf.parse(S_process_date);
			        Calendar cal = Calendar.getInstance();  
			        cal.setTime(d);  
			        // Calendar carries the change across month and year boundaries, so 01-01 of a
			        // year steps back to 31-12 of the year before.
			        cal.add(Calendar.DAY_OF_YEAR, -1);
			        Date new_day = cal.getTime();
			        
			        S_process_date =  sdf.format(new_day);
			        
						// The new day is written to the preferences so that onResume, which reads
						// "saved_date_to_process", reopens this same day after another screen
						// returns here.
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("saved_date_to_process", ""+S_process_date);
						editor.commit();		
	     
			    } 
			    catch (ParseException e) 
			    {
			    	Utilities.custom_toast(Sleep.this, "Error, please try again", "gone", "short");
			    }
				// This runs even when parsing failed, and in that case it only redraws the day
				// that was already shown.
				generate_item_list();
			}
		});
		
		// go to the next day
		btn_right.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
			    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			    try 
			    {
			    	Date d =sdf.parse(S_process_date);
			        Calendar cal = Calendar.getInstance();  
			        cal.setTime(d);  
			        // Moves forward one day; 31-12 rolls over to 01-01 of the next year.
			        cal.add(Calendar.DAY_OF_YEAR, 1);
			        Date new_day = cal.getTime();
			        
			        S_process_date =  sdf.format(new_day);
			        
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("saved_date_to_process", ""+S_process_date);
						editor.commit();		
	     
			    } 
			    catch (ParseException e) 
			    {
			    	Utilities.custom_toast(Sleep.this, "Error, please try again", "gone", "short");
			    }
				generate_item_list();
				
			}
		});
		
		btn_add.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) 
			{

				// The id argument is only read in the edit branch, so "na" is never used.
				show_input_dialog(true, "na");				
			}
		});				
		
		// ================================================================
		// Front tab
		// ================================================================
		btn_front.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, First2.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// ================================================================
		// Stat tab
		// ================================================================
		btn_stat.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, Stat_2.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();

			}
		});

		// ================================================================
		// Diary tab
		// ================================================================
		btn_diary.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, Diary_Summary.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();
			}
		});

		// ================================================================
		// Setting tab
		// ================================================================
		btn_setting.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				Intent intent2 = new Intent(Sleep.this, Settings.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent2, 0);
				overridePendingTransition(0, 0);
				finish();

			}
		});

		
		
	}

	Dialog dialog_input;

	// record being edited in the input dialog
	Records_records rr = null;
	
	public void show_input_dialog(final boolean is_create_new_record, String record_id)
	{
		// A new Dialog object is built on each call and stored in dialog_input, which the save and
		// cancel listeners dismiss.
		dialog_input = new Dialog(Sleep.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog_input.getWindow().getAttributes().dimAmount = 0.5f;
		dialog_input.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog_input.getWindow().setGravity(Gravity.CENTER);
		Utilities.setConstantSize(Sleep.this);
		dialog_input.setContentView(R.layout.dialog_input_sleep);
		// The frame takes 90% of the screen width and 80% of its height; the buttons are sized
		// from the screen width so they keep the same proportions.
		dialog_input.findViewById(R.id.dialog_desc_frame).getLayoutParams().width = Constants.SCREEN_W * 9 / 10;
		dialog_input.findViewById(R.id.dialog_desc_frame).getLayoutParams().height = Constants.SCREEN_H * 8 / 10;
		dialog_input.findViewById(R.id.btn_save).getLayoutParams().height = Constants.SCREEN_W / 10;
		dialog_input.findViewById(R.id.btn_save).getLayoutParams().width = Constants.SCREEN_W / 4;
		dialog_input.findViewById(R.id.btn_cancel).getLayoutParams().height = Constants.SCREEN_W / 10;
		dialog_input.findViewById(R.id.btn_cancel).getLayoutParams().width = Constants.SCREEN_W / 4;
		dialog_input.setCancelable(true);
		dialog_input.show();
		
		ScrollView sv = (ScrollView)dialog_input.findViewById(R.id.scrollView_vertical);
		
		RelativeLayout frame_layout = (RelativeLayout)dialog_input.findViewById(R.id.dialog_desc_frame);
		RelativeLayout end_of_content = (RelativeLayout)dialog_input.findViewById(R.id.content_end);
		TextView header = (TextView) dialog_input.findViewById(R.id.header);
		// These assign the static fields, and that has to happen before set_tv_time_start and
		// set_tv_time_end run below, because both write straight into these views.
		ed_time_start = (TextView) dialog_input.findViewById(R.id.ed_time_start);
		ed_time_end = (TextView) dialog_input.findViewById(R.id.ed_time_end);
		TextView tv_start = (TextView) dialog_input.findViewById(R.id.tv_start);
		TextView tv_end = (TextView) dialog_input.findViewById(R.id.tv_end);
		TextView tv_remark = (TextView) dialog_input.findViewById(R.id.tv_remark);
		final EditText ed_remark = (EditText) dialog_input.findViewById(R.id.ed_remark);
		
		Calendar c = Calendar.getInstance(); 

		// A new record begins with start and end both set to the current hour and minute; the user
		// then changes them through the pickers.
		if(is_create_new_record)
		{
			// new record starts and ends at the current time
			custom_time_start_hr =c.get(Calendar.HOUR_OF_DAY);
			custom_time_start_min =c.get(Calendar.MINUTE);
			
			custom_time_end_hr =c.get(Calendar.HOUR_OF_DAY);
			custom_time_end_min =c.get(Calendar.MINUTE);
			set_tv_time_start(custom_time_start_hr,custom_time_start_min);
			set_tv_time_end(custom_time_end_hr,custom_time_end_min);

			
			if(chosen_lang.equals("chi"))
			{
				header.setText("新記錄");
			}
			else
			{
				header.setText("New Record");
			}
		}		
		else
		{
			// load the existing record
	        rr = Select.from(Records_records.class).
			where(Condition.prop("category").eq("Sleep"),Condition.prop("record_id").eq(""+record_id)).first();
			// record_id must name an existing Sleep record, because the result is used without a
			// null check; the query compares the id as a string.
			String S_time_start =rr.getSleep_start_time();
			String S_time_end =rr.getSleep_end_time();
			String S_sleep_remark =rr.getSleep_remark();
			
			// times are stored as "HH:mm"
			custom_time_start_hr=Integer.parseInt( S_time_start.split(":")[0] );
			// The "HH:mm" text is split on the colon, so "07:30" gives hour 7 and minute 30; the
			// end time is split the same way.
			custom_time_start_min=Integer.parseInt( S_time_start.split(":")[1] );
			custom_time_end_hr=Integer.parseInt( S_time_end.split(":")[0] );
			custom_time_end_min=Integer.parseInt( S_time_end.split(":")[1] );
			set_tv_time_start(custom_time_start_hr,custom_time_start_min);
			set_tv_time_end(custom_time_end_hr,custom_time_end_min);
			// Concatenating with "" turns a null remark into the text "null".
			ed_remark.setText(""+S_sleep_remark);

			if(chosen_lang.equals("chi"))
			{
				header.setText("更新記錄");
			}
			else
			{
				header.setText("Update Record");
			}

		}

		Button btn_save = (Button)dialog_input.findViewById(R.id.btn_save);
		Button btn_cancel = (Button)dialog_input.findViewById(R.id.btn_cancel);

	    btn_cancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v) 
			{
		        dialog_input.dismiss();
			}
	     });
	    
		// Touching the start or end time opens a time picker fragment, and its result comes back
		// through the static setters.
		ed_time_start.setOnClickListener(new OnClickListener(){
			public void onClick(View v) 
			{

		    	// Both fragments are shown under the same "timePicker" tag and use the framework
		    	// fragment manager, which matches the android.app.DialogFragment base class.
		    	TimePickerFragment1 tpf1 = new TimePickerFragment1();
			    tpf1.show(getFragmentManager(), "timePicker");   	
			    
			}
	     });
	    
		ed_time_end.setOnClickListener(new OnClickListener(){
			public void onClick(View v) 
			{

		    	TimePickerFragment2 tpf2 = new TimePickerFragment2();
			    tpf2.show(getFragmentManager(), "timePicker");   	
			}
	     });

	     // tf comes from onResume, so a dialog opened after the screen has resumed gets the custom
	     // font.
	     Utilities.setFont(frame_layout, tf);
	     Utilities.setFontSize(frame_layout, Constants.SIZE_Subtitle);
	     ed_time_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperBig);
	     ed_time_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperBig);
	     tv_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
	     tv_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
	     header.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
	    
		 sv.scrollTo(0,0);	    
				
		 if(chosen_lang.equals("chi"))
		 {
			 tv_start.setText("開始時間\n(按一下更新)");
			 tv_end.setText("結束時間\n(按一下更新)");
			 btn_cancel.setText("取消");
			 btn_save.setText("儲存");
			 tv_remark.setText("備註");
			 ed_remark.setHint("在此可輸入備註");

		 }
		 else
		 {
			 tv_start.setText("Start time\n(press to update)");
			 tv_end.setText("End time\n(press to update)");
			 btn_cancel.setText("Cancel");
			 btn_save.setText("Save");
			 tv_remark.setText("Remark");
			 ed_remark.setHint("Remark here");
			 
		 }

	    // Saving reads the static hour and minute values, which hold the loaded or default times
	    // unless a picker has replaced them.
	    btn_save.setOnClickListener(new OnClickListener(){
			public void onClick(View v) 
			{
		        // The dialog is dismissed first; its views can still be read afterwards because
		        // the listener keeps references to them.
		        dialog_input.dismiss();

				// An empty remark is stored as "-", so a saved remark is never empty.
				if(ed_remark.getText().toString().length()==0)
				{
					ed_remark.setText("-");
				}

			    // For new records the generic save_records parameters carry Sleep values: the
			    // start time goes in feed_volume, the end time in feed_time, "-" in feed_interval
			    // and the remark in feed_remark.
			    if(is_create_new_record)
			    {
					// save the new record into database
					save_records(
							S_process_date, 
							0, 0, 0,
							"" + append00(custom_time_start_hr) + ":" + append00(custom_time_start_min),
							"" + append00(custom_time_end_hr) + ":" + append00(custom_time_end_min),
							"-", "" + ed_remark.getText().toString(), 
							"Sleep"
							);			    

			    }
			    else
			    {
					// The edit branch updates the record loaded into rr and gives it the day
					// currently shown; the record keeps its record_id.
					rr.setDate(S_process_date);
					rr.setSleep_start_time(""+append00( custom_time_start_hr)+":"+append00( custom_time_start_min));
					rr.setSleep_end_time(""+append00( custom_time_end_hr)+":"+append00( custom_time_end_min));
					rr.setSleep_remark(""+ed_remark.getText().toString() );
					rr.save();
			    }
				// The list is rebuilt so the new or changed row appears; on the create path
				// save_records has already rebuilt it once.
				generate_item_list();
			}
	     });

	}
	
	// ====================================================================================================
	// Save a record into database
	// ====================================================================================================
	public void save_records(String date, double height, double weight, double head_circumference,
			String feed_volume, String feed_time, String feed_interval,
			String feed_remark, String category )
	{
		// date must have the form "dd-MM-yyyy"; a string with fewer than two dashes makes the
		// index lookups below throw.
		String[] parts = date.split("-"); // String array, each element is text between dashes
		
		String aD = parts[0];  // aDay
		String aM = parts[1];  // aMonth
		String aY = parts[2];  // aYear
		
		// The parts are joined as yyyyMMdd, so a later day always gives a larger integer; this
		// value goes into the last constructor argument.
		int i_date = Integer.parseInt(aY+aM+aD);
		
		// category must be one of the five names tested below, because the record is only
		// constructed inside those branches.
		Records_records records=null;
		// Each branch puts the same generic arguments into the slots of its own category and fills
		// the slots of the other categories with 0 or "-".
		if(category.equals("Feed"))
		{
			records =new Records_records ( obtain_local_max_record_Id(), date, 
					0, 0, "-", // measures			
					height, feed_volume, feed_time, feed_interval, feed_remark, // feed_records				
					0, 0, "-", "-", "-", // pump_records
					"-", "-", "-", // toilet_records
					"-", "-", "-", // sleep_records
					category,
					0,i_date );
		}

		if(category.equals("Pump"))
		{
			records =new Records_records ( obtain_local_max_record_Id(), date, 
					0, 0, "-", // measures			
					0, "-", "-", "-", "-", // feed_records				
					height, weight, feed_volume, feed_time, feed_remark, // pump_records
					"-", "-", "-", // toilet_records
					"-", "-", "-", // sleep_records
					category,
					0,i_date );
		}
		
		if(category.equals("Toilet"))
		{
			records =new Records_records ( obtain_local_max_record_Id(), date, 
					0, 0, "-", // measures			
					0, "-", "-", "-", "-", // feed_records				
					0, 0,"-","-", "-", // pump_records
					feed_volume, feed_time, feed_remark, // toilet_records
					"-", "-", "-", // sleep_records
					category,
					0,i_date );
		}
		
		// For Sleep, feed_volume, feed_time and feed_remark become the start time, end time and
		// remark; height, weight and feed_interval are not used.
		if(category.equals("Sleep"))
		{
			records =new Records_records ( obtain_local_max_record_Id(), date, 
					0, 0, "-", // measures			
					0, "-", "-", "-", "-", // feed_records				
					0, 0,"-","-", "-", // pump_records
					"-", "-", "-", // toilet_records
					feed_volume, feed_time, feed_remark, // sleep_records
					category,
					0,i_date );
		}
		
		// Measures is the only branch that reads head_circumference; it also uses feed_remark as
		// its own remark.
		if(category.equals("Measures"))
		{
			records =new Records_records ( obtain_local_max_record_Id(), date, 
					height, weight, feed_remark, // measures			
					0, "-", "-", "-", "-", // feed_records				
					0, 0,"-","-", "-", // pump_records
					"-", "-", "-", // toilet_records
					"-", "-", "-", // sleep_records
					category,
					head_circumference,i_date );
		}

		// Once the row is saved, the list is rebuilt so the new record shows straight away.
		records.save();

		generate_item_list();
	}
	
	// next free record id, 1 if there are no records yet
	public int obtain_local_max_record_Id()
	{
		// This default is returned whenever the lookup below throws.
		int max_id =1;
		 try 
		 {
			// The query takes the highest record_id across every category, not just Sleep, so ids
			// stay unique over the whole table; a highest id of 7 gives 8.
			max_id = Select.from(Records_records.class).orderBy("record_id DESC").first().getrecordId() + 1;
		}
		catch (Exception e)
		{
		}
		return max_id;
	}
	
	/**
	 * Static so that the static picker fragments and setters can reach the open dialog's time
	 * views and values; show_input_dialog assigns them on each call.
	 */
	static TextView ed_time_start, ed_time_end;
	static int custom_time_start_hr, custom_time_start_min;
	static int custom_time_end_hr, custom_time_end_min;
	
	/**
	 * Time picker for the start time; it opens on the current clock time, not on the time shown in
	 * the dialog, and passes the chosen time to set_tv_time_start.
	 */
	public static class TimePickerFragment1 extends DialogFragment implements TimePickerDialog.OnTimeSetListener
	{		 
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) 
		{
	        // Set current hr and min in the picker
			Calendar c = Calendar.getInstance(); 
	        int hour =c.get(Calendar.HOUR_OF_DAY);
			int minute =c.get(Calendar.MINUTE); 
			
	        // The device's 24-hour setting decides whether the picker shows a 24-hour or an AM/PM
	        // clock.
	        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
	    }

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
		{
			// Updates both the stored start values and the visible start text, so a later Save
			// uses the picked time.
			set_tv_time_start(hourOfDay,minute);

		}
		

	}
	
	/**
	 * Time picker for the end time; it behaves like TimePickerFragment1 but writes through
	 * set_tv_time_end.
	 */
	public static class TimePickerFragment2 extends DialogFragment implements TimePickerDialog.OnTimeSetListener
	{		 
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) 
		{
	        // Set current hr and min in the picker
			Calendar c = Calendar.getInstance(); 
	        int hour =c.get(Calendar.HOUR_OF_DAY);
			int minute =c.get(Calendar.MINUTE); 
			
	        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
	    }

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
		{
			set_tv_time_end(hourOfDay,minute);

		}
		

	}

	/**
	 * Stores the start time and shows it zero-padded, so 9 and 5 become "09:05".
	 */
	public static void set_tv_time_start(int a, int b)
	{
		custom_time_start_hr =a;
		custom_time_start_min =b;

		String S1,S2;
		if(custom_time_start_hr<10)
			S1 ="0"+custom_time_start_hr;
		else
			S1 =""+custom_time_start_hr;
		if(custom_time_start_min<10)
			S2 ="0"+custom_time_start_min;
		else
			S2 =""+custom_time_start_min;
		
		// ed_time_start has to be set by show_input_dialog first; this writes into the dialog that
		// was opened most recently.
		ed_time_start.setText(S1+":"+S2);
		
	}

	/**
	 * Stores the end time and shows it zero-padded, so 23 and 7 become "23:07".
	 */
	public static void set_tv_time_end(int a, int b)
	{
		custom_time_end_hr =a;
		custom_time_end_min =b;

		String S1,S2;
		if(custom_time_end_hr<10)
			S1 ="0"+custom_time_end_hr;
		else
			S1 =""+custom_time_end_hr;
		if(custom_time_end_min<10)
			S2 ="0"+custom_time_end_min;
		else
			S2 =""+custom_time_end_min;
		
		ed_time_end.setText(S1+":"+S2);
		
	}

	// pad to two digits
	public String append00(int a)
	{
		String S="";
		// 7 becomes "07" and 12 stays "12"; this matches the "HH:mm" form that show_input_dialog
		// later splits apart.
		if(a<10)
			S="0"+a;
		else
			S=""+a;
		
		return S;
	}

	/**
	 * Rows for the shown day, refilled on each generate_item_list call.
	 */
	List<Records_records> record_list;
	/**
	 * Share text rebuilt on every list build: a header line, the date, then one numbered line per
	 * record, or a no-records note.
	 */
	String txt_to_share ="";

	public void generate_item_list()
	{
		
		// Old rows are removed first, so calling this again after a save, a delete or a day change
		// never duplicates them.
		ll_content.removeAllViews();
		ll_content.invalidate();
		
		sv_content.scrollTo(0, 0);
		
		if(chosen_lang.equals("chi"))
		{
			 txt_to_share ="睡眠:"+"\n"+S_process_date+"\n";
		}
		else
		{
			 txt_to_share ="Sleep:"+"\n"+S_process_date+"\n";
		}
		
		// set the title
		tv_title.setText(""+S_process_date);
		
		// actual amount of record to be inflated
		record_list = Select.from(Records_records.class).
		where(Condition.prop("category").eq("Sleep"),Condition.prop("datee").eq(""+S_process_date)).orderBy("record_id ASC").list();

		// The query above matches column datee against the exact dd-MM-yyyy string, ordered by
		// record_id, so rows appear in the order they were created. With no rows, only the
		// messages change and no spacer is added.
		if(record_list.size()==0)
		{
			if(chosen_lang.equals("chi"))
			{
				tv_no_record.setText("沒有記錄");
				tv_count.setText("睡眠: 0 次");
				txt_to_share =txt_to_share+"沒有記錄";
				
			}
			else
			{
				tv_no_record.setText("No records");
				tv_count.setText("Sleep: 0 times");
				txt_to_share =txt_to_share+"No records";
			}
		}
		else
		{
			tv_no_record.setText("");
			int ct=0;
			// warning counts offline notices, so the toast appears at most once per list build
			// even when several ad slots fall through.
			int warning=0;
			for(int i=0;i<record_list.size();i++)
			{
				
				// an ad after the first record and every fourth one after it
				if( i% 4 ==1)
				{
					// For indexes 1, 5, 9 and so on, an ad view goes in before the row when the
					// network is available; six records get ads before the second and the sixth
					// row.
					if(Utilities.isNetworkAvailable(Sleep.this))
					{
						Feed.inflate_ad(Sleep.this, ll_content);
					}
					else
					{
						if(warning==0)
						
						{
							if(chosen_lang.equals("chi"))
							{
								Utilities.custom_toast(this, "沒有網絡連線", "gone", "short");
							}
							else
							{
								Utilities.custom_toast(this, "Please enable internet connection", "gone", "short");							
							}
							
							warning=warning+1;
						}
							
					}
					
				}
				
				// Each record gets its own view from the inflated_view_sleep layout, with margins
				// of 2% of the screen width on the left and right.
				View inflated_view = getLayoutInflater().inflate(R.layout.inflated_view_sleep, null, false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(Constants.SCREEN_W*2/100, 5, Constants.SCREEN_W*2/100, 2);
				
				RelativeLayout inflate_view=(RelativeLayout)inflated_view.findViewById(R.id.inflate_view);	
				TextView tv_ref=(TextView)inflated_view.findViewById(R.id.tv_ref);	
				// These locals shadow the static dialog fields of the same name, so the rows never
				// touch the input dialog's views.
				TextView ed_time_start=(TextView)inflated_view.findViewById(R.id.ed_time_start);		
				TextView ed_time_end=(TextView)inflated_view.findViewById(R.id.ed_time_end);	

				TextView tv_time_start=(TextView)inflated_view.findViewById(R.id.tv_time_start);	
				TextView tv_time_end=(TextView)inflated_view.findViewById(R.id.tv_time_end);	
				TextView tv_remark=(TextView)inflated_view.findViewById(R.id.tv_remark);	

				ImageButton btn_amend=(ImageButton)inflated_view.findViewById(R.id.btn_amend);
				ImageButton btn_delete=(ImageButton)inflated_view.findViewById(R.id.btn_delete);

				// Rows are 96% of the screen width, which matches the two 2% side margins.
				inflated_view.findViewById(R.id.inflate_view).getLayoutParams().width = Constants.SCREEN_W*96/100;
				
				inflated_view.findViewById(R.id.btn_amend).getLayoutParams().height = Constants.SCREEN_W*8/100;
				inflated_view.findViewById(R.id.btn_amend).getLayoutParams().width = Constants.SCREEN_W*8/100;
				inflated_view.findViewById(R.id.btn_delete).getLayoutParams().height = Constants.SCREEN_W*8/100;
				inflated_view.findViewById(R.id.btn_delete).getLayoutParams().width = Constants.SCREEN_W*8/100;
				inflated_view.findViewById(R.id.tv_remark).getLayoutParams().width = Constants.SCREEN_W;

				if(chosen_lang.equals("chi"))
				{
					tv_time_start.setText("開始");	
					tv_time_end.setText("結束");	
					
				}
				else
				{
					tv_time_start.setText("Start");	
					tv_time_end.setText("End");	
				}
				
				// ct ends equal to record_list.size() and feeds the "N times" count text.
				ct=ct+1;
				// The record_id is shown in the row in a very small size.
				tv_ref.setText(""+(record_list.get(i).getrecordId()) );
				tv_ref.setTextColor(Color.BLACK);
				
				String S_ed_time_start =(record_list.get(i).getSleep_start_time());
				String S_ed_time_end =(record_list.get(i).getSleep_end_time());
				String S_tv_remark =(record_list.get(i).getSleep_remark());

				ed_time_start.setText(""+S_ed_time_start);
				ed_time_end.setText(""+S_ed_time_end);
				tv_remark.setText(""+S_tv_remark);
				
				// Only the start time is shared for each record, numbered from 1; a first record
				// starting at 21:30 adds "1. 21:30".
				txt_to_share=txt_to_share+(i+1)+". "+""+S_ed_time_start+"\n";
				
				// the record id is kept in the tag for the amend and delete buttons
				btn_amend.setTag( ""+ (record_list.get(i).getrecordId()) );
				btn_delete.setTag( ""+ (record_list.get(i).getrecordId()) );
				
				// The handler reads the id from the tag, not from the loop index, so each row's
				// button edits its own record.
				btn_amend.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v) {
						String x=v.getTag().toString();
						
						show_input_dialog(false, x);
						
					}
				});
				
				btn_delete.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v) {
						// Deletion waits for confirmation in a separate dialog; the final id is
						// captured for the inner listener.
						final String x=v.getTag().toString();

						final Dialog dialog_delete = new Dialog(Sleep.this, android.R.style.Theme_Translucent_NoTitleBar);
						dialog_delete.getWindow().getAttributes().dimAmount = 0.5f;
						dialog_delete.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						dialog_delete.getWindow().setGravity(Gravity.CENTER);
						Utilities.setConstantSize(Sleep.this);
						dialog_delete.setContentView(R.layout.dialog_records_delete);
						dialog_delete.findViewById(R.id.dialog_desc_frame).getLayoutParams().width = Constants.SCREEN_W * 9 / 10;
						dialog_delete.findViewById(R.id.dialog_desc_frame).getLayoutParams().height = Constants.SCREEN_H * 7 / 10;
						// The dialog is not cancelable, so only its Delete or Cancel button closes
						// it.
						dialog_delete.setCancelable(false);
						dialog_delete.show();
						RelativeLayout frame_layout = (RelativeLayout)dialog_delete.findViewById(R.id.dialog_desc_frame);
						
						Button btn_delete = (Button) dialog_delete.findViewById(R.id.btn_delete);
						Button btn_cancel = (Button) dialog_delete.findViewById(R.id.btn_cancel);

						TextView header = (TextView) dialog_delete.findViewById(R.id.header);
						
					    btn_delete.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
						        dialog_delete.dismiss();
								dialog_delete.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

						        Records_records record = Select.from(Records_records.class).
								where(Condition.prop("record_id").eq(Integer.parseInt(x))).first();
								// The record is looked up by record_id alone, which is enough
								// because obtain_local_max_record_Id gives out ids across every
								// category. The id must exist, since the result is used without a
								// null check.
								record.delete();
						        // The list is rebuilt before the toast, so the deleted row
						        // disappears and the count drops.
						        generate_item_list();
								if(chosen_lang.equals("chi"))
								{
									Utilities.custom_toast(Sleep.this, "記錄已刪除", "gone", "short");
									
								}
								else
								{
									Utilities.custom_toast(Sleep.this, "Record deleted", "gone", "short");
								}
							}
					     });
					    
					    btn_cancel.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
						        dialog_delete.dismiss();
								dialog_delete.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							}
					     });

			     	   Utilities.setFont(frame_layout, tf);
			     	   Utilities.setFontSize(frame_layout, Constants.SIZE_Subtitle);
			     	   header.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
			     	   dialog_delete.findViewById(R.id.btn_cancel).getLayoutParams().width = Constants.SCREEN_W / 4;
			     	   dialog_delete.findViewById(R.id.btn_delete).getLayoutParams().width = Constants.SCREEN_W / 4;
					  if(chosen_lang.equals("chi"))
					  {
						    header.setText("確定刪除?");
						    btn_cancel.setText("取消");
						    btn_delete.setText("刪除");
					  }	
			     	  else
			     	  {
						    header.setText("Confirm delete?");
						    btn_cancel.setText("Cancel");
						    btn_delete.setText("Delete");
					  }
			     	 
						
					}
				});
				
				ed_time_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
				ed_time_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
				
				tv_time_start.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
				tv_time_end.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
				tv_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
				
				// With no unit given, setTextSize uses scaled pixels (sp), unlike the pixel sizes
				// used elsewhere.
				tv_ref.setTextSize(5);
				
				ll_content.addView(inflated_view,params);
				
				// The font is applied to every text view in the row after the row is added.
				Utilities.setFont(inflate_view, tf);
			} // for loop
			
			// blank space at the end of the list
			View inflated_view2 = getLayoutInflater().inflate(R.layout.inflated_view_blank, null, false);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.setMargins(Constants.SCREEN_W*2/100, 5, Constants.SCREEN_W*2/100, 2);
			
			// The spacer is one sixth of the screen width tall, so the last row can scroll clear
			// of the end of the list.
			inflated_view2.findViewById(R.id.inflate_view).getLayoutParams().width =  Constants.SCREEN_W*96/100;
			inflated_view2.findViewById(R.id.inflate_view).getLayoutParams().height =  Constants.SCREEN_W/6;
			ll_content.addView(inflated_view2,params2);
			
			if(chosen_lang.equals("chi"))
			{
				tv_count.setText("睡眠: "+ct+" 次");
			}
			else
			{
				tv_count.setText("Sleep: "+ct+" times");
			}
				
		}
			
	}

	@Override
	protected void onResume()
	{
		
		// This runs on the first show and again on each return, so the language, day and sizes are
		// always read fresh.
		super.onResume();
		
		// It is called before any Constants size is read in this method.
		Utilities.setConstantSize(this);
		// tf must be loaded before generate_item_list, which applies it to each row.
		tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		
		settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
		chosen_lang = settings.getString("chosen_lang", "eng");
				
		// default to today when no date was saved
		Calendar c = Calendar.getInstance(); 
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate = df.format(c.getTime());
		// If no day has been saved, today's date in dd-MM-yyyy is used; once a day is saved, it is
		// shown instead.
		S_process_date = settings.getString("saved_date_to_process", ""+formattedDate);

		tv_title.setText(""+S_process_date);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
		tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
		tv_no_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
		tv_dummy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
		
		// The add and share buttons are one eighth of the screen width square; back is one twelfth
		// and the day arrows are one fifteenth.
		findViewById(R.id.btn_add).getLayoutParams().height = Constants.SCREEN_W/8;
		findViewById(R.id.btn_add).getLayoutParams().width = Constants.SCREEN_W/8;
		
		findViewById(R.id.btn_share).getLayoutParams().height = Constants.SCREEN_W/8;
		findViewById(R.id.btn_share).getLayoutParams().width = Constants.SCREEN_W/8;

		findViewById(R.id.btn_back).getLayoutParams().height = Constants.SCREEN_W/12;
		findViewById(R.id.btn_back).getLayoutParams().width = Constants.SCREEN_W/12;
		findViewById(R.id.btn_left).getLayoutParams().height = Constants.SCREEN_W/15;
		findViewById(R.id.btn_left).getLayoutParams().width = Constants.SCREEN_W/15;
		findViewById(R.id.btn_right).getLayoutParams().height = Constants.SCREEN_W/15;
		findViewById(R.id.btn_right).getLayoutParams().width = Constants.SCREEN_W/15;

		Utilities.setFont(frame, tf);
		tv_title.setTypeface(tf);
		
		// The tab styling and list build come after tf, chosen_lang and S_process_date are set,
		// because both depend on them.
		refresh_menu_bar();
		generate_item_list();		

		 {
			// The input tab is disabled and drawn pressed to mark it as current; the other four
			// stay enabled.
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


			// The header is 8% of the screen height; the five tabs each get a fifth of the width
			// and a sixteenth of the height.
			findViewById(R.id.ll_header).getLayoutParams().height = Constants.SCREEN_H*8/100;
			findViewById(R.id.btn_front).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_front).getLayoutParams().width = Constants.SCREEN_W/5;

			findViewById(R.id.btn_input).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_input).getLayoutParams().width = Constants.SCREEN_W/5;

			findViewById(R.id.btn_stat).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_stat).getLayoutParams().width = Constants.SCREEN_W/5;

			findViewById(R.id.btn_diary).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_diary).getLayoutParams().width = Constants.SCREEN_W/5;

			findViewById(R.id.btn_setting).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_setting).getLayoutParams().width = Constants.SCREEN_W/5;

		}
		
		// interstitial ad
		Utilities.showInterAdRegularly(this);
		
		
	}

	@Override
 	public void onBackPressed() 
 	{
 		// The superclass call finishes this activity as usual, and then First2 opens without
 		// animation, as the back button does.
 		super.onBackPressed();
 		Intent intent2 = new Intent(Sleep.this, First2.class);
 		intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
 		startActivityForResult(intent2, 0);
 		overridePendingTransition(0, 0);
 		finish();
 	}
 	    
	/**
	 * Styles the seven category buttons, showing Sleep disabled in its pressed image; each one
	 * gets a seventh of the screen width so the row fills it.
	 */
	public void refresh_menu_bar()
	{
		{
			// tab 2
			btn_feed.setEnabled(true);
			btn_pump.setEnabled(true);
			btn_toilet.setEnabled(true);
			// Disabling the Sleep button keeps it from reopening the screen that is already
			// showing.
			btn_sleep.setEnabled(false);
			btn_measures.setEnabled(true);
			btn_diary_input.setEnabled(true);
			btn_photo.setEnabled(true);

			btn_feed.setBackgroundResource(R.drawable.tab_bgd_up);
			btn_pump.setBackgroundResource(R.drawable.tab_bgd_up);
			btn_toilet.setBackgroundResource(R.drawable.tab_bgd_up);
			btn_sleep.setBackgroundResource(R.drawable.tab_bgd_up_p);
			btn_measures.setBackgroundResource(R.drawable.tab_bgd_up);
			btn_diary_input.setBackgroundResource(R.drawable.tab_bgd_up);
			btn_photo.setBackgroundResource(R.drawable.tab_bgd_up);
						
			btn_feed.setImageResource(R.drawable.img_bottle);
			btn_pump.setImageResource(R.drawable.img_pump);
			btn_toilet.setImageResource(R.drawable.img_toilet);
			btn_sleep.setImageResource(R.drawable.img_sleep_p);
			btn_measures.setImageResource(R.drawable.img_measures);
			btn_diary_input.setImageResource(R.drawable.img_diary_input);
			btn_photo.setImageResource(R.drawable.img_album);
			
			// A height of SCREEN_H/16 matches the top tab row.
			findViewById(R.id.btn_feed).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_feed).getLayoutParams().width = Constants.SCREEN_W/7;

			findViewById(R.id.btn_pump).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_pump).getLayoutParams().width = Constants.SCREEN_W/7;
			
			findViewById(R.id.btn_toilet).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_toilet).getLayoutParams().width = Constants.SCREEN_W/7;
			
			findViewById(R.id.btn_sleep).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_sleep).getLayoutParams().width = Constants.SCREEN_W/7;

			findViewById(R.id.btn_measures).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_measures).getLayoutParams().width = Constants.SCREEN_W/7;

			findViewById(R.id.btn_diary_input).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_diary_input).getLayoutParams().width = Constants.SCREEN_W/7;
			
			findViewById(R.id.btn_photo).getLayoutParams().height = Constants.SCREEN_H/16;
			findViewById(R.id.btn_photo).getLayoutParams().width = Constants.SCREEN_W/7;
		}
		
	}
	

}
