package com.zenrarex.npav_my_account_application.purchase_info.view_invoice_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.purchase_info.view_invoice_details_pojo.ViewInvoiceDetailsPojo;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the invoice files of one purchase: tag, caption and upload date, with buttons to view,
 * download, open and delete each file. Every button is passed to one of the callbacks below.
 */
public class ViewInvoiceAdapter extends RecyclerView.Adapter<ViewInvoiceAdapter.MyViewHolder> {

    /**
     * Static like the purchase adapters' lists: the constructor stores the caller's list here, so
     * a removal through this field shows in the caller's list as well.
     */
    public static List<ViewInvoiceDetailsPojo> viewInvoiceDetailsPojoList = new ArrayList<>();
    private CallbackInterfaceToShowImageOnFullScreen callbackInterfaceToShowImageOnFullScreen;
    private CallbackToDownloadInvoiceFile callbackToDownloadInvoiceFile;
    private CallbackInterfaceToDeleteInvoiceFile callbackInterfaceToDeleteInvoiceFile;
    private CallbackInterfaceToOpenImageFile callbackInterfaceToOpenImageFile;

    public ViewInvoiceAdapter(List<ViewInvoiceDetailsPojo> viewInvoiceDetailsPojoList, Context mCtx,
                              CallbackInterfaceToShowImageOnFullScreen callbackInterfaceToShowImageOnFullScreen,
                              CallbackToDownloadInvoiceFile callbackToDownloadInvoiceFile,
                              CallbackInterfaceToDeleteInvoiceFile callbackInterfaceToDeleteInvoiceFile,
                              CallbackInterfaceToOpenImageFile callbackInterfaceToOpenImageFile) {
        ViewInvoiceAdapter.viewInvoiceDetailsPojoList = viewInvoiceDetailsPojoList;
        this.callbackInterfaceToShowImageOnFullScreen = callbackInterfaceToShowImageOnFullScreen;
        this.callbackToDownloadInvoiceFile = callbackToDownloadInvoiceFile;
        this.callbackInterfaceToDeleteInvoiceFile = callbackInterfaceToDeleteInvoiceFile;
        this.callbackInterfaceToOpenImageFile = callbackInterfaceToOpenImageFile;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_invoice_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ViewInvoiceDetailsPojo viewInvoiceDetailsPojo = viewInvoiceDetailsPojoList.get(position);

        holder.imageTagTextView.setText(viewInvoiceDetailsPojo.getImageTag());
        holder.imageCaptionTextView.setText(viewInvoiceDetailsPojo.getImageCaption());
        holder.imageDateTextView.setText(new ChangeDateFormat().changeFormatInNormal(viewInvoiceDetailsPojo.getImageDate()));

        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackInterfaceToShowImageOnFullScreen.onShowImageOnFullScreen(viewInvoiceDetailsPojo.getImageUrl());
            }
        });
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackToDownloadInvoiceFile.onDownloadInvoiceDetails(viewInvoiceDetailsPojo.getImageUrl());
            }
        });
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackInterfaceToOpenImageFile.onClickOfOpenImageFile(viewInvoiceDetailsPojo.getImageUrl());
            }
        });
        // The position is read when the button is tapped, so it still matches after earlier rows
        // were removed.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackInterfaceToDeleteInvoiceFile.onDeleteOfInvoice(String.valueOf(viewInvoiceDetailsPojo.getId()), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return viewInvoiceDetailsPojoList == null ? 0 : viewInvoiceDetailsPojoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView imageTagTextView, imageCaptionTextView, imageDateTextView;
        Button viewButton, downloadButton, openButton, deleteButton;

        public MyViewHolder(View view) {
            super(view);
            imageTagTextView = view.findViewById(R.id.imageTagTextView);
            imageCaptionTextView = view.findViewById(R.id.imageCaptionTextView);
            imageDateTextView = view.findViewById(R.id.imageDateTextView);
            viewButton = view.findViewById(R.id.viewButton);
            downloadButton = view.findViewById(R.id.downloadButton);
            openButton = view.findViewById(R.id.openButton);
            deleteButton = view.findViewById(R.id.deleteButton);
        }
    }

    /** Called with the file's URL when its View button is tapped. */
    public interface CallbackInterfaceToShowImageOnFullScreen {
        void onShowImageOnFullScreen(String imageUrl);
    }

    /** Called with the file's URL when its Download button is tapped. */
    public interface CallbackToDownloadInvoiceFile {
        void onDownloadInvoiceDetails(String invoiceUrl);
    }

    /** Called with the invoice id and the row's position when its Delete button is tapped. */
    public interface CallbackInterfaceToDeleteInvoiceFile {
        void onDeleteOfInvoice(String invoiceId, int position);
    }

    /** Called with the file's URL when its Open button is tapped. */
    public interface CallbackInterfaceToOpenImageFile {
        void onClickOfOpenImageFile(String fileUrl);
    }
}
