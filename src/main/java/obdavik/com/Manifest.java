/*
 * Holds the app's custom push message permission name as a constant.
 */
package obdavik.com;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String JPUSH_MESSAGE = "obdavik.com.permission.JPUSH_MESSAGE";
    }
}
