package com.nordano.rollit;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
