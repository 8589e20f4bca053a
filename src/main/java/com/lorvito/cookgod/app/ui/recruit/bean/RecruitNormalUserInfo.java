/*
 * Extends BaseBean with one nested profile record of fifteen string fields covering identity, age,
 * sex, image, area, type, description, and preference ids and names. Its identity fields are named
 * uid and uname, not userId and userName as in RecruitUserBean, so copying between the two needs
 * an explicit field-by-field mapping.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

public class RecruitNormalUserInfo extends BaseBean {

    public class RecruitNormalUserInfoBean{
        public String uid;
        public String uname;
        public String userAge;
        public String userSex;
        public String userImg;
        public String areasId;
        public String userType;
        public String userExplain;
        public String experienceTime;
        public String jpName;
        public String professionName;
        public String wagesName;
        public String nickName;
        public String wagesId;
        public String exprienceId;
    }

    public RecruitNormalUserInfoBean userInfo;
}
