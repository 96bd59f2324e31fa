package com.zenlara.sdk.platform.show;

import android.app.Activity;

import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.RewardVideoInterface;
import com.zenlara.sdk.adInterface.RewardVideoListener;
import com.zenlara.sdk.platform.framework.ConstructClass;
import com.zenlara.sdk.platform.utils.c;

public class PRewardVideo extends PBase {

	private static final String TAG = "PRewardVideo";
	
	private RewardVideoInterface rewardVideoAdInterface = null;
	
	private AdListener adListener;
	
	/**
	 * 
	 * @param activity 当前的activity
	 * @param adListener 广告状态回调
	 */
	public PRewardVideo(Activity activity, String ssp_appName, String ssp_appId,
			AdListener adListener) {
		super(activity, ssp_appName);
		// A failure here is printed and told to the listener. The interface may then be null,
		// which makes loadAd, showAd and setAdListener do nothing. It may also be set but not
		// fully initialized.
		try {
			ConstructClass constructClass = new ConstructClass(activity);
			rewardVideoAdInterface = constructClass.getRewardVideoAd();
			rewardVideoAdInterface.initialize(activity, ssp_appName, ssp_appId);
			rewardVideoAdInterface.setAdInternaInterface(this);
			super.setParams(rewardVideoAdInterface, adListener);
			// This must come after the assignment above, because setAdListener drops the listener
			// while the interface is null. It repeats setParams so the base keeps the latest
			// listener.
			setAdListener(adListener);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != adListener) {
				adListener.onLoadFail(c.AD_CONSTRUCT_ERROR.a(), c.AD_CONSTRUCT_ERROR.b());
			}
		}
	}
	
	/**
	 * 加载广告
	 */
	public void loadAd()  {
		if (null != rewardVideoAdInterface) {
			rewardVideoAdInterface.loadAd();
		} 
	}
	
	/**
	 * 展示广告
	 */
	public void showAd(RewardVideoListener rewardVideoListener) {
		if (null != rewardVideoAdInterface) {
			rewardVideoAdInterface.showAd(rewardVideoListener);
		} 
	}
	
	public void setAdListener(AdListener adListener) {
		if (null != rewardVideoAdInterface) {
			this.adListener = adListener;
			rewardVideoAdInterface.setAdListener(adListener);
			super.setParams(rewardVideoAdInterface, adListener);
		} 
	}

	@Override
	protected void initRequestTimes() {

	}

	@Override
	protected void gadCreate() {

	}

	@Override
	protected void ttCreate() {

	}

}
