/*
 * Extends BaseBean with a list of welfare entries, each a string id paired with a welfareName.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

public class RecruitWelfarInfo extends BaseBean {

    public class RecruitWelfarBean{
        public String id;
        public String welfareName;
    }

    public List<RecruitWelfarBean> welfareInfoList;
}
