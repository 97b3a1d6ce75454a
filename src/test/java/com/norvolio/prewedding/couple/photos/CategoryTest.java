/*
 * Drives CategoryImageActivity through Robolectric in three ways: with explicit id and name
 * extras, as reached from the home screen's see-all button, and with no extras at all. The first
 * two tests share loadedGrid, which waits for the grid adapter to fill before it checks the
 * loader. The pb_loader assertion only holds once data has arrived.
 */
package com.norvolio.prewedding.couple.photos;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.norvolio.prewedding.couple.photos.models.Images;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends AppTestBase {

    private static GridView loadedGrid(CategoryImageActivity category) {
        GridView grid = category.findViewById(R.id.gvDpImage);
        // Loading is asynchronous. Checking the spinner before the adapter has any items would
        // find it still visible.
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals(View.GONE, category.findViewById(R.id.pb_loader).getVisibility());
        return grid;
    }

    @Test
    public void categoryShowsItsOwnPhotosAndOpensThem() {
        Intent intent = new Intent(home, CategoryImageActivity.class).putExtra("id", "23").putExtra("name", "Traditional");
        CategoryImageActivity category = open(CategoryImageActivity.class, intent);
        assertEquals("Traditional", category.getSupportActionBar().getTitle().toString());
        GridView grid = loadedGrid(category);
        assertEquals(2, grid.getNumColumns());
        // Section 11, the category id as type: only this category's photos.
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertTrue(((Images) grid.getAdapter().getItem(i)).getName().startsWith("Traditional pose"));
        }
        // This passes position 4 and id 4 with no view. The started intent must therefore carry
        // the fifth item's id, and the category name as its title.
        grid.performItemClick(null, 4, 4);
        Intent photo = shadowOf(category).getNextStartedActivity();
        assertEquals("Traditional", photo.getStringExtra("title"));
        assertEquals(((Images) grid.getAdapter().getItem(4)).getId(), photo.getStringExtra("id"));

        // Up navigation arrives as android.R.id.home. It must finish the activity.
        category.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(category.isFinishing());
    }

    @Test
    public void latestCouplePoseAsksSectionOne() {
        home.findViewById(R.id.btn_todaydpseeall).performClick();
        GridView grid = loadedGrid(follow(home, CategoryImageActivity.class));
        // Reached from the see-all button, the grid holds 30 items, where category 23 gave 6.
        assertEquals(30, grid.getAdapter().getCount());
        assertTrue(((Images) grid.getAdapter().getItem(0)).getName().startsWith("Latest pose"));
    }

    @Test
    public void startedWithoutExtrasCloses() {
        // The activity is only created, with no intent extras, so it must already be finishing
        // when onCreate returns.
        CategoryImageActivity category = Robolectric.buildActivity(CategoryImageActivity.class).create().get();
        assertTrue(category.isFinishing());
    }
}
