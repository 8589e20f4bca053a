/*
 * Response bundling several lookup lists, each element a small bean pairing an id with one display
 * string.
 */
package com.lorvito.cookgod.app.ui.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.ArrayList;

public class TypeResponseBean extends BaseBean
{
    public ArrayList<ProfessionBean> professionList;
    public ArrayList<SalaryBean> wagesList;
    public ArrayList<WorkAgeBean> workAgeList;
    public ArrayList<FeedbackBean> feedBackTypeList;
    public ArrayList<ExperBean> workExperienceList;
    public ArrayList<WelfaredBean> welfareInfoList;
    
    /**
     * These nested beans are static, so unlike the inner beans of the other responses they can be
     * created without an enclosing TypeResponseBean.
     */
    public static class WelfaredBean
    {
        public String id;
        public String welfareName;
    }
    
    public static class FeedbackBean
    {
        public String id;
        public String fbType;
    }
    
    public static class WorkAgeBean
    {
        public String id;
        public String workAges;
    }
    
    public static class ProfessionBean
    {
        public String id;
        public String professionName;
    }
    
    public static class SalaryBean
    {
        public String id;
        public String wagesName;
    }
    
    public static class ExperBean
    {
        public String id;
        public String experienceTime;
    }
}
