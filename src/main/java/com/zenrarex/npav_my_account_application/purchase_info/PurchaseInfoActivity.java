/*
 * Shows purchase records fetched from the server in a paged list, with a server-side search whose
 * results appear in a second list, and opens other screens to add, edit, delete, attach or view
 * invoices. onCreate wires the views, loads the first page through
 * GetPurchaseInformationlistsAsyncTask and installs the search, scroll and add-button listeners.
 * Reaching the bottom of the list calls loadMore, which appends the next page at an offset that
 * grows by 6, while ionScrollCount has not passed pageCount. Every request is enqueued with
 * Retrofit from an AsyncTask, and its callback updates the shared lists, counters and offset. Ids
 * for other screens go through the "Log_In_Out_Status" shared preferences, and edits come back
 * through onActivityResult with request code 100.
 */
package com.zenrarex.npav_my_account_application.purchase_info;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zenrarex.npav_my_account_application.purchase_info.add_purchase_info.AddPurchaseInfoActivity;
import com.zenrarex.npav_my_account_application.purchase_info.delete_purchase_info.DeletePurchaseInfoResponse;
import com.zenrarex.npav_my_account_application.purchase_info.get_page_count.GetPageCountResponse;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_adapter.PurchaseAdapterForSearchResult;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_adapter.PurchaseInfoAdapter;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_pojo.PurchaseInfoPojo;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_response.PurchaseInfoListResponse;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_response.PurchaseInfoResponse;
import com.zenrarex.npav_my_account_application.purchase_info.update_purchase_info.UpdatePurchaseInfoActivity;
import com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info.UploadInvoiceActivity;
import com.zenrarex.npav_my_account_application.purchase_info.view_invoice_info.ViewInvoiceActivity;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the listed callback interfaces of both PurchaseInfoAdapter and
 * PurchaseAdapterForSearchResult, so taps on rows of the full list and of the search list land in
 * this activity's override methods.
 */
