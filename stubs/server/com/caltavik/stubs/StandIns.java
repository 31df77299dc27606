// Starts and stops the stand-ins of this machine together, in-process: the router (a device) and the cloud
// (servers that command routers), with the cloud account ACCOUNT / ACCOUNT_PASSWORD (a router is bound to
// it when its state.cloudAccount names it).
// Tests: `StandIns s = StandIns.start(RouterState.classic());` ... `s.stop();`.
// As a process (test class path): `java ... com.caltavik.stubs.StandIns classic|mesh [usb-folder]`.
// The ports are fixed (the app's), so runs side by side on one machine each take their own network
// namespace: `unshare -n sh -c 'ip link set lo up; mvn ...'`.
package com.caltavik.stubs;

import com.caltavik.stubs.cloud.CloudStandIn;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import java.io.File;
import java.io.IOException;

public final class StandIns {

    public static final String ACCOUNT = "user@example.com";
    public static final String ACCOUNT_PASSWORD = "cloud123";

    public final RouterStandIn router;
    public final CloudStandIn cloud;

    private StandIns(RouterStandIn router, CloudStandIn cloud) {
        this.router = router;
        this.cloud = cloud;
    }

    public static StandIns start(RouterState state) throws IOException {
        RouterStandIn router = new RouterStandIn(state).start();
        CloudStandIn cloud = new CloudStandIn(router).addAccount(ACCOUNT, ACCOUNT_PASSWORD);
        try {
            cloud.start();
        } catch (IOException e) {
            router.stop();
            throw e;
        }
        return new StandIns(router, cloud);
    }

    public void stop() {
        cloud.stop();
        router.stop();
    }

    public static void main(String[] args) throws Exception {
        RouterState state = args.length > 0 && args[0].equals("mesh") ? RouterState.mesh() : RouterState.classic();
        if (args.length > 1) {
            state.usbFolder = new File(args[1]);
        }
        start(state);
        System.out.println("router on 127.0.0.1:" + RouterStandIn.PORT + ", cloud on 9001/9002, HTTP on " + StandInHttp.PORT);
        Thread.currentThread().join();
    }
}
