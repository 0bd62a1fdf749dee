package com.selnelor.cameralib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorvivan.base_res.utils.HiDefine;

/**
 * Full-screen image of the photo viewer. It draws the current bitmap fitted to the view and, while
 * a finger drags it sideways, the previous (back) or next bitmap beside it. A drag past a quarter
 * of the width to a neighbour that has a bitmap asks the page handler for BACK_PAGE or NEXT_PAGE;
 * after each page change it asks for DOWNLOAD (3), which refills the empty neighbour and fetches
 * a full image. Taps go to the click handler as SHORT_CLICK / LONG_CLICK, and HIDE_TOOLBAR follows
 * MENU_SHOW_TIME after openHidetoolbarTime().
 */
public class SwitchImageView extends View {
    private Bitmap mCurBitmap;
    private Bitmap mNextBitmap;
    private Bitmap mBackBitmap;
    private boolean bVideo = false;
    private float mDragX = 0;

    private Handler mPageHandler;
    private Handler mClickHandler;
    private ImageView mPlayBtn;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector mGestureDetector;

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                sendClick(HiDefine.SHORT_CLICK);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                sendClick(HiDefine.LONG_CLICK);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mDragX -= distanceX;
                showPlayBtn(false);
                invalidate();
                return true;
            }
        });
    }

    /**
     * Shows new bitmaps. bVideo shows the play button over the current one. bPageChanged marks
     * the call that follows a page change or a removal; the page handler is then asked to refill
     * the empty slot.
     */
    public void setImageBitmap(Bitmap cur, Bitmap next, Bitmap back, boolean bVideo, boolean bPageChanged) {
        mCurBitmap = cur;
        mNextBitmap = next;
        mBackBitmap = back;
        this.bVideo = bVideo;
        mDragX = 0;
        showPlayBtn(true);
        invalidate();
        if (bPageChanged && mPageHandler != null) {
            mPageHandler.sendEmptyMessage(HiDefine.DOWNLOAD);
        }
    }

    /**
     * pageHandler gets BACK_PAGE, NEXT_PAGE and DOWNLOAD, clickHandler the taps and the toolbar
     * timeout. The first DOWNLOAD is sent here, for the full image of the first photo.
     */
    public void setPageChange(Handler pageHandler, Handler clickHandler) {
        mPageHandler = pageHandler;
        mClickHandler = clickHandler;
        mPageHandler.sendEmptyMessage(HiDefine.DOWNLOAD);
    }

    public void setPlayBtn(ImageView playBtn) {
        mPlayBtn = playBtn;
    }

    public void updateImageBack(Bitmap back) {
        mBackBitmap = back;
        invalidate();
    }

    public void updateImageNext(Bitmap next) {
        mNextBitmap = next;
        invalidate();
    }

    /**
     * A null bitmap keeps the current one and only redraws.
     */
    public void updateImageBitmap(Bitmap cur) {
        if (cur != null) {
            mCurBitmap = cur;
        }
        invalidate();
    }

    public void openHidetoolbarTime() {
        if (mClickHandler != null) {
            mClickHandler.removeMessages(HiDefine.HIDE_TOOLBAR);
            mClickHandler.sendEmptyMessageDelayed(HiDefine.HIDE_TOOLBAR, HiDefine.MENU_SHOW_TIME);
        }
    }

    public void shutHidetoolbarTime() {
        if (mClickHandler != null) {
            mClickHandler.removeMessages(HiDefine.HIDE_TOOLBAR);
        }
    }

    private void sendClick(int what) {
        if (mClickHandler != null) {
            mClickHandler.sendEmptyMessage(what);
        }
    }

    private void showPlayBtn(boolean show) {
        if (mPlayBtn != null) {
            mPlayBtn.setVisibility(show && bVideo ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float limit = getWidth() / 4f;
            if (mDragX > limit && mBackBitmap != null && mPageHandler != null) {
                mPageHandler.sendEmptyMessage(HiDefine.BACK_PAGE);
            } else if (mDragX < -limit && mNextBitmap != null && mPageHandler != null) {
                mPageHandler.sendEmptyMessage(HiDefine.NEXT_PAGE);
            }
            // The page handler answers a page change with setImageBitmap; a refused change
            // leaves the current image in place.
            mDragX = 0;
            showPlayBtn(true);
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        drawFitted(canvas, mCurBitmap, mDragX);
        if (mDragX > 0) {
            drawFitted(canvas, mBackBitmap, mDragX - width);
        } else if (mDragX < 0) {
            drawFitted(canvas, mNextBitmap, mDragX + width);
        }
    }

    /**
     * Draws the bitmap as large as fits, centred, shifted by offsetX.
     */
    private void drawFitted(Canvas canvas, Bitmap bitmap, float offsetX) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2 + offsetX;
        float top = (getHeight() - h) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), mPaint);
    }
}
