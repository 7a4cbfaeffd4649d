/*
 * Shows the details of one key, read from the "Log_In_Out_Status" shared preferences, and links to
 * screens and server calls that act on that key. onCreate sets up the toolbar and API client,
 * loads the stored fields, finds the views and picks which option rows to show, then attaches the
 * click handlers. These steps run in that order because each one reads what the step before it
 * set. Most handlers pass data onward by writing a preference entry just before starting the next
 * activity. The renew option asks the server for renewal data, encodes the key and order number
 * with a shared substitution table plus random letters, and saves the resulting payment URL before
 * opening RenewKeyActivity.
 */
package com.zenrarex.npav_my_account_application.npav_keys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.npav_keys.connect_to_pc.ConnectToPCResponse;
import com.zenrarex.npav_my_account_application.npav_keys.edit_key_information.EditKeyInformationActivity;
import com.zenrarex.npav_my_account_application.npav_keys.hardware_details.HardwareDetailsActiivty;
import com.zenrarex.npav_my_account_application.npav_keys.reactivation.ReactivationActivity;
import com.zenrarex.npav_my_account_application.npav_keys.renew_key.RenewKeyActivity;
import com.zenrarex.npav_my_account_application.npav_keys.renew_key.RenewRequestResponse;
import com.zenrarex.npav_my_account_application.npav_keys.service_status_and_virus_reports.virus_report_and_service_status.VirusReportAndServiceStatusActivity;
import com.zenrarex.npav_my_account_application.npav_keys.top_up_keys.TopUpKeysActivity;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the selected key's values in fields filled from preferences. Click handlers read these
 * fields when the click happens, so they see the last load, not the values present when the
 * listener was attached.
 */
public class ShowDetailsOfNpavKeyInGridViewActivity extends AppCompatActivity {

    public TextView nameValueTextView, friendlyNameValueTextView, keyValueTextView, locationValueTextView, daysRemainValueTextView, updatedTillValueTextView, expiryDateValueTextView, updatedTillTextView, expiryDateTextView;
    public ImageView hardwareDetailsImageView, editImageView, topupKeyImageView, virusReportAndServiceStatusImageView, connectToPcIV, reactivationImageView;
    public RelativeLayout nameRelativeLayout, friendlyRelativeLayout;
    public LinearLayout hardwareDetailsLinearLayout, editKeyDetailsLinearLayout, renewKeyLinearLayout, topupKeyLinearLayout, virusReportAndServiceStatusLinearLayout, connectToPcIVLinearLayout;
    public SharedPreferences preferences;
    public ApiInterface apiInterface;

    /**
     * String values copied from preferences in initialiseValues. onRestart rereads all of them
     * except user_update_till_value_ and user_days_remain_.
     */
    public String user_name_, user_key_value_, user_location_, user_update_till_value_, user_days_remain_, user_expiry_date_, user_ip_,
            user_friendly_name_, user_pc_, user_comment_;
    /**
     * Integer values loaded once in initialiseValues, each defaulting to 0 when absent. init uses
     * user_total_request_, user_total_days_remain_to_expire and user_update_day_count to decide
     * which option rows are visible. key_id_ goes into preference handoffs and into the renew
     * request path.
     */
    public int user_update_day_count,user_total_days_remain_to_expire, key_id_, user_total_request_;

