package com.dalrano.vine_gar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
