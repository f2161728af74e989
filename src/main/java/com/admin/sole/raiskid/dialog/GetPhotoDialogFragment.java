/*
 * Presents a two-button dialog that gets one image from the camera or from the system gallery,
 * optionally runs it through the system crop activity, and passes the final file path to a
 * PhotoCallBack. Each button click first creates new temp and target files, then checks
 * permissions through PermissionHelper and starts an activity for a result. onActivityResult
 * routes on the request code: it chains a camera or gallery result into doCrop when mNeedCrop is
 * set, and reports mTargetFile once cropping returns. Call setPhotoType before the dialog is
 * shown, because it sets mNeedCrop and mCropSize. In the multi-picture type, the gallery button
 * opens AlbumsSelectHomeActivity instead and nothing comes back through the callback.
 */
package com.admin.sole.raiskid.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.annotation.MethodCode;
import com.admin.sole.raiskid.annotation.PermissionHelper;
import com.admin.sole.raiskid.ui.AlbumsSelectHomeActivity;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.BitmapUtils;
import com.admin.sole.raiskid.utils.FileUtils2;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.utils.ProviderAuthority;

import java.io.File;
import java.util.List;

/**
 * Permission outcomes come back through PermissionHelper into the PermissionCallbacks methods
 * below.
 */
public class GetPhotoDialogFragment extends DialogFragment implements PermissionHelper.PermissionCallbacks {

    /** 不进行裁剪的拍照 */
    public static final int SINGLE_PIC_NO_CROP = 10;
    /** 单拍 裁剪到默认尺寸 */
    public static final int SINGLE_PIC_CROP_DEFAULT = 11;
    /** 单拍 裁剪到大尺寸 */
    public static final int SINGLE_PIC_CROP_BIG = 12;
    /** 多拍 标识 */
    public static final int MULT_PIC = 9;

    /** 从系统相册中选中图片 */
    private static final int REQUEST_CODE_CROP = 13;
    /** 从相机去拍摄照片 */
    private static final int REQUEST_CODE_CAMERA = 14;
    /** 裁剪完成的 标识 */
    private static final int REQUEST_CODE_TARGET_PIC = 15;
    /** 相机权限标识 */
    private static final int RC_CAMERA = 16;
    /** 文件读写权限标识 */
    private static final int RC_WRITE = 17;

    /** 默认裁剪大小 */
    private static final int DEFAULT_CROP_SIZE = 400;
    /** 大尺寸裁剪大小 */
    private static final int BIG_CROP_SIZE = 800;

    /** 拍摄照片存放的临时文件  */
    private File mTempFile = FileUtils2.createImageFile();
    /** 拍摄的临时图片的uri */
    private Uri mTempUri;
    /** 裁剪的尺寸大小 */
    private int mCropSize = DEFAULT_CROP_SIZE;
    /** 裁剪完成之后，图片存放的本地 */
    private File mTargetFile = FileUtils2.createImageFile();

    /** 是否需要裁剪标识   true:需要裁剪  false: 不需要裁剪 */
    private boolean mNeedCrop = true;
    /** 当前拍摄类型 */
    private int mCurrType = SINGLE_PIC_CROP_DEFAULT;
    /** 回调接口 */
    private PhotoCallBack mCallBack;

    /**
     * 回调接口
     */
    public interface PhotoCallBack{
        /**
         * On every success path the path passed here is mTargetFile's absolute path, whether the
         * image was cropped, copied from the camera file or copied from a gallery pick.
         */
        void getPhoto(String path);
    }

    /**
     * 设置裁剪大小
     * @param cropSize 裁剪尺寸
     */
    public void setCropSize(int cropSize) {
        // The value becomes both outputX and outputY in doCrop. A later setPhotoType call with a
        // crop type overwrites it, so call this afterwards.
        mCropSize = cropSize;
    }

    /**
     * 设置是否需要裁剪  true :需要裁剪  false 不需要裁剪
     * @param needCrop 是否需要裁剪
     */
    public void setNeedCrop(boolean needCrop) {
        // A later setPhotoType call overwrites this flag for every known type.
        mNeedCrop = needCrop;
    }

