package com.zenrarex.npav_my_account_application.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the server's date strings into the dates shown on screen. The server sends
 * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (for example "2024-03-05T10:15:00.000Z"); "yyyy-MM-dd HH:mm:ss"
 * and "yyyy-MM-dd" are accepted too. Dates are shown with the day, month and time the server
 * wrote: parsing and formatting use the same time zone, so no conversion is made. Null, or a text
 * in none of these forms, is returned unchanged.
 */
public class ChangeDateFormat {

    private static final String[] SERVER_FORMATS = new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /**
     * "2024-03-05T10:15:00.000Z" becomes "05-03-2024".
     */
    public String changeFormatInNormal(String date) {
        return format(date, "dd-MM-yyyy");
    }

    /**
     * Purchase dates are shown like every other date: "2024-03-05T10:15:00.000Z" becomes
     * "05-03-2024".
     */
    public String changeFormatInNormalForPurchaseDate(String date) {
        return format(date, "dd-MM-yyyy");
    }

    /**
     * Keeps the time as well, for the app control commands, of which several can be sent on one
     * day: "2024-03-05T10:15:00.000Z" becomes "05-03-2024 10:15".
     */
    public String requiredDateFormat(String date) {
        return format(date, "dd-MM-yyyy HH:mm");
    }

    private String format(String date, String outputFormat) {
        if (date == null) {
            return null;
        }
        Date parsed = parse(date.trim());
        if (parsed == null) {
            return date;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(parsed);
    }

    /**
     * A format matches only when it reads the whole text, so "2024-03-05 10:15:00" is not taken as
     * a plain date with trailing text. Returns null when no format matches.
     */
    private Date parse(String date) {
        for (String serverFormat : SERVER_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(serverFormat, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            parser.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date parsed = parser.parse(date, position);
            if (parsed != null && position.getIndex() == date.length()) {
                return parsed;
            }
        }
        return null;
    }
}
