/*
 * Drives the DNS settings screen under Robolectric against a mesh router that MeshRouterAccess
 * builds for each test, and checks what the screen writes back to the router's state rather than
 * what it displays. setUp builds a fresh router and tearDown stops it, so no DNS value carries
 * from one test to the next. Results are read through dns() from the entry at key 1802, typed as
 * Wan.WanCfg. manual() waits for the automatic DNS to load before switching to manual entry,
 * because the screen fills its fields asynchronously.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshDNS;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.RadioButton;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DnsActivityTest {
    private MeshRouterAccess mesh;

    @Before
    public void setUp() throws Exception {
        mesh = new MeshRouterAccess();
    }

    @After
    public void tearDown() {
        mesh.stop();
    }

    private Wan.WanDnsCfg dns() {
        // Reads the DHCP DNS of WAN port 0 from the router's state, not from the screen, so
        // assertions see only what a save actually sent.
        return mesh.state.<Wan.WanCfg>get(1802).getWan(0).getDhcp().getDns();
    }

    /** Opens on the router's automatic DNS, with the addresses the WAN port uses. */
    private DnsActivity manual() {
        DnsActivity a = open(DnsActivity.class, new Intent());
        // Waiting for the loaded value first keeps the click below from racing the screen's
        // initial query.
        await(() -> text(a, R.id.mesh_auto_dns1).equals("10.0.0.1"));
        click(a, R.id.manual_layout);
        return a;
    }

    @Test
    public void savesManualDns() {
        DnsActivity a = manual();
        type(a, R.id.mesh_manual_dns1, "1.1.1.1");
        type(a, R.id.mesh_manual_dns2, "9.9.9.9");
        click(a, R.id.tv_save);
        // The save completes asynchronously; waiting until the automatic flag turns false shows
        // the write has landed before the two addresses are compared.
        await(() -> !dns().getAutomic());
        assertEquals("1.1.1.1", dns().getDns1());
        assertEquals("9.9.9.9", dns().getDns2());
    }

    @Test
    public void aWanModeWithoutDnsSavesNothing() {
        // The port is replaced by one holding only index 0 and mode 0x10, with no DHCP block, so
        // any write to it would break the exact comparison at the end.
        mesh.state.put(1802, Wan.WanCfg.newBuilder().addWan(Wan.WanPortCfg.newBuilder().setIdx(0).setMode(0x10)).build()); // repeater
        DnsActivity a = open(DnsActivity.class, new Intent());
        await(() -> ((RadioButton) a.findViewById(R.id.mesh_dns_manual_icon)).isChecked());
        type(a, R.id.mesh_manual_dns1, "1.1.1.1");
        click(a, R.id.tv_save);
        assertEquals(Wan.WanPortCfg.newBuilder().setIdx(0).setMode(0x10).build(), mesh.state.<Wan.WanCfg>get(1802).getWan(0));
    }

    @Test
    public void refusesAnInvalidOrRepeatedDns() {
        DnsActivity a = manual();
        type(a, R.id.mesh_manual_dns1, "300.1.1.1");
        click(a, R.id.tv_save);
        assertEquals(string(R.string.dns1_invalid), ShadowToast.getTextOfLatestToast());
        type(a, R.id.mesh_manual_dns1, "1.1.1.1");
        type(a, R.id.mesh_manual_dns2, "1.1.1.1");
        click(a, R.id.tv_save);
        assertEquals(string(R.string.dns_not_same), ShadowToast.getTextOfLatestToast());
        // Neither refused save may reach the router, so DNS1 is still unset.
        assertFalse(dns().hasDns1());
    }
}
