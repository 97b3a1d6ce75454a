/*
 * Tests StatusListActivity, reached from the home screen's quotes entry once home's storage
 * request with code 2 is answered. One card of the grid is exercised in turn. Tapping its square
 * switches the background between a bitmap and a color from Color.COLORS, and then come copy, save
 * and the two share choices. A refused request leaves home showing the settings dialog, having
 * started no activity of its own.
 */
package com.norvolio.prewedding.couple.photos.status;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvolio.prewedding.couple.photos.AppTestBase;
import com.norvolio.prewedding.couple.photos.R;
import com.norvolio.prewedding.couple.photos.models.Quotes;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuotesTest extends AppTestBase {

    private StatusListActivity openQuotes() {
        grant(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        home.findViewById(R.id.tv_quotes).performClick();
        // The quotes entry asks for storage on home before it opens the list, and granting code 2
        // lets it go on.
        assertEquals(2, answerPermission(home, true));
        StatusListActivity quotes = follow(home, StatusListActivity.class);
        GridView grid = quotes.findViewById(R.id.gvStatusList);
        // Grid children exist only after layout, so once they appear the card views are ready to
        // click.
        waitUntil(() -> grid.getChildCount() > 0);
        return quotes;
    }

    @Test
    public void quotesOfTheCategoryAndLanguageCanBeRestyledCopiedSavedAndShared() throws Exception {
        StatusListActivity quotes = openQuotes();
        GridView grid = quotes.findViewById(R.id.gvStatusList);
        // Category 12 in language 5: quotes 1 to 6 of the catalogue.
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            // Every id is at most 6, so the six quotes shown are ids 1 to 6.
            assertTrue(Integer.parseInt(((Quotes) grid.getAdapter().getItem(i)).getId()) <= 6);
        }
        Quotes first = (Quotes) grid.getAdapter().getItem(0);
        View card = grid.getChildAt(0);
        View square = card.findViewById(R.id.ivBackImage);
        // The background square is laid out with equal width and height.
        assertEquals(square.getWidth(), square.getHeight());

        // The first tap gives a bitmap background, and the second a plain color from Color.COLORS.
        square.performClick();
        assertTrue(square.getBackground() instanceof BitmapDrawable);
        square.performClick();
        assertTrue(Color.COLORS.contains(((ColorDrawable) square.getBackground()).getColor()));

        card.findViewById(R.id.lnr_quote_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) quotes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first.getQuote(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(quotes.getString(R.string.string_copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.lnr_quote_save).performClick();
        // The saved image is named after the quote id with .jpg, inside the folder named after
        // app_name.
        File saved = external(quotes.getString(R.string.app_name) + "/" + first.getId() + ".jpg");
        assertTrue(saved.length() > 0);
        assertEquals(quotes.getString(R.string.string_button_text_saved),
                ((TextView) card.findViewById(R.id.tv_save_quote)).getText().toString());
        // After a save, the button reads saved and the watermark is invisible.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tv_quotes_watermark).getVisibility());

        choose(card, 0);
        Intent text = sharedIntent(quotes);
        assertEquals(first.getQuote(), text.getStringExtra(Intent.EXTRA_TEXT));

        choose(card, 1);
        Intent image = shadowOf(quotes).getNextStartedActivity();
        // The image share targets the com.whatsapp package. Reading its stream through the content
        // resolver must give the same bytes as the file at its path. Those bytes start with 0xFF
        // 0xD8, the JPEG start-of-image marker.
        assertEquals("com.whatsapp", image.getPackage());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] jpeg = Files.readAllBytes(new File(stream.getPath()).toPath());
        try (InputStream shared = quotes.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(jpeg, shared.readAllBytes());
        }
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    /** Opens the card's share menu and picks the entry: 0 as text, 1 as image. */
    private static void choose(View card, int entry) {
        card.findViewById(R.id.lnr_quote_share).performClick();
        // An always-true condition makes waitUntil serve only as a pause point between the click
        // and reading the popup.
        waitUntil(() -> true);
        // The latest popup window's content is a ListView, and its child at the entry index is the
        // one clicked.
        ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(entry), entry, entry);
        waitUntil(() -> true);
    }

    @Test
    public void refusedStorageShowsTheSettingsDialog() {
        grant(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        home.findViewById(R.id.tv_quotes).performClick();
        assertEquals(2, answerPermission(home, false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // This drains every started intent, and each must have no component. So any intent started
        // is implicit, and no activity of this app was opened.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertEquals(null, started.getComponent());
        }
    }
}
