package com.caltavik.SpeedyRouter.activity.Anew.Mesh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * For the mesh settings tests: a mesh router stand-in (no login password) at the phone's Wi-Fi
 * gateway, whose basic info the app holds as it does after connecting.
 */
public final class MeshRouterAccess {
    public final RouterStandIn router;
    public final RouterState state;

    public MeshRouterAccess() throws Exception {
        // A phone's scan list is empty rather than missing.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        state = RouterState.mesh();
        router = Host.routerWithoutPassword(state);
        NetWorkUtils.getInstence().setBaseInfo(Host.readBasicInfo());
    }

    public void stop() {
        router.stop();
    }

    /** Host.await, given up to 30 s: the machine running the tests may be busy. */
    public static void await(BooleanSupplier condition) {
        assertTrue("timed out", Host.await(condition) || Host.await(condition) || Host.await(condition));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that a started intent opens, built as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        return open(cls, intent);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.isEnabled());
        v.performClick();
        Host.await(() -> true);
    }

    public static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
