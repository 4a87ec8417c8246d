/*
 * Shows and edits the diary entry for one day, stored as a Records_Diary row keyed by a dd-MM-yyyy
 * date string, with a per-day draft kept in the MyApp shared preferences under "saved_story" plus
 * that date. onResume reads the date to show from the saved_date_to_process preference, falling
 * back to today, loads the stored entry through generate_diary and then overlays any draft.
 * onPause writes the editor text back as that day's draft. The arrow buttons save, move the date
 * by one day, persist it and reload. Every navigation button saves first and replaces this
 * activity with another screen, and the delete dialog removes the day's row and blanks its draft.
 */
package com.tortetor.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.widget.ShareDialog;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.tortetor.mybabyrecord.Diary_Summary;
import com.tortetor.mybabyrecord.First2;
import com.tortetor.mybabyrecord.R;
import com.tortetor.mybabyrecord.Records_Diary;
import com.tortetor.mybabyrecord.Settings;
import com.tortetor.mybabyrecord.Stat_2;
import com.tortetor.utilities.Advertise_New;
import com.tortetor.utilities.Constants;
import com.tortetor.utilities.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one visit to the screen. Its working state is S_process_date plus the editor
 * text, and the date is also persisted to preferences so a later onResume reopens the same day.
 */
public class Diary_input extends Activity {

    /**
     * Loaded in onResume and reused by show_dialog_delete, so the dialog depends on onResume
     * having run before it opens.
     */
    Typeface tf;
    TextView tv_title, tv_diary;
    String chosen_lang;
    ImageButton btn_back, btn_left, btn_right, btn_measures, btn_toilet, btn_feed, btn_pump, btn_sleep, btn_diary_input, btn_photo, btn_save, btn_delete;
    RelativeLayout frame;
    ImageButton btn_front, btn_input, btn_stat, btn_diary, btn_setting;
    RelativeLayout ll_header;
    /**
     * The day being shown, as dd-MM-yyyy. It is both the value matched against the diary_date
     * column and the suffix of the draft key, so both storage paths depend on this exact format.
     * It stays empty until onResume assigns it.
     */
    String S_process_date = "";

    /**
     * Holds whichever record save_diary or generate_diary fetched last. Each lookup reassigns it,
     * so nothing carries over from one date to the next.
     */
    Records_Diary rr = null;

    EditText ed_diary;
    /**
     * The MyApp preferences, holding chosen_lang, saved_date_to_process and the saved_story
     * drafts. onResume reassigns the same file.
     */
    SharedPreferences settings;
    ImageButton btn_share, btn_fb_share;

    //FB
    String txt_to_share;
    LoginButton loginButton;

