/*
 * A ScrollView that, after setImageViewToParallax, offsets one image by half of each new vertical
 * scroll position.
 */
package com.alvinex.collection.status.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView that moves a header image at half the scroll's rate.
 */
public class ParallaxScrollView extends ScrollView {

	private ImageView imageView;

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Until this is called the field is null and scrolling moves nothing. A scroll to 300 sets the
	 * translation to 150, so the image rises only 150 px.
	 */
	public void setImageViewToParallax(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The image scrolls with the content; shifting it back by half keeps it at half the rate.
		if (imageView != null)
			imageView.setTranslationY(t / 2f);
	}
}
