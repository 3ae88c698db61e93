package com.nordano.rollit.inapp_util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the store's in-app billing service and its helper, which no registry here serves.
 * Setup succeeds, and every listener is answered at once on the calling thread. Whether a purchase
 * is paid is decided by {@link #store}; the default store refuses every purchase, so a purchase
 * flow ends in a failed result and nothing is granted. Only test code replaces the store.
 * Purchases paid for are owned by this helper until consumed, and the inventory lists them.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** Decides whether the purchase of a sku is paid. */
	public interface Store {
		boolean purchase(String sku);
	}

	/** The store every helper asks; the stand-in's own refuses every purchase. */
	public static Store store = new Store() {
		@Override
		public boolean purchase(String sku) {
			return false;
		}
	};

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private boolean debugLogging = false;
	/** Paid purchases not consumed yet, by sku */
	private final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		logDebug("setup finished");
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		logDebug("inventory holds " + owned.keySet());
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory(owned));
	}

	/**
	 * Asks the store at once and answers the listener before returning, so no flow is left
	 * waiting for an activity result.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		logDebug("purchase flow for " + sku + ", request code " + requestCode);
		if (owned.containsKey(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED,
					"Item already owned: " + sku), null);
		} else if (store.purchase(sku)) {
			final Purchase purchase = new Purchase(sku);
			owned.put(sku, purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."), purchase);
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Purchase refused: " + sku), null);
		}
	}

	/** A consumed purchase is no longer owned; consuming one not owned fails. */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (owned.remove(purchase.getSku()) != null) {
			logDebug("consumed " + purchase.getSku());
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku "
					+ purchase.getSku()));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
					"Item not owned: " + purchase.getSku()));
		}
	}

	/**
	 * Purchase flows are answered in launchPurchaseFlow, so no flow ever waits for a request code
	 * and every activity result is left to the caller.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		logDebug("disposed");
		owned.clear();
	}

	private void logDebug(String text) {
		if (debugLogging)
			Log.d(TAG, text);
	}
}
