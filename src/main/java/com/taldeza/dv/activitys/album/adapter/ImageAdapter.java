/*
 * Backs a thumbnail grid of camera and local media files for a RecyclerView whose rows are date
 * titles, content cells and a trailing filler, chosen per row by `PathConnection.getViewType()`.
 * Binding a content row that has no cached bitmap starts a `LoadImageTask` for its layout, unless
 * the list is scrolling. The task runs in the background and either downloads a thumbnail file,
 * issues a GET request that writes one, or extracts a frame with FFmpeg. It then posts to a
 * Handler that decodes into the row layout through the shared `ImageLoader`. `taskCollection`
 * holds the pending tasks and filters duplicate requests for the same file, and
 * `HiDefine.mFileListLock` guards reads and swaps of `mList` across the UI and task threads.
 */
package com.taldeza.dv.activitys.album.adapter;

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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldeza.dv.activitys.album.iface.IRefresh;
import com.taldeza.dv.activitys.album.iface.OnItemClickListener;
import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.util.FFmpegUtil;
import com.selnelor.cameralib.bean.PathConnection;
import com.selnelor.cameralib.device.HeartbeatManager;
import com.selnelor.cameralib.device.bean.FileItem;
import com.selnelor.cameralib.file.ImageLoader;
import com.selnelor.cameralib.file.LocalPathProvider;
import com.selnelor.cameralib.manager.HttpManager;
import com.selnelor.cameralib.oem.GlobalOem;
import com.selnelor.cameralib.utils.DateUtils;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.LogWriteFile;
import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.net.HttpResult;
import com.lorvivan.hicam.R;
import com.prirolix.base.ui.HiImageView;
import com.prirolix.base.utils.HiDefine;
import com.prirolix.base.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Adapter whose list, loader and local-path provider are shared with every `LoadImageTask` it
 * creates, so `setFileList`, `cancelAllTasks` and `release` affect all in-flight loads.
 */
public class ImageAdapter extends BaseRecyclerAdapter<PathConnection> {

    /**
     * Log tag used by this adapter and its tasks.
     */
    private static final String TAG = "ImageAdapter";  
    /**
     * Replaced in the constructor by the context's metrics, whose `density` converts the dp
     * constants below to pixels.
     */
    private DisplayMetrics mDispalyMetrix = new DisplayMetrics();
    private ImageLoader imgLoader;
    private LocalPathProvider mGetLocalPath;
    private Context mContext;
    public IRefresh iRefresh;//判断增加
    private static final int IMAGE_WIDTH_HEIGHT = 85;//单个图片显示的宽高
    private static final int SELECT_X_POS = 2;
    private static final int SELECT_Y_POS = 2;
    private static final int TIME_TEXT_SIZE = 7;
    /**
     * Tasks are added by the `LoadImageTask` constructor and removed in `onPostExecute`, on the
     * early returns in `startTask`, or all at once by `cancelAllTasks`; the set is what
     * `startTask` scans to skip a second load of the same file.
     */
    private Set<LoadImageTask> taskCollection = null;
    /**
     * Written by `setClearShow`, which also rebinds every row, and by `setClearShowNotFresh`,
     * which does not.
     */
    private boolean bClearShow = true;//设置是否显示图像
    /**
     * While true, binding a row without a cached bitmap shows the placeholder and starts no
     * download.
     */
    private boolean isScoll = false;//是否正在 滚动 的标志
    private List<String> noImgPah = new ArrayList<>();
    /**
     * Path of the last opened file; a content row whose URL equals it shows the `lastClick`
     * marker.
     */
    private String lastClickPath = null;
    /**
     * Wall-clock time in milliseconds at which the most recent task was executed.
     */
    private long lastTimeConsuming = -1;

    public ImageLoader getImgLoader(){
        return imgLoader;
    }

    /**
     * 判断图片是否增加
     * @param iRefresh
     */
    public void setOnThmRefresh(IRefresh iRefresh){
        this.iRefresh = iRefresh;
    }

    public void setLastClickPath(String lastClickPath){
        this.lastClickPath = lastClickPath;
    }

    /**
     * `textViewResourceId` is not used; the list is kept by the base class and the loader, path
     * provider and empty task set are created here.
     */
    public ImageAdapter(Context context, int textViewResourceId,List<PathConnection> mList) {
        super(context,mList);

        if(this.mList!=null){
            LogHelper.d("recyclerview ImageAdapter "+this.mList.size());
        }
        // Overwrites the field's initial empty metrics so the pixel sizes in `addImage` use the
        // real screen density.
        mDispalyMetrix = context.getResources().getDisplayMetrics();
        this.mContext = context;
        imgLoader = new ImageLoader();
        mGetLocalPath = new LocalPathProvider(context);
        taskCollection = new HashSet<LoadImageTask>();
    }

