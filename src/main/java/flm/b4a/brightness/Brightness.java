/*
 * Static wrappers over the system-wide brightness settings and over the current activity window's
 * own brightness override, which affects only that window.
 */
package flm.b4a.brightness;

import android.provider.Settings;
import android.view.WindowManager;

import anywheresoftware.b4a.BA;

@BA.Version(1.0f)
@BA.Author("Pat Renard")
@BA.ShortName("Brightness")
public class Brightness
{
	/**
	 * These match the values stored under "screen_brightness_mode"; SetScreenBrightnessMode passes
	 * Mode through unchecked.
	 */
	public final static int MODE_MANUAL = 0;
	public final static int MODE_AUTOMATIC = 1;
	
	public static int GetScreenBrightnessMode() throws Settings.SettingNotFoundException {
		// Throws when the device has no such setting, so callers must handle the checked
		// exception.
		return Settings.System.getInt(BA.applicationContext.getContentResolver(), "screen_brightness_mode");
	}
	
	public static void SetScreenBrightnessMode(int Mode) {
		Settings.System.putInt(BA.applicationContext.getContentResolver(), "screen_brightness_mode", Mode);
	}
	
	public static int GetScreenBrightness() throws Settings.SettingNotFoundException {
		return Settings.System.getInt(BA.applicationContext.getContentResolver(), "screen_brightness");
	}

	public static void SetScreenBrightness(int Value) {
		Settings.System.putInt(BA.applicationContext.getContentResolver(), "screen_brightness", Value);
	}

	public static float GetWindowBrightness(BA ba) {
		// Reads the window's override, where a negative value means no override is set.
		WindowManager.LayoutParams lp = ba.sharedProcessBA.activityBA.get().activity.getWindow().getAttributes();
		return lp.screenBrightness;
    }
	
	public static void SetWindowBrightness(BA ba, float Value) {
		WindowManager.LayoutParams lp = ba.sharedProcessBA.activityBA.get().activity.getWindow().getAttributes();
		lp.screenBrightness = Value;
		ba.activity.getWindow().setAttributes(lp);
    }
}
