/*
 * Runs banner ads behind a consent step. AdPrivacy asks for a consent update and shows the form if
 * one is required. A form dismissal and a failed update both end in afterConsent, which sets
 * privacy_menu_visiable and calls afterLoadBanner on the MainActivity or ListActivity that asked.
 * The banner helpers then work on the AdView that loadBanner returns.
 */
package com.calretix.Memo;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Banner ads and the privacy consent. AdPrivacy gathers consent first; once it is settled the
 * calling screen's afterLoadBanner() loads its banner.
 */
public class AdAdmob {

	// Shows the Privacy item of the popup menus.
	public static boolean privacy_menu_visiable = false;

	/**
	 * Null until AdPrivacy runs, and canRequestAds reads that as no.
	 */
	private static ConsentInformation consentInformation;
	/**
	 * Makes MobileAds.initialize run at most once per process, however many screens call
	 * initAdmob.
	 */
	private static boolean admobInitialized = false;

	public static void AdPrivacy(Activity activity) {
		ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
		consentInformation = UserMessagingPlatform.getConsentInformation(activity);
		consentInformation.requestConsentInfoUpdate(activity, params,
				() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
						formError -> afterConsent(activity)),
				requestError -> afterConsent(activity));
	}

	private static void afterConsent(Activity activity) {
		privacy_menu_visiable = consentInformation.getPrivacyOptionsRequirementStatus()
				== ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
		// Any other Activity type passes through with nothing called.
		if (activity instanceof MainActivity) {
			((MainActivity) activity).afterLoadBanner();
		} else if (activity instanceof ListActivity) {
			((ListActivity) activity).afterLoadBanner();
		}
	}

	public static boolean canRequestAds() {
		return consentInformation != null && consentInformation.canRequestAds();
	}

	public static void initAdmob(Activity activity) {
		if (admobInitialized) {	return; }
		MobileAds.initialize(activity);
		admobInitialized = true;
	}

	// Adds a banner to the screen's adContainer and loads it.
	public static AdView loadBanner(Activity activity, String bannerId) {
		// Requires a ViewGroup with id adContainer in the activity's layout, and the view is
		// attached to it before loadAd starts.
		AdView adView = new AdView(activity);
		adView.setAdUnitId(bannerId);
		adView.setAdSize(AdSize.BANNER);
		((ViewGroup) activity.findViewById(R.id.adContainer)).addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}

	/**
	 * Each lifecycle helper accepts null, so a screen may call it whether or not loadBanner ran.
	 */
	public static void adPause(AdView adView) {
		if (adView != null) { adView.pause(); }
	}

	public static void adResume(AdView adView) {
		if (adView != null) { adView.resume(); }
	}

	public static void adDestroy(AdView adView) {
		if (adView != null) { adView.destroy(); }
	}

	public static void presentForm(Activity activity) {
		// Errors from the form are ignored.
		UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> { });
	}
}
