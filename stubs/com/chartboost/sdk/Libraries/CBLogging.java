// Stand-in for Chartboost's ads SDK (com.chartboost.sdk.Libraries.CBLogging): the logging levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level { NONE, INTEGRATION, ALL }
}
