/*
 * Plain record of one recruitment entry with eleven public string fields and no methods, used as
 * the element type of RecruitListBean and SearchRecruitListBean.
 */
package com.lorvito.cookgod.app.ui.recruit.bean;

public class RecruitBean {

    public String recruitId;
    public String professionName;
    public String wagesName;
    public String nickName;
    public String sellerName;
    public String experienceTime;
    public String recruitAges;
    public String userId;
    public String userName;
    public String userImg;

    public String created;
}
