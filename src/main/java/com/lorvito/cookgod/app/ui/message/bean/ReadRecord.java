/*
 * Response bean for the who-viewed-me list, with one entry per visitor holding an id, avatar,
 * nickname and visit time. There are no setters, so the fields hold whatever the response parser
 * filled in, and any of them can be null, including the list.
 */
package com.lorvito.cookgod.app.ui.message.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

import java.util.List;

/**
 * Answer of getSeeRecordList.do: who viewed me.
 */
public class ReadRecord extends BaseBean {

    private List<SeeRecordListBean> seeRecordList;

    public List<SeeRecordListBean> getSeeRecordList() {
        return seeRecordList;
    }

    /**
     * Exposes the msg field inherited from BaseBean.
     */
    public String getMsg() {
        return msg;
    }

    public static class SeeRecordListBean {

        private String userId;
        private String userImg;
        private String nickName;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String created;

        public String getUserId() {
            return userId;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreated() {
            return created;
        }
    }
}
