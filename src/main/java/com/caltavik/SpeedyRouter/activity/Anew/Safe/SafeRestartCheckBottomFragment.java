/*
 * Runs and shows the safety check result list in the lower part of the recheck screen. When built
 * with status and auto-state data, onActivityCreated starts a timed run that steps through 22
 * check stages, feeding the progress text of the tagged upper fragment and adding items to the
 * adapter. refreshResult rebuilds the same items at once from new data when no timed run is
 * active. getSafePercent turns the same data into a 0 to 100 score. The bottom button either goes
 * back or asks the host activity's presenter to check again.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Safe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.AdminPassword.AdminPasswordActivity;
import com.caltavik.SpeedyRouter.activity.Anew.WifiSettings.WifiSettingsActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1300Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1302Parser;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.newview.safe.SafeSlideItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * (重新)检查界面
 */
public class SafeRestartCheckBottomFragment extends BaseFragment {
    @Bind(R.id.id_safe_check_checking_list)
    RecyclerView mCheckingList;
    @Bind(R.id.id_safe_check_checking_cancle)
    TextView mCheckingCancle;
    /**
     * Created in onActivityCreated with one empty-string entry; startRestartChecking and
     * refreshResult both call cleardata before adding items.
     */
    SafeSlideItemAdapter adapter;

    /**
     * A null autoStateParser passed to the two-argument constructor or to refreshResult is
     * replaced by an empty Protocal1302Parser. statusParser is kept as given, and if it is null,
     * onActivityCreated skips the timed run.
     */
    Protocal1302Parser autoStateParser;
    Protocal1300Parser statusParser;
    /**
     * State values passed to adapter.change: SAFE when a check passed with no text, UNSAFE when
     * its result text is shown.
     */
    public final int SAFE=1;
    public final int UNSAFE=2;

    public SafeRestartCheckBottomFragment(Protocal1300Parser statusParser, Protocal1302Parser autoStateParser) {
        this.statusParser = statusParser;
        this.autoStateParser = autoStateParser==null?new Protocal1302Parser():autoStateParser;
    }

    /**
     * Used when the system recreates the fragment; both parsers then stay null, so no timed check
     * starts and the list waits for refreshResult.
     */
    public SafeRestartCheckBottomFragment() {

    }
    /**
     * Starts from 100, subtracts a fixed weight for each failed item, then clamps at 0. Example:
     * all four auto states 1, auth_pwd_sta 1 and Wi-Fi states 2 and 1 give 100 - 13 - 10 = 77. All
     * auto states 0, auth_pwd_sta 0 and both Wi-Fi states 0 give 100 - 40 - 28 - 32 = 0.
     * statusParser must be non-null; a null autoStateParser only skips the auto-state deductions.
     */
    private int getSafePercent(Protocal1300Parser statusParser, Protocal1302Parser autoStateParser) {
        int safeVale = 100;
        if (autoStateParser != null) {
            // Any auto state other than 1 counts as failed; the four weights add up to 40.
            safeVale -= autoStateParser.getAutoState(0) == 1 ? 0 : 9;
            safeVale -= autoStateParser.getAutoState(1) == 1 ? 0 : 11;
            safeVale -= autoStateParser.getAutoState(2) == 1 ? 0 : 8;
            safeVale -= autoStateParser.getAutoState(3) == 1 ? 0 : 12;
        }
        switch (statusParser.auth_pwd_sta) {
            case 0:
                safeVale -= 28;      //admin密码为空扣分
                break;
            case 1:
                safeVale -= 13;      //admin弱密码扣分
                break;
            case 272:  //0x110
                safeVale -= 15;
                break;
            default:

                break;
        }
        // Both bands at 0 cost 32 in one step rather than 22 twice. Weak states (1) are only
        // counted when neither band is 0.
        if (statusParser.wifi_24_pwd_sta == 0 && statusParser.wifi_50_pwd_sta == 0) {
            safeVale -= 32; //2.4和5G都无密码,扣分
        } else if (statusParser.wifi_24_pwd_sta == 0 || statusParser.wifi_50_pwd_sta == 0) {
            safeVale -= 22;   //2.4G或5G无密码,扣分
        } else {
            if (statusParser.wifi_24_pwd_sta == 1) {
                safeVale -= 10;  //2.4G弱密码,扣分
            }
            if (statusParser.wifi_50_pwd_sta == 1) {
                safeVale -= 10;   //5G弱密码,扣分
            }

        }
        if (safeVale < 0) {
            safeVale = 0;
        }
        return safeVale;
    }

