/*
 * Compile-time build constants; because they are static final primitives and strings, their values
 * are inlined into the classes that read them.
 */
package app.config;

public final class AppConfig {
	public static final boolean DEBUG = false;
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final String PACKAGE_NAME = "com.zenvivel.rings";
	public static final String VERSION_NAME = "3.3.1";
	public static final int VERSION_CODE = 510;
	
	public static final boolean ENABLE_TRACKING = false;
}
