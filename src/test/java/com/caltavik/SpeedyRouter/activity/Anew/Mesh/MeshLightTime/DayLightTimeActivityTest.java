package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshLightTime;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayLightTimeActivityTest {
    private MeshRouterAccess mesh;

    @Before
    public void setUp() throws Exception {
        mesh = new MeshRouterAccess();
    }

    @After
    public void tearDown() {
        mesh.stop();
    }

    @Test
    public void showsTheZoneAndSavesANewZoneWithDaylightSaving() {
        mesh.state.put(2321, Advance.DaylightSaving.newBuilder().setAutoDaylight(false).setTimeZone(8 * 3600).build());
        DayLightTimeActivity a = open(DayLightTimeActivity.class, new Intent());
        ListView list = a.findViewById(R.id.time_zone_lv);
        // Row 23 is +8 (row = zone + 15).
        await(() -> ((RadioButton) list.getAdapter().getView(23, null, list).findViewById(R.id.time_zone_item_check)).isChecked());
        shadowOf(list).populateItems();
        ToggleButton dst = (ToggleButton) list.getChildAt(1).findViewById(R.id.time_zone_setting_btn);
        assertFalse(dst.isChecked());
        dst.performClick();
        shadowOf(list).performItemClick(3);
        shadowOf(list).populateItems();
        assertTrue(((ToggleButton) list.getChildAt(1).findViewById(R.id.time_zone_setting_btn)).isChecked());
        click(a, R.id.tv_bar_menu);
        await(() -> mesh.state.<Advance.DaylightSaving>get(2321).getTimeZone() == -12 * 3600);
        assertTrue(mesh.state.<Advance.DaylightSaving>get(2321).getAutoDaylight());
    }
}
