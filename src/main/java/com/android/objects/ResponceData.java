package com.android.objects;

/**
 * The app-status reply.
 */
public class ResponceData {

    /**
     * 1 or 2: the service runs; 3: no service.
     */
    public int statuscode;

    /**
     * 1 switches the ads off.
     */
    public int disabled_ad;

    public MetaValues meta_values;

    public static class MetaValues {

        /**
         * 1: an optional update, 2: a forced one.
         */
        public int update_app;

        public int current_version_code;

        public String update_url;
    }
}
