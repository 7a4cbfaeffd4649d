/*
 * Shows the signed-in account's mobile keys in a two-column grid, unless the server's verification
 * flags mark the email or mobile number as unconfirmed. In that case a confirmation panel appears
 * instead, and the user can ask for confirmation links. onCreate sets up the API client and
 * preferences, then calls init, which starts getVerifiedStatus. That method stores the flags in
 * fields and passes them to verifyToGetMobileKeys, which either shows the confirmation panel or
 * calls getMobileKeys; getMobileKeys refills the shared mobileKeyDetailsList and picks the empty
 * or filled panel. Every request sends the token read from the preferences file, and a tapped grid
 * item hands its values to the details screen through that same file.
 */
package com.zenrarex.npav_my_account_application.npav_mobile_security;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.npav_keys.account_confirmation_link.SendConfirmationLinkOnEmail;
import com.zenrarex.npav_my_account_application.npav_keys.account_confirmation_link.SendConfirmationLinkOnEmailAndMobileNumber;
import com.zenrarex.npav_my_account_application.npav_keys.account_confirmation_link.SendConfirmationLinkOnMobileNumber;
import com.zenrarex.npav_my_account_application.npav_mobile_security.add_mobile_keys.AddMobileKeyActivity;
import com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_keys_details_adapter.MobileKeyDetailsPojo;
import com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_keys_details_adapter.MobileKeysDetailsAdapter;
import com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_security_responses.GetMobileKeyDetailsResponse;
import com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_security_responses.GetMobileKeysSynchronise;
import com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_security_responses.GetVerifiedStatusResponse;
import com.zenrarex.npav_my_account_application.npav_mobile_security.show_mobile_keys_details.ShowDetailsOfMobileKeysDetailsActivity;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InstructionAndFeatures;
import com.zenrarex.npav_my_account_application.util.InternetConnection;
import com.zenrarex.npav_my_account_application.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own adapter callback, so taps on grid items come back to onHandleOfClickOnItem
 * below.
 */
public class MobileSecurityActivity extends AppCompatActivity implements MobileKeysDetailsAdapter.CallbackToSendAllDetails {
    /**
     * Counts automatic retries after a status-10 reply from getMobileKeys. Once it reaches 1, no
     * further retry happens for the life of this activity instance, including reloads from
     * onRestart.
     */
    private int refresh = 0;
    private Activity activity;
    private TextView noDataFoundMessageTextView;
    private CreateToast createToast;
    /**
     * Backing list for the grid adapter. It is assigned only in onCreate and afterwards only
     * cleared and refilled by getMobileKeys, so the adapter built in createRecyclerViewForGridView
     * is always handed this same object.
     */
    private List<MobileKeyDetailsPojo> mobileKeyDetailsList;
    /**
     * Preferences file "Log_In_Out_Status". It supplies the request token and stores the tapped
     * key's values before the details screen opens.
     */
    private SharedPreferences preferences;
    /**
     * Contact details from the verification response. They stay null until that response arrives,
     * and showOrHideView writes them into the confirmation text.
     */
    private String emailString;
    private String mobileNumberString;
    /**
     * Three panels that the code shows one at a time: _1 goes with the contact text when
     * confirmation is needed, _2 when no keys are loaded or the server returns status 12, and _3
     * when at least one key is loaded. All three start hidden in init.
     */
    private RelativeLayout relativeLayout_1;
    private RelativeLayout relativeLayout_2;
    private RelativeLayout relativeLayout_3;
    private RecyclerView recyclerviewForGrid;
    private ApiInterface apiInterface;
    private MobileKeysDetailsAdapter mobileKeysDetailsAdapter;
    /**
     * Set to this activity in onCreate and handed to the adapter, so item taps reach
     * onHandleOfClickOnItem.
     */
    private MobileKeysDetailsAdapter.CallbackToSendAllDetails callbackToSendAllDetails;
    private TextView last_sync_textview;
    private TextView buy_security_keyInstr_textview;
    private TextView mail_or_mob_no_textview;
    private TextView buy_key_txtv2;
    /**
     * Verification flags from the server, where 1 means confirmed and 0 means not. Both default to
     * 0, so until getVerifiedStatus answers, the yes button treats both contacts as unconfirmed
     * and asks for links to both.
     */
    private int veriStatusForMail = 0;
    private int veriStatusForMobileNo = 0;
    private TextView npavMobileMainTextView;
    /**
     * Progress dialog wrapper used only by getMobileKeys. The other requests each build their own
     * ProgressDialog.
     */
    private ProgressDialogClass progressDialogClass;

