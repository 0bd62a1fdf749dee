/*
 * Plays the camera's RTSP preview with LibVLC and turns the bar buttons into camera commands.
 * onCreate reads the stream list from the device protocol and builds one LibVLC instance with one
 * or two players on it. onStart attaches and starts the players, onStop stops and detaches them,
 * and onDestroy releases the players and then LibVLC. Snapshot, record and audio each run their
 * blocking camera call on a new thread and post the result back with runOnUiThread. Record and
 * audio read and write the recording state and audio flag kept on GlobalData.CAMERA_DEVICE, which
 * readState fills in when the screen opens.
 */
package com.lorvivan.hicam.activitys.vlcdemo;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.selnelor.cameralib.device.bean.PreviewToggleInfo;
import com.selnelor.cameralib.utils.Common;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.ToastManager;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.activitys.BaseActivity;
import com.lorvivan.hicam.databinding.ActivityLiveBinding;
import com.lorvivan.hicam.utils.LogHelper;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Live preview with LibVLC, opened instead of PreviewMainActivity when the preview model is 3.
 * The first camera plays in videoLayout and, when the device gives a second stream, the second in
 * videoLayoutBack. Snapshot, record and audio send the same camera commands as the preview.
 */
public class LiveActivity extends BaseActivity {
    private static final String TAG = "LiveActivity";

    private ActivityLiveBinding binding;
    private LibVLC mLibVLC;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer mMediaPlayerBack;
    private List<PreviewToggleInfo> rtsps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this window shows, however long the preview runs without a
        // touch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = ActivityLiveBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Index 0 is always the first camera; index 1 is read only when the second player is made
        // below.
        rtsps = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getRtsps();
        if (rtsps == null || rtsps.isEmpty()) {
            //设备预览参数为空退出预览界面
            finish();
            return;
        }
        ArrayList<String> args = new ArrayList<>();
        // Tells LibVLC to carry RTSP over TCP instead of UDP.
        args.add("--rtsp-tcp");
        mLibVLC = new LibVLC(this, args);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        // Only the first player gets this listener, so the spinner, the error text and the restart
        // on end follow that stream.
        mMediaPlayer.setEventListener(mPlayerListener);
        // A second stream is its own camera only when the protocol does not toggle one stream.
        if (rtsps.size() > 1 && GlobalData.CAMERA_DEVICE.getDeviceProtocol().previewToggleType() == 0) {
            mMediaPlayerBack = new MediaPlayer(mLibVLC);
        } else {
            binding.videoLayoutBack.setVisibility(View.GONE);
        }

