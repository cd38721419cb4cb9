/*
 * Thin static wrappers around the ImageLoaderUtil singleton. They load an image by URL or resource
 * id into an ImageView, or deliver it to an ImageLoadingListener. Each method forwards its
 * arguments unchanged.
 */
package com.belvilor.android.framework.utils;

import android.widget.ImageView;

import com.belvilor.android.framework.imageloader.image13.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageUtil {
	
	public static void loadImage(String imgUrl, ImageView imageView) {
		ImageLoaderUtil.getInstance().loadImage(imgUrl, imageView);
	}
	
	/**
	 * defImgResId is passed to the loader along with the URL.
	 */
	public static void loadImage(String imgUrl, ImageView imageView ,int defImgResId) {
		ImageLoaderUtil.getInstance().loadImage(imgUrl, imageView, defImgResId);
	}
	
	public static void loadImage(int imgResId, ImageView imageView) {
		ImageLoaderUtil.getInstance().loadImage(imgResId, imageView);
	}

	public static void loadResImage(int imgResId,ImageLoadingListener mImageLoadingListener){
		ImageLoaderUtil.getInstance().loadImage(imgResId, mImageLoadingListener);
	}
	/**
	 * cacheDisc is forwarded unchanged, and the loaded result goes to the listener instead of a
	 * view.
	 */
	public static void loadImageCallback(String imgUrl,boolean cacheDisc,ImageLoadingListener mImageLoadingListener){
		ImageLoaderUtil.getInstance().loadImage(imgUrl,cacheDisc, mImageLoadingListener);
	}

}
