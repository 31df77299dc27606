package com.caltavik.SpeedyRouter.activity.Anew.SignalStrength;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Signal strength against the router stand-in: the read places the slider and draws the wheel, a save changes the router's power. */
@RunWith(RobolectricTestRunner.class)
public class SignalStrengthActivityTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        router = Host.routerWithoutPassword(RouterState.classic());
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void readShowsTheHighLevelDrawsItAndSaveSetsTheLowOne() {
        SignalStrengthActivity screen = Robolectric.buildActivity(SignalStrengthActivity.class).setup().get();
        SeekBar slider = screen.findViewById(R.id.signal_strength_seekBar);
        TextView mode = screen.findViewById(R.id.signal_strength_tv_mode);
        assertTrue(Host.await(() -> slider.getProgress() == 100));
        assertEquals(screen.getString(R.string.signalstrength_title_high), mode.getText().toString());
        // Idling moves the paused main looper's clock forward, so the queued animation frames run
        // before the draw below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the wheel's fill animation
        View shown = screen.getWindow().getDecorView();
        // Drawing the decor view into an off-screen bitmap runs every view's drawing code; an
        // exception there fails the test.
        shown.draw(new Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));
        slider.setProgress(0);
        screen.findViewById(R.id.signal_strength_btn_modify).performClick();
        assertTrue(Host.await(() -> router.state.<UcMWifi.proto_wifi_power>get(507).getChan2GPower() == 3));
    }
}
