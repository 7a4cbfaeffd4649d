/*
 * Loads one purchase record into an edit form and sends the changed values back. onCreate reads
 * the record id from the "Log_In_Out_Status" preferences. Three requests then run in a chain, each
 * started from the previous one's success callback: the record, the item types, then the machine
 * names. The form is filled only after the last one arrives. itemTypeList, machineNameList and
 * machineIdList are shared by the load chain, fillForm and save, and the two machine lists run in
 * parallel by position. One progressDialog field serves both the load chain and the save request.
 */
package com.zenrarex.npav_my_account_application.purchase_info.update_purchase_info;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.purchase_info.GetUpdatePurchaseInfoResponse.GetUpdatePurchaseInfoResponse;
import com.zenrarex.npav_my_account_application.purchase_info.add_purchase_info_request_body.AddPurchaseInfoRequestBody;
import com.zenrarex.npav_my_account_application.purchase_info.get_item_type.GetItemTypeListResponse;
import com.zenrarex.npav_my_account_application.purchase_info.get_machine_details_response.GetMachineNameResponse;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_response.PurchaseInfoListResponse;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The add form (activity_add_purchase_info) for an existing purchase record: the record whose id
 * the purchase list stored under "id" is loaded, with the item types and machine names, and shown
 * in the form; Save sends it back. On success the saved values are written under the "edited..."
 * preferences that PurchaseInfoActivity.onActivityResult reads (the warranty as a String, the
 * machine flag as a boolean) and the screen closes with RESULT_OK.
 */
public class UpdatePurchaseInfoActivity extends AppCompatActivity {

    /**
     * Placeholder entries at position 0 of the spinners. save rejects SELECT_ITEM_TYPE as an item
     * type and treats machine position 0 as no choice.
     */
    private static final String SELECT_ITEM_TYPE = "Select item type";
    private static final String SELECT_MACHINE_NAME = "Select machine name";
    /**
     * Positions matter: fillForm selects 1 for "online" and 2 for "offline", and save maps 1 and 2
     * back to those lowercase words; 0 is the placeholder.
     */
    private static final String[] PURCHASE_TYPES = {"Select purchase type", "Online", "Offline"};

