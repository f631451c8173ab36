package com.obvetor.gymnasium;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
