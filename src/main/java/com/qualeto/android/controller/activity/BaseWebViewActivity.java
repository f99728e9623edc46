/*
 * Shows one web page in a WebView that fills the screen. The url and the title arrive as intent
 * extras, and the title becomes the activity title.
 */
package com.qualeto.android.controller.activity;

import android.app.*;
import android.content.*;
import android.os.*;
import android.webkit.*;

public class BaseWebViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	public static void startFrom(Context context, String url, String title) {
		// These two extra keys must match the ones onCreate reads.
		context.startActivity(new Intent(context, BaseWebViewActivity.class).putExtra("url", url).putExtra("title", title));
	}
}
