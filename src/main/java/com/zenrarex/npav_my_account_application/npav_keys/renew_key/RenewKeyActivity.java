/*
 * Opens a WebView on the renewal address stored in the "Log_In_Out_Status" preferences, with the
 * toolbar's up arrow closing the screen. Another screen must have written "payment_renewal_url"
 * first; when that key is absent, the empty default is what gets loaded.
 */
package com.zenrarex.npav_my_account_application.npav_keys.renew_key;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrarex.npav_my_account_application.R;

/**
 * Shows the renewal payment page whose address the key details screen stored under
 * "payment_renewal_url".
 */
public class RenewKeyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_key);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Renew key");

        WebView renewKeyWebView = findViewById(R.id.renewKeyWebView);
        // The payment page needs scripts, and its links stay in this screen.
        renewKeyWebView.getSettings().setJavaScriptEnabled(true);
        renewKeyWebView.setWebViewClient(new WebViewClient());
        // Read only at creation, so an address stored after this screen opened is not used until
        // the screen is created again.
        renewKeyWebView.loadUrl(getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE).getString("payment_renewal_url", ""));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; finishing returns to the previous
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
