/*
 * Process-wide wrapper around the Universal Image Loader singleton. initLoader or reInitLoader
 * creates the static instance and configures the loader with a disk cache, LIFO task order and
 * shared display options built from a default drawable id. getInstance falls back to
 * initLoader(0). The loadImage overloads pass the shared options, options built per call, or none.
 * The cache helpers look up files on the loader's disk cache by URL.
 */
package com.belvilor.android.framework.imageloader.image13;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

import java.io.File;

public class ImageLoaderUtil {
	/**
	 * Created lazily by getInstance, initLoader or reInitLoader. Every instance method needs
	 * imageLoader, which those paths set.
	 */
	private static ImageLoaderUtil inst;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public static ImageLoaderUtil getInstance() {
		if (inst == null) {
			// With no prior initLoader call, the loader starts with default id 0, meaning no
			// placeholder drawable.
			initLoader(0);
		}
		return inst;
	}

	public static void initLoader(int defImg) {
		if (inst == null) {
			inst = new ImageLoaderUtil();
		}
		inst.initImageLoader(defImg);
	}

	public void initImageLoader(int defImgResId) {
		// ImageLoader.init ignores a second call on an initialized loader. This path only takes
		// effect the first time; reInitImgLoader destroys the loader first so a new configuration
		// applies.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(getConfiguration());
		initDisplayOption(defImgResId);
	}

	public static void reInitLoader(int defImg) {
		if (inst == null) {
			inst = new ImageLoaderUtil();
		}
		inst.reInitImgLoader(defImg);
	}

	public void reInitImgLoader(int defImgResId) {
		imageLoader = ImageLoader.getInstance();
		try {
			// destroy fails on a loader that was never initialized. The exception is logged so
			// init can still run.
			imageLoader.destroy();
		} catch (Exception e) {
			LogUtil.e(e);
		}
		imageLoader.init(getConfiguration());
		initDisplayOption(defImgResId);
	}

	private ImageLoaderConfiguration getConfiguration() {
		// Normal thread priority. One cached size per image in memory. MD5 disk file names. Newest
		// requests first (LIFO). At most 500 disk-cache files.
		ImageLoaderConfiguration.Builder bin = new ImageLoaderConfiguration.Builder(Application.getInstance()).threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(500);

		return bin.build();
	}

	private void initDisplayOption(int defImgResId) {
		DisplayImageOptions.Builder disBin = new DisplayImageOptions.Builder().showStubImage(defImgResId).showImageForEmptyUri(defImgResId).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888);

		disBin.showImageOnFail(defImgResId);

		// Id 0 sets no stub image, so the view is cleared before loading instead of briefly
		// showing its previous bitmap.
		if (defImgResId == 0) {
			disBin.resetViewBeforeLoading(true);
		}

		options = disBin.build();
	}

	public Bitmap getBitmapFromCache(String imgUrl) {
		if (StringUtil.isNull(imgUrl)) {
			return null;
		}
		File file = imageLoader.getDiskCache().get(imgUrl);
		// Returns null for an empty URL, a missing cache entry, or a file BitmapFactory cannot
		// decode. The whole file is decoded at full size.
		return file == null ? null : BitmapFactory.decodeFile(file.getPath());
	}

	public boolean isExistInCache(String imgUrl) {
		if (StringUtil.isNull(imgUrl)) {
			return false;
		}
		File file = imageLoader.getDiskCache().get(imgUrl);
		// The disk cache can return a File for a URL it never stored, so existence is checked
		// explicitly.
		return file != null && file.exists();
	}

	public File getImgFileFromCache(String imgUrl) {
		if (StringUtil.isNull(imgUrl)) {
			return null;
		}
		// Unlike isExistInCache, the returned File is not checked for existence.
		return imageLoader.getDiskCache().get(imgUrl);
	}

	public void loadImage(String msgImgUrl, boolean isCacheDisc, ImageLoadingListener mImageLoadingListener) {
		// False passes null options, so the loader falls back to its configuration defaults, which
		// getConfiguration does not set.
		imageLoader.loadImage(msgImgUrl, isCacheDisc ? options : null, mImageLoadingListener);
	}

	public void loadImage(int imgResId, ImageView imgView) {
		String uri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(imgResId));
		imageLoader.displayImage(uri, imgView);
	}

	public void loadImage(int imgResId, ImageLoadingListener mImageLoadingListener) {
		String uri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(imgResId));
		imageLoader.loadImage(uri, mImageLoadingListener);
	}

	public void loadImage(String imgUrl, ImageView image) {
		imageLoader.displayImage(imgUrl, image, options);
	}

	public void loadImage(String imgUrl, ImageView image, int imgDefaultId) {
		// Builds fresh options on every call with the given id as placeholder, empty-URI and
		// failure image. The shared options are left unchanged.
		imageLoader.displayImage(imgUrl, image, getImageOptions(imgDefaultId));
	}

	private DisplayImageOptions getImageOptions(int imgDefaultId) {
		DisplayImageOptions.Builder disBin = new DisplayImageOptions.Builder().showStubImage(imgDefaultId).showImageForEmptyUri(imgDefaultId).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888);

		if (!Config.LOG_CLOSED) {
			disBin.showImageOnFail(imgDefaultId);
		} else {
			disBin.showImageOnFail(imgDefaultId);
		}
		return disBin.build();
	}

	public void cancel(ImageView imageView) {
		imageLoader.cancelDisplayTask(imageView);
	}

	@Deprecated
	public void setExitTasksEarly(boolean b) {
		if (b) {
			imageLoader.stop();
		} else {
			imageLoader.resume();
		}
	}

	@Deprecated
	public void setPauseWork(boolean b) {
		// True pauses and false resumes. Same as pause and resume below.
		if (b) {
			imageLoader.pause();
		} else {
			imageLoader.resume();
		}
	}

	public void stop() {
		imageLoader.stop();
	}

	public void pause() {
		imageLoader.pause();
	}

	public void resume() {
		imageLoader.resume();
	}

	public void clearMemoryCache() {
		imageLoader.clearMemoryCache();
	}

}
