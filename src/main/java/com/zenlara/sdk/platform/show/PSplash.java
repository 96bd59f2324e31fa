/*
 * Sets up a splash ad: the constructor gets a SplashAdInterface from ConstructClass, initializes
 * it with the container, skip view and listener, registers this object with it and hands both to
 * PBase. The overridden hooks pass those same stored fields on to b and d. Request counters are
 * static, so all instances share them, and they change only through the static methods at the end.
 * Every caught failure is printed and reported to the listener as AD_CONSTRUCT_ERROR.
 */
package com.zenlara.sdk.platform.show;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.SplashAdInterface;
import com.zenlara.sdk.adInterface.SplashAdListener;
import com.zenlara.sdk.platform.framework.ConstructClass;
import com.zenlara.sdk.platform.framework.SDK;
import com.zenlara.sdk.platform.framework.b;
import com.zenlara.sdk.platform.framework.d;
import com.zenlara.sdk.platform.utils.c;

public class PSplash extends PBase {
	
	private static final String TAG = "PSplash";
	
	private SplashAdInterface splashAdInterface;
	
	private ViewGroup adContainer;
	private View skipView;
	private SplashAdListener splashAdListener;

	/**
	 * Static, so one count is shared by every PSplash until the matching init method sets it back
	 * to zero.
	 */
	private static int gdtRequestTimes = 0; //广点通请求次数
	private static int ttRequestTimes = 0;  //头条请求次数

	/**
	 * 
	 * @param activity 当前的activity
	 * @param adContainer 开屏展示的广告区域布局
	 * @param skipView 跳过视图
	 * @param splashAdListener 广告状态回调
	 */
	public PSplash(Activity activity, ViewGroup adContainer, String ssp_appName, String ssp_appId,
			View skipView, SplashAdListener splashAdListener) {
		super(activity, ssp_appName);
		// The three fields are stored only after initialize and setAdInternaInterface succeed; if
		// either throws, they stay null and the hooks later pass those nulls on.
		try {
			ConstructClass constructClass = new ConstructClass(activity);
			splashAdInterface = constructClass.getSplashAd();
			splashAdInterface.initialize(activity, adContainer, ssp_appName, ssp_appId, skipView, splashAdListener);
			splashAdInterface.setAdInternaInterface(this);
			this.adContainer = adContainer;
			this.skipView = skipView;
			this.splashAdListener = splashAdListener;
			super.setParams(splashAdInterface, splashAdListener);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != splashAdListener) {
				splashAdListener.onLoadFail(c.AD_CONSTRUCT_ERROR.a(), c.AD_CONSTRUCT_ERROR.b());
			}
		}
		
	}
		
	@Override
	protected void initRequestTimes() {
       
		// Each provider has its own try, so a failure in the first still lets the second run, and
		// the listener can then receive onLoadFail twice.
		if(SDK.a()) {
			try {
				b.a(getActivity()).e();
			} catch (Exception e) {
				e.printStackTrace();
				if (null != splashAdListener) {
					splashAdListener.onLoadFail(c.AD_CONSTRUCT_ERROR.a(), c.AD_CONSTRUCT_ERROR.b());
				}
			}
		}

		if(SDK.hasTT()) {
			try {
				d.a(getActivity()).c();
			} catch (Exception e) {
				e.printStackTrace();
				if (null != splashAdListener) {
					splashAdListener.onLoadFail(c.AD_CONSTRUCT_ERROR.a(), c.AD_CONSTRUCT_ERROR.b());
				}
			}
		}

	}

	@Override
	protected void gadCreate() {
		if(SDK.a()) {
			try {
				b.a(getActivity()).a(getActivity(), adContainer, skipView, splashAdListener, splashAdInterface);
			} catch (Exception e) {
				e.printStackTrace();
				if (null != splashAdListener) {
					splashAdListener.onLoadFail(c.AD_CONSTRUCT_ERROR.a(), c.AD_CONSTRUCT_ERROR.b());
				}
			}
		} 
		

	}

	@Override
	protected void ttCreate() {
		try {
			d.a(getActivity()).a(getActivity(), adContainer, skipView, splashAdListener, splashAdInterface);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != splashAdListener) {
				splashAdListener.onLoadFail(c.AD_CONSTRUCT_ERROR.a(), c.AD_CONSTRUCT_ERROR.b());
			}
		}
	}
	
	public static void initGDTRequestTimes() {
		gdtRequestTimes = 0;
	}

	public static void initTTRequestTimes() {
		ttRequestTimes = 0;
	}

	public static int getGdtRequestTimes() {
		return gdtRequestTimes;
	}

	public static int getTTRequestTimes() {
		return ttRequestTimes;
	}

	/**
	 * Counts up with no upper bound; getGdtRequestTimes reads it and initGDTRequestTimes resets
	 * it.
	 */
	public static void addGdtRequestTimes() {
		gdtRequestTimes++;
	}

	public static void addTTRequestTimes() {
		ttRequestTimes++;
	}
}
