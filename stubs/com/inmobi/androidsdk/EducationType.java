package com.inmobi.androidsdk;

/**
 * Stand-in for the InMobi SDK's education targeting values.
 */
public enum EducationType {
}
