// Stand-in for the B4A core runtime's File object: the app's folders, and maps kept as key=value lines.
package anywheresoftware.b4a.objects.streams;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().getAbsolutePath();
	}

	/** Not a folder: LoadBitmap reads a file of this "folder" from the app's assets. */
	public static String getDirAssets() {
		return "AssetsDir";
	}

	public static boolean Exists(String dir, String fileName) {
		return new java.io.File(dir, fileName).exists();
	}

	public static boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	/**
	 * Writes bare key=value lines with no escaping, unlike B4A's properties file, so an '=' in a
	 * key or a line break in a key or value does not read back.
	 */
	public static void WriteMap(String dir, String fileName, Map map) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		try (FileOutputStream out = new FileOutputStream(new java.io.File(dir, fileName))) {
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	public static Map ReadMap(String dir, String fileName) throws IOException {
		Map m = new Map();
		m.Initialize();
		try (FileInputStream in = new FileInputStream(new java.io.File(dir, fileName))) {
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
				int eq = line.indexOf('=');
				if (eq > 0)
					m.Put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		return m;
	}
}
