/*
 * Tests e-mail sign-up on a CloudStandIn. The sign button stays disabled until the password is
 * long enough; pressing it creates the account and opens the confirmation screen. The test then
 * builds that screen from the same intent, checks the address it shows, and presses resend to get
 * the sent toast.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegisterMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegister.CloudAccountRegisterActivity;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.stubs.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-up by e-mail against the cloud stand-in, then the confirmation screen's resend. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountRegisterMailFragmentTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Host.joinWifi();
        cloud = new CloudStandIn().start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void signUpReachesTheCloudAndTheMailCanBeSentAgain() {
        CloudAccountRegisterActivity screen = Robolectric.buildActivity(CloudAccountRegisterActivity.class).setup().get();
        // The form's views may not exist until the looper has run, so the lookup below waits for
        // them.
        Host.await(() -> screen.findViewById(R.id.cloud_account_register_btn_email_sign) != null);
        TextView sign = screen.findViewById(R.id.cloud_account_register_btn_email_sign);
        ((EditText) screen.findViewById(R.id.cloud_account_register_et_email)).setText("New@Example.com");
        ((EditText) screen.findViewById(R.id.cloud_account_register_et_email_password)).setText("abc12");
        // A five-character password keeps the button disabled; one more character enables it.
        assertFalse(sign.isEnabled());
        ((EditText) screen.findViewById(R.id.cloud_account_register_et_email_password)).setText("abc123");
        assertTrue(sign.isEnabled());
        sign.performClick();

        // The confirmation screen is started only after the cloud has answered.
        assertTrue(Host.await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent confirm = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecoverPasswordActivity.class.getName(), confirm.getComponent().getClassName());
        // The address is stored lower-cased, and the password in the form that
        // Utils.encryptAccountPassword produces from the lower-cased address.
        assertEquals(Utils.encryptAccountPassword("new@example.com", "abc123"), cloud.accounts.get("new@example.com"));

        // Built from the started intent, so the address it shows comes from that intent's extras.
        RecoverPasswordActivity mail = Robolectric.buildActivity(RecoverPasswordActivity.class, confirm).setup().get();
        assertEquals("new@example.com", ((TextView) mail.findViewById(R.id.tv_email_address)).getText().toString());
        mail.findViewById(R.id.tv_mail_make_sure).performClick();
        assertTrue(Host.await(() -> mail.getString(R.string.recover_sure_send).equals(ShadowToast.getTextOfLatestToast())));
    }
}
