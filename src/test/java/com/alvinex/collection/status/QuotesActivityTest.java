/*
 * Drives the single-quote screen opened from a row of the all-quotes list. It covers paging with
 * wrap-around and titles, the favourite toggle, share and copy, the menu actions, the text colour
 * dialog and text-to-speech. A shadow registered through @Config supplies TextToSpeech's speaking
 * state, and voiceCheck must answer the screen's voice data check before any listen press.
 */
package com.alvinex.collection.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alvinex.collection.status.dbutil.DbUtils;
import com.alvinex.collection.status.dbutil.DbUtils.QUOTES_SELECTION;
import com.alvinex.collection.status.util.FlipVerticalTransformer;
import com.alvinex.collection.status.widget.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The quote screen, opened from the all-quotes list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuotesActivityTest.SpeakingTextToSpeech.class)
public class QuotesActivityTest {

	/** A voice that keeps speaking until it is stopped, as a device's does for a while. */
	@Implements(TextToSpeech.class)
	public static class SpeakingTextToSpeech extends ShadowTextToSpeech {
		/**
		 * Robolectric gives each TextToSpeech instance its own shadow, so each instance has its
		 * own flag.
		 */
		private boolean speaking;

		/**
		 * Marks the voice as speaking until stop is called, so isSpeaking stays true for as long
		 * as the screen expects speech.
		 */
		@Implementation
		protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
			speaking = true;
			return super.speak(text, queueMode, params, null);
		}

		@Implementation
		protected int stop() {
			speaking = false;
			return super.stop();
		}

