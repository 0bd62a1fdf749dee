/*
 * Two states drive the view: mCurrentState is what the player has reached, and mTargetState is
 * what the caller last asked for, so start, pause and preparation can arrive in any order.
 * openVideo releases any old player, builds a new one on the current surface and leaves it
 * preparing. onPrepared then starts it if the target is playing. The render child reports its
 * surface through bindSurface, which hands it to the live player or keeps it for the next one. The
 * private listeners update state, the bar and the HUD before passing events on to the caller's
 * listeners.
 */
package com.lorvivan.hicam.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import java.io.IOException;

import com.lorvivan.hicam.R;
import com.lorvivan.hicam.databinding.TableMediaInfoRow2Binding;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.Settings;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a path or stream URL with an IjkMediaPlayer onto a SurfaceView or TextureView child.
 * setVideoPath opens a new player with the stored decode model (0 hardware, 1 software) and
 * prepares it; start() before the player is prepared starts it once it is. A tap on the view
 * shows or hides the attached playback bar, and the HUD table, when set, shows the player, decoder
 * and video size once prepared.
 */
public class IjkVideoView extends FrameLayout {
    private static final String TAG = "IjkVideoView";

    /**
     * Values of mCurrentState and mTargetState; error, idle and preparing are the states in which
     * isInPlaybackState refuses calls to the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Values of mRender; setRender builds a SurfaceView for any value other than
     * RENDER_TEXTURE_VIEW.
     */
    private static final int RENDER_SURFACE_VIEW = 1;
    private static final int RENDER_TEXTURE_VIEW = 2;

