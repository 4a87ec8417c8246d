/*
 * List adapter that shows one row per AppIntro item. getView fills a recycled or newly inflated
 * row with the item's image, name and description, and sizes the row from Constants.SCREEN_W. It
 * gives the row's button a click that opens the item's link with ACTION_VIEW. The count and items
 * come from the list passed to the constructor, and each item's id is its position.
 */
package com.tortetor.mybabyrecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetor.utilities.Constants;
import com.tortetor.utilities.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppIntroListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    private List<AppIntro> app_intro_list = null;
    private ArrayList<AppIntro> arraylist;
    ImageLoader imageLoader;

    /**
     * app_intro_list is kept by reference, so the caller must notify the adapter after changing
     * that list. arraylist is a separate copy taken at this point.
     */
    public AppIntroListAdapter(Context context,
                               List<AppIntro> app_intro_list) {
        this.context = context;
        this.app_intro_list = app_intro_list;
        inflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<AppIntro>();
        this.arraylist.addAll(app_intro_list);
        imageLoader = new ImageLoader(context);
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row needs no findViewById calls.
     */
    public class ViewHolder {
        RelativeLayout ll_row1;
        TextView app_name;
        TextView app_desc;
        ImageButton app_btn;
        ImageView app_image;
    }

    @Override
    public int getCount() {
        return app_intro_list.size();
    }

    @Override
    public Object getItem(int position) {
        return app_intro_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated without attaching it to
        // parent; the list adds it itself.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_app_intro_item, parent,
                    false);

            holder.ll_row1 = (RelativeLayout) view.findViewById(R.id.ll_row1);
            holder.app_name = (TextView) view.findViewById(R.id.app_name);
            holder.app_desc = (TextView) view.findViewById(R.id.app_desc);
            holder.app_btn = (ImageButton) view.findViewById(R.id.app_btn);
            holder.app_image = (ImageView) view.findViewById(R.id.app_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every field is rebound on each call, because a recycled row still shows the data of the
        // item it held before.
        imageLoader.DisplayImage(app_intro_list.get(position).getImageUrl(), holder.app_image);
        holder.app_name.setText(app_intro_list.get(position).getName());
        holder.app_desc.setText(app_intro_list.get(position).getDescription());
        holder.app_btn.setTag(app_intro_list.get(position).getLink());

        // Sizes follow the screen width. At 1080 px the image is 216 px square, the button is 135
        // px square and the row is 972 px wide.
        int side_size = Constants.SCREEN_W / 5;
        int btn_size = Constants.SCREEN_W / 8;

        holder.app_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);
        holder.app_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Content);

        holder.ll_row1.getLayoutParams().width = Constants.SCREEN_W * 9 / 10;
        holder.app_image.getLayoutParams().width = side_size;
        holder.app_image.getLayoutParams().height = side_size;
        holder.app_btn.getLayoutParams().width = btn_size;
        holder.app_btn.getLayoutParams().height = btn_size;

        Typeface font = Typeface.createFromAsset(context.getAssets(), "font.ttf");
        holder.app_name.setTypeface(font);
        holder.app_desc.setTypeface(font);
        // app_name shows the asset font in bold.
        holder.app_name.setTypeface(font, Typeface.BOLD);

        holder.app_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final value captured when this row was bound. The "" + turns a
                // null link into the text "null" before parsing.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("" + app_intro_list.get(position).getLink()));
                context.startActivity(i);
            }
        });

        return view;
    }
}
