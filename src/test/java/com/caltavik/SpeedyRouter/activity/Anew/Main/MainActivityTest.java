/*
 * Exercises the classic main activity over a local link to a RouterStandIn that starts from
 * RouterState.classic() with no password and one WAN entry with status 3 and an IP at key 601.
 * Each test may reshape router.state first, then calls open() to build the activity and polls with
 * the local await until the UI reflects the router's data. The helpers reach into the devices tab,
 * the page currently inside it, the host list and the window's decor view, where the login and
 * guide dialogs are found. tearDown ends the activity's lifecycle when one was opened, then stops
 * the router.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin.CloudAccountLoginActivity;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectDevices.ConnectDevicesFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips.UnloginRouterFragment;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice.ConnectedOneDeviceActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.TroubleShootingActivity;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.stubs.cloud.CloudStandIn;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The classic home screen against the classic router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private RouterStandIn router;
    private MainActivity main;
    /**
     * Kept so tearDown can pause, stop and destroy the activity; it stays null when a test never
     * calls open().
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        router = Host.routerWithoutPassword(RouterState.classic());
        router.state.put(601, UcMSys.proto_wan_states.newBuilder()
                .addWan(UcMSys.proto_wan_state.newBuilder().setSta(3).setErr(0).setIp("10.0.0.2")).build());
        // Sets the link type to LOCAL_LINK before any activity is built, so open() starts with it
        // already chosen.
        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        router.stop();
    }

    /** Runs the main looper, with time, until the condition holds or 30 s pass. */
    static boolean await(BooleanSupplier condition) {
        return Host.await(Duration.ofMillis(20), condition);
    }

    private MainActivity open() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // first requests to the router are already under way when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return main;
    }

    private View dialogView(int id) {
        // Searches from the window's decor view, so views outside the activity's content view,
        // such as the login dialog's, are found as well.
        return main.getWindow().getDecorView().findViewById(id);
    }

    private ConnectDevicesFragment devicesTab() {
        // Takes the first fragment of the support manager to be the devices tab; any other order
        // would throw ClassCastException.
        return (ConnectDevicesFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    private Fragment devicesPage() {
        // The devices tab shows one page at a time in this container, so this returns whichever
        // page currently fills it, such as the host list page or UnloginRouterFragment.
        return devicesTab().getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
    }

    private RecyclerView hostList() {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.id_connect_host_list);
        // Returns null until the list exists and has an adapter, so polls can call getAdapter() on
        // any non-null result.
        return list != null && list.getAdapter() != null ? list : null;
    }

    private String text(int id) {
        TextView v = (TextView) main.findViewById(id);
        // A missing view reads as empty text, so conditions simply fail while the page is still
        // being built instead of throwing.
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void tabsSwitchPages() {
        open();
        ViewPager pager = (ViewPager) main.findViewById(R.id.id_main_fragment);
        main.findViewById(R.id.main_radio_btn_toolbox).performClick();
        // The toolbox, usb and collect-device buttons select pager pages 1, 2 and 0.
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.main_radio_btn_usb).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.main_radio_btn_collect_device).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void devicesTabShowsSsidSpeedAndHostsAndRefreshes() {
        open();
        // The classic state gives two online hosts, and the tab's title shows the router's SSID.
        assertTrue(await(() -> text(R.id.id_connect_devices_number).equals("2 online / 2 devices")
                && ((TextView) devicesTab().getView().findViewById(R.id.id_toolbar_title)).getText().toString().equals("Home-WiFi")));
        assertTrue(text(R.id.id_main_wan_down_speed).length() > 0);
        // Adds a third online host to the entry at key 1001, then calls onRefresh on the page
        // itself, which implements the refresh listener; the next fetch must raise the count to
        // three.
        UcMSys.proto_hosts hosts = router.state.get(1001);
        router.state.put(1001, hosts.toBuilder().addHost(UcMSys.proto_host.newBuilder().setMac("AA:BB:CC:00:00:09")
                .setName("Laptop").setIp("192.168.5.19").setOnline(1)).build());
        ((SwipeRefreshLayout.OnRefreshListener) devicesPage()).onRefresh();
        assertTrue(await(() -> hostList() != null && hostList().getAdapter().getItemCount() == 3));
    }

    @Test
    public void wanWithoutCableShowsTipLinkingToHelp() {
        // A WAN entry with status 0 replaces the one from setUp before opening; the list then
        // gains a second child, the tip bar.
        router.state.put(601, UcMSys.proto_wan_states.newBuilder().addWan(UcMSys.proto_wan_state.newBuilder().setSta(0)).build());
        open();
        assertTrue(await(() -> {
            ViewGroup list = (ViewGroup) main.findViewById(R.id.id_connects_list_contain);
            return list != null && list.getChildCount() == 2;
        }));
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_connects_list_contain)).getChildAt(1);
        // Child 1 of the tip bar holds its text.
        assertEquals(main.getString(R.string.connectdevices_errtip_nowan), ((TextView) bar.getChildAt(1)).getText().toString());
        bar.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TroubleShootingActivity.class.getName(), next.getComponent().getClassName());
        // The tip passes the NO_WAN ordinal in the help extra; building the help screen from that
        // same intent must show the matching title and reason.
        assertEquals(TroubleShootingActivity.TROUBLETYPE.NO_WAN.ordinal(), next.getIntExtra("help", -1));
        TroubleShootingActivity help = Robolectric.buildActivity(TroubleShootingActivity.class, next).setup().get();
        assertEquals(help.getString(R.string.mesh_trouble_nowan_title), ((TextView) help.findViewById(R.id.mesh_trouble_title)).getText().toString());
        assertEquals(help.getString(R.string.mesh_trouble_nowan_reason), ((TextView) help.findViewById(R.id.trouble_reason)).getText().toString());
    }

    @Test
    public void blacklistedHostIsHiddenOnlyInBlacklistMode() {
        // Lists one host's MAC at key 905; with filter mode 1 at key 907 that host drops out and
        // one of the two devices remains.
        router.state.put(905, UcMRubNet.rub_net_list.newBuilder()
                .addDev(UcMRubNet.rub_net_dev.newBuilder().setMac("AA:BB:CC:00:00:02")).build());
        router.state.put(907, UcMRubNet.globel_mac_filter.newBuilder().setMode(1).build());
        open();
        assertTrue(await(() -> text(R.id.id_connect_devices_number).equals("1 online / 1 devices")));
        // Switching the mode to 2 and refreshing brings the host back, so being on the list alone
        // does not hide it.
        router.state.put(907, UcMRubNet.globel_mac_filter.newBuilder().setMode(2).build());
        ((SwipeRefreshLayout.OnRefreshListener) devicesPage()).onRefresh();
        assertTrue(await(() -> text(R.id.id_connect_devices_number).equals("2 online / 2 devices")));
    }

    @Test
    public void loginDialogRejectsWrongPasswordAndAcceptsRightOne() {
        // Setting a router password makes the app show its login dialog on open.
        router.state.password = "admin123";
        open();
        assertTrue(await(() -> dialogView(R.id.id_dialogplus_login_edittext) != null
                && dialogView(R.id.id_dialogplus_login_edittext).isShown()));
        assertEquals("Home-WiFi", ((TextView) dialogView(R.id.id_bind_router_ssid)).getText().toString());
        ((EditText) dialogView(R.id.id_dialogplus_login_edittext)).setText("wrong");
        dialogView(R.id.id_dialogplus_ok).performClick();
        // A wrong password gives the login-failure toast, and the same dialog is used again below.
        assertTrue(await(() -> main.getString(R.string.connectone_text_loginfail).equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) dialogView(R.id.id_dialogplus_login_edittext)).setText("admin123");
        dialogView(R.id.id_dialogplus_ok).performClick();
        assertTrue(await(() -> text(R.id.id_connect_devices_number).equals("2 online / 2 devices")));
        // After a successful login the password is saved in the login preferences under the
        // router's serial number.
        assertEquals("admin123", SharedPreferencesUtils.getSharedPrefrences("login", router.state.sn));
    }

    @Test
    public void cancellingTheLoginShowsTheUnloginPageWithTheRoutersName() {
        router.state.password = "admin123";
        open();
        assertTrue(await(() -> dialogView(R.id.id_dialogplus_cancel) != null && dialogView(R.id.id_dialogplus_cancel).isShown()));
        dialogView(R.id.id_dialogplus_cancel).performClick();
        // Cancelling puts UnloginRouterFragment in the devices page, and it still shows the
        // router's SSID.
        assertTrue(await(() -> devicesPage() instanceof UnloginRouterFragment && devicesPage().getView() != null
                && "Home-WiFi".equals(((TextView) devicesPage().getView().findViewById(R.id.id_bind_router_ssid)).getText().toString())));
    }

    @Test
    public void cloudLoginGuideOpensAccountLogin() {
        open();
        // Without a router password the cloud login guide shows instead; its email button starts
        // CloudAccountLoginActivity.
        assertTrue(await(() -> dialogView(R.id.iv_login_email) != null && dialogView(R.id.iv_login_email).isShown()));
        dialogView(R.id.iv_login_email).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CloudAccountLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cloudLoginGuideFacebookSignsInAndKeepsTheNickname() throws Exception {
        // The cloud is started with the router so the sign-in can complete; the finally block
        // stops it even when an assertion fails.
        CloudStandIn cloud = new CloudStandIn(router).start();
        try {
            open();
            assertTrue(await(() -> dialogView(R.id.iv_login_face) != null && dialogView(R.id.iv_login_face).isShown()));
            dialogView(R.id.iv_login_face).performClick();
            Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
            // Answers the login activity with token, id and name extras; the account is stored as
            // the prefix facebook- plus the id, so 42 gives facebook-42, and the name is kept as
            // the third-party nickname.
            shadowOf(main).receiveResult(login, Activity.RESULT_OK,
                    new Intent().putExtra("token", "t1").putExtra("id", "42").putExtra("name", "Ann Lee"));
            assertTrue(await(() -> "facebook-42".equals(SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount))));
            assertEquals("Ann Lee", SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName));
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void routerSpeakingANewerProtocolAsksToUpdateTheApp() {
        // Frame version 3 makes the router answer in a newer protocol, which must bring up the
        // forced-update dialog.
        router.state.frameVersion = 3;
        open();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.app_force_update), ((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText().toString());
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // no store app answers here, so the download address opens, over https
        assertEquals("https://download.vendor.example/down/app", download.getDataString());
    }

    @Test
    public void unreachableRouterShowsOfflinePage() {
        // With the router stopped and a last-managed serial number saved, the app knows a router
        // that does not answer, so the devices tab adds its offline page.
        router.stop();
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey, "SN1000000001");
        open();
        assertTrue(await(() -> devicesTab().getChildFragmentManager().findFragmentByTag("offline") != null));
    }

    @Test
    public void routerInApModeShowsBridgePage() {
        // devMode 1 puts the bridge page in the devices tab and disables the toolbox tab.
        router.state.devMode = 1;
        open();
        assertTrue(await(() -> devicesTab().getChildFragmentManager().findFragmentByTag("bridge") != null));
        assertTrue(!main.findViewById(R.id.main_radio_btn_toolbox).isEnabled());
    }

    @Test
    public void routerLostAfterSettingGuideShowsWifiReconnectPage() {
        router.stop();
        // A serial number saved under the setting-guide preferences, with the router stopped,
        // leads to the settingGuide page.
        SharedPreferencesUtils.saveSharedPrefrences("SettingGuide", "sn", "SN1000000001");
        open();
        assertTrue(await(() -> devicesTab().getChildFragmentManager().findFragmentByTag("settingGuide") != null));
    }

    @Test
    public void tappingHostOpensOneDeviceScreen() {
        open();
        assertTrue(await(() -> hostList() != null && hostList().getAdapter().getItemCount() == 2));
        RecyclerView list = hostList();
        // The list is measured and laid out at 480×800 so view holders exist; without this,
        // findViewHolderForAdapterPosition could return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectedOneDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The first host's name and MAC travel to the device screen as extras.
        assertEquals("Office-PC", next.getStringExtra("intentTitle"));
        assertEquals("AA:BB:CC:00:00:01", next.getStringExtra("mac"));
    }
}
