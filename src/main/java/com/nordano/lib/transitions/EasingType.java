package com.nordano.lib.transitions;

/**
 * Which end of an interpolator's curve is eased: IN starts slowly, OUT ends slowly, INOUT both.
 */
public enum EasingType {
	IN, OUT, INOUT
}
