/*
 * Response bean for one page of system notices, each with its text, creation time and notice
 * target. Only getters exist, so a field or list missing from the response reads as null.
 */
package com.lorvito.cookgod.app.ui.message.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

/**
 * Answer of getSystemNoticeList.do: the system notices, a page at a time.
 */
public class SystemNoticeBean extends BaseBean {

    private List<SystemNoticeListBean> systemNoticeList;

    public List<SystemNoticeListBean> getSystemNoticeList() {
        return systemNoticeList;
    }

    public static class SystemNoticeListBean {

        private String noticeContent;
        private String created;
        private String noticeTarget;

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getCreated() {
            return created;
        }

        public String getNoticeTarget() {
            return noticeTarget;
        }
    }
}
