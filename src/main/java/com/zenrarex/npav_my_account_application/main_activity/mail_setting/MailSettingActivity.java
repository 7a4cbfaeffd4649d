/*
 * Shows two switches for emailed hardware-change and PC-health reports, fills them from the
 * server, and sends changes back when the user toggles one. onCreate builds the toolbar, the
 * Retrofit client and the "Log_In_Out_Status" preferences, then init hides both switches and, when
 * online, calls getTeNotification. That fetch copies the first entry of the response list into the
 * "hardwareDetails" and "pcHealthReport" preference flags, sets the switches from them and only
 * then shows them. Toggling a switch runs one of the two AsyncTasks, which send the token and a
 * disable flag. A reply with status 1 triggers getTeNotification again, so the switches reflect
 * the server's state.
 */
package com.zenrarex.npav_my_account_application.main_activity.mail_setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.main_activity.mail_setting.get_te_notification.GetTeNotification;
import com.zenrarex.npav_my_account_application.main_activity.mail_setting.update_hardware_change_report.HardwareChangeRepNotRes;
import com.zenrarex.npav_my_account_application.main_activity.mail_setting.update_pc_health.PcHealthNotRes;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;
import com.zenrarex.npav_my_account_application.util.ProgressDialogClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the checked-change listener for both switches, and onCheckedChanged tells them apart
 * by view id.
 */
