/*
 * Lets a signed-in user file a support ticket. The screen loads the user's saved contact details
 * and product keys from the server, lets them edit the form, and posts it as a new ticket.
 * onCreate binds the views through init and builds the fixed issue-type spinner. It then starts
 * two background tasks, and each one fills part of the form when its reply arrives. The spinner
 * listeners write the chosen key and issue type into shared fields, and the send button copies the
 * trimmed text boxes into further fields before starting the request task, which reads all of
 * them. Every request carries the token stored under "token" in the Log_In_Out_Status preferences.
 */
package com.zenrarex.npav_my_account_application.create_ticket;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.create_ticket.get_npav_keys.GetNpavKeysResponse;
import com.zenrarex.npav_my_account_application.create_ticket.get_values_of_fields_on_create_ticket.GetValuesForFieldsResponse;
import com.zenrarex.npav_my_account_application.create_ticket.send_create_ticket_request.SendCreateTicketRequest;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateTicketActivity extends AppCompatActivity {

    private TextInputEditText nameEditText;
    private TextInputEditText emailEditText;
    private TextInputEditText phoneNumberEditText;
    private TextInputEditText cityEditText;
    private TextInputEditText districtEditText;
    private Spinner npavKeysSpinner;
    /**
     * Starts empty. The key fetch appends each returned key, and only then is the placeholder
     * inserted at index 0, so positions 1 and up always hold real keys.
     */
    private List<String> npavKeysList = new ArrayList<>();

    private EditText commentEditText;
    private Button sendButton;
    private Button resetButton;
    private Spinner issueTypeSpinner;

    /**
     * Filled once by createListForIssueTypeSpinner. Index 0 is a placeholder, so any other
     * selected position maps straight to the label the server receives.
     */
    private List<String> issueTypeList = new ArrayList<>();

    /**
     * Written only by the spinner listeners. npavKey is null until the key spinner first fires,
     * and an empty string while its placeholder is chosen; issueType is null while its placeholder
     * is chosen. Neither spinner is checked by validate, so both are sent as they stand.
     */
    String npavKey;
    String issueType;

    private SharedPreferences preferences;
    private ApiInterface apiInterface;

    /**
     * A snapshot of the form taken on each send click, after trimming.
     * SendCreateTicketRequestAsyncTask reads these fields, not the views, when it builds its call.
     */
    String userName;
    String mobileNumber;
    String email;
    String city;
    String district;
    String comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Support");

        // One Retrofit service is shared by all three tasks. The preferences supply the stored
        // token, which is null if none was saved and is passed on as is.
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);

        // Views must be bound before the tasks start, because the task callbacks write into the
        // text boxes and the key spinner.
        init();
        // The two fetches run side by side, each with its own progress dialog. The connection is
        // checked separately for each one, so with no connection the snackbar is shown twice.
        if (InternetConnection.checkConnection(this)) {
            new CreateTicketActivity.GetUserDetailsAsyncTask().execute();
        } else {
            showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
        }
        if (InternetConnection.checkConnection(this)) {
            new CreateTicketActivity.GetNpavKeyDetailsAsyncTask().execute();
        } else {
            showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
        }
        // The listeners are attached right away, so clicks made while the fetches are still
        // loading act on whatever the fields hold at that moment.
        clickOnSendButton();
        clickOnResetButton();
    }

    /**
     * Reset empties the six text boxes and moves the key spinner back to its placeholder. If that
     * changes the selection, the listener then sets npavKey to an empty string. Any exception is
     * swallowed, so a failed step leaves the rest of the form as it was.
     */
    private void clickOnResetButton() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    nameEditText.getText().clear();
                    emailEditText.getText().clear();
                    phoneNumberEditText.getText().clear();
                    cityEditText.getText().clear();
                    districtEditText.getText().clear();
                    commentEditText.getText().clear();
                    npavKeysSpinner.setSelection(0);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows a long-duration snackbar anchored to RelativeLayoutMain. The Material library's
     * snackbar_text view is looked up so its text can be set to white.
     */
    private void showSnackForAttributes(boolean isError, String message) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    private void clickOnSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The connection is checked at click time. The fields are then validated in
                    // screen order with short-circuit &&, so only the first empty one gets the
                    // error and the focus. For example, with the name filled and the email blank,
                    // only email is flagged, and phone through comment are not checked until the
                    // next click.
                    if (InternetConnection.checkConnection(CreateTicketActivity.this)) {
                        //API calling
                        if (validate(nameEditText) &&
                                validate(emailEditText) &&
                                validate(phoneNumberEditText) &&
                                validate(cityEditText) &&
                                validate(districtEditText) &&
                                validate(commentEditText)) {

                            userName = nameEditText.getText().toString().trim();
                            email = emailEditText.getText().toString().trim();
                            mobileNumber = phoneNumberEditText.getText().toString().trim();
                            city = cityEditText.getText().toString().trim();
                            district = districtEditText.getText().toString().trim();
                            comment = commentEditText.getText().toString().trim();
                            // The values are copied before the task starts because the task reads
                            // these fields. A second click while a request is pending overwrites
                            // them and queues another request.
                            new SendCreateTicketRequestAsyncTask().execute();
                        }
                    } else {
                        showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Binds every widget the listeners and callbacks use. The surrounding catch hides lookup
     * failures, which would leave a field null.
     */
    private void init() {
        try {
            nameEditText = findViewById(R.id.nameEditText);
            emailEditText = findViewById(R.id.emailEditText);
            phoneNumberEditText = findViewById(R.id.phoneNumberEditText);
            cityEditText = findViewById(R.id.cityEditText);
            districtEditText = findViewById(R.id.districtEditText);
            npavKeysSpinner = findViewById(R.id.npavKeysSpinner);
            commentEditText = findViewById(R.id.commentEditText);
            sendButton = findViewById(R.id.sendButton);
            resetButton = findViewById(R.id.resetButton);
            issueTypeSpinner = findViewById(R.id.issueTypeSpinner);

            // The issue-type list is fixed, so its spinner is built here. The key spinner waits
            // for the server reply instead.
            createListForIssueTypeSpinner();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in onCreate. Finishing returns the user to the
        // previous screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Treats whitespace-only input as empty. For example, "  " trims to length 0, so the box shows
     * the error, takes focus, and false is returned.
     */
    private boolean validate(EditText editText) {
        if (editText.getText().toString().trim().length() > 0) {
            return true;
        } else {
            editText.setError("Please fill this");
            editText.requestFocus();
            return false;
        }
    }

    private void createListForNpavKeySpinner() {
        npavKeysList.add("Tester");
    }

    private void createSpinnerForNpavKeys() {
        // Runs after the fetched keys were appended, so the placeholder goes in front of them.
        // Keys A and B give [Select key, A, B], and picking position 2 sets npavKey to B.
        npavKeysList.add(0, "Select key");

        ArrayAdapter<String> npavKeysSpinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.my_spinner_item, npavKeysList);
        npavKeysSpinnerArrayAdapter.setDropDownViewResource(R.layout.my_spinner_item);
        npavKeysSpinner.setAdapter(npavKeysSpinnerArrayAdapter);
        npavKeysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item from the adapter rather than from npavKeysList by index keeps
                // the mapping right even though the list was shifted by the insert.
                if (position == 0) {
                    //index 0 holds the "Select key" placeholder, so no key is chosen
                    npavKey = "";
                } else {
                    npavKey = parent.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void createListForIssueTypeSpinner() {
        // The four labels after the placeholder are sent to the server exactly as written here, so
        // changing their text changes the request value.
        issueTypeList.add("Select issue type");
        issueTypeList.add("Activation");
        issueTypeList.add("Reactivation");
        issueTypeList.add("Online-Purchase");
        issueTypeList.add("Tech-Support");
        createSpinnerForIssueType();
    }

    private void createSpinnerForIssueType() {
        try {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    this, R.layout.my_spinner_item, issueTypeList);
            arrayAdapter.setDropDownViewResource(R.layout.my_spinner_item);
            issueTypeSpinner.setAdapter(arrayAdapter);
            issueTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Position 0 is the placeholder, which is turned into null rather than
                        // sent as text.
                        if (position == 0) {
                            issueType = null;
                        } else {
                            issueType = parent.getItemAtPosition(position).toString();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Posts the ticket built from the snapshot fields and the spinner choices. doInBackground only
     * queues the Retrofit call and returns at once, so onPostExecute runs before any reply
     * arrives. For that reason the dialog is closed inside the callbacks instead.
     */
    public class SendCreateTicketRequestAsyncTask extends AsyncTask<Void, Void, Void> {
        final ProgressDialog progressDialog = new ProgressDialog(CreateTicketActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting User details");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (InternetConnection.checkConnection(CreateTicketActivity.this)) {
                // The argument order must match the ApiInterface method: token, issue type, city,
                // district, comment, name, mobile number, key, email.
                Call<SendCreateTicketRequest> call = apiInterface.sendCreateTicektRequest
                        (preferences.getString("token", null), issueType, city, district, comment, userName, mobileNumber, npavKey, email);
                call.enqueue(new Callback<SendCreateTicketRequest>() {
                    @Override
                    public void onResponse(Call<SendCreateTicketRequest> call, Response<SendCreateTicketRequest> response) {
                        try {
                            // Status 1 means the ticket was accepted: a toast confirms it and the
                            // activity closes. Any other status keeps the form open so the user
                            // can try again.
                            if (response.body().getStatus() == 1) {
                                progressDialog.dismiss();
                                Toast.makeText(CreateTicketActivity.this, "Your issue has been sent to NPAV.", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                progressDialog.dismiss();
                                showSnackForAttributes(true, "Something went wrong, try again.");
                            }
                        } catch (Exception e) {
                            // A non-2xx reply has no body and throws above; the dialog still closes
                            // with the failure message.
                            progressDialog.dismiss();
                            showSnackForAttributes(true, "Something went wrong, try again.");
                        }
                    }

                    @Override
                    public void onFailure(Call<SendCreateTicketRequest> call, Throwable t) {
                        // A transport failure closes the dialog without any message and leaves the
                        // form as it was.
                        call.cancel();
                        progressDialog.dismiss();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Prefills the contact boxes from the profile the server holds for the token.
     */
    public class GetUserDetailsAsyncTask extends AsyncTask<Void, Void, Void> {
        final ProgressDialog progressDialog = new ProgressDialog(CreateTicketActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting User details");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (InternetConnection.checkConnection(CreateTicketActivity.this)) {
                //API calling
                Call<GetValuesForFieldsResponse> call = apiInterface.getValuesOfFields(preferences.getString("token", null));
                call.enqueue(new Callback<GetValuesForFieldsResponse>() {
                    @Override
                    public void onResponse(Call<GetValuesForFieldsResponse> call, Response<GetValuesForFieldsResponse> response) {
                        try {
                            GetValuesForFieldsResponse apiResponse = response.body();
                            if (apiResponse.getStatus() == 1) {
                                // Only the first entry of the returned list is used. An empty list
                                // throws, and the catch below handles it.
                                GetValuesForFieldsResponse.GetValuesForFields userDetails = apiResponse.getValuesForFieldsList.get(0);

                                // These overwrite anything the user typed before the reply
                                // arrived. The comment box and both spinners are left alone.
                                nameEditText.setText(userDetails.getFirstname());
                                emailEditText.setText(userDetails.getEmail());
                                phoneNumberEditText.setText(userDetails.getMobile_number());
                                cityEditText.setText(userDetails.getCity());
                                districtEditText.setText(userDetails.getDistrict());
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                showSnackForAttributes(true, "User details not found");
                            }
                        } catch (Exception e) {
                            // A null body or an empty list throws above. The dialog is still
                            // dismissed so the screen is not left blocked, with the not-found message.
                            progressDialog.dismiss();
                            showSnackForAttributes(true, "User details not found");
                        }
                    }

                    @Override
                    public void onFailure(Call<GetValuesForFieldsResponse> call, Throwable t) {
                        // As in the other tasks, a transport failure only dismisses the dialog,
                        // leaving the boxes empty or as typed.
                        call.cancel();
                        progressDialog.dismiss();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Fetches the user's product keys and builds the key spinner from them. Until a successful
     * reply, the key spinner has no adapter.
     */
    public class GetNpavKeyDetailsAsyncTask extends AsyncTask<Void, Void, Void> {
        final ProgressDialog progressDialog = new ProgressDialog(CreateTicketActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting Npav Key Information");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The try only covers queuing the call. The callbacks run later, outside it.
            try {
                if (InternetConnection.checkConnection(CreateTicketActivity.this)) {
                    //API calling
                    Call<GetNpavKeysResponse> call = apiInterface.getNpavKeysList(preferences.getString("token", null));
                    call.enqueue(new Callback<GetNpavKeysResponse>() {
                        @Override
                        public void onResponse(Call<GetNpavKeysResponse> call, Response<GetNpavKeysResponse> response) {
                            // Unlike the other two tasks, this one checks the HTTP result first. A
                            // 2xx reply moves on to the status field in the body, while an error
                            // code is mapped to a toast.
                            if (response.isSuccessful()) {
                                GetNpavKeysResponse apiResponse = response.body();

                                if (apiResponse.getStatus() == 1) {
                                    // Keys are appended to npavKeysList in the order the server
                                    // returns them. The spinner is built only after the loop, once
                                    // all of them are present.
                                    for (GetNpavKeysResponse.GetNpavKeys getNpavKeys : apiResponse.getGetNpavKeysList()) {
                                        npavKeysList.add(getNpavKeys.getNpavkey());
                                    }
                                    // The spinner is built before the dialog is dismissed, so the
                                    // dialog stays up until the list can be used.
                                    createSpinnerForNpavKeys();
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(CreateTicketActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                progressDialog.dismiss();
                                int statusCode = response.code();
                                // 500 and 404 each get their own toast, and every other error code
                                // gets the generic one. For example, a 401 reply shows "unknown
                                // error".
                                switch (statusCode) {
                                    case 500:
                                        Toast.makeText(CreateTicketActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 404:
                                        Toast.makeText(CreateTicketActivity.this, "data not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(CreateTicketActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GetNpavKeysResponse> call, Throwable t) {
                            // A transport failure dismisses the dialog with no message, so the key
                            // spinner stays without an adapter.
                            call.cancel();
                            progressDialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
