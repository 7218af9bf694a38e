/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package belvavia.com.runyutai;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "belvavia.com.runyutai.permission.JPUSH_MESSAGE";
    }
}
