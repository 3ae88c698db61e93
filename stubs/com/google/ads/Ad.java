package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad interface (the SDK is not served by any registry here). The
 * listener callbacks hand the ad that loaded; AdView is the only one.
 */
public interface Ad {
}
