package com.zenrarex.npav_my_account_application.util;

/**
 * Fixed explanatory texts shown on the screens.
 */
public class InstructionAndFeatures {

    /**
     * The introduction on the mobile security screen.
     */
    public static final String npav_Mobile_key = "A mobile key activates the security app on one phone or tablet. "
            + "While the key is valid, the app protects the phone against viruses and harmful apps. "
            + "The mobile keys of this account are managed here: for each one you can see the phone it is used on, "
            + "when that phone last synced and how many days are left before the key expires.";
}
