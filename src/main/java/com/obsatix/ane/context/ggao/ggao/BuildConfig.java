package com.obsatix.ane.context.ggao.ggao;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
