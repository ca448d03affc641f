/*
 * Builds the main screen before each test and reaches its WebView shadow and the app bridge
 * object. The tests cover the first page loaded, how the WebViewClient routes links and load
 * errors, and back handling. They also cover the bridge methods set, get, push, toast, appInfo and
 * os as page script would call them.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import com.util.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The main screen: its pages, links, errors, back, and the bridge `app` as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class WapActivityTest {
    private WapActivity activity;
    private ShadowWebView web;
    private WapActivity.AndroidLoad app;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(WapActivity.class).setup().get();
        web = shadowOf(activity.webView);
        app = (WapActivity.AndroidLoad) web.getJavascriptInterface("app");
    }

    @Test
    public void loadsLoginAndHandlesLinksAndLoadErrors() throws Exception {
        // The start page is the bundled login page; opening it and the 404 page proves that both
        // assets are packaged.
        assertEquals("file:///android_asset/pages/login/login.html", web.getLastLoadedUrl());
        activity.getAssets().open("pages/login/login.html").close();
        activity.getAssets().open("pages/404.html").close();

        WebViewClient client = web.getWebViewClient();
        // A package link goes to an outside VIEW intent instead of being loaded in the WebView.
        client.shouldOverrideUrlLoading(activity.webView, "http://localhost/update.apk");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://localhost/update.apk"), view.getData());

        // a remote site opens in the browser, away from the bridge
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://localhost/order"));
        assertEquals(Uri.parse("https://localhost/order"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals("file:///android_asset/pages/login/login.html", web.getLastLoadedUrl());

        // A failed load records the last good URL in Constant.URL_TEMP and shows the local 404
        // page instead.
        client.onReceivedError(activity.webView, WebViewClient.ERROR_FILE_NOT_FOUND, "missing",
                "file:///android_asset/pages/none.html");
        assertEquals("file:///android_asset/pages/login/login.html", Constant.URL_TEMP);
        assertEquals("file:///android_asset/pages/404.html", web.getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInTheWebView() {
        // With history available, back must step the WebView back rather than leave the screen.
        web.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void setAndGetKeepStringsAcrossScreens() {
        app.set("account", "m1001");
        assertEquals("m1001", app.get("account"));
        // Rebuilding the screen shows that stored values outlive the activity; an unknown key
        // reads as an empty string, not null.
        start();
        assertEquals("m1001", app.get("account"));
        assertEquals("", app.get("unknown"));
    }

    @Test
    public void pushRegistersTheAccountAndEmptyIdNothing() {
        app.push("m1001");
        // Idling the main looper lets anything push posted run before the log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        String log = ShadowLog.getLogsForTag("TPush").get(0).msg;
        assertTrue(log, log.startsWith("推送注册成功") && log.contains("\"account\":\"m1001\""));

        // An empty account must not register, so the log count stays at one.
        app.push("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("TPush").size());
    }

    @Test
    public void toastAppInfoAndOs() throws Exception {
        app.toast("请输入账号");
        // Idling runs anything toast posted before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // appInfo returns a JSON string holding the app's version name and code.
        JSONObject info = new JSONObject(app.appInfo());
        assertEquals("2.0.8", info.getString("name"));
        assertEquals("20200115", info.getString("code"));
        assertEquals("android", app.os());
    }
}
