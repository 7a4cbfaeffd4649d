/*
 * Shows a dashboard built from three token-authenticated requests: key counters, a line chart of
 * seven event counts, and a list of warranty periods. onCreate sets up the toolbar, the Retrofit
 * interface and the preferences holding the token. It then calls initialiseView, which hides the
 * sections, zeroes the counters, prepares the chart and, for each request, either starts it or
 * shows an offline message. Two requests go through AsyncTasks whose background step just enqueues
 * a Retrofit call, and the third is enqueued directly. Views are updated in the Retrofit
 * callbacks, which Retrofit delivers on the Android main thread. Chart points and warranty rows
 * live in two list fields that those callbacks append to.
 */
package com.zenrarex.npav_my_account_application.dashboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.snackbar.Snackbar;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.dashboard.get_keys_log.GetKeysLogResponse;
import com.zenrarex.npav_my_account_application.dashboard.get_points_of_chart.GetPointsOfChartResponse;
import com.zenrarex.npav_my_account_application.dashboard.get_warranty_period_summary_info.GetWarrantyPeriodSummaryInfoResponse;
import com.zenrarex.npav_my_account_application.dashboard.warrenty_informationa_adapter.WarrentyInformationAdapter;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardActivity extends AppCompatActivity {

    /**
     * The four counter texts start at "0" and are filled from the first row of the key-log reply.
     */
    private TextView dashboardCountValue;
    private TextView expiredKeysCountValue;
    private TextView expiredIn30DaysCountValue;
    private TextView mobileKeysCountValue;
    /**
     * Assigned in initChart. lineChartDownFillWithData needs it set first.
     */
    private LineChart lineChartDownFill;
    /**
     * Container whose visibility hides or shows the whole chart, axes included.
     */
    private RelativeLayout mainlineChartRelativeLayout;
    private CardView abbrevialtionCardView;
    private CardView warrantyPeriodTitleCardView;
    private RecyclerView recyclerView;
    private TextView warrentyTitle;
    private WarrentyInformationAdapter warrentyInformationAdapter;
    /**
     * Rows shown by the recycler. The adapter receives this same list object, and the warranty
     * callback appends to it.
     */
    private final List<WarrantyInformationPojo> warrantyInformationPojoList = new ArrayList<>();
    /**
     * Points appended by setChartValues and handed to the chart's data set.
     */
    private final ArrayList<Entry> entryArrayList = new ArrayList<>();
    /**
     * The activity itself, kept so callbacks can pass it to the toast helper.
     */
    private Activity activity;
    private CreateToast createToast;
    private ApiInterface apiInterface;
    /**
     * Private preferences file from which each request reads the login token under the key
     * "token".
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        toolbar.setOverflowIcon(getApplicationContext().getResources().getDrawable(R.drawable.ic_add_invoice));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow shown here is handled in onOptionsItemSelected, which closes the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Dashboard");
        // The API interface, preferences, activity and toast helper must all be set before
        // initialiseView. It starts the requests, and their callbacks read these fields.
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        activity = this;
        createToast = new CreateToast();
        initialiseView();
    }

    /**
     * Uses a Snackbar on API 19 and later and a toast below that. Any exception from either path
     * is printed and does not leave this method.
     */
    private void showMessage(String message) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                showSnackForAttributes(message);
            } else {
                createToast.showToast(activity, message, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GONE, unlike INVISIBLE, also frees the space the chart took in the layout.
     */
    public void onHandleToShowOrHideChart(boolean showOrHide) {
        try {
            if (showOrHide) {
                mainlineChartRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mainlineChartRelativeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends two rows with literal values to the shared warranty list.
     */
    public void createKeysInformationList() {
        warrantyInformationPojoList.add(new WarrantyInformationPojo("Alex", "Monitor", "May 5, 2020", "Jun 5, 2020"));
        warrantyInformationPojoList.add(new WarrantyInformationPojo("Alex", "Wifi Device", "May 20, 2020", "Aug 20, 2020"));
    }

    /**
     * Visibility follows the list size. With rows, the title card, title and list appear; with
     * none, all three are gone. Example: a warranty reply with status "1" and an empty list
     * reaches this method with size 0 and hides the section.
     */
    public void createRecyclerView() {
        if (warrantyInformationPojoList.size() > 0) {
            warrantyPeriodTitleCardView.setVisibility(View.VISIBLE);
            warrentyTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            warrantyPeriodTitleCardView.setVisibility(View.GONE);
            warrentyTitle.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // A fresh adapter over the shared list is built on each call and replaces any earlier one
        // on the recycler.
        warrentyInformationAdapter = new WarrentyInformationAdapter(warrantyInformationPojoList, getApplicationContext());
        warrentyInformationAdapter.notifyDataSetChanged();
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(warrentyInformationAdapter);
    }

    /**
     * Sets up interaction and axes before any data arrives. Errors are printed and swallowed,
     * which would leave lineChartDownFill unset if the lookup failed.
     */
    public void initChart() {
        try {
            lineChartDownFill = findViewById(R.id.cubicLineChart);
            lineChartDownFill.setTouchEnabled(true);
            // enable scaling and dragging
            lineChartDownFill.setDragEnabled(true);
            lineChartDownFill.setScaleEnabled(true);
            lineChartDownFill.setHighlightPerTapEnabled(true);
            lineChartDownFill.setPinchZoom(true);
            lineChartDownFill.setDrawGridBackground(false);
            lineChartDownFill.setMaxHighlightDistance(100f);
            // Fixed offsets in left, top, right, bottom order replace the automatic ones. The
            // bottom value of 250 leaves room for the long x labels, which are drawn rotated.
            lineChartDownFill.setViewPortOffsets(70f, 10f, 70f, 250f);
            // Index i labels x = i. Indexes 0 and 8 are blank, so the seven real counts sit at x 1
            // to 7. For example, x = 4 shows "AppControl OFF ".
            final String[] lineChartXAxisLabels = new String[]{" ", "Threats\n Clean ", "Threats Block ", "Shield OFF ", "AppControl OFF ", "NPIDS OFF ", "Scan Aborted ", "Old Updates ", ""};
            XAxis xl = lineChartDownFill.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setLabelRotationAngle(280f);
            xl.setEnabled(true);
            IndexAxisValueFormatter iAxisValueFormatter = new IndexAxisValueFormatter(lineChartXAxisLabels);
            // A granularity of 1 stops labels at fractional x values such as 1.5, so each label
            // maps to exactly one point.
            xl.setGranularity(1f);
            xl.setTextColor(Color.BLACK);
            xl.setTextSize(12f);
            xl.setValueFormatter(iAxisValueFormatter);
            YAxis leftAxis = lineChartDownFill.getAxisLeft();
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            // The axis starts at zero and keeps 10 percent headroom above the highest point, so a
            // value label at the peak is not clipped.
            leftAxis.setSpaceTop(10f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setTextColor(Color.BLACK);
            leftAxis.setTextSize(12f);
            leftAxis.setEnabled(true);
            lineChartDownFill.getAxisRight().setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void lineChartDownFillWithData(ArrayList<Entry> values) {
        // An empty description suppresses the chart library's default description text.
        Description description = new Description();
        description.setText("");
        lineChartDownFill.setDescription(description);
        // The data set gets an empty label, and the legend is turned off below, so no series name
        // is shown.
        LineDataSet set1 = new LineDataSet(values, "");
        set1.setLineWidth(2f);
        set1.setColor(Color.BLACK);
        set1.setCircleColor(R.color.colorWhite);
        set1.setHighLightColor(Color.RED);
        set1.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set1.setCircleRadius(10f);
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setCubicIntensity(0.1f);
        set1.setDrawFilled(true);
        set1.setFillColor(R.color.color_for_app);
        set1.setFillAlpha(0);

        set1.setFillDrawable(ContextCompat.getDrawable(getApplicationContext(), R.color.chart_color));
        Legend l = lineChartDownFill.getLegend();
        l.setEnabled(false);
        set1.setDrawCircles(false);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        LineData data = new LineData(dataSets);
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.BLACK);
        // setData followed by invalidate makes the chart redraw with the new set straight away.
        lineChartDownFill.setData(data);
        lineChartDownFill.invalidate();
    }

    private void initialiseView() {
        mainlineChartRelativeLayout = findViewById(R.id.mainlineChartRelativeLayout);
        warrantyPeriodTitleCardView = findViewById(R.id.warrantyPeriodTitleCardView);
        abbrevialtionCardView = findViewById(R.id.abbrevialtionCardView);
        mobileKeysCountValue = findViewById(R.id.mobileKeysCountValue);
        warrentyTitle = findViewById(R.id.warrentyTitle);
        dashboardCountValue = findViewById(R.id.dashboardCountValue);
        expiredKeysCountValue = findViewById(R.id.expiredKeysCountValue);
        expiredIn30DaysCountValue = findViewById(R.id.expiredIn30DaysCountValue);
        recyclerView = findViewById(R.id.recyclerview);

        // Sections start hidden and counters start at 0. They stay that way unless a successful
        // reply fills them.
        mainlineChartRelativeLayout.setVisibility(View.GONE);
        warrantyPeriodTitleCardView.setVisibility(View.GONE);
        warrentyTitle.setVisibility(View.GONE);
        abbrevialtionCardView.setVisibility(View.GONE);

        dashboardCountValue.setText(String.valueOf(0));
        expiredKeysCountValue.setText(String.valueOf(0));
        expiredIn30DaysCountValue.setText(String.valueOf(0));
        mobileKeysCountValue.setText(String.valueOf(0));

        // Must run before any request, because the chart callback calls setChartValues, which
        // draws on the chart found here.
        initChart();

        // Each request checks the connection on its own. When offline, each of the three branches
        // posts the same message.
        if (InternetConnection.checkConnection(this)) {
            new SendKeyLogsRequestAsyncTask().execute();
        } else {
            dashboardCountValue.setText(String.valueOf(0));
            expiredKeysCountValue.setText(String.valueOf(0));
            expiredIn30DaysCountValue.setText(String.valueOf(0));
            mobileKeysCountValue.setText(String.valueOf(0));
            showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
        }

        if (InternetConnection.checkConnection(this)) {
            new GetPointsOfChartAsyncTask().execute();
        } else {
            mainlineChartRelativeLayout.setVisibility(View.GONE);
            showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
        }

        if (InternetConnection.checkConnection(this)) {
            // Called directly rather than through an AsyncTask. It shows its own dialog and
            // enqueues its call.
            getWarrantyPeriodSummaryInfo();
        } else {
            warrantyPeriodTitleCardView.setVisibility(View.GONE);
            warrentyTitle.setVisibility(View.GONE);
            showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id belongs to the toolbar's up arrow enabled in onCreate. Finishing returns to
        // the previous screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSnackForAttributes(String message) {
        try {
            // The Snackbar is anchored to the view with id RelativeLayoutMain. Its text view is
            // found by the Material id snackbar_text so it can be recoloured white.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends nine points in label order. x 0 and x 8 are fixed at 0, so the line starts and ends
     * on the axis, and x 1 to 7 take the seven counts. Example: threatCleanCount 5 and
     * scanAbortedCount 2 give Entry(1, 5) under "Threats Clean" and Entry(6, 2) under "Scan
     * Aborted". The third argument tags each point with a string from "1" to "9". After drawing,
     * the chart container is made visible.
     */
    private void setChartValues(int threatCleanCount, int threatBlockCount, int shieldOffCount, int appControlOffCount, int npidsOffCount, int scanAbortedCount, int oldUpdatesCount) {
        try {
            entryArrayList.add(new Entry(0, 0, "1"));
            entryArrayList.add(new Entry(1, threatCleanCount, "2"));
            entryArrayList.add(new Entry(2, threatBlockCount, "3"));
            entryArrayList.add(new Entry(3, shieldOffCount, "4"));
            entryArrayList.add(new Entry(4, appControlOffCount, "5"));
            entryArrayList.add(new Entry(5, npidsOffCount, "6"));
            entryArrayList.add(new Entry(6, scanAbortedCount, "7"));
            entryArrayList.add(new Entry(7, oldUpdatesCount, "8"));
            entryArrayList.add(new Entry(8, 0, "9"));
            lineChartDownFillWithData(entryArrayList);
            onHandleToShowOrHideChart(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground just enqueues the call and returns. Counters change in the Retrofit callback,
     * not in onPostExecute, which runs before the reply arrives.
     */
    public class SendKeyLogsRequestAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The connection is checked again on the worker thread. If it dropped since
                // initialiseView, nothing is sent and no message is shown.
                if (InternetConnection.checkConnection(DashBoardActivity.this)) {
                    // The token comes from preferences and is null if none was saved. The server
                    // decides what happens then.
                    apiInterface.getKeysLog(preferences.getString("token", null)).enqueue(new Callback<GetKeysLogResponse>() {
                        @Override
                        public void onResponse(Call<GetKeysLogResponse> call, Response<GetKeysLogResponse> response) {
                            if (response.isSuccessful()) {
                                GetKeysLogResponse getKeysLogResponse = response.body();
                                // Only status "1" with at least one row counts as success; any
                                // other answer, a missing body included, zeroes the counters. Only
                                // the first element of the list is read.
                                if (getKeysLogResponse != null && "1".equals(getKeysLogResponse.getStatus()) && !getKeysLogResponse.getKeysLogsList().isEmpty()) {
                                    // Field mapping: userNo goes to the main counter, expired to
                                    // expired keys, mobilekey to mobile keys, and expiredinthirty
                                    // to the 30-day counter.
                                    GetKeysLogResponse.KeysLogs keysLogs = getKeysLogResponse.getKeysLogsList().get(0);
                                    dashboardCountValue.setText(String.valueOf(keysLogs.getUserNo()));
                                    expiredKeysCountValue.setText(String.valueOf(keysLogs.getExpired()));
                                    mobileKeysCountValue.setText(String.valueOf(keysLogs.getMobilekey()));
                                    expiredIn30DaysCountValue.setText(String.valueOf(keysLogs.getExpiredinthirty()));
                                } else {
                                    dashboardCountValue.setText(String.valueOf(0));
                                    expiredKeysCountValue.setText(String.valueOf(0));
                                    mobileKeysCountValue.setText(String.valueOf(0));
                                    expiredIn30DaysCountValue.setText(String.valueOf(0));
                                    showMessage("Something went wrong, try again.");
                                }
                            } else {
                                // On an HTTP error code the counters keep their current values,
                                // and the code is passed to showServerErrorMessage.
                                createToast.showServerErrorMessage(activity, response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<GetKeysLogResponse> call, Throwable t) {
                            // A network failure leaves the counters at their initial 0 and says
                            // so.
                            call.cancel();
                            showMessage("Something went wrong, try again.");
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
     * The progress dialog opens in onPreExecute and is dismissed in every callback branch and in
     * the catch, since onPostExecute runs before the reply.
     */
    public class GetPointsOfChartAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Built when the task object is created in initialiseView, on the UI thread, with the
         * activity as its context.
         */
        final ProgressDialog progressDialog = new ProgressDialog(DashBoardActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelable, so the user can close the dialog with Back while the request is still
            // pending.
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting chart details");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (InternetConnection.checkConnection(DashBoardActivity.this)) {
                    apiInterface.getPointsOfChart(preferences.getString("token", null)).enqueue(new Callback<GetPointsOfChartResponse>() {
                        @Override
                        public void onResponse(Call<GetPointsOfChartResponse> call, Response<GetPointsOfChartResponse> response) {
                            if (response.isSuccessful()) {
                                GetPointsOfChartResponse getPointsOfChartResponse = response.body();
                                // Only status "1" with at least one row draws the points; any other
                                // answer, a missing body included, hides the chart.
                                if (getPointsOfChartResponse != null && "1".equals(getPointsOfChartResponse.getStatus()) && !getPointsOfChartResponse.getPointsList().isEmpty()) {
                                    // Only the first row is used. Its seven counts go in the order
                                    // of the x labels.
                                    GetPointsOfChartResponse.Points points = getPointsOfChartResponse.getPointsList().get(0);
                                    // Field mapping: shield goes to Shield OFF, appControl to
                                    // AppControl OFF, npavids to NPIDS OFF, scan to Scan Aborted,
                                    // and updatedcount to Old Updates.
                                    setChartValues(points.getThreatClean(), points.getThreatBlock(), points.getShield(), points.getAppControl(), points.getNpavids(), points.getScan(), points.getUpdatedcount());
                                    progressDialog.dismiss();
                                } else {
                                    // setChartValues draws zeros and makes the chart visible. The
                                    // hide call below must come after it, or the zero chart would
                                    // stay on screen.
                                    setChartValues(0, 0, 0, 0, 0, 0, 0);
                                    progressDialog.dismiss();
                                    onHandleToShowOrHideChart(false);
                                    showMessage("User details not found");
                                }
                            } else {
                                progressDialog.dismiss();
                                // An HTTP error hides the chart and passes the status code to the
                                // shared server-error message.
                                onHandleToShowOrHideChart(false);
                                createToast.showServerErrorMessage(activity, response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<GetPointsOfChartResponse> call, Throwable t) {
                            // The chart stays as initialiseView left it, hidden. The failure is
                            // reported through showMessage.
                            call.cancel();
                            progressDialog.dismiss();
                            showMessage("Something went wrong, try again.");
                        }
                    });
                }
            } catch (Exception e) {
                // An exception while enqueuing still closes the dialog. No message is shown in
                // that case.
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Runs on the calling thread. Its dialog stays up until one of the callback branches or the
     * catch dismisses it.
     */
    public void getWarrantyPeriodSummaryInfo() {
        final ProgressDialog progressDialog = new ProgressDialog(DashBoardActivity.this);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Getting warranty period summary Information");
        progressDialog.show();
        try {
            if (InternetConnection.checkConnection(DashBoardActivity.this)) {
                apiInterface.getWarrantyPeriodSummaryInfoList(preferences.getString("token", null)).enqueue(new Callback<GetWarrantyPeriodSummaryInfoResponse>() {
                    @Override
                    public void onResponse(Call<GetWarrantyPeriodSummaryInfoResponse> call, Response<GetWarrantyPeriodSummaryInfoResponse> response) {
                        if (response.isSuccessful()) {
                            GetWarrantyPeriodSummaryInfoResponse getWarrantyPeriodSummaryInfoResponse = response.body();
                            // Status "1" alone counts as success, whatever the list size. An empty
                            // list reaches createRecyclerView and hides the section.
                            if (getWarrantyPeriodSummaryInfoResponse != null && "1".equals(getWarrantyPeriodSummaryInfoResponse.getStatus())) {
                                for (GetWarrantyPeriodSummaryInfoResponse.WarrantyPeriodSummaryObject warrantyPeriodSummaryObject : getWarrantyPeriodSummaryInfoResponse.getWarrantyPeriodSummaryObjectList()) {
                                    // Constructor order matters here: mname becomes the machine
                                    // name, itemType the item type, purchase_date the purchase
                                    // date, and wend the warranty end.
                                    warrantyInformationPojoList.add(new WarrantyInformationPojo(
                                            warrantyPeriodSummaryObject.getMname(),
                                            warrantyPeriodSummaryObject.getItemType(),
                                            warrantyPeriodSummaryObject.getPurchase_date(),
                                            warrantyPeriodSummaryObject.getWend()));
                                }
                                // Called after the loop so visibility and the new adapter reflect
                                // every appended row.
                                createRecyclerView();
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                showMessage("Something went wrong.");
                            }
                        } else {
                            progressDialog.dismiss();
                            // HTTP errors leave the warranty section hidden and report the status
                            // code.
                            createToast.showServerErrorMessage(activity, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetWarrantyPeriodSummaryInfoResponse> call, Throwable t) {
                        call.cancel();
                        progressDialog.dismiss();
                        // A network failure reports a generic message. The warranty section keeps
                        // the hidden state set at start.
                        showMessage("Something went wrong.");
                    }
                });
            }
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }
}