public class MailSettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    public SwitchCompat hardwareDetailsSwitchCompat;
    public SwitchCompat pcHealthReportSwitchCompat;
    public ProgressBar pbHeaderProgress;
    private ApiInterface apiInterface;
    private SharedPreferences preferences;
    private ProgressDialogClass progressDialogClass;
    private Activity activity;
    private CreateToast createToast;
    /**
     * Set true when the last notification fetch returned status 1 and false when it returned
     * another status; a failed request leaves it unchanged.
     */
    private boolean isGetTeNotification = false;
    /**
     * Counts how many times getTeNotification has filled each switch. onCheckedChanged sends no
     * update while the matching count is still zero, so the setChecked during the first load is
     * not taken for a user toggle.
     */
    private int hardwareDetailsCount = 0;
    private int pcHealthCount = 0;

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_setting);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Mail setting");

        apiInterface = APIClient.getClient().create(ApiInterface.class);
        // The "token" read from this file authenticates every request below, and getTeNotification
        // stores the two switch states here too.
        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
        activity = MailSettingActivity.this;
        createToast = new CreateToast();
        progressDialogClass = new ProgressDialogClass(activity);
        // init needs apiInterface, preferences, activity and createToast set first, because it may
        // start the fetch straight away.
        init();

    }

    /**
     * Shows message in a long Snackbar with white text, anchored on R.id.drawer_layout; any
     * exception while building it is printed and the message is not shown.
     */
    private void showSnackForAttributes(boolean fromRefresh, String message) {

        Snackbar snackbar;
        try {

            snackbar = Snackbar.make(findViewById(R.id.drawer_layout), message, Snackbar.LENGTH_LONG);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init() {
        try {
            hardwareDetailsSwitchCompat = findViewById(R.id.hardwareDetailsSwitchCompat);
            pcHealthReportSwitchCompat = findViewById(R.id.pcHealthReportSwitchCompat);
            pbHeaderProgress = findViewById(R.id.pbHeaderProgress);

            // The switches stay hidden until a successful fetch sets their state, so the user
            // cannot toggle a value that has not loaded.
            hardwareDetailsSwitchCompat.setVisibility(View.INVISIBLE);
            pcHealthReportSwitchCompat.setVisibility(View.INVISIBLE);
            pbHeaderProgress.setVisibility(View.GONE);

            // Without a connection nothing is fetched and the switches stay hidden; the notice is
            // a Snackbar on API 19 and above, otherwise a Toast.
            if (InternetConnection.checkConnection(MailSettingActivity.this)) {
                getTeNotification();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
                } else {
                    createToast.showToast(activity, "Internet connection is not available. Please ensure your internet connection is enabled.",
                            Toast.LENGTH_SHORT);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.hardwareDetailsSwitchCompat:
                // This unbraced if governs the whole if/else below: while hardwareDetailsCount is
                // 0 no request is made. That covers the setChecked call in the first
                // getTeNotification reply, because the listener is attached before setChecked and
                // the count is raised after it.
                if (hardwareDetailsCount != 0)
                if (isChecked) {
                    if (InternetConnection.checkConnection(MailSettingActivity.this)) {
                        new UpdateNotificationHardwareChangeReportAsyncTask().execute(false);
                    }
                } else {
                    if (InternetConnection.checkConnection(MailSettingActivity.this)) {

                        new UpdateNotificationHardwareChangeReportAsyncTask().execute(true);

                    }
                }
                break;
            case R.id.pcHealthReportSwitchCompat:
                // Same guard as above, using pcHealthCount, with the same mapping: checked sends
                // false and unchecked sends true.
                if (pcHealthCount != 0)
                if (isChecked) {
                    if (InternetConnection.checkConnection(MailSettingActivity.this)) {
                        new UpdatePcHealthReportAsyncTask().execute(false);
                    }
                } else {
                    if (InternetConnection.checkConnection(MailSettingActivity.this)) {
                        new UpdatePcHealthReportAsyncTask().execute(true);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the saved notification settings with the stored token and, on status 1, updates the
     * preferences and both switches. Retrofit runs the callback on the main thread, so it touches
     * views directly. With no connection it does nothing.
     */
    public void getTeNotification() {
        try {
            if (InternetConnection.checkConnection(MailSettingActivity.this)) {

                pbHeaderProgress.setVisibility(View.VISIBLE);
                setProgressBarIndeterminateVisibility(true);
                final SharedPreferences.Editor editor = preferences.edit();
                // A missing token is sent as null.
                Call<GetTeNotification> call = apiInterface.getTeNotification(preferences.getString("token", null));
                call.enqueue(new Callback<GetTeNotification>() {
                    @Override
                    public void onResponse(@NonNull Call<GetTeNotification> call, @NonNull Response<GetTeNotification> response) {
                        try {
                            if (response.isSuccessful()) {
                                assert response.body() != null;
                                // The status and both flags arrive as strings; a non-numeric value
                                // throws NumberFormatException, which the catch below prints, and
                                // the remaining updates are skipped.
                                int status = Integer.parseInt(response.body().getStatus());
                                if (status == 1) {
                                    isGetTeNotification = true;

                                    // Only the first element of the response list is read; 1 means
                                    // enabled and any other number means disabled. For example,
                                    // emailnotification "1" stores true and the switch shows
                                    // checked.
                                    if (Integer.parseInt(response.body().getResponseList().get(0).getEmailnotification()) == 1)
                                        editor.putBoolean("hardwareDetails", true);
                                    else
                                        editor.putBoolean("hardwareDetails", false);
                                    editor.apply();

                                    hardwareDetailsSwitchCompat.setSwitchPadding(40);
                                    // The listener is attached before setChecked, so setChecked
                                    // calls onCheckedChanged if the state changes. On the first
                                    // load hardwareDetailsCount is still 0 at that point, so no
                                    // update is sent.
                                    hardwareDetailsSwitchCompat.setOnCheckedChangeListener(MailSettingActivity.this);
                                    hardwareDetailsSwitchCompat.setChecked(preferences.getBoolean("hardwareDetails", false));
                                    hardwareDetailsSwitchCompat.setVisibility(View.VISIBLE);
                                    // From here on, user toggles of this switch reach the server.
                                    ++hardwareDetailsCount;


                                    if (Integer.parseInt(response.body().getResponseList().get(0).getHealthstatus()) == 1)
                                        editor.putBoolean("pcHealthReport", true);
                                    else
                                        editor.putBoolean("pcHealthReport", false);
                                    editor.apply();


                                    pcHealthReportSwitchCompat.setSwitchPadding(40);
                                    pcHealthReportSwitchCompat.setOnCheckedChangeListener(MailSettingActivity.this);
                                    pcHealthReportSwitchCompat.setChecked(preferences.getBoolean("pcHealthReport", false));
                                    pcHealthReportSwitchCompat.setVisibility(View.VISIBLE);
                                    ++pcHealthCount;

                                    pbHeaderProgress.setVisibility(View.GONE);
                                } else {
                                    pbHeaderProgress.setVisibility(View.GONE);
                                    isGetTeNotification = false;
                                }
                            } else {
                                // HTTP error codes go to CreateToast.showServerErrorMessage for
                                // the user message.
                                pbHeaderProgress.setVisibility(View.GONE);
                                createToast.showServerErrorMessage(activity, response.code());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetTeNotification> call, @NonNull Throwable t) {
                        // A network failure only hides the progress bar; no message is shown and
                        // the switches keep their previous visibility.
                        call.cancel();
                        pbHeaderProgress.setVisibility(View.GONE);
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the PC-health email setting, where params[0] is the disable flag from
     * onCheckedChanged. doInBackground only enqueues the Retrofit call, so the request runs
     * asynchronously and the task ends before the reply arrives.
     */
    public class UpdatePcHealthReportAsyncTask extends AsyncTask<Boolean, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            try {
                boolean disable = params[0];
                if (InternetConnection.checkConnection(MailSettingActivity.this)) {
                    Call<PcHealthNotRes> call = apiInterface.updateNotificationPcHealth(preferences.getString("token", null), disable);
                    call.enqueue(new Callback<PcHealthNotRes>() {
                        @Override
                        public void onResponse(@NonNull Call<PcHealthNotRes> call, @NonNull Response<PcHealthNotRes> response) {
                            if (response.isSuccessful()) {
                                assert response.body() != null;
                                // On status 1 the settings are reloaded with getTeNotification;
                                // other statuses show nothing, and the switch keeps the user's
                                // position.
                                if (Integer.parseInt(response.body().getStatus()) == 1) {
                                    if (InternetConnection.checkConnection(MailSettingActivity.this)) {
                                        getTeNotification();
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
                                        } else {
                                            createToast.showToast(activity, "Internet connection is not available. Please ensure your internet connection is enabled.",
                                                    Toast.LENGTH_SHORT);
                                        }
                                    }

                                }
                            } else {
                                // Non-2xx replies report the HTTP code through CreateToast, and
                                // the stored preference is left as it was.
                                createToast.showServerErrorMessage(activity, response.code());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<PcHealthNotRes> call, @NonNull Throwable t) {
                            // A failed update is dropped without a message; the switch keeps the
                            // user's position while the preference keeps the old value.
                            call.cancel();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Follows the same flow as UpdatePcHealthReportAsyncTask, but for the hardware-change report
     * endpoint, with the same disable flag from onCheckedChanged.
     */
    public class UpdateNotificationHardwareChangeReportAsyncTask extends AsyncTask<Boolean, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            try {
                boolean disable = params[0];
                if (InternetConnection.checkConnection(MailSettingActivity.this)) {
                    Call<HardwareChangeRepNotRes> call = apiInterface.updateNotificationHardwareChangeReport(preferences.getString("token", null), disable);
                    call.enqueue(new Callback<HardwareChangeRepNotRes>() {
                        @Override
                        public void onResponse(@NonNull Call<HardwareChangeRepNotRes> call, @NonNull Response<HardwareChangeRepNotRes> response) {
                            if (response.isSuccessful()) {
                                assert response.body() != null;
                                // After a successful update, getTeNotification re-reads the
                                // server's value into the preference and the switch.
                                if (Integer.parseInt(response.body().getStatus()) == 1) {
                                    if (InternetConnection.checkConnection(MailSettingActivity.this)) {
                                        getTeNotification();
                                    } else {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
                                        } else {
                                            createToast.showToast(activity, "Internet connection is not available. Please ensure your internet connection is enabled.",
                                                    Toast.LENGTH_SHORT);
                                        }
                                    }

                                }
                            } else {
                                // Non-2xx replies report the HTTP code through CreateToast, and
                                // the hardware preference is left unchanged.
                                createToast.showServerErrorMessage(activity, response.code());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<HardwareChangeRepNotRes> call, @NonNull Throwable t) {
                            // A failed request is dropped without a message, so the switch and the
                            // stored preference can differ until the next successful fetch.
                            call.cancel();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
}
