/*
 * Collects the details of one purchased item in a form and posts them to the server through
 * Retrofit as an AddPurchaseInfoRequestBody. onCreate looks up the views and wires the click
 * handlers, then starts four loads whose responses fill the item-type spinner, the machine-name
 * spinner and two lists of item types. Spinner listeners, the date picker, the warranty picker and
 * the machine checkbox write into shared fields; the Add button validates those fields and then
 * starts the add task, which reads them into the request. A successful add closes the screen with
 * result code 200 and the extra result set to add. A new item type can also be posted and appended
 * to the spinner.
 */
package com.zenrarex.npav_my_account_application.purchase_info.add_purchase_info;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zenrarex.npav_my_account_application.purchase_info.add_item_type.AddItemTypeDialog;
import com.zenrarex.npav_my_account_application.purchase_info.add_purchase_info_request_body.AddPurchaseInfoRequestBody;
import com.zenrarex.npav_my_account_application.purchase_info.add_purchase_info_response.AddPurchaseDetailsResponse;
import com.zenrarex.npav_my_account_application.purchase_info.get_item_type.GetItemTypeListResponse;
import com.zenrarex.npav_my_account_application.purchase_info.get_machine_details_response.GetMachineNameResponse;
import com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info.AddItemResponse;
import com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info.GetGlobalItemListResponse;
import com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info.GetUserItemListResponse;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CallbackInterface so that AddItemTypeDialog can hand a typed name to
 * onHandleToAddItemType. It also implements OnValueChangeListener because the warranty
 * NumberPicker registers this activity as its listener.
 */
public class AddPurchaseInfoActivity extends AppCompatActivity implements AddItemTypeDialog.CallbackInterface, NumberPicker.OnValueChangeListener {

    private RelativeLayout machineNameRelativeLayout, friendlyNameRelativeLayout;
    private CheckBox checkBoxForMachine;
    private Spinner itemTypeSpinner, machineNameSpinner, purchaseTypeSpinner;
    private TextView purchaseDateTextView,warrantyPeriodValueTextview;
    private EditText purchaseInfoEditText;
    private TextInputEditText cityEditText,serialNumberEditText, brandNameEditText, modelNameEditText, modelNumberEditText, manufacturerEditText,shopNameEditText,
            friendlyNameEditText;
    private Button addInfoButton, closeButton;
    private ImageView itemTypeImageView, selectPurchaseDateImageView,dialog_number_picke_ImageViewr;
    private Intent intent;
    /**
     * Backs the item-type spinner through arrayAdapter. After the load, index 0 holds the
     * placeholder Select item type and the server's types follow in response order. Types added on
     * this screen are appended at the end.
     */
    private List<String> itemTypeList = new ArrayList<>();
    /**
     * Backs the machine-name spinner, with the placeholder at index 0 followed by names in
     * response order. Each name is also a key in machineNameIdHashMap.
     */
    private List<String> machineNameList = new ArrayList<>();
    /**
     * Filled by GetGlobalItemLiseRequestAsyncTask with no placeholder. onHandleToAddItemType
     * checks new names against this list, and the list is empty until that response arrives.
     */
    private List<String> globalItemTypeList = new ArrayList<>();

    private List<String> userlItemTypeList = new ArrayList<>();
    /**
     * Null until createSpinnerForItemType runs. SendAddItemTypeRequestAsyncTask tests it to decide
     * whether to notify the adapter or build the spinner.
     */
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Mirrors the machine checkbox. While true, Add requires a machine name and the machine
     * spinner records selections. While false, the add task sends empty strings for keynpav and
     * machineName.
     */
    private boolean activatedStatus1 = false;
    private SharedPreferences preferences;
    private ApiInterface apiInterface;
    private AddItemTypeDialog.CallbackInterface callbackInterface;
    /**
     * Form values shared between the listeners and the add task. The Add handler copies the text
     * fields in; spinner listeners set itemType, purchaseType, machineName and keynpav;
     * correctDateFormat sets purcahseDateString. SendRequestToAddPurchaseInfoAsyncTask reads all
     * of them into the request. itemTypeString carries a new type name from onHandleToAddItemType
     * to SendAddItemTypeRequestAsyncTask.
     */
    private String itemTypeString, purcahseDateString,itemType=null,brandName=null,modelName=null,modelNumber=null,manufacture=null,machineName=null,
            firendlyName=null, purchaseType=null, shopName=null, serialNumber=null, city=null,purchaseInfo=null, keynpav=null;

