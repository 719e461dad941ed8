/*
 * Base of the screens that show a single web page; a subclass supplies only url() and
 * screenTitle(). onCreate sets up the toolbar, a WebView with scripts and DOM storage, a progress
 * bar driven by the page callbacks, and the offline view. load() is the only path to fetching: it
 * runs at creation and on each retry, and calls url() again every time.
 */
package com.torrilia.copenhagenairportguide.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrilia.copenhagenairportguide.ConnectionCheck;
import com.torrilia.copenhagenairportguide.R;

/**
 * A screen that shows one web page: the toolbar with up navigation, the page with a progress
 * indicator while it loads, and, when offline, the error view whose retry loads again.
 */
public abstract class WebActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private View emptyView;

    /** The page to show. */
    protected abstract String url();

    /** The toolbar title. */
    protected abstract String screenTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // screenTitle() is called here, during onCreate, so a subclass must be able to answer from
        // its intent alone.
        getSupportActionBar().setTitle(screenTitle());

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        emptyView = findViewById(R.id.empty_view);

        // Pages that use scripts or local storage need these settings in place before the first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown at each page start, including followed links, and hidden again when the
                // page finishes.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        ((TextView) emptyView.findViewById(R.id.msg)).setText(R.string.no_connection);
        // Retry hides the offline view first; load() shows it again if the device is still
        // offline.
        emptyView.findViewById(R.id.retry_button).setOnClickListener(v -> {
            emptyView.setVisibility(View.GONE);
            load();
        });
        load();
    }

    private void load() {
        // When offline, the WebView is left as it is and the error view is shown instead.
        if (new ConnectionCheck(this).isNetworkAvailable())
            webView.loadUrl(url());
        else
            emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
