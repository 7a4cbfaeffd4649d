/*
 * Shows the stored invoice files of one purchase in a list and lets the user view, download, open
 * and delete each one. onCreate reads the invoice id and item type from the "Log_In_Out_Status"
 * preferences, builds the views, registers two download receivers and starts
 * GetViewInvoiceDetailsAsyncTask, whose Retrofit callback fills viewInvoiceDetailsPojoList and
 * builds the adapter. The adapter calls back into this activity through four interfaces, and most
 * actions pick a path by whether the URL contains ".pdf": PDFs go through DownloadFile into a "PDF
 * DOWNLOAD" folder and open from there, other files go through the system DownloadManager into the
 * public Downloads folder. The fields fileName, invoiceFile and lastDownload are written by
 * startDownload and read later by queryStatus, the onComplete receiver and the open-file link, so
 * those only have meaning after a download has been started here.
 */
package com.zenrarex.npav_my_account_application.purchase_info.view_invoice_info;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.asset_tracker.view_invoice_info.view_invoice_response.ViewInvoiceDetailsResponse;
import com.zenrarex.npav_my_account_application.purchase_info.view_invoice_adapter.ViewInvoiceAdapter;
import com.zenrarex.npav_my_account_application.purchase_info.view_invoice_details_pojo.ViewInvoiceDetailsPojo;
import com.zenrarex.npav_my_account_application.purchase_info.view_invoice_response.DeleteInvoiceDetailsResponse;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.FileDownloader;
import com.zenrarex.npav_my_account_application.util.InternetConnection;
import com.zenrarex.npav_my_account_application.zoom_image.ZoomImageActivityNormal;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the invoice details of a purchased item together with its item type.
 */

