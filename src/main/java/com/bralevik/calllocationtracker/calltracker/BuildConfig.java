package com.bralevik.calllocationtracker.calltracker;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