    private String mPath;
    private IMediaPlayer mMediaPlayer;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Read in openVideo; it sets both the mediacodec option and the HUD decoder row.
     */
    private int mVideoDecode;
    private int mRender;
    private View mRenderView;
    /**
     * Last surface reported by the render child, or null while none exists; openVideo hands it to
     * each new player.
     */
    private Surface mSurface;
    private TableLayout mHudView;
    private AndroidMediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every view starts with a SurfaceView child.
        setRender(RENDER_SURFACE_VIEW);
    }

    public void setVideoPath(String path) {
        mPath = path;
        // Opening before layout works: the player gets whatever surface exists now and picks up
        // the real one through bindSurface once it is created.
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // With no path nothing is opened and any old player is kept.
        if (mPath == null) {
            return;
        }
        // Passing false keeps mTargetState, so a start() asked for on the previous stream carries
        // over to the new one.
        release(false);
        mVideoDecode = SharedPreferencesUtil.getDecodeModel(getContext());
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        // Decode model 0 sets the mediacodec option to 1 and any other value sets it to 0; a
        // stored 1, for example, gives software decoding.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mVideoDecode == 0 ? 1 : 0);
        mMediaPlayer = ijkMediaPlayer;
        // The private listeners are installed rather than the caller's, so state and the bar are
        // updated before the caller hears of the event.
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        // May be null here; the surface then reaches the player later through bindSurface.
        mMediaPlayer.setSurface(mSurface);
        LogHelper.d(TAG, "openVideo " + mPath + " decode " + mVideoDecode);
        try {
            mMediaPlayer.setDataSource(mPath);
        } catch (IOException e) {
            LogHelper.e(TAG, "setDataSource failed " + e);
            // A bad source goes down the same path as a player error: both states become error and
            // the caller's error listener runs.
            mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        // Preparation is asynchronous; mPreparedListener or mErrorListener reports how it ends.
        mMediaPlayer.prepareAsync();
        mCurrentState = STATE_PREPARING;
        // Reattached on each open so the bar drives this view again.
        attachMediaController();
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The size is read only here; until the first prepare the getters return zero, and
            // later they keep the last stream's size.
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            updateHud();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // Carries out a start() that arrived while the player was still preparing; the
            // caller's listener runs first.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
            // The bar is shown after every prepare, whether or not playback started.
            if (mMediaController != null) {
                mMediaController.show();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Both states become completed, so no pending target restarts playback; start() still
            // works afterwards because completed counts as a playback state.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.playEnd();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LogHelper.e(TAG, "error " + what + "," + extra);
            // Until a new openVideo, the error state makes isInPlaybackState block every player
            // call.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            // True only when a caller's listener exists and handles the error; with no listener
            // the player gets false.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    /**
     * True for prepared, playing, paused and completed, so a player still preparing is never asked
     * for its position or duration.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // The target is set even when the player can't start yet, so onPrepared starts it later.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // The pause reaches only a player that is actually playing; otherwise only the target
        // changes, which cancels a pending start.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Zero until prepared; the player's long milliseconds are cast to int.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        // A seek before prepare is dropped, not queued.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public void stopPlayback() {
        // Unlike release, this calls stop first and always clears the target.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * Releases the player; with cleartargetstate a pending start is dropped too.
     */
    public void release(boolean cleartargetstate) {
        // With no player nothing changes, so the target stays even when cleartargetstate is true.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * This view never hands its player to a background service, so there is no background play
     * to stop.
     */
    public void stopBackgroundPlay() {
    }

    /**
     * Switches between the SurfaceView and the TextureView the video is drawn on.
     */
    public void toggleRender() {
        // The swap leaves the player with no surface until the new child's surface is created.
        setRender(mRender == RENDER_SURFACE_VIEW ? RENDER_TEXTURE_VIEW : RENDER_SURFACE_VIEW);
    }

    private void setRender(int render) {
        if (mRenderView != null) {
            removeView(mRenderView);
        }
        // Cleared before the new child exists, so the player never keeps drawing to the removed
        // view's surface.
        bindSurface(null);
        if (render == RENDER_TEXTURE_VIEW) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // A new Surface wraps the texture each time it becomes available.
                    bindSurface(new Surface(surface));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    bindSurface(null);
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
            mRenderView = textureView;
        } else {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    bindSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    bindSurface(null);
                }
            });
            mRenderView = surfaceView;
        }
        mRender = render;
        // Index 0 places the render view first, so it is drawn beneath any other children.
        addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void bindSurface(Surface surface) {
        mSurface = surface;
        // With no player yet, the surface is only kept in mSurface for the next openVideo.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void setHudView(TableLayout tableLayout) {
        // The table is filled at the next prepare, not now.
        mHudView = tableLayout;
    }

    private void updateHud() {
        if (mHudView == null) {
            return;
        }
        // Rows are rebuilt on each prepare, so rows from earlier streams don't pile up.
        mHudView.removeAllViews();
        addHudRow("player", String.valueOf(new Settings(getContext()).getPlayer()));
        // Same rule as the mediacodec option: 0 shows hardware decoding, any other value software.
        addHudRow("vdec", getContext().getString(mVideoDecode == 0 ? R.string.decode_model_hard : R.string.decode_model_soft));
        addHudRow("size", mVideoWidth + " x " + mVideoHeight);
    }

    private void addHudRow(String name, String value) {
        // Inflated with attach set to true, so each row joins the table as it is created.
        TableMediaInfoRow2Binding row = TableMediaInfoRow2Binding.inflate(LayoutInflater.from(getContext()), mHudView, true);
        row.name.setText(name);
        row.value.setText(value);
    }

    public void setMediaController(AndroidMediaController controller) {
        // An old bar that differs is hidden before it is dropped; passing the same bar again does
        // not hide it, and passing null hides the old one.
        if (mMediaController != null && mMediaController != controller) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // The bar is anchored only when it isn't already a child of this view.
            if (mMediaController.getParent() != this) {
                mMediaController.setAnchorView(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a press toggles the bar, and only once the stream can play; while preparing or
        // after an error, touches do nothing.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        // Returning false leaves the gesture unconsumed, so this view gets no further events from
        // that gesture.
        return false;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    /**
     * Size from the last prepare; zero before the first one.
     */
    public int getmVideoWidth() {
        return mVideoWidth;
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    /**
     * The decode model the current stream was opened with: 0 hardware, 1 software.
     */
    public int getVideoDecode() {
        return mVideoDecode;
    }
}