    private RelativeLayout machineNameRelativeLayout, friendlyNameRelativeLayout;
    private CheckBox checkBoxForMachine;
    private Spinner itemTypeSpinner, machineNameSpinner, purchaseTypeSpinner;
    private TextView purchaseDateTextView, warrantyPeriodValueTextview;
    private EditText purchaseInfoEditText;
    private TextInputEditText cityEditText, serialNumberEditText, brandNameEditText, modelNameEditText,
            modelNumberEditText, manufacturerEditText, shopNameEditText, friendlyNameEditText;
    private SharedPreferences preferences;
    private ApiInterface apiInterface;
    private ProgressDialog progressDialog;
    /**
     * id is used both in the by-id URL and in the update call. purcahseDateString holds yyyy-MM-dd
     * and stays null until a date is shown, either from the record or from the picker.
     */
    private String id, purcahseDateString;
    /**
     * Null until the first request succeeds; save checks it, so Save sends nothing before the
     * record is loaded.
     */
    private PurchaseInfoListResponse.PurchaseDetails purchaseDetails;
    /**
     * Filled by getItemTypeList, placeholder first and then the server's types. fillForm may
     * append the record's own type.
     */
    private final List<String> itemTypeList = new ArrayList<>();
    private final List<String> machineNameList = new ArrayList<>();
    /** Key ids in the order of machineNameList; the placeholder's is null. */
    private final List<String> machineIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_purchase_info);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Edit purchase information");
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        // The token that every request sends is read from this same preferences file at each call.
        id = preferences.getString("id", null);
        init();

        // Without a connection no request is made and purchaseDetails stays null, so Save only
        // reports that the record was not found.
        if (InternetConnection.checkConnection(this)) {
            progressDialog = new ProgressDialog(this);
            // Cancelable, so the user can close the dialog while requests continue. The callbacks
            // still run and dismiss it again.
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting purchase information");
            progressDialog.show();
            getPurchaseInfo();
        } else {
            showSnackForAttributes("Internet connection is not available. Please ensure your internet connection is enabled.");
        }
    }

    private void init() {
        machineNameRelativeLayout = findViewById(R.id.machineNameRelativeLayout);
        friendlyNameRelativeLayout = findViewById(R.id.friendlyNameRelativeLayout);
        checkBoxForMachine = findViewById(R.id.checkBoxForMachine);
        itemTypeSpinner = findViewById(R.id.itemTypeSpinner);
        machineNameSpinner = findViewById(R.id.machineNameSpinner);
        purchaseTypeSpinner = findViewById(R.id.purchaseTypeSpinner);
        purchaseDateTextView = findViewById(R.id.purchaseDateTextView);
        warrantyPeriodValueTextview = findViewById(R.id.warrantyPeriodValueTextview);
        purchaseInfoEditText = findViewById(R.id.purchaseInfoEditText);
        cityEditText = findViewById(R.id.cityEditText);
        serialNumberEditText = findViewById(R.id.serialNumberEditText);
        brandNameEditText = findViewById(R.id.brandNameEditText);
        modelNameEditText = findViewById(R.id.modelNameEditText);
        modelNumberEditText = findViewById(R.id.modelNumberEditText);
        manufacturerEditText = findViewById(R.id.manufacturerEditText);
        shopNameEditText = findViewById(R.id.shopNameEditText);
        friendlyNameEditText = findViewById(R.id.friendlyNameEditText);
        // New item types are added from the add form only.
        findViewById(R.id.itemTypeImageView).setVisibility(View.GONE);
        // The add layout's button is reused and relabelled here.
        Button saveButton = findViewById(R.id.addInfoButton);
        saveButton.setText("Save");

        purchaseTypeSpinner.setAdapter(spinnerAdapter(Arrays.asList(PURCHASE_TYPES)));
        // Machine rows start hidden. fillForm shows them only when the record's key id is among
        // the loaded machines; after that the checkbox toggles them.
        setMachineRowsVisible(false);
        checkBoxForMachine.setOnClickListener(v -> setMachineRowsVisible(checkBoxForMachine.isChecked()));
        findViewById(R.id.selectPurchaseDateImageView).setOnClickListener(v -> showDatePicker());
        findViewById(R.id.dialog_number_picke_ImageViewr).setOnClickListener(v -> showNumberPicker());
        findViewById(R.id.closeButton).setOnClickListener(v -> finish());
        saveButton.setOnClickListener(v -> save());
    }

    private ArrayAdapter<String> spinnerAdapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.my_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.my_spinner_item);
        return adapter;
    }

    private void setMachineRowsVisible(boolean visible) {
        machineNameRelativeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        friendlyNameRelativeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** First the record, then the item types, then the machine names; then the form is filled. */
    private void getPurchaseInfo() {
        // The id is appended to the path, so id "42" requests api/v1/purchase/getinfobyid/42, sent
        // with the saved token.
        apiInterface.getValuesOfPurchaseDetails("api/v1/purchase/getinfobyid/" + id, preferences.getString("token", null))
                .enqueue(new Callback<PurchaseInfoListResponse>() {
                    @Override
                    public void onResponse(Call<PurchaseInfoListResponse> call, Response<PurchaseInfoListResponse> response) {
                        if (!response.isSuccessful()) {
                            showHttpError(response.code());
                        } else if (Integer.parseInt(response.body().getStatus()) == 1 && !response.body().getPurchaseDetailsList().isEmpty()) {
                            purchaseDetails = response.body().getPurchaseDetailsList().get(0);
                            // Starts the next request in the chain. The dialog stays up until
                            // getMachineNames finishes or a step fails.
                            getItemTypeList();
                        } else {
                            progressDialog.dismiss();
                            showSnackForAttributes("Purchase information not found.");
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseInfoListResponse> call, Throwable t) {
                        // On a network failure the dialog closes with no message, and the later
                        // requests in the chain are not started.
                        call.cancel();
                        progressDialog.dismiss();
                    }
                });
    }

    private void getItemTypeList() {
        apiInterface.getItemTypeList(preferences.getString("token", null)).enqueue(new Callback<GetItemTypeListResponse>() {
            @Override
            public void onResponse(Call<GetItemTypeListResponse> call, Response<GetItemTypeListResponse> response) {
                if (!response.isSuccessful()) {
                    showHttpError(response.code());
                } else if (Integer.parseInt(response.body().getStatus()) == 1) {
                    // The placeholder goes first, so position 0 means no choice; server types
                    // follow in the order received.
                    itemTypeList.add(SELECT_ITEM_TYPE);
                    for (GetItemTypeListResponse.ItemType itemType : response.body().getItemTypeList()) {
                        itemTypeList.add(itemType.getItemType());
                    }
                    getMachineNames();
                } else {
                    progressDialog.dismiss();
                    showSnackForAttributes("Something went wrong, try again.");
                }
            }

            @Override
            public void onFailure(Call<GetItemTypeListResponse> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }

    private void getMachineNames() {
        apiInterface.getMachineNameDetails(preferences.getString("token", null)).enqueue(new Callback<GetMachineNameResponse>() {
            @Override
            public void onResponse(Call<GetMachineNameResponse> call, Response<GetMachineNameResponse> response) {
                if (!response.isSuccessful()) {
                    showHttpError(response.code());
                } else if (Integer.parseInt(response.body().getStatus()) == 1) {
                    // The null in machineIdList keeps both lists the same length, so one spinner
                    // position indexes both; for example, position 2 gives the second machine's
                    // name and its key id.
                    machineNameList.add(SELECT_MACHINE_NAME);
                    machineIdList.add(null);
                    for (GetMachineNameResponse.KeyNpavResponse key : response.body().getKeyNpavResponseList()) {
                        machineNameList.add(key.getMachine_name());
                        // Key ids are stored as strings so fillForm can compare them with the
                        // record's pcId text.
                        machineIdList.add(String.valueOf(key.getId()));
                    }
                    progressDialog.dismiss();
                    fillForm();
                } else {
                    progressDialog.dismiss();
                    showSnackForAttributes("Something went wrong, try again.");
                }
            }

            @Override
            public void onFailure(Call<GetMachineNameResponse> call, Throwable t) {
                call.cancel();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Moves the loaded record into the form. It relies on all three lists being filled first,
     * because selections are looked up by index in them.
     */
    private void fillForm() {
        PurchaseInfoListResponse.PurchaseDetails record = purchaseDetails;
        // A type that is no longer offered is still shown for this record.
        if (record.getItemType() != null && !itemTypeList.contains(record.getItemType())) {
            itemTypeList.add(record.getItemType());
        }
        itemTypeSpinner.setAdapter(spinnerAdapter(itemTypeList));
        // indexOf returns -1 when the record's type is null, and Math.max turns that into 0, the
        // placeholder.
        itemTypeSpinner.setSelection(Math.max(0, itemTypeList.indexOf(record.getItemType())));
        machineNameSpinner.setAdapter(spinnerAdapter(machineNameList));
        // The machine section counts as used only when pcId matches a loaded key id. A pcId whose
        // machine is not listed leaves the box unchecked, so a save then sends an empty key.
        boolean hasMachine = record.getPcId() != null && machineIdList.contains(record.getPcId());
        checkBoxForMachine.setChecked(hasMachine);
        setMachineRowsVisible(hasMachine);
        if (hasMachine) {
            // The index found in machineIdList is the same position in the parallel name list that
            // the spinner shows.
            machineNameSpinner.setSelection(machineIdList.indexOf(record.getPcId()));
        }
        // Matching ignores case, so "Online" or "ONLINE" selects position 1; any other value
        // leaves the placeholder.
        purchaseTypeSpinner.setSelection("online".equalsIgnoreCase(record.getStatus()) ? 1
                : "offline".equalsIgnoreCase(record.getStatus()) ? 2 : 0);
        brandNameEditText.setText(record.getBrandname());
        modelNameEditText.setText(record.getModel_name());
        modelNumberEditText.setText(record.getModel_number());
        manufacturerEditText.setText(record.getManufacture());
        serialNumberEditText.setText(record.getSerial_no());
        friendlyNameEditText.setText(record.getFriendly_name());
        shopNameEditText.setText(record.getShopName());
        cityEditText.setText(record.getCity());
        purchaseInfoEditText.setText(record.getPurchase_info());
        // A missing warranty shows "0" so showNumberPicker can parse the text as an int.
        warrantyPeriodValueTextview.setText(record.getW_period() == null ? "0" : record.getW_period());
        // Only the first ten characters, the yyyy-MM-dd part, are read, and any time part after
        // them is ignored. A shorter or null value leaves the date unset.
        if (record.getPurchase_date() != null && record.getPurchase_date().length() >= 10) {
            // Splitting on "-" gives year, month and day, and showDate takes the month as 1-based.
            String[] date = record.getPurchase_date().substring(0, 10).split("-");
            showDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        }
    }

    /** Shows dd/MM/yyyy and keeps yyyy-MM-dd for the request, as the add form does. */
    private void showDate(int year, int month, int dayOfMonth) {
        // The month and day are zero-padded to two digits and the year to four, with Locale.US
        // digits.
        purcahseDateString = String.format(Locale.US, "%04d-%02d-%02d", year, month, dayOfMonth);
        purchaseDateTextView.setText(String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month, year));
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // DatePickerDialog counts months from 0, so one is added to match the 1-based month that
        // fillForm passes. The picker opens on today, not on the record's date.
        new DatePickerDialog(this, (DatePicker view, int year, int month, int dayOfMonth) -> showDate(year, month + 1, dayOfMonth),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showNumberPicker() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.warrenty_period_selection_dialog);
        final NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker1);
        numberPicker.setMaxValue(100);
        numberPicker.setMinValue(0);
        numberPicker.setWrapSelectorWheel(true);
        // Parses the shown warranty text, which must be digits, as fillForm's "0" default and
        // earlier Set values are.
        numberPicker.setValue(Integer.parseInt(warrantyPeriodValueTextview.getText().toString()));
        dialog.findViewById(R.id.setButton).setOnClickListener(v -> {
            warrantyPeriodValueTextview.setText(String.valueOf(numberPicker.getValue()));
            dialog.dismiss();
        });
        dialog.findViewById(R.id.cancelButton).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** The add form's checks, in its order; then the update is sent. */
    private void save() {
        // purchaseDetails is null when loading failed or has not finished, so nothing is sent.
        if (purchaseDetails == null) {
            showSnackForAttributes("Purchase information not found.");
            return;
        }
        // && stops at the first empty field, so only that field gets the error and the focus.
        if (!(validate(brandNameEditText) && validate(manufacturerEditText) && validate(shopNameEditText) && validate(cityEditText))) {
            return;
        }
        final String itemType = (String) itemTypeSpinner.getSelectedItem();
        final boolean activatedStatus1 = checkBoxForMachine.isChecked();
        int machinePosition = machineNameSpinner.getSelectedItemPosition();
        // Machine values are sent only when the box is checked and a real machine is chosen;
        // otherwise both are empty strings. For example, checked with position 3 sends
        // machineIdList.get(3) and machineNameList.get(3).
        final String keynpav = activatedStatus1 && machinePosition > 0 ? machineIdList.get(machinePosition) : "";
        final String machineName = activatedStatus1 && machinePosition > 0 ? machineNameList.get(machinePosition) : "";
        int purchaseTypePosition = purchaseTypeSpinner.getSelectedItemPosition();
        // null marks the placeholder so the checks below can reject it.
        final String purchaseType = purchaseTypePosition == 1 ? "online" : purchaseTypePosition == 2 ? "offline" : null;
        // Checks stop at the first message, in this order: item type, machine, purchase type,
        // connection.
        if (itemType == null || itemType.equals(SELECT_ITEM_TYPE)) {
            showSnackForAttributes("Please select item type");
        } else if (activatedStatus1 && machinePosition <= 0) {
            showSnackForAttributes("Please select machine name");
        } else if (purchaseType == null) {
            showSnackForAttributes("Please select purchase type");
        } else if (!InternetConnection.checkConnection(this)) {
            showSnackForAttributes("Internet connection is not available. Please ensure your internet connection is enabled.");
        } else {
            // Integer.parseInt below needs this text to be digits, as set by fillForm or the
            // picker.
            final String warrantyPeriod = warrantyPeriodValueTextview.getText().toString().trim();
            // The add request body is reused for the update. purcahseDateString may still be null
            // when neither the record nor the picker supplied a date.
            final AddPurchaseInfoRequestBody body = new AddPurchaseInfoRequestBody(keynpav, purchaseType, purcahseDateString,
                    Integer.parseInt(warrantyPeriod), text(serialNumberEditText), text(cityEditText), text(manufacturerEditText),
                    text(brandNameEditText), text(purchaseInfoEditText), machineName, text(friendlyNameEditText), itemType,
                    text(modelNameEditText), text(modelNumberEditText), text(shopNameEditText));
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Updating purchase information");
            progressDialog.show();
            apiInterface.updatePurchaseInfoRequest(id, preferences.getString("token", null), body).enqueue(new Callback<GetUpdatePurchaseInfoResponse>() {
                @Override
                public void onResponse(Call<GetUpdatePurchaseInfoResponse> call, Response<GetUpdatePurchaseInfoResponse> response) {
                    if (!response.isSuccessful()) {
                        showHttpError(response.code());
                    } else if (Integer.parseInt(response.body().getStatus()) == 1) {
                        progressDialog.dismiss();
                        // An empty key id is stored as null under "getPcId". The other values are
                        // copied from the body that was just sent.
                        preferences.edit()
                                .putString("getPcId", keynpav.isEmpty() ? null : keynpav)
                                .putString("editedFriendlyName", body.Friendly_name)
                                .putBoolean("editedActivatedStatus1", activatedStatus1)
                                .putString("editedBrandName", body.brandname)
                                .putString("editedItemType", body.itemType)
                                .putString("editedCity", body.city)
                                .putString("editedKeynpav", body.keynpav)
                                .putString("editedManufacture", body.manufacture)
                                .putString("editedMachineName", body.machine_name)
                                .putString("editedModelName", body.model_name)
                                .putString("editedModelNumber", body.model_number)
                                .putString("editedWarrantyPeriod", warrantyPeriod)
                                .putString("editedPurcahseDateString", body.p_date)
                                .putString("editedPurchaseInfo", body.p_info)
                                .putString("editedSerialNumber", body.s_number)
                                .putString("editedShopName", body.shop_name)
                                .putString("editedPurchaseType", body.status)
                                .apply();
                        Toast.makeText(UpdatePurchaseInfoActivity.this, "Purchase information updated successfully.", Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the caller to read the edited preferences. Leaving by
                        // Close or the up arrow sets no result.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        progressDialog.dismiss();
                        showSnackForAttributes("Something went wrong, try again.");
                    }
                }

                @Override
                public void onFailure(Call<GetUpdatePurchaseInfoResponse> call, Throwable t) {
                    // A network failure closes the dialog with no message, and the form keeps the
                    // user's edits for another try.
                    call.cancel();
                    progressDialog.dismiss();
                }
            });
        }
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private boolean validate(EditText editText) {
        // Whitespace-only input counts as empty, matching text(), which also trims before sending.
        if (editText.getText().toString().trim().length() > 0) {
            return true;
        }
        editText.setError("Please fill this");
        editText.requestFocus();
        return false;
    }

    /**
     * Dismisses the dialog first, so any failing step of the load chain or the save ends the wait.
     * Only 404 and 500 get their own text.
     */
    private void showHttpError(int statusCode) {
        progressDialog.dismiss();
        switch (statusCode) {
            case 404:
                Toast.makeText(this, "not found", Toast.LENGTH_SHORT).show();
                break;
            case 500:
                Toast.makeText(this, "server broken", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "unknown error", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The snackbar is anchored on the root layout, and its text is forced to white.
     */
    private void showSnackForAttributes(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), message, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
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
