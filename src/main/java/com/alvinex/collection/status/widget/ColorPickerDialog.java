/*
 * Shows a themed alert dialog holding a colour picker set to a given starting colour, and reports
 * the chosen colour to a callback. The constructor builds the layout and wires OK and Cancel to
 * one shared click listener. Pressing OK reads the picker's current colour and passes it to
 * OnColorSelectedListener, while Cancel only dismisses the dialog.
 */
package com.alvinex.collection.status.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alvinex.collection.status.R;

public class ColorPickerDialog extends AlertDialog {

	private final OnColorSelectedListener onColorSelectedListener;

	private ColorPicker colorPickerView;

	/**
	 * Shared by both buttons; the which value tells OK from Cancel. It reads colorPickerView,
	 * which the constructor assigns before any button can be clicked.
	 */
	private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case BUTTON_POSITIVE:
				int selectedColor = colorPickerView.getColor();
				onColorSelectedListener.onColorSelected(selectedColor);
				break;
			case BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};

	public interface OnColorSelectedListener {
		/**
		 * Called when a color is selected.
		 * 
		 * @param color
		 *            the selected color
		 */
		void onColorSelected(int color);
	}

	public ColorPickerDialog(Context context, int initialColor,
			OnColorSelectedListener onColorSelectedListener) {
		// Wraps the context in DialogTheme for the dialog window, while the picker and its
		// container are built from the unwrapped context.
		super(new ContextThemeWrapper(context, R.style.DialogTheme));
		this.onColorSelectedListener = onColorSelectedListener;

		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		colorPickerView = new ColorPicker(context);
		colorPickerView.setColor(initialColor);
		relativeLayout.addView(colorPickerView, layoutParams);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
				onClickListener);
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
				onClickListener);
		
		relativeLayout.setBackgroundResource(R.drawable.actionbar_background);
		setView(relativeLayout);
	}

}
