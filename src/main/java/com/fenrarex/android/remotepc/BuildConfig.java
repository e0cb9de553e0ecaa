package com.fenrarex.android.remotepc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
