/*
 * Binds application status rows to a recycler view, one row per ApplicationStatusPojo, using a
 * list it shares with the caller by reference. onCreateViewHolder inflates a row layout for
 * VIEW_TYPE_ITEM and a loading layout for any other type. onBindViewHolder sends each holder to
 * the matching bind method by its class. Row binding turns numeric type and status codes into
 * colored labels. It blanks text fields that are null, empty or the literal string "null".
 */
package com.zenrarex.npav_my_account_application.app_control.application_status.application_status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.ArrayList;
import java.util.List;

public class ApplicationStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 0 is also the value the default getItemViewType returns for every position.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The constructor replaces this empty list with the caller's list, so the caller's changes
     * appear here once it calls a notify method.
     */
    private List<ApplicationStatusPojo> applicationStatusPojoList = new ArrayList<>();
    private Context context;

    public ApplicationStatusAdapter(Context context, List<ApplicationStatusPojo> applicationStatusPojoList) {
        this.context = context;
        this.applicationStatusPojoList = applicationStatusPojoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_ITEM) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.application_status_adapter_item_view, parent, false);
            viewHolder = new MyViewHolder(listItem);
        } else {
            View progressBarView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(progressBarView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Dispatch goes by holder class, not by view type number; any exception while binding
            // is printed and not rethrown.
            if (holder instanceof MyViewHolder) {
                populateItemRows((MyViewHolder) holder, position);
            } else if (holder instanceof LoadingViewHolder) {
                showLoadingView((LoadingViewHolder) holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populateItemRows(MyViewHolder holder, int position) {
        try {
            ApplicationStatusPojo applicationStatusPojo = applicationStatusPojoList.get(position);
            ChangeDateFormat changeDateFormat = new ChangeDateFormat();
            // Serial numbers are 1-based: position 0 shows 1.
            holder.srNoTextView.setText(String.valueOf(position + 1));
            // The name is shown only when it is non-null, not the literal "null" and not empty.
            // Otherwise the text is cleared, so a recycled row does not keep an earlier name.
            if (applicationStatusPojo.getAppname() != null && !(applicationStatusPojo.getAppname().equals("null")) && !(applicationStatusPojo.getAppname().isEmpty())) {
                holder.applicationTextView.setText(applicationStatusPojo.getAppname());
            } else {
                holder.applicationTextView.setText("");
            }
            // commType 0 shows Unblock; every other value, for example 1, shows Block.
            if (applicationStatusPojo.getCommType() == 0) {
                holder.typeTextView.setText("Unblock");
                holder.typeTextView.setTextColor(context.getResources().getColor(R.color.color_for_app));
            } else {
                holder.typeTextView.setText("Block");
                holder.typeTextView.setTextColor(context.getResources().getColor(R.color.color_for_npav_keys));
            }
            // status 0 shows Pending in orange; any non-zero status shows Success.
            if (applicationStatusPojo.getStatus() == 0) {
                holder.statusTextView.setText("Pending");
                holder.statusTextView.setTextColor(context.getResources().getColor(R.color.color_orange_dark));
            } else {
                holder.statusTextView.setText("Success");
                holder.statusTextView.setTextColor(context.getResources().getColor(R.color.color_for_app));
            }
            if (applicationStatusPojo.getUsername() != null && !(applicationStatusPojo.getUsername().equals("null")) && !(applicationStatusPojo.getUsername().isEmpty())) {
                holder.userTextView.setText(applicationStatusPojo.getUsername());
            } else {
                holder.userTextView.setText("");
            }
            // The created date is passed through ChangeDateFormat.requiredDateFormat only when
            // present, using the same null, "null" and empty checks as above; otherwise it is
            // cleared.
            if (applicationStatusPojo.getCreatedDate() != null && !(applicationStatusPojo.getCreatedDate().equals("null")) && !(applicationStatusPojo.getCreatedDate().isEmpty())) {
                holder.createdDateTextView.setText(changeDateFormat.requiredDateFormat(applicationStatusPojo.getCreatedDate()));
            } else {
                holder.createdDateTextView.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadingView(LoadingViewHolder holder) {
        try {
            //ProgressBar would be displayed
            holder.progressBar.setIndeterminate(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return applicationStatusPojoList == null ? 0 : applicationStatusPojoList.size();
    }

    /**
     * Holds the six text views of one row, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView srNoTextView, applicationTextView, typeTextView, statusTextView, userTextView, createdDateTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            srNoTextView = itemView.findViewById(R.id.srNoTextView);
            applicationTextView = itemView.findViewById(R.id.applicationTextView);
            typeTextView = itemView.findViewById(R.id.typeTextView);
            statusTextView = itemView.findViewById(R.id.statusTextView);
            userTextView = itemView.findViewById(R.id.userTextView);
            createdDateTextView = itemView.findViewById(R.id.createdDateTextView);
        }
    }

    /**
     * Static because it uses no adapter state; it holds the progress bar of the loading layout.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
