/*
 * Implements ImageLoader by forwarding each call, with the same arguments, to the GlideImageLoader
 * singleton and returning its result. The delegate is itself a lazily created process-wide
 * instance, and the Glide loader it wraps is fetched once in the constructor, so callers depend
 * only on the ImageLoader interface.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.defaulthome.GlideImageLoader;
import app.defaulthome.ImageLoader;

public class ImageLoaderDelegate implements ImageLoader {
	private final String TAG = getClass().getSimpleName();
	private static ImageLoaderDelegate instance;
	/**
	 * Fetched once at construction and reused for every forwarded call.
	 */
	private GlideImageLoader imageLoader;

	private ImageLoaderDelegate() {
		imageLoader = GlideImageLoader.getInstance();
	}

	/**
	 * Double-checked creation: the outer check skips the lock once the instance exists, and the
	 * inner check inside the lock stops two racing threads from each building one.
	 */
	public static ImageLoaderDelegate getInstance() {

		if (instance == null) {
			synchronized (ImageLoaderDelegate.class) {
				if (instance == null) {
					instance = new ImageLoaderDelegate();
				}
			}
		}

		return instance;
	}

	@Override
	public void displayImage(Context context, String imagePath, ImageView imageView) {
		imageLoader.displayImage(context, imagePath, imageView);
	}

	@Override
	public void displayImageNoPlaceholder(Context context, String imagePath, ImageView imageView) {
		imageLoader.displayImageNoPlaceholder(context, imagePath, imageView);
	}

	@Override
	public void displayImageArgb(Context context, String imagePath, ImageView imageView) {
		imageLoader.displayImageArgb(context, imagePath, imageView);
	}

	@Override
	public void displayImageResized(Context context, String imagePath, ImageView imageView, int width, int height) {
		imageLoader.displayImageResized(context, imagePath, imageView, width, height);
	}

	@Override
	public void displayImageSized(Context context, String imagePath, ImageView imageView, int width, int height) {
		imageLoader.displayImageSized(context, imagePath, imageView, width, height);
	}

	@Override
	public void displayImageCustom(Context context, String imagePath, ImageView imageView) {
		imageLoader.displayImageCustom(context, imagePath, imageView);
	}

	@Override
	public void displayImageTransformed(Context context, String imagePath, ImageView imageView, int blur) {
		imageLoader.displayImageTransformed(context, imagePath, imageView, blur);
	}

	@Override
	public void displayImagePlaceholder(Context context, String imagePath, ImageView imageView, int width, int height) {
		imageLoader.displayImagePlaceholder(context, imagePath, imageView, width, height);
	}

	/**
	 * Returns exactly what the Glide loader returns for this path.
	 */
	@Override
	public Drawable getDrawable(Context context, String path) {
		return imageLoader.getDrawable(context, path);
	}

	@Override
	public Bitmap getBitmap(Context context, String path) {
		return imageLoader.getBitmap(context, path);
	}

	@Override
	public void clearMemoryCache(Context context) {
		imageLoader.clearMemoryCache(context);
	}

	/**
	 * Paired with resumeRequests, which restarts the same loader's requests for that context.
	 */
	@Override
	public void pauseRequests(Context context) {
		imageLoader.pauseRequests(context);

	}

	@Override
	public void resumeRequests(Context context) {
		imageLoader.resumeRequests(context);
	}

}
