package com.caltavik.SpeedyRouter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0100Parser;

import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part in tests, as a phone would: a Wi-Fi link whose DHCP gateway is this
 * machine, services that the app starts actually started, and the main looper run until a
 * condition holds.
 */
public final class Host {

    /** The services running in this test, by class name, stopped when its process ends. */
    private static final Map<String, ServiceController<?>> started = new LinkedHashMap<>();

    private Host() {
    }

    /** The phone joins a Wi-Fi network whose gateway (the router) is 127.0.0.1. */
    public static void joinWifi() {
        Application app = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, little-endian as Android stores it
        dhcp.ipAddress = 0x0200007f;
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The phone on the Wi-Fi of a router stand-in that has no login password set, the app's request
     * service started before the first request, as on a phone.
     */
    public static RouterStandIn routerWithoutPassword(RouterState state) throws IOException {
        joinWifi();
        startRequestedServices();
        state.password = "";
        return new RouterStandIn(state).start();
    }

    /**
     * Starts each service that the app asked for with startService, as Android would: a service
     * that already runs gets the new start on the same instance, not a second one.
     */
    @SuppressWarnings("unchecked")
    public static void startRequestedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> running = started.get(name);
            if (running != null) {
                running.withIntent(intent).startCommand(0, 1);
                continue;
            }
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                started.put(name, Robolectric.buildService(cls, intent).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Destroys the services that this test started, as the end of the app's process would. A
     * service left running keeps its send threads, which would take the next test's requests and
     * connect to the router at the same time as that test's own service.
     */
    public static void stopStartedServices() {
        for (ServiceController<?> service : started.values()) {
            service.destroy();
        }
        started.clear();
    }

    /** The app's first step with the router at the gateway: its basic info (the commands it has), read and held. */
    public static Protocal0100Parser readBasicInfo() {
        final Protocal0100Parser[] info = new Protocal0100Parser[1];
        NetWorkUtils.getInstence().getmRequestManager().getSysBaisicInfo(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                info[0] = (Protocal0100Parser) result;
            }

            @Override
            public void onFailure(int code) {
            }
        });
        assertTrue(await(() -> info[0] != null));
        TenApplication.getApplication().setBasicInfo(info[0]);
        return info[0];
    }

    /** The next screen of the app's own that was started, passing over system screens such as the permission prompt; null if none. */
    public static Intent nextAppScreen() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && i.getComponent() == null) {
            System.out.println("system screen: " + i.getAction());
        }
        return i;
    }

    /** Runs the main looper (and starts requested services) until the condition holds or 30 s pass. */
    public static boolean await(BooleanSupplier condition) {
        return await(Duration.ZERO, condition);
    }

    /** The same, the looper's clock moving on by step at each turn, for screens that wait on delayed messages. */
    public static boolean await(Duration step, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            startRequestedServices();
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
