/*
 * Stand-in for the Domob ad SDK's interstitial ad (the SDK is not served by any package registry).
 * Loading makes one plain placeholder ad ready at once, with no network; showing it opens a dialog
 * and uses it up.
 */
package cn.domob.android.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class DomobInterstitialAd {

	private final String size;
	private boolean ready = false;

	public DomobInterstitialAd(Activity activity, String publisherId, String size) {
		this.size = size;
	}

	public void loadInterstitialAd() {
		ready = true;
	}

	public boolean isInterstitialAdReady() {
		return ready;
	}

	public void showInterstitialAd(Context context) {
		if (!ready)
			return;
		ready = false;
		new AlertDialog.Builder(context).setTitle("Ad").setMessage("Ad " + size)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
