/*
 * Binds hardware records to horizontally scrolled cards and turns taps on each card's left and
 * right arrows into scroll requests for the host. The constructor stores the record list in a
 * static field shared by all instances, along with four listener objects. onBindViewHolder copies
 * each record's fields into the holder's views and hides any arrow that would point past either
 * end of the list. Arrow taps report the neighbouring position through the listener interfaces
 * declared at the bottom, and the host does the scrolling.
 */
package com.zenrarex.npav_my_account_application.npav_keys.hardware_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.npav_my_account_application.R;
import com.zenrarex.npav_my_account_application.util.ChangeDateFormat;

import java.util.ArrayList;
import java.util.List;

public class HardwareDetailsAdapter extends RecyclerView.Adapter<HardwareDetailsAdapter.MyViewHolder> {
    /**
     * Static, so each new adapter replaces the list that every instance reads. The activity passes
     * its own list, so rows it adds are read here directly.
     */
    public static List<HardwareDetailsPojo> hardwareDetailsPojoList = new ArrayList<>();
    public CallbackInterface callbackInterface;
    public CallbackInterfaceForDeleting callbackInterfaceForDeleting;
    public CallbackInterfaceOnClickLeftArrow callbackInterfaceOnClickLeftArrow;
    public CallbackInterfaceOnClickRightArrow callbackInterfaceOnClickRightArrow;
    private Context mCtx;

    /**
     * Listeners are stored as given. The arrow listeners are called directly on tap, so they must
     * not be null.
     */
    public HardwareDetailsAdapter(List<HardwareDetailsPojo> pojoList, Context mCtx, CallbackInterface callbackInterface, CallbackInterfaceForDeleting callbackInterfaceForDeleting,
                                  CallbackInterfaceOnClickLeftArrow callbackInterfaceOnClickLeftArrow, CallbackInterfaceOnClickRightArrow callbackInterfaceOnClickRightArrow) {
        HardwareDetailsAdapter.hardwareDetailsPojoList = pojoList;
        this.mCtx = mCtx;
        this.callbackInterface = callbackInterface;
        this.callbackInterfaceForDeleting = callbackInterfaceForDeleting;
        this.callbackInterfaceOnClickLeftArrow = callbackInterfaceOnClickLeftArrow;
        this.callbackInterfaceOnClickRightArrow = callbackInterfaceOnClickRightArrow;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hardware_details_list_item, parent, false);
        return new HardwareDetailsAdapter.MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull HardwareDetailsAdapter.MyViewHolder holder, final int position) {
        try {
            HardwareDetailsPojo temp = hardwareDetailsPojoList.get(position);
            // One-based card counter, e.g. position 0 shows 1.
            holder.listItemCount.setText(String.valueOf(position + 1));
            holder.machinNameValueTextView.setText(temp.getMachineName());
            holder.ipValueTextView.setText(temp.getIP());
            holder.createdDateValueTextView.setText(temp.getCreatedDate());
            holder.manufactureValueTextView.setText(temp.getManufacture());
            holder.modelValueEditText.setText(temp.getModel());
            holder.processorNameValueTextView.setText(temp.getProcessorName());
            holder.ramValueTextView.setText(temp.getRamValue());
            holder.hardDiskCountValueTextView.setText(temp.getHardDiskCount());
            holder.hDDInfoValueTextView.setText(temp.getHddInfo());
            holder.hDDCapacitValueTextView.setText(temp.getHddCapacity());
            holder.osNameValueTextView.setText(temp.getOsName());
            holder.osVersionValueTextView.setText(temp.getOsVersion());
            holder.osKeyValueTextView.setText(temp.getOsKey());
            holder.lanCardValueTextView.setText(temp.getLanCard());
            // The created date appears twice: raw in its own field, and in dateTextView after
            // passing through ChangeDateFormat.changeFormatInNormal.
            ChangeDateFormat changeDateFormat = new ChangeDateFormat();
            holder.dateTextView.setText(changeDateFormat.changeFormatInNormal(temp.getCreatedDate()));

            // The arrows mark the ends of the list. With 3 rows, card 0 shows only the right
            // arrow, card 1 shows both, and card 2 shows only the left. A single row shows
            // neither.
            if (position == 0) {
                holder.leftArrow.setVisibility(View.GONE);
            } else {
                holder.leftArrow.setVisibility(View.VISIBLE);
            }

            if (hardwareDetailsPojoList.size() == position + 1) {
                holder.rightArrow.setVisibility(View.GONE);
            } else {
                holder.rightArrow.setVisibility(View.VISIBLE);
            }

            // The listener captures the position at bind time, so it stays correct only while
            // cards are rebound after list changes. The activity calls notifyDataSetChanged after
            // every scroll.
            holder.leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbackInterfaceOnClickLeftArrow.onClickOfLeftArrow(position - 1);
                }
            });

            holder.rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbackInterfaceOnClickRightArrow.onClickOfRightArrow(position + 1);
                }
            });
        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return hardwareDetailsPojoList.size();
    }

    /**
     * Looks up every view once per created holder, so binding only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView machinNameValueTextView, ipValueTextView, createdDateValueTextView, manufactureValueTextView, modelValueEditText, processorNameValueTextView, ramValueTextView,
                hardDiskCountValueTextView, hDDInfoValueTextView, osNameValueTextView, osVersionValueTextView, osKeyValueTextView, lanCardValueTextView, hDDCapacitValueTextView, listItemCount,
                dateTextView;
        public ImageView rightArrow, leftArrow;

        public MyViewHolder(final View view) {
            super(view);
            rightArrow = view.findViewById(R.id.rightArrow);
            leftArrow = view.findViewById(R.id.leftArrow);
            listItemCount = view.findViewById(R.id.listItemCount);
            dateTextView = view.findViewById(R.id.dateTextView);
            machinNameValueTextView = view.findViewById(R.id.machinNameValueTextView);
            ipValueTextView = view.findViewById(R.id.ipValueTextView);
            createdDateValueTextView = view.findViewById(R.id.createdDateValueTextView);
            manufactureValueTextView = view.findViewById(R.id.manufactureValueTextView);
            modelValueEditText = view.findViewById(R.id.modelValueEditText);
            processorNameValueTextView = view.findViewById(R.id.processorNameValueTextView);
            ramValueTextView = view.findViewById(R.id.ramValueTextView);
            hardDiskCountValueTextView = view.findViewById(R.id.hardDiskCountValueTextView);
            hDDInfoValueTextView = view.findViewById(R.id.hDDInfoValueTextView);
            hDDCapacitValueTextView = view.findViewById(R.id.hDDCapacitValueTextView);
            osNameValueTextView = view.findViewById(R.id.osNameValueTextView);
            osVersionValueTextView = view.findViewById(R.id.osVersionValueTextView);
            osKeyValueTextView = view.findViewById(R.id.osKeyValueTextView);
            lanCardValueTextView = view.findViewById(R.id.lanCardValueTextView);


        }


    }

    // call backs
    public interface CallbackInterfaceOnClickLeftArrow {
        /**
         * Receives the position to scroll to, one less than the tapped card's position.
         */
        void onClickOfLeftArrow(int selectedPosition);
    }

    public interface CallbackInterfaceOnClickRightArrow {
        /**
         * Receives the position to scroll to, one more than the tapped card's position.
         */
        void onClickOfRightArrow(int selectedPosition);
    }

    public interface CallbackInterfaceForDeleting {
        void onDeleteSelection(int selectedOption, int position, String registrationName);
    }

    public interface CallbackInterface {
        void onHandleSelection(int selectedOption, int position);
    }


}
