/*
 * Picks one file through the system picker and shows its name. It checks that the tag and caption
 * are not blank, then reads the file into memory and posts it on a background task. onCreate wires
 * the two buttons. onActivityResult stores the chosen URI and name in fileUri and fileName, which
 * the task reads later, so a pick must come before an upload. The purchase id and session token
 * are read from the "Log_In_Out_Status" preferences only when the request is built, and the
 * reply's status decides whether the screen closes or a message appears.
 */
package com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.asset_tracker.upload_invoice_info.upload_invoice.UploadInvoiceResponse;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.WebAPIService;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads one invoice file, an image or a PDF, with a tag and a caption for the purchase whose id
 * the purchase list stored under "addInvoiceId". The file goes as a multipart request through
 * WebAPIService.postFile; on success the screen closes and the invoice list of that purchase shows
 * the file.
 */
public class UploadInvoiceActivity extends AppCompatActivity {

    /**
     * Ties the picker's result back to onActivityResult, which ignores results with any other
     * request code.
     */
    private static final int PICK_FILE_REQUEST = 300;

    /**
     * Holds "token" and "addInvoiceId"; both are read in doInBackground when the upload URL and
     * header are built.
     */
    private SharedPreferences preferences;
    private WebAPIService webAPIService;
    private TextView fileNameTextView;
    private TextInputEditText imageTagEditText, imageCaptionEditText;
    /**
     * Both stay null until a pick succeeds; the upload button tests fileUri before checking any
     * field.
     */
    private Uri fileUri;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_invoice);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow enabled here is handled in onOptionsItemSelected, which closes the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Upload invoice");

        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        // APIClient builds its Retrofit once and reuses it, so this service shares the same base
        // URL and 60-second timeouts as other callers.
        webAPIService = APIClient.getClient().create(WebAPIService.class);

        fileNameTextView = findViewById(R.id.fileNameTextView);
        imageTagEditText = findViewById(R.id.imageTagEditText);
        imageCaptionEditText = findViewById(R.id.imageCaptionEditText);
        Button selectFileButton = findViewById(R.id.selectFileButton);
        Button uploadButton = findViewById(R.id.uploadButton);

        selectFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_FILE_REQUEST);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: file, then tag, then caption. Because of &&, a blank tag
                // stops before the caption is checked, so only the first empty field gets the
                // error and focus.
                if (fileUri == null) {
                    showSnackForAttributes("Please select an image or PDF file.");
                } else if (validate(imageTagEditText) && validate(imageCaptionEditText)) {
                    // Connectivity is checked only at tap time; a connection lost during the
                    // upload ends in the callback's onFailure.
                    if (InternetConnection.checkConnection(UploadInvoiceActivity.this)) {
                        // A new task is built on each tap, since an AsyncTask instance runs once;
                        // its fields capture the tag and caption at construction.
                        new UploadInvoiceAsyncTask().execute();
                    } else {
                        showSnackForAttributes("Internet connection is not available. Please ensure your internet connection is enabled.");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without a URI leaves the earlier pick, if any, in place.
        if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            fileUri = data.getData();
            fileName = displayName(fileUri);
            fileNameTextView.setText(fileName);
        }
    }

    /** The name the provider gives the file, else the last segment of its URI. */
    private String displayName(Uri uri) {
        // Only the DISPLAY_NAME column is queried, and try-with-resources closes the cursor. A
        // null cursor, an empty cursor or any exception falls through to the URI's last path
        // segment.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
        }
        // This fallback name is also what the ".pdf" check in doInBackground sees when the
        // provider gives no MIME type.
        return uri.getLastPathSegment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow, which onCreate enabled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Because of trim, whitespace-only text counts as empty; on failure the field shows the error
     * and takes focus.
     */
    private boolean validate(EditText editText) {
        if (editText.getText().toString().trim().length() > 0) {
            return true;
        }
        editText.setError("Please fill this");
        editText.requestFocus();
        return false;
    }

    private void showSnackForAttributes(String message) {
        // The snackbar attaches to the RelativeLayoutMain view, and the Material library's
        // snackbar_text view is recoloured white.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.RelativeLayoutMain), message, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public class UploadInvoiceAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * These initialisers run when the task is constructed on the main thread, so the tag and
         * caption are read there, before doInBackground runs on a worker thread.
         */
        final ProgressDialog progressDialog = new ProgressDialog(UploadInvoiceActivity.this);
        final String tag = imageTagEditText.getText().toString().trim();
        final String caption = imageCaptionEditText.getText().toString().trim();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Being cancelable lets back dismiss the dialog, but the upload keeps going and its
            // callback still runs.
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Uploading invoice");
            progressDialog.show();
        }

        /**
         * Reads the file and enqueues the upload; the callbacks run on the main thread and close
         * the dialog.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // Try-with-resources closes the stream once the bytes are copied, before the call is
            // enqueued.
            try (InputStream inputStream = getContentResolver().openInputStream(fileUri)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Copies in 8192-byte chunks until read returns -1, so the whole file ends up in
                // memory. For example, a 3 MB PDF fills the byte stream and is copied again by
                // toByteArray.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                String type = getContentResolver().getType(fileUri);
                if (type == null) {
                    type = fileName.toLowerCase().endsWith(".pdf") ? "application/pdf" : "image/*";
                }
                // The multipart field name is "invoice", and fileName becomes the part's file
                // name.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("invoice", fileName,
                        RequestBody.create(MediaType.parse(type), bytes.toByteArray()));
                // The path ends with the stored purchase id. The token, the file part, and the tag
                // and caption as plain-text parts are passed in that order.
                webAPIService.postFile("api/v1/purchase/uploadinvoice/" + preferences.getString("addInvoiceId", null),
                        preferences.getString("token", null), filePart,
                        RequestBody.create(MediaType.parse("text/plain"), tag),
                        RequestBody.create(MediaType.parse("text/plain"), caption))
                        .enqueue(new Callback<UploadInvoiceResponse>() {
                            @Override
                            public void onResponse(Call<UploadInvoiceResponse> call, Response<UploadInvoiceResponse> response) {
                                // The dialog is dismissed before the result is checked, so any
                                // reply that reaches onResponse closes it.
                                progressDialog.dismiss();
                                if (response.isSuccessful()) {
                                    // Status arrives as a string. "1" parses to 1, shows the toast
                                    // and closes the screen; any other number shows the snackbar
                                    // and keeps the picked file for another try.
                                    if (Integer.parseInt(response.body().getStatus()) == 1) {
                                        Toast.makeText(UploadInvoiceActivity.this, "Invoice uploaded successfully.", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        showSnackForAttributes("Something went wrong, try again.");
                                    }
                                } else {
                                    // Only 404 and 500 get their own text; every other HTTP error
                                    // code falls to "unknown error".
                                    switch (response.code()) {
                                        case 404:
                                            Toast.makeText(UploadInvoiceActivity.this, "not found", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 500:
                                            Toast.makeText(UploadInvoiceActivity.this, "server broken", Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            Toast.makeText(UploadInvoiceActivity.this, "unknown error", Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<UploadInvoiceResponse> call, Throwable t) {
                                // No message is shown here; the dialog closes and the user can tap
                                // upload again.
                                call.cancel();
                                progressDialog.dismiss();
                            }
                        });
            } catch (Exception e) {
                // Reading the file or building the request threw, so the dialog is closed and
                // nothing is enqueued.
                progressDialog.dismiss();
            }
            // Returns right after enqueue; the outcome is handled in the callbacks, not in
            // onPostExecute.
            return null;
        }
    }
}
