// Stand-in for AdColony's video ads SDK (com.jirbo.adcolony.AdColonyAd): an ad of a zone, ready when the zone is active.
package com.jirbo.adcolony;

public class AdColonyAd {
	final String zoneId;
	AdColonyAdListener listener;
	private boolean shown;

	AdColonyAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public boolean isReady() {
		return AdColony.activeZones.contains(zoneId);
	}

	public boolean shown() {
		return shown;
	}

	public void show() {
		if (isReady()) {
			if (listener != null) {
				listener.onAdColonyAdStarted(this);
			}
			shown = true;
		}
		if (listener != null) {
			listener.onAdColonyAdAttemptFinished(this);
		}
		if (shown) {
			finished();
		}
	}

	void finished() {
	}
}
