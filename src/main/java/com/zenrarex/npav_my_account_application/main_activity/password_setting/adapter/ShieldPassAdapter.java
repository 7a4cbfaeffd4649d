/*
 * Binds each PassDetailsPojo in a list shared with the caller to one inflated row. Each view
 * holder looks up its two text views once, and the holder is reused as rows scroll.
 */
package com.zenrarex.npav_my_account_application.main_activity.password_setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;

import java.util.List;

/**
 * One row for each key: the key and its shield password, masked unless showPlain is true.
 */
public class ShieldPassAdapter extends RecyclerView.Adapter<ShieldPassAdapter.MyViewHolder> {

    private Context context;
    private List<PassDetailsPojo> passDetailsPojoList;
    /**
     * Fixed at construction, so switching between masked and plain needs a new adapter.
     */
    private boolean showPlain;

    public ShieldPassAdapter(Context context, List<PassDetailsPojo> passDetailsPojoList, boolean showPlain) {
        this.context = context;
        // Keeps the caller's list, so rows the activity adds appear after notifyDataSetChanged().
        this.passDetailsPojoList = passDetailsPojoList;
        this.showPlain = showPlain;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still applies its layout params.
        View listItem = LayoutInflater.from(context).inflate(R.layout.shield_pass_item_view, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PassDetailsPojo passDetailsPojo = passDetailsPojoList.get(position);
        holder.npavKeyTextView.setText(passDetailsPojo.getNpavkey());
        // Masked rows always show eight stars, so the password's length is not revealed.
        holder.passwordTextView.setText(showPlain ? passDetailsPojo.getPassword() : "********");
    }

    @Override
    public int getItemCount() {
        // Read from the live list, so the count follows whatever the caller has put in it.
        return passDetailsPojoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView npavKeyTextView;
        TextView passwordTextView;

        MyViewHolder(View itemView) {
            super(itemView);
            npavKeyTextView = itemView.findViewById(R.id.npavKeyTextView);
            passwordTextView = itemView.findViewById(R.id.passwordTextView);
        }
    }
}
