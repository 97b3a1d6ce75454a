/*
 * Tests MoreAppActivity, opened by the home screen's exit entry, which lists three other apps and
 * asks whether to leave. A row click and a row's install button each open that app's market link.
 * With activity checking on, those links resolve to nothing and the screen stays open. Yes and No
 * both finish the activity.
 */
package com.norvolio.prewedding.couple.photos;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreAppsTest extends AppTestBase {

    private MoreAppActivity openMoreApps() {
        home.findViewById(R.id.tv_exit).performClick();
        MoreAppActivity moreApps = follow(home, MoreAppActivity.class);
        ListView list = moreApps.findViewById(R.id.lvmoreappp);
        // ListView children exist only after layout, so waiting for three of them covers both the
        // load and the drawing.
        waitUntil(() -> list.getChildCount() == 3);
        return moreApps;
    }

    @Test
    public void otherAppsOpenTheirLinksAndYesClosesTheApp() {
        MoreAppActivity moreApps = openMoreApps();
        ListView list = moreApps.findViewById(R.id.lvmoreappp);
        View row = list.getChildAt(1);
        assertEquals("Mehndi Designs", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        // The rating is a float, so it is compared within 0.01.
        assertEquals(4.2f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01f);

        // Row 1 and the install button of row 2 name different apps, so each assertion shows which
        // row's link was used.
        list.performItemClick(row, 1, 1);
        assertEquals("market://details?id=com.example.mehndi", shadowOf(moreApps).getNextStartedActivity().getDataString());
        list.getChildAt(2).findViewById(R.id.btn_install).performClick();
        assertEquals("market://details?id=com.example.frames", shadowOf(moreApps).getNextStartedActivity().getDataString());

        // No app can open the links: nothing opens, and the list stays.
        shadowOf(app()).checkActivities(true);
        list.performItemClick(row, 1, 1);
        list.getChildAt(2).findViewById(R.id.btn_install).performClick();
        // With no handler, neither click records an intent, and the activity keeps running, as the
        // next check shows.
        assertNull(shadowOf(moreApps).getNextStartedActivity());

        assertFalse(moreApps.isFinishing());
        moreApps.findViewById(R.id.tv_yes).performClick();
        assertTrue(moreApps.isFinishing());
    }

    @Test
    public void noGoesBack() {
        MoreAppActivity moreApps = openMoreApps();
        moreApps.findViewById(R.id.tv_no).performClick();
        assertTrue(moreApps.isFinishing());
    }
}
