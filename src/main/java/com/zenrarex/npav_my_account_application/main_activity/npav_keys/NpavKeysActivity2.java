/*
 * Shows a screen with two cards: one leads to MobileSecurityActivity and the other to
 * NpavKeysActivity, and each opens only when InternetConnection reports a connection. onCreate
 * sets the layout and a toolbar with an up arrow. onClick picks the target from the tapped view's
 * id. onOptionsItemSelected closes the screen when the up arrow is pressed.
 */
package com.zenrarex.npav_my_account_application.main_activity.npav_keys;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.npav_keys.NpavKeysActivity;
import com.zenrarex.npav_my_account_application.npav_mobile_security.MobileSecurityActivity;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

public class NpavKeysActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setting the layout xml file
        setContentView(R.layout.activity_npav_keys2);

        // toolbar section
        Toolbar toolbar = findViewById(R.id.toolBar);

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // The up arrow enabled here comes back as android.R.id.home in onOptionsItemSelected,
        // which finishes this activity and returns to the previous screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Npav keys");
    }

    /**
     * Takes the tapped View and branches on its id. Any id other than the two cards does nothing,
     * and both cards run the same connectivity check before starting their screen.
     */
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.mobileKeysCardview:
                    if(InternetConnection.checkConnection(NpavKeysActivity2.this)) {
                        Intent intent = new Intent(NpavKeysActivity2.this, MobileSecurityActivity.class);
                        // SINGLE_TOP reuses the target activity if it is already at the top of the
                        // task, so repeated taps do not stack copies of it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");
                    }
                    break;
                case R.id.pcKeysCardView:
                    if(InternetConnection.checkConnection(NpavKeysActivity2.this)) {
                        Intent intent = new Intent(NpavKeysActivity2.this, NpavKeysActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        createToastMessage("Internet connection is not available. Please, ensure your internet connection is enabled.");
                    }
                    break;
            }
        } catch (Exception e){
        }
    }

    /**
     * Used by both offline branches of onClick. An exception while showing the toast is printed
     * rather than passed to the caller.
     */
    private void createToastMessage(String message) {
        try {
            Toast.makeText(NpavKeysActivity2.this, message, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
