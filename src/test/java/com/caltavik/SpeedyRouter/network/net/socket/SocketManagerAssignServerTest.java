/*
 * These tests run the app's cloud path against a CloudStandIn that knows one account and serves
 * one RouterStandIn. loginAndListRouters sets the credentials on NetWorkUtils, authenticates with
 * CLOUD_ACCOUNT_AUTH and then requests the router list, returning null if the login fails.
 * linkThroughTheCloud then points SocketManagerDevicesServer at the listed router's address, binds
 * to it and switches the static link type to CLOUD_DIRECT_LINK, which tearDown sets back to
 * LOCAL_LINK. The tests check the listing, requests that go through the devices server, recovery
 * after the router goes offline, a wrong password, a compressed and encrypted session, and two
 * cloud requests sent at once.
 */
package com.caltavik.SpeedyRouter.network.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.activity.Anew.WifiSettings.WifiSettingsActivity;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager.AuthMode;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdRouterListAResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.stubs.cloud.CloudStandIn;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cloud account login, router list and relay, through RequestManager and the cloud socket managers. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerAssignServerTest {
    /**
     * The account has mixed case: the router's state gets the lowercased form (126), while the
     * cloud adds it as written.
     */
    private static final String ACCOUNT = "Anna@mail.example";
    private RouterStandIn router;
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Host.startRequestedServices();
        RouterState state = RouterState.classic();
        state.cloudAccount = ACCOUNT.toLowerCase();
        router = new RouterStandIn(state).start();
        cloud = new CloudStandIn(router).addAccount(ACCOUNT, "secret-1").start();
    }

    @After
    public void tearDown() {
        if (cloud != null) {
            cloud.stop();
        }
        if (router != null) {
            router.stop();
        }
        // The link type is set through a static call and outlives the test, so it is reset here to
        // keep a cloud link from leaking into the next test.
        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
    }

    private CmdRouterListAResult loginAndListRouters(String password) {
        NetWorkUtils.getInstence().setUserName(ACCOUNT).setPassWord(password);
        Calls login = Calls.auth(AuthMode.CLOUD_ACCOUNT_AUTH);
        // A failed login returns null instead of a list.
        if (login.failure != null) {
            return null;
        }
        // The router-list request is sent with no extra arguments (an empty Object array) in the
        // account-auth mode that was just used to log in.
        return (CmdRouterListAResult) Calls.cloud(l -> Calls.service().cloudRouterList(AuthMode.CLOUD_ACCOUNT_AUTH, new Object[0], l)).result;
    }

    @Test
    public void accountLoginListsTheAccountsRouter() {
        CmdRouterListAResult list = loginAndListRouters("secret-1");
        assertEquals(1, list.devs.size());
        assertEquals(router.state.sn, list.devs.get(0).sn);
        assertEquals(CmdRouterListAResult.DevInfo.OnlineState.ONLINE, list.devs.get(0).state);
    }

    /** The phone away from home: the devices server bound to the account's router, as the start does. */
    private CmdRouterListAResult.DevInfo linkThroughTheCloud() {
        CmdRouterListAResult.DevInfo dev = loginAndListRouters("secret-1").devs.get(0);
        SocketManagerDevicesServer.getInstance().setCloudHost(dev.addr.ip);
        SocketManagerDevicesServer.getInstance().setCloudPort(dev.addr.port);
        assertNull(Calls.devices(l -> Calls.service().cloudBindRouteQ(dev.sn, l)).failure);
        // The link type is switched only after a successful bind, so later router requests such as
        // wifiName go over the cloud link.
        NetWorkUtils.setmLinkType(Constants.LinkType.CLOUD_DIRECT_LINK);
        return dev;
    }

    private static String wifiName() {
        // Calls.any is used so the same request works on whichever link is current; a missing
        // result gives null rather than an exception.
        Protocal0501Parser wifi = (Protocal0501Parser) Calls.any(l -> Calls.service().getWifiBasic(l)).result;
        return wifi == null ? null : wifi.wifiDetail[0].ssid;
    }

    @Test
    public void onACloudLinkRouterRequestsGoThroughTheBoundDevicesServer() {
        CmdRouterListAResult.DevInfo dev = linkThroughTheCloud();
        assertEquals("Home-WiFi", wifiName());
        // The open devices-server socket's port equals the listed router's port, which shows the
        // request went through the bound server.
        assertEquals(dev.addr.port, SocketManagerDevicesServer.getInstance().mSocket.getPort());
    }

    @Test
    public void afterTheRouterWasOfflineRequestsOverTheCloudLinkSucceedAgain() throws Exception {
        linkThroughTheCloud();
        router.stop();
        // The screen's request is answered "router offline" (9010), and its error handling resets the socket.
        Robolectric.buildActivity(WifiSettingsActivity.class).setup();
        // Waits until the error handling has set the devices-server socket to null.
        assertTrue(Host.await(() -> SocketManagerDevicesServer.getInstance().mSocket == null));
        router.start();
        assertEquals("Home-WiFi", wifiName());
    }

    @Test
    public void wrongPasswordFailsWithAuthFailed() {
        NetWorkUtils.getInstence().setUserName(ACCOUNT).setPassWord("secret-2");
        assertEquals(Integer.valueOf(9001), Calls.auth(AuthMode.CLOUD_ACCOUNT_AUTH).failure);
    }

    @Test
    public void aCompressedAndEncryptedSessionStillListsTheRouter() {
        cloud.compress = true;
        cloud.encrypt = true;
        CmdRouterListAResult list = loginAndListRouters("secret-1");
        assertTrue(SocketManagerAssignServer.getInstance().isCompress());
        assertTrue(SocketManagerAssignServer.getInstance().isEncrypt());
        assertEquals(router.state.sn, list.devs.get(0).sn);
    }

    @Test
    public void aVersionRequestAndAnAccountRequestAtOnceBothSucceed() {
        NetWorkUtils.getInstence().setUserName(ACCOUNT).setPassWord("secret-1");
        // The socket is reset so that both requests below start with no open connection to the
        // assign server.
        SocketManagerAssignServer.getInstance().resetSocket();
        Calls push = new Calls();
        // The push registration is called directly rather than through Calls.cloud, and its result
        // is only polled at the end, so the router-list request goes out while it may still be
        // pending.
        Calls.service().pushRegister(AuthMode.VERSION_AUTH, ACCOUNT.toLowerCase(), "token-1", "Android", "en_US", "1", push.new Cloud());
        Calls list = Calls.cloud(l -> Calls.service().cloudRouterList(AuthMode.CLOUD_ACCOUNT_AUTH, new Object[0], l));
        assertNull(list.failure);
        assertEquals(router.state.sn, ((CmdRouterListAResult) list.result).devs.get(0).sn);
        assertTrue(Host.await(() -> push.result != null && cloud.pushTokens.contains("token-1")));
    }
}
