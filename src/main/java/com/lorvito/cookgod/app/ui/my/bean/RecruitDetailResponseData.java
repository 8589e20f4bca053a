/*
 * Holds the full details of one posting under recruitInfo. All of its fields are Strings, ids and
 * counts included. Compared with the items in RecruitRecordResponseData, it adds poster data
 * (user, seller name, head image, address) and recruitStatus, but has no refusal fields.
 */
package com.lorvito.cookgod.app.ui.my.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

public class RecruitDetailResponseData extends BaseBean {

    public RecruitBean recruitInfo;

    /**
     * Being static, this class can be created without an outer instance.
     */
    public static class RecruitBean {

        public String recruitId;
        public String userId;
        public String professionId;
        public String professionName;
        public String experienceId;
        public String experienceTime;
        public String welfareId;
        public String recruitAges;
        public String wagesId;
        public String wagesName;
        /**
         * recruitNumber is text, so it must be parsed before any arithmetic.
         */
        public String recruitNumber;
        public String positionDesc;
        public String contactNumber;
        public String sellerName;
        public String sellerHeadImg;
        public String sellerAddress;
        public String created;
        public String userName;
        public String nickName;
        public String recruitStatus;
        public String auditStatus;
        public String agesId;
        public String jpName;
    }
}
