package com.caltavik.SpeedyRouter.activity.Anew.WifiAcclerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.WifiAcclerateFullMarkActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Wi-Fi channel check and optimisation against the router stand-in (channel status 13 scores 65). */
@RunWith(RobolectricTestRunner.class)
public class WifiAcclerateActivityTest {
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
    public void checkScoresTheChannelAndOptimiseMovesTheRouterToTheBestOne() {
        WifiAcclerateActivity screen = Robolectric.buildActivity(WifiAcclerateActivity.class).setup().get();
        View optimise = screen.findViewById(R.id.wifi_acclerate_btn);
        // the scan runs 34 ticks of 300 ms
        assertTrue(Host.await(() -> optimise.getVisibility() == View.VISIBLE) || Host.await(() -> optimise.getVisibility() == View.VISIBLE));
        assertEquals("65", ((TextView) screen.findViewById(R.id.wifi_acclerate_tv_score)).getText().toString());
        optimise.performClick();
        Intent[] next = new Intent[1];
        // The one-element array carries the polled intent out of the lambda, which may only
        // capture effectively final locals.
        assertTrue(Host.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(WifiAcclerateFullMarkActivity.class.getName(), next[0].getComponent().getClassName());
        // The result extra must carry the optimise-over text from
        // wifi_acclerate_full_mark_tip_optimize_over.
        assertEquals(screen.getString(R.string.wifi_acclerate_full_mark_tip_optimize_over), next[0].getStringExtra("result"));
        assertEquals(20, router.state.<UcMWifi.proto_wifi_channel>get(505).getChan2GSta());
    }
}
