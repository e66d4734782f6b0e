/*
 * Holds one message entirely as strings: ids, OID, title, info, addTime and pageSum. Each is
 * settable without checks and null until set.
 */
package com.dorvevik.app.entity;

/**
 * 消息
 */
public class MessageDetail {
	private String msgId;
	private String msgTypeId;
	/**
	 * Named in capitals, so its accessors are getOID and setOID.
	 */
	private String OID;
	private String title;
	private String info;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String addTime;
	/**
	 * Travels with each message record; this class neither computes it nor uses it.
	 */
	private String pageSum;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgTypeId() {
		return msgTypeId;
	}

	public void setMsgTypeId(String msgTypeId) {
		this.msgTypeId = msgTypeId;
	}

	public String getOID() {
		return OID;
	}

	public void setOID(String OID) {
		this.OID = OID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getPageSum() {
		return pageSum;
	}

	public void setPageSum(String pageSum) {
		this.pageSum = pageSum;
	}
}
