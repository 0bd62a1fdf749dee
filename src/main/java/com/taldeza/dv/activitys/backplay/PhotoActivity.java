/*
 * Shows one photo from the shared GlobalData file list, chosen by the CurIndex extra. A cached
 * thumbnail for the photo's remote path appears right away. If the full image already exists at
 * its local path, Glide loads it from there; otherwise it is downloaded into that local directory
 * while a progress bar and a number are shown. Download callbacks switch to the UI thread to
 * update views, and on success the new file is loaded and registered with the system gallery.
 */
package com.taldeza.dv.activitys.backplay;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldeza.dv.activitys.base.BaseActivity;
import com.taldeza.dv.app.DashCamApp;
import com.draggable.library.core.photoview.PhotoView;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.file.FileDownloadInterface;
import com.selnelor.cameralib.file.FileOper;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.ImgUtils;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.Utility;
import com.lorvivan.hicam.R;

import java.io.File;
import java.util.List;

public class PhotoActivity extends BaseActivity {
    public static final String EXTRA_PHOTO = "photoPath";
    public static final String EXTRA_IS_LOCAL_ALBUM = "";
    private static final String TAG = "PhotoActivity";
    private PhotoView photo_view;
    /**
     * Remote HTTP path of the photo; it is used both to build the thumbnail cache key and as the
     * download source.
     */
    private String filePath;
    private boolean isLocalAlbum = false;
    private ProgressBar progressBar;
    private TextView tvProgress;
    /**
     * Position in GlobalData's list, taken from the CurIndex extra with 0 as the default.
     */
    private int CurFileIndex = -1;
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        isLocalAlbum = getIntent().getBooleanExtra(EXTRA_IS_LOCAL_ALBUM, false);
        // isKillExit is set to the opposite of the local-album flag, so it is true unless the
        // caller marks the photo as coming from the local album.
        DashCamApp.isKillExit = !isLocalAlbum;
        initTitle();

        final List<FileItem> list = GlobalData.getArrayPathlist();
        // The index is used without a bounds check, so the caller must pass a position inside the
        // list that GlobalData holds when this activity starts.
        CurFileIndex = getIntent().getIntExtra("CurIndex", 0);
        int index=CurFileIndex;
        filePath = list.get(index).getFileHttpPath();
        progressBar = findViewById(R.id.ibPBarProgress);
        tvProgress = findViewById(R.id.ibprogress);

        photo_view = findViewById(R.id.photo_view);
        // The thumbnail shows at once while the full image loads or downloads. If no thumbnail is
        // cached, the view is set to null and stays empty until Glide or the download fills it.
        photo_view.setImageBitmap(getBitmapToLocalCache(filePath));
        String localPath = list.get(index).getFileLocalPath();
        File localFile = new File(localPath);
        // An existing local copy is loaded as it is; its size and completeness are not checked.
        if (localFile.exists()) {
            LogHelper.d(TAG, "本地文件已经存在 " + localPath);
            Glide.with(getApplicationContext())
                    .load(localPath)
                    .into(photo_view);
        } else {
            LogHelper.d(TAG, "本地文件不存在 开始下载..." + filePath);
            // The saved file takes the remote file's name but goes into the directory of the
            // expected local path, and that directory is created first if it is missing.
            String name = FileUtils.getFileName(filePath);
            String dir = FileUtils.getfileDir(localPath);
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            progressBar.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            FileOper.download(filePath, dir, name, new FileDownloadInterface() {
                @Override
                public void progress(float total, float progress) {
                    LogHelper.d(TAG, "下载进度 " + progress);
                    // The download callbacks are not assumed to run on the UI thread, so each one
                    // posts its view changes with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The float progress is cut to an int for both the bar and the text;
                            // for example, 42.7 shows as 42.
                            progressBar.setProgress((int) progress);
                            tvProgress.setText("" + (int) progress);
                        }
                    });

                }

                @Override
                public void complete(String url) {
                    LogHelper.d(TAG, "下载完成 " + url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            tvProgress.setVisibility(View.GONE);
                            Glide.with(getApplicationContext())
                                    .load(url)
                                    .into(photo_view);
                            // 通知图库更新
                            if (Utility.isGoogleVersion(getApplicationContext())) {
                                FileUtils.insertGallery(new File(url), getApplicationContext());
                            } else {
                                FileUtils.insertGallery28(new File(url), getApplicationContext());
                            }
                        }
                    });
                }

                @Override
                public void update(int total, String title, String time, String speed) {

                }

                @Override
                public void fail(int error, String desc) {
                    LogHelper.d(TAG, "下载失败 " + desc);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure only the progress views are hidden; the thumbnail, if
                            // there is one, stays on screen.
                            progressBar.setVisibility(View.GONE);
                            tvProgress.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }

    }

    private void initTitle() {
        TextView title = findViewById(R.id.title_content);
        title.setText(R.string.photo);

        RelativeLayout bottomButtonBar = findViewById(R.id.backLayout);
        bottomButtonBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Turns the remote path into a cache key using the current camera device's protocol, then
     * returns the cached bitmap for that key, or null when none is cached.
     */
    public Bitmap getBitmapToLocalCache(String path) {
        String key = GlobalData.CAMERA_DEVICE.getDeviceProtocol().pathToKey(path);
        LogHelper.d(TAG, "缩略图缓存 取 key " + key + " path " + path);
        Bitmap bitmap = ImgUtils.getBitmapToLocal(key);
        LogHelper.d(TAG, "缩略图缓存 取 key " + key + " 结果 " + (bitmap == null));
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * 权限申请被拒绝
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * 权限申请成功
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
}
