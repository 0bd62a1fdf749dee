/*
 * Two static helpers write option sets into an IjkMediaPlayer; neither creates nor starts the
 * player. setRtspOption builds a low-latency live profile: hardware or software decoding, OpenSL
 * ES and the two MediaCodec behaviours come from stored preferences and Settings, packet buffering
 * is off, and the buffer and probe sizes are tiny. Its preview model chooses whether frames are
 * dropped on a poor network. setIjkOption applies a fixed software-decoding profile with packet
 * buffering on, a 15 MiB buffer and a 10 MiB probe size, and reads no settings. Both silence
 * native logging and force RTSP over TCP.
 */
package com.taldeza.dv.activitys.preview.view.ijk;

import android.content.Context;
import android.util.Log;

import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKOption {

    private static String TAG = "IJKOption";
    /**
     * Must be called before the player is prepared, since ijkplayer reads these options during
     * preparation. mSettings supplies the decoder and audio toggles, and _mThis is the context
     * used to read stored preferences.
     */
    public static void setRtspOption(IjkMediaPlayer ijkMediaPlayer, Settings mSettings, Context _mThis)
    {
        LogHelper.d(TAG, "RTSP 参数");
        // 解码方式，0 为硬解
        final int iCodec = SharedPreferencesUtil.getDecodeModel(_mThis);

        // This is a static native call, so it silences logging for every IjkMediaPlayer in the
        // process, not only this one.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "dns_cache_clear", 1);
        // A stored decode model of 0 selects hardware MediaCodec decoding; any other value falls
        // through to software decoding.
        if (iCodec == 0) {
            LogHelper.d(TAG, "ijkSetting 硬解");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "videotoolbox", 1);
            // The auto-rotate and resolution-change flags only take effect with hardware decoding,
            // so they are set just in this branch.
            if (mSettings.getUsingMediaCodecAutoRotate()) {
                LogHelper.d(TAG, "ijkSetting 媒体编码自动旋转");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            } else {
                LogHelper.d(TAG, "ijkSetting 媒体编码不自动旋转");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            }

            if (mSettings.getMediaCodecHandleResolutionChange()) {
                LogHelper.d(TAG, "ijkSetting 媒体编解码器处理分辨率更改");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            } else {
                LogHelper.d(TAG, "ijkSetting 媒体编解码器处理分辨率不更改");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
            }
        } else {
            LogHelper.d(TAG, "ijkSetting 软解");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }

        if (mSettings.getUsingOpenSLES()) {
            LogHelper.d(TAG, "ijkSetting 使用OpenSLES");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
        } else {
            LogHelper.d(TAG, "ijkSetting 不使用OpenSLES");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        }

        // Renders frames through a 32-bit RGB overlay.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "http-detect-range-support", 0);


        Log.e(TAG, "initOptions");

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec-hevc", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,   "analyzeduration", 1);

        // Forces RTSP media over TCP rather than UDP.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "rtsp_transport", "tcp");

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "analyzemaxduration", 100);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"flush_packets", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
        // With packet buffering off, playback does not pause to refill. Together with the one-byte
        // max-buffer-size and the 200-byte probesize below, this keeps delay short at the cost of
        // smoothness.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);

        // On the software path this writes 0 to both MediaCodec flags, so the software path ends
        // with the same values that setIjkOption sets.
        if (iCodec != 0) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
        }

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 100);

        SharedPreferencesUtil.getNetWorkCache(_mThis).intValue();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 3000);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0);
        // A 200-byte probe lets the stream start almost at once. By comparison, setIjkOption
        // probes 10 * 1024 * 1024 = 10,485,760 bytes.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,   "probesize", 200);
        /**
         * 设置断开后自动连接
         */

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", -16);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 20);

        // A preview model of 0 keeps every frame even on a poor network; any other value lets the
        // player drop frames there to stay close to live.
        if (SharedPreferencesUtil.getPreviewModel(_mThis) ==0 ){
            LogHelper.d("设置成不快放");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "dropframe_when_poor_network", 0);
        }else {
            LogHelper.d("设置成快放");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "dropframe_when_poor_network", 1);
        }


        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "isLive",   1);

    }


    /**
     * Uses a fixed profile that needs no context or Settings. It always decodes in software, with
     * OpenSL ES off, and the two MediaCodec flags are written as 0.
     */
    public static void setIjkOption(IjkMediaPlayer ijkMediaPlayer)
    {
        LogHelper.d(TAG, "播放器 6 参数");

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "dns_cache_clear", 1);
        LogHelper.d(TAG, "ijkSetting 软解");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);

        LogHelper.d(TAG, "ijkSetting 不使用OpenSLES");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

        LogHelper.d(TAG, "ijkSetting 像素格式 SDL_FCC_RV32");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "http-detect-range-support", 0);


        Log.e(TAG, "initOptions");

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec-hevc", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,   "analyzeduration", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "rtsp_transport", "tcp");

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "analyzemaxduration", 100);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"flush_packets", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);

        // Here packet buffering is on, so playback may pause to refill.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        // 15 * 1024 * 1024 = 15,728,640 bytes of buffer, far larger than the RTSP profile's
        // one-byte value.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 15 * 1024 * 1024);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 100);
        // Probes up to 10 * 1024 * 1024 = 10,485,760 bytes before playback, trading startup time
        // for more complete stream analysis.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,   "probesize", 10 * 1024 * 1024);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0);
        /**
         * 设置断开后自动连接
         */

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", -16);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 20);

        // Frame dropping on a poor network is always off here. This matches setRtspOption when the
        // preview model is 0.
        LogHelper.d("设置成不快放");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "dropframe_when_poor_network", 0);

    }
}
