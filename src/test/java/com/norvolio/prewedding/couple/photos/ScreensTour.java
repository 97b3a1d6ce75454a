package com.norvolio.prewedding.couple.photos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norvolio.prewedding.couple.photos.status.StatusListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-mdpi")
public class ScreensTour extends AppTestBase {

    static void snap(Activity a, String name) throws Exception {
        waitUntil(() -> true);
        for (int i = 0; i < 30; i++) waitUntil(() -> true);
        View screen = a.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/tour-" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tour() throws Exception {
        snap(home, "home");
        home.findViewById(R.id.tv_dp).performClick();
        snap(follow(home, MainActivity.class), "browse");
        home.findViewById(R.id.btn_todaydpseeall).performClick();
        snap(follow(home, CategoryImageActivity.class), "category");
        home.findViewById(R.id.tv_memes).performClick();
        snap(follow(home, MemesActivity.class), "memes");
        home.findViewById(R.id.tv_wallpaper).performClick();
        snap(follow(home, WallpaperActivity.class), "wallpaper");
        home.findViewById(R.id.tv_exit).performClick();
        snap(follow(home, MoreAppActivity.class), "moreapp");
        snap(open(StatusListActivity.class, new Intent(home, StatusListActivity.class)), "quotes");
        Intent i = new Intent(home, ImagesSliderActivity.class);
        i.putExtra("title", "Latest Couple Pose"); i.putExtra("photo", "http://localhost:8431/images/rose.png"); i.putExtra("id", "3");
        snap(open(ImagesSliderActivity.class, i), "photo");
    }
}
