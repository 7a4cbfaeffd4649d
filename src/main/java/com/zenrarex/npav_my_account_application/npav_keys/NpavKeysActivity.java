/*
 * onCreate sets up the toolbar, the API client and a grid adapter over keyList, then loads the
 * keys with a progress dialog. onRestart loads them again with no dialog. Each successful load
 * refills keyList in place, notifies the adapter and toggles the empty-list text. A tapped key's
 * fields are written into the shared preferences before the details screen is started, because
 * that screen reads them from there.
 */
package com.zenrarex.npav_my_account_application.npav_keys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.npav_keys.get_pc_keys.GetPcKeysResponse;
import com.zenrarex.npav_my_account_application.npav_keys.npav_keys_adapter.NpavKeysAdapter;
import com.zenrarex.npav_my_account_application.retrofit_api.APIClient;
import com.zenrarex.npav_my_account_application.retrofit_api.ApiInterface;
import com.zenrarex.npav_my_account_application.util.CreateToast;
import com.zenrarex.npav_my_account_application.util.InternetConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account's PC keys in a two-column grid. A tap stores the key's values in the preferences
 * that ShowDetailsOfNpavKeyInGridViewActivity reads and opens it.
 */
public class NpavKeysActivity extends AppCompatActivity implements NpavKeysAdapter.CallbackToSendKey {
    /**
     * The "Log_In_Out_Status" file holds the session token and the entries handed to the details
     * screen.
     */
    private SharedPreferences preferences;
    private ApiInterface apiInterface;
    /**
     * Shared with the adapter by reference, so it is only changed in place (clear and addAll).
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<GetPcKeysResponse.Response> keyList = new ArrayList<>();
    private NpavKeysAdapter npavKeysAdapter;
    private TextView noPcKeysTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npav_keys);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was set as the action bar on
        // the line before.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("PC keys");

        apiInterface = APIClient.getClient().create(ApiInterface.class);
        preferences = getSharedPreferences("Log_In_Out_Status", Context.MODE_PRIVATE);

        noPcKeysTextView = findViewById(R.id.noPcKeysTextView);
        RecyclerView pcKeysRecyclerView = findViewById(R.id.pcKeysRecyclerView);
        npavKeysAdapter = new NpavKeysAdapter(keyList, this);
        // Two columns, filled row by row, scrolling vertically.
        pcKeysRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        pcKeysRecyclerView.setAdapter(npavKeysAdapter);

        // First load: refreshed is false, so the dialog is shown.
        getPcKeys(false);
    }

    /**
     * The details screens change keys on the server (edit, top-up), so the list is reloaded
     * silently on return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getPcKeys(true);
    }

    private void getPcKeys(final boolean refreshed) {
        // Without a connection, only a toast is shown: no request is sent and the list keeps what
        // it had.
        if (!InternetConnection.checkConnection(this)) {
            Toast.makeText(this, "Internet connection is not available. Please ensure your internet connection is enabled.", Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog is built on every call even when it stays hidden. Dismissing a hidden dialog
        // does nothing, so the callbacks below can always call dismiss. Because the dialog is
        // cancelable, back closes it but does not stop the request.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Getting PC keys");
        if (!refreshed) {
            progressDialog.show();
        }
        // The token is null when the preferences have none, and it is passed on as is.
        apiInterface.getPcKeys(preferences.getString("token", null)).enqueue(new Callback<GetPcKeysResponse>() {
            @Override
            public void onResponse(Call<GetPcKeysResponse> call, Response<GetPcKeysResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    GetPcKeysResponse getPcKeysResponse = response.body();
                    // The text status is parsed as a number, so "1" passes. Other values show a
                    // generic toast and leave the list as it was.
                    if (Integer.parseInt(getPcKeysResponse.getStatus()) == 1) {
                        keyList.clear();
                        keyList.addAll(getPcKeysResponse.getResponseList());
                        npavKeysAdapter.notifyDataSetChanged();
                        // The empty-state text shows only after a successful load that returned no
                        // keys.
                        noPcKeysTextView.setVisibility(keyList.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        Toast.makeText(NpavKeysActivity.this, "Something went wrong, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx HTTP reply is reported through CreateToast with its code.
                    new CreateToast().showServerErrorMessage(NpavKeysActivity.this, response.code());
                }
            }

            @Override
            public void onFailure(Call<GetPcKeysResponse> call, Throwable t) {
                progressDialog.dismiss();
                // Network failure: the dialog closes with no message, and the previous keys stay
                // on screen.
                call.cancel();
            }
        });
    }

    @Override
    public void onHandleOfClickOnItem(GetPcKeysResponse.Response key) {
        // The details screen reads these entries (with these types); the intent carries no extras.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_name_", key.getMachine_name());
        editor.putString("user_friendly_name_", key.getFriendly_name());
        editor.putString("user_key_value_", key.getNpavkey());
        editor.putString("user_location_", key.getLocation());
        editor.putString("user_update_till_value_", key.getUpdated_till());
        // Days left is stored twice, as text here and as an int under a second name below, so
        // readers of either name find it.
        editor.putString("user_days_remain_", String.valueOf(key.getDayleft()));
        editor.putString("user_expiry_date_", key.getExpiry_date());
        editor.putString("user_ip_", key.getIp());
        editor.putString("user_comment_", key.getComments());
        editor.putString("user_pc_", key.getPc());
        // These four are stored as ints. Reading them with getString would throw
        // ClassCastException.
        editor.putInt("key_id_", key.getId());
        editor.putInt("user_update_day_count", key.getUpdate_day_count());
        editor.putInt("user_total_request_", key.getTotal_request());
        editor.putInt("user_total_days_remain_to_expire", key.getDayleft());
        editor.apply();

        Intent intent = new Intent(NpavKeysActivity.this, ShowDetailsOfNpavKeyInGridViewActivity.class);
        // Reuses the details screen if it is already on top. When it finishes, onRestart here
        // reloads the keys.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes, returning to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