    /**
     * Cancels every pending load before swapping lists, so no running task is left holding a
     * layout bound to the old list.
     */
    public void setFileList (List<PathConnection> mList) {
        cancelAllTasks();
        // The swap happens under the same lock that `getItemId`, `clearAllBitmap` and `startTask`
        // take before reading or executing against `mList`.
        synchronized (HiDefine.mFileListLock) {
            this.mList = mList;
            if (this.mList != null) {
                LogHelper.d("recyclerview setFileList " + mList.size());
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
     * 释放适配器
     */
    public void release() {
        imgLoader.release();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mList == null ? 0:mList.size();
    }

    /**
     * Uses each row's path ID as its stable ID; an index past the end, or a null list, yields 0.
     */
    @Override
    public long getItemId(int i) {
        synchronized (HiDefine.mFileListLock) {
            if (mList != null && mList.size() > i) {
                LogHelper.d("recyclerview getItemId " + mList.get(i).getnPathID());
                return mList.get(i).getnPathID();
            }
        }
        LogHelper.d("recyclerview getItemId 0");
        return 0;
    }

    /**
     * Builds a square cell in code, with the thumbnail, mask, select badge, play icon and duration
     * text stacked in that add order, so later children draw above earlier ones.
     */
    private View addImage() {
        // The 85 dp side is scaled by density and truncated, e.g. density 2.0 gives 170 px, and
        // density 2.625 gives 223.125 and then 223 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (IMAGE_WIDTH_HEIGHT * mDispalyMetrix.density),
                (int) (IMAGE_WIDTH_HEIGHT * mDispalyMetrix.density));
        HiImageView imgView = new HiImageView(mContext);
        ImageView maskView = new ImageView(mContext);
        imgView.setLayoutParams(params);
        maskView.setLayoutParams(params);
        imgView.setBackgroundResource(R.drawable.pic_default_img);
        maskView.setBackgroundResource(R.drawable.mask_layer);
        imgView.setPadding(1,1,1,1);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);

        //添加并设置图片所在父布局参数
        AbsListView.LayoutParams rl_listParams = new AbsListView.LayoutParams((int)(IMAGE_WIDTH_HEIGHT * mDispalyMetrix.density),
                (int)(IMAGE_WIDTH_HEIGHT * mDispalyMetrix.density));
        relativeLayout.setLayoutParams(rl_listParams);
        // Fixed IDs let holders and the loader find each child inside the returned
        // `RelativeLayout`.
        imgView.setId(R.id.show_picture_img_id);
        relativeLayout.addView(imgView);

        ImageView statusImg = new ImageView(mContext);

        //添加设置显示图片是否选中的布局
        RelativeLayout.LayoutParams status_params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The select badge sits in the top-right corner, offset by the margins below.
        status_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        status_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Density is cast to int before multiplying, so at density 2.75 the margin is 2 × 2 = 4 px
        // rather than 5.5.
        status_params.topMargin = (int) mDispalyMetrix.density * SELECT_Y_POS;
        status_params.rightMargin = (int) mDispalyMetrix.density * SELECT_X_POS;
        statusImg.setLayoutParams(status_params);
        statusImg.setBackgroundResource(R.drawable.icon_select);
        // The mask is added after the thumbnail and before the badge, so it covers the image while
        // the badge stays visible on top.
        maskView.setId(R.id.select_mask_layer_id);

        //添加蒙版
        relativeLayout.addView(maskView);
        statusImg.setId(R.id.select_status_img_id);
        relativeLayout.addView(statusImg);
        //添加播放图标
        ImageView img = new ImageView(mContext);

        // The duration label is pinned bottom-right, and its size of 7 is interpreted in sp by
        // `TextView.setTextSize(float)`.
        TextView textviewTime = new TextView(mContext);
        img.setBackgroundResource(R.drawable.selector_play);
        RelativeLayout.LayoutParams imgparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imgparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgparams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        img.setLayoutParams(imgparams);
        textviewTime.setTextColor(mContext.getResources().getColor(R.color.button_text_color));
        textviewTime.setBackgroundResource(R.drawable.video_time_bg);
        textviewTime.setLayoutParams(textParams);
        textviewTime.setTextSize(TIME_TEXT_SIZE);
        textviewTime.setGravity( Gravity.CENTER);
        textviewTime.setId(R.id.video_time_text_id);

        //播放图标在RelativeLayout中居中
        img.setId(R.id.play_icon_id);
        // The play icon is centered both ways over the thumbnail.
        relativeLayout.addView(img);
        //显示视频时长
        relativeLayout.addView(textviewTime);

        // The caller receives the whole stack; its size matches the thumbnail, since both use the
        // same dp value.
        return relativeLayout;
    }

    /**
     * 开始加载图片，根据图片的URL地址加载到指定的ImageView上，在这里会开启异步任务去加载图片
     *
     * @param showlayout
     *            用于显示图片的控件
     */
    public void startTask(View showlayout){
        // A null argument runs `execute()` on every queued task. Otherwise the row's `origin_file`
        // tag is the key used for duplicate filtering, cache lookup, and as the second task
        // parameter.
        if(showlayout == null){
            Iterator<LoadImageTask> iterator = taskCollection.iterator();
            while(iterator.hasNext()){
                LoadImageTask task = iterator.next();
                task.execute();
            }
        }
        else{
            String strUrl = (String) showlayout.getTag(R.string.origin_file);
            String strThmUrl = strUrl;

            // 过滤掉已经加入工作队列的任务
            Iterator<LoadImageTask> iterator = taskCollection.iterator();
            // Returns without queuing if any queued task's layout carries the same `origin_file`
            // tag. The scan stops at the first task whose tag is null or empty.
            while(iterator.hasNext()){
                //取一个任务出来看看是否是下载相同文件的线程
                LoadImageTask task = iterator.next();
                String tag = (String) task.mVShowlayout.getTag(R.string.origin_file);
                if (tag == null || tag.equals("")){
                    break;
                }

                if(tag.equals(strUrl)){
                    LogHelper.e(TAG, "缩略图 过滤重复 " + strUrl);
                    return;
                }
            }

            // The task is built before the checks below, and its constructor has already added it
            // to `taskCollection`, so each early return removes it again.
            LoadImageTask loadImageTask = new LoadImageTask(showlayout);
            // Without an `origin_file` tag there is nothing to load.
            if (strThmUrl == null) {
                LogHelper.e(TAG, "874536 下载失败 文件路径为空");
                taskCollection.remove(loadImageTask);
                return;
            }

            //是录像文件名称都含有http
            if (strThmUrl.contains("http")) {//如果不含有http则为本地文件

                //  FileItem文件中查询到对应的文件信息
                FileItem fileItem = GlobalData.CAMERA_DEVICE
                        .getDeviceProtocol().getFileInfoForCache(strThmUrl);
                // For a camera file, the thumbnail URL comes from the device protocol's cached
                // `FileItem` for the original URL. Local paths are used as their own thumbnail
                // source.
                if (fileItem == null) {
                    LogHelper.e(TAG, "874536 没有从文件信息中获取到缩略图路径");
                    taskCollection.remove(loadImageTask);
                    return;
                } else {
                    //从缓存的文件信息中获取其缩略图
                    strThmUrl = fileItem.getThmPath();
                }
            }

            // The memory cache is keyed by the original file URL, not the thumbnail URL, matching
            // the lookup in `bindViewHolder`.
            if(null != imgLoader.getBitmapToLocalCache(strUrl)){
                LogHelper.e(TAG, "874536 缩略图已缓存");
                taskCollection.remove(loadImageTask);
                return ;
            }
            else{
                try {
                    // The task receives the thumbnail URL first and the original URL second, the
                    // order `doInBackground` reads them in.
                    synchronized (HiDefine.mFileListLock) {

                        // Stamps the launch time just before execution.
                        lastTimeConsuming = System.currentTimeMillis();
                        loadImageTask.execute(strThmUrl, strUrl);
                    }
                }catch (IllegalStateException e) {
                    e.printStackTrace();
                    LogHelper.d(TAG, "IllegalStateException");
                }

            }

        }
    }

    /**
     * Changes the display flag and rebinds every row via `notifyDataSetChanged`.
     */
    public void setClearShow(boolean bClearShow){
        this.bClearShow = bClearShow;
        notifyDataSetChanged();
    }

    public void updateSSID(){
        mGetLocalPath.setClearSSID();
    }

    /**
     * Same flag change without a rebind, for callers that refresh the list themselves.
     */
    public void setClearShowNotFresh(boolean bClearShow){
        this.bClearShow = bClearShow;
    }

    /**
     * Evicts the given keys from the loader's memory cache; a null list does nothing.
     */
    public void removeBitmap(List<String> list){
        //优化内存 回收
        LogHelper.d("num111 removeBitmap()");
        if(list == null)
            return;
        for(int i=0;i<list.size();i++){
            imgLoader.removeBitmapMemoryCache(list.get(i));
        }
    }

    /**
     * Evicts cached bitmaps for rows `iStart` up to but not including `iStart + iCount`, clamped
     * to the list end. For example, with 25 rows, `iStart` 10 and `iCount` 20 evict rows 10 to 24.
     * A start outside the list evicts nothing.
     */
    public void clearAllBitmap(int iStart,int iCount){
        LogHelper.d("num111 clearAllBitmap()");
        synchronized (HiDefine.mFileListLock) {
            if (mList == null) {
                return;
            }

            if (iStart < 0 ||iStart >= mList.size()) {
                return;
            }

            int iEnd = iStart + iCount;

            if (iEnd > mList.size()) {
                iEnd = mList.size();
            }

            for (int i = iStart; i < iEnd; i++) {
                String strHttpPath = mList.get(i).getFileItem().getFileHttpPath();

                // Rows with no HTTP path, such as local files, have no cache entry under that key
                // and are skipped.
                if (null != strHttpPath) {
                    imgLoader.removeBitmapMemoryCache(strHttpPath);
                }
            }
        }
    }

    /**
     * 取消所有正在下载或等待下载的任务。
     *
     */
    public void cancelAllTasks() {
        // Called by `setFileList` before a list swap, and callable from outside.
        LogHelper.d("num111 cancelAllTasks()");

        if (taskCollection != null) {
            for (LoadImageTask task : taskCollection) {
                // `cancel(true)` may interrupt a running background thread; download loops also
                // poll `isCancelled()` per chunk and stop writing.
                task.cancel(true);
            }
            taskCollection.clear();
        }
        // Clears the loader's pending decode data after the tasks that feed it are gone.
        imgLoader.clearDecodeData();
    }

    /**
     * Every view type uses the same holder class, which branches on the row's view type when
     * binding.
     */
    @Override
    public BaseViewHolder getHolder(View v, int itemType, OnItemClickListener onItemClickListener) {
        LogHelper.d("num111 BaseViewHolder() itemType "+itemType);
        return new DetailViewHolder(v, itemType, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        super.onBindViewHolder(baseViewHolder, i);
        LogHelper.d("num111 onBindViewHolder() position "+i);
    }

    /**
     * Maps view types to OEM layouts: 1 is a date title, 0 is a content cell chosen by
     * orientation, 2 is the trailing filler, and any other type yields -1.
     */
    @Override
    public int getLayoutId(int viewType) {
        LogHelper.d("num111 BaseViewHolder() getLayoutId ");
        switch (viewType) {
            case 1://日期
                return GlobalOem.oem.getLayoutId().recyclerview_title();
            case 0://内容

                if(Utils.isLand(mContext)){
                    return GlobalOem.oem.getLayoutId().recyclerview_item_land();
                } else {
                    return GlobalOem.oem.getLayoutId().recyclerview_item();
                }
            case 2://最后空内容
                return GlobalOem.oem.getLayoutId().recyclerview_empty();
            default:
                return -1;
        }
    }

    /**
     * 外部主动调用addView
     * @return
     */
    @Override
    public View addImgView() {
        // Lets the base class obtain the code-built cell from `addImage`.
        return addImage();
    }

    @Override
    public int getItemViewType(int position){
        // A position outside the list falls back to type 0, the content layout.
        if(position>=0&&position<mList.size()){
            return mList.get(position).getViewType();
        } else {
            LogHelper.d("num111 getItemViewType() position "+position);
            return 0;
        }

    }

    /**
     * 异步加载显示图片
     */
    private class LoadImageTask extends AsyncTask<String, Void, Void> {
        /**
         * Row layout whose tags identify the file and receive the `is_set_bitmap` flag, and into
         * which the Handler decodes when the load ends.
         */
        private View mVShowlayout;

        /**
         * Registers itself in `taskCollection` on construction, so a task counts as queued before
         * it is executed.
         */
        public LoadImageTask(View convertView) {
            taskCollection.add(this);
            mVShowlayout = convertView;
        }

        /**
         * Takes the thumbnail URL at index 0 and the original URL at index 1, as passed by
         * `startTask`.
         */
        @Override
        protected Void doInBackground(String... strUrl) {

            // Read on each run, so a change to the stored preference affects the next loads.
            int thmGetType = SharedPreferencesUtil.getThmGetType(mContext);
            LogHelper.d(TAG, "ffmpeg 获取缩略图 thmGetType " + thmGetType);
            // A thumbnail URL with a query string is fetched as a GET request whose body is saved
            // as the image.
            if(strUrl[0].contains("?")){
                getThmForGetRequest(strUrl[0]);
            }else{
                // Type 2 extracts the frame from the original video with FFmpeg. Any other type
                // downloads the thumbnail URL directly.
                if (thmGetType == 2) {
                    ffmpegImage(strUrl[1]);
                } else {
                    downloadImage(strUrl[0]);
                }
            }

            return null;
        }

        /**
         * Drops the task from the queue on the UI thread once the background work returns;
         * decoding has already been posted by then.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            taskCollection.remove(this);
            long l = System.currentTimeMillis();
        }

        private void hideItem(int position){

            PathConnection preItem = mList.get(position-1);
            PathConnection item  = mList.get(position);
            if(preItem.getViewType()==1){

                int next = position+1;
                if(next<mList.size()){
                    if(mList.get(next).getViewType()==1){//往前推删除隐藏的Title
                        mList.remove(preItem);
                    }
                }else{
                    //previous是title，末尾的item是隐藏item
                    mList.remove(preItem);
                }

            }
            mList.remove(item);
        }


        /**
         * 通过ffmpeg从视频中截取缩略图
         * @param imageUrl
         */
        private void ffmpegImage(String imageUrl){

            // The local path is kept in a one-element array and is derived from the original video
            // URL, so one video always maps to the same thumbnail file.
            String[] LocalFileName = {mGetLocalPath.getImagePath(imageUrl)};

            LogHelper.d(TAG, "ffmpeg 获取缩略图 imageUrl " + imageUrl);
            LogHelper.d(TAG, "ffmpeg 获取缩略图 LocalFileName[0] " + LocalFileName[0]);

            File fileLocal = new File(LocalFileName[0]);
            // An existing file is decoded straight away without running FFmpeg again.
            if(fileLocal.exists()){
                Message message = decodeImghan.obtainMessage();
                message.obj = LocalFileName;
                decodeImghan.sendMessage(message);
                LogHelper.e(TAG, LocalFileName[0] + " is exists");
                mVShowlayout.setTag(R.string.is_set_bitmap, "true");
                LogHelper.d(TAG, "ffmpeg 获取缩略图 文件已存在 " + LocalFileName[0]);
                return;
            }

            // Runs synchronously on this background thread, blocking until FFmpeg writes the frame
            // or fails.
            int ret = FFmpegCmd.executeSync(FFmpegUtil.getVideoThm(imageUrl, LocalFileName[0]));

            LogHelper.d(TAG, "ffmpeg 获取缩略图 结束 ret " + ret);

            // Success is judged by whether the output file now exists, not by the return code.
            fileLocal = new File(LocalFileName[0]);
            if(fileLocal.exists()){
                mVShowlayout.setTag(R.string.is_set_bitmap, "false");
                LogHelper.d(TAG, "ffmpeg 获取缩略图 成功 ");
            } else {
                mVShowlayout.setTag(R.string.is_set_bitmap,"true");
                LogHelper.d(TAG, "ffmpeg 获取缩略图 失败");
            }

            // Decoding is posted after both success and failure.
            Message message = decodeImghan.obtainMessage();
            message.obj = LocalFileName[0];
            decodeImghan.sendMessage(message);
        }

        /**
         * 将图片下载到SD卡缓存起来，先写入临时文件，完成后再改名
         * @param imageUrl
         */
        private void downloadImage(String imageUrl) {
            //判断是否有SD卡
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                // Without mounted external storage nothing is downloaded or decoded, and the row
                // is tagged "false".
                LogWriteFile.write(TAG, "874536 has no sdcard", "logThm.txt");
                mVShowlayout.setTag(R.string.is_set_bitmap,"false");
                return;
            }
            String[] LocalFileName = {mGetLocalPath.getImagePath(imageUrl)};

            LogHelper.d(TAG,"LocalFileName = "+LocalFileName[0]);

            // A null local path means there is no cache file to use; the row is tagged "true" and
            // nothing is decoded.
            if(LocalFileName[0] == null){
                mVShowlayout.setTag(R.string.is_set_bitmap,"true");
                LogHelper.e(TAG, "LocalFileName is null");
                return;
            }

            File fileLocal = new File(LocalFileName[0]);
            // Downloads only when no local copy exists and the URL belongs to the camera's
            // download path. Every other case falls to the branch below, which decodes whatever is
            // on disk.
            if(!fileLocal.exists() && imageUrl.contains(GlobalData.CAMERA_DEVICE.getDownloadPath())){//判断要下载的地址
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                HttpURLConnection connection = null;
                File file = fileLocal;
                boolean bFailed = false;
                try {
                    // Connect and read each time out after 3 s, so a stalled camera fails this
                    // task instead of holding a worker thread.
                    URL url = new URL(imageUrl);
                    connection = (HttpURLConnection)url.openConnection();
                    connection.setConnectTimeout(3000); //设置连接网络超时时间
                    connection.setReadTimeout(3000); //设置获取数据超时时间
                    connection.setDoInput(true);
                    connection.setDoOutput(false);

                    //建立网络连接的输入流

                    bis = new BufferedInputStream(connection.getInputStream());
                    // Bytes go to a `.TMP` sibling first, so the final name only ever appears for
                    // a completed file.
                    file = new File(LocalFileName[0]+".TMP");
                    // 创建文件输出流
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    long nFileLenght = 0;
                    int size = 0;
                    byte[] tmp = new byte[1024];
                    nFileLenght = connection.getContentLength();

                    LogHelper.d(TAG, "nFileLenght = "+nFileLenght);

                    // Copies in 1 KB chunks and flushes each one. Cancellation is checked after
                    // every chunk, leaving a partial temp file that is deleted below.
                    while((size = bis.read(tmp)) != -1){
                        bos.write(tmp,0,size);
                        bos.flush();
                        if(isCancelled() == true){//如果是主动取消了，根据情况，
                            LogHelper.d(TAG,"isCancelled");
                            break;
                        }
                    }

                    bis.close();
                    bos.close();
                    if(null != connection){
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Any failure, including timeouts and non-2xx responses that make
                    // `getInputStream` throw, is logged to the thumbnail log and marks the
                    // download as failed.
                    LogWriteFile.write(TAG, "异常:" + e + " url:" + imageUrl, "logThm.txt");
                    bFailed = true;
                    e.printStackTrace();
                }  finally {
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                        if(null != connection){
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //被取消时删除未下载完的文件
                if(isCancelled() || bFailed
                ){
                    // A cancelled or failed download removes its partial temp file and tags the
                    // row "false" without decoding.
                    if (file.exists()) {
                        if(!file.delete()) {
                            LogHelper.d(TAG, " delete " + file.getAbsolutePath() + " failed");
                        }
                    }
                    mVShowlayout.setTag(R.string.is_set_bitmap,"false");
                    return;
                }
                // Promotes the completed temp file to its final name; the tag records whether the
                // rename succeeded.
                if(!file.renameTo(new File(LocalFileName[0]))) {
                    LogHelper.d(TAG, "rename " + file.getAbsolutePath() + " failed");
                    mVShowlayout.setTag(R.string.is_set_bitmap,"false");
                    LogHelper.d(TAG,"445646 set tag ");
                } else {
                    mVShowlayout.setTag(R.string.is_set_bitmap,"true");
                    LogHelper.d(TAG,"445646 set tag ");
                }

                // Swaps the last four characters for ".JPG". For example, `x.THM` becomes `x.JPG`
                // and a copy is made, while `x.jpg` compares equal ignoring case and is left
                // alone.
                String strSrcName = LocalFileName[0];
                LocalFileName[0] = LocalFileName[0].substring(0,LocalFileName[0].length()-4)+".JPG";
                if (!strSrcName.equalsIgnoreCase(LocalFileName[0])) {
                    fileCopyRightWay(strSrcName, LocalFileName[0]);
                }

                LogHelper.d(TAG, "874536 缩略图 下载完成 LocalFileName = "+LocalFileName[0]);

                // The decode request follows the rename and any copy.
                Message message = decodeImghan.obtainMessage();
                message.obj = LocalFileName[0];
                decodeImghan.sendMessage(message);
            }else {
                //文件已存在或无需下载时直接解析
                Message message = decodeImghan.obtainMessage();
                // Decodes whatever is already on disk, both when the file exists and when the URL
                // is outside the download path; the row is tagged "true".
                message.obj = LocalFileName[0];
                decodeImghan.sendMessage(message);
                LogHelper.e(TAG, LocalFileName[0] + " is exists");
                mVShowlayout.setTag(R.string.is_set_bitmap,"true");
            }
        }
        /**
         * Asks the camera for the thumbnail with a GET request that also saves the body. On HTTP
         * 200 it reports which row changed through `iRefresh`.
         */
        private void getThmForGetRequest(String imageUrl){

            LogWriteFile.write(TAG, "874536 缩略图 开始下载... name " + Utility.getFileName1(imageUrl) + " url " +imageUrl, "logThm.txt");
            // Uses a 5 s connect and read timeout, longer than the 3 s of the plain download.
            HttpResult httpResult = doHttpGetForContent(imageUrl, 5000);
            if (httpResult.statusCode == HttpURLConnection.HTTP_OK){
                // Stays 0 when no row's thumbnail path equals the URL, so the first row is
                // refreshed in that case.
                int updataPosition = 0;
                synchronized (HiDefine.mFileListLock) {
                // The list is scanned under the shared lock, since the UI thread may swap or edit
                // it.
                for(int k=0;k<mList.size();k++){
                    String fileThmPath = mList.get(k).getFileItem().getThmPath();
                    if(fileThmPath!=null){
                        if(fileThmPath.equals(imageUrl)){
                            updataPosition = k;
                            break;
                        }
                    }
                }
                }
                // Waits 200 ms before notifying, and then calls `refresh` from this background
                // thread.
                if(iRefresh!=null){
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }


                    iRefresh.refresh(updataPosition);
                }
                LogWriteFile.write(TAG, "874536 获取缩略图请求成功 content " + httpResult.content, "logThm.txt");
            }
            else{
                LogWriteFile.write(TAG, "874536 获取缩略图请求失败 statusCode " + httpResult.statusCode, "logThm.txt");

            }

        }
        /**
         * Performs the GET and, on HTTP 200, streams the body into the local image path for this
         * URL. The result always carries a status code: the HTTP code, 200 forced for the copy
         * check below, or -1 on an exception.
         */
        public HttpResult doHttpGetForContent(final String strUrl, final int timeout) {

            HttpResult result = new HttpResult();

            // Records this URL as the current request in the shared `HttpManager` before
            // connecting.
            HttpManager.getInstance().setUrl(strUrl);

            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            HttpURLConnection httpConn = null;

            StringBuilder response = new StringBuilder();
            long startTime = System.currentTimeMillis();

            try {
                URL url = new URL(strUrl);

                // 以指定的Url创建HttpURLConnection对象
                httpConn = (HttpURLConnection)url.openConnection();
                // The same value bounds both connecting and each read.
                httpConn.setReadTimeout(timeout);
                httpConn.setConnectTimeout(timeout);

                httpConn.setRequestProperty("Accept",
                        "*/*");
                httpConn.setRequestProperty("Accept-Language",
                        "zh-Hans-CN;q=1, es-CN;q=0.9, vi-CN;q=0.8, zh-Hant-CN;q=0.7, en-CN;q=0.6");
                httpConn.setRequestProperty("Accept-Encoding",
                        "gzip, deflate");
                httpConn.setRequestProperty("Connection", "keep-alive");
                httpConn.setRequestProperty("User-Agent", "CarMate/4.2.2 (iPhone; iOS 13.5.1; Scale/2.00)");

                // 获取服务器响应码
                result.statusCode = httpConn.getResponseCode();


                // Only a 200 response has its body saved; other codes leave no file behind from
                // this call.
                if (result.statusCode == HttpURLConnection.HTTP_OK) {
                    int size = 0;
                    byte[] tmp = new byte[1024];

                    // Written directly to the final path with no temp file, so an interrupted read
                    // leaves a partial file at that name.
                    String LocalFileName = mGetLocalPath.getImagePath(strUrl);
                    // 建立网络连接的输入流
                    bis = new BufferedInputStream(httpConn.getInputStream());
                    bos = new BufferedOutputStream(new FileOutputStream(
                            LocalFileName));

                    // Streamed in 1 KB chunks with a flush per chunk, stopping early if the task
                    // is cancelled.
                    while ((size = bis.read(tmp)) != -1) {
                        bos.write(tmp, 0, size);
                        bos.flush();
                        if(isCancelled() == true){//如果是主动取消了，根据情况，
                            LogHelper.d(TAG,"isCancelled");
                            break;
                        }
                    }

                    // Decoding is posted only for files larger than 1024 bytes, so empty or very
                    // short bodies are not decoded.
                    if(new File(LocalFileName).length()>1024){
                        Message message = decodeImghan.obtainMessage();
                        message.obj = LocalFileName;
                        decodeImghan.sendMessage(message);
                    }
                    // Nothing is appended to `response`, so the saved file, not this content
                    // string, is the useful output.
                    result.content = response.toString();

                } else {
                    // On HTTP 408 the call waits out the rest of the timeout. For example, a 408
                    // after 1200 ms with a 5000 ms timeout sleeps 3800 ms.
                    if (result.statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                        long currentTime = System.currentTimeMillis();

                        //等待至超时时间
                        if (currentTime - startTime < timeout) {
                            Thread.sleep(timeout - (currentTime - startTime));
                        }

                        // For a copy action URL, a 408 is treated as a healthy SD card and
                        // reported as 200.
                        if (strUrl.contains("action=copy")) { // SD卡正常检测
                            result.content = "SD card normal";
                            result.statusCode = HttpURLConnection.HTTP_OK;
                        }
                    } else {
                        //相机异常
                        //返回状态码
                        result.content = "" + result.statusCode;
                        LogWriteFile.w(TAG, "请求失败 result.statusCode " + result.statusCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                //异常
                result.statusCode = -1;
                // An exception of any kind, including a bad URL or an interrupted sleep, turns the
                // result into status -1 with the exception text.
                result.content = e.toString();
                String info = "下载异常 Exception:" + e + " " + strUrl;
                LogHelper.e(TAG, info);
                LogWriteFile.w(TAG, info);
                LogWriteFile.write(TAG, info, "logThm.txt");

            } finally {
                String info = "返回数据 url123 " + result.content + " result.statusCode " + result.statusCode;
                LogWriteFile.write(TAG, info);
                // Runs on every path and clears the heartbeat manager's request flag before the
                // connection is released.
                HeartbeatManager.getInstance().setHttpRequeststatus(false);

                //关闭连接
                if (httpConn != null) {
                    httpConn.disconnect();
                }

                try {
                    //关闭bufferedInputStream
                    if (bis != null) {
                        bis.close();
                    }
                    //关闭bufferedOutputStream
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }


        /**
         * Copies the file in 1 KB chunks and leaves the source in place. IO errors are printed and
         * swallowed, so a failed copy only leaves a missing or short target.
         */
        private void fileCopyRightWay(String sourceFile, String targetFile) {
            FileInputStream fileReader = null;
            FileOutputStream fileWriter = null;
            try {
                fileReader = new FileInputStream(sourceFile);
                fileWriter = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fileReader.read(buffer)) != -1) {
                    fileWriter.write(buffer, 0, len);
                }
            } catch (IOException e) {
                System.out.println(e.getMessage());
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        System.out.println(e.getMessage());
                    }
                }
                if (fileWriter != null) {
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
         * Created as a field of a task built on the UI thread by `bindViewHolder`, so the
         * no-argument Handler binds to that thread's Looper and the decode runs there.
         */
        private Handler decodeImghan = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message payload is not read. Decoding works from the row layout held by this
                // task, and only when that layout is a `RelativeLayout`.
                if (mVShowlayout instanceof RelativeLayout)
                    imgLoader.decodeSampledBitmapFromResource(
                            mContext.getResources(), (RelativeLayout) mVShowlayout);
            }
        };


    }


    /**
     * Binds one row: title rows get a formatted date, filler rows get nothing, and content rows
     * get tags, badges and a cached or queued thumbnail.
     */
    public class DetailViewHolder extends BaseViewHolder<PathConnection> {

        public DetailViewHolder(View v, int itemType, OnItemClickListener onItemClickListener) {
            super(v, itemType, onItemClickListener);
        }

        @Override
        public void bindViewHolder(PathConnection data) {
            LogHelper.d(TAG, " bindViewHolder ");
            // Type 1 is a date header, type 2 is the trailing filler with nothing to bind, and
            // anything else is a content cell.
            if (data.getViewType() == 1){//绑定title
                header.setText(""+ DateUtils.timeFormatTitle(data.getNameTime(),mContext));
            } else if(data.getViewType() == 2){//最后一个补足位
                return;
            }else {//绑定内容
                // A file with no HTTP path is treated as local, and its local path replaces the
                // URL.
                String strUrl = data.getFileItem().getFileHttpPath();
                boolean bLocal = false;
                //没有http路径则为本地文件
                if (TextUtils.isEmpty(strUrl) == true) {
                    strUrl = data.getFileItem().getFileLocalPath();
                    bLocal = true;
                }
                LogHelper.d(TAG, "StrUrl " + strUrl);

                // For local files the file itself is the thumbnail source, so the thumbnail path
                // is overwritten with the local path.
                String strThmUrl = data.getFileItem().getThmPath();

                //是录像文件名称都含有http
                if(bLocal){
                    LogHelper.d(TAG, "874536 是本地文件 strThmUrl 改为本地路径:" + strUrl);
                    strThmUrl = strUrl;
                }

                // The thumbnail file name is logged in full here.
                LogHelper.d(TAG, "缩略图 添加到下载队列 name " + Utility.getFileName1(strThmUrl) + " strThmUrl " + strThmUrl);

                // This tag is what `startTask` reads for de-duplication, the cache key and the
                // second task parameter, so it must be set before `startTask` runs.
                itemLayout.setTag(R.string.origin_file, strUrl);
                videoTime.setText(DateUtils.longToString(data.getNameTime(), "HH:mm"));
                // The select badge follows the row's selection flag.
                imgSelect.setVisibility(data.isbSelect() ? View.VISIBLE : View.GONE);
                // The download badge is shown only for camera files whose `FileItem` reports that
                // it exists.
                imgDownload.setVisibility((data.getFileItem().getFileHttpPath() != null)&&(data.getFileItem().exists()) ? View.VISIBLE : View.GONE);
                // Without a recorded click the marker keeps whatever visibility the recycled view
                // already had.
                if (lastClickPath !=null) {
                    lastClick.setVisibility(lastClickPath.equals(strUrl) ? View.VISIBLE : View.GONE);
                }
                // Stores the expected local thumbnail path on the image view for the loader.
                String imgUrl = mGetLocalPath.getImagePath(strThmUrl);
                imgThumbnail.setTag(R.string.image_url, imgUrl);
                // Looks up by the original file path, the same key `startTask` and
                // `clearAllBitmap` use.
                Bitmap bitmap = imgLoader.getBitmapToLocalCache(strUrl);

                // A miss shows the placeholder at once. While scrolling no task is started, so the
                // row stays on the placeholder until it is rebound.
                if (bitmap == null) {
                    LogHelper.d(TAG, "874536 无缓存，需要下载 " + data.getFileItem().getFileHttpPath() + " isScoll " + isScoll);
                    imgThumbnail.setImageResource(R.drawable.pic_default_view_img);
                    if(isScoll == false )
                    {
                        //没有滑动才下载
                        startTask(itemLayout);
                    }
                } else {
                    // A hit is displayed synchronously with no task.
                    LogHelper.d(TAG, "874536 已缓存，不需要下载 " + data.getFileItem().getFileHttpPath());
                    imgThumbnail.setImageBitmap(bitmap);
                }
            }
        }

        /**
         * Defers to the base holder's click handling.
         */
        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }
}
