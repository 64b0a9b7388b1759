/*
 * Starts a wallpaper engine under Robolectric, optionally picking a duration in the real settings
 * screen first, then gives it a sized surface and shows it. frames reads back every draw, because
 * the shadow canvas records each one in its description. The run test drives the same setup from
 * system properties and prints the result.
 */
package krishna.livew.allpaper.com;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.SurfaceHolder;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the wallpaper picker, which Robolectric lacks: it attaches no wallpaper engine. Picks
 * -Dduration in the settings screen when given, shows the wallpaper on a -Dwidth x -Dheight surface,
 * runs it for -Dseconds of clock and prints what was drawn, a line a frame:
 * mvn -q test -Dtest=WallpaperHost -Dduration=1000 -Dseconds=5 -Dwidth=720 -Dheight=1280
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	/** Picks duration (when not null) in the settings screen, then starts and shows an engine. */
	static Engine start(String duration, int width, int height) {
		// Setting the ListPreference stores the value in the shared file that the settings screen
		// names, which engines read.
		if (duration != null) {
			LiveWallpaperSettings settings = Robolectric
					.setupActivity(LiveWallpaperSettings.class);
			((ListPreference) settings.findPreference(settings
					.getString(R.string.preferences_duration_key)))
					.setValue(duration);
		}
		Engine engine = Robolectric.setupService(LiveWallpaper.class)
				.onCreateEngine();
		// The engine's holder hands out a canvas only while this flag is set, which normally
		// happens when the system attaches the engine.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		SurfaceHolder holder = engine.getSurfaceHolder();
		// The shadow canvas has no size of its own, so this locks and posts once only to set the
		// size, drawing nothing.
		Canvas canvas = holder.lockCanvas();
		ShadowCanvas shadow = Shadow.extract(canvas);
		shadow.setWidth(width);
		shadow.setHeight(height);
		holder.unlockCanvasAndPost(canvas);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** What was drawn on the engine's surface so far, a line a frame. */
	static String frames(Engine engine) {
		// Locking again returns the canvas whose shadow description lists every draw so far, and
		// posting it unchanged adds no frame.
		Canvas canvas = engine.getSurfaceHolder().lockCanvas();
		engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
		return ((ShadowCanvas) Shadow.extract(canvas)).getDescription();
	}

	@Test
	public void run() {
		// Without -Dduration the stored preference is left as it is. The surface defaults to 1080
		// by 1920.
		Engine engine = start(System.getProperty("duration"),
				Integer.getInteger("width", 1080), Integer.getInteger("height", 1920));
		// Advances the main looper's clock, 60 seconds by default, so that timed redraws run.
		ShadowLooper.idleMainLooper(Integer.getInteger("seconds", 60), TimeUnit.SECONDS);
		System.out.println(frames(engine));
	}
}
