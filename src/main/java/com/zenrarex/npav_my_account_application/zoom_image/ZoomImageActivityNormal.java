/*
 * Shows one invoice image full screen in a pinch-zoom view. The image URL comes from the
 * "invoiceImageUrl" key in shared preferences, so it must be stored before this activity starts.
 * Glide loads it into the view and shows the no-image drawable while loading and on failure.
 */
package com.zenrarex.npav_my_account_application.zoom_image;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jsibbold.zoomage.ZoomageView;
import com.zenrarex.npav_my_account_application.R;

public class ZoomImageActivityNormal extends AppCompatActivity {

    public String ImagePath1;
    private ZoomageView demoView;
    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_layout_normal);

        // The invoice URL must be written to this same file.
        preferences = getSharedPreferences("Log_In_Out_Status", MODE_PRIVATE);
        demoView = findViewById(R.id.demoView);

        try {
            // Activity full screen: hide the status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Returns null when no URL was stored, and that null is passed to Glide unchanged.
            String imageUrl = preferences.getString("invoiceImageUrl", null);


            // Only the decoded image is cached on disk, and the memory cache is skipped, so each
            // opening reads from disk or the network.
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.noimage)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.noimage)
                    .skipMemoryCache(true)
                    .into(demoView);
        } catch (Exception e) {
        }

    }

}