    private Date purcahseDate;
    /**
     * Set only when Add is pressed, by parsing warrantyPeriodValueTextview. The number-picker
     * dialog fills that text view with a value from 0 to 100.
     */
    private int warrantyPeriod =0;
    private List<String> purchaseTypeList = new ArrayList<>();
    /**
     * Maps a machine name to the id string of its entry; keynpav is taken from it when a machine
     * is picked. The placeholder maps to null. Two machines with the same name share one key, so
     * the id of the later entry in the response wins.
     */
    private HashMap<String, String> machineNameIdHashMap = new HashMap<>();
    private String id;
    private boolean isItemTypeUpdated =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_purchase_info);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Add purchase information");
        // apiInterface and preferences must be assigned before the loads below start, because
        // every task reads both to send its call with the stored token.
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        // Every request reads the token key from this file. getString returns null when no token
        // is stored, and that null is passed on as the token argument.
        preferences = getSharedPreferences("Log_In_Out_Status",MODE_PRIVATE);
        callbackInterface = this;
        // This one Intent later carries the result extra when an add succeeds.
        intent = new Intent();
        // init must run first: each clickOn method and createSpinnerForpurchaseTypeSpinner use the
        // view fields it assigns, and would hit null fields otherwise.
        init();
        clickOnCheckBox();
        clickOnSelectPurchaseDate();
        clickOnAddButton();
        clickOnCancelButton();
        clickOnAdditemTypeImageView();
        clickOnNumberPickerImageView();
        createSpinnerForpurchaseTypeSpinner();

        // Each load is gated by its own InternetConnection.checkConnection call. When that returns
        // false, the same snackbar is requested once per load, up to four times. Each started task
        // shows its own ProgressDialog. Because each task only enqueues its call, the responses
        // can arrive in any order.
        if (InternetConnection.checkConnection(this)){
            new GetGlobalItemLiseRequestAsyncTask().execute();

        }else {
            showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
        }
        if (InternetConnection.checkConnection(this)){
            new GetUserItemListRequestAsyncTask().execute();

        }else {
            showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
        }
        if (InternetConnection.checkConnection(this)){
            // Its response builds the item-type spinner. Until then itemType stays null, and Add
            // asks for an item type.
            new SendRequestToGetItemTypeListAsyncTask().execute();

        }else {
            showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
        }
        if (InternetConnection.checkConnection(this)){
            // Its response builds the machine spinner and the name-to-id map used for keynpav.
            new SendRequestToGetMachineNameListAsyncTask().execute();

        }else {
            showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The image opens the warranty dialog; the chosen value returns only through
     * warrantyPeriodValueTextview.
     */
    private void clickOnNumberPickerImageView() {
        dialog_number_picke_ImageViewr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPicker();
            }
        });
    }

    private void clickOnAdditemTypeImageView() {
        itemTypeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built with the application context and shown over this activity.
                // callbackInterface is this activity, so a name the dialog returns arrives in
                // onHandleToAddItemType below.
                new AddItemTypeDialog(getApplicationContext(), callbackInterface).showDialog(AddPurchaseInfoActivity.this);
            }
        });
    }

    private void clickOnCancelButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller gets the default canceled
                // result and no result extra.
                finish();
            }
        });
    }

    private void clickOnAddButton() {
        addInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (InternetConnection.checkConnection(AddPurchaseInfoActivity.this)){
                        // The && chain stops at the first empty field, so only that field gets the
                        // error and focus. For example, with brand filled and manufacturer blank,
                        // shop and city are not checked yet. Whitespace-only text counts as empty
                        // because validate trims it.
                        if (validate(brandNameEditText) && validate(manufacturerEditText) && validate(shopNameEditText) && validate(cityEditText)){
                            brandName = brandNameEditText.getText().toString().trim();
                            manufacture = manufacturerEditText.getText().toString().trim();
                            // Model name, model number, friendly name, serial number and purchase
                            // info are not validated and may be empty strings. The friendly name
                            // is read even while its row is hidden.
                            modelName = modelNameEditText.getText().toString().trim();
                            modelNumber = modelNumberEditText.getText().toString().trim();
                            firendlyName = friendlyNameEditText.getText().toString().trim();
                            shopName = shopNameEditText.getText().toString().trim();
                            serialNumber = serialNumberEditText.getText().toString().trim();
                            city = cityEditText.getText().toString().trim();
                            purchaseInfo = purchaseInfoEditText.getText().toString().trim();
                            String warrantyPeriodString = warrantyPeriodValueTextview.getText().toString().trim();
                            // Integer.parseInt needs the warranty text to be a whole number. A
                            // NumberFormatException jumps to the catch at the end, which ends the
                            // click with no message and no request.
                            warrantyPeriod = Integer.parseInt(warrantyPeriodString);

                            // itemType stays null until the item-type spinner reports a selection,
                            // which only happens after the item-type list has loaded. Before that,
                            // Add asks for an item type as it does for the placeholder.
                            if (itemType != null && !itemType.equals("Select item type")){
                                // With the checkbox ticked, machine name is checked first and
                                // purchase type second; unticked, only purchase type is checked.
                                // Each branch checks connectivity again just before starting the
                                // add task.
                                if (activatedStatus1){
                                    // machineName is null when the spinner reported while the
                                    // checkbox was unticked. It equals the placeholder text when
                                    // index 0 is selected. Either case asks for a machine.
                                    if (machineName == null || machineName.equals("Select machine name")){
                                        showSnackForAttributes(true, "Please select machine name");
                                    }else {
                                        // purchaseType is null while the purchase spinner is on
                                        // its placeholder at position 0.
                                        if (purchaseType == null || purchaseType.isEmpty()){
                                            showSnackForAttributes(true, "Please select purchase type");
                                        }else {
                                            if (InternetConnection.checkConnection(AddPurchaseInfoActivity.this)){
                                                new SendRequestToAddPurchaseInfoAsyncTask().execute();
                                            }else {
                                                showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
                                            }
                                        }
                                    }

                                }else {
                                    if (purchaseType == null || purchaseType.isEmpty()){
                                        showSnackForAttributes(true, "Please select purchase type");
                                    }else {
                                        if (InternetConnection.checkConnection(AddPurchaseInfoActivity.this)){
                                            new SendRequestToAddPurchaseInfoAsyncTask().execute();
                                        }else {
                                            showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
                                        }
                                    }
                                }

                            }else {
                                // Reached when itemType is still null because the list has not
                                // loaded, or when it holds the placeholder text.
                                showSnackForAttributes(true, "Please select item type");
                            }
                        }
                    }else {
                        showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
                    }

                }catch (Exception e){

                }
            }
        });

    }

    private void clickOnSelectPurchaseDate() {
        selectPurchaseDateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a fresh picker that starts at today.
                createCalender();
            }
        });

    }

    /**
     * Assigns every view field used elsewhere in the class. The machine-name and friendly-name
     * rows start hidden to match the unticked checkbox; clickOnCheckBox shows and hides them
     * afterwards.
     */
    private void init() {
        dialog_number_picke_ImageViewr = findViewById(R.id.dialog_number_picke_ImageViewr);
        warrantyPeriodValueTextview = findViewById(R.id.warrantyPeriodValueTextview);
        machineNameRelativeLayout =  findViewById(R.id.machineNameRelativeLayout);
        friendlyNameRelativeLayout =  findViewById(R.id.friendlyNameRelativeLayout);

        checkBoxForMachine =  findViewById(R.id.checkBoxForMachine);
        itemTypeImageView =  findViewById(R.id.itemTypeImageView);
        selectPurchaseDateImageView =  findViewById(R.id.selectPurchaseDateImageView);
        itemTypeSpinner =  findViewById(R.id.itemTypeSpinner);
        brandNameEditText =  findViewById(R.id.brandNameEditText);
        modelNameEditText =  findViewById(R.id.modelNameEditText);
        modelNumberEditText =  findViewById(R.id.modelNumberEditText);
        manufacturerEditText =  findViewById(R.id.manufacturerEditText);
        machineNameSpinner =  findViewById(R.id.machineNameSpinner);
        friendlyNameEditText =  findViewById(R.id.friendlyNameEditText);
        purchaseTypeSpinner = findViewById(R.id.purchaseTypeSpinner);
        shopNameEditText = findViewById(R.id.shopNameEditText);
        serialNumberEditText =findViewById(R.id.serialNumberEditText);
        cityEditText = findViewById(R.id.cityEditText);
        purchaseDateTextView =  findViewById(R.id.purchaseDateTextView);
        purchaseInfoEditText =  findViewById(R.id.purchaseInfoEditText);
        addInfoButton =  findViewById(R.id.addInfoButton);
        closeButton =  findViewById(R.id.closeButton);
        machineNameRelativeLayout.setVisibility(View.GONE);
        friendlyNameRelativeLayout.setVisibility(View.GONE);
    }
    /**
     * Anchors a snackbar on RelativeLayoutMain and colors the Material snackbar_text view white.
     * The duration is LENGTH_LONG for every call, whatever shouldShowLong holds. Any exception,
     * such as a missing anchor view, is caught and nothing is shown.
     */
    private void showSnackForAttributes(boolean shouldShowLong, String text) {

        try {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain),text, Snackbar.LENGTH_LONG);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();

        }catch (Exception e){

        }


    }
    /**
     * Trims before measuring, so text made only of spaces fails. On failure it sets the error
     * Please fill this and moves focus to the field, then returns false.
     */
    private boolean validate(EditText editText){
        if (editText.getText().toString().trim().length() > 0){
            return true;
        }else {
            editText.setError("Please fill this");
            editText.requestFocus();
            return false;
        }
    }
    /**
     * Only the home (up) item is handled here. It finishes without setting a result, like the
     * close button; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //respond to menu item selection
        if (id==android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens a DatePickerDialog set to the current year, month and day. The chosen date passes
     * through correctDateFormat, which updates the text view and purcahseDateString. If the dialog
     * is cancelled, both keep their earlier values, and purcahseDateString stays null if no date
     * was ever picked.
     */
    private void createCalender(){
        try {
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(AddPurchaseInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                    // DatePicker months run 0 to 11, so adding 1 gives the calendar month 1 to 12
                    // that correctDateFormat pads and prints. The returned Date lands in
                    // purcahseDate; the request uses purcahseDateString instead.
                    purcahseDate = correctDateFormat(year, month+1, dayOfMonth);

                }
            }, year, month, day);

            datePickerDialog.show();
        }catch (Exception e){

        }

    }
    /**
     * Only clicks toggle the state, so activatedStatus1 and the two rows follow what the user
     * taps. Unticking does not clear machineName or keynpav; the add task blanks them instead.
     */
    private void clickOnCheckBox() {
        checkBoxForMachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (checkBoxForMachine.isChecked()){
                        activatedStatus1 =true;
                        machineNameRelativeLayout.setVisibility(View.VISIBLE);
                        friendlyNameRelativeLayout.setVisibility(View.VISIBLE);
                    }else {
                        activatedStatus1 =false;
                        machineNameRelativeLayout.setVisibility(View.GONE);
                        friendlyNameRelativeLayout.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }

            }
        });

    }

    // Shows the date as dd/MM/yyyy, keeps yyyy-MM-dd for the request and returns it combined with the current time
    public Date correctDateFormat(int year, int month, int dayOfMonth) {

        Date date = null;

        try {
            String datePicked ="";
            String isoDate="";
            // The four branches zero-pad month and day independently. For day 5 and month 3, the
            // first branch shows 05/03/ followed by the year and stores the year followed by
            // -03-05. For day 12 and month 11, the last branch shows 12/11/ followed by the year,
            // with no padding.
            if (month<10) {
                if (dayOfMonth<10) {
                    datePicked = "0"+dayOfMonth+"/0"+month+"/" + year ;
                    purcahseDateString = year + "-0" + month + "-0" + dayOfMonth;
                    isoDate =  year + "-0" + month + "-0" + dayOfMonth;
                }else {
                    purcahseDateString = year + "-0" + month + "-" + dayOfMonth;
                    datePicked = dayOfMonth+"/0"+month+"/" + year;
                    isoDate =  year + "-0" + month + "-" + dayOfMonth;

                }
            }else {

                if (dayOfMonth<10) {
                    datePicked = "0"+dayOfMonth+"/"+month+"/" + year ;
                    purcahseDateString = year + "-" + month + "-0" + dayOfMonth;
                    isoDate =  year + "-" + month + "-0" + dayOfMonth;
                }else {
                    datePicked = dayOfMonth + "/" + month + "/" + year;
                    purcahseDateString = year + "-" + month + "-" + dayOfMonth;
                    isoDate =  year + "-" + month + "-" + dayOfMonth;
                }
            }

            // The text view is set before any parsing, so it shows the pick even when the Date
            // built below comes out null.
            purchaseDateTextView.setText(datePicked);
            // isoDate plus the current wall-clock time is parsed in the device's default time zone. A
            // parse failure or any earlier exception leaves date null, and null is returned.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                date = simpleDateFormat.parse(isoDate+" "+time);
                Log.e("incomingDate:", String.valueOf(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }catch (Exception e){

        }
        return  date;
    }
    /**
     * Turns a server timestamp string into a Date. T becomes a space and the .000Z suffix is
     * removed, then the result is parsed with the dd MMM YYYY pattern in the default locale. If
     * parsing fails, the method returns the Date created before the try, which holds the current
     * moment, so the result is not null. in must not be null, since replace is called on it
     * directly.
     */
    private Date formateDateFromSyncedData(String in) {

        String realDate = in.replace("T"," ");
        String originalDate = realDate.replace(".000Z","");

        SimpleDateFormat parser = new SimpleDateFormat("dd MMM YYYY");
        Date formattedDate = new Date();
        try {
            formattedDate = parser.parse(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  formattedDate;
    }

    /**
     * Binds itemTypeList to the spinner through a new arrayAdapter, which later additions notify.
     * Once the adapter is set, the spinner normally reports its first row. After a normal load
     * that row is the placeholder, so itemType becomes Select item type, which Add still rejects.
     */
    private void createSpinnerForItemType() {
        try {
            arrayAdapter = new ArrayAdapter<>(this, R.layout.my_spinner_item, itemTypeList);
            arrayAdapter.setDropDownViewResource(R.layout.my_spinner_item);
            arrayAdapter.notifyDataSetChanged();

            itemTypeSpinner.setAdapter(arrayAdapter);

            itemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the text of the chosen row; choosing index 0 gives the placeholder
                    // string that the Add handler compares against.
                    itemType = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }catch (Exception e){

        }

    }
    /**
     * Builds the fixed three-entry purchase-type spinner. Each call appends to purchaseTypeList,
     * so the list holds three entries only because this runs once, from onCreate.
     */
    private void createSpinnerForpurchaseTypeSpinner(){
        try {

            purchaseTypeList.add("Select purchase type");
            purchaseTypeList.add("Online");
            purchaseTypeList.add("Offline");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, purchaseTypeList);
            adapter.setDropDownViewResource(R.layout.my_spinner_item);
            purchaseTypeSpinner.setAdapter(adapter);
            purchaseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the row position to the request value. Position 0 is the placeholder
                    // and clears purchaseType to null; position 1 sends online and position 2
                    // sends offline, lower case unlike the shown labels.
                    switch (position) {
                        case 0:
                            purchaseType = null;
                            break;
                        case 1:
                            purchaseType = "online";
                            break;
                        case 2:
                            purchaseType = "offline";
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }catch (Exception e){

        }

    }
    /**
     * Binds machineNameList to the spinner; it is built only after the machine response arrives,
     * so the spinner is empty before that.
     */
    private void createSpinnerForMachineName() {

        try {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.my_spinner_item, machineNameList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.my_spinner_item);
            machineNameSpinner.setAdapter(spinnerArrayAdapter);

            machineNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // activatedStatus1 is read when the spinner reports a selection, not when
                        // the checkbox changes. Ticking or unticking does not run this listener,
                        // so machineName and keynpav keep the last value picked while ticked. The
                        // first report, made while the box is still unticked, sets both to null.
                        if (activatedStatus1) {
                            machineName = parent.getItemAtPosition(position).toString();
                            // The placeholder maps to null. A name missing from the map also gives
                            // null.
                            keynpav = machineNameIdHashMap.get(machineName);
                        } else {
                            machineName = null;
                            keynpav = null;
                        }
                    }catch (Exception e){

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }catch (Exception e){

        }

    }
    /**
     * Scans the list with equalsIgnoreCase, so searching tv matches an entry TV, and an empty list
     * gives false. A null entry throws inside the loop; the catch swallows the exception and the
     * method returns false, even if a later entry would have matched.
     */
    private boolean containsIgnoreCase(List<String> list, String search) {
        try {
            for (String entry:list) {
                if (entry.equalsIgnoreCase(search))
                    return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * Receives a new type name through CallbackInterface. Only globalItemTypeList is checked,
     * case-insensitively, and before the global list loads nothing matches. The name is stored in
     * itemTypeString because SendAddItemTypeRequestAsyncTask reads it from that field, not from a
     * parameter.
     */
    @Override
    public void onHandleToAddItemType(String itemType) {

        try {
            if (!containsIgnoreCase(globalItemTypeList,itemType)) {
                itemTypeString = itemType;
                if (InternetConnection.checkConnection(AddPurchaseInfoActivity.this)) {
                    new SendAddItemTypeRequestAsyncTask().execute();
                } else {
                    showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
                }
            }else {
                showSnackForAttributes(true,"Already available in item type list.");
            }
        }catch (Exception e){

        }


    }

    /**
     * Shows a dialog with a wrapping picker from 0 to 100. No setValue call is made, so each new
     * dialog starts at the picker's default rather than at the current warranty. Only Set copies
     * the value into warrantyPeriodValueTextview, where the Add handler parses it; Cancel leaves
     * the text unchanged.
     */
    public void showNumberPicker() {
        try {

            final Dialog dialog = new Dialog(this);
            dialog.setTitle("");
            dialog.setContentView(R.layout.warrenty_period_selection_dialog);
            final Button setButton = dialog.findViewById(R.id.setButton);
            final Button cancelButton = dialog.findViewById(R.id.cancelButton);

            final NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker1);
            numberPicker.setMaxValue(100);
            numberPicker.setMinValue(0);
            numberPicker.setWrapSelectorWheel(true);
            numberPicker.setOnValueChangedListener(this);
            setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int value = numberPicker.getValue();
                    warrantyPeriodValueTextview.setText(String.valueOf(value));
                    dialog.dismiss();


                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }catch (Exception e){

        }

    }

    /**
     * Called on every scroll of the warranty picker, and it does nothing. The value is read only
     * when Set is tapped.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    /**
     * Loads the user's item types into itemTypeList and builds the spinner. doInBackground only
     * enqueues the Retrofit call, which returns at once, so onPostExecute runs before any
     * response. The ProgressDialog is therefore dismissed from the callbacks, which Retrofit runs
     * on the main thread on Android.
     */
    @SuppressLint("StaticFieldLeak")
    public class SendRequestToGetItemTypeListAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created together with the task on the main thread and shown in onPreExecute. It is
         * cancelable, so Back hides it while the call keeps running.
         */
        final ProgressDialog progressDialog = new ProgressDialog(AddPurchaseInfoActivity.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting item type list");
            progressDialog.show();

        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (InternetConnection.checkConnection(AddPurchaseInfoActivity.this)) {


                    // Sends the stored token, or null when none is stored, as the token argument.
                    apiInterface.getItemTypeList(preferences.getString("token", null)).enqueue(new Callback<GetItemTypeListResponse>() {
                        @Override
                        public void onResponse(Call<GetItemTypeListResponse> call, Response<GetItemTypeListResponse> response) {
                            if (response.isSuccessful()) {
                                GetItemTypeListResponse responseBody = response.body();
                                // getStatus is a string, and 1 means success. Any other number
                                // leaves the list unchanged and shows a retry snackbar.
                                if (Integer.parseInt(responseBody.getStatus()) == 1) {

                                    for (GetItemTypeListResponse.ItemType itemType : responseBody.getItemTypeList()) {
                                        itemTypeList.add(itemType.getItemType());

                                    }
                                    // The placeholder is inserted at index 0 after the loop, so it
                                    // comes before the server entries and is the row the spinner
                                    // shows first.
                                    itemTypeList.add(0, "Select item type");

                                    createSpinnerForItemType();

                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    showSnackForAttributes(true, "Something went wrong, try again.");
                                }
                            } else {
                                progressDialog.dismiss();
                                int statusCode = response.code();
                                // For HTTP errors, 404 and 500 get their own toasts and any other
                                // code shows unknown error. No adapter is built, so arrayAdapter
                                // stays null and a later added type builds the spinner itself.
                                switch (statusCode) {
                                    case 404:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<GetItemTypeListResponse> call, Throwable t) {
                            // A network or conversion failure only dismisses the dialog, with no
                            // message, and itemTypeList stays empty.
                            call.cancel();
                            progressDialog.dismiss();
                        }
                    });
                }

            } catch (Exception e) {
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
     * Loads the account's machines into machineNameList and machineNameIdHashMap, then builds the
     * machine spinner. Its response handling is wrapped in a try, so an exception while reading
     * the body still dismisses the dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public class SendRequestToGetMachineNameListAsyncTask extends AsyncTask<Void, Void, Void> {
        final ProgressDialog progressDialog = new ProgressDialog(AddPurchaseInfoActivity.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting machine name details");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (InternetConnection.checkConnection(AddPurchaseInfoActivity.this)){


                apiInterface.getMachineNameDetails(preferences.getString("token",null)).enqueue(new Callback<GetMachineNameResponse>() {
                    @Override
                    public void onResponse(Call<GetMachineNameResponse> call, Response<GetMachineNameResponse> response) {

                        try {
                            if (response.isSuccessful()){
                                GetMachineNameResponse responseBody = response.body();
                                if (Integer.parseInt(responseBody.getStatus()) ==1){
                                    for (GetMachineNameResponse.KeyNpavResponse keyNpavResponse : responseBody.getKeyNpavResponseList()){
                                        machineNameList.add(keyNpavResponse.getMachine_name());
                                        // The id is stored as a string, so keynpav is a string in
                                        // the request.
                                        machineNameIdHashMap.put(keyNpavResponse.getMachine_name(),String.valueOf(keyNpavResponse.getId()));
                                    }
                                    // The placeholder goes to index 0 and maps to null, so
                                    // selecting it sets keynpav to null.
                                    machineNameList.add(0,"Select machine name");
                                    machineNameIdHashMap.put("Select machine name",null);

                                    createSpinnerForMachineName();

                                    progressDialog.dismiss();
                                }else {
                                    progressDialog.dismiss();
                                    showSnackForAttributes(true,"Something went wrong, try again.");
                                }
                            }else {
                                progressDialog.dismiss();
                                int statusCode = response.code();
                                switch (statusCode){
                                    case 404:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }catch (Exception e){
                            progressDialog.dismiss();
                        }


                    }

                    @Override
                    public void onFailure(Call<GetMachineNameResponse> call, Throwable t) {
                        call.cancel();
                        progressDialog.dismiss();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
    /**
     * Builds the request from the shared fields and posts it. It is started only from the Add
     * handler after validation passes.
     */
    @SuppressLint("StaticFieldLeak")
    public class SendRequestToAddPurchaseInfoAsyncTask extends AsyncTask<Void, Void, Void> {
        final ProgressDialog progressDialog = new ProgressDialog(AddPurchaseInfoActivity.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Adding purchase into");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (InternetConnection.checkConnection(AddPurchaseInfoActivity.this)) {

                    // With the checkbox unticked, both fields are overwritten with empty strings
                    // before the request is built, whatever the machine spinner last held.
                    if (!activatedStatus1){
                        keynpav = "";
                        machineName = "";
                    }

                    // The request carries purcahseDateString, not the purcahseDate Date; that
                    // string is null if no date was picked. warrantyPeriod is sent as the int
                    // parsed at click time.
                    AddPurchaseInfoRequestBody addPurchaseInfoRequestBody = new AddPurchaseInfoRequestBody(keynpav,purchaseType,
                            purcahseDateString,warrantyPeriod,serialNumber,city,manufacture,brandName,purchaseInfo,
                            machineName,firendlyName,itemType,modelName,modelNumber,shopName);
                    System.out.println("keynpav : "+keynpav);
                    System.out.println("purchaseType : "+purchaseType);
                    System.out.println("purcahseDateString : "+purcahseDateString);
                    System.out.println("warrantyPeriod : "+warrantyPeriod);
                    System.out.println("serialNumber : "+serialNumber);
                    System.out.println("city : "+city);
                    System.out.println("manufacture : "+manufacture);
                    System.out.println("brandName : "+brandName);
                    System.out.println("purchaseInfo : "+purchaseInfo);
                    System.out.println("machineName : "+machineName);
                    System.out.println("firendlyName : "+firendlyName);
                    System.out.println("itemType : "+itemType);
                    System.out.println("modelName : "+modelName);
                    System.out.println("modelNumber : "+modelNumber);
                    System.out.println("activatedStatus1 : "+activatedStatus1);
                    System.out.println("shopName : "+shopName);
                    apiInterface.addPurchaseInfoRequest(preferences.getString("token",null),addPurchaseInfoRequestBody).enqueue(new Callback<AddPurchaseDetailsResponse>() {
                        @Override
                        public void onResponse(Call<AddPurchaseDetailsResponse> call, Response<AddPurchaseDetailsResponse> response) {
                            if (response.isSuccessful()){
                                AddPurchaseDetailsResponse addPurchaseDetailsResponse = response.body();
                                // On status 1 the screen closes with result code 200 and the extra
                                // result=add on the Intent created in onCreate. Any other status
                                // keeps the form filled so the user can retry.
                                if (Integer.parseInt(addPurchaseDetailsResponse.getStatus()) ==1){
                                    progressDialog.dismiss();
                                    intent.putExtra("result", "add");
                                    setResult(200, intent);
                                    finish();
                                }else {
                                    progressDialog.dismiss();
                                    showSnackForAttributes(true,"Something went wrong, try again.");
                                }
                            }else {
                                // On an HTTP error the dialog is dismissed and a toast is shown,
                                // and the form stays open with its values.
                                progressDialog.dismiss();
                                int statusCode = response.code();
                                switch (statusCode){
                                    case 404:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<AddPurchaseDetailsResponse> call, Throwable t) {
                            call.cancel();
                            progressDialog.dismiss();
                            showSnackForAttributes(true,"Something went wrong, try again.");
                        }
                    });
                }

            }catch (Exception e){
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
     * Fills userlItemTypeList with the user's own item types, with no placeholder. A non-1 status,
     * an HTTP error or a failure leaves the list as it was.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetUserItemListRequestAsyncTask extends AsyncTask<Void, Void, Void> {
        final ProgressDialog progressDialog = new ProgressDialog(AddPurchaseInfoActivity.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting user item type");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (InternetConnection.checkConnection(AddPurchaseInfoActivity.this)) {

                    apiInterface.getUserItemList(preferences.getString("token",null)).enqueue(new Callback<GetUserItemListResponse>() {
                        @Override
                        public void onResponse(Call<GetUserItemListResponse> call, Response<GetUserItemListResponse> response) {
                            if (response.isSuccessful()){
                                GetUserItemListResponse getUserItemListResponse = response.body();
                                if (Integer.parseInt(getUserItemListResponse.getStatus()) ==1){
                                    for (GetUserItemListResponse.UserItem userItem : getUserItemListResponse.getUserItemList()){
                                        userlItemTypeList.add(userItem.getItemType());
                                    }
                                    progressDialog.dismiss();
                                }else {
                                    progressDialog.dismiss();
                                    showSnackForAttributes(true,"Something went wrong.");
                                }
                            }else {
                                progressDialog.dismiss();
                                int statusCode = response.code();
                                switch (statusCode){
                                    case 404:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<GetUserItemListResponse> call, Throwable t) {
                            call.cancel();
                            progressDialog.dismiss();
                        }
                    });
                }

            }catch (Exception e){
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
     * Fills globalItemTypeList, against which onHandleToAddItemType checks new names. Until this
     * response arrives the list is empty and every new name passes that check.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetGlobalItemLiseRequestAsyncTask extends AsyncTask<Void, Void, Void> {
        final ProgressDialog progressDialog = new ProgressDialog(AddPurchaseInfoActivity.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting global item type list");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (InternetConnection.checkConnection(AddPurchaseInfoActivity.this)) {
                    apiInterface.getGlobalItemList(preferences.getString("token",null)).enqueue(new Callback<GetGlobalItemListResponse>() {
                        @Override
                        public void onResponse(Call<GetGlobalItemListResponse> call, Response<GetGlobalItemListResponse> response) {
                            if (response.isSuccessful()){
                                GetGlobalItemListResponse getGlobalItemListResponse = response.body();
                                if (Integer.parseInt(getGlobalItemListResponse.getStatus()) ==1){
                                    // Only the names are kept, with no placeholder, because this
                                    // list is used for matching and not for display.
                                    for (GetGlobalItemListResponse.ItemType itemType : getGlobalItemListResponse.getItemTypeList()){
                                        globalItemTypeList.add(itemType.getItemType());
                                    }
                                    progressDialog.dismiss();
                                }else {
                                    progressDialog.dismiss();
                                    showSnackForAttributes(true,"Something went wrong");
                                }
                            }else {
                                progressDialog.dismiss();
                                int statusCode = response.code();
                                switch (statusCode){
                                    case 404:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<GetGlobalItemListResponse> call, Throwable t) {
                            call.cancel();
                            progressDialog.dismiss();
                        }
                    });
                }

            }catch (Exception e){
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
     * Posts itemTypeString as a new item type. On status 1 it shows a toast and appends the name
     * to the spinner list; other outcomes leave the list unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    public class SendAddItemTypeRequestAsyncTask extends AsyncTask<Void, Void, Void> {
        final ProgressDialog progressDialog = new ProgressDialog(AddPurchaseInfoActivity.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Adding item type");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (InternetConnection.checkConnection(AddPurchaseInfoActivity.this)) {

                    // itemTypeString is read when the task runs, so it must be set before execute,
                    // as onHandleToAddItemType does.
                    apiInterface.addItemRequest(preferences.getString("token",null),itemTypeString).enqueue(new Callback<AddItemResponse>() {
                        @Override
                        public void onResponse(Call<AddItemResponse> call, Response<AddItemResponse> response) {
                            if (response.isSuccessful()){
                                AddItemResponse addItemResponse = response.body();
                                if (Integer.parseInt(addItemResponse.getStatus()) ==1){
                                    Toast.makeText(AddPurchaseInfoActivity.this, "New item type added successfully.", Toast.LENGTH_SHORT).show();

                                    // The new type is appended after the existing entries, and
                                    // notifying arrayAdapter shows it without reloading. When the
                                    // item-type list never loaded, there is no arrayAdapter yet,
                                    // so createSpinnerForItemType builds the spinner around it.
                                    itemTypeList.add(itemTypeString);
                                    if (arrayAdapter == null) createSpinnerForItemType(); else arrayAdapter.notifyDataSetChanged();

                                    progressDialog.dismiss();
                                }else {
                                    progressDialog.dismiss();
                                    showSnackForAttributes(true,"Something went wrong");
                                }
                            }else {
                                progressDialog.dismiss();
                                int statusCode = response.code();
                                switch (statusCode){
                                    case 404:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(AddPurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<AddItemResponse> call, Throwable t) {
                            // A failure dismisses the dialog with no message, and the name is not
                            // added to the list.
                            call.cancel();
                            progressDialog.dismiss();

                        }
                    });
                }

            }catch (Exception e){
                progressDialog.dismiss();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

}
