/*
 * Lets the user adjust the floating analog clock. A check box toggles the with-seconds setting,
 * and a size label opens a popup slider with plus and minus buttons. Every change is written to
 * SettingsSP and copied into static fields of FloatAnalogClockService; when the stored analog
 * clock state is on, it is also passed on through UtilMyStatic.setAnaService(context, true).
 * Slider progress maps to clock size by adding 36, so the 0 to 320 range covers sizes 36 to 356.
 * The screen also loads an interstitial ad and reports resume and pause to MobclickAgent.
 */
package com.quaderio;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.domob.android.ads.DomobInterstitialAd;

import com.quaderio.data.SettingsSP;
import com.quaderio.service.FloatAnalogClockService;
import com.quaderio.util.UtilMyStatic;
import com.umeng.analytics.MobclickAgent;

public class SetAnalogClockActivity extends Activity {

	/**
	 * Set to this activity in onCreate so the anonymous listeners can reach the activity; inside
	 * them, this refers to the listener.
	 */
	private Context context;
	private SettingsSP sSP;
	private TextView tvSize;
	private CheckBox cbWithSec;

	// popupWindow
	private PopupWindow pwSize;
	private SeekBar seekBar;
	private View view;
	private ImageView ivPlus;
	private ImageView ivSub;
	
	// domob
		private DomobInterstitialAd mInterstitialAd;
		private Button mInterstitialBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analog_clock_settings);
		context = this;
		// initView must run first, since it fetches sSP and the views that setViewListener
		// attaches listeners to.
		initView();
		setViewListener();
		
		// request domob app download ad
				mInterstitialAd = new DomobInterstitialAd(this,
						"YOUR_DOMOB_PUBLISHER_ID",
						"300x250");
				mInterstitialBtn = (Button) findViewById(R.id.interstitial);
				// Loading starts right away so that an ad may already be ready when the button is
				// pressed.
				mInterstitialAd.loadInterstitialAd();
				mInterstitialBtn.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						if (mInterstitialAd.isInterstitialAdReady())
							mInterstitialAd.showInterstitialAd(context);
						else {
							Log.i("DomobSDKDemo",
									"Interstitial Ad is not ready");
							// When no ad is ready, a click only starts another load; a later click
							// can then show it.
							mInterstitialAd.loadInterstitialAd();// no ad ready,
							// begin to fetch
							// new ad
						}
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so analytics can measure the span this screen is in the
		// foreground.
		MobclickAgent.onResume(this);		//statistics
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		//statistics
	}

	@Override
	protected void onDestroy() {
		// pwSize stays null until the size label is first clicked, hence the null check; a showing
		// popup is dismissed before the activity that owns its window is destroyed.
		if (pwSize != null && pwSize.isShowing())
			pwSize.dismiss();
		super.onDestroy();
	}

	protected void initView() {
		sSP = SettingsSP.getInstance(context);
		cbWithSec = (CheckBox) findViewById(R.id.fc_analog_clock_with_sec);
		tvSize = (TextView) findViewById(R.id.fc_analog_clock_size);
		// The stored value is applied before setViewListener attaches the listener, so loading it
		// does not trigger a write back.
		cbWithSec.setChecked(sSP.getAnaClockWithSec());
	}

	protected void setViewListener() {
		cbWithSec.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				sSP.setAnaClockWithSec(isChecked);
				// The service's static field and the stored preference are both updated, but the
				// service call happens only if the analog clock is switched on in settings.
				FloatAnalogClockService.isWithSec = isChecked;

				if (sSP.getAnaClockState()) {
					UtilMyStatic.setAnaService(context, true);
				}

			}
		});

		tvSize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup and slider are built on every click, so the slider always starts
				// from the stored size.
				initPopupWindow(R.layout.panel_seekbar);
				showPopupWindow(tvSize);
			}
		});

	}

	/**
	 * show popupwindow
	 * 
	 * @param view
	 */
	private void showPopupWindow(View view) {
		if (!pwSize.isShowing()) {
			pwSize.showAsDropDown(view, 0, 0);
			pwSize.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * load popupwindow layout
	 * 
	 * @param resLayoutId
	 */
	private void initPopupWindow(int resLayoutId) {

		// load layout
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(resLayoutId, null);
		pwSize = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// set animation, focusable
		pwSize.setBackgroundDrawable(new BitmapDrawable());
		// Together with the background drawable set just above, this lets a touch outside the
		// popup dismiss it; focusable lets the popup take key events such as back.
		pwSize.setOutsideTouchable(true);
		pwSize.setAnimationStyle(android.R.style.Animation_Dialog);
		pwSize.update();
		pwSize.setTouchable(true);
		pwSize.setFocusable(true);

		seekBar = (SeekBar) view.findViewById(R.id.progress);
		ivPlus = (ImageView) view.findViewById(R.id.panel_seekbar_plus);
		ivSub = (ImageView) view.findViewById(R.id.panel_seekbar_sub);
		// progress is the clock size minus the minimum size of 36
		seekBar.setMax(320);
		seekBar.setProgress(sSP.getAnaClockSize() - 36);
		ivPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Progress is clamped to 0..310 so that the +10 step stays within the max of 320.
				// For example, progress 315 becomes 310, then 320, giving clock size 356; progress
				// 100 becomes 110, giving size 146.
				int size = seekBar.getProgress();
				if (size < 0) {
					size = 0;
				} else if (size > 310) {
					size = 310;
				}

				size = size + 10;
				seekBar.setProgress(size);
				size = size + 36;

				// Only width is compared because width and height are set together here to the
				// same square size; an unchanged size skips the write and the service call.
				if (size != FloatAnalogClockService.width) {
					FloatAnalogClockService.height = size;
					FloatAnalogClockService.width = size;
					sSP.setAnaClockSize(size);
					if (sSP.getAnaClockState()) {
						UtilMyStatic.setAnaService(context, true);
					}
				}

			}
		});

		ivSub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Progress is clamped to 10..320 before the -10 step, so it never drops below 0.
				// For example, progress 5 becomes 10, then 0, giving the minimum clock size of 36.
				int size = seekBar.getProgress();
				if (size < 10) {
					size = 10;
				} else if (size > 320) {
					size = 320;
				}

				size = size - 10;
				seekBar.setProgress(size);
				size = size + 36;

				if (size != FloatAnalogClockService.width) {
					FloatAnalogClockService.height = size;
					FloatAnalogClockService.width = size;
					sSP.setAnaClockSize(size);
					if (sSP.getAnaClockState()) {
						UtilMyStatic.setAnaService(context, true);
					}
				}

			}
		});

		// Size is applied only when the user releases the thumb, so a drag produces a single
		// write. Because onProgressChanged is empty, setProgress from the plus and minus buttons
		// does not apply the size a second time.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int size = seekBar.getProgress();
				size = size + 36;

				if (size != FloatAnalogClockService.width) {
					FloatAnalogClockService.height = size;
					FloatAnalogClockService.width = size;
					sSP.setAnaClockSize(size);
					if (sSP.getAnaClockState()) {
						UtilMyStatic.setAnaService(context, true);
					}
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

	}

}
