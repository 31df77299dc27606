/*
 * Drives the personal-center screen in an MVP arrangement. onCreate inflates the layout and binds
 * the views, then initView wires every clickable row to onClick. PersonalCenterPresenter, built in
 * initData2, handles cache sizing and deletion, the security-question check and cloud logout. The
 * View callbacks showViewAccountLogin and showViewAccountUnLogin swap between the logged-in and
 * logged-out layouts. Reading the cache size needs storage permission; when it is missing,
 * PermissionHelper asks for it and the outcome lands in requestPermissionsSuccess or
 * requestPermissionsFail. Back navigation either uses the normal back press or restarts the
 * matching main activity.
 */
package com.caltavik.SpeedyRouter.activity.Anew.PersonalCenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.About.AboutActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountLogin.CloudAccountLoginActivity;
import com.caltavik.SpeedyRouter.activity.Anew.CloudAccountRegister.CloudAccountRegisterActivity;
import com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack.HelpFeedBackActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshMain.MeshMainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUtils.CircleTransform;
import com.caltavik.SpeedyRouter.activity.Anew.NotificationSwitch.NotificationSwitchActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.CommonKeyValue;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.socket.SocketManagerDevicesServer;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.util.permission.PermissionHelper;
import com.caltavik.SpeedyRouter.util.permission.PermissionInterface;
import com.caltavik.SpeedyRouter.util.permission.PermissionUtil;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PersonalCenterActivity extends BaseActivity<PersonalCenterContract.Presenter>
        implements View.OnClickListener, PersonalCenterContract.View, PermissionInterface {
    @Bind(R.id.personal_center_about_layout)
    RelativeLayout aboutLayout;
    @Bind(R.id.personal_center_notification_layout)
    RelativeLayout notificationLayout;
    @Bind(R.id.personal_center_feedback_layout)
    RelativeLayout feedbackLayout;
    @Bind(R.id.personal_center_contract_layout)
    RelativeLayout contractUsLayout;
    @Bind(R.id.personal_center_register_layout)
    RelativeLayout registerProLayout;
    @Bind(R.id.personal_center_clear_cache_layout)
    RelativeLayout clearCacheLayout;
    @Bind(R.id.personal_center_tv_cache_size)
    TextView cacheSizeTv;
    @Bind(R.id.personal_center_btn_logout)
    Button accountLogoutBtn;
    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.personal_center_login_layout)
    RelativeLayout loginLayout;
    @Bind(R.id.personal_center_unlogin_layout)
    RelativeLayout unLoginLayout;
    @Bind(R.id.personal_center_ig_user)
    ImageView userImage;
    @Bind(R.id.personal_center_tx_account)
    TextView accountTx;
    @Bind(R.id.personal_center_bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.personal_center_btn_cloud_login)
    Button accountLoginBtn;
    @Bind(R.id.personal_center_btn_cloud_register)
    Button registerBtn;
    @Bind(R.id.tv_support_type)
    TextView tvSupportType;
    @Bind(R.id.personal_center_tx_id)
    TextView personalCenterTxId;
    /**
     * Cache directory that is both measured for the size label and emptied by the clear-cache row.
     * file wraps the same path and is passed to the presenter for both jobs.
     */
    private final String PATH = Utils.externalFilesPath("download");
    private File file = new File(PATH);
    /**
     * Created only in initView, and only when write permission is missing;
     * onRequestPermissionsResult forwards results to it.
     */
    private PermissionHelper permissionHelper;
    private String mType = "";
    /**
     * Built on the first call to showLogOutDialog and reused afterwards, so its texts and click
     * listener are set only once.
     */
    private DialogPlus mLogOutDialog;

    /**
     * Called from onCreate after ButterKnife.bind, so the bound fields are filled. It uses
     * presenter straight away, which initData2 assigns.
     */
    private void initView() {

        mType = app.getmCloudSupport();
        //查询是否已经设置过密保问题
        presenter.saveQuestion();

        headerTitle.setText(R.string.personcenter_headertitle_personcenter);
        // The activity is the single listener for every row and button; onClick tells them apart
        // by view id.
        btnBack.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        contractUsLayout.setOnClickListener(this);
        registerProLayout.setOnClickListener(this);
        accountLoginBtn.setOnClickListener(this);
        accountLogoutBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        //如果程序没有权限就申请权限再来获取缓存信息
        if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Without write permission the size is not read here. The label is filled later by
            // requestPermissionsSuccess, or set to "0.00KB" by requestPermissionsFail.
            permissionHelper = new PermissionHelper(this, this);
            permissionHelper.requestPermissions();
        } else {
            // With permission already granted, the presenter returns the directory size as a Long
            // and Utils.FormatFileSize turns it into the label text.
            cacheSizeTv.setText(Utils.FormatFileSize(presenter.getCacheSize(file)));
        }

    }

    /**
     * 退出账号对话框
     */
    private void showLogOutDialog() {
        // Reuses the router-reset dialog layout, overriding its title and confirm label so it
        // reads as a logout prompt.
        if (mLogOutDialog == null) {
            //提示退出账号对话框
            View view = LayoutInflater.from(context).inflate(R.layout.layout_reset_router_dialog, null);
            TextView tv_title = (TextView) view.findViewById(R.id.reset_router_tv_title);
            tv_title.setText(R.string.personcenter_title_unlogincontent);
            TextView tv_confirm = (TextView) view.findViewById(R.id.reset_router_tv_confirm);
            tv_confirm.setText(R.string.personcenter_title_unlogin);//提示"退出账号"文本切换
            mLogOutDialog = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewHolder(view))
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.reset_router_tv_cancel:
                                    dialog.dismiss();
                                    break;
                                // Confirm dismisses first, resets the avatar to the default icon
                                // so a cloud avatar does not linger, then asks the presenter to
                                // log out. Cancel only dismisses, and clicks on any other id in
                                // the dialog are ignored.
                                case R.id.reset_router_tv_confirm:
                                    dialog.dismiss();
                                    //退出账号，设置头像为默认
                                    userImage.setImageResource(R.mipmap.personal_user_icon);
                                    presenter.logoutCloudAccount();
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .create();
        }
        mLogOutDialog.show();
    }


    @Override
    public String[] getPermissions() {
        // READ_EXTERNAL_STORAGE exists from API 16 (JELLY_BEAN), so it is requested only on those
        // versions; older versions ask for write permission alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public int getPermissionsRequestCode() {
        // This screen makes a single kind of permission request, so one fixed code, 0, identifies
        // it.
        return 0;
    }

    @Override
    public void requestPermissionsFail() {
        // The label shows "0.00KB" when the size cannot be read. onClick compares against this
        // exact string to decide there is nothing to clear, so these literals must stay identical.
        cacheSizeTv.setText("0.00KB");
    }

    @Override
    public void requestPermissionsSuccess() {
        // Same sizing as the granted branch of initView, run once the permission has been given.
        cacheSizeTv.setText(Utils.FormatFileSize(presenter.getCacheSize(file)));
    }

    @Override
    public void onBackPressed() {

        // Asks ActivityStackManager for an activity, passing 2. When that activity is MainActivity
        // or MeshMainActivity, the default back handling runs with a slide animation and nothing
        // else happens.
        Activity lastActivity = ActivityStackManager.getTheLastActvity(2);
        if (lastActivity != null) {
            if (lastActivity instanceof MainActivity || lastActivity instanceof MeshMainActivity) {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            }
        }
        // Otherwise the main screen class is chosen: the one stored in NetWorkUtils if set, else
        // MeshMainActivity for mesh devices and MainActivity for the rest.
        Class<?> cls = NetWorkUtils.getInstence().getMainActivity();
        if (cls == null) {
            if (NetWorkUtils.getInstence().isMeshDevices()) {
                cls = MeshMainActivity.class;
            } else {
                cls = MainActivity.class;
            }
        }
        Intent it = new Intent(context, cls);
        // CLEAR_TOP with SINGLE_TOP makes Android reuse an existing instance of that class in the
        // task and finish the activities above it, instead of creating a duplicate. finish then
        // removes this screen in any case.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(it);
        overridePendingTransition(R.anim.slide_in_right, R.anim.ms_activity_stay);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //返回按钮
            case R.id.btn_back:
                onBackPressed();
                break;
            //关于路由器
            case R.id.personal_center_about_layout:
                toNextActivity(AboutActivity.class);
                break;
            //消息推送开关
            case R.id.personal_center_notification_layout:
                toNextActivity(NotificationSwitchActivity.class);
                break;
            //帮助反馈
            case R.id.personal_center_feedback_layout:
                toNextActivity(HelpFeedBackActivity.class);
                break;
            //联系我们
            case R.id.personal_center_contract_layout:
                // Both "contact us" and "product registration" open PersonalOtherActivity.
                // VIEW_TYPE picks the view.
                intent = new Intent(context, PersonalOtherActivity.class);
                intent.putExtra(PersonalOtherActivity.VIEW_TYPE, PersonalOtherActivity.VIEW_CONTRACT_US);
                startActivity(intent);
                break;
            //产品注册
            case R.id.personal_center_register_layout:
                intent = new Intent(context, PersonalOtherActivity.class);
                intent.putExtra(PersonalOtherActivity.VIEW_TYPE, PersonalOtherActivity.VIEW_REGISTER_PRO);
                startActivity(intent);
                break;
            //清除缓存
            case R.id.personal_center_clear_cache_layout:
                // The label text decides the case. "0.00KB" means there is nothing to delete, so
                // no deletion is attempted. Otherwise the boolean from deleteFile picks between
                // two outcomes: the success toast plus a reset label, or the failure toast with
                // the label unchanged.
                if (TextUtils.equals(cacheSizeTv.getText(), "0.00KB")) {
                    CustomToast.ShowCustomToast(getString(R.string.personal_center_tip_no_cache));
                } else if (presenter.deleteFile(file)) {
                    CustomToast.ShowCustomToast(R.string.personcenter_tip_clear);
                    cacheSizeTv.setText("0.00KB");
                } else {
                    CustomToast.ShowCustomToast(R.string.personcenter_tip_clearfailed);
                }
                break;
            //云账号登录
            case R.id.personal_center_btn_cloud_login:
                toNextActivity(CloudAccountLoginActivity.class);
                break;
            //云账号注册
            case R.id.personal_center_btn_cloud_register:
                toNextActivity(CloudAccountRegisterActivity.class);
                break;
            //退出账号
            case R.id.personal_center_btn_logout:
                showLogOutDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and bind must run before initView,
        // because initView dereferences the bound fields.
        setContentView(R.layout.new_activity_personal_center);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 把权限申请结果交给 PermissionHelper 处理
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to the helper, which is the one created in initView when write
        // permission was missing.
        permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initData2() {
        // Creates the presenter with this activity as its view. initView and the click handlers
        // all call through this field.
        presenter = new PersonalCenterPresenter(this);
    }

    @Override
    public void setPresenter(PersonalCenterContract.Presenter presenter) {

    }

    @Override
    public void toNextActivity(Class target) {
        // Plain launch with no extras, used for every row that opens a separate screen.
        startActivity(new Intent(PersonalCenterActivity.this, target));
    }


    /**
     * 显示云账号的个人信息(ID号，头像等)
     */
    @Override
    public void showViewAccountLogin() {
        String iconUrl;
        String username;
        // Reads the cloud profile from shared preferences: nickname and icon URL first, then the
        // account name in whichever branch needs it.
        String niceName = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName);
        iconUrl = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoIcon);
        // With no nickname, the account name becomes the main label and the ID line is hidden.
        // With a nickname, say "nick" and account "acc", the main label shows "nick" and the ID
        // line shows "ID：acc".
        if (niceName.equals("")) {
            //没有昵称时显示账号
            niceName = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount);
            personalCenterTxId.setVisibility(View.GONE);
        } else {
            username = SharedPreferencesUtils.getSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.CloudInfoAccount);
            personalCenterTxId.setVisibility(View.VISIBLE);
            personalCenterTxId.setText("ID：" + username);
        }
        // Any exception while filling the views is printed and swallowed, leaving the layout as it
        // stood at that point.
        try {
            accountTx.setText(niceName);
            //设置头像
            if (!TextUtils.isEmpty(iconUrl)) {
                Picasso.with(context)
                        .load(iconUrl)
                        .placeholder(R.mipmap.personal_user_icon)
                        .error(R.mipmap.personal_user_icon)
                        .transform(new CircleTransform())
                        .into(userImage);
            }
            //显示消息推送项
            notificationLayout.setVisibility(View.VISIBLE);
            //隐藏消息推送项
            notificationLayout.setVisibility(View.GONE);

            //设置登陆布局
            if (!isFinishing()) {
                // Layout changes are skipped once the activity is finishing. The logged-in state
                // hides the login/register area and shows the account header.
                unLoginLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);//底部几个小项目为非登录状态时不显示
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示无账号登陆页面
     */
    @Override
    public void showViewAccountUnLogin() {
        try {
            //清除账号信息和路由器缓存
            app.setUsername("");
            app.setPassword("");
            Utils.clearRouterCache();

            SharedPreferencesUtils.saveSharedPrefrences("cloud_login", "username", "");
            SharedPreferencesUtils.saveSharedPrefrences("cloud_login", "password", "");
            SharedPreferencesUtils.saveSharedPrefrences(CommonKeyValue.CloudInfoDir, CommonKeyValue.ThridNiceName, "");
            SocketManagerDevicesServer.getInstance().resetSocket();
            NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
            //隐藏消息推送项
            notificationLayout.setVisibility(View.GONE);

            //设置登陆布局
            if (!isFinishing()) {
                // Mirror of the logged-in branch: the account header and bottom items are hidden
                // and the login/register area is shown.
                loginLayout.setVisibility(View.GONE);
                unLoginLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void ErrorHandle(int code) {

    }
}