    /**
     * Set in onStart to the current timed-run subscriber; refreshResult does nothing while it is
     * still subscribed.
     */
    Subscriber subscriber;

    /**
     * Plays the check as an animation. It picks the stage texts that fit the current data and
     * starts the upper fragment's progress with the computed score. Then, on each tick, it shows
     * one stage text and, at fixed ticks, adds stage entries, error items or the stage's result.
     * Needs both parsers set and the upper fragment already added under its tag.
     */
    private void startRestartChecking() {
        final ArrayList<String> SafeCheckSuccessResult = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_success_result))); //安全检测项的通过信息

        ArrayList<String> SafeCheckSysCheck = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_sys_check))); //安全检测项的列表信息
        // Some stages have two alternative texts; the removals keep the one that fits the data.
        // The higher index is removed first so the lower index still points at its original entry:
        // state 0 removes 5, then 2.
        SafeCheckSysCheck.remove(autoStateParser.getAutoState(3) == 0 ? 5 : 6);
        SafeCheckSysCheck.remove(autoStateParser.getAutoState(3) == 0 ? 2 : 3);
        ArrayList<String> SafeCheckSysCheckResult = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_sys_check_result)));//安全检测项的结果信息
        ArrayList<String> SafeCheckDnsCheck = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_chcek_dns_check)));
        SafeCheckDnsCheck.remove(autoStateParser.getAutoState(2) == 0 ? 2 : 3);
        ArrayList<String> SafeCheckDnsCheckResult = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_chcek_dns_check_result)));
        ArrayList<String> SafeCheckWifiCheck = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_wifi_check)));
        int size = SafeCheckWifiCheck.size();
        // Wi-Fi counts as unsafe when either band's password state is below 2.
        boolean unsafe=statusParser.wifi_24_pwd_sta < 2 || statusParser.wifi_50_pwd_sta < 2;
        // Removals count from the end. With size 10, unsafe true and auto state 1 equal to 0, they
        // remove indices 8, 5 and 2, leaving 7 texts for ticks 8 to 14.
        SafeCheckWifiCheck.remove(unsafe ? size - 2 : size - 1);
        SafeCheckWifiCheck.remove(autoStateParser.getAutoState(1) == 0 ? size - 3 - 2 : size - 3 - 1);
        SafeCheckWifiCheck.remove(autoStateParser.getAutoState(1) == 0 ? size - 6 - 2 : size - 6 - 1);
        ArrayList<String> SafeCheckWifiCheckResult = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_wifi_check_result)));
        ArrayList<String> SafeCheckLoginCheck = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_login_check)));
        int size2 = SafeCheckLoginCheck.size();
        // Same pattern as the Wi-Fi list; ticks 15 to 21 read indices 0 to 6, so seven texts must
        // remain.
        SafeCheckLoginCheck.remove(statusParser.auth_pwd_sta < 2 ? size2 - 2 : size2 - 1);
        SafeCheckLoginCheck.remove(autoStateParser.getAutoState(0) == 0 ? size2 - 3 - 2 : size2 - 3 - 1);
        SafeCheckLoginCheck.remove(autoStateParser.getAutoState(0) == 0 ? size2 - 6 - 2 : size2 - 6 - 1);
        ArrayList<String> SafeCheckLoginCheckResult = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_login_result)));
        // The upper fragment must already be added with this tag; its progress text follows the
        // ticks.
        final SafeUpRestartCheckUpFragment fragment = (SafeUpRestartCheckUpFragment) getFragmentManager().findFragmentByTag("safeUpRestartCheckUpFragment");
        fragment.StartProgress(8778, getSafePercent(statusParser, autoStateParser));
        // The timed run sets the adapter's notification flag to true, whereas refreshResult sets
        // it to false and notifies once at the end.
        adapter.setCanNotifycation(true);
        adapter.cleardata();
        // A one-element array lets the anonymous subscriber lower the running score; its weights
        // are the same as in getSafePercent.
        final int[] safePercent = {100};
        // 23 ticks, 399 ms apart, delivered on the main thread, about 9.2 s in total. Ticks 0 to 4
        // cover the sys stage, 5 to 7 dns, 8 to 14 wifi and 15 to 21 login; tick 22 matches no
        // branch and only delays onCompleted.
        Observable.interval(399, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(23)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Refreshes the whole list and clears the progress text once all ticks
                        // have run.
                        adapter.notifyDataSetChanged();
                        fragment.setmProgressbText("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("ccccccccccccccc", e.toString());
                    }

                    @Override
                    public void onNext(Long integer) {
                        if (integer < 5) {
                            fragment.setmProgressbText(SafeCheckSysCheck.get(integer.intValue()));
                            // The first tick of each stage adds that stage's entry from
                            // SafeCheckSuccessResult with code 0.
                            if (integer == 0) {
                                adapter.addItem(SafeCheckSuccessResult.get(0), 0);
                            }
                            if (integer == 2&&autoStateParser.getAutoState(3) == 0 ){
                                adapter.addErrItem(SafeCheckSysCheckResult.get(0), 3);
                        }

                        if (integer == 4) {
                            // The last tick of a stage calls change with SAFE and no text when the
                            // auto state is non-zero, else with UNSAFE and the result text. In the
                            // second case it lowers the running score by that item's weight.
                            adapter.change(autoStateParser.getAutoState(3) == 0 ? SafeCheckSysCheckResult.get(1) : null, autoStateParser.getAutoState(3) == 0 ? UNSAFE : SAFE, 3);
                                safePercent[0] -= autoStateParser.getAutoState(3) == 0 ? 12 : 0;
                            }
                        } else if (integer < 8) {
                            fragment.setmProgressbText(SafeCheckDnsCheck.get(integer.intValue() - 5));
                            if (integer == 5) {
                                adapter.addItem(SafeCheckSuccessResult.get(1), 0);
                            }
                            if (integer == 7) {
                                adapter.change(autoStateParser.getAutoState(2) == 0 ? SafeCheckDnsCheckResult.get(0) : null, autoStateParser.getAutoState(2) == 0 ? UNSAFE : SAFE, 3);
                                safePercent[0] -= autoStateParser.getAutoState(2) == 0 ? 8 : 0;
                            }
                        } else if (integer < 15) {
                            fragment.setmProgressbText(SafeCheckWifiCheck.get(integer.intValue() - 8));
                            if (integer == 8) {
                                adapter.addItem(SafeCheckSuccessResult.get(2), 0);
                            }
                            // Both error items appear only when auto state 1 is 0; the 11-point
                            // deduction is taken once, at tick 12.
                            if (integer == 10&&autoStateParser.getAutoState(1)==0) {
                                adapter.addErrItem(SafeCheckWifiCheckResult.get(0), 3);
                            }
                            if (integer == 12&&autoStateParser.getAutoState(1)==0) {
                                adapter.addErrItem(SafeCheckWifiCheckResult.get(1), 3);
                                safePercent[0] -= autoStateParser.getAutoState(1) == 0 ? 11 : 0;
                            }

                            if (integer == 14) {
                                // Code 2 is the value the item click handler maps to
                                // WifiSettingsActivity; the deductions below follow
                                // getSafePercent's Wi-Fi rules.
                                adapter.change(unsafe ? SafeCheckWifiCheckResult.get(2) : null, unsafe ? UNSAFE : SAFE, 2);
                                if (statusParser.wifi_24_pwd_sta == 0 && statusParser.wifi_50_pwd_sta == 0) {
                                    safePercent[0]-=32;
                                } else if (statusParser.wifi_24_pwd_sta == 0 || statusParser.wifi_50_pwd_sta == 0) {
                                    safePercent[0]-=22;
                                } else {
                                    if (statusParser.wifi_24_pwd_sta == 1) {
                                        safePercent[0] -= 10;
                                    }
                                    if (statusParser.wifi_50_pwd_sta == 1) {
                                        safePercent[0] -= 10;
                                    }

                                }

                            }
                        } else if (integer < 22) {
                            fragment.setmProgressbText(SafeCheckLoginCheck.get(integer.intValue() - 15));
                            if (integer == 15) {
                                adapter.addItem(SafeCheckSuccessResult.get(3), 0);
                            }
                            if (integer == 17&&autoStateParser.getAutoState(0)==0) {
                                adapter.addErrItem(SafeCheckLoginCheckResult.get(0), 3);
                                safePercent[0] -= autoStateParser.getAutoState(0) == 0 ? 9 : 0;
                            }

                            // With auth_pwd_sta 0x110, tick 19 adds an error item with code 1, the
                            // value the click handler maps to AdminPasswordActivity.
                            if (integer == 19&&statusParser.auth_pwd_sta == 0x110) {
                                adapter.addErrItem(SafeCheckLoginCheckResult.get(1),1);
                                safePercent[0] -= 15;

                            }

                            if (integer == 21) {
                                // For 0x110 the last item is removed and the method returns before
                                // change and this tick's button text update; ticks 15 to 20
                                // already set that text.
                                if (statusParser.auth_pwd_sta == 0x110) {
                                    adapter.removeItem();
                                    return;
                                }
                                // Values below 2 give UNSAFE with the result text; 0 costs 28 and
                                // 1 costs 13.
                                adapter.change(statusParser.auth_pwd_sta < 2 ? SafeCheckLoginCheckResult.get(2) : null, statusParser.auth_pwd_sta < 2 ? UNSAFE : SAFE, 1);
                                if (statusParser.auth_pwd_sta == 0) {
                                    safePercent[0] -= 28; //密码为空
                                } else if (statusParser.auth_pwd_sta < 2) {
                                    safePercent[0] -= 13; //简单密码
                                }

                            }
                            // Runs on every login tick, so the button reads as recheck from tick
                            // 15 on; the click handler checks this text to choose between going
                            // back and rechecking.
                            mCheckingCancle.setText(R.string.safe_btn_recheck);


                        }
                    }

                    @Override
                    public void onStart() {
                        // onStart runs before the first tick, so the field and the base fragment's
                        // subscribers list hold this run from the start.
                        super.onStart();
                        subscriber=this;
                        subscribers.add(this);
                    }
                });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_safe_restart_check_bottom_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list starts with one empty-string entry; the timed run starts only if statusParser
        // is already set at this point.
        mCheckingList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SafeSlideItemAdapter(activity, new ArrayList<>(Arrays.asList("")));
        mCheckingList.setAdapter(adapter);
        if (statusParser != null) {
            startRestartChecking();
        }
        // While the button shows the cancel text it goes back. Otherwise it asks the presenter of
        // the host SafeReActivity for a new check with feedBack true, so the host must be a
        // SafeReActivity.
        mCheckingCancle.setOnClickListener(v -> {
            if (mCheckingCancle.getText().toString().equals(getString(R.string.safe_btn_cancel))) {
                getActivity().onBackPressed();
            }else {
                ((SafeReActivity)getActivity()).presenter.initReSafe(true);
            }
        });

        // The clicked position is looked up in adapter.Onclicks. Value 1 opens
        // AdminPasswordActivity only when Utils.IsModleCmdAlive(401) is true, 2 opens
        // WifiSettingsActivity, and any other value or a failed check does nothing.
        adapter.setItemOnclick(position -> {
                Intent intent=null;
                switch (adapter.Onclicks.get(position)) {
                    case 1:
                        if (Utils.IsModleCmdAlive(401)) {
                            intent = new Intent(activity, AdminPasswordActivity.class);
                        }else {
                            return;
                        }
                        break;
                    case 2:
                        intent = new Intent(activity, WifiSettingsActivity.class);
                        break;
                    default:
                        return;
                }
                activity.startActivity(intent);
        });
    }

    /**
     * Rebuilds the timed run's items in one pass from new data, without stage texts, delays or a
     * running score. Then it refreshes the list, clears the upper fragment's progress text and
     * passes the getSafePercent score to the host's changeBg. statusParser must be non-null.
     */
    public void refreshResult(Protocal1300Parser statusParser, Protocal1302Parser autoStateParser) {
        // Returns without changes while a timed run is still subscribed or when the fragment has
        // no activity.
        if (subscriber != null&&!subscriber.isUnsubscribed()) {
            return;
        }
        if (getActivity()==null) {
            return;
        }
        this.statusParser=statusParser;
        this.autoStateParser=autoStateParser==null?new Protocal1302Parser():autoStateParser;

        final ArrayList<String> SafeCheckSuccessResult = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_success_result))); //安全检测项的通过信息


        ArrayList<String> SafeCheckSysCheckResult = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_sys_check_result)));//安全检测项的结果信息
        ArrayList<String> SafeCheckDnsCheckResult = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_chcek_dns_check_result)));
        ArrayList<String> SafeCheckWifiCheckResult = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_wifi_check_result)));
        ArrayList<String> SafeCheckLoginCheckResult = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.safe_check_login_result)));
        final SafeUpRestartCheckUpFragment fragment = (SafeUpRestartCheckUpFragment) getFragmentManager().findFragmentByTag("safeUpRestartCheckUpFragment");
        boolean unsafe=statusParser.wifi_24_pwd_sta < 2 || statusParser.wifi_50_pwd_sta < 2;
        adapter.cleardata();
        adapter.setCanNotifycation(false);
         // The index i plays the role of the tick number, using the same stage ranges and item
         // rules as startRestartChecking.
         for (int i = 0; i < 22; i++) {
             if (i < 5) {
                 if (i == 0) {
                     adapter.addItem(SafeCheckSuccessResult.get(0), 0);
                 }
                 if (i == 2&&this.autoStateParser.getAutoState(3) == 0 ){
                     adapter.addErrItem(SafeCheckSysCheckResult.get(0), 3);
                 }

                 if (i == 4) {
                     adapter.change(this.autoStateParser.getAutoState(3) == 0 ? SafeCheckSysCheckResult.get(1) : null, this.autoStateParser.getAutoState(3) == 0 ? UNSAFE : SAFE, 3);

                 }
             } else if (i < 8) {
                 if (i == 5) {
                     adapter.addItem(SafeCheckSuccessResult.get(1), 0);
                 }
                 if (i == 7) {
                     adapter.change(this.autoStateParser.getAutoState(2) == 0 ? SafeCheckDnsCheckResult.get(0) : null, this.autoStateParser.getAutoState(2) == 0 ? UNSAFE : SAFE, 3);

                 }
             } else if (i < 15) {
                 if (i == 8) {
                     adapter.addItem(SafeCheckSuccessResult.get(2), 0);
                 }
                 if (i == 10&&this.autoStateParser.getAutoState(1)==0) {
                     adapter.addErrItem(SafeCheckWifiCheckResult.get(0), 3);
                 }
                 if (i == 12&&this.autoStateParser.getAutoState(1)==0) {
                     adapter.addErrItem(SafeCheckWifiCheckResult.get(1), 3);
                 }

                 if (i == 14) {
                     adapter.change(unsafe ? SafeCheckWifiCheckResult.get(2) : null, unsafe ? UNSAFE : SAFE, 2);


                 }
             } else if (i < 22) {
                 if (i == 15) {
                     adapter.addItem(SafeCheckSuccessResult.get(3), 0);
                 }
                 if (i == 17&&this.autoStateParser.getAutoState(0)==0) {
                     adapter.addErrItem(SafeCheckLoginCheckResult.get(0), 3);
                 }

                 if (i == 19&&statusParser.auth_pwd_sta == 0x110) {
                     adapter.addErrItem(SafeCheckLoginCheckResult.get(1),1);

                 }

                 if (i == 21) {
                     // With 0x110 the last item is removed and the loop ends here; the final
                     // notify, the text reset and changeBg still run.
                     if (statusParser.auth_pwd_sta == 0x110) {
                         adapter.removeItem();
                         mCheckingCancle.setText(R.string.safe_btn_recheck);
                         break;
                     }
                     adapter.change(statusParser.auth_pwd_sta < 2 ? SafeCheckLoginCheckResult.get(2) : null, statusParser.auth_pwd_sta < 2 ? UNSAFE : SAFE, 1);
                     mCheckingCancle.setText(R.string.safe_btn_recheck);
                 }
             }
         }
        // The single notify after the loop shows all items built above.
        adapter.notifyDataSetChanged();
        fragment.setmProgressbText("");
        // changeBg receives the 0 to 100 score computed from the newly stored parsers.
        if (getActivity()!=null){
            ((SafeReActivity)getActivity()).changeBg(getSafePercent(statusParser,this.autoStateParser));
        }
    }
}