    ShareDialog shareDialog;
    /**
     * Receives activity results through onActivityResult so Facebook login and share callbacks can
     * complete.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //FB
        FacebookSdk.sdkInitialize(this);

        setContentView(R.layout.layout_diary_input);

        settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        // Only "chi" switches the on-screen strings; "eng" and any other value fall through to the
        // English branches.
        chosen_lang = settings.getString("chosen_lang", "eng");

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
        btn_save = (ImageButton) findViewById(R.id.btn_save);
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        btn_delete = (ImageButton) findViewById(R.id.btn_delete);

        tv_title = (TextView) findViewById(R.id.tv_title);

        btn_front = (ImageButton) findViewById(R.id.btn_front);
        btn_input = (ImageButton) findViewById(R.id.btn_input);
        btn_stat = (ImageButton) findViewById(R.id.btn_stat);
        btn_diary = (ImageButton) findViewById(R.id.btn_diary);
        btn_setting = (ImageButton) findViewById(R.id.btn_setting);

        tv_diary = (TextView) findViewById(R.id.tv_diary);
        ed_diary = (EditText) findViewById(R.id.ed_diary);

        ll_header = (RelativeLayout) findViewById(R.id.ll_header);

        //FB
        txt_to_share = "";
        callbackManager = CallbackManager.Factory.create();

        // Every navigation handler below follows the same order. The current text is saved first,
        // with no toast, because finish() ends this screen right after the next one starts.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, First2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The NO_ANIMATION flag and overridePendingTransition(0, 0) together suppress the
                // transition in both directions. finish() keeps this screen off the back stack.
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, Feed.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_pump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, Pump.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_sleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, Sleep.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_toilet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, Toilet.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, Photos.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // refresh_menu_bar disables this button, so its handler cannot fire while the button stays
        // disabled. If enabled, it would restart this screen, which then rereads the persisted
        // date in onResume.
        btn_diary_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, Diary_input.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        btn_measures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, Measures.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // custom Message
                String text_to_share = S_process_date + "\n" + ed_diary.getText().toString() + "\n";
                // The shared text is the date line followed by the entry text, each ending in a
                // newline. The unsaved editor text is shared as typed.
                Utilities.shareIt(Diary_input.this, "" + text_to_share, "", "eng");
            }
        });

        // Nothing is removed here; deletion happens only when the dialog's own Delete button is
        // pressed.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_dialog_delete();
            }
        });

        btn_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, First2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_stat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, Stat_2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, Diary_Summary.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                Intent i = new Intent(Diary_input.this, Settings.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(i, 0);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // The order of steps matters here. save_diary runs while S_process_date still names the
        // old day, so the text lands under that day. Only then does the date move and get
        // reloaded.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                // The pattern must match how dates are stored, or parse throws and the date stays
                // put.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                try {
                    Date d = sdf.parse(S_process_date);
                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    // Calendar.add carries into month and year, so stepping back from the first of
                    // a month lands on the last day of the previous month.
                    c.add(Calendar.DAY_OF_YEAR, -1);
                    d = c.getTime();
                    S_process_date = sdf.format(d);

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("saved_date_to_process", S_process_date);
                    // Persisting the new date makes onResume, which reads saved_date_to_process,
                    // reopen this day instead of the previous one.
                    editor.commit();

                } catch (ParseException e) {
                    // On a parse failure S_process_date is unchanged, so the generate_diary call
                    // below simply reloads the same day.
                    chosen_lang = settings.getString("chosen_lang", "eng");
                    if (chosen_lang.equals("chi")) {
                        Utilities.custom_toast(Diary_input.this, "\u932f\u8aa4, \u8acb\u7a0d\u5f8c\u518d\u8a66", ":" + e, "short");
                    } else {
                        Utilities.custom_toast(Diary_input.this, "Error, please try again", ":" + e, "short");
                    }
                }

                // This refills the editor from the database only. A draft for the new day is shown
                // only after the next onResume.
                generate_diary();
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_diary(false);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                try {
                    Date d = sdf.parse(S_process_date);
                    Calendar c = Calendar.getInstance();
                    c.setTime(d);
                    // This mirrors the left arrow with +1 day. The save again happens before the
                    // date changes.
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    d = c.getTime();
                    S_process_date = sdf.format(d);

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("saved_date_to_process", S_process_date);
                    editor.commit();

                } catch (ParseException e) {
                    chosen_lang = settings.getString("chosen_lang", "eng");
                    if (chosen_lang.equals("chi")) {
                        Utilities.custom_toast(Diary_input.this, "\u932f\u8aa4, \u8acb\u7a0d\u5f8c\u518d\u8a66", "gone", "short");
                    } else {
                        Utilities.custom_toast(Diary_input.this, "Error, please try again", "gone", "short");
                    }
                }

                generate_diary();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true is what lets an empty editor produce the "no content" toast.
                // Navigation paths pass false and stay silent.
                save_diary(true);
            }
        });

        // S_process_date is still empty here. onResume runs afterwards, sets the real date, and
        // fills the editor from the day's draft, or from the database when the day has none.
        generate_diary();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * is_save_button is true only for the explicit save button, and it only controls whether
     * the "nothing to save" toast appears. Empty text is never written, so clearing the box does
     * not erase a stored entry; removing one goes through the delete dialog.
     */
    public void save_diary(boolean is_save_button) {
        // Only an empty string is skipped; whitespace-only text has a positive length and is
        // saved.
        if (ed_diary.getText().toString().length() > 0) {
            try {
                // Matches diary_date by exact string, so a differently formatted date would never
                // find the existing row.
                rr = Select.from(Records_Diary.class)
                        .where(Condition.prop("diary_date").eq("" + S_process_date))
                        .first();

                rr.setDiary_content("" + ed_diary.getText().toString());
                rr.save();

            } catch (Exception e) {
                // no record for this date yet, create one
                String[] get_date = S_process_date.split("-");
                // split("-") on dd-MM-yyyy gives [day, month, year], which is why index 2 is
                // passed as the year and index 1 as the month.
                new Records_Diary(set_Diary_Id(S_process_date),
                        S_process_date,
                        get_date[2],// year
                        get_date[1], // month
                        ed_diary.getText().toString()
                ).save();
            }
            // The draft follows the saved text, so reopening the day shows this entry.
            SharedPreferences.Editor editor = settings.edit();
            // The key is "saved_story" directly followed by the date string, one key per day.
            editor.putString("saved_story" + S_process_date, ed_diary.getText().toString());
            editor.commit();
        } else {
            // No content, remain blank....
            if (is_save_button) {
                if (chosen_lang.equals("chi")) {
                    Utilities.custom_toast(Diary_input.this, "\u6c92\u6709\u5167\u5bb9", "\u6c92\u6709\u5132\u5b58", "short");
                } else {
                    Utilities.custom_toast(Diary_input.this, "No content", "Not saved", "short");

                }
            }
        }
    }

