package com.zenrarex.npav_my_account_application.npav_cloud;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.npav_cloud.get_desktop_key.GetDesktopKeysResponse;
import com.zenrarex.npav_my_account_application.npav_cloud.show_npav_users_desktop_key_details.ShowNpacCloudDetailsActivity;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;
import com.zenrarex.npav_my_account_application.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account's desktop keys with their cloud backup summary. A tapped key is handed to
 * ShowNpacCloudDetailsActivity through the preferences it reads.
 */
public class NpavCloudActivity extends AppCompatActivity implements CloudRowsAdapter.CallbackInterface {

    private ApiInterface apiInterface;
    private SharedPreferences preferences;
    private TextView noDataFoundMessageTextView;
    private CloudRowsAdapter cloudRowsAdapter;
    private final List<String[]> rowList = new ArrayList<>();
    private final List<GetDesktopKeysResponse.Response> keyList = new ArrayList<>();
    private final ChangeDateFormat changeDateFormat = new ChangeDateFormat();
    private CreateToast createToast;
    private ProgressDialogClass progressDialogClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npav_cloud);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Npav Cloud");
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
        createToast = new CreateToast();
        progressDialogClass = new ProgressDialogClass(this);

        noDataFoundMessageTextView = findViewById(R.id.noDataFoundMessageTextView);
        noDataFoundMessageTextView.setVisibility(View.GONE);
        RecyclerView cloudKeysRecyclerView = findViewById(R.id.cloudKeysRecyclerView);
        cloudRowsAdapter = new CloudRowsAdapter(rowList, this);
        cloudKeysRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        cloudKeysRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cloudKeysRecyclerView.setAdapter(cloudRowsAdapter);

        if (InternetConnection.checkConnection(this)) {
            getDesktopKeys();
        } else {
            createToast.showToast(this, "Please check internet connection.", Toast.LENGTH_SHORT);
        }
    }

    private void getDesktopKeys() {
        progressDialogClass.createProgressDialog("Please wait", "Getting cloud backup details...", true);
        progressDialogClass.showProgressDialog();
        apiInterface.sendRequestToGetDesktopKeys(preferences.getString("token", null)).enqueue(new Callback<GetDesktopKeysResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetDesktopKeysResponse> call, @NonNull Response<GetDesktopKeysResponse> response) {
                progressDialogClass.dismissProgressDialog();
                if (!response.isSuccessful()) {
                    createToast.showServerErrorMessage(NpavCloudActivity.this, response.code());
                    return;
                }
                GetDesktopKeysResponse desktopKeysResponse = response.body();
                if (desktopKeysResponse == null || !"1".equals(desktopKeysResponse.getStatus())
                        || desktopKeysResponse.getResponseList() == null) {
                    createToast.showToast(NpavCloudActivity.this, "Something went wrong, please try again later.", Toast.LENGTH_SHORT);
                    return;
                }
                keyList.clear();
                rowList.clear();
                for (GetDesktopKeysResponse.Response key : desktopKeysResponse.getResponseList()) {
                    keyList.add(key);
                    rowList.add(new String[]{key.getMachine_name(),
                            "Key: " + key.getNpavkey() + "\nLast backup: " + changeDateFormat.requiredDateFormat(key.getBackup_date()),
                            key.getSpaceused() + "GB/" + key.getTotalspace() + "GB"});
                }
                cloudRowsAdapter.notifyDataSetChanged();
                noDataFoundMessageTextView.setVisibility(keyList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<GetDesktopKeysResponse> call, @NonNull Throwable t) {
                call.cancel();
                progressDialogClass.dismissProgressDialog();
            }
        });
    }

    /**
     * Writes the tapped key's summary under the names ShowNpacCloudDetailsActivity reads, all as
     * text, and opens it. The spaces stay plain numbers in GB, which that screen parses.
     */
    @Override
    public void onHandleSelection(int position) {
        if (position < 0 || position >= keyList.size()) {
            return;
        }
        GetDesktopKeysResponse.Response key = keyList.get(position);
        preferences.edit()
                .putString("machine_name1", key.getMachine_name())
                .putString("keynpav", key.getNpavkey())
                .putString("expiryDate", changeDateFormat.changeFormatInNormal(key.getExpiry_date()))
                .putString("backupDate", changeDateFormat.requiredDateFormat(key.getBackup_date()))
                .putString("filecount", key.getFilecount())
                .putString("spaceused", key.getSpaceused())
                .putString("totalspace", key.getTotalspace())
                .apply();
        Intent intent = new Intent(this, ShowNpacCloudDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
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
