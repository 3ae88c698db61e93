package com.inmobi.androidsdk;

/**
 * Stand-in for the InMobi SDK's gender targeting values.
 */
public enum GenderType {
}
