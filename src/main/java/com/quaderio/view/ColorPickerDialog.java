/*
 * Builds an alert dialog whose view is a full-width preview strip above ten equal swatches, all
 * sized from 40 dp. The color field is the state shared by every swatch listener, which overwrites
 * it and repaints the preview, and by the OK button, which reports it. Closing the dialog any
 * other way never calls the listener.
 */
package com.quaderio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

/**
 * Colour picker: a preview of the chosen colour above a row of colour swatches. A tap on a swatch
 * chooses its colour; OK hands the chosen colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends AlertDialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK,
			Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA };

	private int color;

	public ColorPickerDialog(Context context, int initialColor, String title,
			final OnColorChangedListener listener) {
		super(context);
		color = initialColor;
		setTitle(title);
		// 40 dp in pixels: at a density of 2.0 this is 80 px, used as both the preview height and
		// the swatch height.
		int swatchSize = (int) (40 * context.getResources().getDisplayMetrics().density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final View preview = new View(context);
		preview.setBackgroundColor(color);
		layout.addView(preview, LayoutParams.MATCH_PARENT, swatchSize);
		LinearLayout row = new LinearLayout(context);
		for (final int swatchColor : COLORS) {
			View swatch = new View(context);
			swatch.setBackgroundColor(swatchColor);
			swatch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					color = swatchColor;
					preview.setBackgroundColor(color);
				}
			});
			// A width of 0 with weight 1 splits the row evenly among the swatches, whatever the
			// screen width.
			row.addView(swatch, new LinearLayout.LayoutParams(0, swatchSize, 1));
		}
		layout.addView(row);
		setView(layout);

		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reports the colour even when no swatch was tapped, that is the initial
						// colour; listener must not be null.
						listener.colorChanged(color);
					}
				});
	}
}
