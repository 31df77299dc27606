package com.caltavik.SpeedyRouter.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** After a Wi-Fi change the phone rejoins the new network, as the settings screens ask it to. */
@RunWith(RobolectricTestRunner.class)
public class WiFiUtilTest {
    private final List<String> results = new ArrayList<>();
    private Context app;
    private WiFiUtil wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the phone already knows the network that it was on
        WifiConfiguration old = new WifiConfiguration();
        old.SSID = "\"OldHome\"";
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).addNetwork(old);
        wifi = new WiFiUtil(app);
        // as WifiSettingsActivity does after saving a new name and password
        wifi.addNetWork(wifi.createWifiInfo("NewHome", "12345678", 3));
        wifi.setDelay(10);
        wifi.setRetryConfig(20, 5);
    }

    private WiFiUtil.ReconnectListener listener() {
        return new WiFiUtil.ReconnectListener() {
            @Override
            public void success() {
                results.add("success");
            }

            @Override
            public void failure(int type) {
                results.add("failure " + type);
            }
        };
    }

    private void awaitResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void rejoinsTheNewNetwork() throws Exception {
        wifi.reconnectWiFiAsync("NewHome", "12345678", listener());
        // Robolectric's WifiManager joins the network that the app enabled on reconnect()
        awaitResult();
        assertEquals("[success]", results.toString());
    }

    @Test
    public void rejoinsANewNetworkThatGetsIdZero() throws Exception {
        // a phone that knew no network before
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        for (WifiConfiguration c : wm.getConfiguredNetworks()) {
            wm.removeNetwork(c.networkId);
        }
        wifi.addNetWork(wifi.createWifiInfo("NewHome", "12345678", 3));
        assertEquals(0, wm.getConfiguredNetworks().get(0).networkId);
        wifi.reconnectWiFiAsync("NewHome", "12345678", listener());
        awaitResult();
        assertEquals("[success]", results.toString());
    }
}
