/*
 * Builds an About screen. The action bar's custom view is made transparent and its title is
 * cleared. A parallax scroll view is bound to the header image. The text of an asset file is
 * wrapped in a styled HTML body and shown in a WebView. ReadFromfile is the only loader, and it
 * returns an empty string when the asset can't be read, so the page then shows just the empty
 * styled body.
 */
package com.alvinex.collection.status;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alvinex.collection.status.widget.ParallaxScrollView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	    setContentView(R.layout.activity_about);
	    
	    View view = getSupportActionBar().getCustomView();
	    // The custom view may be absent.
	    if (view != null) {
	    	// make toolbar transparent
	    	view.setBackgroundColor(Color.TRANSPARENT);
	    }
	    
        setTitleBar("");
        
		ParallaxScrollView psv = (ParallaxScrollView) findViewById(R.id.scrollView1);
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		psv.setImageViewToParallax(imageView);
		
		String fileName = "about.htm";
		String contents = ReadFromfile(fileName, this);
		// The asset text is inserted at %s. String.format parses only this template, so percent
		// signs inside the asset text pass through unchanged.
		String unencodedHtml ="<html ><body style=\"text-align:justify; color: rgba(122,47,2,255);\" > %s </body></Html>";
		WebView webContent = (WebView) findViewById(R.id.webview);
		
		webContent.setWebChromeClient(new WebChromeClient());
		webContent.loadData(String.format(unencodedHtml, contents), "text/html", "utf-8");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	

	/**
	 * Reads an asset as text and joins its lines with no separators, so the lines "Hello" and
	 * "world" become "Helloworld". On any exception it returns whatever was read so far, which may
	 * be empty.
	 */
	public static String ReadFromfile(String fileName, Context context) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            fIn = context.getResources().getAssets()
                    .open(fileName, 0);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }

}
