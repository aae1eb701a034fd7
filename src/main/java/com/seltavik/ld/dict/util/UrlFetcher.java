/*
 * Reads a URL's body into a StringBuilder; any failure is printed and whatever was read so far is
 * returned.
 */
package com.seltavik.ld.dict.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET; the body is returned as text, empty when the request fails.
 */
public class UrlFetcher {

    /**
     * Blocks until the body is read or a 15-second connect or read timeout passes, so it must not
     * run on the main thread. readLine drops line breaks, so the lines come back joined with no
     * separator.
     */
    public StringBuilder fetch(String url) {
        StringBuilder body = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The connection is let go on both success and failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return body;
    }
}
