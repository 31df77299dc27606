/*
 * Fetches and saves the daylight-saving setting through mRequestService inherited from BaseModel
 * and reports each outcome to the view. A fetch counts as successful only when the parsed result
 * holds a DaylightSaving message; a null message is reported the same way as a request failure. A
 * save forwards the caller's message unchanged and maps the two listener outcomes to the view's
 * set callbacks. start and pause do nothing.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshLightTime;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2321Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;
import com.caltavik.SpeedyRouter.util.LogUtil;

public class DayLightTimePresenter extends BaseModel implements DayLightTimeContract.DayLightTimePresenter {
    private DayLightTimeContract.DayLightTimeView view;
    private Advance.DaylightSaving daylightSaving;

    /**
     * Package-private; the activity creates it with itself as the view.
     */
    DayLightTimePresenter(DayLightTimeContract.DayLightTimeView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void getDayLightTimeConfig() {
        mRequestService.GetDaylightConfig(new ICompletionListener() {
            @Override
            public void onFailure(int responseCode) {
                LogUtil.e("skyHuang", "GetDaylightConfig onFailure responseCode= " + responseCode);
                // The response code is only logged; the view learns only that the load failed.
                view.getDayLightTimeConfigFail();
            }

            @Override
            public void onSuccess(BaseResult result) {
                LogUtil.i("skyHuang", "onSuccess");
                // The get request's result is cast to Protocal2321Parser, which holds the parsed
                // daylight-saving message.
                Protocal2321Parser parser = ((Protocal2321Parser) result);
                Advance.DaylightSaving daylightSaving = parser.getDaylightSaving();
                // A missing message is reported to the view as a failed load.
                if (daylightSaving != null) {
                    view.getDayLightTimeConfigSuccess(daylightSaving);
                } else {
                    view.getDayLightTimeConfigFail();
                }
            }
        });
    }


    @Override
    public void setTimeZoneConfig(Advance.DaylightSaving daylightSaving) {
        mRequestService.SetDaylightConfig(daylightSaving, new ICompletionListener() {
            @Override
            public void onFailure(int responseCode) {
                // The response code is dropped; the view only hides its popup.
                view.setDayLightTimeConfigError();
            }

            @Override
            public void onSuccess(BaseResult result) {
                view.setDayLightTimeConfigSuccess();
            }
        });
    }
}
