/*
 * Turns each MobileKeyDetailsPojo into a grid cell showing the model name, the key and the expiry
 * date, inflated with the context given at construction. On a tap it looks the item up again by
 * the holder's current position. It then passes that position and 24 of the item's values to the
 * callback, in an order that differs from the constructor's.
 */
package com.zenrarex.npav_my_account_application.npav_mobile_security.mobile_keys_details_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.List;

/**
 * The cells of the mobile key grid: model name, key and expiry date of each key. The list is kept
 * by reference, so the screen refills it and calls notifyDataSetChanged. A tap hands the key's
 * details to the callback.
 */
public class MobileKeysDetailsAdapter extends RecyclerView.Adapter<MobileKeysDetailsAdapter.ViewHolder> {

    private final Context context;
    private final List<MobileKeyDetailsPojo> mobileKeyDetailsList;
    private final CallbackToSendAllDetails callbackToSendAllDetails;

    public MobileKeysDetailsAdapter(Context context, List<MobileKeyDetailsPojo> mobileKeyDetailsList, CallbackToSendAllDetails callbackToSendAllDetails) {
        this.context = context;
        this.mobileKeyDetailsList = mobileKeyDetailsList;
        this.callbackToSendAllDetails = callbackToSendAllDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the stored context, not the parent's; attachToRoot is false because
        // RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mobile_keys_details_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MobileKeyDetailsPojo pojo = mobileKeyDetailsList.get(position);
        holder.modelNameTextView.setText(pojo.getModelName());
        holder.mobileKeyTextView.setText(pojo.getMobilekey());
        // The label and the reformatted date share one TextView, so the "Expiry : " prefix is
        // always shown.
        holder.expiryDateTextView.setText("Expiry : " + new ChangeDateFormat().changeFormatInNormal(pojo.getExpDate()));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, because items
            // can move after binding; NO_POSITION means the cell's place is not settled, so the
            // tap is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Reading the list again at pos means the callback gets the item now at that position,
            // not the one that was bound earlier.
            MobileKeyDetailsPojo item = mobileKeyDetailsList.get(pos);
            // The argument order differs from the constructor's: id follows osInfo as mobilKeyId,
            // and getTotalSpac feeds the totalSpace parameter; since most values share a type, a
            // reordering here compiles but delivers the wrong data.
            callbackToSendAllDetails.onHandleOfClickOnItem(pos, item.getMobilekey(), item.getUpdateDate(), item.getExpDate(), item.getModelName(),
                    item.getImei(), item.getTotalSpac(), item.getUsedSpace(), item.getRam(), item.getOsInfo(), item.getId(), item.getStartDate(),
                    item.getCreatedDate(), item.getUpdatedDate(), item.getCompanyName(), item.getIsfromandroid(), item.getKeycount(), item.getDayleft(),
                    item.getExpDay(), item.getLastsyncdate(), item.getStartDay(), item.getExternal_freespace(), item.getExternal_totalspace(),
                    item.getInternal_freespace(), item.getInternal_totalspace());
        });
    }

    @Override
    public int getItemCount() {
        return mobileKeyDetailsList.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it finds the three views once per
     * inflated cell and reuses them on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView modelNameTextView;
        final TextView mobileKeyTextView;
        final TextView expiryDateTextView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            modelNameTextView = itemView.findViewById(R.id.modelNameTextView);
            mobileKeyTextView = itemView.findViewById(R.id.mobileKeyTextView);
            expiryDateTextView = itemView.findViewById(R.id.expiryDateTextView);
        }
    }

    /**
     * Receives a tapped key with every detail the grid holds for it; mobilKeyId is the key's id.
     */
    public interface CallbackToSendAllDetails {
        /**
         * pos is the adapter position read when the tap happened, not the position the cell was
         * first bound at.
         */
        void onHandleOfClickOnItem(int pos, String mobilekey, String updateDate, String expDate, String modelName, String imei, String totalSpace,
                                   String usedSpace, String ram, String osinfo, int mobilKeyId, String startDate, String createdDate, String updatedDate, String companyName,
                                   int isfromandroid, int keycountTotal, int dayLeft, int expDay, String lastSyncDate, int startDay, String external_freespace,
                                   String external_totalspace, String internal_freespace, String internal_totalspace);
    }
}
