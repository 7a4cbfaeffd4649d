package com.zenrarex.npav_my_account_application.npav_cloud.cloud_details;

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
 * What is stored in the cloud for the desktop key chosen in NpavCloudActivity (preference
 * "keynpav"): each backed-up folder with its number of files, last change and size.
 */
public class CloudDetailsActivity extends AppCompatActivity {

    private final List<String[]> rowList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_details);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Cloud details");

        TextView noDataFoundMessageTextView = findViewById(R.id.noDataFoundMessageTextView);
        noDataFoundMessageTextView.setVisibility(View.GONE);
        CloudRowsAdapter cloudRowsAdapter = new CloudRowsAdapter(rowList, null);
        RecyclerView cloudDetailsRecyclerView = findViewById(R.id.cloudDetailsRecyclerView);
        cloudDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        cloudDetailsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cloudDetailsRecyclerView.setAdapter(cloudRowsAdapter);

        CreateToast createToast = new CreateToast();
        if (!InternetConnection.checkConnection(this)) {
            createToast.showToast(this, "Please check internet connection.", Toast.LENGTH_SHORT);
            return;
        }
        SharedPreferences preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
        ProgressDialogClass progressDialogClass = new ProgressDialogClass(this);
        progressDialogClass.createProgressDialog("Please wait", "Getting cloud details...", true);
        progressDialogClass.showProgressDialog();
        ApiInterface apiInterface = APIClient.getClient().create(ApiInterface.class);
        apiInterface.getCloudStorageDetails(preferences.getString("token", null), preferences.getString("keynpav", ""))
                .enqueue(new Callback<GetCloudDetailsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GetCloudDetailsResponse> call, @NonNull Response<GetCloudDetailsResponse> response) {
                        progressDialogClass.dismissProgressDialog();
                        if (!response.isSuccessful()) {
                            createToast.showServerErrorMessage(CloudDetailsActivity.this, response.code());
                            return;
                        }
                        GetCloudDetailsResponse cloudDetailsResponse = response.body();
                        if (cloudDetailsResponse == null || !"1".equals(cloudDetailsResponse.getStatus())
                                || cloudDetailsResponse.getItemList() == null) {
                            createToast.showToast(CloudDetailsActivity.this, "Something went wrong, please try again later.", Toast.LENGTH_SHORT);
                            return;
                        }
                        ChangeDateFormat changeDateFormat = new ChangeDateFormat();
                        rowList.clear();
                        for (GetCloudDetailsResponse.Item item : cloudDetailsResponse.getItemList()) {
                            rowList.add(new String[]{item.getName(), "Files: " + item.getFiles()
                                    + "\nModified: " + changeDateFormat.requiredDateFormat(item.getModified()), item.getSize() + "GB"});
                        }
                        cloudRowsAdapter.notifyDataSetChanged();
                        noDataFoundMessageTextView.setVisibility(rowList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetCloudDetailsResponse> call, @NonNull Throwable t) {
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
