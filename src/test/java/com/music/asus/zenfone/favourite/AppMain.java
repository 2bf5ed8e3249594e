/*
 * Launches MenuActivity under Robolectric with native graphics, prints every non-empty text shown
 * on its window, and saves the drawn window as a PNG under target/screenshots. Host.install runs
 * before the activity is built and Host.runStarted after its setup, the same order that
 * AppTestBase.startMenu uses.
 */
package com.music.asus.zenfone.favourite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.music.asus.zenfone.favourite.screens.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import host.Host;

/**
 * The start: MenuActivity launched under Robolectric, its host here. Outside surefire's default
 * includes; run it with `mvn -B test -Dtest=AppMain`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppMain {

    @Test
    public void start() throws Exception {
        Host.install();
        // setup() drives create, start, resume and visible, so the decor view is laid out and has
        // the width and height used below.
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Host.runStarted();
        View root = activity.getWindow().getDecorView();
        for (String text : AppTestBase.texts(root)) {
            // Skips TextViews with no text so only visible words are printed.
            if (!text.isEmpty()) {
                System.out.println("AppMain: " + text);
            }
        }
        File png = new File("target/screenshots/menu.png");
        // Creates target/screenshots, relative to the working directory, if it is missing.
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills white first so transparent parts of the window come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // try-with-resources closes the file even if compress throws.
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppMain: screen saved as " + png.getAbsolutePath());
    }
}
