/*
 * Controls Picasso by tag: only requests tagged with the same Context given here are paused or
 * resumed.
 */
package com.tortetor.content;

import android.content.Context;
import android.widget.AbsListView;

import com.squareup.picasso.Picasso;

/**
 * Pauses the Picasso requests tagged with the context while the grid flings, and resumes them
 * otherwise.
 */
public class SampleScrollListener implements AbsListView.OnScrollListener {

    private final Context context;

    public SampleScrollListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final Picasso picasso = Picasso.with(context);
        // Idle and touch scrolling both resume, so images start loading again once a fling slows
        // to a drag or stops.
        if (scrollState == SCROLL_STATE_FLING) {
            picasso.pauseTag(context);
        } else {
            picasso.resumeTag(context);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
