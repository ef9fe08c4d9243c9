/*
 * A ListView subclass that layouts inflate through its constructor, which hands the context and
 * XML attributes straight to ListView.
 */
package com.alvinex.collection.status.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose fast scroll, once enabled, jumps by the sections of the adapter's
 * SectionIndexer.
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
