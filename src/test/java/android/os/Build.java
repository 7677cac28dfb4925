package android.os;

/**
 * Seen only by the JVM's system class loader; Robolectric's sandbox loads the real class. RxJava 1
 * probes for Android through the system class loader, where the real class fails in its native
 * initializer; here it finds a device at the SDK level the tests run on.
 */
public class Build {

    public static class VERSION {
        public static final int SDK_INT = 35;
    }
}
