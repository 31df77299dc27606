/*
 * Drives the About screen: it shows the installed app version, starts an update check through the
 * presenter, opens social pages or installed apps, and shows a local privacy page. onCreate sets
 * the layout, binds views, reads the language code, and only then calls initView, which needs that
 * code. The language decides which social rows appear and whether their clicks open a web page
 * directly or ask the presenter to look for an installed app. The cached update result mResult
 * decides whether a click on the version row starts a request or shows the update dialog at once.
 */
package com.caltavik.SpeedyRouter.activity.Anew.About;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.ADActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppNewVerAResult;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.RotateImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as both the click listener for its rows and the contract view that the presenter calls
 * back after asynchronous work.
 */
public class AboutActivity extends BaseActivity<AboutContract.Presenter> implements View.OnClickListener, AboutContract.View {


    public AboutActivity() {

    }

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.header_title)
    TextView headerTitle;
    @Bind(R.id.about_tv_app_old_version)
    TextView aboutTvAppOldVersion;
    @Bind(R.id.about_tv_app_new_version)
    TextView aboutTvAppNewVersion;
    @Bind(R.id.about_layout_app_version_update)
    RelativeLayout aboutLayoutAppVersionUpdate;
    @Bind(R.id.about_layout_official_websitee)
    LinearLayout aboutLayoutOfficialWebsitee;
    @Bind(R.id.about_layout_weibo)
    LinearLayout aboutLayoutWeibo;
    @Bind(R.id.about_layout_weixing)
    LinearLayout aboutLayoutWeixing;
    @Bind(R.id.about_tv_has_new_version)
    ImageView hasNewVersionTv;
    @Bind(R.id.about_rotate_imageview)
    RotateImageView roateImageView;
    @Bind(R.id.youTube_layout)
    RelativeLayout mYouTubeLayout;
    @Bind(R.id.tv_rightt)
    TextView tvRight;
    @Bind(R.id.privacy_layout)
    RelativeLayout privacyLayout;

    /**
     * Both dialogs and the attention views below are rebuilt on each showOpenAppDialog call, so
     * they always refer to the most recent dialog.
     */
    private DialogPlus mAttentionDialog, mAppUpdateDialog;
    private Button atttentionOkBtn;
    private TextView attentionDialogContent;
    /**
     * Holds the update result read from the app in showAppNewVersion; while it is null, tapping
     * the version row sends a fresh request.
     */
    private CmdAppNewVerAResult mResult;
    /**
     * Filled from resource arrays in initView and indexed by the position passed to
     * showOpenAppDialog, so entries 0 and 1 of all four arrays must describe the same two apps in
     * the same order.
     */
    private String[] contentArrays;
    private String[] pkgArrays;
    private String[] attentionNames;
    private String[] okArrays;
    private TextView updateDidalogContent;

    /**
     * True only when the language code is exactly "zh"; it switches the two social rows from
     * opening web pages to looking for installed apps.
     */
    private boolean isZhOrEn;
    private String languge;
    /**
     * Built once in initView from the language code and sent to ADActivity under URL_TAG when the
     * privacy row is tapped.
     */
    private String URL_VALUE;
    private final String URL_TAG = "AD_URL";
    private final String SHOW_TITLE_FLAG = "isShow";

    /**
     * Needs the bound views and a non-null languge, since languge.equals is called directly;
     * onCreate calls this only after both are set.
     */
    private void initView() {
        btnBack.setOnClickListener(this);
        tvSave.setVisibility(View.GONE);
        headerTitle.setText(R.string.about_headertitle_aboutus);
        aboutLayoutAppVersionUpdate.setOnClickListener(this);
        aboutLayoutOfficialWebsitee.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        mYouTubeLayout.setOnClickListener(this);
        // Outside "zh", the second social row is hidden, and the YouTube row is shown only for
        // "tr".
        if (!isZhOrEn) aboutLayoutWeixing.setVisibility(View.GONE);
        mYouTubeLayout.setVisibility(languge.equals("tr") ? View.VISIBLE : View.GONE);
        aboutLayoutWeibo.setOnClickListener(this);
        aboutLayoutWeixing.setOnClickListener(this);
        aboutTvAppOldVersion.setText(Utils.getPackageVersionName2());
        // Runs the same refresh the presenter uses later, so the screen starts with the spinner
        // hidden and the badge shown if a result is already cached.
        showAppNewVersion();
        contentArrays = getResources().getStringArray(R.array.about_attention_content);
        okArrays = getResources().getStringArray(R.array.about_attention_ok);
        pkgArrays = getResources().getStringArray(R.array.app_pkg);
        attentionNames = getResources().getStringArray(R.array.attention_name);
        // The pattern "yyyy" gives the current four-digit year, which is passed as the argument of
        // the footer string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        tvRight.setText(getString(R.string.about_buttom_tips, sdf.format(new Date())));
        // Localized privacy pages exist for these languages; everything else falls back to English
        String pageLanguage;
        switch (languge) {
            case "zh":
                pageLanguage = "zh";
                break;
            case "fr":
            case "de":
            case "sp":
            case "ja":
                pageLanguage = languge;
                break;
            default:
                pageLanguage = "en";
                break;
        }
        URL_VALUE = "file:///android_asset/privacy_" + pageLanguage + ".htm";
    }

    @Override
    protected void initData2() {
        presenter = new AboutPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_layout_app_version_update:
                // With no cached result, the version text is swapped for the spinner until the
                // presenter calls showAppNewVersion back. With a result, the dialog opens at once
                // with no new request.
                if (mResult == null && roateImageView != null) {
                    aboutTvAppNewVersion.setVisibility(View.GONE);
                    roateImageView.setVisibility(View.VISIBLE);
                    presenter.requestUpdate();
                } else {
                    showUpdateDialog(mResult);
                }
                break;
            case R.id.about_layout_official_websitee:
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    // The website string resource holds only the host part, so the scheme is added
                    // here before parsing.
                    intent.setData(Uri.parse("http://" + getString(R.string.offcial_website)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CustomToast.ShowCustomToast(R.string.about_focus_browser_failed);
                }
                break;
            case R.id.about_layout_weibo:
                // Outside "zh" this opens a fixed Facebook page. In "zh" the presenter searches
                // launcher apps for pkgArrays[0] and answers through showOpenAppDialog(0,
                // className).
                if (!isZhOrEn) {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.facebook.com/examplerouter"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "关注");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        CustomToast.ShowCustomToast(R.string.about_focus_browser_failed);
                    }
                } else {
                    presenter.checkApp(0, pkgArrays[0]);
                }
                break;
            case R.id.about_layout_weixing:
                // Same split as the row above, with a Twitter page for other languages and index 1
                // of the package array for "zh".
                if (!isZhOrEn) {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://twitter.com/examplerouter"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "关注");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        CustomToast.ShowCustomToast(R.string.about_focus_browser_failed);
                    }

                } else {
                    presenter.checkApp(1, pkgArrays[1]);
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.youTube_layout:
                try {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CustomToast.ShowCustomToast(R.string.about_focus_browser_failed);
                }
                break;
            case R.id.privacy_layout:
                // ADActivity receives the asset URL and a true flag under the key "isShow", then
                // slides in from the right while this screen stays still.
                Intent in = new Intent(context, ADActivity.class);
                in.putExtra(URL_TAG, URL_VALUE);
                in.putExtra(SHOW_TITLE_FLAG, true);
                startActivity(in);
                overridePendingTransition(R.anim.slide_in_right, R.anim.ms_activity_stay_static);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_about);
        ButterKnife.bind(this);
        languge = Utils.getLanguageForPlugin();
        isZhOrEn = languge.equals("zh") ? true : false;
        initView();
    }

    @Override
    public void setPresenter(AboutContract.Presenter presenter) {

    }

    @Override
    public void showUpdateDialog(CmdAppNewVerAResult result) {

        CustomDialogPlus.showAppUpdateDialog(context, result, new CustomDialogPlus.OnClickListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showOpenAppDialog(final int position, final String className) {
        View contentView = getLayoutInflater().inflate(R.layout.layout_dialog_plus_attention, null);
        attentionDialogContent = (TextView) contentView.findViewById(R.id.dialog_plus_attention_content);
        atttentionOkBtn = (Button) contentView.findViewById(R.id.dialog_plus_attention_ok);
        mAttentionDialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(contentView))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.dialog_plus_attention_cancel:
                                mAttentionDialog.dismiss();
                                break;
                            case R.id.dialog_plus_attention_ok:
                                // Above API level 11 the content ClipboardManager with a
                                // plain-text ClipData is used; older levels fall back to the text
                                // ClipboardManager's setText.
                                if (Build.VERSION.SDK_INT > 11) {
                                    ClipboardManager clipboardManager = (ClipboardManager) AboutActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboardManager.setPrimaryClip(ClipData.newPlainText("RouterApp", attentionNames[position]));
                                } else {
                                    android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) AboutActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboardManager.setText(attentionNames[position]);
                                }
                                // Dismissal happens on both branches, but on the launch branch it
                                // follows startActivity, so a launch failure there would leave the
                                // dialog open.
                                if (!TextUtils.isEmpty(className)) {
                                    LogUtil.e("pkg_cls", "pkg-" + pkgArrays[position] + "ckl_" + className);
                                    ComponentName componentName = new ComponentName(pkgArrays[position], className);
                                    Intent launchIntent = new Intent();
                                    launchIntent.setComponent(componentName);
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AboutActivity.this.startActivity(launchIntent);
                                    mAttentionDialog.dismiss();
                                } else {
                                    mAttentionDialog.dismiss();
                                }
                                break;
                        }
                    }
                })
                .create();
        attentionDialogContent.setText(contentArrays[position]);
        // With no app found, the button gets a fixed label; with an app, it gets
        // okArrays[position].
        atttentionOkBtn.setText(TextUtils.isEmpty(className) ? "我知道了" : okArrays[position]);
        // For position 0 with no app installed, the dialog is built but never shown, and a web
        // page opens instead. Position 1 with no app still shows the dialog with its fixed label.
        if (TextUtils.isEmpty(className) && position == 0) {
            Intent intent = null;
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://weibo.com/u/1234567890"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "关注");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                CustomToast.ShowCustomToast(R.string.about_focus_browser_failed);
            }
        } else {
            mAttentionDialog.show();
        }
    }

    @Override
    public void ErrorHandle(int errorCode) {

    }

    @Override
    public void showAppNewVersion() {
        // Skips everything when the views are not bound, so a late presenter callback touches no
        // views.
        if (roateImageView != null) {
            roateImageView.setVisibility(View.GONE);
            aboutTvAppNewVersion.setVisibility(View.VISIBLE);
            mResult = app.getCmdAppNewVerAResult();
            if (mResult != null) {
                // The badge is only ever made visible here and is never hidden again by this
                // method.
                hasNewVersionTv.setVisibility(View.VISIBLE);
            }
            // The text is set to the installed version name, the same value shown in the
            // old-version field.
            aboutTvAppNewVersion.setText(Utils.getPackageVersionName2());
        }
    }

    @Override
    public void toNextActivity(Class cla) {

    }
}
