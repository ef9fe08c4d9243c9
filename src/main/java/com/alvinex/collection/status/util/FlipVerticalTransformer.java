/*
 * Leaves pages at negative positions in place and shifts the others left by width times position,
 * e.g. 400 × 0.5 gives −200.
 */
package com.alvinex.collection.status.util;

import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		float x = (position < 0) ? 0 : -view.getWidth()
				* position;

		view.setTranslationX(x);
	}

}
