/*
 * Each test passes one value that DetectedDataValidation's static checks accept and one they
 * refuse; the empty-field test also reads the toast that names the refused field.
 */
package com.caltavik.SpeedyRouter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caltavik.SpeedyRouter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The form checks, each with a value a form accepts and one it refuses. */
@RunWith(RobolectricTestRunner.class)
public class DetectedDataValidationTest {

    @Test
    public void emptyFieldIsRefusedAndNamed() {
        Context ctx = RuntimeEnvironment.getApplication();
        int[] names = {R.string.ip_addr_error, R.string.mask_error};
        // Field names and values pair up by index; all non-empty values pass.
        assertTrue(DetectedDataValidation.VerifyEmptyField(ctx, names, new String[]{"192.168.0.2", "255.255.255.0"}));
        // A value of a single space is refused, so a value holding only whitespace counts as
        // empty.
        assertFalse(DetectedDataValidation.VerifyEmptyField(ctx, names, new String[]{"192.168.0.2", " "}));
        // The toast is shown through the main looper, which must be idled before its text can be
        // read.
        ShadowLooper.idleMainLooper();
        // The message is the empty-field string formatted with the name at the refused value's
        // index, here the second one, mask_error.
        assertEquals(ctx.getString(R.string.field_can_not_be_empty, ctx.getString(R.string.mask_error)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addresses() {
        assertTrue(DetectedDataValidation.VerifyIP("192.168.0.1"));
        // An octet of 256 is out of range.
        assertFalse(DetectedDataValidation.VerifyIP("192.168.0.256"));
        assertFalse(DetectedDataValidation.VerifyIP("224.0.0.1"));
        assertTrue(DetectedDataValidation.VerifyEmail("user@mail.example"));
        // A domain without a dot is refused.
        assertFalse(DetectedDataValidation.VerifyEmail("user@mail"));
    }

    @Test
    public void passwordsAndNames() {
        assertTrue(DetectedDataValidation.VerifyCloudPassword("secret1"));
        // Seven characters pass and five fail, so the minimum length lies at six or seven.
        assertFalse(DetectedDataValidation.VerifyCloudPassword("short"));
        assertTrue(DetectedDataValidation.VerifySSIDPwd("12345678"));
        // Eight characters pass and seven fail, so the minimum is eight.
        assertFalse(DetectedDataValidation.VerifySSIDPwd("1234567"));
        assertTrue(DetectedDataValidation.VerifySSID("Home", 32));
        // Eleven characters fail against a limit of 32, so the limit is not a count of characters.
        assertFalse(DetectedDataValidation.VerifySSID("一二三四五六七八九十壹", 32));
        assertTrue(DetectedDataValidation.VerifyHandBandwidthControl(100, "100"));
        // The limit is inclusive: 100 passes against 100, and 101 fails.
        assertFalse(DetectedDataValidation.VerifyHandBandwidthControl(100, "101"));
    }
}
