package unnamed;

class DownloadRunnable
  implements Runnable
{
  final ApkDownloader2 downloader;

  DownloadRunnable(ApkDownloader2 downloader)
  {
    this.downloader = downloader;
  }

  @Override
  public void run()
  {
    this.downloader.download();
  }
}
