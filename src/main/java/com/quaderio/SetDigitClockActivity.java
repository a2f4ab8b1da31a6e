/*
 * Lets the user pick the floating digital clock's color through ColorPickerDialog and its text
 * size through a popup slider with plus and minus buttons. Each change is stored in SettingsSP and
 * copied into a static field of FloatDigitClockService; when the stored digital clock state is on,
 * it is also passed on through UtilMyStatic.setDigService(context, true). Slider progress maps to
 * size by adding 10, so the 0 to 80 range covers sizes 10 to 90. An interstitial ad is loaded at
 * start-up and shown from a button, and resume and pause are reported to MobclickAgent.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.domob.android.ads.DomobInterstitialAd;

import com.quaderio.data.SettingsSP;
import com.quaderio.service.FloatDigitClockService;
import com.quaderio.util.UtilMyStatic;
import com.quaderio.view.ColorPickerDialog;
import com.quaderio.view.ColorPickerDialog.OnColorChangedListener;
import com.umeng.analytics.MobclickAgent;

public class SetDigitClockActivity extends Activity {

	/**
	 * Set to this activity in onCreate so the anonymous listeners can reach the activity instead
	 * of themselves.
	 */
	private Context context;
	private SettingsSP sSP;
	private TextView tvColor;
	private TextView tvSize;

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
		setContentView(R.layout.digit_clock_settings);
		context = this;
		// sSP is fetched before setViewListener, whose listeners read and write it.
		sSP = SettingsSP.getInstance(context);
		initView();
		setViewListener();

		// request domob app download ad
		mInterstitialAd = new DomobInterstitialAd(this,
				"YOUR_DOMOB_PUBLISHER_ID",
				"300x250");
		mInterstitialBtn = (Button) findViewById(R.id.interstitial);
		// Loading starts at once so that an ad may be ready by the first button press.
		mInterstitialAd.loadInterstitialAd();
		mInterstitialBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (mInterstitialAd.isInterstitialAdReady())
					mInterstitialAd.showInterstitialAd(context);
				else {
					Log.i("DomobSDKDemo",
							"Interstitial Ad is not ready");
					// Without a ready ad, a click only starts another load; a later click can show
					// it.
					mInterstitialAd.loadInterstitialAd();// no ad ready, begin to
															// fetch new ad
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so analytics can measure the span this screen is in the
		// foreground.
		MobclickAgent.onResume(this); // statistics
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // statistics
	}

	@Override
	protected void onDestroy() {
		// pwSize is null until the size label is first clicked; a showing popup is dismissed
		// before its owning activity is destroyed.
		if (pwSize != null && pwSize.isShowing())
			pwSize.dismiss();
		super.onDestroy();
	}

	private void initView() {
		tvColor = (TextView) findViewById(R.id.fc_digit_clock_color);
		tvSize = (TextView) findViewById(R.id.fc_digit_clock_size);

	}

	protected void setViewListener() {
		tvColor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens on the stored color. colorChanged writes only when the picked
				// color differs from the color currently held by the service.
				ColorPickerDialog colorPicker = new ColorPickerDialog(context,
						sSP.getDigitClockColor(),
						getResources().getString(
								R.string.digit_clock_color_picker_title),
						new OnColorChangedListener() {
							public void colorChanged(int color) {

								if (color != FloatDigitClockService.color) {
									FloatDigitClockService.color = color;
									sSP.setDigitClockColor(color);
									// The new color is always stored, but the service call happens
									// only when the digital clock is switched on in settings.
									if (sSP.getDigitClockState()) {
										UtilMyStatic.setDigService(context,
												true);
									}
								}
							}
						});
				colorPicker.show();
			}
		});

		tvSize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh popup and slider are built on every click, so the slider starts from the
				// stored size each time.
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
		// With the background drawable set above, a touch outside dismisses the popup; focusable
		// lets it take key events such as back.
		pwSize.setOutsideTouchable(true);
		pwSize.setAnimationStyle(android.R.style.Animation_Dialog);
		pwSize.update();
		pwSize.setTouchable(true);
		pwSize.setFocusable(true);

		seekBar = (SeekBar) view.findViewById(R.id.progress);
		ivPlus = (ImageView) view.findViewById(R.id.panel_seekbar_plus);
		ivSub = (ImageView) view.findViewById(R.id.panel_seekbar_sub);
		// progress is the text size minus the minimum size of 10
		seekBar.setMax(80);
		seekBar.setProgress(sSP.getDigitClockSize()
				- 10);
		ivPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clamped to 0..75 so that the +5 step stays within the max of 80. For example,
				// progress 78 becomes 75, then 80, giving size 90; progress 20 becomes 25, giving
				// size 35.
				int size = seekBar.getProgress();
				if (size < 0) {
					size = 0;
				} else if (size > 75) {
					size = 75;
				}

				size = size + 5;
				seekBar.setProgress(size);
				size = size + 10;

				// An unchanged size skips both the stored write and the service call.
				if (size != FloatDigitClockService.size) {
					FloatDigitClockService.size = size;
					sSP.setDigitClockSize(size);
					if (sSP.getDigitClockState()) {
						UtilMyStatic.setDigService(context, true);
					}
				}

			}
		});

		ivSub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Progress below 5 is raised to 5 so the -5 step never goes negative. For example,
				// progress 3 becomes 5, then 0, giving the minimum size of 10.
				int size = seekBar.getProgress();
				if (size < 5) {
					size = 5;
				} else if (size > 80) {
					size = 100;
				}

				size = size - 5;
				seekBar.setProgress(size);
				size = size + 10;

				if (size != FloatDigitClockService.size) {
					FloatDigitClockService.size = size;
					sSP.setDigitClockSize(size);
					if (sSP.getDigitClockState()) {
						UtilMyStatic.setDigService(context, true);
					}
				}

			}
		});

		// Size is applied only when the user releases the thumb, so a drag causes one write.
		// Because onProgressChanged is empty, the buttons' setProgress calls are not applied
		// twice.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// For example, releasing at progress 30 gives size 40, which is stored if it
				// differs from the service's current size.
				int size = seekBar.getProgress();
				size = size + 10;

				if (size != FloatDigitClockService.size) {
					FloatDigitClockService.size = size;
					sSP.setDigitClockSize(size);
					if (sSP.getDigitClockState()) {
						UtilMyStatic.setDigService(context, true);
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
