/*
 * Holds the scoring app's settings, button setup and running scores in static fields that the
 * app's screens share, and keeps them in the key/value file "Kyorugi.ini" in the internal
 * directory. readValues loads that file into the fields; if the file does not exist it calls
 * writeDefaultFile, which sets defaults and writes them. saveValues writes every persisted field
 * back under the same keys readValues matches, and resetValues restores the default buttons and
 * then saves. _process_globals sets every field to 0, "" or false and writes nothing, so calling
 * it after readValues discards the loaded values.
 */
package garnotor.kyorugi.score;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

public class global {
	private static global mostCurrent = new global();
	public static int court = 0;
	public static String masterDevice = "";
	public static int judge = 0;
	public static long timeOut = 0L;
	public static String myIp = "";
	public static int timeOutIndex = 0;
	/**
	 * Filled from both the "License" and "Sleutel" keys, and both keys are written with this one
	 * value.
	 */
	public static long license = 0L;
	/**
	 * fightNumberText, ratio and the competitor names and country codes are never written to or
	 * read from the file; only _process_globals sets them here.
	 */
	public static String fightNumberText = "";
	public static double ratio = 0.0;
	public static int brightness = 0;
	public static String competitorNameHong = "";
	public static String competitorNameChong = "";
	public static String countryCodeChong = "";
	public static String countryCodeHong = "";
	public static boolean vibrate = false;
	public static int chongPoints = 0;
	public static int hongPoints = 0;
	/**
	 * Each side has three scoring buttons, and each has a label (Desc) and a point value (Value);
	 * resetValues sets the defaults 1, 2 and 3.
	 */
	public static String chongButton1Desc = "";
	public static String chongButton2Desc = "";
	public static String chongButton3Desc = "";
	public static String hongButton1Desc = "";
	public static String hongButton2Desc = "";
	public static String hongButton3Desc = "";
	public static int chongButton1Value = 0;
	public static int chongButton2Value = 0;
	public static int chongButton3Value = 0;
	public static int hongButton1Value = 0;
	public static int hongButton2Value = 0;
	public static int hongButton3Value = 0;
	public static boolean headAllowed = false;
	public static String fightNumber = "";
	public static boolean blueRed = false;
	public static boolean redBlue = false;
	public static int colorIndex = 0;
	
	public Common __c = null;
	public main mainActivity = null;
	public scoreentry scoreEntryActivity = null;
	public config configActivity = null;
	public pe peActivity = null;
	public configscores configScoresActivity = null;
	public license licenseActivity = null;
	public scale scaleActivity = null;
	

