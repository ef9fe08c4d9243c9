/*
 * Gives every screen one press effect: onButtonClick shrinks a view to 90% and back, then passes
 * that same view to the IAnim callback, so a button's action runs only after its animation ends.
 * The other helpers act on this activity directly. The title goes to the support action bar, exit
 * finishes the activity, and the store link is read from a string resource.
 */
package com.alvinex.collection.status;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.appbrain.AppBrain;

/**
 * Base of every screen: the action bar title, the button press animation and the dashboard's
 * exit, free apps and more apps actions.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Callback for onButtonClick, invoked once the press animation has ended.
	 */
	public interface IAnim {
		void onAnimEnd(View v);
	}

	/**
	 * Needs a support action bar from the theme; getSupportActionBar returns null without one.
	 */
	public void setTitleBar(String title) {
		getSupportActionBar().setTitle(title);
	}

	/**
	 * Shrinks the view briefly and springs it back, then hands it to the callback.
	 */
	public void onButtonClick(final View v, final IAnim anim) {
		// Scales from 1 to 0.9 about the view's centre. One reversed repeat of 100 ms shrinks the
		// view for 100 ms and grows it back for 100 ms, so the callback fires about 200 ms after
		// the press.
		ScaleAnimation press = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		press.setDuration(100);
		press.setRepeatCount(1);
		press.setRepeatMode(Animation.REVERSE);
		press.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				anim.onAnimEnd(v);
			}
		});
		v.startAnimation(press);
	}

	public void exit() {
		finish();
	}

	public void showFreeApps() {
		AppBrain.showOffers(this);
	}

	/**
	 * Opens the publisher's page in the app store.
	 */
	public void showMoreApp() {
		// If no installed app can open the link, startActivity throws ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_apps_url))));
	}
}
