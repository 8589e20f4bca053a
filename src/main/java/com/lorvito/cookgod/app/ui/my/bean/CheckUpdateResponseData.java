/*
 * Holds a version check reply: the BaseBean fields plus a verinfo object whose values, the force
 * flag and file size included, are all Strings.
 */
package com.lorvito.cookgod.app.ui.my.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

public class CheckUpdateResponseData extends BaseBean {

    public CheckUpdateBean verinfo;

    public static class CheckUpdateBean {

        public String update_version;
        public String fname;
        public String durl;
        public String fsize;
        public String isForce;
        public String udate;
        public String udes;
        public String otype;
    }
}
