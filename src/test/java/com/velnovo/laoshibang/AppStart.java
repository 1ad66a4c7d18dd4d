/*
 * A Robolectric run of the app's launch as a whole. start brings up TestNet's server and signed-in
 * user, grants every permission the manifest requests, then takes PrimaryActivity through its full
 * start-up lifecycle with setup(). It prints the text of every visible, non-empty TextView in the
 * window and saves a PNG of the decor view under target/. Native graphics mode makes the saved
 * image hold real rendered pixels.
 */
package com.velnovo.laoshibang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnovo.laoshibang.ui.activity.PrimaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start example: does the host's part, launches the app and shows its home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Runs before the activity is built, so the base URL and the stored user are in place when
		// PrimaryActivity starts.
		TestNet.start(app);
		// An install grants the manifest's permissions
		String[] permissions = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);

		PrimaryActivity activity = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		print(root);

		// setup has already laid out the decor view, so its width and height give the bitmap size;
		// a zero size would make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/app-start.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// The quality value 100 is ignored for PNG, which is lossless.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/**
	 * A depth-first walk that prints each shown TextView with text, in child order. Buttons and
	 * edit fields are TextViews too, so their labels print as well.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
