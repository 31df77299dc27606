/*
 * Shows the router's family groups as a plain text list, rebuilt on every resume. loadFamily
 * chains two requests, first the device list and then the group rules. Each result is stored on
 * the application object before the callback runs, so OneDeviceInfoActivity reuses the same loader
 * and data. A failure at either step stores an empty list and still moves on, so the callback runs
 * once both requests have replied.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.FamilyAccess.FamilyControl;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2200Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal2202Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;
import com.caltavik.SpeedyRouter.network.net.socket.IRequestService;

import java.util.ArrayList;

/**
 * Family (parental-control) groups of the mesh router: each group with the number of its devices.
 * Groups are added from a device's info screen (AddNewGroupActivity).
 */
public class FamilyAccessActivity extends BaseActivity {
    /**
     * Holds one display string per group, rebuilt from app.getFamilyRules() on each load.
     */
    private ArrayAdapter<String> mAdapter;
    private TextView tvEmpty;

    @Override
    protected void initData2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_simple_list);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.family_access_title);
        findViewById(R.id.iv_gray_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_bar_menu).setVisibility(View.INVISIBLE);
        tvEmpty = (TextView) findViewById(R.id.simple_list_empty);
        tvEmpty.setText(R.string.family_access_empty);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.simple_list)).setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFamily(requestService, app, () -> {
            // Replies arrive asynchronously, so a screen that is already closing is left
            // untouched.
            if (isFinishing()) return;
            // Clearing first stops a second resume from appending the groups again.
            mAdapter.clear();
            for (Family.familyRule rule : app.getFamilyRules()) {
                // Formats each row from the group name and the number of device IDs the rule
                // references.
                mAdapter.add(getString(R.string.family_access_group_item, rule.getName(), rule.getRefUsrIdCount()));
            }
            // The empty text shows only when no rule was stored, which includes a failed rules
            // request.
            tvEmpty.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Reads the router's device list and group rules into app.getAllDev() and app.getFamilyRules()
     * (mutable copies, which AddNewGroupActivity extends), then runs done. A failed read leaves an
     * empty list.
     */
    public static void loadFamily(IRequestService requestService, TenApplication app, Runnable done) {
        requestService.GetUsrGrp(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Family.UserGroup group = ((Protocal2202Parser) result).getUserGroup();
                // A reply without a user group stores an empty list rather than null, so readers
                // can always iterate.
                app.setAllDev(group == null ? new ArrayList<>() : new ArrayList<>(group.getDevList()));
                loadRules(requestService, app, done);
            }

            @Override
            public void onFailure(int errorCode) {
                app.setAllDev(new ArrayList<>());
                // A failed device read still goes on to the rules, so done is reached on both
                // paths.
                loadRules(requestService, app, done);
            }
        });
    }

    /**
     * Second step of loadFamily. Both of its paths store a rules list and then run done once.
     */
    private static void loadRules(IRequestService requestService, TenApplication app, Runnable done) {
        requestService.GetFmlyGrp(new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult result) {
                Family.familyGroup group = ((Protocal2200Parser) result).getFamilyGroup();
                app.setFamilyRules(group == null ? new ArrayList<>() : new ArrayList<>(group.getFamilyRuleList()));
                done.run();
            }

            @Override
            public void onFailure(int errorCode) {
                app.setFamilyRules(new ArrayList<>());
                done.run();
            }
        });
    }
}
