/*
 * Plain record of one person entry with fourteen public string fields that keep ids and their
 * names side by side. It does not extend BaseBean and is the element type of RecruitUserListBean
 * and SearchUserInfoList.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

public class RecruitUserBean {



    public String professionId;
    public String experienceId;
    public String wagesId;
    public String areasId;
    public String userId;
    public String userName;
    public String userSex;
    public String userAge;
    public String userImg;
    public String nickName;
    public String experienceTime;
    public String professionName;
    public String wagesName;
    public String created;

}
