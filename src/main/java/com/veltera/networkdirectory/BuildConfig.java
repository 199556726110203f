package com.veltera.networkdirectory;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
