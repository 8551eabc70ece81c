/*
 * Declares the custom permission name string used for push messages.
 */
package com.peltelor.youshixi;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.peltelor.youshixi.permission.JPUSH_MESSAGE";
    }
}
