/*
 * Robolectric tests that start engines through WallpaperHost and count the lines in the canvas
 * description, one per frame, to check which image each frame draws, how often timed redraws
 * happen while visible, and whether a duration picked in settings reaches engines.
 */
package krishna.livew.allpaper.com;

import static org.junit.Assert.assertEquals;

import android.service.wallpaper.WallpaperService.Engine;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

	private static int frameCount(Engine engine) {
		return WallpaperHost.frames(engine).split("\n").length;
	}

	private static void idle(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	@Test
	public void drawsEachImageInTurnAtCanvasWidth() {
		Engine engine = WallpaperHost.start(null, 1080, 1920);
		// start already leaves two frames, so eleven more showings make 13, one past img12, which
		// wraps back to img1.
		for (int shown = 0; shown < 11; shown++)
			engine.onVisibilityChanged(true);
		String[] frames = WallpaperHost.frames(engine).split("\n");
		assertEquals(13, frames.length);
		for (int i = 0; i < frames.length; i++)
			assertEquals("Bitmap for resource:krishna.livew.allpaper.com:drawable/img"
					+ (i % 12 + 1) + " at (0,-31) with height=1620 and width=1080",
					frames[i]);
	}

	@Test
	public void drawsEveryDurationWhileVisible() {
		Engine engine = WallpaperHost.start(null, 1080, 1920);
		// The two frames from start plus one every five seconds make 5; once hidden, no more are
		// drawn.
		idle(15);
		assertEquals(5, frameCount(engine));
		engine.onVisibilityChanged(false);
		idle(15);
		assertEquals(5, frameCount(engine));

		Engine untimed = WallpaperHost.start("0", 1080, 1920);
		idle(15);
		// Duration 0 gives no timed redraws, leaving only the two frames from start.
		assertEquals(2, frameCount(untimed));
	}

	@Test
	public void intervalPickedInSettingsReachesEngines() {
		Engine running = WallpaperHost.start(null, 1080, 1920);
		Engine later = WallpaperHost.start("1000", 1080, 1920);
		running.onVisibilityChanged(true);
		idle(3);
		// running has 3 frames, then one a second for three seconds once 1000 is picked; later has
		// 2 plus 3.
		assertEquals(6, frameCount(running));
		assertEquals(5, frameCount(later));
	}
}