    /**
     * Working tables for the two encoders. getEncryptedOrderNo and generatekeyrandom both replace
     * these arrays before use. findPosition searches dataPlain, so it depends on one of those
     * methods having filled it first.
     */
    private char[] dataPlain = new char[50];
    private char[] dataShuffle = new char[50];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_details_of_npav_key_in_grid_view);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow enabled here is handled in onOptionsItemSelected through android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Npav key details");

        // The API client is created before any handler can fire, since connectToPc and
        // renewKeyRequest both use it.
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        // Must be assigned before initialiseValues, which reads every field from this file. The
        // same file receives every handoff key the click handlers write.
        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);

        // Must run before init, because init's visibility choices read the integer fields loaded
        // here. If the order were swapped, those fields would all be 0: the virus report row would
        // be hidden and the renew row shown.
        initialiseValues();

        init();

        /**
         * For showing Hardware details
         * */
        clickOnhardwareDetailsImageView();

        /**
         * For edit a key
         * */
        clickOnEditImageView();

        /**
         * For top up key
         * */
        clickOntopupKeyImageView();

        /**
         * To show the virus report and service status
         * */
        clickOnvirusReportAndServiceStatusImageView();

        /**
         * For friendly name
         * */
        clickOnfriendlyNameCardView();

        /**
         * For name no
         * */
        clickOnNameNoCardView();

        // Like the setups above, these attach listeners to views found in init, so they must come
        // after it.
        clickOnConnectToPcImageView();

        clickOnRenewKeyOption();
    }

    /**
     * The renew row only calls renewKeyRequest when InternetConnection reports a connection.
     * Otherwise a long toast asks the user to enable one, and any exception is printed rather than
     * raised.
     */
    private void clickOnRenewKeyOption() {
        renewKeyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (InternetConnection.checkConnection(ShowDetailsOfNpavKeyInGridViewActivity.this)) {
                        renewKeyRequest();
                    } else {
                        Toast.makeText(ShowDetailsOfNpavKeyInGridViewActivity.this, "Internet connection is not available. Please ensure your internet connection is enabled.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads each field from preferences. Missing strings become null and missing ints become 0.
     * setValuesOfField turns null strings into empty text, and init treats 0 as no requests and no
     * days left.
     */
    private void initialiseValues() {

        try {
            user_name_ = preferences.getString("user_name_", null);
            user_friendly_name_ = preferences.getString("user_friendly_name_", null);
            user_key_value_ = preferences.getString("user_key_value_", null);
            user_location_ = preferences.getString("user_location_", null);
            user_update_till_value_ = preferences.getString("user_update_till_value_", null);
            user_days_remain_ = preferences.getString("user_days_remain_", null);
            user_expiry_date_ = preferences.getString("user_expiry_date_", null);
            user_ip_ = preferences.getString("user_ip_", null);
            user_comment_ = preferences.getString("user_comment_", null);
            user_pc_ = preferences.getString("user_pc_", null);
            key_id_ = preferences.getInt("key_id_", 0);
            user_update_day_count = preferences.getInt("user_update_day_count", 0);
            user_total_request_ = preferences.getInt("user_total_request_", 0);
            user_total_days_remain_to_expire = preferences.getInt("user_total_days_remain_to_expire", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same connectivity gate as the renew row, but any exception thrown while starting
     * connectToPc is silently dropped.
     */
    private void clickOnConnectToPcImageView() {
        connectToPcIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (InternetConnection.checkConnection(ShowDetailsOfNpavKeyInGridViewActivity.this)) {
                        connectToPc();
                    } else {
                        Toast.makeText(ShowDetailsOfNpavKeyInGridViewActivity.this, "Internet connection is not available. Please ensure your internet connection is enabled.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Opens ReactivationActivity with FLAG_ACTIVITY_SINGLE_TOP, so an instance already at the top
     * of the task is reused instead of a second one being stacked.
     */
    private void clickOnReactivationImageView() {
        reactivationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(ShowDetailsOfNpavKeyInGridViewActivity.this, ReactivationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Runs on return from another activity. It rereads the string fields so that values
        // written to preferences in the meantime replace the cached ones, then refreshes four text
        // views and the expiry date.
        super.onRestart();

        try {
            user_name_ = preferences.getString("user_name_", null);
            user_key_value_ = preferences.getString("user_key_value_", null);
            user_location_ = preferences.getString("user_location_", null);
            user_expiry_date_ = preferences.getString("user_expiry_date_", null);
            user_ip_ = preferences.getString("user_ip_", null);
            user_friendly_name_ = preferences.getString("user_friendly_name_", null);
            user_pc_ = preferences.getString("user_pc_", null);
            user_comment_ = preferences.getString("user_comment_", null);

            nameValueTextView.setText(user_name_);
            keyValueTextView.setText(user_key_value_);
            locationValueTextView.setText(user_location_);
            friendlyNameValueTextView.setText(user_friendly_name_);

            ChangeDateFormat cdf = new ChangeDateFormat();
            // The colour uses user_days_remain_ as loaded in initialiseValues, since it is not
            // reread here. If that value is null or not numeric, parseInt throws and the catch
            // leaves the expiry text unchanged.
            if (Integer.parseInt(user_days_remain_) >= 0) {
                expiryDateValueTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.colorIndigo));
                expiryDateValueTextView.setText(cdf.changeFormatInNormal(user_expiry_date_));
            } else {
                expiryDateValueTextView.setTextColor(Color.RED);
                expiryDateValueTextView.setText(cdf.changeFormatInNormal(user_expiry_date_));
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Shows user_name_, as it is at click time, in a dialog that only the Cancel button closes;
     * setCancelable(false) blocks dismissal by back press or an outside tap.
     */
    private void clickOnNameNoCardView() {
        nameRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ShowDetailsOfNpavKeyInGridViewActivity.this)
                        .setMessage(user_name_)
                        .setTitle("Machine name :")
                        .setCancelable(false)
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
    }

    /**
     * Works like the machine-name dialog but shows user_friendly_name_.
     */
    private void clickOnfriendlyNameCardView() {
        friendlyRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ShowDetailsOfNpavKeyInGridViewActivity.this)
                        .setMessage(user_friendly_name_)
                        .setTitle("Friendly name :")
                        .setCancelable(false)
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
    }

    /**
     * Stores key_id_ as a string under "keyToGetSAVR" before opening the report screen. apply
     * updates the in-memory preferences at once, so the next activity can read the value before
     * the disk write finishes.
     */
    private void clickOnvirusReportAndServiceStatusImageView() {
        virusReportAndServiceStatusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("keyToGetSAVR", String.valueOf(key_id_));
                    editor.apply();

                    Intent intent = new Intent(ShowDetailsOfNpavKeyInGridViewActivity.this, VirusReportAndServiceStatusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Hands user_key_value_ on under "keyForTopUpKey". String.valueOf turns a null key into the
     * text "null".
     */
    private void clickOntopupKeyImageView() {
        topupKeyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("keyForTopUpKey", String.valueOf(user_key_value_));
                    editor.apply();

                    Intent intent = new Intent(ShowDetailsOfNpavKeyInGridViewActivity.this, TopUpKeysActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Writes the key id under "editKeyId" and copies the cached string fields back under their own
     * keys. This way the preference file holds the values shown here when
     * EditKeyInformationActivity starts, and onRestart later reads the same keys back.
     */
    private void clickOnEditImageView() {
        editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("editKeyId", String.valueOf(key_id_));
                    editor.putString("user_name_", user_name_);
                    editor.putString("user_key_value_", user_key_value_);
                    editor.putString("user_friendly_name_", user_friendly_name_);
                    editor.putString("user_location_", user_location_);
                    editor.putString("user_expiry_date_", user_expiry_date_);
                    editor.putString("user_ip_", user_ip_);
                    editor.putString("user_comment_", user_comment_);
                    editor.putString("user_pc_", user_pc_);
                    editor.apply();

                    Intent intent = new Intent(ShowDetailsOfNpavKeyInGridViewActivity.this, EditKeyInformationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Hands the key on under "selectKey" before opening HardwareDetailsActiivty, with the same
     * null-to-"null" conversion as the top-up handler.
     */
    private void clickOnhardwareDetailsImageView() {
        hardwareDetailsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("selectKey", String.valueOf(user_key_value_));
                    editor.apply();

                    Intent intent = new Intent(ShowDetailsOfNpavKeyInGridViewActivity.this, HardwareDetailsActiivty.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Finds every view, then chooses the visible option rows from the loaded counts. Any
     * exception, such as calling setVisibility on a null view, ends the method quietly and skips
     * setValuesOfField.
     */
    private void init() {

        try {

            hardwareDetailsLinearLayout = findViewById(R.id.hardwareDetailsLinearLayout);
            editKeyDetailsLinearLayout = findViewById(R.id.editKeyDetailsLinearLayout);
            renewKeyLinearLayout = findViewById(R.id.renewKeyLinearLayout);
            topupKeyLinearLayout = findViewById(R.id.topupKeyLinearLayout);
            virusReportAndServiceStatusLinearLayout = findViewById(R.id.virusReportAndServiceStatusLinearLayout);
            connectToPcIVLinearLayout = findViewById(R.id.connectToPcIVLinearLayout);
            connectToPcIV = findViewById(R.id.connectToPcIV);

            nameRelativeLayout = findViewById(R.id.nameRelativeLayout);
            friendlyRelativeLayout = findViewById(R.id.friendlyRelativeLayout);

            hardwareDetailsImageView = findViewById(R.id.hardwareDetailsImageView);
            editImageView = findViewById(R.id.editImageView);
            topupKeyImageView = findViewById(R.id.topupKeyImageView);
            virusReportAndServiceStatusImageView = findViewById(R.id.virusReportAndServiceStatusImageView);

            nameValueTextView = findViewById(R.id.nameValueTextView);
            friendlyNameValueTextView = findViewById(R.id.friendlyNameValueTextView);
            keyValueTextView = findViewById(R.id.keyValueTextView);
            locationValueTextView = findViewById(R.id.locationValueTextView);
            expiryDateValueTextView = findViewById(R.id.expiryDateValueTextView);

            updatedTillTextView = findViewById(R.id.updatedTillTextView);
            expiryDateTextView = findViewById(R.id.expiryDateTextView);

            daysRemainValueTextView = findViewById(R.id.daysRemainValueTextView);
            updatedTillValueTextView = findViewById(R.id.updatedTillValueTextView);

            // The virus report row appears only once the key has at least one request; a stored
            // count of 0 hides it.
            if (user_total_request_ == 0) {
                virusReportAndServiceStatusLinearLayout.setVisibility(View.GONE);
            } else {
                virusReportAndServiceStatusLinearLayout.setVisibility(View.VISIBLE);
            }

            // With 0 days or fewer left, the renew row is shown and connect-to-PC is hidden.
            // Otherwise renew is hidden, and connect-to-PC needs a user_update_day_count of at
            // least 20. For example, 30 days left with a count of 25 shows it, while a count of 19
            // hides it.
            if (user_total_days_remain_to_expire <= 0) {
                connectToPcIVLinearLayout.setVisibility(View.GONE);
                renewKeyLinearLayout.setVisibility(View.VISIBLE);
            } else {
                renewKeyLinearLayout.setVisibility(View.GONE);
                if (user_update_day_count < 20) {
                    connectToPcIVLinearLayout.setVisibility(View.GONE);
                } else {
                    connectToPcIVLinearLayout.setVisibility(View.VISIBLE);
                }
            }

            // Called after the lookups above because it writes into those text views.
            setValuesOfField();

        } catch (Exception e) {
        }
    }

    /**
     * Fills the text views from the cached fields, using empty text for null strings. Dates go
     * through ChangeDateFormat.changeFormatInNormal before display.
     */
    private void setValuesOfField() {

        try {
            if (user_name_ == null) {
                nameValueTextView.setText("");
            } else {
                nameValueTextView.setText(user_name_);
            }

            if (user_friendly_name_ == null) {
                friendlyNameValueTextView.setText("");
            } else {
                friendlyNameValueTextView.setText(user_friendly_name_);
            }

            if (user_key_value_ == null) {
                keyValueTextView.setText("");
            } else {
                keyValueTextView.setText(user_key_value_);
            }

            if (user_location_ == null) {
                locationValueTextView.setText("");
            } else {
                locationValueTextView.setText(user_location_);
            }

            ChangeDateFormat cdf = new ChangeDateFormat();
            if (user_update_till_value_ == null) {
                updatedTillValueTextView.setText("");
            } else {
                updatedTillValueTextView.setText(cdf.changeFormatInNormal(user_update_till_value_));
            }

            // Without an expiry date, neither the days-remaining text nor its colour is set.
            // Otherwise 0 or more days is drawn in indigo and a negative count in red; for
            // example, "-3" makes both the count and the date red. A null or non-numeric
            // user_days_remain_ throws at parseInt, and the catch skips both views.
            if (user_expiry_date_ == null) {
                expiryDateValueTextView.setText("");
            } else {
                if (Integer.parseInt(user_days_remain_) >= 0) {
                    daysRemainValueTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.colorIndigo));
                    expiryDateValueTextView.setTextColor(getApplicationContext().getResources().getColor(R.color.colorIndigo));

                    daysRemainValueTextView.setText(user_days_remain_);
                    expiryDateValueTextView.setText(cdf.changeFormatInNormal(user_expiry_date_));
                } else {
                    daysRemainValueTextView.setTextColor(Color.RED);
                    expiryDateValueTextView.setTextColor(Color.RED);

                    daysRemainValueTextView.setText(user_days_remain_);
                    expiryDateValueTextView.setText(cdf.changeFormatInNormal(user_expiry_date_));
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Shows a cancelable progress dialog, then sends the stored token and user_key_value_ through
     * getConnecttopc. Each status branch, the HTTP error branch and the failure callback dismiss
     * the dialog.
     */
    private void connectToPc() {
        final ProgressDialog progressDialog = new ProgressDialog(ShowDetailsOfNpavKeyInGridViewActivity.this);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Getting Key Information");
        progressDialog.show();

        try {
            if (InternetConnection.checkConnection(this)) {
                Call<ConnectToPCResponse> connectToPCResponseCall = apiInterface.getConnecttopc(preferences.getString("token", null), user_key_value_);

                connectToPCResponseCall.enqueue(new Callback<ConnectToPCResponse>() {
                    @Override
                    public void onResponse(Call<ConnectToPCResponse> call, Response<ConnectToPCResponse> response) {
                        if (response.isSuccessful()) {
                            ConnectToPCResponse connectToPCResponse = response.body();
                            // Status 1 shows the server's res text, and status 2 reports that the
                            // key is still busy with an earlier command. Any other status closes
                            // the dialog without a message.
                            if (Integer.parseInt(connectToPCResponse.getStatus()) == 1) {
                                progressDialog.dismiss();
                                Toast.makeText(ShowDetailsOfNpavKeyInGridViewActivity.this, connectToPCResponse.getRes(), Toast.LENGTH_LONG).show();
                            } else if (Integer.parseInt(connectToPCResponse.getStatus()) == 2) {
                                progressDialog.dismiss();
                                Toast.makeText(ShowDetailsOfNpavKeyInGridViewActivity.this, "This key is already used for command, My Account used it. You have to wait for execution of previous command.", Toast.LENGTH_LONG).show();
                            } else {
                                progressDialog.dismiss();
                            }

                        } else {
                            progressDialog.dismiss();
                            // Maps unsuccessful HTTP codes to short toasts: 404 and 500 each have
                            // their own text, and every other code gives "unknown error".
                            switch (response.code()) {
                                case 404:
                                    Toast.makeText(ShowDetailsOfNpavKeyInGridViewActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                    break;
                                case 500:
                                    Toast.makeText(ShowDetailsOfNpavKeyInGridViewActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(ShowDetailsOfNpavKeyInGridViewActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ConnectToPCResponse> call, Throwable t) {
                        // On a network or conversion failure, closes the dialog and cancels the
                        // call; no message is shown.
                        progressDialog.dismiss();
                        call.cancel();
                    }
                });
            }
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes this activity, returning to whatever started it. Other
        // items go to the default handler.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

        /**
         * Builds the request path from the key and id; for example, key "K1" with id 7 gives
         * "api/v1/renew/renewreq/K1/7". It then shows a progress dialog and asks the server for
         * renewal data.
         */
        private void renewKeyRequest() {
        String param = "/" + user_key_value_ + "/" + key_id_;
        String url = "api/v1/renew/renewreq" + param;
        final ProgressDialog progressDialog = new ProgressDialog(ShowDetailsOfNpavKeyInGridViewActivity.this);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Getting Key Information");
        progressDialog.show();

        try {
            if (InternetConnection.checkConnection(ShowDetailsOfNpavKeyInGridViewActivity.this)) {
                Call<RenewRequestResponse> renewRequestResponseCall = apiInterface.renewKeyRequest(url, preferences.getString("token", null));
                renewRequestResponseCall.enqueue(new Callback<RenewRequestResponse>() {
                    @Override
                    public void onResponse(Call<RenewRequestResponse> call, Response<RenewRequestResponse> response) {
                        if (response.isSuccessful()) {
                            RenewRequestResponse renewRequestResponse = response.body();
                            int status = Integer.parseInt(renewRequestResponse.getStatus());
                            // Opens one editor per response and commits it only in the two status
                            // branches that build a URL.
                            SharedPreferences.Editor editor = preferences.edit();
                            List<RenewRequestResponse.Data> paymentRenewalPageList = renewRequestResponse.getDataList();
                            // Only the first data entry is used. An empty list leaves the switch
                            // unrun, so no URL is saved and RenewKeyActivity is not opened.
                            if (paymentRenewalPageList.size() > 0) {
                                RenewRequestResponse.Data data = paymentRenewalPageList.get(0);

                                String random_renewal_id_from_get_request = data.getRandomRenewalId();
                                // Status 1 carries an order number, added in encoded form as the o
                                // parameter. Status 2 builds the same URL without o. Any other
                                // status only closes the dialog.
                                switch (status) {
                                    case 1:

                                        String order_no_from_server = null, order_no_from_server_encrypted = null;
                                        String old_npav_key_from_server = data.getOldnpavkey();

                                        // Replaces the raw key with its hyphen-free, reversed,
                                        // substituted form padded with random letters, so the k
                                        // parameter differs on every request, even for the same
                                        // key.
                                        old_npav_key_from_server = generatekeyrandom(old_npav_key_from_server);
                                        // When getOrderNo() is null,
                                        // order_no_from_server_encrypted stays null, and string
                                        // concatenation writes "null" as the o value.
                                        if (data.getOrderNo() != null) {
                                            order_no_from_server = data.getOrderNo();
                                            order_no_from_server_encrypted = getEncryptedOrderNo(order_no_from_server);
                                        }
                                        String final_url = "https://vendor.example/online/payment-renewal" + "?k=" + old_npav_key_from_server + "&m=" + random_renewal_id_from_get_request + "&o=" + order_no_from_server_encrypted + "&s=" + "https://myaccount.vendor.example" + "&app=myaccountweb";
                                        // The URL is saved under "payment_renewal_url" before the
                                        // dialog closes and RenewKeyActivity starts.
                                        editor.putString("payment_renewal_url", final_url);
                                        editor.apply();
                                        progressDialog.dismiss();
                                        goToRenewKeyActivity();
                                        break;
                                    case 2:
                                        old_npav_key_from_server = data.getOldnpavkey();
                                        String modified_npav_key_from_server = generatekeyrandom(old_npav_key_from_server);

                                        String completeURL = "https://vendor.example/online/payment-renewal" + "?k=" + modified_npav_key_from_server + "&m=" + random_renewal_id_from_get_request + "&s=" + "https://myaccount.vendor.example" + "&app=myaccountweb";
                                        editor.putString("payment_renewal_url", completeURL);
                                        editor.apply();
                                        progressDialog.dismiss();
                                        goToRenewKeyActivity();
                                        break;
                                    default:
                                        progressDialog.dismiss();
                                        break;
                                }
                            }
                        } else {
                            // Uses the same HTTP error mapping as connectToPc.
                            progressDialog.dismiss();
                            switch (response.code()) {
                                case 404:
                                    Toast.makeText(ShowDetailsOfNpavKeyInGridViewActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                    break;
                                case 500:
                                    Toast.makeText(ShowDetailsOfNpavKeyInGridViewActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(ShowDetailsOfNpavKeyInGridViewActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RenewRequestResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        call.cancel();
                    }
                });
            }
        } catch (Exception e) {
            // An exception while building or enqueuing the call closes the dialog and prints the
            // trace.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Starts RenewKeyActivity with FLAG_ACTIVITY_SINGLE_TOP. A failure to start is printed, not
     * raised.
     */
    private void goToRenewKeyActivity() {
        try {
            Intent intent = new Intent(ShowDetailsOfNpavKeyInGridViewActivity.this, RenewKeyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Encodes an order number in three steps: reverse it, replace each character with the
     * dataShuffle entry at that character's index in dataPlain, then wrap it in 8 random letters
     * in front and 6 behind. For example, "AB12" reverses to "21BA". '2' sits at index 28 of
     * dataPlain, so dataShuffle[28] comes first, and the result has 8 + 4 + 6 = 18 characters.
     */
    private String getEncryptedOrderNo(String order_no) {
        String random1 = "", random2 = "", orderNoEncrypted = "";
        try {
            dataPlain = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
            // Substitution table: one character for each entry of dataPlain
            dataShuffle = "ODJIW39LP60N7R4GSEUM2B1XQTYF8CZ5AKHV".toCharArray();

            // Reversal happens before substitution, so the last character of the input decides the
            // first encoded character.
            order_no = new StringBuilder(order_no).reverse().toString();
            char[] orderNo_charArray = order_no.toCharArray();
            int length_of_string = order_no.length();

            for (int i = 0; i < length_of_string; i++) {
                orderNoEncrypted += dataShuffle[findPosition(orderNo_charArray[i])];
            }

            random1 = randomStringgenerate(8);
            random2 = randomStringgenerate(6);
            orderNoEncrypted = random1 + orderNoEncrypted + random2;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A null input throws at the StringBuilder constructor, and the catch lets the initial
        // empty string be returned.
        return orderNoEncrypted;
    }

    /**
     * Encodes a key the same way as getEncryptedOrderNo, except that hyphens are removed first and
     * the padding is 5 letters before and 4 after. For example, "AB-CD" becomes "ABCD", reverses
     * to "DCBA", is substituted, and ends up 5 + 4 + 4 = 13 characters long. A null key throws at
     * replace, and an empty string is returned.
     */
    private String generatekeyrandom(String order_no) {
        String random1 = "", random2 = "", orderNoEncrypted = "";
        try {
            order_no = order_no.replace("-", "");
            dataPlain = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
            // Substitution table: one character for each entry of dataPlain
            dataShuffle = "ODJIW39LP60N7R4GSEUM2B1XQTYF8CZ5AKHV".toCharArray();

            order_no = new StringBuilder(order_no).reverse().toString();
            char[] orderNo_charArray = order_no.toCharArray();
            int length_of_string = order_no.length();

            for (int i = 0; i < length_of_string; i++) {
                orderNoEncrypted += dataShuffle[findPosition(orderNo_charArray[i])];
            }
            random1 = randomStringgenerate(5);
            random2 = randomStringgenerate(4);
            orderNoEncrypted = random1 + orderNoEncrypted + random2;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return orderNoEncrypted;
    }

    /**
     * Linear search of dataPlain that returns the index of c; both encoders use it as the
     * dataShuffle index. A character that is not found, such as a lowercase letter, yields 0 and
     * so is encoded like 'A'.
     */
    private int findPosition(char c) {
        int position = 0;
        int n = dataPlain.length;
        for (int i = 0; i < n - 1; i++) {
            if (dataPlain[i] == c) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Builds a string of length uppercase letters. Math.random() returns a value in [0,1), so
     * floor(Math.random() * 26) falls in 0..25 and always stays inside ALPHABET. A length of 0
     * gives an empty string.
     */
    public String randomStringgenerate(int length) {
        String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String randomString = "";
        for (int i = 0; i < length; i++) {
            randomString += ALPHABET.charAt((int) Math.floor(Math.random() * 26));
        }
        return randomString;
    }

}
