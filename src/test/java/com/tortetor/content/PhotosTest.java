/*
 * Covers the Photos screen under Robolectric: adding pictures from the gallery or the camera, the
 * day's grid and its pager dialog, the single check mark, deletion, and sharing. Before each test,
 * today's date (dd-MM-yyyy) and English go into the MyApp preferences. AsyncTask work runs on the
 * calling thread, so only the main looper needs idling. An add follows a chain of screens: Photos
 * starts TempActivity, which, once the permission is granted, starts a pick or capture request for
 * result and then a uCrop request. The helpers feed each result back into TempActivity and then
 * check the Records_Photo row it saved.
 */
package com.tortetor.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.tortetor.mybabyrecord.R;
import com.tortetor.mybabyrecord.Records_Photo;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Photos — add through PickerBuilder → TempActivity → crop, the day's grid, pager, mark, delete, share. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * The application used by all tests for preferences, the cache directory and permission
     * grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Today in dd-MM-yyyy, the form stored in photo rows; it is set again before each test.
     */
    private String day;

    @Before
    public void setUp() {
        // Load_day_album runs its background part in place; its onPostExecute still goes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The stored day makes Photos open on today; yyyyMMdd and the row filters all derive from
        // this value.
        day = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        app.getSharedPreferences("MyApp", 0).edit()
                .putString("saved_date_to_process", day).putString("chosen_lang", "eng").commit();
    }

    /**
     * The gallery path runs: add button, TempActivity with read-storage permission, ACTION_PICK
     * for result, the picked PNG returned, uCrop, then the stored row, the toast and the grid
     * entry.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // uCrop sets its image matrix from itself, which legacy Matrix clears
    public void galleryPickIsCroppedStoredAndShown() throws Exception {
        ActivityController<Photos> ctl = Robolectric.buildActivity(Photos.class).setup();
        Photos photos = ctl.get();
        photos.findViewById(R.id.btn_add).performClick();
        TempActivity temp = startTemp(photos, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Photos is paused while TempActivity works, and is resumed only after the row exists, so
        // its grid picks the row up.
        ctl.pause();

        ShadowActivity.IntentForResult pick = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.fromFile(writePng(new File(app.getCacheDir(), "picked.png")));
        // Returning the file URI as the pick result's data moves TempActivity on to cropping.
        shadowOf(temp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Uri cropped = answerCrop(temp, picked);
        // The crop output file is named from today as yyyyMMdd with a _01_ part after it; a day of
        // 15-06-2024 would give Image_20240615_01_.
        assertTrue(cropped.getPath().contains("Baby and Me/Image_" + yyyyMMdd() + "_01_"));

        List<Records_Photo> rows = Records_Photo.listAll(Records_Photo.class);
        assertEquals(1, rows.size());
        // The first photo gets id 1 and starts unchecked.
        assertEquals(1, rows.get(0).getPhoto_Id());
        assertEquals(day, rows.get(0).getPhoto_date());
        assertEquals(cropped.toString(), rows.get(0).getPhoto_link());
        assertFalse(rows.get(0).getPhoto_check());
        assertEquals("Image - " + cropped, ShadowToast.getTextOfLatestToast());

        ctl.resume();
        // Resume reloads the day, and the idle runs the loader's onPostExecute so that the grid
        // has its adapter.
        idle();
        ListAdapter grid = grid(photos).getAdapter();
        assertEquals(1, grid.getCount());
        assertEquals(cropped.toString(), grid.getItem(0));
    }

    /**
     * The older row with id 7 on another day makes the new photo's id 8, and the toast wording
     * differs from the gallery path's.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraShotIsCroppedAndStored() throws Exception {
        new Records_Photo(7, "01-01-2000", "file:///old.png", false).save();
        // Registered under the authority "media" before the camera path runs, so calls to that
        // provider reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        ActivityController<Photos> ctl = Robolectric.buildActivity(Photos.class).setup();
        ctl.get().findViewById(R.id.btn_camera).performClick();
        TempActivity temp = startTemp(ctl.get(), Manifest.permission.CAMERA);

        ShadowActivity.IntentForResult shot = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals(200, shot.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // EXTRA_OUTPUT is set, so the image is expected in that file rather than in the returned
        // intent.
        assertNotNull(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // GlobalHolder's picker manager holds the capture file URI between the request and its
        // result; the PNG is written to that path before the result is returned.
        Uri photoFile = GlobalHolder.getInstance().getPickerManager().getImageFile();
        writePng(new File(photoFile.getPath()));
        // the camera writes to EXTRA_OUTPUT and returns an intent with no data
        shadowOf(temp).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());

        Uri cropped = answerCrop(temp, photoFile);
        // Selecting by today's day skips the older row from 01-01-2000.
        Records_Photo row = Select.from(Records_Photo.class)
                .where(Condition.prop("photo_date").eq(day)).first();
        assertEquals(8, row.getPhoto_Id());
        assertEquals(cropped.toString(), row.getPhoto_link());
        assertEquals("Got image - " + cropped, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Two rows are saved for today, b.png (id 2) before a.png (id 1), plus one row on another day.
     * The grid lists only today's two, with a.png first.
     */
    @Test
    public void dayGridOpensPagerAndNextDayIsEmpty() {
        new Records_Photo(2, day, "file:///b.png", false).save();
        new Records_Photo(1, day, "file:///a.png", false).save();
        new Records_Photo(3, "01-01-2000", "file:///other.png", false).save();
        // with no day stored yet, the album opens on today
        app.getSharedPreferences("MyApp", 0).edit().remove("saved_date_to_process").commit();
        Photos photos = Robolectric.buildActivity(Photos.class).setup().get();
        idle();

        GridView grid = grid(photos);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("file:///a.png", grid.getAdapter().getItem(0));
        assertEquals("file:///b.png", grid.getAdapter().getItem(1));
        // The no-record label is empty when the day has photos.
        assertEquals("", text(photos, R.id.tv_no_record));

        // Clicking position 1 opens the pager dialog over both photos, starting at that same
        // position.
        grid.performItemClick(cell(grid, 1), 1, 1);
        Dialog gallery = ShadowDialog.getLatestDialog();
        assertTrue(gallery.isShowing());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        gallery.findViewById(R.id.btn_close).performClick();
        assertFalse(gallery.isShowing());

        // The right arrow stores tomorrow and reloads. With no photos the grid's adapter is null
        // and the label reads "No photos".
        photos.findViewById(R.id.btn_right).performClick();
        idle();
        String next = nextDay();
        assertEquals(next, photos.getSharedPreferences("MyApp", 0).getString("saved_date_to_process", ""));
        assertEquals(next, text(photos, R.id.tv_title));
        assertEquals("No photos", text(photos, R.id.tv_no_record));
        assertNull(grid(photos).getAdapter());
    }

    /**
     * Checking b at position 1 clears a's check and sets b's, while the row on another day keeps
     * its true. Clicking b again clears it, so no photo of the day stays checked.
     */
    @Test
    public void markingTheDaysPhotoKeepsOneChecked() {
        new Records_Photo(1, day, "file:///a.png", true).save();
        new Records_Photo(2, day, "file:///b.png", false).save();
        new Records_Photo(3, "01-01-2000", "file:///other.png", true).save();
        Photos photos = Robolectric.buildActivity(Photos.class).setup().get();
        idle();
        GridView grid = grid(photos);

        cell(grid, 1).findViewById(R.id.btn_checkbox).performClick();
        assertEquals(false, check(1));
        assertEquals(true, check(2));
        assertEquals(true, check(3));

        cell(grid, 1).findViewById(R.id.btn_checkbox).performClick();
        assertEquals(false, check(1));
        assertEquals(false, check(2));
        assertEquals(true, check(3));
    }

    @Test
    public void deleteRemovesTheRowAndTheCell() {
        new Records_Photo(1, day, "file:///a.png", false).save();
        new Records_Photo(2, day, "file:///b.png", false).save();
        Photos photos = Robolectric.buildActivity(Photos.class).setup().get();
        idle();
        GridView grid = grid(photos);

        // The first cell's delete opens a confirmation dialog. Confirming removes row 1 from the
        // database and a.png from the adapter, then toasts success.
        cell(grid, 0).findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Confirm delete?", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        ((Button) confirm.findViewById(R.id.btn_delete)).performClick();

        assertFalse(confirm.isShowing());
        List<Records_Photo> rows = Records_Photo.listAll(Records_Photo.class);
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getPhoto_Id());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("file:///b.png", grid.getAdapter().getItem(0));
        assertEquals("Successfully deleted", ShadowToast.getTextOfLatestToast());

        // a row gone from under its cell: the message, then the exception on a second line
        Records_Photo.deleteAll(Records_Photo.class);
        cell(grid, 0).findViewById(R.id.btn_delete).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete)).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // Only the start is compared: the message line, then the exception class on the next line.
        assertTrue(toast, toast.startsWith("Error, please try later\njava.lang.NullPointerException"));
    }

    @Test
    public void shareSendsTheLongPressedPhotosOrAsksForASelection() {
        new Records_Photo(1, day, "file:///a.png", false).save();
        new Records_Photo(2, day, "file:///b.png", false).save();
        Photos photos = Robolectric.buildActivity(Photos.class).setup().get();
        idle();
        GridView grid = grid(photos);

        photos.findViewById(R.id.btn_share).performClick();
        idle();
        // Sharing with nothing chosen only toasts and starts no activity.
        assertEquals("Pls long press items for selection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(photos).getNextStartedActivity());

        View first = cell(grid, 0);
        // Each long press toggles a cell's chosen mark and updates the count label: pressing a
        // then b gives 2, and a again drops it to 1, leaving b.
        longPress(grid, first, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_chosen).getVisibility());
        longPress(grid, cell(grid, 1), 1);
        assertEquals("2", text(photos, R.id.tv_count));
        longPress(grid, first, 0);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.img_chosen).getVisibility());
        assertEquals("1", text(photos, R.id.tv_count));

        photos.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(photos).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share is an ACTION_SEND_MULTIPLE inside a chooser, carrying only the chosen URIs.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals(Uri.parse("file:///b.png"), streams.get(0));

        // the next day starts with no selection, so its second photo is picked, not dropped
        new Records_Photo(3, nextDay(), "file:///c.png", false).save();
        new Records_Photo(4, nextDay(), "file:///d.png", false).save();
        photos.findViewById(R.id.btn_right).performClick();
        idle();
        grid = grid(photos);
        // One long press on the new day gives a count of 1, so no selection carried over from the
        // previous day.
        longPress(grid, cell(grid, 1), 1);
        assertEquals("1", text(photos, R.id.tv_count));
    }

    // --- helpers ---

    /** Stands in for the system media scanner that Android asks to map a file:// camera output. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Whatever the method, every call answers with the same content URI under EXTRA_STREAM;
         * the other overrides return empty results.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Checks that Photos started TempActivity, then grants the needed permission before
     * TempActivity is built from that same intent.
     */
    private TempActivity startTemp(Activity from, String permission) {
        Intent start = shadowOf(from).getNextStartedActivity();
        assertEquals(TempActivity.class.getName(), start.getComponent().getClassName());
        shadowOf(app).grantPermissions(permission);
        return Robolectric.buildActivity(TempActivity.class, start).setup().get();
    }

    /** Runs uCrop's own screen on request 69, presses its crop button and hands its result back. */
    private Uri answerCrop(TempActivity temp, Uri expectedInput) throws Exception {
        // The crop request must use uCrop's request code and carry the expected input URI; uCrop's
        // activity is then built from that request.
        ShadowActivity.IntentForResult crop = shadowOf(temp).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(expectedInput, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        UCropActivity ucrop = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        idle();
        // Pressing the crop menu item makes uCrop write its output and finish; the idles let its
        // posted work complete.
        shadowOf(ucrop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        idle();
        assertTrue(ucrop.isFinishing());
        Intent result = shadowOf(ucrop).getResultIntent();
        // If this fails, the message shows uCrop's error read from the result intent.
        assertEquals(String.valueOf(UCrop.getError(result)), Activity.RESULT_OK, shadowOf(ucrop).getResultCode());
        // The crop result goes back to TempActivity, which must finish once it has handled it.
        shadowOf(temp).receiveResult(crop.intent, Activity.RESULT_OK, result);
        idle();
        assertTrue(temp.isFinishing());
        Uri out = UCrop.getOutput(result);
        // The output must be the URI given in the request, and it must point to a non-empty file.
        assertEquals(crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI), out);
        assertTrue(new File(out.getPath()).length() > 0);
        return out;
    }

    private static File writePng(File f) throws Exception {
        // Creates the parent folders first, so files can be written inside directories that do not
        // exist yet.
        f.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Adds one day to now through Calendar, so month and year ends roll over, and formats the
     * result the same way as day.
     */
    private static String nextDay() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /**
     * Reorders day from dd-MM-yyyy to yyyyMMdd: 15-06-2024 becomes 20240615.
     */
    private String yyyyMMdd() {
        String[] p = day.split("-");
        return p[2] + p[1] + p[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView grid(Photos photos) {
        // The grid is the first child of ll_gd_view; on a day without photos its adapter is null.
        return (GridView) ((LinearLayout) photos.findViewById(R.id.ll_gd_view)).getChildAt(0);
    }

    private static View cell(GridView grid, int pos) {
        // Each call builds a new view from the adapter with no recycled view, so a test keeps the
        // returned view whenever it must check that same view later.
        return grid.getAdapter().getView(pos, null, grid);
    }

    private static void longPress(GridView grid, View cell, int pos) {
        // Calls the grid's long-click listener directly, with the position also given as the id;
        // it must return true, meaning the press was handled.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, cell, pos, pos));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean check(int photoId) {
        // Reads the stored check flag of the first row with that photo id.
        return Select.from(Records_Photo.class)
                .where(Condition.prop("photo_Id").eq(photoId)).first().getPhoto_check();
    }
}
