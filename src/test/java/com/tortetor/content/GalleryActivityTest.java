/*
 * Checks the single-image viewer under Robolectric. A small PNG is written to the cache directory,
 * and its file URI is passed under GalleryActivity.KEY_IMAGE, either in a restored Bundle or in
 * the starting Intent. The ViewAnimator shows child 1 while the image loads and child 0 once it is
 * shown. assertShown polls for that switch by advancing the paused main looper and sleeping
 * briefly, and then requires the image view to hold a drawable. The same key carries the URI back
 * out through onSaveInstanceState.
 */
package com.tortetor.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.tortetor.mybabyrecord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** GalleryActivity, the single image viewer. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * An 8x8 ARGB bitmap compressed to PNG gives a real, decodable image; every call rewrites the
     * same file name.
     */
    private static String png() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "one.png");
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f).toString();
    }

    /** Waits for Picasso to fill the view; the animator then shows child 0. */
    private static void assertShown(GalleryActivity gallery) throws Exception {
        ViewAnimator animator = (ViewAnimator) gallery.findViewById(R.id.animator);
        // A five-second wall-clock cap, after which the final assert fails instead of the loop
        // running forever.
        long end = System.currentTimeMillis() + 5000;
        while (animator.getDisplayedChild() != 0 && System.currentTimeMillis() < end) {
            // Picasso's dispatcher batches completions 200 ms apart on the (paused) clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives Picasso's background threads time to decode between
            // looper advances.
            Thread.sleep(20);
        }
        assertEquals(0, animator.getDisplayedChild());
        assertNotNull(((ImageView) gallery.findViewById(com.facebook.R.id.image)).getDrawable());
    }

    @Test
    public void restoredImageLoadsThenShows() throws Exception {
        String image = png();
        Bundle saved = new Bundle();
        saved.putString(GalleryActivity.KEY_IMAGE, image);

        // Only create runs here, with the saved state, so the loading child can be checked before
        // start and resume.
        ActivityController<GalleryActivity> ctl =
                Robolectric.buildActivity(GalleryActivity.class).create(saved);
        GalleryActivity gallery = ctl.get();
        assertEquals(1, ((ViewAnimator) gallery.findViewById(R.id.animator)).getDisplayedChild()); // loading
        // postCreate receives the same saved Bundle, which completes the restore path before the
        // image is awaited.
        ctl.start().postCreate(saved).resume().visible();
        assertShown(gallery);

        Bundle out = new Bundle();
        gallery.onSaveInstanceState(out);
        assertEquals(image, out.getString(GalleryActivity.KEY_IMAGE));
    }

    @Test
    public void freshStartShowsTheIntentsImageAndCloseOpensPhotos() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra(GalleryActivity.KEY_IMAGE, png());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, start).setup().get();
        assertShown(gallery);

        // Close must start Photos and finish the viewer.
        gallery.findViewById(R.id.btn_close).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Photos.class.getName(), next.getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }
}
