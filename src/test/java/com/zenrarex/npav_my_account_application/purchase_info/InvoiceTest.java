/*
 * Drives the invoice screens under Robolectric against TestServer. Each test signs in a fresh
 * account and writes a purchase and its invoices straight into the server state. It then opens the
 * purchase list and reaches the upload or view screen through the row's options menu. The upload
 * test answers the file picker itself, then checks the stored invoice record and the base64 file
 * bytes the server keeps. The view tests tap row buttons and check the started intents, download
 * requests, toasts and the server's invoice list after a delete.
 */
package com.zenrarex.npav_my_account_application.purchase_info;

import static com.zenrarex.npav_my_account_application.purchase_info.AssetTrackerTestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.purchase_info.upload_invoice_info.UploadInvoiceActivity;
import com.zenrarex.npav_my_account_application.purchase_info.view_invoice_info.ViewInvoiceActivity;
import com.zenrarex.npav_my_account_application.zoom_image.ZoomImageActivityNormal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Before
    public void startServer() {
        // Touching TestServer before each test makes sure it exists before any account is added to
        // its state.
        TestServer.get();
    }

    /** Opens the list, picks the menu entry on its only row, and returns the intent it started. */
    private static Intent fromRowMenu(int menuId) {
        // One record gives (1 + 5) / 6 = 1 page, stored as pageCount 0, the value the home screen
        // would leave for a single purchase.
        storePageCount(1);
        PurchaseInfoActivity list = Robolectric.buildActivity(PurchaseInfoActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitForRows(rows, 1);
        chooseFromRowMenu(rows, 0, menuId);
        // Robolectric records the started screen instead of launching it, so each test builds the
        // next activity itself from this intent.
        return shadowOf(list).getNextStartedActivity();
    }

    private static void addInvoice(JsonObject account, JsonObject purchase, int id, String file, String tag) {
        // purchaseid and userid are inserted as bare JSON numbers taken from the records, tying
        // the invoice to this purchase and account; createdDate is what the view screen shows as
        // 08-03-2024.
        Server.list(account, "invoices").add(Server.GSON.fromJson(String.format("{id:%d, invoice:'https://portal.example/uploads/%s',"
                + " imgCaption:'Caption %s', imgtag:'%3$s', createdDate:'2024-03-08T10:15:00.000Z', purchaseid:%s, userid:%s}",
                id, file, tag, purchase.get("id"), account.get("id")), JsonObject.class));
    }

    @Test
    public void uploadedInvoiceIsStoredForThePurchase() throws Exception {
        JsonObject account = signedInAccount();
        JsonObject purchase = addPurchase(account, "Ridgeline", null);
        // menu3 on the row is the upload entry, as the asserted component shows.
        Intent started = fromRowMenu(R.id.menu3);
        assertEquals(UploadInvoiceActivity.class.getName(), started.getComponent().getClassName());

        UploadInvoiceActivity upload = Robolectric.buildActivity(UploadInvoiceActivity.class, started).setup().get();
        upload.findViewById(R.id.selectFileButton).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(upload.getCacheDir(), "receipt.png");
        // Bytes including a zero, a high byte and line-end characters; the server copy must decode
        // back to exactly these, so any change made to the content in transit fails the final
        // check.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff, '\r', '\n'};
        Files.write(file.toPath(), bytes);
        // Answers the picker as a user choosing the file would; the screen then shows the file's
        // name from its path.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("receipt.png", ((TextView) upload.findViewById(R.id.fileNameTextView)).getText().toString());
        ((EditText) upload.findViewById(R.id.imageTagEditText)).setText("Bill");
        ((EditText) upload.findViewById(R.id.imageCaptionEditText)).setText("Shop bill");
        upload.findViewById(R.id.uploadButton).performClick();
        // The screen finishing is the test's signal that the upload call has completed.
        TestServer.idleUntil(upload::isFinishing, 10000);

        assertEquals("Invoice uploaded successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Server.list(account, "invoices").size());
        JsonObject invoice = Server.list(account, "invoices").get(0).getAsJsonObject();
        assertEquals(purchase.get("id").getAsInt(), invoice.get("purchaseid").getAsInt());
        assertEquals("Bill", invoice.get("imgtag").getAsString());
        assertEquals("Shop bill", invoice.get("imgCaption").getAsString());
        String url = invoice.get("invoice").getAsString();
        assertTrue(url, url.startsWith("https://portal.example/uploads/") && url.endsWith("receipt.png"));
        // The server keeps uploaded bytes base64-encoded in asset_tracker.files, keyed by the
        // invoice URL with the uploads prefix removed.
        String stored = TestServer.get().state.getAsJsonObject("asset_tracker").getAsJsonObject("files")
                .get(url.substring("https://portal.example/uploads/".length())).getAsString();
        assertArrayEquals(bytes, Base64.getDecoder().decode(stored));
    }

    @Test
    public void invoicesAreListedShownFullScreenDownloadedAndDeleted() {
        JsonObject account = signedInAccount();
        JsonObject purchase = addPurchase(account, "Ridgeline", null);
        addInvoice(account, purchase, 900001, "bill.jpg", "Bill");
        addInvoice(account, purchase, 900002, "warranty.jpg", "Warranty");
        // menu4 on the row is the view entry.
        Intent started = fromRowMenu(R.id.menu4);
        assertEquals(ViewInvoiceActivity.class.getName(), started.getComponent().getClassName());

        ViewInvoiceActivity invoices = Robolectric.buildActivity(ViewInvoiceActivity.class, started).setup().get();
        RecyclerView rows = invoices.findViewById(R.id.recyclerviewToViewInvoice);
        waitForRows(rows, 2);
        // The header shows the purchase's itemType, which addPurchase always sets to Laptop.
        assertEquals("Laptop", ((TextView) invoices.findViewById(R.id.itemTypeValue)).getText().toString());
        assertEquals("Bill", ((TextView) rows.getChildAt(0).findViewById(R.id.imageTagTextView)).getText().toString());
        // The stored createdDate 2024-03-08T10:15:00.000Z appears day first as 08-03-2024.
        assertEquals("08-03-2024", ((TextView) rows.getChildAt(0).findViewById(R.id.imageDateTextView)).getText().toString());

        // A tap on an image hands its own URL to the full-screen screen.
        rows.getChildAt(1).findViewById(R.id.viewButton).performClick();
        Intent zoom = shadowOf(invoices).getNextStartedActivity();
        assertEquals(ZoomImageActivityNormal.class.getName(), zoom.getComponent().getClassName());
        SharedPreferences preferences = invoices.getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);
        // The full-screen screen receives its image through this shared preference rather than an
        // intent extra; checking row 1's URL proves the tapped row's own image is passed.
        assertEquals("https://portal.example/uploads/warranty.jpg", preferences.getString("invoiceImageUrl", null));

        rows.getChildAt(0).findViewById(R.id.downloadButton).performClick();
        DownloadManager downloads = (DownloadManager) invoices.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = null;
        // The shadow assigns the request id, so the first few ids are tried until one returns the
        // queued request.
        for (long id = 0; request == null && id < 5; id++) {
            request = shadowOf(downloads).getRequest(id);
        }
        assertEquals(Uri.parse("https://portal.example/uploads/bill.jpg"), shadowOf(request).getUri());

        rows.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(rows, 1);
        assertEquals(1, Server.list(account, "invoices").size());
        assertEquals(900002, Server.list(account, "invoices").get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void aPdfOpensThroughTheFileProviderAndAFailedDownloadIsReported() {
        JsonObject account = signedInAccount();
        addInvoice(account, addPurchase(account, "Ridgeline", null), 900003, "bill.pdf", "Bill");
        // a place on the replacement server that has no such file
        Server.list(account, "invoices").get(0).getAsJsonObject().addProperty("invoice",
                "http://127.0.0.1:" + TestServer.get().port() + "/portal.example/uploads/bill.pdf");
        ViewInvoiceActivity invoices = Robolectric.buildActivity(ViewInvoiceActivity.class, fromRowMenu(R.id.menu4)).setup().get();
        RecyclerView rows = invoices.findViewById(R.id.recyclerviewToViewInvoice);
        waitForRows(rows, 1);

        rows.getChildAt(0).findViewById(R.id.viewButton).performClick();
        Intent view = shadowOf(invoices).getNextStartedActivity();
        // A PDF is handed to another app as a content URI with read permission granted, instead of
        // to the zoom screen.
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        rows.getChildAt(0).findViewById(R.id.downloadButton).performClick();
        // The failure is reported later than the click, so the test waits for any toast before
        // checking its text.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());
    }
}
