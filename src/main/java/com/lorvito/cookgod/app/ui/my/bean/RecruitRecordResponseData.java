/*
 * Holds a list of postings under recruitList. Each item carries its audit outcome in three String
 * fields: auditStatus, refusalReason and auditTime.
 */
package com.lorvito.cookgod.app.ui.my.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

public class RecruitRecordResponseData extends BaseBean {
    public List<RecruitBean> recruitList;

    public static class RecruitBean {

        public String recruitId;
        public String professionId;
        public String professionName;
        public String experienceId;
        public String experienceTime;
        public String welfareId;
        /**
         * Ages appear both as the recruitAges text and as agesId, the same pairing used in
         * RecruitDetailResponseData.
         */
        public String recruitAges;
        public String wagesId;
        public String wagesName;
        public String recruitNumber;
        public String positionDesc;
        public String contactNumber;
        public String created;
        public String auditStatus;
        public String refusalReason;
        public String auditTime;
        public String agesId;
    }
}
