/*
 * Shows and edits the height, weight and temperature records for one day, stored as
 * Records_records rows with category "Measures". The day is a "dd-MM-yyyy" string kept in
 * S_process_date and in the "MyApp" preferences under "saved_date_to_process". onResume loads it,
 * the arrow buttons shift it by one day, and each change ends in generate_item_list, which
 * rebuilds the scrolling list and the share text from a database query. show_input_dialog handles
 * both adding and amending: its three numeric fields are filled through a number pad dialog, and
 * its save button either calls save_records or writes back the record held in rr. Each tab button
 * starts another screen and finishes this one.
 */
package com.tortetor.content;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
 * Measures screen activity. onCreate only finds views and wires listeners, while onResume reads
 * preferences, sizes views and builds the list, so layout and data are refreshed each time the
 * screen returns to the foreground.
 */
public class Measures extends FragmentActivity {
	
	ScrollView sv_content;
	RelativeLayout frame, ll_header; 
	LinearLayout ll_content;
	TextView tv_title, tv_no_record, tv_dummy, tv_count;
	ImageButton btn_back, btn_left, btn_right, btn_add, btn_share;
	ImageButton btn_front, btn_input, btn_stat, btn_diary, btn_setting;
	ImageButton btn_feed, btn_pump, btn_toilet, btn_sleep, btn_measures;
	ImageButton btn_diary_input, btn_photo;

	/**
	 * Result of the latest query in generate_item_list: this day's Measures records, in ascending
	 * record_id order.
	 */
	List<Records_records> record_list;
	/**
	 * Record being amended. show_input_dialog loads it when called with enter_date false, and the
	 * save button writes the edited values back into this same object before saving it.
	 */
	Records_records rr = null;
	/**
	 * The add/amend dialog that is currently open. A new one is created on each call to
	 * show_input_dialog, and its cancel and save listeners dismiss it through this field.
	 */
	Dialog dialog_input;

	/**
	 * Font loaded from the asset font.ttf in onResume and applied to the screen, to each list row
	 * and to each dialog.
	 */
	Typeface tf;
	SharedPreferences settings;
	/**
	 * Display units come from the preference keys chosen_weight, chosen_height and chosen_temp,
	 * which default to kg, cm and C. chosen_lang set to "chi" selects the Chinese texts; any other
	 * value gives English.
	 */
	String unit_w, unit_h, unit_t, chosen_lang;
	/**
	 * S_process_date is the day shown, formatted dd-MM-yyyy, and must stay parseable by that
	 * pattern for the arrow buttons to work. txt_to_share is rebuilt by generate_item_list and
	 * sent by the share button.
	 */
	String S_process_date = "", txt_to_share = "";

