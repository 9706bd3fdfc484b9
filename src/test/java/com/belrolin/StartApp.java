/*
 * One test that boots the launcher screen with full setup and walks its view tree to print every
 * visible, non-empty text. It then draws the decor view into a bitmap and writes the bitmap as a
 * PNG. Native graphics mode makes the draw produce real pixels. The media provider is set before
 * buildActivity, so it is in place while the screen starts.
 */
package com.belrolin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrolin.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would, with Robolectric as the host: launches SplashActivity through
 * the manifest's Application, prints the texts on its screen and saves a screenshot to
 * target/splash.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host's part: Robolectric's MediaPlayer decodes nothing, so it is told the media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View screen = splash.getWindow().getDecorView();
        printTexts(screen);

        // setup has already measured and laid out the decor view, so its size gives the bitmap's
        // size; ARGB_8888 keeps full color with alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This relative path resolves against the working directory; if the target folder is
        // missing, FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to target/splash.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children, so only text that is on
        // screen gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty labels and spacers are left out of the printout.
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
