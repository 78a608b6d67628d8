// Stand-in for Batch's offers and push SDK (com.batch.android.BatchURLListener).
package com.batch.android;

public interface BatchURLListener {
	void onURLWithCodeFound(String input);

	void onURLCodeSuccess(String input, Offer offer);

	void onURLCodeFailed(String input, FailReason reason, CodeErrorInfo errorInfo);
}
