package com.dordazo.weiguanjia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
