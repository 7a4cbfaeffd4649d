/*
 * Shows a fixed list of app names and sends a tap to the store page of the matching package.
 * onCreate resolves the names from the string resources in NAMES. PACKAGES is indexed by the same
 * list position, so the two arrays must keep the same order and length. The toolbar's up arrow
 * closes the screen.
 */
package com.zenrarex.npav_my_account_application.other_products;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrarex.npav_my_account_application.R;

/**
 * A list of the maker's other apps, the ones the home screen's cards name. Tapping one opens its
 * store page.
 */
public class OtherProductsActivity extends AppCompatActivity {

    /**
     * Each entry lines up with the name at the same index in NAMES, because the tapped position is
     * used directly as an index here. Adding an app means adding to both arrays at the same place.
     */
    private static final String[] PACKAGES = {"com.zenrarex.npavdoclocker", "com.zenrarex.parentalcontrol",
            "com.zenrarex.househelper", "com.zenrarex.houseuser", "com.zenrarex.housevendor",
            "com.zenrarex.mywardrobe", "com.zenrarex.societymemberapp", "com.zenrarex.societysecurity"};
    private static final int[] NAMES = {R.string.doc_locker, R.string.edu_safe, R.string.home_service,
            R.string.home_user, R.string.home_vendor, R.string.my_wardrobe, R.string.society_member,
            R.string.society_security};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_products);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Other products");

        String[] names = new String[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            names[i] = getString(NAMES[i]);
        }
        ListView productsListView = findViewById(R.id.productsListView);
        productsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // position is the row index in the adapter, which matches names and therefore PACKAGES;
        // for example, tapping the third row opens PACKAGES[2].
        productsListView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // If no installed app handles the store URL, startActivity throws
                // ActivityNotFoundException, and the tap only logs the stack trace.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGES[position])));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
