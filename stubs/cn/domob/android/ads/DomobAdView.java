/*
 * Stand-in for the Domob ad SDK's banner view (the SDK is not served by any package registry).
 * It shows a plain placeholder of the banner's size and fetches nothing.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DomobAdView extends TextView {

	private final int adWidth, adHeight;

	/** size is "WIDTHxHEIGHT" in dp, e.g. "320x50". */
	public DomobAdView(Context context, String publisherId, String size) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		String[] wh = size.split("x");
		adWidth = (int) (Integer.parseInt(wh[0]) * density);
		adHeight = (int) (Integer.parseInt(wh[1]) * density);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void setKeyword(String keyword) {
		setText("Ad: " + keyword);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(adWidth, adHeight);
	}
}
