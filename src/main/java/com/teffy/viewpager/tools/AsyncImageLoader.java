package com.teffy.viewpager.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.cyx.http.MyThreadFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步加载图片, keeping each loaded image for its address
 */
public class AsyncImageLoader {
	private final Map<String, Drawable> imageCache = new ConcurrentHashMap<String, Drawable>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallBack {
		void imageLoaded(Drawable imageDrawable);
	}

	/**
	 * Returns the image already held for imageUrl; else null, and the image is loaded on a worker
	 * thread and handed to callBack on the main thread.
	 */
	public Drawable loaDrawable(final String imageUrl, final ImageCallBack callBack) {
		Drawable drawable = imageCache.get(imageUrl);
		if (drawable != null) {
			return drawable;
		}
		MyThreadFactory.getInstance().execute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(imageUrl).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						final Drawable loaded = new BitmapDrawable(null, bitmap);
						imageCache.put(imageUrl, loaded);
						handler.post(new Runnable() {
							public void run() {
								callBack.imageLoaded(loaded);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
