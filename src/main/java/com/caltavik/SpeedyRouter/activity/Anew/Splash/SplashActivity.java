/*
 * Opens the app: onCreate builds the presenter and asks it to save the route type, and the
 * presenter answers through this view. The version check comes back in showUpdateInfo, which may
 * offer a newer app and then always continues with the cloud login. The chosen home screen arrives
 * through toNextActivity, which starts it and closes the splash.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Splash;

import android.content.Intent;
import android.os.Bundle;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppNewVerAResult;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.RegisterManager;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;

/**
 * 启动页：SplashPresenter 决定打开 MainActivity 还是 MeshMainActivity
 */
public class SplashActivity extends BaseActivity<SplashContract.Presenter> implements SplashContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The presenter has to be set before saveRouteType, which is called through the presenter
        // field.
        setPresenter(new SplashPresenter(this));
        presenter.saveRouteType();
    }

    @Override
    protected void initData2() {

    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void ErrorHandle(int error) {
        ErrorHandle.handleRespCode(this, error);
    }

    @Override
    public void showUpdateInfo(CmdAppNewVerAResult result) {
        // A newer version is offered unless it is the one the user declined (prefs UpdateInfo/app).
        final String newest = result.newest_ver;
        // No dialog shows when nothing is offered, when the offer equals the installed version, or
        // when it equals a version declined earlier; the login starts at once.
        if (newest == null || newest.equals(Utils.getPackageVersionName())
                || newest.equals(SharedPreferencesUtils.getSharedPrefrences("UpdateInfo", "app"))) {
            presenter.autoLoginCloud(false);
            return;
        }
        CustomDialogPlus.showAppUpdateDialog(this, result, new CustomDialogPlus.OnClickListener() {
            @Override
            public void onPositiveClick() {
                presenter.autoLoginCloud(false);
            }

            @Override
            public void onNegativeClick() {
                // Declining stores the offered version, so later starts skip the dialog for it
                // until a newer one is offered.
                SharedPreferencesUtils.saveSharedPrefrences("UpdateInfo", "app", newest);
                presenter.autoLoginCloud(false);
            }

            @Override
            public void onCancel() {
                presenter.autoLoginCloud(false);
            }
        });
    }

    @Override
    public void toNextActivity(Class cls) {
        toNextActivity(cls, 0);
    }

    @Override
    public void toNextActivity(Class cls, int mode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("isNoconnect", mode);
        startActivity(intent);
        // finish removes the splash, so back from the next screen does not return here.
        finish();
    }

    @Override
    public String getToken() {
        String token = RegisterManager.getToken(this);
        return token == null ? "" : token;
    }
}
