/*
 * Drives the Wi-Fi accelerate screen. It asks the presenter for the channel status, then plays a
 * timed check animation that counts a score down to a value derived from the channel. If the user
 * taps accelerate, it plays an optimize animation that counts the score back up and then opens the
 * full-mark screen. Both phases are RxJava interval streams delivered on the main thread, and they
 * share the fields progress, core and mChannelID. showCheckProcess must run before accelerate is
 * tapped, because it sets core and mChannelID and is also what reveals the button.
 */
package com.caltavik.SpeedyRouter.activity.Anew.WifiAcclerate;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.WifiAcclerateFullMarkActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.ActivityStackManager;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0505Parser;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.view.CustomDialogPlus;
import com.caltavik.SpeedyRouter.view.RadarView;
import com.caltavik.SpeedyRouter.view.RaderWheelView;
import com.caltavik.SpeedyRouter.view.recycleviewUtils.DividerItemListDecoration;
import com.caltavik.SpeedyRouter.view.recycleviewUtils.ItemAnimator.SlideInDownAnimator;
import com.caltavik.SpeedyRouter.view.recycleviewUtils.ItemAnimator.SlideInLeftAnimator;
import com.caltavik.SpeedyRouter.view.recycleviewUtils.RecyclerWifiAcclerateAdapter;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the view side of WifiAcclerateContract. The presenter reports results back through
 * handleWifiStatus and ErrorHandle, and it is built in initData2 rather than through setPresenter.
 */