	/**
	 * Finds views and attaches listeners only. Units, font, date and the list are set up in
	 * onResume, which the activity lifecycle runs after onCreate and before the user can interact.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_measures);

		// Preferences and language are read here so chosen_lang is set from the start. onResume
		// reads both again, so a language change made on the settings screen takes effect on
		// return.
		settings = getSharedPreferences("MyApp", MODE_PRIVATE);
		chosen_lang = settings.getString("chosen_lang", "eng");
		// Records this screen's name in the shared static Constants.from_where.
		Constants.from_where = "Measures";

		btn_front = (ImageButton)findViewById(R.id.btn_front);
		btn_input = (ImageButton)findViewById(R.id.btn_input);
		btn_stat = (ImageButton)findViewById(R.id.btn_stat);
		btn_diary = (ImageButton)findViewById(R.id.btn_diary);
		btn_setting = (ImageButton)findViewById(R.id.btn_setting);
		frame = (RelativeLayout)findViewById(R.id.frame);
		
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		btn_left = (ImageButton)findViewById(R.id.btn_left);
		btn_right = (ImageButton)findViewById(R.id.btn_right);
		
		btn_measures = (ImageButton)findViewById(R.id.btn_measures);
		btn_sleep = (ImageButton)findViewById(R.id.btn_sleep);
		btn_pump = (ImageButton)findViewById(R.id.btn_pump);
		btn_feed = (ImageButton)findViewById(R.id.btn_feed);
		btn_toilet = (ImageButton)findViewById(R.id.btn_toilet);
		btn_diary_input = (ImageButton)findViewById(R.id.btn_diary_input);
		btn_photo = (ImageButton)findViewById(R.id.btn_photo);
		btn_add = (ImageButton)findViewById(R.id.btn_add);
		btn_share = (ImageButton)findViewById(R.id.btn_share);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_no_record = (TextView)findViewById(R.id.tv_no_record);
		tv_count = (TextView)findViewById(R.id.tv_count);		

		ll_header = (RelativeLayout)findViewById(R.id.ll_header);
		ll_content = (LinearLayout)findViewById(R.id.ll_content);
		sv_content = (ScrollView)findViewById(R.id.sv_content);
		tv_dummy = (TextView)findViewById(R.id.tv_dummy);
		
		// Each navigation button starts its target screen with no transition animation and then
		// finishes this activity, so screens replace one another instead of stacking up.
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, First2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		btn_sleep.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, Sleep.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});				
		
		btn_pump.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, Pump.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		btn_toilet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, Toilet.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		btn_diary_input.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, Diary_input.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		btn_feed.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, Feed.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});		
		
		btn_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, Photos.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});				
			
		// Reopens this same screen as a fresh instance. refresh_menu_bar disables this button, so
		// this listener fires only if something enables the button again.
		btn_measures.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, Measures.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});				
		
		// Shares the text built by the most recent generate_item_list run. The language argument
		// is always "eng" here, whatever chosen_lang holds.
		btn_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { Utilities.shareIt(Measures.this, "" + txt_to_share, "", "eng"); }
		});
		
		// Moves one day back. It parses S_process_date, subtracts a day with Calendar.add, stores
		// the result in both the field and the preferences so the next onResume restores it, and
		// then rebuilds the list.
		btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The pattern must match the one onResume uses to format today's date; any
				// mismatch makes parse fail and lands in the catch below.
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				try {
					Date d = sdf.parse(S_process_date);
					Calendar c = Calendar.getInstance();
					c.setTime(d);
					// Calendar.add carries over into month and year, so the first day of a month
					// becomes the last day of the month before, and the first of January becomes
					// the last day of December in the year before.
					c.add(Calendar.DAY_OF_YEAR, -1);
					Date da = c.getTime();
					
					S_process_date = sdf.format(da);
					
					Editor editor = settings.edit();
					editor.putString("saved_date_to_process", S_process_date);
					// commit writes synchronously, so the new date is stored before the list is
					// rebuilt.
					editor.commit();						

				} catch (ParseException e) {
					// On a parse failure, S_process_date and the stored preference stay as they
					// were, and the rebuild below runs for the old day.
					Utilities.custom_toast(Measures.this, "Error, please try again", "gone", "short");
				}								

				generate_item_list();				
				
			}
		});		
		
		// Same steps as the left button, but adds one day instead of subtracting one.
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				try {
					Date d = sdf.parse(S_process_date);
					Calendar c = Calendar.getInstance();
					c.setTime(d);
					c.add(Calendar.DAY_OF_YEAR, 1);
					Date da = c.getTime();
					
					S_process_date = sdf.format(da);
					
					Editor editor = settings.edit();
					editor.putString("saved_date_to_process", S_process_date);
					editor.commit();					

				} catch (ParseException e) {
					Utilities.custom_toast(Measures.this, "Error, please try again", "gone", "short");
				}		
				
				generate_item_list();				
				
			}
		});	
		
		// Opens the form in new-record mode. The "na" id is never read in that mode.
		btn_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show_input_dialog(true, "na");				
			}
		});
		
		// Tab bar: btn_front, btn_stat, btn_diary and btn_setting switch to other sections.
		// btn_input is this section, and onResume disables it.
		btn_front.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, First2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		btn_stat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, Stat_2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		btn_diary.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, Diary_Summary.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});
		
		btn_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Measures.this, Settings.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(intent, 0); 
				overridePendingTransition(0, 0);
				finish();
			}
		});		
		
	}		
	
	/**
	 * Builds and shows the add/amend form. With enter_date true, Save creates a record for
	 * S_process_date through save_records. With enter_date false, the Measures record whose
	 * record_id matches is loaded into rr and into the fields, and Save overwrites that record.
	 * Height, weight and temperature change only through the number pad dialogs opened by tapping
	 * their fields; the remark is typed directly.
	 */
	public void show_input_dialog(final boolean enter_date, final String record_id){		
		// Translucent full-screen theme with the content behind dimmed at 0.5. The visible panel
		// is sized from the screen dimensions below.
		dialog_input = new Dialog(Measures.this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog_input.getWindow().getAttributes().dimAmount=0.5f;
		dialog_input.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog_input.getWindow().setGravity(Gravity.CENTER);
		// Runs before Constants.SCREEN_W and SCREEN_H are read by the sizing lines below.
		Utilities.setConstantSize(Measures.this);		
		
		dialog_input.setContentView(R.layout.dialog_input_measures);	
		// The panel takes 90% of the screen width and 80% of its height: 972 by 1536 pixels on a
		// 1080 by 1920 screen. Icons are a sixth of the width (180), and the two buttons are a
		// quarter by a tenth of the width (270 by 108).
		dialog_input.findViewById(R.id.dialog_desc_frame).getLayoutParams().width = Constants.SCREEN_W * 9 / 10;	
		dialog_input.findViewById(R.id.dialog_desc_frame).getLayoutParams().height = Constants.SCREEN_H * 8 / 10;
		dialog_input.findViewById(R.id.img_height).getLayoutParams().height = Constants.SCREEN_W / 6;
		dialog_input.findViewById(R.id.img_height).getLayoutParams().width = Constants.SCREEN_W / 6;
		dialog_input.findViewById(R.id.img_weight).getLayoutParams().height = Constants.SCREEN_W / 6;
		dialog_input.findViewById(R.id.img_weight).getLayoutParams().width = Constants.SCREEN_W / 6;				
		dialog_input.findViewById(R.id.img_temp).getLayoutParams().height = Constants.SCREEN_W / 6;
		dialog_input.findViewById(R.id.img_temp).getLayoutParams().width = Constants.SCREEN_W / 6;		
		dialog_input.findViewById(R.id.btn_save).getLayoutParams().height = Constants.SCREEN_W / 10;
		dialog_input.findViewById(R.id.btn_save).getLayoutParams().width = Constants.SCREEN_W / 4;
		dialog_input.findViewById(R.id.btn_cancel).getLayoutParams().height = Constants.SCREEN_W / 10;
		dialog_input.findViewById(R.id.btn_cancel).getLayoutParams().width = Constants.SCREEN_W / 4;
		dialog_input.setCancelable(true);	
		dialog_input.show();		
		
		final ScrollView scroll_view = (ScrollView)dialog_input.findViewById(R.id.scrollView_vertical);
		final RelativeLayout layout = (RelativeLayout)dialog_input.findViewById(R.id.dialog_desc_frame);
		final TextView header = (TextView)dialog_input.findViewById(R.id.header);
		final TextView tv_remark = (TextView)dialog_input.findViewById(R.id.tv_remark);
		final Button btn_save = (Button)dialog_input.findViewById(R.id.btn_save);
		final Button btn_cancel = (Button)dialog_input.findViewById(R.id.btn_cancel);
		final TextView tv_height = (TextView)dialog_input.findViewById(R.id.tv_height);
		final TextView tv_weight = (TextView)dialog_input.findViewById(R.id.tv_weight);
		final TextView tv_temp = (TextView)dialog_input.findViewById(R.id.tv_temp);
		// Typed as TextView here. Their text is set from the stored record or from the number pad.
		final TextView ed_weight = (TextView)dialog_input.findViewById(R.id.ed_weight);
		final TextView ed_height = (TextView)dialog_input.findViewById(R.id.ed_height);
		final TextView ed_temp = (TextView)dialog_input.findViewById(R.id.ed_temp);
		final EditText ed_remark = (EditText)dialog_input.findViewById(R.id.ed_remark);
		
		// Unit labels come from the fields loaded in onResume and refreshed in generate_item_list,
		// so they match the units shown in the list rows.
		tv_height.setText("" + unit_h);
		tv_weight.setText("" + unit_w);
		tv_temp.setText("" + unit_t);
		
		if (chosen_lang.equals("chi")){
			tv_remark.setText("備註");
			ed_remark.setHint("在此可輸入備註");
			btn_cancel.setText("取消");
			btn_save.setText("儲存");
		} else {
			tv_remark.setText("Remark");
			ed_remark.setHint("Remark here");
			btn_cancel.setText("Cancel");
			btn_save.setText("Save");
		}		
		
		if (enter_date){
			if (chosen_lang.equals("chi"))
				header.setText("新記錄");
			else header.setText("New Record");
		} else {
			// Matches on both category and record_id. record_id arrives as the string stored in
			// the tapped row's button tag.
			rr = Select.from(Records_records.class).where(
					Condition.prop("category").eq("Measures"),
					Condition.prop("record_id").eq("" + record_id)).first();
			
			final double weight, height, temp;
			final String remark;
			
			// Stored values are shown with Java's default double formatting, so 3.5 displays as
			// "3.5" and 50 displays as "50.0".
			weight = rr.getWeight();
			height = rr.getHeight();
			temp = rr.getTemp();
			remark = rr.getM_remark();
			
			ed_height.setText("" + height);
			ed_weight.setText("" + weight);
			ed_temp.setText("" + temp);
			// A null remark would appear as the text "null", because a null reference concatenated
			// onto "" produces that string.
			ed_remark.setText("" + remark);
			if (chosen_lang.equals("chi"))
				header.setText("更新記錄");
			else header.setText("Update Record");
		}
		
		// Closes the form without touching rr or the database.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dialog_input.dismiss();
            }
        });

		// The four title-size calls come after the panel-wide font calls, so for those views they
		// are the last sizes set.
		Utilities.setFont(layout, tf);
		Utilities.setFontSize(layout, Constants.SIZE_Subtitle);
		ed_temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
		ed_height.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
		ed_weight.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
		header.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);		
		// Starts the form scrolled to the top.
		scroll_view.scrollTo(0, 0);
		
		
		// Opens a number pad dialog for the height value. The weight and temperature fields below
		// open the same layout with the same key handlers; they differ only in which field
		// supplies the hint and receives the result.
		ed_height.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			// SETTING UP NUMBER PAD	
				
			final Dialog pd = new Dialog(Measures.this,android.R.style.Theme_Translucent_NoTitleBar);
			// Dimmed at 0.8, more than the form's 0.5, so the pad stands out over the form beneath
			// it.
			pd.getWindow().getAttributes().dimAmount=0.8f;
			pd.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			pd.getWindow().setGravity(Gravity.CENTER);
			Utilities.setConstantSize(Measures.this);
			pd.setContentView(R.layout.dialog_numpad);
			pd.setCancelable(true);
			pd.show();
			
			// The pad frame is 65% of the screen width (702 pixels at 1080). BTN_CAL_W, the side
			// of each key, is an eighth of the width (135 pixels) and is rewritten in the shared
			// Constants field each time a pad opens.
			pd.findViewById(R.id.cal_dialog_frame).getLayoutParams().width = Constants.SCREEN_W * 65 / 100;
			
			Constants.BTN_CAL_W = Constants.SCREEN_W / 8;

			final LinearLayout cal_frame = (LinearLayout)pd.findViewById(R.id.cal_dialog_frame);
			final ImageView img_calc_0 = (ImageView)pd.findViewById(R.id.tvCalcBtn0);
			final ImageView img_calc_1 = (ImageView)pd.findViewById(R.id.tvCalcBtn1);
			final ImageView img_calc_2 = (ImageView)pd.findViewById(R.id.tvCalcBtn2);
			final ImageView img_calc_3 = (ImageView)pd.findViewById(R.id.tvCalcBtn3);
			final ImageView img_calc_4 = (ImageView)pd.findViewById(R.id.tvCalcBtn4);
			final ImageView img_calc_5 = (ImageView)pd.findViewById(R.id.tvCalcBtn5);
			final ImageView img_calc_6 = (ImageView)pd.findViewById(R.id.tvCalcBtn6);
			final ImageView img_calc_7 = (ImageView)pd.findViewById(R.id.tvCalcBtn7);
			final ImageView img_calc_8 = (ImageView)pd.findViewById(R.id.tvCalcBtn8);
			final ImageView img_calc_9 = (ImageView)pd.findViewById(R.id.tvCalcBtn9);
			final ImageView img_calc_dot = (ImageView)pd.findViewById(R.id.tvCalcBtnDot);
			final ImageView img_calc_del = (ImageView)pd.findViewById(R.id.tvCalcBtnDel);
			final Button btn_negative = (Button)pd.findViewById(R.id.dialog_negative);
			final Button btn_positive = (Button)pd.findViewById(R.id.dialog_positive);

			pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().width = Constants.BTN_CAL_W;
			
			pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().width = Constants.BTN_CAL_W;
			
			pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().width = Constants.BTN_CAL_W;
			
			pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().width = Constants.BTN_CAL_W;

			// The display spans 60% of the width, and the CANCEL and OK buttons take 30% each. All
			// three are one key tall.
			pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().width = Constants.SCREEN_W * 6 / 10;
			pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().height = Constants.BTN_CAL_W;
			
			pd.findViewById(R.id.dialog_negative).getLayoutParams().width = Constants.SCREEN_W * 3 / 10;
			pd.findViewById(R.id.dialog_negative).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.dialog_positive).getLayoutParams().width = Constants.SCREEN_W * 3 / 10;
			pd.findViewById(R.id.dialog_positive).getLayoutParams().height = Constants.BTN_CAL_W;			

			final EditText tvCalcDisplay = (EditText)pd.findViewById(R.id.tvCalcDisplay);
			// Not focusable, so the soft keyboard does not open and the display changes only
			// through the pad keys.
			tvCalcDisplay.setFocusable(false);
			// The hint shows the field's current value while the display is still empty.
			tvCalcDisplay.setHint("" + ed_height.getText().toString());
			
			if (chosen_lang.equals("chi")){
				btn_negative.setText("取消");
				btn_positive.setText("確定");
			} else {
				btn_negative.setText("CANCEL");
				btn_positive.setText("OK");
			}
			
			// Each digit key appends one character to the end of the display.
			img_calc_0.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("0");
				}
			});
			img_calc_1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("1");					
				}
			});
			img_calc_2.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("2");					
				}
			});
			img_calc_3.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("3");					
				}
			});
			img_calc_4.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("4");					
				}
			});
			img_calc_5.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("5");					
				}
			});
			img_calc_6.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("6");					
				}
			});
			img_calc_7.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("7");					
				}
			});
			img_calc_8.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("8");					
				}
			});
			img_calc_9.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("9");					
				}
			});
			// The dot key goes through Utilities.append_dot instead of a plain append.
			img_calc_dot.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Utilities.append_dot(tvCalcDisplay);					
				}
			});
			// Delete trims surrounding spaces, drops the last character and trims again, so "12.5"
			// becomes "12." and then "12". The length check skips the edit when the display is
			// empty.
			img_calc_del.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					String s = tvCalcDisplay.getText().toString();
					int l = s.length();
					if (l > 0){
						String a = s.trim();
						a = a.substring(0, a.length()-1);
						a = a.trim();
						tvCalcDisplay.setText("" + a);
					}
				}
			});			
			// Closes the pad and leaves the form field unchanged.
			btn_negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					pd.dismiss();
				}
			});
			// Closes the pad, then replaces an empty display with "0.00" so parseDouble has
			// numeric text. The text is parsed, passed to Utilities.round with 2 as the second
			// argument, and written to ed_height with default double formatting.
			btn_positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					pd.dismiss();
					
					String display = tvCalcDisplay.getText().toString();
					if (display.length() == 0){
						tvCalcDisplay.setText("0.00");
					}

					ed_height.setText(""	+ Utilities.round(Double.parseDouble(tvCalcDisplay.getText().toString()), 2));
				}
			});
		
		// Font and size are applied once, when the pad opens, after all of its texts are set.
		Utilities.setFont(cal_frame, tf);
		Utilities.setFontSize(cal_frame, Constants.SIZE_Subtitle);
