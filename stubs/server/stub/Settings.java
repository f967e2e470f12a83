// The start's and the tests' settings: points the app's server addresses (static fields) at the
// stand-ins of stubs/, from stubs/settings.properties ("package.Class.field=value", where
// {name} stands for the port of the stand-in of that name).
package stub;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public final class Settings {

	public static final String FILE = "stubs/settings.properties";

	public static Properties load() throws Exception {
		Properties settings = new Properties();
		InputStream in = new FileInputStream(FILE);
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		return settings;
	}

	/** Starts the stand-ins and sets each static field named in the settings file to its address. */
	public static void apply() throws Exception {
		StubServers.startAll();
		Properties settings = load();
		for (String key : settings.stringPropertyNames()) {
			int dot = key.lastIndexOf('.');
			Field field = Class.forName(key.substring(0, dot)).getDeclaredField(key.substring(dot + 1));
			field.setAccessible(true);
			field.set(null, StubServers.resolve(settings.getProperty(key)));
		}
	}
}
