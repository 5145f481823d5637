/*
 * An Android screen where a judge taps one of six scoring buttons, three per competitor. Each tap
 * sends a framed text line over a TCP client socket to a master device, then plays one click per
 * point and can vibrate. The Android lifecycle callbacks create a process-wide BA runtime and turn
 * each callback into a named event, such as activity_create, activity_resume or activity_pause,
 * handled by the underscore-prefixed static subs. Replies from the master reach _handlecommand,
 * which updates labels, flags and button states and answers "Ok". Timers refresh the battery,
 * Wi-Fi, connection and clock displays, restore brightness and retry the connection. State is
 * shared through static fields, the mostCurrent instance and the global class, so the wrappers
 * made in _process_globals and _globals must exist before _activity_create initializes them.
 */
package garnotor.kyorugi.score;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import com.AB.ABWifi.ABWifi;

import sylalio.click.sound.ClickSound;

import flm.b4a.brightness.Brightness;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import wifi.MLwifi;

public class scoreentry extends Activity implements B4AActivity{
	/**
	 * The instance whose views the static subs update through mostCurrent._xxx. onCreate and
	 * onResume set it, and onPause clears it unless dontPause is set, so a paused screen is no
	 * longer the target.
	 */
	public static scoreentry mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout. onCreate resets it, so each new instance
	 * waits for its own first layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised. It is passed to
	 * that event as the first-time flag and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate of the process and reused by every later instance. It
	 * dispatches the named events to this class's subs.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * so two copies of this screen don't stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;

	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        // The first creation builds the runtime and loads the sub table. A later creation reuses
        // it and only finishes the stale instance left in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "garnotor.kyorugi.score", "garnotor.kyorugi.score.scoreentry");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			// The check against this keeps the new instance from finishing itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (scoreentry).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout clears the flag. Events that check
        // the paused state are held back until then.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Android requires window features to be requested before setContentView, which is why
		// this comes ahead of the layout.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
		
