package com.valletia.doctors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valletia.doctors.mobile.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here (README: the start command). The backend stand-in is started,
 * Robolectric creates YApplication and the launcher activity (WelcomeActivity), and the main looper runs as the app
 * moves on; each screen it reaches is written as a PNG to ${screenshot.dir}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the first activity, so the app's first requests find it running.
        BackendServer.start();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At most five screens, indices 0 to 4; the loop stops earlier when no further screen is
        // started.
        for (int i = 0; screen != null && i < 5; i++) {
            shot(screen, i);
            screen = next();
        }
    }

    /** Runs the main looper, in steps of app time, until the app starts another screen; null when none within 10 s. */
    private static Activity next() throws Exception {
        // 200 steps of 50 ms make 10 s of app time. The 20 ms real sleep per step gives work on
        // other threads, such as network replies, time to finish, so a step with no new screen
        // takes at least 4 s of wall time.
        for (int waited = 0; waited < 200; waited++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            // Taking the intent removes it, so the same start is never returned twice.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                // Needs an intent with an explicit component.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup takes the activity through create, start and resume.
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        return null;
    }

    private static void shot(Activity activity, int index) throws IOException {
        // Runs pending main-thread work first, so layout and drawing are done before the capture.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out; createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        // For example "0-WelcomeActivity.png"; the index prefix keeps the files in the order they
        // were reached.
        File file = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
