/*
 * Holds a single public msg string and has no behaviour of its own.
 */
package com.lorvito.cookgod.app.ui.message.bean;

public class PushBean {

	public String msg;

}
