/*
 * Loading screen whose image view shows an animated LoadingDrawable driven by a
 * LevelLoadingRenderer.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectErrTips;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.Bind;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.view.loadingprogressbar.LevelLoadingRenderer;
import com.caltavik.SpeedyRouter.view.loadingprogressbar.LoadingDrawable;

public class ConnectLoadingFragment extends BaseFragment {
    @Bind(R.id.id_connect_loading)
    ImageView mLoading;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_connect_devices_loading;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The drawable is built in onActivityCreated because the renderer takes getActivity(),
        // which is attached by then.
        LoadingDrawable loadingDrawable = new LoadingDrawable(new LevelLoadingRenderer(getActivity()));
        mLoading.setImageDrawable(loadingDrawable);
    }
}
