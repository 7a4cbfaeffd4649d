/*
 * Shows a paged list of application block and unblock requests fetched from the server for the
 * stored token and selected key. Choosing a page size in the spinner resets the offset and
 * requests the first page. Reaching the bottom of the list when scrolling stops requests the next
 * page with the same size. Each successful response adds rows to the list shared with the adapter,
 * moves offset forward by the rows received, and updates pageCount and ionScrollCount, which
 * together decide whether scrolling may request more. The views, adapter and spinner are set up in
 * init() before any response can arrive.
 */
package com.zenrarex.npav_my_account_application.app_control.application_status;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.app_control.application_status.application_status.ApplicationStatusAdapter;
import com.zenrarex.npav_my_account_application.app_control.application_status.application_status.ApplicationStatusPojo;
import com.zenrarex.npav_my_account_application.app_control.application_status.application_status.GetBlockProcessInfoResponse;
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

public class ApplicationStatusActivity extends AppCompatActivity {

    private Spinner limitSpinner;
    private Activity activity;
    private RecyclerView recyclerview;
    private TextView noDataFoundMessageTextView;
    private CreateToast createToast;
    private ProgressDialogClass progressDialogClass;
    private ApplicationStatusAdapter applicationStatusAdapter;
    /**
     * Shared with the adapter by reference: responses clear or add to this list and then notify
     * the adapter, so it must not be replaced by a new list object.
     */
    private List<ApplicationStatusPojo> applicationStatusPojoList = new ArrayList<>();
    private ApiInterface apiInterface;
    /**
     * offset counts the rows received since the last page-size change and is sent as the request
     * offset; limit is the page size currently chosen in the spinner.
     */
    private int offset = 0, limit;
    private SharedPreferences preferences;
    /**
     * pageCount is the rows held divided by limit (integer division) after each successful load;
     * ionScrollCount counts successful loads since the last page-size change. Scrolling loads more
     * only while pageCount >= ionScrollCount.
     */
    private int pageCount = 1, ionScrollCount = 0;
    /**
     * Page size of the last successful load; it starts at 8, the first spinner entry, so the first
     * response for size 8 adds to the empty list rather than clearing it.
     */
    private int previousLimit = 8;
    private boolean isLoading = false;
    /**
     * Page sizes offered by the spinner, filled in createListForLimit().
     */
    private List<Integer> limitList = new ArrayList<>();
    private ArrayAdapter<Integer> arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_status);
        Toolbar toolbar = findViewById(R.id.toolBar);
        // for change the colour of title and add the customised toolbar
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true); // for display back(arrow) button on ActionBar
        actionBar.setTitle("Application status");  // for setting the title to ActionBar
// this is for get access to the getBlockProcessInfoDetails.
        apiInterface = APIClient.getClient().create(ApiInterface.class);
// this sharedPreferences is used for fetching the user token and the selected key
        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
