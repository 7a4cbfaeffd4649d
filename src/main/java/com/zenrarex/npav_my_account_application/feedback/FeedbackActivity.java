/*
 * Sets up a toolbar with an up arrow. The send button checks for a network connection and a
 * non-blank message, then posts the trimmed text along with the saved token. The reply decides
 * what happens next: an HTTP error goes to CreateToast, status "1" thanks the user and closes the
 * screen, and any other status or a network failure shows a Snackbar so the user can try again.
 */
package com.zenrarex.npav_my_account_application.feedback;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.feedback.send_feedback.SendFeedbackResponse;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user writes feedback and sends it to the server. An empty message is refused.
 */
public class FeedbackActivity extends AppCompatActivity {

    private EditText feedbackEditText;
    private SharedPreferences preferences;
    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar has just been given the
        // toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Feedback");

        // This is the same preferences file that CreateNewPasswordActivity opens. The "token" is
        // read only when sending, not here.
        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        feedbackEditText = findViewById(R.id.feedbackEditText);
        findViewById(R.id.sendFeedbackButton).setOnClickListener(view -> {
            // Connectivity is checked first, so a user who is offline sees the connection message
            // even when the box is empty.
            if (!InternetConnection.checkConnection(FeedbackActivity.this)) {
                showSnackForAttributes("Internet connection is not available. Please ensure your internet connection is enabled.");
            } else if (feedbackEditText.getText().toString().trim().length() > 0) {
                sendFeedback(feedbackEditText.getText().toString().trim());
            } else {
                feedbackEditText.setError("Please fill this");
                feedbackEditText.requestFocus();
            }
        });
    }

    private void sendFeedback(String feedback) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog is cancelable, so Back hides it, but the request keeps running and its
        // callback still fires.
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Sending feedback");
        progressDialog.show();
        // A missing token is sent as null rather than stopping the call; the server's reply then
        // decides the outcome.
        apiInterface.sendFeedback(preferences.getString("token", null), feedback).enqueue(new Callback<SendFeedbackResponse>() {
            @Override
            public void onResponse(@NonNull Call<SendFeedbackResponse> call, @NonNull Response<SendFeedbackResponse> response) {
                progressDialog.dismiss();
                if (!response.isSuccessful()) {
                    new CreateToast().showServerErrorMessage(FeedbackActivity.this, response.code());
                } else if ("1".equals(response.body().getStatus())) {
                    Toast.makeText(FeedbackActivity.this, "Thank you for your feedback.", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    showSnackForAttributes("Something went wrong, try again.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SendFeedbackResponse> call, @NonNull Throwable t) {
                // The call is marked cancelled, then the dialog is closed and a generic retry
                // message is shown.
                call.cancel();
                progressDialog.dismiss();
                showSnackForAttributes("Something went wrong, try again.");
            }
        });
    }

    private void showSnackForAttributes(String message) {
        // The Snackbar is anchored to the layout's RelativeLayoutMain view on this screen.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), message, Snackbar.LENGTH_LONG);
        // snackbar_text is the Material library's id for the message view; its colour is forced to
        // white.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only closes this screen, which returns to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
