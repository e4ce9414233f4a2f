/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.drabevo.driver.main;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.drabevo.driver.main.permission.JPUSH_MESSAGE";
    }
}
