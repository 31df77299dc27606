/*
 * Shows the router toolbox screen and serves as the view side of a presenter pairing. The
 * presenter supplies the grid data and carries out router actions, and it calls back into the show
 * methods here to open confirmation, firmware-update, download and reboot/reset progress dialogs.
 * onActivityCreated sizes three-column grids from a third of the screen width and wires a More
 * button that slides the second settings grid in and out with pull and push. Each dialog is built
 * lazily on first use and then reused. The update timer and the reboot/reset timer share one
 * progress counter and one Rx subscription, which onDestroy releases along with any open dialog.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ToolsBox;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Main.MainActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0324Parser;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.util.WiFiUtil;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.MyGridView;

import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ToolsBoxFragmentNew extends BaseFragment implements ToolsBoxContract.ToolsBoxView{

    @Bind(R.id.tv_save)
    TextView tvSave;

    @Bind(R.id.id_tool_box_more_text)
    TextView mMoreText;

    @Bind(R.id.header_title)
    TextView headerTitle;

    @Bind(R.id.id_toolbox_move_view)
    LinearLayout mToolboxMoveView;

    @Bind(R.id.id_toolbox_more_icon)
    ImageView mMoreIcon;


    /**
     * Views inside the lazily built reboot/reset and download dialogs. Each stays null until the
     * matching show method inflates that dialog's layout.
     */
    TextView rebootTipText;
    TextView rebootAutoConnectText;
    ProgressBar rebootProgressBar;
    TextView updateContentText;
    ProgressBar downloadProgressBar;
    TextView downloadProgressText;

    /**
     * Each is created on its first show and reused afterwards, so its click handler is attached
     * only once.
     */
    DialogPlus resetRouterDialog,restartRouterDialog,routerUpdateDialog;
    /**
     * Both are built with setCancelable(false), so only code in this class closes them.
     * mDownLoadDialog is shared by both download methods and the update progress timer.
     */
    public DialogPlus mRebootOrResetCenterDialog,mDownLoadDialog;

    /**
     * Tick counter shared by the firmware-update timer and the reboot/reset timer. Each resets it
     * to 0 when its run completes.
     */
    private int mProgress =0;
    /**
     * Durations in seconds. showRebootAndResetDialog treats an operationType equal to resetTime as
     * a reset and any other value as a restart, counting one tick per second up to that value.
     */
    public final int rebootTime  = 60;
    private final int resetTime  = 120;
    /**
     * The reboot/reset bar is sized for the longer reset run, so a restart scales its ticks to
     * fill the same bar.
     */
    private final int progressMax  = resetTime;
    /**
     * Holds whichever interval timer was started last; onDestroy unsubscribes it.
     */
    private Subscription subscription;

    @Bind(R.id.id_tollbox_srco)
    ScrollView mScrowView;

    @Bind(R.id.btn_back)
    ImageButton btnBack;

    @Bind(R.id.text_smart_app)
    TextView tvSmart;
    @Bind(R.id.id_toolbox_all)
    LinearLayout mToolboxAll;

    /**
     * One third of the screen width in pixels, set in onActivityCreated. It serves as the grid
     * cell length, the move view's top margin and the offset in the expand and collapse
     * animations.
     */
    private int length;
    /**
     * pull sets this to true and push sets it to false, both at the start of the animation rather
     * than its end. The More click handler relies on that to pick the icon rotation and label.
     */
    boolean moreExpanded =false;

    @Bind(R.id.id_toolbox_router_setting_more_item)
    MyGridView mToolboxRouterSettingMoreItem;

    @Bind(R.id.id_toolbox_intelligent_application)
    MyGridView mToolboxIntelligentApplication;

    @Bind(R.id.id_toolbox_router_setting_one_item)
    MyGridView mToolboxRouterSettingOneItem;

    @Bind(R.id.id_tools_box_more_action)
    LinearLayout moreAction;

    /**
     * Only assigned through setPresenter; every presenter call in this class depends on that
     * having happened.
     */
    ToolsBoxContract.ToolsBoxPresenter presenter;

    @Bind(R.id.view_click)
    View viewClick;

    private WiFiUtil wiFiUtil;
    /**
     * The Wi-Fi network id read once in onActivityCreated.
     */
    private int networkId;

    /**
     * Expands the second settings grid. It slides the move view from length to the grid's bottom
     * minus length while fading the grid from transparent to opaque over the same duration. When
     * the slide starts, the outer container grows by the grid's height minus length and the grid
     * is made visible. For example, with length 360, a container 1000 tall and a grid 720 tall,
     * the container becomes 1360.
     */
    private void pull(int durationTime){

        ObjectAnimator animator = ObjectAnimator.ofFloat(mToolboxMoveView, "translationY", length, mToolboxRouterSettingMoreItem.getBottom()-length);
        animator.setDuration(durationTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Posted to the UI thread; the TimerTask serves only as a Runnable here.
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams vl= mToolboxAll.getLayoutParams();
                        LinearLayout.LayoutParams vl1 = (LinearLayout.LayoutParams) vl;
                        // -1 is MATCH_PARENT.
                        vl1.width = -1;
                        vl1.height = mToolboxAll.getHeight()+mToolboxRouterSettingMoreItem.getHeight()-length;
                        mToolboxAll.setLayoutParams(vl1);
                        mToolboxRouterSettingMoreItem.setVisibility(View.VISIBLE);

                    }
                });

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mToolboxRouterSettingMoreItem, "alpha", 0f, 1f);
        animator1.setDuration(durationTime);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();
        moreExpanded =true;
    }

    /**
     * Collapses the second grid. It slides the move view back from the grid's bottom to
     * translation 0 and fades the grid out, and once the slide ends it shrinks the container to
     * the move view's height plus length. Unlike pull, this leaves the grid's visibility as it is;
     * only its alpha reaches 0.
     */
    private void push(final int duration){
        ObjectAnimator animator = ObjectAnimator.ofFloat(mToolboxMoveView, "translationY", mToolboxRouterSettingMoreItem.getBottom(),0f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {

                        ViewGroup.LayoutParams vl= mToolboxAll.getLayoutParams();
                        LinearLayout.LayoutParams vl1 = (LinearLayout.LayoutParams) vl;
                        vl1.width = -1;
                        // The added length matches the band above the move view, which sits below
                        // a top margin of length+2.
                        vl1.height = mToolboxMoveView.getHeight()+length;
                        mToolboxAll.setLayoutParams(vl1);

                    }
                });

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        animator.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mToolboxRouterSettingMoreItem, "alpha", 1f,0);
        animator1.setDuration(duration);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();
        moreExpanded =false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid setup below reads presenter, which is only assigned in setPresenter.
        new ToolsBoxPresent(this);
        //初始化 更多事件
        moreAction.setOnClickListener(view -> {
            // When collapsing, the scroll view returns to the top before push shrinks the
            // container.
            if(moreExpanded){
                mScrowView.fullScroll(ScrollView.FOCUS_UP);
                push(250);
            }else{
                pull(250);
            }
            // pull or push has already flipped moreExpanded, so this reads the new state: expanded
            // gives 180 degrees and the raise label.
            mMoreIcon.setRotation(moreExpanded ?180:0);
            mMoreText.setText(moreExpanded ? R.string.toolbox_btn_raise : R.string.toolbox_btn_more);
        });

        tvSave.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);
        headerTitle.setText(R.string.toolbox_headertitle_toolbox);
        //初始化Item
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // For example, a 1080-pixel-wide display gives length 360, one cell per column of the
        // three-column grids.
        length = wm.getDefaultDisplay().getWidth() / 3;

        // Both grids use a 3 by 2 layout with cells length pixels long, filled from the
        // presenter's lists.
        mToolboxRouterSettingMoreItem.setHorizontalCount(3)
                .setVerticalCount(2)
                .setDatas(presenter.getrouterSettingMoreItemData())
                .setPluginLength(length)
                .Create();

        mToolboxIntelligentApplication.setHorizontalCount(3)
                .setVerticalCount(2)
                .setDatas(presenter.getIntelligenteApplicationData())
                .setPluginLength(length)
                .Create();

        // Setting a listener makes the view clickable, so taps on it are consumed even though the
        // handler does nothing.
        tvSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Rotates the More icon from -180 to 0 degrees about its centre over 200 ms and keeps
            // the final angle.
            Animation animation=new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setFillAfter(true);
            mMoreIcon.setAnimation(animation);
        }

        /*初始化layout高度*/
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mToolboxMoveView.getLayoutParams();
        // Places the move view below the first grid row: length pixels plus 2.
        rl.setMargins(0, length+2, 0, 0);
        mToolboxMoveView.setLayoutParams(rl);
        wiFiUtil = new WiFiUtil(activity);
        // Starts a Wi-Fi scan and records the current network id.
        wiFiUtil.startScan();
        networkId = wiFiUtil.getNetworkId();
        LogUtil.e("wifiUtilId",""+wiFiUtil.getNetworkId());

    }


    @Override
    public void onDestroy() {

        // Dismisses any dialog still showing and stops the running interval before super runs, so
        // neither outlives the fragment.
        if(restartRouterDialog != null && restartRouterDialog.isShowing()){
            restartRouterDialog.dismiss();
        }

        if(resetRouterDialog != null && resetRouterDialog.isShowing()){
            resetRouterDialog.dismiss();
        }

        if(mRebootOrResetCenterDialog != null && mRebootOrResetCenterDialog.isShowing()){
            mRebootOrResetCenterDialog.dismiss();
        }

        if(routerUpdateDialog != null && routerUpdateDialog.isShowing()){
            routerUpdateDialog.dismiss();
        }

        if(mDownLoadDialog != null && mDownLoadDialog.isShowing()){
            mDownLoadDialog.dismiss();
        }

        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void clearUpdateData(){
        // Does nothing when no presenter has been attached yet.
        if(presenter != null){
            presenter.clearUpdateInfo();
        }
    }

    public void reFreshRouterAction(){
        // Reloads both grids from the presenter, and is skipped when the views are not bound.
        if(mToolboxRouterSettingMoreItem != null){
            ArrayList<MyGridView.MyGridPlugin> datas = presenter.getrouterSettingMoreItemData();
            // Hides More when the settings list has fewer than 4 entries: 3 entries give GONE and
            // 4 give VISIBLE. A null list leaves More visible.
            moreAction.setVisibility(datas != null && datas.size() < 4 ? View.GONE : View.VISIBLE);

            mToolboxRouterSettingMoreItem.setDatas(datas).rebuild();
            mToolboxIntelligentApplication.setDatas(presenter.getIntelligenteApplicationData()).rebuild();
        }



    }



    @Override
    public void setPresenter(ToolsBoxContract.ToolsBoxPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The latest value passed to setUserVisibleHint; false until the first call.
     */
    boolean userVisible;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public boolean fragmentIsVisible() {
        return userVisible;
    }

    @Override
    public void showRouterUpdateDialog(Protocal0324Parser parser) {
        // Returns when the fragment is detached, because inflation and the margin conversion both
        // need the activity.
        if(getActivity() == null) return;
        // Built once. OK dismisses the dialog and asks the presenter to download; Cancel only
        // dismisses.
        if(routerUpdateDialog == null){
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialogplus_update, null);
            updateContentText = (TextView) view.findViewById(R.id.dialog_plus_content);
            routerUpdateDialog = DialogPlus.newDialog(getActivity())
                    .setContentHolder(new ViewHolder(view))
                    .setCancelable(true)
                    .setMargin(Utils.dip2px(getActivity(),38), 0,Utils.dip2px(getActivity(),38), 0)
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(R.drawable.new_bg_modify_alias_hand_header)
                    .setOverlayBackgroundResource(R.color.overlay_bg_color)
                    .setOnClickListener((OnClickListener) (dialog, view1) -> {
                        switch (view1.getId()){
                            case R.id.dialog_plus_cancel:
                                routerUpdateDialog.dismiss();
                                break;
                            case R.id.dialog_plus_ok:
                                routerUpdateDialog.dismiss();
                                presenter.download();
                                break;
                        }
                    })
                    .create();
        }

        final String localVer = app.getBasicInfo().soft_ver;
        String str_now_ver = getString(R.string.firmware_update_now_ver,localVer);
        String str_new_ver = getString(R.string.firmware_update_new_ver, parser.new_fw_ver);
        LogUtil.v("verbose","new_ver:"+parser.new_fw_ver);

        // Joins three parts with newlines: the current version, the new version, then each
        // description entry on its own line.
        String str = str_now_ver +"\n"
                + str_new_ver +"\n"
                + Utils.convertStringArrayToString(parser.description,'\n');
        updateContentText.setText(str);
        routerUpdateDialog.show();
    }

    @Override
    public void showDownLoadDialogProgress(int max){
        // Shares its lazy construction with showDownLoadDialog; whichever runs first builds the
        // single download dialog.
        if(mDownLoadDialog == null){
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_plus_router_download, null);
            downloadProgressText = (TextView) view.findViewById(R.id.router_update_tv_progress);
            downloadProgressBar = (ProgressBar) view.findViewById(R.id.router_update_progressbar);
            downloadProgressBar.setMax(100);
            mDownLoadDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(view))
                    .setContentBackgroundResource(R.drawable.reboot_reset_bg)
                    .setOverlayBackgroundResource(R.color.overlay_bg_color)
                    .setGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .create();
            LogUtil.e("reboot_reset","reboot_reset");
        }
        mDownLoadDialog.show();
        if(mDownLoadDialog.isShowing()){
            if(downloadProgressText != null){
                downloadProgressText.setText(getString(R.string.mesh_down_load_progress, max));
                downloadProgressBar.setProgress(max);
            }
        }
    }
    @Override
    public void showDownLoadDialog(String content){
        if(mDownLoadDialog == null){
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_plus_router_download, null);
            downloadProgressText = (TextView) view.findViewById(R.id.router_update_tv_progress);
            downloadProgressBar = (ProgressBar) view.findViewById(R.id.router_update_progressbar);
            downloadProgressBar.setMax(100);
            mDownLoadDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(view))
                    .setContentBackgroundResource(R.drawable.reboot_reset_bg)
                    .setOverlayBackgroundResource(R.color.overlay_bg_color)
                    .setGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .create();
            LogUtil.e("reboot_reset","reboot_reset");
        }

        if(downloadProgressText == null) return;
        downloadProgressText.setText(content);
        Observable.timer(500,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                    mDownLoadDialog.show();
                },throwable -> {
                });


    }

    @Override
    public void showResetDownTip() {
        if(resetRouterDialog == null){
            resetRouterDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(R.layout.layout_reset_router_dialog))
                    .setOverlayBackgroundResource(R.color.overlay_bg_color)
                    .setOnClickListener((OnClickListener) (dialog, view1) -> {
                        switch (view1.getId()){
                            case R.id.reset_router_tv_cancel:
                                resetRouterDialog.dismiss();
                                break;

                            case R.id.reset_router_tv_confirm:
                                resetRouterDialog.dismiss();
                                presenter.resetRouter();
                                break;
                        }
                    }).create();
        }
        resetRouterDialog.show();
    }

    @Override
    public void showRestartDownTip() {
        if(restartRouterDialog == null){
            restartRouterDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(R.layout.layout_reboot_router_dialog))
                    .setOverlayBackgroundResource(R.color.overlay_bg_color)
                    .setOnClickListener((OnClickListener) (dialog, view1) -> {
                        switch (view1.getId()){
                            case R.id.reboot_router_tv_cancel:
                                dialog.dismiss();
                                LogUtil.e("onclick","cancel");
                                break;
                            case R.id.reboot_router_tv_confirm:
                                LogUtil.e("onclick","confirm");
                                dialog.dismiss();
                                presenter.rebootRouter();
                                break;
                        }
                    }).create();
        }
        restartRouterDialog.show();
    }


    /**
     * Requires that one of the show-download methods has already created the download dialog, and
     * starts only while that dialog is showing. Every 1800 ms the counter rises: ticks 1–19 show
     * update progress, 20–100 show restart progress, 101 shows the success text, and 102 dismisses
     * the dialog, stops the timer and switches MainActivity to the devices fragment. That comes to
     * about 102 × 1.8 ≈ 184 s in all.
     */
    @Override
    public void showStartUpdateDialog() {
        mProgress =0;
        if(mDownLoadDialog.isShowing() && downloadProgressText != null){
            // Uses 101 steps so that the success tick also fills the bar.
            downloadProgressBar.setMax(101);

            subscription = Observable.interval(1800, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(time -> {
                        mProgress++;
                        if(mProgress <= 100 && downloadProgressText != null && downloadProgressBar!= null){
                            if(mProgress < 20)
                                downloadProgressText.setText(getString(R.string.toolbox_text_update_progress, mProgress));
                            else
                                downloadProgressText.setText(getString(R.string.toolbox_text_restart_progress, mProgress));
                        }else if(mProgress == 101){
                            downloadProgressText.setText(getString(R.string.system_update_success));
                        }else {
                            mProgress = 0;
                            mDownLoadDialog.dismiss();
                            subscription.unsubscribe();
                            ((MainActivity)getActivity()).showDevicesFragment();
                            return;
                        }
                        // Reached for ticks 1 to 101; tick 102 has already returned above.
                        downloadProgressBar.setProgress(mProgress);
                    },throwable -> {
                        if(mDownLoadDialog != null && mDownLoadDialog.isShowing()){
                            mDownLoadDialog.dismiss();
                        }
                    });
        }
    }


    @Override
    public void showRebootAndResetDialog(int operationType) {
        // Builds the dialog once with its bar sized to progressMax (120) and chooses reset or
        // restart wording by comparing operationType with resetTime. After 500 ms it shows the
        // dialog and starts a one-second interval.
        if(mRebootOrResetCenterDialog == null){
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_reboot_and_reset_dialog, null);
            rebootTipText = (TextView) view.findViewById(R.id.reboot_reset_tv_tip);
            rebootAutoConnectText = (TextView) view.findViewById(R.id.reboot_rest_tv_auto_connect);
            rebootProgressBar = (ProgressBar) view.findViewById(R.id.reboot_reset_progressbar);
            rebootProgressBar.setMax(progressMax);
            mRebootOrResetCenterDialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(view))
                    .setContentBackgroundResource(R.drawable.reboot_reset_bg)
                    .setOverlayBackgroundResource(R.color.overlay_bg_color)
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .create();
            LogUtil.e("reboot_reset","reboot_reset");
        }

        if(rebootProgressBar == null || rebootTipText == null || rebootAutoConnectText == null) return;
        rebootProgressBar.setProgress(0);
        rebootTipText.setText(operationType == resetTime ? R.string.toolbox_tip_reset : R.string.toolbox_tip_restart);
        rebootAutoConnectText.setText(operationType == resetTime ? R.string.toolbox_content_reset : R.string.toolbox_content_restart);
        Observable.timer(500,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( time -> {
                    mRebootOrResetCenterDialog.show();
                                subscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(time1 -> {
                                    mProgress++;
                                    // Counts up to operationType ticks. With operationType 60,
                                    // tick 30 gives progress 30*120/60 = 60 and a percentage of
                                    // 60*100/120 = 50. With 120, each tick moves the bar one step.
                                    if(mProgress <= operationType){
                                        // scale the elapsed seconds onto the 120-step progress bar
                                        int progress = mProgress*120 / operationType;
                                        if(operationType == resetTime)
                                            rebootTipText.setText(getString(R.string.toolbox_text_reset_progress, progress*100/progressMax));
                                        else
                                            rebootTipText.setText(getString(R.string.toolbox_text_restart_progress, progress*100/progressMax));

                                        rebootProgressBar.setProgress(progress);
                                        LogUtil.e("mProgress", "" + mProgress);
                                    }else {
                                        mProgress = 0;
                                        mRebootOrResetCenterDialog.dismiss();
                                        subscription.unsubscribe();
                                        Observable.timer(1000,TimeUnit.MILLISECONDS)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(time2 -> {
                                                    MainActivity activity = (MainActivity) getActivity();
                                                    if(activity != null){
                                                        activity.reFreshActivity(true);
                                                    }
                                                });
                                    }
                                },throwable -> {
                                    if(mRebootOrResetCenterDialog != null && mRebootOrResetCenterDialog.isShowing()){
                                        mRebootOrResetCenterDialog.dismiss();
                                    }
                                });
                    },
                    throwable -> {
                        if(mRebootOrResetCenterDialog != null && mRebootOrResetCenterDialog.isShowing()){
                            mRebootOrResetCenterDialog.dismiss();
                        }
                    });

    }

    @Override
    public void showUpdateState(int state) {
        // state is a View visibility constant such as View.GONE, handed to setUpdateStaueVisible
        // on the settings grid. Nothing happens before binding.
        if(mToolboxRouterSettingMoreItem != null){
            mToolboxRouterSettingMoreItem.setUpdateStaueVisible(state);
        }
    }

    public boolean isRouterCanAction() {
        // Reads the click flag of the first settings grid; setRouterCanAction always sets all
        // three grids together.
        return mToolboxRouterSettingOneItem.isCanClick();
    }

    /**
     * Enables or disables taps on all three grids and sets the tip each one carries for blocked
     * taps. When enabled, it asks the presenter for router update info; otherwise it hides the
     * update state and clears the presenter's update info. Nothing happens before the views are
     * bound.
     */
    public void setRouterCanAction(boolean enable,String mToastContent) {
        if(mToolboxRouterSettingOneItem == null) return;
        mToolboxRouterSettingOneItem.setCanClick(enable);
        mToolboxRouterSettingMoreItem.setCanClick(enable);
        mToolboxIntelligentApplication.setCanClick(enable);
        mToolboxRouterSettingOneItem.setForbidTip(mToastContent);
        mToolboxRouterSettingMoreItem.setForbidTip(mToastContent);
        mToolboxIntelligentApplication.setForbidTip(mToastContent);
        if(enable){
            presenter.requestRouterUpdateInfo();
        }else {
            showUpdateState(View.GONE);
            if(presenter != null){
                presenter.clearUpdateInfo();
            }
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_tools_boxs_new;
    }

    @Override
    public void toNextActivity(Class className) {
        startActivity(new Intent(getActivity(),className));
    }

    @Override
    public void ErrorHandle(int code) {
        // If handleRespCode returns false, codes 9004 and 9018 open the other-login dialog and any
        // other code is dropped. If it returns true, the code is also passed to handleErrorCode.
        if(!ErrorHandle.handleRespCode(getActivity(), code)){
            if(code == 9004 || code == 9018){
                CustomDialogPlus.showOtherLoginDialog(activity);
            }
        }else{
            ErrorHandle.handleErrorCode(code);
        }
    }

    @Override
    public void dismissDownLoadDialog() {
        // Leaves the dialog alone once the activity is finishing.
        if(mDownLoadDialog != null && mDownLoadDialog.isShowing() && !getActivity().isFinishing()){
            mDownLoadDialog.dismiss();
        }
    }

}