        // No activity-level BA exists until afterFirstLayout builds one, so the shared weak
        // reference is cleared in the meantime.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to the starter helper. When the helper returns true, wl is also posted here
        // after 5 ms to begin polling the layout.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		/**
		 * Polls every 5 ms until the root layout has a width. It then pins the layout params to
		 * the measured size and runs afterFirstLayout once for the current instance.
		 */
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means Android hasn't measured the view yet, so the runnable posts
			// itself again instead of building the screen.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
    /**
     * Builds the activity-level BA and its wrapper, runs both globals initializers, then raises
     * activity_create and activity_resume in that order. Returns at once if another instance has
     * become current meanwhile.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "garnotor.kyorugi.score", "garnotor.kyorugi.score.scoreentry");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Numbering of view ids restarts at zero for the views this instance's layout creates.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "garnotor.kyorugi.score.scoreentry", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals first, then per-instance globals, and both before activity_create,
        // because that handler initializes the timers and views these create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (scoreentry) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because activity_create may start another activity or pause this one,
		// which would replace or clear mostCurrent.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (scoreentry) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection, so items added
        // during activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	/**
	 * The list is created lazily on the first item. onCreateOptionsMenu later turns each stored
	 * item into a real menu entry.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}	
	/**
	 * Hooks may take over menu creation. With no stored items it returns false, so no menu is
	 * shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
						android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each entry raises "<eventname>_click" with the event name lowercased, for example an
			// item named Save raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action-bar home button is mapped to activity_actionbarhomeclick. Every other item goes
    // to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    /**
     * Holds one menu entry's event name and raises its click event through the runtime when the
     * item is tapped.
     */
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
    	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
		public boolean onMenuItemClick(android.view.MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
    }
    /**
     * Returns the activity class, which is what StartActivity and similar calls need to name this
     * screen.
     */
    public static Class<?> getObject() {
		return scoreentry.class;
	}
    /**
     * A null value means the lookup hasn't happened yet, so subExists runs only once per instance.
     * The same holds for the key-up flag below.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is handled on a later message-loop turn and
			// reported as consumed at once. Other keys run synchronously and fall through to the
			// default when not consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. False on the back key
		 * finishes the activity. Because _activity_keypress always returns true, back never closes
		 * this screen.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true result from activity_keyup consumes the key. Only an explicit false
			// falls through to the default handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
            }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the one that first
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing before afterFirstLayout has built _activity, or for an instance that is no
     * longer current. Otherwise it dismisses open message boxes and raises activity_pause with
     * isFinishing as the UserClosed value.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (scoreentry) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (scoreentry) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered, so a fresh onCreate can close
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by a later onCreate, so the reference is
		// dropped.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// activity_resume is posted rather than raised here. It runs after onResume returns,
        	// and the runnable checks that this instance is still current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skips the resume if another instance took over, or if the activity paused again
			// before the posted message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (scoreentry) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The runtime gets the full result, including the intent. The hook only receives the
		// request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals and creates fresh view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission, carrying its name and whether
        // it was granted. grantResults is read at the same index as permissions.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
	/**
	 * Calls initializeProcessGlobals on the package's main class through reflection. Any failure
	 * is rethrown unchecked and stops the startup.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
public Common __c = null;
public static AsyncStreams _tcpstreams = null;
public static SocketWrapper _clientsocket = null;
public static SocketWrapper.ServerSocketWrapper _serversocket = null;
public static ABWifi _wifihelper = null;
public static Phone.PhoneVibrate _vibrator = null;
/**
 * This device's IP, read in _activity_resume and copied to global.myIp.
 */
public static String _localip = "";
public static String _masterip = "";
/**
 * Derived from court and judge in _connecttomaster.
 */
public static int _masterport = 0;
/**
 * While true, _send_pushbutton_info drops button presses. It is set after ten failed connects and
 * cleared on a successful connect.
 */
public static boolean _reconnecting = false;
public static Phone _phone = null;
public static long _batterylevel = 0L;
public static boolean _charging = false;
public static Phone.PhoneWakeState _wakestate = null;
/**
 * Frame index of the charging animation. _timer1_tick cycles it through 1 to 5 and back to 0.
 */
public static int _chargeanimframe = 0;
/**
 * Counts failed connects in a row. _socket1_connected resets it to zero after the tenth failure.
 */
public static int _reconnectattempts = 0;
public static int _pulsecount = 0;
/**
 * Five timers, initialized in _activity_create with the event names Timer1, Timer2, Timer3, Timer5
 * and tmrCheckConnection. Their ticks arrive at the matching _..._tick subs.
 */
public static Timer _refreshtimer = null;
public static Timer _clocktimer = null;
public static Timer _brightnessresettimer = null;
public static Timer _pulseresettimer = null;
public static Timer _connectionchecktimer = null;
public static MLwifi _wifimonitor = null;
public static Brightness _brightnesscontrol = null;
/**
 * Two gradient colors. _globals allocates the array and _activity_resume fills it.
 */
public static int[] _gradientcolors = null;
/**
 * Per-instance view wrappers. _globals creates them empty, and LoadLayout binds them to the views
 * of the ScoreEntry layout.
 */
public LabelWrapper _lblconnected = null;
public ImageViewWrapper _imgbattery = null;
public ImageViewWrapper _imageview1 = null;
public ImageViewWrapper _imgwifi = null;
public LabelWrapper _lblbattery = null;
public LabelWrapper _lblcategory = null;
public LabelWrapper _lblcompetitornamechong = null;
public LabelWrapper _lblcompetitornamehong = null;
public LabelWrapper _label1 = null;
public LabelWrapper _label2 = null;
public LabelWrapper _lblwifi = null;
public GradientDrawable _gradientbackground = null;
public LabelWrapper _lbltijd = null;
public LabelWrapper _lbljudge = null;
public ClickSound _clicksound = null;
public ImageViewWrapper _imgflagchong = null;
public ImageViewWrapper _imgflaghong = null;
public ButtonWrapper _btnchong1 = null;
public ButtonWrapper _btnchong2 = null;
public ButtonWrapper _btnchong3 = null;
public ButtonWrapper _btnhong1 = null;
public ButtonWrapper _btnhong2 = null;
public ButtonWrapper _btnhong3 = null;
public LabelWrapper _lblchong = null;
public LabelWrapper _lblhong = null;
public LabelWrapper _lblhead = null;
public ButtonWrapper _btnexit = null;
public LabelWrapper _lblfightnumber = null;
public LabelWrapper _lblscorechong = null;
public LabelWrapper _lblscorehong = null;
public main _main = null;
public global _global = null;
public config _config = null;
public pe _pe = null;
public configscores _configscores = null;
public license _license = null;
public scale _scale = null;
/**
 * Sets up the screen in a fixed order. It loads and scales the layout, maxes the notification and
 * system volumes, reads the stored settings, starts the timers, fills the button texts, picks the
 * side arrangement, may connect to the master and starts the pe service.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("ScoreEntry",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Kyorugi Score Entry"));
scale._scaleall(mostCurrent.activityBA,mostCurrent._activity,false);
// The notification and system streams are raised to their maximum so click sounds stay audible.
int _maxvolume = Phone.GetMaxVolume(AudioManager.STREAM_NOTIFICATION);
Phone.SetVolume(AudioManager.STREAM_NOTIFICATION,_maxvolume,false);
int _maxvolume1 = Phone.GetMaxVolume(AudioManager.STREAM_SYSTEM);
Phone.SetVolume(AudioManager.STREAM_SYSTEM,_maxvolume1,false);
// The stored values must be loaded first, because the defaults check, the button texts, the judge
// label and colorIndex below all read them.
global.readValues(mostCurrent.activityBA);
mostCurrent._clicksound.Initialize(processBA);
// Intervals: refresh 250 ms, clock 1 s, brightness reset 20 s. The 3 s pulse reset and the 5 s
// connection check start disabled, and a successful connect enables the check.
_refreshtimer.Initialize(processBA,"Timer1",250L);
_refreshtimer.setEnabled(true);
_clocktimer.Initialize(processBA,"Timer2",1000L);
_clocktimer.setEnabled(true);
_brightnessresettimer.Initialize(processBA,"Timer3",20000L);
_brightnessresettimer.setEnabled(true);
_pulseresettimer.Initialize(processBA,"Timer5",3000L);
_pulseresettimer.setEnabled(false);
_connectionchecktimer.Initialize(processBA,"tmrCheckConnection",5000L);
_connectionchecktimer.setEnabled(false);
_reconnectattempts = 0;
_pulsecount = 0;
_chargeanimframe = 0;
// no button texts configured yet: store the default layout
if (global.chongButton1Desc.equals("")) {
 // The nested checks write the defaults only when all three chong descriptions are empty. The hong
 // descriptions and all six values are then overwritten whatever was stored.
 if (global.chongButton2Desc.equals("")) {
  if (global.chongButton3Desc.equals("")) {
global.chongButton1Desc = "Body";
global.chongButton2Desc = "Tollyo Chagi";
global.chongButton3Desc = "Headkick";
global.hongButton1Desc = "Body";
global.hongButton2Desc = "Tollyo Chagi";
global.hongButton3Desc = "Headkick";
global.chongButton1Value = 1;
global.chongButton2Value = 2;
global.chongButton3Value = 3;
global.hongButton1Value = 1;
global.hongButton2Value = 2;
global.hongButton3Value = 3;
global.saveValues(mostCurrent.activityBA);
  }
 }
}
mostCurrent._btnchong1.setText(BA.ObjectToCharSequence(global.chongButton1Desc));
mostCurrent._btnchong2.setText(BA.ObjectToCharSequence(global.chongButton2Desc));
mostCurrent._btnchong3.setText(BA.ObjectToCharSequence(global.chongButton3Desc));
mostCurrent._btnhong1.setText(BA.ObjectToCharSequence(global.hongButton1Desc));
mostCurrent._btnhong2.setText(BA.ObjectToCharSequence(global.hongButton2Desc));
mostCurrent._btnhong3.setText(BA.ObjectToCharSequence(global.hongButton3Desc));
// Shows court and judge, for example court 2 and judge 3 give "c2 / j3".
mostCurrent._lbljudge.setText(BA.ObjectToCharSequence("c"+BA.NumberToString(global.court)+" / j"+BA.NumberToString(global.judge)));
// colorIndex 0 puts the chong controls on the left. Any other value puts hong on the left.
if (global.colorIndex==0) { 
_layoutchongleft();
 }else {
_layouthongleft();
 };
_updateclock();
mostCurrent._lblcategory.setText(BA.ObjectToCharSequence(""));
// The connect is only started here when main asks for it on start and the fresh socket isn't
// already connected. The outcome arrives in _socket1_connected.
if (main._connectonstart) { 
_clientsocket.Initialize("Socket1");
if (!_clientsocket.getConnected()) { 
_connecttomaster(false);
 };
 };
_updatescorelabels();
Common.StartService(processBA,pe.getObject());
// Readings requested from this helper arrive as myWIFI events in _mywifi_foundreadings.
_wifihelper.Initialize(processBA,"myWIFI");
return "";
}
/**
 * Always consumes the key. The base class's key handling therefore never finishes the activity on
 * back, and only the EXIT button leaves.
 */
public static boolean  _activity_keypress (int _keycode) throws Exception{
Common.ToastMessageShow(BA.ObjectToCharSequence("Back button pressed. Not allowed to stop this way. Close the screen with the EXIT button if you want to stop."),false);
return true;
}
/**
 * If the screen is left without finishing, for example by the home button, it starts ScoreEntry
 * again to come back to the front. When the user closes it, it releases the wake lock, stops the
 * refresh timer and the pe service, and stops Wi-Fi scanning.
 */
public static String  _activity_pause (boolean _userclosed) throws Exception{
if (_userclosed==false) { 
Common.StartActivity(processBA,(Object)("ScoreEntry"));
Common.ToastMessageShow(BA.ObjectToCharSequence("App switch or home button pressed. Not allowed... Close the screen with the EXIT button if you want to stop."),false);
 }else {
Phone.PhoneWakeState.ReleaseKeepAlive();
_refreshtimer.setEnabled(false);
Common.StopService(processBA,pe.getObject());
_wifihelper.StopWifi();
 };
return "";
}
public static String  _activity_resume() throws Exception{
// The flag is cleared before the server socket test below, so that test depends only on the
// session flag.
main._connectonstart = false;
// Finish doesn't return from this sub, so the remaining steps still run once before the activity
// closes.
if (main._exitrequested) { 
mostCurrent._activity.Finish();
 };
// For LEFT_RIGHT orientation, index 0 is the color at the left edge and index 1 the color at the
// right.
_gradientcolors[0] = Colors.RGB(91,116,204);
_gradientcolors[1] = Colors.RGB(238,104,104);
mostCurrent._gradientbackground.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"LEFT_RIGHT"),_gradientcolors);
mostCurrent._gradientbackground.setCornerRadius(0.0F);
mostCurrent._activity.setBackground(mostCurrent._gradientbackground.getObject());
// Keeps the screen on while this screen is shown. The lock is released in _activity_pause when the
// user closes the screen.
Phone.PhoneWakeState.KeepAlive(processBA,true);
_refreshtimer.setEnabled(true);
Common.StartService(processBA,pe.getObject());
if (main._connectonstart || !main._sessionactive) { 
// The server socket is only used to read this device's IP, which the app shares through
// global.myIp.
_serversocket.Initialize(processBA,0,"");
_localip = _serversocket.GetMyIP();
global.myIp = _localip;
 };
