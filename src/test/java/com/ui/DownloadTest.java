/*
 * Runs the bridge's download against a local HTTP server and checks three outcomes: a body with a
 * length, a chunked body with no length, and a refused connection. Progress arrives as
 * javascript:onProgress(percent,'0') scripts evaluated in the WebView, and failure arrives as
 * onProgress(-1,-1). Success ends in an installer intent for the saved apk/update.apk.
 */
package com.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The bridge's download(url, progress) against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * JUnit builds a new instance for every test, so each test gets a fresh screen and WebView.
     */
    private final WapActivity wap = Robolectric.buildActivity(WapActivity.class).setup().get();
    private final ShadowWebView web = shadowOf(wap.webView);
    private final File apk = new File(Environment.getExternalStorageDirectory(), "apk/update.apk");

    /** Runs download and returns the scripts it evaluated, waiting for OkHttp's thread until `last`. */
    private List<String> download(String url, String last) throws InterruptedException {
        ((WapActivity.AndroidLoad) web.getJavascriptInterface("app")).download(url, "onProgress");
        List<String> scripts = new ArrayList<>();
        // Polls every 10 ms for at most 500 rounds, about 5 seconds, and idles the main looper so
        // scripts posted from the download thread get evaluated.
        for (int i = 0; i < 500 && !last.equals(web.getLastEvaluatedJavascript()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            String script = web.getLastEvaluatedJavascript();
            // Only changes are recorded: polls that see A, A, B record A, B.
            if (script != null && (scripts.isEmpty() || !script.equals(scripts.get(scripts.size() - 1)))) {
                scripts.add(script);
            }
        }
        return scripts;
    }

    @Test
    public void downloadWritesThePackageReportsProgressAndOpensInstaller() throws Exception {
        downloadAndInstall(false);
    }

    @Test
    public void downloadWithoutContentLengthEndsAt100AndOpensInstaller() throws Exception {
        downloadAndInstall(true);
    }

    private void downloadAndInstall(boolean chunked) throws Exception {
        // Bytes 0..255 repeat through the body, so a dropped, doubled or shifted chunk changes the
        // saved file.
        byte[] body = new byte[40000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.apk", exchange -> {
            // A length of 0 makes the server send the body chunked with no Content-Length, so the
            // client does not know the total.
            exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            List<String> scripts = download("http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk",
                    "javascript:onProgress(100,'0')");
            // Whether the loop ended on it or ran out of rounds, 100 must be the final script.
            assertEquals("javascript:onProgress(100,'0')", scripts.get(scripts.size() - 1));
            for (String script : scripts) {
                // Every script along the way must be a whole percent with the same '0' argument.
                assertTrue(script, script.matches("javascript:onProgress\\(\\d+,'0'\\)"));
            }
        } finally {
            server.stop(0);
        }
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));
        // The installer intent matches what VersionUpdate.supportInstall builds: a VIEW of the
        // file Uri with the package MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void refusedConnectionReportsFailureAndWritesNothing() throws Exception {
        int port;
        // Binding a socket and then closing it yields a loopback port with nothing listening, so
        // the connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        download("http://127.0.0.1:" + port + "/update.apk", "javascript:onProgress(-1,-1)");
        assertEquals("javascript:onProgress(-1,-1)", web.getLastEvaluatedJavascript());
        // A failed download must leave no package file behind.
        assertFalse(apk.exists());
    }
}
