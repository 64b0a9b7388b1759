/*
 * Settings screen that keeps the wallpaper's preferences in the file the wallpaper itself reads.
 */
package krishna.livew.allpaper.com;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class LiveWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Set before inflating, so the inflated preferences read and write that file and not the
		// default one.
		getPreferenceManager().setSharedPreferencesName(
				LiveWallpaper.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.livewallpaper_settings);
	}
}