// END NUMBER PAD
			
			}
		});
		
		// Same number pad as for height, using ed_weight for the hint and as the target of OK.
		ed_weight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				
		// SETTING UP NUMBER PAD	
				
		final Dialog pd = new Dialog(Measures.this,android.R.style.Theme_Translucent_NoTitleBar);
		pd.getWindow().getAttributes().dimAmount=0.8f;
		pd.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		pd.getWindow().setGravity(Gravity.CENTER);
		Utilities.setConstantSize(Measures.this);
		pd.setContentView(R.layout.dialog_numpad);
		pd.setCancelable(true);
		pd.show();
		
		pd.findViewById(R.id.cal_dialog_frame).getLayoutParams().width = Constants.SCREEN_W * 65 / 100;
		
		// Recomputed on each pad opening, so a screen size change between openings is picked up.
		Constants.BTN_CAL_W = Constants.SCREEN_W / 8;

		final LinearLayout cal_frame = (LinearLayout)pd.findViewById(R.id.cal_dialog_frame);
		final ImageView img_calc_0 = (ImageView)pd.findViewById(R.id.tvCalcBtn0);
		final ImageView img_calc_1 = (ImageView)pd.findViewById(R.id.tvCalcBtn1);
		final ImageView img_calc_2 = (ImageView)pd.findViewById(R.id.tvCalcBtn2);
		final ImageView img_calc_3 = (ImageView)pd.findViewById(R.id.tvCalcBtn3);
		final ImageView img_calc_4 = (ImageView)pd.findViewById(R.id.tvCalcBtn4);
		final ImageView img_calc_5 = (ImageView)pd.findViewById(R.id.tvCalcBtn5);
		final ImageView img_calc_6 = (ImageView)pd.findViewById(R.id.tvCalcBtn6);
		final ImageView img_calc_7 = (ImageView)pd.findViewById(R.id.tvCalcBtn7);
		final ImageView img_calc_8 = (ImageView)pd.findViewById(R.id.tvCalcBtn8);
		final ImageView img_calc_9 = (ImageView)pd.findViewById(R.id.tvCalcBtn9);
		final ImageView img_calc_dot = (ImageView)pd.findViewById(R.id.tvCalcBtnDot);
		final ImageView img_calc_del = (ImageView)pd.findViewById(R.id.tvCalcBtnDel);
		final Button btn_negative = (Button)pd.findViewById(R.id.dialog_negative);
		final Button btn_positive = (Button)pd.findViewById(R.id.dialog_positive);

		pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().width = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().width = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().width = Constants.BTN_CAL_W;
		
		pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().width = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().width = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().width = Constants.BTN_CAL_W;
		
		pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().width = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().width = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().width = Constants.BTN_CAL_W;
		
		pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().width = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().width = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().width = Constants.BTN_CAL_W;

		pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().width = Constants.SCREEN_W * 6 / 10;
		pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().height = Constants.BTN_CAL_W;
		
		pd.findViewById(R.id.dialog_negative).getLayoutParams().width = Constants.SCREEN_W * 3 / 10;
		pd.findViewById(R.id.dialog_negative).getLayoutParams().height = Constants.BTN_CAL_W;
		pd.findViewById(R.id.dialog_positive).getLayoutParams().width = Constants.SCREEN_W * 3 / 10;
		pd.findViewById(R.id.dialog_positive).getLayoutParams().height = Constants.BTN_CAL_W;			

		final EditText tvCalcDisplay = (EditText)pd.findViewById(R.id.tvCalcDisplay);
		tvCalcDisplay.setFocusable(false);
		// The hint shows the current weight text.
		tvCalcDisplay.setHint("" + ed_weight.getText().toString());
		
		if (chosen_lang.equals("chi")){
			btn_negative.setText("取消");
			btn_positive.setText("確定");
		} else {
			btn_negative.setText("CANCEL");
			btn_positive.setText("OK");
		}
			
			img_calc_0.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("0");
				}
			});
			img_calc_1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("1");					
				}
			});
			img_calc_2.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("2");					
				}
			});
			img_calc_3.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("3");					
				}
			});
			img_calc_4.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("4");					
				}
			});
			img_calc_5.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("5");					
				}
			});
			img_calc_6.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("6");					
				}
			});
			img_calc_7.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("7");					
				}
			});
			img_calc_8.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("8");					
				}
			});
			img_calc_9.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("9");					
				}
			});
			img_calc_dot.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Utilities.append_dot(tvCalcDisplay);					
				}
			});
			img_calc_del.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					String s = tvCalcDisplay.getText().toString();
					int l = s.length();
					if (l > 0){
						String a = s.trim();
						a = a.substring(0, a.length()-1);
						a = a.trim();
						tvCalcDisplay.setText("" + a);
					}
				}
			});			
			btn_negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					pd.dismiss();
				}
			});
			// Writes the parsed value to ed_weight; as with height, an empty display first becomes
			// "0.00".
			btn_positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					pd.dismiss();
					
					String display = tvCalcDisplay.getText().toString();
					if (display.length() == 0){
						tvCalcDisplay.setText("0.00");
					}

					ed_weight.setText(""	+ Utilities.round(Double.parseDouble(tvCalcDisplay.getText().toString()), 2));

				}
			});
		
		Utilities.setFont(cal_frame, tf);
		Utilities.setFontSize(cal_frame, Constants.SIZE_Subtitle);
