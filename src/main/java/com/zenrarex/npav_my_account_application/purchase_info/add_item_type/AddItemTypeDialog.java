/*
 * Shows a modal dialog that asks for an item type and hands the trimmed text to the caller's
 * callback. showDialog builds a new dialog on the given Activity each time it is called. Cancel
 * only dismisses it. Add runs validate first and calls onHandleToAddItemType only when the field
 * holds non-blank text, then closes the dialog.
 */
package com.zenrarex.npav_my_account_application.purchase_info.add_item_type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.zenrarex.npav_my_account_application.R;

public class AddItemTypeDialog {

    private Context context;
    private CallbackInterface callbackInterface;

    /**
     * Implemented by the caller to receive the entered item type, which is already trimmed and
     * never empty.
     */
    public interface CallbackInterface{
        void onHandleToAddItemType(String itemType);
    }

    public AddItemTypeDialog(Context context, CallbackInterface callbackInterface){
        this.context = context;
        this.callbackInterface = callbackInterface;
    }

    public void showDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because cancel is disabled, the back key and outside touches do nothing, so the two
        // buttons are the only way to close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.add_item_type_dialog);
        // A transparent window background lets only the layout's own background show, instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextInputEditText itemTypeEditText = dialog.findViewById(R.id.itemTypeEditText);
        // ----------------------------------------------------- //
        // Handle Dialog
        // ----------------------------------------------------- //
        Button cancelButtonButton = dialog.findViewById(R.id.cancelButtonButton);
        cancelButtonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button addButton = dialog.findViewById(R.id.addButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate(itemTypeEditText)) {
                    String itemType = itemTypeEditText.getText().toString().trim();
                    callbackInterface.onHandleToAddItemType(itemType);
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

    /**
     * Whitespace-only input counts as empty: "   " trims to length 0, so the field gets an error
     * message and focus, and false keeps the dialog open.
     */
    private boolean validate(EditText editText) {
        if (editText.getText().toString().trim().length() > 0) {
            return true;
        }
        editText.setError("Please fill this");
        editText.requestFocus();
        return false;
    }
}
