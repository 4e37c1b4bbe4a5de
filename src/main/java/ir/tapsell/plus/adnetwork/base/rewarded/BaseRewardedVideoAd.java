package ir.tapsell.plus.adnetwork.base.rewarded;

import ir.tapsell.plus.adnetwork.base.interstitial.BaseInterstitialAd;

/**
 * A rewarded video loads and shows like an interstitial and may also notify a reward.
 */
public abstract class BaseRewardedVideoAd extends BaseInterstitialAd {
}
