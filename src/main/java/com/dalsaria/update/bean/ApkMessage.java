/*
 * Serializable holder for the decrypted update-check response, filled by JsonUtils.fromJson in
 * DataBeanParser and handed to UpdateDialog as an Intent extra. When downDbMarket is true,
 * DownloadManagers reads the nested Dangbeimarket object in place of the top-level download
 * fields.
 */
package com.dalsaria.update.bean;

import java.io.Serializable;

public class ApkMessage  implements Serializable {
    public int code;
    public String update;
    public String size;
    public String update_log;
    public String update_mdl;
    public String is_mkt_upt;
    public String detail_url;
    public String apk_url;
    public String app_name;
    public String new_version;
    public String md5v;
    public int content_length;
    public String appid;
    public String reurl;
    public String reurl2;
    public String update_time;
    public String channel;
    public String appkey;
    public Dangbeimarket dangbeimarket;


    /**
     * Update offers the dialog only when this equals "Yes" and code exceeds the installed version
     * code.
     */
    public String getUpdate() {
        return update;
    }

    public int getCode() {
        return code;
    }

    public String getNewVersion() {
        return new_version;
    }

    public String getSize() {
        return size;
    }

    public String getUpdateLog() {
        return update_log;
    }

    public String getUpdateMdl() {
        return update_mdl;
    }

    public String getIsMktUpt() {
        return is_mkt_upt;
    }

    public String getDetail_url() {
        return detail_url;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing ApkMessage.
     */
    public class Dangbeimarket implements Serializable{
        public String appid;
        public String reurl;
        public String reurl2;
        public String dbsc_downurl;
        public int content_length;
        public String md5v;
    }
}
