/*
 * Backs a photo grid from three parallel lists kept index for index: image addresses, checked
 * flags and photo ids. Each cell loads its image through Picasso, keeps its photo id in a
 * transparent label, and wires a checkbox and a delete button. The checkbox reads that id back,
 * finds the matching Records_Photo and toggles its photo_check flag, and checking one entry clears
 * all the others first. Delete asks for confirmation in a dialog, removes the record and the
 * entries at that position from all three lists, then refreshes the grid. The lists are the
 * caller's own objects, so the caller sees these changes too.
 */
package com.tortetor.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.tortetor.mybabyrecord.R;
import com.tortetor.mybabyrecord.Records_Photo;
import com.tortetor.utilities.Constants;
import com.tortetor.utilities.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

final class SampleGridViewAdapter extends BaseAdapter {

    Context context;
    /**
     * The three lists must stay the same length and aligned, because getCount counts links while
     * getView indexes check and id by the same position.
     */
    ArrayList<String> links = new ArrayList<String>();
    ArrayList<Boolean> check = new ArrayList<Boolean>();
    ArrayList<Integer> id = new ArrayList<Integer>();
    /**
     * Lets the anonymous click listeners call notifyDataSetChanged on this adapter.
     */
    SampleGridViewAdapter adapter = this;

    SampleGridViewAdapter(Context context, ArrayList<String> links, ArrayList<Boolean> check,
                          ArrayList<Integer> id) {
        this.context = context;
        this.links = links;
        this.check = check;
        this.id = id;
    }

    /**
     * The count comes from links alone, so check and id need at least as many entries.
     */
    @Override public int getCount() {
        return links.size();
    }

    @Override public String getItem(int position) {
        return links.get(position);
    }

