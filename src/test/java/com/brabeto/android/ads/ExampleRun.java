/*
 * Runs one activity end to end against an external ad server with no assertions; what it produces
 * is a console line and a PNG. The screenshot draws the decor view into a bitmap of the view's own
 * size, so it holds only what Robolectric has laid out.
 */
package com.brabeto.android.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brabeto.android.ads.example.ExampleActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the example, not in the default test run: starts ExampleActivity under
 * Robolectric with the ad server named by the system property ad.server, lets the ad arrive,
 * prints it and saves a screenshot to target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        ExampleActivity activity = AdScreen.startActivity(System.getProperty("ad.server"));
        // If no ad arrives within about 10 s, the run goes on and prints an empty ad.
        AdScreen.waitForText(activity.adView, "");
        // let the flip end
        AdScreen.advance(1000);
        System.out.println("Ad on screen: " + activity.adView.getText());

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target directory must already exist; PNG is lossless, so the quality of 100 has no
        // effect.
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/example.png");
    }
}