// Manual mode switches off automatic brightness so the fixed 255 level holds.
Brightness.SetScreenBrightnessMode(Brightness.MODE_MANUAL);
Brightness.SetScreenBrightness(255);
// Requests the first Wi-Fi reading. _mywifi_foundreadings asks for the next one each time, so
// readings keep coming.
_wifihelper.StartWifi();
_wifihelper.GetNewReadingWifi();
// Reapplies the head-button visibility from global.headAllowed every time the screen resumes.
_updatebuttonvisibility();
return "";
}
/**
 * Starts the resumable sub and runs it synchronously up to its first Sleep. The rest continues
 * from the runtime's message loop.
 */
public static void  _btnchong1_click() throws Exception{
ResumableSub_btnChong1_Click rsub = new ResumableSub_btnChong1_Click(null);
rsub.resume(processBA, null);
}
/**
 * A state machine for one chong tap. State 0 sends the button value to the master and sets full
 * brightness. States 1, 9, 3, 11 and 10 play one click per point with 200 ms between clicks. State
 * 4 restarts the brightness timer, states 5 and 7 vibrate when enabled, and state 8 ends. For
 * example, value 3 plays clicks at items 1, 2 and 3 over about 600 ms, then vibrates. Value 0
 * plays no click.
 */
public static class ResumableSub_btnChong1_Click extends BA.ResumableSub {
public ResumableSub_btnChong1_Click(scoreentry parent) {
this.parent = parent;
}
scoreentry parent;
int _item = 0;
int limit3;
int step3;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
// The message goes out before any sound, so the master isn't held up by the 200 ms gaps between
// clicks.
_send_pushbutton_info(true,false,global.chongButton1Value);
Brightness.SetScreenBrightness(255);
break;

case 1:
this.state = 4;
step3 = 1;
// The loop counter runs from 1 up to the button's value, one click per point.
limit3 = global.chongButton1Value;
_item = 1;
this.state = 9;
break;

case 3:
this.state = 10;
mostCurrent._clicksound.standardFx(1.0F);
// Sleep saves the state and returns. The runtime calls resume again after 200 ms, entering state
// 11.
Common.Sleep(mostCurrent.activityBA,this,200);
this.state = 11;
return;

case 4:
this.state = 5;
// Disabling and then enabling the timer restarts its 20 s countdown from this tap, so brightness
// drops only after 20 s without a tap.
_brightnessresettimer.setEnabled(false);
_brightnessresettimer.setEnabled(true);
break;

case 5:
this.state = 8;
if (global.vibrate) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
Phone.PhoneVibrate.Vibrate(processBA,200L);
break;

case 8:
this.state = -1;
break;

case 9:
this.state = 4;
// With step3 fixed at 1, the loop goes on while _item <= limit3. For value 2, items 1 and 2 click,
// and item 3 leaves for state 4.
if ((step3 > 0 && _item <= limit3) || (step3 < 0 && _item >= limit3)) this.state = 3;
break;

case 10:
this.state = 9;
_item = 0 + _item + step3;
break;

case 11:
this.state = 10;
break;
}
}
}
}
public static void  _btnchong2_click() throws Exception{
ResumableSub_btnChong2_Click rsub = new ResumableSub_btnChong2_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same state machine as ResumableSub_btnChong1_Click, driven by chongButton2Value.
 */
public static class ResumableSub_btnChong2_Click extends BA.ResumableSub {
public ResumableSub_btnChong2_Click(scoreentry parent) {
this.parent = parent;
}
scoreentry parent;
int _item = 0;
int limit3;
int step3;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
_send_pushbutton_info(true,false,global.chongButton2Value);
Brightness.SetScreenBrightness(255);
break;

case 1:
this.state = 4;
step3 = 1;
limit3 = global.chongButton2Value;
_item = 1;
this.state = 9;
break;

case 3:
this.state = 10;
mostCurrent._clicksound.standardFx(1.0F);
Common.Sleep(mostCurrent.activityBA,this,200);
this.state = 11;
return;

case 4:
this.state = 5;
_brightnessresettimer.setEnabled(false);
_brightnessresettimer.setEnabled(true);
break;

case 5:
this.state = 8;
if (global.vibrate) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
Phone.PhoneVibrate.Vibrate(processBA,200L);
break;

case 8:
this.state = -1;
break;

case 9:
this.state = 4;
if ((step3 > 0 && _item <= limit3) || (step3 < 0 && _item >= limit3)) this.state = 3;
break;

case 10:
this.state = 9;
_item = 0 + _item + step3;
break;

case 11:
this.state = 10;
break;
}
}
}
}
public static void  _btnchong3_click() throws Exception{
ResumableSub_btnChong3_Click rsub = new ResumableSub_btnChong3_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same state machine as ResumableSub_btnChong1_Click, driven by chongButton3Value.
 */
public static class ResumableSub_btnChong3_Click extends BA.ResumableSub {
public ResumableSub_btnChong3_Click(scoreentry parent) {
this.parent = parent;
}
scoreentry parent;
int _item = 0;
int limit3;
int step3;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
_send_pushbutton_info(true,false,global.chongButton3Value);
Brightness.SetScreenBrightness(255);
break;

case 1:
this.state = 4;
step3 = 1;
limit3 = global.chongButton3Value;
_item = 1;
this.state = 9;
break;

case 3:
this.state = 10;
mostCurrent._clicksound.standardFx(1.0F);
Common.Sleep(mostCurrent.activityBA,this,200);
this.state = 11;
return;

case 4:
this.state = 5;
_brightnessresettimer.setEnabled(false);
_brightnessresettimer.setEnabled(true);
break;

case 5:
this.state = 8;
if (global.vibrate) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
Phone.PhoneVibrate.Vibrate(processBA,200L);
break;

case 8:
this.state = -1;
break;

case 9:
this.state = 4;
if ((step3 > 0 && _item <= limit3) || (step3 < 0 && _item >= limit3)) this.state = 3;
break;

case 10:
this.state = 9;
_item = 0 + _item + step3;
break;

case 11:
this.state = 10;
break;
}
}
}
}
/**
 * Starts the exit confirmation. The dialog is asynchronous, so the sub resumes once the user
 * answers.
 */
