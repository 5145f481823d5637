/*
 * Launcher screen whose three buttons open score entry, open config or finish the app. Its
 * lifecycle handling matches config: a process BA built once, then a poll until the layout is
 * measured. afterFirstLayout then raises globals, activity_create and activity_resume, and onPause
 * and onResume raise their events only for the instance in mostCurrent. initializeProcessGlobals
 * resets the static state of main, scoreentry, global and pe once per process, and config calls it
 * by reflection. The button subs change only the static flags _connectonstart and _exitrequested
 * and start or finish activities.
 */
package garnotor.kyorugi.score;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * The launcher activity: opens score entry (which then connects to the master), opens config, or
 * exits.
 */
public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that the four modules' globals are reset only once,
     * whichever activity asks first.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
    public static WeakReference<Activity> previousOne;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        // The first creation in the process builds the process BA; a later creation instead
        // finishes an older paused instance still held in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "garnotor.kyorugi.score", "garnotor.kyorugi.score.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Events are held back until the activity BA exists.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Passes true where config passes false; the first layout check is posted here only when
        // the call returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// Not measured yet, so the poll runs again in 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// Setting the static flag first makes any later poll return before running create a
			// second time.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "garnotor.kyorugi.score", "garnotor.kyorugi.score.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Runs the process globals at most once, before the globals event and activity_create.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler may have let another instance become current; in that case this one
		// raises no resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
    public static Class<?> getObject() {
		return main.class;
	}
    @Override
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        // An instance already replaced in mostCurrent raises no pause event.
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A finishing instance is not remembered, because no later onCreate will need to finish
        // it.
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
        	// Posting defers the resume until the current message is done, and run drops it if
        	// mostCurrent has changed.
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
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		// The flag is set before the calls, so if one of them throws it stays set and later calls
		// do nothing.
		if (main.processGlobalsRun == false) {
			main.processGlobalsRun = true;
			try {
				// Runs main, scoreentry, global and pe in that order; an exception from any of
				// them is rethrown unchecked and skips the rest.
				main._process_globals();
				scoreentry._process_globals();
				global._process_globals();
				pe._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
/**
 * Set only by the score entry button and reset to false by _process_globals.
 */
public static boolean _connectonstart = false;
/**
 * Set just before the exit button finishes this screen.
 */
public static boolean _exitrequested = false;
public static boolean _sessionactive = false;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("Main",mostCurrent.activityBA);
return "";
}
public static String  _btnscoreentry_click() throws Exception{
// Score entry connects to the master when it is opened from here.
_connectonstart = true;
Common.StartActivity(processBA,(Object)(scoreentry.getObject()));
return "";
}
public static String  _btnconfig_click() throws Exception{
Common.StartActivity(processBA,(Object)(config.getObject()));
return "";
}
public static String  _btnexit_click() throws Exception{
_exitrequested = true;
mostCurrent._activity.Finish();
return "";
}
public static String  _process_globals() throws Exception{
// Called once per process from initializeProcessGlobals, so all three flags start false.
_connectonstart = false;
_exitrequested = false;
_sessionactive = false;
return "";
}
}
