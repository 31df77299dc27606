/*
 * Drives the help-and-feedback screen through Robolectric, with Wi-Fi joined, storage and camera
 * permissions granted and a CloudStandIn running, then checks the picture strip and the form the
 * cloud side records. setUp opens the activity, switches it to feedback and waits until the
 * picture layout holds at least one child. lastSlot treats the last RelativeLayout in that layout
 * as the add slot, and addPicture relies on that. Each test adds pictures through the album sheet,
 * then checks either the strip's child count or the form found in the cloud's received list.
 */
package com.caltavik.SpeedyRouter.activity.Anew.FeedBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack.HelpFeedBackActivity;
import com.caltavik.stubs.cloud.CloudStandIn;
import com.caltavik.stubs.cloud.Feedback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback with pictures: the contact check, adding and removing pictures, and what the cloud stand-in receives. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackFragmentTest {
    /**
     * Created and started in each setUp and stopped in tearDown; submitted forms appear in its
     * feedback.received list.
     */
    private CloudStandIn cloud;
    private HelpFeedBackActivity screen;
    private ViewGroup pictures;

    @Before
    public void setUp() throws Exception {
        Host.joinWifi();
        cloud = new CloudStandIn().start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted before the activity is built, so permission checks in the picture flow pass
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        screen = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        // Selects the feedback radio button, whose content holds the picture layout looked up
        // next.
        screen.findViewById(R.id.help_feedback_rb_feedback).performClick();
        pictures = screen.findViewById(R.id.picture_layout);
        // Waits for the add slot; with an empty layout lastSlot would return null and the first
        // click in addPicture would fail.
        assertTrue(Host.await(() -> pictures.getChildCount() > 0));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Scans every child and keeps the last RelativeLayout, which the tests treat as the add slot,
     * or returns null if there is none. With two pictures added the layout has three children and
     * the third is returned.
     */
    private View lastSlot() {
        View slot = null;
        for (int i = 0; i < pictures.getChildCount(); i++) {
            if (pictures.getChildAt(i) instanceof RelativeLayout) {
                slot = pictures.getChildAt(i);
            }
        }
        return slot;
    }

    /** Taps the add slot, picks the album in the sheet, and the album answers with a picture. */
    private void addPicture(int n) {
        // Each n gives a distinct content URI, and the content resolver shadow serves a bundled
        // mipmap image for it, so the screen can read real bytes when it loads the picked picture.
        Uri picture = Uri.parse("content://media/external/images/media/" + n);
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture,
                () -> screen.getResources().openRawResource(R.mipmap.personal_user_icon));
        lastSlot().performClick();
        // The sheet is the latest dialog; the first child of its content view holds the choices,
        // and child 0 of that is clicked as the album entry.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(0).performClick();
        // The album choice must have started an ACTION_PICK for result; answering RESULT_OK with
        // the URI as data completes the pick.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void longPressOnTheAddSlotRemovesNothing() {
        addPicture(1);
        // A long press on the add slot must leave the number of slots unchanged.
        int slots = pictures.getChildCount();
        lastSlot().performLongClick();
        assertEquals(slots, pictures.getChildCount());
    }

    @Test
    public void feedbackWithAPictureReachesTheCloud() {
        addPicture(1);
        addPicture(2);
        // Two pictures plus the add slot make three children.
        assertEquals(3, pictures.getChildCount());
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(1).performClick();
        // Clicking child 1 of the first picture slot removed that picture, leaving one picture and
        // the add slot.
        assertEquals(2, pictures.getChildCount());

        EditText content = screen.findViewById(R.id.help_feedback_et_content);
        EditText contact = screen.findViewById(R.id.help_feedback_et_contact);
        content.setText("Wi-Fi drops at night");
        // A contact with nothing after the at sign is refused with the invalid-email toast before
        // anything is sent.
        contact.setText("ann@");
        screen.findViewById(R.id.help_feedback_btn_submit).performClick();
        assertEquals(screen.getString(R.string.cloud_account_tip_email_invalid), ShadowToast.getTextOfLatestToast());

        contact.setText("ann@example.com");
        screen.findViewById(R.id.help_feedback_btn_submit).performClick();
        // Sending is asynchronous, so the test polls until exactly one form has arrived.
        assertTrue(Host.await(() -> cloud.feedback.received.size() == 1));
        Feedback.Form form = cloud.feedback.received.get(0);
        assertEquals("Wi-Fi drops at night", form.fields.get("content"));
        assertEquals("ann@example.com", form.fields.get("contact"));
        // Only one file is sent because one of the two added pictures was removed above.
        assertEquals(1, form.files.size());
        // The content field is cleared after the send, which happens later, so the test waits for
        // it.
        assertTrue(Host.await(() -> content.getText().length() == 0));
    }
}
