/*
 * A base for list screens, each fed by one Retrofit call. A subclass passes its title and loading
 * message to the constructor and supplies request and rows. onCreate builds the empty list and
 * adapter first; then, when online, it shows a progress dialog and queues the call with the stored
 * token. The callback turns the body into rows and swaps them into rowList, which the adapter
 * shares. The request runs once per onCreate, so recreating the activity, for example on rotation,
 * loads it again.
 */
package com.zenrarex.npav_my_account_application.npav_cloud;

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
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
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
 * The cloud screens: a list of rows (CloudRowsAdapter) loaded on open from one server call, or
 * the "no data" text when the answer holds none. Each screen gives its title, its call and the
 * rows of an answer; a screen that is a CloudRowsAdapter.CallbackInterface gets the taps.
 */
public abstract class CloudRowsActivity<T> extends AppCompatActivity {

    /**
     * Given by the subclass constructor; since Android creates activities through a no-argument
     * constructor, each subclass needs one that calls this constructor.
     */
    private final String title;
    private final String message;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<String[]> rowList = new ArrayList<>();
    /**
     * Set in onCreate and readable by subclasses; it is null before onCreate.
     */
    protected SharedPreferences preferences;

    protected CloudRowsActivity(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /** The call that loads this screen's rows. */
    protected abstract Call<T> request(ApiInterface apiInterface, String token);

    /** The rows of an answer, or null when the answer is a refusal. */
    protected abstract List<String[]> rows(T answer);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_rows);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);

        TextView noDataFoundMessageTextView = findViewById(R.id.noDataFoundMessageTextView);
        // Hidden until an answer arrives, so an offline or failed load shows neither rows nor the
        // no-data text.
        noDataFoundMessageTextView.setVisibility(View.GONE);
        // A subclass that is not a CloudRowsAdapter.CallbackInterface gets a null listener.
        CloudRowsAdapter cloudRowsAdapter = new CloudRowsAdapter(rowList,
                this instanceof CloudRowsAdapter.CallbackInterface ? (CloudRowsAdapter.CallbackInterface) this : null);
        RecyclerView cloudRowsRecyclerView = findViewById(R.id.cloudRowsRecyclerView);
        cloudRowsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        cloudRowsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cloudRowsRecyclerView.setAdapter(cloudRowsAdapter);

        CreateToast createToast = new CreateToast();
        // When offline, the screen keeps an empty list and makes no request.
        if (!InternetConnection.checkConnection(this)) {
            createToast.showToast(this, "Please check internet connection.", Toast.LENGTH_SHORT);
            return;
        }
        ProgressDialogClass progressDialogClass = new ProgressDialogClass(this);
        progressDialogClass.createProgressDialog("Please wait", message, true);
        progressDialogClass.showProgressDialog();
        // The token is read once here; when none is stored, null goes to request.
        request(APIClient.getClient().create(ApiInterface.class), preferences.getString("token", null))
                .enqueue(new Callback<T>() {
                    @Override
                    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                        progressDialogClass.dismissProgressDialog();
                        if (!response.isSuccessful()) {
                            createToast.showServerErrorMessage(CloudRowsActivity.this, response.code());
                            return;
                        }
                        // A 2xx reply with an empty body is handled like a refusal: both give null
                        // rows and the error toast, and the old rows stay.
                        List<String[]> rows = response.body() == null ? null : rows(response.body());
                        if (rows == null) {
                            createToast.showToast(CloudRowsActivity.this, "Something went wrong, please try again later.", Toast.LENGTH_SHORT);
                            return;
                        }
                        // An answer with three rows replaces any earlier rows with exactly those
                        // three; an answer with zero rows empties the list and shows the no-data
                        // text.
                        rowList.clear();
                        rowList.addAll(rows);
                        cloudRowsAdapter.notifyDataSetChanged();
                        noDataFoundMessageTextView.setVisibility(rowList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                        // On a network error or an answer Gson cannot read, the dialog just closes
                        // and the list stays as it was.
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
