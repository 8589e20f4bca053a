/*
 * Extends BaseBean with two String fields, furl and hver, for an upload reply.
 */
package com.lorvito.cookgod.app.ui.my.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

public class UploadFileResponseData extends BaseBean {

    public String furl;
    public String hver;
}
