/*
 * Shows the stored details of one mobile key. onCreate sets up a toolbar with an up arrow, reads
 * the key, device name, dates, days left and four storage strings from the "Log_In_Out_Status"
 * preferences into fields, and then init copies them into the layout's views. Dates go through
 * ChangeDateFormat. showExternalSpace and showInternalSpace turn the storage strings into a
 * used-space percentage on a progress bar and a "free of" label built with convert. Exceptions in
 * init and in both space methods are caught and printed, so views not yet filled keep whatever the
 * layout gives them.
 */
package com.zenrarex.npav_my_account_application.npav_mobile_security.show_mobile_keys_details;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.text.DecimalFormat;

public class ShowDetailsOfMobileKeysDetailsActivity extends AppCompatActivity {

    private String mobilekeyValue;
    private String machineNameForMk;
    private String expDateForMk;
    /**
     * Defaults to 0 when the preference is missing, so the screen then shows 0 days remaining.
     */
    private int dayLeftForMk;
    private String installationDateForMk;
    private TextView machineNameValueTextView;
    private TextView keyValueTextView;
    private TextView expiryDateValueTextView;
    private TextView daysRemainValueTextView;
    private TextView installDateValueTextView;
    private SharedPreferences preferences;
    private TextView internalSpaceValueTextView;
    private TextView externalSpaceValueTextView;
    private String external_freespace;
    private String external_totalspace;
    private String internal_freespace;
    private String internal_totalspace;
    private ProgressBar progressBarInternal;
    private ProgressBar progressBarExternal;

