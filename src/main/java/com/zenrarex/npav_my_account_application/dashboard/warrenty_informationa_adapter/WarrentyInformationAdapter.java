/*
 * Binds a list of warranty rows into a RecyclerView. onCreateViewHolder inflates the item layout,
 * and MyViewHolder looks up its four text views once. onBindViewHolder then copies the four
 * strings of the row at that position into those views. The adapter keeps the caller's list by
 * reference, so the caller must use the adapter's notify methods after changing it.
 */
package com.zenrarex.npav_my_account_application.dashboard.warrenty_informationa_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.dashboard.WarrantyInformationPojo;

import java.util.List;

/**
 * Rows of the dashboard's warranty summary: machine, item type, purchase date and warranty end,
 * each shown as received.
 */
public class WarrentyInformationAdapter extends RecyclerView.Adapter<WarrentyInformationAdapter.MyViewHolder> {

    /**
     * The list must not be null, because getItemCount calls size() on it without a check.
     */
    private final List<WarrantyInformationPojo> warrantyInformationPojoList;

    /**
     * The context is accepted but is neither kept nor used.
     */
    public WarrentyInformationAdapter(List<WarrantyInformationPojo> warrantyInformationPojoList, Context context) {
        this.warrantyInformationPojoList = warrantyInformationPojoList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; a view that is
        // already attached when created makes RecyclerView throw.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.warrenty_information_adapter_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // No listeners are set, so rebinding a recycled holder only needs its four texts replaced.
        WarrantyInformationPojo warrantyInformationPojo = warrantyInformationPojoList.get(position);
        holder.machineNameTextView.setText(warrantyInformationPojo.getMachineName());
        holder.itemTypeTextView.setText(warrantyInformationPojo.getItemType());
        holder.purchaseDateTextView.setText(warrantyInformationPojo.getPurchaseDate());
        holder.warrantyEndsTextView.setText(warrantyInformationPojo.getWarrantyEnds());
    }

    @Override
    public int getItemCount() {
        return warrantyInformationPojoList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView machineNameTextView, itemTypeTextView, purchaseDateTextView, warrantyEndsTextView;

        MyViewHolder(View itemView) {
            super(itemView);
            machineNameTextView = itemView.findViewById(R.id.machineNameTextView);
            itemTypeTextView = itemView.findViewById(R.id.itemTypeTextView);
            purchaseDateTextView = itemView.findViewById(R.id.purchaseDateTextView);
            warrantyEndsTextView = itemView.findViewById(R.id.warrantyEndsTextView);
        }
    }
}