public static void  _btnexit_click() throws Exception{
ResumableSub_btnExit_Click rsub = new ResumableSub_btnExit_Click(null);
rsub.resume(processBA, null);
}
/**
 * State 0 shows the dialog and waits for msgbox_result, and state 5 reads the answer from
 * result[0]. Only the positive "Yes" answer finishes this screen and opens main. Cancel or any
 * other response just ends the sub.
 */
public static class ResumableSub_btnExit_Click extends BA.ResumableSub {
public ResumableSub_btnExit_Click(scoreentry parent) {
this.parent = parent;
}
scoreentry parent;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
_sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Do you want to leave the scoreboard entry screen?"),BA.ObjectToCharSequence("Return to main"),"Yes","Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap)(Common.Null)),processBA,false);
// WaitFor suspends the sub until the msgbox_result event from the dialog object _sf. resume is
// then called with the event's arguments.
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 5;
return;

case 5:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 4;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
mostCurrent._activity.Finish();
Common.StartActivity(processBA,(Object)("main"));
break;

case 4:
this.state = -1;
break;
}
}
}
}
/**
 * Empty handler for the dialog result. The answer is read by the WaitFor in
 * ResumableSub_btnExit_Click.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _btnhong1_click() throws Exception{
ResumableSub_btnHong1_Click rsub = new ResumableSub_btnHong1_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same state machine as ResumableSub_btnChong1_Click, but it sends a Hong message with
 * hongButton1Value.
 */
public static class ResumableSub_btnHong1_Click extends BA.ResumableSub {
public ResumableSub_btnHong1_Click(scoreentry parent) {
this.parent = parent;
}
scoreentry parent;
int _item = 0;
int limit3;
int step3;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
_send_pushbutton_info(false,true,global.hongButton1Value);
Brightness.SetScreenBrightness(255);
break;

case 1:
this.state = 4;
step3 = 1;
limit3 = global.hongButton1Value;
_item = 1;
this.state = 9;
break;

case 3:
this.state = 10;
mostCurrent._clicksound.standardFx(1.0F);
Common.Sleep(mostCurrent.activityBA,this,200);
this.state = 11;
return;

case 4:
this.state = 5;
_brightnessresettimer.setEnabled(false);
_brightnessresettimer.setEnabled(true);
break;

case 5:
this.state = 8;
if (global.vibrate) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
Phone.PhoneVibrate.Vibrate(processBA,200L);
break;

case 8:
this.state = -1;
break;

case 9:
this.state = 4;
if ((step3 > 0 && _item <= limit3) || (step3 < 0 && _item >= limit3)) this.state = 3;
break;

case 10:
this.state = 9;
_item = 0 + _item + step3;
break;

case 11:
this.state = 10;
break;
}
}
}
}
public static void  _btnhong2_click() throws Exception{
ResumableSub_btnHong2_Click rsub = new ResumableSub_btnHong2_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same state machine as ResumableSub_btnHong1_Click, driven by hongButton2Value.
 */
public static class ResumableSub_btnHong2_Click extends BA.ResumableSub {
public ResumableSub_btnHong2_Click(scoreentry parent) {
this.parent = parent;
}
scoreentry parent;
int _item = 0;
int limit3;
int step3;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
_send_pushbutton_info(false,true,global.hongButton2Value);
Brightness.SetScreenBrightness(255);
break;

case 1:
this.state = 4;
step3 = 1;
limit3 = global.hongButton2Value;
_item = 1;
this.state = 9;
break;

case 3:
this.state = 10;
mostCurrent._clicksound.standardFx(1.0F);
Common.Sleep(mostCurrent.activityBA,this,200);
this.state = 11;
return;

case 4:
this.state = 5;
_brightnessresettimer.setEnabled(false);
_brightnessresettimer.setEnabled(true);
break;

case 5:
this.state = 8;
if (global.vibrate) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
Phone.PhoneVibrate.Vibrate(processBA,200L);
break;

case 8:
this.state = -1;
break;

case 9:
this.state = 4;
if ((step3 > 0 && _item <= limit3) || (step3 < 0 && _item >= limit3)) this.state = 3;
break;

case 10:
this.state = 9;
_item = 0 + _item + step3;
break;

case 11:
this.state = 10;
break;
}
}
}
}
public static void  _btnhong3_click() throws Exception{
ResumableSub_btnHong3_Click rsub = new ResumableSub_btnHong3_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same state machine as ResumableSub_btnHong1_Click, driven by hongButton3Value.
 */
public static class ResumableSub_btnHong3_Click extends BA.ResumableSub {
public ResumableSub_btnHong3_Click(scoreentry parent) {
this.parent = parent;
}
scoreentry parent;
int _item = 0;
int limit3;
int step3;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
_send_pushbutton_info(false,true,global.hongButton3Value);
Brightness.SetScreenBrightness(255);
break;

case 1:
this.state = 4;
step3 = 1;
limit3 = global.hongButton3Value;
_item = 1;
this.state = 9;
break;

case 3:
this.state = 10;
mostCurrent._clicksound.standardFx(1.0F);
Common.Sleep(mostCurrent.activityBA,this,200);
this.state = 11;
return;

case 4:
this.state = 5;
_brightnessresettimer.setEnabled(false);
_brightnessresettimer.setEnabled(true);
break;

case 5:
this.state = 8;
if (global.vibrate) { 
this.state = 7;
}
break;

case 7:
this.state = 8;
Phone.PhoneVibrate.Vibrate(processBA,200L);
break;

case 8:
this.state = -1;
break;

case 9:
this.state = 4;
if ((step3 > 0 && _item <= limit3) || (step3 < 0 && _item >= limit3)) this.state = 3;
break;

case 10:
this.state = 9;
_item = 0 + _item + step3;
break;

case 11:
this.state = 10;
break;
}
}
}
}
/**
 * Zeroes both totals on this device only and refreshes the labels. Nothing is sent to the master.
 */
public static String  _btnreset_click() throws Exception{
Brightness.SetScreenBrightness(255);
mostCurrent._clicksound.standardFx(1.0F);
global.chongPoints = 0;
global.hongPoints = 0;
_updatescorelabels();
return "";
}
/**
 * Without a configured master it opens the Config screen. Otherwise it starts an asynchronous
 * connect, with the timeout from global.timeOut. The result arrives in _socket1_connected.
 */
public static String  _connecttomaster(boolean _retry) throws Exception{
if ((global.masterDevice).equals("")) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("No masterdevice available. Enter config first"),false);
Common.StartActivity(processBA,(Object)("Config"));
 }else {
if (_clientsocket.getConnected()) { 
 };
// For court 2 and judge 3 the port is 2*10 + 8990 + 3 = 9013.
_masterip = global.masterDevice;
// each court/judge pair connects on its own port
_masterport = global.court*10+8990+global.judge;
_clientsocket.Connect(processBA,_masterip,_masterport,(int) (global.timeOut));
 };
return "";
}
/**
 * Creates empty wrappers for every view of this instance before LoadLayout binds them. It also
 * allocates the two-slot gradient color array.
 */
