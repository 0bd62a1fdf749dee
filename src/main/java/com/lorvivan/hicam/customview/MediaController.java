/*
 * show() posts progressRunnable, which calls setProgress and posts itself again every
 * PROGRESS_INTERVAL until hide() clears mShowing and removes it along with hideRunnable. While the
 * user drags, mDragging freezes setProgress and the hide timer is cancelled, so the thumb and the
 * bar stay put. mPlayEnd is set by playEnd() and cleared by prev, next, a user seek or the replay
 * it triggers. setOrientation rebuilds the views, but the click wrappers read the listener fields
 * at click time, so listeners set before or after a rebuild both work. A screen sets the player
 * and anchor before it calls show().
 */
package com.lorvivan.hicam.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvivan.hicam.R;
import com.lorvivan.hicam.databinding.DmcVideoControlLandBinding;
import com.lorvivan.hicam.databinding.DmcVideoControlPortBinding;
import com.lorvivan.hicam.iface.IPlayListener;
import com.lorvivan.hicam.media.IjkVideoView;
import com.selnelor.cameralib.oem.GlobalOem;

import java.util.Locale;

/**
 * The playback bar laid over an IjkVideoView: play/pause, previous/next, a seek bar with the
 * position and length, and in landscape a full-screen button. It uses the portrait or landscape
 * bar layout for the orientation it is given, shows on a tap on the video and hides again
 * SHOW_TIMEOUT after the last touch while playing. While shown it refreshes the position every
 * second and reports it to the play listener and the show/hide listener. Play after the end asks
 * the replay listener to start the file again.
 */
