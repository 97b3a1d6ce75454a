package com.norvolio.prewedding.couple.photos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app as its users do (see README): the home screen with the real Application, loaded
 * from the content server stand-in. Prints the texts shown and saves a picture of the screen to
 * target/home-screen.png. It asserts nothing, and the test command does not run it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-mdpi")
public class HomeScreenShow extends AppTestBase {

    @Test
    public void show() throws IOException {
        final ViewGroup strip = home.findViewById(R.id.lnr_todaydp);
        waitUntil(() -> {
            for (int i = 0; i < strip.getChildCount(); i++) {
                if (strip.getChildAt(i).findViewById(R.id.progress).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/home-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/home-screen.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
