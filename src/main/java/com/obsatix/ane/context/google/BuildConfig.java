package com.obsatix.ane.context.google;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
