package com.caltavik.SpeedyRouter.activity.Anew.Usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;

/** The USB tab against the router stand-in's USB web API: the devices, and an eject. */
@RunWith(RobolectricTestRunner.class)
public class UsbFragmentTest {
    @Rule
    public TemporaryFolder usb = new TemporaryFolder();
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        // Only one folder is created under the root, so the list must hold exactly one entry,
        // named usb1.
        usb.newFolder("usb1");
        RouterState state = RouterState.classic();
        state.usbFolder = usb.getRoot();
        router = Host.routerWithoutPassword(state);
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theTabListsTheDeviceAndEjectRemovesIt() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_radio_btn_usb).performClick();
        ViewGroup devices = home.findViewById(R.id.id_usb_device_list);
        assertTrue(Host.await(() -> devices.getVisibility() == View.VISIBLE && devices.getChildCount() == 1));
        assertEquals("usb1", ((TextView) devices.getChildAt(0).findViewById(R.id.id_usb_device_name)).getText().toString());

        home.findViewById(R.id.id_usb_eject).performClick();
        // The eject button opens a dialog listing the devices; the eject entry inside it sends the
        // request.
        Dialog list = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.id_usb_device_eject).performClick();
        assertTrue(Host.await(() -> router.state.usbEjected.contains("usb1")));
        // the list is read again 3 s after the eject
        assertTrue(Host.await(() -> home.findViewById(R.id.id_usb_no_devices).getVisibility() == View.VISIBLE));
    }
}
