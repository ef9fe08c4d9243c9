/*
 * Shows one quote per page in a ViewPager that is built only once LoadQuotesList delivers its
 * list, falling back to DbUtils category 1 when that list is null or empty. The list and the text
 * colour are static, so the static PlaceholderFragment pages can read them, and selectedPage
 * follows the page in view through setText. Text-to-speech starts with an engine data check whose
 * result creates the engine in onActivityResult; onPause shuts the engine down and onResume
 * rebuilds it. Button clicks go to the base class's onButtonClick with this as the IAnim, and
 * onAnimEnd does the work for each button.
 */
package com.alvinex.collection.status;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alvinex.collection.status.async.ILoadListener;
import com.alvinex.collection.status.async.LoadQuotesList;
import com.alvinex.collection.status.dbutil.DbUtils;
import com.alvinex.collection.status.model.Quotes;
import com.alvinex.collection.status.util.FlipVerticalTransformer;
import com.alvinex.collection.status.widget.ColorPickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class QuotesActivity extends BaseActivity implements TextToSpeech.OnInitListener,
		ColorPickerDialog.OnColorSelectedListener, BaseActivity.IAnim {
	/** List of data to be shown as tips */
	private static List<Quotes> quotes = new ArrayList<Quotes>();

	/** PageAdapter to manage pages */
	private PageAdapter mAdapter;

	/** Current selected page */
	private int selectedPage;

	/** {@link MediaPlayer} */
	private MediaPlayer player;

	private ViewPager mPager;
	private TextToSpeech tts;
	private LoadQuotesList loadAsync;
	/** Set when onPause shut the engine down, so onResume makes a new one. */
	private boolean ttsShutDown;


	private ImageButton imgSpeak;
	private TextView tvTitle;
	private static final String KEY_SELECTED_PAGE = "KEY_SELECTED_PAGE";
	/**
	 * Zero means not computed yet; getScale fills it in once.
	 */
	private float scale = 0;
	private SharedPreferences mPreferences;
	/**
	 * Static so that PlaceholderFragment can colour its text; onCreate overwrites it with the
	 * stored "textColor" preference.
	 */
	private static int defaultColor = Color.parseColor("#9C0D00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotes);
		setTitleBar("Quotes");
		if (savedInstanceState != null) {
			selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE);
		}
		// Checked after the saved state, so a "position" extra wins over a restored page.
		if (getIntent().hasExtra("position")) {
			selectedPage = getIntent().getIntExtra("position", 1);
		}

		ActionBar actionBar = getSupportActionBar();

		// Enabling Up / Back navigation
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		defaultColor = mPreferences.getInt("textColor", defaultColor);
		setColor();

		imgSpeak = (ImageButton) findViewById(R.id.btnTts);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setSelected(true);

		// The check result comes back to onActivityResult under request code 100; if starting it
		// throws, tts stays null and the speak button offers to install voice data.
		try {
			// Intent is using to check the voice engine data
			Intent checkIntent = new Intent();
			checkIntent
					.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, 100);
		} catch (Exception e) {

		}

		// mAdapter and mPager are only assigned in this callback, so setText and the menu and
		// colour actions depend on it having run.
		loadAsync = new LoadQuotesList(this, new ILoadListener() {

			@Override
			public void onLoadCompleted(List<Quotes> list) {
				quotes = list;
				findViewById(R.id.frame).setVisibility(View.VISIBLE);
				findViewById(R.id.relProgress).setVisibility(View.GONE);
				// An empty or missing result falls back to the quotes of category 1 from the
				// database.
				if (quotes == null || quotes.size() == 0) {
					DbUtils dbUtils = new DbUtils(QuotesActivity.this);
					quotes = dbUtils.getQuotesByCategoryID(1);
				}				
				mAdapter = new PageAdapter(getSupportFragmentManager());
				mPager = (ViewPager) findViewById(R.id.viewPager);
				// The transformer is created by reflection; if that fails, the trace is printed
				// and the pager keeps its default page animation.
				try {
					TransformerItem tra = new TransformerItem(
							FlipVerticalTransformer.class);
					mPager.setPageTransformer(true, tra.clazz.newInstance());
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				mPager.setAdapter(mAdapter);
				mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						setText(position);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
				// Shows the page restored from saved state or passed in the intent, now that the
				// adapter exists.
				setText(selectedPage);
			}
		});
		loadAsync.execute();

	}

	/**
	 * Paints the colour button as an oval in the current text colour with a 2dp white border.
	 */
	private void setColor() {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(defaultColor); // Changes this drawbale to use a single
									// color instead of a gradient
		gd.setShape(GradientDrawable.OVAL);
		gd.setStroke((int) dpToPx(2), Color.WHITE);
		findViewById(R.id.btnChangeTextColor).setBackgroundDrawable(gd);
	}

	/*
	 * 
	 * 
	 * This method converts dp unit to equivalent pixels, depending on device
	 * density.
	 * 
	 * 
	 * @param dp
	 * A value in dp (density independent pixels) unit. Which we need
	 * to convert into pixels
	 * 
	 * 
	 * @return A float value to represent px equivalent to dp depending on
	 * device density
	 */
	public float dpToPx(float dp) {
		return (dp * getScale());
	}

	private float getScale() {
		if (scale == 0) {
			// DENSITY_DEFAULT is 160, so a 320 dpi screen gives a scale of 2 and dpToPx(2) returns
			// 4 pixels.
			scale = getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
		}
		return scale;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_quotes, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean consumed = true;
		int id = item.getItemId();
		if (id == R.id.action_home) {
			Intent intent = new Intent(this, Dashboard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("noads", true);
			startActivity(intent);
			finish();
		} else if (id == android.R.id.home) {
			onBackPressed();
		} else if (id == R.id.action_shuffle) {
			// Shuffles the shared list in place; setting the adapter again rebuilds the pages from
			// the new order, and the view returns to the first quote.
			Collections.shuffle(quotes, new Random());
			selectedPage = 0;
			mPager.setAdapter(mAdapter);
			setText(selectedPage);
		} else if (id == R.id.action_share) {
			setShareIntent();
		} else {
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	/**
	 * The subject is the category name plus " via " and the app name, and the body is the quote
	 * plus " sent via " and the app name; any exception, such as from quotes.get, is only printed.
	 */
	private void setShareIntent() {

		try {

			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			final String text1 = quotes.get(selectedPage).getQuotes()
					+ " \n sent via "
					+ this.getResources().getString(R.string.app_name);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, quotes
					.get(selectedPage).getCategoryName()
					+ " via "
					+ getResources().getString(R.string.app_name));
			shareIntent.putExtra(Intent.EXTRA_TEXT, text1);
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "Share Quote via"));

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onInit(int status) {

		if (status != TextToSpeech.SUCCESS) {

			// Only ERROR shows a message; other failure statuses pass silently.
			if (status == TextToSpeech.ERROR) {
				Toast.makeText(QuotesActivity.this,
						"Error occurred while initializing Text-To-Speech engine",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			// Any other result leaves tts null, which the speak button treats as the engine not
			// being installed.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// If the result is CHECK_VOICE_DATA_PASS then we create the
				// TextToSpeech instance
				// with our class(this) as the listener for when initialization
				// is complete.
				tts = new TextToSpeech(this, this);
			} else {
				// Voice data is missing or corrupted, so speech stays disabled
				tts = null;
			}
		}

	}

	/**
	 * Stops speech so the audio never belongs to another page, then moves the pager and updates
	 * the title and favourite icon. The title is the category name followed by "- " and the
	 * 1-based number, so position 0 ends in "- 1".
	 */
	private void setText(int pos) {
		if (tts != null && tts.isSpeaking()) {
			tts.stop();
			imgSpeak.setImageResource(R.drawable.btn_play);
		}
		selectedPage = pos;
		mPager.setCurrentItem(pos,true);
		String strTitle = quotes.get(pos).getCategoryName() + "- " + (pos + 1);
		tvTitle.setText(strTitle);
		Quotes quote = quotes.get(pos % quotes.size());
		ImageButton btnFavourite = (ImageButton) findViewById(R.id.btnFavourite);
		btnFavourite
				.setImageResource(quote.isFavourite() ? R.drawable.btn_fav_sel
						: R.drawable.btn_fav);
	}
	
	public void onClick(View v) {		
		super.onButtonClick(v, this);
		
	}

	
	@Override
	public void onAnimEnd(View v) {		
		switch (v.getId()) {
		case R.id.btnNext:
			// Wraps forward: with 10 quotes, page 9 becomes 10, and setText(10 % 10) stores 0.
			selectedPage++;			
				setText(selectedPage%quotes.size());
			
			break;

		case R.id.btnPrev:
			// Wraps backward from the first page to the last.
			selectedPage--;
			if (selectedPage < 0)
				selectedPage = quotes.size() - 1;

			setText(selectedPage);

			break;

			// With no engine it offers installation, while speaking it stops, and otherwise it
			// speaks the current quote.
			case R.id.btnTts: {
				if (tts == null) {
					showTTSInstallDialog();
				} else if (tts != null && tts.isSpeaking()) {
					tts.stop();
					imgSpeak.setImageResource(R.drawable.btn_play);
				} else {
					String text = quotes.get(selectedPage).getQuotes();
					if (text != null && text.length() > 0 && tts != null) {
						imgSpeak.setImageResource(R.drawable.btn_pause);
						HashMap<String, String> params = new HashMap<String, String>();
						// The quote text serves as the utterance id; QUEUE_FLUSH drops anything
						// still queued.
						params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
								text);

						tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
						tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

							@Override
							public void onUtteranceCompleted(String utteranceId) {
								// The completion callback is not on the UI thread, so the icon
								// reset is posted to it.
								QuotesActivity.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										imgSpeak.setImageResource(R.drawable.btn_play);
									}

								});

							}
						});
					} else {
						System.out.println("tts is null");
					}

				}
			}
			break;

		case R.id.btnFavourite: {
			Quotes quote = quotes.get(selectedPage);
			DbUtils dbUtils = new DbUtils(QuotesActivity.this);
			// The icon and flag only change when the database call reports success.
			boolean isAdded = dbUtils.addToFavourite(quote);
			if (isAdded) {
				ImageButton btnFavourite = (ImageButton) findViewById(R.id.btnFavourite);
				// The icon is chosen from the state before the toggle: a quote that was not a
				// favourite gets btn_fav_sel, its flag becomes true, and the "added" message is
				// shown.
				btnFavourite
						.setImageResource(quote.isFavourite() ? R.drawable.btn_fav
								: R.drawable.btn_fav_sel);
				isAdded = !quote.isFavourite();
				quotes.get(selectedPage).setFavourite(isAdded);
				Toast.makeText(
						QuotesActivity.this,
						isAdded ? "Quote added in favourites"
								: "Quote removed from favourite",
						Toast.LENGTH_LONG).show();
			}
		}

			break;
		case R.id.btnCopy:
			try {
				final String text1 = quotes.get(selectedPage).getQuotes()
						+ " via Quotes Collection Android App";

				// API 11 and later use the content ClipboardManager with a ClipData; older
				// releases use the text ClipboardManager.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData
							.newPlainText("label", text1);
					clipboard.setPrimaryClip(clip);
				} else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(text1);
				}

				Toast.makeText(QuotesActivity.this, "Quote Copied",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.btnChangeTextColor:
			showColorPicker();
			break;
		}

	}

	/**
	 * This method use for display the Dialog TTS install
	 */
	// function to show install tts if not exist in android
	private void showTTSInstallDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Install?");
		alert.setMessage("Listen Feature not installed in your device,Do you want to install it?");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				// Asks the system to install text-to-speech voice data.
				startActivity(installIntent);
			}
		});

		alert.setNegativeButton("Cancel", null);

		alert.show();
	}
	private void showColorPicker() {
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
				defaultColor, this);
		colorPickerDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Cancels a load that is still pending or running when the activity goes away.
		if (loadAsync != null && loadAsync.getStatus() != AsyncTask.Status.FINISHED) {
			loadAsync.cancel(true);
		}
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
		if (tts != null) {
			tts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
		// Stops any speech and releases the engine before leaving.
		if (tts != null) {
			System.out.println("tts is not null");
			if (tts.isSpeaking()) {
				tts.stop();
			}
			tts.shutdown();
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		if (tts != null) {
			System.out.println("tts is not null");
			if (tts.isSpeaking()) {
				tts.stop();
				imgSpeak.setImageResource(R.drawable.btn_play);
			}
			// The engine is shut down here, and the flag tells onResume to create a new one.
			tts.shutdown();
			ttsShutDown = true;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ttsShutDown) {
			// This activity is again the init listener, so onInit reports a failure to start.
			tts = new TextToSpeech(this, this);
			ttsShutDown = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_SELECTED_PAGE, selectedPage);
	}

	@Override
	public void onColorSelected(int color) {
		// Runs only when the colour actually changes. commit writes the preference synchronously,
		// and setting the adapter again rebuilds the pages so each fragment reads the new static
		// colour.
		if (defaultColor != color) {
			mPreferences.edit().putInt("textColor", color).commit();
			defaultColor = color;
			mPager.setAdapter(mAdapter);
			setText(selectedPage);
			setColor();
		}

	}

	

	/**
	 * One page per quote; each fragment receives only its position and reads the quote from the
	 * shared static list.
	 */
	private final class PageAdapter extends FragmentStatePagerAdapter {

		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			bundle.putInt(PlaceholderFragment.EXTRA_POSITION, position);
			PlaceholderFragment fragment = new PlaceholderFragment();
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return quotes.size();
		}

	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		private static final String EXTRA_POSITION = "EXTRA_POSITION";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			int position = getArguments().getInt(EXTRA_POSITION);

			View v = inflater.inflate(R.layout.fragment_quotes, container,
					false);
			TextView textViewPosition = (TextView) v
					.findViewById(R.id.textTips);
			textViewPosition
					.setText(quotes.get(position % quotes.size()).getQuotes());
			textViewPosition.setTextColor(defaultColor);
			return v;
		}
	}
	
	/** Item in select transformer option. */
	static final class TransformerItem {
		/**
		 * The pager transformer class; title is its simple name and serves as the item's text.
		 */
		final Class<? extends ViewPager.PageTransformer> clazz;
		final String title;

		public TransformerItem(
				Class<? extends ViewPager.PageTransformer> clazz) {
			this.clazz = clazz;
			title = clazz.getSimpleName();
		}

		@Override
		public String toString() {
			return title;
		}
	}



}
