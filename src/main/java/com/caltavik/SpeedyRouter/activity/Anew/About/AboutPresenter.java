/*
 * Serves the About screen by running the cloud version query and searching installed launcher
 * apps. requestUpdate is asynchronous; its callbacks store a successful result through mApp and
 * always end with the view's showAppNewVersion, so the activity can leave its spinner state.
 * checkApp loads the launcher app list once, sorts it by display name and keeps it in mAllApps. It
 * then passes the matching activity class name, or an empty string, back to the view.
 */
package com.caltavik.SpeedyRouter.activity.Anew.About;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.network.net.AuthAssignServerManager;
import com.caltavik.SpeedyRouter.network.net.cloud.CmdAppNewVerAResult;
import com.caltavik.SpeedyRouter.network.net.data.ICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.view.CustomToast;

import java.util.Collections;
import java.util.List;

public class AboutPresenter extends BaseModel implements AboutContract.Presenter {

    /**
     * Held for the presenter's whole life and called from network callbacks; there is no detach,
     * so callbacks can still reach the view later.
     */
    private final AboutContract.View mView;

    public AboutPresenter(AboutContract.View view) {
        mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void requestUpdate() {
        // Every failure code changes the view, so the spinner does not stay showing.
        mRequestService.cloudAppNewVerQ(AuthAssignServerManager.AuthMode.VERSION_AUTH, new ICompletionListener() {
            @Override
            public void onFailure(int errCode) {
                // 9016: the app is already the newest version
                if(errCode == 9016){
                    mView.showAppNewVersion();
                    CustomToast.ShowCustomToast(R.string.firmware_up_to_date);
                } else {
                    mView.showAppNewVersion();
                    CustomToast.ShowCustomToast(R.string.cloud_account_login_tip_loading_failure);
                }

            }

            @Override
            public void onSuccess(BaseResult result) {
                // The cast assumes the request service hands back a CmdAppNewVerAResult for this
                // query; any other type would throw here.
                CmdAppNewVerAResult cmdAppNewVerAResult = (CmdAppNewVerAResult) result;
                // Storing comes before showAppNewVersion because that method reloads the
                // activity's mResult from the app's cached result and shows the badge only when it
                // is non-null.
                mApp.setCmdAppNewVerAResult(cmdAppNewVerAResult);
                mView.showUpdateDialog(cmdAppNewVerAResult);
                mView.showAppNewVersion();
            }

        });
    }
    /**
     * Filled on the first checkApp call and reused after that, so apps installed or removed later
     * are not seen by this presenter instance.
     */
    private List<ResolveInfo> mAllApps;
    @Override
    public void checkApp(int position, String pkgArrays) {
        if(mAllApps == null) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager pm = mContext.getPackageManager();
            mAllApps = pm.queryIntentActivities(mainIntent, 0);
            // Sorting by label fixes the order of the search below, and that order decides which
            // match is kept.
            Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(pm));
        }

        String cls="";
        // The loop never breaks, so when a package has several launcher activities the last one in
        // sorted order wins. If none match, cls stays "", which the view treats as the app being
        // absent.
        for (ResolveInfo ri: mAllApps) {
            LogUtil.i(ri.activityInfo.packageName, ri.activityInfo.name);
            if(ri.activityInfo.packageName.equals(pkgArrays)){
                cls = ri.activityInfo.name;
                LogUtil.e("cls", cls);
            }
        }

        mView.showOpenAppDialog(position, cls);
    }
}
