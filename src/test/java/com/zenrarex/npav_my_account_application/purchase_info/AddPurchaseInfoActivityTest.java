/*
 * Robolectric tests for the add-purchase form, which is reached from the purchase list and backed
 * by the stub server. openForm builds the form and waits until both spinners have adapters and no
 * progress dialog is showing, so each test starts from loaded lists. The helpers type, select and
 * tap add, idling the main looper after selects and taps so queued UI work runs. Tests cover a
 * full add that shows up in the list, the order of the required-field checks, adding item types,
 * server failures through routes replaced for one test, and dialogs closing when the session is
 * refused.
 */
package com.zenrarex.npav_my_account_application.purchase_info;

import static com.zenrarex.npav_my_account_application.TestServer.snackbar;
import static com.zenrarex.npav_my_account_application.purchase_info.AssetTrackerTestData.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.TestServer;
import com.zenrarex.npav_my_account_application.purchase_info.add_purchase_info.AddPurchaseInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class AddPurchaseInfoActivityTest {

    @Before
    public void startServer() {
        // Makes sure the shared stub server is running before each test.
        TestServer.get();
    }

    /** Opens the add form from the list's Add button and waits for its lists. */
    private static AddPurchaseInfoActivity openForm(Intent intent) {
        AddPurchaseInfoActivity form = Robolectric.buildActivity(AddPurchaseInfoActivity.class, intent).setup().get();
        Spinner itemTypes = form.findViewById(R.id.itemTypeSpinner);
        Spinner machines = form.findViewById(R.id.machineNameSpinner);
        // Each spinner gets its adapter only once its list has arrived.
        TestServer.idleUntil(() -> itemTypes.getAdapter() != null && machines.getAdapter() != null, 10000);
        // the global item type list loads on its own: its dialog closes when it has come
        TestServer.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 10000);
        // Runs anything posted while the dialogs closed before the test starts acting.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private static void type(AddPurchaseInfoActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Every matching position is selected in turn, so the last match wins; with no match the
     * selection stays unchanged.
     */
    private static void select(AddPurchaseInfoActivity form, int spinnerId, Object item) {
        Spinner spinner = form.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        // Idling lets the spinner's selection listener run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * These four fields are checked before any spinner, as the required-field test shows.
     */
    private static void fillTexts(AddPurchaseInfoActivity form) {
        type(form, R.id.brandNameEditText, "Ridgeline");
        type(form, R.id.manufacturerEditText, "Ridgeline Ltd");
        type(form, R.id.shopNameEditText, "City Computers");
        type(form, R.id.cityEditText, "Pune");
    }

    private static void tapAdd(AddPurchaseInfoActivity form) {
        form.findViewById(R.id.addInfoButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedPurchaseIsStoredAndShowsInTheList() {
        JsonObject account = signedInAccount();
        storePageCount(0);
        ActivityController<PurchaseInfoActivity> list = Robolectric.buildActivity(PurchaseInfoActivity.class).setup();
        list.get().findViewById(R.id.addButton).performClick();
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddPurchaseInfoActivity.class.getName(), started.getComponent().getClassName());
        // The list is stopped so that restarting it later makes it reload, as when coming back
        // from the form.
        list.pause().stop();

        AddPurchaseInfoActivity form = openForm(started);
        fillTexts(form);
        type(form, R.id.modelNameEditText, "RL-14");
        select(form, R.id.itemTypeSpinner, "Laptop");
        select(form, R.id.purchaseTypeSpinner, "Offline");
        form.findViewById(R.id.checkBoxForMachine).performClick();
        select(form, R.id.machineNameSpinner, key(account).get("machine_name").getAsString());
        form.findViewById(R.id.selectPurchaseDateImageView).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 2 is March: 07/03/2024 on screen and
        // 2024-03-07 when stored.
        datePicker.updateDate(2024, 2, 7);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.dialog_number_picke_ImageViewr).performClick();
        Dialog warranty = ShadowDialog.getLatestDialog();
        ((NumberPicker) warranty.findViewById(R.id.numberPicker1)).setValue(24);
        warranty.findViewById(R.id.setButton).performClick();
        assertEquals("07/03/2024", ((TextView) form.findViewById(R.id.purchaseDateTextView)).getText().toString());

        tapAdd(form);
        TestServer.idleUntil(form::isFinishing, 10000);

        assertEquals(1, Server.list(account, "purchases").size());
        JsonObject stored = Server.list(account, "purchases").get(0).getAsJsonObject();
        assertEquals("Ridgeline", stored.get("brandname").getAsString());
        // The "Offline" purchase type is stored in lowercase as status.
        assertEquals("offline", stored.get("status").getAsString());
        assertEquals("2024-03-07", stored.get("p_date").getAsString());
        assertEquals(24, stored.get("month").getAsInt());
        // keynpav holds the key's id, even though it is chosen by machine name.
        assertEquals(key(account).get("id").getAsString(), stored.get("keynpav").getAsString());
        assertEquals("Laptop", stored.get("itemType").getAsString());

        list.restart().resume();
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        // Each poll advances the main looper clock 20 ms so delayed posts can run until one row is
        // bound.
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1;
        }, 10000);
        assertEquals("RL-14", AssetTrackerTestData.cell(rows, 0, R.id.modelNameTextView));
    }

    @Test
    public void addIsRefusedUntilTheRequiredFieldsAreChosen() {
        JsonObject account = signedInAccount();
        AddPurchaseInfoActivity form = openForm(new Intent());

        // On an empty form the brand name field is checked first, and its error is set on the
        // field itself.
        tapAdd(form);
        assertEquals("Please fill this", ((EditText) form.findViewById(R.id.brandNameEditText)).getError().toString());

        fillTexts(form);
        tapAdd(form);
        TestServer.idleUntil(() -> "Please select item type".equals(snackbar(form)), 10000);

        select(form, R.id.itemTypeSpinner, "Monitor");
        ((CheckBox) form.findViewById(R.id.checkBoxForMachine)).performClick();
        tapAdd(form);
        TestServer.idleUntil(() -> "Please select machine name".equals(snackbar(form)), 10000);

        ((CheckBox) form.findViewById(R.id.checkBoxForMachine)).performClick();
        tapAdd(form);
        TestServer.idleUntil(() -> "Please select purchase type".equals(snackbar(form)), 10000);

        // Idling a further second lets any stray request finish before the test checks that
        // nothing was stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, Server.list(account, "purchases").size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void anItemTypeAlreadyInTheGlobalListIsRefusedAndANewOneIsAdded() {
        JsonObject account = signedInAccount();
        AddPurchaseInfoActivity form = openForm(new Intent());

        form.findViewById(R.id.itemTypeImageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.itemTypeEditText)).setText("  laptop ");
        dialog.findViewById(R.id.addButton).performClick();
        TestServer.idleUntil(() -> "Already available in item type list.".equals(snackbar(form)), 10000);

        form.findViewById(R.id.itemTypeImageView).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.itemTypeEditText)).setText("Drone");
        dialog.findViewById(R.id.addButton).performClick();
        TestServer.idleUntil(() -> "New item type added successfully.".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // Only the new type lands in the account's own list; the refused one was in the global
        // list.
        assertEquals(1, Server.list(account, "item_types").size());
        assertEquals("Drone", Server.list(account, "item_types").get(0).getAsString());
        Spinner itemTypes = form.findViewById(R.id.itemTypeSpinner);
        // The new type is appended as the spinner's last entry.
        assertEquals("Drone", itemTypes.getItemAtPosition(itemTypes.getCount() - 1));
    }

    @Test
    public void aTypeAddedAfterTheTypeListFailedIsOfferedAndAFailedAddKeepsTheForm() {
        JsonObject account = signedInAccount();
        Server server = TestServer.get();
        // These routes fail on purpose and are removed in finally so later tests sharing the
        // server get the normal ones.
        server.route("GET", "api/v1/purchase/itemtypes", request -> {
            throw new Server.HttpError(500);
        });
        // an answer that is no JSON object fails the call as a dropped connection does
        server.route("POST", "api/v1/purchase/addinfo", request -> "no answer");
        try {
            AddPurchaseInfoActivity form = Robolectric.buildActivity(AddPurchaseInfoActivity.class).setup().get();
            // The first toast comes from the failed type-list load.
            TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 1
                    && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 10000);
            form.findViewById(R.id.itemTypeImageView).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.itemTypeEditText)).setText("Kettle");
            dialog.findViewById(R.id.addButton).performClick();
            TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2, 10000);
            // The second toast comes from the add, and the new type is offered and selected
            // although the list never loaded.
            assertEquals("Kettle", ((Spinner) form.findViewById(R.id.itemTypeSpinner)).getSelectedItem());

            fillTexts(form);
            select(form, R.id.purchaseTypeSpinner, "Online");
            tapAdd(form);
            // The failed add leaves a generic snackbar, and the form stays open with nothing
            // stored.
            TestServer.idleUntil(() -> "Something went wrong, try again.".equals(snackbar(form)), 10000);
            assertFalse(form.isFinishing());
            assertEquals(0, Server.list(account, "purchases").size());
        } finally {
            server.unroute("GET", "api/v1/purchase/itemtypes");
            server.unroute("POST", "api/v1/purchase/addinfo");
        }
    }

    @Test
    public void everyProgressDialogClosesWhenTheServerRefusesTheSession() {
        // A token the server doesn't know makes it refuse every request this screen makes.
        RuntimeEnvironment.getApplication().getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE)
                .edit().putString("token", "no-such-session").apply();
        Robolectric.buildActivity(AddPurchaseInfoActivity.class).setup();

        // Waits for the fourth toast, the last one reading "unknown error", then expects that no
        // dialog is still showing.
        TestServer.idleUntil(() -> "unknown error".equals(ShadowToast.getTextOfLatestToast())
                && ShadowToast.shownToastCount() == 4, 10000);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
