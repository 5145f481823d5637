// Stand-in for the B4A core runtime's DateTime keywords: the clock and the format it is shown in.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	private static SimpleDateFormat format = new SimpleDateFormat("h:mm a");

	public static void setDateFormat(String pattern) {
		format = new SimpleDateFormat(pattern);
	}

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static String Time(long ticks) {
		return format.format(new Date(ticks));
	}
}
