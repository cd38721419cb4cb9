package unnamed;

public abstract interface ApkDownloadListener
{
  public abstract void onComplete(String filePath);

  public abstract void onError();

  public abstract void onProgress(int total, int downloaded);

  public abstract void onStart(String url, String filePath, int total);
}
