/*
 * Login response adding a user object with the account's profile fields, ss value, status and type
 * to the common status fields.
 */
package com.lorvito.cookgod.app.ui.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

public class LoginResponseData extends BaseBean
{
    public LoginBean user;
    
    /**
     * Being a non-static inner class, an instance needs an enclosing LoginResponseData.
     */
    public class LoginBean
    {
        public String birthDate;
        public String jpName;
        public String nickName;
        public String sellerName;
        public String ss;
        public String status;
        public String uid;
        public String uname;
        public String userImg;
        public String userPwd;
        public String userSex;
        public String userType;
    }
}
