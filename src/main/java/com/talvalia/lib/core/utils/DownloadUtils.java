/*
 * Downloads a URL into a file on a background thread and reports progress, completion and errors
 * through a Handler that calls the listener. The worker posts message codes 3 (progress fraction),
 * 1 (finished) and 2 (exception). The no-argument Handler binds to the calling thread's Looper, so
 * download must be called on a thread that has one, and listener calls run there. checkDirectory
 * creates the parent folders and the target file before writing.
 */
package com.talvalia.lib.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class DownloadUtils {

  public static void download(Context context, String urlPath, String downloadPath,
                              OnDownloadListener onDownloadListener) {
    // An unavailable network only triggers a toast; the download still starts.
    if (!NetworkUtils.isAvailable()) {
      ToastUtils.showShort("网络不可用");
    }
    Handler handler = new Handler() {
      @Override public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 1:
            onDownloadListener.onFinish();
            break;
          case 2:
            // An UnknownHostException, matched by exact class, also shows a toast before onError
            // runs.
            if (((Exception) msg.obj).getClass() ==
                UnknownHostException.class) { // 可能路径有误
              ToastUtils.showShort("路径有误");
            }
            onDownloadListener.onError((Exception) msg.obj);
            break;
          case 3:
            onDownloadListener.onProgress((Float) msg.obj);
            break;
        }
      }
    };
    Thread thread = new Thread(() -> {
      try {
        URL               url        = new URL(urlPath);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A 10 s connect timeout and a 5 s timeout for each blocking read limit how long a stalled
        // server holds the thread.
        connection.setReadTimeout(5000);
        connection.setConnectTimeout(10000);
        InputStream input        = connection.getInputStream();
        int         totallength  = connection.getContentLength();
        DataInputStream dis       = new DataInputStream(connection.getInputStream());
        FileOutputStream fos       = new FileOutputStream(checkDirectory(downloadPath));
        int         length     = 0;
        int         limit      = 1024 * 10;
        byte[]      buffer     = new byte[limit];
        int         cachesize  = 0;
        while ((length = dis.read(buffer)) > 0) {
          fos.write(buffer, 0, length);
          cachesize += length;
          Message dmsg = handler.obtainMessage();
          // Progress is bytes received over Content-Length; for example, 20480 of 81920 bytes
          // gives 0.25. Without a length header, getContentLength returns -1 and the fraction is
          // negative.
          dmsg.obj  = (float) cachesize * 1.0f / totallength;
          dmsg.what = 3;
          handler.sendMessage(dmsg);
        }
        fos.flush();
        fos.close();
        dis.close();
        input.close();
        // Completion is posted only after the file has been flushed and closed.
        handler.sendEmptyMessage(1);
        connection.disconnect();
      } catch (Exception e) {
        Message dmsg = handler.obtainMessage();
        dmsg.obj  = e;
        dmsg.what = 2;
        handler.sendMessage(dmsg);
        e.printStackTrace();
      }
    });
    thread.start();
  }

  private static File checkDirectory(String path) throws IOException {
    // The path must contain '/', otherwise lastIndexOf returns -1 and substring throws
    // StringIndexOutOfBoundsException.
    String parentPath = path.substring(0, path.lastIndexOf("/"));
    File   parent     = new File(parentPath);
    if (!parent.exists()) {
      parent.mkdirs();
    }
    File file = new File(path);
    // createNewFile leaves an existing file as it is; the FileOutputStream in download then
    // truncates it.
    file.createNewFile();
    return file;
  }

  public static String getInputStreamString(InputStream inputStream) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int                   ch;
    // Reads one byte at a time until -1, then decodes with the platform default charset through
    // ByteArrayOutputStream.toString.
    while ((ch = inputStream.read()) != -1) {
      bos.write(ch);
    }
    return bos.toString();
  }

  public interface OnDownloadListener {
    /**
     * 下载完成
     */
    void onFinish();

    /**
     * 下载进度
     *
     * @param progress
     */
    void onProgress(float progress);

    /**
     * 下载错误
     *
     * @param e
     */
    void onError(Exception e);
  }
}