public class PurchaseInfoActivity extends AppCompatActivity implements PurchaseInfoAdapter.CallbackInterface,
        PurchaseInfoAdapter.CallbackInterfaceForDeleting, PurchaseInfoAdapter.CallbackInterfaceToAddInvoice,
        PurchaseInfoAdapter.CallbackInterfaceToViewInvoice, PurchaseInfoAdapter.CallbackInterfaceToShowDetailField,
        PurchaseInfoAdapter.CallbackInterfaceToShowShopName, PurchaseAdapterForSearchResult.CallbackInterfaceToViewInvoiceForSearch,
        PurchaseAdapterForSearchResult.CallbackInterfaceToAddInvoiceForSearch, PurchaseAdapterForSearchResult.CallbackInterfaceForSearch,
        PurchaseAdapterForSearchResult.CallbackInterfaceForDeletingForSearch, PurchaseAdapterForSearchResult.CallbackInterfaceToShowDetailsForSearch,
        PurchaseAdapterForSearchResult.CallbackInterfaceToShowShopNameForSearch {

    //Whether purchase information is loading.
    private boolean mIsLoading;

    //Current pagination value.
    private int mCurrentPage = 1;

    //RecyclerView.
    private RecyclerView recyclerview , recyclerviewForSearchResult;

    //An adapter to create Purchase details Recyclerview.
    private PurchaseInfoAdapter purchaseInfoAdapter;

    //ApiInterface object for using it as a connection between app and API.
    private ApiInterface apiInterface;

    //To contain purchase info objects, it will simply used as recyclerview's itemlist.
    private List<PurchaseInfoPojo> purchaseInfoPojoList = new ArrayList<>();

    //And to take the list while searching
    private List<PurchaseInfoPojo> purchaseInfoPojoListToSearch = new ArrayList<>();

    //Machine names that a search query has to match
    private List<String> machineNameList = new ArrayList<>();

    //Passing this value by appending with its URL.
    private String urlToGetPurchasseInfoList , urlToGetPurchasseInfoListForOnScrollStateChanged;

    //Declaring object of the callback interface
    private PurchaseInfoAdapter.CallbackInterface callbackInterface ;

    //For contain shared preferences
    private SharedPreferences preferences;

    //Path of the purchase information list request
    private String getInfo = "api/v1/purchase/getinfo/";

    //Declare a callback interface object
    public PurchaseAdapterForSearchResult.CallbackInterfaceForSearch callbackInterfaceForSearch;

    //Declare a callback interface object
    private PurchaseInfoAdapter.CallbackInterfaceForDeleting callbackInterfaceForDeleting;

    //Declare a callback interface object
    public PurchaseAdapterForSearchResult.CallbackInterfaceForDeletingForSearch callbackInterfaceForDeletingForSearch;

    //Declare a callback interface object
    public PurchaseInfoAdapter.CallbackInterfaceToAddInvoice callbackInterfaceToAddInvoice;

    //Declare a callback interface object
    public PurchaseAdapterForSearchResult.CallbackInterfaceToAddInvoiceForSearch callbackInterfaceToAddInvoiceForSearch;

    private int pageSize = 1;

    /**
     * These callback fields all refer to this activity once onCreate has run. createRecyclerView
     * and createRecyclerViewForSearchResult pass them to the adapters, so they must be assigned
     * before either method builds an adapter.
     */
    public PurchaseInfoAdapter.CallbackInterfaceToViewInvoice callbackInterfaceToViewInvoice;

    public PurchaseAdapterForSearchResult.CallbackInterfaceToViewInvoiceForSearch callbackInterfaceToViewInvoiceForSearch;

    public PurchaseAdapterForSearchResult.CallbackInterfaceToShowShopNameForSearch callbackInterfaceToShowShopNameForSearch;

    //To get searched query
    private String searchedQuery;

    //To contain the searchView widget
    private SearchView searchView;

    //To contain the message textview object
    private TextView noDataFoundMessageTextView;

    public PurchaseInfoAdapter.CallbackInterfaceToShowShopName callbackInterfaceToShowShopName;

    private PurchaseInfoAdapter.CallbackInterfaceToShowDetailField callbackInterfaceToShowDetailField;

    private PurchaseAdapterForSearchResult.CallbackInterfaceToShowDetailsForSearch callbackInterfaceToShowDetailsForSearch;

    private Button addButton;

    /**
     * Counts successful scroll loads since the last reset. The scroll listener allows another load
     * only while pageCount is at least this value. onRestart resets it to 0, and so does a
     * returned edit once isPurchaseInfoAdded is set.
     */
    private int ionScrollCount = 0;

    /**
     * Upper bound for ionScrollCount. onCreate reads it from the "pageCount" preference, with 0
     * when the key is absent, and a successful GetPageCountAsyncTask replaces it with the server's
     * count. Even at 0 one scroll load is allowed, because 0 >= 0 holds until ionScrollCount
     * becomes 1.
     */
    private int pageCount ;

    /**
     * Offset appended to the getinfo path. It advances by 6 after each successful page load, goes
     * back by 1 after each row deleted from the list, and goes back to 0 in onRestart and after an
     * edit once isPurchaseInfoAdded is set. For example, the first page plus two scroll loads leave
     * it at 18.
     */
    private int idToLoadPurchaseDrtailsOnScroll = 0;

    private boolean mIsLastPage;

    private HorizontalScrollView horizontalScrollview;

    /**
     * Row index saved by onHandleSelection. onActivityResult replaces the entry at this index when
     * the edit screen returns RESULT_OK for request 100.
     */
    private int positionToEditPurchaseInfo;

    /**
     * Set by onAddInvoice and never set back to false in this class. Once it is true, a returned
     * edit also resets the paging counters and rebinds the adapter.
     */
    private boolean isPurchaseInfoAdded = false;

    /**
     * Index in the full list chosen in onDeleteSelection. DeletePurchaseInfomationAsyncTask
     * removes that row after the server reports status 1.
     */
    private  int positionDeleteItemFromList;

    private boolean isDeleted;

    /**
     * Same role for the search list. onDeleteSelectionForSearch sets it and
     * DeletePurchaseInfomationForSearchAsyncTask reads it.
     */
    private int positionDeleteItemFromSearchList;

    /**
     * Replaced on each successful search by createRecyclerViewForSearchResult. The search delete
     * task notifies it of the removed row.
     */
    private PurchaseAdapterForSearchResult purchaseAdapterForSearchResult;

    /**
     * Relative delete path, built when the user confirms a delete from the row's id and pcId. The
     * "No" button clears it, and so does a successful delete from the search list.
     */
    private String urlToDeletePurchaseInfo;

    /**
     * Read by the scroll listener: while it is true, reaching the bottom of the list starts no
     * further page request.
     */
    boolean isLoading = false;

    /**
     * Builds the screen in a fixed order. It sets up the toolbar and API client, then the callback
     * fields that createRecyclerView hands to the adapter, then init, which looks up the views
     * that the listeners installed at the end depend on. The first page is requested only when a
     * connection is present; otherwise a snackbar is shown and no list is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puchase_ifo);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();//get a support action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);//set back button
        actionBar.setTitle("Asset tracker");//Set the title of the activity.

        // The Retrofit service used for every request in this class: page count, list pages,
        // search and delete.
        apiInterface = APIClient.getClient().create(ApiInterface.class);//Create Apiclient instance

        // The same preferences file supplies the token sent with each request and carries the ids
        // handed to the add, edit and invoice screens.
        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);//Create shared preferences instance

        //Getting the instance of AppCompatActivity
        callbackInterface = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceToShowDetailsForSearch = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceToShowDetailField = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceForDeleting = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceToAddInvoice = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceToViewInvoice = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceForSearch = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceForDeletingForSearch = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceToAddInvoiceForSearch = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceToViewInvoiceForSearch = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceToShowShopName = PurchaseInfoActivity.this;

        //Getting the instance of AppCompatActivity
        callbackInterfaceToShowShopNameForSearch = PurchaseInfoActivity.this;

        // Built once here with offset 0 and never reassigned. Every run of
        // GetPurchaseInformationlistsAsyncTask, including the runs from onRestart, therefore asks
        // for the first page.
        urlToGetPurchasseInfoList = getInfo + idToLoadPurchaseDrtailsOnScroll ;

        // GetPageCountAsyncTask is started only from onRestart, so on first launch the scroll
        // limit comes from this stored value.
        pageCount = preferences.getInt("pageCount",0);

        init();//Initialize all the objects.

        mIsLoading = false;//No loading at first.
        mIsLastPage = false;//Initially it is not a last page.

        if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {
            //Send a get request for getting purchase Information list.
            new GetPurchaseInformationlistsAsyncTask().execute();
        }else{
            showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
        }

        // The listeners are installed after init because they use searchView, recyclerview and
        // addButton, which init looks up.
        clickOnSearchView();

        initScrollListener();

        clickOnAddButton();
    }

    private void loadMoreItems(boolean isInit) {

        mIsLoading = true;//Loading starts.
        mCurrentPage++;

    }

    private void clickOnSearchView(){

        // Two paths start a server search. Submitting a query runs it only when the text equals a
        // machine name already in machineNameList. Each non-empty text change runs it without that
        // check.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                // List.contains compares with equals, so only an exact, case-sensitive match of a
                // loaded machine name counts; any other text shows "No Match found". The list only
                // grows, so duplicate names from repeated loads do not change the result.
                if (machineNameList.contains(query)) {
                    if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {
                        searchedQuery = query;
                        // The full list is hidden before any result arrives. The search list stays
                        // visible even if the request fails, and then shows whatever the last
                        // successful search left in it.
                        recyclerview.setVisibility(View.GONE);
                        recyclerviewForSearchResult.setVisibility(View.VISIBLE);
                        new SendSearchRequestAsyncTask().execute();//Send searched query to the server for matching.
                    }else{
                        showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
                    }
                } else {
                    Toast.makeText(PurchaseInfoActivity.this, "No Match found", Toast.LENGTH_LONG).show();
                }

                // Returning false lets the SearchView also carry out its default handling of the
                // submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Clearing the text switches back to the full list without a request, and the "no
                // data" message follows the full list again. The lists are swapped only when a
                // connection is available, so offline the search list stays on screen.
                if (newText.isEmpty()) {
                    if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {
                        recyclerview.setVisibility(View.VISIBLE);
                        recyclerviewForSearchResult.setVisibility(View.GONE);
                        setNoDataFoundMessage(purchaseInfoPojoList.size());
                    }else{
                        showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
                    }
                }else{
                    // Each keystroke starts its own search task with its own progress dialog. Each
                    // response clears and refills purchaseInfoPojoListToSearch, so the last
                    // response to arrive decides what is shown.
                    if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {
                        searchedQuery = newText;
                        recyclerview.setVisibility(View.GONE);
                        recyclerviewForSearchResult.setVisibility(View.VISIBLE);
                        new SendSearchRequestAsyncTask().execute();//Send searched query to the server for matching.
                    }else{
                        showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
                    }
                }

                return false;
            }

        });
    }

    private void clickOnAddButton(){

        // The add screen is started with request code 200, which onActivityResult does not act on.
        // The list is refreshed instead by onRestart when this activity comes back to the front.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PurchaseInfoActivity.this, AddPurchaseInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent,200);
            }
        });
    }

    /**
     * Looks up the views used throughout the class. Both the horizontal scroll view and the
     * no-data message start hidden; setNoDataFoundMessage shows one of them once a list is built.
     * Exceptions during the lookup are swallowed here.
     */
    private void init() {

        try {
            horizontalScrollview = findViewById(R.id.horizontalScrollview);
            noDataFoundMessageTextView = findViewById(R.id.noDataFoundMessageTextView);
            noDataFoundMessageTextView.setVisibility(View.GONE);
            searchView = findViewById(R.id.searchView);
            recyclerview = findViewById(R.id.recyclerview);
            recyclerviewForSearchResult = findViewById(R.id.recyclerviewForSearchResult);

            addButton = findViewById(R.id.addButton);

            horizontalScrollview.setVisibility(View.GONE);
        }catch (Exception e){}

    }

    /**
     * Shows exactly one of the two views. A count of 0, or any negative count, shows the no-data
     * message and hides the horizontal scroll view; a count such as 3 does the opposite.
     */
    public void setNoDataFoundMessage(int count){

        if(count <= 0) {
            noDataFoundMessageTextView.setVisibility(View.VISIBLE);
            horizontalScrollview.setVisibility(View.GONE);
        }else{
            horizontalScrollview.setVisibility(View.VISIBLE);
            noDataFoundMessageTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on RESULT_OK for request 100, the code onHandleSelection uses to start the edit
     * screen. The edited fields are read from shared preferences under the "edited…" keys rather
     * than from the result Intent. The id and pcId come from the values onHandleSelection stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == RESULT_OK) && (requestCode == 100)) {
            try {
                String friendlyName = preferences.getString("editedFriendlyName", null);
                boolean activatedStatus = preferences.getBoolean("editedActivatedStatus1", false);
                String brandName = preferences.getString("editedBrandName", null);
                String itemType = preferences.getString("editedItemType", null);
                String city = preferences.getString("editedCity", null);
                String keynpav = preferences.getString("editedKeynpav", null);
                String manufacture = preferences.getString("editedManufacture", null);
                String machineName = preferences.getString("editedMachineName", null);
                String modelName = preferences.getString("editedModelName", null);
                String modelNumber = preferences.getString("editedModelNumber", null);
                String warrantyPeriod = preferences.getString("editedWarrantyPeriod", null);
                String purcahseDateString = preferences.getString("editedPurcahseDateString", null);
                String purchaseInfo = preferences.getString("editedPurchaseInfo", null);
                String serialNumber = preferences.getString("editedSerialNumber", null);
                String shopName = preferences.getString("editedShopName", null);
                String purchaseType = preferences.getString("editedPurchaseType", null);

                // List.set replaces the entry at positionToEditPurchaseInfo with the edited one. A
                // missing or non-numeric "id", or a list emptied by onRestart, makes it throw, and
                // the catch below then leaves the list unchanged.
                purchaseInfoPojoList.set(positionToEditPurchaseInfo, new PurchaseInfoPojo(Integer.parseInt(preferences.getString("id",null)),
                        preferences.getString("getPcId",null) ,itemType,brandName, modelName, modelNumber,
                        serialNumber,manufacture, shopName, purchaseType,
                        purchaseInfo, purcahseDateString,
                        warrantyPeriod,city,machineName));

                // After an invoice has been added, an edit also sets ionScrollCount and the offset
                // back to 0 and rebinds every row. The rows already in the list stay where they
                // are.
                if(isPurchaseInfoAdded){
                    ionScrollCount = 0 ;
                    idToLoadPurchaseDrtailsOnScroll = 0;
                    purchaseInfoAdapter.notifyDataSetChanged();
                }

            }catch (Exception e){
            }
        }
    }

    /**
     * Runs whenever the activity comes back to the front, for example after the add, edit or
     * invoice screens close. It empties the list and builds a new adapter over it, so the no-data
     * message shows until the reload arrives. It then refreshes the page count and reloads the
     * first page with the paging counters reset.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        try {
            if (purchaseInfoPojoList.size() > 0) {
                purchaseInfoPojoList.clear();
            }
            //Create recyclerview
            createRecyclerView();

            // The page-count request and the first-page reload run independently, so either
            // response can arrive first. Until the count arrives, the scroll listener compares
            // against the previous pageCount.
            if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {
                new GetPageCountAsyncTask().execute();
            }else{
                // Offline, the count cannot be fetched, so the limit is raised by one instead; for
                // example, 2 becomes 3 and allows one more scroll load.
                pageCount = pageCount+1;
            }
            // Reset so the counters match a list that starts again from offset 0. A successful
            // first page then moves the offset to 6.
            ionScrollCount = 0;
            idToLoadPurchaseDrtailsOnScroll = 0;
            if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {
                new GetPurchaseInformationlistsAsyncTask().execute();
            }else{
                showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
            }
        }catch (Exception e){}
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home button, enabled in onCreate, closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Appends three fixed sample records to the full list.
     */
    public void createPurchaseInfoList() {
        //Creating purchase information list.
        purchaseInfoPojoList.add(new PurchaseInfoPojo(4, "9", "Monitor", "-", "LG123", "LG321DSE", "LGERTHGF", "-", "Demo Store", "Online", "Purchase F", "May 5, 2020","1","Pune", "Alex\n[Home Lap..]"));
        purchaseInfoPojoList.add(new PurchaseInfoPojo(5, "9", "Wifi Device", "ABC", "ABC123", "-", "-", "ABC Ltd", "DCC", "Online", "Wifi Device", "May 20, 2020","3","Pune", "Alex\n[Home Lap..]"));
        purchaseInfoPojoList.add(new PurchaseInfoPojo(6, "9", "HDD", "Sony", "Sony", "-", "-", "Sony", "Sun Comput", "Offline", "2TB Extern", "", "","Pune", "-"));

    }

    /**
     * On each successful search this builds a new adapter over purchaseInfoPojoListToSearch, shows
     * the search list in place of the full list, and sets the no-data message from the number of
     * results. For example, 0 results shows the message.
     */
    public void createRecyclerViewForSearchResult() {

        try {
            recyclerviewForSearchResult.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            //create an adapter object and pass result date into the adapter class.
            purchaseAdapterForSearchResult = new PurchaseAdapterForSearchResult(purchaseInfoPojoListToSearch, this,
                    callbackInterfaceForSearch, callbackInterfaceForDeletingForSearch, callbackInterfaceToAddInvoiceForSearch,
                    callbackInterfaceToViewInvoiceForSearch, callbackInterfaceToShowDetailsForSearch,
                    callbackInterfaceToShowShopNameForSearch);
            purchaseAdapterForSearchResult.notifyDataSetChanged();

            // Tells RecyclerView that changes to the adapter's content do not change the view's
            // own size, so it can skip relayout of the view itself.
            recyclerviewForSearchResult.setHasFixedSize(true);
            //here we declare a layout manager of linear type vertical.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            //set the layout manager of the recyclerview.
            recyclerviewForSearchResult.setLayoutManager(layoutManager);
            //set recyclerview item animator Default.
            recyclerviewForSearchResult.setItemAnimator(new DefaultItemAnimator());
            //Set adapter for recyclerview items
            recyclerviewForSearchResult.setAdapter(purchaseAdapterForSearchResult);

            setNoDataFoundMessage(purchaseInfoPojoListToSearch.size());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initScrollListener() {

        // A page is loaded only when scrolling has stopped with the last row fully visible, the
        // limit check passes, and no scroll request is pending. onScrolled only calls the base
        // method.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                // Example: with pageCount 2, loads are allowed while ionScrollCount is 0, 1 or 2.
                // At most three scroll loads can therefore follow the first page before the next
                // reset.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ( pageCount >= ionScrollCount) && !isLoading) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Compares against the last index of the full list. The cast holds because
                    // createRecyclerView sets a LinearLayoutManager. If the last row is only
                    // partly visible, the load waits for a later idle state.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == purchaseInfoPojoList.size() - 1) {
                        //bottom of list!
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

        });
    }

    /**
     * Starts the next-page request only when a connection is present. Offline it shows a snackbar
     * and leaves isLoading false, so the next idle scroll at the bottom tries again.
     */
    private void loadMore() {

        try{
            if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {
                // The URL takes the offset as it stands when this call is made. The offset only
                // advances once a response has been handled, so isLoading holds back further
                // loads until the response or failure of this one has come.
                urlToGetPurchasseInfoListForOnScrollStateChanged = getInfo + idToLoadPurchaseDrtailsOnScroll ;
                isLoading = true;
                new GetPurchaseInformationlistsAsyncTaskForScroll().execute();
            }else{
                showSnackForAttributes(true,"Internet connection is not available. Please ensure your internet connection is enabled.");
            }
        }catch (Exception e){}

    }

    /**
     * Wraps purchaseInfoPojoList in a new PurchaseInfoAdapter that receives the callback fields
     * and the application context, and attaches it with a vertical, non-reversed linear layout. It
     * is called after the first page arrives and from onRestart on an emptied list. Each call ends
     * by updating the no-data message from the list size. Exceptions here are swallowed.
     */
    public void createRecyclerView() {

        try {

            //create an adapter object and pass result date into the adapter class.
            purchaseInfoAdapter = new PurchaseInfoAdapter(purchaseInfoPojoList, getApplicationContext(),
                    callbackInterface,
                    callbackInterfaceForDeleting, callbackInterfaceToAddInvoice,
                    callbackInterfaceToViewInvoice, callbackInterfaceToShowDetailField,
                    callbackInterfaceToShowShopName);
            purchaseInfoAdapter.notifyDataSetChanged();

            //here we declare a layout manager of linear type vertical.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
            //set the layout manager of the recyclerview.
            recyclerview.setLayoutManager(layoutManager);
            //set recyclerview item animator Default.
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            //Set adapter for recyclerview items
            recyclerview.setAdapter(purchaseInfoAdapter);

            setNoDataFoundMessage(purchaseInfoPojoList.size());

        }catch (Exception e){}

    }

    /**
     * Shows a long snackbar anchored to the RelativeLayoutMain view, with its text colored white.
     */
    private void showSnackForAttributes(boolean isError, String message) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(isError ? Color.WHITE : Color.WHITE);
        snackbar.show();
    }

    //To get the page count.
    public class GetPageCountAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Only enqueues the call and returns at once, so onPostExecute runs before any response
         * arrives. The result is applied later in the Retrofit callback. Without a connection, no
         * request is made and pageCount keeps its value.
         */
        @Override
        protected Void doInBackground(final Void... params) {

            try {

                if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {

                    apiInterface.getPageCount(preferences.getString("token",null))
                            .enqueue(new Callback<GetPageCountResponse>() {

                                // Retrofit delivers these callbacks on the Android main thread,
                                // which is why the Toasts and field updates inside them can run
                                // directly.
                                @Override
                                public void onResponse(Call<GetPageCountResponse> call, Response<GetPageCountResponse> response) {

                                    if (response.isSuccessful()) {

                                        GetPageCountResponse.PageCount pageCountObject;

                                        GetPageCountResponse getPageCount = response.body();

                                        // The status arrives as a string and is parsed as an
                                        // integer. Only 1 counts as success, and the new limit is
                                        // the count of the first entry in the returned list.
                                        if (Integer.parseInt(getPageCount.getStatus()) == 1) {

                                            pageCountObject = getPageCount.getPageCountList().get(0);

                                            pageCount = pageCountObject.getCount();

                                        }
                                    } else {

                                        // HTTP errors leave pageCount unchanged. 404 and 500 each
                                        // get their own toast, and any other code shows "unknown
                                        // error".
                                        int statusCode = response.code();

                                        // handle request errors depending on status code
                                        switch (statusCode) {

                                            case 404:

                                                Toast.makeText(PurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                                break;

                                            case 500:

                                                Toast.makeText(PurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                                break;

                                            default:

                                                Toast.makeText(PurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                                break;
                                        }
                                    }
                                }

                                // A failed request leaves pageCount as it was.
                                @Override
                                public void onFailure(Call<GetPageCountResponse> call, Throwable t) {

                                    call.cancel();

                                }
                            });
                }

            }catch (Exception e){}

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

    //to get the Purchase information list
    public class GetPurchaseInformationlistsAsyncTaskForScroll extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Reads the URL that loadMore stored just before starting this task, then only enqueues
         * the call.
         */
        @Override
        protected Void doInBackground(final Void... params) {

            try {

                if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {

                    apiInterface.getValuesOfPurchaseDetails(urlToGetPurchasseInfoListForOnScrollStateChanged,preferences.getString("token",null))
                            .enqueue(new Callback<PurchaseInfoListResponse>() {

                                @Override
                                public void onResponse(Call<PurchaseInfoListResponse> call, Response<PurchaseInfoListResponse> response) {

                                    // Cleared before anything else, so any answer lets the next
                                    // idle scroll try again, including an HTTP error or a status
                                    // other than 1.
                                    isLoading = false;

                                    if (response.isSuccessful()) {

                                        List<PurchaseInfoListResponse.PurchaseDetails> purchaseDetailsList;

                                        PurchaseInfoListResponse purchaseInfoListResponse = response.body();

                                        // Only status 1 appends rows. Any other status leaves the
                                        // list, the offset and ionScrollCount unchanged, so the
                                        // next attempt asks for the same offset.
                                        if (Integer.parseInt(purchaseInfoListResponse.getStatus()) == 1) {

                                            // A null placeholder is added at the end and removed
                                            // again, with an insert and a removal notification.
                                            // The list is back at its earlier size before the new
                                            // records are appended.
                                            purchaseInfoPojoList.add(null);
                                            purchaseInfoAdapter.notifyItemInserted(purchaseInfoPojoList.size() - 1);

                                            purchaseInfoPojoList.remove(purchaseInfoPojoList.size() - 1);

                                            int scrollPosition = purchaseInfoPojoList.size();
                                            purchaseInfoAdapter.notifyItemRemoved(scrollPosition);

                                            purchaseDetailsList = purchaseInfoListResponse.getPurchaseDetailsList();

                                            // Each returned record becomes a PurchaseInfoPojo at
                                            // the end of the list, with the warranty period
                                            // converted to a string. Its machine name joins
                                            // machineNameList so that submitted searches can match
                                            // it.
                                            for (PurchaseInfoListResponse.PurchaseDetails purchaseDetails : purchaseDetailsList) {

                                                ChangeDateFormat changeDateFormat = new ChangeDateFormat();
                                                //Create purchase Information object and by setting values from server response.

                                                purchaseInfoPojoList.add(new PurchaseInfoPojo(purchaseDetails.getId(), purchaseDetails.getPcId(), purchaseDetails.getItemType(),
                                                        purchaseDetails.getBrandname(), purchaseDetails.getModel_name(),
                                                        purchaseDetails.getModel_number(), purchaseDetails.getSerial_no(),
                                                        purchaseDetails.getManufacture(), purchaseDetails.getShopName(), purchaseDetails.getStatus(),
                                                        purchaseDetails.getPurchase_info(), purchaseDetails.getPurchase_date(), String.valueOf(purchaseDetails.getW_period()),
                                                        purchaseDetails.getCity(), purchaseDetails.getMachine_name()));

                                                machineNameList.add(purchaseDetails.getMachine_name());

                                            }

                                            purchaseInfoAdapter.notifyDataSetChanged();

                                            purchaseInfoAdapter.notifyDataSetChanged();
                                            // Example: a scroll load at offset 6 that succeeds
                                            // moves the offset to 12 and ionScrollCount from 0 to
                                            // 1.
                                            idToLoadPurchaseDrtailsOnScroll = idToLoadPurchaseDrtailsOnScroll + 6 ;

                                            ionScrollCount++;

                                        }
                                    } else {

                                        int statusCode = response.code();

                                        // handle request errors depending on status code
                                        switch (statusCode) {

                                            case 404:

                                                Toast.makeText(PurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                                break;

                                            case 500:

                                                Toast.makeText(PurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                                break;

                                            default:

                                                Toast.makeText(PurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                                break;
                                        }
                                    }
                                }

                                // On failure only isLoading changes, so the same offset is
                                // requested on the next idle scroll.
                                @Override
                                public void onFailure(Call<PurchaseInfoListResponse> call, Throwable t) {

                                    isLoading = false;

                                    call.cancel();

                                }
                            });
                } else {
                    // The connection went after loadMore's check: nothing is in flight, so a later
                    // scroll may load again.
                    isLoading = false;
                }

            }catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

    //to get the Purchase information list
    public class GetPurchaseInformationlistsAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * One dialog per task instance. It stays up until the Retrofit callback or the catch
         * dismisses it, because onPostExecute runs as soon as the call is enqueued. It is
         * cancelable, so the user can close it while the request keeps running.
         */
        final ProgressDialog progressDialog = new ProgressDialog(PurchaseInfoActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting purchase Information list");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {

            try {

                if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {

                    apiInterface.getValuesOfPurchaseDetails(urlToGetPurchasseInfoList, preferences.getString("token", null))
                            .enqueue(new Callback<PurchaseInfoListResponse>() {

                                @Override
                                public void onResponse(Call<PurchaseInfoListResponse> call, Response<PurchaseInfoListResponse> response) {

                                    if (response.isSuccessful()) {

                                        List<PurchaseInfoListResponse.PurchaseDetails> purchaseDetailsList;

                                        PurchaseInfoListResponse purchaseInfoListResponse = response.body();

                                        // On status 1 the whole list is replaced by the returned
                                        // records and a new adapter is built. Any other status
                                        // only dismisses the dialog and keeps the current rows and
                                        // offset.
                                        if (Integer.parseInt(purchaseInfoListResponse.getStatus()) == 1) {

                                            if (purchaseInfoPojoList.size() > 0) {
                                                purchaseInfoPojoList.clear();
                                            }

                                            purchaseDetailsList = purchaseInfoListResponse.getPurchaseDetailsList();

                                            for (PurchaseInfoListResponse.PurchaseDetails purchaseDetails : purchaseDetailsList) {

                                                ChangeDateFormat changeDateFormat = new ChangeDateFormat();
                                                //Create purchase Information object and by setting values from server response.
                                                purchaseInfoPojoList.add(new PurchaseInfoPojo(purchaseDetails.getId(), purchaseDetails.getPcId(), purchaseDetails.getItemType(),
                                                        purchaseDetails.getBrandname(), purchaseDetails.getModel_name(),
                                                        purchaseDetails.getModel_number(), purchaseDetails.getSerial_no(),
                                                        purchaseDetails.getManufacture(), purchaseDetails.getShopName(), purchaseDetails.getStatus(),
                                                        purchaseDetails.getPurchase_info(), purchaseDetails.getPurchase_date(), String.valueOf(purchaseDetails.getW_period()),
                                                        purchaseDetails.getCity(), purchaseDetails.getMachine_name()));

                                                machineNameList.add(purchaseDetails.getMachine_name());

                                            }

                                            //Create recyclerview
                                            createRecyclerView();

                                            // Both callers start from offset 0, onCreate by
                                            // default and onRestart by resetting it. After the
                                            // first page the offset is therefore 6, and the first
                                            // scroll load asks for offset 6.
                                            idToLoadPurchaseDrtailsOnScroll = idToLoadPurchaseDrtailsOnScroll + 6 ;

                                        }

                                        progressDialog.dismiss();

                                    } else {

                                        progressDialog.dismiss();

                                        // HTTP errors leave the list and offset unchanged after
                                        // closing the dialog. 404 and 500 get their own toasts,
                                        // and any other code shows "unknown error".
                                        int statusCode = response.code();

                                        // handle request errors depending on status code
                                        switch (statusCode) {

                                            case 404:

                                                Toast.makeText(PurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                                break;

                                            case 500:

                                                Toast.makeText(PurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                                break;

                                            default:

                                                Toast.makeText(PurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<PurchaseInfoListResponse> call, Throwable t) {

                                    // A network failure closes the dialog and keeps whatever rows
                                    // the list already holds.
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
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

    /**
     * Stores the row id under "addInvoiceId" and sets isPurchaseInfoAdded before opening the
     * upload screen. That screen is started without a request code, so the list is refreshed
     * through onRestart when it closes.
     */
    @Override
    public void onAddInvoice(String id) {

        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("addInvoiceId", id);
            editor.apply();

            isPurchaseInfoAdded = true;

            Intent intent = new Intent(PurchaseInfoActivity.this, UploadInvoiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }catch (Exception e){}

    }

    /**
     * Passes the id and item type through shared preferences under "viewInvoiceId" and "itemType",
     * then opens the invoice viewer.
     */
    @Override
    public void onViewInvoice(String id,String itemType) {

        try{
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("viewInvoiceId", id);
            editor.putString("itemType", itemType);
            editor.apply();

            Intent intent = new Intent(PurchaseInfoActivity.this, ViewInvoiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }catch (Exception e){}

    }

    /**
     * Saves the row position for onActivityResult and stores id and pcId under "id" and "getPcId",
     * which onActivityResult reads back to rebuild the edited entry. Request code 100 links the
     * two methods.
     */
    @Override
    public void onHandleSelection(String id , int position , String pcId) {

        try {
            positionToEditPurchaseInfo = position;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("id",id);
            editor.putString("getPcId",pcId);
            editor.apply();

            Intent intent = new Intent(PurchaseInfoActivity.this, UpdatePurchaseInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent,100);
        }catch (Exception e){}

    }

    /**
     * Nothing is sent until the user picks "Yes", and the dialog cannot be dismissed by tapping
     * outside it. The position is saved before the dialog opens, so the delete task removes the
     * row that was tapped.
     */
    @Override
    public void onDeleteSelection(int position, String id ,String pcId, boolean isAvailable) {

        try {

            isDeleted = isAvailable;
            positionDeleteItemFromList = position;

            AlertDialog alertDialog = new AlertDialog.Builder(PurchaseInfoActivity.this)
                    .setMessage("Are you sure you want to delete this purchase detail?")
                    .setTitle("Warning")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {


                            // The path ends with the row's id and pcId; for example, id "4" and
                            // pcId "9" give api/v1/purchase/deletdPurchInfo/4/9.
                            urlToDeletePurchaseInfo = "api/v1/purchase/deletdPurchInfo/" + id + "/" + pcId;

                            if (InternetConnection.checkConnection(PurchaseInfoActivity.this)) {
                                new DeletePurchaseInfomationAsyncTask().execute();
                            } else {
                                showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            urlToDeletePurchaseInfo = "";

                        }
                    })
                    .show();

            if (isAvailable) {

                if (PurchaseInfoAdapter.purchaseInfoPojoList.isEmpty()) {

                }
            }
        }catch (Exception e){}

    }

    /**
     * Writes the pcId under "id" and opens the edit screen with startActivity. No result comes
     * back for it, so the search list is not updated from the edit.
     */
    @Override
    public void onHandleSelectionForSearch(String pcId) {

        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("id",pcId);
            editor.apply();

            Intent intent = new Intent(PurchaseInfoActivity.this, UpdatePurchaseInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }catch (Exception e){}
    }

    /**
     * Same confirmation flow as onDeleteSelection, except that the position is kept for the search
     * list and a confirmed delete runs DeletePurchaseInfomationForSearchAsyncTask.
     */
    @Override
    public void onDeleteSelectionForSearch(int position, String id ,String pcId, boolean isAvailable) {

        try {

            isDeleted = isAvailable;
            positionDeleteItemFromSearchList = position;

            AlertDialog alertDialog = new AlertDialog.Builder(PurchaseInfoActivity.this)
                    .setMessage("Are you sure you want to delete this purchase detail?")
                    .setTitle("Warning")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {


                            urlToDeletePurchaseInfo = "api/v1/purchase/deletdPurchInfo/" + id + "/" + pcId;

                            if (InternetConnection.checkConnection(PurchaseInfoActivity.this)) {
                                new DeletePurchaseInfomationForSearchAsyncTask().execute();
                            } else {
                                showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            urlToDeletePurchaseInfo = "";

                        }
                    })
                    .show();

            if (isAvailable) {

                if (PurchaseAdapterForSearchResult.purchaseInfoPojoList.isEmpty()) {

                }
            }
        }catch (Exception e){}

    }

    /**
     * Stores the id under the same key as onAddInvoice but leaves isPurchaseInfoAdded unchanged.
     */
    @Override
    public void onAddInvoiceForSearch(String id) {

        try{
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("addInvoiceId", id);
            editor.apply();

            Intent intent = new Intent(PurchaseInfoActivity.this, UploadInvoiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }catch (Exception e){}
    }

    /**
     * Writes the same two preference keys as onViewInvoice before opening the same viewer.
     */
    @Override
    public void onViewInvoiceForSearch(String id,String itemType) {

        try{
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("viewInvoiceId", id);
            editor.putString("itemType", itemType);
            editor.apply();

            Intent intent = new Intent(PurchaseInfoActivity.this, ViewInvoiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }catch (Exception e){}

    }

    //to search purchase information by the searched query.
    public class SendSearchRequestAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * As with the list load, this dialog is closed from the Retrofit callback or the catch,
         * not from onPostExecute.
         */
        final ProgressDialog progressDialog = new ProgressDialog(PurchaseInfoActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Searching purchase information");
            progressDialog.show();
        }

        /**
         * Sends the stored token and the value searchedQuery holds at the moment this method runs.
         */
        @Override
        protected Void doInBackground(final Void... params) {

            try{

                if(InternetConnection.checkConnection(PurchaseInfoActivity.this)) {

                    apiInterface.searchPurchaseInfoRequest(preferences.getString("token",null), searchedQuery)
                            .enqueue(new Callback<PurchaseInfoResponse>() {

                                @Override
                                public void onResponse(Call<PurchaseInfoResponse> call, Response<PurchaseInfoResponse> response) {

                                    if (response.isSuccessful()) {
                                        // request successful

                                        PurchaseInfoResponse purchaseInfoResponse;

                                        List<PurchaseInfoResponse.PurchaseDetails> purchaseDetailsList;

                                        purchaseInfoResponse = response.body();

                                        // Status 1 replaces the previous results and rebuilds the
                                        // search adapter. Here the warranty period is passed as
                                        // returned rather than through String.valueOf. Any other
                                        // status keeps the old results and shows a snackbar.
                                        if (Integer.parseInt(purchaseInfoResponse.getStatus()) == 1) {

                                            if (purchaseInfoPojoListToSearch.size() > 0) {
                                                purchaseInfoPojoListToSearch.clear();
                                            }

                                            purchaseDetailsList = purchaseInfoResponse.getPurchaseDetailsList();

                                            for (PurchaseInfoResponse.PurchaseDetails purchaseDetails : purchaseDetailsList) {

                                                //Create purchase Information object and by setting values from server response.
                                                purchaseInfoPojoListToSearch.add(new PurchaseInfoPojo(purchaseDetails.getId(), purchaseDetails.getPcId(), purchaseDetails.getItemType(),
                                                        purchaseDetails.getBrandname(), purchaseDetails.getModel_name(),
                                                        purchaseDetails.getModel_number(), purchaseDetails.getSerial_no(),
                                                        purchaseDetails.getManufacture(), purchaseDetails.getShopName(), purchaseDetails.getStatus(),
                                                        purchaseDetails.getPurchase_info(), purchaseDetails.getPurchase_date(), purchaseDetails.getW_period(),
                                                        purchaseDetails.getCity(), purchaseDetails.getMachine_name()));

                                            }

                                            //Create recyclerview
                                            createRecyclerViewForSearchResult();

                                            progressDialog.dismiss();

                                        } else {
                                            progressDialog.dismiss();
                                            showSnackForAttributes(true, "Something went wrong, try again.");
                                        }
                                    } else {

                                        progressDialog.dismiss();

                                        // HTTP errors keep the previous results. 404 and 500 get
                                        // their own toasts, and any other code shows "unknown
                                        // error".
                                        int statusCode = response.code();

                                        // handle request errors depending on status code
                                        switch (statusCode) {

                                            case 404:

                                                Toast.makeText(PurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                                break;

                                            case 500:

                                                Toast.makeText(PurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                                break;

                                            default:

                                                Toast.makeText(PurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                                break;
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<PurchaseInfoResponse> call, Throwable t) {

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
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }


    /**
     * Shows the full details text from a search-result row in a cancelable dialog with a Close
     * button and no other action.
     */
    @Override
    public void onShowDetailsForSearch(String fullDetails) {

        try {
            //showing alert dialog
            new AlertDialog.Builder(PurchaseInfoActivity.this)
                    .setMessage(fullDetails)
                    .setTitle("Details : ")
                    .setCancelable(true)
                    .setNegativeButton("Close", null)
                    .show();
        }catch (Exception e){}

    }

    /**
     * Same dialog as onShowDetailsForSearch, used for rows of the full list.
     */
    @Override
    public void onShowDetails(String fullDetails) {

        try {
            //showing alert dialog
            new AlertDialog.Builder(PurchaseInfoActivity.this)
                    .setMessage(fullDetails)
                    .setTitle("Details : ")
                    .setCancelable(true)
                    .setNegativeButton("Close", null)
                    .show();
        }catch (Exception e){}

    }

    /**
     * Shows the full shop name from a full-list row in a cancelable dialog with a single Close
     * button.
     */
    @Override
    public void onHandleSelectionToShowFullDetailsOfShopName(String fullShopName) {

        try {
            //showing alert dialog
            new AlertDialog.Builder(PurchaseInfoActivity.this)
                    .setMessage(fullShopName)
                    .setTitle("Shop name : ")
                    .setCancelable(true)
                    .setNegativeButton("Close", null)
                    .show();
        }catch (Exception e){}

    }

    /**
     * Same shop-name dialog, used for rows of the search list.
     */
    @Override
    public void onHandleSelectionToShowFullDetailsOfShopNameForSearch(String fullShopName) {

        try {

            //showing alert dialog
            new AlertDialog.Builder(PurchaseInfoActivity.this)
                    .setMessage(fullShopName)
                    .setTitle("Shop name : ")
                    .setCancelable(true)
                    .setNegativeButton("Close", null)
                    .show();
        }catch (Exception e){}

    }

    //to delete purchase information from the search result
    public class DeletePurchaseInfomationForSearchAsyncTask extends AsyncTask<Void, Void, Void> {

        final ProgressDialog progressDialog = new ProgressDialog(PurchaseInfoActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Deleting purchase information");
            progressDialog.show();
        }

        /**
         * Sends the path built when the user confirmed the delete. The connection was checked
         * before the task started. Whatever the outcome, the paging offset is left as it is.
         */
        @Override
        protected Void doInBackground(final Void... params) {

            try {

                apiInterface.deletePurchaseInfoRequest(urlToDeletePurchaseInfo, preferences.getString("token",null))
                        .enqueue(new Callback<DeletePurchaseInfoResponse>() {

                            @Override
                            public void onResponse(Call<DeletePurchaseInfoResponse> call, Response<DeletePurchaseInfoResponse> response) {

                                if (response.isSuccessful()) {

                                    DeletePurchaseInfoResponse deletePurchaseInfoResponse = response.body();

                                    if (Integer.parseInt(deletePurchaseInfoResponse.getStatus()) == 1) {

                                        Toast.makeText(PurchaseInfoActivity.this, "Deleted successfully.", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                        urlToDeletePurchaseInfo = "";

                                        // The row leaves the search adapter's static list at the
                                        // saved index, and the rows from that index on are rebound
                                        // so each shows its new position.
                                        PurchaseAdapterForSearchResult.purchaseInfoPojoList.remove(positionDeleteItemFromSearchList);
                                        purchaseAdapterForSearchResult.notifyItemRemoved(positionDeleteItemFromSearchList);
                                        purchaseAdapterForSearchResult.notifyItemRangeChanged(positionDeleteItemFromSearchList,PurchaseAdapterForSearchResult.purchaseInfoPojoList.size());
                                    }
                                    else{
                                        progressDialog.dismiss();
                                        showSnackForAttributes(true, "Something went wrong, try again.");
                                    }
                                }
                                else {

                                    progressDialog.dismiss();

                                    int statusCode = response.code();

                                    // handle request errors depending on status code
                                    switch (statusCode) {

                                        case 404:

                                            Toast.makeText(PurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                            break;

                                        case 500:

                                            Toast.makeText(PurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                            break;

                                        default:

                                            Toast.makeText(PurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            }

                            // A network failure keeps the row in the search list and shows a
                            // snackbar.
                            @Override
                            public void onFailure(Call<DeletePurchaseInfoResponse> call, Throwable t) {

                                call.cancel();

                                progressDialog.dismiss();
                                showSnackForAttributes(true, "Something went wrong, try again.");

                            }
                        });

            }catch (Exception e){
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

    //to delete purchase information from the list
    public class DeletePurchaseInfomationAsyncTask extends AsyncTask<Void, Void, Void> {

        final ProgressDialog progressDialog = new ProgressDialog(PurchaseInfoActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Deleting purchase information");
            progressDialog.show();
        }

        /**
         * Sends the path built when the user confirmed the delete; the connection was checked
         * before the task started.
         */
        @Override
        protected Void doInBackground(final Void... params) {

            try {

                apiInterface.deletePurchaseInfoRequest(urlToDeletePurchaseInfo, preferences.getString("token",null))
                        .enqueue(new Callback<DeletePurchaseInfoResponse>() {

                            @Override
                            public void onResponse(Call<DeletePurchaseInfoResponse> call, Response<DeletePurchaseInfoResponse> response) {

                                if (response.isSuccessful()) {

                                    DeletePurchaseInfoResponse deletePurchaseInfoResponse = response.body();

                                    if (Integer.parseInt(deletePurchaseInfoResponse.getStatus()) == 1) {

                                        Toast.makeText(PurchaseInfoActivity.this, "Deleted successfully.", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();

                                        // Removes the entry from the adapter's static list at the
                                        // index saved in onDeleteSelection, then rebinds the rows
                                        // from there to the end so their positions stay correct.
                                        // The server's records after it move up by one, and so does
                                        // the offset of the next page.
                                        PurchaseInfoAdapter.purchaseInfoPojoList.remove(positionDeleteItemFromList);
                                        purchaseInfoAdapter.notifyItemRemoved(positionDeleteItemFromList);
                                        purchaseInfoAdapter.notifyItemRangeChanged(positionDeleteItemFromList,PurchaseInfoAdapter.purchaseInfoPojoList.size());
                                        // Example: with the offset at 12, one delete makes it 11,
                                        // so the next scroll load starts one record earlier on the
                                        // server.
                                        idToLoadPurchaseDrtailsOnScroll = idToLoadPurchaseDrtailsOnScroll - 1;
                                    }
                                    else{
                                        progressDialog.dismiss();
                                        showSnackForAttributes(true, "Something went wrong, try again.");
                                    }
                                }
                                else {

                                    progressDialog.dismiss();

                                    int statusCode = response.code();

                                    // handle request errors depending on status code
                                    switch (statusCode) {

                                        case 404:

                                            Toast.makeText(PurchaseInfoActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                            break;

                                        case 500:

                                            Toast.makeText(PurchaseInfoActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                            break;

                                        default:

                                            Toast.makeText(PurchaseInfoActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            }

                            // A network failure keeps the row and the offset unchanged and shows a
                            // snackbar.
                            @Override
                            public void onFailure(Call<DeletePurchaseInfoResponse> call, Throwable t) {

                                call.cancel();

                                progressDialog.dismiss();
                                showSnackForAttributes(true, "Something went wrong, try again.");

                            }
                        });

            }catch (Exception e){
                progressDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }
}
