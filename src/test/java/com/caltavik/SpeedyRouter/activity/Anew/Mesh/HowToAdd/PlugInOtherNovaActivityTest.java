/*
 * Opens the plug-in step of the how-to-add flow with an empty intent and checks that its
 * power-source row is hidden. It then checks that the next button leads to
 * DetemineByLightActivity, whose info text is the light-check content. A MeshRouterAccess is
 * created before each test and stopped after it.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.HowToAdd;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlugInOtherNovaActivityTest {
    /**
     * Created in setUp and stopped in tearDown, so it spans each test.
     */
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
    public void plugInLeadsToTheLightCheckForAnMw5() {
        PlugInOtherNovaActivity a = open(PlugInOtherNovaActivity.class, new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.rl_power_source).getVisibility());
        // The next button must start the light-check screen, which next() then returns for the
        // text check.
        click(a, R.id.btn_plug_nova_next);
        DetemineByLightActivity light = next(a, DetemineByLightActivity.class);
        assertEquals(string(R.string.how_to_add_light_content), text(light, R.id.tv_info));
    }
}
