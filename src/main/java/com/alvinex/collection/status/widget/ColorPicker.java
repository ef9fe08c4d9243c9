/*
 * Draws a hue gradient under a fade to black and maps touches to a fully saturated colour. color
 * and hsv always describe the same colour: setColor derives hsv from the colour, a touch derives
 * the colour from hsv, and onDraw places the ring from hsv alone.
 */
package com.alvinex.collection.status.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A band of colours: hue from left to right, brightness from top to bottom. A touch picks the
 * colour under the finger; a ring marks the picked colour.
 */
public class ColorPicker extends View {

	/**
	 * Seven stops spread evenly, one every 60 degrees of hue. Red sits at both ends, so the left
	 * and right edges meet at hue 0.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.RED };

	private final Paint huePaint = new Paint();
	private final Paint shadePaint = new Paint();
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	private int color = Color.RED;
	/** hue, saturation, value of the picked colour */
	private final float[] hsv = { 0f, 1f, 1f };

	public ColorPicker(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3 * density);
	}

	public void setColor(int color) {
		this.color = color;
		Color.colorToHSV(color, hsv);
		invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width fills what the parent offers; height asks for 200 dp, shrunk if the parent's limit
		// is smaller.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				resolveSize((int) (200 * density), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		// Transparent at the top and black at the bottom, so brightness falls from 1 to 0
		// downwards, matching hsv[2] = 1 - y / height.
		shadePaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK,
				Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
		canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
		// Hue 240 on a 300 px band puts the ring at x 200; value 0.75 puts it a quarter of the way
		// down.
		float x = hsv[0] / 360f * getWidth();
		float y = (1 - hsv[2]) * getHeight();
		markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(x, y, 8 * density, markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before layout there is no band to map into, and the divisions below would divide by
		// zero.
		if (getWidth() == 0 || getHeight() == 0)
			return false;
		float x = Math.max(0, Math.min(event.getX(), getWidth()));
		float y = Math.max(0, Math.min(event.getY(), getHeight()));
		// The modulo maps the right edge back to hue 0. A touch two thirds across and a quarter
		// down gives hue 240 and value 0.75, a darkened blue.
		hsv[0] = x / getWidth() * 360f % 360f;
		hsv[1] = 1f;
		hsv[2] = 1 - y / getHeight();
		color = Color.HSVToColor(hsv);
		invalidate();
		// Consuming the down event keeps the following move events coming, so a drag keeps
		// updating the colour.
		return true;
	}
}
