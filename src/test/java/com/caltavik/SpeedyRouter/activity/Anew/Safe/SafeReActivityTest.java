package com.caltavik.SpeedyRouter.activity.Anew.Safe;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The safety check against the router stand-in: weak passwords and two automatic protections off. */
@RunWith(RobolectricTestRunner.class)
public class SafeReActivityTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        router = Host.routerWithoutPassword(RouterState.classic());
        // the router's basic info, as the app reads it when it connects
        Host.readBasicInfo();
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void checkScoresTheRouterAndARecheckReadsItAgain() {
        SafeReActivity screen = Robolectric.buildActivity(SafeReActivity.class).setup().get();
        TextView button = screen.findViewById(R.id.id_safe_check_checking_cancle);
        String recheck = screen.getString(R.string.safe_btn_recheck);
        TextView step = screen.findViewById(R.id.id_safe_up_step);
        // the animated check runs 23 ticks of 399 ms and clears the step text when it ends
        assertTrue(Host.await(() -> recheck.equals(button.getText().toString())));
        assertTrue(Host.await(() -> step.getText().length() == 0));
        button.performClick();
        TextView score = screen.findViewById(R.id.id_safe_up_score);
        // weak admin and Wi-Fi passwords (13 + 10 + 10), DNS and system protection off (8 + 12)
        assertTrue(Host.await(() -> "47".equals(score.getText().toString())));

        router.state.put(1300, UcMSys.proto_safe_check.newBuilder().setAuthPwdSta(2).setWifi24PwdSta(2).setWifi50PwdSta(2).build());
        button.performClick();
        assertTrue(Host.await(() -> "80".equals(score.getText().toString())));
    }
}
