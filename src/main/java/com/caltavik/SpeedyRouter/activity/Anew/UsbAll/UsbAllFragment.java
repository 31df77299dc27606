/*
 * Lists the files under one USB path, starting from the "path" argument, and lets the user go into
 * folders, open files, or long-press to choose files to rename or delete. Each action is sent
 * through presenter.request with a UsbAllOp while a shared loading dialog is shown, and the
 * presenter answers through this fragment's View methods, such as showDirectory. currentPath,
 * files and chosen are the shared state: showDirectory replaces the first two and clears chosen,
 * and each change to the choice redraws every row through dataChange. The choose header, the
 * select-all text and the bar visibility belong to the parent fragment, reached through usbView().
 */
package com.caltavik.SpeedyRouter.activity.Anew.UsbAll;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Usb.UsbContract;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.model.usb.UsbDirectory;
import com.caltavik.SpeedyRouter.util.ErrorHandle;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses one USB device of the router, inside the USB tab (its parent fragment). A tap opens a
 * folder or a file; a long press starts choosing files for rename or delete.
 */
public class UsbAllFragment extends BaseFragment implements UsbAllContract.View {

    /** The host activity hides its bottom tabs while files are chosen. */
    public interface setVisibility {
        void setMainBottomLayoutVisibility(int visibility);
    }

    /** Which bottom buttons the current choice allows: rename needs exactly one file. */
    public enum bottomBtnEnable {
        /**
         * Chosen counts map as 0 to NONE, 1 to SINGLE and more than 1 to MULTIPLE.
         */
        NONE, SINGLE, MULTIPLE
    }

    /**
     * Assigned in setPresenter. requestPartDir uses it right after the UsbAllPresenter constructor
     * runs.
     */
    private UsbAllContract.Presenter presenter;
    /**
     * The device's top folder. Back does not go above it.
     */
    private String rootPath;
    /**
     * Null until the first showDirectory. Until then, back is treated as being at the top.
     */
    private String currentPath;
    private final List<UsbDirectory.FileBean> files = new ArrayList<>();
    /**
     * Always a subset of files. contains and remove rely on how FileBean defines equality.
     */
    private final List<UsbDirectory.FileBean> chosen = new ArrayList<>();
    /**
     * Set by the first long press and cleared by stopCheck.
     */
    private boolean choosing;
    /**
     * Cleared by requestPartDir, so taps are ignored until setBrowserCanClick(true) is called.
     */
    private boolean canClick = true;
    private TextView navigation, noUsb, btnRename, btnDelete;
    private LinearLayout fileList;
    private View bottomView;
    /**
     * Created on first use and then reused for every request.
     */
    private Dialog loadDialog;

