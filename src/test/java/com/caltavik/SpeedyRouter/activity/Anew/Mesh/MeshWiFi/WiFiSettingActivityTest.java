/*
 * Tests the mesh Wi-Fi name and password screen against a simulated router. Each test waits for
 * the loaded name "Mesh-Home" before typing, then saves and reads the Wlan.WlanCfgAll back from
 * state entry 1901. The two-band case checks both entries of its Wlan list, the one-band case
 * saves through the share button, and the last test checks that the save button stays disabled for
 * short or empty input.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshWiFi;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wlan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WiFiSettingActivityTest {
    private MeshRouterAccess mesh;

    @Before
    public void setUp() throws Exception {
        mesh = new MeshRouterAccess();
    }

    @After
    public void tearDown() {
        mesh.stop();
    }

    @Test
    public void readsTheNamesAndSavesNewOnes() {
        WiFiSettingActivity a = open(WiFiSettingActivity.class, new Intent());
        await(() -> text(a, R.id.mesh_setting_wifi_ssid).equals("Mesh-Home"));
        type(a, R.id.mesh_setting_wifi_ssid, "Attic");
        type(a, R.id.mesh_setting_wifi_pwd, "attic1234");
        click(a, R.id.tv_save);
        // The test waits on entry 1 and then asserts on entry 0, which shows that one save writes
        // the new name to both bands and the password to entry 0.
        await(() -> "Attic".equals(mesh.state.<Wlan.WlanCfgAll>get(1901).getWlan(1).getSsid()));
        Wlan.WlanCfgAll saved = mesh.state.get(1901);
        assertEquals("attic1234", saved.getWlan(0).getPasswd());
        assertEquals("Attic", saved.getWlan(0).getSsid());
    }

    @Test
    public void aOneBandSystemSavesItsName() {
        // oneBand is called before open, so the screen reads the changed state when it loads; its
        // save then lands in entry 0.
        mesh.state.oneBand();
        WiFiSettingActivity a = open(WiFiSettingActivity.class, new Intent());
        await(() -> text(a, R.id.mesh_setting_wifi_ssid).equals("Mesh-Home"));
        type(a, R.id.mesh_setting_wifi_ssid, "Attic");
        click(a, R.id.mesh_setting_wifi_share);
        await(() -> "Attic".equals(mesh.state.<Wlan.WlanCfgAll>get(1901).getWlan(0).getSsid()));
    }

    @Test
    public void aPasswordShorterThanEightCannotBeSaved() {
        WiFiSettingActivity a = open(WiFiSettingActivity.class, new Intent());
        await(() -> text(a, R.id.mesh_setting_wifi_ssid).equals("Mesh-Home"));
        // "abc1234" has seven characters and keeps save disabled; emptying both the password and
        // the name also keeps it disabled.
        type(a, R.id.mesh_setting_wifi_pwd, "abc1234");
        assertFalse(a.findViewById(R.id.tv_save).isEnabled());
        type(a, R.id.mesh_setting_wifi_pwd, "");
        type(a, R.id.mesh_setting_wifi_ssid, "");
        assertFalse(a.findViewById(R.id.tv_save).isEnabled());
    }
}
