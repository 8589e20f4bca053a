/*
 * Password-change response whose result carries the affected user's uid and uname.
 */
package com.lorvito.cookgod.app.ui.bean;

import com.lorvito.cookgod.app.ui.base.bean.BaseBean;

public class EditPwdResponseData extends BaseBean
{
    public EditPwdBean result;
    
    public class EditPwdBean
    {
        public String uid;
        public String uname;
    }
}