    public static UsbAllFragment newInstance(String path) {
        UsbAllFragment fragment = new UsbAllFragment();
        Bundle args = new Bundle();
        // The path is kept in the arguments, where onActivityCreated reads it as rootPath.
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    private UsbContract.View usbView() {
        // The parent must implement UsbContract.View; any other parent fails this cast.
        return (UsbContract.View) getParentFragment();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_usb_all;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getRootView();
        navigation = (TextView) root.findViewById(R.id.id_usb_all_navigation);
        noUsb = (TextView) root.findViewById(R.id.id_usb_all_no_usb);
        fileList = (LinearLayout) root.findViewById(R.id.id_usb_all_list);
        bottomView = root.findViewById(R.id.id_usb_all_bottom);
        btnRename = (TextView) root.findViewById(R.id.id_usb_all_rename);
        btnDelete = (TextView) root.findViewById(R.id.id_usb_all_delete);
        btnRename.setOnClickListener(v -> showRenameDialog());
        btnDelete.setOnClickListener(v -> {
            // Sends one DELETE per chosen file; for example, 3 chosen files send 3 requests.
            for (UsbDirectory.FileBean file : chosen) {
                showLoadDialog();
                presenter.request(UsbAllPresenter.UsbAllOp.DELETE, file.getPath());
            }
            // Runs after the loop has read chosen, because stopCheck clears the list.
            stopCheck();
            usbView().hideChooseHeaderView();
        });
        rootPath = getArguments().getString("path");
        new UsbAllPresenter(this);
        // First load, at the device's top folder.
        requestPartDir(rootPath);
    }

    private void showLoadDialog() {
        if (loadDialog == null) {
            loadDialog = LoadingDialog.CreateLoadingDialog(activity, getString(R.string.wifi_set_tip_loading_wait));
        }
        loadDialog.show();
    }

    private void showRenameDialog() {
        // Rename is enabled only for a SINGLE choice, so chosen holds exactly one file here.
        final UsbDirectory.FileBean file = chosen.get(0);
        final EditText input = new EditText(activity);
        input.setId(R.id.id_usb_all_rename_input);
        input.setText(file.getName());
        new AlertDialog.Builder(activity).setTitle(R.string.usb_btn_rename).setView(input)
                .setPositiveButton(R.string.usb_btn_ok, (d, w) -> {
                    showLoadDialog();
                    // Sends the old file's path and the trimmed new name.
                    presenter.request(UsbAllPresenter.UsbAllOp.RENAME, file.getPath(), input.getText().toString().trim());
                    // The file was captured beforehand, so clearing the choice here does not
                    // change this request.
                    stopCheck();
                    usbView().hideChooseHeaderView();
                })
                .setNegativeButton(R.string.usb_btn_cancel, null).show();
    }

    @Override
    public void addPathToNavigation(String path) {
        navigation.setText(path);
    }

    @Override
    public void backLastBrowser() {
        // Cuts currentPath at its last slash; for example, "/usb1/music/a" becomes "/usb1/music".
        requestPartDir(currentPath.substring(0, currentPath.lastIndexOf('/')));
    }

    @Override
    public void dataChange() {
        // Rebuilds every row, so checkboxes and listeners always match files and chosen.
        fileList.removeAllViews();
        for (final UsbDirectory.FileBean file : files) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_usb_file, fileList, false);
            final CheckBox check = (CheckBox) row.findViewById(R.id.id_usb_item_check);
            ((TextView) row.findViewById(R.id.id_usb_item_name)).setText(file.getName());
            ((TextView) row.findViewById(R.id.id_usb_item_size)).setText(file.isDir() ? "" : Utils.FormatFileSize(file.getSize()));
            // Checkboxes appear only in choose mode and are ticked for chosen files.
            check.setVisibility(choosing ? View.VISIBLE : View.GONE);
            check.setChecked(chosen.contains(file));
            row.setOnClickListener(v -> {
                // While a folder is loading, taps do nothing.
                if (!canClick) {
                    return;
                }
                // In choose mode a tap toggles the file. Otherwise a folder loads itself, and a
                // file is opened by folder path and name.
                if (choosing) {
                    toggle(file);
                } else if (file.isDir()) {
                    requestPartDir(file.getPath());
                } else {
                    showLoadDialog();
                    presenter.request(UsbAllPresenter.UsbAllOp.OPEN, currentPath, file.getName());
                }
            });
            row.setOnLongClickListener(v -> {
                // Only the first long press turns on choose mode, the parent's header and the
                // bottom bar.
                if (!choosing) {
                    choosing = true;
                    usbView().showChooseHeaderView();
                    setUsbBottomViewVisibility(View.VISIBLE);
                }
                toggle(file);
                // Returning true consumes the press, so the click listener does not also run.
                return true;
            });
            fileList.addView(row);
        }
    }

    private void toggle(UsbDirectory.FileBean file) {
        // remove returns false when the file was not chosen, and the file is then added instead.
        if (!chosen.remove(file)) {
            chosen.add(file);
        }
        usbView().setChooseHeader(getString(R.string.usb_choose_count, chosen.size()));
        // Everything counts as chosen only when files is not empty; for example, 4 of 4 chosen
        // reports true.
        usbView().setCheckStatus(!files.isEmpty() && chosen.size() == files.size());
        setBottomBtnEnable(chosen.isEmpty() ? bottomBtnEnable.NONE : chosen.size() == 1 ? bottomBtnEnable.SINGLE : bottomBtnEnable.MULTIPLE);
        dataChange();
    }

    @Override
    public void hideLoaddialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void hideUsbLoading() {
        // Hides the parent's device-list loading view.
        usbView().hideUsbLoading();
    }

    /** Leaves the choose mode, else goes up a folder; false at the device's top folder. */
    @Override
    public boolean onBackKeyDown() {
        if (choosing) {
            stopCheck();
            usbView().hideChooseHeaderView();
            return true;
        }
        // At the top folder it returns false, and the parent then closes the browser.
        if (currentPath == null || currentPath.equals(rootPath)) {
            return false;
        }
        backLastBrowser();
        return true;
    }

    @Override
    public void requestPartDir(String request) {
        // Taps are blocked until the directory answer arrives.
        setBrowserCanClick(false);
        showLoadDialog();
        presenter.request(UsbAllPresenter.UsbAllOp.DIRECTORY, request);
    }

    @Override
    public void setBottomBtnEnable(bottomBtnEnable enable) {
        // Rename needs SINGLE; delete needs at least one chosen file.
        btnRename.setEnabled(enable == bottomBtnEnable.SINGLE);
        btnDelete.setEnabled(enable != bottomBtnEnable.NONE);
    }

    @Override
    public void setBrowserCanClick(boolean click) {
        canClick = click;
    }

    @Override
    public void setCheckAll(boolean checkAll) {
        // Replaces the whole choice: true copies every file, false leaves it empty.
        chosen.clear();
        if (checkAll) {
            chosen.addAll(files);
        }
        usbView().setCheckStatus(checkAll);
        usbView().setChooseHeader(getString(R.string.usb_choose_count, chosen.size()));
        setBottomBtnEnable(chosen.isEmpty() ? bottomBtnEnable.NONE : chosen.size() == 1 ? bottomBtnEnable.SINGLE : bottomBtnEnable.MULTIPLE);
        dataChange();
    }

    @Override
    public void setUsbBottomViewVisibility(int visibility) {
        bottomView.setVisibility(visibility);
    }

    @Override
    public void setUsbHeaderVisibility(int visibility) {
        usbView().setUsbHeaderAndRadioGroupVisibility(visibility);
    }

    @Override
    public void setUscChooseHeaderViewVisibility(int visibility) {
        // Any value other than VISIBLE hides the choose header.
        if (visibility == View.VISIBLE) {
            usbView().showChooseHeaderView();
        } else {
            usbView().hideChooseHeaderView();
        }
    }

    @Override
    public void showDirectory(UsbDirectory usbDir, String currentPath) {
        hideLoaddialog();
        // The loading dialog is hidden even when the views are not bound yet; in that case the
        // result is dropped.
        if (fileList == null) {
            return;
        }
        // The path shown comes from the response, not from the request.
        this.currentPath = currentPath;
        files.clear();
        if (usbDir.getList() != null) {
            files.addAll(usbDir.getList());
        }
        // The old choice is cleared because it referred to the previous folder's files.
        chosen.clear();
        noUsb.setVisibility(View.GONE);
        addPathToNavigation(currentPath);
        dataChange();
    }

    @Override
    public void showNoUSB() {
        // showDirectory hides this again when a folder loads.
        noUsb.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoUsbDevices() {
        usbView().showNoUsbDevices();
    }

    @Override
    public void showUnLoginDialog() {
        usbView().showUnLoginDialog();
    }

    @Override
    public void stopCheck() {
        // Leaves the parent's choose header as it is; callers hide it themselves.
        choosing = false;
        chosen.clear();
        setUsbBottomViewVisibility(View.GONE);
        dataChange();
    }

    @Override
    public void setPresenter(UsbAllContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void ErrorHandle(int error) {
        ErrorHandle.handleRespCode(getActivity(), error);
    }

    @Override
    public void toNextActivity(Class cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
