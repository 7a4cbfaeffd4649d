/*
 * Part of the replacement server (see Server.java): sign-in, sign-up, forgotten and changed
 * passwords, and the profile's email, on the "accounts" records.
 *
 * Activation: sign-up stores "activated": true, so a new account can sign in at once. The app
 * has no activation screen or link, so this is the plainest way it allows; sign-in still answers
 * status 6 for a record whose "activated" is false.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class AccountRoutes {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern MOBILE = Pattern.compile("[0-9]{10}");

    private AccountRoutes() {
    }

    static void register(Server server) {
        // {username (email or mobile number), password} -> 1 token and profile, 2 missing field,
        // 3 no such user, 5 password length outside 7..14, 4 wrong password, 6 not activated.
        server.route("POST", "api/v1/user/signin", request -> {
            String username = request.field("username");
            String password = request.field("password");
            if (blank(username) || blank(password)) {
                return Server.status("2");
            }
            JsonObject account = server.findAccount("email", username);
            if (account == null) {
                account = server.findAccount("mobile_number", username);
            }
            if (account == null) {
                return Server.status("3");
            }
            if (!lengthOk(password)) {
                return Server.status("5");
            }
            if (!password.equals(Server.text(account, "password"))) {
                return Server.status("4");
            }
            if (!account.has("activated") || !account.get("activated").getAsBoolean()) {
                return Server.status("6");
            }
            Map<String, Object> profile = new LinkedHashMap<>();
            for (String field : new String[]{"firstname", "lastname", "email", "mobile_number"}) {
                profile.put(field, Server.text(account, field));
            }
            Map<String, Object> answer = Server.answer("1", Collections.singletonList(profile));
            answer.put("token", server.newToken(account));
            return answer;
        });

        // Form fields name, email, password, mobile_number, city, district -> 1 created, 2 missing
        // field, 3 password length, 4 invalid email or mobile, 0 + ER_DUP_ENTRY taken email or mobile.
        server.route("POST", "api/v1/user/signup", request -> {
            String[] fields = {"name", "email", "password", "mobile_number", "city", "district"};
            for (String field : fields) {
                if (blank(request.field(field))) {
                    return Server.status("2");
                }
            }
            String email = request.field("email");
            String mobile = request.field("mobile_number");
            if (!lengthOk(request.field("password"))) {
                return Server.status("3");
            }
            if (!EMAIL.matcher(email).matches() || !MOBILE.matcher(mobile).matches()) {
                return Server.status("4");
            }
            if (server.findAccount("email", email) != null || server.findAccount("mobile_number", mobile) != null) {
                Map<String, Object> answer = Server.status("0");
                answer.put("error", "ER_DUP_ENTRY");
                return answer;
            }
            JsonObject account = new JsonObject();
            account.addProperty("id", server.nextAccountId());
            account.addProperty("firstname", request.field("name"));
            account.addProperty("lastname", "");
            account.addProperty("email", email);
            account.addProperty("mobile_number", mobile);
            account.addProperty("city", request.field("city"));
            account.addProperty("district", request.field("district"));
            account.addProperty("password", request.field("password"));
            account.addProperty("activated", true);
            account.addProperty("created", LocalDate.now().toString());
            account.add("keys", new JsonArray());
            server.accounts.add(account);
            return Server.status("1");
        });

        // email -> 1 registered, 2 missing, 3 not registered.
        server.route("POST", "api/v1/user/forgotpassword", request -> {
            String email = request.field("email");
            if (blank(email)) {
                return Server.status("2");
            }
            return Server.status(server.findAccount("email", email) == null ? "3" : "1");
        });

        // email, password -> 1 changed (the account is mailed about it), 2 missing field,
        // 3 no such account, 5 password length.
        server.route("POST", "api/v1/user/changepassword", request -> {
            String email = request.field("email");
            String password = request.field("password");
            if (blank(email) || blank(password)) {
                return Server.status("2");
            }
            JsonObject account = server.findAccount("email", email);
            if (account == null) {
                return Server.status("3");
            }
            if (!lengthOk(password)) {
                return Server.status("5");
            }
            account.addProperty("password", password);
            server.record("mail", Server.text(account, "email"), "The password of your account was changed on " + LocalDate.now() + ".");
            return Server.status("1");
        });

        // The session's account takes a new email -> 1 changed, 2 missing, 4 invalid, 0 another
        // account's email.
        server.route("POST", "api/v1/user/updateemail", request -> {
            JsonObject account = request.account();
            String email = request.field("email");
            if (blank(email)) {
                return Server.status("2");
            }
            if (!EMAIL.matcher(email).matches()) {
                return Server.status("4");
            }
            JsonObject owner = server.findAccount("email", email);
            if (owner != null && owner != account) {
                return Server.status("0");
            }
            account.addProperty("email", email);
            return Server.status("1");
        });
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static boolean lengthOk(String password) {
        return password.length() > 6 && password.length() < 15;
    }
}
