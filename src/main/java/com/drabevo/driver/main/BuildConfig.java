package com.drabevo.driver.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
