/*
 * Drives a RecyclerView grid of camera media files split by date headers, where each item's view
 * type picks a cell: 0 for a thumbnail, 1 for a date title, 2 for an empty placeholder. Binding a
 * thumbnail cell first checks ImageLoader's cache for the file path. On a miss it shows a default
 * image and, unless scrolling is flagged, starts a LoadImageTask that fetches the thumbnail on a
 * background thread. The task writes the thumbnail to a local path from LocalPathProvider, then
 * posts to a main-thread Handler that asks ImageLoader to decode the picture into the cell layout.
 * Running tasks are kept in taskCollection so that setFileList and cancelAllTasks can cancel them,
 * and several list accesses hold HiDefine.mFileListLock.
 */
package com.lorvivan.hicam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.file.ImageLoader;
import com.selnelor.cameralib.file.LocalPathProvider;
import com.selnelor.cameralib.manager.HttpManager;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.DateUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.net.HttpResult;
import com.selnelor.cameralib.ui.HiImageView;
import com.lorvivan.base_res.utils.HiDefine;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.adapter.base.BaseRecyclerAdapter;
import com.lorvivan.hicam.adapter.base.BaseViewHolder;
import com.lorvivan.hicam.iface.OnItemClickListener;
import com.lorvivan.hicam.utils.LogHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageAdapter extends BaseRecyclerAdapter<PathConnection> {
    private static final String TAG = "ImageAdapter";

    /**
     * Side length of a cell in dp, multiplied by display density to get pixels; at density 2.0 a
     * cell is 170 by 170 px.
     */
    private static final int IMAGE_WIDTH_HEIGHT = 85;
    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels.
     */
    private static final int TIME_TEXT_SIZE = 7;
    /**
     * Top and right margins of the select icon in dp; addImage scales them by the density
     * truncated to an int.
     */
    private static final int SELECT_X_POS = 2;
    private static final int SELECT_Y_POS = 2;


    private Context mContext;
    /**
     * Replaced in the constructor by the resources' display metrics; only its density is read, to
     * turn the dp constants into pixels.
     */
    private DisplayMetrics mDispalyMetrix = new DisplayMetrics();
    private ImageLoader imgLoader;
    /**
     * Each LoadImageTask adds itself here when constructed and removes itself in onPostExecute;
     * cancelAllTasks cancels every entry and empties the set.
     */
    private Set<LoadImageTask> taskCollection = null;//异步任务
    private boolean bClearShow = true;
    /**
     * While true, bindViewHolder leaves a cache miss showing the default image and starts no
     * download task.
     */
    private boolean isScoll = false;
    private List<String> noImgPah = new ArrayList<>();

    /**
     * Compared with each cell's file path in bindViewHolder to choose whether the lastClick marker
     * is shown.
     */
    private String lastClickPath = null;

    public ImageLoader getImgLoader() {
        return imgLoader;
    }

    public void setLastClickPath(String lastClickPath) {
        this.lastClickPath = lastClickPath;
    }

    /**
     * Running tasks are cancelled and pending decode data is cleared before the swap, so no
     * thumbnail task started for the old list keeps running. The list is kept by reference, and
     * notifyDataSetChanged is not called here.
     */
    public void setFileList(List<PathConnection> fileList) {
        cancelAllTasks();
        synchronized (HiDefine.mFileListLock) {
            this.mList = fileList;
            if (this.mList != null) {
                LogHelper.d("recyclerview setFileList " + this.mList.size());
            }
        }
    }

    public boolean isScoll() {
        return isScoll;
    }

    public void setScoll(boolean scoll) {
        isScoll = scoll;
    }

    /**
     * Maps a file or thumbnail URL to the local image path that the tasks write to and decode
     * from.
     */
    private LocalPathProvider mGetLocalPath;

    public void release() {
        imgLoader.release();
    }

    /**
     * taskCollection must exist before any LoadImageTask is built, because the task constructor
     * adds itself to the set.
     */
    public ImageAdapter(Context context, int modelLayoutID, List<PathConnection> resList) {
        super(context, resList);
        if (mList != null) {
            LogHelper.d("recyclerview ImageAdapter " + mList.size());

        }
        mDispalyMetrix = context.getResources().getDisplayMetrics();
        mContext = context;
        imgLoader = new ImageLoader();
        mGetLocalPath = new LocalPathProvider(context);
        taskCollection = new HashSet<>();
    }

    @Override
    public int getItemCount() {  //获取li的item数量，表示有多少个view视图，这个一定要有，否则显示不了东西
        // A null list gives zero items.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item's path ID serves as its stable ID; a position past the end of the list gives 0
        // instead of throwing.
        synchronized (HiDefine.mFileListLock) {
            if (mList != null && mList.size() > position) {
                LogHelper.d("recyclerview getItemId " + mList.get(position).getnPathID());
                return mList.get(position).getnPathID();
            } else {
                LogHelper.d("recyclerview getItemId 0");
                return 0;
            }
        }
    }

    /**
     * Builds a square thumbnail cell in code. The order of addView sets the drawing order: the
     * picture is at the bottom, then the mask layer, the select icon at top right, the centred
     * play icon, and the video time label at bottom right. The IDs set here let a holder find each
     * child.
     */
    private View addImage() {
        RelativeLayout.LayoutParams selectViewparams;
        RelativeLayout.LayoutParams playwidthParams;
        RelativeLayout.LayoutParams videotimeParams;

        // At density 3.0 both sides come to 255 px; the mask layer reuses these same params.
        LinearLayout.LayoutParams widthParams = new LinearLayout.LayoutParams((int) (IMAGE_WIDTH_HEIGHT * mDispalyMetrix.density), (int) (IMAGE_WIDTH_HEIGHT * mDispalyMetrix.density));
        HiImageView showimgView = new HiImageView(mContext);
        ImageView selectimgView = new ImageView(mContext);
        showimgView.setLayoutParams(widthParams);
        selectimgView.setLayoutParams(widthParams);

        showimgView.setBackgroundResource(R.drawable.pic_default_img);
        selectimgView.setBackgroundResource(R.drawable.mask_layer);

        showimgView.setPadding(1, 1, 1, 1);
        showimgView.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout layout = new RelativeLayout(mContext);

        AbsListView.LayoutParams paramslayout = new AbsListView.LayoutParams((int) (IMAGE_WIDTH_HEIGHT * mDispalyMetrix.density), (int) (IMAGE_WIDTH_HEIGHT * mDispalyMetrix.density));
        layout.setLayoutParams(paramslayout);

        showimgView.setId(R.id.show_picture_img_id);
        layout.addView(showimgView);

        //选择图标布局
        ImageView selectView = new ImageView(mContext);
        // -2 is LayoutParams.WRAP_CONTENT, so the icon keeps the size of its drawable.
        selectViewparams = new RelativeLayout.LayoutParams(-2, -2);
        selectViewparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        selectViewparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // The density is cast to int before multiplying, so at density 1.5 the margin is 2 * 1 = 2
        // px, not 3.
        selectViewparams.topMargin = SELECT_Y_POS * (int) mDispalyMetrix.density;
        selectViewparams.rightMargin = SELECT_X_POS * (int) mDispalyMetrix.density;

        selectView.setLayoutParams(selectViewparams);
        selectView.setBackgroundResource(R.drawable.icon_select);
        selectimgView.setId(R.id.select_mask_layer_id);
        layout.addView(selectimgView);

        selectView.setId(R.id.select_status_img_id);
        layout.addView(selectView);

        ImageView playview = new ImageView(mContext);
        TextView videoTimeTv = new TextView(mContext);
        playview.setBackgroundResource(R.drawable.selector_play);
        playwidthParams = new RelativeLayout.LayoutParams(
                -2, -2);
        playwidthParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playwidthParams.addRule(RelativeLayout.CENTER_VERTICAL);

        videotimeParams = new RelativeLayout.LayoutParams(-2, -2);
        videotimeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videotimeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        playview.setLayoutParams(playwidthParams);
        videoTimeTv.setTextColor(mContext.getResources().getColor(R.color.button_text_color));
        videoTimeTv.setBackgroundResource(R.drawable.video_time_bg);
        videoTimeTv.setLayoutParams(videotimeParams);
        videoTimeTv.setTextSize(TIME_TEXT_SIZE);
        videoTimeTv.setGravity(Gravity.CENTER);
        videoTimeTv.setId(R.id.video_time_text_id);

        playview.setId(R.id.play_icon_id);

        layout.addView(playview);
        layout.addView(videoTimeTv);

        return layout;
    }

    /**
     * Reads the file path that bindViewHolder stored in the layout's origin_file tag. An http path
     * is turned into its thumbnail URL through the device protocol's cached FileItem, while any
     * other path is used as given. Nothing runs when the path or its file info is missing, or when
     * a bitmap is already cached.
     */
    public void startTask(View laout) {
        LoadImageTask task = new LoadImageTask(laout);
        String downLoadUrl = (String) laout.getTag(R.string.origin_file);
        if (null == downLoadUrl) {
            LogHelper.e(TAG, "874536 下载失败 文件路径为空");
            return;
        }
        String thmUrl = downLoadUrl;
        // Local files contain no "http" and serve as their own thumbnail source.
        if (downLoadUrl.contains("http")) {
            FileItem fileItem = GlobalData.CAMERA_DEVICE.getDeviceProtocol().getFileInfoForCache(downLoadUrl);
            if (fileItem == null) {
                LogHelper.e(TAG, "874536 没有从文件信息中获取到缩略图路径");
                return;
            }
            thmUrl = fileItem.getThmPath();
        }
        // The cache is keyed by the original file path, not the thumbnail URL, which matches the
        // lookup in bindViewHolder.
        Bitmap bitmap = imgLoader.getBitmapToLocalCache(downLoadUrl);
        if (bitmap != null) {
            LogHelper.e(TAG, "874536 缩略图已缓存");
            return;
        }
        try {
            synchronized (HiDefine.mFileListLock) {
                // A single shared start time: every new task overwrites it, so the duration logged
                // in onPostExecute counts from the latest start.
                lastTimeConsuming = System.currentTimeMillis();
                LogHelper.d(TAG, "874536 缩略图 计算耗时 开始 " + DateUtils.longToString(lastTimeConsuming, "mm:ss:SSS"));
                // AsyncTask.execute throws IllegalStateException when called on a task that is
                // already running or finished; the catch below logs that case.
                task.execute(thmUrl);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogHelper.d(TAG, "IllegalStateException");
        }
    }

    /**
     * Unlike setClearShowNotFresh, this also rebinds every visible item.
     */
    public void setClearShow(boolean bFlag) {
        bClearShow = bFlag;
        notifyDataSetChanged();
    }

    public void updateSSID() {
        mGetLocalPath.setClearSSID();
    }

    public void setClearShowNotFresh(boolean bFlag) {
        bClearShow = bFlag;
    }

    /**
     * Evicts each given key from the memory cache; a null list does nothing.
     */
    public void removeBitmap(List<String> fileList) {
        LogHelper.d("num111 removeBitmap()");
        if (fileList == null) {
            return;
        }
        for (int i = 0; i < fileList.size(); i++) {
            imgLoader.removeBitmapMemoryCache(fileList.get(i));
        }
    }

    /**
     * Evicts cached bitmaps for positions nFirst up to but not including nFirst + nNum, with the
     * end clamped to the list size. With 10 items, nFirst 8 and nNum 5 evict positions 8 and 9. A
     * start outside the list, or an nNum of zero or less, evicts nothing.
     */
    public void clearAllBitmap(int nFirst, int nNum) {
        LogHelper.d("num111 clearAllBitmap()");
        synchronized (HiDefine.mFileListLock) {
            int nIndex;
            if (mList == null) {
                return;
            }
            if (nFirst < 0 || nFirst >= mList.size()) {
                return;
            }

            int nLast = nFirst + nNum;
            if (nLast > mList.size()) {
                nLast = mList.size();
            }
            for (nIndex = nFirst; nIndex < nLast; nIndex++) {
                String fileName = mList.get(nIndex).getFileItem().getFileHttpPath();

                if (fileName != null) {
                    imgLoader.removeBitmapMemoryCache(fileName);
                }
            }
        }
    }

    /**
     * cancel(true) may interrupt a task's background thread. Both download loops check isCancelled
     * after each chunk and stop copying.
     */
    public void cancelAllTasks() {
        LogHelper.d("num111 cancelAllTasks()");
        if (taskCollection != null) {
            for (LoadImageTask task : taskCollection) {
                task.cancel(true);
            }
            taskCollection.clear();
        }
        imgLoader.clearDecodeData();
    }

    /**
     * 通过v和ViewType去创建一个BaseViewHolder
     */
    @Override
    public BaseViewHolder getHolder(View v, int viewType, OnItemClickListener listener) {
        LogHelper.d("num111 BaseViewHolder() itemType " + viewType);
        // Every view type shares this holder class; bindViewHolder branches on the item's own view
        // type.
        return new DetailViewHolder(v, viewType, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        LogHelper.d("num111 onBindViewHolder() position " + position);
    }

    @Override
    public int getLayoutId(int viewType) {
        LogHelper.d("num111 BaseViewHolder() getLayoutId ");
        // View types 0, 1 and 2 map to the OEM item, title and empty layouts; any other type
        // yields -1.
        switch (viewType) {
            case 0:
                return GlobalOem.oem.getLayoutId().recyclerview_item();

            case 1:
                return GlobalOem.oem.getLayoutId().recyclerview_title();

            case 2:
                return GlobalOem.oem.getLayoutId().recyclerview_empty();
            default:
                return -1;
        }
    }

    /**
     * 添加图片
     */
    @Override
    public View addImgView() {
        return addImage();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to type 0, the thumbnail cell.
        if (position >= 0 && position < mList.size()) {
            return mList.get(position).getViewType();
        }
        LogHelper.d("num111 getItemViewType() position " + position);
        return 0;
    }

    public class DetailViewHolder extends BaseViewHolder<PathConnection> {

        public DetailViewHolder(View itemView, int type, OnItemClickListener listener) {
            super(itemView, type, listener);

        }

        @Override
        public void bindViewHolder(PathConnection fileItem) {
            LogHelper.d(TAG, " bindViewHolder ");
            if (fileItem.getViewType() == 1) {
                header.setText("" + DateUtils.timeFormatTitle(fileItem.getNameTime(), mContext));
                return;
            } else if (fileItem.getViewType() == 2) {
                return;
            }

            // The http path is preferred; when it is empty the local path is used, and that local
            // path also becomes the thumbnail source.
            String StrUrl = fileItem.getFileItem().getFileHttpPath();
            boolean bLocal = false;
            if (TextUtils.isEmpty(StrUrl)) {
                StrUrl = fileItem.getFileItem().getFileLocalPath();
                bLocal = true;
            }
            LogHelper.d(TAG, "StrUrl " + StrUrl);
            String strThmUrl = fileItem.getFileItem().getThmPath();
            LogHelper.d(TAG, "874536 从控件获取缩略图下载路径 strThmUrl " + strThmUrl);

            if (bLocal) {
                strThmUrl = StrUrl;
                LogHelper.d(TAG, "874536 是本地文件 strThmUrl 改为本地路径:" + strThmUrl);
            }
            // startTask later reads this tag to find which file to fetch.
            itemLayout.setTag(R.string.origin_file, StrUrl);
            videoTime.setText(DateUtils.longToString(fileItem.getNameTime(), "HH:mm"));
            imgSelect.setVisibility(fileItem.isbSelect() ? View.VISIBLE : View.GONE);
            // The download marker shows only when the item has an http path and its file reports
            // that it exists.
            if (null != fileItem.getFileItem().getFileHttpPath() && fileItem.getFileItem().exists()) {
                imgDownload.setVisibility(View.VISIBLE);
            } else {
                imgDownload.setVisibility(View.GONE);
            }

            // The marker is only updated when a last-clicked path has been set.
            if (lastClickPath != null) {
                lastClick.setVisibility(lastClickPath.equals(StrUrl) ? View.VISIBLE : View.GONE);

            }
            // The local thumbnail path derived from the thumbnail URL is stored on the image view
            // under the image_url tag.
            String image_url = mGetLocalPath.getImagePath(strThmUrl);
            imgThumbnail.setTag(R.string.image_url, image_url);

            Bitmap bitmap = imgLoader.getBitmapToLocalCache(StrUrl);
            if (null == bitmap) {
                LogHelper.d(TAG, "874536 无缓存，需要下载 " + fileItem.getFileItem().getFileHttpPath() + " isScoll " + isScoll);
                imgThumbnail.setImageResource(R.drawable.pic_default_view_img);
                // While scrolling, a cache miss keeps the default image until the cell is bound
                // again.
                if (!isScoll) {
                    startTask(itemLayout);
                }
            } else {
                LogHelper.d(TAG, "874536 已缓存，不需要下载 " + fileItem.getFileItem().getFileHttpPath());
                imgThumbnail.setImageBitmap(bitmap);
            }

        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

    }

    /**
     * 下载图片绑定控件
     * 从网络下载图片之后保存到指定目录
     * 图片下载成功之后，在把图片显示到前台
     */
    private class LoadImageTask extends AsyncTask<String, Void, Void> {
        /**
         * The cell layout this task fills: its is_set_bitmap tag records the outcome, and it is
         * handed to the decoder.
         */
        private View mVShowlayout;

        /**
         * A Handler built without a Looper is tied to the Looper of the thread that builds it, so
         * the task must be built on such a thread. handleMessage ignores msg.obj and decodes from
         * the stored layout.
         */
        private Handler decodeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mVShowlayout instanceof RelativeLayout) {
                    imgLoader.decodeSampledBitmapFromResource(mContext.getResources(), (RelativeLayout) mVShowlayout);
                }
            }
        };

        public LoadImageTask(View showlayout) {
            taskCollection.add(this);
            mVShowlayout = showlayout;
        }

        @Override
        protected Void doInBackground(String... params) {
            // A URL with a query string takes the GET path, which saves and decodes the response
            // itself; any other URL goes through downloadImage.
            if (params[0].contains("?")) {
                getThmForGetRequest(params[0]);
            } else {
                downloadImage(params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // AsyncTask calls onPostExecute on the main thread and skips it for cancelled tasks,
            // so a cancelled task leaves the set only when cancelAllTasks clears it.
            taskCollection.remove(this);
            LogHelper.d(TAG, "缩略图 计算耗时 结束 " + (System.currentTimeMillis() - lastTimeConsuming) + "毫秒");
        }

        /**
         * Removes the picture at pos and drops the header before it when that header would be left
         * empty, meaning the next item is also a header or there is no next item. For [title,
         * picture, title] with pos 1, items 0 and 1 are removed. pos must be at least 1, and
         * removal goes by equals, taking the first match.
         */
        private void hideItem(int pos) {
            PathConnection suhou = mList.get(pos - 1);
            PathConnection picture = mList.get(pos);

            if (suhou.getViewType() == 1) {
                if (pos + 1 < mList.size()) {
                    PathConnection houhou2 = mList.get(pos + 1);
                    if (houhou2.getViewType() == 1) {
                        mList.remove(suhou);
                    }
                } else {
                    mList.remove(suhou);
                }
            }
            mList.remove(picture);
        }

        private void downloadImage(String strUrl) {
            String LocalFileName;

            // Without mounted external storage nothing is saved, and the cell is tagged "false".
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                LogWriteFile.write(TAG, "874536 has no sdcard", "logThm.txt");
                mVShowlayout.setTag(R.string.is_set_bitmap, "false");
                return;
            }
            LocalFileName = mGetLocalPath.getImagePath(strUrl);
            LogHelper.d(TAG, "LocalFileName = " + LocalFileName);
            // When no local path can be derived, the cell is tagged "true" and no decode is
            // posted.
            if (LocalFileName == null) {
                LogHelper.e(TAG, "LocalFileName is null");
                mVShowlayout.setTag(R.string.is_set_bitmap, "true");
                return;
            }

            File temp = new File(LocalFileName);

            // Downloads only when the local file is absent and the URL contains the device's
            // download path. In every other case the existing local path is sent for decoding.
            if (!temp.exists() && strUrl.contains(GlobalData.CAMERA_DEVICE.getDownloadPath())) {
                int nFileLenght;
                HttpURLConnection conn = null;
                InputStream is = null;
                OutputStream os = null;
                byte[] arrayByte;
                boolean bFailed = false;
                try {
                    // 实例化URL
                    URL url = new URL(strUrl);
                    // 打开链接
                    conn = (HttpURLConnection) url.openConnection();
                    // 3-second connect and read timeouts.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setDoInput(true);
                    conn.setDoOutput(false);

                    is = new BufferedInputStream(conn.getInputStream());
                    // Writes to a ".TMP" sibling, so a partial download never sits under the final
                    // name.
                    String StrProxy = LocalFileName + ".TMP";

                    temp = new File(StrProxy);
                    os = new BufferedOutputStream(new FileOutputStream(temp));
                    nFileLenght = conn.getContentLength();
                    arrayByte = new byte[1024];
                    int leng = 0;
                    LogHelper.d(TAG, "nFileLenght = " + nFileLenght);
                    while ((leng = is.read(arrayByte)) != -1) {
                        os.write(arrayByte, 0, leng);
                        // Each chunk of up to 1024 bytes is flushed before cancellation is
                        // checked, so a cancel stops the copy within one chunk.
                        os.flush();
                        if (isCancelled()) {
                            LogHelper.d(TAG, "isCancelled");
                            break;
                        }
                    }
                } catch (Exception ex) {
                    LogWriteFile.write(TAG, "异常:" + ex + " url:" + strUrl, "logThm.txt");
                    ex.printStackTrace();
                    bFailed = true;
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (os != null)
                            os.close();
                        // 关闭链接
                        if (conn != null) {
                            conn.disconnect();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                // A cancelled or failed download deletes the temporary file and marks the view
                // "false" instead of renaming it.
                if (isCancelled() || bFailed) {
                    if (temp.exists()) {
                        if (!temp.delete()) {
                            LogHelper.d(TAG, " delete " + temp.getAbsolutePath() + " failed");
                        }
                    }

                    mVShowlayout.setTag(R.string.is_set_bitmap, "false");
                    return;
                }
                // Drops the last four characters and appends ".JPG", which assumes a dot plus
                // three-letter extension; "/dir/photo.jpg" becomes "/dir/photo.JPG".
                String strJPG = LocalFileName.substring(0, LocalFileName.length() - 4) + ".JPG";
                // The copy is made from the temp file before the rename, so the .JPG exists even
                // if the rename fails.
                fileCopyRightWay(temp.getAbsolutePath(), strJPG);
                // The tag records whether the rename worked, and a decode message is posted either
                // way.
                if (!temp.renameTo(new File(LocalFileName))) {
                    LogHelper.d(TAG, "rename " + temp.getAbsolutePath() + " failed");

                    mVShowlayout.setTag(R.string.is_set_bitmap, "false");
                    LogHelper.d(TAG, "445646 set tag ");
                } else {
                    mVShowlayout.setTag(R.string.is_set_bitmap, "true");
                    LogHelper.d(TAG, "445646 set tag ");
                }

                LogHelper.d(TAG, "874536 缩略图 下载完成 LocalFileName = " + strJPG);
                Message msg = decodeHandler.obtainMessage();
                msg.obj = strJPG;
                decodeHandler.sendMessage(msg);
            } else {
                // Covers an existing local file and a URL outside the download path; the file is
                // decoded as it is and the cell is tagged "true".
                Message msg = decodeHandler.obtainMessage();
                msg.obj = LocalFileName;
                decodeHandler.sendMessage(msg);

                LogHelper.e(TAG, LocalFileName + " is exists");
                mVShowlayout.setTag(R.string.is_set_bitmap, "true");
            }
        }

        /**
         * The outcome is only logged; saving the file and posting the decode happen inside
         * doHttpGetForContent.
         */
        private void getThmForGetRequest(String sUrl) {
            LogHelper.d(TAG, "874536 缩略图 开始下载... url " + sUrl);
            HttpResult result = doHttpGetForContent(sUrl, 5000);
            if (result.statusCode == 200) {
                LogHelper.d(TAG, "874536 获取缩略图请求成功 content " + result.content);
            } else {
                LogHelper.e(TAG, "874536 获取缩略图请求失败 statusCode " + result.statusCode);
            }
        }

        /**
         * Byte copy with a 1024-byte buffer. IOExceptions are printed instead of thrown, so
         * downloadImage goes on to rename and decode.
         */
        private void fileCopyRightWay(String fileBackup, String filaBackupCopy) {
            FileInputStream fileReader = null;
            FileOutputStream fileWriter = null;

            byte[] charBuffer = new byte[1024];
            int len = 0;
            try {
                fileReader = new FileInputStream(fileBackup); // 创建输入流对象；关联数据源文件；
                fileWriter = new FileOutputStream(filaBackupCopy); // 创建输出流对象；关联目的文件；
                while ((len = fileReader.read(charBuffer)) != -1) {
                    fileWriter.write(charBuffer, 0, len);
                }
            } catch (IOException e) {
                System.out.println(e.getMessage());
            } finally {
                if (null != fileReader) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
                if (null != fileWriter) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
            }
        }

        /**
         * 发送GET请求，成功时把返回内容保存为本地缩略图文件
         *
         * @param strongUrl 请求链接
         * @param timeout   连接和读取的超时时间
         * @return 获取到的内容和状态码
         */
        public HttpResult doHttpGetForContent(String strongUrl, int timeout) {

            HttpResult result = new HttpResult();
            HttpManager.getInstance().setUrl(strongUrl);
            InputStream in = null;
            HttpURLConnection conn = null;
            OutputStream out = null;
            StringBuilder sb = new StringBuilder();
            String LocalFileName;
            long beginTime = System.currentTimeMillis();
            try {
                // 实例化URL
                URL url = new URL(strongUrl);
                // 打开链接
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(timeout);
                conn.setConnectTimeout(timeout);
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Accept-Language",
                        "zh-Hans-CN;q=1, es-CN;q=0.9, vi-CN;q=0.8, zh-Hant-CN;q=0.7, en-CN;q=0.6");
                conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                conn.setRequestProperty("Connection", "keep-alive");
                conn.setRequestProperty("User-Agent", "CarMate/4.2.2 (iPhone; iOS 13.5.1; Scale/2.00)");

                // getResponseCode sends the request and blocks until the status line arrives or a
                // timeout hits.
                result.statusCode = conn.getResponseCode(); //获取响应状态码

                if (result.statusCode != 200) {
                    // A 408 waits out what is left of the timeout: with 5000 ms and 1200 ms gone,
                    // it sleeps 3800 ms. A URL containing "action=copy" is then reported as a 200
                    // with fixed content.
                    if (result.statusCode == 408) {
                        long diff = System.currentTimeMillis() - beginTime;
                        if (diff < timeout) {
                            Thread.sleep(timeout - diff);
                        }

                        if (strongUrl.contains("action=copy")) {
                            result.content = "SD card normal";
                            result.statusCode = 200;
                        }
                    } else {
                        // Any other failure code becomes the content as text, such as "404".
                        result.content = result.statusCode + "";
                        LogWriteFile.w(TAG, "请求失败 result.statusCode " + result.statusCode);
                    }
                } else {  //获取成功
                    // The body goes straight to the local path derived from the request URL,
                    // without a temp file.
                    LocalFileName = mGetLocalPath.getImagePath(strongUrl);
                    in = new BufferedInputStream(conn.getInputStream());
                    out = new BufferedOutputStream(new FileOutputStream(LocalFileName));
                    byte[] arrayByte = new byte[1024];
                    int leng = 0;
                    while ((leng = in.read(arrayByte)) != -1) {
                        out.write(arrayByte, 0, leng);
                        out.flush();
                        if (this.isCancelled()) {
                            LogHelper.d(TAG, "isCancelled");
                            break;
                        }
                    }
                    File fFileSec = new File(LocalFileName);
                    long nFileLen = fFileSec.length();

                    // Only files larger than 1024 bytes are decoded; smaller files stay on disk
                    // and are not shown.
                    if (nFileLen > 1024) {
                        Message msg = decodeHandler.obtainMessage();
                        msg.obj = LocalFileName;
                        decodeHandler.sendMessage(msg);
                    }
                    // sb is never appended to, so a successful call returns empty content; the
                    // body lives only in the saved file.
                    result.content = sb.toString();
                }
            } catch (Exception e) {   //超时直接断开
                e.printStackTrace();
                // A status of -1 tells the caller an exception occurred, and the content then
                // holds the exception text.
                result.statusCode = -1;
                result.content = e.toString();
                com.selnelor.cameralib.utils.LogHelper.e(TAG, "MstartDvrProtocol Exception " + e.toString());
                LogWriteFile.w(TAG, "MstartDvrProtocol Exception " + e.toString());
            } finally {
                LogWriteFile.w(TAG, "返回数据 url123 " + result.content + " result.statusCode " + result.statusCode);
                // Runs on every exit path, so HeartbeatManager is told false after each request,
                // whether it succeeded or failed.
                HeartbeatManager.getInstance().setHttpRequeststatus(false);
                if (conn != null) {
                    conn.disconnect();
                }
                try {
                    if (in != null)
                        in.close();
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
            return result;

        }

    }

    //================================= 耗时计算 =======================================
    // 缩略图计算耗时的开始时间
    private long lastTimeConsuming = -1;

}
