/*
 * Tests the browse screen reached from home's tv_dp: the three tab grids and the intents their
 * items start, the spinner when the server is gone, pull-to-refresh reordering, and the drawer's
 * share, rate and more-apps items, with back closing the drawer before the screen.
 */
package com.norvolio.prewedding.couple.photos;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;

import com.norvolio.prewedding.couple.photos.models.Images;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestBase {

    private MainActivity openBrowse() {
        // Clicks the home entry, then opens the MainActivity intent that the click started.
        home.findViewById(R.id.tv_dp).performClick();
        return follow(home, MainActivity.class);
    }

    /**
     * FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>, so tab
     * 1 is found by the tag ending in :1; the grid is returned once its adapter holds items.
     */
    private static GridView grid(MainActivity main, int tab) {
        Fragment fragment = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagertab + ":" + tab);
        GridView grid = fragment.getView().findViewById(R.id.gvDpImage);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void tabsShowTrendingPhotosCategoriesAndOtherApps() {
        MainActivity main = openBrowse();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Best Pose", tabs.getTabAt(0).getText().toString());

        GridView poses = grid(main, 0);
        assertEquals(2, poses.getNumColumns());
        // All photos of section 11, whatever their category.
        assertEquals(24, poses.getAdapter().getCount());
        // Position 2 is passed as both position and id; the started intent carries the tab title,
        // and the item's screenshot as photo.
        poses.performItemClick(null, 2, 2);
        Intent photo = shadowOf(main).getNextStartedActivity();
        assertEquals("Best Pose", photo.getStringExtra("title"));
        assertEquals(((Images) poses.getAdapter().getItem(2)).getScreenshot(), photo.getStringExtra("photo"));

        GridView categories = grid(main, 1);
        assertEquals(4, categories.getAdapter().getCount());
        // The second category, at index 1, has to open CategoryImageActivity with id 22 and name
        // Outdoor.
        categories.performItemClick(null, 1, 1);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryImageActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("22", category.getStringExtra("id"));
        assertEquals("Outdoor", category.getStringExtra("name"));

        GridView apps = grid(main, 2);
        assertEquals(3, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        // Clicking the first app starts an intent whose data is a market details link.
        assertEquals("market://details?id=com.example.weddingcards", shadowOf(main).getNextStartedActivity().getDataString());

        // No app can open the link: nothing opens, and the tab stays.
        shadowOf(app()).checkActivities(true);
        apps.performItemClick(null, 0, 0);
        // Nothing new is in the queue, so no activity start went through.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aServerThatDoesNotAnswerLeavesNoSpinner() {
        // The server stops before the screen opens, so its request fails and the loader has to end
        // up gone.
        serverGone();
        MainActivity main = openBrowse();
        android.view.View spinner = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagertab + ":0").getView().findViewById(R.id.pb_loader);
        waitUntil(() -> spinner.getVisibility() == android.view.View.GONE);
    }

    @Test
    public void pullToRefreshReshufflesThePhotos() throws Exception {
        MainActivity main = openBrowse();
        GridView poses = grid(main, 0);
        List<Object> before = items(poses);
        android.support.v4.widget.SwipeRefreshLayout refresh = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagertab + ":0").getView().findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout keeps its listener in the private mListener; calling onRefresh
        // directly acts as a pull without a touch gesture.
        java.lang.reflect.Field listener = refresh.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        List<Object> after = before;
        // Tries up to five refreshes, since a shuffle can give back the same order by chance.
        for (int i = 0; i < 5 && after.equals(before); i++) {
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            after = items(poses);
        }
        // The order changes while the set of items stays the same, and the refresh indicator is
        // cleared.
        assertNotEquals(before, after);
        assertEquals(new java.util.HashSet<>(before), new java.util.HashSet<>(after));
        assertFalse(refresh.isRefreshing());
    }

    /**
     * Reads every adapter item in order, so the lists before and after can be compared.
     */
    private static List<Object> items(GridView grid) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.add(grid.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void drawerRatesSharesAndClosesBeforeBack() {
        MainActivity main = openBrowse();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        // Menu items are passed straight to the listener; share yields a chooser whose text is
        // SHARE_TEXT followed by the package name.
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menu_share));
        Intent share = sharedIntent(main);
        assertEquals(SplashActivity.SHARE_TEXT + main.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menu_rate));
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menu_galleryart));
        // The more-apps item opens a publisher search on the market.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));

        // Opened without animation: the first back only closes the drawer, and the second, with
        // the drawer closed, finishes the activity.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