// END NUMBER PAD
			}
		});
		
		// Same number pad again, this time for ed_temp.
		ed_temp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				
		// SETTING UP NUMBER PAD	
				
			final Dialog pd = new Dialog(Measures.this,android.R.style.Theme_Translucent_NoTitleBar);
			pd.getWindow().getAttributes().dimAmount=0.8f;
			pd.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			pd.getWindow().setGravity(Gravity.CENTER);
			Utilities.setConstantSize(Measures.this);
			pd.setContentView(R.layout.dialog_numpad);
			pd.setCancelable(true);
			pd.show();
			
			pd.findViewById(R.id.cal_dialog_frame).getLayoutParams().width = Constants.SCREEN_W * 65 / 100;
			
			Constants.BTN_CAL_W = Constants.SCREEN_W / 8;

			final LinearLayout cal_frame = (LinearLayout)pd.findViewById(R.id.cal_dialog_frame);
			final ImageView img_calc_0 = (ImageView)pd.findViewById(R.id.tvCalcBtn0);
			final ImageView img_calc_1 = (ImageView)pd.findViewById(R.id.tvCalcBtn1);
			final ImageView img_calc_2 = (ImageView)pd.findViewById(R.id.tvCalcBtn2);
			final ImageView img_calc_3 = (ImageView)pd.findViewById(R.id.tvCalcBtn3);
			final ImageView img_calc_4 = (ImageView)pd.findViewById(R.id.tvCalcBtn4);
			final ImageView img_calc_5 = (ImageView)pd.findViewById(R.id.tvCalcBtn5);
			final ImageView img_calc_6 = (ImageView)pd.findViewById(R.id.tvCalcBtn6);
			final ImageView img_calc_7 = (ImageView)pd.findViewById(R.id.tvCalcBtn7);
			final ImageView img_calc_8 = (ImageView)pd.findViewById(R.id.tvCalcBtn8);
			final ImageView img_calc_9 = (ImageView)pd.findViewById(R.id.tvCalcBtn9);
			final ImageView img_calc_dot = (ImageView)pd.findViewById(R.id.tvCalcBtnDot);
			final ImageView img_calc_del = (ImageView)pd.findViewById(R.id.tvCalcBtnDel);
			final Button btn_negative = (Button)pd.findViewById(R.id.dialog_negative);
			final Button btn_positive = (Button)pd.findViewById(R.id.dialog_positive);

			pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn0).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn1).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn2).getLayoutParams().width = Constants.BTN_CAL_W;
			
			pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn3).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn4).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn5).getLayoutParams().width = Constants.BTN_CAL_W;
			
			pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn6).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn7).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn8).getLayoutParams().width = Constants.BTN_CAL_W;
			
			pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtn9).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtnDot).getLayoutParams().width = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.tvCalcBtnDel).getLayoutParams().width = Constants.BTN_CAL_W;

			pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().width = Constants.SCREEN_W * 6 / 10;
			pd.findViewById(R.id.tvCalcDisplay).getLayoutParams().height = Constants.BTN_CAL_W;
			
			pd.findViewById(R.id.dialog_negative).getLayoutParams().width = Constants.SCREEN_W * 3 / 10;
			pd.findViewById(R.id.dialog_negative).getLayoutParams().height = Constants.BTN_CAL_W;
			pd.findViewById(R.id.dialog_positive).getLayoutParams().width = Constants.SCREEN_W * 3 / 10;
			pd.findViewById(R.id.dialog_positive).getLayoutParams().height = Constants.BTN_CAL_W;			

			final EditText tvCalcDisplay = (EditText)pd.findViewById(R.id.tvCalcDisplay);
			tvCalcDisplay.setFocusable(false);
			// The hint shows the current temperature text.
			tvCalcDisplay.setHint("" + ed_temp.getText().toString());
			
			if (chosen_lang.equals("chi")){
				btn_negative.setText("取消");
				btn_positive.setText("確定");
			} else {
				btn_negative.setText("CANCEL");
				btn_positive.setText("OK");
			}
			
			img_calc_0.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("0");
				}
			});
			img_calc_1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("1");					
				}
			});
			img_calc_2.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("2");					
				}
			});
			img_calc_3.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("3");					
				}
			});
			img_calc_4.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("4");					
				}
			});
			img_calc_5.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("5");					
				}
			});
			img_calc_6.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("6");					
				}
			});
			img_calc_7.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("7");					
				}
			});
			img_calc_8.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("8");					
				}
			});
			img_calc_9.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					tvCalcDisplay.append("9");					
				}
			});
			img_calc_dot.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					Utilities.append_dot(tvCalcDisplay);					
				}
			});
			img_calc_del.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					String s = tvCalcDisplay.getText().toString();
					int l = s.length();
					if (l > 0){
						String a = s.trim();
						a = a.substring(0, a.length()-1);
						a = a.trim();
						tvCalcDisplay.setText("" + a);
					}
				}
			});			
			btn_negative.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					pd.dismiss();
				}
			});
			// Writes the parsed value to ed_temp; an empty display first becomes "0.00".
			btn_positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					pd.dismiss();
					
					String display = tvCalcDisplay.getText().toString();
					if (display.length() == 0){
						tvCalcDisplay.setText("0.00");
					}

					ed_temp.setText(""	+ Utilities.round(Double.parseDouble(tvCalcDisplay.getText().toString()), 2));
				}
			});
			
		Utilities.setFont(cal_frame, tf);
		Utilities.setFontSize(cal_frame, Constants.SIZE_Subtitle);
