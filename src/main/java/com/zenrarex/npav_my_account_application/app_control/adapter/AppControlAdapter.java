package com.zenrarex.npav_my_account_application.app_control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the applications seen on a pc. Taps on a row's name, company and path open their info
 * dialogs, the check box ticks the app for blocking, and the row's button opens the block screen
 * at that row; all go to the CallbackInterface.
 */
public class AppControlAdapter extends RecyclerView.Adapter<AppControlAdapter.MyViewHolder> {

    /**
     * Ids of the ticked apps, shared with AppControlActivity and BlockApplicationActivity; a new
     * list screen starts with none.
     */
    public static List<Integer> appIdList = new ArrayList<>();
    /**
     * The list shown, kept so that BlockApplicationActivity can page through the same rows.
     */
    public static List<AppControlPojo> appControlPojoList = new ArrayList<>();

    private final CallbackInterface callbackInterface;
    private final ChangeDateFormat changeDateFormat = new ChangeDateFormat();

    public AppControlAdapter(Context context, List<AppControlPojo> appControlPojoList, CallbackInterface callbackInterface) {
        AppControlAdapter.appControlPojoList = appControlPojoList;
        appIdList.clear();
        this.callbackInterface = callbackInterface;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_control_adapter_item_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final AppControlPojo appControlPojo = appControlPojoList.get(position);
        holder.firstSeenTextView.setText(changeDateFormat.changeFormatInNormal(appControlPojo.getFs()));
        holder.companyNameTextView.setText(appControlPojo.getCompany_name());
        holder.applicationTextView.setText(appControlPojo.getExe());
        holder.pathTextView.setText(appControlPojo.getFp());
        holder.blockAppButton.setText(appControlPojo.getFstatus() == 1 ? "Unblock" : "Block");

        // The listener is removed first, so restoring a recycled row's tick does not report it.
        holder.appCheckBox.setOnCheckedChangeListener(null);
        holder.appCheckBox.setChecked(appIdList.contains(appControlPojo.getId()));
        holder.appCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> callbackInterface.checkApp(isChecked, appControlPojo));

        holder.applicationTextView.setOnClickListener(v -> callbackInterface.showAppVersion(appControlPojo.getExe(), appControlPojo.getVersion_num()));
        holder.companyNameTextView.setOnClickListener(v -> callbackInterface.showProductName(appControlPojo.getCompany_name(), appControlPojo.getProduct_name()));
        holder.pathTextView.setOnClickListener(v -> callbackInterface.showFullPath(appControlPojo.getFp()));
        holder.blockAppButton.setOnClickListener(v -> callbackInterface.getPosition(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return appControlPojoList == null ? 0 : appControlPojoList.size();
    }

    public interface CallbackInterface {
        void getPosition(int position);

        void getAppIdList(List<Integer> appIdList);

        void showAppVersion(String appName, String version);

        void showProductName(String companyName, String productName);

        void showFullPath(String path);

        void goToBlockApplication(int exeId);

        void checkApp(boolean isChecked, AppControlPojo appControlPojo);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox appCheckBox;
        TextView firstSeenTextView, companyNameTextView, applicationTextView, pathTextView;
        Button blockAppButton;

        MyViewHolder(View itemView) {
            super(itemView);
            appCheckBox = itemView.findViewById(R.id.appCheckBox);
            firstSeenTextView = itemView.findViewById(R.id.firstSeenTextView);
            companyNameTextView = itemView.findViewById(R.id.companyNameTextView);
            applicationTextView = itemView.findViewById(R.id.applicationTextView);
            pathTextView = itemView.findViewById(R.id.pathTextView);
            blockAppButton = itemView.findViewById(R.id.blockAppButton);
        }
    }
}
