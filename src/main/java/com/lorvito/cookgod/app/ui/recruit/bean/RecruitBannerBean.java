/*
 * Extends BaseBean with a list of BannerBean entries, each holding five public string fields with
 * no logic or validation.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

public class RecruitBannerBean extends BaseBean {

    public class BannerBean{
        public String adName;
        public String adPath;
        public String adContent;
        public String adId;
        public String created;
    }

    public List<BannerBean> adList;
}
