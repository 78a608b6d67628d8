// Stand-in for Batch's offers and push SDK (com.batch.android.Feature): one unlocked feature.
package com.batch.android;

public class Feature {
	private final String reference;

	Feature(String reference) {
		this.reference = reference;
	}

	public String getReference() {
		return reference;
	}
}
