/*
 * Handles update files: it lists local .sw firmware in an app-private upgrade directory, fetches a
 * firmware list and files from a fixed server through DownloadManager, compares app build dates,
 * and pushes firmware to the camera as raw HTTP multipart POSTs. The upload flow starts in
 * upload(), which computes the chunk count and calls getChunck(). getChunck() resumes from the
 * byte count already sent, reads each chunk with getBlock() and sends it through uploadFirmware()
 * as its own request on a new socket. chuncks, uploadedCount and blockLength are state shared by
 * these three methods, and bCancelUpload stops the chunk loop. Results go to UploadListener, and
 * exceptions go to the Handler.
 */
package com.selnelor.cameralib.utils.updata;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.selnelor.cameralib.device.bean.DeviceAttr;
import com.selnelor.cameralib.utils.GlobalData;
import com.selnelor.cameralib.utils.LogHelper;
import com.selnelor.cameralib.utils.Utility;
import com.selnelor.cameralib.utils.net.HttpProxy;
import com.selnelor.cameralib.utils.net.HttpResult;
import com.lorvivan.base_res.utils.HiDefine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UpgradeDevice {
    private static final String TAG = "UpgradeDevice";
    /**
     * Base for both the firmware list file and each firmware download URL.
     */
    private static final String SERVER_BASE_URL = "http://203.0.113.10:8041/firmware/";
    private static final String SERVER_INFO_FILE = "info.json";
    /**
     * Total chunk count for the file being uploaded; set by upload and bounds both loops in
     * getChunck.
     */
    private int chuncks = 0;
    /**
     * Byte offset already on the device; parsed from the caller's string, then advanced by
     * getChunck after every block, so it can exceed the file length after the last block.
     */
    private long uploadedCount = 0;
    /**
     * Chunk size shared by upload and getChunck; uploadFirmware declares a local of the same name
     * that shadows it.
     */
    private int blockLength = 0;
    private Handler mHandler = null;
    /**
     * Sent through mHandler when upload catches an exception, so setHandler must be called before
     * upload because mHandler is used without a null check.
     */
    private static final int MSG_UPLOAD_FAILED = 10003;

    private UploadListener mUploadListener;

    /**
     * Per-block stop flag: uploadFirmware resets it from bUserCancel and sets it on socket errors,
     * a 500 reply or the final block, and getChunck stops when it is true. Volatile because
     * stopUpload is not synchronized and can run while an upload holds the lock.
     */
    private volatile boolean bCancelUpload = false;
    /**
     * Set only by stopUpload and cleared by upload; it lets upload skip the failure callback when
     * the user stopped the transfer.
     */
    private volatile boolean bUserCancel = false;

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setUploadListener(UploadListener mUploadListener) {
        this.mUploadListener = mUploadListener;
    }

    /**
     * Setting both flags ends the write loop within the current block and keeps the next
     * uploadFirmware call from clearing the stop.
     */
    public void stopUpload() {
        this.bUserCancel = true;
        this.bCancelUpload = true;
    }

    /**
     * 获取本地所有可用固件
     *
     * @return 固件名称列表
     */
    public static String[] getLocalAllFirmware(Context context) {
        final String dir = getUpgradePath(context);
        File file = new File(dir);

        // File.list returns null if the directory cannot be read, so callers can get null rather
        // than an empty array.
        return file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(".sw")) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 获取当前芯片可用固件列表
     */
    public static String[] getLocalFirmwareByChip(Context context, final String chipmodel) {
        final String dir = getUpgradePath(context);
        File file = new File(dir);

        return file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Substring match, so the chip code may appear anywhere in the name.
                return name.endsWith(".sw") && name.contains(chipmodel);
            }
        });
    }

    public static String[] getLocalFirmwareByPrefix(Context context, final String prefix) {
        final String dir = getUpgradePath(context);
        File file = new File(dir);

        return file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(prefix) && name.endsWith(".sw");
            }
        });
    }

    /**
     * 获取固件存放的路径
     */
    public static String getUpgradePath(Context context) {
        String dir = getDownloadDevPath(context);
        File temp = new File(dir);
        // Created on demand so every listing and download has an existing directory.
        if (!temp.exists()) {
            temp.mkdirs();
        }

        return dir;
    }

    /**
     * 判断指定文件是否存在
     */
    public static boolean exists(Context context, String filename) {
        String path = getUpgradePath(context);
        // Plain concatenation works because getDownloadDevPath ends with a slash.
        File file = new File(path + filename);
        return file.exists();
    }

    /**
     * 本地APK与服务器APK进行比较，服务器版本较新返回true, 否则返回false
     *
     * @param serverVersionString 服务上的APK名称
     */
    public static boolean serverHaveLatestAPK(Context context, String serverVersionString) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String nowVersionString = packageInfo.versionName;

            String strNow = "";
            // Only a versionName with a hyphen after its first character yields a date, taken from
            // its last eight characters, as in a name shaped 1.0-yyyyMMdd; otherwise strNow stays
            // empty, parsing throws and the catch reports an update.
            if (nowVersionString.indexOf('-') > 0) {
                strNow = nowVersionString.substring(nowVersionString.length() - 8);
            }

            String strServer = ApkInfo.getApkInfoFromName(serverVersionString).buildDate;

            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            Date dateNow = f.parse(strNow);
            Date dateServer = f.parse(strServer);

            // Equal dates return false; only a strictly later server date means an update.
            if (dateServer.after(dateNow)) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true; // default return true, notify update
        }

        return false;
    }

    /**
     * 返回跟当前设备芯片相匹配的本地固件
     */
    public static String[] getMatchedFirmware(Context context, DeviceAttr device) {
        String[] firmwareList;

        // For HiCam names the four characters at index 5 to 8, right after the prefix, are the
        // chip filter; a name shorter than nine characters throws here.
        if (device.getVersionName().startsWith("HiCam")) {
            firmwareList = getLocalFirmwareByChip(context, device.getVersionName().substring(5, 9));
        } else
        {
            if (device.getModel().startsWith(HiDefine.SPORT_CAMERA_NETWORK_PREFIX2)) {
                // The prefix comes from the global CAMERA_DEVICE model, not from the device
                // argument, followed by an underscore.
                firmwareList = getLocalFirmwareByPrefix(context, GlobalData.CAMERA_DEVICE.deviceAttr.getModel() + "_");
            } else {
                firmwareList = getLocalAllFirmware(context);
            }
        }

        // Sorts names lexicographically in place; a null from File.list is returned unchanged.
        if (firmwareList != null && firmwareList.length >= 1) {
            // 进行排序，方便后续版本比较
            Arrays.sort(firmwareList);
        }

        return firmwareList;
    }

    /**
     * 进行固件上传
     */
    public synchronized void uploadFirmware(File firmware, byte[] block, long increse) {
        // Sends one block as a complete multipart POST to /sd on port 80 of the camera over a
        // fresh socket; increse is the block's byte offset in the file and is advanced locally
        // only to report progress. A null or empty block returns without touching bCancelUpload.
        if (block == null || block.length < 1) {
            LogHelper.e("12233", " block == null || block.length < 1 ");
            return;
        }

        // Clears a stop left by the previous block unless the user has cancelled.
        bCancelUpload = bUserCancel;

        Socket client = null;
        OutputStream out = null;
        InputStream in = null;
        // multipart 分隔行（不含结尾的 "--"）
        final String BOUNDARY = "--------------------------0f063f014f74bfea";

        String response = null;
        try {
            client = new Socket(GlobalData.CAMERA_DEVICE.ip, 80);
            // Five-second read timeout; a timeout falls into the generic catch and stops the
            // remaining blocks.
            client.setSoTimeout(5000);
            out = client.getOutputStream();

            // 用于计算 Content-Length：分段头 + 结束分隔行
            StringBuilder sbuilder = new StringBuilder();
            sbuilder.append(BOUNDARY);
            sbuilder.append("\r\n");
            sbuilder.append("Content-Disposition: form-data; name=\"filename\";");
            sbuilder.append(" filename=\"" + firmware.getName() + "\"\r\n");
            sbuilder.append("Content-Type: application/octet-stream");
            sbuilder.append("\r\n\r\n");
            // This CRLF plus the closing line equal sEndBuilder, so the computed length covers
            // exactly the bytes written after the headers.
            sbuilder.append("\r\n");
            sbuilder.append(BOUNDARY);
            sbuilder.append("--\r\n");

            Log.d(TAG, "uploadFirmwares sbuilderLength: >>>3> " + sbuilder.length());

            StringBuilder head = new StringBuilder();
            head.append("POST /sd HTTP/1.1\r\n");
            head.append("Host: ");
            head.append(GlobalData.CAMERA_DEVICE.ip);
            head.append("\r\n");
            head.append("User-Agent: curl/7.50.3");
            head.append("\r\n");
            head.append("Accept: */*\r\n");
            head.append("Content-Length: ");
            int blockLength = block.length;
            // Content-Length is block bytes plus envelope characters, e.g. a 1024-byte block with
            // a 200-character envelope gives 1224; this counts the file name as one byte per
            // character in the default charset.
            head.append((blockLength + sbuilder.length()) + "");
            head.append("\r\n");
            head.append("Expect: 100-continue\r\n");
            head.append("Content-Type: multipart/form-data; boundary=" + "------------------------0f063f014f74bfea");
            head.append("\r\n\r\n");
            LogHelper.d("12233", "head 16 进制:" + Utility.str2HexStr(head.toString()));
            LogHelper.d("12233", "head.length " + head.toString().length() + "  head:" + head.toString());

            out.write(head.toString().getBytes(Charset.defaultCharset()));

            // Rebuilds the part header alone; it must match the start of the length envelope
            // character for character.
            sbuilder = new StringBuilder();
            sbuilder.append(BOUNDARY);
            sbuilder.append("\r\n");
            sbuilder.append("Content-Disposition: form-data; name=\"filename\";");
            sbuilder.append(" filename=\"" + firmware.getName() + "\"\r\n");
            sbuilder.append("Content-Type: application/octet-stream");
            sbuilder.append("\r\n\r\n");

            LogHelper.d("12233", "sbuilder 16 进制:" + Utility.str2HexStr(sbuilder.toString()));
            LogHelper.d("12233", " sbuilder.length " + sbuilder.toString().length() + "  sbuilder:" + sbuilder.toString());

            out.write(sbuilder.toString().getBytes(Charset.defaultCharset())); // post_header


            StringBuilder sEndBuilder = new StringBuilder();
            sEndBuilder.append("\r\n");
            sEndBuilder.append(BOUNDARY);
            sEndBuilder.append("--\r\n");
            LogHelper.d("12233", "sEndBuilder 16 进制:" + Utility.str2HexStr(sEndBuilder.toString()));
            LogHelper.d("12233", " sEndBuilder.length " + sEndBuilder.toString().length() + "  sEndBuilder:" + sEndBuilder.toString());


            in = new ByteArrayInputStream(block);

            byte[] buf = null;
            // Reads in 1024-byte pieces, and a shorter block gets a buffer of its own size.
            if (block.length >= 1024) {
                buf = new byte[1024];
            } else {
                buf = new byte[block.length];
                LogHelper.d(TAG, "12233 最后一包的大小 " + block.length);
            }

            int length = 0;
            // 进行文件Block上传
            while (bCancelUpload == false && (length = in.read(buf)) != -1) {
                out.write(buf, 0, length);

                increse += length;
                // 进行上传进度回调
                if (mUploadListener != null) {
                    // Reports the file size and the running byte offset, both cast to int.
                    mUploadListener.onUploading((int) firmware.length(), (int) increse);
                }
            }

            // 读取响应
            if (bCancelUpload == false) {
                out.write(sEndBuilder.toString().getBytes(Charset.defaultCharset())); // post_EndHeader

                PushbackInputStream inStream = new PushbackInputStream(client.getInputStream());
                // Only the status line is read; any text other than the exact 500 line, compared
                // case-insensitively, lets the next block proceed.
                response = StreamTool.readLine(inStream);
                Log.d(TAG, "response:" + response);
                if ("http 1.1 500 error".equalsIgnoreCase(response)) {
                    bCancelUpload = true;
                }
            }
        } catch (RuntimeException e) {
            // Runtime exceptions reach the caller instead of counting as a block failure.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            bCancelUpload = true;
        } finally {
            // 关闭文件句柄
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (client != null) {
                    client.close();
                }
                if (response != null) {
                    // A response on the block that reached the file's end stops getChunck from
                    // sending more.
                    if (increse == firmware.length()) {
                        bCancelUpload = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                bCancelUpload = true;
            }
        }
    }

    /**
     * Reads up to blockSize bytes at pos with a fresh RandomAccessFile. It returns null at end of
     * file or on IOException, and a trimmed copy when fewer bytes came back; for example, the last
     * chunk of a 2500-byte file with 1024-byte blocks returns 452 bytes.
     */
    private synchronized byte[] getBlock(Long pos, File sourceFile, int blockSize) {
        byte[] block = new byte[blockSize];
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(sourceFile, "r");
            accessFile.seek(pos);

            int actualBlockSize = accessFile.read(block);
            if (actualBlockSize == -1) //  EOF
                return null;
            if (actualBlockSize != block.length) {
                byte[] actualLengthBlock = new byte[actualBlockSize];
                System.arraycopy(block, 0, actualLengthBlock, 0, actualBlockSize);
                return actualLengthBlock;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return block;
    }

    /**
     * Resumes an upload; uploaded is the byte count already on the device and blockSize the chunk
     * size, both decimal strings. Non-numeric values throw before the try, so neither the listener
     * nor the handler is told.
     */
    public synchronized void upload(File file, String uploaded, String blockSize) {
        LogHelper.d("12233", "固件升级包上传");
        blockLength = Integer.parseInt(blockSize);
        uploadedCount = Long.parseLong(uploaded);
        bUserCancel = false;

        try {
            // Ceiling division: 2500 bytes with 1024-byte blocks gives 2500 / 1024 = 2 plus one
            // for the 452-byte rest, so 3 chunks. A block size of 0 throws ArithmeticException
            // here and goes to the handler.
            if (0 == file.length() % blockLength) {
                chuncks = (int) (file.length() / blockLength);
            } else {
                chuncks = (int) (file.length() / blockLength + 1);
            }

            LogHelper.d("12233", "总块数 " + chuncks);

            int count = getChunck(0, file);
            LogHelper.d("12233", "当前第几块 " + count);
            // Success means only that the returned index reached chuncks.
            if (count >= chuncks) {
                LogHelper.d("12233", "当前块数 >= 总块数 上传成功!");
                if (mUploadListener != null) mUploadListener.onUploadSuccess(); // 上传成功
            } else if (!bUserCancel) {
                LogHelper.d("12233", "当前块数 < 总块数 上传失败!");
                if (mUploadListener != null) mUploadListener.onUploadFailed(); // 上传失败
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogHelper.d("12233", "异常 上传失败!" + ex.getLocalizedMessage());
            mHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
        }
    }

    /**
     * Finds the chunk holding uploadedCount, sends the rest of that chunk, then sends whole chunks
     * until bCancelUpload is set or none remain. The position argument matters only when
     * uploadedCount lies beyond every chunk; sending then restarts at that chunk with offset 0.
     */
    private synchronized int getChunck(int position, File srcFile) {
        int i = 0;
        long offset = 0;
        for (i = 1; i <= chuncks; i++) {
            // First chunk whose end passes uploadedCount; for example, 1500 with 1024-byte blocks
            // stops at i = 2, giving position 1 and offset 476.
            if (uploadedCount < i * blockLength) { // 从最后一包开始传送
                position = i - 1; // 计算第几块
                offset = uploadedCount - (position * blockLength);
                break;
            }
        }

        LogHelper.d("12233", " 获取已经上传数块 块数 " + position);
        // Continues at byte 1024 + 476 = 1500 and reads the 548 bytes left in that chunk.
        byte[] block = getBlock((position * blockLength) + offset, srcFile, (int) (blockLength - offset));

        LogHelper.d("12233", " block " + (block == null ? 0 : block.length));
        uploadFirmware(srcFile, block, uploadedCount);
        // Adds the requested size, not the bytes actually read, so in the example it becomes 2048.
        uploadedCount += blockLength - offset;

        // 从新计算已经上传到第几块去
        i = position + 1;
        while ((i < chuncks) && (bCancelUpload == false)) {
            // Chunk starts are multiples of blockLength; in the example i = 2 reads from 2048 and
            // gets the 452-byte tail.
            block = getBlock((long) (i * blockLength), srcFile, blockLength);
            uploadFirmware(srcFile, block, uploadedCount);
            uploadedCount += blockLength;
            i++;

            // After that tail uploadedCount is 3072, beyond 2500, so the loop ends with i = 3 and
            // upload reports success.
            if (uploadedCount > srcFile.length()) {
                break;
            }
        }

        // Returns the next chunk index, not the number of blocks sent.
        return i;
    }

    /**
     * 从服务器上获取固件列表
     */
    public static String getServerInfo() {
        // Returns the body of info.json only on HTTP 200, and null otherwise.
        String serverInfo = null;
        String infoUrl = SERVER_BASE_URL + SERVER_INFO_FILE;
        HttpResult result = HttpProxy.doHttpGetForContent(infoUrl);
        if (result.statusCode == 200) {
            serverInfo = result.content;
        } else {
            LogHelper.d(TAG, "getServerInfo() failed");
        }

        return serverInfo;
    }

    /**
     * 解析服务器固件列表
     */
    public static List<String> parseServerFileList(String serverInfo) {
        List<String> serverList = new ArrayList<String>();
        try {
            JSONArray jsonArr = new JSONArray(serverInfo);
            if (jsonArr.length() <= 0) {

            } else {
                String name;
                for (int j = 0; j < jsonArr.length(); j++) {
                    // getString throws for a missing name, which ends the loop and returns the
                    // names gathered so far.
                    name = jsonArr.getJSONObject(j).getString("name");
                    if (name != null) {
                        serverList.add(name);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serverList;
    }

    /**
     * 开始下载服务器固件
     */
    public static long download(Context context, String name) {
        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        String upgradePath = getUpgradePath(context);
        String file = upgradePath + name;
        File outFile = new File(file);
        // Canonical paths reject names such as ../other that resolve outside the upgrade
        // directory, and -1 is returned instead of a download id.
        if (!isInsideDir(new File(upgradePath), outFile)) {
            LogHelper.d(TAG, "download() invalid name: " + name);
            return -1;
        }

        String url = SERVER_BASE_URL + name;
        LogHelper.d(TAG, "download() from " + url);

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        LogHelper.d(TAG, "download() to " + file);

        if (outFile.exists()) {
            outFile.delete();
        }

        request.setDestinationUri(Uri.fromFile(outFile));

        // enqueue returns at once; the id is what getDownloadProgress and cancelDownload take.
        long downloadId = dManager.enqueue(request);
        LogHelper.d(TAG, "download() id: " + downloadId);

        return downloadId;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator keeps a sibling such as upgrade2 from passing as inside
            // upgrade, and the directory itself does not count.
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取已下载的大小和总的大小
     */
    public static int[] getDownloadProgress(Context context, long downloadId) {
        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // 获取字段信息col
        int[] bytesAndStatus = new int[]{0, 100};
        Cursor c = null;
        try {
            c = dManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * 取消指定的下载任务
     */
    public static int cancelDownload(Context context, long downloadId) {
        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns the number of downloads removed, as DownloadManager.remove reports.
        return dManager.remove(downloadId);
    }

    /**
     * 安装后台升级下载的APK
     */
    public static void installAPK(Context context, Uri path) {
        // Only URIs whose encoded path ends in .apk start an installer; other URIs do nothing.
        if (path.getEncodedPath().endsWith(".apk")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/vnd.android.package-archive");
            // NEW_TASK is required when the activity is started from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getDownloadDevPath(Context context) {
        // Lies under the app's internal files directory; callers rely on the trailing slash when
        // they append a file name.
        return context.getFilesDir().getAbsolutePath() + "/Waycam/upgrade/";
    }

    /**
     * Called on the thread running upload: onUploading fires after each written piece, and each
     * upload call fires at most one of success or failure.
     */
    public interface UploadListener {
        void onUploadSuccess();

        void onUploadFailed();

        void onUploading(int total, int current);
    }
}
