/*
 * Each test builds a fresh LoadingActivity as the current screen and checks how ErrorHandle reacts
 * to one code. Cloud codes are formed as 9000 plus the ResponseCode ordinal; the auth-failed code
 * must show its message as a toast, and the router-offline code must open a CustomDialog with the
 * offline title. The expired-session test starts a RouterStandIn with a known password, joins
 * Wi-Fi on a local link and records the router's serial number as basic info; handleErrorCode(18)
 * must then show a password field, and once the password is typed and OK is clicked, it must end
 * up saved under that serial number.
 */
package com.caltavik.SpeedyRouter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivityTest;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;
import com.caltavik.SpeedyRouter.view.dialog.CustomDialog;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** How the app answers the error codes that the router and the cloud send back. */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandleTest {
    /**
     * Built anew in setUp, so dialogs and views from one test do not carry over to the next.
     */
    private Activity screen;
    /**
     * Only the expired-session test starts a router; in the other tests this stays null, hence the
     * null check in tearDown.
     */
    private RouterStandIn router;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(BaseActivityTest.LoadingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (router != null) {
            router.stop();
        }
    }

    private static int cloudCode(Constants.ResponseCode code) {
        // The mapping depends on the order in which the enum constants are declared; for example,
        // a constant at ordinal 10 gives 9010.
        return 9000 + code.ordinal();
    }

    @Test
    public void cloudCodeShowsItsMessage() {
        assertTrue(ErrorHandle.handleRespCode(screen, cloudCode(Constants.ResponseCode.ERR_AUTH_FAILED)));
        // The toast may be posted asynchronously, so the test waits for it before comparing the
        // text.
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineRouterOpensTheOfflineDialog() {
        assertTrue(ErrorHandle.handleRespCode(screen, cloudCode(Constants.ResponseCode.ERR_ROUTER_IS_OFFLINE)));
        // The latest dialog must be a CustomDialog, or the cast fails the test.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.network_tip_routeroffline),
                ((TextView) dialog.findViewById(R.id.custom_dialog_title)).getText().toString());
    }

    @Test
    public void expiredSessionAsksForTheRouterPasswordAndSendsIt() throws Exception {
        RouterState state = RouterState.classic();
        state.password = "router-pw";
        router = new RouterStandIn(state).start();
        Host.joinWifi();
        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
        Protocal0100Parser info = new Protocal0100Parser();
        info.sn = state.sn;
        TenApplication.getApplication().setBasicInfo(info);

        // handleErrorCode returns true for 18, and the password prompt is then added to the
        // current screen's view tree.
        assertTrue(ErrorHandle.handleErrorCode(18));
        assertTrue(Host.await(() -> screen.findViewById(R.id.id_dialogplus_login_edittext) != null));
        EditText password = screen.findViewById(R.id.id_dialogplus_login_edittext);
        password.setText("router-pw");
        // Clicking OK submits the typed text; the test waits until it appears in preferences read
        // with "login" and the router's serial number.
        screen.findViewById(R.id.id_dialogplus_ok).performClick();

        assertTrue(Host.await(() -> "router-pw".equals(SharedPreferencesUtils.getSharedPrefrences("login", state.sn))));
    }
}
