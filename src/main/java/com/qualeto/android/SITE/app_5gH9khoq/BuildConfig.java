package com.qualeto.android.SITE.app_5gH9khoq;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
