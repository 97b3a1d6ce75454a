/*
 * Tests MemesActivity, reached from the home screen's memes entry. Its recycler mixes meme rows
 * with ad slots. A row's download writes a file into the memes folder under the app folder, and
 * share starts an image intent. A refused storage permission or a lost network each bring up a
 * dialog. openMemes waits until the adapter has items, so view holders can be looked up
 * afterwards.
 */
package com.norvolio.prewedding.couple.photos;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.norvolio.prewedding.couple.photos.models.PhotoDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemesTest extends AppTestBase {

    private MemesActivity openMemes() {
        home.findViewById(R.id.tv_memes).performClick();
        MemesActivity memes = follow(home, MemesActivity.class);
        RecyclerView list = memes.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return memes;
    }

    @Test
    public void memesComeWithAnAdSlotAfterEveryFiveAndSaveIntoTheirFolder() {
        grantAll();
        MemesActivity memes = openMemes();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) memes.findViewById(R.id.recycler)).getAdapter();
        // 12 memes and an ad slot after each five of them.
        assertEquals(14, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 1 is the ad slot. Position 5 follows memes 0 to 4, and position 11 follows
            // the next five at 6 to 10, leaving memes at 12 and 13. That gives 12 memes plus 2
            // slots, or 14.
            assertEquals("position " + i, i == 5 || i == 11 ? 1 : 0, adapter.getItemViewType(i));
        }

        RecyclerView list = memes.findViewById(R.id.recycler);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // The save runs in the background, and the Photo Saved toast is the sign that the file is
        // written.
        first.itemView.findViewById(R.id.tv_download).performClick();
        waitUntil(() -> "Photo Saved".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file appears, since storage was granted and only one download was clicked.
        File[] files = external(SplashActivity.DIRECTORY_NAME + "/" + SplashActivity.DIRECTORY_MEMES).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);

        first.itemView.findViewById(R.id.tv_share).performClick();
        // Share is asynchronous too, so the test waits until a started activity is recorded before
        // reading it.
        waitUntil(() -> shadowOf(memes).peekNextStartedActivity() != null);
        Intent share = sharedIntent(memes);
        assertEquals("image/*", share.getType());
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void refusedStorageShowsTheSettingsDialog() {
        // Only the network permissions are granted, so the download click asks for storage.
        // Refusing the request answered with code 2 must open the settings dialog.
        grant(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        MemesActivity memes = openMemes();
        ((RecyclerView) memes.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.tv_download).performClick();
        assertEquals(2, answerPermission(memes, false));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineShowsTheConnectionDialog() {
        // Going offline before the screen opens makes its first load fail at once into the
        // Connection Error alert. OK on that alert finishes the activity.
        offline();
        home.findViewById(R.id.tv_memes).performClick();
        MemesActivity memes = follow(home, MemesActivity.class);
        alertTitled("Connection Error!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(memes::isFinishing);
    }
}
