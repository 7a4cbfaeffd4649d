/*
 * Shows the application-control rows recorded for one desktop key (pc) and lets the user sort,
 * search, page and pick rows to block. Startup fetches the pc list into a spinner, and choosing a
 * pc, typing a search or tapping a column header calls getAppControlData, which posts the key,
 * sort field and optional search text to a paged endpoint. Each successful response either
 * replaces or extends appControlPojoList, the one list the RecyclerView adapter shows, and
 * stopping a scroll on its last row calls loadMore for the next page. The fields offset,
 * ionScrollCount, isSortingClicked, previousKey and sortKey decide which page is asked for and
 * whether rows are replaced or appended. The adapter calls back into this activity to show detail
 * dialogs, track checked rows in AppControlAdapter.appIdList and open the block screen, storing
 * the chosen values in the "Log_In_Out_Status" preferences first.
 */
package com.zenrarex.npav_my_account_application.app_control.app_control_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.app_control.adapter.AppControlAdapter;
import com.zenrarex.npav_my_account_application.app_control.adapter.AppControlPojo;
import com.zenrarex.npav_my_account_application.app_control.application_status.ApplicationStatusActivity;
import com.zenrarex.npav_my_account_application.app_control.block_process.BlockApplicationActivity;
import com.zenrarex.npav_my_account_application.app_control.request_body.AppControRequestBody;
import com.zenrarex.npav_my_account_application.app_control.response.AppControlResponse;
import com.zenrarex.npav_my_account_application.npav_cloud.get_desktop_key.GetDesktopKeysResponse;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;
import com.zenrarex.npav_my_account_application.util.ProgressBarDialog;
import com.zenrarex.npav_my_account_application.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppControlActivity extends AppCompatActivity implements AppControlAdapter.CallbackInterface {

    private Button blockButton;
    private TextView noDataFoundMessageTextView;
    private RecyclerView appControlRecyclerview;
    private Button blockedListButton;
    /**
     * The list instance handed to the adapter; it is final and only cleared and refilled in place,
     * so the adapter keeps seeing the same rows this activity changes.
     */
    private final List<AppControlPojo> appControlPojoList = new ArrayList<>();

    private AppControlAdapter appControlAdapter;
    private ApiInterface apiInterface, apiInterface2;
    private CreateToast createToast;

    /**
     * npavKey is sent in every request; previousKey is the key of the last successful load and
     * tells a new pc from more pages of the same one.
     */
    private String npavKey, previousKey, sortKey;
    private int npavKeyId;
    private ChangeDateFormat changeDateFormat;
    private SharedPreferences preferences;

    private Spinner pcNameSpinner;
    /**
     * pcNameKeyHashMap maps each spinner label to its desktop key, and npavKeyHashMap maps that
     * key to its numeric id; both are filled by getPcNameList.
     */
    private final HashMap<String, String> pcNameKeyHashMap = new HashMap<>();
    private final HashMap<String, Integer> npavKeyHashMap = new HashMap<>();
    private String selectedPcName;

    private Activity activity;
    private ProgressBarDialog progressBarDialog;
    private SearchView searchView;
    private String searchedQuery;
    private boolean isSortingClicked;
    /**
     * offset is the row count already listed, pageCount is derived from the server's row count,
     * count is that row count, and ionScrollCount counts successful loads since the last restart.
     */
    private int offset, limit, pageCount, count, ionScrollCount;
    private String url;
    private ProgressDialogClass progressDialogClass;
    private ConnectivityManager.NetworkCallback networkCallback;
    private NetworkRequest networkRequest;
    /**
     * isPBarRunning is true only from onCreate until the first load ends, so the blocking progress
     * dialog shows for that first load alone.
     */
    private boolean isPBarRunning, isLoading;
    private AppControlAdapter.CallbackInterface callbackInterface;

    /**
     * Sets the paging state to its first-page values before init runs, since init's calls read
     * these fields. callbackInterface must be assigned before createRecyclerView passes it to the
     * adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_control);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("App control");


        apiInterface = APIClient.getClient().create(ApiInterface.class);
        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);

        callbackInterface = this;
        searchedQuery = "";
        // loadMore pages with sortKey, which each successful load sets to its own sort.
        sortKey = "fs";
        isSortingClicked = false;
        isLoading = false;
        offset = 0;
        limit = 50;
        pageCount = 1;
        ionScrollCount = 0;
        count = 0;
        isPBarRunning = true;
        isLoading = false;
        // With offset 0 this builds ".../getappdataand/10/0", the first page.
        url = "api/apps_v1/control/getappdataand/10/" + offset;

        activity = this;
        createToast = new CreateToast();
        progressBarDialog = new ProgressBarDialog();
        progressDialogClass = new ProgressDialogClass(activity);


        init();

    }

    /**
     * Binds the views and then starts the screen; the steps share one try, so an exception in any
     * step skips the ones after it.
     */
    private void init() {
        try {

            noDataFoundMessageTextView = findViewById(R.id.noDataFoundMessageTextView);
            blockedListButton = findViewById(R.id.blockedListButton);
            blockButton = findViewById(R.id.blockButton);
            pcNameSpinner = findViewById(R.id.pcNameSpinner);
            searchView = findViewById(R.id.searchView);
            appControlRecyclerview = findViewById(R.id.appControlRecyclerview);


            // Stays hidden until checkApp finds at least one checked row.
            blockButton.setVisibility(View.GONE);

            // The adapter must exist before the scroll listener reads the list, and the pc list
            // must load before any row request, since rows are only fetched once a spinner
            // selection sets npavKey.
            createRecyclerView();
            initScrollListener();
            getPcNameList();
            clickOnSearchView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a NetworkRequest for internet over Wi-Fi or cellular transport together with a
     * callback, storing both in fields; this runs only on API 21 and above, where these classes
     * exist.
     */
    private void checkInternetConnection() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                networkRequest = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build();

                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);

                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);

                    }

                    @Override
                    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);

                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
                    }
                };


            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void initScrollListener() {

        appControlRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The check runs once when scrolling stops rather than on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // pageCount is compared with the number of successful loads: with a row count
                    // of 25, pageCount is 4, so loadMore can still fire after the third load.
                    if (pageCount >= ionScrollCount) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // With an empty list both sides are -1 (NO_POSITION), so stopping a scroll
                        // on an empty list also calls loadMore.
                        if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == appControlPojoList.size() - 1) {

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
    }

    /**
     * Asks for the next page with the sort and search text of the last successful load.
     */
    private void loadMore() {
        try {


            if (InternetConnection.checkConnection(this)) {
                // offset is the current row count, so after 20 rows the url ends in ".../10/20";
                // getAppControlData keeps this url because ionScrollCount is above 0 after any
                // successful load.
                url = "api/apps_v1/control/getappdataand/10/" + offset;
                getAppControlData(sortKey, searchedQuery);
            } else {
                showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
            }


            // isLoading is cleared as soon as the request is queued, not when its response
            // arrives.
            isLoading = false;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void clickOnSearchView() {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // onQueryTextChange has already loaded the same text, so a submit repeats that
                // request.
                if (InternetConnection.checkConnection(AppControlActivity.this)) {
                    searchedQuery = query;
                    // A new search restarts the paging count, so it asks from the first row and
                    // its response replaces the list.
                    ionScrollCount = 0;

                    getAppControlData("fs", searchedQuery);
                } else {
                    showSnackForAttributes("Internet connection is not available. Please ensure your internet connection is enabled.");
                }


                // Returning false lets the SearchView carry out its own default submit handling.
                return false;
            }

            // Fires on every keystroke, so each change of the text sends its own request sorted by
            // first seen.
            @Override
            public boolean onQueryTextChange(String newText) {

                // Cleared text shows the connection message only when offline; online it reloads
                // the chosen pc's full list below, like any new search text.
                if (newText.isEmpty() && !InternetConnection.checkConnection(AppControlActivity.this)) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        showSnackForAttributes("Internet connection is not available. Please ensure your internet connection is enabled.");
                    } else {
                        createToast.showToast(activity, "Internet connection is not available. Please ensure  your internet connection is enabled.", Toast.LENGTH_SHORT);
                    }


                } else {


                    if (InternetConnection.checkConnection(AppControlActivity.this)) {
                        searchedQuery = newText;
                        ionScrollCount = 0;

                        getAppControlData("fs", searchedQuery);
                    } else {
                        showSnackForAttributes("Internet connection is not available. Please ensure your internet connection is enabled.");
                    }

                }


                return false;
            }
        });
    }

    /**
     * Handles the header sort icons and the two buttons by view id; the sort requests do not check
     * the connection here because getAppControlData checks it itself.
     */
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.fistSeenIV:
                    // Each column header sends its own sort field: fs, company_name, exe or fp.
                    // isSortingClicked makes the request ask from the first row and the response
                    // replace the list; it is cleared once the response arrives.
                    isSortingClicked = true;
                    getAppControlData("fs", searchedQuery);
                    break;
                case R.id.companyNameIV:
                    isSortingClicked = true;
                    getAppControlData("company_name", searchedQuery);
                    break;
                case R.id.applicationIV:
                    isSortingClicked = true;
                    getAppControlData("exe", searchedQuery);
                    break;
                case R.id.pathIV:
                    isSortingClicked = true;
                    getAppControlData("fp", searchedQuery);
                    break;

                // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity if it is already on top
                // instead of stacking a second copy.
                case R.id.blockButton:
                    Intent intent = new Intent(AppControlActivity.this, BlockApplicationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    break;
                case R.id.blockedListButton:
                    Intent statusIntent = new Intent(AppControlActivity.this, ApplicationStatusActivity.class);
                    statusIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(statusIntent);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The adapter receives the field list itself, not a copy, which is why every later change is
     * followed by notifyDataSetChanged on this adapter.
     */
    public void createRecyclerView() {
        try {


            //creating object to pass items in adapter constructor
            appControlAdapter = new AppControlAdapter(getApplicationContext(),
                    appControlPojoList, callbackInterface);
            appControlAdapter.notifyDataSetChanged();

            // initialize the vertical linear layout manager  vertical (1) , horizontal(0)
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            appControlRecyclerview.setLayoutManager(layoutManager);
            appControlRecyclerview.setItemAnimator(new DefaultItemAnimator());
            // set adapter from AppControlAdapter
            appControlRecyclerview.setAdapter(appControlAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the "no data" text only when size is 0 or less, otherwise hides it.
     */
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
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);

        }

    }

    /**
     * pcNamesList holds the placeholder at index 0 followed by one "machine, key" label per pc, in
     * the server's order.
     */
    private void createSpinnerForPcNames(List<String> pcNamesList) {
        try {
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.my_spinner_item, pcNamesList);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_for_add_all_keys_adapter);
            // attaching data adapter to spinner
            spinnerAdapter.notifyDataSetChanged();
            pcNameSpinner.setAdapter(spinnerAdapter);
            pcNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing the placeholder sends the placeholder text itself as npavKey and
                    // restarts paging from the first row.
                    if (position == 0) {
                        npavKey = "Select pc name";
                        ionScrollCount = 0;
                    } else {
                        selectedPcName = parent.getItemAtPosition(position).toString();
                        // The label is looked up in pcNameKeyHashMap to get the key, and the key
                        // in npavKeyHashMap to get its id; both are stored in preferences before
                        // the reload.
                        npavKey = pcNameKeyHashMap.get(selectedPcName);
                        npavKeyId = npavKeyHashMap.get(npavKey);

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("selectedNpavKey", npavKey);
                        editor.putInt("selectedNpavKeyId", npavKeyId);
                        editor.apply();

                        // previousKey is null until the first successful load, and
                        // equalsIgnoreCase(null) is false, so the first real choice always
                        // restarts paging.
                        if (!npavKey.equalsIgnoreCase(previousKey)) {
                            ionScrollCount = 0;
                        }
                    }

                    // Every selection reloads sorted by first seen with no search text, and later
                    // pages follow it.
                    getAppControlData("fs", "");

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a Snackbar on API 19 and above and a Toast below that.
     */
    private void showMessage(String msg) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                showSnackForAttributes(msg);
            } else {
                createToast.showToast(activity, msg, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Snackbar is anchored to RelativeLayoutMain, and its text is set to white through the
     * Material snackbar_text view.
     */
    private void showSnackForAttributes(String msg) {
        try {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), msg, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView snackBarTV = sbView.findViewById(R.id.snackbar_text);
            snackBarTV.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a progress dialog, then fetches the desktop keys for the stored token; the dialog is
     * dismissed on every path out: success, bad status, HTTP error, failure, no connection or
     * exception.
     */
    public void getPcNameList() {
        progressDialogClass.createProgressDialog("Please wait", "Loading pc list", true);
        progressDialogClass.showProgressDialog();
        try {
            if (InternetConnection.checkConnection(this)) {
                Call<GetDesktopKeysResponse> call = apiInterface.sendRequestToGetDesktopKeys(preferences.getString("token", null));
                call.enqueue(new Callback<GetDesktopKeysResponse>() {
                    @Override
                    public void onResponse(Call<GetDesktopKeysResponse> call, Response<GetDesktopKeysResponse> response) {
                        if (response.isSuccessful()) {
                            GetDesktopKeysResponse getDesktopKeysResponse = response.body();
                            // The status arrives as a string; only 1 counts as success.
                            int status = Integer.parseInt(getDesktopKeysResponse.getStatus());
                            if (status == 1) {
                                List<GetDesktopKeysResponse.Response> responseList = getDesktopKeysResponse.getResponseList();

                                List<String> pcNameList = new ArrayList<>();
                                // The placeholder keeps spinner position 0 free, so position n
                                // matches the (n-1)th key in responseList.
                                pcNameList.add("Select pc name");

                                for (GetDesktopKeysResponse.Response rsp : responseList) {
                                    // A pc named PC1 with key K1 is listed as "PC1, K1"; that
                                    // label is the lookup key in pcNameKeyHashMap, so two pcs with
                                    // the same label share one entry and the later one wins.
                                    String computerName = rsp.getMachine_name() + ", " + rsp.getNpavkey();
                                    pcNameList.add(computerName);
                                    pcNameKeyHashMap.put(computerName, rsp.getNpavkey());
                                    npavKeyHashMap.put(rsp.getNpavkey(), rsp.getId());
                                }

                                createSpinnerForPcNames(pcNameList);
                                progressDialogClass.dismissProgressDialog();
                            } else {
                                progressDialogClass.dismissProgressDialog();
                                showMessage("Something went wrong.");
                            }
                        } else {
                            progressDialogClass.dismissProgressDialog();
                            createToast.showServerErrorMessage(activity, response.code());
                        }

                    }

                    @Override
                    public void onFailure(Call<GetDesktopKeysResponse> call, Throwable t) {
                        // A transport failure only closes the dialog; no message is shown.
                        call.cancel();
                        progressDialogClass.dismissProgressDialog();
                    }
                });
            } else {
                progressDialogClass.dismissProgressDialog();
                showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
            }
        } catch (Exception e) {
            progressDialogClass.dismissProgressDialog();
        }


    }

    /**
     * Sends one page request for npavKey with the given sort field and search text, and on success
     * replaces or extends the list and moves the paging state on.
     */
    public void getAppControlData(String sortedValue, String searchQuery) {
        // A search or another pc sets ionScrollCount to 0 before it calls, and a sort restarts it
        // here; loadMore runs only after a load.
        if (isSortingClicked) {
            ionScrollCount = 0;
        }
        // Fixed when the request is sent; each response uses the value from its own request even
        // if another request was sent in the meantime.
        final boolean isFirstPage = ionScrollCount == 0;
        try {
            // A load that replaces the list (a new search, a sort, another pc) asks from the first row.
            if (isFirstPage || isSortingClicked) {
                url = "api/apps_v1/control/getappdataand/10/0";
            }


            // Only true for the first load, so later loads run without a progress dialog.
            if (isPBarRunning) {
                progressBarDialog.showDialog(activity);
            }
            if (InternetConnection.checkConnection(this)) {
                AppControRequestBody appControRequestBody;
                // Empty search text uses the constructor without a query, so no search text is
                // sent.
                if (searchQuery.isEmpty()) {
                    appControRequestBody = new AppControRequestBody(npavKey, sortedValue, true);
                } else {
                    appControRequestBody = new AppControRequestBody(npavKey, sortedValue, true, searchQuery);
                }

                // url is sent as last built: loadMore rebuilds it from offset, and a load that
                // replaces the list has just set it to the first row.
                Call<AppControlResponse> call = apiInterface.getAppData(url, preferences.getString("token", null), appControRequestBody);
                call.enqueue(new Callback<AppControlResponse>() {
                    @Override
                    public void onResponse(Call<AppControlResponse> call, Response<AppControlResponse> response) {
                        if (response.isSuccessful()) {
                            AppControlResponse appControlResponse = response.body();
                            // A status other than 1 leaves the list and all paging fields
                            // unchanged.
                            if (appControlResponse.getStatus() == 1) {
                                List<AppControlResponse.Res> resList;
                                resList = appControlResponse.getRes();
                                AppControlPojo appControlPojo;

                                // The list is replaced rather than extended when the call comes
                                // from a search (or its clearing), a sort click, or a different key
                                // than the last successful load. Otherwise the new rows are appended
                                // as the next page.
                                if (isFirstPage) {
                                    if (appControlPojoList.size() > 0) {
                                        appControlPojoList.clear();
                                    }
                                }


                                if (isSortingClicked) {
                                    if (appControlPojoList.size() > 0) {
                                        appControlPojoList.clear();
                                    }
                                }

                                // A response for a key other than the last loaded one clears the
                                // old rows, even when this request asked for a later page.
                                if (!npavKey.equalsIgnoreCase(previousKey)) {
                                    if (appControlPojoList.size() > 0) {
                                        appControlPojoList.clear();
                                    }
                                }

                                for (AppControlResponse.Res res : resList) {
                                    appControlPojo = new AppControlPojo(res.getId(), res.getUserid(),
                                            res.getKeynpav(), res.getAppid(), res.getPath_md5(),
                                            res.getRmd5(), res.getFull_md5(), res.getExe(), res.getFp(),
                                            res.getVersion_md5(), res.getDigital_signer(), res.getProduct_name(),
                                            res.getCompany_name(), res.getFs(), res.getVersion_num(),
                                            res.getCreatedDate(), res.getUpdatedDate(), res.getCount(),
                                            res.getFstatus());

                                    appControlPojoList.add(appControlPojo);
                                    // Every row carries the count field and the last row's value
                                    // is kept; an empty page leaves the previous count in place.
                                    count = res.getCount();


                                }
                                // offset counts the rows in the list, not pages: after 10 rows the
                                // next loadMore asks for .../10/10.
                                offset = appControlPojoList.size();

                                try {
                                    // A count of 30 gives pageCount 3, while 25 gives 25 / 10 + 2
                                    // = 4; scrolling compares this with ionScrollCount.
                                    if (count % 10 == 0) {
                                        pageCount = count / 10;
                                    } else {
                                        pageCount = (count / 10) + 2;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                appControlAdapter.notifyDataSetChanged();
                                setNoDataFoundMessageTextView(appControlPojoList.size());

                                // Counts successful loads. A new search, a sort or a change of pc
                                // resets it to 0.
                                ionScrollCount++;
                                isSortingClicked = false;
                                // Recording the key here marks later responses for the same pc as
                                // pages to append.
                                previousKey = npavKey;
                                // Later pages (loadMore) ask with this load's sort and search text.
                                sortKey = sortedValue;
                                AppControlActivity.this.searchedQuery = searchQuery;
                            } else {
                                // isSortingClicked stays set on this path, so the next request
                                // still asks from the first row and replaces the list.
                                showMessage("Something went wrong.");
                            }

                            if (isPBarRunning) {
                                progressBarDialog.dismissDialog();
                                isPBarRunning = false;
                            }


                        } else {


                            if (isPBarRunning) {
                                progressBarDialog.dismissDialog();
                                isPBarRunning = false;
                            }


                            // A non-2xx reply shows a message for its HTTP status code and leaves
                            // the list unchanged.
                            createToast.showServerErrorMessage(activity, response.code());
                        }
                    }


                    @Override
                    public void onFailure(Call<AppControlResponse> call, Throwable t) {

                        // A transport failure only closes the progress dialog; no message is shown
                        // and the list stays as it was.
                        call.cancel();
                        if (isPBarRunning) {
                            progressBarDialog.dismissDialog();
                            isPBarRunning = false;
                        }
                    }
                });
            } else {
                // Without a connection nothing is sent, and the paging state stays as it was.
                if (isPBarRunning) {
                    progressBarDialog.dismissDialog();
                    isPBarRunning = false;
                }
                showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
            }
        } catch (Exception e) {
            if (isPBarRunning) {
                progressBarDialog.dismissDialog();
                isPBarRunning = false;
            }

            e.printStackTrace();
        }

    }

    /**
     * Stores the tapped row's adapter position under "appConPosition" before opening the block
     * screen.
     */
    @Override
    public void getPosition(int position) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("appConPosition", position);
            editor.apply();
            Intent intent = new Intent(AppControlActivity.this, BlockApplicationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAppIdList(List<Integer> appIdList) {

    }

    /**
     * Shows the row's application name and version in a dialog that can be cancelled; the Close
     * button has no listener, so it only dismisses.
     */
    @Override
    public void showAppVersion(String appName, String version) {
        try {
            String msg = "App : "+appName+"\nVersion : " + version;

            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setTitle("Application info")
                    .setCancelable(true)
                    .setNegativeButton("Close", null);

            dialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showProductName(String companyName, String productName) {

        try {
          String  message = "Company : "+companyName+"\nProduct name : " + productName;

            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle("Product info")
                    .setCancelable(true)
                            .setNegativeButton("Close",null);

            dialog.show();


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showFullPath(String path) {

        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setMessage(path)
                    .setTitle("Path : ")
                    .setCancelable(true)
                    .setNegativeButton("Close",null);

            dialog.show();


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void goToBlockApplication(int exeId) {

        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("selectedExeId", exeId);
            editor.apply();

            Intent intent = new Intent(AppControlActivity.this, BlockApplicationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkApp(boolean isChecked, AppControlPojo appControlPojo) {

        try {
            if (isChecked) {
                // Adding does not check for an existing copy, so the same id checked twice is
                // stored twice.
                AppControlAdapter.appIdList.add(appControlPojo.getId());
                Log.i("addappIdList.size", String.valueOf(AppControlAdapter.appIdList.size()));
            } else {
                // Removes every copy of the id through the iterator, which avoids a
                // ConcurrentModificationException while walking the list.
                Iterator<Integer> iterator = AppControlAdapter.appIdList.iterator();
                while (iterator.hasNext()) {
                    int appIdFromList = iterator.next();
                    if (appIdFromList == appControlPojo.getId()) {
                        iterator.remove();
                    }
                }

                Log.i("remappIdList.size", String.valueOf(AppControlAdapter.appIdList.size()));
            }


            // The block button is visible exactly while at least one id is checked.
            if (AppControlAdapter.appIdList.size() > 0) {
                blockButton.setVisibility(View.VISIBLE);
            } else {
                blockButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
