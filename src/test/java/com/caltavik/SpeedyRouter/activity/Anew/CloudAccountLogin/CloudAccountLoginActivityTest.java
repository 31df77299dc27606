/*
 * Tests cloud login on a CloudStandIn with one account. A wrong password gives the auth-failed
 * toast and opens nothing; the right one opens the personal center, finishes the login screen, and
 * leaves the name prefilled on a new login screen. The Facebook and Google icons are driven by
 * handing back a sign-in result, and the tests then check the cloud account created and the values
 * saved in shared preferences.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter.PersonalCenterActivity;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.stubs.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Cloud login against the cloud stand-in: account and password, Facebook and Google. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountLoginActivityTest {
    private CloudStandIn cloud;
    private CloudAccountLoginActivity screen;

    @Before
    public void setUp() throws Exception {
        Host.joinWifi();
        cloud = new CloudStandIn().addAccount("ann@example.com", "secret1").start();
        screen = Robolectric.buildActivity(CloudAccountLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Uses peek, so the intent stays queued and the helper can be polled repeatedly by Host.await.
     */
    private boolean personalCenterOpened() {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next != null && PersonalCenterActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /**
     * Fills both fields and presses login; the answer arrives only once the looper runs.
     */
    private void login(String user, String password) {
        ((EditText) screen.findViewById(R.id.cloud_account_login_et_username)).setText(user);
        ((EditText) screen.findViewById(R.id.cloud_account_login_et_password)).setText(password);
        screen.findViewById(R.id.cloud_account_login_btn_login).performClick();
    }

    @Test
    public void wrongPasswordRefusedRightOneAcceptedAndNameRemembered() {
        login("ann@example.com", "wrong-1");
        assertTrue(Host.await(() -> screen.getString(R.string.auth_failed).equals(ShadowToast.getTextOfLatestToast())));
        // Nothing may be started after the failed login, so the later success check sees only the
        // second attempt's screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        login("ann@example.com", "secret1");
        assertTrue(Host.await(this::personalCenterOpened));
        // A successful login finishes the login screen as well as opening the personal center.
        assertTrue(screen.isFinishing());
        // A fresh instance shows the account name saved by the successful login, which proves it
        // was remembered.
        CloudAccountLoginActivity again = Robolectric.buildActivity(CloudAccountLoginActivity.class).setup().get();
        assertEquals("ann@example.com", ((EditText) again.findViewById(R.id.cloud_account_login_et_username)).getText().toString());
    }

    /** The sign-in screen that the icon opens answers with result; the app then logs in to the cloud. */
    private void signIn(int icon, Intent result) {
        screen.findViewById(icon).performClick();
        // Takes the for-result record so its request intent can be answered below.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The same start is also queued among plain started activities; taking it off keeps
        // personalCenterOpened from seeing the sign-in screen instead of the personal center.
        shadowOf(screen).getNextStartedActivity();
        // Delivers the result as though the sign-in screen returned RESULT_OK; the app then logs
        // in to the cloud with those extras.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertTrue(Host.await(this::personalCenterOpened));
    }

    @Test
    public void facebookLoginCreatesTheCloudAccount() {
        signIn(R.id.iv_face, new Intent().putExtra("token", "fb-token").putExtra("id", "1001").putExtra("name", "Ann Lee"));
        // The cloud account is named from the provider and the "id" extra: id 1001 gives
        // "facebook-1001".
        assertTrue(cloud.accounts.containsKey("facebook-1001"));
        // The "name" extra is saved as the nickname.
        assertEquals("Ann Lee", SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName));
    }

    @Test
    public void googleLoginCreatesTheCloudAccount() {
        signIn(R.id.iv_google, new Intent().putExtra("id", "g-77").putExtra("displayName", "Bo Chen"));
        // Here the account key is "google-" plus the "id" extra, and that same key is saved as the
        // cloud account name.
        assertTrue(cloud.accounts.containsKey("google-g-77"));
        assertEquals("google-g-77", SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount));
    }
}
