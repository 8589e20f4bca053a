/*
 * Extends BaseBean with one seller block holding a name and address, plus a list of recruit
 * entries that each pair profession and wage ids with their names. Both fields stay null until
 * assigned.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

public class RecruitBusinessInfo extends BaseBean {


    public class RecruitBusinessInfoBean {

        public String sellerAddress;
        public String sellerName;
    }

    public class RecruitInfoBean {

        public String recruitId;
        public String professionId;
        public String wagesId;
        public String professionName;
        public String wagesName;
        public String created;
    }


    public RecruitBusinessInfoBean userInfo;
    public List<RecruitInfoBean> recruitList;
}
