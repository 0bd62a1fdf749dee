package com.lorvivan.hicam.manager;

import android.content.Context;

import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.lorvivan.hicam.utils.LogHelper;

import java.io.File;

/**
 * Runs one FFmpeg transcode at a time for the player screen and keeps the last command, so a
 * screen opened again can find the job for its file and reattach its progress listener.
 */
public class FFmpegCmdManager {
    private static final String TAG = "FFmpegCmdManager";
    /**
     * Master id of a transcode to mp4.
     */
    public static final int MASTER_ID_TRANSCODE = 100;

    private static FFmpegCmdManager instance;

    private Cmd currentCmd;
    private boolean isProcess;
    private boolean isShowPath;
    private ICmdProgress iCmdProgress;

    public static synchronized FFmpegCmdManager getInstance() {
        if (instance == null) {
            instance = new FFmpegCmdManager();
        }
        return instance;
    }

    /**
     * The FFmpeg library loads itself; this makes the folder the transcoded copies go to.
     */
    public void loadFFMpegBinary(Context context) {
        File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "Waycam"
                + File.separator + "videoEdit" + File.separator + "HimDvr");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Transcodes input to the mp4 output. Progress goes to the listener set at the time of each
     * callback, as a fraction 0..1; a failed run removes the partial output.
     */
    public void transcodeVideo(String input, final String output) {
        String cmd = FFmpegUtil.transformVideo(input, output);
        currentCmd = new Cmd(MASTER_ID_TRANSCODE, cmd);
        isProcess = true;
        isShowPath = false;
        FFmpegCmd.execute(cmd, new OnHandleListener() {
            @Override
            public void onBegin() {
                LogHelper.d(TAG, "transcode begin " + output);
            }

            @Override
            public void onMsg(String msg) {
                LogHelper.d(TAG, "transcode msg " + msg);
            }

            @Override
            public void onProgress(int progress, int duration) {
                if (iCmdProgress != null) {
                    iCmdProgress.progress(progress / 100f);
                }
            }

            @Override
            public void onEnd(int resultCode, String resultMsg) {
                isProcess = false;
                LogHelper.d(TAG, "transcode end " + resultCode + " " + resultMsg);
                if (resultCode == 0) {
                    if (iCmdProgress != null) {
                        iCmdProgress.success();
                    }
                } else {
                    new File(output).delete();
                    if (iCmdProgress != null) {
                        iCmdProgress.onfail(resultMsg);
                    }
                }
            }
        });
    }

    public Cmd getCurrentCmd() {
        return currentCmd;
    }

    public boolean isProcess() {
        return isProcess;
    }

    public boolean isShowPath() {
        return isShowPath;
    }

    public void setShowPath(boolean showPath) {
        isShowPath = showPath;
    }

    public void setOnICmdProgress(ICmdProgress iCmdProgress) {
        this.iCmdProgress = iCmdProgress;
    }

    /**
     * A command line and the kind of job it is.
     */
    public static class Cmd {
        private final int masterId;
        private final String cmd;

        public Cmd(int masterId, String cmd) {
            this.masterId = masterId;
            this.cmd = cmd;
        }

        public int getMasterId() {
            return masterId;
        }

        public String getCmd() {
            return cmd;
        }
    }

    public interface ICmdProgress {
        void success();

        void onfail(String msg);

        void progress(float progress);
    }
}
