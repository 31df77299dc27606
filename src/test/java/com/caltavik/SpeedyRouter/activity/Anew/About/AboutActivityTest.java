/*
 * Tests the About screen against a CloudStandIn. First, an app version check finds no newer
 * version and shows the up-to-date toast. After the cloud's newest version is raised, the check
 * shows the new-version badge and stores the cloud's answer in the application. Then each row's
 * click is checked for the activity it starts.
 */
package com.caltavik.SpeedyRouter.activity.Anew.About;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.ADActivity;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.stubs.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** About: the version check against the cloud stand-in, and the rows' targets. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private CloudStandIn cloud;
    private AboutActivity screen;

    @Before
    public void setUp() throws Exception {
        // The phone gets its Wi-Fi link before the screen is built, because the screen is created
        // with that network state.
        Host.joinWifi();
        cloud = new CloudStandIn().start();
        // The cloud is started before the screen is built.
        screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void versionCheckSaysUpToDateThenFindsANewerVersion() {
        // The installed version shown before any check.
        assertEquals("V1.0", ((TextView) screen.findViewById(R.id.about_tv_app_old_version)).getText().toString());
        screen.findViewById(R.id.about_layout_app_version_update).performClick();
        // Host.await runs the main looper until the cloud's answer has been handled and turned
        // into a toast.
        assertTrue(Host.await(() -> screen.getString(R.string.firmware_up_to_date).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, screen.findViewById(R.id.about_tv_has_new_version).getVisibility());

        // With a version above the app's own, the same click now reports an update.
        cloud.newestAppVersion = "9.9.9";
        screen.findViewById(R.id.about_layout_app_version_update).performClick();
        assertTrue(Host.await(() -> screen.findViewById(R.id.about_tv_has_new_version).getVisibility() == View.VISIBLE));
        assertEquals("9.9.9", TenApplication.getApplication().getCmdAppNewVerAResult().newest_ver);
    }

    /**
     * Clicks the row and takes the next started intent off the screen's queue, so each call
     * returns the intent started by its own click.
     */
    private Intent open(int row) {
        screen.findViewById(row).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirTargets() throws Exception {
        assertEquals("http://" + screen.getString(R.string.offcial_website), open(R.id.about_layout_official_websitee).getDataString());
        assertEquals("https://www.facebook.com/examplerouter", open(R.id.about_layout_weibo).getDataString());
        Intent privacy = open(R.id.privacy_layout);
        assertEquals(ADActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("file:///android_asset/privacy_en.htm", privacy.getStringExtra("AD_URL"));
        // Opening the asset throws an IOException if the page named in the intent is not among the
        // app's assets, which fails the test.
        screen.getAssets().open("privacy_en.htm").close();
    }
}
