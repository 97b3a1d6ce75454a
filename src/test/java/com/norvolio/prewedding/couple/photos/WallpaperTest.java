/*
 * Tests WallpaperActivity's paged list, reading its rows from the adapter's mValues field by
 * reflection. In that field an ad row sits at each position divisible by 10, and a Boolean.FALSE
 * footer comes last. The answers come from the local content server, or go straight to
 * onHttpPostResponse while offline, or come from a fresh server over an enlarged catalogue to
 * force a second page. A server error or an empty answer shows the empty message, and going
 * offline shows the retry view.
 */
package com.norvolio.prewedding.couple.photos;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvolio.prewedding.couple.photos.models.Images;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import standin.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallpaperTest extends AppTestBase {

    @Test
    public void wallpapersHaveAnAdRowEveryTenAndAFooter() {
        home.findViewById(R.id.tv_wallpaper).performClick();
        WallpaperActivity wallpapers = follow(home, WallpaperActivity.class);
        RecyclerView list = wallpapers.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);

        // mValues holds the rows themselves: Images for wallpapers, other objects for ad rows, and
        // Boolean.FALSE for the footer.
        List<?> rows = org.robolectric.util.ReflectionHelpers.getField(list.getAdapter(), "mValues");
        // 14 wallpapers, ad rows at 0 and 10, the footer last.
        assertEquals(17, rows.size());
        // 14 wallpapers fill positions 1 to 9 and 11 to 15, with ads at 0 and 10. That makes 16
        // rows, and the footer at 16 makes 17.
        for (int i = 0; i < rows.size(); i++) {
            int type = list.getAdapter().getItemViewType(i);
            if (i == 16) {
                assertEquals(2, type);
                assertEquals(Boolean.FALSE, rows.get(i));
            } else if (i % 10 == 0) {
                // View type 1 marks an ad row, 2 the footer and 0 a wallpaper.
                assertEquals(1, type);
            } else {
                assertEquals(0, type);
                assertTrue(((Images) rows.get(i)).getName().startsWith("4K wallpaper"));
            }
        }
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals(String.valueOf(((Images) rows.get(1)).getDownload()),
                ((TextView) row.itemView.findViewById(R.id.tv_download)).getText().toString());
        // Clicking the first wallpaper row opens the slider with that row's screenshot URL as the
        // photo and the fixed title 4K Wallpaper.
        row.itemView.performClick();
        Intent photo = shadowOf(wallpapers).getNextStartedActivity();
        assertEquals("4K Wallpaper", photo.getStringExtra("title"));
        assertEquals(((Images) rows.get(1)).getScreenshot(), photo.getStringExtra("photo"));
    }

    @Test
    public void everyWallpaperOfAnAnswerIsDrawnOnce() throws Exception {
        // While offline, the screen's own load adds no wallpapers, so the hand-built answer is the
        // only content.
        offline();
        WallpaperActivity wallpapers = open(WallpaperActivity.class, new Intent(home, WallpaperActivity.class));
        StringBuilder answer = new StringBuilder("{\"success\":1,\"final\":[{\"id\":\"1\"}");
        // Ids 1 to 19 give 19 entries.
        for (int i = 2; i <= 19; i++) answer.append(",{\"id\":\"").append(i).append("\"}");
        wallpapers.onHttpPostResponse(new JSONObject(answer + "]}"), "wallpaper");
        RecyclerView list = wallpapers.findViewById(R.id.list);
        List<?> rows = org.robolectric.util.ReflectionHelpers.getField(list.getAdapter(), "mValues");
        // 19 wallpapers, ad rows at 0, 10 and 20, the footer last.
        assertEquals(23, rows.size());
        // Collecting ids in a set shows each wallpaper is drawn once, since a dropped or repeated
        // one would leave fewer than 19. Ads at 0, 10 and 20 take 3 of the 22 slots before the
        // footer, leaving 19.
        java.util.Set<String> drawn = new java.util.HashSet<>();
        for (int i = 0; i < rows.size(); i++) {
            if (list.getAdapter().getItemViewType(i) == 0) drawn.add(((Images) rows.get(i)).getId());
        }
        assertEquals(19, drawn.size());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // 500 more wallpapers than the catalogue has, so that there is a second page of 500.
        JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/catalogue.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Each added entry has section 9, type 1089 and a unique id from 1000 to 1499.
        for (int i = 0; i < 500; i++) {
            JsonObject wallpaper = JsonParser.parseString("{\"section\":9,\"type\":\"1089\",\"image\":\"sky.png\",\"download\":0}").getAsJsonObject();
            wallpaper.addProperty("id", String.valueOf(1000 + i));
            wallpaper.addProperty("name", "4K wallpaper " + (1000 + i));
            catalogue.getAsJsonArray("media").add(wallpaper);
        }
        Path folder = Files.createTempDirectory("catalogue");
        Files.write(folder.resolve("catalogue.json"), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        // The running server is stopped first, so the new one can take ContentServer.PORT with the
        // temporary catalogue.
        serverGone();
        server = ContentServer.start(ContentServer.PORT, folder);
        try {
            home.findViewById(R.id.tv_wallpaper).performClick();
            RecyclerView list = follow(home, WallpaperActivity.class).findViewById(R.id.list);
            // The first page brings 500 wallpapers. Scrolling far past the end asks for the next
            // page, whose 14 more make 514.
            waitUntil(() -> wallpapersIn(list) == 500);
            list.scrollBy(0, 1000000);
            waitUntil(() -> wallpapersIn(list) == 514);
        } finally {
            serverGone();
        }
    }

    /**
     * Counts only Images rows, so ad rows and the footer are left out.
     */
    private static int wallpapersIn(RecyclerView list) {
        int wallpapers = 0;
        for (Object row : (List<?>) org.robolectric.util.ReflectionHelpers.getField(list.getAdapter(), "mValues")) {
            if (row instanceof Images) wallpapers++;
        }
        return wallpapers;
    }

    @Test
    public void aServerErrorEndsTheLoadingWithTheEmptyMessage() throws Exception {
        // When the server answers with errors, the loader must still go away and the no-downloads
        // text must show.
        serverAnswersErrors();
        home.findViewById(R.id.tv_wallpaper).performClick();
        WallpaperActivity wallpapers = follow(home, WallpaperActivity.class);
        waitUntil(() -> wallpapers.findViewById(R.id.pb_loader).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, wallpapers.findViewById(R.id.txtnodownloads).getVisibility());
    }

    @Test
    public void offlineShowsRetryThatLoadsAgain() {
        offline();
        home.findViewById(R.id.tv_wallpaper).performClick();
        WallpaperActivity wallpapers = follow(home, WallpaperActivity.class);
        // Opened offline, the screen shows the error view with the no-internet text.
        assertEquals(View.VISIBLE, wallpapers.findViewById(R.id.rlerrorview).getVisibility());
        assertEquals(wallpapers.getString(R.string.err_nointernet),
                ((TextView) wallpapers.findViewById(R.id.txtmessage)).getText().toString());

        online();
        wallpapers.findViewById(R.id.btnretry).performClick();
        RecyclerView list = wallpapers.findViewById(R.id.list);
        // Retry after coming online loads the usual catalogue: 17 rows, as in the first test, with
        // the error view hidden.
        waitUntil(() -> list.getAdapter().getItemCount() == 17);
        assertEquals(View.GONE, wallpapers.findViewById(R.id.rlerrorview).getVisibility());
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyMessage() throws Exception {
        offline();
        WallpaperActivity wallpapers = open(WallpaperActivity.class, new Intent(home, WallpaperActivity.class));
        // An empty final array shows the err_novideostatus text in the empty message view.
        wallpapers.onHttpPostResponse(new JSONObject("{\"success\":1,\"final\":[]}"), "wallpaper");
        TextView empty = wallpapers.findViewById(R.id.txtnodownloads);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(wallpapers.getString(R.string.err_novideostatus), empty.getText().toString());
    }
}
