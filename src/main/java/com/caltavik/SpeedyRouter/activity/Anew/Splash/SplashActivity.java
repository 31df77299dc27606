package com.caltavik.SpeedyRouter.activity.Anew.Splash;

import android.content.Intent;
import android.os.Bundle;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppNewVerAResult;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.RegisterManager;

/**
 * 启动页：SplashPresenter 决定打开 MainActivity 还是 MeshMainActivity
 */
public class SplashActivity extends BaseActivity<SplashContract.Presenter> implements SplashContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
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
        presenter.autoLoginCloud(false);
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
        finish();
    }

    @Override
    public String getToken() {
        String token = RegisterManager.getToken(this);
        return token == null ? "" : token;
    }
}
