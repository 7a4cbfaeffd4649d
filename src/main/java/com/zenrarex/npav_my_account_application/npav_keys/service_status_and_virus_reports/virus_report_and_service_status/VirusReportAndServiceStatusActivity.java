/*
 * Fetches one PC's service states and virus reports using the stored token and key id, then fills
 * a text block and a list from the answer. onCreate finds the views and starts the request only
 * when the connection check passes. The callback dismisses the progress dialog, and on status 1 it
 * hands the parsed body to showReport. Any other status and any HTTP error show a toast; a failed
 * call only closes the dialog.
 */
package com.zenrarex.npav_my_account_application.npav_keys.service_status_and_virus_reports.virus_report_and_service_status;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The service status and virus reports of the PC whose key id the details screen stored under
 * "keyToGetSAVR".
 */
public class VirusReportAndServiceStatusActivity extends AppCompatActivity {
    /**
     * Found once in onCreate and written only by showReport, which runs from the network callback
     * after the views exist.
     */
    private TextView serviceStatusTextView, noVirusReportTextView;
    private ListView virusReportListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virus_report_and_service_status);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Virus report & service status");

        serviceStatusTextView = findViewById(R.id.serviceStatusTextView);
        noVirusReportTextView = findViewById(R.id.noVirusReportTextView);
        virusReportListView = findViewById(R.id.virusReportListView);

        // With no connection the request is never made, so the views keep their layout defaults
        // and only the toast appears.
        if (InternetConnection.checkConnection(this)) {
            getVirusReportAndServiceStatus();
        } else {
            Toast.makeText(this, "Internet connection is not available. Please ensure your internet connection is enabled.", Toast.LENGTH_LONG).show();
        }
    }

    private void getVirusReportAndServiceStatus() {
        // The token and key id come from the preferences file the login and key screens share; a
        // missing entry is sent as null.
        SharedPreferences preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The user may close the dialog early; the request still runs, and the callback's dismiss
        // then has nothing left to close.
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Getting virus report and service status");
        progressDialog.show();

        // Builds the service interface from APIClient's Retrofit instance each time a request
        // starts.
        ApiInterface apiInterface = APIClient.getClient().create(ApiInterface.class);
        apiInterface.getVirusReportAndServiceStatus(preferences.getString("token", null), preferences.getString("keyToGetSAVR", null))
                .enqueue(new Callback<VirusReportAndServiceStatusResponse>() {
                    @Override
                    public void onResponse(Call<VirusReportAndServiceStatusResponse> call, Response<VirusReportAndServiceStatusResponse> response) {
                        // Dismissed before any branch, so each outcome below, including the error
                        // toasts, leaves no dialog on screen.
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            VirusReportAndServiceStatusResponse body = response.body();
                            // The status arrives as text and is parsed to an int: "1" goes to
                            // showReport, and "2" or any other number goes to the generic toast.
                            if (Integer.parseInt(body.getStatus()) == 1) {
                                showReport(body.getResponse());
                            } else {
                                Toast.makeText(VirusReportAndServiceStatusActivity.this, "Something went wrong, please try again later.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-success HTTP code goes to CreateToast, which picks the message
                            // from the code.
                            new CreateToast().showServerErrorMessage(VirusReportAndServiceStatusActivity.this, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<VirusReportAndServiceStatusResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        call.cancel();
                    }
                });
    }

    /**
     * Turns the parsed answer into screen text: one "service : status" line per service, and one
     * list row per report holding the reformatted date, two spaces and the virus name, then the
     * file and the action on their own lines.
     */
    private void showReport(VirusReportAndServiceStatusResponse.Response report) {
        StringBuilder services = new StringBuilder();
        for (VirusReportAndServiceStatusResponse.ServiceStatus serviceStatus : report.getServiceStatusList()) {
            services.append(serviceStatus.getService()).append(" : ").append(serviceStatus.getStatus()).append("\n");
        }
        // trim drops the newline after the last service line; with no services the block becomes
        // empty text.
        serviceStatusTextView.setText(services.toString().trim());

        ChangeDateFormat changeDateFormat = new ChangeDateFormat();
        List<String> rows = new ArrayList<>();
        for (VirusReportAndServiceStatusResponse.VirusReport virusReport : report.getVirusReportList()) {
            // Example row: a report with date D, virus V, file F and action A becomes "D'  V",
            // then "F", then "A", where D' is D after changeFormatInNormal.
            rows.add(changeDateFormat.changeFormatInNormal(virusReport.getDate()) + "  " + virusReport.getVirus() + "\n"
                    + virusReport.getFile() + "\n" + virusReport.getAction());
        }
        // simple_list_item_1 keeps the embedded newlines, so each report shows as a three-line
        // entry.
        virusReportListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The "no report" label shows only when no rows were built and is hidden otherwise, so it
        // never appears beside real rows.
        noVirusReportTextView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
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
