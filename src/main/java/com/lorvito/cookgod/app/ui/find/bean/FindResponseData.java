/*
 * Carries a discover-list response from BaseBean: an int count plus a list of entries, and every
 * entry field is kept as a raw string.
 */
package com.lorvito.cookgod.app.ui.find.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

public class FindResponseData extends BaseBean{

    public int count;
    public List<FindBean> discoverList;


    public static class FindBean {

        public String created;
        public String discoverContent;
        public String discoverId;
        public String discoverImages;

    }
}
