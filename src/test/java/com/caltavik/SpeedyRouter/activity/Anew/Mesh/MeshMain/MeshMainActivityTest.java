/*
 * Runs the mesh home activity and the pages laid over it against a RouterState.mesh() router that
 * StandIns serves. Each test builds one activity through an ActivityController, so tearDown can
 * pause, stop and destroy it. Tests shape the router, or the saved last-managed serial, before
 * open(). They then wait with Host.await on what the home fragment shows: the status figures, the
 * add-node dialog, or which page fills the overlay container. An empty router password lets the
 * app reach the home page without a login; one test sets a password instead and logs in by feeding
 * a QR frame to the scanner.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.LocalRoutersFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.MeshUnloginRouterFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.NoConnection.NoConnectionFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshConnectErrTips.OffLineNova.OfflineNovaFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide.TroubleShootingActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.Fragment.MeshMainFragment;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MainPresenterUtils;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR.capture.CaptureActivity;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.stubs.StandIns;
import com.caltavik.stubs.router.RouterState;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The mesh home page and its error pages, against the mesh router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeshMainActivityTest {
    /**
     * Tests change this state directly, either before open() or while the screen runs, and read
     * back from it what the app wrote.
     */
    private final RouterState router = RouterState.mesh();
    private StandIns standIns;
    private ActivityController<MeshMainActivity> controller;
    private MeshMainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.joinWifi();
        // An empty password lets the app log in without asking; the label-scanning test sets its
        // own password before opening.
        router.password = "";
        standIns = StandIns.start(router);
    }

    @After
    public void tearDown() {
        // Guards against a test that never reached open().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        standIns.stop();
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the home fragment exists
        // when this returns.
        controller = Robolectric.buildActivity(MeshMainActivity.class, intent).setup();
        activity = controller.get();
    }

    private MeshMainFragment home() {
        // The home fragment is the first one in the activity's fragment manager, and the error and
        // login pages are its children.
        return (MeshMainFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The page shown over the home page, null for none. */
    private Fragment page() {
        // Error, offline, login and local-router pages are placed in the home fragment's
        // id_connect_devices_contain container, so finding nothing there means the plain home page
        // is showing.
        return home().getChildFragmentManager().findFragmentById(R.id.id_connect_devices_contain);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean homeShown() {
        // The home page counts as shown only when no page lies over it and the bottom bar is
        // visible.
        return page() == null && activity.findViewById(R.id.main_bottom_layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homePageShowsTheLiveStatusOfTheMesh() {
        // A diagnosis with error code SUCCESS but status UNPLUGED is what makes the screen raise
        // the no-WAN trouble banner checked below.
        router.put(1804, Wan.nWanDiag.newBuilder().addDiags(Wan.WanDiagInfo.newBuilder()
                .setErrcode(Wan.MESH_CONN_ERR.SUCCESS).setStatus(Wan.MESH_CONN_STA.UNPLUGED)).build());
        // The screen shows 1024 down as 8.0 and 128 up as 1.0, each being the value divided by
        // 128.
        router.put(1808, Wan.WanRate.newBuilder().addWan(Wan.WanPortRate.newBuilder().setUprate(128).setDownrate(1024)).build());
        open(new Intent());
        // The values arrive from separate router queries, so all of them are awaited together
        // instead of being asserted one by one.
        assertTrue(Host.await(() -> homeShown() && text(R.id.id_toolbar_title).equals("Mesh-Home")
                && text(R.id.mesh_page_dev_num).equals("2") && text(R.id.mesh_page_down_roate).equals("8.0")
                && activity.findViewById(R.id.mesh_page_trouble_layout).getVisibility() == View.VISIBLE));
        assertEquals("1.0", text(R.id.mesh_page_up_roate));
        assertEquals(activity.getString(R.string.mesh_trouble_nowan_title), text(R.id.mesh_page_error_info));
        activity.findViewById(R.id.mesh_page_trouble_layout).performClick();
        // Host.nextAppScreen() gives the intent that the banner tap started; the trouble screen is
        // built from it to check that it gives the same no-WAN reason.
        TroubleShootingActivity trouble = Robolectric.buildActivity(TroubleShootingActivity.class, Host.nextAppScreen()).setup().get();
        assertTrue(Host.await(() -> activity.getString(R.string.mesh_trouble_nowan_reason).equals(
                ((TextView) trouble.findViewById(R.id.trouble_reason)).getText().toString())));
        assertEquals(activity.getString(R.string.mesh_trouble_nowan_title), ((TextView) trouble.findViewById(R.id.mesh_trouble_title)).getText().toString());
        // The node list holds only the seeded node, and the saved last-managed serial must be this
        // router's.
        assertEquals(1, home().meshNodeList.size());
        assertEquals(router.sn, SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey));
    }

    @Test
    public void settingsAndWifiTabsSwitchThePages() {
        open(new Intent());
        assertTrue(Host.await(this::homeShown));
        ViewPager pages = activity.findViewById(R.id.main_content_fragment);
        activity.findViewById(R.id.main_radio_setting).performClick();
        assertEquals(1, pages.getCurrentItem());
        activity.findViewById(R.id.main_radio_wifi).performClick();
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void aWaitingNodeIsAddedFromTheDialog() {
        String newSn = "SN2000000009";
        // Adds a second node with role 2 and status 0; the app offers it in a dialog that shows
        // its serial.
        router.put(1700, router.<Node.MeshNodeList>get(1700).toBuilder().addNode(Node.MxpInfo.newBuilder()
                .setSerialNum(newSn).setMode("MW5").setRole(2).setStatus(0)).build());
        open(new Intent());
        assertTrue(Host.await(() -> activity.findViewById(R.id.dialog_tv_confirm) != null));
        assertTrue(text(R.id.tv_nova_sn).contains(newSn));
        activity.findViewById(R.id.dialog_tv_confirm).performClick();
        // Confirming writes role 0 to that node in the router, and the home list grows to two
        // nodes.
        assertTrue(Host.await(() -> router.<Node.MeshNodeList>get(1700).getNode(1).getRole() == 0
                && home().meshNodeList.size() == 2));
    }

    @Test
    public void noRouterShowsTheNoConnectionPage() {
        standIns.stop();
        open(new Intent());
        // With nothing answering, the overlay becomes the no-connection page.
        assertTrue(Host.await(() -> page() instanceof NoConnectionFragment));
    }

    @Test
    public void anUnreachableManagedRouterShowsTheOfflinePageUntilItIsBack() throws Exception {
        // A saved serial for a router that cannot be reached brings up the offline page, and
        // restarting the router brings the home page back without reopening the screen.
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey, router.sn);
        standIns.stop();
        open(new Intent());
        assertTrue(Host.await(() -> page() instanceof OfflineNovaFragment));
        // A new StandIns replaces the stopped one, so tearDown stops the instance that is running.
        standIns = StandIns.start(router);
        assertTrue(Host.await(this::homeShown));
    }

    @Test
    public void aRouterWithAPasswordIsLoggedInByScanningItsLabel() {
        router.password = "label-pass";
        open(new Intent());
        assertTrue(Host.await(() -> page() instanceof MeshUnloginRouterFragment));
        // the router's SSID, read before the login
        assertTrue(Host.await(() -> text(R.id.id_bind_router_ssid).equals("Mesh-Home")));
        activity.findViewById(R.id.id_dialogplus_ok).performClick();
        // The login page's OK starts the QR scanner, which is then built from that intent.
        assertTrue(Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Camera camera = Camera.open();
        // The preview size is taken from the camera so that the frame matches what the scanner
        // reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR text joins the serial and the password with a semicolon; decoding it makes the
        // scanner finish and the app log in.
        scanner.onPreviewFrame(qrFrame(router.sn + ";label-pass", size.width, size.height), camera);
        assertTrue(scanner.isFinishing());
        assertTrue(Host.await(this::homeShown));
        // Resumed, the screen logs in again with the label's password (the login marks the router managed anew).
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey, "");
        // Clearing the saved serial first means its return after pause and resume can only come
        // from the new login.
        controller.pause().resume();
        assertTrue(Host.await(() -> homeShown() && router.sn.equals(
                SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey))));
    }

    @Test
    public void theChosenLocalRouterIsManaged() {
        // Fills the local router list in NetWorkUtils before the screen opens, and the wait checks
        // that exactly one router was found.
        MainPresenterUtils.getInstence().getAllLocalRouter(null);
        assertTrue(Host.await(() -> NetWorkUtils.getInstence().getLocalRouters().size() == 1));
        open(new Intent().putExtra("isNoconnect", 2));
        assertTrue(Host.await(this::homeShown));
        // The screen first shows the home page, and the local-routers page appears only after a
        // pause and resume.
        controller.pause().resume();
        assertTrue(Host.await(() -> page() instanceof LocalRoutersFragment));
        RecyclerView list = activity.findViewById(R.id.rv_local_routers);
        assertTrue(Host.await(() -> list.getChildCount() == 1));
        // Tapping the only row manages that router, which the saved serial then shows.
        list.getChildAt(0).performClick();
        assertTrue(Host.await(this::homeShown));
        assertEquals(router.sn, SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey));
    }

    /** A camera preview frame (NV21) that shows a QR code holding text. */
    static byte[] qrFrame(String text, int width, int height) {
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            byte[] frame = new byte[width * height * 3 / 2];
            Arrays.fill(frame, (byte) 128);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
            return frame;
        } catch (Exception e) {
            // encode declares a checked WriterException; wrapping it means callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
