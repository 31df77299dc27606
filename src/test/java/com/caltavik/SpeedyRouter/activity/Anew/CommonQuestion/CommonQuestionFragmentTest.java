/*
 * Tests that the help screen lists the questions that the personal center downloaded from the
 * CloudStandIn into shared preferences, and that clicking the first question expands its answer.
 * The download has to finish before the help screen is built.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CommonQuestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack.HelpFeedBackActivity;
import com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter.PersonalCenterActivity;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.stubs.cloud.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The FAQ shows the questions that the personal center downloaded, and opens an answer. */
@RunWith(RobolectricTestRunner.class)
public class CommonQuestionFragmentTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Host.joinWifi();
        cloud = new CloudStandIn().start();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void downloadedQuestionsAreListedAndOpen() {
        // Only setting up the personal center triggers the download; the activity itself is not
        // used further.
        Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        // Waits until the saved question JSON is non-empty, which shows the download has finished.
        assertTrue(Host.await(() -> !SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.JSON_OF_QUESTION_DIR, CommonKeyValue.QUESTION_KEY).isEmpty()));
        HelpFeedBackActivity screen = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.help_feedback_expandable_list_view);
        // The cloud's question data yields exactly one group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("I forgot the router password.", list.getExpandableListAdapter().getGroup(0));
        // The list's row views exist only after the looper has run; until then getChildAt(0) would
        // be null.
        Host.await(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(list.isGroupExpanded(0));
    }
}
