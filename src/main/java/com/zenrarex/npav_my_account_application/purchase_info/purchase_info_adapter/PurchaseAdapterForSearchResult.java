/*
 * Binds purchase records found by a search into RecyclerView rows, one row per PurchaseInfoPojo,
 * and forwards each row's taps to callbacks the host supplies. The record list is a static field,
 * so every instance of this adapter reads and replaces the same list. The constructor and setList
 * swap that list, addAll appends to it, and onBindViewHolder and getItemCount read it. Each bound
 * row shows cleaned text values, a one-based serial number, and a popup menu whose entries each
 * call one callback with the record id.
 */
package com.zenrarex.npav_my_account_application.purchase_info.purchase_info_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.purchase_info.purchase_info_pojo.PurchaseInfoPojo;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapterForSearchResult extends RecyclerView.Adapter<PurchaseAdapterForSearchResult.MyViewHolder> {
    /**
     * Static and shared by all instances. It must be modifiable for addAll to work, and replacing
     * it through any instance changes what every other instance shows and counts.
     */
    public static List<PurchaseInfoPojo> purchaseInfoPojoList = new ArrayList<>();
    private Context mCtx;
    /**
     * None of the callbacks is null-checked. A tap whose callback is null throws inside the click
     * listener, which runs outside the try/catch in onBindViewHolder.
     */
    public CallbackInterfaceForSearch callbackInterface;
    public CallbackInterfaceForDeletingForSearch callbackInterfaceForDeleting;
    public CallbackInterfaceToAddInvoiceForSearch callbackInterfaceToAddInvoice;
    public CallbackInterfaceToViewInvoiceForSearch callbackInterfaceToViewInvoice;
    public CallbackInterfaceToShowDetailsForSearch callbackInterfaceToShowDetailsForSearch;
    public CallbackInterfaceToShowShopNameForSearch callbackInterfaceToShowShopNameForSearch;

    /**
     * Receives the record id, as a String, when the menu1 entry is chosen.
     */
    public interface CallbackInterfaceForSearch {
        void onHandleSelectionForSearch(String id);
    }

    //this is used for delete time
    public interface CallbackInterfaceForDeletingForSearch {
        /**
         * This adapter always passes false for isDelete.
         */
        void onDeleteSelectionForSearch(int position, String id, String pc_id, boolean isDelete);
    }

    /**
     * Receives the record id, as a String, when the menu3 entry is chosen.
     */
    public interface CallbackInterfaceToAddInvoiceForSearch{
        void onAddInvoiceForSearch(String purchaseInfoId);
    }

    /**
     * Receives the record id and the raw item type, which may still be null, "null" or "-" because
     * no cleaning is applied on this path.
     */
    public interface CallbackInterfaceToViewInvoiceForSearch{
        void onViewInvoiceForSearch(String purchaseInfoId, String itemType);
    }

    /**
     * Receives the details text, or "" when the record's details are null, "null" or "-".
     */
    public interface CallbackInterfaceToShowDetailsForSearch{
        void onShowDetailsForSearch(String details);
    }

    /**
     * Receives the shop name, or "" under the same rule as the details text.
     */
    public interface CallbackInterfaceToShowShopNameForSearch{
        void onHandleSelectionToShowFullDetailsOfShopNameForSearch(String shopName);
    }

    /**
     * The given list becomes the shared static list, so a list passed later to another instance
     * replaces this instance's data too.
     */
    public PurchaseAdapterForSearchResult(List<PurchaseInfoPojo> purchaseInfoPojoList, Context mctx, CallbackInterfaceForSearch callbackInterface, CallbackInterfaceForDeletingForSearch callbackInterfaceForDeleting, CallbackInterfaceToAddInvoiceForSearch callbackInterfaceToAddInvoice, CallbackInterfaceToViewInvoiceForSearch callbackInterfaceToViewInvoice, CallbackInterfaceToShowDetailsForSearch callbackInterfaceToShowDetailsForSearch, CallbackInterfaceToShowShopNameForSearch callbackInterfaceToShowShopNameForSearch) {
        this.purchaseInfoPojoList = purchaseInfoPojoList;
        this.mCtx = mctx;
        this.callbackInterface = callbackInterface;
        this.callbackInterfaceForDeleting = callbackInterfaceForDeleting;
        this.callbackInterfaceToAddInvoice = callbackInterfaceToAddInvoice;
        this.callbackInterfaceToViewInvoice = callbackInterfaceToViewInvoice;
        this.callbackInterfaceToShowDetailsForSearch = callbackInterfaceToShowDetailsForSearch;
        this.callbackInterfaceToShowShopNameForSearch = callbackInterfaceToShowShopNameForSearch;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_info_list_item_for_search, parent, false);
        return new PurchaseAdapterForSearchResult.MyViewHolder(view);
    }

    /**
     * Replaces the shared list by reference and redraws all rows. Later changes the caller makes
     * to dataArrayList show up on the next rebind.
     */
    public void setList(List<PurchaseInfoPojo> dataArrayList) {
        this.purchaseInfoPojoList = dataArrayList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the shared list and announces only the new range. With 10 rows present and 5
     * added, initPosition is 10 and rows 10 to 14 are reported as inserted.
     */
    public void addAll(List<PurchaseInfoPojo> purchaseInfoPojoList) {
        // The class-qualified name is needed because the parameter shadows the static field. The
        // size must be read before the append for the insert start to be right, and the later size
        // call reads the parameter, which is the count of added items.
        int initPosition = PurchaseAdapterForSearchResult.purchaseInfoPojoList.size();
        this.purchaseInfoPojoList.addAll(purchaseInfoPojoList);
        notifyItemRangeInserted(initPosition, purchaseInfoPojoList.size());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Any exception while binding is caught and dropped, so a failing row keeps whatever text
        // its recycled views held before the failing step.
        try {
            // Reads the static list by position. The serial number shown is position plus one, so
            // the first row reads 1.
            final PurchaseInfoPojo purchaseInfoPojo = PurchaseAdapterForSearchResult.purchaseInfoPojoList.get(position);

            //set serial number;
            holder.srNoTextView.setText(String.valueOf(position + 1));

            // Every text field follows the same rule: it is shown only if it is not null, not the
            // literal string "null" and not "-". Otherwise the view is set to "" so a recycled row
            // does not keep the previous record's text; for example, an item type of "-" shows as
            // blank.
            if (!(purchaseInfoPojo.getiItemType() == null) && !purchaseInfoPojo.getiItemType().equals("null") && !purchaseInfoPojo.getiItemType().equals("-")) {
                holder.itemTypeTextView.setText(purchaseInfoPojo.getiItemType());
            } else {
                holder.itemTypeTextView.setText("");
            }

            if (!(purchaseInfoPojo.getBrandName() == null) && !purchaseInfoPojo.getBrandName().equals("null") && !purchaseInfoPojo.getBrandName().equals("-")) {
                holder.brandNameTextView.setText(purchaseInfoPojo.getBrandName());
            } else {
                holder.brandNameTextView.setText("");
            }

            if (!(purchaseInfoPojo.getModelName() == null) && !purchaseInfoPojo.getModelName().equals("null") && !purchaseInfoPojo.getModelName().equals("-")) {
                holder.modelNameTextView.setText(purchaseInfoPojo.getModelName());
            } else {
                holder.modelNameTextView.setText("");
            }

            if (!(purchaseInfoPojo.getModelNumber() == null) && !purchaseInfoPojo.getModelNumber().equals("null") && !purchaseInfoPojo.getModelNumber().equals("-")) {
                holder.modelNumberTextView.setText(purchaseInfoPojo.getModelNumber());
            } else {
                holder.modelNumberTextView.setText("");
            }

            if (!(purchaseInfoPojo.getSerialNo() == null) && !purchaseInfoPojo.getSerialNo().equals("null") && !purchaseInfoPojo.getSerialNo().equals("-")) {
                holder.serialNoTextView.setText(purchaseInfoPojo.getSerialNo());
            } else {
                holder.serialNoTextView.setText("");
            }

            if (!(purchaseInfoPojo.getManufacturer() == null) && !purchaseInfoPojo.getManufacturer().equals("null") && !purchaseInfoPojo.getManufacturer().equals("-")) {
                holder.manufacturerTextView.setText(purchaseInfoPojo.getManufacturer());
            } else {
                holder.manufacturerTextView.setText("");
            }

            if (!(purchaseInfoPojo.getShopName() == null) && !purchaseInfoPojo.getShopName().equals("null") && !purchaseInfoPojo.getShopName().equals("-")) {
                holder.shopNameTextView.setText(purchaseInfoPojo.getShopName());
            } else {
                holder.shopNameTextView.setText("");
            }

            if (!(purchaseInfoPojo.getType() == null) && !purchaseInfoPojo.getType().equals("null") && !purchaseInfoPojo.getType().equals("-")) {
                holder.typeTextView.setText(purchaseInfoPojo.getType());
            } else {
                holder.typeTextView.setText("");
            }

            if (!(purchaseInfoPojo.getDetails() == null) && !purchaseInfoPojo.getDetails().equals("null") && !purchaseInfoPojo.getDetails().equals("-")) {
                holder.detailsTextView.setText(purchaseInfoPojo.getDetails());
            } else {
                holder.detailsTextView.setText("");
            }
            // Listeners are reattached on every bind so that they capture this row's record. The
            // details test is run again at tap time instead of reusing the bound text.
            holder.detailsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(purchaseInfoPojo.getDetails() == null) && !purchaseInfoPojo.getDetails().equals("null") && !purchaseInfoPojo.getDetails().equals("-")) {
                        callbackInterfaceToShowDetailsForSearch.onShowDetailsForSearch(purchaseInfoPojo.getDetails());
                    }
                    else{
                        callbackInterfaceToShowDetailsForSearch.onShowDetailsForSearch("");
                    }
                }
            });

            // Uses the same tap rule as the details text, forwarding the shop name or "".
            holder.shopNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(purchaseInfoPojo.getShopName() == null) && !purchaseInfoPojo.getShopName().equals("null") && !purchaseInfoPojo.getShopName().equals("-")) {
                        callbackInterfaceToShowShopNameForSearch.onHandleSelectionToShowFullDetailsOfShopNameForSearch(purchaseInfoPojo.getShopName());
                    }
                    else{
                        callbackInterfaceToShowShopNameForSearch.onHandleSelectionToShowFullDetailsOfShopNameForSearch("");
                    }
                }
            });

            // A new ChangeDateFormat is made on each bind, and only dates that pass the same null,
            // "null" and "-" test are converted with changeFormatInNormal.
            ChangeDateFormat changeDateFormat = new ChangeDateFormat();
            if (!(purchaseInfoPojo.getDate() == null) && !purchaseInfoPojo.getDate().equals("null") && !purchaseInfoPojo.getDate().equals("-")) {
                holder.dateTextView.setText(changeDateFormat.changeFormatInNormal(purchaseInfoPojo.getDate()));
            }
            else {
                holder.dateTextView.setText("");
            }

            if (!(purchaseInfoPojo.getWarranty() == null) && !purchaseInfoPojo.getWarranty().equals("null") && !purchaseInfoPojo.getWarranty().equals("-")) {
                holder.warrantyTextView.setText(purchaseInfoPojo.getWarranty());
            } else {
                holder.warrantyTextView.setText("");
            }

            if (!(purchaseInfoPojo.getCity() == null) && !purchaseInfoPojo.getCity().equals("null") && !purchaseInfoPojo.getCity().equals("-")) {
                holder.cityTextView.setText(purchaseInfoPojo.getCity());
            } else {
                holder.cityTextView.setText("");
            }

            if (!(purchaseInfoPojo.getMachineName() == null) && !purchaseInfoPojo.getMachineName().equals("null") && !purchaseInfoPojo.getMachineName().equals("-")) {
                holder.machinNameTextView.setText(purchaseInfoPojo.getMachineName());
            } else {
                holder.machinNameTextView.setText("");
            }

            // The popup is built fresh on each tap and anchored to this row's options icon.
            holder.buttonViewOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //creating a popup menu
                    PopupMenu popup = new PopupMenu(mCtx, holder.buttonViewOption);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.option_menu_for_purchase_info);
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu1:
                                    callbackInterface.onHandleSelectionForSearch(String.valueOf(purchaseInfoPojo.getId()));
                                    break;
                                case R.id.menu2:
                                    // The position passed is the one captured when this row was
                                    // bound, not its current adapter position, so it can be stale
                                    // if rows moved since the last bind. pcId is passed unchanged.
                                    callbackInterfaceForDeleting.onDeleteSelectionForSearch(position, String.valueOf(purchaseInfoPojo.getId()), purchaseInfoPojo.getPcId(), false);
                                    break;
                                case R.id.menu3:
                                    callbackInterfaceToAddInvoice.onAddInvoiceForSearch(String.valueOf(purchaseInfoPojo.getId()));
                                    break;
                                case R.id.menu4:
                                    callbackInterfaceToViewInvoice.onViewInvoiceForSearch(String.valueOf(purchaseInfoPojo.getId()), purchaseInfoPojo.getiItemType());
                                    break;
                            }
                            // Returning false reports the menu click as not consumed by this
                            // listener.
                            return false;
                        }
                    });
                    //displaying the popup
                    popup.show();
                }
            });
        }catch (Exception e){
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so the count matches whatever list any instance set last.
        return PurchaseAdapterForSearchResult.purchaseInfoPojoList.size();
    }

    /**
     * Looks up each row view once, when the holder is created, so binding does not search the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView srNoTextView;
        public TextView itemTypeTextView;
        public TextView brandNameTextView;
        public TextView modelNameTextView;
        public TextView modelNumberTextView;
        public TextView serialNoTextView;
        public TextView manufacturerTextView;
        public TextView shopNameTextView;
        public TextView typeTextView;
        public TextView detailsTextView;
        public TextView dateTextView;
        public TextView warrantyTextView;
        public TextView cityTextView;
        public TextView machinNameTextView;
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
            // The options icon is found by the id textViewOptions even though it is held as an
            // ImageView.
            buttonViewOption = view.findViewById(R.id.textViewOptions);
        }
    }
}
