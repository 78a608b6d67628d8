// Stand-in for Batch's offers and push SDK (com.batch.android.Config): the app's API key.
package com.batch.android;

public class Config {
	final String apiKey;

	public Config(String apiKey) {
		this.apiKey = apiKey;
	}
}
