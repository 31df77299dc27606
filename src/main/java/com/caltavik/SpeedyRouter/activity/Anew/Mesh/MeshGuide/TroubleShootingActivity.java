/*
 * Shows a mesh troubleshooting screen with a title, a reason and a suggestion chosen from the WAN
 * mode, an error code and a connection status. The error code and status come only from the
 * launching intent. The mode comes from the intent if present, otherwise from the app object, and
 * otherwise it is fetched from the router with GetWanCfg, retrying every second on failure. Every
 * route ends in showLayout, which reads the mode, mErr and mStatus fields, so those fields must be
 * set before it runs. The back button and the try button both return through the superclass back
 * handling.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshGuide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseActivity;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal1802Parser;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Wan;
import com.caltavik.SpeedyRouter.util.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A single onClick serves both buttons and dispatches on the view id.
 */
public class TroubleShootingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_back)
    ImageButton btnBack;

    @Bind(R.id.header_title)
    TextView headerTitle;
    
    @Bind(R.id.mesh_trouble_title)
    TextView meshTroubleTitle;
    
    @Bind(R.id.trouble_reason)
    TextView troubleReason;
    
    @Bind(R.id.trouble_suggestion)
    TextView troubleSuggestion;
    
    @Bind(R.id.mesh_guide_trouble_try)
    Button meshGuideTroubleTry;
    
    /**
     * Holds the launching intent; it is read once in initValues.
     */
    private Intent intent;
    
    /**
     * These are the WAN mode codes that showLayout switches on. The three Russian codes, 3 to 5,
     * are folded into DOUBLE_ACCESS (17) before display when the mode comes from the app or the
     * router.
     */
    private final int DHCP = 0;
    private final int STATIC = 1;
    private final int ADLS = 2;
    private final int BRIGE = 16;
    private final int RUSSIA_PPPOE = 3;
    private final int RUSSIA_PPTP = 4;
    private final int RUSSIA_L2TP = 5;
    private final int DOUBLE_ACCESS = 17;
    
    /**
     * -1 means the mode is not known yet; the app object uses the same value to mean it has none.
     */
    private int mode = -1;
    
    /**
     * Both are read only from intent extras, with defaults of 0 for the error and -1 for the
     * status. With a status of -1, the inner status switches set no text.
     */
    private int mErr;
    private int mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mesh_activity_trouble);
        // Binding must follow setContentView so the views exist, and it must precede initValues,
        // which uses them at once.
        ButterKnife.bind(this);
        initValues();
    }
    
    @Override
    protected void initData2() {
        
    }
    
    /**
     * The request is asynchronous, so the texts stay as the layout defines them until a reply
     * succeeds.
     */
    private void getWanType() {
        requestService.GetWanCfg(new ICompletionListener() {
            
            @Override
            public void onSuccess(BaseResult result) {
                // Only the first WAN port's config is used, and the result is cast to the 1802
                // parser type that this request returns.
                Wan.WanPortCfg wanMsg = ((Protocal1802Parser) result).getWanCfg().getWan(0);
                mode = wanMsg.getMode();
                LogUtil.i("-------mode", mode + "");
                // The Russian PPPoE/PPTP/L2TP modes are handled as double access
                if (mode == RUSSIA_PPPOE || mode == RUSSIA_PPTP || mode ==RUSSIA_L2TP) {
                    mode = DOUBLE_ACCESS;
                }
                // On this path mErr and mStatus still hold their intent defaults, because only the
                // mode is refreshed.
                showLayout();
            }
            
            @Override
            public void onFailure(int errorcode) {
                LogUtil.i("-------onFailure", errorcode + "");
                // On failure it requests again a second later while the screen is open, so
                // showLayout runs only once a success arrives.
                Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (!isFinishing()) {
                        getWanType();
                    }
                });
            }
        });
    }

    /**
     * Sets up the header and click handlers, then resolves the mode from one of three sources in
     * order: intent, app, router.
     */
    private void initValues() {
        headerTitle.setText(R.string.mesh_trouble_header_title);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        meshGuideTroubleTry.setOnClickListener(this);
        intent = getIntent();
        // A mode passed in the intent is used as given, without the Russian-to-double-access
        // folding, so the values 3 to 5 match no case in showLayout and leave the texts unchanged.
        mode = intent.getIntExtra("MODE", -1);
        mErr = intent.getIntExtra("ERROR_CODE", 0);
        mStatus = intent.getIntExtra("CONN_CODE", -1);
        LogUtil.i("--------", mode + "--" + mErr + "---" + mStatus); 
        if (mode != -1) {
            showLayout();
            // The try button is shown only when the caller supplied a mode.
            meshGuideTroubleTry.setVisibility(View.VISIBLE);
        }else {
            // The app-level mode is the fallback; only when it is still -1 does the screen ask the
            // router.
            mode = app.getMode();
            if (mode == -1) {
                // showLayout is not called here; getWanType calls it once a reply arrives.
                getWanType();
            }else {
                if (mode == RUSSIA_L2TP || mode == RUSSIA_PPTP || mode ==RUSSIA_PPPOE) {
                    mode = DOUBLE_ACCESS;
                }
                showLayout();
            }
            // This runs before the asynchronous reply and hides the try button regardless of which
            // source supplied the mode.
            meshGuideTroubleTry.setVisibility(View.GONE);
        }
    }
    
    /**
     * Chooses three string resources from mode, then mErr, then mStatus. A combination that
     * reaches no setText call leaves whatever text was already shown.
     */
    private void showLayout() {
        switch (mode) {
            case DHCP:
                // mErr is compared with the ordinal position of MESH_CONN_ERR values, so
                // reordering that enum changes which branch runs. For example, DHCP with a
                // matching error and a status of 3 shows title2 with the noconnect reason and
                // suggestion.
                if (mErr == Wan.MESH_CONN_ERR.SUCCESS.ordinal()) {
                    switch (mStatus) {
                        case 0:
                            meshTroubleTitle.setText(R.string.mesh_trouble_nowan_title);
                            troubleReason.setText(R.string.mesh_trouble_nowan_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_nowan_recommoned);
                            break;
                        case 3:
                            meshTroubleTitle.setText(R.string.mesh_trouble_title2);
                            troubleReason.setText(R.string.mesh_trouble_noconnect_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_noconnect_recommoned);
                            break;

                        default:
                            break;
                    }
                }else if (mErr == 2) {
                    switch (mStatus) {
                        case 0:
                            meshTroubleTitle.setText(R.string.mesh_trouble_nowan_title);
                            troubleReason.setText(R.string.mesh_trouble_nowan_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_nowan_recommoned);
                            break;
                        case 3:
                            meshTroubleTitle.setText(R.string.mesh_trouble_title2);
                            troubleReason.setText(R.string.mesh_trouble_noconnect_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_noconnect_recommoned);
                            break;

                        default:
                            break;
                    }
                }else if (mErr == Wan.MESH_CONN_ERR.CLOUD_OFFLINE.ordinal()) {
                    meshTroubleTitle.setText(R.string.mesh_trouble_offline_title);
                    troubleReason.setText(R.string.mesh_trouble_offline_reason);
                    troubleSuggestion.setText(R.string.mesh_trouble_offline_recommoned);
                }
                break;
            // Same structure as DHCP; only status 3 differs, using the static reason and
            // suggestion.
            case STATIC:
                if (mErr == Wan.MESH_CONN_ERR.SUCCESS.ordinal()) {
                    switch (mStatus) {
                        case 0:
                            meshTroubleTitle.setText(R.string.mesh_trouble_nowan_title);
                            troubleReason.setText(R.string.mesh_trouble_nowan_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_nowan_recommoned);
                            break;
                        case 3:
                            meshTroubleTitle.setText(R.string.mesh_trouble_title2);
                            troubleReason.setText(R.string.mesh_trouble_static_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_static_recommoned);
                            break;

                        default:
                            break;
                    }
                }else if (mErr == 2) {
                    switch (mStatus) {
                        case 0:
                            meshTroubleTitle.setText(R.string.mesh_trouble_nowan_title);
                            troubleReason.setText(R.string.mesh_trouble_nowan_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_nowan_recommoned);
                            break;
                        case 3:
                            meshTroubleTitle.setText(R.string.mesh_trouble_title2);
                            troubleReason.setText(R.string.mesh_trouble_static_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_static_recommoned);
                            break;

                        default:
                            break;
                    }
                }else if (mErr == Wan.MESH_CONN_ERR.CLOUD_OFFLINE.ordinal()) {
                    meshTroubleTitle.setText(R.string.mesh_trouble_offline_title);
                    troubleReason.setText(R.string.mesh_trouble_offline_reason);
                    troubleSuggestion.setText(R.string.mesh_trouble_offline_recommoned);
                }
                break;
            // Unlike DHCP and STATIC, this branch tests AUTH_ERROR and ends in a catch-all else.
            // For example, an error matching none of SUCCESS, AUTH_ERROR or CLOUD_OFFLINE still
            // shows the pppoe no-response texts.
            case ADLS:
                if (mErr == Wan.MESH_CONN_ERR.SUCCESS.ordinal()) {
                    switch (mStatus) {
                        case 0:
                            meshTroubleTitle.setText(R.string.mesh_trouble_nowan_title);
                            troubleReason.setText(R.string.mesh_trouble_nowan_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_nowan_recommoned);
                            break;
                        case 3:
                            meshTroubleTitle.setText(R.string.mesh_trouble_title2);
                            troubleReason.setText(R.string.mesh_trouble_pppoe_norespons_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_pppoe_norespons_recommoned);
                            break;

                        default:
                            break;
                    }
                }else if (mErr == Wan.MESH_CONN_ERR.AUTH_ERROR.ordinal()) {
                    meshTroubleTitle.setText(R.string.mesh_trouble_pppoe_auth_failed);
                    troubleReason.setText(R.string.mesh_trouble_pppoe_pwd_reason);
                    troubleSuggestion.setText(R.string.mesh_trouble_pppoe_pwd_recommoned);
                }else if (mErr == Wan.MESH_CONN_ERR.CLOUD_OFFLINE.ordinal()) {
                    meshTroubleTitle.setText(R.string.mesh_trouble_offline_title);
                    troubleReason.setText(R.string.mesh_trouble_offline_reason);
                    troubleSuggestion.setText(R.string.mesh_trouble_offline_recommoned);
                }else {
                    meshTroubleTitle.setText(R.string.mesh_trouble_title2);
                    troubleReason.setText(R.string.mesh_trouble_pppoe_norespons_reason);
                    troubleSuggestion.setText(R.string.mesh_trouble_pppoe_norespons_recommoned);
                }

                break;
            // mStatus is ignored here: every error except CLOUD_OFFLINE shows the ap texts.
            case BRIGE:
                if (mErr == Wan.MESH_CONN_ERR.CLOUD_OFFLINE.ordinal()) {
                    meshTroubleTitle.setText(R.string.mesh_trouble_offline_title);
                    troubleReason.setText(R.string.mesh_trouble_offline_reason);
                    troubleSuggestion.setText(R.string.mesh_trouble_offline_recommoned);
                }else {
                    meshTroubleTitle.setText(R.string.mesh_trouble_title2);
                    troubleReason.setText(R.string.mesh_trouble_ap_reason);
                    troubleSuggestion.setText(R.string.mesh_trouble_ap_recommoned);
                }
                break;
            // Reached for mode 17, including the Russian modes folded into it. It mirrors ADLS,
            // except that the no-connection cases use the noconnect reason and the
            // ms_net_setting_russia_error suggestion.
            case DOUBLE_ACCESS:
                if (mErr == Wan.MESH_CONN_ERR.SUCCESS.ordinal()) {
                    switch (mStatus) {
                        case 0:
                            meshTroubleTitle.setText(R.string.mesh_trouble_nowan_title);
                            troubleReason.setText(R.string.mesh_trouble_nowan_reason);
                            troubleSuggestion.setText(R.string.mesh_trouble_nowan_recommoned);
                            break;
                        case 3:
                            meshTroubleTitle.setText(R.string.mesh_trouble_title2);
                            troubleReason.setText(R.string.mesh_trouble_noconnect_reason);
                            troubleSuggestion.setText(R.string.ms_net_setting_russia_error);
                            break;

                        default:
                            break;
                    }
                }else if (mErr == Wan.MESH_CONN_ERR.AUTH_ERROR.ordinal()) {
                    meshTroubleTitle.setText(R.string.mesh_trouble_pppoe_auth_failed);
                    troubleReason.setText(R.string.mesh_trouble_pppoe_pwd_reason);
                    troubleSuggestion.setText(R.string.mesh_trouble_pppoe_pwd_recommoned);
                }else if (mErr == Wan.MESH_CONN_ERR.CLOUD_OFFLINE.ordinal()) {
                    meshTroubleTitle.setText(R.string.mesh_trouble_offline_title);
                    troubleReason.setText(R.string.mesh_trouble_offline_reason);
                    troubleSuggestion.setText(R.string.mesh_trouble_offline_recommoned);
                }else {
                    meshTroubleTitle.setText(R.string.mesh_trouble_title2);
                    troubleReason.setText(R.string.mesh_trouble_noconnect_reason);
                    troubleSuggestion.setText(R.string.ms_net_setting_russia_error);
                }
                break;
        }
    }

    
    /**
     * Both ids lead to the same action, so the try button behaves exactly like back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPress();
                break;
            case R.id.mesh_guide_trouble_try:
                onBackPress();
                break;
            default:
                break;
        }
    }

    public enum TROUBLETYPE{
        NO_REMOTE_RESPONSE,VALIDATION_FAILS,NO_WAN
    }

    /**
     * Calls the superclass onBackPressed directly, so any back handling inherited from
     * BaseActivity runs.
     */
    private void onBackPress(){
        super.onBackPressed();
    }

    /**
     * Starts the given activity using the inherited context and finishes this one, so returning
     * from that activity does not come back to this screen.
     */
    private void toNextActivity(Class activity){
        startActivity(new Intent(context,activity));
        finish();
    }

}
