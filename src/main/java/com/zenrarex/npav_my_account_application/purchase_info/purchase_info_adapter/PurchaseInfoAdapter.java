/*
 * Shows a list of purchase records in a RecyclerView, where each non-null entry becomes a row of
 * text fields and each null entry becomes a spinning loading row. The rows are read from a static
 * list that the constructor, setList and addAll all write to, so every instance of the adapter
 * reads and changes the same list. Binding fills each text view from the record, showing a blank
 * for values that are null, the text "null" or "-". It also wires taps on the details text, the
 * shop name text and an options icon. Those taps do no work here; they hand the record's id,
 * position, pcId or text to the six callback interfaces supplied at construction.
 */
package com.zenrarex.npav_my_account_application.purchase_info.purchase_info_adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_pojo.PurchaseInfoPojo;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the generic ViewHolder type because two holder kinds, MyViewHolder and LoadingViewHolder,
 * are served from one list.
 */
public class PurchaseInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mCtx;
    /**
     * Static, so one list is shared by all instances; the constructor's assignment and setList
     * both replace it for every adapter at once. A null element stands for a loading row rather
     * than a record.
     */
    public static  List<PurchaseInfoPojo> purchaseInfoPojoList = new ArrayList<PurchaseInfoPojo>();
    /**
     * The click listeners call these callbacks with no null check, so each must be non-null before
     * its view or menu item is tapped.
     */
    public CallbackInterface callbackInterface;
    public CallbackInterfaceForDeleting callbackInterfaceForDeleting;
    public CallbackInterfaceToAddInvoice callbackInterfaceToAddInvoice;
    public CallbackInterfaceToViewInvoice callbackInterfaceToViewInvoice;

    public CallbackInterfaceToShowDetailField callbackInterfaceToShowDetailField;
    public CallbackInterfaceToShowShopName callbackInterfaceToShowShopName;

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Built once per adapter from the context passed to the constructor.
     */
    ProgressDialog progressDialog = null;

    /**
     * Stores the given list by reference rather than copying it, so later addAll calls also grow
     * the caller's own list.
     */
    public PurchaseInfoAdapter(List<PurchaseInfoPojo> purchaseInfoPojoList, Context mCtx,CallbackInterface callbackInterface,
                               CallbackInterfaceForDeleting callbackInterfaceForDeleting,
                               CallbackInterfaceToAddInvoice callbackInterfaceToAddInvoice,
                               CallbackInterfaceToViewInvoice callbackInterfaceToViewInvoice,
                               CallbackInterfaceToShowDetailField callbackInterfaceToShowDetailField,
                               CallbackInterfaceToShowShopName callbackInterfaceToShowShopName)
    {
        this.purchaseInfoPojoList = purchaseInfoPojoList;
        this.mCtx = mCtx;
        this.callbackInterface = callbackInterface;
        this.callbackInterfaceForDeleting = callbackInterfaceForDeleting;
        this.callbackInterfaceToAddInvoice = callbackInterfaceToAddInvoice;
        this.callbackInterfaceToViewInvoice = callbackInterfaceToViewInvoice;
        this.callbackInterfaceToShowDetailField = callbackInterfaceToShowDetailField;
        this.callbackInterfaceToShowShopName = callbackInterfaceToShowShopName;
        progressDialog = new ProgressDialog(mCtx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ITEM falls through to the loading layout.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_ITEM) {

            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params while leaving RecyclerView to attach it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_info_list_item, parent, false);

            viewHolder = new MyViewHolder(view);
        }
        else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);

            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Swaps in the given list and redraws every row; the new list becomes the shared static list
     * for all instances.
     */
    public void setList(List<PurchaseInfoPojo> dataArrayList){
        purchaseInfoPojoList = dataArrayList;
        notifyDataSetChanged();
    }

    public void addAll(List<PurchaseInfoPojo> purchaseInfoPojos) {
        // The old size is the index of the first new row: with 10 rows and 5 added, rows 10 to 14
        // are announced as inserted, so RecyclerView updates only those instead of redrawing
        // everything.
        int prev = purchaseInfoPojoList.size();
        purchaseInfoPojoList.addAll(purchaseInfoPojos);
        notifyItemRangeInserted(prev, purchaseInfoPojos.size());
    }

    /**
     * Fills one record row and attaches its listeners; the listeners capture this record and the
     * bind-time position, so a tap reports the values the row had when it was last bound.
     */
    private void populateItemRows(MyViewHolder holder, int position) {
        final PurchaseInfoPojo purchaseInfoPojo = purchaseInfoPojoList.get(position);

        try
        {
            // The serial number is one-based: position 0 shows 1, position 9 shows 10.
            holder.srNoTextView.setText(String.valueOf(position+1));

            // Each field follows one rule: a null value, the text null or a single dash shows as
            // blank. Setting the empty string in the else branch matters because holders are
            // reused, and without it a row would keep the text of the record it showed before.
            if (purchaseInfoPojo.getiItemType() != null && !(purchaseInfoPojo.getiItemType().equals("null")) && !(purchaseInfoPojo.getiItemType().equals("-"))) {
                holder.itemTypeTextView.setText(purchaseInfoPojo.getiItemType());
            }
            else
            {
                holder.itemTypeTextView.setText("");
            }

            if (purchaseInfoPojo.getBrandName() != null && !(purchaseInfoPojo.getBrandName().equals("null")) && !(purchaseInfoPojo.getBrandName().equals("-"))) {
                holder.brandNameTextView.setText(purchaseInfoPojo.getBrandName());
            }
            else
            {
                holder.brandNameTextView.setText("");
            }

            if (purchaseInfoPojo.getModelName() != null && !(purchaseInfoPojo.getModelName().equals("null")) && !(purchaseInfoPojo.getModelName().equals("-"))) {
                holder.modelNameTextView.setText(purchaseInfoPojo.getModelName());
            }
            else
            {
                holder.modelNameTextView.setText("");
            }

            if (purchaseInfoPojo.getModelNumber() != null && !(purchaseInfoPojo.getModelNumber().equals("null")) && !(purchaseInfoPojo.getModelNumber().equals("-"))) {
                holder.modelNumberTextView.setText(purchaseInfoPojo.getModelNumber());
            }
            else
            {
                holder.modelNumberTextView.setText("");
            }

            if (purchaseInfoPojo.getSerialNo() != null && !(purchaseInfoPojo.getSerialNo().equals("null")) && !(purchaseInfoPojo.getSerialNo().equals("-"))) {
                holder.serialNoTextView.setText(purchaseInfoPojo.getSerialNo());
            }
            else
            {
                holder.serialNoTextView.setText("");
            }

            if (purchaseInfoPojo.getManufacturer() != null && !(purchaseInfoPojo.getManufacturer().equals("null")) && !(purchaseInfoPojo.getManufacturer().equals("-"))) {
                holder.manufacturerTextView.setText(purchaseInfoPojo.getManufacturer());
            }
            else
            {
                holder.manufacturerTextView.setText("");
            }

            if (purchaseInfoPojo.getShopName() != null && !(purchaseInfoPojo.getShopName().equals("null")) && !(purchaseInfoPojo.getShopName().equals("-"))) {
                holder.shopNameTextView.setText(purchaseInfoPojo.getShopName());
            }
            else
            {
                holder.shopNameTextView.setText("");
            }

            if (purchaseInfoPojo.getType() != null && !(purchaseInfoPojo.getType().equals("null")) && !(purchaseInfoPojo.getType().equals("-"))) {
                holder.typeTextView.setText(purchaseInfoPojo.getType());
            }
            else
            {
                holder.typeTextView.setText("");
            }

            if (purchaseInfoPojo.getDetails() != null && !(purchaseInfoPojo.getDetails().equals("null")) && !(purchaseInfoPojo.getDetails().equals("-"))) {
                holder.detailsTextView.setText(purchaseInfoPojo.getDetails());
            }
            else
            {
                holder.detailsTextView.setText("");
            }

            // Applies the same filtering to the details text before handing it to the host, so a
            // missing value arrives as an empty string rather than null.
            holder.detailsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (purchaseInfoPojo.getDetails() != null && !(purchaseInfoPojo.getDetails().equals("null")) && !(purchaseInfoPojo.getDetails().equals("-"))) {
                        callbackInterfaceToShowDetailField.onShowDetails(purchaseInfoPojo.getDetails());
                    }
                    else
                    {
                        callbackInterfaceToShowDetailField.onShowDetails("");
                    }
                }
            });

            // Same filtering as the details tap, handing the shop name to the host.
            holder.shopNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (purchaseInfoPojo.getShopName() != null && !(purchaseInfoPojo.getShopName().equals("null")) && !(purchaseInfoPojo.getShopName().equals("-"))) {
                        callbackInterfaceToShowShopName.onHandleSelectionToShowFullDetailsOfShopName(purchaseInfoPojo.getShopName());
                    }
                    else
                    {
                        callbackInterfaceToShowShopName.onHandleSelectionToShowFullDetailsOfShopName("");
                    }
                }
            });

            // The date is the only field reformatted before display; a valid value is passed
            // through changeFormatInNormalForPurchaseDate and that result is shown.
            ChangeDateFormat changeDateFormat = new ChangeDateFormat();

            if (purchaseInfoPojo.getDate() != null && !(purchaseInfoPojo.getDate().equals("null")) && !(purchaseInfoPojo.getDate().equals("-"))) {
                holder.dateTextView.setText(changeDateFormat.changeFormatInNormalForPurchaseDate(purchaseInfoPojo.getDate()));
            }
            else
            {
                holder.dateTextView.setText("");
            }

            if (purchaseInfoPojo.getWarranty() != null && !(purchaseInfoPojo.getWarranty().equals("null")) && !(purchaseInfoPojo.getWarranty().equals("-"))) {
                holder.warrantyTextView.setText(purchaseInfoPojo.getWarranty());
            }
            else
            {
                holder.warrantyTextView.setText("");
            }

            if (purchaseInfoPojo.getCity() != null && !(purchaseInfoPojo.getCity().equals("null")) && !(purchaseInfoPojo.getCity().equals("-"))) {
                holder.cityTextView.setText(purchaseInfoPojo.getCity());
            }
            else
            {
                holder.cityTextView.setText("");
            }

            if (purchaseInfoPojo.getMachineName() != null && !(purchaseInfoPojo.getMachineName().equals("null")) && !(purchaseInfoPojo.getMachineName().equals("-"))) {
                holder.machinNameTextView.setText(purchaseInfoPojo.getMachineName());
            }
            else
            {
                holder.machinNameTextView.setText("");
            }

            // A new popup menu is built on every tap, anchored on the options icon, so no menu
            // state carries over between rows.
            holder.buttonViewOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //creating a popup menu
                    PopupMenu popup = new PopupMenu(mCtx, holder.buttonViewOption);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.option_menu_for_purchase_info);
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each menu entry forwards this record's id as a string to a different
                            // callback; the popup itself changes no data.
                            switch (item.getItemId()) {
                                case R.id.menu1:
                                    //handle menu1 click
                                    callbackInterface.onHandleSelection(String.valueOf(purchaseInfoPojo.getId()),position,purchaseInfoPojo.getPcId());
                                    break;
                                // Delete passes isDelete as false; what that flag controls is
                                // decided by the callback's implementation.
                                case R.id.menu2:
                                    //handle menu2 click
                                    //to delete data
                                    callbackInterfaceForDeleting.onDeleteSelection(position,String.valueOf(purchaseInfoPojo.getId()), purchaseInfoPojo.getPcId(), false);
                                    break;
                                case R.id.menu3:
                                    //handle menu3 click
                                    callbackInterfaceToAddInvoice.onAddInvoice(String.valueOf(purchaseInfoPojo.getId()));
                                    break;
                                // The item type goes to the viewer unfiltered, so unlike the
                                // displayed value it may be null, the text null or a dash.
                                case R.id.menu4:
                                    //handle menu4 click
                                    callbackInterfaceToViewInvoice.onViewInvoice(String.valueOf(purchaseInfoPojo.getId()),purchaseInfoPojo.getiItemType());
                                    break;

                            }
                            // Returning false reports the menu click as not consumed here.
                            return false;
                        }
                    });
                    //displaying the popup
                    popup.show();
                }
            });
        }
        catch (Exception exp)
        {

        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Dispatches on the holder's class, which onCreateViewHolder chose from getItemViewType.
        if (holder instanceof MyViewHolder) {
            populateItemRows((MyViewHolder) holder, position);
        }
        else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return purchaseInfoPojoList == null ? 0 : purchaseInfoPojoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks a loading row, so a list ending in null shows a spinner in that
        // last slot.
        return purchaseInfoPojoList.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }


    /**
     * Looks up each view once when the holder is created, so binding only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView srNoTextView, itemTypeTextView,brandNameTextView,
                modelNameTextView,modelNumberTextView,serialNoTextView,
                manufacturerTextView ,shopNameTextView, typeTextView, detailsTextView,
                dateTextView, warrantyTextView, cityTextView, machinNameTextView;
        public ImageView buttonViewOption;
        public MyViewHolder(View view) {
            super(view);

            srNoTextView = view.findViewById(R.id.srNoTextView);
            itemTypeTextView = view.findViewById(R.id.itemTypeTextView);
            brandNameTextView = view.findViewById(R.id.brandNameTextView);
            modelNameTextView = view.findViewById(R.id.modelNameTextView);
            modelNumberTextView = view.findViewById(R.id.modelNumberTextView);
            serialNoTextView = view.findViewById(R.id.serialNoTextView);
            manufacturerTextView = view.findViewById(R.id.manufacturerTextView);
            shopNameTextView = view.findViewById(R.id.shopNameTextView);
            typeTextView = view.findViewById(R.id.typeTextView);
            detailsTextView = view.findViewById(R.id.detailsTextView);
            dateTextView = view.findViewById(R.id.dateTextView);
            warrantyTextView = view.findViewById(R.id.warrantyTextView);
            cityTextView = view.findViewById(R.id.cityTextView);
            machinNameTextView = view.findViewById(R.id.machinNameTextView);
            // The textViewOptions view must be an ImageView in the layout, or this line throws
            // ClassCastException.
            buttonViewOption = view.findViewById(R.id.textViewOptions);

        }
    }

    /**
     * Indeterminate mode makes the bar animate without needing a progress value.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {

        viewHolder.progressBar.setIndeterminate(true);
    }

    /**
     * Holds only the progress bar of the loading row layout.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    /**
     * Receives the first menu choice with the record id, its bind-time position and its pcId.
     */
    public interface CallbackInterface
    {
        void onHandleSelection(String id, int position, String pcId);
    }

    /**
     * Receives the delete choice; the adapter passes false for isDelete.
     */
    public interface CallbackInterfaceForDeleting
    {
        void onDeleteSelection(int position,String deleteId, String pcId,boolean isDelete);
    }

    /**
     * Receives the add-invoice choice with the record id only.
     */
    public interface CallbackInterfaceToAddInvoice
    {
        void onAddInvoice(String id);
    }

    /**
     * Receives the view-invoice choice with the record id and the raw, unfiltered item type.
     */
    public interface CallbackInterfaceToViewInvoice
    {
        void onViewInvoice(String id, String itemType);
    }

    /**
     * Receives the tapped details text, already blanked when the value is missing.
     */
    public interface CallbackInterfaceToShowDetailField
    {
        void onShowDetails(String detailField);
    }

    /**
     * Receives the tapped shop name, already blanked when the value is missing.
     */
    public interface CallbackInterfaceToShowShopName
    {
        void onHandleSelectionToShowFullDetailsOfShopName(String shopName);
    }

}
