/*
 * Base server response holding a status code and two message strings, which the other response
 * beans extend.
 */
package com.lorvito.cookgod.app.ui.base.bean;

public class BaseBean
{
    public String code;
    public String msg;
    public String errorMessage;
    
    public String toString() {
        return "BaseBean{code='" + this.code + '\'' + ", msg='" + this.msg + '\'' + ", errorMessage='" + this.errorMessage + '\'' + '}';
    }
    
    /**
     * Success is an exact string match on "200"; a null code makes equals throw.
     */
    public boolean isSuccess() {
        return this.code.equals("200");
    }
}
