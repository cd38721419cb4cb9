/*
 * Runs the downloader's blocking download on the thread created by AsyncApkDownloader.start.
 */
package unnamed;

class DownloadRunnable
  implements Runnable
{
  final AsyncApkDownloader downloader;

  DownloadRunnable(AsyncApkDownloader downloader)
  {
    this.downloader = downloader;
  }

  @Override
  public void run()
  {
    this.downloader.download();
  }
}
