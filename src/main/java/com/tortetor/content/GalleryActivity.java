/*
 * Shows one image whose address comes from the starting intent or, after recreation, from saved
 * state, loading it with Picasso while a ViewAnimator shows its second child until the load
 * succeeds. Saving state writes the address back under the same key. Pausing while finishing
 * cancels the pending load. The close button starts Photos without animation and finishes this
 * activity.
 */
package com.tortetor.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.tortetor.mybabyrecord.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/** Simple image gallery */
public class GalleryActivity extends Activity {
  /**
   * Key of the image address in the starting intent, and in the Bundle that survives recreation.
   */
  static final String KEY_IMAGE = "com.example.picasso:image";

   ViewAnimator animator;
   ImageView imageView;
  ImageButton btn_close;

   String image;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_galleryactivity);
    animator = (ViewAnimator) findViewById(R.id.animator);
    imageView = (ImageView) findViewById(R.id.image);
    btn_close = (ImageButton) findViewById(R.id.btn_close);

    // A fresh start takes the image from the starting intent; recreation from saved state.
    image = savedInstanceState != null ? savedInstanceState.getString(KEY_IMAGE)
        : getIntent().getStringExtra(KEY_IMAGE);
    // A null address skips loading, but the close button below is still wired.
    if (image != null) {
      loadImage();
    }

    btn_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intents = new Intent(GalleryActivity.this,Photos.class);
        intents.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intents, 0);
        overridePendingTransition(0, 0);
        finish();
      }
    });
  }

  @Override protected void onPause() {
    super.onPause();
    // Cancels only when the activity is going away, so a pause for another reason leaves the load
    // running.
    if (isFinishing()) {
      Picasso.with(this).cancelRequest(imageView);
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_IMAGE, image);
  }

  private void loadImage() {
    // Child 1 shows while loading and child 0 once Picasso reports success; on failure the empty
    // callback leaves child 1 in place.
    animator.setDisplayedChild(1);
    Picasso.with(this).load(image).fit().centerInside().into(imageView, new Callback.EmptyCallback() {
      @Override public void onSuccess() {
        animator.setDisplayedChild(0);
      }
    });
  }
}
