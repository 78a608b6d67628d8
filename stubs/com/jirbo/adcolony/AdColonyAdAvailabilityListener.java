// Stand-in for AdColony's video ads SDK (com.jirbo.adcolony.AdColonyAdAvailabilityListener).
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
