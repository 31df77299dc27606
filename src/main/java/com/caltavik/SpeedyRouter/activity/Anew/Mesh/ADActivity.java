/*
 * Shows a web page in a WebView, with the URL, title-bar visibility and a speed-test mode taken
 * from the launching Intent. onCreate sets the layout and binds views, then initValues configures
 * the WebView settings, installs a client that opens a dialog on SSL errors, and loads the URL.
 * Back presses first walk the WebView's history, then close the activity with a slide-out
 * transition. onDestroy blanks and detaches the WebView before destroying it.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;

public class ADActivity extends BaseActivity {
    @Bind(R.id.web_ad)
    WebView webAd;
    @Bind(R.id.tv_text_title)
    TextView tvTextTitle;
    @Bind(R.id.web_title_layout)
    RelativeLayout webTitleLayout;

    /**
     * Intent extra keys read in initValues; callers must use these exact strings.
     */
    private final String URL_TAG = "AD_URL";
    private final String SHOW_TITLE_FLAG = "isShow";
    private final String SPEED_TEST = "speedtest";

    private String url = "";
    private boolean showTitle;
    private boolean isSpeedTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_ad);
        ButterKnife.bind(this);
        initValues();
    }

    @Override
    protected void initData2() {

    }

    private void initValues() {
        // If the AD_URL extra is absent, getStringExtra returns null, so url becomes null rather
        // than keeping its empty default.
        String urls = getIntent().getStringExtra(URL_TAG);
        url = urls;
        showTitle = getIntent().getBooleanExtra(SHOW_TITLE_FLAG, false);
        isSpeedTest = getIntent().getBooleanExtra(SPEED_TEST, false);
        webTitleLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        WebSettings webSettings = webAd.getSettings();
        //设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //允许通过javascript自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Speed-test mode sends a desktop browser user agent, uses a wide viewport zoomed out to
        // fit the screen, and starts at 100 percent scale.
        if (isSpeedTest) {
            webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.110 Safari/537.36");
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webAd.setInitialScale(100);
        }
        webAd.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                // The WebView holds the request until one of this dialog's buttons calls the
                // handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("error ssl");
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // DOM storage is enabled after the client is set and before loadUrl, so it already applies
        // to the first load.
        webAd.getSettings().setJavaScriptEnabled(true);
        webAd.getSettings().setDomStorageEnabled(true);
        webAd.loadUrl(url);
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        // The slide-out transition is set here and again in onBackPressed after super, so it
        // applies whichever path closes the activity.
        if (view.getId() == R.id.btn_back) {
            overridePendingTransition(R.anim.ms_activity_stay_static, R.anim.slide_out_right);
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webAd != null) {
            //销毁前释放WebView
            webAd.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webAd.clearHistory();

            ((ViewGroup) webAd.getParent()).removeView(webAd);
            webAd.destroy();
            webAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.ms_activity_stay_static, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the previous page while the WebView has history, returning true to
        // consume the event; only with no history left does the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webAd.canGoBack()) {
                webAd.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
