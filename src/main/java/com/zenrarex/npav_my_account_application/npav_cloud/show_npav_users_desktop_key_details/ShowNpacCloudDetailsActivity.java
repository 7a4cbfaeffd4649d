/*
 * Shows cloud backup details for one key, reading every displayed value from the
 * "Log_In_Out_Status" shared preferences and then asking the server for an id through getCloud.
 * onCreate must run setData before init, because init copies the loaded values into the views and
 * then starts getCloud. The renew row scrambles the stored key with generatekeyrandom and opens a
 * browser page with that string and the id that getCloud stored. A progress bar shows usage,
 * derived from the stored used and total space strings.
 */
package com.zenrarex.npav_my_account_application.npav_cloud.show_npav_users_desktop_key_details;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.npav_cloud.backup_details.BackUpDetailsActivity;
import com.zenrarex.npav_my_account_application.npav_cloud.cloud_details.CloudDetailsActivity;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowNpacCloudDetailsActivity extends AppCompatActivity {

    private ApiInterface apiInterface;

    /**
     * setData loads these plain strings from preferences. randomIdString is set only when the
     * getCloud reply arrives.
     */
    private String machine_name1, keynpav, backupDate, expiryDate, filecount, spaceused, totalspace,
            randomIdString;

    private TextView nameValueTextView, keyValueTextView, expiryDateValueTextView,
            lastBackupValueTextView, filesValueTextView, usageValueTextView;

    private LinearLayout backupDetailsLinearLayout, cloudDetailsLinearLayout, renewStorageLinearLayout;

    private SharedPreferences preferences;

    private ProgressBar progressBar;

    /**
     * generatekeyrandom replaces these with 36-character tables. findPosition, getNewChar and
     * GetOldChar read whichever tables are current, so they depend on generatekeyrandom having run
     * first.
     */
    private char[] dataPlain = new char[50];
    private char[] dataShuffle = new char[50];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_npac_cloud_details);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Npav Cloud details");

        apiInterface = APIClient.getClient().create(ApiInterface.class);

        // This must be assigned before setData and the click handlers, because all of them read
        // from it.
        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);

        // setData fills the string fields that init then pushes into the TextViews. Swapping these
        // two calls would show empty values and "nullGB/nullGB" for usage.
        setData();

        init();

        backupDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    Intent intent = new Intent(ShowNpacCloudDetailsActivity.this, BackUpDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        cloudDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    Intent intent = new Intent(ShowNpacCloudDetailsActivity.this, CloudDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        renewStorageLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String keyNpav, keyJava;

                try {

                    // The key is read fresh from preferences on each click. If it is null,
                    // generatekeyrandom throws, the catch logs it and the click does nothing.
                    keyNpav = preferences.getString("keynpav", null);

                    keyJava = generatekeyrandom(keyNpav);

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {

                    if (InternetConnection.checkConnection(ShowNpacCloudDetailsActivity.this)) {

                        // Joins the scrambled key from generatekeyrandom and the id stored by
                        // getCloud as the two query values.
                        String url = "https://vendor.example/npcloud?k=" + keyJava + "&m=" + randomIdString;

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the
                        // application context rather than from the activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(i);

                    } else {

                        Toast.makeText(ShowNpacCloudDetailsActivity.this, "Internet connection is not available." +
                                        " Please ensure your internet connection is enabled." + ""
                                , Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    return;
                }


            }
        });

        // Progress is used over total times 10, rounded up. With spaceused "2" and totalspace "5",
        // this gives 200/500 = 0.4, times 10 = 4. A null or non-numeric value throws, and the
        // catch leaves the bar at its layout default. With totalspace "0", the division gives NaN
        // or Infinity instead of throwing, and the int cast turns those into 0 or
        // Integer.MAX_VALUE.
        try {

            Double dvalueUsed = Double.parseDouble(spaceused) * 100;

            Double dvalueTotal = Double.parseDouble(totalspace) * 100;

            Double dpt = dvalueUsed / dvalueTotal;

            dpt = dpt * 10;

            int pt = (int) Math.ceil(dpt);

            progressBar.setProgress(Math.toIntExact(pt));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up the views, fills them from the fields setData loaded, then starts getCloud. An
     * exception at any step skips the rest, including the network call.
     */
    private void init() {

        try {
            backupDetailsLinearLayout = findViewById(R.id.backupDetailsLinearLayout);

            cloudDetailsLinearLayout = findViewById(R.id.cloudDetailsLinearLayout);

            renewStorageLinearLayout = findViewById(R.id.renewStorageLinearLayout);

            nameValueTextView = findViewById(R.id.nameValueTextView);

            keyValueTextView = findViewById(R.id.keyValueTextView);

            expiryDateValueTextView = findViewById(R.id.expiryDateValueTextView);

            lastBackupValueTextView = findViewById(R.id.lastBackupValueTextView);

            filesValueTextView = findViewById(R.id.filesValueTextView);

            usageValueTextView = findViewById(R.id.usageValueTextView);

            progressBar = findViewById(R.id.ProgressBar);

            nameValueTextView.setText(machine_name1);

            keyValueTextView.setText(keynpav);

            expiryDateValueTextView.setText(expiryDate);

            lastBackupValueTextView.setText(backupDate);

            filesValueTextView.setText(filecount);

            // Null values are printed as the text "null", giving for example "nullGB/nullGB" when
            // nothing is stored.
            usageValueTextView.setText(spaceused + "GB" + "/" + totalspace + "GB");

            getCloud();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each value falls back to null when its preference key is absent.
     */
    private void setData() {

        try {

            machine_name1 = preferences.getString("machine_name1", null);

            keynpav = preferences.getString("keynpav", null);

            expiryDate = preferences.getString("expiryDate", null);

            filecount = preferences.getString("filecount", null);

            spaceused = preferences.getString("spaceused", null);

            totalspace = preferences.getString("totalspace", null);

            backupDate = preferences.getString("backupDate", null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any menu item, not only the Up arrow, finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the renew string in steps. It strips dashes, reverses the key, and maps each
     * character through dataShuffle at the index findPosition finds in dataPlain. It then adds 5
     * random letters in front and 4 behind. For example, a 12-character key with one dash yields
     * 11 mapped characters and a 20-character result.
     */
    private String generatekeyrandom(String keyText) {

        String tme = "";

        // A null keyText throws here, and the click handler catches it.
        keyText = keyText.replace("-", "");

        dataPlain = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        dataShuffle = new char[]{'O', 'D', 'J', 'I', 'W', '3', '9', 'L', 'P', '6', '0', 'N', '7', 'R', '4', 'G', 'S', 'E', 'U', 'M', '2', 'B', '1', 'X', 'Q', 'T', 'Y', 'F', '8', 'C', 'Z', '5', 'A', 'K', 'H', 'V'};

        String encryptedMsg = "";

        keyText = new StringBuilder(keyText).reverse().toString();

        char[] wordChars = keyText.toCharArray();

        int len = keyText.length();

        for (int i = 0; i < len; i++) {
            char t = wordChars[i];
            encryptedMsg += dataShuffle[findPosition(t)];
        }
        return randomStringgenerate(5) + encryptedMsg + randomStringgenerate(4);
    }

    /**
     * Linear search over dataPlain. It returns 0 for any character it does not find, so lowercase
     * letters or symbols map like the table's first entry.
     */
    private int findPosition(char a) {

        int ttt = dataPlain.length;

        for (int i = 0; i < ttt - 1; i++) {
            if (dataPlain[i] == a) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Checks only the length, so a null text throws instead of returning true.
     */
    private boolean IsNullOrEmpty(String text) {

        return text.length() == 0;

    }


    /**
     * Chains IsNullOrEmpty, a length check of 12, IsLetter on the first character and further
     * substring checks. Any failing step returns false.
     */
    private boolean IsKeyNo(String keyNo) {

        if (IsNullOrEmpty(keyNo)) return false;

        if (keyNo.length() != 12) return false;

        if (!IsLetter(keyNo.substring(0, 1))) return false;

        if (!keyNo.substring(1, 1).equals("-")) return false;

        return IsAlphabet(keyNo.substring(keyNo.length() - 10));

    }


    /**
     * getNewChar and GetOldChar map one character forward and back between the two tables. A
     * character missing from the source table gives index -1 and an
     * ArrayIndexOutOfBoundsException.
     */
    private char getNewChar(char oldChar) {
        String strOldDataPlain = new String(dataPlain);
        int intIndex = strOldDataPlain.indexOf(oldChar);
        return dataShuffle[intIndex];

    }


    private char GetOldChar(char newChar) {
        String strOldDataShuffle = new String(dataShuffle);
        int intIndex = strOldDataShuffle.indexOf(newChar);
        return dataPlain[intIndex];

    }


    /**
     * matches() requires the whole text to fit the pattern, and the text must also be exactly one
     * character long.
     */
    private boolean IsLetter(String text) {

        Pattern alphabetsPattern = Pattern.compile("/[a-zA-Z]/i");
        Matcher matrcher = alphabetsPattern.matcher(text);
        return text.length() == 1 && matrcher.matches();

    }

    private boolean IsAlphabet(String text) {

        Pattern specialCharPatten = Pattern.compile("/[a-zA-Z0-9] /i");
        Matcher matrcher = specialCharPatten.matcher(text);
        return text.length() == 10 && matrcher.matches();

    }


    private String KeyNoEncrypt(String keyNo) {

        String k = "";

        if (IsKeyNo(keyNo)) {
            keyNo = keyNo.replace("-", "");

            keyNo = reverse(keyNo);

            for (int i = 0; i < keyNo.length(); i++) {
            }

            return randomStringgenerate(5) + randomStringgenerate(4);
        }

        return k;
    }


    public String reverse(String strSource) {

        String reverse = new StringBuffer(strSource).reverse().toString();

        return reverse;

    }

    /**
     * Each of the cs characters is drawn independently from A–Z. Math.random() is in [0, 1), so
     * its product with 26, floored, stays in 0..25. A cs of 0 or less returns an empty string.
     */
    public String randomStringgenerate(int cs) {

        int strcount = cs;

        String Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        String k = "";

        for (int I = 0; I < strcount; I++) {
            k += Alphabet.charAt((int) Math.floor(Math.random() * 26));

        }

        return k;

    }

    /**
     * Runs only when a connection is available. Otherwise it returns silently, with no dialog or
     * message.
     */
    private void getCloud() {

        try {

            if (InternetConnection.checkConnection(ShowNpacCloudDetailsActivity.this)) {

                // The dialog is cancelable, so the user can close it while the request is still
                // running. The callbacks still call dismiss afterwards.
                ProgressDialog dialog = new ProgressDialog(ShowNpacCloudDetailsActivity.this);
                dialog.setCancelable(true);
                dialog.setTitle("Please wait");
                dialog.setMessage("Getting cloud details");
                dialog.show();

                // Sends the stored "token" preference and the key setData loaded. Retrofit
                // delivers these callbacks on the Android main thread, so they can touch the
                // dialog and Toasts directly.
                apiInterface.getCloud(preferences.getString("token", null), keynpav).enqueue(new Callback<GetCloudResponse>() {

                    @Override
                    public void onResponse(Call<GetCloudResponse> call, Response<GetCloudResponse> response) {

                        if (response.isSuccessful()) {

                            GetCloudResponse getCloudResponse = response.body();

                            // The status arrives as a string and is parsed as an integer. A
                            // non-numeric status or a null body throws inside the callback.
                            int iStatus = Integer.parseInt(getCloudResponse.getStatus());

                            // Status 1 stores the server's rid for the renew link. Any other value
                            // stores a fixed fallback id instead.
                            if (iStatus == 1) {

                                randomIdString = getCloudResponse.getRid();

                                dialog.dismiss();

                            } else {

                                randomIdString = "F56VEJA1KQ0CC6H";

                                dialog.dismiss();

                                Toast.makeText(ShowNpacCloudDetailsActivity.this, "", Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            // For HTTP errors, 404 and 500 get their own messages, and every other
                            // unsuccessful code shows "unknown error".
                            dialog.dismiss();

                            switch (response.code()) {

                                case 404:

                                    Toast.makeText(ShowNpacCloudDetailsActivity.this, "not found", Toast.LENGTH_SHORT).show();

                                    break;

                                case 500:

                                    Toast.makeText(ShowNpacCloudDetailsActivity.this, "server broken", Toast.LENGTH_SHORT).show();

                                    break;

                                default:

                                    Toast.makeText(ShowNpacCloudDetailsActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<GetCloudResponse> call, Throwable t) {
                        // A network failure only closes the dialog, and randomIdString stays
                        // unset.
                        call.cancel();
                        dialog.dismiss();
                    }

                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
