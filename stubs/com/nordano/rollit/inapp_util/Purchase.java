package com.nordano.rollit.inapp_util;

/**
 * Stand-in for the billing helper's purchase: the product (sku) bought.
 */
public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
