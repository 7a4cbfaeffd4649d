/*
 * Shows rows of three strings in a RecyclerView, one cloud_row_layout view per row. Each
 * ViewHolder looks up its three TextViews once when the view is inflated, and onBindViewHolder
 * fills them from the array at that position. The row count is read straight from the shared list,
 * so the screen changes that list in place and the adapter reflects it after a notify call. A tap
 * reports the row's current adapter position to the callback.
 */
package com.zenrarex.npav_my_account_application.npav_cloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;

import java.util.List;

/**
 * The rows of the cloud screens: each row is a title, a detail line and a value. The list is kept
 * by reference, so a screen refills it and calls notifyDataSetChanged. Taps reach the callback
 * when one is given.
 */
public class CloudRowsAdapter extends RecyclerView.Adapter<CloudRowsAdapter.ViewHolder> {

    public interface CallbackInterface {
        void onHandleSelection(int position);
    }

    /**
     * Held by reference and never copied. Each array needs at least three entries (title, detail,
     * value), because binding reads indexes 0 to 2.
     */
    private final List<String[]> rows;
    /**
     * May be null, and then rows get no click listener at all.
     */
    private final CallbackInterface callbackInterface;

    public CloudRowsAdapter(List<String[]> rows, CallbackInterface callbackInterface) {
        this.rows = rows;
        this.callbackInterface = callbackInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_row_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String[] row = rows.get(position);
        holder.rowTitleTextView.setText(row[0]);
        holder.rowDetailTextView.setText(row[1]);
        holder.rowValueTextView.setText(row[2]);
        if (callbackInterface != null) {
            // The position is read when the click happens, not captured at bind time, so it stays
            // correct after rows move. It can be -1 (no position) while the row is being removed,
            // so receivers check the range.
            holder.itemView.setOnClickListener(view -> callbackInterface.onHandleSelection(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once in the constructor, so binding does no view searches.
         */
        final TextView rowTitleTextView, rowDetailTextView, rowValueTextView;

        ViewHolder(View itemView) {
            super(itemView);
            rowTitleTextView = itemView.findViewById(R.id.rowTitleTextView);
            rowDetailTextView = itemView.findViewById(R.id.rowDetailTextView);
            rowValueTextView = itemView.findViewById(R.id.rowValueTextView);
        }
    }
}
