/*
 * Shows one app at a time from the list held in AppControlAdapter, lets the user page through it
 * with arrow buttons and choose a user name from a spinner filled by the server, then sends a
 * block or unblock request. onCreate sets up the toolbar, API client and stored preferences, and
 * init restores the saved page, fills it through setInfo and starts loading the user names.
 * Choosing a user sends a status request for the app on screen. The page index, the block status
 * it implies and the chosen user sit in fields shared by the click handler and the request
 * methods. A block needs a user chosen first and goes out as a single-app call or, when ids are
 * checked in AppControlAdapter.appIdList, as one multi-user call.
 */
package com.zenrarex.npav_my_account_application.app_control.block_process;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.app_control.adapter.AppControlAdapter;
import com.zenrarex.npav_my_account_application.app_control.adapter.AppControlPojo;
import com.zenrarex.npav_my_account_application.app_control.block_process.response.BlockMultiUserResponse;
import com.zenrarex.npav_my_account_application.app_control.request_body.AppDetailsRequestBody;
import com.zenrarex.npav_my_account_application.app_control.request_body.BlockMultiuserRequestBody;
import com.zenrarex.npav_my_account_application.app_control.request_body.BlockProcessRequestBody;
import com.zenrarex.npav_my_account_application.app_control.request_body.GetAppStatusRequestBody;
import com.zenrarex.npav_my_account_application.app_control.request_body.InfoModel;
import com.zenrarex.npav_my_account_application.app_control.response.BlockProcessResponse;
import com.zenrarex.npav_my_account_application.app_control.response.GetAppStatusResponse;
import com.zenrarex.npav_my_account_application.app_control.response.GetUserNameListResponse;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;
import com.zenrarex.npav_my_account_application.util.ProgressBarDialog;
import com.zenrarex.npav_my_account_application.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockApplicationActivity extends AppCompatActivity {

    private ProgressBarDialog progressBarDialog;
    private Activity activity;
    private CreateToast createToast;
    private TextView pathNameTextView,countTV;
    private Spinner userNameSpinner;
    private TextView appNameTextView,appNameValueTV;
    private TextView companyNameTextView,companyNameValueTV;
    private Button blockUnblockButton;
    private ProgressDialogClass progressDialogClass;
    private SharedPreferences preferences;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Filled by getUserNameList. Index 0 holds the "Select user name" prompt, so real names start
     * at index 1 and a spinner position of 0 means no user is chosen.
     */
    private List<String> userNameList = new ArrayList<>();

    /**
     * Set only by setInfo: "0" when the app on screen is blocked and "1" otherwise. It stays null
     * until setInfo has read a page.
     */
    private String blockStatus = null;

    private ChangeDateFormat changeDateFormat;

    /**
     * Spinner index of the current choice. The block button refuses to send a request while this
     * is 0, the prompt entry.
     */
    private int userNamePosition = 0;

    /**
     * Index of the app on screen in AppControlAdapter.appControlPojoList. It starts from the
     * stored "appConPosition" and the arrows keep it within 0 to appListSize-1.
     */
    private int position;
    private String selectedUserName;
    /**
     * Id of the app on screen. It is re-read from the list just before each status or single-app
     * request, so it always matches the page at the moment of sending.
     */
    private int exeId;

    /**
     * Path of the user-name request, built once in init from the selected key id.
     */
    private String url;

    private ApiInterface apiInterface;
    private AppDetailsRequestBody appDetailsRequestBody;

    /**
     * Refreshed by each setInfo call. onClick uses it to stop the right arrow at the last page.
     */
    private int appListSize;
    private ImageView leftArrow,rightArrow;

    private String companyName;

    /**
     * Ids wrapped for the multi-user request. blockProcess clears and refills it each time, so ids
     * from an earlier tap are not sent again.
     */
    private List<InfoModel> infoModel = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_application);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar has just installed the toolbar, so an action bar is expected here.
        // requireNonNull fails at once if there is none. The up arrow it enables is handled in
        // onOptionsItemSelected.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Block Process");

        // One Retrofit interface serves all three requests and the user-name call.
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        // These preferences are read in init, so they must be loaded first.
        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        activity = this;
        createToast = new CreateToast();
        progressBarDialog = new ProgressBarDialog();
        progressDialogClass = new ProgressDialogClass(activity);
        // init must run last, since it uses preferences, activity and progressDialogClass, which
        // are all set above.
        init();
    }

    /**
     * Dispatches taps by view id. The arrows move the page by one but never past either end. The
     * button checks its preconditions in order: a user must be chosen, then a block status must be
     * set.
     */
    public void onClick(View view){
        try{
            switch (view.getId()){
                case R.id.rightArrow:
                    try{
                        // At the last page the index stays put and the same page is drawn again.
                        // With 3 apps at position 2, a right tap keeps position 2 and the count
                        // reads "3/3".
                        if(position == appListSize-1){
                            setInfo(position);
                        }else{
                            position += 1;
                            setInfo(position);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.leftArrow:
                    try{
                        // Mirror of the right arrow: at page 0 the index does not go below 0.
                        if(position == 0){
                            setInfo(position);
                        }else{
                            position -=1;
                            setInfo(position);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.blockUnblockButton:
                    try{
                        if(userNamePosition == 0){
                            showMessage("Please select user name");
                        }else if(!blockStatus.isEmpty()){
                            blockProcess();
                        }else{
                            showMessage("Please select any operation");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the two block calls by how many app ids are checked in the adapter. In both
     * cases the status sent is the blockStatus of the page on screen, and the user is the one
     * chosen in the spinner.
     */
    private void blockProcess(){
        try{
            // With no ids picked in the list, only the app on screen is sent. With one or more ids
            // picked, all of them go in one multi-user request instead.
            if(AppControlAdapter.appIdList.size() == 0){
                exeId = AppControlAdapter.appControlPojoList.get(position).getId();
                blockApp();

            }else if(AppControlAdapter.appIdList.size() >=1){
                // Each checked id becomes its own InfoModel, so checking ids 5 and 9 sends a list
                // of two entries.
                infoModel.clear();
                for(int id : AppControlAdapter.appIdList){
                    infoModel.add(new InfoModel(id));
                }
                blockMultiUser();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Binds the spinner to userNameList. It must be called only after the list is filled, which
     * getUserNameList does before calling it.
     */
    private void createSpinnerForUserName(){
        arrayAdapter = new ArrayAdapter<String>(this,
                R.layout.my_spinner_item, userNameList);
        arrayAdapter.setDropDownViewResource(R.layout.my_spinner_item);
        userNameSpinner.setAdapter(arrayAdapter);

        userNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stored for every choice, including the prompt, so choosing the prompt again
                // blocks the button.
                userNamePosition = position;

                // Position 0 is the prompt, so it fires no request. Any real name is kept as
                // selectedUserName and checked against the app on screen.
                if(position != 0){
                    selectedUserName = parent.getItemAtPosition(position).toString();

                    getAppStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Looks up the views, draws the saved page and starts the user-name request. Each stored value
     * read here falls back to 0 for ints and null for strings when the key is missing.
     */
    private void init(){
        try{
            blockUnblockButton = findViewById(R.id.blockUnblockButton);
            userNameSpinner = findViewById(R.id.userNameSpinner);
            appNameTextView = findViewById(R.id.appNameTextView);
            companyNameTextView = findViewById(R.id.companyNameTextView);
            pathNameTextView = findViewById(R.id.pathNameTextView);
            leftArrow = findViewById(R.id.leftArrow);
            rightArrow = findViewById(R.id.rightArrow);
            countTV = findViewById(R.id.countTV);
            appNameValueTV = findViewById(R.id.appNameValueTV);
            companyNameValueTV = findViewById(R.id.companyNameValueTV);

            // Restores the page the user opened from the list screen. If it is out of range,
            // setInfo's catch leaves the views empty.
            position = preferences.getInt("appConPosition",0);
            setInfo(position);

            // With a stored key id of 42 this gives "api/apps_v1/control/userlist/42". A missing
            // id gives a path ending in 0.
            url = "api/apps_v1/control/userlist/"+preferences.getInt("selectedNpavKeyId",0);

            // Rebuilds the chosen app's details from the values stored under the "exe…" keys, in
            // the order the AppDetailsRequestBody constructor takes them.
            appDetailsRequestBody = new AppDetailsRequestBody(preferences.getInt("exeId",0),
            preferences.getInt("exeUserid",0),preferences.getString("exekeynpav",null),
                    preferences.getString("exeappid",null),preferences.getString("exepath_md5",null),
                    preferences.getString("exermd5",null),preferences.getString("exefull_md5",null),
                    preferences.getString("exe",null),preferences.getString("exefp",null),
                    preferences.getString("exeversion_md5",null),preferences.getString("exedigital_signer",null),
                    preferences.getString("exeproduct_name",null),preferences.getString("execompany_name",null),
                    preferences.getString("exefs",null),preferences.getString("exeversion_num",null),
                    preferences.getString("execreatedDate",null),preferences.getString("exeupdatedDate",null),
                    preferences.getInt("execount",0));

            getUserNameList();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Draws one page from the shared list: the count, the arrows, the block button and the app's
     * details. It also sets appListSize and blockStatus, which onClick and the requests read
     * later.
     */
    private void setInfo(int position){
        try{
            // An empty list or an out-of-range stored position throws here. The catch below then
            // leaves every view and blockStatus unchanged.
            AppControlPojo appControlPojo = AppControlAdapter.appControlPojoList.get(position);

            appListSize = AppControlAdapter.appControlPojoList.size();

            // The count is 1-based, so position 0 of 4 apps reads "1/4".
            String count = (position+1) + "/"+ appListSize;

            countTV.setText(count);

            // A single app hides both arrows with GONE. At either end only the arrow that can't
            // move is made INVISIBLE, which keeps its space in the layout, so the count does not
            // shift as the user pages.
            if(appListSize <= 1){
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            }else if(position == 0){
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }else if(position == appListSize -1){
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
            }else{
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }

            // An fstatus of 1 offers Unblock and sends status "0"; any other value offers Block
            // and sends "1". The button label and blockStatus are rewritten on every page change, so
            // the request always carries the action for the app on screen.
            if(appControlPojo.getFstatus() == 1){
                blockStatus = "0";
                blockUnblockButton.setText("Unblock");
            }else{
                blockStatus = "1";
                blockUnblockButton.setText("Block");
            }

            appNameTextView.setText("Application name : ");
            appNameValueTV.setText(appControlPojo.getExe());
            companyNameTextView.setText("Company name : ");
            companyNameValueTV.setText(appControlPojo.getCompany_name());
            String fullPath = "File path : "+appControlPojo.getFp();
            pathNameTextView.setText(fullPath);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home id is the up arrow enabled in onCreate, and it closes the screen. Any other
        // item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog, then loads the user names for the selected key. The token is sent
     * with the request. Every outcome dismisses the dialog: each server status, an HTTP error, a
     * network failure, no connection and a thrown exception.
     */
    public void getUserNameList() {

        // The dialog is created before the try block so the catch can always dismiss it.
        progressDialogClass.createProgressDialog("Please wait","Loading pc list",true);
        progressDialogClass.showProgressDialog();

        try{
            if(InternetConnection.checkConnection(this)){
                apiInterface.getUserNameList(url,preferences.getString("token",null)).enqueue(new Callback<GetUserNameListResponse>() {
                    @Override
                    public void onResponse(Call<GetUserNameListResponse> call, Response<GetUserNameListResponse> response) {
                        if(response.isSuccessful()){
                            GetUserNameListResponse getUserNameListResponse = response.body();
                            if(getUserNameListResponse.getStatus() == 1){

                                // The prompt goes in first so that spinner index 0 is never a real
                                // user.
                                userNameList.add("Select user name");
                                for(String name : getUserNameListResponse.getRes()){
                                    userNameList.add(name);
                                }

                                createSpinnerForUserName();
                                progressDialogClass.dismissProgressDialog();

                            } else if(getUserNameListResponse.getStatus() == 2){
                                progressDialogClass.dismissProgressDialog();
                                userNameList.add("No data found.");
                            } else{
                                progressDialogClass.dismissProgressDialog();
                                showMessage("Something went wrong.");
                            }
                        } else {
                            progressDialogClass.dismissProgressDialog();
                            // A response that is not 2xx shows a message based on the HTTP code
                            // and leaves the list empty.
                            createToast.showServerErrorMessage(activity,response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetUserNameListResponse> call, Throwable t) {
                        // On failure the call is cancelled and the dialog is closed without any
                        // message to the user.
                        call.cancel();
                        progressDialogClass.dismissProgressDialog();
                    }
                });
            }else{
                progressDialogClass.dismissProgressDialog();
                showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
            }
        }catch (Exception e){
            progressDialogClass.dismissProgressDialog();
        }
    }

    /**
     * Sends the chosen user, the selected key id, the status implied by the page and the id of the
     * app on screen. Statuses 1 and 2 only close the dialog, and any other status shows the
     * server-error message with the HTTP code.
     */
    public void getAppStatus() {

        progressDialogClass.createProgressDialog("Please wait","Confirming exes",true);
        progressDialogClass.showProgressDialog();

        try{
            if(InternetConnection.checkConnection(this)){
                // The user comes from the spinner, and blockStatus and exeId from the current page.
                exeId = AppControlAdapter.appControlPojoList.get(position).getId();
                apiInterface.getAppStatus(preferences.getString("token",null),
                        new GetAppStatusRequestBody(exeId,preferences.getInt("selectedNpavKeyId",0),selectedUserName,blockStatus)).enqueue(new Callback<GetAppStatusResponse>() {
                    @Override
                    public void onResponse(Call<GetAppStatusResponse> call, Response<GetAppStatusResponse> response) {
                        if(response.isSuccessful()){
                            switch (response.body().getStatus()){
                                case 1:
                                    progressDialogClass.dismissProgressDialog();

                                    break;
                                case 2:
                                    progressDialogClass.dismissProgressDialog();

                                    break;
                                default:
                                    progressDialogClass.dismissProgressDialog();
                                    createToast.showServerErrorMessage(activity,response.code());
                            }
                        } else {
                            progressDialogClass.dismissProgressDialog();
                            createToast.showServerErrorMessage(activity,response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAppStatusResponse> call, Throwable t) {
                        call.cancel();
                        progressDialogClass.dismissProgressDialog();
                    }
                });
            }else{
                progressDialogClass.dismissProgressDialog();
                showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
            }
        }catch (Exception e){
            progressDialogClass.dismissProgressDialog();
        }
    }

    /**
     * Sends every checked id in infoModel together with the key id, the chosen user and the page's
     * blockStatus in one request. Status 1 means done and status 2 means the app was not found.
     * Other statuses, HTTP errors and failures end as the other calls do.
     */
    public void blockMultiUser() {

        progressDialogClass.createProgressDialog("Please wait","Confirming exes",true);
        progressDialogClass.showProgressDialog();

        try {
            if(InternetConnection.checkConnection(this)){
                // infoModel must already be filled. blockProcess does this just before calling
                // here.
                apiInterface.blockMultiUser(preferences.getString("token",null),
                        new BlockMultiuserRequestBody(infoModel,preferences.getInt("selectedNpavKeyId",0),selectedUserName,blockStatus))
                        .enqueue(new Callback<BlockMultiUserResponse>() {
                    @Override
                    public void onResponse(Call<BlockMultiUserResponse> call, Response<BlockMultiUserResponse> response) {
                        if(response.isSuccessful()){
                            BlockMultiUserResponse blockMultiUserResponse = response.body();
                            if(blockMultiUserResponse.getStatus() == 1){
                                progressDialogClass.dismissProgressDialog();
                                showMessage("Updation done.");
                            } else if(blockMultiUserResponse.getStatus() == 2){
                                progressDialogClass.dismissProgressDialog();
                                showMessage("App not found.");
                            } else{
                                progressDialogClass.dismissProgressDialog();
                                showMessage("Something went wrong.");
                            }
                        } else{
                            progressDialogClass.dismissProgressDialog();
                            createToast.showServerErrorMessage(activity,response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BlockMultiUserResponse> call, Throwable t) {
                        call.cancel();
                        progressDialogClass.dismissProgressDialog();
                    }
                });
            }else{
                progressDialogClass.dismissProgressDialog();
                showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
            }
        }catch (Exception e){
            progressDialogClass.dismissProgressDialog();
        }
    }

    /**
     * Sends only the app whose id blockProcess stored in exeId, with the page's blockStatus and
     * the chosen user.
     */
    public void blockApp() {

        progressDialogClass.createProgressDialog("Please wait","Confirming exes",true);
        progressDialogClass.showProgressDialog();

        try {
            if(InternetConnection.checkConnection(this)){
                apiInterface.blockApp(preferences.getString("token",null),
                        new BlockProcessRequestBody(exeId,blockStatus,selectedUserName))
                        .enqueue(new Callback<BlockProcessResponse>() {
                    @Override
                    public void onResponse(Call<BlockProcessResponse> call, Response<BlockProcessResponse> response) {
                        if(response.isSuccessful()){
                            BlockProcessResponse blockProcessResponse = response.body();
                            // The same status codes as the multi-user call apply here. The success
                            // text follows blockStatus: "0" asked for an unblock.
                            if(blockProcessResponse.getStatus() == 1){
                                progressDialogClass.dismissProgressDialog();
                                showMessage("0".equals(blockStatus) ? "This app has been unblocked." : "This app has been blocked.");
                            } else if(blockProcessResponse.getStatus() == 2){
                                progressDialogClass.dismissProgressDialog();
                                showMessage("App not found.");
                            } else{
                                progressDialogClass.dismissProgressDialog();
                                showMessage("Something went wrong.");
                            }
                        } else{
                            progressDialogClass.dismissProgressDialog();
                            createToast.showServerErrorMessage(activity,response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BlockProcessResponse> call, Throwable t) {
                        call.cancel();
                        progressDialogClass.dismissProgressDialog();
                    }
                });
            }else{
                progressDialogClass.dismissProgressDialog();
                showMessage("Internet connection is not available. Please ensure your internet connection is enabled.");
            }
        }catch (Exception e){
            progressDialogClass.dismissProgressDialog();
        }
    }

    /**
     * Snackbar on Android KitKat and above, a short toast on older versions. Any exception is only
     * logged, so a message that can't be shown never stops the calling flow.
     */
    private void showMessage(String msg){
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                showSnackForAttributes(msg);
            }else {
                createToast.showToast(activity,msg,Toast.LENGTH_SHORT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Anchors the snackbar to the root layout view, RelativeLayoutMain. The text view inside it is
     * looked up by the Material library's snackbar_text id and colored white before the snackbar
     * is shown for its long duration.
     */
    private void showSnackForAttributes(String msg){
        try{
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), msg, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
