package com.zenrarex.npav_my_account_application.npav_keys.reactivation;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Named only by ShowDetailsOfNpavKeyInGridViewActivity.clickOnReactivationImageView, which nothing
 * calls and whose view no layout holds: the least that compiles and opens.
 */
public class ReactivationActivity extends AppCompatActivity {
}
