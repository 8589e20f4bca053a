/*
 * Wraps one user profile under userInfo, on top of the BaseBean fields.
 */
package com.lorvito.cookgod.app.ui.my.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

public class UserInfoResponseBean extends BaseBean {

    public UserInfoBean userInfo;

    /**
     * Every field, userAge and birthDate included,
     * is a String, so age or date checks need parsing first.
     */
    public static class UserInfoBean {

        /**
         * STATUS differs in letter case from every other field name here, so any code matching
         * keys by name must use it exactly as written.
         */
        public String STATUS;
        public String uid;
        public String uname;
        public String nickName;
        public String userType;
        /**
         * As in the recruit beans, wages, profession and experience each come as an id field
         * paired with a text field.
         */
        public String wagesId;
        public String wagesName;
        public String jpName;
        public String headImg;
        public String sellerName;
        public String userSex;
        public String userAge;
        public String professionName;
        public String professionId;
        public String experienceId;
        public String experienceTime;
        public String birthDate;
        public String licenceImg;
        public String sellerAddress;
        public String areasId;
        public String approveStatus;

        /**
         * userImg is a separate field from headImg and licenceImg, so updating one image does not
         * touch the others.
         */
        public String userImg;
        public String userExplain;

    }
}
