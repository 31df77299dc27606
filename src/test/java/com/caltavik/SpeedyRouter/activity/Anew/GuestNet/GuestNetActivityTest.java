/*
 * Runs the guest-network activity against a RouterStandIn seeded with RouterState.classic() and no
 * password, checking what the form shows after its first read and what the router's state holds
 * after a save. setUp waits for the 2.4 GHz name field to show the router's guest SSID, so each
 * test starts after that read has landed. fill switches the network on, types both names and a
 * password and taps save without waiting. guest() then reads the stored guest record back, so
 * assertions see what the app wrote rather than what the form shows.
 */
package com.caltavik.SpeedyRouter.activity.Anew.GuestNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowToast;

/** The guest network against the router stand-in: the read, a save, and a password that the form refuses. */
@RunWith(RobolectricTestRunner.class)
public class GuestNetActivityTest {
    private RouterStandIn router;
    private GuestNetActivity screen;

    @Before
    public void setUp() throws Exception {
        router = Host.routerWithoutPassword(RouterState.classic());
        screen = Robolectric.buildActivity(GuestNetActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.id_guest_net_24g_ssid);
        assertTrue(Host.await(() -> "Home-WiFi-Guest".equals(name.getText().toString())));
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /**
     * Reads the state entry keyed 503 as the guest record; detail 0 is compared with the 2.4 GHz
     * name and detail 1 with the 5 GHz name.
     */
    private UcMWifi.proto_guest_info guest() {
        return router.state.get(503);
    }

    /**
     * Touches only the switch, the names and the password before clicking save; callers must poll
     * guest() or the toast afterwards.
     */
    private void fill(String password) {
        ((ToggleButton) screen.findViewById(R.id.id_guest_net_switch)).setChecked(true);
        ((EditText) screen.findViewById(R.id.id_guest_net_24g_ssid)).setText("Visitors");
        ((EditText) screen.findViewById(R.id.id_guest_net_5g_ssid)).setText("Visitors-5G");
        ((EditText) screen.findViewById(R.id.id_guest_net_password)).setText(password);
        screen.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void saveTurnsTheGuestNetworkOnWithItsNames() {
        assertEquals("Home-WiFi-Guest-5G", ((EditText) screen.findViewById(R.id.id_guest_net_5g_ssid)).getText().toString());
        assertEquals(screen.getString(R.string.guestnet_tip_nolimit_speed),
                ((TextView) screen.findViewById(R.id.id_guest_net_limit_speed_text)).getText().toString());
        ((ToggleButton) screen.findViewById(R.id.id_guest_net_switch)).setChecked(true);
        // the open time: the first choice of the list is 2 hours
        screen.findViewById(R.id.id_guest_net_limit_time).performClick();
        // The time choices are a DialogPlus list; adding the header count makes the click land on
        // the first real item rather than a header.
        ListView times = screen.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_list);
        times.performItemClick(null, times.getHeaderViewsCount(), 0);
        // The first item is two hours, and the label must show it before saving, or the limit-time
        // check below would read the old value.
        assertTrue(Host.await(() -> screen.getString(R.string.guestnet_text_hour, 2)
                .equals(((TextView) screen.findViewById(R.id.id_guest_net_limit_text)).getText().toString())));
        fill("guest-pass-1");
        assertTrue(Host.await(() -> guest().getGuestDetail(0).getEnable() == 1));
        // The two hours chosen above are stored in minutes: 2 × 60 = 120.
        assertEquals(120, guest().getLimitTime());
        assertEquals("Visitors", guest().getGuestDetail(0).getSsid());
        assertEquals("Visitors-5G", guest().getGuestDetail(1).getSsid());
        assertEquals("guest-pass-1", guest().getGuestDetail(0).getPasswd());
    }

    @Test
    public void aOneBandRouterSavesTheGuestNetwork() {
        // The state is changed before a second activity is built, so this new screen's first read
        // sees a single-band router.
        router.state.oneBand();
        screen = Robolectric.buildActivity(GuestNetActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.id_guest_net_24g_ssid);
        assertTrue(Host.await(() -> "Home-WiFi-Guest".equals(name.getText().toString())));
        fill("guest-pass-1");
        assertTrue(Host.await(() -> guest().getGuestDetail(0).getEnable() == 1));
        assertEquals("Visitors", guest().getGuestDetail(0).getSsid());
    }

    @Test
    public void aShortPasswordIsRefused() {
        // A three-character password fails the length check, so a toast shows and nothing is
        // saved.
        fill("123");
        assertTrue(Host.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(screen.getString(R.string.wifi_password_length_error), ShadowToast.getTextOfLatestToast());
        // The record keeps its disabled state and original name, which shows no save reached the
        // router.
        assertEquals(0, guest().getGuestDetail(0).getEnable());
        assertEquals("Home-WiFi-Guest", guest().getGuestDetail(0).getSsid());
    }
}
