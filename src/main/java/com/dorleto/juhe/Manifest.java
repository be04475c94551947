/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.dorleto.juhe;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dorleto.juhe.permission.JPUSH_MESSAGE";
    }
}
