package com.caltavik.SpeedyRouter.cons;

import rx.plugins.RxJavaPlugins;

/**
 * The application as the tests' host starts it: Robolectric creates it anew for every test in one
 * JVM, where a phone starts a new process, so the process-wide RxJava plugins are cleared first.
 */
public class TestTenApplication extends TenApplication {
    @Override
    public void onCreate() {
        RxJavaPlugins.getInstance().reset();
        super.onCreate();
    }
}
