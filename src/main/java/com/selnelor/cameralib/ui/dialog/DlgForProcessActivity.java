/*
 * Runs one batch file operation over a list of FileItem objects on a background thread and shows
 * its progress in a dialog-styled window. The four operations are deleting camera files,
 * downloading them over HTTP, copying them through the camera device, and saving files from app
 * storage to the phone's shared storage. findView takes the list from GlobalData and the type from
 * the intent extra progressType, then starts the matching worker thread. Each worker posts
 * progress messages to the handler and ends with one finish or cancel message, which sets the
 * activity result and closes it. The shared bUndoOperate flag is polled by the workers between
 * files, and by downloadImage between chunks, so they stop early.
 */
package com.selnelor.cameralib.ui.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.selnelor.cameralib.device.DevUtil;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.device.mstart.MstarDevUtil;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.ToastManager;
import com.selnelor.cameralib.utils.Utility;
import com.prirolix.base.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be started with the path list already placed in GlobalData, because findView takes it from
 * there and empties the global slot; the intent carries the type, SSID, task IDs and download
 * option.
 */
public class DlgForProcessActivity extends Activity {
    /**
     * Handler message codes, one progress and finish pair per operation: 0/1 delete, 10/11 copy,
     * 20/21 save, and 2 to 5 for download. DOWNLOAD_PROCESS also drives the horizontal bar for the
     * copy animation.
     */
    private static final int DELETE_PROCESS = 0;
    private static final int DELETE_FINISH = 1;
    private static final int COPY_PROCESS = 10;
    private static final int COPY_FINISH = 11;
    private static final int SAVE_PROCESS = 20;
    private static final int SAVE_FINISH = 21;

    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_CANCEL = 3;
    private static final int DOWNLOAD_TOTAL_PROCESS = 4;
    private static final int DOWNLOAD_PROCESS = 5;
    /**
     * REAUST_DOWNLOAD is the result code the download path passes to setResult, in place of the
     * RESULT_OK used by the other three operations.
     */
    public static final int REAUST_DOWNLOAD = 54;
    public static final int REAUST_DOWNLOAD_SUCCESS = 55;
    public static final int REAUST_DOWNLOAD_FAIL = 56;
    public static final int REAUST_SAVE_TO_SD = 60;

    private static final String TAG = "DlgForProcessActivity";

    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnCancel;

    /**
     * Files to process, taken from GlobalData in findView. The worker threads filter it in place,
     * and each worker clears it after posting its finish message.
     */
    private ArrayList<FileItem> mListStrPath;
    /**
     * Task IDs from the intent extra nTaskIDArray. They are read by position i of the filtered
     * file list, so entry i must belong to the i-th non-header item.
     */
    private ArrayList<Integer> mListID;

    private String strSSID;

    // 存储已经删除成功的ID
    private final ArrayList<Integer> mListDeleteID = new ArrayList<Integer>();
    /**
     * Per-operation results. The ID lists fill when mListID is present, and the matching boolean
     * is set instead when it is null; the set*ReturnForResult methods hand both back.
     */
    private final ArrayList<Integer> mListCopyToSdID = new ArrayList<Integer>();
    private final ArrayList<Integer> mListSaveToSdID = new ArrayList<Integer>();
    private boolean bDeleteSuccess = false;
    private boolean bCopySuccess = false;
    private boolean bSaveSuccess = false;
    /**
     * Cancel flag written by the cancel button, the back key and HomeKeyReceiver, and read by the
     * workers between files and by downloadImage between chunks; no path sets it back to false.
     */
    private boolean bUndoOperate = false;
    /**
     * Download option from the intent extra option, default 1. Value 2 makes downloadImage keep an
     * existing file and save under a numbered name; any other value renames the temp file straight
     * onto the target path.
     */
    private int mOption;
    /**
     * 已重命名的文件的个数
     */
    private int mRenameCount;
    /**
     * 下载过程中的错误信息。
     */
    private StringBuffer downloadError = null;
    /**
     * 1:删除 2:下载 3:拷贝到SD 4:保存到手机
     */
    private int mProgressType;

