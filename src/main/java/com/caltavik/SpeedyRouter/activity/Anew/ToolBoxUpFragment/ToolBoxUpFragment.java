/*
 * Builds the header of a tool screen from values the host sets through chained setters, which only
 * store them; onActivityCreated copies them into the layout. Only setSaveButtonEnable also touches
 * a live view, through tvSave, which exists between onActivityCreated and onDestroyView.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ToolBoxUpFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;

/**
 * The header of a tool screen: back, title, Save, the tool's icon and a tip. The setters may run
 * before the view exists; their values are applied when it is created.
 */
public class ToolBoxUpFragment extends BaseFragment {

    private String title = "";
    private String tips = "";
    private int icon;
    private View.OnClickListener saveListener;
    private boolean saveEnable = true;
    /**
     * Held only while the view lives, so setSaveButtonEnable can apply at once; null otherwise.
     */
    private TextView tvSave;

    public ToolBoxUpFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolBoxUpFragment setSave(View.OnClickListener listener) {
        this.saveListener = listener;
        return this;
    }

    public ToolBoxUpFragment setUpIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public ToolBoxUpFragment setUpTips(String tips) {
        this.tips = tips;
        return this;
    }

    public void setSaveButtonEnable(boolean enable) {
        saveEnable = enable;
        // Before the view exists or after it is destroyed, only the flag is stored, and
        // onActivityCreated applies it later.
        if (tvSave != null) {
            tvSave.setEnabled(enable);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_tool_box_up;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getRootView();
        ((TextView) root.findViewById(R.id.header_title)).setText(title);
        ((TextView) root.findViewById(R.id.id_toolbox_up_tip)).setText(tips);
        // An icon of 0 keeps the layout's own image.
        if (icon != 0) {
            ((ImageView) root.findViewById(R.id.id_toolbox_up_icon)).setImageResource(icon);
        }
        // Back calls the host activity's onBackPressed, so the host handles leaving the screen.
        root.findViewById(R.id.btn_back).setOnClickListener(v -> getActivity().onBackPressed());
        tvSave = (TextView) root.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(saveListener);
        tvSave.setEnabled(saveEnable);
    }

    @Override
    public void onDestroyView() {
        // Cleared so a late setSaveButtonEnable does not touch a destroyed view.
        tvSave = null;
        super.onDestroyView();
    }
}
