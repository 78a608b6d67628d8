// Stand-in for AdColony's video ads SDK (com.jirbo.adcolony.AdColonyV4VCAd): a video whose
// viewing is rewarded with the zone's reward.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
	public AdColonyV4VCAd(String zoneId) {
		super(zoneId);
	}

	public AdColonyV4VCAd withListener(AdColonyAdListener adListener) {
		listener = adListener;
		return this;
	}

	public AdColonyV4VCAd withResultsDialog() {
		return this;
	}

	public int getRewardAmount() {
		Object[] reward = AdColony.rewards.get(zoneId);
		return reward == null ? 0 : (Integer) reward[0];
	}

	public String getRewardName() {
		Object[] reward = AdColony.rewards.get(zoneId);
		return reward == null ? "" : (String) reward[1];
	}

	@Override
	void finished() {
		for (AdColonyV4VCListener v4vcListener : AdColony.v4vcListeners) {
			v4vcListener.onAdColonyV4VCReward(new AdColonyV4VCReward(true, getRewardName(), getRewardAmount()));
		}
	}
}
