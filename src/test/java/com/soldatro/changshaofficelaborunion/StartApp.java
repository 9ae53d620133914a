package com.soldatro.changshaofficelaborunion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soldatro.changshaofficelaborunion.ui.homepage.activity.AppMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the app's host here, creates the manifest's application and launcher
 * activity against the server that union.base.url names (or the stand-in, started here when it
 * is not set), lets it run for 2 s, prints the texts on the screen and writes target/start.png.
 * Run it with the README's start command; `mvn test` does not pick it up by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a 720 x 1280 screen, the size of the picture
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + ServerSupport.start());
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Run for 2 s of the host's clock too: Robolectric's clock moves only when the main looper
        // is run for a time, and the app's delayed work waits on it (Picasso hands its decoded
        // banner images to the screen after a 200 ms batch delay; without this they stay grey).
        // The banner turns its first page at 3 s.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("---- screen texts ----");
        System.out.print(ServerSupport.texts(root));
        System.out.println("----------------------");
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
