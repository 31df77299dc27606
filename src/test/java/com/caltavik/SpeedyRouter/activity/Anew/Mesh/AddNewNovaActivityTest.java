/*
 * Opens two mesh help screens with the static helpers from MeshRouterAccess and checks where they
 * lead. The add screen's support link must start a VIEW intent with a non-empty address.
 * ADActivity, given a local asset page and the isShow flag, must show its title bar and load that
 * page into its WebView.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.caltavik.SpeedyRouter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "how to add" help and the in-app web page (ADActivity). */
@RunWith(RobolectricTestRunner.class)
public class AddNewNovaActivityTest {

    @Test
    public void howToAddOpensThePurchaseLink() {
        AddNewNovaActivity a = open(AddNewNovaActivity.class, new Intent());
        assertEquals(string(R.string.mesh_add_title), text(a, R.id.tv_title_name));
        click(a, R.id.tv_support);
        Intent browse = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Only checks that an address is present, not which one.
        assertFalse(browse.getData().toString().isEmpty());
    }

    @Test
    public void aWebPageShowsWithItsTitleBar() {
        Intent intent = new Intent().putExtra("AD_URL", "file:///android_asset/privacy_en.htm").putExtra("isShow", true);
        ADActivity a = open(ADActivity.class, intent);
        assertEquals(View.VISIBLE, a.findViewById(R.id.web_title_layout).getVisibility());
        // The WebView shadow records the last loaded URL, which must equal the AD_URL extra
        // unchanged.
        assertEquals("file:///android_asset/privacy_en.htm", shadowOf((WebView) a.findViewById(R.id.web_ad)).getLastLoadedUrl());
    }
}
