/*
 * Sells the InAppEntry items through an IabHelper and reports each outcome to a listener. The
 * constructor requires the context to implement PurchaseListener, keeps it weakly, starts helper
 * setup, and on success queries owned items so that owned hint packs are consumed and owned ad
 * removal is reported. purchase launches a flow tagged with REQUEST_CODE, and handleActivityResult
 * forwards activity results to the helper. Its callback consumes hint packs or reports ad removal.
 * Every result passes through notifyActivityAboutResult, which maps the SKU back to an entry.
 * onDestroy disposes the helper.
 */
package com.nordano.rollit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nordano.rollit.inapp_util.IabHelper;
import com.nordano.rollit.inapp_util.IabResult;
import com.nordano.rollit.inapp_util.Inventory;
import com.nordano.rollit.inapp_util.Purchase;
import com.nordano.rollit.settings.Settings;

import java.lang.ref.WeakReference;

public class InAppBillingV3Manager {

	public static final String TAG = InAppBillingV3Manager.class.getSimpleName();

	/**
	 * Tags the purchase flow so its activity result can be matched when forwarded through
	 * handleActivityResult.
	 */
	private static final int REQUEST_CODE = 150150;

	private IabHelper mHelper;

	/**
	 * Held weakly so the manager does not keep the activity alive; get() may return null later,
	 * which notifyActivityAboutResult logs.
	 */
	private WeakReference<PurchaseListener> purchaseListener;
	

	public enum InAppEntry {
		NO_ADS ("noads", "No Ads", false), 
		HINTS_PACK_1 ("com.nordano.rollit.pack01", "5 hints", true, Settings.SMALL_HINTS_PACK), 
		HINTS_PACK_2 ("com.nordano.rollit.pack02", "15 hints", true, Settings.LARGE_HINTS_PACK);

		private String sku;
		private boolean consumable;
		private String title;

		InAppEntry(String sku, String title, boolean consumable) {
			this.sku = sku;
			this.consumable = consumable;
			this.title = title;
		}

		/**
		 * Left at 0 for NO_ADS, which uses the three-argument constructor.
		 */
		private int amount;

		InAppEntry(String sku, String title, boolean consumable, int amount) {
			this(sku, title, consumable);
			this.amount = amount;
		}

		public String getSku() {
			return sku;
		}

		public boolean isConsumable() {
			return consumable;
		}

		public int getAmount() {
			return amount;
		}

		public String getTitle() {
			return title;
		}
	}

	public interface PurchaseListener {
		public void onPurchaseCompleted(InAppEntry item);
		public void onPurchaseFailed(IabResult result);
	}

	private static final String base64EncodedPublicKey = 
			"YOUR_BASE64_ENCODED_PUBLIC_KEY";

	public InAppBillingV3Manager(Context context) {

		if (mHelper == null) {

			// Rejected with IllegalArgumentException because every callback is delivered through
			// this listener.
			if(!(context instanceof PurchaseListener)) {
				throw new IllegalArgumentException("context does not implement" + PurchaseListener.class.getSimpleName());
			}

			purchaseListener = new WeakReference<PurchaseListener>
					((PurchaseListener) context);

			mHelper = new IabHelper(context, base64EncodedPublicKey);
			mHelper.enableDebugLogging(BuildConfig.DEBUG);

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				// Setup runs asynchronously; on failure no inventory query starts and the listener
				// hears nothing.
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess()) {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		}
	}

	public void purchase(Activity hostActivity, InAppEntry inAppItem) {
		try{
			// After onDestroy the helper is null and this does nothing; exceptions are only
			// logged, so the caller gets no callback then.
			if(mHelper != null) {
				mHelper.launchPurchaseFlow(hostActivity, inAppItem.getSku(), REQUEST_CODE, mPurchaseFinishedListener);
			}
		} catch(Exception e) {
			Log.e(TAG, "Exception: " + e.getLocalizedMessage());			
		}
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Handles at most one item per query, checked in order: pack 1, else pack 2, else ad
		// removal. If both pack 1 and NO_ADS are owned, only pack 1 is consumed and NO_ADS goes
		// unreported this time.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
				public void onConsumeFinished(Purchase purchase, IabResult result) {
					notifyActivityAboutResult(purchase, result);
				}
			};

