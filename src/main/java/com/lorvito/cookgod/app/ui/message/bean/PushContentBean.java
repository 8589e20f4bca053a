/*
 * A plain group of public String fields; nothing here reads, fills or validates them.
 */
package com.lorvito.cookgod.app.ui.message.bean;

public class PushContentBean {
	public String type;
	public String recruitId;
	public String disCoverId;
	public String seeUid;
	public String mime;
	public String content;
	public String status;
	public String time;
	
}
