package com.caltavik.SpeedyRouter.activity.Anew.WifiSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ToggleButton;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wi-Fi settings against the router stand-in: what it shows after a read, what the router holds after a save. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingsActivityTest {
    private RouterStandIn router;
    private WifiSettingsActivity screen;
    /**
     * The 24g name field, kept for setUp's wait and for the tests that edit it.
     */
    private EditText name;

    @Before
    public void setUp() throws Exception {
        router = Host.routerWithoutPassword(RouterState.classic());
        screen = Robolectric.buildActivity(WifiSettingsActivity.class).setup().get();
        name = screen.findViewById(R.id.wifi_settings_et_24g_name);
        assertTrue(Host.await(() -> "Home-WiFi".equals(name.getText().toString())));
    }

    @After
    public void tearDown() {
        router.stop();
    }

    private UcMWifi.proto_wifi_detail band(int i) {
        return router.state.<UcMWifi.proto_wifi_basic>get(501).getWifiDetail(i);
    }

    @Test
    public void saveSendsTheNewNameAndPassword() {
        assertEquals("wifi12345", ((EditText) screen.findViewById(R.id.wifi_settings_et_24g_password)).getText().toString());
        name.setText("Lab-WiFi");
        ((EditText) screen.findViewById(R.id.wifi_settings_et_24g_password)).setText("lab-pass-123");
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(Host.await(() -> "Lab-WiFi".equals(band(0).getSsid())));
        assertEquals("lab-pass-123", band(0).getPasswd());
        // The second band must keep its name, so the save changes only the edited band.
        assertEquals("Home-WiFi-5G", band(1).getSsid());
    }

    @Test
    public void aNameLongerThan32BytesIsRefused() {
        // This name is 33 bytes long, one more than the 32 allowed.
        name.setText("A-very-long-wireless-network-name");
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(Host.await(() -> ShadowToast.getTextOfLatestToast() != null));
        // The toast must name the 32-byte limit, and the router must keep its old name.
        assertEquals(screen.getString(R.string.ssid_invalid_add_num, 32), ShadowToast.getTextOfLatestToast());
        assertEquals("Home-WiFi", band(0).getSsid());
    }

    @Test
    public void aOneBandRouterCanTurnItsWiFiOff() {
        router.state.oneBand();
        screen = Robolectric.buildActivity(WifiSettingsActivity.class).setup().get();
        EditText oneBandName = screen.findViewById(R.id.wifi_settings_et_24g_name);
        assertTrue(Host.await(() -> "Home-WiFi".equals(oneBandName.getText().toString())));
        ((ToggleButton) screen.findViewById(R.id.wifi_settings_btn_24g_switch)).setChecked(false);
        screen.findViewById(R.id.tv_save).performClick();
        // the tip that all bands are off: confirm
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        // After the confirm, the only band must report getEnable equal to 0.
        assertTrue(Host.await(() -> band(0).getEnable() == 0));
    }
}