public class ViewInvoiceActivity extends AppCompatActivity implements ViewInvoiceAdapter.CallbackInterfaceToShowImageOnFullScreen,
        ViewInvoiceAdapter.CallbackToDownloadInvoiceFile, ViewInvoiceAdapter.CallbackInterfaceToDeleteInvoiceFile, ViewInvoiceAdapter.CallbackInterfaceToOpenImageFile{

    /**
     * One row per invoice file; it gets its layout manager and adapter only in createRecyclerView,
     * after the fetch has returned status 1.
     */
    private RecyclerView recyclerviewToViewInvoice;
    /**
     * Built anew by each createRecyclerView call; deleteInvoiceDetails calls its notify methods,
     * which works because rows to delete can only come from this adapter.
     */
    private ViewInvoiceAdapter viewInvoiceAdapter;
    /**
     * Read from preferences in onCreate and appended to url; it is null when the key was never
     * saved, since null is the default passed to getString.
     */
    private String viewInvoiceId;
    /**
     * Preferences file "Log_In_Out_Status"; besides the invoice id and item type it supplies the
     * token sent with both API calls and receives the image URL handed to the zoom screen.
     */
    private SharedPreferences sp;
    /**
     * Path segments of the last URL given to startDownload after the site prefix is removed; index
     * 1 is the local file name, so a path uploads/inv7.jpg gives {"uploads", "inv7.jpg"} and the
     * name inv7.jpg.
     */
    private String fileName[];
    /**
     * Target file of the last startDownload call in the public Downloads folder; the open-file
     * link hands it to the FileProvider, so it is null until startDownload has run.
     */
    private File invoiceFile;

    /*****************Contains all the data from the API and also contains the invoice details to be inflated in the recycler view******************/
    private List<ViewInvoiceDetailsPojo> viewInvoiceDetailsPojoList = new ArrayList<>();
    /**
     * Relative endpoint for fetching the images; onCreate appends the invoice id once, so for an
     * id of 42 the field then holds api/v1/purchase/getallimages/42.
     */
    private String url = "api/v1/purchase/getallimages/";
    /**
     * Base of the delete endpoint; onDeleteOfInvoice appends the row's id into a local variable,
     * so this field itself never changes.
     */
    private String deleteInvoiceUrl = "api/v1/purchase/deleteitempurchases/";
    private String itemType;
    private TextView itemTypeTextView;
    private TextView fileNameTextView;
    private TextView openFileTextView;
    private TextView itemTypeValue;
    /**
     * Card holding the downloaded file name and the open link; hidden in init and by the close
     * icon, and shown only by onComplete after a successful DownloadManager download.
     */
    private CardView openInvoiceImageCardView;
    private ImageView closeImageView;

    /**
     * Retrofit service created in onCreate and shared by the fetch and the delete calls.
     */
    private ApiInterface apiInterface;

    /*Callback from onClick of image*/
    private ViewInvoiceAdapter.CallbackInterfaceToShowImageOnFullScreen callbackInterfaceToShowImageOnFullScreen;

    /*Callback from download button click*/
    private ViewInvoiceAdapter.CallbackToDownloadInvoiceFile callbackToDownloadInvoiceFile;

    /*Call back on delete invoice file*/
    private ViewInvoiceAdapter.CallbackInterfaceToDeleteInvoiceFile callbackInterfaceToDeleteInvoiceFile;

    /*call back on open image folder*/
    private ViewInvoiceAdapter.CallbackInterfaceToOpenImageFile callbackInterfaceToOpenImageFile;

    /*Download manager for downloading the invoice details of the image*/
    private DownloadManager mgr = null;

    /*Last downloaded ID*/
    private long lastDownload = -1L;

    /*Check if the startDownload() is called*/
    private boolean isStartDownloadMethodCalled = false;

    /**
     * Order matters here: the callback fields must be set before createRecyclerView passes them to
     * the adapter, init must find the views before the click listeners are attached, and mgr must
     * be set before any download path runs. Both receivers registered here are unregistered in
     * onDestroy, so the two places must stay paired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_invoice);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        /*For back press*/
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Invoice details");

        /*Creates the API interface and reads the saved invoice id and item type from the shared preferences*/
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        sp = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);

        viewInvoiceId = sp.getString("viewInvoiceId", null);
        itemType = sp.getString("itemType", null);
        url = url + viewInvoiceId;

        // The activity implements all four adapter interfaces itself, so each field simply holds
        // this.
        callbackInterfaceToShowImageOnFullScreen = this;
        callbackToDownloadInvoiceFile = this;
        callbackInterfaceToDeleteInvoiceFile = this;
        callbackInterfaceToOpenImageFile = this;

        // Runs after itemType is read, because init writes that value into itemTypeValue.
        init();

        mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // onComplete decides what to show by looking up lastDownload, so it only acts on downloads
        // started from this screen.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(onNotificationClick,
                new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        /*Checks if internet connection is available**/
        boolean isInternetAvailable = InternetConnection.checkConnection(this);
        /*If internet available then the invoice details are fetched from the API*/
        if (isInternetAvailable) {
            // Without a connection the task is never started, so the list stays empty and only the
            // snackbar appears.
            new GetViewInvoiceDetailsAsyncTask().execute();
        } else {
            /*Snackbar showing no internet available*/
            showSnackForAttributes(true, "Internet connection is not available. Please ensure your internet connection is enabled.");
        }

        onClickCloseImageView();
        onClickOpenFileTextView();
    }

    /**
     * The link sits inside the card that onComplete shows after a successful download, and it
     * opens invoiceFile from the last startDownload. FileProvider already returns a content URI,
     * so openDownloadedAttachment skips its file-scheme conversion, and the wildcard MIME type
     * leaves the choice of app to the system.
     */
    private void onClickOpenFileTextView() {
        openFileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri =
                        FileProvider.getUriForFile(getApplicationContext(),
                                getApplicationContext()
                                        .getPackageName() + ".provider", invoiceFile);
                openDownloadedAttachment(getApplicationContext(), uri, "*/*");
            }
        });
    }

    /**
     * Only hides the card; the downloaded file and invoiceFile are left as they are.
     */
    private void onClickCloseImageView() {
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInvoiceImageCardView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Initializes the views of the screen
     */
    private void init() {
        // Any exception while finding views is swallowed, which would leave later fields null; the
        // click listeners attached at the end of onCreate rely on closeImageView and
        // openFileTextView being found here.
        try {
            recyclerviewToViewInvoice = findViewById(R.id.recyclerviewToViewInvoice);
            itemTypeTextView = findViewById(R.id.itemTypeTextView);
            fileNameTextView = findViewById(R.id.fileNameTextView);
            openFileTextView = findViewById(R.id.openFileTextView);
            itemTypeValue = findViewById(R.id.itemTypeValue);
            openInvoiceImageCardView = findViewById(R.id.openInvoiceImageCardView);
            closeImageView = findViewById(R.id.closeImageView);

            // itemType may be null when the preference is missing; TextView then shows empty text.
            itemTypeValue.setText(itemType);

            openInvoiceImageCardView.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Method for showing the snackbar
     * @param isError : Not used, the snackbar looks the same for errors and successes
     * @param message : Message that to throw as snackbar
     */
    private void showSnackForAttributes(boolean isError, String message) {
        // Anchors on the RelativeLayoutMain view; any failure while building the snackbar is
        // swallowed, so the message is simply not shown.
        try {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), message, Snackbar.LENGTH_LONG);
            // Reaches into the Material snackbar's own text view by its library id to force white
            // text.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        } catch (Exception e) {
        }
    }

    /**
     * Toolbar on back click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow is handled here; it closes the screen the same way as back.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                //If back button is pressed on the actionbar
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Method for creating the recycler view
     */
    public void createRecyclerView() {
        // Called from the fetch callback after viewInvoiceDetailsPojoList is filled; each call
        // replaces the adapter and layout manager, and the adapter receives the four callback
        // fields set in onCreate.
        try {
            /**Creates a new adapter*/
            viewInvoiceAdapter = new ViewInvoiceAdapter(viewInvoiceDetailsPojoList, getApplicationContext(),
                    callbackInterfaceToShowImageOnFullScreen, callbackToDownloadInvoiceFile, callbackInterfaceToDeleteInvoiceFile, callbackInterfaceToOpenImageFile);
            viewInvoiceAdapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerviewToViewInvoice.setLayoutManager(layoutManager);
            recyclerviewToViewInvoice.setItemAnimator(new DefaultItemAnimator());
            recyclerviewToViewInvoice.setAdapter(viewInvoiceAdapter);

        } catch (Exception e) {
        }
    }

    /**
     * Tapping a row picks the viewer by URL text: a URL containing .pdf anywhere goes to viewPDF,
     * which needs the file already saved in PDF DOWNLOAD, and anything else goes to the zoom
     * screen.
     */
    @Override
    public void onShowImageOnFullScreen(String imageUrl) {
        try {
            /*Then if the url contains .pdf then call viewPDF(imageUrl)*/
            if (imageUrl.contains(".pdf")) {
                viewPDF(imageUrl);
            } else {
                viewImage(imageUrl);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The download route is chosen the same way: PDFs are fetched by DownloadFile under the name
     * after the uploads marker, so a URL ending in uploads/inv3.pdf saves inv3.pdf, while other
     * files go through DownloadManager in startDownload. If the marker is absent, split yields one
     * element, index 1 throws and the catch ends the click silently.
     */
    @Override
    public void onDownloadInvoiceDetails(String invoiceUrl) {
        try {
            /*Then if the url contains .pdf then download it with DownloadFile*/
            if (invoiceUrl.contains(".pdf")) {
                String filename[] = invoiceUrl.split("portal.example/uploads/");
                /*For downloading*/
                new DownloadFile().execute(invoiceUrl, filename[1]);
            } else {
                startDownload(invoiceUrl);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The id and position are captured when the dialog opens and used only if the user taps Yes;
     * No just closes the dialog. The dialog cannot be dismissed by tapping outside, so one of the
     * two buttons must be chosen.
     */
    @Override
    public void onDeleteOfInvoice(String invoiceId, final int position) {
        try {
            final String url = deleteInvoiceUrl + invoiceId;
            /*For deletion of the image*/
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to delete this invoice detail?")
                    .setTitle("Warning")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    deleteInvoiceDetails(url, position);
                                }
                            })
                    .setNegativeButton("No", null)
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters both receivers from onCreate; unregisterReceiver throws for a receiver that is
     * not registered, so registration and this pairing must be kept together.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onComplete);
        unregisterReceiver(onNotificationClick);
    }

    /**
     * Method for starting downloading
     * @param invoiceUrl : Taking the invoiceUrl as a parameter
     */
    public void startDownload(String invoiceUrl) {
        // Skips the download when a file of that name is already in Downloads, so any existing
        // file with the same name counts as already downloaded. Only a new enqueue sets
        // isStartDownloadMethodCalled, and only then is the status queried.
        try {
             // Strips the site prefix and splits the rest on slashes; see the fileName field for a
             // worked split.
             fileName = invoiceUrl.replace("https://portal.example/", "").split("/");

             invoiceFile = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                            + "/"
                            + fileName[1]);

            if (invoiceFile.isFile()) {
                /*The file has already been downloaded*/
                isStartDownloadMethodCalled = false;
                Toast.makeText(getApplicationContext(), "The file Already Exists", Toast.LENGTH_LONG).show();
            } else {
                isStartDownloadMethodCalled = true;
                Uri uri = Uri.parse(invoiceUrl);
                /*Creates a new directory*/
                Environment.getExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() +"/My_account_/"
                ).mkdirs();
                // enqueue returns the id that queryStatus and onComplete later look up. The
                // request allows Wi-Fi and mobile data but not roaming, saves under Downloads with
                // fileName[1] and keeps the notification after completion.
                lastDownload =
                        mgr.enqueue(new DownloadManager.Request(uri)
                                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                                        | DownloadManager.Request.NETWORK_MOBILE)
                                .setAllowedOverRoaming(false)
                                .setTitle(fileName[1] + " downloaded.")
                                .setDescription(Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + "/npav_my_account_/" + fileName[1])
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                        fileName[1])
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
            }


            // Queries right after enqueue, so the toast reports the state at that moment; the
            // finished state is handled later by onComplete.
            if (isStartDownloadMethodCalled){
                queryStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries status of downloading the invoice file
     */
    public void queryStatus() {

        // Reads the row for lastDownload, logs its columns at error level, then toasts the
        // statusMessage text and writes the file name into fileNameTextView. All columns are read
        // before statusMessage is called, because statusMessage closes the cursor it is given.
        Cursor c = mgr.query(new DownloadManager.Query().setFilterById(lastDownload));

        if (c == null) {
            Toast.makeText(this, "Download not found!", Toast.LENGTH_LONG).show();
        } else {
            c.moveToFirst();
            Log.e(getClass().getName(), "COLUMN_ID: " +
                    c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
            Log.e(getClass().getName(), "COLUMN_BYTES_DOWNLOADED_SO_FAR: " +
                    c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
            Log.e(getClass().getName(), "COLUMN_LAST_MODIFIED_TIMESTAMP: "
                    + c.getLong(c.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP)));
            Log.e(getClass().getName(), "COLUMN_LOCAL_URI: "
                    + c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
            Log.e(getClass().getName(), "COLUMN_STATUS: " +
                    c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
            Log.e(getClass().getName(), "COLUMN_REASON: " +
                    c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)));

            Toast.makeText(this, statusMessage(c), Toast.LENGTH_LONG).show();
            fileNameTextView.setText(fileName[1] + " downloaded.");
        }
        c.close();
    }

    /**
     * @param c : cursor containing the download row
     * @return string containing status of the download
     */
    private String statusMessage(Cursor c) {
        // Maps the status column to toast text; any value outside the five known states gives the
        // default text. It closes the cursor before returning, so it must be the last reader of c.
        String msg;

        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed!";
                break;

            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                break;

            case DownloadManager.STATUS_PENDING:
                msg = "Downloading!";
                break;

            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete!";
                break;

            default:
                msg = "Download is nowhere in sight";
                break;
        }
        c.close();
        return (msg);
    }

    /**
     * When the download succeeded, shows the card with the name of the downloaded file
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        // Runs on each completion broadcast while registered. It checks the row of lastDownload,
        // so only the most recent download started here can reveal the card, and only when its
        // status is successful; every branch closes the cursor, and exceptions are swallowed.
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            try {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(lastDownload);
                    Cursor c = mgr.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            openInvoiceImageCardView.setVisibility(View.VISIBLE);
                            fileNameTextView.setText(fileName[1] + " has been downloaded.");
                            c.close();
                        } else {
                            c.close();
                        }
                    } else {
                        c.close();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * When clicked on the download notification, it opens the download folder for viewing the
     * downloaded image
     */
    BroadcastReceiver onNotificationClick = new BroadcastReceiver() {
        // A tap on a download notification opens the system downloads list, not the single
        // downloaded file.
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // So this opens the view downloads in android
            Intent openDownloads = new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS);
            startActivity(openDownloads);

        }

    };

    /**
     * PDFs open the copy in PDF DOWNLOAD through viewPDF; other files open the system downloads
     * list, where DownloadManager saved them.
     */
    @Override
    public void onClickOfOpenImageFile(String fileUrl) {
        try {
            /*Then if the url contains .pdf then call viewPDF(imageUrl)*/
            if (fileUrl.contains(".pdf")) {
                viewPDF(fileUrl);
            } else {
                Intent openDownloads = new Intent(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS);
                startActivity(openDownloads);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens uri with any app that handles the MIME type. A file URI is first turned into a content
     * URI through the FileProvider authority, because other apps can read it only through a
     * content URI with the read-permission flag set here. A null uri does nothing, and when no app
     * matches a toast is shown instead of a crash.
     */
    private void openDownloadedAttachment(final Context context, Uri uri, final String attachmentMimeType) {
        if (uri != null) {
            // Get Content Uri.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                // FileUri - Convert it to contentUri.
                final File file = new File(uri.getPath());
                uri = FileProvider.getUriForFile(context, "com.zenrarex.npav_my_account_application.provider", file);
                }

                final Intent openAttachmentIntent = new Intent(Intent.ACTION_VIEW);
                openAttachmentIntent.setDataAndType(uri, attachmentMimeType);
                openAttachmentIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(openAttachmentIntent);
            } catch (final ActivityNotFoundException e) {
                Toast.makeText(context, "Can not open downloaded file.", Toast.LENGTH_LONG).show();
            }
       }
    }


    /**
     * @param deleteUrl : Delete url base of the invoice detail
     * @param position : Position of the clicked item
     */
    private void deleteInvoiceDetails(String deleteUrl, final int position) {
        // Nothing happens without a connection, not even a message. The token from preferences is
        // passed first and the full delete URL second.
        try {
            boolean isInternetConnection = InternetConnection.checkConnection(this);
            if (isInternetConnection) {
                /*Status 1 removes the item from the list, otherwise a snackbar tells that the deletion failed*/
                /*Now calling the interface for getting the response body*/
                Call<DeleteInvoiceDetailsResponse> deleteInvoiceDetailsResponseCall =
                        apiInterface.deleteInvoiceDetails(sp.getString("token", null), deleteUrl);
                deleteInvoiceDetailsResponseCall.enqueue(new Callback<DeleteInvoiceDetailsResponse>() {
                    @Override
                    public void onResponse(Call<DeleteInvoiceDetailsResponse> call, Response<DeleteInvoiceDetailsResponse> response) {
                        // Status "1" means deleted: the row at position is removed from the
                        // adapter's static list, notifyItemRemoved animates it out, and
                        // notifyItemRangeChanged rebinds the rows from position onward so their
                        // positions shift. With five rows and position 2, the list drops to four
                        // and the range starts at 2 with count 4.
                        if (response.isSuccessful()) {
                            DeleteInvoiceDetailsResponse deleteInvoiceDetailsResponse = response.body();
                            String status = deleteInvoiceDetailsResponse.getStatus();
                            int statusInt = Integer.parseInt(status);
                            if (statusInt == 1) {
                                ViewInvoiceAdapter.viewInvoiceDetailsPojoList.remove(position);
                                viewInvoiceAdapter.notifyItemRemoved(position);
                                viewInvoiceAdapter.notifyItemRangeChanged(position, ViewInvoiceAdapter.viewInvoiceDetailsPojoList.size());
                            } else {
                                showSnackForAttributes(true, "Deletion failed.");
                            }
                        } else {
                            // Replies outside 2xx only toast by code, 404, 500 or a generic text,
                            // and the list is left as it is.
                            switch (response.code()) {
                                case 404:
                                    Toast.makeText(ViewInvoiceActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                    break;
                                case 500:
                                    Toast.makeText(ViewInvoiceActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(ViewInvoiceActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteInvoiceDetailsResponse> call, Throwable t) {
                        // A network failure leaves the list unchanged and says the deletion failed.
                        call.cancel();
                        showSnackForAttributes(true, "Deletion failed.");
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param pdfUrl : Url of the pdf
     * Intent to view PDF
     */
    public void viewPDF(String pdfUrl) {
        // Takes the name the same way as onDownloadInvoiceDetails; a URL without the uploads
        // marker makes index 1 throw, and this method has no catch of its own, so the callers'
        // catch blocks end the tap.
        String filename[] = pdfUrl.split("portal.example/uploads/");
        // Looks in the same "PDF DOWNLOAD" folder, using the same split name that DownloadFile
        // writes to. A PDF can be opened only after it has been downloaded there. The viewer gets
        // a content URI from the FileProvider and the right to read it.
        File file = new File(Environment.getExternalStorageDirectory() + "/PDF DOWNLOAD/"+ filename[1]);
        Uri path = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try
        {
            /*Opens the pdf viewer*/
            startActivity(pdfIntent);
        }
        catch(ActivityNotFoundException e)
        {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Intent to view Image
     * @param imageUrl : Url of the tapped image, handed to the full-screen viewer
     */
    private void viewImage(String imageUrl) {
        // The URL is passed through shared preferences under invoiceImageUrl rather than as an
        // intent extra; apply updates the in-memory value at once, so it is set before the zoom
        // screen starts. SINGLE_TOP reuses that screen if it is already on top.
        SharedPreferences.Editor editor;
        editor = sp.edit();
        editor.putString("invoiceImageUrl", imageUrl);
        editor.apply();

        Intent intent = new Intent(ViewInvoiceActivity.this, ZoomImageActivityNormal.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /*Fetches the invoice details from the API and fills the recycler view*/
    public class GetViewInvoiceDetailsAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Shown in onPreExecute and dismissed from the Retrofit callbacks rather than
         * onPostExecute, because enqueue returns at once and the response arrives later.
         */
        final ProgressDialog progressDialog = new ProgressDialog(ViewInvoiceActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Getting invoice details");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                /*Checks if internet is available. If it is available then gets the list of invoice details by setting into the model*/
                if (InternetConnection.checkConnection(ViewInvoiceActivity.this)) {

                    // enqueue only schedules the call, so doInBackground returns right away;
                    // onResponse or onFailure runs afterwards on the main thread, where the views
                    // and dialog can be touched.
                    Call<ViewInvoiceDetailsResponse> viewInvoiceDetailsResponseCall = apiInterface.getViewInvoiceDetails(url, sp.getString("token", null));
                    viewInvoiceDetailsResponseCall.enqueue(new Callback<ViewInvoiceDetailsResponse>() {
                        @Override
                        public void onResponse(Call<ViewInvoiceDetailsResponse> call, Response<ViewInvoiceDetailsResponse> response) {
                            if (response.isSuccessful()) {
                                ViewInvoiceDetailsResponse viewInvoiceDetailsResponse = response.body();
                                String status = viewInvoiceDetailsResponse.getStatus();
                                int statusInt = Integer.parseInt(status);
                                /*Checking if the API has gate the status 1 otherwise snackbar a warning that invoice details not found*/
                                if (statusInt == 1) {
                                    // Each response item is copied into a pojo, then a fresh pojo
                                    // is built from it with the constructor order id, image URL,
                                    // tag, date, caption and appended to the shared list.
                                    Iterator<ViewInvoiceDetailsResponse.ViewInvoiceDetails> iterator = viewInvoiceDetailsResponse.getViewInvoiceDetailsResponseList().listIterator();
                                    List<String> invoiceList = new ArrayList<>();

                                    while (iterator.hasNext()){
                                        ViewInvoiceDetailsResponse.ViewInvoiceDetails viewInvoiceDetails = iterator.next();
                                        invoiceList.add(viewInvoiceDetails.getInvoice());
                                        /*Now getting the model class*/
                                        ViewInvoiceDetailsPojo viewInvoiceDetailsPojo = new ViewInvoiceDetailsPojo();
                                        viewInvoiceDetailsPojo.setImageUrl(viewInvoiceDetails.getInvoice());
                                        viewInvoiceDetailsPojo.setImageDate(viewInvoiceDetails.getCreatedDate());
                                        viewInvoiceDetailsPojo.setImageCaption(viewInvoiceDetails.getImgCaption());
                                        viewInvoiceDetailsPojo.setImageTag(viewInvoiceDetails.getImgtag());
                                        viewInvoiceDetailsPojo.setId(viewInvoiceDetails.getId());

                                        /*Adding into viewInvoiceDetailsPojoList, so that it can be inflated on the recycler view*/
                                        viewInvoiceDetailsPojoList.add(new ViewInvoiceDetailsPojo(viewInvoiceDetailsPojo.getId(), viewInvoiceDetailsPojo.getImageUrl(),
                                                viewInvoiceDetailsPojo.getImageTag(), viewInvoiceDetailsPojo.getImageDate(), viewInvoiceDetailsPojo.getImageCaption()));
                                    }

                                    /*Now calling the function to create the recycler view*/
                                    createRecyclerView();
                                    // Dismissed only after the adapter is attached, so the list is
                                    // ready when the dialog disappears.
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.dismiss();
                                    /*Invoice detail not found*/
                                    showSnackForAttributes(true, "Invoice details not found");
                                }
                            } else {
                                progressDialog.dismiss();
                                // Any reply outside 2xx closes the dialog and toasts by code: 404,
                                // 500, or a generic text.
                                switch (response.code()) {
                                    case 404:
                                        Toast.makeText(ViewInvoiceActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 500:
                                        Toast.makeText(ViewInvoiceActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        Toast.makeText(ViewInvoiceActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ViewInvoiceDetailsResponse> call, Throwable t) {
                            // A network failure only closes the dialog, with no message, leaving
                            // the list empty.
                            call.cancel();
                            progressDialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * For downloading PDF
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * Takes two arguments, the full URL and the file name, and writes the PDF into PDF
         * DOWNLOAD on external storage, the same folder viewPDF reads from.
         */
        final ProgressDialog progressDialog = new ProgressDialog(ViewInvoiceActivity.this);
        /** Set once the file has been written; onPostExecute reports the download by it. */
        private boolean downloaded = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Downloading invoice file...");
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(String... strings) {
            try {
                String fileUrl = strings[0];
                String fileName = strings[1];
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory, "PDF DOWNLOAD");
                // mkdir creates only the last level and does nothing when the folder already
                // exists.
                folder.mkdir();

                File pdfFile = new File(folder, fileName);
                // The canonical check keeps the file inside the folder: a name such as ../a.pdf
                // resolves to the parent, so the task stops without writing, downloaded stays
                // false and the toast reports failure.
                if (!isInsideFolder(folder, pdfFile)) {
                    progressDialog.dismiss();
                    return null;
                }

                // A failed createNewFile is only logged; FileDownloader still receives the file.
                try{
                    pdfFile.createNewFile();
                }catch (IOException e){
                    e.printStackTrace();
                }
                FileDownloader.downloadFile(fileUrl, pdfFile);
                // Reached only when downloadFile returns without throwing, which is what turns the
                // final toast into success.
                downloaded = true;
                progressDialog.dismiss();
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            return null;
        }
        /**
         * Compares canonical paths, which resolve .. and symbolic links, and adds a trailing
         * separator so a sibling folder such as PDF DOWNLOAD2 is not taken as inside.
         */
        private boolean isInsideFolder(File folder, File file) throws IOException {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground has finished, so the toast reflects the
            // final value of downloaded.
            Toast.makeText(getApplicationContext(), downloaded ? "Downloaded PDf successfully" : "Download failed!", Toast.LENGTH_SHORT).show();
            Log.d("Download complete", "----------");
        }
    }
}
