/*
 * Robolectric test for AppIntroListAdapter, which turns a list of AppIntro items into rows with a
 * name, a description, an image and a button that opens the item's link. It builds a row, reuses
 * it for another position, waits for the image and checks the intent the button starts.
 */
package com.tortetor.mybabyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** AppIntroListAdapter, the other-apps list. */
@RunWith(RobolectricTestRunner.class)
public class AppIntroListAdapterTest {

    @Test
    public void rowShowsTheAppAndItsButtonOpensTheLink() throws Exception {
        // A plain Activity hosts the adapter and supplies the cache directory and the context that
        // starts the link.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File icon = new File(host.getCacheDir(), "a.png");
        // Writes a real 8 by 8 PNG so the first item's file URI points at an image that can be
        // decoded.
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppIntroListAdapter adapter = new AppIntroListAdapter(host, Arrays.asList(
                new AppIntro(Uri.fromFile(icon).toString(), "App A", "First app", "https://example.com/a"),
                new AppIntro("file:///b.png", "App B", "Second app", "https://example.com/b")));
        LinearLayout parent = new LinearLayout(host);

        assertEquals(2, adapter.getCount());
        // Passing null as the convert view makes the adapter build a new row.
        View row = adapter.getView(1, null, parent);
        assertEquals("App B", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Second app", ((TextView) row.findViewById(R.id.app_desc)).getText().toString());

        // a recycled row takes the new position's texts and link
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("App A", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("First app", ((TextView) row.findViewById(R.id.app_desc)).getText().toString());
        // ImageLoader puts the item's image into app_image
        ImageView image = (ImageView) row.findViewById(R.id.app_image);
        // The image may not be set when getView returns, so it is polled for up to 5 seconds while
        // the main looper advances 100 ms at a time.
        long end = System.currentTimeMillis() + 5000;
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(image.getDrawable());

        // The reused row's button must open the link of position 0, not that of position 1 it was
        // first built for.
        row.findViewById(R.id.app_btn).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/a"), view.getData());
    }
}
