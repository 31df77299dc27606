/*
 * Tests the forgotten-password screen: a new password is entered for an account that exists on the
 * CloudStandIn, and the reset is sent. The test passes when the confirmation toast appears and the
 * cloud holds the new password for that account.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountForgetPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.stubs.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password: the reset reaches the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountForgetPasswordActivityTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Host.joinWifi();
        // The account is created with a different password so that the stored value can only match
        // after the reset.
        cloud = new CloudStandIn().addAccount("ann@example.com", "secret1").start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void resetSetsTheNewPassword() {
        CloudAccountForgetPasswordActivity screen = Robolectric.buildActivity(CloudAccountForgetPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.forget_password_et_email)).setText("ann@example.com");
        ((EditText) screen.findViewById(R.id.forget_password_et_password)).setText("newpass1");
        screen.findViewById(R.id.forget_password_btn_send).performClick();
        assertTrue(Host.await(() -> screen.getString(R.string.recover_sure_send).equals(ShadowToast.getTextOfLatestToast())));
        // The cloud stores Utils.encryptAccountPassword(email, password) rather than the plain
        // text, so the expected value is computed the same way.
        assertEquals(Utils.encryptAccountPassword("ann@example.com", "newpass1"), cloud.accounts.get("ann@example.com"));
    }
}
