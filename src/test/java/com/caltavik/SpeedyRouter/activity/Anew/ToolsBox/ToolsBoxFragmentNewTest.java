package com.caltavik.SpeedyRouter.activity.Anew.ToolsBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.GuestNet.GuestNetActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Safe.SafeReActivity;
import com.caltavik.SpeedyRouter.activity.Anew.SignalStrength.SignalStrengthActivity;
import com.caltavik.SpeedyRouter.activity.Anew.WifiAcclerate.WifiAcclerateActivity;
import com.caltavik.SpeedyRouter.activity.Anew.WifiSettings.WifiSettingsActivity;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The toolbox tab of the home screen against the classic router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ToolsBoxFragmentNewTest {
    private RouterStandIn router;
    /**
     * The home screen built in setUp and shared by the helpers and tests.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        router = Host.routerWithoutPassword(RouterState.classic());
        // the router's basic info, as the app reads it when it connects
        Host.readBasicInfo();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the devices page offers the cloud login first; the user closes it
        if (Host.await(() -> home.findViewById(R.id.iv_close) != null)) {
            home.findViewById(R.id.iv_close).performClick();
        }
        home.findViewById(R.id.main_radio_btn_toolbox).performClick();
        // tool() indexes the grid's rows, so the grid must have at least one row before any click.
        // This wait is not asserted either; a grid that stays empty fails later.
        Host.await(() -> ((ViewGroup) home.findViewById(R.id.id_toolbox_router_setting_more_item)).getChildCount() > 0);
    }

    @After
    public void tearDown() {
        router.stop();
    }

    /** The tool at index i of a grid (rows of three). */
    private View tool(int grid, int i) {
        ViewGroup rows = home.findViewById(grid);
        // Row i / 3, column i % 3. For example, index 4 gives row 1, column 1, and index 5 gives
        // row 1, column 2.
        return ((ViewGroup) rows.getChildAt(i / 3)).getChildAt(i % 3);
    }

    /** The text of the reboot/reset countdown, "" before it shows. */
    private String countdown() {
        // Looks for the tool fragment by type among the activity's fragments and takes the text
        // from the first one whose dialog is set.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolsBoxFragmentNew && ((ToolsBoxFragmentNew) f).mRebootOrResetCenterDialog != null) {
                return ((TextView) ((ToolsBoxFragmentNew) f).mRebootOrResetCenterDialog.findViewById(R.id.reboot_reset_tv_tip)).getText().toString();
            }
        }
        // Returning "" lets the startsWith checks inside await keep polling until the dialog
        // exists.
        return "";
    }

    private void opens(View tool, Class<?> screen) {
        tool.performClick();
        // Reads the started intent at once, so the click must start the screen within
        // performClick; a null intent throws NullPointerException on the next line.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachToolOpensItsScreen() {
        int settings = R.id.id_toolbox_router_setting_more_item;
        opens(tool(settings, 0), WifiSettingsActivity.class);
        opens(tool(settings, 1), GuestNetActivity.class);
        opens(tool(settings, 2), SignalStrengthActivity.class);
        opens(tool(R.id.id_toolbox_intelligent_application, 0), WifiAcclerateActivity.class);
        opens(tool(R.id.id_toolbox_intelligent_application, 1), SafeReActivity.class);
    }

    @Test
    public void rebootAsksThenCountsDown() {
        tool(R.id.id_toolbox_router_setting_more_item, 4).performClick();
        // Not asserted: if the confirm button never appears, the next line throws
        // NullPointerException.
        Host.await(() -> home.findViewById(R.id.reboot_router_tv_confirm) != null);
        home.findViewById(R.id.reboot_router_tv_confirm).performClick();
        assertTrue(Host.await(() -> router.state.reboots == 1));
        // "Restarting" is matched as literal English text, not through a string resource.
        assertTrue(Host.await(() -> countdown().startsWith("Restarting")));
    }

    @Test
    public void resetAsksThenCountsDown() {
        tool(R.id.id_toolbox_router_setting_more_item, 5).performClick();
        Host.await(() -> home.findViewById(R.id.reset_router_tv_confirm) != null);
        home.findViewById(R.id.reset_router_tv_confirm).performClick();
        assertTrue(Host.await(() -> router.state.resets == 1));
        assertTrue(Host.await(() -> countdown().startsWith("Resetting")));
    }

    @Test
    public void updateShowsTheNewFirmwareAndInstallsIt() {
        tool(R.id.id_toolbox_router_setting_more_item, 3).performClick();
        assertTrue(Host.await(() -> home.findViewById(R.id.dialog_plus_content) != null));
        TextView content = home.findViewById(R.id.dialog_plus_content);
        assertTrue(content.getText().toString().contains(home.getString(R.string.firmware_update_new_ver, "V1.1.0")));
        home.findViewById(R.id.dialog_plus_ok).performClick();
        // The progress text formatted with 100, which the update view must show once the download
        // completes.
        String done = home.getString(R.string.mesh_down_load_progress, 100);
        assertTrue(Host.await(() -> home.findViewById(R.id.router_update_tv_progress) != null
                && done.equals(((TextView) home.findViewById(R.id.router_update_tv_progress)).getText().toString())));
        assertEquals("V1.1.0", router.state.firm);
    }
}
