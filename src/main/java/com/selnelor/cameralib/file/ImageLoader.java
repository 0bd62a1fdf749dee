package com.selnelor.cameralib.file;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvivan.hicam.R;
import com.selnelor.cameralib.ui.HiImageView;
import com.selnelor.cameralib.utils.LogHelper;

import java.util.LinkedList;

/**
 * Thumbnail memory cache of the album grid. Bitmaps are keyed by the file path of their row;
 * decoding runs on one worker thread and the result is set on the row's HiImageView.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final int THUMB_SIZE_DP = 85;

    private final LruCache<String, Bitmap> mMemoryCache;
    private final LinkedList<RelativeLayout> mDecodeList = new LinkedList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Thread mDecodeThread;

    public ImageLoader() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public Bitmap getBitmapToLocalCache(String key) {
        if (key == null) {
            return null;
        }
        return mMemoryCache.get(key);
    }

    public void removeBitmapMemoryCache(String key) {
        if (key != null) {
            mMemoryCache.remove(key);
        }
    }

    /**
     * Queues the row for decoding. The row says what to show through its tags: the image file
     * (R.string.image_url on the thumbnail view) and the cache key (R.string.origin_file on the
     * row), read when the worker gets to it, so a recycled row shows its newest file.
     */
    public void decodeSampledBitmapFromResource(Resources res, RelativeLayout layout) {
        final int reqSize = (int) (THUMB_SIZE_DP * res.getDisplayMetrics().density);
        synchronized (mDecodeList) {
            if (!mDecodeList.contains(layout)) {
                mDecodeList.add(layout);
            }
            if (mDecodeThread != null) {
                return;
            }
            mDecodeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    decodeLoop(reqSize);
                }
            });
            mDecodeThread.start();
        }
    }

    private void decodeLoop(int reqSize) {
        while (true) {
            final RelativeLayout layout;
            synchronized (mDecodeList) {
                if (mDecodeList.isEmpty()) {
                    mDecodeThread = null;
                    return;
                }
                layout = mDecodeList.removeFirst();
            }
            final ImageView imageView = findImageView(layout);
            if (imageView == null) {
                continue;
            }
            final String path = (String) imageView.getTag(R.string.image_url);
            final String key = (String) layout.getTag(R.string.origin_file);
            final Bitmap bitmap = decodeFile(path, reqSize);
            if (bitmap == null || key == null) {
                continue;
            }
            mMemoryCache.put(key, bitmap);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The row may have been bound to another file meanwhile.
                    if (path.equals(imageView.getTag(R.string.image_url))) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    private ImageView findImageView(RelativeLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof HiImageView) {
                return (ImageView) child;
            }
        }
        return null;
    }

    /**
     * Decodes an image file at the smallest power-of-two sample that keeps it at least reqSize;
     * a file that is no image (a video on the phone) gives its first frame.
     */
    private Bitmap decodeFile(String path, int reqSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (frame == null) {
                LogHelper.d(TAG, "no image in " + path);
                return null;
            }
            return ThumbnailUtils.extractThumbnail(frame, reqSize, reqSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqSize && options.outHeight / (sample * 2) >= reqSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Drops the rows still waiting to be decoded.
     */
    public void clearDecodeData() {
        synchronized (mDecodeList) {
            mDecodeList.clear();
        }
    }

    public void release() {
        clearDecodeData();
        mMemoryCache.evictAll();
    }
}
