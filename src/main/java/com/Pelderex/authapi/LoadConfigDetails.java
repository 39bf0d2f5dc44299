package com.Pelderex.authapi;

import java.io.InputStream;

/** Opens the auth API's configuration (authapi.properties on the class path) that ConfigDetails reads. */
public class LoadConfigDetails {

    static final String CONFIG_RESOURCE = "authapi.properties";

    /** The configuration stream, or null when the application ships none. */
    public InputStream GetConfigPropertyInputStream() {
        return LoadConfigDetails.class.getClassLoader().getResourceAsStream(CONFIG_RESOURCE);
    }
}
