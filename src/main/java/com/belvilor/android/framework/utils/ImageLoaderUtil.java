/*
 * Wraps the Universal Image Loader singleton for the app. initLoader or reInitLoader must run
 * first: they apply one shared configuration and build the shared default options kept in a static
 * field. Most display, preload and sync-load methods silently do nothing when the loader is not
 * initialised; loadBigImage initialises it itself. The file also decodes local images with a
 * power-of-two sample size and EXIF-based rotation.
 */
package com.belvilor.android.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvilor.android.framework.Application;

import java.io.IOException;

/**
 * 图片加载工具类
 * */
public class ImageLoaderUtil {

	/**
	 * Built only on the first init call, so a later init with a different default image keeps the
	 * first one's placeholders.
	 */
	private static DisplayImageOptions options;

	/** 初始化图片加载工具 */
	public static void initLoader(int defImage) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(getConfiguration());
		if (options == null) {
			options = initDisplayOption(defImage);
		}
	}

	/**
	 * 重新初始化图片加载器
	 * 
	 * @param defImgResId
	 *            设置默认图片的id资源
	 */
	public static void reInitLoader(int defImgResId) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		try {
			if (imageLoader.isInited()) {
				// Destroying the running loader first lets the init below take the freshly built
				// configuration. A failure here is only logged, so init still runs.
				imageLoader.destroy();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		imageLoader.init(getConfiguration());
		if (options == null) {
			options = initDisplayOption(defImgResId);
		}
	}

	private static ImageLoaderConfiguration getConfiguration() {
		// LIFO processing loads the most recently requested image first. One size per image is
		// kept in the memory cache, and the disk cache is capped at 500 files named by MD5.
		ImageLoaderConfiguration.Builder bin = new ImageLoaderConfiguration.Builder(Application.getInstance()).threadPriority(5)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(500);
		return bin.build();
	}

	/**
	 * 初始化选项
	 * */
	private static DisplayImageOptions initDisplayOption(int defImgResId) {
		DisplayImageOptions.Builder disBin = new DisplayImageOptions.Builder().showImageOnLoading(defImgResId).showImageForEmptyUri(defImgResId).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888);
		disBin.showImageOnFail(defImgResId);
		// With no placeholder resource (id 0), the view is cleared before loading so an earlier
		// image does not linger during the load.
		if (defImgResId == 0) {
			disBin.resetViewBeforeLoading(true);
		}
		return disBin.build();
	}

	/**
	 * Same as initDisplayOption but without memory or disk caching.
	 */
	private static DisplayImageOptions initNoCatchDisplayOption(int defImgResId) {
		DisplayImageOptions.Builder disBin = new DisplayImageOptions.Builder().showImageOnLoading(defImgResId).showImageForEmptyUri(defImgResId).bitmapConfig(Bitmap.Config.ARGB_8888);
		disBin.showImageOnFail(defImgResId);
		if (defImgResId == 0) {
			disBin.resetViewBeforeLoading(true);
		}
		return disBin.build();
	}

	public static void loadImage(int resId, ImageView imgView) {
		loadImage(Scheme.DRAWABLE.wrap(String.valueOf(resId)), imgView);
	}

	public static void loadImageFromDisk(String picPath, ImageView imgView) {
		// Prefixes the path with the file scheme so the loader reads it from local storage.
		loadImage(Scheme.FILE.wrap(picPath), imgView);
	}

	/**
	 * 图片url 从网络加载，url 从本地加载.
	 * 
	 * @param imgUrl
	 *            网络地址
	 * @param imgView
	 *            图片控件
	 */
	public static void loadImage(String imgUrl, ImageView imgView) {
		if (ImageLoader.getInstance().isInited()) {
			// Uses the shared default options; if the loader is uninitialised, the view is left
			// unchanged.
			ImageLoader.getInstance().displayImage(imgUrl, imgView, options);
		}
	}

	/**
	 * 同步加载，
	 * */
	public static Bitmap loadImageSync(String imgUrl) {
		if (ImageLoader.getInstance().isInited()) {
			// Blocks the calling thread until the image is decoded; returns null before
			// initialisation.
			return ImageLoader.getInstance().loadImageSync(imgUrl);
		}
		return null;
	}

	public static void loadBigImage(String imgUrl, ImageView imageView, int defImage) {
		// 重新释放后需要重新初始化
		if (!ImageLoader.getInstance().isInited()) {
			initLoader(defImage);
		}
		// Per-call options: RGB_565 uses 2 bytes per pixel instead of 4, and there is no fail or
		// empty-URI placeholder.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(defImage).build();
		// The explicit 100x100 target size, not the view's size, guides how the loader decodes the
		// image; no listeners are attached.
		ImageLoader.getInstance().displayImage(imgUrl, new ImageViewAware(imageView), options, new ImageSize(100, 100), null, null);
	}

	/**
	 * 加载图片，并设置默认图片
	 * */
	public static void loadImage(String imgUrl, ImageView image, int imgDefaultId) {
		if (ImageLoader.getInstance().isInited()) {
			// Builds fresh options on every call. Unlike initDisplayOption, an id of 0 does not
			// reset the view first.
			ImageLoader.getInstance().displayImage(imgUrl, image, getImageOptions(imgDefaultId));
		}
	}

	/**
	 * 获取自定义加载选项
	 * */
	private static DisplayImageOptions getImageOptions(int imgDefaultId) {
		DisplayImageOptions.Builder disBin = new DisplayImageOptions.Builder().showImageOnLoading(imgDefaultId).showImageForEmptyUri(imgDefaultId).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888);
		disBin.showImageOnFail(imgDefaultId);
		return disBin.build();
	}

	/**
	 * 预加载图片
	 * */
	public static void preLoadImage(int imgResId, ImageLoadingListener mImageLoadingListener) {
		String uri = Scheme.DRAWABLE.wrap(String.valueOf(imgResId));
		preLoadImage(uri, mImageLoadingListener);
	}

	/**
	 * 预加载图片
	 * */
	public static void preLoadImage(String msgImgUrl, ImageLoadingListener mImageLoadingListener) {
		if (ImageLoader.getInstance().isInited()) {
			// Loads into the caches and hands the bitmap to the listener without a view, using the
			// shared default options.
			ImageLoader.getInstance().loadImage(msgImgUrl, options, mImageLoadingListener);

		}
	}

	/**
	 * 获取图片缓存中的图片
	 * */
	public static Bitmap getBitmapFromCache(String imgUrl) {
		Bitmap bitmap = null;
		// Null when the URL fails StringUtil.isNull or the loader is uninitialised. Despite the
		// name this is a full synchronous load, not a cache-only lookup.
		if (!StringUtil.isNull(imgUrl) && ImageLoader.getInstance().isInited()) {
			switch (Scheme.ofUri(imgUrl)) {
			case UNKNOWN:
				imgUrl = Scheme.FILE.wrap(imgUrl);
				break;
			default:
				break;
			}
			bitmap = ImageLoader.getInstance().loadImageSync(imgUrl);
		}
		return bitmap;
	}

	/**
	 * 按合理的inSampleSize加载bitmap，并根据Exif方向信息旋转90或270度的图片
	 * @param path 图片地址
	 * @param viewWidth 视图的宽度
	 * @param viewHeight 视图的高度
	 * @return 返回合适inSampleSize的bitmap*/
	public static Bitmap getSampleBmp(String path, int viewWidth, int viewHeight) {
		Bitmap bmp = null;
		try {
			// Throws IOException for an unreadable path; the catch below then returns null.
			ExifInterface exifInterface = new ExifInterface(path);
			int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,0);
			int rotate = 0;
			// Only 90 and 270 degree tags are handled; a missing tag reads as 0, and other
			// orientations decode unrotated.
			switch (result) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
			}

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			int picWidth = opt.outWidth;
			int picHeight = opt.outHeight;
			// Zero dimensions mean the file could not be decoded, so null is returned.
			if (!((picWidth == 0) || (picHeight == 0))) {
				// A zero view size skips sampling, and the image decodes at full size.
				if ((viewHeight != 0) && (viewWidth != 0)) {
					// Stored pixels of a 90 or 270 degree image are sideways, so the view's width
					// and height are swapped to match them.
					if (rotate == 90 || rotate == 270) {
						opt.inSampleSize = findBestSampleSize(picWidth, picHeight, viewHeight, viewWidth);
					} else {
						opt.inSampleSize = findBestSampleSize(picWidth, picHeight, viewWidth, viewHeight);
					}
				}
				opt.inJustDecodeBounds = false;
				bmp = BitmapFactory.decodeFile(path, opt);
				if (rotate == 90 || rotate == 270) {
					Matrix matrix = new Matrix();
					matrix.setRotate(rotate);
					// The original is recycled only once a rotated copy exists.
					Bitmap rotateBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
					if (rotateBmp != null) {
						bmp.recycle();
						bmp = rotateBmp;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * 计算bitmap的合适inSampleSize,这种方法只是简单的计算缩放图片的，没有旋转图片的功能在里面
	 *  @param actualWidth 图片的实际宽度
     * @param actualHeight 图片的实际高度
     * @param desiredWidth 图片的目标宽度
     * @param desiredHeight 图片目标高度
     * @return 缩放的比例
     */
    public static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
         // Callers must pass non-zero desired sizes; getSampleBmp checks this first.
         double wr = (double) actualWidth / desiredWidth;
         double hr = (double) actualHeight / desiredHeight;
         // The smaller ratio keeps the sampled image at least as large as the target on both
         // sides. n becomes the largest power of two not above it, e.g. 4000x3000 to 1080x720
         // gives 3.70 and 4.17, min 3.70, so 2. Any ratio under 2 returns 1.
         double ratio = Math.min(wr, hr);
         float n = 1.0f;
         while ((n * 2) <= ratio) {
             n *= 2;
         }

         return (int) n;
	}
}
