// Stand-in for the B4A core runtime's BALayout: the absolute layout that holds an activity's views.
package anywheresoftware.b4a;

import android.content.Context;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.keywords.Common;

@SuppressWarnings("deprecation")
public class BALayout extends AbsoluteLayout {
	public BALayout(Context context) {
		super(context);
	}

	/** The screen's density, used by DipToCurrent. */
	public static void setDeviceScale(float scale) {
		Common.Density = scale;
	}
}