public static String  _globals() throws Exception{
mostCurrent._lblconnected = new LabelWrapper();
mostCurrent._imgbattery = new ImageViewWrapper();
mostCurrent._imageview1 = new ImageViewWrapper();
mostCurrent._imgwifi = new ImageViewWrapper();
mostCurrent._lblbattery = new LabelWrapper();
mostCurrent._lblcategory = new LabelWrapper();
mostCurrent._lblcompetitornamechong = new LabelWrapper();
mostCurrent._lblcompetitornamehong = new LabelWrapper();
mostCurrent._label1 = new LabelWrapper();
mostCurrent._label2 = new LabelWrapper();
mostCurrent._lblwifi = new LabelWrapper();
mostCurrent._gradientbackground = new GradientDrawable();
_gradientcolors = new int[2];
mostCurrent._lbltijd = new LabelWrapper();
mostCurrent._lbljudge = new LabelWrapper();
mostCurrent._clicksound = new ClickSound();
mostCurrent._imgflagchong = new ImageViewWrapper();
mostCurrent._imgflaghong = new ImageViewWrapper();
mostCurrent._btnchong1 = new ButtonWrapper();
mostCurrent._btnchong2 = new ButtonWrapper();
mostCurrent._btnchong3 = new ButtonWrapper();
mostCurrent._btnhong1 = new ButtonWrapper();
mostCurrent._btnhong2 = new ButtonWrapper();
mostCurrent._btnhong3 = new ButtonWrapper();
mostCurrent._lblcompetitornamechong = new LabelWrapper();
mostCurrent._lblcompetitornamehong = new LabelWrapper();
mostCurrent._imgflagchong = new ImageViewWrapper();
mostCurrent._imgflaghong = new ImageViewWrapper();
mostCurrent._lblchong = new LabelWrapper();
mostCurrent._lblhong = new LabelWrapper();
mostCurrent._lblhead = new LabelWrapper();
mostCurrent._btnexit = new ButtonWrapper();
mostCurrent._lblfightnumber = new LabelWrapper();
mostCurrent._lblscorechong = new LabelWrapper();
mostCurrent._lblscorehong = new LabelWrapper();
return "";
}
/**
 * Tapping the clock label opens the system date and time settings screen.
 */
public static String  _lbltijd_click() throws Exception{
IntentWrapper _dateintent = null;
_dateintent = new IntentWrapper();
_dateintent.Initialize("android.settings.DATE_SETTINGS","");
Common.StartActivity(processBA,(Object)(_dateintent.getObject()));
return "";
}
/**
 * Takes the signal level of the first connected network and maps it to a 0–100 ratio. Levels at or
 * below -100 give 0, levels at or above -50 give 100, and in between the ratio is (level + 100) *
 * 2. For example, -70 gives 60.
 */
public static String  _mywifi_foundreadings(List _readings) throws Exception{
ABWifi.ABWifiReading _res = null;
String _devicename = "";
long _signalatdistance = 0L;
int _found = 0;
try {
// The loop examines every reading and stops at the first connected network because _found
// becomes 1.
for (int _i = 0; _i < _readings.getSize() && _found == 0; _i++) {
_res = (ABWifi.ABWifiReading)(_readings.Get(_i));
if (_res.IsConnected) { 
_devicename = _res.SSID;
_signalatdistance = _res.Level;
if (_signalatdistance<=-100) { 
global.ratio = 0.0;
 }else if(_signalatdistance>=-50) { 
global.ratio = 100.0;
 }else {
global.ratio = (_signalatdistance+100)*2;
 };
_found = 1;
 };
 }
// Asking for the next reading here keeps the readings coming. An exception before this line skips
// the request, so readings stop until _activity_resume asks again.
_wifihelper.GetNewReadingWifi();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.ToastMessageShow(BA.ObjectToCharSequence("Error during fetching WIFI status...."),false);
 };
return "";
}
/**
 * Creates the process-wide objects: streams, sockets, Wi-Fi helpers, timers and brightness
 * control. It resets the connection and animation counters.
 */
public static String  _process_globals() throws Exception{
_tcpstreams = new AsyncStreams();
_clientsocket = new SocketWrapper();
_serversocket = new SocketWrapper.ServerSocketWrapper();
_wifihelper = new ABWifi();
_vibrator = new Phone.PhoneVibrate();
_localip = "";
_masterip = "";
_masterport = 0;
_reconnecting = false;
_phone = new Phone();
_batterylevel = 0L;
_charging = false;
_wakestate = new Phone.PhoneWakeState();
_chargeanimframe = 0;
_reconnectattempts = 0;
_pulsecount = 0;
_refreshtimer = new Timer();
_clocktimer = new Timer();
_brightnessresettimer = new Timer();
_pulseresettimer = new Timer();
_connectionchecktimer = new Timer();
_wifimonitor = new MLwifi();
_brightnesscontrol = new Brightness();
_phone = new Phone();
return "";
}
/**
 * Splits the incoming text on CR LF and runs each line as one command. Only the two-character CR
 * LF sequence separates commands. Each line is padded with ten spaces so prefix checks can cut
 * fixed lengths. A line too short for a longer prefix throws, is logged by the outer catch, and
 * the next line still runs.
 */
