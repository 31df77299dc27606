/*
 * Checks that the troubleshooting screen picks its title and advice from the trouble type passed
 * in the intent, and that its repeated WAN query stops once the screen finishes. A
 * MeshRouterAccess router is created before each test and stopped after it. In the retry test the
 * router answers every query at key 1802 with a failure, and the test counts the requests before
 * and after finish().
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.stubs.router.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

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
        // The trouble type travels as the enum's ordinal under "help", and both codes are zero.
        Intent intent = new Intent().putExtra("help", TroubleShootingActivity.TROUBLETYPE.NO_WAN.ordinal())
                .putExtra("ERROR_CODE", 0).putExtra("CONN_CODE", 0);
        TroubleShootingActivity a = open(TroubleShootingActivity.class, intent);
        await(() -> text(a, R.id.mesh_trouble_title).equals(string(R.string.mesh_trouble_nowan_title)));
        await(() -> text(a, R.id.trouble_suggestion).equals(string(R.string.mesh_trouble_nowan_recommoned)));
    }

    @Test
    public void aFailingWanQueryIsAskedAgainOnlyWhileTheScreenIsOpen() {
        AtomicInteger asked = new AtomicInteger();
        // Every request at key 1802 is counted and answered with a failure, so the screen keeps
        // asking again.
        mesh.router.on(1802, (body, session) -> {
            asked.incrementAndGet();
            return RouterStandIn.fail(RouterStandIn.FAILED);
        });
        TenApplication.getApplication().setMode(-1);
        TroubleShootingActivity a = open(TroubleShootingActivity.class, new Intent());
        // At least two requests show that the query is repeated, not just sent once.
        await(() -> asked.get() >= 2);
        a.finish();
        int seen = asked.get();
        // For three seconds the test keeps calling Host.await with an always-true condition,
        // letting pending work run so that any retry scheduled after finish() has time to fire.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            Host.await(() -> true);
        }
        // at most the query already on its way when the screen closed
        assertTrue(asked.get() <= seen + 1);
    }
}
