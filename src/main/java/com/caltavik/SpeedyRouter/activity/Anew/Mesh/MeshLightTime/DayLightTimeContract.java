/*
 * Pairs the time-zone screen's view and presenter interfaces. The presenter fetches or saves one
 * DaylightSaving message, and the view learns the result through a success/failure pair for each.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshLightTime;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;

public class DayLightTimeContract {

    interface DayLightTimeView extends BaseView<DayLightTimePresenter> {

        /**
         * Receives the loaded message; the failure counterpart carries no detail.
         */
        void getDayLightTimeConfigSuccess(Advance.DaylightSaving saving);

        void getDayLightTimeConfigFail();

        void setDayLightTimeConfigSuccess();

        void setDayLightTimeConfigError();

    }

    interface DayLightTimePresenter extends BasePresenter {

        void getDayLightTimeConfig();

        void setTimeZoneConfig(Advance.DaylightSaving daylightSaving);

    }
}
