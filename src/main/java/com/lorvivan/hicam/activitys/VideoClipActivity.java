/*
 * Plays one video with ExoPlayer and lets the user mark a clip range in clipContainer as start and
 * end milliseconds. The frame buttons write that range, and showSelection and runCmd read it. Each
 * edit button turns the range and a fixed option string into one FFmpeg command, runs it with the
 * progress bar shown, and on success stores the new file in outputPath. The share button prefers
 * outputPath over the source video. onPause only pauses playback, and onDestroy releases the
 * player.
 */
package com.lorvivan.hicam.activitys;

import android.os.Bundle;
import android.view.View;

import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.listener.OnHandleListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.selnelor.cameralib.file.FileProcessor;
import com.selnelor.cameralib.utils.FileUtils;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.databinding.ActivityVideoClipBinding;
import com.lorvivan.hicam.utils.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Video editor for the file in the "video_path" extra. The left and right frame buttons mark the
 * clip's start and end at the playing position (the whole video at first); the clip is then cut,
 * turned into a GIF or an H.264 MP4 with FFmpeg, and the last result (or the video) is shared.
 */
public class VideoClipActivity extends BaseActivity {
    private static final String TAG = "VideoClipActivity";

    private ActivityVideoClipBinding binding;
    private ExoPlayer player;
    private String videoPath;
    private String outputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoClipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        videoPath = getIntent().getStringExtra("video_path");
        LogHelper.d(TAG, "video_path " + videoPath);

        binding.titleInclude.titleContent.setText(R.string.clip);
        binding.titleInclude.backLayout.setOnClickListener(v -> finish());
        binding.tvClipVideoPath.setText(videoPath);

        player = new ExoPlayer.Builder(this).build();
        binding.playerViewExo.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                // As soon as the player knows the length, the clip is the whole video.
                if (player.getDuration() != C.TIME_UNSET && binding.clipContainer.getEndMs() == 0) {
                    // An end of 0 means nothing is marked yet, so later timeline changes leave a
                    // marked range alone.
                    binding.clipContainer.setSelection(0, player.getDuration());
                    showSelection();
                }
            }
        });
        player.setMediaItem(MediaItem.fromUri(videoPath));
        player.prepare();
        player.play();

        binding.frameLeft.setOnClickListener(v -> {
            // Example: with an end of 5000, a tap at 7000 gives 7000 up to the full duration, and
            // a tap at 3000 gives 3000 to 5000.
            long start = player.getCurrentPosition();
            long end = binding.clipContainer.getEndMs();
            // A start at or after the end keeps the rest of the video.
            if (end <= start) {
                end = player.getDuration();
            }
            binding.clipContainer.setSelection(start, end);
            showSelection();
        });
        binding.frameRight.setOnClickListener(v -> {
            long end = player.getCurrentPosition();
            long start = binding.clipContainer.getStartMs();
            // An end at or before the start moves the start back to 0. For example, a start of
            // 8000 and a tap at 3000 give 0 to 3000.
            if (start >= end) {
                start = 0;
            }
            binding.clipContainer.setSelection(start, end);
            showSelection();
        });
        // Stream copy cuts without re-encoding, so the cut points may snap to nearby keyframes.
        binding.tvClip.setOnClickListener(v -> runCmd("-c copy", "_clip.mp4"));
        // Ten frames per second and 320 pixels wide, with -1 keeping the height in proportion.
        binding.tvToGif.setOnClickListener(v -> runCmd("-vf fps=10,scale=320:-1", ".gif"));
        // Re-encodes the video as H.264 with libx264 and the audio as AAC.
        binding.tvToMp4.setOnClickListener(v -> runCmd("-vcodec libx264 -acodec aac", ".mp4"));
        binding.tvShare.setOnClickListener(v -> {
            ArrayList<String> shareList = new ArrayList<>();
            // Shares the last successful output, or the source video when no run has succeeded
            // yet.
            shareList.add(outputPath != null ? outputPath : videoPath);
            FileProcessor.FileShare.shareImg(VideoClipActivity.this, shareList);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player cannot be used after release, so this must stay its last use.
        player.release();
    }

    private void showSelection() {
        binding.toastMsgTv.setVisibility(View.VISIBLE);
        // Locale.US keeps a dot as the decimal separator. For example, 1500 and 12000 ms show as
        // 1.5s - 12.0s.
        binding.toastMsgTv.setText(String.format(Locale.US, "%.1fs - %.1fs",
                binding.clipContainer.getStartMs() / 1000f, binding.clipContainer.getEndMs() / 1000f));
    }

    /**
     * Runs FFmpeg over the marked clip with the given options. The result goes to
     * files/Waycam/videoEdit/<name><time><suffix>; a failed run deletes it.
     */
    private void runCmd(String options, String suffix) {
        File dir = new File(getFilesDir().getAbsolutePath() + File.separator + "Waycam" + File.separator + "videoEdit");
        // The return value is ignored, and it is false when the folder already exists.
        dir.mkdirs();
        // The millisecond time in the name keeps runs made at different moments from writing to
        // one file.
        String output = dir.getAbsolutePath() + File.separator + FileUtils.getFileNameNoSuffix(videoPath)
                + "_" + System.currentTimeMillis() + suffix;
        long startMs = binding.clipContainer.getStartMs();
        long endMs = binding.clipContainer.getEndMs();
        // -y overwrites an existing output, -ss before -i seeks in the input, and -t sets the
        // length. Example: a start of 2500 and an end of 10000 give -ss 2.500 -t 7.500, and
        // Locale.US keeps the dot that FFmpeg expects.
        String cmd = String.format(Locale.US, "ffmpeg -y -ss %.3f -t %.3f -i %s %s %s",
                startMs / 1000f, (endMs - startMs) / 1000f, videoPath, options, output);
        // onEnd hides it again on the UI thread, whatever the result.
        binding.pbProgress.setVisibility(View.VISIBLE);
        FFmpegCmd.execute(cmd, new OnHandleListener() {
            @Override
            public void onBegin() {
                LogHelper.d(TAG, "onBegin " + cmd);
            }

            @Override
            public void onMsg(String msg) {
                LogHelper.d(TAG, "onMsg " + msg);
            }

            @Override
            public void onProgress(int progress, int duration) {
                LogHelper.d(TAG, "onProgress " + progress + " duration " + duration);
            }

            @Override
            public void onEnd(int resultCode, String resultMsg) {
                LogHelper.d(TAG, "onEnd " + resultCode + " " + resultMsg);
                if (resultCode != 0) {
                    new File(output).delete();
                }
                // FFmpeg calls back off the UI thread.
                runOnUiThread(() -> {
                    binding.pbProgress.setVisibility(View.GONE);
                    if (resultCode == 0) {
                        // Only a success replaces outputPath, so after a failed run the earlier
                        // result is still the one shared.
                        outputPath = output;
                        binding.tvClipVideoPath.setText(output);
                        ToastManager.displayToast(VideoClipActivity.this, getString(R.string.transcode_success, output));
                    } else {
                        ToastManager.displayToast(VideoClipActivity.this, getString(R.string.transcode_fail, resultMsg));
                    }
                });
            }
        });
    }
}
