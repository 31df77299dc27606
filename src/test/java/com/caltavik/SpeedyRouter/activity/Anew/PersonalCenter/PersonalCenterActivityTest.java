/*
 * Checks the personal center screen: which rows open which screens, how the cache size is measured
 * and cleared, and that logout after a confirm removes the device's push token from the cloud and
 * clears the saved account. setUp joins Wi-Fi, starts a cloud with one account and grants the
 * storage permissions. loggedIn() writes that account's name and password to shared preferences
 * before building the screen, so it opens logged in; a screen built directly opens logged out.
 */
package com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.About.AboutActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin.CloudAccountLoginActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegister.CloudAccountRegisterActivity;
import com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack.HelpFeedBackActivity;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.util.RegisterManager;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.stubs.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The personal center: its rows, the cache, and logout against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {
    /**
     * Started with one account in setUp and stopped in tearDown; the logout test reads its
     * pushTokens.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Host.joinWifi();
        cloud = new CloudStandIn().addAccount("ann@example.com", "secret1").start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static PersonalCenterActivity loggedIn() {
        // The credentials are written before buildActivity, so the screen finds them when it is
        // created.
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount, "ann@example.com");
        SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass, "secret1");
        return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
    }

    /**
     * Returns the intent that the click started, read through the activity's shadow; Robolectric
     * removes it from the queue, so each call sees only the latest row's intent.
     */
    private static Intent open(PersonalCenterActivity screen, int row) {
        screen.findViewById(row).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals(CloudAccountLoginActivity.class.getName(), open(screen, R.id.personal_center_btn_cloud_login).getComponent().getClassName());
        assertEquals(CloudAccountRegisterActivity.class.getName(), open(screen, R.id.personal_center_btn_cloud_register).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), open(screen, R.id.personal_center_about_layout).getComponent().getClassName());
        assertEquals(HelpFeedBackActivity.class.getName(), open(screen, R.id.personal_center_feedback_layout).getComponent().getClassName());
        screen = loggedIn();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.personal_center_bottom_layout).getVisibility());
        // The contract and register rows are told apart by the VIEW_TYPE extra, 0 and 1; the -1
        // default would mean the extra was missing.
        assertEquals(0, open(screen, R.id.personal_center_contract_layout).getIntExtra("VIEW_TYPE", -1));
        Intent register = open(screen, R.id.personal_center_register_layout);
        assertEquals(1, register.getIntExtra("VIEW_TYPE", -1));
        // Building PersonalOtherActivity from the register intent shows that VIEW_TYPE 1 selects
        // the register text.
        PersonalOtherActivity other = Robolectric.buildActivity(PersonalOtherActivity.class, register).setup().get();
        assertEquals(other.getString(R.string.personal_center_tv_register_pro_content),
                ((TextView) other.findViewById(R.id.tv_content_link)).getText().toString());
    }

    @Test
    public void cacheIsMeasuredAndCleared() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("download"), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 zero bytes give 2048 / 1024 = 2, which the screen shows with two decimals as
            // "2.00KB".
            out.write(new byte[2048]);
        }
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        TextView size = screen.findViewById(R.id.personal_center_tv_cache_size);
        assertEquals("2.00KB", size.getText().toString());
        // The first clear deletes the file, shows the cleared tip and resets the size to 0.00KB; a
        // second clear with nothing left shows the no-cache tip instead.
        screen.findViewById(R.id.personal_center_clear_cache_layout).performClick();
        assertEquals(screen.getString(R.string.personcenter_tip_clear), ShadowToast.getTextOfLatestToast());
        assertEquals("0.00KB", size.getText().toString());
        assertFalse(cached.exists());
        screen.findViewById(R.id.personal_center_clear_cache_layout).performClick();
        assertEquals(screen.getString(R.string.personal_center_tip_no_cache), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageCacheIsCountedOnceWhateverTheSubfolders() throws Exception {
        File pictures = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("download"), "pictures");
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_cache");
        pictures.mkdirs();
        images.mkdirs();
        // One 1024-byte file goes in a subfolder of the download dir and one in image_cache under
        // the cache dir; 1024 + 1024 bytes read as 2.00KB, so each file is counted once.
        for (File f : new File[]{new File(pictures, "a.jpg"), new File(images, "b")}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[1024]);
            }
        }
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("2.00KB", ((TextView) screen.findViewById(R.id.personal_center_tv_cache_size)).getText().toString());
    }

    @Test
    public void logoutAfterConfirmUnregistersFromTheCloud() {
        String token = RegisterManager.getToken(RuntimeEnvironment.getApplication());
        // The device's token is registered with the cloud before login, so that logout can be seen
        // removing it.
        cloud.pushTokens.add(token);
        PersonalCenterActivity screen = loggedIn();
        assertEquals("ann@example.com", ((TextView) screen.findViewById(R.id.personal_center_tx_account)).getText().toString());
        screen.findViewById(R.id.personal_center_btn_logout).performClick();
        // The confirm view exists only once the logout dialog is shown, so the test waits for it
        // before clicking.
        Host.await(() -> screen.findViewById(R.id.reset_router_tv_confirm) != null);
        screen.findViewById(R.id.reset_router_tv_confirm).performClick();
        // After the confirm, the token must leave the cloud, the logged-out layout must show and
        // the saved account must read as an empty string.
        assertTrue(Host.await(() -> !cloud.pushTokens.contains(token)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.personal_center_unlogin_layout).getVisibility());
        assertEquals("", SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount));
    }
}