    /**
     * Sets the title and label, then fills the editor from the stored row for S_process_date. When
     * no row is found, the catch leaves the editor blank. It never reads the draft, which onResume
     * applies afterwards.
     */
    public void generate_diary() {

        tv_title.setText("" + S_process_date);

        if (chosen_lang.equals("chi")) {
            tv_diary.setText("\u4eca\u5929\u7684\u6545\u4e8b");
        } else {
            tv_diary.setText("Today's story");
        }

        // read from storage
        try {
            // Uses the same exact-string match on diary_date as save_diary, so both methods always
            // address the same row.
            rr = Select.from(Records_Diary.class)
                    .where(Condition.prop("diary_date").eq("" + S_process_date))
                    .first();
            ed_diary.setText("" + rr.getDiary_content());

        } catch (Exception e) {
            // no record for this date
            if (chosen_lang.equals("chi")) {
                ed_diary.setText("");
            } else {
                ed_diary.setText("");
            }
        }

        if (chosen_lang.equals("chi")) {
            // The hint shows only while the editor is empty, for instance on a day with no row and
            // no draft.
            ed_diary.setHint("\u5728\u6b64\u8f38\u5165");
        } else {
            ed_diary.setHint("Input here");
        }
    }

    // dd-MM-yyyy -> yyyyMMdd as a number
    public int set_Diary_Id(String date) {
        // Expects exactly three dash-separated parts. Any other shape throws from indexing or
        // parseInt.
        String[] get_date = date.split("-");
        // Putting the year first keeps numeric order equal to date order. The two-digit day and
        // month keep their leading zeros inside the number. Eight digits stay below the int limit.
        return Integer.parseInt(get_date[2] + get_date[1] + get_date[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, including right after a navigation button's save. An empty
        // editor stores an empty draft, which onResume later shows in place of the day's stored
        // entry.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("saved_story" + S_process_date, "" + ed_diary.getText().toString());
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs before any Constants size below is read.
        Utilities.setConstantSize(this);
        tf = Typeface.createFromAsset(this.getAssets(), "font.ttf");

        settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        // Read again at 461 with today as the default, and that second value is the one used. So
        // an unset preference opens today rather than "0".
        S_process_date = settings.getString("saved_date_to_process", "0");
        chosen_lang = settings.getString("chosen_lang", "eng");
        tv_title.setText("" + S_process_date);

        Constants.chosen_lang = chosen_lang;

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        // Today's date in the same dd-MM-yyyy format, used only as the fallback when no date was
        // saved.
        String formattedDate = df.format(calendar.getTime());

        S_process_date = settings.getString("saved_date_to_process", "" + formattedDate);
        tv_title.setText("" + S_process_date);

        // The day's draft is looked up under the date shown; a day with no draft shows its stored
        // entry.
        generate_diary();
        // The default is the text generate_diary just loaded, so a day with no draft keeps its
        // stored entry.
        String savedStory = settings.getString("saved_story" + S_process_date, "" + ed_diary.getText().toString());
        ed_diary.setText("" + savedStory);


        // Sizes are fractions of the screen width. On a 1080-pixel-wide screen the back button is
        // 1080/12 = 90 px square and the arrows are 1080/15 = 72 px.
        findViewById(R.id.btn_back).getLayoutParams().height = Constants.SCREEN_W / 12;
        findViewById(R.id.btn_back).getLayoutParams().width = Constants.SCREEN_W / 12;

        findViewById(R.id.btn_left).getLayoutParams().height = Constants.SCREEN_W / 15;
        findViewById(R.id.btn_left).getLayoutParams().width = Constants.SCREEN_W / 15;
        findViewById(R.id.btn_right).getLayoutParams().height = Constants.SCREEN_W / 15;
        findViewById(R.id.btn_right).getLayoutParams().width = Constants.SCREEN_W / 15;

        findViewById(R.id.btn_delete).getLayoutParams().height = Constants.SCREEN_W / 8;
        findViewById(R.id.btn_delete).getLayoutParams().width = Constants.SCREEN_W / 8;

        findViewById(R.id.btn_save).getLayoutParams().height = Constants.SCREEN_W / 8;
        findViewById(R.id.btn_save).getLayoutParams().width = Constants.SCREEN_W / 8;

        findViewById(R.id.btn_share).getLayoutParams().height = Constants.SCREEN_W / 8;
        findViewById(R.id.btn_share).getLayoutParams().width = Constants.SCREEN_W / 8;

        btn_front.setEnabled(true);
        // The input tab is disabled and given the pressed drawables below to mark it as the
        // current tab. No click listener is set on it in this class.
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

        // Selected menu height / width
        findViewById(R.id.ll_header).getLayoutParams().height = Constants.SCREEN_H * 8/ 100;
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


        // Font and size are applied to the whole frame first, and then the title, label and editor
        // get their specific sizes.
        Utilities.setFont(frame, tf);
        tv_title.setTypeface(tf);

        Utilities.setFontSize(frame, Constants.SIZE_Title);

        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        tv_diary.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
        ed_diary.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);

        refresh_menu_bar();


        Utilities.showInterAdRegularly(Diary_input.this);

        // AD
        boolean bo = Utilities.checked_purchase_noAd();

        // With a connection, the banner loads and receives the no-ad purchase flag. Without one, a
        // toast appears and the banner container is hidden so it takes no space.
        if (Utilities.isNetworkAvailable(Diary_input.this)) {
            // With Internet
            Advertise_New.loadBannerAdd(Diary_input.this, bo);
        } else {
            // NO Internet
            if (chosen_lang.equals("chi")) {
                Utilities.custom_toast(Diary_input.this, "\u6c92\u6709\u7db2\u7d61\u9023\u7dda", "gone", "short");
            } else {
                Utilities.custom_toast(Diary_input.this, "Please enable internet connection", "gone", "short");
            }

            LinearLayout ll_adview = (LinearLayout) findViewById(R.id.ll_adview);
            // GONE, unlike INVISIBLE, removes the container from layout.
            ll_adview.setVisibility(View.GONE);
        }
    }

    /**
     * Like the navigation buttons, this saves silently, opens First2 without animation and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        save_diary(false);
        Intent i = new Intent(Diary_input.this, First2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(i, 0);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds a confirmation dialog sized to the screen. Only its Delete button changes stored
     * data, acting on whatever S_process_date holds when it is pressed.
     */
    public void show_dialog_delete() {

        // The translucent no-title theme plus the dim flag set below give a dimmed full-window
        // backdrop behind the dialog box.
        final Dialog dialog_delete = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // FLAG_DIM_BEHIND makes the 0.8 dimAmount take effect behind the dialog.
        dialog_delete.getWindow().getAttributes().dimAmount = 0.8F;
        dialog_delete.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog_delete.getWindow().setGravity(Gravity.CENTER);

        Utilities.setConstantSize(this);

        dialog_delete.setContentView(R.layout.dialog_delete);
        // The box is 70% of the width by 40% of the height. On a 1080x1920 screen that is 756 by
        // 768 px.
        dialog_delete.findViewById(R.id.ll_overall).getLayoutParams().width = Constants.SCREEN_W * 7 / 10;
        dialog_delete.findViewById(R.id.ll_overall).getLayoutParams().height = Constants.SCREEN_H * 4 / 10;

        dialog_delete.setCancelable(true);
        dialog_delete.show();

        // be showed after dialog shown
        RelativeLayout ll_overall = (RelativeLayout) dialog_delete.findViewById(R.id.ll_overall);

        Button btn_delete = (Button) dialog_delete.findViewById(R.id.btn_delete);
        Button btn_cancel = (Button) dialog_delete.findViewById(R.id.btn_cancel);
        TextView tv_title = (TextView) dialog_delete.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog_delete.findViewById(R.id.tv_content);

        btn_cancel.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_delete.dismiss();
                    }
                });
        // The dialog is dismissed first, so the toast from a failure shows with the dialog already
        // gone.
        btn_delete.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog_delete.dismiss();

                        try {
                            Records_Diary st = Select.from(Records_Diary.class)
                                    .where(Condition.prop("diary_date").eq("" + S_process_date))
                                    .first();
                            // Only an existing row is deleted, so deleting a day with no entry
                            // just clears the editor and draft.
                            if (st != null) {
                                st.delete();
                            }

                            // Clearing the editor and then writing that empty text as the draft
                            // keeps onResume from restoring the deleted text.
                            ed_diary.setText("");

                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("saved_story" + S_process_date, "" + ed_diary.getText().toString());
                            editor.commit();


                        } catch (Exception e) {
                            // Any exception from the lookup, delete or preference write ends up
                            // here, and it is shown in a toast.
                            Utilities.custom_toast(Diary_input.this, "\u932f\u8aa4, \u8acb\u7a0d\u5f8c\u518d\u8a66", "" + e, "short");
                        }
                    }
                });

        // tf is the font loaded in onResume.
        Utilities.setFont(ll_overall, tf);
        Utilities.setFontSize(ll_overall, Constants.SIZE_Subtitle);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);


        // Each button is 30% of the width and 8% of the height. On a 1080-pixel-wide screen that
        // is 324 px wide.
        dialog_delete.findViewById(R.id.btn_cancel).getLayoutParams().width = Constants.SCREEN_W * 3 / 10;
        dialog_delete.findViewById(R.id.btn_cancel).getLayoutParams().height = Constants.SCREEN_H * 8 / 100;

        dialog_delete.findViewById(R.id.btn_delete).getLayoutParams().width = Constants.SCREEN_W * 3 / 10;
        dialog_delete.findViewById(R.id.btn_delete).getLayoutParams().height = Constants.SCREEN_H * 8 / 100;
        dialog_delete.findViewById(R.id.content_bottom).getLayoutParams().height = Constants.SCREEN_H * 12 / 100;


        // This local shadows the field and is reread from preferences, so the labels follow the
        // current setting.
        String chosen_lang = settings.getString("chosen_lang", "eng");

        if (chosen_lang.equals("chi")) {
            tv_title.setText("");
            tv_content.setText("確定刪除?");
            btn_cancel.setText("取消");
            btn_delete.setText("刪除");


        } else {
            tv_title.setText("");
            tv_content.setText("Confirm delete?");
            btn_cancel.setText("Cancel");
            btn_delete.setText("Delete");
        }

    }

    /**
     * Marks the diary-input button as the current one in the lower bar by disabling it and giving
     * it the pressed drawables. The other six stay enabled. It also sizes all seven.
     */
    public void refresh_menu_bar() {


        btn_feed.setEnabled(true);
        btn_pump.setEnabled(true);
        btn_toilet.setEnabled(true);
        btn_sleep.setEnabled(true);
        btn_measures.setEnabled(true);
        btn_diary_input.setEnabled(false);
        btn_photo.setEnabled(true);

        btn_feed.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_pump.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_toilet.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_sleep.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_measures.setBackgroundResource(R.drawable.tab_bgd_up);
        btn_diary_input.setBackgroundResource(R.drawable.tab_bgd_up_p);
        btn_photo.setBackgroundResource(R.drawable.tab_bgd_up);

        btn_feed.setImageResource(R.drawable.img_bottle);
        btn_pump.setImageResource(R.drawable.img_pump);
        btn_toilet.setImageResource(R.drawable.img_toilet);
        btn_sleep.setImageResource(R.drawable.img_sleep);
        btn_measures.setImageResource(R.drawable.img_measures);
        btn_diary_input.setImageResource(R.drawable.img_diary_input_p);
        btn_photo.setImageResource(R.drawable.img_album);

        // *************************************************************************************** //
        // Set Layout parameters after get SCREEN size
        // *************************************************************************************** //

        findViewById(R.id.btn_feed).getLayoutParams().height = Constants.SCREEN_H / 16;
        // Seven buttons at one seventh of the width fill the row. On a 1080-pixel screen each is
        // 154 px, leaving 2 px of integer remainder.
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

    /**
     * Sends an asynchronous /me request with the login's access token. It logs the returned fields
     * and the current profile's id and link.
     */
    private void setFacebookData(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {

                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        try {
                            Log.i("Response", response.toString());
                            // getString throws JSONException for any field missing from the
                            // response. The catch below then skips all remaining log lines.
                            String email = response.getJSONObject().getString("email");
                            String firstName = response.getJSONObject().getString("first_name");
                            String lastName = response.getJSONObject().getString("last_name");
                            String gender = response.getJSONObject().getString("gender");
                            Profile profile = Profile.getCurrentProfile();
                            String id = profile.getId();
                            String link = profile.getLinkUri().toString();
                            Log.i("Link", link);
                            // Only the picture lookup is guarded by this null check. The profile
                            // calls above run without it.
                            if (Profile.getCurrentProfile() != null)
                            {
                                Log.i("Login", "ProfilePic" + Profile.getCurrentProfile().getProfilePictureUri(200, 200));
                            }

                            Log.i("LoginEmail",email);
                            Log.i("LoginFirstName", firstName);
                            Log.i("LoginLastName",lastName);
                            Log.i("LoginGender", gender);

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });


        Bundle parameters = new Bundle();
        // These are the fields the callback reads, plus id. Removing one here makes its getString
        // call throw.
        parameters.putString("fields", "id,email,first_name,last_name,gender");
        request.setParameters(parameters);
        // Returns at once; onCompleted runs later when the response arrives.
        request.executeAsync();
    }


}
