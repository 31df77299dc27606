package com.caltavik.SpeedyRouter.activity.Anew.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.stubs.StandIns;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: SplashActivity opens the home screen that the router it finds calls for. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StandIns standIns;

    @After
    public void tearDown() {
        if (standIns != null) {
            standIns.stop();
        }
    }

    /** Starts the app at the splash screen, as the launcher does, and returns the screen it opens. */
    private Intent start() {
        Host.joinWifi();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it polled, since a lambda may
        // only capture effectively final locals. getNextStartedActivity takes the intent off the
        // shadow's queue, so each started screen is seen once.
        assertTrue("the splash screen opens no screen", Host.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void aClassicRouterOpensMainActivity() throws Exception {
        standIns = StandIns.start(RouterState.classic());
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        // The router was found on the local network, so the app's link type must now be
        // LOCAL_LINK.
        assertEquals(Constants.LinkType.LOCAL_LINK, NetWorkUtils.getmLinkType());
    }

    @Test
    public void aNewerAppVersionIsOfferedAndOnceDeclinedNotAskedAgain() throws Exception {
        standIns = StandIns.start(RouterState.classic());
        standIns.cloud.newestAppVersion = "9.9.9";
        Host.joinWifi();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Host.await(() -> splash.findViewById(R.id.app_update_cancel) != null && splash.findViewById(R.id.app_update_cancel).isShown()));
        assertTrue(((TextView) splash.findViewById(R.id.app_update_content)).getText().toString().startsWith("9.9.9"));
        // While the update dialog is open, the splash screen must not have started any screen yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.app_update_cancel).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can take it with
        // getNextStartedActivity.
        assertTrue(Host.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The next start with the same newest version goes straight on.
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void aMeshSystemOpensMeshMainActivity() throws Exception {
        standIns = StandIns.start(RouterState.mesh());
        Intent next = start();
        assertEquals(MeshMainActivity.class.getName(), next.getComponent().getClassName());
        // A found mesh system gives isNoconnect 0; the default of -1 makes a missing extra fail
        // the check.
        assertEquals(0, next.getIntExtra("isNoconnect", -1));
    }

    @Test
    public void noRouterOpensTheNoDevicePage() {
        Intent next = start();
        assertEquals(MeshMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isNoconnect", -1));
    }

    @Test
    public void aStoredCloudAccountLogsInAndChoosesItsBoundRouter() throws Exception {
        RouterState state = RouterState.classic();
        state.cloudAccount = StandIns.ACCOUNT;
        standIns = StandIns.start(state);
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount, StandIns.ACCOUNT);
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass, StandIns.ACCOUNT_PASSWORD);
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertEquals(state.sn, TenApplication.getApplication().getRouterId());
    }
}