public class WifiAcclerateActivity extends BaseActivity<WifiAcclerateContract.Presenter> implements View.OnClickListener, WifiAcclerateContract.View {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.header_title)
    TextView headerTitle;

    @Bind(R.id.wifi_acclerate_radar_view)
    RadarView mRadarView;
    @Bind(R.id.wifi_acclerate_radar_wheel_view)
    RaderWheelView mRaderWheelView;

    @Bind(R.id.wifi_acclerate_tv_score)
    TextView scoreTv;
    @Bind(R.id.wifi_acclerate_tv_tip)
    TextView tipTv;
    @Bind(R.id.wifi_acclerate_layout_top)
    RelativeLayout topLayout;
    @Bind(R.id.wifi_acclerate_layout_top_1)
    View top1Layout;
    @Bind(R.id.wifi_acclerate_layout_top_2)
    View top2Layout;

    @Bind(R.id.wifi_acclerate_lv)
    RecyclerView wifiAcclerateLv;
    @Bind(R.id.wifi_acclerate_btn)
    Button acclerateBtn;
    /**
     * Holds the score being animated. It starts at 100 and counts down during the check, then is
     * reset to core and counts up during optimization.
     */
    int progress = 100;
    private Subscription subscription;
    @Bind(R.id.header)
    RelativeLayout header;
    @Bind(R.id.wifi_acclerate_layout_animator)
    RelativeLayout wifiAcclerateLayoutAnimator;
    @Bind(R.id.wifi_acclerate_layout_acclerate)
    RelativeLayout wifiAcclerateLayoutAcclerate;
    @Bind(R.id.image1)
    ImageView image1;
    @Bind(R.id.image2)
    ImageView image2;
    @Bind(R.id.image3)
    ImageView image3;
    @Bind(R.id.wifi_acclerate_tv_optimze_core)
    TextView optimzeCore;
    @Bind(R.id.wifi_optimize_tv_tip)
    TextView wifiOptimizeTvTip;
    @Bind(R.id.wifi_acclerate_layout_optimize)
    RelativeLayout wifiAcclerateLayoutOptimize;
    /**
     * Holds one tip per check tick, indexed by tick number 0 to 33.
     */
    String[] checkTips;
    int core;//评分
    @Bind(R.id.wifi_acclerate_tv_check)
    TextView mCheckTips;
    private RecyclerWifiAcclerateAdapter mAdapter;
    private Subscription checkProcessSub;
    /**
     * Holds the channel id after showCheckProcess has normalised it into 11..20. Both the optimize
     * tick count and the row timing are derived from it.
     */
    private int mChannelID;
    private Subscription checkViewDoneSub;

    private ObjectAnimator animator1 = new ObjectAnimator();
    private ObjectAnimator animator2 = new ObjectAnimator();
    private ObjectAnimator animator3 = new ObjectAnimator();
    /**
     * position counts down the rows being removed. hasShowCheckImageViewCount reaching 4 ends
     * optimization. during is the check tick period in milliseconds.
     */
    private int position1 = 0, count, position = 0, hasShowCheckImageViewCount = 0, during = 300;
    Random mRandom = new Random();
    private String[] optimzeNames;
    /**
     * Sent as the "result" extra to the next screen. It is set just before each navigation.
     */
    String result = "";
    /**
     * Once optimization has finished, this blocks the back button so the pending navigation is not
     * interrupted.
     */
    private boolean isToNext = false;


    /**
     * Starts an endlessly repeating linear rotation of imageview from value1 to value2 degrees.
     * Each cycle takes during milliseconds. The caller must cancel the animator, as the finish
     * step in showViewHolderCheckImageView does.
     */
    private void initAnimator(ObjectAnimator animator, ImageView imageview, float value1, float value2, int during) {
        animator.setTarget(imageview);
        animator.setPropertyName("rotation");
        animator.setFloatValues(value1, value2);
        animator.setDuration(during);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    private void initView() {
        btnBack.setOnClickListener(this);
        acclerateBtn.setOnClickListener(this);
        mRadarView.start();
        wifiAcclerateLv.setLayoutManager(new LinearLayoutManager(this));
        wifiAcclerateLv.addItemDecoration(new DividerItemListDecoration(context, 1));
        wifiAcclerateLv.setItemAnimator(new SlideInLeftAnimator(new OvershootInterpolator(1f)));
        wifiAcclerateLv.getItemAnimator().setRemoveDuration(500);
        wifiAcclerateLv.getItemAnimator().setAddDuration(500);
        optimzeNames = getResources().getStringArray(R.array.wifi_acclerate_check_optimize_name);
        // The check stream reads this array by tick index for 34 ticks, so whichever array is
        // chosen needs at least 34 entries.
        checkTips = getResources().getStringArray((Constants.HAS_5G) ? R.array.wifi_acclerate_check : R.array.wifi_acclerate_check_24);
        String[] names = getResources().getStringArray(R.array.wifi_acclerate_check_name);
        // These names become the list's rows. The check marks rows 0 to 3 and optimization removes
        // rows 3 to 0, so four names are expected.
        ArrayList<String> list = new ArrayList<>();
        for (String n : names) {
            list.add(n);
        }
        mAdapter = new RecyclerWifiAcclerateAdapter(context, list);
        wifiAcclerateLv.setAdapter(mAdapter);

    }


    @Override
    protected void initData2() {
        // Creates the presenter with this activity as its view; onCreate calls into it afterwards.
        presenter = new WifiAccleratePresenter(this);

    }

    @Override
    public void handleWifiStatus(Protocal0505Parser response) {
        // onDestroy sets mRadarView to null, so a status reply that arrives after destruction is
        // dropped here instead of starting a new check.
        if (mRadarView == null)
            return;
        showCheckProcess(response.chan_2g_sta);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back is ignored once isToNext is set, because the full-mark screen is about to
                // open.
                if (!isToNext)
                    onBackPressed();
                break;
            case R.id.wifi_acclerate_btn:
                // The accelerate button only becomes visible after the check has finished, so
                // mChannelID and core are already set when this runs.
                presenter.optimzeChanel();
                wifiAcclerateLayoutAcclerate.setVisibility(View.GONE);
                wifiAcclerateLayoutOptimize.setVisibility(View.VISIBLE);
                showOptimzeAnimator(mChannelID);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_acclerate);
        // The views must be bound before showBackground and initView touch them.
        ButterKnife.bind(this);
        showBackground(100);
        initView();
        // The reply arrives through handleWifiStatus, which starts the check animation.
        presenter.getWifiChanelStatus();

    }


    @Override
    protected void onDestroy() {
        // Stops the check ticks and the pending navigation timer so that they no longer touch this
        // finished activity. The other streams keep no Subscription and are not stopped here.
        if (null != checkProcessSub && !checkProcessSub.isUnsubscribed()) {
            checkProcessSub.unsubscribe();
        }
        if (null != checkViewDoneSub && !checkViewDoneSub.isUnsubscribed()) {
            checkViewDoneSub.unsubscribe();
        }
        mRadarView.stopThread();

        // Setting the field to null is what makes handleWifiStatus ignore late replies.
        mRadarView = null;
        super.onDestroy();
    }

    @Override
    public void setPresenter(WifiAcclerateContract.Presenter presenter) {

    }

    /**
     * @param percent 健康度色阶渐变
     */


    @Override
    public void showBackground(int percent) {
        // Blends two stacked header layers by score. Scores above 90 up to 100 show solid green.
        // From 75 to 90, the green layer fades in over an orange layer. Any other value, including
        // values below 50 or above 100, uses the last branch.
        if (percent > 90 && percent <= 100) {
            top1Layout.setAlpha(1);
            top2Layout.setAlpha(1);
            top2Layout.setBackgroundColor(getResources().getColor(R.color.wifi_acclerate_green));
            top1Layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (percent >= 75 && percent <= 90) {
            // The alpha rises 0.04 per point across a 25-point band. For example, percent 85 gives
            // top2 an alpha of 0.4 and top1 an alpha of 0.6.
            float alpha = (float) ((percent - 75) * 0.04);
            top2Layout.setAlpha(alpha);
            top1Layout.setAlpha(1 - alpha);
            top1Layout.setBackgroundColor(getResources().getColor(R.color.wifi_acclerate_orange));
        } else {
            // Uses the same 25-point band starting at 50. For example, 60 gives an alpha of 0.4
            // for the orange layer over 0.6 for the red layer.
            float alpha = (float) ((percent - 50) * 0.04);
            top2Layout.setAlpha(alpha);
            top1Layout.setAlpha(1 - alpha);
            top2Layout.setBackgroundColor(getResources().getColor(R.color.wifi_acclerate_orange));
            top1Layout.setBackgroundColor(getResources().getColor(R.color.wifi_acclerate_red));
        }

    }

    /**
     * core应该是现在的WiFi信道的评分
     */
    @Override
    public void showCheckProcess(int serverChannelID) {
        // Maps the reported channel state to a target score core and a normalised id in 11..20.
        // States -1 and 0 give 50 and id 11. State 1 gives 75 and id 15. States 2 and 3 give 100
        // and id 20. Ids 11 to 20 give scores from 50 to 100. Any other value falls back to 50 and
        // id 11.
        switch (serverChannelID) {
            case -1:
            case 0:
            {
                core = 50;
                serverChannelID = 11;
            }
            break;
            case 1://自动
                core = 75;
                serverChannelID = 15;
                break;
            case 2://双频自动
            case 3:
                core = 100;
                serverChannelID = 20;
                break;
            default://其余都是2.4G信道
                switch (serverChannelID) {
                    case 11://1
                        core = 50;//50
                        break;
                    case 12://2
                        core = 60;//60
                        break;
                    case 13://3
                        core = 65;//65
                        break;
                    case 14://4
                        core = 70;//70
                        break;
                    case 15://5
                        core = 75;//75
                        break;
                    case 16://6
                        core = 80;//80
                        break;
                    case 17://7
                        core = 85;//85
                        break;
                    case 18://8
                        core = 90;//90
                        break;
                    case 19://9
                        core = 95;//95
                        break;
                    case 20://10
                        core = 100;//100
                        break;
                    default:
                        core = 50;
                        serverChannelID = 11;
                        break;
                }
                break;
        }

        this.mChannelID = serverChannelID;
        final int finalTime;
        // After normalisation the id is at least 11, so the second formula applies, giving 13 +
        // id. For example, id 15 gives finalTime 28. The delay makes the descent from 100 end on
        // the last tick, 33.
        if (serverChannelID < 4)
            finalTime = 34 - (4 - serverChannelID);
        else
            finalTime = 34 - (21 - serverChannelID);
        final int targetScore = core;
        // Emits ticks 0 to 33, one every 300 ms, on the main thread. The subscription is kept so
        // that onDestroy can cancel it.
        checkProcessSub = Observable.interval(during, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                take(34).
                subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long id) {

                        LogUtil.e("id+finaltime", "id=" + id + "finaltime=" + finalTime);
                        if (null != mCheckTips) {
                            // The tip text changes on every tick. The score only starts to move
                            // once the tick reaches finalTime.
                            mCheckTips.setText(checkTips[id.intValue()]);
                            if (id >= finalTime) {
                                // Each tick lowers progress until it is no longer above the
                                // target. Above 60, the score drops by a random 1 to 5. At 60 or
                                // below, it drops by a random 1 to 10.
                                if (progress > targetScore) {
                                    if (progress > 60) {
                                        progress -= (mRandom.nextInt(5) + 1);
                                        LogUtil.e("progress", progress + "");
                                        showBackground(progress);
                                        scoreTv.setText(String.valueOf(progress));
                                        // This snaps the stored value down to a multiple of 5
                                        // after the random value has been shown. For example, 100
                                        // minus 3 shows 97 and stores 95. Each tick therefore
                                        // moves one step of 5.
                                        progress = (progress + 5) / 5 * 5 - 5;
                                    } else {
                                        progress -= (mRandom.nextInt(10) + 1);
                                        LogUtil.e("progress", progress + "");
                                        showBackground(progress);
                                        scoreTv.setText(String.valueOf(progress));
                                        // This snaps down to a multiple of 10. For example, 60
                                        // minus 7 shows 53 and stores 50, which reaches a target
                                        // of 50.
                                        progress = progress / 10 * 10;
                                    }


                                } else {
                                    // This is reached once the target has been met, and it runs on
                                    // every tick that remains. Because finalTime is tuned, this is
                                    // normally only tick 33. The header colour is set by band, the
                                    // radar stops, and the final score is shown.
                                    LogUtil.e("id, finalTIme", id + "-" + finalTime + "--" + targetScore + "-" + progress);
                                    if (core <= 70) {
                                        showBackground(50);
                                    } else if (core > 70 && core <= 90) {
                                        showBackground(75);
                                    } else {
                                        showBackground(100);
                                    }
                                    mRadarView.stop();
                                    mRadarView.setStart(0);
                                    mRadarView.setStopRoate(true);
                                    mRaderWheelView.stop();
                                    scoreTv.setText(String.valueOf(targetScore));
                                    // The radar arc is a fraction of a full circle. For example, a
                                    // target of 75 gives 75 * 360 / 100 = 270 degrees.
                                    mRadarView.setCodeangel(targetScore * 360 / 100);//需要根据targetScore动态设置弧度的大小
                                    mCheckTips.setVisibility(View.INVISIBLE);
                                    // A score below 100 restarts the radar and offers the
                                    // accelerate button. A full score goes straight to the
                                    // full-mark screen after 100 ms instead.
                                    if (targetScore != 100) {
                                        mRadarView.start();
                                        acclerateBtn.setVisibility(View.VISIBLE);
                                        tipTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mRadarView.stop();
                                        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                                            @Override
                                            public void call(Long aLong) {
                                                result = getString(R.string.wifi_acclerate_full_mark_tip_check_over);
                                                toNextActivity(WifiAcclerateFullMarkActivity.class);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                            }
                                        });

                                    }

                                }

                            }
                        }

                        // Marks list rows 0 to 3 as checked at ticks 0, 16, 31 and 33. Tick 33 is
                        // the final one.
                        if (id == 0)//呼叫控件显示检测完成
                            showViewHolderCheckDone(0);
                        else if (id == 16) {
                            showViewHolderCheckDone(1);
                        } else if (id == 31) {
                            showViewHolderCheckDone(2);
                        } else if (id == 33) {
                            showViewHolderCheckDone(3);
                        }
                    }


                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });


    }


    /**
     * Shows the done mark on a list row and stops its spinner. position is a child index among the
     * laid-out rows. If that child is missing, the resulting NullPointerException is caught and
     * printed, so the calling tick continues.
     */
    final void showViewHolderCheckDone(int position) {
        try {
            View v = wifiAcclerateLv.getChildAt(position);
            RecyclerWifiAcclerateAdapter.MyHolder holder = (RecyclerWifiAcclerateAdapter.MyHolder) wifiAcclerateLv.getChildViewHolder(v);
            holder.mCheckDone.setVisibility(View.VISIBLE);
            holder.mRotateImageView.StopAnimator();
            holder.mRotateImageView.setVisibility(View.GONE);
        } catch (NullPointerException warning) {
            warning.printStackTrace();
        }


    }

    //使用动画显示信道修改进程
    @Override
    public void showOptimzeAnimator(int channelID) {
        // Fresh animators are created on each call. image1 spins once every 500 ms and image3
        // spins backwards once every 1000 ms until they are cancelled on finish.
        animator1 = new ObjectAnimator();
        animator2 = new ObjectAnimator();
        animator3 = new ObjectAnimator();
        initAnimator(animator1, image1, 90, 450, 500);
        initAnimator(animator3, image3, 360, 0, 1000);
        optimzeCore.setText(String.valueOf(core));
        // The four check rows are removed from the bottom up, every 100 ms.
        position = 3;
        //通过动画的方式修改名称，每100毫秒更新一次
        Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(5)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Ticks 0 to 3 remove rows 3, 2, 1 and 0. Tick 4 switches the list to a
                        // slide-down animation, so that the rows added later drop in from the top.
                        if (position >= 0) {
                            mAdapter.remove(position--);
                        } else {
                            wifiAcclerateLv.setItemAnimator(new SlideInDownAnimator(new OvershootInterpolator(1f)));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });


        // The score climbs from the check's result. The tick count 21 - channelID is matched to
        // the number of steps up to 100.
        progress = core;
        //修改分数进度
        Observable.interval(500, 500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).take(20 - channelID + 1).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (progress < 100) {
                    // A score of 50 makes one step of 10 and shows 51 to 60. Other scores make
                    // steps of 5 and show a random value just above progress. For example, core 75
                    // with id 15 takes six ticks: 75, 80, 85, 90 and 95, then a sixth tick that
                    // shows 100.
                    if (progress == 50) {
                        int i = progress + (mRandom.nextInt(10) + 1);
                        showBackground(i);
                        optimzeCore.setText(String.valueOf(i));
                        progress += 10;
                    } else {
                        int i;
                        if (progress >= 60 && progress < 100) {
                            i = progress + mRandom.nextInt(5) + 1;
                        } else {
                            i = 99;
                        }
                        showBackground(i);
                        optimzeCore.setText(String.valueOf(i));
                        progress += 5;
                    }

                } else {
                    showBackground(100);
                    optimzeCore.setText(String.valueOf(100));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        int time;
        // Spreads the four row additions over the score climb. For example, id 11 gives 10 * 500 /
        // 4 = 1250 ms between additions, and id 20 gives 125 ms.
        time = (20 - channelID + 1) * 500 / 4;
        Observable.interval(500, time, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).take(4).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {//通过动画修改名称
                // Inserts the optimize names 0 to 3 at the top, one per tick, so optimzeNames
                // needs at least four entries.
                mAdapter.add(optimzeNames[aLong.intValue()], 0);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        // Starts 200 ms after the first addition with the same spacing, so each check mark lands
        // on row 0 shortly after that row's insertion.
        Observable.interval(700, time, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread())
                .take(4)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        showViewHolderCheckImageView(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

    }

    /**
     * Shows the check mark on a row and stops its spinner. It counts the calls; the fourth call
     * ends optimization by cancelling both spinners and opening the full-mark screen after 100 ms.
     * Unlike showViewHolderCheckDone, it does not catch a missing row.
     */
    private void showViewHolderCheckImageView(int position) {

        if (null != wifiAcclerateLv) {
            View v = wifiAcclerateLv.getChildAt(position);
            RecyclerWifiAcclerateAdapter.MyHolder holder = (RecyclerWifiAcclerateAdapter.MyHolder) wifiAcclerateLv.getChildViewHolder(v);
            holder.mCheckImageView.setVisibility(View.VISIBLE);
            holder.mRotateImageView.StopAnimator();
            holder.mRotateImageView.setVisibility(View.GONE);
            hasShowCheckImageViewCount++;
            // The count is never reset, so this fires only once per activity.
            if (hasShowCheckImageViewCount == 4) {//呼叫控件显示检测完成

                isToNext = true;
                checkViewDoneSub = Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        animator1.cancel();
                        animator3.cancel();
                        result = getString(R.string.wifi_acclerate_full_mark_tip_optimize_over);
                        toNextActivity(WifiAcclerateFullMarkActivity.class);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }
        }
    }

    @Override
    public void toNextActivity(Class c) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        // Navigates only while this activity is the last one the stack manager recorded, so a
        // timer that fires after the user has moved on does nothing.
        if (ActivityStackManager.getTheLastActvity() instanceof WifiAcclerateActivity) {
            intent.setClass(context, WifiAcclerateFullMarkActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void ErrorHandle(int code) {
        // The shared handler is tried first, and it returns true when it has dealt with the code.
        // Codes 9004 and 9018 that it leaves unhandled open the other-login dialog; any other code
        // is ignored.
        if (ErrorHandle.handleRespCode(WifiAcclerateActivity.this, code))
            return;
        if (code == 9004 || code == 9018) {
            CustomDialogPlus.showOtherLoginDialog(context);
        }
    }

}