	 /**
	  * Always throws, so the class is used only through its static members.
	  */
	 public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	/**
	 * Only the button fields, headAllowed and fightNumber are reset. The other settings and scores
	 * keep their current values, and saveValues writes them unchanged.
	 */
	public static String resetValues(BA ba) throws Exception{
		chongButton1Desc="Body / Technical Point";
		chongButton2Desc="Tollyo Chagi";
		chongButton3Desc="Head";
		hongButton1Desc="Body / Technical Point";
		hongButton2Desc="Tollyo Chagi";
		hongButton3Desc="Head";
		chongButton1Value=1;
		chongButton2Value=2;
		chongButton3Value=3;
		hongButton1Value=1;
		hongButton2Value=2;
		hongButton3Value=3;
		headAllowed=true;
		fightNumber="";
		saveValues(ba);
		return "";
	}
	/**
	 * Sets the connection, display and score defaults in the fields and writes them. The six
	 * button labels and values are not reset here, so they are written as they currently stand;
	 * after _process_globals alone they are "" and 0.
	 */
	public static String writeDefaultFile(BA ba) throws Exception{
		Map m = new Map();
		if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Kyorugi.ini")) {
			anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Kyorugi.ini");
		}
		court=1;
		masterDevice="192.168.1.1";
		timeOut=5000;
		judge=1;
		timeOutIndex=0;
		colorIndex=0;
		brightness=255;
		vibrate=true;
		license=0;
		chongPoints=0;
		hongPoints=0;
		headAllowed=true;
		fightNumber="";
		blueRed=true;
		redBlue=false;
		try {
			m.Initialize();
			// Court, Judge and the two point keys are written as literals that match the values
			// just assigned to the fields.
			m.Put("Court",1);
			m.Put("MasterDevice","192.168.1.1");
			m.Put("TimeOut",timeOut);
			m.Put("Judge",1);
			// myIp is not reset, so its current value is kept.
			m.Put("myIP",myIp);
			m.Put("TimeOutIndex",timeOutIndex);
			m.Put("License",license);
			m.Put("Brightness",brightness);
			m.Put("Vibrate",vibrate);
			// Sleutel is written with the same value as License, as saveValues does.
			m.Put("Sleutel",license);
			m.Put("ChongPoints",0);
			m.Put("HongPoints",0);
			m.Put("ChongButton1Desc",chongButton1Desc);
			m.Put("ChongButton2Desc",chongButton2Desc);
			m.Put("ChongButton3Desc",chongButton3Desc);
			m.Put("HongButton1Desc",hongButton1Desc);
			m.Put("HongButton2Desc",hongButton2Desc);
			m.Put("HongButton3Desc",hongButton3Desc);
			m.Put("ChongButton1Value",chongButton1Value);
			m.Put("ChongButton2Value",chongButton2Value);
			m.Put("ChongButton3Value",chongButton3Value);
			m.Put("HongButton1Value",hongButton1Value);
			m.Put("HongButton2Value",hongButton2Value);
			m.Put("HongButton3Value",hongButton3Value);
			m.Put("HeadAllowed",headAllowed);
			m.Put("Fightnumber",fightNumber);
			m.Put("BlueRed",blueRed);
			m.Put("RedBlue",redBlue);
			m.Put("ColorIndex",colorIndex);
			File.WriteMap(File.getDirInternal(), "Kyorugi.ini", m);
		} catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
			Common.LogImpl("81245243", "SaveValues - " + Common.LastException(ba).getMessage(), 0);
		}
		return "";
	}
	/**
	 * Sets every static field to 0, "" or false without touching the file.
	 */
	public static String _process_globals() throws Exception{
		court=0;
		masterDevice="";
		judge=0;
		timeOut=0;
		myIp="";
		timeOutIndex=0;
		license=0;
		fightNumberText="";
		ratio=0;
		brightness=0;
		competitorNameHong="";
		competitorNameChong="";
		countryCodeChong="";
		countryCodeHong="";
		vibrate=false;
		chongPoints=0;
		hongPoints=0;
		chongButton1Desc="";
		chongButton2Desc="";
		chongButton3Desc="";
		hongButton1Desc="";
		hongButton2Desc="";
		hongButton3Desc="";
		chongButton1Value=0;
		chongButton2Value=0;
		chongButton3Value=0;
		hongButton1Value=0;
		hongButton2Value=0;
		hongButton3Value=0;
		headAllowed=false;
		fightNumber="";
		blueRed=false;
		redBlue=false;
		colorIndex=0;
		return "";
	}
	public static String readValues(BA ba) throws Exception{
		Map m = new Map();
		try {
			if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "Kyorugi.ini")) {
				m = File.ReadMap(File.getDirInternal(), "Kyorugi.ini");
				// step is fixed at 1, so only the first half of the loop test applies. An empty
				// map gives last = -1, and the body never runs.
				int step = 1;
				int last = (int) (m.getSize() - 1);
				for (int i = 0; (step > 0 && i <= last) || (step < 0 && i >= last); i = i + step) {
					// Keys and values are read as strings. Numeric fields go through
					// Double.parseDouble and a cast, so "5000" and "5000.0" both give 5000, and
					// "2.7" truncates to 2.
					String k = BA.ObjectToString(m.GetKeyAt(i));
					String v = BA.ObjectToString(m.GetValueAt(i));
					// Returns the position of k in this list, and that position selects the case
					// below, so the list order must match the case numbers. A key that is not in
					// the list selects no case and is skipped.
					switch (BA.switchObjectToInt(k, "Court", "MasterDevice", "TimeOut", "Judge", "myIP", "TimeOutIndex", "License", "Brightness", "Vibrate", "Sleutel", "ChongPoints", "HongPoints", "ChongButton1Desc", "ChongButton2Desc", "ChongButton3Desc", "HongButton1Desc", "HongButton2Desc", "HongButton3Desc", "ChongButton1Value", "ChongButton2Value", "ChongButton3Value", "HongButton1Value", "HongButton2Value", "HongButton3Value", "HeadAllowed", "Fightnumber", "BlueRed", "RedBlue", "ColorIndex")) {
					case 0: {
						// A value that is not numeric throws here and jumps to the catch. Fields
						// read before it keep their new values, and any later keys are not read.
						court=(int)(Double.parseDouble(v));
						break;
					}
					case 1: {
						masterDevice=v;
						break;
					}
					case 2: {
						timeOut=(long)(Double.parseDouble(v));
						break;
					}
					case 3: {
						judge=(int)(Double.parseDouble(v));
						break;
					}
					case 4: {
						myIp=v;
						break;
					}
					case 5: {
						timeOutIndex=(int)(Double.parseDouble(v));
						break;
					}
					case 6: {
						license=(long)(Double.parseDouble(v));
						break;
					}
					case 7: {
						brightness=(int)(Double.parseDouble(v));
						break;
					}
					case 8: {
						vibrate=BA.ObjectToBoolean(v);
						break;
					}
					// "Sleutel" also sets license, so of "License" and "Sleutel", whichever comes
					// later in the map decides the value.
					case 9: {
						license=(long)(Double.parseDouble(v));
						break;
					}
					case 10: {
						chongPoints=(int)(Double.parseDouble(v));
						break;
					}
					case 11: {
						hongPoints=(int)(Double.parseDouble(v));
						break;
					}
					case 12: {
						chongButton1Desc=v;
						break;
					}
					case 13: {
						chongButton2Desc=v;
						break;
					}
					case 14: {
						chongButton3Desc=v;
						break;
					}
					case 15: {
						hongButton1Desc=v;
						break;
					}
					case 16: {
						hongButton2Desc=v;
						break;
					}
					case 17: {
						hongButton3Desc=v;
						break;
					}
					case 18: {
						chongButton1Value=(int)(Double.parseDouble(v));
						break;
					}
					case 19: {
						chongButton2Value=(int)(Double.parseDouble(v));
						break;
					}
					case 20: {
						chongButton3Value=(int)(Double.parseDouble(v));
						break;
					}
					case 21: {
						hongButton1Value=(int)(Double.parseDouble(v));
						break;
					}
					case 22: {
						hongButton2Value=(int)(Double.parseDouble(v));
						break;
					}
					case 23: {
						hongButton3Value=(int)(Double.parseDouble(v));
						break;
					}
					case 24: {
						headAllowed=BA.ObjectToBoolean(v);
						break;
					}
					case 25: {
						fightNumber=v;
						break;
					}
					case 26: {
						blueRed=BA.ObjectToBoolean(v);
						break;
					}
					case 27: {
						redBlue=BA.ObjectToBoolean(v);
						break;
					}
					case 28: {
						colorIndex=(int)(Double.parseDouble(v));
						break;
					}
				}
			}
		}
			else {
				// On first run the fields get writeDefaultFile's defaults. Fields that it does not
				// set keep the values they had before.
				writeDefaultFile(ba);
			}
		} catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
			// The error is logged and not rethrown, and readValues still returns "".
			Common.LogImpl("81179698", "ReadValues - " + Common.LastException(ba).getMessage(), 0);
		}
		return "";
	}
	/**
	 * Writes all 29 keys that readValues recognises and replaces the whole file. Key spellings
	 * such as "myIP" and "Fightnumber" must match the switch list exactly, or the value will not
	 * load back.
	 */
	public static String saveValues(BA ba) throws Exception{
		Map m = new Map();
		try {
			m.Initialize();
			m.Put("Court",court);
			m.Put("MasterDevice",masterDevice);
			m.Put("TimeOut",timeOut);
			m.Put("Judge",judge);
			m.Put("myIP",myIp);
			m.Put("TimeOutIndex",timeOutIndex);
			m.Put("License",license);
			m.Put("Brightness",brightness);
			m.Put("Vibrate",vibrate);
			m.Put("Sleutel",license);
			m.Put("ChongPoints",chongPoints);
			m.Put("HongPoints",hongPoints);
			m.Put("ChongButton1Desc",chongButton1Desc);
			m.Put("ChongButton2Desc",chongButton2Desc);
			m.Put("ChongButton3Desc",chongButton3Desc);
			m.Put("HongButton1Desc",hongButton1Desc);
			m.Put("HongButton2Desc",hongButton2Desc);
			m.Put("HongButton3Desc",hongButton3Desc);
			m.Put("ChongButton1Value",chongButton1Value);
			m.Put("ChongButton2Value",chongButton2Value);
			m.Put("ChongButton3Value",chongButton3Value);
			m.Put("HongButton1Value",hongButton1Value);
			m.Put("HongButton2Value",hongButton2Value);
			m.Put("HongButton3Value",hongButton3Value);
			m.Put("HeadAllowed",headAllowed);
			m.Put("Fightnumber",fightNumber);
			m.Put("BlueRed",blueRed);
			m.Put("RedBlue",redBlue);
			m.Put("ColorIndex",colorIndex);
			File.WriteMap(File.getDirInternal(), "Kyorugi.ini", m);
		} catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
			// The error is logged and not rethrown, and the file may not have been written.
			Common.LogImpl("81114148", "SaveValues - " + Common.LastException(ba).getMessage(), 0);
		}
		return "";
	}
}
