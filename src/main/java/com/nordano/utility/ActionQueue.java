package com.nordano.utility;

import android.os.Bundle;

/**
 * Includes enqueue and dequeue methods
 * for putting/getting movement bundles.
 */
public class ActionQueue {
	
	private static final int QUEUE_SIZE = 10;
	
	private Bundle[] actionQueue = new Bundle[QUEUE_SIZE + 1];
	int putIndex = 0;
	/**
	 * Both indices wrap from QUEUE_SIZE back to 0, and equal indices mean empty. One slot stays
	 * free, so QUEUE_SIZE movements fit.
	 */
	int getIndex = 0;
	
	private void increasePutIndex() {
		if (++putIndex == actionQueue.length) {
			putIndex = 0;
		}
	}
	
	private void increaseGetIndex() {
		if (++getIndex == actionQueue.length) {
			getIndex = 0;
		}
	}
	
	public void put(Bundle newMovement) {
		actionQueue[putIndex] = newMovement;
		increasePutIndex();
	}
	
	public Bundle get() {
		Bundle returnBundle = null;
		/* returnBundle == null if queue is empty */
		if(!isEmpty()) {
			// The index is kept because getIndex moves on before the slot is read.
			int returnIndex = getIndex;
			increaseGetIndex();
			returnBundle = actionQueue[returnIndex];
		}
		return returnBundle;
	}
	
	public boolean isEmpty() {
		return putIndex == getIndex;
	}
	
}
