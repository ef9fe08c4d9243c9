/*
 * Main menu screen. In non-debug builds, a launch with no intent extras first initialises the
 * StartApp SDK and shows its splash ad. The dashboard layout is then shown without an Up button.
 * Each button handler passes its action to onButtonClick as an IAnim callback, and the navigation
 * runs from onAnimEnd.
 */
package com.alvinex.collection.status;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.appbrain.AppBrain;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Dashboard extends BaseActivity {

	public static String APP_ID ="YOUR_STARTAPP_APP_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The splash setup runs before super.onCreate, and an intent that carries any extras skips
		// it.
		if (!BuildConfig.DEBUG) {
			if (getIntent().getExtras() == null) {
			SplashConfig conf = SplashConfig.getDefaultSplashConfig();
			conf.setTheme(SplashConfig.Theme.BLAZE);
			StartAppSDK.init(Dashboard.this, APP_ID, false);
			StartAppAd.showSplash(this, savedInstanceState, conf);
			}
		}
		
		super.onCreate(savedInstanceState);
		AppBrain.init(this);
		setContentView(R.layout.activity_dashboard);
		setTitleBar("Dashboard");
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		
	}

	public void onQuotes(View v) {
		 super.onButtonClick(v,new IAnim() {
			
			@Override
			public void onAnimEnd(View v) {
				startActivity(new Intent(Dashboard.this, QuotesListActivity.class).putExtra("category", "All Quotes"));
				
			}
		});
		
	}
	
	public void onCategories(View v) {
		super.onButtonClick(v,new IAnim() {
			
			@Override
			public void onAnimEnd(View v) {
				startActivity(new Intent(Dashboard.this, CategoriesActivity.class).putExtra("category", "Categories"));
				
			}
		});
		
	}
	
	public void onFavorite(View v) {
		super.onButtonClick(v,new IAnim() {
			
			@Override
			public void onAnimEnd(View v) {
				Intent in =new Intent(Dashboard.this, QuotesListActivity.class);
				// Favourites are requested with category id -1, while All Quotes passes only a
				// title and no id.
				in.putExtra("categoryId", -1);
				in.putExtra("category", "Favourites");
				startActivity(in);
				
			}
		});
	}
	
	/**
	 * Back is routed to exit() instead of the default handling.
	 */
	@Override
	public void onBackPressed() {
		exit();
	}
	
	public void onFreeApps(View v) {
		super.onButtonClick(v,new IAnim() {
			
			@Override
			public void onAnimEnd(View v) {
				showFreeApps();
				
			}
		});
	}
	
	public void onMoreApps(View v) {
		super.onButtonClick(v,new IAnim() {
			
			@Override
			public void onAnimEnd(View v) {
				showMoreApp();
				
			}
		});
}
	
	public void onAboutUs(View v) {
		super.onButtonClick(v,new IAnim() {
			
			@Override
			public void onAnimEnd(View v) {
				startActivity(new Intent(Dashboard.this, AboutActivity.class));
				
			}
		});
	}
	
	
}
