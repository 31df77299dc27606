/*
 * Screen where the user names a new family group and puts the current device into it. On start it
 * reads all devices and rules from the app and collects free ids: device ids 0 to 199 and rule ids
 * 0 to 9 that are not in use. If the screen was opened with GROUP_FLAG and a POSITION, saving
 * moves the current device out of the rule at that position into the new rule and sends only the
 * rule list. Otherwise it adds the device with a new id, sends the device list, and sends the rule
 * list only after the device request succeeds. Failures undo the local list changes.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.ConnectDevGroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSOneDeviceInfo.OneDeviceInfoActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddNewGroupActivity extends BaseActivity<AddNewContract.addNewPresenter> implements View.OnClickListener,AddNewContract.addNewView {
    @Bind(R.id.iv_gray_back)
    ImageView ivGrayBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.tv_bar_menu)
    TextView tvBarMenu;

    @Bind(R.id.btn_save_new_group)
    Button btnSaveNewGroup;
    @Bind(R.id.et_set_group_name)
    EditText mSetName;

    /**
     * Read from the GROUP_FLAG extra, defaulting to false. Together with position, which comes
     * from the POSITION extra and defaults to -1, it chooses between saveAndRemove and
     * saveNewGroup.
     */
    private boolean isNoGroup;

    private List<Family.DeviceInfo> mAllDev;
    private List<Family.familyRule> familyRules;
    private Onhosts.hostInfo mCurrDev;

    /**
     * Free rule ids in ascending order. Its first entry becomes the new rule's id.
     */
    private List<Integer> mCanUseFamliyId = new ArrayList<>();
    /**
     * Free device ids from 0 to 199 in ascending order. Its first entry becomes the new device's
     * id.
     */
    private List<Integer> mCanUseUserId = new ArrayList<>();
    private int maxId = 0;
    private int position;
    private int devMaxId = 0;
    /**
     * Number of rules when the screen opened. Ten or more blocks saving.
     */
    private int count = 0;
    private int curDevId;
    private String name = "";
    private Family.familyRule beforRule;
    /**
     * Rule group built by saveNewGroup and held until the device request succeeds. It is null
     * otherwise, which is how the two device callbacks tell which path is running.
     */
    private Family.familyGroup pendingFamilyGroup;
    /**
     * Copy of the rule list taken before a change, which setFailed restores.
     */
    private List<Family.familyRule> rulesBefore;

    @Override
    protected void initData2() {
        presenter = new AddNewPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_add_new_group);
        // Must run before initValues, which uses the bound views.
        ButterKnife.bind(this);
        initValues();
    }


    private void initValues() {
        mAllDev = app.getAllDev();
        familyRules = app.getFamilyRules();
        count = familyRules.size();
        tvBarMenu.setVisibility(View.GONE);
        tvTitleName.setText(R.string.group_select_add_new);
        btnSaveNewGroup.setOnClickListener(this);
        ivGrayBack.setOnClickListener(this);
        mCurrDev = app.getmCurrDev();
        isNoGroup = getIntent().getBooleanExtra("GROUP_FLAG",false);
        position = getIntent().getIntExtra("POSITION",-1);
        getInfoId();
    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnTextChanged(value = R.id.et_set_group_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        // Deletes everything from the index returned by Utils.editTextFilter(32, ...) to the end.
        // Semicolons are then stripped.
        editable.delete(Utils.editTextFilter(32, editable.toString()), editable.length());
        //禁止输入分号
        String inputChar = mSetName.getText().toString();
        String resultChar = shieldChar(inputChar);
        if (!inputChar.equals(resultChar)) {
            // setText fires this watcher again. The second pass finds no semicolon, so it does not
            // loop.
            mSetName.setText(resultChar);
            mSetName.setSelection(resultChar.length());
        }

        // Save is enabled for any non-empty text, even spaces only. onClick rejects that case
        // through hasNonSpace.
        if (TextUtils.isEmpty(resultChar)) {
            btnSaveNewGroup.setEnabled(false);
        } else {
            btnSaveNewGroup.setEnabled(true);
        }
    }
    /**
     * 过滤  ；
     */
    private String shieldChar(String inputChar) {

        String tempStr = inputChar;

        // For example, "a;b;" becomes "ab".
        if (inputChar.contains(";")) {
            tempStr = tempStr.replaceAll(";", "");
        }

        return tempStr;

    }
    /**
     * Removes every whitespace character and checks whether anything is left. "  " gives false and
     * " a " gives true.
     */
    private boolean hasNonSpace(String str) {
        String regEx = "\\s";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        str = matcher.replaceAll("");
        return str.length() > 0;
    }

    /**
     * For example, device ids {0, 1, 3} make mCanUseUserId start 2, 4, 5, and rule ids {0, 1}
     * leave rule ids 2 to 9 free.
     */
    public void getInfoId() {
        List<Integer> infoId = new ArrayList<>();
        if (mAllDev.size()>0) {
            for (Family.DeviceInfo deviceInfo : mAllDev) {
                infoId.add(deviceInfo.getId());
            }
        }
        for (int i=0;i<200;i++){
            if (!infoId.contains(i)){
                mCanUseUserId.add(i);
            }
        }
        List<Integer> familyInfoId = new ArrayList<>();
        if (familyRules.size()>0) {
            for (Family.familyRule familyRule : familyRules) {
                familyInfoId.add(familyRule.getId());
            }
        }
        for (int i=0;i<10;i++){
            if (!familyInfoId.contains(i)){
                mCanUseFamliyId.add(i);
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_new_group:
                name = mSetName.getText().toString();
                // The rule limit is checked before the name.
                if (count >= 10){
                    CustomToast.ShowCustomToast(R.string.family_acc_max_num);
                } else if (!hasNonSpace(name)) {
                    CustomToast.ShowCustomToast(R.string.faimly_group_name_rule);
                }else {
                    // The dialog is hidden in setSuccess or setUserFailed.
                    showSaveDialog();
                    if(isNoGroup && position != -1) {
                        saveAndRemove();
                    }else{
                        saveNewGroup();
                    }
                }
                break;
            case R.id.iv_gray_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 重新分组
     */
    private void saveAndRemove() {
        // Snapshot taken for rollback in setFailed. The loop finds the current device's id by
        // matching its ethaddr; if nothing matches, curDevId keeps its earlier value.
        rulesBefore = new ArrayList<>(familyRules);
        beforRule = familyRules.get(position);
        for (Family.DeviceInfo info : mAllDev){
            if (mCurrDev.getEthaddr().equals(info.getEthaddr())){
                curDevId = info.getId();
            }
        }
        List<Integer> deviceIds = new ArrayList<>();
        deviceIds.addAll(beforRule.getRefUsrIdList());
        // Removes every occurrence of the current device from the old rule's device ids.
        Iterator<Integer> iterator = deviceIds.iterator();
        while (iterator.hasNext()) {
            int value = iterator.next();
            if (value == curDevId) {
                iterator.remove();
            }
        }
        // The rule message is rebuilt with the reduced device list and put back at the same index,
        // so rule order is kept.
        familyRules.remove(position);

        Family.familyRule beforeRuleNew = Family.familyRule.newBuilder().setId(beforRule.getId())
                .setName(beforRule.getName())
                .setBlock(beforRule.getBlock())
                .setTmGrpEnable(beforRule.getTmGrpEnable())
                .addAllRefTmId(beforRule.getRefTmIdList())
                .addAllRefUsrId(deviceIds)
                .build();
        familyRules.add(position,beforeRuleNew);

        maxId = mCanUseFamliyId.get(0);

        List<Integer> timeGroup = new ArrayList<>();

        // The new rule is unblocked, has no time groups and time grouping off, and holds only the
        // current device.
        Family.familyRule rule =Family.familyRule.newBuilder().setBlock(false)
                .setId(maxId)
                .setName(name)
                .addAllRefTmId(timeGroup)
                .addRefUsrId(curDevId)
                .setTmGrpEnable(false)
                .build();
        familyRules.add(rule);
        Family.familyGroup familyGroup = Family.familyGroup
                .newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .addAllFamilyRule(familyRules)
                .build();

        // Only the rule list is sent, because the device keeps its existing id.
        presenter.setFamilyGroup(familyGroup);
    }
    /**
     *  保存新的分组
     */
    private void saveNewGroup(){

        // The first free id, for example 2 when ids {0, 1, 3} are in use.
        devMaxId = mCanUseUserId.get(0);

        Family.DeviceInfo deviceInfo = Family.DeviceInfo.newBuilder()
                .setEthaddr(mCurrDev.getEthaddr())
                .setName(mCurrDev.getName())
                .setId(devMaxId)
                .build();
        mAllDev.add(deviceInfo);

        Family.UserGroup userGroup = Family.UserGroup
                .newBuilder()
                .addAllDev(mAllDev)
                .setTimestamp(System.currentTimeMillis()).build();
        // Devices and rules go out as two separate requests. The rule request is sent only after
        // the device request succeeds, and only its success moves the screen on.

        List<Integer> timeGroup = new ArrayList<>();
        // The new rule references only the device just created.
        List<Integer> deviceId = new ArrayList<>();

        deviceId.add(devMaxId);
        maxId = mCanUseFamliyId.get(0);

        Family.familyRule rule =Family.familyRule.newBuilder().setBlock(false)
                .setId(maxId)
                .setName(name)
                .addAllRefTmId(timeGroup)
                .addAllRefUsrId(deviceId)
                .setTmGrpEnable(false)
                .build();
        // Snapshot taken before the new rule is appended, for setFailed.
        rulesBefore = new ArrayList<>(familyRules);
        familyRules.add(rule);
        Family.familyGroup familyGroup = Family.familyGroup
                .newBuilder()
                .addAllFamilyRule(familyRules)
                .setTimestamp(System.currentTimeMillis())
                .build();
        pendingFamilyGroup = familyGroup;
        // The device list is sent first. setUserSuccess then sends pendingFamilyGroup.
        presenter.setUserGroup(userGroup);
    }

    @Override
    public void setPresenter(AddNewContract.addNewPresenter presenter) {
    }

    /**
     * Reached from either path once the rule request succeeds.
     */
    @Override
    public void setSuccess() {
        hideSaveDialog();
        toNextActivity(OneDeviceInfoActivity.class);
    }

    @Override
    public void setFailed(int code) {
        // Restores the rule list from the rulesBefore snapshot taken on whichever path ran.
        familyRules.clear();
        familyRules.addAll(rulesBefore);
    }

    @Override
    public void setUserSuccess() {
        // Taking the group and clearing the field before sending means the held group is sent at
        // most once.
        if (pendingFamilyGroup != null) {
            Family.familyGroup familyGroup = pendingFamilyGroup;
            pendingFamilyGroup = null;
            presenter.setFamilyGroup(familyGroup);
        }
    }

    @Override
    public void setUserFailed(int code) {
        if (pendingFamilyGroup != null) {
            pendingFamilyGroup = null;
            // Undoes the two appends made by saveNewGroup, which were the last device and the last
            // rule.
            mAllDev.remove(mAllDev.size() - 1);
            familyRules.remove(familyRules.size() - 1);
        }
        hideSaveDialog();
    }

    @Override
    public void ErrorHandle(int code) {

    }

    @Override
    public void toNextActivity(Class next) {
        // finish removes this screen after starting the next one.
        startActivity(new Intent(context,next));
        finish();
    }
}
