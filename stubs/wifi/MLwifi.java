// Stand-in for the B4A MLwifi library (not served by any registry): the connected network's signal.
package wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;

public class MLwifi {
	/** The connected network's RSSI as 0..100. */
	@SuppressWarnings("deprecation")
	public int WifiSignalPct() {
		WifiManager wifi = (WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE);
		return WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 101);
	}
}
