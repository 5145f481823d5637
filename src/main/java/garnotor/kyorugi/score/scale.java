package garnotor.kyorugi.score;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

/**
 * Scales the views of an activity from the screen its layouts were made for (960 x 600 dip,
 * landscape) to this screen.
 */
@SuppressWarnings("deprecation")
public class scale {
/**
 * Changes only the direct children of the activity, and each must have AbsoluteLayout params or
 * the cast fails.
 */
public static String  _scaleall(BA _ba,ActivityWrapper _act,boolean _singledirection) throws Exception{
ViewGroup _parent = _act.getObject();
// E.g. 1920 px wide at density 2 is 960 dip, factor 1.0; 480 dip wide gives 0.5.
double _scalex = _parent.getWidth()/(double)Common.DipToCurrent(960);
double _scaley = _parent.getHeight()/(double)Common.DipToCurrent(600);
// In a single direction both use the smaller factor, so the layout keeps its proportions.
if (_singledirection) { 
_scalex = Math.min(_scalex,_scaley);
_scaley = _scalex;
 };
for (int _i = 0; _i < _parent.getChildCount(); _i++) {
View _v = _parent.getChildAt(_i);
AbsoluteLayout.LayoutParams _lp = (AbsoluteLayout.LayoutParams) _v.getLayoutParams();
// Each value is rounded on its own, so adjoining views can end up a pixel apart.
_lp.x = (int) Math.round(_lp.x*_scalex);
_lp.y = (int) Math.round(_lp.y*_scaley);
_lp.width = (int) Math.round(_lp.width*_scalex);
_lp.height = (int) Math.round(_lp.height*_scaley);
_v.setLayoutParams(_lp);
 }
return "";
}
}
