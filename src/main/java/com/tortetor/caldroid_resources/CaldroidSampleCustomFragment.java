/*
 * Makes the calendar fragment build each month's date grid with CaldroidSampleCustomAdapter,
 * passing it the fragment's calendar data and extra data map.
 */
package com.tortetor.caldroid_resources;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class CaldroidSampleCustomFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // this grid adapter is to customize your calendar
        return new CaldroidSampleCustomAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);

    }

}
