package com.zenrarex.npav_my_account_application.npav_cloud.backup_details;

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
import com.zenrarex.npav_my_account_application.npav_cloud.CloudRowsAdapter;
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
 * The backups of the desktop key chosen in NpavCloudActivity (preference "keynpav"), newest first:
 * date, number of files and size.
 */
public class BackUpDetailsActivity extends AppCompatActivity {

    private final List<String[]> rowList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up_details);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Backup details");

        TextView noDataFoundMessageTextView = findViewById(R.id.noDataFoundMessageTextView);
        noDataFoundMessageTextView.setVisibility(View.GONE);
        CloudRowsAdapter cloudRowsAdapter = new CloudRowsAdapter(rowList, null);
        RecyclerView backupDetailsRecyclerView = findViewById(R.id.backupDetailsRecyclerView);
        backupDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        backupDetailsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        backupDetailsRecyclerView.setAdapter(cloudRowsAdapter);

        CreateToast createToast = new CreateToast();
        if (!InternetConnection.checkConnection(this)) {
            createToast.showToast(this, "Please check internet connection.", Toast.LENGTH_SHORT);
            return;
        }
        SharedPreferences preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
        ProgressDialogClass progressDialogClass = new ProgressDialogClass(this);
        progressDialogClass.createProgressDialog("Please wait", "Getting backup details...", true);
        progressDialogClass.showProgressDialog();
        ApiInterface apiInterface = APIClient.getClient().create(ApiInterface.class);
        apiInterface.getCloudBackups(preferences.getString("token", null), preferences.getString("keynpav", ""))
                .enqueue(new Callback<GetBackupDetailsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GetBackupDetailsResponse> call, @NonNull Response<GetBackupDetailsResponse> response) {
                        progressDialogClass.dismissProgressDialog();
                        if (!response.isSuccessful()) {
                            createToast.showServerErrorMessage(BackUpDetailsActivity.this, response.code());
                            return;
                        }
                        GetBackupDetailsResponse backupDetailsResponse = response.body();
                        if (backupDetailsResponse == null || !"1".equals(backupDetailsResponse.getStatus())
                                || backupDetailsResponse.getBackupList() == null) {
                            createToast.showToast(BackUpDetailsActivity.this, "Something went wrong, please try again later.", Toast.LENGTH_SHORT);
                            return;
                        }
                        ChangeDateFormat changeDateFormat = new ChangeDateFormat();
                        rowList.clear();
                        for (GetBackupDetailsResponse.Backup backup : backupDetailsResponse.getBackupList()) {
                            rowList.add(new String[]{changeDateFormat.requiredDateFormat(backup.getBackup_date()),
                                    "Files: " + backup.getFiles(), backup.getSize() + "GB"});
                        }
                        cloudRowsAdapter.notifyDataSetChanged();
                        noDataFoundMessageTextView.setVisibility(rowList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetBackupDetailsResponse> call, @NonNull Throwable t) {
                        call.cancel();
                        progressDialogClass.dismissProgressDialog();
                    }
                });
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