// initialization of variables
        activity = this;
        progressDialogClass = new ProgressDialogClass(activity);
        createToast = new CreateToast();
        // init() runs last because the spinner's first selection calls getBlockProcessInfo(),
        // which needs apiInterface, preferences and progressDialogClass to be set.
        init();
    }// end of onCreate()

    private void init() {
        try {
            limitSpinner = findViewById(R.id.limitSpinner);
            recyclerview = findViewById(R.id.recyclerview);
            noDataFoundMessageTextView = findViewById(R.id.noDataFoundMessageTextView);
            noDataFoundMessageTextView.setVisibility(View.GONE);
            // The recycler view and its adapter are created before the spinner's first selection
            // sends the first request, because the response callback fills the list and notifies
            // that adapter.
            createListForLimit();
            createRecyclerView();
            initScrollListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// end of init()

    // this method shows "No Data found" message when data is not available
    // this condition is fulfilled when size of data is less than equal to 0
    private void setNoDataFoundMessageTextView(int size) {
        try {
            if (size > 0) {
                noDataFoundMessageTextView.setVisibility(View.GONE);
            } else {
                noDataFoundMessageTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// end of setNoDataFoundMessageTextView()

    // this method for adding limit to the list
    private void createListForLimit() {
        // Position 0 (8) is selected by default, which matches the starting value of
        // previousLimit.
        limitList.add(8);
        limitList.add(15);
        limitList.add(20);
        createSpinnerForLimit();
    }// end of createListForLimit()

    // this method for set the adapter for limitSpinner.
    private void createSpinnerForLimit() {
        arrayAdapter = new ArrayAdapter<>(this,R.layout.my_spinner_item, limitList);
        arrayAdapter.setDropDownViewResource(R.layout.my_spinner_item);
        limitSpinner.setAdapter(arrayAdapter);
        limitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android reports the initial selection once the spinner is laid out, and that
                // sends the first request. Each later size change restarts paging from offset 0.
                // The list is not cleared here: old rows stay visible until the new response
                // arrives and clears them, because limit then differs from previousLimit.
                limit = (int) parent.getItemAtPosition(position);
                offset = 0;
                ionScrollCount = 0;
                getBlockProcessInfo(limit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }// end of of createSpinnerForLimit()

    // this method for set the ApplicationStatusActivity adapter to the recyclerview.
    private void createRecyclerView() {
        try {
            applicationStatusAdapter = new ApplicationStatusAdapter(getApplicationContext(), applicationStatusPojoList);
            applicationStatusAdapter.notifyDataSetChanged();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            recyclerview.setAdapter(applicationStatusAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// end of createRecyclerView()

    private void initScrollListener() {
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling comes to rest, so each scroll gesture leads to at
                // most one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example with limit 8: after a first load of 8 rows, pageCount is 1 and
                    // ionScrollCount is 1, so more may load. If the next page returns 3 rows,
                    // pageCount becomes 11/8 = 1 and ionScrollCount becomes 2, which stops further
                    // loads. A full page of 8 would give 16/8 = 2 against 2 and allow another.
                    if (pageCount >= ionScrollCount){
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // More is requested only when the last row is fully visible; with an empty
                        // list both sides are -1, so this also matches.
                        if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == applicationStatusPojoList.size() - 1) {
                            //bottom of list!
                            loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }//end of initScrollListener

    private void loadMore() {
        try {
            if (InternetConnection.checkConnection(this)) {
                // offset already equals the number of rows received since the last size change, so
                // this request continues from there with the same page size.
                getBlockProcessInfo(limit);
            } else {
                String message = "Internet connection is not available. Please ensure your internet connection is enabled.";
                showMessage(message);
            }
            isLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end of loadMore

    private void showMessage(String message) {
        try {
            // this condition is for show snackbar or toast message, according to the version of the android device
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                showSnackForAttributes(message);
            } else {
                createToast.showToast(activity, message, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// end of showMessage()

    // this method shows the given message in a snackbar with white text
    private void showSnackForAttributes(String message) {
        try {
            // The snackbar is anchored to the RelativeLayoutMain view of this screen's layout.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), message, Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }// end of showSnackForAttributes()

    // this is for activate BACK ARROW button for this activity
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // this is getting the application block/unblock status list.
    private void getBlockProcessInfo(int limit) {
        // The dialog is shown before the connection check, and each branch below closes it again.
        progressDialogClass.createProgressDialog("Please wait", "Loading pc list", true);
        progressDialogClass.showProgressDialog();
        try {
            if (InternetConnection.checkConnection(activity)) {
                // Token and selected key come from the preferences file opened in onCreate(); a
                // missing entry is passed as null.
                Call<GetBlockProcessInfoResponse> call = apiInterface.getBlockProcessInfoDetails(preferences.getString("token", null),
                        preferences.getString("selectedNpavKey", null), limit, offset);
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // the callbacks on the main thread, so they can update the views directly.
                call.enqueue(new Callback<GetBlockProcessInfoResponse>() {
                    @Override
                    public void onResponse(Call<GetBlockProcessInfoResponse> call, Response<GetBlockProcessInfoResponse> response) {
                        if (response.isSuccessful()) {
                            GetBlockProcessInfoResponse getBlockProcessInfoResponse = response.body();
                            // Only status 1 changes the list; any other status just closes the
                            // dialog.
                            if (getBlockProcessInfoResponse.getStatus() == 1) {
                                // A changed page size replaces the rows instead of adding to them;
                                // with an unchanged size, the new page goes below the existing
                                // rows.
                                if (limit != previousLimit){
                                    if (applicationStatusPojoList.size() > 0){
                                        applicationStatusPojoList.clear();
                                    }
                                }
                                for (GetBlockProcessInfoResponse.Res res : getBlockProcessInfoResponse.getResList()) {
                                    applicationStatusPojoList.add(new ApplicationStatusPojo(res.getId(), res.getNpavkey(),
                                            res.getAppid(), res.getUserid(), res.getCommType(),
                                            res.getCreatedDate(), res.getUpdatedDate(), res.getStatus(),
                                            res.getUsername(), res.getFp(), res.getRegisterappid(),
                                            res.getCount(), res.getAppname()));
                                    // offset grows by one per row received; for example, two full
                                    // pages of 8 leave it at 16, the offset for the next request.
                                    offset = offset + 1;
                                }
                                setNoDataFoundMessageTextView(applicationStatusPojoList.size());
                                applicationStatusAdapter.notifyDataSetChanged();
                                progressDialogClass.dismissProgressDialog();
                                // Computed from all rows held, not just this page, so a short page
                                // makes it fall behind ionScrollCount.
                                pageCount = applicationStatusPojoList.size() / limit;
                                ionScrollCount++;
                                // Recorded only on success, so if a request fails after a size
                                // change, the next successful one still clears the list.
                                previousLimit = limit;
                            } else {
                                progressDialogClass.dismissProgressDialog();
                            }
                        }
                        else {
                            progressDialogClass.dismissProgressDialog();
                            // A non-2xx response shows a message built from the HTTP code and
                            // leaves the list as it was.
                            createToast.showServerErrorMessage(activity, response.code());
                        }// end of else
                    }// end of of onResponse

                    @Override
                    public void onFailure(Call<GetBlockProcessInfoResponse> call, Throwable t) {
                        // Network errors and bodies that cannot be converted end up here; only the
                        // dialog is closed, and no message is shown.
                        call.cancel();
                        progressDialogClass.dismissProgressDialog();
                    }
                });
            } else {
                // Without a connection the dialog is closed with the connection message, and the
                // list keeps its current rows.
                progressDialogClass.dismissProgressDialog();
                showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
            }
        } catch (Exception e) {
            progressDialogClass.dismissProgressDialog();
        }
    }// end of getBlockProcessInfo()
}
