/*
 * Tests ImagesSliderActivity, opened directly with a title, a photo URL on the local server and an
 * id. openPhoto waits for the save button to appear, which happens only once the image has loaded.
 * The tests cover the permission requests before a save, the folder a save lands in, the download
 * counted on the server, sharing, recreation, and refused or cancelled requests.
 */
package com.norvolio.prewedding.couple.photos;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoTest extends AppTestBase {

    private Intent photoIntent(String title, String id) {
        return new Intent(home, ImagesSliderActivity.class)
                .putExtra("title", title)
                .putExtra("photo", "http://localhost:8431/images/rose.png")
                .putExtra("id", id);
    }

    private ImagesSliderActivity openPhoto(String title, String id) {
        ImagesSliderActivity photo = open(ImagesSliderActivity.class, photoIntent(title, id));
        View save = photo.findViewById(R.id.abtnsave);
        waitUntil(() -> save.getVisibility() == View.VISIBLE);
        return photo;
    }

    private static File[] saved(String folder) {
        // Only names ending in IMG_FD.jpeg count. listFiles returns null for a missing folder, so
        // that case becomes an empty array.
        File[] files = external(folder).listFiles((dir, name) -> name.endsWith("IMG_FD.jpeg"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveAsksEachPermissionThenSavesAndCountsTheDownload() {
        // The server's count for id 40 is read first, so the later check is relative and holds
        // whatever earlier tests did.
        int before = server.downloads("40");
        ImagesSliderActivity photo = openPhoto("Latest Couple Pose", "40");
        assertEquals("Latest Couple Pose", photo.getSupportActionBar().getTitle().toString());

        // Nothing granted yet, on a fresh device with no app folders.
        photo.findViewById(R.id.abtnsave).performClick();
        // With nothing granted, one save asks twice: first with request code 11, then with code 2.
        // Both must be granted before the photo is written.
        assertEquals(11, answerPermission(photo, true));
        assertEquals(2, answerPermission(photo, true));
        waitUntil(() -> "Photo Saved".equals(ShadowToast.getTextOfLatestToast()));

        File[] files = saved(SplashActivity.DIRECTORY_NAME);
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
        // The app's last broadcast must be the media scanner request, and its data must be the
        // file just saved.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
        // The download count reaches the server asynchronously, so it is awaited after the file
        // checks.
        waitUntil(() -> server.downloads("40") == before + 1);
    }

    @Test
    public void wallpaperIsSavedIntoItsOwnFolder() {
        grantAll();
        // Saved under the 4K Wallpaper title, the file must land in the DIRECTORY_WALLPAPER
        // subfolder.
        ImagesSliderActivity photo = openPhoto("4K Wallpaper", "60");
        photo.findViewById(R.id.abtnsave).performClick();
        waitUntil(() -> "Photo Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, saved(SplashActivity.DIRECTORY_NAME + "/" + SplashActivity.DIRECTORY_WALLPAPER).length);
    }

    @Test
    public void theRecreatedScreenShowsThePhotoAgain() {
        ActivityController<ImagesSliderActivity> controller =
                Robolectric.buildActivity(ImagesSliderActivity.class, photoIntent("Best Pose", "44")).setup();
        // recreate destroys the activity and builds it again from the same intent. The new one
        // must load the photo again and show save.
        controller.recreate();
        View save = controller.get().findViewById(R.id.abtnsave);
        waitUntil(() -> save.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCancelledPermissionRequestAsksNothingFurther() {
        ImagesSliderActivity photo = openPhoto("Best Pose", "45");
        // Empty permission and result arrays are what a cancelled request delivers. Neither code
        // may lead to a further request.
        photo.onRequestPermissionsResult(11, new String[0], new int[0]);
        photo.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(photo).getLastRequestedPermission());
    }

    @Test
    public void shareSendsTheImageAsAFile() {
        grantAll();
        ImagesSliderActivity photo = openPhoto("Best Pose", "41");
        photo.findViewById(R.id.abtnshare).performClick();
        waitUntil(() -> shadowOf(photo).peekNextStartedActivity() != null);
        Intent share = sharedIntent(photo);
        assertEquals("image/*", share.getType());
        // The shared stream is a Uri whose path names a non-empty local file.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertTrue(new File(stream.getPath()).length() > 0);
    }

    @Test
    public void refusedStorageShowsTheSettingsDialog() {
        grant(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ImagesSliderActivity photo = openPhoto("Best Pose", "42");
        photo.findViewById(R.id.abtnsave).performClick();
        // Refusing the request with code 2 shows the settings dialog, whose message mentions
        // saving the photo.
        assertEquals(2, answerPermission(photo, false));

        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_settings);
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.txtmessagealert)).getText().toString().contains("save photo"));
        // Yes opens this app's details page in the system settings, and no photo is saved.
        dialog.findViewById(R.id.txtyes).performClick();
        Intent settings = shadowOf(photo).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", photo.getPackageName(), null), settings.getData());
        assertEquals(0, saved(SplashActivity.DIRECTORY_NAME).length);
    }
}
