/*
 * Drives the USB file browser. Every operation first logs in with the stored USB password to get a
 * fresh session token, then posts the operation code and remote path to requestHandler. The
 * handler dispatches to a directory listing, a delete or rename, or a download-and-open. The token
 * is kept in Constants.USB_CGI_STOK and built into each request URL, sent together with
 * Constants.USB_COOKIE. Non-zero reply codes go to handleErrorCode, which shows a toast or view
 * state, and on code 2 repeats the whole login-then-request sequence. Opened files are saved under
 * downloadSaveDefaultPath and shown through an ACTION_VIEW intent.
 */
package com.caltavik.SpeedyRouter.activity.Anew.UsbAll;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseModel;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.model.usb.UsbDirectory;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.data.LocalICompletionListener;
import com.caltavik.SpeedyRouter.network.net.data.protocal.BaseResult;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.Protocal0501Parser;
import com.caltavik.SpeedyRouter.nohttp.HttpListener;
import com.caltavik.SpeedyRouter.nohttp.NoHttpRequestManager;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.SharedPreferencesUtils;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UsbAllPresenter extends BaseModel implements UsbAllContract.Presenter {

    private final UsbAllContract.View mView;
    /**
     * When true, a code 3 reply shows the no-USB view instead of the missing-directory toast. The
     * view sets it through setCheckUsb.
     */
    private boolean checkUsb;

    public UsbAllPresenter(UsbAllContract.View mView){
        this.mView = mView;
        mView.setPresenter(this);
    }

    @Override
    public void pause() {

    }

    /**
     * Delegates with an empty param, so the handler reads an empty Info entry.
     */
    @Override
    public void request(final int requestOp,final String path) {

        request(requestOp,path,"");
    }

    /**
     * path travels as Message.obj and param in the message's data bundle under Info. For RENAME
     * param is the new name, and for OPEN it is the file name inside path.
     */
    @Override
    public void request(final int requestOp, final String path, final String param) {

        String password = SharedPreferencesUtils.getSharedPrefrences("usblogin", "pwd");
        NoHttpRequestManager.requestCookie(mContext, "admin", password, new HttpListener<String>() {
            @Override
            public void onFailed(int what, Response<String> response) {

                // A failed login only hides the loading dialog, and the requested operation is not
                // run.
                mView.hideLoaddialog();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                if (response!=null) {

                    LogUtil.d("response", response.toString());
                    UsbDirectory usbInfo = new Gson().fromJson(response.get(), UsbDirectory.class);
                    if (usbInfo.getCode()==0) {

                        LogUtil.d("cookie", "usb session cookie received");
                        // The token is stored before the message is sent, so the URL built in the
                        // handler already uses it.
                        Constants.USB_CGI_STOK = usbInfo.getStok();
                        Message message = new Message();
                        message.what = requestOp;
                        message.obj = path;
                        Bundle params = new Bundle();
                        params.putString("Info",param);
                        message.setData(params);
                        // The operation itself runs when requestHandler processes this message,
                        // not inside this callback.
                        requestHandler.sendMessage(message);
                    } else {

                        // param is passed on as info, so a code 2 retry keeps the same rename name
                        // or file name.
                        handleErrorCode(usbInfo.getCode(), requestOp, path, param);
                    }
                }
            }
        });
    }

    /**
     * Left empty because request() performs the login itself.
     */
    @Override
    public void requestCookie() {



    }

    /**
     * Lists one remote folder and shows it on code 0. With no stored token it only hides the
     * loading dialog. A null path returns without any view call.
     */
    @Override
    public void requestDir(final String path) {

        if (!Constants.USB_CGI_STOK.isEmpty()) {

            String url;
            if (path==null){
                return;
            }
            LogUtil.e("DIR",path);
            url = Constants.USB_IP + Constants.USB_CGI_STOK + "/admin/datamanager/request";
            // The reply's listing goes to showDirectory together with the path that was asked for.
            NoHttpRequestManager.requestDIR(mContext,url,"1",path,Constants.USB_COOKIE,new HttpListener<JSONObject>() {
                @Override
                public void onFailed(int what, Response<JSONObject> response) {

                    mView.hideLoaddialog();
                    // Browsing is re-enabled on both outcomes, so the user can tap again after a
                    // failure.
                    mView.setBrowserCanClick(true);

                }

                @Override
                public void onSucceed(int what, Response<JSONObject> response) {

                    UsbDirectory usbDir = new Gson().fromJson(response.get().toString(),UsbDirectory.class);
                    mView.setBrowserCanClick(true);
                    LogUtil.d("response",response.toString());

                    int code = usbDir.getCode();
                    switch (code){
                        case 0:
                            mView.showDirectory(usbDir,path);
                            break;
                        default:
                            // Errors are reported as a DIRECTORY op, so a code 2 retry lists the
                            // same path again.
                            handleErrorCode(code,UsbAllOp.DIRECTORY,path);
                            break;
                    }
                }
            });
        }else {

            mView.hideLoaddialog();
        }
    }

    /**
     * Deletes the file at path, or renames it to name, then lists its folder again.
     */
    private void requestOperate(final int op, final String path, final String name) {
        String url = Constants.USB_IP + Constants.USB_CGI_STOK + "/admin/datamanager/request";
        // op is sent as its decimal string, 4 for DELETE and 5 for RENAME, with name as the extra
        // argument.
        NoHttpRequestManager.requestOperate(mContext, url, String.valueOf(op), path, name, Constants.USB_COOKIE, new HttpListener<JSONObject>() {
            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                mView.hideLoaddialog();
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                int code = new Gson().fromJson(response.get().toString(), UsbDirectory.class).getCode();
                if (code == 0) {
                    // On success the parent folder is listed again. For /usb/docs/a.txt, the text
                    // before the last slash gives /usb/docs.
                    requestDir(path.substring(0, path.lastIndexOf('/')));
                } else {
                    // name goes on as info, so a code 2 retry repeats the same delete or rename.
                    handleErrorCode(code, op, path, name);
                }
            }
        });
    }

    /**
     * The null info makes a code 2 retry call the two-argument request, which sends an empty
     * param.
     */
    private void handleErrorCode(int code,int requestOP,String remotePath) {

        handleErrorCode(code, requestOP, remotePath, null);
    }

    /**
     * Hides the loading dialog first for every code. Code 3 shows a toast or the no-USB view
     * depending on checkUsb, 1 refreshes Wi-Fi info and then asks for login, and 4 to 7 show
     * toasts. Code 8 shows no devices, 2 logs in again and repeats the request, and other codes do
     * nothing more.
     */
    private void handleErrorCode(int code, int requestOP, String remotePath,String info) {

        mView.hideLoaddialog();
        int result;
        switch (code) {
            default:
                break;
            case 3:

                if (!checkUsb) {

                    result = R.string.usb_tip_no_directory;
                    CustomToast.ShowCustomToast(result);
                } else {

                    mView.showNoUSB();
                }

                break;
            case 1:
                // not logged in: refresh the wifi info, then ask the user to log in
                mRequestService.getWifiBasic(new LocalICompletionListener() {
                    @Override
                    public void onFailure(int what) {
                        mView.showUnLoginDialog();

                    }

                    @Override
                    public void onSuccess(BaseResult object) {

                        Protocal0501Parser response = (Protocal0501Parser) object;
                        // HAS_5G is true only when exactly two Wi-Fi entries are returned.
                        Constants.HAS_5G = response.wifiDetail.length == 2;
                        mApp.setmSsid(response.wifiDetail[0].ssid);
                        mView.showUnLoginDialog();
                        Constants.HAS_5G=response.wifiDetail.length==2;
                    }
                });

                break;
            case 4:

                result = R.string.usb_tip_invalid_request;
                CustomToast.ShowCustomToast(result);
                break;
            case 5:

                result = R.string.usb_tip_same_name;
                CustomToast.ShowCustomToast(result);
                break;
            case 6:

                result = R.string.usb_tip_operation_failed;
                CustomToast.ShowCustomToast(result);
                break;
            case 7:

                result = R.string.usb_tip_operation_not_supported;
                CustomToast.ShowCustomToast(result);
                break;
            case 8:
                mView.showNoUsbDevices();
                break;
            case 2:
                // fetch a new cookie and repeat the request
                if (info==null) {

                    request(requestOP,remotePath);
                }else {

                    request(requestOP,remotePath,info);
                }
                break;
        }
    }

    @Override
    public void setCheckUsb(boolean checkUsb) {

        this.checkUsb = checkUsb;
    }

    @Override
    public void start() {

    }

    /**
     * Local folder for OPEN downloads. openTxt opens a file already present here instead of
     * downloading it again.
     */
    private final String downloadSaveDefaultPath = Utils.externalFilesPath("USBDownload");

    /**
     * These values double as Message.what in requestHandler. DIRECTORY, OPEN, DELETE and RENAME
     * are handled there, and the other ops fall to default.
     */
    public class UsbAllOp {
        public static final int DIRECTORY = 0;
        public static final int DOWN = 1;
        public static final int MOVE = 2;
        public static final int COPY = 3;
        public static final int DELETE = 4;
        public static final int RENAME = 5;
        public static final int OPEN = 6;
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that creates the presenter. DIRECTORY, DELETE, RENAME and OPEN each reach a request from
     * here.
     */
    private Handler requestHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            String path = (String) msg.obj;
            switch (msg.what) {

                case UsbAllOp.DIRECTORY:
                    requestDir(path);
                    break;
                case UsbAllOp.DELETE:
                case UsbAllOp.RENAME:
                    // For DELETE the Info entry is whatever param the caller supplied.
                    requestOperate(msg.what, path, msg.getData().getString("Info"));
                    break;
                default:
                    break;
                case UsbAllOp.OPEN:

                    Bundle params = msg.getData();
                    String FileName = params.getString("Info");
                    // Download id 0, saved into downloadSaveDefaultPath under the file's own name.
                    openTxt(0,downloadSaveDefaultPath,path,FileName);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 打开同一局域网內 usb 中的文档
     * @param op                  下载请求的 what
     * @param localFolder         本地文件夹路径
     * @param remoteDirPath       远端文件夹路径
     * @param filename            源文件名称
     */
    private void openTxt(int op, String localFolder, String remoteDirPath, String filename) {

        LogUtil.e("fileFolder", localFolder);
        // Creates downloadSaveDefaultPath, which the only caller also passes as localFolder.
        File folder = new File(downloadSaveDefaultPath);

        if (!folder.exists()) {

            folder.mkdirs();
        }

        String url = Constants.USB_IP +Constants.USB_CGI_STOK + "/admin/datamanager/download?path=";

        String temp ="";
        try {

            // Folder and name are joined with a slash and encoded as one query value. For example,
            // /usb/docs plus "a b.txt" becomes %2Fusb%2Fdocs%2Fa+b.txt.
            temp = URLEncoder.encode(remoteDirPath+"/"+filename, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            // If encoding throws, temp stays empty and the URL ends right after path=.
            e.printStackTrace();
        }
        url+=temp;
        final File file = new File(localFolder+"/"+filename);

        // Rejects a name that resolves outside the local folder before anything is opened or
        // fetched. With localFolder /x/dl, the name ../a.txt resolves to /x/a.txt, which lacks the
        // /x/dl/ prefix.
        if (!isInsideFolder(new File(localFolder), file)) {

            mView.hideLoaddialog();
            return;
        }

        // A copy already on disk is opened directly, with no check against the remote file.
        if (file.exists()){

            mView.hideLoaddialog();
            Intent intent  = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            //判断版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果在Android7.0以上,使用FileProvider获取Uri
                uri = FileProvider.getUriForFile(mContext, TenApplication.getApplication().getApplicationInfo().packageName + ".fileprovider", file);
                // This flag lets the receiving app read the content URI built by FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }

            LogUtil.d("txturi", uri.toString());
            // The MIME type is taken from the extension, and unknown extensions open as
            // text/plain.
            intent.setDataAndType(uri, getType(file.getPath()));
            mContext. startActivity(intent);
        }
        else {

            // The download is written to localFolder/filename, the same file the finish callback
            // then opens.
            NoHttpRequestManager.requestDownload(op, url, localFolder, filename, false, true, Constants.USB_COOKIE, new DownloadListener() {
                @Override
                public void onDownloadError(int what, Exception exception) {

                    mView.hideLoaddialog();
                }

                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

                }

                @Override
                public void onProgress(int what, int progress, long fileCount, long speed) {


                    LogUtil.d("progress",progress+"-"+fileCount+"-"+speed);
                }

                // Opens the file built above rather than the filePath the downloader reports. It
                // repeats the intent setup used for a file that is already present.
                @Override
                public void onFinish(int what, String filePath) {


                    LogUtil.d("finish","finish");
                    mView.hideLoaddialog();

                    Intent intent  = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri;
                    //判断版本是否在7.0以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //如果在Android7.0以上,使用FileProvider获取Uri
                        uri = FileProvider.getUriForFile(mContext, TenApplication.getApplication().getApplicationInfo().packageName + ".fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);
                    }

                    LogUtil.d("txturi", uri.toString());
                    intent.setDataAndType(uri, getType(file.getPath()));
                    mContext.startActivity(intent);
                }

                @Override
                public void onCancel(int what) {

                }
            });
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. A separator is added to the
     * base so a sibling such as /x/dl2 is not taken as inside /x/dl. The folder itself and any
     * IOException both count as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {

        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     */
    private static String getType(String param) {

        // text/plain is returned both when the path has no dot and when the extension is not
        // listed below.
        String type = "text/plain";
        //获取后缀名前的分隔符"."在param中的位置。
        int dotIndex = param.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }
        // The extension keeps its dot and is matched case-sensitively, so report.PDF falls back to
        // text/plain.
        String end = param.substring(dotIndex);

        switch (end) {
            case ".pdf":
                type = "application/pdf";
                break;
            case ".xls":
                type = "application/vnd.ms-excel";
                break;
            case ".xlsx":
                type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            case ".doc":
                type = "application/msword";
                break;
            case ".docx":
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case ".ppt":
                type = "application/vnd.ms-powerpoint";
                break;
            case ".pptx":
                type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
        }
        return type;
    }
}