// END NUMBER PAD
				
			}
		});
		
		// Dismisses the form first. An empty remark is stored as "-". The three value fields are
		// parsed with Double.parseDouble, so they need numeric text, which is what the number pad
		// writes into them.
		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
					
					
					dialog_input.dismiss();					
				
					if (ed_remark.getText().toString().length() == 0){
						ed_remark.setText("-");
					}
					
					// New record: weight, height and temperature go in as d1, d2 and d3. The three
					// "-" fill the ml, time_bfeed and remark parameters, and the remark text goes
					// in as pd_remark, which the Measures branch of save_records stores.
					if (enter_date){

						double d1 = Utilities.round(Double.parseDouble(ed_weight.getText().toString()), 2);
						double d2 = Utilities.round(Double.parseDouble(ed_height.getText().toString()), 2);
						double d3 = Utilities.round(Double.parseDouble(ed_temp.getText().toString()), 2);

						save_records(S_process_date, d1, d2, d3, "-", "-", "-", "" + ed_remark.getText().toString(), "Measures");
						
					} else {
						
						// Amend: the record takes the day currently shown, which is the day the
						// list was built for, then every value is overwritten and saved in place.
						// Its record_id is kept.
						rr.setDate(S_process_date);
						rr.setHeight(Utilities.round(Double.parseDouble(ed_height.getText().toString()), 2));
						rr.setWeight(Utilities.round(Double.parseDouble(ed_weight.getText().toString()), 2));
						rr.setTemp(Utilities.round(Double.parseDouble(ed_temp.getText().toString()), 2));
						rr.setM_remark("" + ed_remark.getText().toString());
						rr.save();	
					}				

					// For an amend this is the only refresh; the new-record branch has already
					// rebuilt the list inside save_records.
					generate_item_list();					
				
				
			}
		});
		
	}
	
	/**
	 * Creates one record for the given category, saves it and rebuilds the list. The date must be
	 * in dd-MM-yyyy form; it is split on "-" and reassembled as year, month, day into the integer
	 * date_ref. Each category branch puts the doubles and strings into different constructor slots
	 * and fills the rest with 0 or "-".
	 */
	public void save_records(String date, double d1, double d2, double d3,
			String ml, String time_bfeed, String remark, String pd_remark,
			String category){

		int date_ref;
		
		// For a date written "05-03-" plus the year, the parts are "05", "03" and the year, and
		// date_ref is the year followed by "03" and "05". With two-digit day and month and a
		// four-digit year, every date_ref has eight digits, and numeric order follows calendar
		// order.
		String[] dds = date.split("-");
		date_ref = Integer.parseInt(dds[2]+dds[1]+dds[0]);
		
		Records_records iniRecord = null;
		
		// Each branch calls obtain_local_max_record_Id just before construction, so the new id is
		// one more than the highest id saved in any category at that moment.
		if (category.equals("Feed")){
		iniRecord = new Records_records(obtain_local_max_record_Id(),
				date, 0, 0, "-", d1, ml, time_bfeed, remark, pd_remark, 0, 0,
				"-", "-", "-", "-", "-", "-", "-", "-", "-", category, 0, date_ref);
		} 

		if (category.equals("Pump")){
		iniRecord = new Records_records(obtain_local_max_record_Id(),
				date, 0, 0, "-", 0, "-", "-", "-", "-", d1, d2, ml, time_bfeed, pd_remark, "-", "-", "-", "-", "-", "-", category, 0, date_ref);
		} 

		if (category.equals("Toilet")){
		iniRecord = new Records_records(obtain_local_max_record_Id(),
				date, 0, 0, "-", 0, "-", "-", "-", "-", 0, 0, "-", "-", "-", ml, time_bfeed, pd_remark, "-", "-", "-", category, 0, date_ref);
		} 
		
		if (category.equals("Sleep")){
		iniRecord = new Records_records(obtain_local_max_record_Id(),
				date, 0, 0, "-", 0, "-", "-", "-", "-", 0, 0, "-", "-", "-", "-","-", "-", ml, time_bfeed, pd_remark, category, 0, date_ref);
		} 
		
		// Measures layout: d1 (weight) and d2 (height) follow the date, pd_remark holds the
		// remark, and d3 (temperature) sits just before date_ref.
		if (category.equals("Measures")){
			iniRecord = new Records_records(obtain_local_max_record_Id(),
					date, d1, d2, pd_remark, 0, "-", "-", "-", "-", 0, 0, "-", "-", "-", "-","-", "-", "-", "-", "-", category, d3, date_ref);
			} 
		
		// Saving before generate_item_list makes the new record part of the query that the rebuild
		// runs.
		iniRecord.save();
		generate_item_list();	

	}
	
	/**
	 * Returns the next record id: the highest record_id over all records of every category, plus
	 * one, so 41 gives 42. If the query or reading its result throws, as calling getrecordId on a
	 * null result would, the id falls back to 1.
	 */
	public int obtain_local_max_record_Id() {
		
		int i;
		try{
			Records_records rr = Select.from(Records_records.class).orderBy("record_id DESC").first();
			i = rr.getrecordId() + 1;
		} catch (Exception e){
			i = 1;
		}
		return i;
	}
	
	/**
	 * Pads a number below 10 with a leading zero, so 7 gives "07" and 12 gives "12".
	 */
	public String append00(int i){
		String a;
		if (i < 10) a = "0"+i;
		else a = ""+i;
		return a;
	}
	
	/**
	 * Rebuilds the list for S_process_date from scratch. It clears the container, restarts
	 * txt_to_share with a title and the date, queries this day's Measures records through the
	 * datee column in ascending record_id order, and adds one row per record plus ad slots and a
	 * trailing spacer. It also sets tv_title and tv_count. Every path in this class that changes
	 * the date or the records ends by calling it.
	 */
	public void generate_item_list(){
		
		int i, counter = 0;
		double weight, height, temp;
		
		LinearLayout.LayoutParams params;
		View inflated_view;		
		
		// Removing all views first keeps rows from an earlier day or an earlier rebuild from
		// staying above or below the new ones.
		ll_content.removeAllViews();
		ll_content.invalidate();
		// Scrolls back to the top because the content has been replaced.
		sv_content.scrollTo(0, 0);

		if (chosen_lang.equals("chi"))
			txt_to_share = "量度:" + "\n" + S_process_date + "\n";
		else txt_to_share = "Measures:" + "\n" + S_process_date + "\n";
		
		tv_title.setText("" + S_process_date);		
		
		// The date is matched against the exact string in S_process_date.
		record_list = Select.from(Records_records.class).where(
				Condition.prop("category").eq("Measures"),
				Condition.prop("datee").eq("" + S_process_date)
			).orderBy("record_id ASC").list();
		
		// Empty day: shows the no-records message and a count of 0, and adds no rows, ads or
		// spacer.
		if (record_list.size() == 0){
			
			if (chosen_lang.equals("chi")){
				tv_no_record.setText("沒有記錄");
				tv_count.setText("量度: 0 次");
				txt_to_share = txt_to_share + "沒有記錄";
			} else {
				tv_no_record.setText("No records");
				tv_count.setText("Measures: 0 times");
				txt_to_share = txt_to_share + "No records";
			}			
			
			
		} else {
			
			// Clears a no-records message left over from an earlier empty day.
			tv_no_record.setText("");
			int toast_count = 0;

			// Builds one row per record. i picks the record and also gives its 1-based number (i +
			// 1) in the share text.
			for (i = 0; i < record_list.size(); i ++){
				
			// INSERTING AD	
				
				if (i%4 == 1){
					// Reached for indexes 1, 5, 9 and so on (i % 4 == 1), so an ad slot goes
					// before the 2nd, 6th and 10th rows; a day with one record gets no ad. Without
					// a network connection no ad is inflated.
					if (Utilities.isNetworkAvailable(Measures.this))
						Feed.inflate_ad(Measures.this, ll_content);
					else {
						// toast_count makes the offline toast show at most once per rebuild, however
						// many ad slots the loop passes.
						if (toast_count == 0){
							if (chosen_lang.equals("chi")){
								Utilities.custom_toast(Measures.this, "沒有網絡連線", "gone", "short");								
							} else {
								Utilities.custom_toast(Measures.this, "Please enable internet connection", "gone", "short");	
							}
							
							toast_count ++;
						}						
					}					
				}
				
				
				// Inflated without a parent; the layout params built next are passed to addView at
				// the end of the iteration.
				inflated_view = getLayoutInflater().inflate(R.layout.inflated_view_measures, null, false);
				params = new LinearLayout.LayoutParams(
						  LinearLayout.LayoutParams.WRAP_CONTENT,
						  LinearLayout.LayoutParams.WRAP_CONTENT);		
				
				// Side margins of 2% each plus a row width of 96% fill the screen. With a width of
				// 1080 that is 21 + 1036 + 21 = 1078 pixels after integer division.
				params.setMargins(Constants.SCREEN_W*2/100, 5, Constants.SCREEN_W*2/100, 2);
				
				final RelativeLayout inflate_layout = (RelativeLayout) inflated_view.findViewById(R.id.inflate_view);
				final TextView tv_ref = (TextView) inflated_view.findViewById(R.id.tv_ref);
				final TextView tv_height = (TextView) inflated_view.findViewById(R.id.ed_height);				
				final TextView tv_weight = (TextView) inflated_view.findViewById(R.id.ed_weight);
				final TextView tv_temp = (TextView) inflated_view.findViewById(R.id.ed_temp);
				final TextView tv_unit_height = (TextView) inflated_view.findViewById(R.id.unit_height);				
				final TextView tv_unit_weight = (TextView) inflated_view.findViewById(R.id.unit_weight);
				final TextView tv_unit_temp = (TextView) inflated_view.findViewById(R.id.unit_temp);
				final TextView tv_remark = (TextView) inflated_view.findViewById(R.id.tv_remark);
				final ImageButton btn_amend = (ImageButton) inflated_view.findViewById(R.id.btn_amend);
				final ImageButton btn_delete = (ImageButton) inflated_view.findViewById(R.id.btn_delete);
				

				// A row takes 96% of the screen width. Buttons and icons are 8% square, which is
				// 86 pixels at 1080 (8640 / 100 with integer division). The remark spans the full
				// screen width.
				inflated_view.findViewById(R.id.inflate_view).getLayoutParams().width = Constants.SCREEN_W * 96 / 100;
				inflated_view.findViewById(R.id.btn_amend).getLayoutParams().height = Constants.SCREEN_W * 8 / 100;
				inflated_view.findViewById(R.id.btn_amend).getLayoutParams().width = Constants.SCREEN_W * 8 / 100;
				inflated_view.findViewById(R.id.btn_delete).getLayoutParams().height = Constants.SCREEN_W * 8 / 100;
				inflated_view.findViewById(R.id.btn_delete).getLayoutParams().width = Constants.SCREEN_W * 8 / 100;
				inflated_view.findViewById(R.id.tv_height).getLayoutParams().height = Constants.SCREEN_W * 8 / 100;
				inflated_view.findViewById(R.id.tv_height).getLayoutParams().width = Constants.SCREEN_W * 8 / 100;
				inflated_view.findViewById(R.id.tv_weight).getLayoutParams().height = Constants.SCREEN_W * 8 / 100;
				inflated_view.findViewById(R.id.tv_weight).getLayoutParams().width = Constants.SCREEN_W * 8 / 100;
				inflated_view.findViewById(R.id.tv_temp).getLayoutParams().height = Constants.SCREEN_W * 8 / 100;
				inflated_view.findViewById(R.id.tv_temp).getLayoutParams().width = Constants.SCREEN_W * 8 / 100;
				inflated_view.findViewById(R.id.tv_remark).getLayoutParams().width = Constants.SCREEN_W;
				
				// counter ends equal to the number of records and feeds tv_count after the loop.
				counter ++;
				
				// Units are re-read for every row, which also refreshes the unit_* fields that
				// show_input_dialog uses for its labels.
				unit_h = settings.getString("chosen_height", "cm");
				unit_w = settings.getString("chosen_weight", "kg");
				unit_t = settings.getString("chosen_temp", "C");				
				
				tv_unit_height.setText("" + unit_h);
				tv_unit_weight.setText("" + unit_w);
				tv_unit_temp.setText("" + unit_t);
				
				// The record id is shown in black at size 5, set near the end of the loop.
				tv_ref.setText("" + record_list.get(i).getrecordId());
				tv_ref.setTextColor(Color.BLACK);
				
				weight = record_list.get(i).getWeight();
				height = record_list.get(i).getHeight();
				temp = record_list.get(i).getTemp();
				
				// Default double formatting again, so a weight of 4 appears as "4.0".
				tv_weight.setText("" + weight);
				tv_height.setText("" + height);
				tv_temp.setText("" + temp);
				tv_remark.setText("" + record_list.get(i).getM_remark());
				
				// The share text adds a numbered three-line block per record in the chosen
				// language, for example "1. Weight: 3.5 kg" followed by the height and temperature
				// lines.
				if (chosen_lang.equals("chi"))
					txt_to_share = txt_to_share + (i + 1) + ". " + "體重: " + weight + " " + unit_w + "\n" 
							+ "身高: "+ height + " " + unit_h + "\n"
							+ "體溫: " + temp + " " + unit_t + "\n";
				else txt_to_share = txt_to_share + (i + 1) + ". " + "Weight: " + weight + " " + unit_w + "\n" 
						+ "Height: "+ height + " " + unit_h + "\n"
						+ "Temperature: " + temp + " " + unit_t + "\n";

				
				// The id goes into each button's tag so that the listeners read the id of the
				// tapped row from the view itself. The loop index i is not final, so the anonymous
				// listeners cannot capture it.
				btn_amend.setTag("" + record_list.get(i).getrecordId());
				btn_delete.setTag("" + record_list.get(i).getrecordId());
				
					// Amend reopens the form in edit mode for this row's id.
					btn_amend.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String record_id = v.getTag().toString();
							
							show_input_dialog(false, record_id);
							
							
						}
					});
					
					// Delete asks for confirmation first. The dialog is not cancelable, so only
					// its Delete or Cancel button closes it.
					btn_delete.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							final Dialog dialog_delete = new Dialog(Measures.this,android.R.style.Theme_Translucent_NoTitleBar);
							dialog_delete.getWindow().getAttributes().dimAmount=0.5f;
							dialog_delete.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							dialog_delete.getWindow().setGravity(Gravity.CENTER);
							Utilities.setConstantSize(Measures.this);		
							
							dialog_delete.setContentView(R.layout.dialog_records_delete);

							// 90% of the screen width by 70% of its height: 972 by 1344 pixels on
							// a 1080 by 1920 screen.
							dialog_delete.findViewById(R.id.dialog_desc_frame).getLayoutParams().width = Constants.SCREEN_W * 9 / 10;	
							dialog_delete.findViewById(R.id.dialog_desc_frame).getLayoutParams().height = Constants.SCREEN_H * 7 / 10;
							dialog_delete.setCancelable(false);	
							dialog_delete.show();		
							
							final RelativeLayout layout = (RelativeLayout)dialog_delete.findViewById(R.id.dialog_desc_frame);
							final Button btn_confirm = (Button)dialog_delete.findViewById(R.id.btn_delete);
							final Button btn_cancel = (Button)dialog_delete.findViewById(R.id.btn_cancel);
							final TextView header = (TextView)dialog_delete.findViewById(R.id.header);
							
							// Read once here from the tapped row button's tag. The confirm
							// listener uses this copy because its own v is the confirm button,
							// which carries no id.
							final String record_id = v.getTag().toString();
							
							// Confirm deletes by record_id alone, with no category condition. Ids
							// created by save_records come from the maximum over every category,
							// so each such id names one record. The list is rebuilt before the
							// toast is shown.
							btn_confirm.setOnClickListener(new View.OnClickListener() {
					            public void onClick(View v) {
					            	dialog_delete.dismiss();
									dialog_delete.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
									
									Records_records rr = Select.from(Records_records.class).where(Condition.prop("record_id")
											.eq(Integer.parseInt(record_id))).first();
									rr.delete();
									generate_item_list();
									
									if (chosen_lang.equals("chi"))
										Utilities.custom_toast(Measures.this, "記錄已刪除", "gone", "short");
									else Utilities.custom_toast(Measures.this, "Record deleted", "gone", "short");
					            }
					        });
							btn_cancel.setOnClickListener(new View.OnClickListener() {
					            public void onClick(View v) {
					            	dialog_delete.dismiss();
									dialog_delete.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
					            }
					        });

							Utilities.setFont(layout, tf);
							Utilities.setFontSize(layout, Constants.SIZE_Subtitle);
							header.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);						
							dialog_delete.findViewById(R.id.btn_cancel).getLayoutParams().width = Constants.SCREEN_W / 4;
							dialog_delete.findViewById(R.id.btn_delete).getLayoutParams().width = Constants.SCREEN_W / 4;

							if (chosen_lang.equals("chi")){
								header.setText("確定刪除?");
								btn_cancel.setText("取消");
								btn_confirm.setText("刪除");
							} else {
								header.setText("Confirm delete?");
								btn_cancel.setText("Cancel");
								btn_confirm.setText("Delete");
							}
							
						}
					});
				
						
				// Values use the title size, while units and remark use the smaller subcontent
				// size, all in raw pixels. tv_ref uses setTextSize(5), whose default unit is
				// scaled pixels (sp).
				tv_height.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
				tv_weight.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
				tv_temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
				tv_unit_height.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
				tv_unit_weight.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
				tv_unit_temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
				tv_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Subcontent);
				tv_ref.setTextSize(5);
				
				// The row is attached with the 2%-margin params built above, and its font is set
				// afterwards.
				ll_content.addView(inflated_view, params);
				
				Utilities.setFont(inflate_layout, tf);
			}
			
			// Blank row after the last record, with the same margins and width as the rows and a
			// height of a sixth of the screen width (180 pixels at 1080). It adds space below the
			// final record.
			final View blank_view = getLayoutInflater().inflate(R.layout.inflated_view_blank, null, false);
			params = new LinearLayout.LayoutParams(
					  LinearLayout.LayoutParams.WRAP_CONTENT,
					  LinearLayout.LayoutParams.WRAP_CONTENT);		
			
			params.setMargins(Constants.SCREEN_W*2/100, 5, Constants.SCREEN_W*2/100, 2);
			
			blank_view.findViewById(R.id.inflate_view).getLayoutParams().width = Constants.SCREEN_W * 96 / 100;
			blank_view.findViewById(R.id.inflate_view).getLayoutParams().height = Constants.SCREEN_W / 6;			
			
			ll_content.addView(blank_view, params);
			

			// tv_count is set here for a non-empty day and in the empty branch above, each with
			// its own text.
			if (chosen_lang.equals("chi"))
				tv_count.setText("量度: " + counter + " 次");
			else tv_count.setText("Measures: " + counter + " times");	
			
		}
	}
	
	/**
	 * Sets up everything that can change while another screen is in front: sizes, font, language,
	 * date, units, tab states and the list. The date comes from preferences and falls back to
	 * today formatted dd-MM-yyyy, so a day chosen with the arrows survives leaving and returning.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs before the Constants sizes are read below and in generate_item_list.
		Utilities.setConstantSize(this);
		tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		settings = getSharedPreferences("MyApp", MODE_PRIVATE);
		chosen_lang = settings.getString("chosen_lang", "eng");
		
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String raw_date_today = df.format(c.getTime());		
		// raw_date_today is only the default; a stored date takes precedence.
		S_process_date = settings.getString("saved_date_to_process", raw_date_today + "");
		
		tv_title.setText("" + S_process_date);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Constants.SIZE_Title));
		tv_dummy.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Constants.SIZE_Title));
		tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Constants.SIZE_Content));
		tv_no_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Constants.SIZE_Title));
		
		// Add and share are an eighth of the width, back is a twelfth and the arrows a fifteenth:
		// 135, 90 and 72 pixels on a 1080-pixel screen.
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
		
		// On a day with no records generate_item_list does not read these preferences, so these
		// lines give the form its unit labels in that case.
		unit_h = settings.getString("chosen_height", "cm");
		unit_w = settings.getString("chosen_weight", "kg");
		unit_t = settings.getString("chosen_temp", "C");	
		
		Utilities.setFont(frame, tf);
		tv_title.setTypeface(tf);
		// refresh_menu_bar marks Measures as the selected category before the list is built.
		refresh_menu_bar();
		generate_item_list();		
		
		// Bottom tabs: btn_input is this section, so it is disabled and drawn with the pressed
		// background and image; the other four stay enabled.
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

		// The header is 8% of the screen height. Each of the five tabs is a fifth of the width and
		// a sixteenth of the height: 216 by 120 pixels on 1080 by 1920.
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
		

		
		// Called last in each resume, after the screen has been built.
		Utilities.showInterAdRegularly(this);
	}
	
	/**
	 * Back leads to First2 rather than to whatever screen lies beneath. super.onBackPressed runs
	 * first, then First2 starts without animation and finish is called.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, First2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, 0); 
		overridePendingTransition(0, 0);
		finish();
	}
	
/**
 * Draws the category bar with Measures selected: its button is disabled and given the pressed
 * background and image, while the six other categories stay enabled with the normal ones. Each of
 * the seven buttons is a seventh of the width and a sixteenth of the height, 154 by 120 pixels on
 * a 1080 by 1920 screen.
 */
