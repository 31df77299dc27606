/*
 * Exercises the router list screen and the screens it leads to, with two mesh routers and a cloud
 * service. home is reachable directly over the phone's Wi-Fi, and away runs on port 9100, bound to
 * the test account; CloudStandIn is given both. setUp stores the account credentials in
 * preferences and in NetWorkUtils, sets MeshMainActivity as the main screen and starts on a local
 * link, so the list loads the local router and the account's cloud router. Tests open the list
 * with openList(rows), then follow taps into the home page, the personal center, the login screen
 * or a row's menu. They check the saved preferences, the link type and the cloud's records.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin.CloudAccountLoginActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.ADActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.AddNewNovaActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter.PersonalCenterActivity;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.RouterData;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.stubs.StandIns;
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

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The router list, logged in to the cloud account: a new mesh router at home (the Wi-Fi gateway)
 * and a mesh system bound to the account elsewhere (reached through the cloud stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class MeshRoutersActivityTest {
    /**
     * No password, and its own serial and mesh id, so it is told apart from away.
     */
    private final RouterState home = RouterState.mesh();
    /**
     * Bound to the test account in setUp, so the cloud lists it under that account.
     */
    private final RouterState away = RouterState.mesh();
    private RouterStandIn homeRouter;
    private RouterStandIn awayRouter;
    private CloudStandIn cloud;
    private ActivityController<MeshRoutersActivity> controller;
    private MeshRoutersActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.joinWifi();
        home.password = "";
        home.sn = "SN2000000002";
        home.meshId = "MESH2000000002";
        away.cloudAccount = StandIns.ACCOUNT;
        homeRouter = new RouterStandIn(home).start();
        // Started on port 9100 instead of the default one used by home.
        awayRouter = new RouterStandIn(away, 9100).start();
        // The cloud is given both routers and the account with its password.
        cloud = new CloudStandIn(homeRouter, awayRouter).addAccount(StandIns.ACCOUNT, StandIns.ACCOUNT_PASSWORD).start();
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount, StandIns.ACCOUNT);
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass, StandIns.ACCOUNT_PASSWORD);
        NetWorkUtils.getInstence().setUserName(StandIns.ACCOUNT).setPassWord(StandIns.ACCOUNT_PASSWORD);
        NetWorkUtils.getInstence().setMainActivity(MeshMainActivity.class);
        // The list starts on a local link; choosing the cloud router switches it, as
        // choosingTheCloudRouterOpensItsHomePage checks.
        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
    }

    @After
    public void tearDown() {
        // Every test opens the list, so controller is set by the time this runs.
        controller.pause().stop().destroy();
        cloud.stop();
        awayRouter.stop();
        homeRouter.stop();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_router_list);
    }

    private void openList(int rows) {
        controller = Robolectric.buildActivity(MeshRoutersActivity.class).setup();
        activity = controller.get();
        // Both the adapter count and the laid-out children are awaited, because the tests call
        // getChildAt and need rows that are on screen.
        assertTrue(Host.await(() -> list().getAdapter().getItemCount() == rows && list().getChildCount() == rows));
    }

    /** Taps the cloud router (the local one comes first) and returns the screen it opens. */
    private Intent chooseAwayRouter() {
        list().getChildAt(1).performClick();
        // The tap opens the next screen asynchronously, so the test waits before taking the
        // intent.
        assertTrue(Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheLocalAndTheCloudRouters() {
        openList(2);
        // The title is formatted with the row count, 2.
        assertEquals(activity.getString(R.string.mesh_router_list_title, 2), ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());
    }

    @Test
    public void theAdBannerShowsTheAdAndOpensItAndANewAdShowsUntilClosed() {
        openList(2);
        assertTrue(Host.await(() -> activity.findViewById(R.id.ad_layout).isShown()));
        // The banner loads the cloud's ad page with /banner appended.
        assertEquals(cloud.adPage() + "/banner", shadowOf((WebView) activity.findViewById(R.id.wv_ad)).getLastLoadedUrl());
        activity.findViewById(R.id.view_click).performClick();
        Host.await(() -> true); // ButterKnife takes the next click once the looper has run
        Intent ad = Host.nextAppScreen();
        assertEquals(ADActivity.class.getName(), ad.getComponent().getClassName());
        // Tapping opens the ad screen with the plain ad page as AD_URL.
        assertEquals(cloud.adPage(), ad.getStringExtra("AD_URL"));
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(Host.await(() -> !activity.findViewById(R.id.ad_layout).isShown()));
        // With a new ad id the closed banner comes back, and opening the list twice shows that it
        // keeps showing until it is closed, not only on the first opening.
        cloud.adId = 2;
        for (int opening = 0; opening < 2; opening++) {
            // The old activity is destroyed before each reopening, so only one list screen is
            // alive.
            controller.pause().stop().destroy();
            openList(2);
            assertTrue(Host.await(() -> activity.findViewById(R.id.ad_layout).isShown()));
        }
    }

    @Test
    public void choosingTheCloudRouterOpensItsHomePage() {
        openList(2);
        Intent next = chooseAwayRouter();
        assertEquals(MeshMainActivity.class.getName(), next.getComponent().getClassName());
        // The away router travels as a serialized RouterData under ROUTER, and the link type has
        // switched to the cloud direct link.
        assertEquals(away.sn, ((RouterData) next.getSerializableExtra("ROUTER")).getSn());
        assertEquals(Constants.LinkType.CLOUD_DIRECT_LINK, NetWorkUtils.getmLinkType());
    }

    @Test
    public void theNewRouterAtHomeIsOfferedWhileManagingTheCloudRouter() {
        openList(2);
        Intent next = chooseAwayRouter();
        // With guideDone set to 0, the home page opened for the away router offers the home router
        // in a dialog that shows its name.
        home.guideDone = 0;
        ActivityController<MeshMainActivity> mainController = Robolectric.buildActivity(MeshMainActivity.class, next).setup();
        MeshMainActivity main = mainController.get();
        assertTrue(Host.await(() -> main.findViewById(R.id.tv_dialog_nova_name) != null));
        assertEquals("Mesh-Home", ((TextView) main.findViewById(R.id.tv_dialog_nova_name)).getText().toString());
        main.findViewById(R.id.btn_dialog_comfire).performClick();
        // Confirming manages the home router: it is saved as the last managed one and the link
        // goes back to local.
        assertTrue(Host.await(() -> home.sn.equals(SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey))));
        assertEquals(Constants.LinkType.LOCAL_LINK, NetWorkUtils.getmLinkType());
        mainController.pause().stop().destroy();
    }

    @Test
    public void theNewRouterAtHomeIsOfferedAfterLoggingInFromThePersonalCenter() {
        Utils.clearLoginData(); // not logged in: the home page shows the guide to log in
        ActivityController<MeshMainActivity> homeController = Robolectric.buildActivity(MeshMainActivity.class).setup();
        MeshMainActivity main = homeController.get();
        // The login guide shows, and even without a login the home router becomes the last managed
        // one.
        assertTrue(Host.await(() -> main.findViewById(R.id.tv_login_guide) != null && home.sn.equals(lastManaged())));
        // Drains every intent queued so far, so the next nextAppScreen() is the one that the menu
        // tap starts.
        while (Host.nextAppScreen() != null) { }
        main.findViewById(R.id.id_menu).performClick();
        // Runs pending work so that the tap's screen is started before the home page is stopped.
        Host.await(() -> true);
        homeController.pause().stop();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, Host.nextAppScreen()).setup().get();
        center.findViewById(R.id.personal_center_btn_cloud_login).performClick();
        CloudAccountLoginActivity login = Robolectric.buildActivity(CloudAccountLoginActivity.class, Host.nextAppScreen()).setup().get();
        ((EditText) login.findViewById(R.id.cloud_account_login_et_username)).setText(StandIns.ACCOUNT);
        ((EditText) login.findViewById(R.id.cloud_account_login_et_password)).setText(StandIns.ACCOUNT_PASSWORD);
        login.findViewById(R.id.cloud_account_login_btn_login).performClick();
        // A successful login starts another screen, and its arrival marks the end of the login.
        assertTrue(Host.await(() -> Host.nextAppScreen() != null));
        // The serial is cleared so that only the reload on return can set it again.
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey, "");
        homeController.restart().resume(); // back on the home page, which reloads the home router and binds it
        // The reload must drop the guide, manage the home router again, and bind it to the account
        // in the router's own state.
        assertTrue(Host.await(Duration.ofMillis(100), () -> main.findViewById(R.id.tv_login_guide) == null
                && home.sn.equals(lastManaged()) && home.cloudAccount.equals(StandIns.ACCOUNT)));
        home.cloudAccount = ""; // unbound in the cloud, and not set up
        home.guideDone = 0;
        // Drains intents again so that none left from the login reach the steps below.
        while (Host.nextAppScreen() != null) { }
        homeController.pause().stop();
        openList(2);
        // The same home activity receives the away router's intent through newIntent and restarts,
        // and it must still offer the now unbound home router.
        homeController.newIntent(chooseAwayRouter()).restart().resume();
        assertTrue(Host.await(() -> main.findViewById(R.id.tv_dialog_nova_name) != null));
        homeController.pause().stop().destroy();
    }

    private static String lastManaged() {
        return SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.ManageSnDir, CommonKeyValue.lastManageSnkey);
    }

    @Test
    public void anotherPhoneSigningInToTheAccountAsksToLogInAgain() {
        openList(2);
        Intent next = chooseAwayRouter();
        // The cloud records a sign-in from another phone before the away router's home page opens.
        cloud.signInElsewhere(StandIns.ACCOUNT);
        ActivityController<MeshMainActivity> mainController = Robolectric.buildActivity(MeshMainActivity.class, next).setup();
        MeshMainActivity main = mainController.get();
        // The dialog is awaited until it is showing and has its positive button; its title must
        // then be the logout notice.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.logout_notifice), ((TextView) dialog.findViewById(R.id.custom_dialog_title)).getText().toString());
        // Accepting opens the cloud login screen and empties the user name held in NetWorkUtils.
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        assertEquals(CloudAccountLoginActivity.class.getName(), Host.nextAppScreen().getComponent().getClassName());
        assertEquals("", NetWorkUtils.getInstence().getUserName());
        mainController.pause().stop().destroy();
    }

    @Test
    public void aRouterIsRenamedAndUnboundFromItsMenu() {
        openList(2);
        // The rename and unbind items are in a popup opened from the row's menu icon, found as the
        // application's latest popup window.
        list().getChildAt(1).findViewById(R.id.iv_item_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_rename).performClick();
        ((EditText) activity.findViewById(R.id.ed_remark)).setText("Cottage");
        activity.findViewById(R.id.tv_remark_ok).performClick();
        // The cloud stores the new name keyed by the away router's mesh id.
        assertTrue(Host.await(() -> "Cottage".equals(cloud.marks.get(away.meshId))));

        list().getChildAt(1).findViewById(R.id.iv_item_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_unbind).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        // Unbinding clears away's account and drops its row, leaving one.
        assertTrue(Host.await(() -> away.cloudAccount.isEmpty() && list().getAdapter().getItemCount() == 1));
    }

    @Test
    public void aSearchThatFindsNoRouterOffersTheManualAdd() {
        // With the home router stopped, only the cloud router is listed.
        homeRouter.stop();
        openList(1);
        activity.findViewById(R.id.iv_bar_menu).performClick();
        // The bar menu starts a search that finds no router, and then shows the manual add button.
        assertTrue(Host.await(() -> activity.findViewById(R.id.iv_router) != null && activity.findViewById(R.id.iv_router).isShown()));
        activity.findViewById(R.id.iv_router).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNewNovaActivity.class.getName(), next.getComponent().getClassName());
        // The read defaults to true, so getting false proves the extra was set to false.
        assertFalse(next.getBooleanExtra("ISMESH", true));
    }

    @Test
    public void backFromTheListReturnsToTheMainScreenOnce() {
        homeRouter.stop();
        // ActivityStackManager is cleared first, so the list has no screen below it.
        ActivityStackManager.clean();
        openList(1);
        // Back is sent as a key-down and key-up pair, the way a real press arrives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(MeshMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No second intent follows, so the main screen is started once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
