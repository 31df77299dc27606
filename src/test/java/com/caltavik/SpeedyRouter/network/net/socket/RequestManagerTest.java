package com.caltavik.SpeedyRouter.network.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0503Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Requests to the router stand-in at the phone's Wi-Fi gateway, through RequestManager and SocketManagerLocal. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        Host.joinWifi();
        Host.startRequestedServices();
        router = new RouterStandIn(RouterState.classic()).start();
    }

    @After
    public void tearDown() {
        // JUnit still runs @After when @Before throws, so router can be null here if start()
        // failed.
        if (router != null) {
            router.stop();
        }
    }

    @Test
    public void basicInfoOfTheGatewayRouter() {
        // Calls.local passes the callback l into the request and gives back an object holding
        // result and failure; result is cast to the parser that this request answers with.
        Protocal0100Parser info = (Protocal0100Parser) Calls.local(l -> Calls.service().getSysBaisicInfo(l)).result;
        assertEquals(router.state.sn, info.sn);
        assertEquals(router.state.model, info.model);
        assertEquals(false, Utils.isMeshDevices(info));
    }

    @Test
    public void loginWithWrongThenRightPasswordAndTheRouterHoldsANewWifi() {
        Calls wrong = Calls.local(l -> Calls.service().requestLoginRouter("admin", "nope", l));
        assertNotNull(wrong.failure);
        // A failed login must carry a non-null, non-zero code; the cast unboxes the Integer so
        // that 0 is compared as an int.
        assertNotEquals(0, (int) wrong.failure);
        Calls right = Calls.local(l -> Calls.service().requestLoginRouter("admin", router.state.password, l));
        assertNull(right.failure);

        // One 2.4 GHz entry that is enabled and has a new SSID and password; the login just above
        // is the session this write uses.
        UcMWifi.proto_wifi_basic basic = UcMWifi.proto_wifi_basic.newBuilder()
                .addWifiDetail(UcMWifi.proto_wifi_detail.newBuilder().setType(UcMWifi.WIFI_TYPE.WIFI_2G)
                        .setSsid("Kitchen").setPasswd("k1tchen99").setEnable(1)).build();
        assertNull(Calls.local(l -> Calls.service().setWifiBasic(basic, l)).failure);
        assertEquals("Kitchen", router.state.<UcMWifi.proto_wifi_basic>get(501).getWifiDetail(0).getSsid());
        // The same value is then read back through the app's request and parser, so both
        // directions of the 0501 data are covered.
        Protocal0501Parser wifi = (Protocal0501Parser) Calls.local(l -> Calls.service().getWifiBasic(l)).result;
        assertEquals("Kitchen", wifi.wifiDetail[0].ssid);
    }

    @Test
    public void anExpiredSessionLogsInWithTheStoredPasswordAndResends() {
        // A live activity is put on ActivityStackManager before the request, and the stored
        // password is saved under ManageSnDir keyed by the router's serial number.
        ActivityStackManager.add(Robolectric.buildActivity(Activity.class).setup().get());
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, router.state.sn, router.state.password);
        Calls guest = Calls.local(l -> Calls.service().getWifiGuestNet(l));
        assertNull(guest.failure);
        // With the right stored password, the request succeeds and returns the classic state's
        // guest SSID.
        assertEquals("Home-WiFi-Guest", ((Protocal0503Parser) guest.result).guest_info.getGuestDetail(0).getSsid());
    }

    @Test
    public void anExpiredSessionWithAWrongStoredPasswordFailsWith18() {
        ActivityStackManager.add(Robolectric.buildActivity(Activity.class).setup().get());
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, router.state.sn, "old-password");
        // A stored password that does not match gives failure code 18; Integer.valueOf keeps both
        // sides boxed so that assertEquals compares the values.
        assertEquals(Integer.valueOf(18), Calls.local(l -> Calls.service().getWifiGuestNet(l)).failure);
    }
}
