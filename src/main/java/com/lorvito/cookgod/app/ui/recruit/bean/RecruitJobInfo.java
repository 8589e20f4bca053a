/*
 * Extends BaseBean with a list of profession options, each a string id paired with a
 * professionName.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

public class RecruitJobInfo extends BaseBean {

    public class RecruitJobBean{
        public String id;
        public String professionName;
    }

    public List<RecruitJobBean> professionList;
}
