package com.tortetor.caldroid_resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetor.mybabyrecord.R;
import com.tortetor.utilities.Constants;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Caldroid grid adapter that shows each day's number and, below it, the 1-based count of days
 * since Constants.birthday.
 */
public class CaldroidSampleCustomAdapter extends CaldroidGridAdapter {

    public CaldroidSampleCustomAdapter(Context context, int month, int year,
                                       Map<String, Object> caldroidData,
                                       Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    // Implement your customization here
    // You don't need to implement this method unless you want to customize
    // date views
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View cellView = convertView;

        // For reuse
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cellView = inflater.inflate(R.layout.custom_cell , null);
        }

        // Keep the original padding; changing the background may alter it
        int topPadding = cellView.getPaddingTop();
        int leftPadding = cellView.getPaddingLeft();
        int bottomPadding = cellView.getPaddingBottom();
        int rightPadding = cellView.getPaddingRight();

        // Retrieve your custom data from the map
        ArrayList<Integer> selected_pos_list = (ArrayList<Integer>)extraData.get("YOUR_CUSTOM_DATA_KEY1");
        String process_baby = (String)extraData.get("YOUR_CUSTOM_DATA_KEY2");

        // Set color of the dates in previous / next month
        TextView tv1 = (TextView) cellView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) cellView.findViewById(R.id.tv2);
        // The plain day colour comes first, so the grey, disabled and selected colours below, and
        // any colour setCustomResources gives, show over it.
        tv1.setTextColor(context.getResources().getColor(R.color.purple3));

        DateTime dateTime = this.datetimeList.get(position);
        Resources resources = context.getResources();

        // Days that belong to the previous or next month get the darker grey text.
        if (dateTime.getMonth().intValue() != month) {
            tv1.setTextColor(resources
                    .getColor(com.caldroid.R.color.caldroid_darker_gray));
        }

        boolean enabled_day_cell = true;
        // Customize for disabled dates and date outside min/max dates
        if ((minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(dateTime) != -1)) {

            tv1.setTextColor(CaldroidFragment.disabledTextColor);
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                cellView.setBackgroundResource(com.caldroid.R.drawable.disable_cell);
            } else {
                cellView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }

            // A disabled today keeps a red-border grey background in place of the disabled
            // drawable.
            if (dateTime.equals(getToday())) {
                cellView.setBackgroundResource(com.caldroid.R.drawable.red_border_gray_bg);
            }

            enabled_day_cell = false;
        }

        boolean color_day_cell = true;
        // Show today, selected dates color
        if (selectedDates != null && selectedDates.indexOf(dateTime) != -1) {
            color_day_cell = false;
            cellView.setBackgroundColor(context.getResources().getColor(R.color.blue1));
            tv1.setTextColor(Color.BLACK);
        }
        // Only enabled, unselected cells get the today or plain background, so the disabled and
        // selected backgrounds set above survive.
        if (enabled_day_cell && color_day_cell) {
            // Customize for today
            if (dateTime.equals(getToday())) {
                cellView.setBackgroundResource(com.caldroid.R.drawable.red_border);
            } else {
                cellView
                        .setBackgroundResource(com.caldroid.R.drawable.cell_bg);
            }
        }

        tv1.setText("" + dateTime.getDay());

        // "15/4/2016"
        String cell_date = dateTime.getDay()+"/"+dateTime.getMonth()+
                "/"+dateTime.getYear();
        tv2.setText("" + cal_date_diff(
                Constants.birthday,
                cell_date
        ));

        // Background resources can reset padding, so the padding saved before any background
        // change is put back here.
        cellView.setPadding(leftPadding, topPadding, rightPadding,
                bottomPadding);

        // Set custom color if required
        setCustomResources(dateTime, cellView, tv1);
        // Runs after setCustomResources, so this is the colour the count finally shows.
        tv2.setTextColor(context.getResources().getColor(R.color.purple2_light));

        return cellView;
    }

    /**
     * Returns the day count from given_date to other_date, both "d/M/yyyy" text, counting the
     * start day as day 1. For example, 1/4/2016 to 15/4/2016 gives 14 + 1 = 15. Returns "" when
     * other_date is earlier. A parse failure, including null input, returns "Error: " plus the
     * exception text.
     */
    public String cal_date_diff(String given_date, String other_date) {
        String value;
        try {
            // A new formatter on each call, since SimpleDateFormat keeps mutable parse state.
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
            // UTC midnights, so a daylight-saving change between the dates leaves whole days.
            myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d2 = myFormat.parse(other_date);
            Date d1 = myFormat.parse(given_date);
            long diff = d2.getTime() - d1.getTime();
            if (diff>=0) {
                // TimeUnit.convert truncates to whole days; the +1 makes the birthday itself show
                // as 1.
                long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1;
                value = diffDays + "";
            } else {
                value = "";
            }
        } catch (Exception e) {
            value = "Error: " + e;
            Log.e("DIDN'T WORK", "exception " + e);
        }
        return value;
    }
}
