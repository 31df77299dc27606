/*
 * Screen for adding a port-forwarding rule for a device or for editing or deleting an existing
 * rule. initView reads the shared rule list, device remarks and the intent extras, then sets up
 * the header and fields for add or modify mode. Text changes and radio selection keep the save and
 * modify buttons' enabled state and mProtocol current. Save, modify and the popup's delete all
 * pass through onClick into isSameInList. That method validates the ports, rejects external-port
 * clashes, edits mPortList in place and sends the whole list to the router. A separate protocol
 * picker activity can fill both port fields with a preset value.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshPort;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CleanableEditText;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PortRuleActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Protocol codes, compared with PortFwdCfg.getProtocol() and written into new or edited rules.
     */
    private static final int TCPUDP = 0;
    private static final int TCP = 1;
    private static final int UDP = 2;
    @Bind(R.id.header_title)
    TextView mHeaderTitle;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.btn_more)
    ImageButton btnMore;
    @Bind(R.id.port_rule_modify)
    Button btnModify;
    @Bind(R.id.port_rule_add_desc)
    TextView portAddDesc;
    @Bind(R.id.port_device_type)
    ImageView deviceType;
    @Bind(R.id.port_device_name)
    TextView deviceName;
    @Bind(R.id.port_device_ip)
    TextView deviceIP;
    @Bind(R.id.mesh_port_protocal_select)
    TextView protocalSelect;
    @Bind(R.id.mesh_port_inner)
    CleanableEditText innerPort;
    @Bind(R.id.mesh_port_outer)
    CleanableEditText outerPort;
    @Bind(R.id.mesh_port_protocal_group)
    RadioGroup protocalGroup;
    @Bind(R.id.dev_other_name)
    TextView mOtherName;
    /**
     * Parsed port numbers, filled only by isSameInList just before validation.
     */
    private int mIn;
    private int mOut;
    /**
     * Set by onCheckedChanged. It stays 0 (TCPUDP) until a radio button is checked.
     */
    private int mProtocol;
    /**
     * ADD and MODIFY can come from the "op" intent extra; all three are passed by onClick to
     * isSameInList.
     */
    private static final int ADD = 0;
    private static final int MODIFY = 1;
    private static final int DELETE = 2;
    private int currentOp = ADD;
    /**
     * Index in mPortList of the rule being edited, read from the "POSITION" extra. MODIFY and
     * DELETE remove and reinsert at this index.
     */
    private int currentId = -1;
    private PopupWindow mPopWindow;
    private Onhosts.hostInfo mInfo;
    private Advance.PortFwdCfg mPort;
    /**
     * Rule list obtained from app. isSameInList mutates this list object directly rather than
     * replacing it.
     */
    private List<Advance.PortFwdCfg> mPortList;
    private List<Onhosts.DevicMarks> marks;
    private List<Onhosts.DevicMarks> remarks;//设备备注
    private ArrayList<HashMap<String, Object>> ruleData;
    private Advance.PortFwdList portFwdList;
    private Advance.PortFwdCfg newPort;

    @Override
    protected void initData2() {

    }

    /**
     * Must run after ButterKnife.bind, since it writes to bound views. The radio listener is
     * registered before protocalGroup.check so that checking a button updates mProtocol.
     */
    private void initView() {
        mPortList = app.getmRules();
        remarks = app.getMarksList();
        mInfo = (Onhosts.hostInfo) getIntent().getSerializableExtra("INFO");
        mPort = (Advance.PortFwdCfg) getIntent().getSerializableExtra("rule");
        currentOp = getIntent().getIntExtra("op", ADD);
        currentId = getIntent().getIntExtra("POSITION", -1);
        protocalGroup.setOnCheckedChangeListener(this);
        if (currentOp == ADD) {
            tvSave.setVisibility(View.VISIBLE);
            btnMore.setVisibility(View.GONE);
            btnModify.setVisibility(View.GONE);
            portAddDesc.setVisibility(View.VISIBLE);
            mHeaderTitle.setText(R.string.mesh_port_add_rule_title);
            // New rules start as TCP+UDP.
            protocalGroup.check(R.id.port_protocal_tcpudp);
            if (mInfo != null) {
                String ethaddr = mInfo.getEthaddr();
                // A type id of 0 means no device logo is known, so a generic logo is shown with a
                // formatted type name beside it.
                int mTypeId = Utils.getDeviceLogId(ethaddr);
                String name = Utils.getDevTypeNmae(ethaddr);
                if (mTypeId == 0) {
                    mOtherName.setVisibility(View.VISIBLE);
                    mOtherName.setText(Utils.getSixFormatName(name));
                    deviceType.setImageResource(R.mipmap.device_logo_other_no_shadow);
                } else {
                    mOtherName.setVisibility(View.GONE);
                    deviceType.setImageResource(mTypeId);
                }
                // getMarks returns "" rather than null when no remark exists, so equals works
                // here. A remark takes priority over the host name. For example, remark "" and
                // name "PC" shows "PC"; remark "Office" shows "Office".
                String remark = getMarks(mInfo.getEthaddr());
                if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(mInfo.getName())) {
                    deviceName.setText(R.string.connect_dev_unknow);
                } else {
                    deviceName.setText(remark.equals("") ? mInfo.getName() : remark);
                }
                deviceIP.setText(mInfo.getIpaddr());
            }
        } else {
            tvSave.setVisibility(View.GONE);
            btnMore.setVisibility(View.VISIBLE);
            btnModify.setVisibility(View.VISIBLE);
            portAddDesc.setVisibility(View.GONE);
            mHeaderTitle.setText(R.string.mesh_port_modify_rule_title);
            if (mPort != null) {
                String ethaddr = mPort.getEthaddr();
                int mTypeId = Utils.getDeviceLogId(ethaddr);
                String name = Utils.getDevTypeNmae(ethaddr);
                if (mTypeId == 0) {
                    mOtherName.setVisibility(View.VISIBLE);
                    mOtherName.setText(Utils.getSixFormatName(name));
                    deviceType.setImageResource(R.mipmap.device_logo_other_no_shadow);
                } else {
                    mOtherName.setVisibility(View.GONE);
                    deviceType.setImageResource(mTypeId);
                }
                String remark = getMarks(ethaddr);
                if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(mPort.getName())) {
                    deviceName.setText(R.string.connect_dev_unknow);
                } else {
                    deviceName.setText(remark.equals("") ? mPort.getName() : remark);

                }
                deviceIP.setText(mPort.getIpadr());
                // Integer ports are turned into text by concatenating them with "".
                innerPort.setText(mPort.getInPort() + "");
                outerPort.setText(mPort.getExtPort() + "");
                // A protocol value outside 0–2 leaves the radio group as it is.
                switch (mPort.getProtocol()) {
                    case TCPUDP:
                        protocalGroup.check(R.id.port_protocal_tcpudp);
                        break;
                    case TCP:
                        protocalGroup.check(R.id.port_protocal_tcp);
                        break;
                    case UDP:
                        protocalGroup.check(R.id.port_protocal_udp);
                        break;
                }
            }
        }
        // Runs after the port fields are filled, so a rule loaded in modify mode starts with the
        // modify button enabled.
        isBtnEnable();

    }

    /**
     * Linear search by MAC address that returns the first matching remark. Returns "" when remarks
     * is null or nothing matches.
     */
    private String getMarks(String ethaddr) {
        if (remarks != null) {
            for (Onhosts.DevicMarks item : remarks) {
                if (ethaddr.equals(item.getEthaddr())) {
                    return item.getRemark();
                }
            }
        }
        return "";
    }

    /**
     * Enables save and modify only when both port fields are non-blank after trimming. For
     * example, inner "80" and outer "  " leaves both buttons disabled and greyed out.
     */
    private void isBtnEnable() {
        Boolean b = innerPort.getText().toString().trim() != null && !TextUtils.isEmpty(innerPort.getText().toString().trim()) &&
                outerPort.getText().toString().trim() != null && !TextUtils.isEmpty(outerPort.getText().toString().trim());
        if ((b)) {
            tvSave.setTextColor(getResources().getColor(R.color.mesh_btn_save_color));
            tvSave.setEnabled(true);
            btnModify.setEnabled(true);
        } else {
            tvSave.setTextColor(getResources().getColor(R.color.mesh_btn_save_disabled_color));
            tvSave.setEnabled(false);
            btnModify.setEnabled(false);
        }
    }

    private void isSameInList(int op) {
        // A snapshot is taken before any change, so onFailure can put back the exact previous
        // contents.
        final List<Advance.PortFwdCfg> listBefore = new ArrayList<Advance.PortFwdCfg>(mPortList);
        if (op == DELETE) {
            // 删
            mPortList.remove(currentId);
        } else {
            this.mIn = Integer.valueOf(innerPort.getText().toString());
            this.mOut = Integer.valueOf(outerPort.getText().toString());
            // Ports must be in 1..65535. For example, 0 or 70000 shows a toast and returns before
            // anything is sent.
            if (mIn < 1 || mIn > 65535) {
                CustomToast.ShowCustomToast(R.string.mesh_port_inner_out);
                return;
            }
            if (mOut < 1 || mOut > 65535) {
                CustomToast.ShowCustomToast(R.string.mesh_port_outer_out);
                return;
            }
            switch (op) {
                case ADD:  // 增
                    // Only external ports are compared. A new TCP+UDP rule clashes with any rule
                    // that has the same external port. A new TCP rule clashes only with TCP or
                    // TCP+UDP rules, and a new UDP rule only with UDP or TCP+UDP rules. For
                    // example, with an existing UDP rule on 8080, adding TCP 8080 passes, while
                    // TCP+UDP 8080 is rejected.
                    for (Advance.PortFwdCfg item : mPortList) {
                        int protocol = item.getProtocol();
                        switch (mProtocol) {
                            case TCPUDP:
                                if (mOut == item.getExtPort()) {
                                    CustomToast.ShowCustomToast(R.string.mesh_port_rule_repeate);
                                    return;
                                }
                                break;
                            case TCP:
                                if (protocol == TCP || protocol == TCPUDP) {
                                    if (mOut == item.getExtPort()) {
                                        CustomToast.ShowCustomToast(R.string.mesh_port_rule_repeate);
                                        return;
                                    }
                                }
                                break;
                            case UDP:
                                if (protocol == UDP || protocol == TCPUDP) {
                                    if (mOut == item.getExtPort()) {
                                        CustomToast.ShowCustomToast(R.string.mesh_port_rule_repeate);
                                        return;
                                    }
                                }
                                break;
                        }
                    }
                    // Each rule covers a single port: the end values equal the start values.
                    // Device details come from mInfo, the host passed in for add mode.
                    newPort = Advance.PortFwdCfg.newBuilder()
                            .setEthaddr(mInfo.getEthaddr())
                            .setProtocol(mProtocol)
                            .setInPort(mIn)
                            .setExtPort(mOut)
                            .setInPortEnd(mIn)
                            .setExtPortEnd(mOut)
                            .setIpadr(mInfo.getIpaddr())
                            .setName(mInfo.getName())
                            .build();
                    mPortList.add(newPort);
                    break;
                case MODIFY: // 改
                    // The edited rule is taken out before the scan so it cannot clash with itself.
                    // On a clash it is put back at the same index, which leaves the list
                    // unchanged.
                    Advance.PortFwdCfg remove = mPortList.remove(currentId);
                    for (Advance.PortFwdCfg item : mPortList) {
                        int protocol = item.getProtocol();
                        switch (mProtocol) {
                            case TCPUDP:
                                if (mOut == item.getExtPort()) {
                                    CustomToast.ShowCustomToast(R.string.mesh_port_rule_repeate);
                                    mPortList.add(currentId, remove);
                                    return;
                                }
                                break;
                            case TCP:
                                if (protocol == TCP || protocol == TCPUDP) {
                                    if (mOut == item.getExtPort()) {
                                        CustomToast.ShowCustomToast(R.string.mesh_port_rule_repeate);
                                        mPortList.add(currentId, remove);
                                        return;
                                    }
                                }
                                break;
                            case UDP:
                                if (protocol == UDP || protocol == TCPUDP) {
                                    if (mOut == item.getExtPort()) {
                                        CustomToast.ShowCustomToast(R.string.mesh_port_rule_repeate);
                                        mPortList.add(currentId, remove);
                                        return;
                                    }
                                }
                                break;
                        }
                    }
                    // Built from the removed rule so its device MAC, IP and name are kept; only
                    // the ports and protocol are replaced. Reinserting at currentId keeps the list
                    // order.
                    Advance.PortFwdCfg cfg = remove.toBuilder()
                            .setExtPort(mOut)
                            .setInPort(mIn)
                            .setInPortEnd(mIn)
                            .setExtPortEnd(mOut)
                            .setProtocol(mProtocol)
                            .build();
                    mPortList.add(currentId, cfg);
                    break;
            }
        }
        // The whole list is sent, not just the changed rule, stamped with the current time in
        // milliseconds.
        portFwdList = Advance.PortFwdList.newBuilder().addAllRule(mPortList)
                .setTimestamp(System.currentTimeMillis())
                .build();
        // On success the rule list is brought back to the front (PortListActivity is singleTask,
        // which closes this screen). On failure the rule list is restored and a toast is shown.
        requestService.SetPortFwdCfg(portFwdList, new ICompletionListener() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                toNextActivity(PortListActivity.class);
            }

            @Override
            public void onFailure(int i) {
                // The same list object is refilled instead of being reassigned, so every holder of
                // this reference sees the restored rules.
                mPortList.clear();
                mPortList.addAll(listBefore);
                CustomToast.ShowCustomToast(R.string.mesh_toast_fialed);

            }
        });
    }

    /**
     * Shows a delete popup whose button is routed to this activity's onClick as header_delete.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.mesh_popup_header_delete, null);
        mPopWindow = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        Button btnPopWindow = (Button) contentView.findViewById(R.id.header_delete);
        btnPopWindow.setOnClickListener(this);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        View rootview = getWindow().getDecorView();
        // The system status_bar_height dimension offsets the popup below the status bar at the top
        // right. If the resource is missing, the offset stays 0.
        int statusBarHeight = 0;
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        mPopWindow.showAtLocation(rootview, Gravity.RIGHT | Gravity.TOP, 0, statusBarHeight);
    }

    private void toNextActivity(Class<?> NewActivity) {
        Intent intent = new Intent(context, NewActivity);
        startActivity(intent);
    }

    /**
     * Handles the picker started with request code 1000 when it returns result code 1001. The
     * returned position indexes two parallel arrays: one gives the port text written into both
     * fields, the other the protocol label. A missing extra gives position 0. Setting the text
     * fires the text watchers, which re-run isBtnEnable.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == 1001) {
            int pos = data.getIntExtra("port_position", 0);
            String protocalSelectVal = getResources().getStringArray(R.array.protocal_list_val)[pos].toString();
            String protocalSelect_val = getResources().getStringArray(R.array.protocal_list)[pos].toString();
            innerPort.setText(protocalSelectVal);
            outerPort.setText(protocalSelectVal);
            protocalSelect.setText(protocalSelect_val);
        }
    }

    @OnTextChanged(value = {R.id.mesh_port_inner, R.id.mesh_port_outer},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        isBtnEnable();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An id outside the three buttons, such as -1 when the group is cleared, falls back to
        // TCPUDP.
        int idx = TCPUDP;
        switch (checkedId) {
            case R.id.port_protocal_tcpudp:
                idx = TCPUDP;
                break;
            case R.id.port_protocal_tcp:
                idx = TCP;
                break;
            case R.id.port_protocal_udp:
                idx = UDP;
                break;
        }
        this.mProtocol = idx;
    }

    /**
     * Shared by the bound views and the popup's delete button. option stays -1 for back, more and
     * the protocol picker, so only delete, save and modify reach isSameInList.
     */
    @OnClick({R.id.btn_back, R.id.btn_more, R.id.tv_save, R.id.port_rule_modify, R.id.port_normal_protocal_wrap})
    @Override
    public void onClick(View v) {
        int option = -1;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                showPopupWindow();
                break;
            case R.id.header_delete:
                // The popup is dismissed before the delete request is sent.
                mPopWindow.dismiss();
                option = DELETE;
                break;
            case R.id.tv_save:
                option = ADD;
                break;
            case R.id.port_rule_modify:
                option = MODIFY;
                break;
            case R.id.port_normal_protocal_wrap:
                // Passes the current port text to the picker. Request code 1000 matches the check
                // in onActivityResult.
                Intent normalIntent = new Intent(this, PortProtocalActivity.class);
                normalIntent.putExtra("inport", innerPort.getText().toString());
                normalIntent.putExtra("outport", outerPort.getText().toString());
                startActivityForResult(normalIntent, 1000);
                break;
        }
        if (option != -1) {
            isSameInList(option);
        }
    }

    /**
     * The order matters: the layout must be set before bind, and bind must finish before initView
     * uses the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mesh_activity_port_rule);
        ButterKnife.bind(this);
        initView();
        btnBack.setVisibility(View.VISIBLE);
    }
}
