/*
 * Seeds the router with a static-address WAN on port 0 and opens the internet settings screen. The
 * test then edits the IP and saves, and checks in the router's state that the new IP arrived while
 * the mode and gateway were kept.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshInternet;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InternetSettingNewActivityTest {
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
    public void readsAndSavesAStaticWan() {
        mesh.state.put(1802, Wan.WanCfg.newBuilder().addWan(Wan.WanPortCfg.newBuilder().setIdx(0).setMode(1)
                .setStaticInfo(Wan.StaticCfg.newBuilder().setIpaddr("10.0.0.5").setMask("255.255.255.0").setGateway("10.0.0.1")
                        .setDns(Wan.WanDnsCfg.newBuilder().setDns1("10.0.0.1")))).build());
        InternetSettingNewActivity a = open(InternetSettingNewActivity.class, new Intent());
        // The null check comes first because the static-IP field may not exist until the screen
        // has loaded the router's settings.
        await(() -> a.findViewById(R.id.et_static_ip) != null && text(a, R.id.et_static_ip).equals("10.0.0.5"));
        type(a, R.id.et_static_ip, "10.0.0.9");
        // The save button must also be visible after the edit, because click() only checks that it
        // is enabled.
        assertTrue(a.findViewById(R.id.tv_save).isShown());
        click(a, R.id.tv_save);
        await(() -> mesh.state.<Wan.WanCfg>get(1802).getWan(0).getStaticInfo().getIpaddr().equals("10.0.0.9"));
        Wan.WanPortCfg port = mesh.state.<Wan.WanCfg>get(1802).getWan(0);
        // Mode 1 and the gateway come back unchanged, so the save rewrote only the edited IP and
        // did not reset the port.
        assertEquals(1, port.getMode());
        assertEquals("10.0.0.1", port.getStaticInfo().getGateway());
    }
}
