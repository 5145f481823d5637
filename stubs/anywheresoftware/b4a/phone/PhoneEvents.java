// Stand-in for the B4A Phone library's PhoneEvents object: the battery broadcast raises
// <event>_batterychanged (level, scale, plugged) on the main thread.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import anywheresoftware.b4a.BA;

public class PhoneEvents {
	private BA ba;
	private String eventName;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Raises three arguments, where B4A's PhoneEvents also passes the broadcast intent as
			// a fourth.
			ba.raiseEvent(PhoneEvents.this, eventName + "_batterychanged", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
					intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100), intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
		}
	};

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		ba.context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public void StopListening() {
		ba.context.unregisterReceiver(receiver);
	}
}