public static String  _handlecommand(String _cmd) throws Exception{
String[] _commands = Regex.Split(BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)),_cmd);
String _thecommand = _cmd;
String _text = "";
for (int index3 = 0;index3 < _commands.length ;index3++){
try {
// padded so the fixed-length prefix checks below also work on short commands
_thecommand = _commands[index3]+"          ";
// Matches on the first five characters only, so any line starting with "reset" clears both scores.
if ((_thecommand.substring(0,5)).equals("reset")) { 
global.chongPoints = 0;
global.hongPoints = 0;
mostCurrent._lblchong.setText(BA.ObjectToCharSequence("0"));
mostCurrent._lblhong.setText(BA.ObjectToCharSequence("0"));
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,6)).equals("headok")) { 
global.headAllowed = true;
_sendmessage("Ok");
mostCurrent._lblhead.setVisible(false);
_updatebuttonvisibility();
 }else if ((_thecommand.substring(0,9)).equals("headnotok")) { 
global.headAllowed = false;
_sendmessage("Ok");
mostCurrent._lblhead.setVisible(true);
_updatebuttonvisibility();
 }else if ((_thecommand.substring(0,5)).equals("alive")) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("WIFI Connection Alive"),true);
 }else if ((_thecommand.substring(0,13)).equalsIgnoreCase("ClearSettings")) { 
global.writeDefaultFile(mostCurrent.activityBA);
global.readValues(mostCurrent.activityBA);
Common.ToastMessageShow(BA.ObjectToCharSequence("Settings have been cleared"),true);
 }else if ((_thecommand.substring(0,9)).equals("blockpres")) { 
mostCurrent._btnchong1.setEnabled(false);
mostCurrent._btnchong2.setEnabled(false);
mostCurrent._btnchong3.setEnabled(false);
mostCurrent._btnhong1.setEnabled(false);
mostCurrent._btnhong2.setEnabled(false);
mostCurrent._btnhong3.setEnabled(false);
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,11)).equals("releasepres")) { 
mostCurrent._btnchong1.setEnabled(true);
mostCurrent._btnchong2.setEnabled(true);
mostCurrent._btnchong3.setEnabled(true);
mostCurrent._btnhong1.setEnabled(true);
mostCurrent._btnhong2.setEnabled(true);
mostCurrent._btnhong3.setEnabled(true);
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,7)).equals("bluered")) { 
_layoutchongleft();
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,7)).equals("redblue")) { 
_layouthongleft();
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,10)).equals("getbattery")) { 
// The battery value and the "Ok" go out as two separately framed messages.
_sendmessage("Battery "+BA.NumberToString(_batterylevel)+BA.ObjectToString(Common.Chr(13)));
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,15)).equals("setchongpoints ")) { 
// The substring keeps the padding spaces, which Double.parseDouble ignores. "setchongpoints 7"
// sets 7, and "2.9" becomes 2 through the int cast. A bad number throws and is logged, and no "Ok"
// is sent.
global.chongPoints = (int) Double.parseDouble(_thecommand.substring(15,_thecommand.length()));
mostCurrent._lblchong.setText(BA.ObjectToCharSequence(Integer.valueOf(global.chongPoints)));
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,14)).equals("sethongpoints ")) { 
global.hongPoints = (int) Double.parseDouble(_thecommand.substring(14,_thecommand.length()));
mostCurrent._lblhong.setText(BA.ObjectToCharSequence(Integer.valueOf(global.hongPoints)));
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,12)).equals("setcategory ")) { 
// trim drops the padding along with any spaces sent by the master.
_text = _thecommand.substring(12,_thecommand.length()).trim();
mostCurrent._lblcategory.setText(BA.ObjectToCharSequence(_text));
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,20)).equals("competitornamechong ")) { 
global.competitorNameChong = _thecommand.substring(20,_thecommand.length()).trim();
mostCurrent._lblcompetitornamechong.setText(BA.ObjectToCharSequence(global.competitorNameChong));
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,19)).equals("competitornamehong ")) { 
global.competitorNameHong = _thecommand.substring(19,_thecommand.length()).trim();
mostCurrent._lblcompetitornamehong.setText(BA.ObjectToCharSequence(global.competitorNameHong));
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,12)).equals("fightnumber ")) { 
global.fightNumber = _thecommand.substring(12,_thecommand.length()).trim();
mostCurrent._lblfightnumber.setText(BA.ObjectToCharSequence(global.fightNumber));
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,27)).equals("competitorcountrycodechong ")) { 
global.countryCodeChong = _thecommand.substring(27,_thecommand.length()).trim();
try {
// Loads flags/<code>.gif from the assets. If that image can't be loaded, the error is logged, the
// flag is left as it was and "Ok" is still sent.
mostCurrent._imgflagchong.setBitmap(Common.LoadBitmap(File.getDirAssets(),"flags/"+global.countryCodeChong+".gif").getObject());
mostCurrent._imgflagchong.setVisible(true);
 } 
       catch (Exception e151) {
			processBA.setLastException(e151);
Common.LogImpl("83014747","No picture available for flag",0);
 };
_sendmessage("Ok");
 }else if ((_thecommand.substring(0,26)).equals("competitorcountrycodehong ")) { 
global.countryCodeHong = _thecommand.substring(26,_thecommand.length()).trim();
try {
mostCurrent._imgflaghong.setBitmap(Common.LoadBitmap(File.getDirAssets(),"flags/"+global.countryCodeHong+".gif").getObject());
mostCurrent._imgflaghong.setVisible(true);
 } 
       catch (Exception e163) {
			processBA.setLastException(e163);
Common.LogImpl("83014756","No picture available for flag",0);
 };
_sendmessage("Ok");
 }
 } 
       catch (Exception e171) {
			processBA.setLastException(e171);
Common.LogImpl("83014761","Command error: "+_thecommand,0);
 };
 }
return "";
}
/**
 * Sends "Chong <value>" or "Hong <value>" followed by CR. A press made while reconnecting or
 * disconnected is dropped and never queued. Chong wins if both flags are set.
 */
public static String  _send_pushbutton_info(boolean _chong,boolean _hong,int _buttonvalue) throws Exception{
if (_reconnecting==false && _clientsocket.getConnected()) { 
if (_chong) { 
_sendmessage("Chong "+BA.NumberToString(_buttonvalue)+BA.ObjectToString(Common.Chr(13)));
 }else if(_hong) { 
_sendmessage("Hong "+BA.NumberToString(_buttonvalue)+BA.ObjectToString(Common.Chr(13)));
 };
 };
return "";
}
/**
 * Sends "Alive" followed by CR, framed through _sendmessage.
 */
public static String  _sendalive() throws Exception{
_sendmessage("Alive"+BA.ObjectToString(Common.Chr(13)));
return "";
}
/**
 * Wraps the text as "C<court>|J<judge>|<text>|" and writes it as UTF-8. For court 2 and judge 3,
 * "Chong 3" followed by CR becomes "C2|J3|Chong 3" then CR then "|". An empty string sends
 * nothing, and a closed socket only logs "Connection lost".
 */
public static String  _sendmessage(String _tosend) throws Exception{
byte[] _b = null;
if ((_tosend).equals("") == false) { 
_tosend = "C"+BA.NumberToString(global.court)+"|J"+BA.NumberToString(global.judge)+"|"+_tosend+"|";
if (_clientsocket.getConnected()) { 
try {
_b = _tosend.getBytes("UTF8");
_tcpstreams.Write(_b);
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
Common.LogImpl("83145742","tcpStreams.write Error",0);
// On a write failure the same framed bytes are written once more; a second failure is only logged.
try {
_tcpstreams.Write(_b);
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
Common.LogImpl("83145742","tcpStreams.write Error",0);
 };
 };
 }else {
Common.LogImpl("83145746","Connection lost",0);
 };
 };
return "";
}
/**
 * Puts the chong buttons, score, name and flag on the left and the hong ones on the right, with
 * positions in dips. The arrangement is recorded in global.colorIndex, which _activity_create
 * reads.
 */
public static String  _layoutchongleft() throws Exception{
mostCurrent._btnchong1.setLeft(Common.DipToCurrent(10));
mostCurrent._btnchong1.setTop(Common.DipToCurrent(80));
mostCurrent._btnchong2.setLeft(Common.DipToCurrent(65));
mostCurrent._btnchong2.setTop(Common.DipToCurrent(230));
mostCurrent._btnchong3.setLeft(Common.DipToCurrent(10));
mostCurrent._btnchong3.setTop(Common.DipToCurrent(380));
mostCurrent._lblchong.setLeft(Common.DipToCurrent(330));
mostCurrent._lblchong.setTop(Common.DipToCurrent(120));
mostCurrent._lblscorechong.setLeft(Common.DipToCurrent(330));
mostCurrent._lblscorechong.setTop(Common.DipToCurrent(80));
mostCurrent._lblcompetitornamechong.setLeft(Common.DipToCurrent(280));
mostCurrent._lblcompetitornamechong.setTop(Common.DipToCurrent(430));
mostCurrent._imgflagchong.setLeft(Common.DipToCurrent(310));
mostCurrent._imgflagchong.setTop(Common.DipToCurrent(475));
mostCurrent._btnhong1.setLeft(Common.DipToCurrent(760));
mostCurrent._btnhong1.setTop(Common.DipToCurrent(80));
mostCurrent._btnhong2.setLeft(Common.DipToCurrent(705));
mostCurrent._btnhong2.setTop(Common.DipToCurrent(230));
mostCurrent._btnhong3.setLeft(Common.DipToCurrent(760));
mostCurrent._btnhong3.setTop(Common.DipToCurrent(380));
mostCurrent._lblhong.setLeft(Common.DipToCurrent(515));
mostCurrent._lblhong.setTop(Common.DipToCurrent(120));
mostCurrent._lblscorehong.setLeft(Common.DipToCurrent(515));
mostCurrent._lblscorehong.setTop(Common.DipToCurrent(80));
mostCurrent._lblcompetitornamehong.setLeft(Common.DipToCurrent(510));
mostCurrent._lblcompetitornamehong.setTop(Common.DipToCurrent(430));
mostCurrent._imgflaghong.setLeft(Common.DipToCurrent(550));
mostCurrent._imgflaghong.setTop(Common.DipToCurrent(475));
global.colorIndex = 0;
return "";
}
/**
 * Mirror of _layoutchongleft, with hong on the left. It records colorIndex 1.
 */
