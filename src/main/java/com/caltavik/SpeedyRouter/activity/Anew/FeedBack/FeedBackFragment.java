/*
 * Builds a feedback form with a content box, a contact box, a row of up to four screenshot slots,
 * a log-upload checkbox and a submit button, and passes the text and image file paths to a
 * FeedBackContract presenter. onCreateView binds the views, and onActivityCreated sets up the text
 * watchers and measures the picture row; the handler then adds the first empty slot. Tapping the
 * last slot opens an action sheet for the album or the camera, behind runtime permission checks
 * done through PermissionHelper. onActivityResult writes the chosen image as a compressed JPEG,
 * appends its path and adds another slot. fileImage, pictureViewList, layoutList and deleteList
 * stay index-aligned, and each slot's and close button's tag holds its index.
 */
package com.caltavik.SpeedyRouter.activity.Anew.FeedBack;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.HelpFeedBack.HelpFeedBackActivity;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseFragment;
import com.caltavik.SpeedyRouter.cons.TenApplication;
import com.caltavik.SpeedyRouter.util.DetectedDataValidation;
import com.caltavik.SpeedyRouter.util.ImageCompress;
import com.caltavik.SpeedyRouter.util.LogUtil;
import com.caltavik.SpeedyRouter.util.Utils;
import com.caltavik.SpeedyRouter.util.permission.PermissionHelper;
import com.caltavik.SpeedyRouter.util.permission.PermissionInterface;
import com.caltavik.SpeedyRouter.util.permission.PermissionUtil;
import com.caltavik.SpeedyRouter.view.ActionSheet;
import com.caltavik.SpeedyRouter.view.CustomToast;
import com.caltavik.SpeedyRouter.view.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class FeedBackFragment extends BaseFragment implements
        FeedBackContract.View,View.OnClickListener , PermissionInterface{
    private static String TAG = "com.caltavik.SpeedyRouter.activity.FeedbackActivity";
    private FeedBackContract.Presenter presenter;
    private PermissionHelper permissionHelper ;

    /**
     * Paths of the written JPEG files in slot order; entry i belongs to the slot at index i of the
     * three view lists. It is static, so it outlives a single fragment instance, and
     * initPictureLayout clears it on setup.
     */
    private static ArrayList<String> fileImage = new ArrayList<>();
    /**
     * Images are written under PATH + "/image"; the slot click handler creates that directory with
     * mkdirs before the picker opens.
     */
    private final String PATH = Utils.externalFilesPath("download");
    /**
     * Slot containers in row order; each one's tag equals its position here.
     */
    private List<View> layoutList = new ArrayList<>();
    private List<ImageView> pictureViewList = new ArrayList<>();
    /**
     * Close buttons, index-aligned with layoutList; their tags are also kept equal to their
     * positions.
     */
    private List<View> deleteList = new ArrayList<>();
    /**
     * arg1 carries the measured row width in dp; the first slot is built with tag 0 from this
     * message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int width = msg.arg1;
            addPictureLayout(width, 0);
        }
    };

    /**
     * Created once on the first addPictureLayout call and moved around the row instead of rebuilt,
     * so it keeps its layout settings.
     */
    private TextView textImageDescView;
    /**
     * Row width in dp from the posted measurement; every later addPictureLayout call reuses it,
     * and it stays 0 until that measurement runs.
     */
    private int pictureLayoutWidth = 0;
    /**
     * The presenter is built with this view but not stored here; the presenter field is only
     * filled through setPresenter.
     */
    public FeedBackFragment(){
        new FeedBackPresenter(this);
    }


    private String ID;


    @Bind(R.id.help_feedback_et_content)
    EditText fbContentEt;//反馈输入框

    @Bind(R.id.help_feedback_et_contact)
    EditText fbContactEt;//联系方式输入框
    /**
     * 图片上传布局
     */
    @Bind(R.id.picture_layout)
    LinearLayout pictureLayout;


    @Bind(R.id.help_feedback_btn_submit)
    Button mBtnSubmit;

    @Bind(R.id.checkBox)
    CheckBox checkBox ;

    @Bind(R.id.tv_left_num)
    TextView tvLeftNum;

    /**
     * Built lazily by showFbDialog and reused on later submits.
     */
    private Dialog mFbDialog; //提交反馈时的Dialog

    /**
     * Adds one square slot to the row, with a thumbnail, a hidden close button and click handlers.
     * tag is the slot's index in the lists.
     */
    private void addPictureLayout(int width, final int tag) {
        // Worked example: a 360 dp row becomes 350, is capped at 332, and gives divideWidth 83,
        // layoutWidth 73 and pictureWidth 64. Four 73 dp slots plus 10 dp margins use exactly 332
        // dp.
        width = width - 10;
        width = width > 332 ? 332 : width;
        final int divideWidth = width / 4;
        final int layoutWidth = divideWidth - 10;
        int pictureWidth = layoutWidth - 9;
        final int closeBtnWidth = 17;
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(Utils.dip2px(activity, layoutWidth), Utils.dip2px(activity, layoutWidth));
        slotParams.setMargins(0, 0, Utils.dip2px(activity, 10), 0);
        relativeLayout.setLayoutParams(slotParams);
        ImageView pictureView = new ImageView(activity);
        // The thumbnail is 9 dp smaller than its slot and sits bottom-left, leaving room for the
        // 17 dp close button pinned top-right to overlap its corner.
        RelativeLayout.LayoutParams pictureParams = new RelativeLayout.LayoutParams(Utils.dip2px(activity, pictureWidth), Utils.dip2px(activity, pictureWidth));
        pictureParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pictureParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pictureView.setLayoutParams(pictureParams);
        pictureView.setImageResource(R.mipmap.feedback_icon_add_picture);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pictureViewList.add(pictureView);
        relativeLayout.addView(pictureView);
        if (textImageDescView == null) {
            textImageDescView = new TextView(activity);
            RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The left margin of pictureWidth + 19 dp places the hint just past the first slot.
            // With the figures above that is 83 dp, one slot plus its 10 dp margin.
            hintParams.setMargins(Utils.dip2px(activity, pictureWidth + 19), 0, 0, 0);
            textImageDescView.setLayoutParams(hintParams);
            textImageDescView.setGravity(Gravity.CENTER_VERTICAL);
            textImageDescView.setTextSize(14f);
            textImageDescView.setTextColor(this.getResources().getColor(R.color.mesh_hint_color));
            textImageDescView.setText(R.string.feedback_question_screenshot);
        }
        ImageView closeBtn = new ImageView(activity);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(Utils.dip2px(activity, closeBtnWidth), Utils.dip2px(activity, closeBtnWidth));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtn.setLayoutParams(closeParams);
        closeBtn.setImageResource(R.mipmap.feedback_icon_delete);
        closeBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // onActivityResult makes the button visible once its slot shows an image.
        closeBtn.setVisibility(View.GONE);
        closeBtn.setTag(tag);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes index i from the row and from all four lists together, so the lists stay
                // aligned.
                int i = (int) v.getTag();
                pictureLayout.removeView(layoutList.get(i));
                pictureViewList.remove(i);
                layoutList.remove(i);
                deleteList.remove(i);
                fileImage.remove(i);
                // Tags are read back as list indices, so they are renumbered after a removal.
                // Otherwise a later tap on a slot past i would index one past its real entry.
                for (int j = 0; j < deleteList.size(); j++) {
                    deleteList.get(j).setTag(j);
                }
                for (int j = 0; j < layoutList.size(); j++) {
                    layoutList.get(j).setTag(j);
                }
                // Three images left means the row has just dropped from four filled slots.
                // onActivityResult adds no trailing slot at four, so an empty slot with tag 3 is
                // appended here.
                if (fileImage.size() == 3) {
                    addPictureLayout(pictureLayoutWidth, 3);
                }
                // With no images left, the hint goes back beside the remaining empty slot.
                if (fileImage.size() == 0) {
                    pictureLayout.addView(textImageDescView);
                }
            }
        });
        deleteList.add(closeBtn);
        relativeLayout.addView(closeBtn);
        relativeLayout.setTag(tag);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the trailing empty slot opens the picker, and only while fewer than four
                // images are attached; taps on filled slots do nothing.
                if ((int) view.getTag() != layoutList.size() - 1 || fileImage.size() >= 4) {
                    return;
                }
                // The image directory must exist before the action sheet opens, because both the
                // album and camera paths write files into it.
                if (Utils.isHasSD()) {
                    File file = new File(PATH + "/image");
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            CustomToast.ShowCustomToast(R.string.creat_file_failed);
                        } else{
                            showActionSheet();
                        }
                    } else{
                        showActionSheet();
                    }
                } else {
                    CustomToast.ShowCustomToast(R.string.no_sd);
                }
            }
        });
        relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press removes a filled slot the same way the close button does. The empty
                // trailing slot has an index equal to fileImage.size(), so it returns false.
                int i = (int) v.getTag();
                if (i >= fileImage.size()) {
                    return false;
                }
                pictureLayout.removeView(layoutList.get(i));
                pictureViewList.remove(i);
                layoutList.remove(i);
                deleteList.remove(i);
                fileImage.remove(i);
                for (int j = 0; j < deleteList.size(); j++) {
                    deleteList.get(j).setTag(j);
                }
                for (int j = 0; j < layoutList.size(); j++) {
                    layoutList.get(j).setTag(j);
                }
                if (fileImage.size() == 3) {
                    addPictureLayout(pictureLayoutWidth, 3);
                }
                return true;
            }
        });
        // The slot is appended before the hint is removed; the hint is re-added only for tag 0, so
        // it follows the first slot when the row starts empty.
        layoutList.add(relativeLayout);
        pictureLayout.addView(relativeLayout);
        pictureLayout.removeView(textImageDescView);
        if (tag == 0) {
            pictureLayout.addView(textImageDescView);
        }
    }

    /**
     * These values act both as the permission request code and as the selector for what
     * requestPermissionsSuccess opens. permissionType is set just before each request, so the code
     * and permission list match it.
     */
    private static final int STORAGE_PERMISSION = 1 ;//0是不请求权限
    private static final int CAMERA_PERMISSION = 2 ;//0是不请求权限
    private int permissionType = 0 ;


    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求一样就可以
        return permissionType;
    }

    /**
     * The camera request asks for storage permissions plus CAMERA; the other request asks for
     * storage only. READ_EXTERNAL_STORAGE is listed only from API 16, where it exists.
     */
    @Override
    public String[] getPermissions() {
        if(permissionType == CAMERA_PERMISSION){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                return new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA };
            }else {
                return new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA };
            }

        }else{
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                return new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                return new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
        }
    }

    /**
     * Resumes whichever picker the pending request was made for.
     */
    @Override
    public void requestPermissionsSuccess() {
        //权限请求用户已经全部允许,自宝义后续操作
        if(permissionType == CAMERA_PERMISSION){
            openCamera() ;
        }else if(permissionType == STORAGE_PERMISSION){
            openPhoneAlbum() ;
        }

    }

    /**
     * Only a denied storage request shows a toast; a denied camera request ends silently.
     */
    @Override
    public void requestPermissionsFail() {
        if(permissionType == STORAGE_PERMISSION){
            CustomToast.ShowCustomToast(R.string.no_sd_permission);
        }

    }

    /**
    *初始化布局
    */
    private void initPictureLayout() {
        if (fileImage != null) {
            fileImage.clear();
        }

        // The screen size read here is only logged; slot sizing uses the measured row width
        // instead.
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Log.e("layout", "width" + width + "height:" + height);

        //等pictureLayout布局完成后获取其宽度，然后动态添加第一个子view
        pictureLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.e("layout1", "width" + pictureLayout.getWidth() + "height:" + pictureLayout.getHeight());
                // The width is converted from px to dp because addPictureLayout sizes in dp and
                // converts back with dip2px.
                pictureLayoutWidth = Utils.px2dip(activity,pictureLayout.getWidth());
                Message msg = new Message();
                msg.arg1 = pictureLayoutWidth;
                handler.sendMessage(msg);
            }
        });

        mBtnSubmit.setOnClickListener(this);

    }

    /**
    *初始化UI控件
    */
    private void initView() {
        // The helper is created only if storage or camera permission is missing at setup;
        // showActionSheet and onRequestPermissionsResult call through it.
        if(!PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) || !PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)){
            permissionHelper = new PermissionHelper(getActivity(), this);
        }

        fbContactEt.setHint(R.string.feedback_hint_contact);
        fbContactEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.e(s.toString(),start+"-"+count+"-"+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e(s.toString(),start+"-"+before+"-count");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Submit is enabled only when the trimmed contact is non-empty and the content is
                // non-empty. For example, a contact of only spaces disables it.
                if(editable.toString().trim().length()>0 && fbContentEt.getText().toString().length() > 0 ){
                    mBtnSubmit.setEnabled(true);
                }else{
                    mBtnSubmit.setEnabled(false);
                }

                LogUtil.e("editable",editable.toString());
            }
        });
        fbContentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e(s.toString(),start+"-"+before+"-count");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.e(s.toString(),start+"-"+count+"-"+after);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the contact watcher, with the trim applied to the content this time.
                if(editable.toString().trim().length()>0 && fbContactEt.getText().toString().length() > 0 ){
                    mBtnSubmit.setEnabled(true);
                }else{
                    mBtnSubmit.setEnabled(false);
                }
                // Shows the characters left out of 500; for example, 120 typed characters show
                // "380".
                tvLeftNum.setText(""+(500-editable.length()));
                ((HelpFeedBackActivity)getActivity()).setSaveBtnEnable(editable.toString().length()==0?false:true);
                LogUtil.e("editable",editable.toString());
            }

        });


    }


    @Override
    public void showFbDialog() {
        if(null == mFbDialog){
            mFbDialog = LoadingDialog.CreateLoadingDialog(activity, getString(R.string.submit_wait));
        }
        // Showing a dialog on a finishing activity can fail to attach a window, so the show is
        // skipped in that case.
        if (!getActivity().isFinishing())
            mFbDialog.show();
    }

    @Override
    public void dismissFbDialog() {
        if(null != mFbDialog  &&  mFbDialog.isShowing() && !getActivity().isFinishing()) {
            mFbDialog.dismiss();
        }
    }

    /**
     * Resets the form to a single empty slot with tag 0, which also brings the hint back. Clearing
     * both text boxes fires the watchers, which disable submit.
     */
    @Override
    public void feedbackSuccess() {
        fileImage.clear();
        if(null != pictureLayout){
            pictureLayout.removeAllViews();
            pictureViewList.clear();
            layoutList.clear();
            deleteList.clear();
            fileImage.clear();
            fbContentEt.setText("");
            fbContactEt.setText("");
            addPictureLayout(pictureLayoutWidth,0);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑
        ButterKnife.unbind(this);
    }

    @Override
    public void toNextActivity(Class class1) {

    }

    @Override
    public void setPresenter(FeedBackContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private Uri imageUri ;
    private static String temCameraFileName = "" ;
	private final int maxNum = 500;
    private String mLan = "";
    /**
     * The file name is year-month-day-millis.jpg with a 1-based month. temCameraFileName keeps the
     * path for showCameraBitmap.
     */
    private void openCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Calendar now = Calendar.getInstance();
        String fileName = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + "-" + System.currentTimeMillis();
        fileName += ".jpg";
        temCameraFileName = PATH + "/image/" + fileName;
        File outFile = new File(temCameraFileName);
        Uri data;
        // The output target depends on the API level. Below N it is a plain file Uri, from Q on a
        // FileProvider Uri, and in between a MediaStore row whose DATA column is the target path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            data = Uri.fromFile(outFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, data);
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//适配android10
                imageUri = FileProvider.getUriForFile(activity, "com.caltavik.SpeedyRouter.fileprovider",outFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }else{
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outFile.getAbsolutePath());
                Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            }


        }

        // Request code 1 selects the camera branch in onActivityResult.
        startActivityForResult(intent, 1);
    }

    private void openPhoneAlbum() {
        Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//图库
        // Request code 0 selects the album branch in onActivityResult.
        startActivityForResult(it, 0);
    }



    /**
     * 发送反馈
     */
    @Override
    public void saveFeedback() {
        // The fields are null after onDestroyView unbinds them, so this guard skips a submit that
        // arrives later.
        if(null != fbContentEt){
            presenter.feedback(fbContentEt.getEditableText().toString(), fbContactEt.getEditableText().toString(),fileImage);
            // The log upload is requested only when the box is checked, and only after the
            // feedback call.
            if(checkBox.isChecked()){
                presenter.upLoadLog();
            }
        }
    }

    @Override
    public void ErrorHandle(int errorCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here must happen before onActivityCreated, because initView and
        // initPictureLayout use the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * 异步回调函数  setContentView 后回调
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLan = Utils.getLanguageForPlugin();
        // initView runs before initPictureLayout, and the submit click listener is attached only
        // in initPictureLayout.
        presenter.getIp();
        initView();
        initPictureLayout();




    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("FeedbackActivity",requestCode + " " + resultCode + " " + data);
        // The switch is on resultCode. On RESULT_OK, request code 0 reads from the album and 1
        // from the camera, and a failed read returns before any slot changes. Any other request
        // code skips both reads and still runs the slot refresh below.
        switch (resultCode) {
            //当文件选择成功
            case Activity.RESULT_OK:
                // 在图库中选择图片
                if (requestCode == 0) {
                    if (!showPictureBitmap(data)) {
                        return;
                    }
                }else if (requestCode == 1) {
                    if (!showCameraBitmap(data)) {
                        return;
                    }
                }
                ImageCompress compress = new ImageCompress();
                // A new empty slot is added only while there are fewer than four slots, so the
                // fourth image leaves no trailing slot.
                if (layoutList.size() < 4) {
                    addPictureLayout(pictureLayoutWidth, layoutList.size());
                }
                // Every attached image is reloaded from its file and redrawn, not just the new
                // one. Its close button i is made visible at the same time.
                for (int i = 0; i < fileImage.size(); i++) {
                    ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
                    options.maxWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    options.maxHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    options.url = fileImage.get(i);
                    Bitmap bitmap;
                    LogUtil.i("fileImage"+i,fileImage.get(i));
                    bitmap = compress.compressFromUrl(activity,options);
                    ImageView mImageView = pictureViewList.get(i);
                    ImageView imageView = (ImageView) deleteList.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    mImageView.setImageBitmap(bitmap);
                }
                break;
            //当文件选择不成功时，无需处理
            case Activity.RESULT_CANCELED:
                break;

            default:
                break;
        }
    }




    //选择完图片后，压缩并存储图片
    @Override
    public boolean showPictureBitmap(Intent data) {
        Uri uri = data.getData();
        Log.d("uri",""+data.getData());
        if (uri == null) {
            return false;
        }
        ImageCompress compress = new ImageCompress();
        ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
        options.uri = uri;
        // The decoded image is bounded by the screen size in pixels.
        options.maxWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        options.maxHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        Bitmap bitmap;
        bitmap = compress.compressFromUri(activity,options);
        if (bitmap == null) {
            CustomToast.ShowCustomToast(app.getString(R.string.feed_back_error_tip));
            return false;
        }
        FileOutputStream fos = null;
        Calendar now = Calendar.getInstance();
        String fileName = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + "-" + System.currentTimeMillis();
        fileName += ".jpg";
        String filepath = PATH + "/image/" + fileName;
        LogUtil.e("fileName",filepath);
        try {
            fos = new FileOutputStream(filepath);
            fileImage.add(filepath);
            // The image is re-encoded as JPEG at quality 50, and the stream is flushed only if
            // compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            // Returning false makes onActivityResult skip the slot refresh.
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public boolean showCameraBitmap(Intent data) {
        // The intent is not read here; the photo is loaded from temCameraFileName, set by
        // openCamera, and a second reduced copy is written beside it.
        ImageCompress compress = new ImageCompress();
        ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
        options.maxWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        options.maxHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        options.url = temCameraFileName;
        Bitmap bitmap;
        bitmap = compress.compressFromUrl(activity,options);
        if (bitmap == null) {
            CustomToast.ShowCustomToast(R.string.feed_back_error_tip);
            return false;
        }
        FileOutputStream fos = null;
        Calendar now = Calendar.getInstance();
        String fileName = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + "-" + System.currentTimeMillis();
        fileName += ".jpg";
        String filepath = PATH + "/image/" + fileName;
        try {
            fos = new FileOutputStream(filepath);
            fileImage.add(filepath);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.help_feedback_btn_submit://保存
                String contact = fbContactEt.getText().toString() ;
                // Contact is optional, but a non-empty value must pass VerifyEmail. For example,
                // "abc" is rejected with a toast, while an empty value goes straight to
                // saveFeedback.
                if(!TextUtils.isEmpty(contact) && !DetectedDataValidation.VerifyEmail(contact)){
                    CustomToast.ShowCustomToast(R.string.cloud_account_tip_email_invalid);
                    return;
                }
                saveFeedback();
                break;
            default:break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The result is forwarded so the helper can call requestPermissionsSuccess or
        // requestPermissionsFail.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交给PermissionHelper处理权限请求结果
        permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_feedback;
    }
    @Override
    public void showActionSheet(){
        ActionSheet.showSheet(activity, new ActionSheet.OnActionSheetSelected() {
            @Override
            public void onClick(int index) {
                // The album needs WRITE_EXTERNAL_STORAGE, and the camera needs both CAMERA and
                // WRITE_EXTERNAL_STORAGE. If either is missing, permissionType is set first so the
                // request and its callback match the chosen action.
                switch (index){
                    case 0://选择本地图片
                        if (PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            openPhoneAlbum();
                        }else {//请求相册权限
                            permissionType = STORAGE_PERMISSION ;
                            permissionHelper.requestPermissions();
                        }
                        break ;
                    case 1://拍照
                        if(PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA) && PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            openCamera();
                        }else{
                            permissionType = CAMERA_PERMISSION ;
                            permissionHelper.requestPermissions();
                        }
                        break ;
                    default:break;
                }
            }
        },new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }
}
