/*
 * Uses a minimal BaseActivity subclass to test the loading dialog's delay. The dialog must show
 * only after a wait, and never if it is hidden before that wait ends. idleFor lets real time pass
 * while the main looper runs, so the delayed show gets its chance.
 */
package com.caltavik.SpeedyRouter.activity.Anew.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The waiting spinner that every screen shows while it loads. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** The smallest screen: it only loads. */
    public static class LoadingActivity extends BaseActivity<BasePresenter> {
        @Override
        protected void initData2() {
        }
    }

    private static void idleFor(long ms) throws InterruptedException {
        // Lets wall-clock time pass: the main looper runs every 10 ms until ms have gone by, then
        // once more, so anything due by the end is run.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingShowsAfterItsDelay() throws Exception {
        LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        screen.showLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the call, even with the looper idled once, the dialog must not be showing
        // yet.
        assertFalse(screen.loadingDialog.isShowing());
        idleFor(500);
        assertTrue(screen.loadingDialog.isShowing());
        screen.hideLoadingDialog();
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void loadingHiddenBeforeItsDelayNeverShows() throws Exception {
        LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        screen.showLoadingDialog();
        // Hiding before the delay has passed must cancel the pending show.
        screen.hideLoadingDialog();
        idleFor(500);
        assertFalse(screen.loadingDialog.isShowing());
    }
}