public static String  _layouthongleft() throws Exception{
mostCurrent._btnhong1.setLeft(Common.DipToCurrent(10));
mostCurrent._btnhong1.setTop(Common.DipToCurrent(80));
mostCurrent._btnhong2.setLeft(Common.DipToCurrent(65));
mostCurrent._btnhong2.setTop(Common.DipToCurrent(230));
mostCurrent._btnhong3.setLeft(Common.DipToCurrent(10));
mostCurrent._btnhong3.setTop(Common.DipToCurrent(380));
mostCurrent._lblhong.setLeft(Common.DipToCurrent(330));
mostCurrent._lblhong.setTop(Common.DipToCurrent(120));
mostCurrent._lblscorehong.setLeft(Common.DipToCurrent(330));
mostCurrent._lblscorehong.setTop(Common.DipToCurrent(80));
mostCurrent._lblcompetitornamehong.setLeft(Common.DipToCurrent(280));
mostCurrent._lblcompetitornamehong.setTop(Common.DipToCurrent(430));
mostCurrent._imgflaghong.setLeft(Common.DipToCurrent(310));
mostCurrent._imgflaghong.setTop(Common.DipToCurrent(475));
mostCurrent._btnchong1.setLeft(Common.DipToCurrent(760));
mostCurrent._btnchong1.setTop(Common.DipToCurrent(80));
mostCurrent._btnchong2.setLeft(Common.DipToCurrent(705));
mostCurrent._btnchong2.setTop(Common.DipToCurrent(230));
mostCurrent._btnchong3.setLeft(Common.DipToCurrent(760));
mostCurrent._btnchong3.setTop(Common.DipToCurrent(380));
mostCurrent._lblchong.setLeft(Common.DipToCurrent(515));
mostCurrent._lblchong.setTop(Common.DipToCurrent(120));
mostCurrent._lblscorechong.setLeft(Common.DipToCurrent(515));
mostCurrent._lblscorechong.setTop(Common.DipToCurrent(80));
mostCurrent._lblcompetitornamechong.setLeft(Common.DipToCurrent(510));
mostCurrent._lblcompetitornamechong.setTop(Common.DipToCurrent(430));
mostCurrent._imgflagchong.setLeft(Common.DipToCurrent(550));
mostCurrent._imgflagchong.setTop(Common.DipToCurrent(475));
global.colorIndex = 1;
return "";
}
/**
 * Copies the shared totals into the two score labels.
 */
public static String  _updatescorelabels() throws Exception{
mostCurrent._lblchong.setText(BA.ObjectToCharSequence(Integer.valueOf(global.chongPoints)));
mostCurrent._lblhong.setText(BA.ObjectToCharSequence(Integer.valueOf(global.hongPoints)));
return "";
}
public static String  _updateclock() throws Exception{
long _now = 0L;
String _time = "";
// Sets the process-wide time format, which also affects any other DateTime.Time call in the app.
DateTime.setTimeFormat("h:mm a");
_now = DateTime.getNow();
_time = DateTime.Time(_now);
mostCurrent._lbltijd.setText(BA.ObjectToCharSequence(_time));
return "";
}
/**
 * Handles the asynchronous connect result, which _connecttomaster triggers.
 */
public static void  _socket1_connected(boolean _connected) throws Exception{
ResumableSub_Socket1_connected rsub = new ResumableSub_Socket1_connected(null,_connected);
rsub.resume(processBA, null);
}
/**
 * Success wires up the streams, marks the session active, yields one message-loop turn, then
 * greets the master and enables the 5 s connection check. A failure counts the attempt and
 * connects again at once. The tenth failure in a row resets the count, shows a message, sets
 * _reconnecting and ends the session. Any exception jumps to state 17 and shows an error.
 */
public static class ResumableSub_Socket1_connected extends BA.ResumableSub {
public ResumableSub_Socket1_connected(scoreentry parent,boolean _connected) {
this.parent = parent;
this._connected = _connected;
}
scoreentry parent;
boolean _connected;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 18;
this.catchState = 17;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 17;
break;

case 4:
this.state = 15;
if (_connected) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 15;
// The AsyncStreams prefix tcpstreams routes its events to _tcpstreams_newdata, _tcpstreams_error
// and _tcpstreams_terminated.
_tcpstreams.Initialize(processBA,_clientsocket.getInputStream(),_clientsocket.getOutputStream(),"tcpstreams");
main._sessionactive = true;
// Sleep(0) lets the runtime resume this sub on a later message-loop turn, with state 19 sending
// the greeting.
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 19;
return;

case 19:
this.state = 15;
_sendmessage("Kyorugi scoreboard|Ready..."+BA.ObjectToString(Common.Chr(13)));
_reconnecting = false;
Common.ToastMessageShow(BA.ObjectToCharSequence("Connected to "+global.masterDevice),false);
_connectionchecktimer.setEnabled(true);
break;

case 8:
this.state = 9;
_reconnectattempts = _reconnectattempts+1;
break;

case 9:
this.state = 14;
// Counting from 0, failures 1 to 9 retry immediately. The 10th goes to state 13.
if (_reconnectattempts<10) { 
this.state = 11;
}else {
this.state = 13;
}
break;

case 11:
this.state = 14;
_connecttomaster(false);
break;

case 13:
this.state = 14;
_reconnectattempts = 0;
Common.ToastMessageShow(BA.ObjectToCharSequence("Kyorugi scoreboard (Masterdevice) at "+global.masterDevice+" not available/reachable. Trying to (re)connect."),false);
_reconnecting = true;
main._sessionactive = false;
break;

case 14:
this.state = 15;
break;

case 15:
this.state = 18;
break;

case 17:
this.state = 18;
this.catchState = 0;
Common.ToastMessageShow(BA.ObjectToCharSequence("Error connecting to server (Masterdevice)"),false);
break;

case 18:
this.state = -1;
this.catchState = 0;
break;
}
} catch (Exception e) {
if (catchState == 0)
throw e;
state = catchState;
processBA.setLastException(e);
}
}
}
}
/**
 * Starts a new connect only if the socket no longer reports itself as connected.
 */
