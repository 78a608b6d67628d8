// Stand-in for Chartboost's ads SDK (com.chartboost.sdk.Model.CBError): why an ad or a click failed.
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError { NO_AD_FOUND, SESSION_NOT_STARTED }

	public enum CBClickError { URI_INVALID }
}