public class MediaController extends FrameLayout {
    /**
     * Delay in milliseconds, after the last show(), before the bar hides while playing.
     */
    private static final int SHOW_TIMEOUT = 3000;
    /**
     * Position refresh period in milliseconds while the bar is shown.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    /**
     * Bound to the main looper, so both runnables run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IjkVideoView mPlayer;
    private ImageView mPauseButton;
    private SeekBar mProgress;
    private TextView mEndTime;
    private TextView mCurrentTime;
    private boolean mShowing;
    private boolean mDragging;
    private boolean mPlayEnd;
    private boolean mIsBackListener = true;
    /**
     * Starts as UNDEFINED so the constructor's first setOrientation always inflates a bar.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;
    private int mCurrentPlayer;

    private OnClickListener mBackListener;
    private OnClickListener mGpsViewListener;
    private OnClickListener mFullScreenListener;
    private OnClickListener mRePlayListener;
    private OnClickListener mPrevListener;
    private OnClickListener mNextListener;
    private SeekBar.OnSeekBarChangeListener mSeekListener;
    private IPlayListener mPlayListener;
    private ControlShowHideChange mShowHideChange;

    public MediaController(Context context) {
        super(context);
        // The constructor lays out the bar for the current orientation and leaves it hidden, which
        // matches mShowing being false.
        setOrientation(context.getResources().getConfiguration().orientation);
        setVisibility(GONE);
    }

    public void setMediaPlayer(IjkVideoView player) {
        mPlayer = player;
        // Sets the button icon for the new player's state.
        updatePausePlay();
    }

    /**
     * Places the bar at the bottom of the anchor, taking it from an earlier anchor if needed.
     */
    public void setAnchorView(ViewGroup anchor) {
        // A view can have only one parent, so the bar is removed from any earlier anchor first.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Lays the bar out again for the given orientation; the listeners stay set.
     */
    public void setOrientation(int orientation) {
        // If the orientation is unchanged, the current views are kept and nothing is inflated.
        if (orientation == mOrientation) {
            return;
        }
        mOrientation = orientation;
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageView prev;
        ImageView next;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DmcVideoControlLandBinding bar = DmcVideoControlLandBinding.inflate(inflater, this, true);
            mPauseButton = bar.pause;
            prev = bar.prev;
            next = bar.next;
            mProgress = bar.mediacontrollerProgress;
            mEndTime = bar.time;
            mCurrentTime = bar.timeCurrent;
            bar.fullScreenLand.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFullScreenListener != null) {
                        mFullScreenListener.onClick(v);
                    }
                }
            });
        } else {
            DmcVideoControlPortBinding bar = DmcVideoControlPortBinding.inflate(inflater, this, true);
            mPauseButton = bar.pause;
            prev = bar.prev;
            next = bar.next;
            mProgress = bar.mediacontrollerProgress;
            mEndTime = bar.time;
            mCurrentTime = bar.timeCurrent;
        }
        // This view exists only in some bar layouts; findViewById returns null otherwise and no
        // listener is set.
        View gpsView = findViewById(R.id.gpsViewToggleLand);
        if (gpsView != null) {
            gpsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGpsViewListener != null) {
                        mGpsViewListener.onClick(v);
                    }
                }
            });
        }
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayEnd = false;
                if (mPrevListener != null) {
                    mPrevListener.onClick(v);
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayEnd = false;
                if (mNextListener != null) {
                    mNextListener.onClick(v);
                }
            }
        });
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                show();
            }
        });
        // Seek bar progress is in thousandths of the duration; setProgress and onProgressChanged
        // use the same 1000 scale.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(seekListener);
        updatePausePlay();
        setProgress();
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        // Only the first show() after hidden makes the bar visible, tells the listener and starts
        // the refresh loop; later calls only reset the timer.
        if (!mShowing) {
            mShowing = true;
            setVisibility(VISIBLE);
            if (mShowHideChange != null) {
                mShowHideChange.show();
            }
            handler.post(progressRunnable);
        }
        updatePausePlay();
        // Each call restarts the hide timer, and only while playing, so a paused or finished video
        // keeps the bar up.
        handler.removeCallbacks(hideRunnable);
        if (mPlayer != null && mPlayer.isPlaying()) {
            handler.postDelayed(hideRunnable, SHOW_TIMEOUT);
        }
    }

    public void hide() {
        if (mShowing) {
            mShowing = false;
            setVisibility(GONE);
            handler.removeCallbacks(progressRunnable);
            handler.removeCallbacks(hideRunnable);
            if (mShowHideChange != null) {
                mShowHideChange.hide();
            }
        }
    }

    /**
     * Called by the video view when the file has played to its end.
     */
    public void playEnd() {
        mPlayEnd = true;
        if (mPlayListener != null) {
            mPlayListener.playEnd();
        }
        // Since the player has stopped, show() posts no hide timer and the bar stays up.
        show();
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        // After the end, play does not start the player; it hands the replay listener the pause
        // button and lets the screen restart the file.
        if (mPlayEnd) {
            mPlayEnd = false;
            if (mRePlayListener != null) {
                mRePlayListener.onClick(mPauseButton);
            }
        } else if (mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mPlayListener != null) {
                mPlayListener.pause();
            }
        } else {
            mPlayer.start();
            if (mPlayListener != null) {
                mPlayListener.play();
            }
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        if (mPauseButton == null) {
            return;
        }
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        // The icon shows pause while playing and play otherwise, taken from the OEM drawable set.
        mPauseButton.setImageResource(playing ? GlobalOem.oem.getDrawableId().selector_button_pause()
                : GlobalOem.oem.getDrawableId().selector_button_play());
    }

    private void setProgress() {
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            // The 1000L keeps the product in long: 3,000,000 ms times 1000 would overflow an int.
            // Example: position 45,000 of 180,000 gives 250. When duration is 0 or less, the thumb
            // is left where it was.
            mProgress.setProgress((int) (1000L * position / duration));
        }
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        if (mShowHideChange != null) {
            // The show/hide listener hears every tick, but the play listener hears only while
            // playing.
            mShowHideChange.progressChange(position, duration);
        }
        if (mPlayListener != null && mPlayer.isPlaying()) {
            mPlayListener.playProgress(position);
        }
    }

    private static String stringForTime(int timeMs) {
        // Example: 3,725,000 ms is 3725 s, giving 1:02:05; 65,000 ms gives 01:05; a negative time
        // shows 00:00.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress();
            // The loop stops posting itself once the bar is hidden; hide() also removes any post
            // still waiting.
            if (mShowing) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Seeks as the user drags; the screen's own seek listener hears every change too.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // The bar stays up for the whole drag; onStopTrackingTouch restarts the timer through
            // show().
            handler.removeCallbacks(hideRunnable);
            if (mSeekListener != null) {
                mSeekListener.onStartTrackingTouch(bar);
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser && mPlayer != null) {
                mPlayEnd = false;
                // Maps the thumb back to milliseconds: duration 180,000 at progress 250 gives
                // 45,000. A user seek also clears the end flag, so play resumes instead of
                // replaying.
                int newPosition = (int) ((long) mPlayer.getDuration() * progress / 1000L);
                mPlayer.seekTo(newPosition);
                mCurrentTime.setText(stringForTime(newPosition));
            }
            if (mSeekListener != null) {
                mSeekListener.onProgressChanged(bar, progress, fromUser);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            // The drag is over, so the thumb and the times are refreshed from the player's real
            // position.
            setProgress();
            show();
            if (mSeekListener != null) {
                mSeekListener.onStopTrackingTouch(bar);
            }
        }
    };

    /**
     * BACK goes to the back listener unless the screen has taken it over (setIsBackListener(false)).
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up of BACK are consumed, but the listener runs only on the up, so
        // one press gives one call.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mIsBackListener && mBackListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mBackListener.onClick(this);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The player type the screen plays with.
     */
    public void setCurrentPlayer(int currentPlayer) {
        // The value is stored only; nothing in this class reads it.
        mCurrentPlayer = currentPlayer;
    }

    public void setIsBackListener(boolean isBackListener) {
        // false lets BACK reach the normal dispatch instead of the back listener.
        mIsBackListener = isBackListener;
    }

    public void setOnBackListener(OnClickListener listener) {
        mBackListener = listener;
    }

    public void setOnGpsViewListener(OnClickListener listener) {
        mGpsViewListener = listener;
    }

    public void setOnFullScreenListener(OnClickListener listener) {
        mFullScreenListener = listener;
    }

    public void setOnRePlayListener(OnClickListener listener) {
        mRePlayListener = listener;
    }

    public void setPrevNextListeners(OnClickListener prev, OnClickListener next) {
        mPrevListener = prev;
        mNextListener = next;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekListener = listener;
    }

    public void setOnPlayListener(IPlayListener listener) {
        mPlayListener = listener;
    }

    public void setOnControlShowHideChange(ControlShowHideChange listener) {
        mShowHideChange = listener;
    }

    public interface ControlShowHideChange {
        void show();

        void hide();

        /**
         * Gets the position and the duration in milliseconds on each refresh while the bar is
         * shown.
         */
        void progressChange(int currentPos, int maxPos);
    }
}
