/*
 * Opens the time-zone screen on a router seeded with +8 and automatic daylight saving off. The
 * test checks the checked row, the router's clock shown in the first row, and the daylight toggle.
 * It then turns daylight saving on, picks another zone and saves from the bar menu, and reads the
 * new zone and flag from the router's state at key 2321. at8() rebuilds the first row's text from
 * the same string resources so that it can be compared.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshLightTime;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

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

    /** The date and time (to the minute) of an instant at +8, as the screen's first row shows them. */
    private static String at8(DayLightTimeActivity a, long millis) {
        // Both formatters are pinned to GMT+08:00, so the host machine's own zone does not matter;
        // for example, an instant at 00:30 UTC formats with the time 08:30.
        SimpleDateFormat date = new SimpleDateFormat("MM.dd.yyyy"), time = new SimpleDateFormat("HH:mm");
        date.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        time.setTimeZone(date.getTimeZone());
        return a.getString(R.string.ms_time_zone_cur_date, date.format(new Date(millis)))
                + a.getString(R.string.ms_time_zone_cur_time, time.format(new Date(millis)));
    }

    @Test
    public void showsTheZoneAndSavesANewZoneWithDaylightSaving() {
        // The zone is stored in seconds, so +8 is 8 * 3600 = 28800.
        mesh.state.put(2321, Advance.DaylightSaving.newBuilder().setAutoDaylight(false).setTimeZone(8 * 3600).build());
        // The time taken before opening gives a lower bound; a minute may roll over while the
        // screen loads, so the check accepts the text built from either bound.
        long before = System.currentTimeMillis();
        DayLightTimeActivity a = open(DayLightTimeActivity.class, new Intent());
        ListView list = a.findViewById(R.id.time_zone_lv);
        // Row 23 is +8 (row = zone + 15).
        await(() -> ((RadioButton) list.getAdapter().getView(23, null, list).findViewById(R.id.time_zone_item_check)).isChecked());
        // the router's clock, in that zone
        View now = list.getAdapter().getView(0, null, list);
        String shown = ((TextView) now.findViewById(R.id.current_date_tv)).getText().toString()
                + ((TextView) now.findViewById(R.id.current_time_tv)).getText();
        assertTrue(shown, shown.startsWith(at8(a, before)) || shown.startsWith(at8(a, System.currentTimeMillis())));
        // populateItems lays the adapter's rows out as list children so that getChildAt can reach
        // them; it is called again after the clicks to pick up the rebound rows.
        shadowOf(list).populateItems();
        // Row 1 holds the daylight-saving toggle, which starts off because autoDaylight was seeded
        // false.
        ToggleButton dst = (ToggleButton) list.getChildAt(1).findViewById(R.id.time_zone_setting_btn);
        assertFalse(dst.isChecked());
        dst.performClick();
        // By the row mapping row = zone + 15, clicking row 3 picks zone 3 - 15 = -12, which the
        // save stores as -12 * 3600 = -43200 seconds.
        shadowOf(list).performItemClick(3);
        shadowOf(list).populateItems();
        // The toggle must still be on after the zone click and the rebinding.
        assertTrue(((ToggleButton) list.getChildAt(1).findViewById(R.id.time_zone_setting_btn)).isChecked());
        // The menu item in the bar saves; the wait then lasts until the router holds the new zone,
        // and after that the daylight flag is checked.
        click(a, R.id.tv_bar_menu);
        await(() -> mesh.state.<Advance.DaylightSaving>get(2321).getTimeZone() == -12 * 3600);
        assertTrue(mesh.state.<Advance.DaylightSaving>get(2321).getAutoDaylight());
    }
}
