/*
 * Explains how to add a device, in one of two modes picked by the ISMESH extra. The mode sets the
 * title, the support link text, whether the router tip is visible, and a tip sentence in which one
 * phrase is made clickable. Tapping that phrase opens a full-screen popup with a label image,
 * closed by its own button. Tapping the support text opens a purchase page through an ACTION_VIEW
 * intent, again chosen by the mode, and a "zh" language setting swaps the connection help picture.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.util.Utils;

public class AddNewNovaActivity extends BaseActivity {
    @Bind(R.id.iv_gray_back)
    ImageView ivGrayBack;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.tv_bar_menu)
    TextView tvBarMenu;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.tv_support)
    TextView tvSupport;
    @Bind(R.id.router_tip_layout)
    LinearLayout routerTipLayout;
    @Bind(R.id.iv_connect_help)
    ImageView ivConnectHelp;

    /**
     * Tip text with its clickable span, built in initValues and then shown in tvTips.
     */
    private SpannableString str;
    private boolean isMesh;
    private String mLan = "";
    private String tip = "";
    private String clickString = "";
    private int start = 0;
    private int end = 0;
    private int resId = 0;
    private Uri content_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_add_new_nova);
        ButterKnife.bind(this);
        initValues();
    }

    private void initValues() {
        tvBarMenu.setVisibility(View.GONE);
        // isMesh keeps this value for the activity's life and later also chooses the purchase
        // address in onClick.
        isMesh = getIntent().getBooleanExtra("ISMESH", false);
        clickString = getResources().getString(R.string.no_connect_tips2_click);
        if (isMesh) {
            tvTitleName.setText(R.string.add_nova);
            routerTipLayout.setVisibility(View.INVISIBLE);
            tvSupport.setText(R.string.mesh_add_buy_url);
            tip = getResources().getString(R.string.mesh_add_tip2);
            str = new SpannableString(tip);
            // tip must contain clickString; start is its first index and end is one past its last
            // character, e.g. a 6-character phrase at index 20 gives the span 20 to 26.
            start = tip.indexOf(clickString);
            end = start + clickString.length();
            str.setSpan(new MyClickText(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            tvTitleName.setText(R.string.mesh_add_title);
            routerTipLayout.setVisibility(View.VISIBLE);
            tvSupport.setText(R.string.mesh_add_buy_url2);
            tip = getResources().getString(R.string.no_connect_tips2);
            str = new SpannableString(tip);
            start = tip.indexOf(clickString);
            end = start + clickString.length();
            str.setSpan(new MyClickText(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTips.setText(str);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; a highlight color of
        // zero is fully transparent, so no tint flashes over the phrase when it is pressed.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setHighlightColor(0);

        // Only a "zh" result swaps the image; for any other language the layout's own image stays.
        mLan = Utils.getLanguageForPlugin();
        if (mLan.equals("zh")) {
            ivConnectHelp.setImageResource(R.mipmap.ic_how_connect_ch);
        }
    }

    @Override
    protected void initData2() {

    }

    @OnClick({R.id.iv_gray_back, R.id.tv_support})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gray_back:
                finish();
                break;
            case R.id.tv_support:
                // No package is set, so the system chooses which installed app opens the page.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (isMesh)
                    content_url = Uri.parse("http://api1.cloud.router-vendor.example/app/purchase_link/nova/v1");
                else
                    content_url = Uri.parse("http://api1.cloud.router-vendor.example/app/purchase_link/router/v1");
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Span for the clickable phrase: taps open the label popup, and updateDrawState paints it in
     * text_blue with an underline on top of the default link styling.
     */
    class MyClickText extends ClickableSpan {

        private Context context;

        public MyClickText(Context mc) {
            context = mc;
        }

        @Override
        public void onClick(View widget) {
            showLablePop();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AddNewNovaActivity.this.getResources().getColor(R.color.text_blue));
            ds.setUnderlineText(true);
        }
    }

    private void showLablePop() {
        View view = LayoutInflater.from(context).inflate(R.layout.ms_pop_lable_layout, null);
        ImageView lableImage = (ImageView) view.findViewById(R.id.iv_lable);
        ImageView lableClose = (ImageView) view.findViewById(R.id.support_close);
        lableImage.setImageResource(R.mipmap.ic_nova_lable);
        // The popup fills the screen and is centered on the decor view; with outside touches
        // turned off, the close button is the dismissal this code provides.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.mesh_pop_anime);
        lableClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