    /**
     * The preference reads have to come before init, because init copies the fields straight into
     * the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_details_of_mobile_keys_details);

        Toolbar toolbar = findViewById(R.id.toolBar);

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));

        setSupportActionBar(toolbar);

        // Not null here, since the toolbar was installed as the action bar just above; the up
        // arrow it enables is handled in onOptionsItemSelected.
        ActionBar toolbarWithBackbutton = this.getSupportActionBar();

        toolbarWithBackbutton.setDisplayHomeAsUpEnabled(true);

        toolbarWithBackbutton.setTitle("Npav Mobile key details");


        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);

        // Missing string entries come back as null and are passed on to the views unchanged.
        mobilekeyValue = preferences.getString("mobilekeyValue",null);
        machineNameForMk = preferences.getString("machineNameForMk",null);
        expDateForMk = preferences.getString("expDateForMk",null);
        dayLeftForMk = preferences.getInt("dayLeftForMk", 0);
        installationDateForMk = preferences.getString("installationDateForMk",null);

        // Get external & internal space of device.
        external_freespace = preferences.getString("external_freespace", null);
        external_totalspace = preferences.getString("external_totalspace", null);
        internal_freespace = preferences.getString("internal_freespace", null);
        internal_totalspace = preferences.getString("internal_totalspace", null);

        init();

    }

    private void init() {
        try{
            machineNameValueTextView = findViewById(R.id.machineNameValueTextView);
            keyValueTextView = findViewById(R.id.keyValueTextView);
            expiryDateValueTextView = findViewById(R.id.expiryDateValueTextView);
            daysRemainValueTextView = findViewById(R.id.daysRemainValueTextView);
            installDateValueTextView = findViewById(R.id.installDateValueTextView);
            internalSpaceValueTextView = findViewById(R.id.internalSpaceValueTextView);
            progressBarInternal = findViewById(R.id.progressBarInternal);
            progressBarExternal = findViewById(R.id.progressBarExternal);
            externalSpaceValueTextView = findViewById(R.id.externalSpaceValueTextView);
            ChangeDateFormat dateFormat = new ChangeDateFormat();
            machineNameValueTextView.setText(machineNameForMk);
            keyValueTextView.setText(mobilekeyValue);
            expiryDateValueTextView.setText(dateFormat.changeFormatInNormal(expDateForMk));
            daysRemainValueTextView.setText(String.valueOf(dayLeftForMk));
            installDateValueTextView.setText(dateFormat.changeFormatInNormal(installationDateForMk));
            // Show internal & external space
            showExternalSpace();
            showInternalSpace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void showInternalSpace() {
        try {
            // Only a usable total reaches the percentage path: null, empty, the text "null" and
            // the literal "0.0" all skip it, and the last of these keeps that exact zero out of
            // the divisor below.
            if (internal_totalspace != null && internal_totalspace.length() != 0 && !internal_totalspace.equals("null") && !internal_totalspace.equals("0.0")) {
                try {
                    double tInternal = Double.parseDouble(internal_totalspace);
                    if (internal_freespace != null && !internal_freespace.equals("null") && !internal_freespace.equals("0.0") && !internal_freespace.equals("")) {
                        // fInternal is total minus free, which is the used amount.
                        double fInternal = Double.parseDouble(internal_totalspace) - Double.parseDouble(internal_freespace);
                        // Rounds up: a total of "10240" and free of "2560" give 7680 used, 75
                        // percent and a yellow tint, while 89.1 percent becomes 90 and turns red.
                        int percentInternal = (int) Math.ceil((fInternal / tInternal) * 100);
                        progressBarInternal.setProgress(percentInternal);
                        // Tints are set only on API 21 and later, where setProgressTintList
                        // exists; older devices keep the default tint.
                        if (percentInternal >= 90) {
                            // Change progress tint
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                progressBarInternal.setProgressTintList(ColorStateList.valueOf(Color.RED));
                            }
                        } else if (percentInternal >= 60 && percentInternal <= 80) {
                            // Change progress tint
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                progressBarInternal.setProgressTintList(ColorStateList.valueOf(Color.YELLOW));
                            }
                        }
                        // With the figures above this reads "2.50 GB free of 10.00 GB".
                        internalSpaceValueTextView.setText(convert(internal_freespace).concat(" free of ").concat(convert(internal_totalspace)));
                    } else {
                        // Reached when free is null, empty, "null" or "0.0", and shows zero free
                        // against the converted total with an empty bar.
                        internalSpaceValueTextView.setText("0.00 GB free of ".concat(convert(internal_totalspace)));
                        progressBarInternal.setProgress(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (internal_freespace == null || internal_freespace.equals("null")) {
                internalSpaceValueTextView.setText("0.00 MB free of 0.00 MB");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBarInternal.setProgress(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExternalSpace() {
        try {
            // Unlike the internal check, "null" is compared case-insensitively here.
            if (external_totalspace != null && external_totalspace.length() != 0 && !external_totalspace.equalsIgnoreCase("null") && !external_totalspace.equals("0.0")) {
                try {
                    double tExternal = Double.parseDouble(external_totalspace);
                    if (external_freespace != null && !external_freespace.equals("null") && !external_freespace.equals("0.0") && !external_freespace.equals("")) {
                        double fExternal = Double.parseDouble(external_totalspace) - Double.parseDouble(external_freespace);
                        // Same formula as the internal case: a total of 30000 and free of 2000
                        // give 28000/30000 = 93.3, rounded up to 94, so the bar turns red.
                        int percentExternal=(int) Math.ceil((fExternal/tExternal)*100);
                        progressBarExternal.setProgress(percentExternal);
                        if(percentExternal>=90){
                            // Change progress tint
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                progressBarExternal.setProgressTintList(ColorStateList.valueOf(Color.RED));
                            }
                        }else if(percentExternal>=60 && percentExternal<=80){
                            // Change progress tint
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                progressBarExternal.setProgressTintList(ColorStateList.valueOf(Color.YELLOW));
                            }
                        }
                        externalSpaceValueTextView.setText(convert(external_freespace).concat(" free of ").concat(convert(external_totalspace)));
                    } else {
                        progressBarExternal.setProgress(0);
                        // A free value that is missing, empty or "0.0" lands here and shows zero
                        // free with an empty bar.
                        externalSpaceValueTextView.setText("0.00 GB free of ".concat(convert(external_totalspace)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (external_freespace == null || external_freespace.equalsIgnoreCase("null")) {
                externalSpaceValueTextView.setText("0.00 MB free of 0.00 MB");
                progressBarExternal.setProgress(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Convert MB to GB
    private String convert(String megabytes) {
        // Pattern "0.00" always keeps two decimals after dividing by 1024, so "1536" becomes "1.50
        // GB" and "500" becomes "0.49 GB".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String gigabytes = "";
        try {
            Double total = Double.parseDouble(megabytes);
            total = total / 1024;
            gigabytes = decimalFormat.format(total);
            gigabytes = gigabytes + " GB";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays empty when parsing fails, null input included, so a label can then read " free of
        // 10.00 GB".
        return gigabytes;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen and returns to the previous one.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
