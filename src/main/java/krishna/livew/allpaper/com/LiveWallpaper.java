/*
 * Cycles a live wallpaper through twelve drawable images, drawing one per frame scaled to the
 * canvas width. The engine's draw() locks the surface, paints the current image through drawBG,
 * and reposts itself on a Handler after mDuration milliseconds while visible. Visibility, surface
 * and destroy callbacks start or cancel that pending redraw. The preferences listener supplies
 * mDuration and touchEnabled.
 */
package krishna.livew.allpaper.com;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class LiveWallpaper extends WallpaperService {

	public static final String mBitmapPath = null;

	public static final String SHARED_PREFS_NAME = "livewallpapersettings";

	/**
	 * Delay in milliseconds between redraws. With 0 the posted runnable skips drawing, so the
	 * cycle stops after one frame until the next visibility or surface change.
	 */
	private int mDuration = 0;
	private long mLastDrawTime = 0L; // milliseconds
	/**
	 * drawBG draws these in this order. bgNumber indexes the array and wraps to 0 after the last
	 * entry.
	 */
	int[] myImageList = new int[] { R.drawable.img1, R.drawable.img2,
			R.drawable.img3, R.drawable.img4, R.drawable.img5, R.drawable.img6,
			R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10,
			R.drawable.img11, R.drawable.img12 };

	public boolean runUp = true;
	public boolean mRandom;
	public boolean touchEnabled = true;
	public int mRotate;
	public long mSpeed = 0l;

	public int bgNumber = 0;
	public int bgFrame = 1;
	public int bgFrameMax = 1;

	int mScreenNo = 0;
	boolean offsetOK = false;

	Bitmap bg_I = null;
	Bitmap bg_II;
	Bitmap bg_III;
	float bgY = 0;
	float bgX = 0; // bg_I, bg_II & scroller vars

	int samsScaler;
	float mXOffset = 0;
	float mYOffset = 0;
	float mXStep = 0;
	float mYStep = 0;
	float mXPixels = 0;
	float mYPixels = 0;

	float xPixels;
	int CH; // canvas info
	Canvas c;
	public Bitmap img;

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	private class WallpaperEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		private boolean mVisible = true;
		private final Handler mHandler = new Handler();
		private Bitmap backgroundImage;
		private String mBitmap;

		/**
		 * Redraws only when mDuration is positive. draw() reposts this runnable, which forms the
		 * timed loop.
		 */
		private final Runnable mUpdateDisplay = new Runnable() {
			public void run() {
				if (mDuration > 0) {
					draw();
				}
			}
		};

		private SharedPreferences mPrefs;

		WallpaperEngine() {
			mPrefs = LiveWallpaper.this.getSharedPreferences(SHARED_PREFS_NAME,
					MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Loads the initial settings: the saved duration and touchEnabled.
			onSharedPreferenceChanged(mPrefs, LiveWallpaper.this
					.getString(R.string.preferences_duration_key));
		}

		private void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				// lockCanvas can return null when the surface is not ready. Nothing is painted
				// then, but the next redraw is still scheduled.
				c = holder.lockCanvas();
				if (c != null) {
					// Draw something
					drawBG(c);

					if (mBitmapPath != null && mBitmap != null) {
						if (mDuration > 0) {
							if (mLastDrawTime + mDuration > System
									.currentTimeMillis()) {
							}
						}
					}
				}
			} finally {
				// Unlocking in finally posts the frame even if drawBG throws.
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// Clearing any pending runnable first keeps a single scheduled redraw when draw() is
			// also called from the visibility or surface callbacks.
			mHandler.removeCallbacks(mUpdateDisplay);
			if (mVisible) {
				mHandler.postDelayed(mUpdateDisplay, mDuration);
			}
		}

		public void onTouchEvent(MotionEvent event) {
		}

		public void drawBG(Canvas c) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Resources res = getResources();
			// The image is decoded fresh on every frame and recycled at the end of this method.
			backgroundImage = BitmapFactory.decodeResource(res,
					myImageList[bgNumber], opts);
			int CW = c.getWidth();
			double BH = backgroundImage.getHeight();
			double BW = backgroundImage.getWidth();
			// Example with bgFrameMax and bgFrame both 1, an 800x1200 image and a 720-pixel
			// canvas: hScale is 1.5, wallPH is 1080, wLeft is 0 and wRight is 720. wTop is
			// (int)(11.43 - 24 + 30) = 17, because CW/30 is integer division. wBottom is 1097.
			double hScale = BH / BW;
			int bgSlideX = CW / bgFrameMax;
			int wallPH = (int) (CW * hScale);
			int wLeft = CW - (bgFrame * bgSlideX);
			int wTop = (int) (BW / 70 - CW / 30 + BH / 40);
			int wRight = CW + (CW - (bgFrame * bgSlideX));
			int wBottom = wTop + wallPH;

			Rect dest = new Rect(wLeft, wTop, wRight, wBottom);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			c.drawBitmap(backgroundImage, null, dest, paint);

			bgFrame = 1;

			if (bgFrame == (bgFrameMax * 2)) {
				bgFrame = 0;
			}
			runUp = true;
			// Advances to the image for the next frame. runUp is false only on the call that wraps
			// back to the first image.
			bgNumber = bgNumber + 1;
			if (bgNumber == myImageList.length) {
				bgNumber = 0;
				runUp = false;
			}

			backgroundImage.recycle();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				draw();
			} else {
				mHandler.removeCallbacks(mUpdateDisplay);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Integer division: widths below 1024 give 0, and a 2048-pixel width gives 2.
			samsScaler = width / 1024;
			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mUpdateDisplay);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			mVisible = false;
			mHandler.removeCallbacks(mUpdateDisplay);
		}

		/**
		 * For the duration key, the stored string is parsed as milliseconds, falling back to the
		 * default resource string. A non-numeric value makes parseInt throw. touchEnabled is
		 * re-read on every change and defaults to true.
		 */
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			Resources res = LiveWallpaper.this.getResources();
			if (key == null) {
				setmDuration(prefs.getBoolean(res
						.getString(R.string.preferences_duration_key),
						Boolean.valueOf(res
								.getString(R.string.preferences_duration_default))));
			} else {
				if (key.equals(res.getString(R.string.preferences_duration_key))) {
					mDuration = Integer.parseInt(prefs.getString(key, res
							.getString(R.string.preferences_duration_default)));
				}

			}

			touchEnabled = prefs.getBoolean("touch", true);
		}
	}

	public void onPause() {
		super.onDestroy();
	}

	public void setmDuration(boolean b) {
	}
}
