package com.zenrarex.npav_my_account_application.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file. It blocks, so it must run off the main thread.
 */
public class FileDownloader {

    /**
     * GETs fileUrl and writes the body to target, replacing its content. An answer of 400 or more
     * throws an IOException from getInputStream, and the file is then left as it was.
     */
    public static void downloadFile(String fileUrl, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
        connection.setRequestMethod("GET");
        try {
            InputStream inputStream = connection.getInputStream();
            FileOutputStream outputStream = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
            } finally {
                outputStream.close();
                inputStream.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
