package com.zenrarex.npav_my_account_application.sign_in;

/**
 * Body of the sign-in call. The user id is the email or the mobile number, as typed.
 */
public class SignInRequestBody {

    public String username;
    public String password;

    public SignInRequestBody(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
