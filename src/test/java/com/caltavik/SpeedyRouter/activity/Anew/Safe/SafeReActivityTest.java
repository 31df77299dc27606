package com.caltavik.SpeedyRouter.activity.Anew.Safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.WifiSettings.WifiSettingsActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The safety check against the router stand-in: no login password, weak Wi-Fi passwords, two automatic protections off. */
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
        // the check list is added when the router's first answer arrives
        assertTrue(Host.await(() -> screen.findViewById(R.id.id_safe_check_checking_cancle) != null));
        TextView button = screen.findViewById(R.id.id_safe_check_checking_cancle);
        String recheck = screen.getString(R.string.safe_btn_recheck);
        TextView step = screen.findViewById(R.id.id_safe_up_step);
        // the animated check runs 23 ticks of 399 ms and clears the step text when it ends
        assertTrue(Host.await(() -> recheck.equals(button.getText().toString())));
        assertTrue(Host.await(() -> step.getText().length() == 0));
        button.performClick();
        TextView score = screen.findViewById(R.id.id_safe_up_score);
        // no admin password (28), weak Wi-Fi passwords (10 + 10), DNS and system protection off (8 + 12)
        assertTrue(Host.await(() -> "32".equals(score.getText().toString())));

        // strong Wi-Fi passwords, set in Wi-Fi settings
        WifiSettingsActivity wifi = Robolectric.buildActivity(WifiSettingsActivity.class).setup().get();
        EditText password24 = wifi.findViewById(R.id.wifi_settings_et_24g_password);
        assertTrue(Host.await(() -> password24.getText().length() > 0));
        password24.setText("Lab-pass-123");
        ((EditText) wifi.findViewById(R.id.wifi_settings_et_5g_password)).setText("Lab-pass-5G");
        wifi.findViewById(R.id.tv_save).performClick();
        assertTrue(Host.await(() -> "Lab-pass-5G".equals(router.state.<UcMWifi.proto_wifi_basic>get(501).getWifiDetail(1).getPasswd())));
        button.performClick();
        assertTrue(Host.await(() -> "52".equals(score.getText().toString())));
    }

    @Test
    public void aRecreatedScreenShowsTheRoutersScoreAgain() {
        ActivityController<SafeReActivity> controller = Robolectric.buildActivity(SafeReActivity.class).setup();
        assertTrue(Host.await(() -> controller.get().findViewById(R.id.id_safe_check_checking_cancle) != null));
        // turning the phone rebuilds the screen and its fragments from the saved state
        SafeReActivity screen = controller.recreate().get();
        TextView score = screen.findViewById(R.id.id_safe_up_score);
        assertTrue(Host.await(() -> "32".equals(score.getText().toString())));
        // one score on top and one list below, the ones that the system rebuilt
        assertEquals(2, screen.getSupportFragmentManager().getFragments().size());
    }
}
