/*
 * Lists the update files named in server info passed by the launching intent and downloads one
 * through the system DownloadManager, showing a non-cancelable progress dialog. Tapping a row's
 * button records downloadFileName and downloadId, then starts a MSG_QUERY_PROGRESS poll on the
 * main-thread handler that reschedules itself every 250 ms. The poll updates the dialog from the
 * two counts UpgradeDevice reports. When they match, it installs an .apk file and sends
 * MSG_DOWNLOAD_SUCCESS, which stops polling, dismisses the dialog, refreshes the rows and resets
 * downloadId. The cancel button and onDestroy stop the same poll.
 */
package com.lorvivan.hicam.activitys;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelor.cameralib.utils.updata.UpgradeDevice;
import com.lorvivan.hicam.R;

import java.util.List;

public class DownloadActivity extends Activity {
    private static final String TAG = DownloadActivity.class.getSimpleName();
    List<String> serverFileList;
    ServerFileAdapter adapter;
    String serverInfo;
    private ListView listViewPackage;
    private ProgressDialog progressDialog;
    /**
     * -1 means no download is running; it is set from UpgradeDevice.download and reset on success
     * or cancel.
     */
    long downloadId = -1;
    /**
     * Name of the file last started, checked for the .apk suffix to decide whether to install it
     * once complete.
     */
    String downloadFileName;

    private final static int MSG_QUERY_PROGRESS = 2001;
    private final static int MSG_DOWNLOAD_SUCCESS = 2002;
    private final static int MSG_REFRESH_UI = 2003;


    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUERY_PROGRESS:
                    // Dismissing the dialog, on cancel or success, ends the loop: a queued poll
                    // that finds the dialog hidden returns without rescheduling.
                    if (!progressDialog.isShowing()) {
                        //提前停止了查询
                        return;
                    }

                    // The next poll is queued before this one does its work, so the loop continues
                    // as long as the dialog shows; the success case removes it with
                    // removeMessages.
                    handler.sendEmptyMessageDelayed(MSG_QUERY_PROGRESS, 250);
                    int[] progress = UpgradeDevice.getDownloadProgress(DownloadActivity.this, downloadId);
                    // progress[0] is treated as done and progress[1] as total, and both must be
                    // positive, otherwise the dialog shows 0 of 100. For example, {512, 2048} sets
                    // max 2048 and progress 512, while {2048, 2048} means complete.
                    if (progress[0] > 0 && progress[1] > 0) {
                        if (progress[0] < progress[1]) {
                            progressDialog.setMax(progress[1]);
                            progressDialog.setProgress(progress[0]);
                        } else if (progress[0] == progress[1]) {
                            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                            // Only completed .apk downloads are installed; other files stay where
                            // DownloadManager stored them.
                            if (uri != null && downloadFileName != null && downloadFileName.endsWith(".apk")) {
                                UpgradeDevice.installAPK(DownloadActivity.this, uri);
                            }
                            // The success case also removes the poll that was already queued at
                            // the top of this case, so the loop stops here.
                            handler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS);
                        }
                    } else {
                        progressDialog.setMax(100);
                        progressDialog.setProgress(0);
                    }
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    handler.removeMessages(MSG_QUERY_PROGRESS);
                    progressDialog.dismiss();
                    adapter.notifyDataSetChanged();
                    downloadId = -1;
                    break;
                case MSG_REFRESH_UI:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_packages);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        Bundle bundle = getIntent().getExtras();
        // The extras must carry a ServerInfo string; parseServerFileList turns it into the list of
        // file names the adapter shows.
        serverInfo = bundle.getString("ServerInfo");
        serverFileList = UpgradeDevice.parseServerFileList(serverInfo);

        listViewPackage = (ListView) findViewById(R.id.listViewPackage);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.action_download));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back cannot dismiss the dialog, so the negative button is the only way to abort a
        // running download.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpgradeDevice.cancelDownload(DownloadActivity.this, downloadId);
                progressDialog.dismiss();
                handler.removeMessages(MSG_QUERY_PROGRESS);
                // The rows are refreshed after one second, which rebinds them and re-enables the
                // button the click disabled, unless the row's state disables it again.
                handler.sendEmptyMessageDelayed(MSG_REFRESH_UI, 1 * 1000);
                downloadId = -1;
            }
        });
    }

    @Override
    protected void onStart() {
        // The adapter is rebuilt on each start, so row states such as latest or downloaded are
        // recomputed whenever the activity becomes visible again.
        adapter = new ServerFileAdapter(DownloadActivity.this);
        adapter.setDataSource(serverFileList);
        listViewPackage.setAdapter(adapter);
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops pending polls and refreshes so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    class ServerFileAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> fileList;
        private LayoutInflater inflater;

        public ServerFileAdapter(Context ctx) {
            mContext = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        public void setDataSource(List<String> list) {
            this.fileList = list;
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public Object getItem(int position) {
            return fileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.server_file_item, null);
                holder = new ViewHolder();
                holder.textFileName = (TextView) convertView.findViewById(R.id.textFileName);
                holder.btnDownloadFile = (Button) convertView.findViewById(R.id.btnDownloadFile);
                // Captures the layout's original button label so recycled rows can be reset before
                // any state-specific text is applied.
                holder.defaultText = holder.btnDownloadFile.getText();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String fileName = fileList.get(position);
            holder.textFileName.setText(fileName);
            // Resets the button to its default label and enabled state first, because a recycled
            // view may still carry another file's disabled label.
            holder.btnDownloadFile.setText(holder.defaultText);
            holder.btnDownloadFile.setEnabled(true);
            // .apk rows are disabled when the server version is not newer than the installed app,
            // and .sw rows when UpgradeDevice.exists finds them. Any other suffix stays enabled.
            if (fileName.endsWith(".apk")) {
                //判断对应的服务器版本编码和软件当前版本编码
                if (!UpgradeDevice.serverHaveLatestAPK(mContext, fileName)) {
                    holder.btnDownloadFile.setText(R.string.already_latest);
                    holder.btnDownloadFile.setEnabled(false);
                }
            } else if (fileName.endsWith(".sw")) {
                //显示是否已下载
                if (UpgradeDevice.exists(mContext, fileName)) {
                    holder.btnDownloadFile.setText(R.string.downloaded);
                    holder.btnDownloadFile.setEnabled(false);
                }
            }
            // The tag carries the file name to the shared click listener, which reads it back
            // instead of using the row position.
            holder.btnDownloadFile.setTag(fileName);
            holder.btnDownloadFile.setOnClickListener(clickListener);
            return convertView;
        }

        class ViewHolder {
            public TextView textFileName;
            public Button btnDownloadFile;
            public CharSequence defaultText;
        }

        /**
         * One listener shared by all rows. It disables the tapped button so that row cannot start
         * a second download, then resets and shows the dialog that the polling loop watches.
         */
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = (String) v.getTag();
                downloadFileName = fileName;
                downloadId = UpgradeDevice.download(mContext, fileName);
                v.setEnabled(false);
                handler.sendEmptyMessage(MSG_QUERY_PROGRESS);
                progressDialog.setMax(100);
                progressDialog.setProgress(0);
                progressDialog.show();
            }
        };
    }
}
