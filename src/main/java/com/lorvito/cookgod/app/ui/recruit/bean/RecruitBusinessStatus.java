/*
 * Extends BaseBean with a single nested seller record holding an approval status string and a user
 * id.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

public class RecruitBusinessStatus extends BaseBean {

    public class BusinessStatusBean{
        public String approveStatus;
        public String userId;
    }

    public BusinessStatusBean sellerInfo;
}
