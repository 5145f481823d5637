package garnotor.kyorugi.score;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.phone.PhoneEvents;

/**
 * Service started by score entry: follows the battery broadcast so that the status shows the
 * battery level and whether it is charging.
 */
public class pe extends android.app.Service{
	static pe mostCurrent;
	public static BA processBA;
	public static Class<?> getObject() {
		return pe.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is built once per process.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "garnotor.kyorugi.score", "garnotor.kyorugi.score.pe");
            processBA.loadHtSubs(this.getClass());
        }
        BA.LogInfo("** Service (pe) Create **");
        processBA.raiseEvent(null, "service_create");
    }
	@Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        BA.LogInfo("** Service (pe) Start **");
        processBA.raiseEvent(null, "service_start");
		// The system does not restart the service by itself after killing it.
		return android.app.Service.START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (pe) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public static PhoneEvents _events = null;
public static String  _process_globals() throws Exception{
// Created in process globals, which main runs, so it exists before service_create initializes it.
_events = new PhoneEvents();
return "";
}
public static String  _service_create() throws Exception{
// The prefix "Events" routes battery broadcasts to _events_batterychanged.
_events.Initialize(processBA,"Events");
return "";
}
/**
 * Called for each battery broadcast while listening, and writes straight into score entry's
 * fields. The cast drops the fraction, so 2 of 3 gives 66.
 */
public static String  _events_batterychanged(int _level,int _scale,boolean _plugged) throws Exception{
// The level is reported against a scale, e.g. 45 of 50; score entry shows it as a percentage.
scoreentry._batterylevel = (long) (_level*100/(double)_scale);
scoreentry._charging = _plugged;
return "";
}
public static String  _service_destroy() throws Exception{
// Listening ends with the service.
_events.StopListening();
return "";
}
}
