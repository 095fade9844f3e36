/*
 * Checks the gallery's image actions under native graphics: the preview of the selected item, Set
 * as wallpaper, Download after a storage permission prompt, and Share through a content URI.
 * Decodes run at once on the calling thread, and the main looper is idled after each change so
 * results land before the asserts. Images are told apart by the colour of their first pixel, which
 * the tests show is red, green, blue and amber for items 0 to 3.
 */
package com.Ralvolin.wallpaper.image.background.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private retrieve activity;
    private Gallery gallery;
    private SharedPreferences prefs;

    @Before
    public void startGallery() {
        // AsyncTask work runs inline, so a decode finishes inside the call that started it, and
        // the looper idle then delivers whatever it posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(retrieve.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        gallery = activity.findViewById(R.id.ramith);
        prefs = activity.getSharedPreferences("peruvian", 0);
    }

    private int colourOf(int drawable) {
        // Decodes the bundled drawable itself and takes its top-left pixel as the reference colour
        // to compare against what the app produced.
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
    }

    private byte[] bytesOf(int drawable) throws Exception {
        // Raw resource bytes, so a download can be checked as a byte-for-byte copy and not a
        // re-encoded image.
        try (InputStream in = activity.getResources().openRawResource(drawable)) {
            return in.readAllBytes();
        }
    }

    private <T extends Activity> T open(Intent intent, Class<T> type) {
        // Checks the target class before building the activity, so a wrong screen fails here and
        // not at a later cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void selectingAnItemShowsItsFullImageInThePreview() {
        ImageView preview = activity.findViewById(R.id.univ);
        // Item 0 is in the preview without any selection being made.
        assertEquals(colourOf(R.drawable.wall_red), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));

        gallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(colourOf(R.drawable.wall_green), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndShowsTheSetMessage() {
        // Item 2 then Set: the system wallpaper's pixel must match wall_blue, and the message
        // screen must show the "acdbline" setting.
        gallery.setSelection(2);
        activity.findViewById(R.id.prateep).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOf(R.drawable.wall_blue), wallpaper.getPixel(0, 0));
        disclosure shown = open(shadowOf(activity).getNextStartedActivity(), disclosure.class);
        assertEquals(prefs.getString("acdbline", null), ((TextView) shown.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void downloadAsksForStorageAndCopiesTheImageOnceGranted() throws Exception {
        gallery.setSelection(1);
        // Without the permission, Download only asks for it: the permission request is the one
        // activity started, and nothing follows it.
        activity.findViewById(R.id.stoke).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        String name = prefs.getString("atmosphere", "") + "_wall_green.jpg";
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        // A denial writes no file.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(file.exists());

        // Granting in the shadow first makes later permission checks pass, and the result callback
        // then does the copy.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The JPEG name is "atmosphere" followed by "_wall_green.jpg". The file must equal the
        // resource bytes and reach the media scanner, and the message screen must read "dreaming"
        // plus that name.
        assertArrayEquals(bytesOf(R.drawable.wall_green), Files.readAllBytes(file.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        disclosure shown = open(shadowOf(activity).getNextStartedActivity(), disclosure.class);
        assertEquals(prefs.getString("dreaming", "") + name, ((TextView) shown.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void shareWritesAPngToTheCacheAndSharesItsContentUri() throws Exception {
        // Granted up front, so Share runs without a prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.setSelection(3);
        activity.findViewById(R.id.somebody).performClick();

        // The PNG's name is three stored strings joined, inside the cache subfolder named by
        // "mapped".
        String name = prefs.getString("wanted", "") + prefs.getString("bhargyaraj", "") + prefs.getString("aussie", "");
        File file = new File(new File(activity.getCacheDir(), prefs.getString("mapped", "")), name);
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(colourOf(R.drawable.wall_amber), BitmapFactory.decodeStream(in).getPixel(0, 0));
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream must be the FileProvider URI for that cache file with the package name
        // as authority, so it is a content URI and not a file path.
        Uri expected = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
        assertEquals(expected, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("content", expected.getScheme());
    }

    @Test
    public void theMessageScreenOpensMoreApps() {
        // Set with the default selection serves only to reach the message screen.
        activity.findViewById(R.id.prateep).performClick();
        disclosure shown = open(shadowOf(activity).getNextStartedActivity(), disclosure.class);
        shown.findViewById(R.id.more_apps).performClick();
        assertEquals(happier.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }
}