    /**
     * The position doubles as the item id, so ids shift when an earlier entry is deleted.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated and store a ViewHolder as their tag. Recycled cells reuse that
        // tag, so the holder's views are not looked up again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = LayoutInflater.from(context).inflate(R.layout.inflated_gridview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
    // Sizes are set on every bind from the screen width using integer division. The image and its
    // overlay take a third of the width, so a 1080 px wide screen gives 360 px. The two small
    // buttons take a twenty-fourth, which is 45 px.
    convertView.findViewById(R.id.img_chosen).getLayoutParams().height = Constants.SCREEN_W/3;
    convertView.findViewById(R.id.img_chosen).getLayoutParams().width = Constants.SCREEN_W/3;
    convertView.findViewById(R.id.btn_delete).getLayoutParams().height = Constants.SCREEN_W/24;
    convertView.findViewById(R.id.btn_delete).getLayoutParams().width = Constants.SCREEN_W/24;
    convertView.findViewById(R.id.btn_checkbox).getLayoutParams().height = Constants.SCREEN_W/24;
    convertView.findViewById(R.id.btn_checkbox).getLayoutParams().width = Constants.SCREEN_W/24;
    convertView.findViewById(R.id.img_grid).getLayoutParams().height = Constants.SCREEN_W/3;
    convertView.findViewById(R.id.img_grid).getLayoutParams().width = Constants.SCREEN_W/3;

        String url = getItem(position);
        Picasso.with(context) //
                .load(url) //
                .fit() //
                .centerCrop() //
                .into(holder.img_grid);
        // The photo id goes into a transparent label so the click listeners can read it back. It
        // is rewritten on every bind, so a recycled cell carries the id of its current position.
        holder.tv_ref.setText(""+ String.valueOf(id.get(position)));
        holder.tv_ref.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_SuperSmall);
        holder.tv_ref.setTextColor(Color.TRANSPARENT);
        holder.img_chosen.setVisibility(View.INVISIBLE);
        if (check.get(position)) {
            holder.btn_checkbox.setImageResource(R.drawable.btn_checkbox_checked);
        } else {
            holder.btn_checkbox.setImageResource(R.drawable.btn_checkbox_unchecked);
        }
        holder.btn_checkbox.setTag(""+position);
        holder.btn_delete.setTag(""+position);
        // A final copy lets the listeners read this cell's label when clicked, not at bind time.
        final ViewHolder viewHolder = holder;

        holder.btn_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try { // lets get the object
                    // Any exception here, from parsing the label or from the lookup and save,
                    // lands in the catch below and only shows an error toast.
                    int photo_id = Integer.parseInt(viewHolder.tv_ref.getText().toString());
                    Records_Photo curr =
                            Select.from(Records_Photo.class).
                                    where(Condition.prop("photo_Id").eq(photo_id)).
                                    first();
                    // Unchecking changes only this photo and its flag.
                    if (curr.getPhoto_check()) {
                        curr.setPhoto_check(false);
                        check.set(position,false);
                        curr.save();
                    } else {
                        // Checking first calls Photos.reset_process_date_checkbox with the date
                        // saved under saved_date_to_process, default "0". It then clears every
                        // in-memory flag, so this photo ends as the only checked entry in the
                        // list.
                        Photos.reset_process_date_checkbox(
                                context.getSharedPreferences(
                                        "MyApp", Context.MODE_PRIVATE)
                                        .getString("saved_date_to_process","0"));
                        for (int i = 0; i< check.size(); i++) {
                            check.set(i,false);
                        }
                        curr.setPhoto_check(true);
                        check.set(position,true);
                        curr.save();
                    }
                    // One refresh after either branch redraws every checkbox image from the
                    // updated check list.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // The message language here follows Constants.chosen_lang, while the dialog
                    // text below reads chosen_lang from the MyApp preferences.
                    if (Constants.chosen_lang.equals("chi")) {
                        Utilities.custom_toast((Activity) v.getContext(), "錯誤, 請稍後再試",
                                "gone", "short");
                    } else { // ENG
                        Utilities.custom_toast((Activity) v.getContext(), "Error, please try later",
                                "gone", "short");
                    }
                }
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Builds a translucent dialog dimmed at 0.8 behind it. setConstantSize is called
                // before the sizes below read Constants.SCREEN_W and SCREEN_H.
                final Dialog dialog_delete = new Dialog((Activity) v.getContext(),
                        android.R.style.Theme_Translucent_NoTitleBar); // This line make the activity transparent

                dialog_delete.getWindow().getAttributes().dimAmount = 0.8f;
                dialog_delete.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog_delete.getWindow().setGravity(Gravity.CENTER);
                Utilities.setConstantSize((Activity) v.getContext());

                dialog_delete.setContentView(R.layout.dialog_delete);
                // The panel is 70% of the screen width and 40% of its height, for example 756 by
                // 768 px on a 1080 by 1920 screen.
                dialog_delete.findViewById(R.id.ll_overall).getLayoutParams().width
                        = 7*Constants.SCREEN_W/10;
                dialog_delete.findViewById(R.id.ll_overall).getLayoutParams().height
                        = 4*Constants.SCREEN_H/10;
                dialog_delete.setCancelable(true);
                dialog_delete.show();
                final RelativeLayout layout = (RelativeLayout) dialog_delete.
                        findViewById(R.id.ll_overall);
                final Button btn_delete = (Button) dialog_delete.findViewById(R.id.btn_delete);
                final Button btn_cancel = (Button) dialog_delete.findViewById(R.id.btn_cancel);
                final TextView tv_title = (TextView) dialog_delete.findViewById(R.id.tv_title);
                final TextView tv_content = (TextView) dialog_delete.findViewById(R.id.tv_content);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_delete.dismiss();
                    }
                });
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the delete is tried, so any error shows only as
                        // a toast.
                        dialog_delete.dismiss();
                        try { // lets get the object
                            int photo_id = Integer.parseInt(viewHolder.tv_ref.getText().toString());

                            Records_Photo curr =
                                    Select.from(Records_Photo.class).
                                            where(Condition.prop("photo_Id").
                                                    eq(photo_id)).first();
                            // The database record goes first. The three lists are trimmed at the
                            // same position afterwards so they stay aligned, and a failing lookup
                            // or delete leaves them untouched.
                            curr.delete();

                            // This is the position captured when the cell was bound; the refresh
                            // below rebinds the cells so later rows pick up their shifted
                            // positions.
                            check.remove(position);
                            links.remove(position);
                            id.remove(position);

                            adapter.notifyDataSetChanged();
                            if (Constants.chosen_lang.equals("chi")) {
                                Toast.makeText(v.getContext(),"成功刪除", Toast.LENGTH_SHORT).show();
                            } else { // ENG
                                Toast.makeText(v.getContext(),"Successfully deleted", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            if (Constants.chosen_lang.equals("chi")) {
                                Toast.makeText(v.getContext(),
                                        "錯誤, 請稍後再試\n" + e,Toast.LENGTH_SHORT).show();
                            } else { // ENG
                                Toast.makeText(v.getContext(),"Error, please try later\n" + e,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                // SET FONT FOR GENERAL
                Typeface font = Typeface.createFromAsset(context.getAssets(), "font.ttf");
                Utilities.setFont(layout, font);
                Utilities.setFontSize(layout, Constants.SIZE_Subtitle);
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constants.SIZE_Title);
                // Both buttons are 30% of the screen width and 8% of its height, and the bottom
                // area is 12% of the height. On a 1080 by 1920 screen that gives 324 by 153 px
                // buttons and a 230 px bottom area.
                dialog_delete.findViewById(R.id.btn_cancel).getLayoutParams().width = 3*Constants.SCREEN_W/10;
                dialog_delete.findViewById(R.id.btn_cancel).getLayoutParams().height = 8*Constants.SCREEN_H/100;
                dialog_delete.findViewById(R.id.btn_delete).getLayoutParams().width = 3*Constants.SCREEN_W/10;
                dialog_delete.findViewById(R.id.btn_delete).getLayoutParams().height = 8*Constants.SCREEN_H/100;
                dialog_delete.findViewById(R.id.content_bottom).getLayoutParams().height = 12*Constants.SCREEN_H/100;
                // TRANSLATE
                String language = context.getSharedPreferences(
                        "MyApp", Context.MODE_PRIVATE).
                        getString("chosen_lang", "eng");

                // The language comes from the MyApp preferences and defaults to eng, so any value
                // other than chi shows the English texts. The title is left empty in both.
                if (language.equals("chi")) {
                    tv_title.setText("");
                    tv_content.setText("確定刪除?");
                    btn_cancel.setText("取消");
                    btn_delete.setText("刪除");
                } else { // ENG
                    tv_title.setText("");
                    tv_content.setText("Confirm delete?");
                    btn_cancel.setText("Cancel");
                    btn_delete.setText("Delete");
                }

            }
        });
        return convertView;
    }

    /**
     * Caches the five cell views found once at inflation; it is kept as the cell's tag.
     */
    static class ViewHolder {
        ImageView img_grid;
        ImageView img_chosen;
        ImageView btn_checkbox;
        ImageView btn_delete;
        TextView tv_ref;

        public ViewHolder(View view) {
            img_chosen = (ImageView) view.findViewById(R.id.img_chosen);
            btn_delete = (ImageView) view.findViewById(R.id.btn_delete);
            img_grid = (ImageView) view.findViewById(R.id.img_grid);
            tv_ref = (TextView) view.findViewById(R.id.tv_ref);
            btn_checkbox = (ImageView) view.findViewById(R.id.btn_checkbox);
        }
    }
}
