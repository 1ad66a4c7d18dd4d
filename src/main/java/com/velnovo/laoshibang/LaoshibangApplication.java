/*
 * Application subclass whose onCreate sets up the image loader singleton with default settings
 * once per process, before any activity runs.
 */
package com.velnovo.laoshibang;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class LaoshibangApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// AskDetailsActivity and TeacherDetailsActivity call displayImage, which needs the loader set up.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