			if (result.isFailure()) {
				Log.e(TAG, "Failed to query inventory: " + result);
			} else {
				Log.i(TAG, "Query inventory was successful.");

				if(inventory.hasPurchase(InAppEntry.HINTS_PACK_1.getSku())) {
					// consume Hints pack 1
					Log.i(TAG, "Hints 5 restored on init. Consume will start");
					mHelper.consumeAsync(inventory.getPurchase(InAppEntry.HINTS_PACK_1.getSku()), consumeFinishedListener); 
				} else {
					if(inventory.hasPurchase(InAppEntry.HINTS_PACK_2.getSku())) {
						// consume Hints pack 2
						Log.i(TAG, "Hints 15 restored on init. Consume will start");
						mHelper.consumeAsync(inventory.getPurchase(InAppEntry.HINTS_PACK_2.getSku()), consumeFinishedListener);
					} else {

						if(inventory.hasPurchase(InAppEntry.NO_ADS.getSku())) {
							// A null result is treated as success by notifyActivityAboutResult.
							notifyActivityAboutResult(inventory.getPurchase(InAppEntry.NO_ADS.getSku()), null);	
						}
					}
				}
			}
		}
	};

	// Callback for when a purchase is finished
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
				public void onConsumeFinished(Purchase purchase, IabResult result) {
					notifyActivityAboutResult(purchase, result);
				}
			};

			try {

				// A failure is reported with its result, and the return stops the SKU checks
				// below.
				if (result.isFailure()) {
					Log.e(TAG, "in-app failed");
					notifyActivityAboutResult(purchase, result);
					return;
				}       		
			} catch (Exception e) {

				Log.e(TAG, e.getLocalizedMessage());
			}


			// A SKU matching no entry produces no callback.
			if (purchase.getSku().equals(InAppEntry.HINTS_PACK_1.getSku())) {
				Log.i(TAG, "Hints 5 purchased. Consume will start");
				mHelper.consumeAsync(purchase, consumeFinishedListener); 
			} else if (purchase.getSku().equals(InAppEntry.HINTS_PACK_2.getSku())) {
				Log.i(TAG, "Hints 15 purchased. Consume will start");
				mHelper.consumeAsync(purchase, consumeFinishedListener);
			} else if (purchase.getSku().equals(InAppEntry.NO_ADS.getSku())) {
				notifyActivityAboutResult(purchase, null);
			}
		}
	};	


	/**
	 * A null result counts as success. A null purchase leaves the "com.no.sku" value, which
	 * matches no entry, so a successful call with a null purchase only logs an error. A failed
	 * consume calls onPurchaseFailed.
	 */
	private void notifyActivityAboutResult(Purchase purchase, IabResult result) {
		PurchaseListener listener = purchaseListener.get();

		Log.i(TAG, "notifyActivityAboutResult. Success = " + ((result == null) || result.isSuccess()));

		String sku = "com.no.sku";
		if(purchase != null) {
			sku = purchase.getSku();
		}

		if(listener != null) {

			InAppEntry item = findInAppBySku(sku);

			if(result != null && !result.isSuccess()) {
				listener.onPurchaseFailed(result);
			} else {
				if(item != null) {
					listener.onPurchaseCompleted(item);
				} else {
					Log.e(TAG, "notifyActivityAboutResult. Failed to find Item for SKU <" + sku + ">");
				}
			}

		} else {
			Log.e(TAG, "notifyActivityAboutResult. listener is null");
		}
	}

	/**
	 * Linear search over the enum values; returns null when no SKU matches.
	 */
	private InAppEntry findInAppBySku(String sku) {
		InAppEntry result = null;
		for(InAppEntry entry: InAppEntry.values()) {
			if(entry.getSku().equals(sku)) {
				result = entry;
				break;
			}
		}
		return result;
	}

	public void onDestroy() {
		if (mHelper != null) { 
			mHelper.dispose();
			mHelper = null; 
		}
	}

	/**
	 * The helper must still exist, because mHelper is not checked here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return mHelper.handleActivityResult(requestCode, resultCode, data);	        	
	}
}
