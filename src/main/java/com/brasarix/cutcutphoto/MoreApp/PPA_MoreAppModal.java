/*
 * Plain holder for one entry of an app list: a numeric id, a display name, a logo URL and a link,
 * each set or read through its own accessor with no checks.
 */
package com.brasarix.cutcutphoto.MoreApp;

public class PPA_MoreAppModal {
    private int app_id;
    private String app_name;
    private String app_logo_url;
    private String app_link;

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return this.app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_logo_url() {
        return this.app_logo_url;
    }

    public void setApp_logo_url(String app_logo_url) {
        this.app_logo_url = app_logo_url;
    }

    public String getApp_link() {
        return this.app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }
}
