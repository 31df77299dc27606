package com.caltavik.SpeedyRouter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.caltavik.SpeedyRouter.activity.Anew.Splash.SplashActivity;
import com.caltavik.stubs.StandIns;
import com.caltavik.stubs.router.RouterState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * README's start command: starts the router and cloud stand-ins, then runs the app as the phone would,
 * from the launcher's SplashActivity, follows each screen that it opens, and saves a screenshot of each
 * under target/screens. -Dstart.router=classic|mesh|none picks the router on the Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String kind = System.getProperty("start.router", "classic");
        StandIns standIns = kind.equals("none") ? null : StandIns.start(kind.equals("mesh") ? RouterState.mesh() : RouterState.classic());
        File dir = new File(System.getProperty("start.screens", "target/screens"));
        dir.mkdirs();
        try {
            Host.joinWifi();
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            for (int n = 1; screen != null && n <= 5; n++) {
                Activity current = screen;
                Intent[] next = new Intent[1];
                // The next screen of the app's own (system screens such as the permission prompt are passed over).
                Host.await(() -> (next[0] = Host.nextAppScreen()) != null);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                Host.startRequestedServices();
                shadowOf(Looper.getMainLooper()).idle();
                shot(current, new File(dir, n + "-" + current.getClass().getSimpleName() + ".png"));
                screen = next[0] == null ? null : Robolectric.buildActivity(
                        Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
            }
        } finally {
            if (standIns != null) {
                standIns.stop();
            }
        }
    }

    private static void shot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
