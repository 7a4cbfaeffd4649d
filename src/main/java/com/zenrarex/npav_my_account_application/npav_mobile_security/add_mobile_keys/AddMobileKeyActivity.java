/*
 * Reads a mobile key, checks that it is not blank and that a connection exists, then posts it with
 * the stored token. onCreate creates the views, preferences, API interface, toast helper and
 * progress dialog before the button can fire, and addMobileKey relies on all of them. The callback
 * closes the dialog first. A "1" status toasts and finishes; any other status shows the server's
 * reason; an HTTP error shows a code-based message; a failed call just closes the dialog.
 */
package com.zenrarex.npav_my_account_application.npav_mobile_security.add_mobile_keys;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;
import com.zenrarex.npav_my_account_application.util.ProgressDialogClass;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a mobile key to the account. The server adds it only when it holds the key unused, and
 * otherwise says why not. On success this screen closes, and the key grid reloads on return.
 */
public class AddMobileKeyActivity extends AppCompatActivity {
    /**
     * Lets the lambda and the anonymous callback pass this Activity without qualifying the outer
     * class each time.
     */
    private Activity activity;
    private EditText mobileKeyEditText;
    private SharedPreferences preferences;
    private ApiInterface apiInterface;
    private CreateToast createToast;
    private ProgressDialogClass progressDialogClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mobile_key);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // requireNonNull throws at once if the theme supplies no action bar; ab is then used for
        // the title without a further check.
        Objects.requireNonNull(ab).setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Add mobile key");
        activity = this;
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
        createToast = new CreateToast();
        progressDialogClass = new ProgressDialogClass(activity);
        mobileKeyEditText = findViewById(R.id.mobileKeyEditText);
        Button addMobileKeyButton = findViewById(R.id.addMobileKeyButton);
        addMobileKeyButton.setOnClickListener(v -> {
            // Because of trim, a key of only spaces counts as empty, and surrounding spaces are
            // never sent: "  AB12 " is sent as "AB12".
            String mobileKey = mobileKeyEditText.getText().toString().trim();
            if (mobileKey.isEmpty()) {
                // Marks the field and puts the cursor in it; no request is made until the user
                // enters a key.
                mobileKeyEditText.setError("Please enter the mobile key.");
                mobileKeyEditText.requestFocus();
            } else if (InternetConnection.checkConnection(AddMobileKeyActivity.this)) {
                addMobileKey(mobileKey);
            } else {
                createToast.showToast(activity, "Please check internet connection.", Toast.LENGTH_SHORT);
            }
        });
    }

    private void addMobileKey(String mobileKey) {
        progressDialogClass.createProgressDialog("Please wait", "Adding mobile key...", true);
        progressDialogClass.showProgressDialog();
        // The token is read at send time; if none was stored, null is sent.
        Call<AddMobileKeyResponse> call = apiInterface.addMobileKey(preferences.getString("token", null), mobileKey);
        call.enqueue(new Callback<AddMobileKeyResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddMobileKeyResponse> call, @NonNull Response<AddMobileKeyResponse> response) {
                progressDialogClass.dismissProgressDialog();
                if (response.isSuccessful()) {
                    AddMobileKeyResponse addMobileKeyResponse = response.body();
                    // Comparing with "1" on the left means a missing status falls to the else
                    // branch instead of throwing.
                    if ("1".equals(addMobileKeyResponse.getStatus())) {
                        createToast.showToast(activity, "Mobile key added.", Toast.LENGTH_SHORT);
                        // Closing returns to the screen that opened this one, which reloads the
                        // key grid as the class comment describes.
                        finish();
                    } else {
                        // Shown long because the text is the server's refusal reason, which may
                        // run longer than a short message.
                        createToast.showToast(activity, addMobileKeyResponse.getRes(), Toast.LENGTH_LONG);
                    }
                } else {
                    createToast.showServerErrorMessage(activity, response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddMobileKeyResponse> call, @NonNull Throwable t) {
                progressDialogClass.dismissProgressDialog();
                // No message is shown; the dialog closes and the user can tap the button again.
                call.cancel();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
