/*
 * Shows a feedback web page in a WebView. The page is opened by a POST whose form body carries the
 * phone model, maker, SDK level, app version and locally stored device details. When the page asks
 * for a file, the system content chooser is opened. The picked content URI is resolved to a file
 * path, and the page's pending callback gets a file URI. A tappable top bar appears while storage
 * permissions are missing and hides once they are granted.
 */
package com.lorvivan.hicam.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.selnelor.cameralib.utils.SharedPreferencesUtil;
import com.lorvivan.hicam.R;
import com.lorvivan.hicam.utils.LogHelper;
import com.lorvivan.hicam.utils.UserFeedBackFileUtils;
import com.lorvivan.hicam.utils.Utils;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class UserFeedbackActivity extends BaseActivity{
    private WebView webView;
    /**
     * Pending callback from the page's file input. It is answered once, with a URI array or null,
     * and then cleared, so the page can ask again.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * Request code that links startActivityForResult in the chrome client to onActivityResult.
     */
    private static int FILECHOOSER_RESULTCODE = 33;
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private LinearLayout topBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        topBar = (LinearLayout) findViewById(R.id.topBar);
        // Checked only here. The top bar offers the request, and onPermissionsGranted hides it.
        boolean hasPermission = EasyPermissions.hasPermissions(this, needPermissions);
        if(!hasPermission){
            topBar.setVisibility(View.VISIBLE);
            topBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserFeedbackActivity.this.checkPermission(UserFeedbackActivity.this.needPermissions);
                }
            });
        }else{
            topBar.setVisibility(View.GONE);
        }

        webView = (WebView)findViewById(R.id.web_view);
        // JavaScript and DOM storage are switched on for the feedback page's scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        /**
         * 反馈页面附带的自定义客户端信息
         */
        String content = "clientInfo=" + Uri.encode(Build.MODEL) + "&netType=" + Uri.encode(Build.MANUFACTURER) + "&osVersion=" + Build.VERSION.SDK_INT + "&clientVersion=" + Uri.encode(com.lorvivan.hicam.utils.Utils.getVersionName(this))
                + "&imei=" + Uri.encode(SharedPreferencesUtil.getLocalDevVersion(this))
                + "&customInfo=" + Uri.encode(SharedPreferencesUtil.getLocalDevPackageName(this))
                + "&os=" + Uri.encode(SharedPreferencesUtil.getLocalDevSSID(this));

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links open inside this WebView; other schemes go to a matching app.
                // Returning true marks the navigation as handled here.
                super.shouldOverrideUrlLoading(view, url);
                String scheme = Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Other schemes are parsed as intent URIs. The component and selector are
                    // cleared and the BROWSABLE category is added, so only activities that accept
                    // browsable links can match. A parse failure or no matching app is just
                    // logged.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    UserFeedbackActivity.this.startActivity(intent);
                } catch (Exception e) {
                    LogHelper.d("UPFILE", "cannot open link: " + e.toString());
                }
                return true;
            }
        };

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new XHSWebChromeClient());
        // The form string is sent as the POST body. Its encoded content is plain ASCII.
        webView.postUrl("https://support.qq.com/product/YOUR_PRODUCT_ID", content.getBytes());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled pick or missing data answers the page with null, which releases its file
            // input.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (result == null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;

                return;
            }
            LogHelper.d("UPFILE", "onActivityResult" + result.toString());
            // The content URI is turned into a filesystem path. If that fails, the page also gets
            // null.
            String path = UserFeedBackFileUtils.getPath(this, result);
            if (TextUtils.isEmpty(path)) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            Uri uri = Uri.fromFile(new File(path));
            LogHelper.d("UPFILE", "onActivityResult after parser uri:" + uri.toString());
            // The array form of the callback is only answered from Lollipop on, the level where
            // onShowFileChooser exists. The reference is cleared either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessage.onReceiveValue(new Uri[]{uri});
            }
            mUploadMessage = null;
        }
    }

    /**
     * Receives the page's file-input requests and routes them to the system chooser.
     */
    public class XHSWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A previous request still waiting is answered with null before being replaced.
            // Otherwise the page would stay blocked on it.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            LogHelper.d("UPFILE", "file chooser params：" + fileChooserParams.toString());
            mUploadMessage = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if(fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0
                    && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])){
                i.setType(fileChooserParams.getAcceptTypes()[0]);
            }else{
                i.setType("*/*");
            }
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            return true;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Hides the bar once storage permission is granted.
        this.topBar.setVisibility(View.GONE);
    }
}
