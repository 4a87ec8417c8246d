/*
 * Checks the Caldroid-based First activity, whose day cells show a count from the birthday in
 * "MyApp". grids() walks the view tree to find every month grid backed by
 * CaldroidSampleCustomAdapter. count() finds the cell for a date and returns its tv2 text. The
 * test seeds a birthday nine days back, then checks a day on or after birth, a day before it, and
 * the adapter's date difference across a daylight-saving change.
 */
package com.tortetor.mybabyrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tortetor.caldroid_resources.CaldroidSampleCustomAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/** First, the Caldroid home, shows each day's count from the birthday First2 saves. */
@RunWith(RobolectricTestRunner.class)
public class FirstTest {

    /**
     * Depth-first walk that collects each GridView with the custom adapter and does not look
     * inside a grid it has collected.
     */
    private static void grids(View v, List<GridView> out) {
        if (v instanceof GridView && ((GridView) v).getAdapter() instanceof CaldroidSampleCustomAdapter) {
            out.add((GridView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) grids(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The count under the day's cell, from any month grid that shows the day. */
    private static String count(First first, Calendar day) {
        // date4j months are 1-based and the time is set to midnight; isSameDayAs compares only the
        // date.
        DateTime wanted = new DateTime(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
        List<GridView> grids = new ArrayList<>();
        grids(first.getWindow().getDecorView(), grids);
        for (GridView grid : grids) {
            CaldroidSampleCustomAdapter adapter = (CaldroidSampleCustomAdapter) grid.getAdapter();
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Child views exist only for visible cells, so the adapter index is the first
                // visible position plus the child index.
                DateTime date = (DateTime) adapter.getItem(grid.getFirstVisiblePosition() + i);
                if (date.isSameDayAs(wanted)) {
                    return ((TextView) grid.getChildAt(i).findViewById(R.id.tv2)).getText().toString();
                }
            }
        }
        // Fails if no grid shows the day.
        throw new AssertionError("no cell for " + wanted);
    }

    @Test
    public void cellsCountTheDaysFromTheSavedBirthday() {
        Calendar birthday = Calendar.getInstance();
        // A birthday 9 days back makes today day 10.
        birthday.add(Calendar.DAY_OF_MONTH, -9);
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp", 0).edit()
                .putInt("birthday_year", birthday.get(Calendar.YEAR))
                .putInt("birthday_month", birthday.get(Calendar.MONTH) + 1)
                .putInt("birthday_day", birthday.get(Calendar.DAY_OF_MONTH))
                .commit();
        First first = Robolectric.buildActivity(First.class).setup().get();
        // Runs pending main-thread work so the grids are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("10", count(first, Calendar.getInstance()));
        Calendar before = (Calendar) birthday.clone();
        before.add(Calendar.DAY_OF_MONTH, -1);
        // A day before the birthday shows an empty count.
        assertEquals("", count(first, before));

        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // clocks went forward on 10 March 2024
        try {
            List<GridView> grids = new ArrayList<>();
            grids(first.getWindow().getDecorView(), grids);
            // This adapter takes "d/M/yyyy" dates; 1 to 15 March counts both ends, giving 15 even
            // though a 23-hour day falls inside the span.
            assertEquals("15", ((CaldroidSampleCustomAdapter) grids.get(0).getAdapter()).cal_date_diff("1/3/2024", "15/3/2024"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