public static String  _tcpstreams_error() throws Exception{
if (!_clientsocket.getConnected()) { 
_connecttomaster(true);
 };
return "";
}
public static String  _tcpstreams_newdata(byte[] _buffer) throws Exception{
// The whole payload is lowercased before parsing. Category, names and fight number are stored and
// shown in lowercase too.
_handlecommand(Common.BytesToString(_buffer,0,_buffer.length,"UTF8").toLowerCase());
return "";
}
public static String  _tcpstreams_terminated() throws Exception{
Common.ToastMessageShow(BA.ObjectToCharSequence("Connection to TaekoPlan terminated"),true);
mostCurrent._lblconnected.setVisible(false);
// The socket is closed and initialized again under the same event name before the new connect, so
// the Socket1 events keep reaching _socket1_connected.
_clientsocket.Close();
_clientsocket.Initialize("Socket1");
_connecttomaster(true);
return "";
}
/**
 * Runs every 250 ms. It shows the battery level and picks a bucket image, for example 57 gives
 * Battery_50.png and 12 gives Battery_10.png. It updates the Wi-Fi image from the signal ratio and
 * shows or hides the connected label. Each part has its own catch, so a failing image doesn't
 * block the rest.
 */
public static String  _timer1_tick() throws Exception{
String _batteryimage = "";
try {
mostCurrent._lblbattery.setText(BA.ObjectToCharSequence(Long.valueOf(_batterylevel)));
if (_batterylevel==100) { 
_batteryimage = BA.NumberToString(100);
 }else if(_batterylevel>=90) { 
_batteryimage = BA.NumberToString(90);
 }else if(_batterylevel>=80) { 
_batteryimage = BA.NumberToString(80);
 }else if(_batterylevel>=70) { 
_batteryimage = BA.NumberToString(70);
 }else if(_batterylevel>=60) { 
_batteryimage = BA.NumberToString(60);
 }else if(_batterylevel>=50) { 
_batteryimage = BA.NumberToString(50);
 }else if(_batterylevel>=40) { 
_batteryimage = BA.NumberToString(40);
 }else if(_batterylevel>=30) { 
_batteryimage = BA.NumberToString(30);
 }else if(_batterylevel>=20) { 
_batteryimage = BA.NumberToString(20);
 }else if(_batterylevel>=15) { 
_batteryimage = BA.NumberToString(15);
 }else if(_batterylevel>=10) { 
_batteryimage = BA.NumberToString(10);
 }else if(_batterylevel>=5) { 
_batteryimage = BA.NumberToString(5);
 }else if(_batterylevel>=0) { 
_batteryimage = BA.NumberToString(0);
 };
if (_charging==false) { 
mostCurrent._imgbattery.setBitmap(Common.LoadBitmap(File.getDirAssets(),"Battery_"+_batteryimage+".png").getObject());
 }else if(_charging==true) { 
// While charging, the frame goes 1, 2, 3, 4, 5, 0 and repeats, one step per tick, a full cycle
// every 1.5 s. A full battery shows the static 100 image instead.
if (_chargeanimframe<5) { 
_chargeanimframe = _chargeanimframe+1;
 }else {
_chargeanimframe = 0;
 };
String _frame = BA.NumberToString(_chargeanimframe);
if ((_batteryimage).equals(BA.NumberToString(100))) { 
mostCurrent._imgbattery.setBitmap(Common.LoadBitmap(File.getDirAssets(),"Battery_"+_batteryimage+".png").getObject());
 }else {
mostCurrent._imgbattery.setBitmap(Common.LoadBitmap(File.getDirAssets(),"battery_charge_anim"+_frame+".png").getObject());
 };
 };
 } 
       catch (Exception e65) {
			processBA.setLastException(e65);
Common.LogImpl("81507380","Timer error",0);
 };
global.ratio = _wifimonitor.WifiSignalPct();
int _wifiimage;
// The ratio can be fractional, so it is bucketed downward. 73 gives WIFI_70.png, and 99.5 gives
// 90.
if (global.ratio==100) { 
_wifiimage = 100;
 }else if(global.ratio>=90) { 
_wifiimage = 90;
 }else if(global.ratio>=80) { 
_wifiimage = 80;
 }else if(global.ratio>=70) { 
_wifiimage = 70;
 }else if(global.ratio>=60) { 
_wifiimage = 60;
 }else if(global.ratio>=50) { 
_wifiimage = 50;
 }else if(global.ratio>=40) { 
_wifiimage = 40;
 }else if(global.ratio>=30) { 
_wifiimage = 30;
 }else if(global.ratio>=20) { 
_wifiimage = 20;
 }else if(global.ratio>=10) { 
_wifiimage = 10;
 }else {
_wifiimage = 0;
 };
try {
mostCurrent._imgwifi.setBitmap(Common.LoadBitmap(File.getDirAssets(),"WIFI_"+BA.NumberToString(_wifiimage)+".png").getObject());
 } 
       catch (Exception e74) {
			processBA.setLastException(e74);
Common.LogImpl("81507412","WIFI error",0);
 };
try {
if (_clientsocket.getConnected()) { 
mostCurrent._lblconnected.setVisible(true);
 }else {
mostCurrent._lblconnected.setVisible(false);
 };
 } 
       catch (Exception e81) {
			processBA.setLastException(e81);
Common.LogImpl("81507422","Socket error",0);
 };
return "";
}
/**
 * Refreshes the clock label once a second.
 */
public static String  _timer2_tick() throws Exception{
_updateclock();
return "";
}
/**
 * Fires 20 s after the last button tap and drops the screen to the configured brightness. It then
 * disables itself, so it acts once until a tap restarts it.
 */
public static String  _timer3_tick() throws Exception{
Brightness.SetScreenBrightness(global.brightness);
_brightnessresettimer.setEnabled(false);
return "";
}
/**
 * Clears the pulse count three seconds after being started, then disables itself.
 */
public static String  _timer5_tick() throws Exception{
_pulseresettimer.setEnabled(false);
_pulsecount = 0;
return "";
}
/**
 * Every 5 s after a successful connect, a dropped socket is closed, initialized again and sent
 * back through _connecttomaster.
 */
public static String  _tmrcheckconnection_tick() throws Exception{
if (!_clientsocket.getConnected()) { 
_clientsocket.Close();
_clientsocket.Initialize("Socket1");
_connecttomaster(true);
 };
return "";
}
/**
 * Called on resume and after the headok and headnotok commands. Buttons with any value other than
 * 3 keep whatever visibility they had.
 */
public static String  _updatebuttonvisibility() throws Exception{
// buttons worth 3 points are head kicks and follow the head-allowed flag
if (global.chongButton1Value==3) { 
mostCurrent._btnchong1.setVisible(global.headAllowed);
 };
if (global.chongButton2Value==3) { 
mostCurrent._btnchong2.setVisible(global.headAllowed);
 };
if (global.chongButton3Value==3) { 
mostCurrent._btnchong3.setVisible(global.headAllowed);
 };
if (global.hongButton1Value==3) { 
mostCurrent._btnhong1.setVisible(global.headAllowed);
 };
if (global.hongButton2Value==3) { 
mostCurrent._btnhong2.setVisible(global.headAllowed);
 };
if (global.hongButton3Value==3) { 
mostCurrent._btnhong3.setVisible(global.headAllowed);
 };
return "";
}
}
