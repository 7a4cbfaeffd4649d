package com.zenrarex.npav_my_account_application.main_activity.add_key_restriction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrarex.npav_my_account_application.R;

/**
 * Dialog that keeps an account with no key from using the app until a key is added. It cannot be
 * cancelled: MainActivity closes it through the static dialog once the server accepts a key, and
 * its logout button is the only other way out. The key's expiry date must be looked up before the
 * details can be sent: MainActivity writes the looked-up date to exp_date (null when the lookup
 * fails) and shows it in expireOnTextView.
 */
public class AddKeyDialogToPutRestriction {

    public static Dialog dialog;
    public static String exp_date;
    public static TextView expireOnTextView;

    private final Context context;
    private final CallbackInterfaceToSubmitAddKeyDetails callbackInterfaceToSubmitAddKeyDetails;
    private final CallbackInterfaceToGetExpiryDate callbackInterfaceToGetExpiryDate;
    private final CallbackInterfaceToLogout callbackInterfaceToLogout;

    public interface CallbackInterfaceToSubmitAddKeyDetails {
        void onHandleToSubmitAddKeyDetails(String npavKeyString, String msisdnString, String emailString,
                                           String alternateEmailString, String msisdnCountryCodeString,
                                           String productKey, String product_name_string);
    }

    public interface CallbackInterfaceToGetExpiryDate {
        void onHandleToGetExpiryDate(String productKey);
    }

    public interface CallbackInterfaceToLogout {
        void onHandleToLogOut();
    }

    public AddKeyDialogToPutRestriction(Context context,
                                        CallbackInterfaceToSubmitAddKeyDetails callbackInterfaceToSubmitAddKeyDetails,
                                        CallbackInterfaceToGetExpiryDate callbackInterfaceToGetExpiryDate,
                                        CallbackInterfaceToLogout callbackInterfaceToLogout) {
        this.context = context;
        this.callbackInterfaceToSubmitAddKeyDetails = callbackInterfaceToSubmitAddKeyDetails;
        this.callbackInterfaceToGetExpiryDate = callbackInterfaceToGetExpiryDate;
        this.callbackInterfaceToLogout = callbackInterfaceToLogout;
    }

    /**
     * Built on the activity, so the dialog takes the activity's window and theme.
     */
    public void showDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_add_key_restriction);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        exp_date = null;
        expireOnTextView = dialog.findViewById(R.id.expireOnTextView);

        EditText npavKeyEditText = dialog.findViewById(R.id.npavKeyEditText);
        EditText msisdnCountryCodeEditText = dialog.findViewById(R.id.msisdnCountryCodeEditText);
        EditText msisdnEditText = dialog.findViewById(R.id.msisdnEditText);
        EditText emailEditText = dialog.findViewById(R.id.emailEditText);
        EditText alternateEmailEditText = dialog.findViewById(R.id.alternateEmailEditText);
        EditText productKeyEditText = dialog.findViewById(R.id.productKeyEditText);
        EditText productNameEditText = dialog.findViewById(R.id.productNameEditText);

        // A date looked up for an earlier key does not count for the key now typed.
        npavKeyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                exp_date = null;
                expireOnTextView.setText("");
            }
        });
        dialog.findViewById(R.id.getExpiryDateButton).setOnClickListener(view -> {
            if (validate(npavKeyEditText)) {
                callbackInterfaceToGetExpiryDate.onHandleToGetExpiryDate(text(npavKeyEditText));
            }
        });
        dialog.findViewById(R.id.submitButton).setOnClickListener(view -> {
            // The alternate email is the only optional field.
            if (validate(npavKeyEditText) && validate(msisdnCountryCodeEditText) && validate(msisdnEditText)
                    && validate(emailEditText) && validate(productKeyEditText) && validate(productNameEditText)) {
                if (exp_date == null) {
                    Toast.makeText(context, "Check the expiry date of the key first.", Toast.LENGTH_SHORT).show();
                } else {
                    callbackInterfaceToSubmitAddKeyDetails.onHandleToSubmitAddKeyDetails(text(npavKeyEditText),
                            text(msisdnEditText), text(emailEditText), text(alternateEmailEditText),
                            text(msisdnCountryCodeEditText), text(productKeyEditText), text(productNameEditText));
                }
            }
        });
        dialog.findViewById(R.id.logoutButton).setOnClickListener(view -> callbackInterfaceToLogout.onHandleToLogOut());
        dialog.show();
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private static boolean validate(EditText editText) {
        // A field holding only spaces counts as empty, as in the app's other forms.
        if (text(editText).length() > 0) {
            return true;
        }
        editText.setError("Please fill this");
        editText.requestFocus();
        return false;
    }
}
