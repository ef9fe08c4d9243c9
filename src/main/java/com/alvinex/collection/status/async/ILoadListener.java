/*
 * Callback that receives the list of quotes once a background load finishes.
 */
package com.alvinex.collection.status.async;

import com.alvinex.collection.status.model.Quotes;

import java.util.List;

public interface ILoadListener {
	void onLoadCompleted(List<Quotes> list);
}
