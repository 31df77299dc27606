/*
 * Walks the add-a-node flow for an MW5 product through three screens against a simulated router.
 * Before the first screen opens, a node with serial SN2000000009, mode MW5, role 2 and status 0 is
 * added to the node list in entry 1700, and the product is set to MW5, so the titles come from the
 * MW5 strings. The place screen leads to the plug-in screen and then to the search screen, which
 * must list the serial before its button adds the node. The final count checks that the node
 * appears exactly once, so adding it does not duplicate the entry already in the list.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.SetNewNova.AutoAdd.LookingForNovaActivity;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Node;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetPlaceOtherNovaActivityTest {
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
    public void placesPlugsInAndAddsTheWaitingNode() {
        mesh.state.put(1700, mesh.state.<Node.MeshNodeList>get(1700).toBuilder()
                .addNode(Node.MxpInfo.newBuilder().setSerialNum("SN2000000009").setMode("MW5").setRole(2).setStatus(0)).build());
        TenApplication.getApplication().setmProduct("MW5");
        SetPlaceOtherNovaActivity place = open(SetPlaceOtherNovaActivity.class, new Intent());
        assertEquals(string(R.string.place_other_nova_title1_mw5), text(place, R.id.add_other_title));
        // The menu text in the bar is left empty on the place screen.
        assertEquals("", text(place, R.id.tv_bar_menu));
        click(place, R.id.set_place_nova_next);
        SetPlugInNovaActivity plug = next(place, SetPlugInNovaActivity.class);
        assertEquals(string(R.string.plug_in_nova_title_mw5), text(plug, R.id.tv_title));
        click(plug, R.id.plug_in_next);
        LookingForNovaActivity look = next(plug, LookingForNovaActivity.class);
        await(() -> text(look, R.id.looking_status).contains("SN2000000009"));
        click(look, R.id.looking_btn);
        await(() -> text(look, R.id.looking_status).equals(string(R.string.looking_nova_added)));
        assertEquals(1, mesh.state.<Node.MeshNodeList>get(1700).getNodeList().stream().filter(n -> n.getSerialNum().equals("SN2000000009")).count());
    }
}
