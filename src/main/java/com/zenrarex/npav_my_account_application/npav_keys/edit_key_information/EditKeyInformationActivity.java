/*
 * onCreate shows the key's name, value and formatted expiry date read-only, and prefills five
 * editable fields from the user_* preferences. Save checks the connection, then saveKeyInformation
 * sends the trimmed values with the token and "editKeyId". On status 1 it writes the same values
 * back to the preferences and finishes, so the returning screen reads the new ones. On any other
 * status or error, the screen stays open with the edits intact.
 */
package com.zenrarex.npav_my_account_application.npav_keys.edit_key_information;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the descriptive information of the key the details screen handed on ("editKeyId" and the
 * user_* preferences). Once the server saved it, the preferences get the new values, which the
 * details screen reads again when it comes back.
 */
public class EditKeyInformationActivity extends AppCompatActivity {
    private SharedPreferences preferences;
    private ApiInterface apiInterface;
    /**
     * The only editable fields. They are prefilled in onCreate and read again when saving.
     */
    private EditText friendlyNameEditText, locationEditText, ipEditText, commentEditText, pcEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_key_information);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Edit key information");

        apiInterface = APIClient.getClient().create(ApiInterface.class);
        // The same preferences file the key screens write to, holding the token, editKeyId and the
        // user_* entries.
        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);

        ((TextView) findViewById(R.id.nameValueTextView)).setText(preferences.getString("user_name_", ""));
        ((TextView) findViewById(R.id.keyValueTextView)).setText(preferences.getString("user_key_value_", ""));
        ((TextView) findViewById(R.id.expiryDateValueTextView)).setText(new ChangeDateFormat().changeFormatInNormal(preferences.getString("user_expiry_date_", "")));
        friendlyNameEditText = findViewById(R.id.friendlyNameEditText);
        locationEditText = findViewById(R.id.locationEditText);
        ipEditText = findViewById(R.id.ipEditText);
        commentEditText = findViewById(R.id.commentEditText);
        pcEditText = findViewById(R.id.pcEditText);
        // Missing entries prefill as empty text.
        friendlyNameEditText.setText(preferences.getString("user_friendly_name_", ""));
        locationEditText.setText(preferences.getString("user_location_", ""));
        ipEditText.setText(preferences.getString("user_ip_", ""));
        commentEditText.setText(preferences.getString("user_comment_", ""));
        pcEditText.setText(preferences.getString("user_pc_", ""));

        Button saveButton = findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked on each tap, not once when the screen opens.
                if (InternetConnection.checkConnection(EditKeyInformationActivity.this)) {
                    saveKeyInformation();
                } else {
                    Toast.makeText(EditKeyInformationActivity.this, "Internet connection is not available. Please ensure your internet connection is enabled.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void saveKeyInformation() {
        // The values are trimmed once here. The same trimmed strings are sent and, on success,
        // stored, so the preferences match what the server received.
        final String friendlyName = friendlyNameEditText.getText().toString().trim();
        final String location = locationEditText.getText().toString().trim();
        final String ip = ipEditText.getText().toString().trim();
        final String comment = commentEditText.getText().toString().trim();
        final String pc = pcEditText.getText().toString().trim();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Saving key information");
        // The dialog can be cancelled with back, but the request still runs and its response is
        // still handled.
        progressDialog.show();

        // Arguments are positional: token, key id, then friendly name, location, ip, comment and
        // pc. If "editKeyId" is missing, null is sent as the id.
        apiInterface.updateKeyInformation(preferences.getString("token", null), preferences.getString("editKeyId", null),
                friendlyName, location, ip, comment, pc).enqueue(new Callback<EditKeyInformationResponse>() {
            @Override
            public void onResponse(Call<EditKeyInformationResponse> call, Response<EditKeyInformationResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    EditKeyInformationResponse editKeyInformationResponse = response.body();
                    // The server's "res" message is shown whatever the status, so failures also
                    // explain themselves.
                    Toast.makeText(EditKeyInformationActivity.this, editKeyInformationResponse.getRes(), Toast.LENGTH_SHORT).show();
                    // Only status 1 updates the preferences and closes. Other statuses leave the
                    // screen open for a retry.
                    if (Integer.parseInt(editKeyInformationResponse.getStatus()) == 1) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("user_friendly_name_", friendlyName);
                        editor.putString("user_location_", location);
                        editor.putString("user_ip_", ip);
                        editor.putString("user_comment_", comment);
                        editor.putString("user_pc_", pc);
                        // apply updates the in-memory preferences before finish, so the details
                        // screen sees the new values as soon as it is shown again.
                        editor.apply();
                        finish();
                    }
                } else {
                    // A non-2xx HTTP reply shows a toast with its code and keeps the edits.
                    new CreateToast().showServerErrorMessage(EditKeyInformationActivity.this, response.code());
                }
            }

            @Override
            public void onFailure(Call<EditKeyInformationResponse> call, Throwable t) {
                // Network failure closes the dialog silently and leaves the screen open with the
                // edits.
                progressDialog.dismiss();
                call.cancel();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow discards unsaved edits and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
