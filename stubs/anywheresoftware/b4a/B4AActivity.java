// Stand-in for the B4A core runtime's B4AActivity: the type of a B4A activity module.
package anywheresoftware.b4a;

public interface B4AActivity {
}
