/*
 * Delivers the downloader's worker-thread messages to its listener on the handler's thread,
 * mapping what codes 1 to 4 to onStart, onProgress, onComplete and onError. Listener, url and
 * filePath are read from the downloader when each message arrives, and a null listener drops the
 * message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler
{
  final AsyncApkDownloader downloader;

  DownloadHandler(AsyncApkDownloader downloader)
  {
    this.downloader = downloader;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      if (this.downloader.listener != null) {
        this.downloader.listener.onStart(this.downloader.url, this.downloader.filePath, msg.arg1);
      }
      break;
    case 2:
      if (this.downloader.listener != null) {
        // arg1 is the total length and arg2 the bytes read so far, matching onProgress's parameter
        // order.
        this.downloader.listener.onProgress(msg.arg1, msg.arg2);
      }
      break;
    case 3:
      if (this.downloader.listener != null) {
        this.downloader.listener.onComplete(this.downloader.filePath);
      }
      break;
    case 4:
      if (this.downloader.listener != null) {
        this.downloader.listener.onError();
      }
      break;
    default:
      break;
    }
  }
}
