/*
 * Launches the app under Robolectric with native graphics on a 360×640 dp xhdpi screen and writes
 * out what appears. The visible texts go one per line to target/start.txt, and the whole window is
 * drawn to target/start.png.
 */
package com.seltatra.sen.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The app's start in its host: launches it, then prints what the screen shows to target/start.txt
 * and draws it to target/start.png. Run by bin/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Host.launch();
        PrintWriter texts = new PrintWriter("target/start.txt", "UTF-8");
        for (String text : Host.shownTexts(activity)) {
            texts.println(text);
        }
        texts.close();

        View screen = activity.getWindow().getDecorView();
        // The bitmap uses the decor view's pixel size as it stands after launch's setup, so the
        // PNG covers the full window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream png = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
    }
}
