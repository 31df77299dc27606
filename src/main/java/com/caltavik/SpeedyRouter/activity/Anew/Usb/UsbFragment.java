/*
 * Shows the router's USB devices as rows and hosts a child UsbAllFragment, tagged "usbAll", as the
 * file browser for the device the user taps. The presenter fetches the list into listListener,
 * which parses the JSON with Gson and shows the device rows, the no-devices state or the
 * no-support state. The child calls back through UsbContract.View to set the choose header, the
 * select-all text and the header and bottom-tab visibility. In turn, this fragment passes
 * select-all, cancel and back presses down to the child. The eject dialog is built from the cached
 * device list, and the eject request is given the same listener as the list request.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Usb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.UsbAll.UsbAllFragment;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.model.usb.UsbDirectory;
import com.caltavik.SpeedyRouter.nohttp.HttpListener;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.LoadingDialog;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The USB tab: the router's USB devices, the eject list, and the file browser (UsbAllFragment,
 * added as a child) for the device that the user opens.
 */
public class UsbFragment extends BaseFragment implements UsbContract.View {

    /**
     * Assigned in setPresenter. onActivityCreated calls loadDevices right after constructing
     * UsbPresenter, so that constructor is expected to call setPresenter.
     */
    private UsbContract.Presenter presenter;
    private TextView headerTitle;
    private View chooseHeader, loading, noDevices, noSupport, unLogin;
    private TextView chooseTitle, chooseAll;
    private LinearLayout deviceList;
    private Dialog usbListDialog, unInstallDialog;
    /**
     * Copy of the last list that was shown. The eject dialog is built from it, so the dialog has
     * no rows until a load succeeds.
     */
    private final List<UsbDirectory.FileBean> devices = new ArrayList<>();
    /**
     * Mirrors what the child last reported through setCheckStatus. The select-all button sends its
     * negation.
     */
    private boolean checkAll;

