package com.inmobi.androidsdk;

/**
 * Stand-in for the InMobi SDK's ethnicity targeting values.
 */
public enum EthnicityType {
}
