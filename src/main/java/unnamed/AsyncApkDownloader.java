/*
 * Downloads a URL to a file on a new thread and reports start, progress, completion or error to an
 * ApkDownloadListener. Reports go as Handler messages, so the listener runs on the thread that
 * built this object. start records the target and launches DownloadRunnable, which calls download.
 * download opens the connection, and saveResponse streams the body into a ".tmp" file that is
 * renamed to the final path only after the whole body is read. The literal message codes 1 to 4
 * match the MSG_ constants and DownloadHandler's switch.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvilor.android.framework.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncApkDownloader
{
  private static final int MSG_COMPLETE = 3;
  private static final int MSG_ERROR = 4;
  private static final int MSG_PROGRESS = 2;
  private static final int MSG_START = 1;
  private String downloadDir;
  private String fileName;
  /**
   * A Handler made with no Looper argument binds to the constructing thread's Looper, which
   * decides where listener callbacks run.
   */
  private Handler handler = new DownloadHandler(this);
  ApkDownloadListener listener;
  String url;
  String filePath;

  private Message buildMessage(int what, int arg1, int arg2)
  {
    Message message = this.handler.obtainMessage();
    message.what = what;
    message.arg1 = arg1;
    message.arg2 = arg2;
    return message;
  }

  public void start(String url, String downloadDir, String fileName, ApkDownloadListener listener)
  {
    this.url = url;
    this.downloadDir = downloadDir;
    this.fileName = fileName;
    // The final path is the directory, the separator and the file name. The listener receives it
    // in onStart and onComplete.
    filePath = (this.downloadDir + File.separator + this.fileName);
    this.listener = listener;
    new Thread(new DownloadRunnable(this)).start();
  }

  final void download()
  {
    try
    {
      HttpURLConnection connection = (HttpURLConnection)new URL(this.url).openConnection();
      //连接web服务器
      connection.connect();
      saveResponse(connection);
      return;
    }
    catch (Exception e)
    {
      LogUtil.e(e);
      // Any failure opening or connecting sends the error message, and nothing else is reported.
      this.handler.sendMessage(buildMessage(4, 0, 0));
    }
  }

  private void saveResponse(HttpURLConnection connection) {
    int lastPercent = 0;
    FileOutputStream output = null;
    InputStream input = null;
    if (connection != null)
    {
      try
      {
        File dir = new File(this.downloadDir);
        if (!dir.exists()) {
          dir.mkdirs();
        }
        // Writing goes to a separate ".tmp" file, and an old one is deleted first, so the final
        // path is only created by the rename after a full read.
        File tmpFile = new File(filePath + ".tmp");
        if (tmpFile.exists()) {
          tmpFile.delete();
        }
        tmpFile.createNewFile();
        //根据响应获取文件大小
        int contentLength = connection.getContentLength();
        // The start message carries the Content-Length header value in arg1. That value is -1 when
        // the server does not send the header.
        this.handler.sendMessage(buildMessage(1, contentLength, 0));
        input = connection.getInputStream();
        output = new FileOutputStream(tmpFile);
        byte[] buffer = new byte[10240];
        int downloaded = 0;
        while (true)
        {
          int read = input.read(buffer);
          // A read of zero or less ends the loop.
          if (read <= 0) {
            break;
          }
          output.write(buffer, 0, read);
          downloaded += read;
          // report progress roughly every 8 percent
          if ((lastPercent != 0) && (100L * downloaded / contentLength - 8 <= lastPercent)) {
            continue;
          }
          lastPercent += 8;
          this.handler.sendMessage(buildMessage(2, contentLength, downloaded));
        }
        output.flush();
        // The complete message is sent after the rename, with the total and byte count in arg1 and
        // arg2.
        tmpFile.renameTo(new File(filePath));
        this.handler.sendMessage(buildMessage(3, contentLength, downloaded));
      }
      catch (Exception e)
      {
        LogUtil.e(e);
        this.handler.sendMessage(buildMessage(4, 0, 0));
      }
      finally
      {
        // Streams and connection are closed whether the copy succeeded or failed. A failure while
        // closing is only logged.
        try
        {
          if (output != null) {
            output.close();
          }
          if (input != null) {
            input.close();
          }
          connection.disconnect();
        }
        catch (Exception e)
        {
          LogUtil.e(e);
        }
      }
    }
  }
}
