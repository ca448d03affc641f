/*
 * Helpers for saving a downloaded package and handing it to the system installer. checkDir picks
 * the target file, copy streams the body into it while reporting progress, and supportInstall
 * opens the result.
 */
package com.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载安装包
 */
public class VersionUpdate {

    public interface ProgressListener {
        void onProgress(long len, long total);
    }

    /**
     * 目录不存在时创建，返回其中名为 name 的文件
     */
    public static File checkDir(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Only the File object is built here; the file itself is created when copy opens its
        // output stream.
        return new File(folder, name);
    }

    /**
     * 写入文件，每写一段回调已写长度和总长度；总长度未知（不大于 0）时写完后回调一次，总长度即已写长度
     */
    public static void copy(InputStream in, File file, long total, ProgressListener listener) throws IOException {
        // Both streams are closed when the block ends, even when a read or write throws, and the
        // exception still reaches the caller.
        try (InputStream input = in; OutputStream output = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long len = 0;
            int read;
            while ((read = input.read(buf)) != -1) {
                output.write(buf, 0, read);
                len += read;
                // With total 40000 and full 8192-byte reads, callbacks report 8192, 16384, 24576,
                // 32768 and then 40000; a read may return fewer bytes, so the steps can vary.
                if (total > 0) {
                    listener.onProgress(len, total);
                }
            }
            // An unknown length gives exactly one callback at the end, e.g. (40000, 40000); an
            // empty body reports (0, 0).
            if (total <= 0) {
                listener.onProgress(len, len);
            }
        }
    }

    /**
     * 打开系统安装器；targetSdkVersion 23 仍可直接交出 file:// 地址
     */
    public static void supportInstall(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
