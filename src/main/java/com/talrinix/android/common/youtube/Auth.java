package com.talrinix.android.common.youtube;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;

/**
 * Shared HTTP transport and JSON factory instances.
 */
public class Auth {
    /**
     * Define a global instance of the HTTP transport.
     */
    public static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();

    /**
     * Define a global instance of the JSON factory.
     */
    public static final JsonFactory JSON_FACTORY = new JacksonFactory();

    /**
     * Folder name for stored OAuth credential files. It is private, so only this class can refer
     * to it.
     */
    private static final String CREDENTIALS_DIRECTORY = ".oauth-credentials";
}