    /** Gets the device list that the presenter fetches after the admin login. */
    private final HttpListener<JSONObject> listListener = new HttpListener<JSONObject>() {
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            // The loading view is hidden before the branch. Every outcome then goes through
            // show(), which sets the visibility of all five state views again.
            hideUsbLoading();
            UsbDirectory dir = new Gson().fromJson(response.get().toString(), UsbDirectory.class);
            // A nonzero code, a null list and an empty list all count as no devices.
            // showNoUsbDevices also closes any open browser.
            if (dir.getCode() != 0 || dir.getList() == null || dir.getList().isEmpty()) {
                showNoUsbDevices();
                return;
            }
            showDevices(dir.getList());
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Any request failure is shown as no support, with no retry.
            showNoSupportLayout();
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.fragment_usb;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getRootView();
        headerTitle = (TextView) root.findViewById(R.id.header_title);
        chooseHeader = root.findViewById(R.id.id_usb_choose_header);
        chooseTitle = (TextView) root.findViewById(R.id.id_usb_choose_title);
        chooseAll = (TextView) root.findViewById(R.id.id_usb_choose_all);
        loading = root.findViewById(R.id.id_usb_loading);
        noDevices = root.findViewById(R.id.id_usb_no_devices);
        noSupport = root.findViewById(R.id.id_usb_no_support);
        unLogin = root.findViewById(R.id.id_usb_unlogin);
        deviceList = (LinearLayout) root.findViewById(R.id.id_usb_device_list);
        // The back button is hidden. Back presses reach this tab through onBackKeyDown instead.
        root.findViewById(R.id.btn_back).setVisibility(View.GONE);
        root.findViewById(R.id.id_usb_eject).setOnClickListener(v -> showUsbListPopupWindow());
        root.findViewById(R.id.id_usb_choose_cancel).setOnClickListener(v -> clickChooseCancel());
        // Sends the opposite of the current state. For example, with all 3 files chosen, checkAll
        // is true, so a tap sends false and clears the choice.
        chooseAll.setOnClickListener(v -> {
            UsbAllFragment browser = browser();
            if (browser != null) {
                browser.setCheckAll(!checkAll);
            }
        });
        setHeaderTitle(R.string.usb_headertitle_usb);
        new UsbPresenter(this);
        // Loads now only if the tab is already visible. Otherwise setUserVisibleHint starts the
        // load when the tab is shown.
        if (getUserVisibleHint()) {
            loadDevices();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onActivityCreated, when presenter is still null. The
        // browser() check stops a reload while a device is being browsed.
        if (isVisibleToUser && presenter != null && browser() == null) {
            loadDevices();
        }
    }

    private void loadDevices() {
        // Hides the other state views while the request runs.
        show(loading);
        presenter.requestUsbList(listListener);
    }

    /** Shows one of the state views (or none) over the device list. */
    private void show(View state) {
        // loading is null until onActivityCreated binds the views, so there is nothing to toggle
        // yet.
        if (loading == null) {
            return;
        }
        // Exactly one view becomes visible. If state is none of the five, all of them are hidden.
        for (View v : new View[]{loading, noDevices, noSupport, unLogin, deviceList}) {
            v.setVisibility(v == state ? View.VISIBLE : View.GONE);
        }
    }

    private void showDevices(List<UsbDirectory.FileBean> list) {
        devices.clear();
        devices.addAll(list);
        show(deviceList);
        // Old rows are dropped first, so a reload does not duplicate them.
        deviceList.removeAllViews();
        for (final UsbDirectory.FileBean device : devices) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_usb_device, deviceList, false);
            ((TextView) row.findViewById(R.id.id_usb_device_name)).setText(device.getName());
            ((TextView) row.findViewById(R.id.id_usb_device_size)).setText(Utils.FormatFileSize(device.getSize()));
            // The eject button is hidden in the main list; ejecting is done from the eject dialog.
            row.findViewById(R.id.id_usb_device_eject).setVisibility(View.GONE);
            row.setOnClickListener(v -> openBrowser(device.getPath()));
            deviceList.addView(row);
        }
    }

    private UsbAllFragment browser() {
        // Returns null when no browser is open. The tag must match the one used in openBrowser.
        return (UsbAllFragment) getChildFragmentManager().findFragmentByTag("usbAll");
    }

    private void openBrowser(String path) {
        // Committing now lets browser() find the child at once. Allowing state loss avoids an
        // exception if this runs after the state was saved.
        getChildFragmentManager().beginTransaction()
                .add(R.id.id_usb_browser_contain, UsbAllFragment.newInstance(path), "usbAll")
                .commitNowAllowingStateLoss();
        setUsbHeaderAndRadioGroupVisibility(View.VISIBLE);
    }

    /** Closes the file browser and shows the devices again. */
    public void closeBrowser() {
        UsbAllFragment browser = browser();
        if (browser != null) {
            // Removes the child first, then resets the choose header, the bars and the title.
            getChildFragmentManager().beginTransaction().remove(browser).commitNowAllowingStateLoss();
        }
        hideChooseHeaderView();
        setHeaderTitle(R.string.usb_headertitle_usb);
    }

    @Override
    public void clickChooseCancel() {
        UsbAllFragment browser = browser();
        if (browser != null) {
            // The child leaves choose mode and clears its choice. The header is restored here
            // because stopCheck does not touch it.
            browser.stopCheck();
        }
        hideChooseHeaderView();
    }

    @Override
    public void hideUnInstallDialog() {
        if (unInstallDialog != null && unInstallDialog.isShowing()) {
            unInstallDialog.dismiss();
        }
    }

    @Override
    public void hideUsbListPopupWindow() {
        // Also dismisses the eject loading dialog, so no spinner is left open without its list.
        hideUnInstallDialog();
        if (usbListDialog != null && usbListDialog.isShowing()) {
            usbListDialog.dismiss();
        }
    }

    @Override
    public void hideUsbLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Back first leaves the choose mode, then goes up a folder, then closes the browser.
     */
    @Override
    public boolean onBackKeyDown() {
        UsbAllFragment browser = browser();
        if (browser == null) {
            return false;
        }
        // The child returns false at the device's top folder. The browser is then closed, and the
        // press still counts as handled.
        if (!browser.onBackKeyDown()) {
            closeBrowser();
        }
        return true;
    }

    @Override
    public void setCheckStatus(boolean checkStatus) {
        checkAll = checkStatus;
        // The label names the next action: with everything chosen it offers to choose none.
        chooseAll.setText(checkStatus ? R.string.usb_choose_none : R.string.usb_choose_all);
    }

    @Override
    public void setChooseHeader(String header) {
        chooseTitle.setText(header);
    }

    @Override
    public void setHeaderTitle(int ResId) {
        headerTitle.setText(ResId);
    }

    /** Hides the tab's header and MainActivity's bottom tabs together, e.g. in choose mode. */
    @Override
    public void setUsbHeaderAndRadioGroupVisibility(int visibility) {
        headerTitle.setVisibility(visibility);
        // Activities that do not implement the interface keep their bottom tabs; only the header
        // changes.
        if (getActivity() instanceof UsbAllFragment.setVisibility) {
            ((UsbAllFragment.setVisibility) getActivity()).setMainBottomLayoutVisibility(visibility);
        }
    }

    @Override
    public void showChooseHeaderView() {
        chooseHeader.setVisibility(View.VISIBLE);
        // The choose header takes the place of the normal header and the bottom tabs.
        setUsbHeaderAndRadioGroupVisibility(View.GONE);
    }

    @Override
    public void hideChooseHeaderView() {
        chooseHeader.setVisibility(View.GONE);
        setUsbHeaderAndRadioGroupVisibility(View.VISIBLE);
    }

    @Override
    public void showNoSupportLayout() {
        show(noSupport);
    }

    @Override
    public void showNoUsbDevices() {
        // Drops any open browser and resets the header before showing the empty state.
        closeBrowser();
        show(noDevices);
    }

    @Override
    public void showUnLogin() {
        closeBrowser();
        show(unLogin);
    }

    @Override
    public void showUnLoginDialog() {
        // The not-logged-in case is shown as the inline state, not as a dialog.
        showUnLogin();
    }

    /** The eject list: one row per device, each with its eject button. */
    @Override
    public void showUsbListPopupWindow() {
        // Rebuilt from devices each time the dialog opens, so it reflects the last successful
        // load.
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final UsbDirectory.FileBean device : devices) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_usb_device, list, false);
            ((TextView) row.findViewById(R.id.id_usb_device_name)).setText(device.getName());
            // Each row ejects its own device, using the path captured in the loop variable.
            row.findViewById(R.id.id_usb_device_eject).setOnClickListener(v -> eject(device.getPath(), ""));
            list.addView(row);
        }
        // Kept so that hideUsbListPopupWindow can dismiss it later.
        usbListDialog = new AlertDialog.Builder(activity).setTitle(R.string.usb_eject_title).setView(list).show();
    }

    private void eject(String path, String remotePwd) {
        // A new loading dialog is made for each eject and stored so that hideUnInstallDialog can
        // close it.
        unInstallDialog = LoadingDialog.CreateLoadingDialog(activity, getString(R.string.usb_tip_ejecting));
        unInstallDialog.show();
        // The response is handled by listListener, the same listener as a list load.
        presenter.requestEject(path, remotePwd, listListener);
    }

    /** The router refused the eject because the device is in use. */
    @Override
    public void showUsbRejectDialog(String key) {
        new AlertDialog.Builder(activity).setMessage(R.string.usb_tip_eject_rejected)
                .setPositiveButton(R.string.usb_btn_ok, null).show();
    }

    @Override
    public void setPresenter(UsbContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void ErrorHandle(int error) {
        // Passes the response code on to the shared error handler, with the host activity as
        // context.
        ErrorHandle.handleRespCode(getActivity(), error);
    }

    @Override
    public void toNextActivity(Class cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
