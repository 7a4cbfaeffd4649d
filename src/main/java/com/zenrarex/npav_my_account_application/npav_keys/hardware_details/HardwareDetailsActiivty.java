/*
 * Shows the hardware records for the key chosen elsewhere in the app as a horizontal list, one
 * card per record. onCreate reads the key and auth token from the shared preferences, appends the
 * key to two endpoint paths, and starts two tasks. Each task enqueues a Retrofit call, one for the
 * recent record and one for older records. Both callbacks add rows to one shared list and call
 * createRecyclerView, which builds a new adapter over that list. The adapter's arrow taps come
 * back here and scroll the list one card left or right.
 */
package com.zenrarex.npav_my_account_application.npav_keys.hardware_details;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HardwareDetailsActiivty extends AppCompatActivity implements HardwareDetailsAdapter.CallbackInterface,
        HardwareDetailsAdapter.CallbackInterfaceForDeleting, HardwareDetailsAdapter.CallbackInterfaceOnClickLeftArrow,
        HardwareDetailsAdapter.CallbackInterfaceOnClickRightArrow {
    /**
     * Replaced on every createRecyclerView call; the arrow callbacks always notify whichever
     * instance was built last.
     */
    private HardwareDetailsAdapter hardwareDetailsAdapter;
    private RecyclerView recyclerview;
    private TextView datNotFoundTextview;
    /**
     * One list filled by both network callbacks and handed to every adapter built here, so the
     * adapter reads these same rows.
     */
    private List<HardwareDetailsPojo> hardwareDetailsPojoList = new ArrayList<>();
    /**
     * All four callback fields are set to this activity in onCreate and passed to each new
     * adapter.
     */
    private HardwareDetailsAdapter.CallbackInterface callbackInterface;
    private HardwareDetailsAdapter.CallbackInterfaceForDeleting callbackInterfaceForDeleting;
    public HardwareDetailsAdapter.CallbackInterfaceOnClickLeftArrow callbackInterfaceOnClickLeftArrow;
    public HardwareDetailsAdapter.CallbackInterfaceOnClickRightArrow callbackInterfaceOnClickRightArrow;
    private ApiInterface apiInterface;
    private SharedPreferences preferences;
    private String key;
    /**
     * Relative paths; onCreate appends the selected key, e.g. key ABC gives
     * api/v1/hardware/getoldHardwareinfobykey/ABC. This one fetches older records, the other the
     * recent one.
     */
    private String url = "api/v1/hardware/getoldHardwareinfobykey/";
    private String urlToRecentHardwareDetails = "api/v1/hardware/getHardwareinfobykey/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_details_actiivty);
        final Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Hardware details");

        //init callback
        callbackInterface = this;
        callbackInterfaceForDeleting = this;
        callbackInterfaceOnClickLeftArrow = this;
        callbackInterfaceOnClickRightArrow = this;

        // initialise shared preferences
        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        // If no key was stored, getString returns null and string concatenation appends the text
        // null to both paths.
        key = preferences.getString("selectKey", null);
        url = this.url + key;
        urlToRecentHardwareDetails = this.urlToRecentHardwareDetails + key;
        // Must run before the tasks start, because their callbacks write to recyclerview and
        // datNotFoundTextview.
        init();
        // Connectivity is checked once per task, so with no connection the same snackbar is
        // requested twice and nothing is fetched.
        if (InternetConnection.checkConnection(this)) {
            new GetRecentHardwareDetailsAsyncTask().execute();
        } else {
            showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
        }

        if (InternetConnection.checkConnection(this)) {
            // Each task rebuilds the list view when its rows arrive, so the rows show whichever
            // response comes first.
            new GetHardwareDetailsAsyncTask().execute();
        } else {
            showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
        }

    }

    /**
     * The empty-state text starts hidden; createRecyclerView sets its visibility once rows arrive.
     */
    private void init() {
        recyclerview = findViewById(R.id.recyclerview);
        datNotFoundTextview = findViewById(R.id.datNotFoundTextview);
        datNotFoundTextview.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a long snackbar with white text, anchored to RelativeLayoutMain. Any exception, such
     * as that view being absent, is caught, so callers never see one.
     */
    private void showSnackForAttributes(boolean isErrorOccured, String error) {
        try {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), error, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
        }
    }

    //create list
    public void createHardwareDetailsList() {
        hardwareDetailsPojoList.add(new HardwareDetailsPojo("Alex Sample",
                "192.168.100.24",
                "Jul 15, 2020",
                "HCL Infosystems Limited",
                "HCL Infosystems Limited",
                "Intel Core i5-2450M CPU @ 2.50GHz",
                "3.91 GB",
                "1",
                "TOSHIBA_MK5059GSXP,500.00 GB",
                "500 GB",
                "Windows 7 Home Basic Edn Service Pack 1 64-bit",
                "6.1 Build 7601",
                "00346-OEM-8992752-50229",
                "VirtualBox Host-Only Ethernet Adapter"));

        hardwareDetailsPojoList.add(new HardwareDetailsPojo("Alex Sample",
                "192.168.100.24",
                "Jul 13, 2020",
                "HCL Infosystems Limited",
                "HCL ME LAPTOP",
                "Intel Core i5-2450M CPU @ 2.50GHz",
                "3.91 GB",
                "1",
                "TOSHIBA_MK5059GSXP,500.00 GB",
                "500 GB",
                "Windows 7 Home Basic Edn Service Pack 1 64-bit",
                "6.1 Build 7601",
                "00346-OEM-8992752-50229",
                "VirtualBox Host-Only Ethernet Adapter"));
    }

    // create recyclerView
    public void createRecyclerView() {
        // Called from both network callbacks, so it can run twice. Each run builds a new adapter
        // and layout manager instead of updating the old ones. Any exception is caught, and the
        // list view then keeps its previous state.
        try {

            // The empty-state text shows only when the list holds no rows, e.g. when the only
            // response that arrived had status 1 and an empty res array.
            if (hardwareDetailsPojoList.size() == 0) {
                datNotFoundTextview.setVisibility(View.VISIBLE);
            } else {
                datNotFoundTextview.setVisibility(View.GONE);
            }
            // The adapter stores this list in its static field, so it becomes the data for every
            // adapter instance.
            hardwareDetailsAdapter = new HardwareDetailsAdapter(hardwareDetailsPojoList, getApplicationContext(), callbackInterface, callbackInterfaceForDeleting,
                    callbackInterfaceOnClickLeftArrow, callbackInterfaceOnClickRightArrow);
            hardwareDetailsAdapter.notifyDataSetChanged();
            // Horizontal, non-reversed layout: cards sit side by side and are moved through with
            // the arrows.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerview.setLayoutManager(mLayoutManager);
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            recyclerview.setAdapter(hardwareDetailsAdapter);
        } catch (Exception e) {

        }
    }

    @Override
    public void onHandleSelection(int position, int id) {

    }


    @Override
    public void onDeleteSelection(int position, int id, String registrationName) {

    }

    // left click listener interface
    @Override
    public void onClickOfLeftArrow(int position) {
        // The adapter passes the tapped position minus 1 and hides this arrow on the first card,
        // so the target is never negative. Rebinding refreshes the positions that the arrow
        // listeners capture.
        recyclerview.smoothScrollToPosition(position);
        hardwareDetailsAdapter.notifyDataSetChanged();
    }

    // right click listener interface
    @Override
    public void onClickOfRightArrow(int position) {
        // The adapter passes the tapped position plus 1 and hides this arrow on the last card, so
        // the target stays inside the list.
        recyclerview.smoothScrollToPosition(position);
        hardwareDetailsAdapter.notifyDataSetChanged();
    }

    // Ascyn Task
    public class GetHardwareDetailsAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built with the task, so each execute gets its own dialog. It is cancelable, so the user
         * can close it with back while the call is pending.
         */
        final ProgressDialog progressDialog = new ProgressDialog(HardwareDetailsActiivty.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting hardware deatails");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... uri) {
            // Only enqueues the call. Retrofit runs it off the main thread and delivers onResponse
            // and onFailure on the main thread, which is why those callbacks can touch views.
            // doInBackground therefore returns almost at once, and the dialog is dismissed in the
            // callbacks, not in onPostExecute.
            try {
                if (InternetConnection.checkConnection(HardwareDetailsActiivty.this)) {
                    // Sends the token read from the same preferences file as the key.
                    apiInterface.getHardwareDetailsList(url, preferences.getString("token", null)).enqueue(new Callback<HardwareDetailsResponseClass>() {
                        @Override
                        public void onResponse(Call<HardwareDetailsResponseClass> call, Response<HardwareDetailsResponseClass> response) {
                            if (response.isSuccessful()) {
                                HardwareDetailsResponseClass hardwareDetailsResponseClass = response.body();
                                // Status 1 marks usable data. Any other value, including 0 when
                                // the JSON has no status field, adds no rows and shows the generic
                                // error.
                                if (hardwareDetailsResponseClass.getStatus() == 1) {
                                    // Rows are appended in server order after any rows already
                                    // present.
                                    for (HardwareDetailsResponseClass.HardwareDetails record : hardwareDetailsResponseClass.getHardwareDetailsList()) {
                                        // harddisk_count arrives as an int but is stored as text,
                                        // e.g. 2 becomes "2".
                                        hardwareDetailsPojoList.add(new HardwareDetailsPojo(record.getMachine(), record.getIp(), record.getCreatedDate(), record.getManufature(), record.getModel(),
                                                record.getProcessor_name(), record.getRam(), String.valueOf(record.getHarddisk_count()), record.getHdd_info(), record.getHddcapacity(),
                                                record.getOs_name(), record.getOs_version(), record.getOs_key(), record.getLancard()));
                                    }
                                    createRecyclerView();
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    showSnackForAttributes(true, "Something went wrong.");
                                }
                            } else {
                                progressDialog.dismiss();
                                // For a non-2xx response the dialog is dismissed first. Then 404
                                // and 500 each get their own short toast, and every other code
                                // gets the generic one.
                                switch (response.code()) {
                                    case 404:
                                        Toast.makeText(HardwareDetailsActiivty.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(HardwareDetailsActiivty.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(HardwareDetailsActiivty.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<HardwareDetailsResponseClass> call, Throwable t) {
                            // Network or parsing failure. The dialog is dismissed so the screen is
                            // not left blocked, and a generic snackbar is shown instead of the
                            // details in t.
                            call.cancel();
                            progressDialog.dismiss();
                            showSnackForAttributes(true, "Something went wrong.");
                        }
                    });


                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

    // Ascyn Task to get recent record
    public class GetRecentHardwareDetailsAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... uri) {
            try {
                if (InternetConnection.checkConnection(HardwareDetailsActiivty.this)) {
                    // Same request shape as GetHardwareDetailsAsyncTask, but sent to
                    // urlToRecentHardwareDetails.
                    apiInterface.getRecentHardwareDetailsList(urlToRecentHardwareDetails, preferences.getString("token", null)).enqueue(new Callback<HardwareDetailsResponseClass>() {
                        @Override
                        public void onResponse(Call<HardwareDetailsResponseClass> call, Response<HardwareDetailsResponseClass> response) {
                            HardwareDetailsResponseClass recentHardwareDetailsResponse = response.body();
                            if (response.isSuccessful()) {
                                // This task shows no progress dialog; it fills the list and
                                // rebuilds the list view.
                                if (recentHardwareDetailsResponse.getStatus() == 1) {
                                    for (HardwareDetailsResponseClass.HardwareDetails record : recentHardwareDetailsResponse.getHardwareDetailsList()) {
                                        // Each record is inserted at index 0, so recent rows land
                                        // before the older ones whichever response arrives first.
                                        // A response with several records ends up reversed: R1, R2
                                        // become R2, R1, followed by the older rows.
                                        hardwareDetailsPojoList.add(0, new HardwareDetailsPojo(record.getMachine(), record.getIp(), record.getCreatedDate(), record.getManufature(), record.getModel(),
                                                record.getProcessor_name(), record.getRam(), String.valueOf(record.getHarddisk_count()), record.getHdd_info(), record.getHddcapacity(),
                                                record.getOs_name(), record.getOs_version(), record.getOs_key(), record.getLancard()));
                                    }
                                    createRecyclerView();
                                } else {
                                    showSnackForAttributes(true, "Something went wrong.");
                                }
                            } else {
                                // Same code-to-toast mapping as the older-records task.
                                switch (response.code()) {
                                    case 404:
                                        Toast.makeText(HardwareDetailsActiivty.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(HardwareDetailsActiivty.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(HardwareDetailsActiivty.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<HardwareDetailsResponseClass> call, Throwable t) {
                            // Nothing to dismiss here; only the generic snackbar is shown.
                            call.cancel();
                            showSnackForAttributes(true, "Something went wrong.");
                        }
                    });


                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }
}
