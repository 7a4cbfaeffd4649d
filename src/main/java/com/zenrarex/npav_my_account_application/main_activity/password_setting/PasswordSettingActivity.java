/*
 * Lists password entries fetched from the server and lets the user switch the list's adapter
 * between two modes, where the true mode needs device credential confirmation first. onCreate sets
 * up the toolbar and calls init, which binds the views, builds the adapter over
 * passDetailsPojoList and starts getShieldPassword. The response appends to that shared list, and
 * showNoDataMsg decides whether the empty-state text or the eye icon appears. Tapping the eye
 * opens the system confirm-credential screen, onActivityResult rebuilds the adapter with its flag
 * set to true, and the next tap rebuilds it with false.
 */
package com.zenrarex.npav_my_account_application.main_activity.password_setting;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.main_activity.password_setting.adapter.PassDetailsPojo;
import com.zenrarex.npav_my_account_application.main_activity.password_setting.adapter.ShieldPassAdapter;
import com.zenrarex.npav_my_account_application.main_activity.password_setting.response.ShieldPassRes;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;
import com.zenrarex.npav_my_account_application.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class PasswordSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rv_keypass;
    private ImageView iv_showpass;
    private TextView tv_nodatafound;
    // Passed to every adapter built in this class and filled by getShieldPassword's response. It
    // starts empty, so the first adapter has no rows.
    private List<PassDetailsPojo> passDetailsPojoList=new ArrayList<>();
    private ShieldPassAdapter shieldPassAdapter;
    private ApiInterface apiInterface;
    private SharedPreferences preferences;

    private ProgressDialogClass progressDialogClass;
    private CreateToast createToast;
    private Activity activity;
    // Records which adapter mode is in place. It is set true after RESULT_OK in onActivityResult,
    // set false again by the next eye tap, and read in onClick to choose the branch.
    private boolean isAuthenticated=false;
    // Assigned only in checkBiometricSupport, which init reaches on API 23 and above; onClick
    // reads it when the eye is tapped.
    private KeyguardManager keyguardManager;

    private boolean isBackPressed = false;

    // Variables used for handling Biometric
    private android.hardware.biometrics.BiometricPrompt.AuthenticationCallback authenticationCallback;
    private CancellationSignal cancellationSignal = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);
        Toolbar toolbar= findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Password setting");
        init();
    }

    // init method of Password Setting
    private void init() {
        try {
            rv_keypass=findViewById(R.id.rv_keypass);
            iv_showpass=findViewById(R.id.iv_showpass);
            tv_nodatafound=findViewById(R.id.tv_nodatafound);
            // Both views start hidden, and only showNoDataMsg makes either one visible.
            iv_showpass.setVisibility(View.GONE);
            tv_nodatafound.setVisibility(View.GONE);

            // Adding onClickListener on ImageView
            iv_showpass.setOnClickListener(this);

            // Must be created before getShieldPassword runs, because that call shows this dialog
            // and its callbacks dismiss it. The recycler view must also exist first, because the
            // response notifies shieldPassAdapter.
            progressDialogClass=new ProgressDialogClass(this);
            // Calling recyclerview method
            createRecyclerView();

            // Initializing parameters
            apiInterface = APIClient.getClient().create(ApiInterface.class);
            // getShieldPassword reads the "token" key from this file.
            preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
            // These must be set before the response can arrive, because the error branch passes
            // both to showServerErrorMessage.
            activity = PasswordSettingActivity.this;
            createToast = new CreateToast();

            // Calling getShieldPassword() method and BiometricAuthentication method
            getShieldPassword();
            // Builds the callback on API 28 and above. On API 23 and above it also runs
            // checkBiometricSupport, which stores keyguardManager and shows a toast when the
            // device has no secure lock or lacks the permission.
            biometricAuthentication();
            getCancellationSignal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void biometricAuthentication() {
        try {
            // Each of the callback's four overrides shows a toast through notifyUser and logs the
            // event.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Checking SDK for Biometric
                authenticationCallback = new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        notifyUser("Authentication Error : " + errString);
                        Log.e("onAuthError : ", "Authentication Error");
                    }
                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        notifyUser("Authentication Failed");
                        Log.e("onAuthFailed : ", "Authentication Failed");
                    }
                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        super.onAuthenticationHelp(helpCode, helpString);
                        notifyUser("Authentication Help");
                        Log.e("onAuthHelp : ", "Authentication Help");
                    }
                    @Override
                    public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        notifyUser("Authentication Succeeded");
                        Log.e("onAuthSucceeded : ", "Authentication Succeeded");
                    }
                };
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Checking SDK for Biometric validation
                checkBiometricSupport();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Creates a new signal on each call and replaces the field with it. The listener shows a toast
    // whenever cancel is called on that signal.
    private android.os.CancellationSignal getCancellationSignal() {
        cancellationSignal = new CancellationSignal(); // CancellationSignal
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                notifyUser("Authentication was Cancelled by the user");
                Log.e("setOnCancelListener : ", "Authentication was Cancelled by the user");
            }
        });

        return cancellationSignal;
    }

    // Method for check whether Biometric supported or not
    @RequiresApi(api = Build.VERSION_CODES.M)
    private Boolean checkBiometricSupport() {

        // Kept in the field so that onClick can later call isKeyguardSecure and build the
        // credential intent from it.
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        // Checking whether the device is secured
        if (!keyguardManager.isDeviceSecure()) {
            notifyUser("Fingerprint authentication has not been enabled in settings");
            return false;
        }

        // Checking Fingerprint Permission Enabled or not
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_BIOMETRIC)
                != PackageManager.PERMISSION_GRANTED) {
            notifyUser("Fingerprint Authentication Permission is not enabled");
            return false;
        }

        // Checking Fingerprint Hardware support; supported either way
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return true;
        }
        return true;
    }

    // Method for notifying any msg
    private void notifyUser(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void createRecyclerView(){
        try{
            // Builds the adapter with the false flag. onActivityResult builds one over the same
            // list with true, and onClick calls this method again to switch back.
            shieldPassAdapter=new ShieldPassAdapter(getApplicationContext(),passDetailsPojoList,false);
            shieldPassAdapter.notifyDataSetChanged();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            rv_keypass.setLayoutManager(mLayoutManager);
            rv_keypass.setItemAnimator(new DefaultItemAnimator());
            rv_keypass.setAdapter(shieldPassAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The only request this activity starts is the credential screen with code 2000 from
        // onClick, so RESULT_OK here follows a confirmed device credential.
        if (resultCode == RESULT_OK) {
            try {
                Toast.makeText(this, "Authentication successful", Toast.LENGTH_SHORT).show();
                iv_showpass.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.eye_close));
                isAuthenticated = true;
                // A new adapter over the same list with the flag set to true, plus a fresh layout
                // manager, replaces the previous adapter instead of updating it.
                shieldPassAdapter=new ShieldPassAdapter(getApplicationContext(),passDetailsPojoList,true);
                shieldPassAdapter.notifyDataSetChanged();
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                rv_keypass.setLayoutManager(mLayoutManager);
                rv_keypass.setItemAnimator(new DefaultItemAnimator());
                rv_keypass.setAdapter(shieldPassAdapter);
                // Re-applies the text and icon visibility for the current size. For example, 3
                // entries keep the eye visible, now showing the closed-eye image.
                showNoDataMsg(passDetailsPojoList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { // Result not OK
            Toast.makeText(this, "Authentication unsuccessful", Toast.LENGTH_SHORT).show();
        }
    }

    // API call for Fetching data from Shield Password's details
    public void getShieldPassword(){
        try{
            // Without a connection nothing happens: no dialog, no message, and both the text and
            // the eye stay hidden as init left them.
            if(InternetConnection.checkConnection(PasswordSettingActivity.this)) {
                progressDialogClass.createProgressDialog("Please wait", "Loading...", true);
                progressDialogClass.showProgressDialog();
                setProgressBarIndeterminateVisibility(true);
                // The request runs asynchronously, and Retrofit delivers these callbacks on
                // Android's main thread, so they can update views directly.
                apiInterface.getShieldPassword(preferences.getString("token",null)).enqueue(new Callback<ShieldPassRes>() {
                    @Override
                    public void onResponse(@NonNull Call<ShieldPassRes> call, @NonNull Response<ShieldPassRes> response) {
                        try{
                            if(response.isSuccessful()) {
                                // A successful HTTP code means the body is read for its status
                                // field, and a status of 1 means the list arrived.
                                ShieldPassRes res = response.body();
                                if (res.getStatus() == 1) {
                                    // Entries are appended to the list. With 2 already present and
                                    // 3 returned, the list holds 5, and showNoDataMsg then sees 5
                                    // and shows the eye.
                                    for(PassDetailsPojo pojo:res.getPassDetailsPojoList()) {
                                        passDetailsPojoList.add(pojo);
                                    }
                                    shieldPassAdapter.notifyDataSetChanged();
                                    showNoDataMsg(passDetailsPojoList.size());
                                    progressDialogClass.dismissProgressDialog();
                                } else {
                                    progressDialogClass.dismissProgressDialog();
                                }
                            } else {
                                // For a non-2xx code such as 500, the dialog closes first and then
                                // showServerErrorMessage receives the code.
                                progressDialogClass.dismissProgressDialog();
                                createToast.showServerErrorMessage(activity,response.code());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<ShieldPassRes> call, @NonNull Throwable t) {
                        // Network failures close the dialog and tell the user.
                        call.cancel();
                        progressDialogClass.dismissProgressDialog();
                        notifyUser("Something went wrong, try again.");
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // The text shows only when size is 0, and the icon only when there are passwords to reveal.
    // For example, 0 shows the text alone and 3 shows the icon alone.
    private void showNoDataMsg(int size) {
        if(size>0){
            tv_nodatafound.setVisibility(View.GONE);
            iv_showpass.setVisibility(View.VISIBLE);
        }else{
            tv_nodatafound.setVisibility(View.VISIBLE);
            iv_showpass.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles only the eye icon, which init registered with this listener.
        if(view.getId()==R.id.iv_showpass){
            try{
                // On the first tap, if there is no secure lock screen or the device is below API
                // 21, nothing happens and the flag stays false.
                if (!isAuthenticated) {
                    if (keyguardManager.isKeyguardSecure()) {
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                            // Create an intent to open a confirm device credential screen.
                            Intent credentialIntent = keyguardManager.createConfirmDeviceCredentialIntent(
                                    getString(R.string.dialog_title_auth), getString(R.string.dialog_msg_auth));
                            if (credentialIntent != null) {
                                try {
                                    // The result of this request comes back to onActivityResult,
                                    // which switches the adapter to the true mode on RESULT_OK.
                                    startActivityForResult(credentialIntent, 2000);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // On the next tap, this restores the open-eye image, rebuilds the false-mode
                    // adapter through createRecyclerView and clears the flag, so the tap after
                    // that asks for the credential again.
                    iv_showpass.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.eye_sho));
                    createRecyclerView();
                    isAuthenticated = false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