    /**
     * Horizontal bar fed by DOWNLOAD_PROCESS with values 0 to 100. It is shown for download and
     * copy and hidden for delete and save, which show only the spinner pbDialogProgress.
     */
    private ProgressBar mDownloadProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from sleeping while a long batch runs in this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.dialog_progress);
        // findView both binds the views and starts the worker for the chosen type, so it must run
        // after setContentView.
        findView();
        // Touches outside the dialog-styled window do not close it; only the cancel paths below
        // can end it early.
        setFinishOnTouchOutside(false);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The return value is ignored here. For a download the dialog finishes at once;
                // for the other types only bUndoOperate is raised, and the worker's finish message
                // closes the dialog after the current file.
                exitPropram();
            }
        });

        // Listens for the system close-dialogs broadcast, which carries the home key reason, and
        // for ACTION_CANCEL_DOWNLOAD. The receiver is unregistered in onDestroy.
        homeKeyReceiver = new HomeKeyReceiver();
        final IntentFilter homeFilter = new IntentFilter(
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeFilter.addAction(ACTION_CANCEL_DOWNLOAD);
        registerReceiver(homeKeyReceiver, homeFilter);
    }

    /**
     * Raises the cancel flag for every type but returns true only after finishing a download. For
     * delete, copy and save it returns false, so the caller keeps the window open until the worker
     * posts its finish message.
     */
    private boolean exitPropram() {

        bUndoOperate = true;
        /**
         * 只有下载(2)可以直接退出
         */
        if (mProgressType == 2) {
            finish();
            return true;
        }

        return false;
    }

    /**
     * Reads the inputs and dispatches on progressType, default 1 (delete), setting the title and
     * the visible progress view before starting that type's thread. An unknown type starts
     * nothing, and the dialog stays open with no work.
     */
    private void findView() {
        tvTitle = (TextView) findViewById(R.id.tvDialogTitle);
        tvMessage = (TextView) findViewById(R.id.tvDialogMessage);
        btnCancel = (Button) findViewById(R.id.btnDialogCancel);
        mDownloadProcess = (ProgressBar) findViewById(R.id.download_progressbar);

        Intent intent = getIntent();
        // 文件路径
        mListStrPath = GlobalData.getArrayPathlist();
        // Clears the global slot so that from here on the list belongs to this activity alone.
        GlobalData.setArrayPathlist(null);
        // SSID
        strSSID = intent.getStringExtra("SSID");
        mProgressType = intent.getIntExtra("progressType", 1);
        LogHelper.d("112233", "mProgressType " + mProgressType);

        /**
         * 1：删除 2：下载 3：拷贝到SD 4：保存到手机
         */
        switch (mProgressType) {
            case 1:
                // Delete, copy and save each read the IDs, reset their own result list and flag,
                // then start their thread. Download reads mOption instead and needs no IDs.
                mListID = intent.getIntegerArrayListExtra("nTaskIDArray");
                LogHelper.d("112233", "mListID " + (mListID == null ? 0 : mListID.size()));
                tvTitle.setText(R.string.deletefile_tip);
                mListDeleteID.clear();
                bDeleteSuccess = false;
                mDownloadProcess.setVisibility(View.GONE);
                findViewById(R.id.pbDialogProgress).setVisibility(View.VISIBLE);
                StartDeleteThread();
                break;
            case 2:
                findViewById(R.id.pbDialogProgress).setVisibility(View.GONE);
                mOption = intent.getIntExtra("option", 1);
                mDownloadProcess.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.download_title);
                startDownlaod();
                break;

            case 3:
                mListID = intent.getIntegerArrayListExtra("nTaskIDArray");
                LogHelper.d("112233", "mListID " + (mListID == null ? 0 : mListID.size()));
                tvTitle.setText(R.string.copy_to_sd_tip);
                mListCopyToSdID.clear();
                bCopySuccess = false;
                mDownloadProcess.setVisibility(View.VISIBLE);
                findViewById(R.id.pbDialogProgress).setVisibility(View.VISIBLE);
                StartCopyThread();
                break;
            case 4:
                mListID = intent.getIntegerArrayListExtra("nTaskIDArray");
                LogHelper.d("112233", "mListID " + (mListID == null ? 0 : mListID.size()));
                tvTitle.setText(R.string.to_phone_tip);
                mListSaveToSdID.clear();
                bSaveSuccess = false;
                mDownloadProcess.setVisibility(View.GONE);
                findViewById(R.id.pbDialogProgress).setVisibility(View.VISIBLE);
                StartSaveToSdThread();
                break;
            default:
                break;
        }
    }

    /**
     * Built by the no-argument constructor while the activity is created, so it is bound to the UI
     * thread's looper. The workers send it messages to change views, set the result and finish,
     * because views may only be touched on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DELETE_PROCESS:
                    // arg1 is the 1-based index of the file now being deleted, for example 3 of 10
                    // when the third entry starts.
                    String message = String.format(getString(R.string.deletefile_msg2), msg.arg1, mListStrPath.size());
                    tvMessage.setText(message);
                    break;

                case DELETE_FINISH:
                    // arg1 is the filtered list size. The result is set before finish so that the
                    // caller receives it.
                    setReturnForResult(msg.arg1);
                    // Resets HeartbeatManager's request status and heart sender before closing.
                    // The delete, copy, cancel and download paths do this; the save path does not.
                    HeartbeatManager.getInstance().setHttpRequeststatus(false);
                    HeartbeatManager.getInstance().setSendHeart(null);
                    finish();
                    break;
                case SAVE_PROCESS:
                    String saveMsg = String.format(getString(R.string.save_file_msg2), msg.arg1, mListStrPath.size());
                    tvMessage.setText(saveMsg);

                    // This branch only logs. arg1 - 1 turns the 1-based counter back into a list
                    // index, so arg1 2 reads item 1.
                    if (mListStrPath.size() < 1) {
                        LogHelper.e(TAG, "保存到手机失败 mListStrPath.size() < 1");
                    } else {
                        String savePath = mListStrPath.get(msg.arg1 - 1).getFileLocalPath();
                        if (TextUtils.isEmpty(savePath)) {
                            LogHelper.e(TAG, "保存到手机 本地路径为空");
                        } else if (!new File(savePath).exists()) {
                            LogHelper.e(TAG, "保存到手机 本地路径文件不存在 " + savePath);
                        }
                    }
                    break;
                case SAVE_FINISH:
                    setSaveReturnForResult(msg.arg1);
                    finish();
                    break;
                case COPY_PROCESS:
                    String copyMessage = String.format(getString(R.string.copy_file_msg2), msg.arg1, mListStrPath.size());
                    tvMessage.setText(copyMessage);

                    // On eMMC devices the copy reports no byte progress, so the bar is animated
                    // over the time MstarDevUtil estimates for this file.
                    if (DevUtil.isEmmcDev(GlobalData.CAMERA_DEVICE.deviceAttr.getVersionPackageName())) {
                        //emmc设备
                        // The file travels with the message: the copy thread may have cleared the list by now.
                        LogHelper.d(TAG, "fileSize " + msg.obj);
                        long copyEstimateTime = MstarDevUtil.getCopyEstimateTime(((FileItem) msg.obj).getFileHttpPath());
                        startProcessAnim(copyEstimateTime);
                    }
                    break;
                case COPY_FINISH:
                    setCopyReturnForResult(msg.arg1);
                    HeartbeatManager.getInstance().setHttpRequeststatus(false);
                    HeartbeatManager.getInstance().setSendHeart(null);
                    finish();
                    break;

                case DOWNLOAD_TOTAL_PROCESS:
                    // A batch shows the file counter, for example 2 of 5. A single file gets a
                    // plain message, because its progress is shown on the bar.
                    String strmessage = mListStrPath.size() != 1 ? String.format(getString(R.string.download_tip), msg.arg1, mListStrPath.size()) :
                        getString(R.string.download_message);
                    tvMessage.setText(strmessage);
                    break;

                case DOWNLOAD_PROCESS:
                    mDownloadProcess.setProgress(msg.arg1);
                    break;

                case DOWNLOAD_CANCEL:
                    HeartbeatManager.getInstance().setHttpRequeststatus(false);
                    HeartbeatManager.getInstance().setSendHeart(null);
                    ToastManager.displayToast(DlgForProcessActivity.this, R.string.download_cancel);
                    finish();
                    break;
                case DOWNLOAD_FINISH:
                    // arg2 is the batch size and arg1 the success count. For one file, arg1 1
                    // means success, and anything else toasts the text gathered in downloadError.
                    // For any other batch size the result is reported as success, and the toast
                    // gives both counts.
                    if (msg.arg2 == 1) {
                        if (msg.arg1 == 1) {
                            LogWriteFile.write(TAG, "下载成功", "logUrl.txt");
                            ToastManager.displayToast(DlgForProcessActivity.this, R.string.download_finish2);
                        } else {

                            LogWriteFile.write(TAG, "下载失败 " + downloadError.toString(), "logUrl.txt");
                            ToastManager.displayToast(DlgForProcessActivity.this, getString(R.string.download_finish_failed) + " " + downloadError.toString());
                        }
                        setDownloadReturnForResult(msg.arg1 == 1);

                    } else {
                        setDownloadReturnForResult(true);
                        ToastManager.displayToast(DlgForProcessActivity.this, String.format(getString(R.string.download_finish), msg.arg1, msg.arg2));
                    }
                    HeartbeatManager.getInstance().setHttpRequeststatus(false);
                    HeartbeatManager.getInstance().setSendHeart(null);
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Deletes each file through GlobalData.CAMERA_DEVICE.deleteFile on a background thread,
     * treating a return of 0 as success. Progress is posted before each call, so the counter shows
     * the file in flight.
     */
    private void StartDeleteThread() {

        new Thread() {
            @Override
            public void run() {
                // "item_title"为分组的标记，跳过
                List<FileItem> list = new ArrayList<FileItem>();
                // Header rows are dropped first, so the counters and ID positions refer only to
                // real files.
                for (int i = 0; i < mListStrPath.size(); i++) {
                    if (!mListStrPath.get(i).getFileHttpPath().equals("item_title")) {
                        list.add(mListStrPath.get(i));
                    }
                }
                // The list is rebuilt in place rather than replaced, because the handler reads the
                // same field for its counters.
                mListStrPath.clear();
                mListStrPath.addAll(list);
                for (int i = 0; i < mListStrPath.size(); i++) {
                    try {

                        LogHelper.d(TAG, "被删除的对像:" + mListStrPath.get(i));
                        Message msgProcess = handler.obtainMessage();
                        msgProcess.what = DELETE_PROCESS;
                        msgProcess.arg1 = i + 1;
                        handler.sendMessage(msgProcess);
                        String strPath = mListStrPath.get(i).getFileHttpPath();
                        if (strPath.equals("item_title") || GlobalData.CAMERA_DEVICE.deleteFile(strPath) == 0) {
                            // With IDs, success is recorded per file. Without them only the
                            // boolean is set, so one deleted file is enough to report success.
                            if (mListID != null) {
                                mListDeleteID.add(mListID.get(i));
                            } else {
                                bDeleteSuccess = true;
                            }

                        }
                        // Checked after each file, so a cancel stops at a file boundary; the
                        // delete already in progress is not interrupted.
                        if (bUndoOperate) {
                            break;
                        }
                    } catch (Exception e) {
                        // An exception skips only that file, and the loop goes on with the next
                        // one.
                        e.printStackTrace();
                    }
                }

                // The finish message is sent even after a cancel. It carries the filtered count
                // rather than the number of files done, and the list is cleared only after sending
                // it.
                Message msgFinish = handler.obtainMessage();
                msgFinish.what = DELETE_FINISH;
                msgFinish.arg1 = mListStrPath.size();
                handler.sendMessage(msgFinish);
                mListStrPath.clear();
                list.clear();
            }
        }.start();
    }

    /**
     * Works like the delete thread, but each file goes through GlobalData.CAMERA_DEVICE.copyFile
     * with a map the call can fill. The file item itself rides on the progress message for the
     * eMMC animation.
     */
    private void StartCopyThread() {
        new Thread() {
            @Override
            public void run() {
                // "item_title"为分组的标记，跳过
                List<FileItem> list = new ArrayList<FileItem>();
                for (int i = 0; i < mListStrPath.size(); i++) {
                    if (!mListStrPath.get(i).getFileHttpPath().equals("item_title")) {
                        list.add(mListStrPath.get(i));
                    }
                }
                mListStrPath.clear();
                mListStrPath.addAll(list);
                for (int i = 0; i < mListStrPath.size(); i++) {
                    try {

                        LogHelper.d(TAG, "被复制的对像:" + mListStrPath.get(i));
                        Message msgProcess = handler.obtainMessage();
                        msgProcess.what = COPY_PROCESS;
                        msgProcess.arg1 = i + 1;
                        msgProcess.obj = mListStrPath.get(i);
                        handler.sendMessage(msgProcess);
                        final String strPath = mListStrPath.get(i).getFileHttpPath();
                        Map<String, String> map = new HashMap<String, String>();
                        // A result of 0 counts as success; the map gives copyFile a place to leave
                        // a message.
                        final int result = GlobalData.CAMERA_DEVICE.copyFile(strPath, map);
                        // Map.put returns the value previously stored under result, so tips holds
                        // whatever message copyFile left there, or null if it left none.
                        final String tips = map.put("result", "");
                        // On a non-zero result the message is toasted through runOnUiThread, since
                        // a toast needs a thread with a looper and this worker has none.
                        if (result != 0) {
                            runOnUiThread(() -> {
                                ToastManager.displayToast(getApplicationContext(), tips);
                            });
                        }
                        if (strPath.equals("item_title") || result == 0) {
                            if (mListID != null) {
                                mListCopyToSdID.add(mListID.get(i));
                            } else {
                                bCopySuccess = true;
                            }
                        }
                        if (bUndoOperate) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Message msgFinish = handler.obtainMessage();
                msgFinish.what = COPY_FINISH;
                msgFinish.arg1 = mListStrPath.size();
                handler.sendMessage(msgFinish);
                mListStrPath.clear();
                list.clear();
            }
        }.start();
    }

    /**
     * Copies files already held in app storage to the phone's shared storage and registers each
     * copy with the gallery. Filtering and cancelling work as in the other workers, but the filter
     * checks the local path.
     */
    private void StartSaveToSdThread() {
        LogHelper.d(TAG, "saveToPhone StartSaveToSdThread()");
        new Thread() {
            @Override
            public void run() {
                // "item_title"为分组的标记，跳过
                List<FileItem> list = new ArrayList<FileItem>();
                for (int i = 0; i < mListStrPath.size(); i++) {
                    if (!mListStrPath.get(i).getFileLocalPath().equals("item_title")) {
                        list.add(mListStrPath.get(i));
                    }
                }
                mListStrPath.clear();
                mListStrPath.addAll(list);
                LogHelper.d(TAG, "saveToPhone 准备保存 mListStrPath.size() " + mListStrPath.size());
                for (int i = 0; i < mListStrPath.size(); i++) {
                    try {

                        LogHelper.d(TAG, "saveToPhone 被保存的对像:" + mListStrPath.get(i));
                        Message msgProcess = handler.obtainMessage();
                        msgProcess.what = SAVE_PROCESS;
                        msgProcess.arg1 = i + 1;
                        handler.sendMessage(msgProcess);
                        String localPath = mListStrPath.get(i).getFileLocalPath();
                        int result = -1;
                        // Only a non-empty local path that contains both the app package name and
                        // data is copied. Any other path leaves result at -1 and only logs why.
                        if (localPath != null && !localPath.equals("") &&
                            localPath.contains(GlobalOem.oem.getAppPackageName()) &&
                            localPath.contains("data")) {
                            // appDirToPhoneDir gives the destination. FileUtils.copyFile returns
                            // the written path, empty on failure, and that value is checked next.
                            String savePath = FileUtils.appDirToPhoneDir(getApplicationContext(), localPath);
                            LogHelper.d(TAG, "saveToPhone 保存到手机 savePath " + savePath);
                            String phoneDir = FileUtils.copyFile(localPath,
                                savePath);
                            if (TextUtils.isEmpty(phoneDir)) {
                                LogHelper.e(TAG, "saveToPhone 保存到手机 失败" + phoneDir);
                            } else {
                                LogHelper.d(TAG, "saveToPhone 保存到手机 成功" + phoneDir);
                                //Google版本走媒体库扫描接口
                                if (Utility.isGoogleVersion(getApplicationContext())) {
                                    FileUtils.insertGallery(new File(phoneDir), getApplicationContext());
                                } else {
                                    FileUtils.insertGallery28(new File(phoneDir), getApplicationContext());
                                }
                                // Set only after copyFile returned a path. Gallery registration
                                // uses insertGallery on Google versions and insertGallery28 on the
                                // others.
                                result = 0;

                            }
                        } else {
                            LogHelper.e(TAG, "saveToPhone 保存到手机失败 localPath " + localPath +
                                "\nlocalPath.contains(GlobalOem.oem.getAppPackageName()) " + GlobalOem.oem.getAppPackageName() + "\nlocalPath.contains(data) " + localPath.contains("data"));
                        }

                        if (result == 0) {
                            if (mListID != null) {
                                mListSaveToSdID.add(mListID.get(i));
                            } else {
                                bSaveSuccess = true;
                            }
                        }
                        if (bUndoOperate) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogHelper.d(TAG, "saveToPhone 保存结束 mListStrPath.size() " + mListStrPath.size());
                Message msgFinish = handler.obtainMessage();
                msgFinish.what = SAVE_FINISH;
                msgFinish.arg1 = mListStrPath.size();
                handler.sendMessage(msgFinish);
                mListStrPath.clear();
                list.clear();
            }
        }.start();
    }

    /**
     * Delete result. dlgType 4 and the filtered count go in the intent, while the deleted ID list
     * goes through GlobalData.setArrayInt, so the caller must read both.
     */
    private void setReturnForResult(int value) {
        Intent intent = new Intent();
        intent.putExtra("dlgType", 4);
        intent.putExtra("imgPathLen", value);
        LogHelper.d("112233", "mListDeleteID " + mListDeleteID.size());
        GlobalData.setArrayInt(mListDeleteID);
        intent.putExtra("bDeleteSuccess", bDeleteSuccess);
        setResult(RESULT_OK, intent);
    }

    /**
     * Copy result, with the same shape as the delete result but dlgType 7 and the bCopySuccess
     * flag.
     */
    private void setCopyReturnForResult(int value) {
        Intent intent = new Intent();
        intent.putExtra("dlgType", 7);
        intent.putExtra("imgPathLen", value);
        LogHelper.d("112233", "mListDeleteID " + mListCopyToSdID.size());
        GlobalData.setArrayInt(mListCopyToSdID);
        intent.putExtra("bCopySuccess", bCopySuccess);
        setResult(RESULT_OK, intent);
    }

    /**
     * Save result with dlgType 9. Unlike delete and copy, the save finish handler does not reset
     * HeartbeatManager.
     */
    private void setSaveReturnForResult(int value) {
        LogHelper.d(TAG, "保存到手机 结束");
        Intent intent = new Intent();
        intent.putExtra("dlgType", 9);
        intent.putExtra("imgPathLen", value);
        GlobalData.setArrayInt(mListSaveToSdID);
        intent.putExtra("bSaveSuccess", bSaveSuccess);

        setResult(RESULT_OK, intent);
    }

    /**
     * Download result: dlgType 6 and one success flag, returned with result code REAUST_DOWNLOAD
     * rather than RESULT_OK.
     */
    private void setDownloadReturnForResult(boolean isSuccess) {
        Intent intent = new Intent();
        intent.putExtra("dlgType", 6);
        intent.putExtra("bDownloadSuccess", isSuccess);
        setResult(REAUST_DOWNLOAD, intent);
    }

    /**
     * Downloads one file over HTTP into localPath plus .TMP and renames it onto the target only
     * when the bytes read equal the reported length. It returns false on any failure and leaves
     * the reason in downloadError, which is replaced at the start of each call. A null title,
     * which is how startDownlaod calls it, makes it post per-file progress to the bar.
     */
    private boolean downloadImage(FileItem fileItem, String title) {

        if (null == fileItem) {
            LogHelper.e(TAG, "下载图片和视频 fileItem is null");
            return false;
        }
        LogHelper.e(TAG, "开始下载... " + fileItem.getFileHttpPath());
        LogWriteFile.write(TAG, "开始下载... " + fileItem.getFileHttpPath(), "logUrl.txt");
        long startTime = System.currentTimeMillis();
        downloadError = new StringBuffer();
        String localPath = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        HttpURLConnection conn = null;
        int nFileLenght = 0;
        byte[] buffer = new byte[1024];
        int nOffset;
        int nProcess = 0;
        File imageFile = null;
        int readNum = 0;
        int lastPercent = 0;
        localPath = fileItem.getFileLocalPath();

        // The parent directory is created if needed. If that fails, the method returns before any
        // network work, leaving downloadError empty.
        String localDir = DevUtil.getDirPath(localPath);
        File fileDir = new File(localDir);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                LogHelper.e(TAG, "下载失败，原因：创建文件夹失败！" + localDir);
                return false;
            }
        }

        LogHelper.d(TAG, "LocalFileName = " + localPath);
        // Moves the bar to 1 so it leaves zero before the first bytes arrive.
        if (null == title) {
            Message msg = handler.obtainMessage();
            msg.what = DOWNLOAD_PROCESS;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }

        LogHelper.d(TAG, "Downloading  " + fileItem.getFileHttpPath());
        try {
            URL url = new URL(fileItem.getFileHttpPath());
            conn = (HttpURLConnection) url.openConnection();
            // Connect timeout is 15 s and read timeout 16 s. A stall beyond these ends in the
            // IOException branch.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(16 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            in = new BufferedInputStream(conn.getInputStream());
            // 创建临时文件
            String imageTmpName = localPath + ".TMP";
            imageFile = new File(imageTmpName);
            out = new BufferedOutputStream(new FileOutputStream(imageFile));
            // 获取文件大小
            nFileLenght = conn.getContentLength();
            LogHelper.d(TAG, "nFileLenght = " + nFileLenght);
            // The loop ends at the end of the stream, at the reported length, or on cancel. When
            // getContentLength gave -1 because no length was sent, the length check stops it after
            // the first chunk, and the match test below then fails.
            while ((nOffset = in.read(buffer)) != -1) {
                readNum++;
                out.write(buffer, 0, nOffset);
                // Flushing each 1024-byte chunk keeps the temp file on disk in step with nProcess.
                out.flush();
                nProcess += nOffset;
                long processTime = System.currentTimeMillis();
                if (null == title) {// 下载单张图片显示进度
                    // Example: 512 of 2048 bytes gives 25. A message is sent only when the whole
                    // percent changes, so one file produces at most about 100 updates.
                    int percent = (int) ((float) nProcess * 1.0f / (float) nFileLenght * 100.0f);
                    if (percent != lastPercent) {
                        Message msg = handler.obtainMessage();
                        msg.what = DOWNLOAD_PROCESS;
                        msg.arg1 = percent;
                        handler.sendMessage(msg);
                        lastPercent = percent;
                    }


                }
                // Stops as soon as the reported length is reached, without waiting for the end of
                // the stream.
                if (nProcess >= nFileLenght) {// 下载完直接返回
                    LogHelper.d(TAG, "nProcess = " + nProcess);
                    break;
                }
                // A cancel leaves nProcess short of the length, so the code below treats the file
                // as failed and deletes the temp file.
                if (bUndoOperate) {
                    LogHelper.d(TAG, "bUndoOperate = " + bUndoOperate);
                    break;
                }
            }
        }
        catch (MalformedURLException e) {
            // Each exception appends its message to downloadError and falls through to the checks
            // below instead of returning.
            downloadError.append(e.getMessage() + "\n");
            e.printStackTrace();
            LogHelper.e(TAG, "下载失败:MalformedURLException");
        }
        catch (FileNotFoundException e) {
            downloadError.append(e.getMessage() + "\n");
            e.printStackTrace();
            LogHelper.e(TAG, "FileNotFoundException");
        }
        catch (IOException e) {
            downloadError.append(e.getMessage() + "\n");
            e.printStackTrace();
            LogHelper.e(TAG, "IOException");
        }
        finally {
            // The streams and the connection are closed before the temp file is renamed or
            // deleted.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                LogHelper.d(TAG, "IOException close");
            }
        }


        // imageFile is still null when the failure came before the temp file was created, such as
        // a connect or response error, so there is no temp file to clean up.
        if (imageFile == null) {
            downloadError.append("code 2 " + "\n");
            return false;
        }

        // Success needs an exact match with a non-zero length; anything else goes to the cleanup
        // branch.
        if (nProcess == nFileLenght && nFileLenght != 0) {
            // Any option but 2 renames the temp file straight onto localPath. A failed rename
            // returns false and leaves the .TMP file in place.
            if (mOption != 2) {
                if (!imageFile.renameTo(new File(localPath))) {
                    LogHelper.d(TAG, "rename " + imageFile.getAbsolutePath() + "failed, unknow OP");
                    return false;

                } else {
                    LogHelper.d(TAG, "rename2" + imageFile.getAbsolutePath() + " to " + localPath + " success");
                    // Files marked for transcoding are converted with FFmpeg into
                    // getTranscodePath. Other files are added to the gallery directly, on the
                    // Google version only.
                    if (fileItem.isNeedTranscoding()) {
                        LogHelper.d(TAG, "需要转码 " + fileItem.toString());
                        String transcodePath = fileItem.getTranscodePath();
                        LogHelper.d(TAG, "转码 输出 " + transcodePath);
                        LogHelper.d(TAG, "转码 输入 " + localPath);
                        String finalLocalFileName = localPath;
                        // Transcoding runs asynchronously, so downloadImage returns true before it
                        // ends. onEnd deletes the untranscoded file only when resultCode is 0. The
                        // transcoded file is added to the gallery only on the Google version.
                        FFmpegCmd.execute(FFmpegUtil.transformVideo(localPath, transcodePath), new OnHandleListener() {
                            @Override
                            public void onBegin() {
                                LogHelper.d(TAG, "转码 onBegin ");
                            }

                            @Override
                            public void onMsg(String msg) {
                                LogHelper.d(TAG, "转码 msg " + msg);
                            }

                            @Override
                            public void onProgress(int progress, int duration) {
                                LogHelper.d(TAG, "转码 onProgress() " + progress + " duration " + duration);
                            }

                            @Override
                            public void onEnd(int resultCode, String resultMsg) {
                                LogHelper.d(TAG, "转码 onEnd() " + resultCode + " resultMsg " + resultMsg);
                                //删了不转码的视频
                                File file = new File(finalLocalFileName);
                                if (resultCode == 0 && file.exists()) {
                                    file.delete();
                                }
                                if (Utility.isGoogleVersion(getApplicationContext())) {
                                    FileUtils.insertGallery(new File(transcodePath), getApplicationContext());
                                }
                            }
                        });

                    } else {
                        LogHelper.d(TAG, "不需要转码 " + fileItem.toString());
                        //Google版本走媒体库扫描接口
                        if (Utility.isGoogleVersion(getApplicationContext())) {
                            FileUtils.insertGallery(new File(localPath), getApplicationContext());
                        }
                    }

                }
            } else {
                LogHelper.d(TAG, "rename 重命名");
                // Option 2 splits the name at its last dot, so /x/clip.mp4 becomes the prefix
                // /x/clip_ and the suffix .mp4.
                int lastIndex = localPath.lastIndexOf(".");
                String endStr = localPath.substring(lastIndex);
                String pathpre = localPath.substring(0, lastIndex) + "_";

                // 重名
                if (title == null) {
                    // An existing target is kept, and the first free name from clip_1.mp4 to
                    // clip_99.mp4 is used; if all 99 exist, clip_99.mp4 is used anyway.
                    // mRenameCount keeps the chosen suffix.
                    mRenameCount = 0;
                    if (new File(localPath).exists()) {
                        for (int i = 1; i < 100; i++) {
                            localPath = pathpre + i + endStr;
                            mRenameCount = i;
                            if (!new File(localPath).exists())
                                break;
                        }
                    }
                }
                if (!imageFile.renameTo(new File(localPath))) {
                    LogHelper.d(TAG, "rename" + imageFile.getAbsolutePath() + " failed");
                    return false;

                } else {
                    LogHelper.d(TAG, "rename1" + imageFile.getAbsolutePath() + " to " + localPath + " success");
                }

            }
        } else {
            //下载失败，删除临时文件
            //如果文件存在
            boolean tmpFileExists = imageFile.exists();
            // deleteResult stays true when there was no temp file to delete.
            boolean deleteResult = true;
            if (tmpFileExists) {
                //则删除
                deleteResult = imageFile.delete();
                if (!deleteResult) {
                    LogHelper.d(TAG, imageFile.getAbsolutePath() + " delete failed");
                }
            }
            // downloadError gets code 3 followed by the temp file size, the bytes read, the
            // reported length, whether the temp file existed and whether its delete succeeded.
            LogHelper.d(TAG, "nFileLenght:" + nFileLenght + ":imageFile.length():" + imageFile.length() + ":nProcess:" + nProcess);
            downloadError.append("code 3 " + imageFile.length() + " " + nProcess + " " + nFileLenght + " " + tmpFileExists + " " + deleteResult + "\n");
            LogHelper.d(TAG, "下载失败 " + downloadError.toString());
            return false;
        }

        LogHelper.d(TAG, "总耗时 " + (System.currentTimeMillis() - startTime) + " 共读取 " + readNum + " 次");
        LogHelper.e(TAG, "下载结束 " + title);
        return true;
    }

    /**
     * Downloads the list one file at a time on a background thread. For each item it first fetches
     * the GPS file with FileUtils.downLoadFile, then the media file, and it counts successes for
     * the finish message.
     */
    private void startDownlaod() {
        if (mListStrPath == null) {
            return;
        }

        new Thread() {

            @Override
            public void run() {
                int i = 0;
                int nSuccessNum = 0;
                for (; i < mListStrPath.size(); i++) {
                    // 计算总下载进度
                    Message msgProcess = handler.obtainMessage();
                    msgProcess.what = DOWNLOAD_TOTAL_PROCESS;
                    // The 1-based counter is posted before each file, so the text shows the file
                    // in progress.
                    msgProcess.arg1 = i + 1;
                    handler.sendMessage(msgProcess);
                    String strpathFile = mListStrPath.get(i).getFileHttpPath();
                    LogHelper.d(TAG, "strpathFile = " + strpathFile);
                    //下载GPS文件
                    String videoGpsHttpPath = mListStrPath.get(i).getVideoGpsHttpPath();
                    String videoGpsLoacalPath = mListStrPath.get(i).getVideoGpsLocalPath();
                    // The GPS download's outcome is not checked; the media file's download alone
                    // decides success.
                    FileUtils.downLoadFile(videoGpsHttpPath, videoGpsLoacalPath, null, 3000);

                    boolean bSuccess = downloadImage(mListStrPath.get(i), null);
                    LogHelper.d(TAG, "bSuccess = " + bSuccess);
                    if (bSuccess) {
                        LogHelper.d(TAG, "下载成功" + mListStrPath.get(i).getFileHttpPath());
                        nSuccessNum++;
                    }
                    // Cancel is checked after each file, since downloadImage already stops
                    // mid-file once the flag rises.
                    if (bUndoOperate) {
                        break;
                    }
                }

                // DOWNLOAD_FINISH is posted only when the loop ran through every file and no
                // cancel was raised. A cancelled run sets no result and posts DOWNLOAD_CANCEL.
                if (i == mListStrPath.size()) {
                    if (!bUndoOperate) {
                        Message msgFinish = handler.obtainMessage();
                        msgFinish.what = DOWNLOAD_FINISH;
                        msgFinish.arg1 = nSuccessNum;
                        msgFinish.arg2 = mListStrPath.size();
                        handler.sendMessage(msgFinish);
                    }
                }
                // On cancel the handler toasts, resets the heartbeat state and finishes without
                // setting a result.
                if (bUndoOperate) {
                    handler.sendEmptyMessage(DOWNLOAD_CANCEL);
                }

                mListStrPath.clear();
            }
        }.start();
    }

    /**
     * Copies oldPath to newPath in 1024-byte blocks and returns true only when the read loop
     * completes. A missing source returns false before anything is opened, and any exception
     * returns false after both streams are closed.
     */
    private boolean copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        boolean b = false;

        File oldfile = new File(oldPath);
        if (!oldfile.exists()) {
            return b;
        }
        try {
            int bytesum = 0;
            int byteread = 0;
            if (oldfile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                b = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != inStream) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fs) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LogHelper.d(TAG, "copyfile");
        }

        return b;
    }

    /**
     * 广播接收原的内部类
     */
    private HomeKeyReceiver homeKeyReceiver;

    /**
     * The home key only raises bUndoOperate, so the running worker stops at its next check and its
     * finish or cancel message closes the dialog. ACTION_CANCEL_DOWNLOAD also finishes the
     * activity at once.
     */
    private class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    LogHelper.d(TAG, "home健");
                    bUndoOperate = true;
                }
            } else if (intent.getAction().equals(ACTION_CANCEL_DOWNLOAD)) {
                bUndoOperate = true;
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate. The worker threads are not stopped here;
        // they end only through bUndoOperate or by finishing their list.
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
    }

    /**
     * Fakes copy progress by queuing 100 DOWNLOAD_PROCESS messages with values 0 to 99, spaced
     * time / 100 ms apart, after dropping any frames left from the previous file. Example: 5000 ms
     * gives a step every 50 ms, with the last at 4950 ms.
     */
    private void startProcessAnim(long time) {
        handler.removeMessages(DOWNLOAD_PROCESS);
        long l = time / 100;
        for (int i = 0; i < 100; i++) {
            Message message = new Message();
            message.what = DOWNLOAD_PROCESS;
            message.arg1 = i;
            handler.sendMessageDelayed(message, i * l);
        }

    }

    /**
     * For the back key during a delete, copy or save, returns false without calling super, so the
     * default back handling does not close the window; the raised flag makes the worker end the
     * batch. Other keys, and the back key during a download, go on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean exitPropram = exitPropram();
            if (!exitPropram) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Broadcast action that HomeKeyReceiver handles by raising the cancel flag and finishing this
     * activity.
     */
    public static final String ACTION_CANCEL_DOWNLOAD = "action.cancel.download";
}
