/*
 * Shows the master device, court and judge settings held by global and writes edited values back
 * through global.saveValues. Android lifecycle calls become B4A events. onCreate builds the
 * process-wide BA once and polls until the layout has a size. afterFirstLayout then builds the
 * activity BA, runs the process and activity globals, and raises activity_create and then
 * activity_resume, which reach the _activity_create sub. onPause and onResume raise their events
 * only for the instance held in the static mostCurrent. The save button checks the two numbers,
 * stores all three values and finishes the screen.
 */
package garnotor.kyorugi.score;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;

import java.lang.ref.WeakReference;

/**
 * Enters the master device, court and judge, saved to Kyorugi.ini for the next connect.
 */
public class config extends Activity implements B4AActivity{
	/**
	 * The instance that receives events: set in onCreate and onResume, cleared in onPause, and
	 * compared before each event so that a replaced instance stays silent.
	 */
	public static config mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised, and passed to it as its
	 * firstTime argument.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
    /**
     * Set in onPause for an instance that is not finishing, so that the next onCreate can finish
     * it; any destroy clears it.
     */
    public static WeakReference<Activity> previousOne;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        // The process BA and the device scale are set up once per process; later creations reuse
        // them.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "garnotor.kyorugi.score", "garnotor.kyorugi.score.config");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (config).");
				p.finish();
			}
		}
        // Events stay paused until afterFirstLayout has built the activity BA.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout check is posted from here only when this call returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means the layout is not measured yet, so the check runs again in 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size before any view is loaded into it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "garnotor.kyorugi.score", "garnotor.kyorugi.score.config");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The process globals of main run once per process, while the globals event is raised on
        // every create.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (config) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler can pause this instance or let a newer one take mostCurrent, so
		// resume is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (config) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
    public static Class<?> getObject() {
		return config.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        // Null when the activity pauses before afterFirstLayout has run, so no pause is raised for
        // a create that never happened.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (config) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // UserClosed is the isFinishing flag, which is true when the screen was finished, as after
        // a save.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised at once, and the runnable drops it if another
        	// instance has become current by then.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (config) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			// Looks up the class named after the application's package plus ".main" and calls its
			// initializeProcessGlobals, whose flag stops the globals from running twice; any
			// failure is rethrown unchecked.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
/**
 * Null until the Config layout is loaded in _activity_create.
 */
public EditTextWrapper _edtmasterdevice = null;
public EditTextWrapper _edtcourt = null;
public EditTextWrapper _edtjudge = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("Config",mostCurrent.activityBA);
// Fills global from the settings file so the fields show the stored values.
global.readValues(mostCurrent.activityBA);
mostCurrent._edtmasterdevice.setText(BA.ObjectToCharSequence(global.masterDevice));
mostCurrent._edtcourt.setText(BA.ObjectToCharSequence(global.court));
mostCurrent._edtjudge.setText(BA.ObjectToCharSequence(global.judge));
return "";
}
/**
 * The whole text must match [0-9]+, so "12" passes, while "4.5", "-1" or " 4" is refused with a
 * toast and nothing changes. Text that passes goes through Double.parseDouble and an int cast, so
 * "007" gives 7, and a number beyond int range becomes Integer.MAX_VALUE. The master device is
 * only trimmed, so an empty one is saved as it is.
 */
public static String  _btnsave_click() throws Exception{
// Court and judge are whole numbers; with one of them empty nothing is saved.
if (mostCurrent._edtcourt.getText().matches("[0-9]+") == false || mostCurrent._edtjudge.getText().matches("[0-9]+") == false) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Enter a court and a judge number"),false);
return "";
 };
global.masterDevice = mostCurrent._edtmasterdevice.getText().trim();
global.court = (int)(Double.parseDouble(mostCurrent._edtcourt.getText()));
global.judge = (int)(Double.parseDouble(mostCurrent._edtjudge.getText()));
global.saveValues(mostCurrent.activityBA);
Common.ToastMessageShow(BA.ObjectToCharSequence("Settings saved"),false);
mostCurrent._activity.Finish();
return "";
}
}