    /**
     * The order matters: apiInterface, preferences, the list and createToast must exist before
     * init runs, because init may enqueue a request and builds the adapter over
     * mobileKeyDetailsList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_security);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // requireNonNull fails at once if the theme gives no action bar, rather than later on
        // setTitle.
        Objects.requireNonNull(ab).setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Mobile keys");
        // One Retrofit service instance, shared by all five requests in this class.
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
        mobileKeyDetailsList = new ArrayList<>();
        callbackToSendAllDetails = this;
        activity = this;
        createToast = new CreateToast();
        progressDialogClass = new ProgressDialogClass(activity);
        init();
    }

    /**
     * Builds the adapter over the shared list and a two-column vertical grid; for example, 5 keys
     * fill 3 rows, with one card in the last row. It runs once, from init, after the verification
     * request has only been enqueued, so the list is still empty here and is filled later by
     * getMobileKeys.
     */
    public void createRecyclerViewForGridView() {
        try {
            mobileKeysDetailsAdapter = new MobileKeysDetailsAdapter(getApplicationContext(), mobileKeyDetailsList, callbackToSendAllDetails);
            mobileKeysDetailsAdapter.notifyDataSetChanged();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(MobileSecurityActivity.this, 2, RecyclerView.VERTICAL, false);
            recyclerviewForGrid.setLayoutManager(gridLayoutManager);
            recyclerviewForGrid.setItemAnimator(new DefaultItemAnimator());
            recyclerviewForGrid.setAdapter(mobileKeysDetailsAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views, then hides the empty message and all three panels so that nothing shows
     * until a server reply picks one. If the device is online it starts the verification request.
     * The grid and both buy links are set up whether or not the device is online.
     */
    private void init() {
        try {
            mail_or_mob_no_textview = findViewById(R.id.mail_or_mob_no_textview);
            noDataFoundMessageTextView = findViewById(R.id.noDataFoundMessageTextView);
            npavMobileMainTextView = findViewById(R.id.npavMobileMainTextView);
            buy_key_txtv2 = findViewById(R.id.buy_key_txtv2);
            relativeLayout_1 = findViewById(R.id.relativeLayout_1);
            relativeLayout_2 = findViewById(R.id.relativeLayout_2);
            relativeLayout_3 = findViewById(R.id.relativeLayout_3);
            last_sync_textview = findViewById(R.id.last_sync_textview);
            recyclerviewForGrid = findViewById(R.id.recyclerviewForGrid);
            buy_security_keyInstr_textview = findViewById(R.id.buy_security_keyInstr_textview);
            npavMobileMainTextView.setText(InstructionAndFeatures.npav_Mobile_key);
            noDataFoundMessageTextView.setVisibility(View.GONE);
            relativeLayout_1.setVisibility(View.GONE);
            relativeLayout_2.setVisibility(View.GONE);
            relativeLayout_3.setVisibility(View.GONE);
            // When offline at start, the code only shows a toast. The panels stay hidden, and
            // nothing is requested until onRestart.
            if (InternetConnection.checkConnection(MobileSecurityActivity.this)) {
                getVerifiedStatus();
            } else {
                createToast.showToast(activity, "Please check internet connection.", Toast.LENGTH_SHORT);
            }
            createRecyclerViewForGridView();
            clickOnBuyKeyButton();
            clickOnButMobileKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty-state message only for a size of exactly 0. getMobileKeys calls it after
     * each successful load.
     */
    public void setNoDataFoundMessage(int size) {
        try {
            if (size == 0) {
                noDataFoundMessageTextView.setVisibility(View.VISIBLE);
            } else {
                noDataFoundMessageTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's up arrow (android.R.id.home, enabled in onCreate) closes this screen; other
     * items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reloads the keys when the user returns to this screen, for example from the add-key or
     * details screens. It reuses the cached flags instead of asking for verification again, since
     * getVerifiedStatus runs only from init. Passing true keeps the progress dialog hidden during
     * this reload.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (InternetConnection.checkConnection(MobileSecurityActivity.this)) {
            verifyToGetMobileKeys(veriStatusForMail, veriStatusForMobileNo, true);
        } else {
            createToast.showToast(activity, "Please check internet connection.", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Dispatches clicks by view id. Both add-key buttons open the same screen, the sync icon
     * starts getMobileKeySynchronise, and the yes button acts on the cached verification flags.
     */
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.addKeyButton: {
                    try {
                        Intent intent = new Intent(MobileSecurityActivity.this, AddMobileKeyActivity.class);
                        // FLAG_ACTIVITY_SINGLE_TOP reuses the add-key screen if it is already on
                        // top of the stack, instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.addKeyButton2: {
                    try {
                        Intent intent = new Intent(MobileSecurityActivity.this, AddMobileKeyActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.synchroniseKeysImageView: {
                    try {
                        getMobileKeySynchronise();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
                case R.id.yesButton: {
                    try {
                        // Sends a link only to what is unconfirmed: mobile 1 with mail 0 sends to
                        // the email, mobile 0 with mail 1 sends to the mobile number, and both 0
                        // sends to both. Both 1 loads the keys with a progress dialog. Any other
                        // pair of values does nothing.
                        if (veriStatusForMobileNo == 1 && veriStatusForMail == 0) {
                            sendConfirmationLinkOnEmail();
                        } else if (veriStatusForMobileNo == 0 && veriStatusForMail == 1) {
                            sendConfirmationLinkOnMobileNumber();
                        } else if (veriStatusForMobileNo == 0 && veriStatusForMail == 0) {
                            sendConfirmationLinkOnEmailAndMobileNumber();
                        } else if (veriStatusForMobileNo == 1 && veriStatusForMail == 1) {
                            if (InternetConnection.checkConnection(MobileSecurityActivity.this)) {
                                getMobileKeys(false);
                            } else {
                                String msg = "Internet connection is not available. Please ensure your internet connection is enabled.";
                                createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buy links open the same web page. The intent is started from the application context,
     * which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required for startActivity to work.
     */
    private void clickOnBuyKeyButton() {
        buy_security_keyInstr_textview.setOnClickListener(v -> {
            try {
                Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/buynow#mobilesec"));
                openLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(openLink);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void clickOnButMobileKey() {
        buy_key_txtv2.setOnClickListener(v -> {
            try {
                Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/buynow#mobilesec"));
                openLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(openLink);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Asks the server for the account's contact details and verification flags. Only a status of 1
     * stores them and continues to verifyToGetMobileKeys; status 2 and any other value just hide
     * the confirmation panel, so no keys are loaded on those paths.
     */
    private void getVerifiedStatus() {
        final ProgressDialog progressDialog = new ProgressDialog(MobileSecurityActivity.this);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Getting verification details...");
        progressDialog.show();
        try {
            if (InternetConnection.checkConnection(MobileSecurityActivity.this)) {
                // enqueue runs the call off the main thread, and Retrofit on Android delivers
                // onResponse or onFailure back on the main thread, so the callback can touch
                // views. The surrounding try covers only setting up the call, not the callback.
                Call<GetVerifiedStatusResponse> call = apiInterface.getVerifiedStauts(preferences.getString("token", null));
                call.enqueue(new Callback<GetVerifiedStatusResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GetVerifiedStatusResponse> call, @NonNull Response<GetVerifiedStatusResponse> response) {
                        if (response.isSuccessful()) {
                            GetVerifiedStatusResponse verifiedStatusResponse = response.body();
                            if (verifiedStatusResponse.getStatus() == 1) {
                                GetVerifiedStatusResponse.Response contactDetails = verifiedStatusResponse.getResponse();
                                mobileNumberString = contactDetails.getMobile_number();
                                emailString = contactDetails.getEmail();
                                veriStatusForMail = contactDetails.getVerifiedfromMail();
                                veriStatusForMobileNo = contactDetails.getVerifiedfromMobile();
                                // The flags are stored in fields before this call, so onRestart
                                // and the yes button later see the same values. Passing false
                                // means getMobileKeys shows its own dialog for the first load.
                                verifyToGetMobileKeys(veriStatusForMail, veriStatusForMobileNo, false);
                                progressDialog.dismiss();
                            } else if (verifiedStatusResponse.getStatus() == 2) {
                                progressDialog.dismiss();
                                relativeLayout_1.setVisibility(View.GONE);
                            } else {
                                progressDialog.dismiss();
                                relativeLayout_1.setVisibility(View.GONE);
                            }
                        } else {
                            progressDialog.dismiss();
                            // A non-2xx HTTP reply passes its status code to
                            // showServerErrorMessage.
                            createToast.showServerErrorMessage(activity, response.code());
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<GetVerifiedStatusResponse> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        // A network failure only closes the dialog, with no message, and the
                        // panels stay as they were.
                        call.cancel();
                    }
                });
            }
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }

    /**
     * mailStatus and mobileStatus are the mail and mobile flags. Each pair with an unverified
     * contact shows the confirmation layout, and only the remaining pairs load keys. For example,
     * mail 1 with mobile 0 shows case 2, with the mobile number to confirm.
     */
    private void verifyToGetMobileKeys(int mailStatus, int mobileStatus, boolean refreshed) {
        // Every pair not matched by the first three branches lands in the final else, so keys load
        // for any flag value other than these 0 and 1 combinations. refreshed is passed straight
        // through, so a reload from onRestart stays silent.
        try {
            if (mailStatus == 0 && mobileStatus == 0) {
                showOrHideView(1);
            } else if (mailStatus == 1 && mobileStatus == 0) {
                showOrHideView(2);
            } else if (mailStatus == 0 && mobileStatus == 1) {
                showOrHideView(3);
            } else {
                // Hides the confirmation panel before loading, so a pair that has become fully
                // confirmed clears any earlier prompt.
                relativeLayout_1.setVisibility(View.GONE);
                if (InternetConnection.checkConnection(MobileSecurityActivity.this)) {
                    getMobileKeys(refreshed);
                } else {
                    String msg = "Internet connection is not available. Please ensure your internet connection is enabled.";
                    createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three cases show panel 1 and hide the other two; they differ only in the contact text.
     * For example, stats 1 gives the mobile number, a line "or", then the email, across three
     * lines. Any other stats value changes nothing.
     */
    private void showOrHideView(int stats) {
        try {
            switch (stats) {
                case 1: {
                    relativeLayout_1.setVisibility(View.VISIBLE);
                    relativeLayout_2.setVisibility(View.GONE);
                    relativeLayout_3.setVisibility(View.GONE);
                    String s = mobileNumberString + "\n" + "or" + "\n" + emailString;
                    mail_or_mob_no_textview.setText(s);
                }
                break;
                case 2: {
                    relativeLayout_1.setVisibility(View.VISIBLE);
                    relativeLayout_2.setVisibility(View.GONE);
                    relativeLayout_3.setVisibility(View.GONE);
                    mail_or_mob_no_textview.setText(mobileNumberString);
                }
                break;
                case 3: {
                    relativeLayout_1.setVisibility(View.VISIBLE);
                    relativeLayout_2.setVisibility(View.GONE);
                    relativeLayout_3.setVisibility(View.GONE);
                    mail_or_mob_no_textview.setText(emailString);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the key panel (_3) and false shows the empty panel (_2). Panel _1 is hidden
     * either way, so after a successful load the confirmation prompt is gone.
     */
    private void setViewOnLoad(boolean hideOrShow) {
        try {
            if (hideOrShow) {
                relativeLayout_3.setVisibility(View.VISIBLE);
                relativeLayout_2.setVisibility(View.GONE);
                relativeLayout_1.setVisibility(View.GONE);
            } else {
                relativeLayout_3.setVisibility(View.GONE);
                relativeLayout_2.setVisibility(View.VISIBLE);
                relativeLayout_1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the account's keys and maps the string status to behaviour. Status 0 is an unknown
     * error, 1 is success, 10 retries once, 12 means key not found, and anything else is a generic
     * error. refreshed true suppresses the dialog for silent reloads, and each branch closes the
     * dialog only when it was shown.
     */
    private void getMobileKeys(boolean refreshed) {
        if (!refreshed) {
            progressDialogClass.createProgressDialog("Please wait", "Getting mobile keys details...", true);
            progressDialogClass.showProgressDialog();
        }
        try {
            if (InternetConnection.checkConnection(MobileSecurityActivity.this)) {
                Call<GetMobileKeyDetailsResponse> call = apiInterface.getmobilekey(preferences.getString("token", null));
                call.enqueue(new Callback<GetMobileKeyDetailsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GetMobileKeyDetailsResponse> call, @NonNull Response<GetMobileKeyDetailsResponse> response) {
                        if (response.isSuccessful()) {
                            GetMobileKeyDetailsResponse detailsResponse = response.body();
                            // The status arrives as a string and is parsed to an int before
                            // matching the cases.
                            switch (Integer.parseInt(detailsResponse.getStatus())) {
                                case 0: {
                                    if (!refreshed) {
                                        progressDialogClass.dismissProgressDialog();
                                    }
                                    createToast.showToast(activity, "Unknown error, please try again later.", Toast.LENGTH_SHORT);
                                }
                                break;
                                case 1: {
                                    try {
                                        ChangeDateFormat dateFormat = new ChangeDateFormat();
                                        // Clears the old entries so that a reload replaces the
                                        // grid instead of appending to it.
                                        if (mobileKeyDetailsList.size() > 0) {
                                            mobileKeyDetailsList.clear();
                                        }
                                        List<GetMobileKeyDetailsResponse.Response> detailsResponseList = detailsResponse.getResponseList();
                                        // Each server entry becomes one MobileKeyDetailsPojo, in
                                        // response order, built from 25 of its values.
                                        for (GetMobileKeyDetailsResponse.Response keyDetails : detailsResponseList) {
                                            mobileKeyDetailsList.add(new MobileKeyDetailsPojo(keyDetails.getId(), keyDetails.getMobilekey(), keyDetails.getUpdateDate(),
                                                    keyDetails.getExpDate(), keyDetails.getModelName(), keyDetails.getIMEI(), keyDetails.getTotalSpac(), keyDetails.getUsedSpace(),
                                                    keyDetails.getRam(), keyDetails.getOsInfo(), keyDetails.getUserid(), keyDetails.getStartDate(), keyDetails.getCreatedDate(),
                                                    keyDetails.getUpdatedDate(), keyDetails.getCompanyName(), keyDetails.getIsfromandroid(), keyDetails.getKeycount(),
                                                    keyDetails.getDayleft(), keyDetails.getExpDay(), keyDetails.getLastsyncdate(), keyDetails.getStartDay(), keyDetails.getExternal_freespace(), keyDetails.getExternal_totalspace(), keyDetails.getInternal_freespace(), keyDetails.getInternal_totalspace()));
                                        }
                                        // The sync line uses only the first entry's date; for
                                        // example, three keys give "Last Sync : " plus the
                                        // formatted date plus "| Key Count: 3". On an empty list
                                        // the previous text is kept.
                                        if (!detailsResponseList.isEmpty()) {
                                            String infoText = "Last Sync : " + dateFormat.changeFormatInNormal(detailsResponseList.get(0).getLastsyncdate())
                                                    + "| Key Count: " + mobileKeyDetailsList.size();
                                            last_sync_textview.setText(infoText);
                                        }
                                        // The list is fully rebuilt before the adapter is
                                        // notified, and the empty message and panel choice then
                                        // follow the same size.
                                        mobileKeysDetailsAdapter.notifyDataSetChanged();
                                        setNoDataFoundMessage(mobileKeyDetailsList.size());
                                        setViewOnLoad(mobileKeyDetailsList.size() > 0);
                                        if (!refreshed) {
                                            progressDialogClass.dismissProgressDialog();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                                // Closes this call's dialog first, then repeats the request once
                                // with a dialog of its own. The counter is raised right after
                                // enqueue returns, before any reply can arrive on the main thread,
                                // so a second status 10 finds refresh at 1 and stops.
                                case 10: {
                                    if (!refreshed) {
                                        progressDialogClass.dismissProgressDialog();
                                    }

                                    // Retry the request only once
                                    if (refresh == 0) {
                                        getMobileKeys(false);
                                        refresh = refresh + 1;
                                    }
                                }
                                break;
                                // Shows the empty panel and a toast but leaves
                                // mobileKeyDetailsList untouched. This branch does not call
                                // setNoDataFoundMessage.
                                case 12: {
                                    relativeLayout_2.setVisibility(View.VISIBLE);
                                    relativeLayout_1.setVisibility(View.GONE);
                                    relativeLayout_3.setVisibility(View.GONE);
                                    createToast.showToast(activity, "Key not found, please try with another key.", Toast.LENGTH_SHORT);
                                    if (!refreshed) {
                                        progressDialogClass.dismissProgressDialog();
                                    }
                                }
                                break;
                                // Status values other than 0, 1, 10 and 12 end here.
                                default: {
                                    createToast.showToast(activity, "Something went wrong, please try again later.", Toast.LENGTH_SHORT);
                                    if (!refreshed) {
                                        progressDialogClass.dismissProgressDialog();
                                    }
                                }
                            }
                        } else {
                            // A non-2xx HTTP reply shows the server error for its code.
                            if (!refreshed) {
                                progressDialogClass.dismissProgressDialog();
                            }
                            createToast.showServerErrorMessage(activity, response.code());
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<GetMobileKeyDetailsResponse> call, @NonNull Throwable t) {
                        // A network failure closes the dialog if one was shown, with no message.
                        if (!refreshed) {
                            progressDialogClass.dismissProgressDialog();
                        }
                        call.cancel();
                    }
                });
            }
        } catch (Exception e) {
            // Catches only exceptions thrown while setting up the call; anything thrown later
            // inside the callback is not routed here.
            if (!refreshed) {
                progressDialogClass.dismissProgressDialog();
            }
        }
    }

    /**
     * Asks the server to synchronise the account's keys. Status 1 reloads the grid through
     * getMobileKeys with a dialog, statuses 0 and 2 show error toasts, and status 3 only closes
     * the dialog. Unlike getVerifiedStatus, this method tells the user when the device is offline.
     */
    private void getMobileKeySynchronise() {
        final ProgressDialog progressDialog = new ProgressDialog(MobileSecurityActivity.this);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Fetching mobile keys details...");
        progressDialog.show();
        try {
            if (InternetConnection.checkConnection(MobileSecurityActivity.this)) {
                Call<GetMobileKeysSynchronise> call = apiInterface.getMobileKeySynchronise(preferences.getString("token", null));
                call.enqueue(new Callback<GetMobileKeysSynchronise>() {
                    @Override
                    public void onResponse(@NonNull Call<GetMobileKeysSynchronise> call, @NonNull Response<GetMobileKeysSynchronise> response) {
                        if (response.isSuccessful()) {
                            GetMobileKeysSynchronise keysSynchronise = response.body();
                            // As in getMobileKeys, the status is a string parsed to an int.
                            switch (Integer.parseInt(keysSynchronise.getStatus())) {
                                case 0: {
                                    progressDialog.dismiss();
                                    createToast.showToast(activity, "Something went wrong, please try again after sometime", Toast.LENGTH_LONG);
                                }
                                break;
                                case 1: {
                                    progressDialog.dismiss();
                                    // The dialog is closed before getMobileKeys opens its own, so
                                    // two dialogs are not stacked.
                                    getMobileKeys(false);
                                }
                                break;
                                case 2: {
                                    progressDialog.dismiss();
                                    createToast.showToast(activity, "Something went wrong, please try again later.", Toast.LENGTH_LONG);
                                }
                                break;
                                case 3: {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            progressDialog.dismiss();
                            createToast.showServerErrorMessage(activity, response.code());
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<GetMobileKeysSynchronise> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        call.cancel();
                    }
                });
            } else {
                progressDialog.dismiss();
                createToast.showToast(activity, "Internet connection is not available. Please ensure your internet connection is enabled.", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }

    /**
     * Receives a tapped key's values from the adapter. It writes the mobile key, model name,
     * expiry date, days left, start date and the four storage values into the preferences file,
     * then opens the details screen.
     */
    @Override
    public void onHandleOfClickOnItem(int pos, String mobilekey, String updateDate, String expDate, String modelName, String imei, String totalSpace,
                                      String usedSpace, String ram, String osinfo, int mobilKeyId, String startDate, String createdDate, String updatedDate, String companyName,
                                      int isfromandroid, int keycountTotal, int dayLeft, int expDay, String lastSyncDate, int startDay, String external_freespace,
                                      String external_totalspace, String internal_freespace, String internal_totalspace) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("mobilekeyValue", mobilekey);
            editor.putString("machineNameForMk", modelName);
            editor.putString("expDateForMk", expDate);
            editor.putInt("dayLeftForMk", dayLeft);
            editor.putString("installationDateForMk", startDate);
            editor.putString("external_freespace", external_freespace);
            editor.putString("external_totalspace", external_totalspace);
            editor.putString("internal_freespace", internal_freespace);
            editor.putString("internal_totalspace", internal_totalspace);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background. Any screen reading the same file after this point sees the new values.
            editor.apply();

            Intent detailsOfMobileKeysDetailsActivity = new Intent(MobileSecurityActivity.this, ShowDetailsOfMobileKeysDetailsActivity.class);
            // SINGLE_TOP reuses the details screen if it is already on top, instead of stacking
            // another copy.
            detailsOfMobileKeysDetailsActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(detailsOfMobileKeysDetailsActivity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send a confirmation link to the registered mobile number, and reports an
     * integer status: 1 confirms the send, while 0 and 2 show failure toasts. The flags are not
     * read again afterwards, so the confirmation panel stays until the screen is recreated.
     */
    public void sendConfirmationLinkOnMobileNumber() {
        // The dialog is created outside the try so that the catch block can still close it.
        final ProgressDialog progressDialog = new ProgressDialog(MobileSecurityActivity.this);
        try {
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Sending confirmation link to registered mobile number.");
            progressDialog.show();
            if (InternetConnection.checkConnection(MobileSecurityActivity.this)) {
                Call<SendConfirmationLinkOnMobileNumber> call = apiInterface.sendVerificationLinkOnMobileNumber(preferences.getString("token", null));
                call.enqueue(new Callback<SendConfirmationLinkOnMobileNumber>() {
                    @Override
                    public void onResponse(@NonNull Call<SendConfirmationLinkOnMobileNumber> call, @NonNull Response<SendConfirmationLinkOnMobileNumber> response) {
                        if (response.isSuccessful()) {
                            SendConfirmationLinkOnMobileNumber linkOnMobileNumber = response.body();
                            switch (linkOnMobileNumber.getStatus()) {
                                case 0: {
                                    progressDialog.dismiss();
                                    String msg = "Something went wrong. Please try again later.";
                                    createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                                }
                                break;
                                case 1: {
                                    progressDialog.dismiss();
                                    String msg = "Confirmation link has been sent to your device.\n Please confirm your mobile number.";
                                    createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                                }
                                break;
                                case 2: {
                                    progressDialog.dismiss();
                                    String msg = "Please try again later.";
                                    createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                                }
                                break;
                            }
                        } else {
                            progressDialog.dismiss();
                            createToast.showServerErrorMessage(activity, response.code());
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<SendConfirmationLinkOnMobileNumber> call, @NonNull Throwable t) {
                        // Cancels the call and closes the dialog; no message is shown on a network
                        // failure.
                        call.cancel();
                        progressDialog.dismiss();
                    }
                });
            } else {
                progressDialog.dismiss();
                createToast.showToast(activity, "Internet connection is not available. Please ensure your internet connection is enabled.", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same flow as sendConfirmationLinkOnMobileNumber, but it calls the email endpoint and shows
     * email wording. The yes button picks it when only the email is unconfirmed.
     */
    public void sendConfirmationLinkOnEmail() {
        final ProgressDialog progressDialog = new ProgressDialog(MobileSecurityActivity.this);
        try {
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Sending confirmation link to registered email.");
            progressDialog.show();
            if (InternetConnection.checkConnection(MobileSecurityActivity.this)) {
                Call<SendConfirmationLinkOnEmail> call = apiInterface.sendVerificationLinkOnEmail(preferences.getString("token", null));
                call.enqueue(new Callback<SendConfirmationLinkOnEmail>() {
                    @Override
                    public void onResponse(@NonNull Call<SendConfirmationLinkOnEmail> call, @NonNull Response<SendConfirmationLinkOnEmail> response) {
                        if (response.isSuccessful()) {
                            SendConfirmationLinkOnEmail linkOnEmail = response.body();
                            // An integer status: 1 confirms the email send, while 0 and 2 show
                            // failure toasts.
                            switch (linkOnEmail.getStatus()) {
                                case 0: {
                                    progressDialog.dismiss();
                                    String msg = "Something went wrong. Please try again later.";
                                    createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                                }
                                break;
                                case 1: {
                                    progressDialog.dismiss();
                                    String msg = "Confirmation link has been sent to your email.\n Please confirm your email.";
                                    createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                                }
                                break;
                                case 2: {
                                    progressDialog.dismiss();
                                    String msg = "Please try again later.";
                                    createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                                }
                                break;
                            }
                        } else {
                            progressDialog.dismiss();
                            createToast.showServerErrorMessage(activity, response.code());
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<SendConfirmationLinkOnEmail> call, @NonNull Throwable t) {
                        call.cancel();
                        progressDialog.dismiss();
                    }
                });
            } else {
                progressDialog.dismiss();
                createToast.showToast(activity, "Internet connection is not available. Please ensure your internet connection is enabled.", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same flow again, but one request sends links to both the email and the mobile number. The
     * yes button picks it when both flags are 0, which includes the time before verification has
     * loaded.
     */
    public void sendConfirmationLinkOnEmailAndMobileNumber() {
        final ProgressDialog progressDialog = new ProgressDialog(MobileSecurityActivity.this);
        try {
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Sending confirmation link to registered email and mobile number.");
            progressDialog.show();
            if (InternetConnection.checkConnection(MobileSecurityActivity.this)) {
                Call<SendConfirmationLinkOnEmailAndMobileNumber> call = apiInterface.sendVerificationLinkOnEmailAndMobileNumber(preferences.getString("token", null));
                call.enqueue(new Callback<SendConfirmationLinkOnEmailAndMobileNumber>() {
                    @Override
                    public void onResponse(@NonNull Call<SendConfirmationLinkOnEmailAndMobileNumber> call, @NonNull Response<SendConfirmationLinkOnEmailAndMobileNumber> response) {
                        if (response.isSuccessful()) {
                            SendConfirmationLinkOnEmailAndMobileNumber linkOnEmailAndMobileNumber = response.body();
                            // An integer status: 1 confirms that both links were sent, while 0 and
                            // 2 show failure toasts.
                            switch (linkOnEmailAndMobileNumber.getStatus()) {
                                case 0: {
                                    progressDialog.dismiss();
                                    String msg = "Something went wrong. Please try again later.";
                                    createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                                }
                                break;
                                case 1: {
                                    progressDialog.dismiss();
                                    String msg = "Confirmation link has been sent to your email and device.\n Please confirm your mobile number and email.";
                                    createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                                }
                                break;
                                case 2: {
                                    progressDialog.dismiss();
                                    String msg = "Please try again later.";
                                    createToast.showToast(activity, msg, Toast.LENGTH_LONG);
                                }
                                break;
                            }
                        } else {
                            progressDialog.dismiss();
                            createToast.showServerErrorMessage(activity, response.code());
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<SendConfirmationLinkOnEmailAndMobileNumber> call, @NonNull Throwable t) {
                        call.cancel();
                        progressDialog.dismiss();
                    }
                });
            } else {
                progressDialog.dismiss();
                createToast.showToast(activity, "Internet connection is not available. Please ensure your internet connection is enabled.", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }
}
