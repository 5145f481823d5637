// Stand-in for the B4A core runtime's DialogResponse constants: the dialog buttons' results.
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

public class DialogResponse {
	public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
}