        binding.iconBack.setOnClickListener(v -> finish());
        binding.snapshot.setOnClickListener(v -> snapshot());
        binding.record.setOnClickListener(v -> record());
        binding.audio.setOnClickListener(v -> audio());
        binding.info.setOnClickListener(v -> ToastManager.displayToast(this, rtspInfo()));
        binding.fullScreen.setOnClickListener(v -> {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        // readState runs after the buttons are wired, so their selected state can be set when the
        // camera answers.
        readState();
    }

    /**
     * Reads from the camera whether it records and its audio setting, which record and audio turn over.
     */
    private void readState() {
        // Camera calls run off the UI thread; the view changes are posted back with runOnUiThread
        // because views may only be touched there.
        new Thread(() -> {
            Common.WorkState ws = new Common.WorkState();
            if (GlobalData.CAMERA_DEVICE.getWorkState(ws) == 0) {
                // Only a return code of 0 counts as an answer; then running "true" gives
                // STATEMNG_START and any other value gives STATEMNG_STOP.
                GlobalData.CAMERA_DEVICE.workState = "true".equals(ws.running) ? "STATEMNG_START" : "STATEMNG_STOP";
            }
            // The state stays as it was when the camera gives no answer (null).
            Boolean audio = GlobalData.CAMERA_DEVICE.getAudioEncode();
            if (audio != null) {
                GlobalData.CAMERA_DEVICE.prefer.audioCodec = audio;
            }
            // These flags on the shared device object feed both buttons, so record() and audio()
            // later start from what the camera reported.
            runOnUiThread(() -> {
                binding.record.setSelected("STATEMNG_START".equals(GlobalData.CAMERA_DEVICE.workState));
                binding.audio.setSelected(GlobalData.CAMERA_DEVICE.prefer.audioCodec);
            });
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.errorText.setVisibility(View.GONE);
        // onStart runs each time the activity becomes visible again, so the streams reopen after
        // onStop has stopped them.
        startPlayer(mMediaPlayer, binding.videoLayout, rtsps.get(0).getRtsp());
        if (mMediaPlayerBack != null) {
            startPlayer(mMediaPlayerBack, binding.videoLayoutBack, rtsps.get(1).getRtsp());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopPlayer skips a null player, which covers the single-stream case.
        stopPlayer(mMediaPlayer);
        stopPlayer(mMediaPlayerBack);
    }

    @Override
    protected void onDestroy() {
        // The players are released before LibVLC because both were made from it; the null checks
        // cover the early finish in onCreate, where none of them was made.
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mMediaPlayerBack != null) {
            mMediaPlayerBack.release();
        }
        if (mLibVLC != null) {
            mLibVLC.release();
        }
    }

    private void startPlayer(MediaPlayer player, VLCVideoLayout layout, String url) {
        LogHelper.d(TAG, "startPlayer " + url);
        // Binds the player's video output to the layout, without subtitles or a texture view;
        // stopPlayer detaches it again.
        player.attachViews(layout, null, false, false);
        // SURFACE_FILL stretches the video to fill the whole layout.
        player.setVideoScale(MediaPlayer.ScaleType.SURFACE_FILL);
        Media media = new Media(mLibVLC, Uri.parse(url));
        // Hardware decoding is turned off, so frames are decoded in software.
        media.setHWDecoderEnabled(false, false);
        player.setMedia(media);
        // The activity gives up its own reference to the media once the player has been handed it.
        media.release();
        player.play();
    }

    private void stopPlayer(MediaPlayer player) {
        if (player != null) {
            // Stop, then detach, undoes startPlayer's attach-then-play in reverse order.
            player.stop();
            player.detachViews();
        }
    }

    private String rtspInfo() {
        // Example: with two players the result is the two URLs on two lines; with one player it is
        // only the first URL.
        String info = rtsps.get(0).getRtsp();
        if (mMediaPlayerBack != null) {
            info = info + "\n" + rtsps.get(1).getRtsp();
        }
        return info;
    }

    /**
     * The camera takes the photo; the answer comes back as a saved or not-saved prompt.
     */
    private void snapshot() {
        // The spinner stays until the camera answers; the worker thread hides it again on the UI
        // thread.
        binding.progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> {
            Common.Result result = GlobalData.CAMERA_DEVICE.snapCommand();
            runOnUiThread(() -> {
                binding.progressBar.setVisibility(View.GONE);
                // Return code 0 means the photo was saved; any other code shows the not-saved
                // prompt.
                ToastManager.displayToast(this, result.returnCode == 0 ? R.string.saved : R.string.unsaved);
            });
        }).start();
    }

    /**
     * Starts recording when the camera is not recording, and stops it when it is.
     */
    private void record() {
        // The state is read once, on the UI thread, before the thread starts, so the command sent
        // is the opposite of what the button showed.
        final boolean recording = "STATEMNG_START".equals(GlobalData.CAMERA_DEVICE.workState);
        new Thread(() -> {
            Common.Result result = GlobalData.CAMERA_DEVICE.recordCommandStartOrStop(recording ? "stop" : "start");
            if (result.returnCode == 0) {
                // Example: STATEMNG_START sends "stop", and on code 0 the state becomes
                // STATEMNG_STOP and the button is deselected. On any other code the state and the
                // button stay as they were.
                GlobalData.CAMERA_DEVICE.workState = recording ? "STATEMNG_STOP" : "STATEMNG_START";
            }
            runOnUiThread(() -> {
                binding.record.setSelected("STATEMNG_START".equals(GlobalData.CAMERA_DEVICE.workState));
                ToastManager.displayToast(this, result.returnCode == 0 ? R.string.operation_success : R.string.operation_failed);
            });
        }).start();
    }

    /**
     * Turns the camera's audio recording over and shows the state the camera then reports.
     */
    private void audio() {
        new Thread(() -> {
            // Sends "0" when audio is on and "1" when it is off; this call's answer is not used,
            // and the read below decides the state.
            GlobalData.CAMERA_DEVICE.setAudioEncode(GlobalData.CAMERA_DEVICE.prefer.audioCodec ? "0" : "1");
            // The state stays as it was when the camera gives no answer (null).
            Boolean ret = GlobalData.CAMERA_DEVICE.getAudioEncode();
            if (ret != null) {
                GlobalData.CAMERA_DEVICE.prefer.audioCodec = ret;
            }
            // Copied to a local so the UI task shows the value read on this thread.
            boolean audioCodec = GlobalData.CAMERA_DEVICE.prefer.audioCodec;
            runOnUiThread(() -> {
                binding.audio.setSelected(audioCodec);
                ToastManager.displayToast(this, audioCodec ? R.string.open_audio : R.string.close_audio);
            });
        }).start();
    }

    private final MediaPlayer.EventListener mPlayerListener = new MediaPlayer.EventListener() {
        @Override
        public void onEvent(MediaPlayer.Event event) {
            if (event.type == MediaPlayer.Event.Opening) {
                binding.progressBar.setVisibility(View.VISIBLE);
            } else if (event.type == MediaPlayer.Event.Buffering) {
                // Buffering reports a percentage: below 100 the spinner shows, and at 100 it
                // hides; for example, 40.0 shows it.
                binding.progressBar.setVisibility(event.getBuffering() < 100.0f ? View.VISIBLE : View.GONE);
            } else if (event.type == MediaPlayer.Event.Playing) {
                binding.progressBar.setVisibility(View.GONE);
                // Playing also clears an error text left by an earlier failure.
                binding.errorText.setVisibility(View.GONE);
            } else if (event.type == MediaPlayer.Event.EndReached) {
                // A live stream that ends is opened again.
                stopPlayer(mMediaPlayer);
                // Only the first stream is reopened here, because only the first player sends
                // events to this listener.
                startPlayer(mMediaPlayer, binding.videoLayout, rtsps.get(0).getRtsp());
            } else if (event.type == MediaPlayer.Event.EncounteredError) {
                LogHelper.e(TAG, "VLC EncounteredError");
                // After an error the text stays up until the next Playing event or the next
                // onStart.
                binding.progressBar.setVisibility(View.GONE);
                binding.errorText.setText(R.string.player_exception);
                binding.errorText.setVisibility(View.VISIBLE);
            }
        }
    };
}
