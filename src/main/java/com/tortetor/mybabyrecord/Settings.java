/*
 * onCreate wires the views once. It checks each radio group from the saved unit before registering
 * that group's listener, hooks the two Buy buttons to buy and hooks the tab buttons to open.
 * onResume redoes everything that depends on outside state: the screen-derived sizes, the font,
 * the chosen language, the tab bar and the ownership status, so each return to this screen picks
 * up changes. A completed purchase writes a Records_IAB row, and refresh_owned reads ownership
 * back from that table through Utilities, so the Buy buttons follow the stored rows rather than
 * the billing result itself.
 */
package com.tortetor.mybabyrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetor.content.Feed;
import com.tortetor.content.Measures;
import com.tortetor.content.Pump;
import com.tortetor.content.Sleep;
import com.tortetor.content.Toilet;
import com.tortetor.inappbilling.util.IabHelper;
import com.tortetor.inappbilling.util.IabResult;
import com.tortetor.utilities.Constants;
import com.tortetor.utilities.Utilities;

/**
 * Settings screen: the units the other screens show (prefs chosen_volume, chosen_weight,
 * chosen_height, chosen_temp) and the shop (statistics upgrade, remove ads). The units are only
 * labels; stored numbers are never converted.
 */
public class Settings extends Activity {

