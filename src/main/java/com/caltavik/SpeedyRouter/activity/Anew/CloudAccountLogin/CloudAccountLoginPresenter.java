/*
 * Drives cloud account sign-in for the login view. A password login stores the credentials in the
 * NetWorkUtils singleton and authenticates at once. A third-party login first exchanges the
 * provider's JSON with the cloud for an account name, then authenticates that name with the fixed
 * password "1". Both paths end in auth, which saves the account to shared preferences and opens
 * the home page on success, or clears the stored credentials on failure. The loading dialog is
 * shown at entry and dismissed on every outcome.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin;

import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppPartyLoginAuthResult;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云账号登录：账号密码登录与 facebook 登录，都以云端认证 (doAuth) 结束。
 */
public class CloudAccountLoginPresenter extends BaseModel implements CloudAccountLoginContract.Presenter {

    private final CloudAccountLoginContract.View view;

    public CloudAccountLoginPresenter(CloudAccountLoginContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void loginCloudAccount(String userName, String passWord) {
        view.showLoadingDialog();
        // Must be set before auth, which passes no credentials to doAuth; onAuthFailed blanks both
        // again.
        NetWorkUtils.getInstence().setUserName(userName);
        NetWorkUtils.getInstence().setPassWord(passWord);
        // Password logins save an empty nickname.
        auth(userName, passWord, "");
    }

    @Override
    public void facebookLogin(final JSONObject jsonObject) {
        view.showLoadingDialog();
        // The socket is reset before the party login request, and auth resets it again before
        // doAuth.
        SocketManagerAssignServer.getInstance().resetSocket();
        mRequestService.cloudPartyLogin("facebook", jsonObject, new CloudICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                String name = "";
                try {
                    // If the result JSON has no "name", the exception is only printed and auth
                    // goes ahead with an empty name.
                    name = new JSONObject(((CmdAppPartyLoginAuthResult) result).getJson()).getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetWorkUtils.getInstence().setUserName(name);
                // Third-party accounts are stored and authenticated with the constant password
                // "1", which auth also saves as the account's password.
                NetWorkUtils.getInstence().setPassWord("1");
                auth(name, "1", jsonObject.optString("nickname"));
            }

            @Override
            public void onFailure(int responseCode) {
                view.dismissLoadingDialog();
                view.ErrorHandle(responseCode);
            }
        });
    }

    /**
     * Authenticates the account now held by NetWorkUtils; on success the account is remembered
     * and the personal center opens.
     */
    private void auth(final String name, final String pwd, final String nickName) {
        SocketManagerAssignServer.getInstance().resetSocket();
        AuthAssignServerManager.getInstance().doAuth(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, false, true, new AuthAssignServerManager.OnAuthSuccessListener() {
            @Override
            public void onAuthSuccess() {
                // Saved under two groups: the login screen's last user name, and the cloud account
                // info set together with its password and nickname.
                SharedPreferencesUtils.saveSharedPrefrences("cloud_login", "lastusername", name);
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount, name);
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass, pwd);
                SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName, nickName);
                view.dismissLoadingDialog();
                view.toHomePageActivity();
            }

            @Override
            public void onAuthFailed(int responseCode) {
                // Cleared so a failed login leaves no account name or password behind in
                // NetWorkUtils.
                NetWorkUtils.getInstence().setUserName("");
                NetWorkUtils.getInstence().setPassWord("");
                view.dismissLoadingDialog();
                view.ErrorHandle(responseCode);
            }
        });
    }

    @Override
    public void mThirdLogin(String platformStr, String googleRegisterID) {

    }

    @Override
    public void pushRegister(String jsonData) {

    }
}
