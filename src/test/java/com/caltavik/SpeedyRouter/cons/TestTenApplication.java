package com.caltavik.SpeedyRouter.cons;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.MainPresenterUtils;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerLocal;

import rx.plugins.RxJavaPlugins;
import rx.schedulers.Schedulers;

/**
 * The application as the tests' host starts it. Robolectric creates it anew for every test in one
 * JVM, where a phone starts a new process: the process-wide RxJava plugins are cleared first and its
 * schedulers stopped (so an earlier test's timers, such as a Wi-Fi rejoin that polls for a minute,
 * end with it), no connection is left open from an earlier test's stand-ins, and no local router
 * search or its result is carried over. When the test ends, the services that it started end as
 * with the process.
 */
public class TestTenApplication extends TenApplication {
    @Override
    public void onCreate() {
        RxJavaPlugins.getInstance().reset();
        Schedulers.reset();
        MainPresenterUtils.mainPresenterUtils = null;
        NetWorkUtils.getInstence().setLocalRouters(null);
        super.onCreate();
        SocketManagerLocal.getInstance().resetSocket(null);
        SocketManagerAssignServer.getInstance().resetSocket();
        SocketManagerDevicesServer.getInstance().resetSocket();
    }

    @Override
    public void onTerminate() {
        Host.stopStartedServices();
        super.onTerminate();
    }
}