    Typeface tf;
    RelativeLayout frame;
    SharedPreferences settings;
    /**
     * This is set in onResume and owned_text reads it, so refresh_owned and owned_text need
     * onResume to have run first.
     */
    String chosen_lang;
    ImageButton btn_front, btn_input, btn_stat, btn_diary, btn_setting;
    TextView tv_title, tv_units, tv_volume, tv_weight, tv_height, tv_temp, tv_shop,
            tv_upgrade_stat, tv_upgrade_stat_status, tv_remove_ad, tv_remove_ad_status;
    RadioGroup rg_volume, rg_weight, rg_height, rg_temp;
    Button btn_buy_upgrade_stat, btn_buy_remove_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);
        // The "MyApp" file holds the four unit keys and chosen_lang. onResume fetches it again.
        settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);

        // frame is the root view that the font helpers walk in onResume.
        frame = (RelativeLayout) findViewById(R.id.frame);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_front = (ImageButton) findViewById(R.id.btn_front);
        btn_input = (ImageButton) findViewById(R.id.btn_input);
        btn_stat = (ImageButton) findViewById(R.id.btn_stat);
        btn_diary = (ImageButton) findViewById(R.id.btn_diary);
        btn_setting = (ImageButton) findViewById(R.id.btn_setting);

        tv_units = (TextView) findViewById(R.id.tv_units);
        tv_volume = (TextView) findViewById(R.id.tv_volume);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        rg_volume = (RadioGroup) findViewById(R.id.rg_volume);
        rg_weight = (RadioGroup) findViewById(R.id.rg_weight);
        rg_height = (RadioGroup) findViewById(R.id.rg_height);
        rg_temp = (RadioGroup) findViewById(R.id.rg_temp);

        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_upgrade_stat = (TextView) findViewById(R.id.tv_upgrade_stat);
        tv_upgrade_stat_status = (TextView) findViewById(R.id.tv_upgrade_stat_status);
        tv_remove_ad = (TextView) findViewById(R.id.tv_remove_ad);
        tv_remove_ad_status = (TextView) findViewById(R.id.tv_remove_ad_status);
        btn_buy_upgrade_stat = (Button) findViewById(R.id.btn_buy_upgrade_stat);
        btn_buy_remove_ad = (Button) findViewById(R.id.btn_buy_remove_ad);

        // The saved units are checked before the listeners are set, so only a tap saves. The
        // defaults are the ones the reading screens use.
        rg_volume.check(settings.getString("chosen_volume", "ml").equals("oz") ? R.id.rb_oz : R.id.rb_ml);
        // The comparisons are exact and case-sensitive: only "lb" selects pounds, so any other
        // stored string, or a missing key, shows kg. The other three groups work the same way.
        rg_weight.check(settings.getString("chosen_weight", "kg").equals("lb") ? R.id.rb_lb : R.id.rb_kg);
        rg_height.check(settings.getString("chosen_height", "cm").equals("inch") ? R.id.rb_inch : R.id.rb_cm);
        rg_temp.check(settings.getString("chosen_temp", "C").equals("F") ? R.id.rb_f : R.id.rb_c);

        rg_volume.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change is written at once through apply, so leaving the screen keeps it.
                // Any checked id other than rb_oz saves ml.
                save_unit("chosen_volume", checkedId == R.id.rb_oz ? "oz" : "ml");
            }
        });

        rg_weight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                save_unit("chosen_weight", checkedId == R.id.rb_lb ? "lb" : "kg");
            }
        });

        rg_height.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The stored strings must match the ones onCreate compares against, here "inch"
                // and "cm".
                save_unit("chosen_height", checkedId == R.id.rb_inch ? "inch" : "cm");
            }
        });

        rg_temp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Temperature is stored as a capital F or C, which is the case the check in
                // onCreate expects.
                save_unit("chosen_temp", checkedId == R.id.rb_f ? "F" : "C");
            }
        });

        btn_buy_upgrade_stat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both shop buttons share buy. The IAB id is what the ownership checks look up,
                // and the SKU is what billing is asked for.
                buy(Constants.IAB_ID_upgrade_stat, Constants.SKU_upgrade_stat);
            }
        });

        btn_buy_remove_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(Constants.IAB_ID_remove_ad, Constants.SKU_remove_ad);
            }
        });

        btn_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab goes through open, so this screen finishes when another tab is chosen.
                open(First2.class);
            }
        });

        btn_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the input screen last used according to Constants.from_where. Any
                // other value falls back to Feed.
                if (Constants.from_where.equals("Feed")) {
                    open(Feed.class);
                } else if (Constants.from_where.equals("Pump")) {
                    open(Pump.class);
                } else if (Constants.from_where.equals("Sleep")) {
                    open(Sleep.class);
                } else if (Constants.from_where.equals("Toilet")) {
                    open(Toilet.class);
                } else if (Constants.from_where.equals("Measures")) {
                    open(Measures.class);
                } else {
                    open(Feed.class);
                }
            }
        });

        btn_stat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(Stat_2.class);
            }
        });

        btn_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(Diary_Summary.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This must run first because the Constants sizes used below, and in refresh_menu_bar, are
        // derived from the current screen.
        Utilities.setConstantSize(this);

        // font.ttf has to exist in assets, because createFromAsset throws when it is missing.
        tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        // The file is read again so a language chosen on another screen takes effect here.
        settings = getSharedPreferences("MyApp", Context.MODE_PRIVATE);
        chosen_lang = settings.getString("chosen_lang", "eng");

        // The font and the content size go on every TextView under frame. The three section titles
        // are enlarged afterwards, so their sizes must be set after setFontSize or they would be
        // overwritten.
        Utilities.setFont(frame, tf);
        Utilities.setFontSize(frame, Constants.SIZE_Content);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        tv_units.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
        tv_shop.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);

        refresh_menu_bar();

        // Any language other than chi gets English, including the default eng.
        if (chosen_lang.equals("chi")) {
            tv_title.setText("設定");
            tv_units.setText("單位");
            tv_volume.setText("容量");
            tv_weight.setText("體重");
            tv_height.setText("身高");
            tv_temp.setText("體溫");
            tv_shop.setText("商店");
            tv_upgrade_stat.setText("升級統計功能");
            tv_remove_ad.setText("移除廣告");
            btn_buy_upgrade_stat.setText("購買");
            btn_buy_remove_ad.setText("購買");
        } else {
            tv_title.setText("Settings");
            tv_units.setText("Units");
            tv_volume.setText("Volume");
            tv_weight.setText("Weight");
            tv_height.setText("Height");
            tv_temp.setText("Temperature");
            tv_shop.setText("Shop");
            tv_upgrade_stat.setText("Upgrade Statistics");
            tv_remove_ad.setText("Remove Ads");
            btn_buy_upgrade_stat.setText("Buy");
            btn_buy_remove_ad.setText("Buy");
        }

        // This runs last because owned_text needs chosen_lang, which is set above.
        refresh_owned();
    }

    /**
     * The four radio listeners call this, each with its own key and value pair.
     */
    public void save_unit(String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Shows whether each shop item is owned, as Utilities reads it from Records_IAB. An owned
     * item's Buy button is disabled.
     */
    public void refresh_owned() {
        boolean stat_owned = Utilities.checked_purchase_fcn();
        boolean noAd_owned = Utilities.checked_purchase_noAd();
        tv_upgrade_stat_status.setText(owned_text(stat_owned));
        tv_remove_ad_status.setText(owned_text(noAd_owned));
        // A disabled button also keeps an owned item from being bought again from this screen.
        btn_buy_upgrade_stat.setEnabled(!stat_owned);
        btn_buy_remove_ad.setEnabled(!noAd_owned);
    }

    /**
     * The status text follows chosen_lang; only chi gets Chinese.
     */
    public String owned_text(boolean owned) {
        if (chosen_lang.equals("chi")) {
            return owned ? "已購買" : "未購買";
        }
        return owned ? "Owned" : "Not owned";
    }

    /**
     * Asks billing for the item. Only a successful result is recorded; a failure shows the
     * billing message and records nothing.
     */
    public void buy(final int iab_Id, String sku) {
        // A new IabHelper is made on each tap. In the listener, the sku parameter shadows this
        // method's sku, so the saved row takes the SKU the billing result reports.
        new IabHelper(this).launchPurchaseFlow(this, sku, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, String sku) {
                if (result.isFailure()) {
                    // The "gone" argument makes custom_toast show only the billing message, as a
                    // short toast.
                    Utilities.custom_toast(Settings.this, result.getMessage(), "gone", "short");
                    return;
                }
                // iab_Id is the value that Utilities.owns queries, so this row is what makes the
                // item show as owned.
                new Records_IAB(iab_Id, sku).save();
                // The refresh happens right away, so the Buy button disables without leaving the
                // screen.
                refresh_owned();
            }
        });
    }

    /**
     * Each tab starts its screen and finishes this one, as on the other screens.
     */
    public void open(Class<?> target) {
        Intent newActivity = new Intent(Settings.this, target);
        newActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The no-animation flag together with overridePendingTransition(0, 0) makes the switch
        // look like a tab change rather than a new screen.
        startActivityForResult(newActivity, 0);
        overridePendingTransition(0, 0);
        // Because this screen is finished, Back on the target screen cannot return here.
        finish();
    }

    /**
     * Marks the setting tab as the current screen by disabling it and giving it the pressed
     * images. The header and tab sizes are set from the Constants screen size.
     */
    public void refresh_menu_bar() {
        btn_front.setEnabled(true);
        btn_input.setEnabled(true);
        btn_stat.setEnabled(true);
        btn_diary.setEnabled(true);
        btn_setting.setEnabled(false);

        btn_front.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_input.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_stat.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_diary.setBackgroundResource(R.drawable.tab_bgd_down);
        btn_setting.setBackgroundResource(R.drawable.tab_bgd_down_p);

        btn_front.setImageResource(R.drawable.img_calendar);
        btn_input.setImageResource(R.drawable.img_input);
        btn_stat.setImageResource(R.drawable.img_stat);
        btn_diary.setImageResource(R.drawable.img_diary);
        btn_setting.setImageResource(R.drawable.img_setting_p);

        // The header is 8% of the screen height. Each tab is 1/16 of the height by 1/5 of the
        // width, so the five tabs span the width. For example, on a 1080x1920 screen each tab is
        // 216x120 px and the header is 153 px.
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

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen. Back then opens First2 instead of returning to
        // whatever came before.
        super.onBackPressed();
        open(First2.class);
    }
}
