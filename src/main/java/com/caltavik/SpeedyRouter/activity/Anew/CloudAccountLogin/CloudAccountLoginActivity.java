/*
 * Runs the cloud account login screen, offering password login plus Facebook and Google sign-in.
 * Password login reads the two fields and hands them to the presenter, which reports back through
 * the View callbacks to show or hide the loading dialog and to move on to PersonalCenterActivity.
 * Facebook login runs through a CallbackManager registered with LoginManager, then a Graph me
 * request whose id and name go to the presenter. Google sign-in comes back through
 * onActivityResult to handleSignInResult, which calls the party-login service, saves the account
 * in shared preferences and authenticates before leaving. mLoginDialog is the single loading
 * indicator that all of these flows share.
 */
package com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountForgetPassword.CloudAccountForgetPasswordActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegister.CloudAccountRegisterActivity;
import com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter.PersonalCenterActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppPartyLoginAuthResult;
import com.caltavik.SpeedyRouter.network.net.data.CloudICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerAssignServer;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.DisplayPasswordEditText;
import com.caltavik.SpeedyRouter.view.LoadingDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 云账号登陆页面
 */

public class CloudAccountLoginActivity extends BaseActivity<CloudAccountLoginContract.Presenter> implements View.OnClickListener, CloudAccountLoginContract.View {
    @Bind(R.id.btn_back)
    ImageButton backBtn;
    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.tv_save)
    TextView saveBtn;
    @Bind(R.id.cloud_account_login_et_username)
    CleanableEditText usernameEt;
    @Bind(R.id.cloud_account_login_et_password)
    DisplayPasswordEditText passwordEt;
    @Bind(R.id.cloud_account_login_btn_login)
    Button loginBtn;
    @Bind(R.id.cloud_account_login_tv_forget_password)
    TextView forgetPasswordTv;
    @Bind(R.id.cloud_account_login_tv_register)
    TextView registerTv;
    @Bind(R.id.en_layout)
    LinearLayout enLayout;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.iv_weixin)
    ImageView ivWeixin;
    @Bind(R.id.iv_sina)
    ImageView ivSina;
    @Bind(R.id.china_layout)
    LinearLayout chinaLayout;
    @Bind(R.id.iv_face)
    ImageView ivFace;
    @Bind(R.id.iv_twiter)
    ImageView ivTwiter;
    @Bind(R.id.iv_google)
    ImageView ivGoogle;


    /**
     * Last computed state of the login button: true only when both the trimmed username and the
     * trimmed password are non-empty.
     */
    private boolean isEnable;
    private Dialog mLoginDialog;
    private boolean isMainPageLogin;

    //facebook
    private CallbackManager callbackManager;
    //谷歌
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in intent; onActivityResult matches on it to tell that
     * result apart from Facebook's.
     */
    private static final int RC_GET_TOKEN = 9002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.bind, and bind must come before
        // initView, which dereferences the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_cloud_accout_login);
        ButterKnife.bind(this);
        initView();
        isMainPageLogin = getIntent().getBooleanExtra("isMainPageLogin", false);
    }

    /**
     * 初始化View
     */
    private void initView() {
        backBtn.setOnClickListener(this);
        // The header's tv_save slot is reused as a bold "register" link; onClick sends it to
        // CloudAccountRegisterActivity.
        headerTitle.setText(R.string.cloudaccount_btn_login);
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setText(R.string.cloud_account_register);
        saveBtn.setTypeface(Typeface.DEFAULT_BOLD);
        saveBtn.setTextColor(getResources().getColor(R.color.second_title_font_color));
        loginBtn.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        ivFace.setOnClickListener(this);
        ivTwiter.setOnClickListener(this);
        ivGoogle.setOnClickListener(this);
        ivQq.setOnClickListener(this);
        ivSina.setOnClickListener(this);
        ivWeixin.setOnClickListener(this);
        Utils.clearRouterCache();


        // Only the row holding the Facebook, Twitter and Google icons is shown; the other row is
        // hidden.
        enLayout.setVisibility(View.VISIBLE);
        chinaLayout.setVisibility(View.GONE);

        usernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty fields use size 16 (hint text) and non-empty fields use 20, so the size
                // flips on the first character typed and again when the field is cleared.
                if (usernameEt.getText().length() == 0)
                    usernameEt.setTextSize(16);
                else usernameEt.setTextSize(20);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers recompute from both fields, so either edit can enable the button.
                // For example, username "  " with password "abc" trims to an empty username and
                // keeps the button disabled.
                isEnable = !TextUtils.isEmpty(usernameEt.getText().toString().trim()) && !TextUtils.isEmpty(passwordEt.getText().toString().trim());
                isLoginBtnEnable(isEnable);
            }
        });
        passwordEt.setTypeface(Typeface.DEFAULT);
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passwordEt.getText().length() == 0)
                    passwordEt.setTextSize(16);
                else passwordEt.setTextSize(20);
            }

            @Override
            public void afterTextChanged(Editable s) {
                isEnable = !TextUtils.isEmpty(usernameEt.getText().toString().trim()) && !TextUtils.isEmpty(passwordEt.getText().toString().trim());
                isLoginBtnEnable(isEnable);
            }
        });

        // setText fires the watchers above, so a restored username alone still leaves the login
        // button disabled until a password is typed.
        String lastusername = SharedPreferencesUtils.getSharedPrefrences("cloud_login", "lastusername");
        usernameEt.setText(lastusername);
        // The dialog is built once here and reused by every show and dismiss call, including the
        // Google flow.
        mLoginDialog = LoadingDialog.CreateLoadingDialog(context, getString(R.string.cloud_account_login_tip_loading));
    }

    /**
     * 更新登录按钮 Enable 状态
     */
    private void isLoginBtnEnable(boolean isEnable) {
        loginBtn.setEnabled(isEnable ? true : false);
    }


    @Override
    protected void initData2() {
        // The presenter is assigned here rather than in onCreate; clicks on the login button and
        // the Facebook callback both dereference it.
        presenter = new CloudAccountLoginPresenter(this);
    }

    @Override
    public void ErrorHandle(int code) {
        // The shared handler gets the first chance at the code. Only when it declines and the code
        // is 4097 or 4098 is the login-failure toast shown; other unhandled codes show nothing.
        if (!ErrorHandle.handleRespCode((Activity) context, code)) {
            if (4098 == code || 4097 == code) {
                CustomToast.ShowCustomToast(R.string.cloud_account_login_tip_loading_failure);
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        // The guard keeps a second call from stacking another show, and therefore another timer,
        // while the dialog is already up.
        if (mLoginDialog != null && !mLoginDialog.isShowing() && !isFinishing()) {
            mLoginDialog.show();
            delayDismiss();
        }
    }

    private void delayDismiss() {
        // Fallback timeout of 1000 * 10 = 10000 ms, delivered on the main thread. If the dialog
        // was already dismissed, dismissLoadingDialog's guard makes this a no-op.
        Observable.timer(1000 * 10, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void dismissLoadingDialog() {
        // Skipped once the activity is finishing; onDestroy dismisses the dialog directly for that
        // case.
        if (mLoginDialog != null && mLoginDialog.isShowing() && !isFinishing()) {
            mLoginDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(CloudAccountLoginContract.Presenter presenter) {

    }

    @Override

    public void toHomePageActivity() {
        // Finishing after the start removes the login screen from the back stack once login
        // succeeds.
        toNextActivityAndFinish(PersonalCenterActivity.class);

    }

    @Override
    public void toNextActivity(Class target) {
        Intent intent = new Intent(this, target);
        startActivity(intent);
    }

    @Override
    public void toNextActivityAndFinish(Class target) {
        // The target is started before finish so the transition goes straight to the new screen.
        toNextActivity(target);
        finish();


    }

    @Override
    public void onClick(View v) {
        // Only the forget-password and register cases set an intent. Every other case acts
        // directly and leaves it null, so nothing is started below.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_back:
                // This routes through the overridden onBackPressed, so the back button also opens
                // PersonalCenterActivity.
                onBackPressed();
                break;
            case R.id.iv_face: {
                LogUtil.i("uiDev", "facebook");
                facebookLogin();
                break;
            }
            case R.id.iv_google: {
                LogUtil.i("appDev", "ivgoogle");
                signIn();
                break;
            }
            case R.id.cloud_account_login_btn_login: {
                String userName = usernameEt.getText().toString().trim();
                // The username is trimmed but the password is sent exactly as typed, spaces
                // included; the enable check trims both, so " a " enables the button and sends " a
                // ".
                String passWord = passwordEt.getText().toString();
                presenter.loginCloudAccount(userName, passWord);
                break;
            }
            case R.id.cloud_account_login_tv_forget_password:
                intent = new Intent(this, CloudAccountForgetPasswordActivity.class);
                break;
            case R.id.tv_save:
                intent = new Intent(this, CloudAccountRegisterActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // This dismisses without dismissLoadingDialog's isFinishing check, which would be true
        // here and skip the dismiss, leaving the dialog attached to a destroyed window.
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }


        super.onDestroy();
    }

    private void facebookLogin() {
        LogUtil.i("appDev", "facebookLogin");
        // A fresh CallbackManager is created on each tap and registered with the LoginManager
        // singleton; onActivityResult must forward to it for any callback below to fire.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        LogUtil.i("appDev", "loginResult=" + loginResult);
                        getFacebookInfo(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation only logs; the dialog was never shown for Facebook at this
                        // point, so there is nothing to undo.
                        Log.d("sssss", "token: ");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        LogUtil.e("appDev", "token: " + exception);
                        CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
                    }
                });

        // Only public_profile is requested, which is enough for the id and name read in
        // getFacebookInfo.
        LoginManager.getInstance().logInWithReadPermissions(CloudAccountLoginActivity.this, Arrays.asList(
                "public_profile"));
    }

    /**
     * 获取第三方登录返回的信息步骤
     */
    public void getFacebookInfo(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        LogUtil.i("appDev", "object" + object);
                        // A null object means the Graph request failed; the user gets the
                        // login-fail toast and the presenter is not called.
                        if (object == null) {
                            CustomToast.ShowCustomToast(R.string.connectone_text_loginfail);
                            return;
                        }

                        // Of the requested fields only id and name are used; optString yields ""
                        // for a missing key rather than throwing.
                        String userID = object.optString("id");
                        String nickName = object.optString("name");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userID", userID);
                            jsonObject.put("nickname", nickName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // On a JSONException the object is still passed on, possibly without one
                        // of the two keys.
                        presenter.facebookLogin(jsonObject);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,first_name,last_name,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    //google

    private void signIn() {
        // Requests an ID token and the basic profile; the profile supplies the display name and
        // photo used in handleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestProfile()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result returns to onActivityResult under RC_GET_TOKEN.
        startActivityForResult(signInIntent, RC_GET_TOKEN);
    }

    private void signOut() {
        // A null client means sign-in was never started in this activity, so there is nothing to
        // sign out of.
        if (mGoogleSignInClient != null)
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Google results are picked out by request code.
            if (requestCode == RC_GET_TOKEN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }
            // Every result, whatever its request code, is also forwarded to callbackManager once a
            // Facebook login has been started.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }


    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which jumps to
            // the catch below and signs out.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            LogUtil.i("appDev", "zac=" + account.zac());
            account.getGrantedScopes();

            JSONObject jsonObject = null;
            final GoogleSignInAccount finalAcount = account;
            try {
                // The payload carries userID, nickname and icon; icon is the photo Uri object and
                // may be null when the account has no photo.
                jsonObject = new JSONObject();
                jsonObject.put("userID", account.getId());
                jsonObject.put("nickname", account.getDisplayName());
                jsonObject.put("icon", account.getPhotoUrl());


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog goes up before the network call and is dismissed on every outcome below:
            // party-login failure, auth success and auth failure.
            showLoadingDialog();
            LogUtil.i("appDev", "jsonObject=" + jsonObject);
            // The assign-server socket is reset before the party-login request and again before
            // doAuth.
            SocketManagerAssignServer.getInstance().resetSocket();
            requestService.cloudPartyLogin("google", jsonObject, new CloudICompletionListener() {
                @Override
                public void onFailure(int responseCode) {
                    // On failure the Google client is signed out as well, so the next tap starts
                    // sign-in again rather than reusing this account.
                    LogUtil.i("appDev", "cloudPartyLogin responseCode=" + responseCode);
                    dismissLoadingDialog();
                    ErrorHandle(responseCode);
                    signOut();
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    CmdAppPartyLoginAuthResult result = (CmdAppPartyLoginAuthResult) baseResult;

                    JSONObject obj;
                    String name = "";
                    try {
                        // If the result JSON is unparsable or lacks "name", name stays "" and that
                        // empty value is still saved below.
                        obj = new JSONObject(result.getJson());
                        name = obj.getString("name");
                        LogUtil.i("appDev", "JSONObject=" + obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NetWorkUtils.getInstence().setUserName(name);
                    // Third-party accounts get the fixed password "1" both in memory and in the
                    // saved CloudInfoPass entry.
                    NetWorkUtils.getInstence().setPassWord("1");
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount, name);
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName, finalAcount.getDisplayName());
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoPass, "1");
                    // Concatenating with "" turns a missing photo into the string "null" in
                    // preferences.
                    SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoIcon, finalAcount.getPhotoUrl() + "");
                    SocketManagerAssignServer.getInstance().resetSocket();
                    // The next screen opens only after this auth succeeds; saving the account
                    // above does not count as a completed login.
                    AuthAssignServerManager.getInstance().doAuth(AuthAssignServerManager.AuthMode.CLOUD_ACCOUNT_AUTH, false, true, new AuthAssignServerManager.OnAuthSuccessListener() {
                        @Override
                        public void onAuthSuccess() {
                            dismissLoadingDialog();
                            toNextActivityAndFinish(PersonalCenterActivity.class);
                        }

                        @Override
                        public void onAuthFailed(int resultCode) {
                            // A failed auth also signs the Google client out, the same as a failed
                            // party login.
                            dismissLoadingDialog();
                            ErrorHandle(resultCode);
                            signOut();
                        }
                    });
                }
            });


        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            LogUtil.e("appDev", "signInResult:failed code=" + e.getStatusCode());
            // Signs out even when sign-in failed, so a stale client state does not carry into the
            // next attempt.
            signOut();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default; PersonalCenterActivity is then
        // started, so back always lands there.
        super.onBackPressed();
        toNextActivity(PersonalCenterActivity.class);
    }


}
