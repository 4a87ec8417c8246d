/*
 * Shows the photos saved for one day in a three-column grid. It lets the user step back or forward
 * a day, add photos from a picker or the camera, open a photo full screen in a paged dialog, and
 * share several photos at once. The day is held as "dd-MM-yyyy" text in S_process_date and
 * persisted under "saved_date_to_process". onResume reads it and calls generate_photo, which runs
 * Load_day_album: the UI is prepared, a background ORM query runs, and the grid is bound on the UI
 * thread. New photos are saved as Records_Photo rows carrying the next id and the current day.
 */
package com.tortetor.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.tortetor.mybabyrecord.Diary_Summary;
import com.tortetor.mybabyrecord.First2;
import com.tortetor.mybabyrecord.R;
import com.tortetor.mybabyrecord.Records_Photo;
import com.tortetor.mybabyrecord.Settings;
import com.tortetor.mybabyrecord.Stat_2;
import com.tortetor.utilities.Constants;
import com.tortetor.utilities.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Photos extends Activity{
	
	RelativeLayout frame,ll_header;
	ImageButton btn_back,btn_left,btn_right;
	ImageButton btn_front, btn_input, btn_stat, btn_diary,btn_setting;
	ImageButton btn_feed, btn_sleep,btn_pump,btn_toilet,btn_diary_input,btn_photo,btn_measures;
	ImageButton btn_add, btn_camera, btn_share;
	TextView tv_title,tv_no_record,tv_details,tv_count;
	GridView gd_view;
	LinearLayout ll_gd_view;
	
	/**
	 * Rows for the current day, ordered by photo_Id. The list is written in doInBackground and
	 * read in onPostExecute, so it must not be read before a load has finished.
	 */
	List<Records_Photo> rr;
	Typeface tf;	
	String  chosen_lang;
	
	/**
	 * Parallel lists indexed by grid position: link, id and check flag of the same row share one
	 * index. The adapter and the click handlers rely on that alignment.
	 */
	ArrayList<String> local_links;
	ArrayList<Integer> local_id;
	ArrayList<Boolean> local_check;
	
	/**
	 * Current share selection, kept as two parallel lists: the parsed URIs and the grid positions
	 * they came from. Each long-press adds to or removes from both together.
	 */
	ArrayList<Uri> to_share_uri;
	ArrayList<Integer> to_share_pos;
	
	SharedPreferences settings;
	/**
	 * Day being shown, as "dd-MM-yyyy". It is read by the arrow buttons, the pickers and the
	 * loader. photo_links_text gathers the day's links, one per line, during a load.
	 */
	String S_process_date = "",photo_links_text;
	Dialog dialog_gallery,dialog_progress;
	/**
	 * Static, so the pager and its page count outlive this instance. They are reassigned each time
	 * the gallery dialog opens.
	 */
	private static ViewPager mPager;
    private static int NUM_PAGES;
    private static int currentPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookSdk.sdkInitialize(this);	
        setContentView(R.layout.layout_photo);
        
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
	    btn_camera = (ImageButton) findViewById(R.id.btn_camera);
	    btn_share = (ImageButton) findViewById(R.id.btn_share);
	    tv_title = (TextView) findViewById(R.id.tv_title);
	    btn_front = (ImageButton) findViewById(R.id.btn_front);
	    btn_input = (ImageButton) findViewById(R.id.btn_input);
	    btn_stat = (ImageButton) findViewById(R.id.btn_stat);
	    btn_diary = (ImageButton) findViewById(R.id.btn_diary);
	    btn_setting= (ImageButton) findViewById(R.id.btn_setting);
	    tv_no_record = (TextView) findViewById(R.id.tv_no_record);
	    tv_details = (TextView) findViewById(R.id.tv_details);
	    tv_count =(TextView) findViewById(R.id.tv_count);
	    ll_header = (RelativeLayout) findViewById(R.id.ll_header);
	    ll_gd_view = (LinearLayout) findViewById(R.id.ll_gd_view);
	    gd_view = (GridView) findViewById(R.id.gd_view);
	    
	    // Each navigation button follows the same pattern. It starts the target screen with
	    // animations suppressed on both the intent and the transition, then calls finish() so this
	    // screen does not remain underneath.
	    btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, First2.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_feed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, Feed.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_pump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, Pump.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_sleep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, Sleep.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_toilet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, Toilet.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_diary_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, Diary_input.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The photo tab opens a new instance of this same screen and finishes the current
				// one, which amounts to a full reload.
				Intent i= new Intent(Photos.this, Photos.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
				
	    btn_measures.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, Measures.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				pick_photo();
				
			}});
	    
	    btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick_camera();
				
			}});
	    
	    btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Sharing needs at least one long-pressed item. With an empty selection only a
				// hint toast is shown, in Chinese when chosen_lang is "chi" and otherwise in
				// English.
				if(to_share_uri.size() == 0){
			    	chosen_lang = settings.getString("chosen_lang", "eng");
					if (chosen_lang.equals("chi")){
						Utilities.custom_toast(Photos.this, "請先長按圖片作選擇", "gone", "short");
					}
					else{
						Utilities.custom_toast(Photos.this, "Pls long press items for selection", "gone", "short"); }
					
				}
				else{
					// createShareMultipleIntent already launches the chooser. setShareIntent only
					// forwards the intent when an action provider has been set.
					Intent share = createShareMultipleIntent(to_share_uri);
					setShareIntent(share);
				}
				
			}});
				
	    btn_front.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, First2.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_stat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, Stat_2.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_diary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, Diary_Summary.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i= new Intent(Photos.this, Settings.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
				startActivityForResult(i, 0);
				overridePendingTransition(0,0);
				finish();
			}});
	    
	    btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The pattern must match the "dd-MM-yyyy" form written everywhere else. Otherwise
				// parse throws and the day does not change.
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				try {
					Date dt = sdf.parse(S_process_date);
					Calendar c = Calendar.getInstance();
					c.setTime(dt);
					// Adding to DAY_OF_YEAR rolls the month and year as needed. For example, the
					// first day of a month moves to the last day of the previous month.
					c.add(Calendar.DAY_OF_YEAR, -1);
					dt = c.getTime();
					S_process_date = sdf.format(dt);
					// The new day is committed to preferences, so onResume and other screens
					// reading "saved_date_to_process" see the same day.
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("saved_date_to_process",S_process_date);
					editor.commit();		
				} catch (ParseException e) {
			    	chosen_lang = settings.getString("chosen_lang", "eng");
					if (chosen_lang.equals("chi")){
						Utilities.custom_toast(Photos.this, "錯誤, 請稍後再試",":"+ e, "short");
					}
					else{
						Utilities.custom_toast(Photos.this, "Error, please try again",":"+ e, "short"); }
					
				}
				generate_photo();
			}});
	    
	    btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				try {
					Date dt = sdf.parse(S_process_date);
					Calendar c = Calendar.getInstance();
					c.setTime(dt);
					// Same steps as the left arrow, one day forward. The last day of December
					// rolls into January of the next year.
					c.add(Calendar.DAY_OF_YEAR, 1);
					dt = c.getTime();
					S_process_date = sdf.format(dt);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("saved_date_to_process",S_process_date);
					editor.commit();
				
				} catch (ParseException e) {
			    	chosen_lang = settings.getString("chosen_lang", "eng");
					if (chosen_lang.equals("chi")){
						Utilities.custom_toast(Photos.this, "錯誤, 請稍後再試","gone", "short");
					}
					else{
						Utilities.custom_toast(Photos.this, "Error, please try again","gone", "short"); }

				}
				generate_photo();
			}});
	    	    
    
	}
	
	public void pick_photo(){
		
		// The id is computed once, before the picker opens. The callback below saves that value,
		// and it is also embedded in the image file name.
		final int key = obtain_local_max_photo_Id();
		
		// zero-padded id for the image file name
		String s=""+key;
		// Each later test overrides the earlier one whenever it matches. Below 1000 the result is
		// "0" followed by the key, e.g. 42 gives "042" and 123 gives "0123"; from 1000 on it is
		// the key itself.
		if (key <10){s="000"+key;}
		String t="";
		if (key <100){t="00"+key;}
		else{t = s;}
		String k="";
		if (key <1000){k="0"+key;}
		else{k = t;}
		
		final String id = k;
		
		// S_process_date is "dd-MM-yyyy", so part [0] is the day and part [2] the year, and
		// this_date comes out as yyyyMMdd. The value needs two dashes; otherwise indexing the
		// split result throws.
		String day = S_process_date.split("-")[0];
		String month = S_process_date.split("-")[1];
		String year = S_process_date.split("-")[2];
		// Rearranges the date parts so file names sort by date. Combined with the padded id and
		// gen_random, a key of 42 yields a name like "Image_" + yyyyMMdd + "_042_" + three random
		// digits.
		String this_date = year + month + day;
		
		// When an image arrives, the callback saves a row holding the precomputed key, the URI
		// text and an unchecked flag. It reads S_process_date at callback time, not at the time of
		// the click.
		new PickerBuilder(Photos.this,0)
	        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
				@Override
				public void onImageReceived(Uri imageUri) {
					Toast.makeText(Photos.this,"Image - " + imageUri,Toast.LENGTH_LONG).show();
					Records_Photo photo = new Records_Photo();
					
					photo.setPhoto_Id(key);
					photo.setPhoto_date("" + S_process_date);
					photo.setPhoto_link("" + imageUri);
					photo.setPhoto_check(false);
					photo.save();
					   
				}
	        	
	        })
	        .setImageFolderName("Baby and Me")
	    	.setImageName("Image_"+this_date + "_" + id+"_"+gen_random())
	        .withTimeStamp(false)
	        .setCropScreenColor(Color.GREEN)   
	        .start();
		
	}
	
	

	/**
	 * Only forwards when a provider is present; with a null provider the call does nothing.
	 */
	private ShareActionProvider mShareActionProvider;
	private void setShareIntent(Intent shareIntent) {
	    if (mShareActionProvider != null) {
	        mShareActionProvider.setShareIntent(shareIntent);
	    }
	}
	
	/**
	 * Builds an ACTION_SEND_MULTIPLE intent with the URIs under EXTRA_STREAM and a wildcard type,
	 * so any target accepting streams is offered. It opens the chooser itself and returns the same
	 * intent to the caller.
	 */
	public Intent createShareMultipleIntent(ArrayList<Uri> imageUris) {
		
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.setType("*/*");
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris); 
		
		startActivity(Intent.createChooser(shareIntent, "Share multiple photos..."));
	    return shareIntent;
	}
	
	
	/**
	 * Request codes that tell the two pickImage paths apart in onActivityResult.
	 */
	private static int SELECT_PICTURE = 111, KITKAT_SELECT_PICTURE = 112;
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // A cancelled result or a missing data intent saves nothing.
        if (resultCode != RESULT_OK) return;
		  if (data == null) return;
		  Uri imageUri = null;
		  if (requestCode == SELECT_PICTURE) {
		    imageUri = data.getData();
		  } 
		  else if (requestCode == KITKAT_SELECT_PICTURE) {
		    imageUri = data.getData();
		    // Only the read and write grant bits of the result are kept. Taking them as
		    // persistable lets the stored content URI stay readable after the app restarts, which
		    // ACTION_OPEN_DOCUMENT results require.
		    final int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		    getContentResolver().takePersistableUriPermission(imageUri, flags);
		  }
		  
		    // The row gets the next free id and the current day, in the same way as the picker
		    // callbacks.
		    final int key = obtain_local_max_photo_Id();
			Records_Photo photo = new Records_Photo();
			
			photo.setPhoto_Id(key);
			photo.setPhoto_date("" + S_process_date);
			photo.setPhoto_link("" + imageUri);
			photo.setPhoto_check(false);
			photo.save();
		   
	    }
	
	
	public void pickImage() {
		  // Below API 19 a GET_CONTENT chooser is used with request code SELECT_PICTURE. From 19
		  // on, ACTION_OPEN_DOCUMENT is used with KITKAT_SELECT_PICTURE, whose result gets a
		  // persistable permission.
		  if (Build.VERSION.SDK_INT < 19) {
		    Intent intent;
		    intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    intent = new Intent();
		    intent.setType("image/*");
		    intent.setAction(Intent.ACTION_GET_CONTENT);
		    startActivityForResult(Intent.createChooser(intent,"Select Picture"), SELECT_PICTURE);
		  } 
		  else {
		    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		    intent.addCategory(Intent.CATEGORY_OPENABLE);
		    intent.setType("image/*");
		    startActivityForResult(intent, KITKAT_SELECT_PICTURE);
		  }
		}
	
	
	public void pick_camera(){
		
		// Unlike pick_photo, the id here is computed inside the callback, at the moment the image
		// is received.
		new PickerBuilder(Photos.this,1)
	        .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
				@Override
				public void onImageReceived(Uri imageUri) {
					Toast.makeText(Photos.this,"Got image - " + imageUri,Toast.LENGTH_LONG).show();
					
					final int key = obtain_local_max_photo_Id();
					Records_Photo photo = new Records_Photo();
					
					photo.setPhoto_Id(key);
					photo.setPhoto_date("" + S_process_date);
					photo.setPhoto_link("" + imageUri);
					photo.setPhoto_check(false);
					photo.save();
						 
				}
	        	
	        }) .start();
        
	}
	
	
	public String gen_random(){
		// nextInt(1000) gives 0 to 999, so exactly one of the three range tests below matches and
		// the result is always three digits.
		Random generator = new Random();
		int rndNumber = generator.nextInt(1000);
		
		String i="";
		// Pads to three digits, e.g. 0 gives "000", 42 gives "042" and 999 stays "999".
		if ((rndNumber < 10) && (rndNumber >=0)){i="00"+rndNumber;}
		String j="";
		if ((rndNumber < 100) && (rndNumber >9)){j="0"+rndNumber;}
		else{j = i;}
		String k="";
		if ((rndNumber <= 999) && (rndNumber >99)){k=""+rndNumber;}
		else{k = j;}
		
		return k;
	}
	

	/**
	 * Every call starts a new Load_day_album task. The title is updated at once, before the data
	 * has arrived.
	 */
	public void generate_photo(){
		
		tv_title.setText(""+S_process_date);
		    
			new Load_day_album().execute();
			
	}
	
	
	/**
	 * The three stages share the activity's fields. onPreExecute and onPostExecute run on the UI
	 * thread, and doInBackground runs on a worker thread between them.
	 */
	private class Load_day_album extends AsyncTask<Void,Void,Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// A fresh GridView, fresh lists and an empty selection are built for every load. This
			// way nothing from the previous day remains attached, listed or selected.
			ll_gd_view.removeAllViews();
			to_share_uri = new ArrayList<Uri>();
			to_share_pos = new ArrayList<Integer>();
			tv_count.setText(""+to_share_uri.size());
			local_links = new ArrayList<String>();
			local_id = new ArrayList<Integer>();
			local_check = new ArrayList<Boolean>();
			local_links.clear();
			local_id.clear();
			local_check.clear();
			photo_links_text= "";
			// Three equal stretched columns with no gaps between the cells.
			gd_view = new GridView (Photos.this);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			gd_view.setLayoutParams(params);
			gd_view.setBackgroundColor(Color.TRANSPARENT);
			gd_view.setNumColumns(3);
			gd_view.setVerticalSpacing(0);
			gd_view.setHorizontalSpacing(0);
			gd_view.setColumnWidth(AbsListView.LayoutParams.MATCH_PARENT);
			gd_view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			ll_gd_view.addView(gd_view);
			
			// This dialog is not cancelable, so it stays up until onPostExecute dismisses it.
			show_progress_dialog();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			//filter by process_date
			rr = Select.from(Records_Photo.class)
					.where(Condition.prop("photo_date").eq(""+S_process_date))
					.orderBy("photo_Id ASC").list();

		    // Rows come in ascending photo_Id order, so grid position i corresponds to rr.get(i)
		    // and to index i of each local list.
		    for (int i=0; i<rr.size(); i++){

		    	local_links.add(rr.get(i).getPhoto_link());
		    	local_id.add(rr.get(i).getPhoto_Id());
		    	local_check.add(rr.get(i).getPhoto_check());
		    	photo_links_text=photo_links_text+"\n"+rr.get(i).getPhoto_link();

			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			// Closes the dialog opened in onPreExecute; this runs even when the day has no rows.
			dialog_progress.dismiss();
			
			
			// With no rows the grid is left empty and a localized "no photos" message is shown
			// instead.
			if (rr.size() ==0){
		    	chosen_lang = settings.getString("chosen_lang", "eng");
				if (chosen_lang.equals("chi")){
					tv_no_record.setText("沒有相片");
				}
				else{
					tv_no_record.setText("No photos"); }
				
				tv_details.setText("");
				
			}
			else{
			
			tv_no_record.setText("");
			tv_details.setText("");
			gd_view.invalidate();
			// The adapter receives the same parallel lists, so positions reported by the click
			// handlers index into them directly.
			gd_view.setAdapter(new SampleGridViewAdapter(Photos.this, local_links, local_check, local_id));
			gd_view.setOnScrollListener(new SampleScrollListener(Photos.this));
		    gd_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, 
		        		View v, int position, long id) {
		        	
		        	// The shared link list must be set before show_dialog_gallery, because the
		        	// pager adapter and page count are built from Constants.const_link.
		        	Constants.const_link = local_links;
		        	show_dialog_gallery(position);
		        	
				}});
		    gd_view.setOnItemLongClickListener(new GridView.OnItemLongClickListener() {  
		        public boolean onItemLongClick(AdapterView<?> parent, View v, int index, long id) {  
		        	
		        	ImageView img_chosen = (ImageView) v.findViewById(R.id.img_chosen);
		        	
		        	// A second long-press on the same item deselects it. The tick overlay is
		        	// hidden and the entry is removed from both selection lists.
		        	if (to_share_pos.contains(index)){
		        		img_chosen.setVisibility(View.INVISIBLE);
		        		// indexOf turns the value into a list position, so remove works by
		        		// position and drops the matching entry. The URI is removed by finding the
		        		// first equal parsed link.
		        		to_share_pos.remove(to_share_pos.indexOf(index));
		        		to_share_uri.remove(to_share_uri.indexOf(Uri.parse(local_links.get(index))));
		        	}
		        	else{
		        		img_chosen.setVisibility(View.VISIBLE);
		        		to_share_pos.add(index);
		        		to_share_uri.add(Uri.parse(local_links.get(index)));}
		        	
		        	// Both branches keep the share button and counter visible and update the
		        	// count. Only the non-empty branch also resets the counter text size.
		        	if(to_share_uri.size() == 0){
		        		btn_share.setVisibility(View.VISIBLE);
		        		tv_count.setVisibility(View.VISIBLE);
		        		tv_count.setText(""+to_share_uri.size());
		        	}
	        		else{
	        			btn_share.setVisibility(View.VISIBLE);
		        		tv_count.setVisibility(View.VISIBLE);
		        		tv_count.setText(""+to_share_uri.size());
		        		tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_ExtremeSmall);
	        		}
		        	
		            // Returning true consumes the long-press, so the item click that opens the
		            // gallery does not also fire.
		            return true;  
		        }
		    });
			}
			
			
			tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperSmall);
			
		}
		
	}
	
	
	/**
	 * Returns the highest stored photo_Id plus one; for example, a highest id of 41 gives 42. If
	 * the lookup or the read throws, for instance because there is no row to read, the catch keeps
	 * the starting value 1.
	 */
	public static int obtain_local_max_photo_Id(){
		int max_id=1;

		try {
			Records_Photo first = Select.from(Records_Photo.class)
			.orderBy("photo_Id DESC").first();
			
			max_id = first.getPhoto_Id() + 1;
						
		}
		catch (Exception e)
		{}

		return max_id;
		}
	
	
	/**
	 * Clears the check flag on every row of the given day, saving each row separately.
	 */
	public static void reset_process_date_checkbox(String rd_date){
			
			List<Records_Photo> rs = Select.from(Records_Photo.class)
					.where(Condition.prop("photo_date").eq(""+rd_date))
					.orderBy("photo_Id ASC").list();
			
			for (int i=0; i<rs.size(); i++){
				rs.get(i).setPhoto_check(false);rs.get(i).save();
			}
			
		}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// All setup that depends on preferences or screen size is redone on every resume, so
		// changes made on other screens take effect when returning here.
		Utilities.setConstantSize(this);
		tf = Typeface.createFromAsset(this.getAssets(), "font.ttf");
	    // Must be assigned before anything reads settings. The button handlers and Load_day_album
	    // use this field.
	    settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        // The re-read below differs only when no date has been saved, in which case it falls
        // back to today; generate_photo runs with that value.
        S_process_date = settings.getString("saved_date_to_process", "0");
    	chosen_lang = settings.getString("chosen_lang", "eng");   
        tv_title.setText(""+S_process_date);
        Constants.chosen_lang = chosen_lang;	
	    
		// Today's date is formatted in the same "dd-MM-yyyy" pattern the arrows parse, so the
		// default is a valid day.
		final Calendar c = Calendar.getInstance();
	    String s_date = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
	    S_process_date = settings.getString("saved_date_to_process", ""+s_date); 
	    tv_title.setText(""+S_process_date); 
        generate_photo();
	    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);  
	    tv_no_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
	    tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_ExtremeSmall);
	    
	    // Sizes are fractions of the screen width in pixels. With SCREEN_W 1080, the add button is
	    // 135, the back button 90 and each arrow 72.
	    findViewById(R.id.btn_add).getLayoutParams().height = Constants.SCREEN_W/8;
	    findViewById(R.id.btn_add).getLayoutParams().width = Constants.SCREEN_W/8;
	 
	    findViewById(R.id.btn_back).getLayoutParams().height = Constants.SCREEN_W/12;
	    findViewById(R.id.btn_back).getLayoutParams().width =Constants.SCREEN_W/12;
	    
	    findViewById(R.id.btn_left).getLayoutParams().height = Constants.SCREEN_W/15;
	    findViewById(R.id.btn_left).getLayoutParams().width = Constants.SCREEN_W/15;
	    
	   
	    findViewById(R.id.btn_right).getLayoutParams().height =Constants.SCREEN_W/15;
	    findViewById(R.id.btn_right).getLayoutParams().width = Constants.SCREEN_W/15;
	    
	    // The selection is emptied again after generate_photo, and the counter shows 0.
	    to_share_uri = new ArrayList<Uri>();
	    to_share_pos = new ArrayList<Integer>();
	    if(to_share_uri.size() == 0){
    		btn_share.setVisibility(View.VISIBLE);
    		tv_count.setVisibility(View.VISIBLE);
    		tv_count.setText(""+to_share_uri.size());
    	}
		else{
			btn_share.setVisibility(View.VISIBLE);
    		tv_count.setVisibility(View.VISIBLE);
    		tv_count.setText(""+to_share_uri.size());
		}
	    
		// btn_input is disabled and given the pressed drawables, marking it as the current tab.
		// The other tabs stay enabled.
		btn_front.setEnabled(true); btn_input.setEnabled(false);
		btn_stat.setEnabled(true); btn_diary.setEnabled(true); 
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
		
		
		// Multiplying before dividing keeps precision in integer math: with SCREEN_H 1920 the
		// header is 1920*8/100 = 153 px. Each of the five tabs is a fifth of the width.
		findViewById(R.id.ll_header).getLayoutParams().height =Constants.SCREEN_H *8/100;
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
		
		findViewById(R.id.btn_add).getLayoutParams().height = Constants.SCREEN_W/8;	
		findViewById(R.id.btn_add).getLayoutParams().width = Constants.SCREEN_W/8;	
		findViewById(R.id.btn_camera).getLayoutParams().height = Constants.SCREEN_W/8;	
		findViewById(R.id.btn_camera).getLayoutParams().width = Constants.SCREEN_W/8;
		findViewById(R.id.btn_share).getLayoutParams().height = Constants.SCREEN_W/8;	
		findViewById(R.id.btn_share).getLayoutParams().width = Constants.SCREEN_W/8;	
		findViewById(R.id.tv_count).getLayoutParams().height = Constants.SCREEN_W/24;	
		findViewById(R.id.tv_count).getLayoutParams().width = Constants.SCREEN_W/24;
		

		Utilities.setFont(frame, tf);
		tv_title.setTypeface(tf);
		Utilities.setFontSize(frame,Constants.SIZE_Title);
		tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperSmall);
		tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_ExtremeSmall);
		refresh_menu_bar();
		
	}
	
	/**
	 * After the default back handling, opens First2 without animation, in the same way as the back
	 * button.
	 */
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    		Intent i= new Intent(Photos.this, First2.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 	
			startActivityForResult(i, 0);
			overridePendingTransition(0,0);
			finish();
		
	    }
	
	/**
	 * Marks the photo entry as the current item of the lower menu. It is disabled and uses the
	 * pressed drawables, while the six other entries stay enabled.
	 */
	public void refresh_menu_bar(){
		
		btn_feed.setEnabled(true); btn_pump.setEnabled(true); 
		btn_toilet.setEnabled(true); btn_sleep.setEnabled(true); btn_measures.setEnabled(true);
		btn_diary_input.setEnabled(true); btn_photo.setEnabled(false); 
				
		btn_feed.setBackgroundResource(R.drawable.tab_bgd_up);
		btn_pump.setBackgroundResource(R.drawable.tab_bgd_up);
		btn_toilet.setBackgroundResource(R.drawable.tab_bgd_up); 
		btn_sleep.setBackgroundResource(R.drawable.tab_bgd_up);
		btn_measures.setBackgroundResource(R.drawable.tab_bgd_up);
		btn_diary_input.setBackgroundResource(R.drawable.tab_bgd_up); 
		btn_photo.setBackgroundResource(R.drawable.tab_bgd_up_p);
		
		btn_feed.setImageResource(R.drawable.img_bottle); 
		btn_pump.setImageResource(R.drawable.img_pump);
		btn_toilet.setImageResource(R.drawable.img_toilet); 
		btn_sleep.setImageResource(R.drawable.img_sleep); 
		btn_measures.setImageResource(R.drawable.img_measures); 
		btn_diary_input.setImageResource(R.drawable.img_diary_input); 
		btn_photo.setImageResource(R.drawable.img_album_p); 
		
		
		// Seven entries each a seventh of the width. Integer division can leave a few pixels, for
		// example 1080/7 = 154, and 7*154 = 1078.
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
	
	/**
	 * Opens a full-screen translucent dialog with the rest of the screen dimmed to half. A
	 * ViewPager in it starts at the tapped position and pages through Constants.const_link.
	 */
	public void show_dialog_gallery(int pos) {
    	
		dialog_gallery = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);     
		dialog_gallery.getWindow().getAttributes().dimAmount = 0.5f; 
		dialog_gallery.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
		dialog_gallery.getWindow().setGravity(Gravity.CENTER);
		dialog_gallery.setContentView(R.layout.dialog_gallery);
		// Not cancelable, so the back key does not close the gallery; only btn_close dismisses it.
		dialog_gallery.setCancelable(false);
		dialog_gallery.show();
		// Called before the Constants screen sizes are read below to size the dialog views.
		Utilities.setConstantSize(this);
		

        TextView tv_date = (TextView) dialog_gallery.findViewById(R.id.tv_date);
        ImageButton btn_close = (ImageButton) dialog_gallery.findViewById(R.id.btn_close);
        
        dialog_gallery.findViewById(R.id.ll_overall).getLayoutParams().height = Constants.SCREEN_H;	
        dialog_gallery.findViewById(R.id.ll_overall).getLayoutParams().width = Constants.SCREEN_W;
        
        dialog_gallery.findViewById(R.id.pager).getLayoutParams().height = Constants.SCREEN_H;	
        dialog_gallery.findViewById(R.id.pager).getLayoutParams().width = Constants.SCREEN_W;
        
        dialog_gallery.findViewById(R.id.btn_close).getLayoutParams().height = Constants.SCREEN_W/8;	
        dialog_gallery.findViewById(R.id.btn_close).getLayoutParams().width = Constants.SCREEN_W/8;
        
        
        tv_date.setTypeface(tf);
        tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        
        mPager = (ViewPager) dialog_gallery.findViewById(R.id.pager);
		mPager.setAdapter(new ViewpagerAdapter(Photos.this, Constants.const_link));
		
		// Records the page count of the list just bound, taken from the same list the adapter
		// received.
		NUM_PAGES = Constants.const_link.size();
		mPager.setCurrentItem(pos);
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog_gallery.dismiss();
				
			}
		});
		                
    }
	
	/**
	 * Shows a translucent, non-cancelable loading dialog. Load_day_album closes it through the
	 * dialog_progress field, so each load replaces the previous reference.
	 */
	public void show_progress_dialog(){
		dialog_progress = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);     
		dialog_progress.getWindow().setGravity(Gravity.CENTER);
		dialog_progress.setContentView(R.layout.dialog_gridview_progress);
		dialog_progress.setCancelable(false);
		dialog_progress.show();
		
		TextView tv_progress = (TextView) dialog_progress.findViewById(R.id.tv_progress);
		tv_progress.setTypeface(tf);
		tv_progress.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
		
	}
}