    /**
     * For example, SINGLE_PIC_CROP_BIG turns cropping on with size 800, giving an 800x800 crop.
     * The no-crop and multi types leave mCropSize untouched. An unknown value only changes
     * mCurrType and keeps the earlier flags.
     */
    public void setPhotoType(int type){
        mCurrType = type;
        switch (mCurrType){
            case SINGLE_PIC_NO_CROP:
                mNeedCrop = false;
                break;
            case SINGLE_PIC_CROP_DEFAULT:
                mNeedCrop = true;
                mCropSize = DEFAULT_CROP_SIZE;
                break;
            case SINGLE_PIC_CROP_BIG:
                mNeedCrop = true;
                mCropSize = BIG_CROP_SIZE;
                break;
            case MULT_PIC:
                mNeedCrop = false;
                break;
        }
    }

    /**
     * With no callback set, the no-crop paths dismiss without saving to mTargetFile, and a
     * finished crop is not reported.
     */
    public void setPhotoCallBack(PhotoCallBack callBack){
        this.mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be removed before the dialog's content is attached, and
        // onCreateView runs before the DialogFragment attaches it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_get_photo, container);

        // 拍摄照片按钮点击事件
        view.findViewById(R.id.tv_left_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 每次开启新的拍照都会先刷新图片的临时存放文件和目标存放文件
                mTempFile = FileUtils2.createImageFile();
                mTargetFile = FileUtils2.createImageFile();
                getImgFromCamera();
            }
        });

        // 从本地获取照片按钮点击事件
        view.findViewById(R.id.tv_right_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 每次开启新的拍照都会先刷新图片的临时存放文件和目标存放文件
                mTempFile = FileUtils2.createImageFile();
                mTargetFile = FileUtils2.createImageFile();
                getImgFromAlbum();
            }
        });

        return view;
    }

    /**
     * 从相机获取图片
     */
    @MethodCode(code = RC_CAMERA)
    private void getImgFromCamera() {
        // 权限申请
        String[] params = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The camera and storage permissions are needed together. If either one is missing, both
        // are requested under RC_CAMERA.
        if (PermissionHelper.hasPermissions(getActivity(), params)) { // 通过权限申请,执行拍照操作
            LogUtils.d("kmt","图片:"+mTempFile.getAbsolutePath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mTempUri = Uri.fromFile(mTempFile);
            } else {
                mTempUri = FileProvider.getUriForFile(getActivity(), ProviderAuthority.getAuthority(getActivity()), mTempFile);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the full image to mTempUri instead of
            // returning a thumbnail. This is why the camera result branch never reads the returned
            // Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else { // 没有获得相机权限和读写文件权限，则重新申请权限
            PermissionHelper.requestPermissions(this, getString(R.string.hint_is_allow_camera),
                    RC_CAMERA, params);

        }

    }

    /**
     * 从图库获取图片
     */
    @MethodCode(code = RC_WRITE)
    private void getImgFromAlbum() {
        // 权限申请
        if (PermissionHelper.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 多拍直接 打开自定义多图片页面
            if(mCurrType == MULT_PIC){
                // Plain startActivity gets no result back here, so the dialog closes at once and
                // the multi-pick screen takes over.
                startActivity(new Intent(getActivity(), AlbumsSelectHomeActivity.class));
                dismiss();
            }else { // 单拍根据 是否裁剪进行相关逻辑处理
                // The pick result arrives under REQUEST_CODE_CROP, which in this class marks a
                // gallery selection, not a crop.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.hint_select_pic)),
                        REQUEST_CODE_CROP);
            }
        } else { //不具备权限则重新请求权限
            PermissionHelper.requestPermissions(this, getString(R.string.hint_save_pic_to_sd),
                    RC_WRITE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * 裁剪图片
     * @param uri 需要裁剪的图片
     */
    private void doCrop(Uri uri) {
        // Passes the image to the system crop action. The cropped output is written to
        // mTargetFile, and completion comes back as REQUEST_CODE_TARGET_PIC.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Recreates the target file if it is missing, so the crop always has an output
        // destination.
        if(mTargetFile == null) mTargetFile = FileUtils2.createImageFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTargetFile));//指定裁剪后文件的输出路径
        intent.putExtra("crop", "true");//支持裁剪
        // A 1:1 aspect ratio with equal outputX and outputY gives a square image: 400x400 by
        // default, 800x800 for the big type.
        intent.putExtra("aspectX", 1);//裁剪宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", mCropSize);//裁剪后图片的尺寸
        intent.putExtra("outputY", mCropSize);
        intent.putExtra("scale", true); //支持缩放
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, REQUEST_CODE_TARGET_PIC);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result closes the dialog without calling the callback, whether the camera,
        // the picker or the crop was cancelled.
        if(resultCode != Activity.RESULT_OK){ // 拍摄或者裁剪失败，关闭拍摄类
            dismiss();
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA: // 拍摄照片之后
                // 裁剪图片
                if(mNeedCrop) {
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        doCrop(mTempUri);
                    }else {
                        // A RuntimeException from the lookup or from starting the crop is only
                        // printed. The dialog stays open and no result is delivered.
                        try {
                            // 7.0 及以上转换成媒体库的 content:// uri
                            doCrop(getImageContentUri(mTempFile));
                        }catch (RuntimeException e){
                            e.printStackTrace();
                        }

                    }
                }else {
                    // The dialog is dismissed before the image is copied to mTargetFile and the
                    // callback runs.
                    dismiss();
                    if(mCallBack != null) {
                        // 将图片保存到目标文件
                        BitmapUtils.saveImage(mTempFile.getAbsolutePath(), mTargetFile.getAbsolutePath());
                        LogUtils.d("kmt","mTempFile:"+mTempFile.getAbsolutePath()+",mTargetFile:"+mTargetFile.getAbsolutePath());
                        mCallBack.getPhoto(mTargetFile.getAbsolutePath());
                    }
                }
                break;
            case REQUEST_CODE_CROP: // 从系统相册中选中图片
                // A null Intent returns without dismissing, so the dialog remains open.
                if (data == null) return;
                if(mNeedCrop) {
                    doCrop(data.getData());
                } else {
                    dismiss();
                    if(mCallBack != null){

                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Resolves the picked content URI to a file path through the DATA column.
                        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);

                        String temppath;
                        if(cursor!=null&&cursor.moveToFirst()){
                            int column_index = cursor.getColumnIndex(proj[0]);
                            //根据列索引获取图片路径
                            temppath = cursor.getString(column_index);
                            cursor.close();
                            cursor = null;
                        }else {
                            if(cursor != null) cursor.close();
                            // When the query returns no row, the URI's own path component is used
                            // as the file path.
                            temppath = data.getData().getPath();
                        }
                        // 将选择的图片保存到目标文件
                        BitmapUtils.saveImage(temppath, mTargetFile.getAbsolutePath());
                        LogUtils.d("kmt","tempPath:"+temppath+",mTargetFile:"+mTargetFile.getAbsolutePath());
                        mCallBack.getPhoto(mTargetFile.getAbsolutePath());
                    }

                }
                break;
            case REQUEST_CODE_TARGET_PIC: // 裁剪完成
                // The crop activity has already written to mTargetFile through EXTRA_OUTPUT, so
                // the returned Intent is ignored.
                dismiss();
                if(mTargetFile == null) return;
                LogUtils.d("kmt","mTargetFile:"+mTargetFile.getAbsolutePath());
                if(mCallBack != null) mCallBack.getPhoto(mTargetFile.getAbsolutePath());
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to PermissionHelper, with this fragment as the receiver of the
        // granted and denied callbacks.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows one explanation dialog per denied permission. If camera and storage are both
        // denied, two dialogs open.
        for (String perm : perms){
            if (perm.equals(Manifest.permission.CAMERA)){
                AppUtils.showPermissionDialog(getActivity(), getString(R.string.camera_permissions));
            }else if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                AppUtils.showPermissionDialog(getActivity(), getString(R.string.storage_permissions));
            }
        }
    }

    public Uri getImageContentUri(File imageFile) {
        if(imageFile == null) return null;
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            // The cursor is closed before returning on both branches, so no query cursor is left
            // open.
            if(cursor != null) cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if(cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