		/**
		 * Overridden so the screen's isSpeaking checks see the flag that speak sets and stop
		 * clears.
		 */
		@Implementation
		protected boolean isSpeaking() {
			return speaking;
		}
	}

	/**
	 * row indexes the sorted all-quotes list, so open(9) shows DbUtilsTest.SORTED.get(9).
	 */
	static QuotesActivity open(int row) throws Exception {
		QuotesListActivity all = (QuotesListActivity) ListsTest.open("Quotes");
		shadowOf(ListsTest.list(all)).performItemClick(row);
		return (QuotesActivity) Screens.follow(all);
	}

	static String title(QuotesActivity quotes) {
		// The title reads category, a dash and the 1-based page, for example "Hope- 4" on page 3.
		return ((TextView) quotes.findViewById(R.id.title)).getText().toString();
	}

	static int page(QuotesActivity quotes) {
		return ((ViewPager) quotes.findViewById(R.id.viewPager)).getCurrentItem();
	}

	static void click(QuotesActivity quotes, int id) {
		Screens.click(quotes.findViewById(id));
	}

	/** Answers the voice data check that the screen starts with. */
	static void voiceCheck(QuotesActivity quotes, int result) {
		// The check must be the next start-for-result, with request code 100; the screen's later
		// listen behaviour depends on the result passed back.
		IntentForResult check = shadowOf(quotes).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		assertEquals(100, check.requestCode);
		// Also removes the check from the plain started list, so later getNextStartedActivity
		// calls see only later starts.
		shadowOf(quotes).getNextStartedActivity();
		shadowOf(quotes).receiveResult(check.intent, result, null);
	}

	static int icon(QuotesActivity quotes, int id) {
		// Reads the resource id the button's current drawable was created from, so icons compare
		// as R.drawable ids.
		return shadowOf(((ImageButton) quotes.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pagesFromThePositionAndWraps() throws Exception {
		QuotesActivity quotes = open(11);
		assertEquals(View.VISIBLE, quotes.findViewById(R.id.frame).getVisibility());
		assertEquals(11, page(quotes));
		// Row 11 opens page 11; SORTED 11 is in 9 to 5, and the title counts from 1.
		assertEquals("9 to 5- 12", title(quotes));
		click(quotes, R.id.btnNext);
		// Next on the last page wraps to page 0, and Prev on page 0 wraps back to 11.
		assertEquals(0, page(quotes));
		assertEquals("9 to 5- 1", title(quotes));
		click(quotes, R.id.btnPrev);
		assertEquals("9 to 5- 12", title(quotes));
		click(quotes, R.id.btnPrev);
		assertEquals("friendship- 11", title(quotes));

		ViewPager pager = (ViewPager) quotes.findViewById(R.id.viewPager);
		pager.setCurrentItem(3);
		// Moving the pager directly also updates the title, not only the buttons.
		assertEquals("Hope- 4", title(quotes));
		assertTrue(ReflectionHelpers.getField(pager, "mPageTransformer") instanceof FlipVerticalTransformer);
	}

	@Test
	public void favouriteFlipsIconFlagAndList() throws Exception {
		QuotesActivity quotes = open(0);
		assertEquals(R.drawable.btn_fav, icon(quotes, R.id.btnFavourite));
		click(quotes, R.id.btnFavourite);
		// The icon, a toast and the stored flag all change together. SORTED 0 sorts first, so it
		// heads the sorted favourites.
		assertEquals(R.drawable.btn_fav_sel, icon(quotes, R.id.btnFavourite));
		assertEquals("Quote added in favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(DbUtilsTest.SORTED.get(0), new DbUtils(quotes).getAllQuotes(QUOTES_SELECTION.FAVOURITE_SORTED)
				.get(0).getQuotes());

		click(quotes, R.id.btnFavourite);
		assertEquals(R.drawable.btn_fav, icon(quotes, R.id.btnFavourite));
		assertEquals("Quote removed from favourite", ShadowToast.getTextOfLatestToast());
		// After the second press, the favourites list is back to the two shipped ones.
		assertEquals(ListsTest.expected(4, 10), ListsTest.quoteRows(ListsTest.open("Favourites")));
	}

	@Test
	public void shareAndCopy() throws Exception {
		QuotesActivity quotes = open(7);
		String quote = DbUtilsTest.SORTED.get(7);
		quotes.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
		Intent chooser = shadowOf(quotes).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent sits inside the chooser as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(quote) && text.endsWith(quotes.getString(R.string.app_name)));

		click(quotes, R.id.btnCopy);
		ClipboardManager clipboard = (ClipboardManager) quotes.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(quote));
		assertEquals("Quote Copied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuShuffleHomeAndUp() throws Exception {
		QuotesActivity quotes = open(5);
		quotes.onOptionsItemSelected(new RoboMenuItem(R.id.action_shuffle));
		Screens.idle();
		// Shuffle restarts at the first page. Which quote lands there is random, so only the
		// 1-based number is checked.
		assertEquals(0, page(quotes));
		assertTrue(title(quotes).endsWith("- 1"));

		quotes.onOptionsItemSelected(new RoboMenuItem(R.id.action_home));
		Intent home = shadowOf(quotes).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
		// Home returns to an existing dashboard by clearing the activities above it, passes the
		// noads extra, and finishes this screen.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(home.getBooleanExtra("noads", false));
		assertTrue(quotes.isFinishing());

		QuotesActivity up = open(5);
		up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		// The action bar's up item finishes the screen.
		assertTrue(up.isFinishing());
	}

	@Test
	public void textColourOkStoresAndCancelKeeps() throws Exception {
		QuotesActivity quotes = open(2);
		click(quotes, R.id.btnChangeTextColor);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ColorPicker picker = Screens.find(dialog.getWindow().getDecorView(), ColorPicker.class);
		// With no colour stored, the picker starts from this default.
		assertEquals(0xFF9C0D00, picker.getColor());
		// The dialog has been laid out; at zero size the picker would ignore the touch.
		assertTrue(picker.getWidth() > 0 && picker.getHeight() > 0);
		long now = SystemClock.uptimeMillis();
		// Per ColorPicker, two thirds across and a quarter down is hue 240 at value 0.75, a dark
		// blue unlike the default.
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				picker.getWidth() * 2 / 3f, picker.getHeight() / 4f, 0));
		int picked = picker.getColor();
		assertNotEquals(0xFF9C0D00, picked);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// OK both stores the colour under textColor and recolours the current page's text.
		assertEquals(picked, PreferenceManager.getDefaultSharedPreferences(quotes).getInt("textColor", 0));
		TextView text = Screens.find(quotes.findViewById(R.id.viewPager), TextView.class);
		assertEquals(picked, text.getCurrentTextColor());

		click(quotes, R.id.btnChangeTextColor);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		picker = Screens.find(dialog.getWindow().getDecorView(), ColorPicker.class);
		// Reopening starts from the stored colour.
		assertEquals(picked, picker.getColor());
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// A touch followed by Cancel stores nothing, and the text keeps the colour picked before.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertFalse(dialog.isShowing());
		assertEquals(picked, PreferenceManager.getDefaultSharedPreferences(quotes).getInt("textColor", 0));
		assertEquals(picked, Screens.find(quotes.findViewById(R.id.viewPager), TextView.class).getCurrentTextColor());
	}

	@Test
	public void listenSpeaksAndStops() throws Exception {
		QuotesActivity quotes = open(9);
		voiceCheck(quotes, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);

		// Listen speaks the current quote and turns into a pause button; a second press stops the
		// voice and turns it back to play.
		click(quotes, R.id.btnTts);
		ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertEquals(DbUtilsTest.SORTED.get(9), voice.getLastSpokenText());
		assertEquals(R.drawable.btn_pause, icon(quotes, R.id.btnTts));
		click(quotes, R.id.btnTts);
		assertTrue(voice.isStopped());
		assertEquals(R.drawable.btn_play, icon(quotes, R.id.btnTts));

		// leaving the screen while it speaks, then coming back: a fresh voice speaks again
		click(quotes, R.id.btnTts);
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Pausing the screen while it speaks resets the button to play.
		instrumentation.callActivityOnPause(quotes);
		assertEquals(R.drawable.btn_play, icon(quotes, R.id.btnTts));
		instrumentation.callActivityOnResume(quotes);
		click(quotes, R.id.btnTts);
		ShadowTextToSpeech again = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The voice used after resume must not be shut down, and it speaks the same quote.
		assertFalse(again.isShutdown());
		assertEquals(DbUtilsTest.SORTED.get(9), again.getLastSpokenText());
		assertEquals(R.drawable.btn_pause, icon(quotes, R.id.btnTts));
	}

	@Test
	public void listenWithoutVoiceDataOffersTheInstall() throws Exception {
		QuotesActivity quotes = open(9);
		// After a failed check, Listen offers the install instead of speaking; the dialog's OK
		// starts the platform's TTS data install.
		voiceCheck(quotes, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
		click(quotes, R.id.btnTts);
		AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(install);
		assertTrue(install.isShowing());
		install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(quotes).getNextStartedActivity().getAction());
	}
}
