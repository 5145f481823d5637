// Stand-in for the B4A core runtime's ServiceHelper: its StarterHelper lets an activity wait for the
// Starter service. This app has no Starter service, so an activity never waits.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/** True: the caller goes on with its layout at once. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean isMain) {
			return true;
		}
	}
}
