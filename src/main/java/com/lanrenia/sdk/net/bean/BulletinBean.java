/*
 * Holds one bulletin message as plain serializable fields. The send time is formatted as a
 * day-level date string when it is read.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BulletinBean implements Serializable {
	private String appid;
	private String content;
	private String end_time;
	private String has_read;
	private String msg_id;
	private String sender;
	private String sendtime;
	private String tid;
	private String title;
	private String url;

	public int count=0;
	/**
	 * These default to empty strings, so their getters return null only after a setter has passed
	 * null.
	 */
	private String tid_img="";
	private String tid_title="";

	public String getAppid() {
		return this.appid;
	}

	public String getContent() {
		return this.content;
	}

	public String getEnd_time() {
		return this.end_time;
	}

	public String getMsg_id() {
		return this.msg_id;
	}

	public String getSender() {
		return this.sender;
	}

	public String getSendtime() {
		// sendtime holds seconds, and appending "000" turns it into milliseconds, so "1" becomes
		// "1000" before parsing. A null sendtime gives "null000", which makes Long.parseLong throw
		// NumberFormatException.
		String timestamp = this.sendtime + "000";
		return stampToTime(timestamp);
	}


	public String getTid() {
		return this.tid;
	}

	public String getTid_img(){
		return tid_img;
	}

	public String getTid_title(){
		return tid_title;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUrl() {
		return this.url;
	}

	public boolean hasRead() {
		// Returns true only when has_read equals "1", the mark NoticeManager sets. Null or any other text gives false.
		if("1".equals(has_read)){
			return true;
		}
		return false;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setContent(String content) {
		this.content = content;
	}



	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setHas_read(String has_read) {
		this.has_read = has_read;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTid_img(String tid_img) {
		this.tid_img = tid_img;
	}

	public void setTid_title(String tid_title) {
		this.tid_title = tid_title;
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public String stampToTime(String time) {
		// Formats in the device's default time zone with year, month and day only, so hours and
		// minutes are dropped. A new formatter is built on every call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(Long.parseLong(time));
		return formatter.format(date);
	}

	public int BulletinType;




}
