/*
 * Checks that the About screen loads its justified HTML into the WebView, and that its header
 * image moves more slowly than the scrolled content.
 */
package com.alvinex.collection.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alvinex.collection.status.widget.ParallaxScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The About page, opened from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsAboutTextAndMovesTheHeaderSlower() throws Exception {
		Activity about = ListsTest.open("About Us");
		WebView web = (WebView) about.findViewById(R.id.webview);
		String html = shadowOf(web).getLastLoadData().data;
		assertTrue(html, html.startsWith("<html ><body style=\"text-align:justify;"));
		assertTrue(html, html.contains("<p>A pocket collection of short quotes, sorted into categories.</p>"));
		assertTrue(html, html.endsWith("</body></Html>"));

		// the page's text makes the content taller than the screen
		web.getLayoutParams().height = 4000;
		// Relayout and idle before scrolling; otherwise scrollTo would clamp to the short content
		// and scrollY would stay below 300.
		web.requestLayout();
		Screens.idle();
		ParallaxScrollView scroll = (ParallaxScrollView) about.findViewById(R.id.scrollView1);
		ImageView header = (ImageView) about.findViewById(R.id.imageView1);
		scroll.scrollTo(0, 300);
		assertEquals(300, scroll.getScrollY());
		// With a translation of 150, the header has moved 300 - 150 = 150 px on screen, strictly
		// between none and the full scroll.
		float moved = scroll.getScrollY() - header.getTranslationY();
		assertTrue("moved " + moved, moved > 0 && moved < 300);
	}
}
