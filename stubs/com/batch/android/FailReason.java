// Stand-in for Batch's offers and push SDK (com.batch.android.FailReason).
package com.batch.android;

public enum FailReason { NETWORK_ERROR, INVALID_CODE }
