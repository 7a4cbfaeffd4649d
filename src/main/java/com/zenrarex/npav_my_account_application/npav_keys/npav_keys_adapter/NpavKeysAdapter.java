/*
 * Binds the PC key list into RecyclerView grid cells. Each cell shows the machine name and key,
 * plus the expiry date reformatted and colored by days left. A tap passes that cell's entry to the
 * CallbackToSendKey given at construction. The adapter keeps the caller's list by reference and
 * never edits it, so the owner must notify the adapter after changing the list.
 */
package com.zenrarex.npav_my_account_application.npav_keys.npav_keys_adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.npav_keys.get_pc_keys.GetPcKeysResponse;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.List;

/**
 * Grid cells of the account's PC keys. A tap hands the key to the callback.
 */
public class NpavKeysAdapter extends RecyclerView.Adapter<NpavKeysAdapter.MyViewHolder> {
    private List<GetPcKeysResponse.Response> keyList;
    private CallbackToSendKey callbackToSendKey;

    public NpavKeysAdapter(List<GetPcKeysResponse.Response> keyList, CallbackToSendKey callbackToSendKey) {
        this.keyList = keyList;
        this.callbackToSendKey = callbackToSendKey;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.npav_keys_grid_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the click listener can capture it; the listener is set again on every bind, so
        // a recycled cell always reports the key it currently shows.
        final GetPcKeysResponse.Response key = keyList.get(position);
        holder.machineNameTextView.setText(key.getMachine_name());
        holder.keyTextView.setText(key.getNpavkey());
        holder.expiryDateTextView.setText(new ChangeDateFormat().changeFormatInNormal(key.getExpiry_date()));
        // A dayleft of 0 still counts as valid: 5 or 0 gives indigo, and only negative values such
        // as -1 give red.
        holder.expiryDateTextView.setTextColor(key.getDayleft() >= 0 ? holder.itemView.getResources().getColor(R.color.colorIndigo) : Color.RED);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackToSendKey.onHandleOfClickOnItem(key);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so an empty list shows no cells.
        return keyList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView machineNameTextView, keyTextView, expiryDateTextView;

        public MyViewHolder(View view) {
            super(view);
            machineNameTextView = view.findViewById(R.id.machineNameTextView);
            keyTextView = view.findViewById(R.id.keyTextView);
            expiryDateTextView = view.findViewById(R.id.expiryDateTextView);
        }
    }

    /**
     * Implemented by the screen that owns the grid; it receives the exact entry bound to the
     * tapped cell.
     */
    public interface CallbackToSendKey {
        void onHandleOfClickOnItem(GetPcKeysResponse.Response key);
    }
}
