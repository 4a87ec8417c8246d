/*
 * Pages through a list of image addresses with one zoomable PhotoView page each. Every page is
 * inflated, filled by Picasso, given a PhotoViewAttacher, added to the pager's container and
 * returned as its own key. Destroying a page removes that same view, and pager state is neither
 * saved nor restored.
 */
package com.tortetor.content;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortetor.mybabyrecord.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewpagerAdapter extends PagerAdapter {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<String> IMAGES;

        public ViewpagerAdapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;
            this.IMAGES=IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated with the container as parent for its layout params but not attached, so the
            // addView below is what places it.
            View imageLayout = inflater.inflate(R.layout.dialog_gallery_img, view, false);
            PhotoView imageView = (PhotoView) imageLayout
                    .findViewById(R.id.image);
            Picasso.with(context) //
                    .load(IMAGES.get(position)) //
                    .fit() //
                    .centerInside() //
                    .into(imageView);
            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.update();
            // The returned view is the key the pager passes to isViewFromObject and destroyItem,
            // which is why that check is plain equality.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

}
