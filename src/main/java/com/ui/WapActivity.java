/*
 * Hosts the app's HTML pages in a WebView and gives them a JavaScript bridge named "app". Through
 * the bridge, pages store preferences, register for push, start a barcode scan, show toasts and
 * download an update package. A scan request passes a camera permission check, then goes to
 * ScanActivity, and its result returns through onActivityResult, which calls the page's callback
 * by name. The callback name is held in a field across the permission request. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, hands text to VoiceManager for
 * playback.
 */
package com.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.manager.VersionUpdate;
import com.manager.VoiceManager;
import com.tencent.android.tpush.XGPushManager;
import com.util.CommonUtil;
import com.util.Constant;
import com.util.GsonUtil;
import com.util.NumberUtil;
import com.util.Preferences;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ralvero.app.hmtapk.R;

/**
 * 主页面
 */
public class WapActivity extends BaseActivity {
    WebView webView;
    private VoiceManager voiceManager;
    private PlayBroadcast playBroadcast = new PlayBroadcast();
    /**
     * Name of the page's JavaScript callback from the last scan() call, kept so the scan can go on
     * after the camera permission result arrives.
     */
    private String function = "";
    private Preferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assigned before initWebview so the bridge's set/get calls never find it null.
        preferences = Preferences.factory(getApplicationContext(),Constant.SP_NAME);
        initWebview();
        voiceManager = new VoiceManager(getApplicationContext());
        voiceManager.onCreate();
        // Clears push registration at every start; the page can register again through the
        // bridge's push() once it has a user id.
        XGPushManager.unregisterPush(getApplicationContext());
        // Paired with unregisterReceiver in onDestroy; the filter accepts only
        // Constant.PLAY_ACTION.
        registerReceiver(playBroadcast,filter());
    }

    private void initWebview() {
        webView = findViewById(R.id.jrtt_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setAllowUniversalAccessFromFileURLs(true); // 允许访问任何来源内容
        webSettings.setSupportZoom(false);   //不支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebView.setWebContentsDebuggingEnabled(true);
        webView.setVerticalScrollBarEnabled(false); //取消竖向滚动条
        webView.setHorizontalScrollBarEnabled(false); //取消横向滚动条
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.endsWith(".apk")){
                    // 交给系统打开安装包链接
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }else if (url.startsWith("http")) {
                    // 站外网页交给系统浏览器，不在带 app 接口的 webview 中打开
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stores the failing page in the shared Constant.URL_TEMP before swapping in the
                // bundled 404 page, so other code can read the address that failed.
                Constant.URL_TEMP = view.getUrl();
                view.loadUrl("file:///android_asset/pages/404.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Bridge methods run on a WebView background thread, not the main thread, which is why the
        // UI work below is posted through handler.
        webView.addJavascriptInterface(new AndroidLoad(), "app");
        webView.loadUrl("file:///android_asset/pages/login/login.html");
    }

    /**
     * Request code 10 is matched in onActivityResult, and the callback name travels as the string
     * extra "function" so it can come back with the result.
     */
    private void toScan(String function) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("function", function);
        CommonUtil.startActivityForResult(this, ScanActivity.class, map, 10);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 matches the request made in scan(); an empty grantResults array is ignored.
        if (requestCode == 101 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toScan(function);
            } else {// 未授权且仍可再次请求时提示
                // The toast shows only while the system would still allow asking again; after a
                // permanent denial nothing is shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    Toast.makeText(this, "无法获取摄像头权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result carrying a non-empty scan_result fires the
        // callback.
        if (requestCode == 10 && data != null) {
            String result = data.getStringExtra("scan_result");
            if (!TextUtils.isEmpty(result)) {
                // JSONObject.quote escapes the text and wraps it in double quotes, so a scan of
                // ab"c runs callback("ab\"c"); the callback name is inserted as given.
                webView.loadUrl("javascript: " + data.getStringExtra("function") + "(" + JSONObject.quote(result) + ")");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voiceManager.destroy();
        if (playBroadcast != null) {
            unregisterReceiver(playBroadcast);
        }
    }

    public class AndroidLoad {

        /**
         * Values from the page are always strings, so keys written here must be read back with
         * getString.
         */
        @JavascriptInterface
        public void set(String key, String value) {
            preferences.put(key, value);
        }

        @JavascriptInterface
        public String get(String key) {
            // Returns an empty string, not null, for a key that was never set.
            return preferences.getString(key);
        }

        @JavascriptInterface
        public void push(String userId) {
            if (!TextUtils.isEmpty(userId)) {
                XGPushManager.registerPush(WapActivity.this.getApplicationContext(), userId);
            }
        }

        @JavascriptInterface
        public void unPush() {
            XGPushManager.unregisterPush(WapActivity.this.getApplicationContext());
        }

        @JavascriptInterface
        public void scan(String function) {
            // Saved before the permission check so onRequestPermissionsResult can finish the scan
            // with the same callback.
            WapActivity.this.function = function;
            if (ActivityCompat.checkSelfPermission(WapActivity.this.getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                toScan(function);
            } else {
                ActivityCompat.requestPermissions(WapActivity.this, new String[]{Manifest.permission.CAMERA}, 101);
            }
        }

        @JavascriptInterface
        public void toast(String msg) {
            // Toasts must be shown on the main thread, so the call is posted rather than run on
            // the bridge thread.
            handler.post(() -> {
                CommonUtil.showToastShort(WapActivity.this.getApplicationContext(), msg);
            });
        }

        @JavascriptInterface
        public String appInfo() {
            // Returns fixed version values as JSON with keys "name" and "code"; HashMap gives no
            // key order.
            Map<String, String> info = new HashMap<>();
            info.put("name", "2.0.8");
            info.put("code", "20200115");
            return GsonUtil.toJson(info);
        }

        @JavascriptInterface
        public String os() {
            return "android";
        }

        /**
         * The page callback named by progress receives (percent, '0') while the body is written
         * and (-1,-1) on a network failure. An unsuccessful HTTP status is closed with no callback
         * at all.
         */
        @JavascriptInterface
        public void download(String url, String progress) {
            //请求体
            Request request = new Request.Builder()
                    .get().url(url).build();
            //创建OkHttpClient对象
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .build();
            // enqueue runs the request on OkHttp's own threads, so every WebView call below is
            // posted to the main thread.
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript("javascript:" + progress + "(-1,-1)", null);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // Missing or unparsable Content-Length falls back to the given default of
                        // -1.
                        long totalLen = NumberUtil.parseLong(response.header("content-length"), -1L);//总大小，未知时为 -1
                        //在外部存储根目录下的 apk/ 目录中创建文件
                        String dir = Environment.getExternalStorageDirectory().getPath() + "/apk/";
                        File apk = VersionUpdate.checkDir(dir, "update.apk");
                        // The lambda gets bytes written so far and the total, and each report
                        // turns into one JavaScript progress call.
                        VersionUpdate.copy(response.body().byteStream(), apk, totalLen, (len, total) -> handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // For example, 5242880 of 10485760 bytes gives 50.0 and calls
                                // progress(50,'0'); the int cast truncates, so 99.9 reports 99.
                                double percent = (double) len / total * 100;
                                System.out.println(percent);
                                webView.evaluateJavascript("javascript:" + progress + "(" + (int)percent + ",'0')", null);
                                // Installation starts only when percent is exactly 100.0, that is,
                                // when the bytes written equal the reported total.
                                if (percent == 100) {
                                    VersionUpdate.supportInstall(dir + "update.apk", WapActivity.this.getApplicationContext());
                                }
                            }
                        }));
                    } else {
                        response.close();
                    }
                }
            });
        }
    }

    /**
     * Plays the string extra "content" for PLAY_ACTION and ignores every other action;
     * CommonUtil.sendBroast puts non-Integer extras as strings, which matches getStringExtra here.
     */
    class PlayBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.PLAY_ACTION.equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                voiceManager.play(content);
            }
        }
    }

    public IntentFilter filter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.PLAY_ACTION);
        return intentFilter;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; only when there is none does the key go to the
        // default handling, which can close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