public void refresh_menu_bar(){
		
		btn_feed.setEnabled(true);
		btn_pump.setEnabled(true);
		btn_toilet.setEnabled(true);
		btn_sleep.setEnabled(true);
		btn_measures.setEnabled(false);
		btn_diary_input.setEnabled(true);
		btn_photo.setEnabled(true);
		

		btn_feed.setBackgroundResource(R.drawable.tab_bgd_up);
		btn_pump.setBackgroundResource(R.drawable.tab_bgd_up);
		btn_toilet.setBackgroundResource(R.drawable.tab_bgd_up);
		btn_sleep.setBackgroundResource(R.drawable.tab_bgd_up);
		btn_measures.setBackgroundResource(R.drawable.tab_bgd_up_p);
		btn_diary_input.setBackgroundResource(R.drawable.tab_bgd_up);
		btn_photo.setBackgroundResource(R.drawable.tab_bgd_up);	
		
		btn_feed.setImageResource(R.drawable.img_bottle);
		btn_pump.setImageResource(R.drawable.img_pump);
		btn_toilet.setImageResource(R.drawable.img_toilet);
		btn_sleep.setImageResource(R.drawable.img_sleep);
		btn_measures.setImageResource(R.drawable.img_measures_p);
		btn_diary_input.setImageResource(R.drawable.img_diary_input);
		btn_photo.setImageResource(R.drawable.img_album);

		findViewById(R.id.btn_feed).getLayoutParams().height = Constants.SCREEN_H / 16;
		findViewById(R.id.btn_feed).getLayoutParams().width = Constants.SCREEN_W / 7;
		findViewById(R.id.btn_pump).getLayoutParams().height = Constants.SCREEN_H / 16;
		findViewById(R.id.btn_pump).getLayoutParams().width = Constants.SCREEN_W / 7;
		findViewById(R.id.btn_toilet).getLayoutParams().height = Constants.SCREEN_H / 16;
		findViewById(R.id.btn_toilet).getLayoutParams().width = Constants.SCREEN_W / 7;
		findViewById(R.id.btn_sleep).getLayoutParams().height = Constants.SCREEN_H / 16;
		findViewById(R.id.btn_sleep).getLayoutParams().width = Constants.SCREEN_W / 7;
		findViewById(R.id.btn_measures).getLayoutParams().height = Constants.SCREEN_H / 16;
		findViewById(R.id.btn_measures).getLayoutParams().width = Constants.SCREEN_W / 7;
		findViewById(R.id.btn_diary_input).getLayoutParams().height = Constants.SCREEN_H / 16;
		findViewById(R.id.btn_diary_input).getLayoutParams().width = Constants.SCREEN_W / 7;
		findViewById(R.id.btn_photo).getLayoutParams().height = Constants.SCREEN_H / 16;
		findViewById(R.id.btn_photo).getLayoutParams().width = Constants.SCREEN_W / 7;
	}	

}
