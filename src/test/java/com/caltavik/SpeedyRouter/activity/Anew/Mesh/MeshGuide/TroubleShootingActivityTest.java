package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;

import android.content.Intent;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TroubleShootingActivityTest {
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
    public void explainsAMissingWanCableForTheRoutersMode() {
        Intent intent = new Intent().putExtra("help", TroubleShootingActivity.TROUBLETYPE.NO_WAN.ordinal())
                .putExtra("ERROR_CODE", 0).putExtra("CONN_CODE", 0);
        TroubleShootingActivity a = open(TroubleShootingActivity.class, intent);
        await(() -> text(a, R.id.mesh_trouble_title).equals(string(R.string.mesh_trouble_nowan_title)));
        await(() -> text(a, R.id.trouble_suggestion).equals(string(R.string.mesh_trouble_nowan_recommoned)));
    }
}
