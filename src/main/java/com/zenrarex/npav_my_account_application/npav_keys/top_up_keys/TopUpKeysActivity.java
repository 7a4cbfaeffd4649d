/*
 * Submits a key top-up request that pairs an existing key with a new key and a dealer code.
 * onCreate reads the stored key and user name from shared preferences before init() looks up the
 * views and attaches the format watchers. clickOnAddButton() then wires the add button, whose
 * handler validates the input and copies it into the oldKey, newKey and dealerCode fields.
 * SendRequestToTopupAsyncTask reads those fields, the shared apiInterface and the stored token,
 * enqueues a Retrofit call, and reports the result with toasts, a snackbar or by closing the
 * screen.
 */
package com.zenrarex.npav_my_account_application.npav_keys.top_up_keys;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpKeysActivity extends AppCompatActivity {

    private TextInputEditText existingKeyEditText, newKeyEditText,dealerCoderEditText;
    private ApiInterface apiInterface;
    private SharedPreferences preferences;

    private TextView machineNameValueTextView, machineNameTextView;
    private Button addButton;

    /**
     * Starts as the key stored in preferences and is overwritten with the trimmed, upper-cased
     * field text on each valid click; these three fields are what the background task sends, so
     * the click handler must set them before it starts the task.
     */
    private String oldKey;
    private String newKey;
    private String dealerCode;

    private String machineName;
    /**
     * Preferences are read before init() because init() shows machineName and loads oldKey into
     * the existing-key field; init() runs before clickOnAddButton() because that method uses the
     * addButton that init() looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_keys);

        final Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();

        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("Topup key");
        // Built once and shared with the background task, which creates the top-up call from it.
        apiInterface = APIClient.getClient().create(ApiInterface.class);

        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);

        oldKey = preferences.getString("keyForTopUpKey", null);

        machineName = preferences.getString("user_name_", null);
        init();
        clickOnAddButton();
    }

    private void clickOnAddButton() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Short-circuit order: if the existing key is blank, the new key is not
                    // checked, so only the first empty field gets an error and focus.
                    if (validate(existingKeyEditText) && validate(newKeyEditText)) {

                        oldKey = existingKeyEditText.getText().toString().trim().toUpperCase();
                        newKey = newKeyEditText.getText().toString().trim().toUpperCase();
                        // The dealer code is neither upper-cased nor checked, so an empty string
                        // is sent as it is.
                        dealerCode = dealerCoderEditText.getText().toString().trim();
                        // The 12 includes the hyphen the watcher inserts, e.g. "A-1234567890" is 1
                        // + 1 + 10 = 12 characters; "A-123" has 5 and gets the snackbar instead.
                        if (newKey.length() == 12) {
                            if (InternetConnection.checkConnection(TopUpKeysActivity.this)) {
                                //go for top up service
                                new SendRequestToTopupAsyncTask().execute();
                            } else {
                                showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
                            }
                        } else {
                            showSnackForAttributes(true, "New key must contain 12 characters.");
                        }
                    }
                }
                catch (Exception e)
                {

                }
            }
        });
    }

    private void init() {

        try{
            existingKeyEditText = findViewById(R.id.existingKeyEditText);
            newKeyEditText = findViewById(R.id.newKeyEditText);
            dealerCoderEditText = findViewById(R.id.dealerCoderEditText);
            machineNameValueTextView = findViewById(R.id.machineNameValueTextView);
            machineNameTextView = findViewById(R.id.machineNameTextView);

            addButton = findViewById(R.id.addButton);

            // The value gets a leading space; when no name is stored, only the label view is
            // hidden.
            if (machineName!=null){
                machineNameValueTextView.setText(" " + machineName);
            }
            else {
                machineNameTextView.setVisibility(View.GONE);
            }

            // Keeps the new key in letter-hyphen form. flag is set in beforeTextChanged only when
            // the field was empty, so the first-character checks run once each time the field is
            // filled from empty. A leading digit clears the field and sets an error; a single
            // letter gets a hyphen, so typing "A" gives "A-". The nested setText re-enters this
            // watcher, but the field is then not empty and has length 2, so nothing more is done.
            newKeyEditText.addTextChangedListener(new TextWatcher()
            {
                boolean flag = false;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                    if (newKeyEditText.length() == 0)
                    {
                        flag = true;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    if (flag)
                    {
                        flag = false;
                        if (Character.isDigit(newKeyEditText.getText().toString().charAt(0))) {

                            newKeyEditText.getText().clear();
                            newKeyEditText.setError("Number is not allowed as first character.");
                        }
                        else
                        {
                            // Only a single first character gets the hyphen: pasting "AB12" into
                            // an empty field leaves it as "AB12". Deleting the hyphen from "A-"
                            // leaves "A" without re-adding it, because the field was not empty
                            // before that change.
                            if (newKeyEditText.length() == 1)
                            {
                                newKeyEditText.setText(newKeyEditText.getText().toString() + "-");

                            }

                        }
                    }

                    int textLength = newKeyEditText.length();
                    Editable editable = newKeyEditText.getText();
                    String text = editable.toString();
                    int length = text.length();
                    // Moves the caret to the end after the text has been replaced, so that typing
                    // continues after the inserted hyphen.
                    Selection.setSelection(editable, textLength);

                    // A hyphen typed at the end as the third or later character is removed, e.g.
                    // "A-12" plus "-" becomes "A-12-" and then "A-12". A hyphen in second position
                    // is kept because the length is then 2.
                    if (textLength > 2)
                    {
                        // The pattern has no wildcards, so this is true only when the last
                        // character is exactly "-".
                        if (Pattern.matches("-", String.valueOf(text.charAt(textLength - 1))))
                        {
                            editable.delete(length - 1, length);
                            newKeyEditText.setText(editable.toString());
                        }
                        else
                        {
                            int endPosition = newKeyEditText.length();
                            Selection.setSelection(newKeyEditText.getText(), endPosition);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }
            });

            // Applies the same first-character, hyphen and caret rules as the new-key watcher.
            existingKeyEditText.addTextChangedListener(new TextWatcher()
            {
                boolean flag = false;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                    if (existingKeyEditText.length() == 0)
                    {
                        flag = true;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    if (flag)
                    {
                        flag = false;
                        // the field may still be empty, e.g. when no stored key is set
                        if (existingKeyEditText.length() > 0 && Character.isDigit(existingKeyEditText.getText().toString().charAt(0))) {

                            existingKeyEditText.getText().clear();
                            existingKeyEditText.setError("Number is not allowed as first character.");
                        }
                        else
                        {
                            if (existingKeyEditText.length() == 1)
                            {
                                existingKeyEditText.setText(existingKeyEditText.getText().toString() + "-");

                            }

                        }
                    }

                    int textLength = existingKeyEditText.length();
                    Editable editable = existingKeyEditText.getText();
                    String text = editable.toString();
                    int length = text.length();
                    Selection.setSelection(editable, textLength);

                    if (textLength > 2)
                    {
                        if (Pattern.matches("-", String.valueOf(text.charAt(textLength - 1))))
                        {
                            editable.delete(length - 1, length);
                            existingKeyEditText.setText(editable.toString());
                        }
                        else
                        {
                            int endPosition = existingKeyEditText.length();
                            Selection.setSelection(existingKeyEditText.getText(), endPosition);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }
            });
            // Set after the watcher is attached, so the stored key passes through its rules: a
            // stored key starting with a digit is cleared with an error, and a trailing hyphen
            // after the second character is removed. A null key leaves the field empty, so the
            // first click fails validate().
            existingKeyEditText.setText(oldKey);

            // Applies the same rules to the dealer code, so it also gets a hyphen after a single
            // first letter.
            dealerCoderEditText.addTextChangedListener(new TextWatcher()
            {
                boolean flag = false;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                    if (dealerCoderEditText.length() == 0)
                    {
                        flag = true;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    if (flag)
                    {
                        flag = false;
                        if (Character.isDigit(dealerCoderEditText.getText().toString().charAt(0))) {

                            dealerCoderEditText.getText().clear();
                            dealerCoderEditText.setError("Number is not allowed as first character.");
                        }
                        else
                        {
                            if (dealerCoderEditText.length() == 1)
                            {
                                dealerCoderEditText.setText(dealerCoderEditText.getText().toString() + "-");

                            }

                        }
                    }

                    int textLength = dealerCoderEditText.length();
                    Editable editable = dealerCoderEditText.getText();
                    String text = editable.toString();
                    int length = text.length();
                    Selection.setSelection(editable, textLength);

                    if (textLength > 2)
                    {
                        if (Pattern.matches("-", String.valueOf(text.charAt(textLength - 1))))
                        {
                            editable.delete(length - 1, length);
                            dealerCoderEditText.setText(editable.toString());
                        }
                        else
                        {
                            int endPosition = dealerCoderEditText.length();
                            Selection.setSelection(dealerCoderEditText.getText(), endPosition);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }
            });
        }
        catch (Exception e)
        {

        }

    }

    /**
     * The snackbar is anchored to the RelativeLayoutMain view, lasts LENGTH_LONG, and its text is
     * forced to white.
     */
    private void showSnackForAttributes(boolean isError, final String message) {
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), message, Snackbar.LENGTH_LONG);
        final View snackBarView = snackbar.getView();
        final TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Checks only that the trimmed text is non-empty, not its format; on failure it sets an error
     * and moves focus to the field, so the user sees which field to fix.
     */
    private boolean validate(EditText editTextName) {
        if (editTextName.getText().toString().trim().length() > 0) {
            return true;
        } else {
            editTextName.setError("Please follow he format.");
            editTextName.requestFocus();
            return false;
        }
    }

    /**
     * Trims the input and requires letters, one hyphen, then digits: "AB-123" passes, while
     * "AB123" or "A-12B" get the format error. Text that is blank after trimming gets "Please fill
     * this" instead. Each failure also moves focus to the field.
     */
    private boolean checkRegularExpression(String check, EditText editText) {
        if (check.trim().length() > 0) {
            if (check.trim().matches("[a-zA-Z]+-[0-9]+")) {
                return true;
            } else {
                editText.setError("Please follow the format.");
                editText.requestFocus();
                return false;
            }

        } else {
            editText.setError("Please fill this");
            editText.requestFocus();
            return false;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Because enqueue returns at once, doInBackground finishes before any reply arrives, so the
     * dialog is closed by the Retrofit callbacks, not by onPostExecute.
     */
    public class SendRequestToTopupAsyncTask extends AsyncTask<Void,Void,Void>
    {
        /**
         * Created when the task is constructed in the click handler; each click that passes the
         * checks gets its own task and dialog.
         */
        final ProgressDialog progressDialog = new ProgressDialog(TopUpKeysActivity.this);

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // No cancel listener is set, so dismissing the dialog with back leaves the request
            // running and its callbacks still fire.
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Sending request to top-up");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // Connectivity is checked again here, after the click handler's check. If it is
                // lost in between, no request is sent and the dialog closes with that check's message.
                if (InternetConnection.checkConnection(TopUpKeysActivity.this))
                {
                    // The arguments go in the order token, dealer code, new key, old key, using
                    // the values the click handler stored before it started the task.
                    Call<TopUpKeysResponse> topUpKeysResponseCall = apiInterface.sendTopUpKeyRequest(preferences.getString("token",null),dealerCode,newKey,oldKey);
                    topUpKeysResponseCall.enqueue(new Callback<TopUpKeysResponse>() {
                        @Override
                        public void onResponse(Call<TopUpKeysResponse> call, Response<TopUpKeysResponse> response) {
                            if (response.isSuccessful())
                            {
                                TopUpKeysResponse topUpKeysResponse = response.body();
                                // The status arrives as a string and is parsed as an integer. 1
                                // closes the screen, 3 shows the server's message and keeps the
                                // screen open for another try, and any other value shows the
                                // generic snackbar.
                                if (Integer.parseInt(topUpKeysResponse.getStatus())==1)
                                {
                                    // finish() only schedules the activity to close, so the toast
                                    // and dismiss below still run.
                                    TopUpKeysActivity.this.finish();
                                    Toast.makeText(TopUpKeysActivity.this, "Top-up completed", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                                else if (Integer.parseInt(topUpKeysResponse.getStatus())==3)
                                {
                                    Toast.makeText(TopUpKeysActivity.this, topUpKeysResponse.getRes(), Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                                else
                                {
                                    progressDialog.dismiss();
                                    showSnackForAttributes(true, "Something went wrong, please try again later.");
                                }
                            }
                            else
                            {
                                progressDialog.dismiss();
                                // For non-2xx replies the dialog is closed first, then a short
                                // toast names the HTTP code: 404, 500, or any other code.
                                switch (response.code()) {
                                    case 404:
                                        Toast.makeText(TopUpKeysActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(TopUpKeysActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(TopUpKeysActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TopUpKeysResponse> call, Throwable t) {
                            // A transport failure closes the dialog without showing any message.
                            call.cancel();
                            progressDialog.dismiss();
                        }
                    });
                }
                else
                {
                    // doInBackground runs on a worker thread, and the dialog and snackbar are
                    // views, so they are updated through the UI thread.
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
                    });
                }
            }
            catch (Exception e)
            {

            }
            return null;
        }

        /**
         * Runs right after the call is enqueued, before any reply, which is why the dialog is not
         * dismissed here; doing so would close it while the request is still pending.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);


        }
    }
}
