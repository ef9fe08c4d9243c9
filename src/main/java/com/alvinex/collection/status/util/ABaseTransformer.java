/*
 * Adapts ViewPager's page transformer callback to an abstract onTransform, so a subclass only
 * supplies the effect for one page.
 */
package com.alvinex.collection.status.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the pager's page transformers: each page and its position go to onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

	/**
	 * @param position
	 *            the page's offset from the current page: 0 shown, -1 one page left, 1 one page
	 *            right
	 */
	protected abstract void onTransform(View view, float position);

	/**
	 * ViewPager calls this for each attached page whenever scrolling changes their positions.
	 */
	@Override
	public void transformPage(View page, float position) {
		onTransform(page, position);
	}
}
