/*
 * Opens the mesh main screen, switches to its settings tab, checks which rows are shown from the
 * router's answers, and then checks where two rows lead. The guest row is checked only by the
 * intent it starts. The DNS row's screen is built and must read its first DNS address from the
 * router.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SettingBox;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.GuestNet.GuestNetActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshDNS.DnsActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingBoxFragmentTest {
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
    public void theSettingsTabShowsTheRowsTheRouterSupportsAndOpensThem() {
        MeshMainActivity main = open(MeshMainActivity.class, new Intent());
        main.findViewById(R.id.main_radio_setting).performClick();
        // The router answers 2321 (time zone) but not 1904 (roaming); its WAN is not a bridge.
        await(() -> main.findViewById(R.id.time_zone_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.roaming_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dns_layout).getVisibility());
        click(main, R.id.guess_access_layout);
        // getNextStartedActivity reads the intent the click started without building the guest
        // screen.
        assertEquals(GuestNetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.dns_layout);
        DnsActivity dns = next(main, DnsActivity.class);
        // The DNS value arrives after the screen opens, so the test waits for it instead of
        // reading the field at once.
        await(() -> text(dns, R.id.mesh_auto_dns1).equals("10.0.0.1"));
    }
}
