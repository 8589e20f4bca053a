/*
 * Extends BaseBean with one nested record of seventeen string fields that combine seller, contact,
 * poster and position data. Every value is a String, including count-like fields such as
 * recruitNumber and id fields such as welfareId, so the caller must do any numeric parsing.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

public class RecruitDetailInfoBean extends BaseBean {
    public class RecruitDetailBean{
        public String sellerName;
        public String sellerAddress;
        public String sellerHeadImg;
        public String contactNumber;
        public String recruitNumber;
        public String positionDesc;
        public String created;
        public String userId;
        public String userImg;
        public String userName;
        public String nickName;
        public String professionName;
        public String experienceTime;
        public String recruitAges;
        public String welfareId;
        public String wagesName;
        public String jpName;
    }

    public RecruitDetailBean recruitInfo;
}
