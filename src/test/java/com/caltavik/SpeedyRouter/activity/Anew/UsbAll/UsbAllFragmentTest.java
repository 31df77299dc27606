package com.caltavik.SpeedyRouter.activity.Anew.UsbAll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Browsing a USB device of the router stand-in from the USB tab: open, rename and delete a file. */
@RunWith(RobolectricTestRunner.class)
public class UsbAllFragmentTest {
    @Rule
    public TemporaryFolder usb = new TemporaryFolder();
    private RouterStandIn router;
    private MainActivity home;
    private File notes;

    @Before
    public void setUp() throws Exception {
        File docs = new File(usb.newFolder("usb1"), "docs");
        assertTrue(docs.mkdir());
        notes = new File(docs, "notes.txt");
        // These bytes are what the open test later expects in the downloaded copy.
        Files.write(notes.toPath(), "milk, eggs".getBytes(StandardCharsets.UTF_8));
        RouterState state = RouterState.classic();
        state.usbFolder = usb.getRoot();
        router = Host.routerWithoutPassword(state);

        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_radio_btn_usb).performClick();
        ViewGroup devices = home.findViewById(R.id.id_usb_device_list);
        assertTrue(Host.await(() -> devices.getChildCount() == 1));
        devices.getChildAt(0).performClick();
        // Entering the device loads its folder asynchronously, so the docs row is polled before it
        // is clicked.
        assertTrue(Host.await(() -> row("docs") != null));
        row("docs").performClick();
        assertTrue(Host.await(() -> row("notes.txt") != null));
        // After entering the device and then docs, the navigation label must read /usb1/docs.
        assertEquals("/usb1/docs", ((TextView) home.findViewById(R.id.id_usb_all_navigation)).getText().toString());
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /** The browser's row showing name, or null. */
    private View row(String name) {
        ViewGroup list = home.findViewById(R.id.id_usb_all_list);
        // The list may be null before the browser's view exists; the loop then never runs and null
        // is returned.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The name is compared exactly, so only a row whose text equals it matches.
            if (name.equals(((TextView) row.findViewById(R.id.id_usb_item_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void openDownloadsTheFileAndShowsIt() throws Exception {
        row("notes.txt").performClick();
        Intent[] view = new Intent[1];
        assertTrue(Host.await(() -> {
            // The application's shadow is polled, and started intents other than ACTION_VIEW are
            // dropped until a view intent arrives.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                view[0] = next;
            }
            return view[0] != null;
        }));
        // For a .txt file, the view intent must carry the type text/plain.
        assertEquals("text/plain", view[0].getType());
        // The copy lands in the USBDownload folder of the app's external files dir and must hold
        // the bytes written in setUp.
        File local = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("USBDownload"), "notes.txt");
        assertEquals("milk, eggs", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void renameGivesTheFileItsNewName() {
        // A long click on the row brings up the rename and delete actions.
        row("notes.txt").performLongClick();
        home.findViewById(R.id.id_usb_all_rename).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.id_usb_all_rename_input)).setText("shopping.txt");
        // The positive button sends the new name; the list and the disk are then both checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> row("shopping.txt") != null));
        assertTrue(new File(notes.getParentFile(), "shopping.txt").isFile());
        // A rename, not a copy, so the old file must be gone.
        assertFalse(notes.exists());
    }

    @Test
    public void deleteRemovesTheFile() {
        row("notes.txt").performLongClick();
        home.findViewById(R.id.id_usb_all_delete).performClick();
        // Both must hold at the same time: the file gone from disk and its row gone after the list
        // reloads.
        assertTrue(Host.await(() -> !notes.exists() && row("notes.txt") == null));
    }
}
