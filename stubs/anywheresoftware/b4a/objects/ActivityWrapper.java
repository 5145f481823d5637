// Stand-in for the B4A core runtime's ActivityWrapper: an activity's layout, the layouts loaded
// into it, and the views bound to the module's fields and click subs by their names.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.layout);
	}

	/** Only the B4A debugger's shell mode calls this; a release build has nothing to redo. */
	public void reinitializeForShell(BA ba, String eventName) {
	}

	/** Inflates res/layout/<name lowercased>.xml (a merge of views with layout_x / layout_y). */
	public void LoadLayout(String name, BA ba) throws Exception {
		// B4A loads designer .bal files from the assets; this stub instead inflates an Android XML
		// layout resource and throws if none matches.
		int id = ba.context.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", ba.context.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + name);
		ViewGroup g = getObject();
		int first = g.getChildCount();
		LayoutInflater.from(ba.context).inflate(id, g, true);
		for (int i = first; i < g.getChildCount(); i++)
			bind(ba, g.getChildAt(i));
	}

	@SuppressWarnings("unchecked")
	private static void bind(final BA ba, View v) throws Exception {
		if (v.getId() == View.NO_ID)
			return;
		final String name = v.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
		try {
			Field f = ba.activity.getClass().getField("_" + name);
			if (f.get(ba.activity) == null)
				f.set(ba.activity, f.getType().getDeclaredConstructor().newInstance());
			((AbsObjectWrapper<View>) f.get(ba.activity)).setObject(v);
		} catch (NoSuchFieldException e) {
			// a view bound only by its event subs
		}
		if (ba.subExists(name + "_click")) {
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ba.raiseEvent(view, name + "_click");
				}
			});
		}
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	public void Finish() {
		ba.activity.finish();
	}

	public void setBackground(Drawable background) {
		getObject().setBackground(background);
	}
}
