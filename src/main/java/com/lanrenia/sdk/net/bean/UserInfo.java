/*
 * Carries one user's account record as serializable fields with getters and setters, plus a few
 * checks that turn stored codes into booleans. String fields default to empty text, and int codes
 * default to -1 or 0. On a fresh object the string getters return "" rather than null until a
 * setter passes null.
 */
package com.lanrenia.sdk.net.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
public class UserInfo implements Serializable {


	/**
	 * A fixed version id, so serialized copies stay readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Because the fields start as empty text, concatenations and isEmpty checks on a fresh object
	 * see "" rather than null.
	 */
	private String uid = "";// 用户Id
	private String password= "";// 用户登录密码
	private String username= "";// 用户登录用户名
	private String nickname= "";// 用户昵称
	private String phone= "";// 用户手机号
	/**
	 * The -1 default keeps an unset object apart from real 0 or 1 values. is_fcm, pwd_status and
	 * is_limit use the same default.
	 */
	private int phone_status = -1;// 用户手机号码状态
	private String birthday= "";// 用户生日
	private String gender= "";// 用户性别
	private String id_card= "";// 用户身份证
	private String ruid= "";
	private String realname= "";// 用户真实姓名
	private int is_fcm = -1;// 用户是否防沉迷
	private String register_ip= "";// 用户注册IP
	private String register_time= "";// 用户注册时间
	private String show_name= "";// 用户显示账号
	private String wangye_enable = "";// 用户网页游戏状态
	private String auth = "";// 用户token  认证码
	private int pwd_status = -1;// 用户是否设置密码  1为已设置
	/**
	 * Has no initializer, so it starts at 0, and getCoin_sec_pwd reports false until 1 is set.
	 */
	private int coin_sec_pwd;// 账号安全密码是否存在
	/**
	 * Stored as a float, so a balance can carry binary rounding error. For example, 0.1f is not
	 * exactly one tenth.
	 */
	private float coin_money = 0.00f;// 用户平台币余额
	private int is_reach_vip = 0;// 用户是否是vip
	/**
	 * Defaults to -1, and its getter and setter pass the int through unchanged.
	 */
	private int is_limit = -1;
	/**
	 * Kept as a string rather than a number, so it is returned exactly as received.
	 */
	private String online_time = "";// 帐号已玩时间
	private int level = 0;// 用户等级

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getPhone_status() {
		return phone_status;
	}

	public void setPhone_status(int phone_status) {
		this.phone_status = phone_status;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getRuid() {
		return ruid;
	}

	public void setRuid(String ruid) {
		this.ruid = ruid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getIs_fcm() {
		return is_fcm;
	}

	public void setIs_fcm(int is_fcm) {
		this.is_fcm = is_fcm;
	}

	public String getRegister_ip() {
		return register_ip;
	}

	public void setRegister_ip(String register_ip) {
		this.register_ip = register_ip;
	}

	public String getRegister_time() {
		return register_time;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public String getShow_name() {
		return show_name;
	}

	public void setShow_name(String show_name) {
		this.show_name = show_name;
	}

	public String getWangye_enable() {
		return wangye_enable;
	}

	public void setWangye_enable(String wangye_enable) {
		this.wangye_enable = wangye_enable;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public int getPwd_status() {
		return pwd_status;
	}

	public void setPwd_status(int pwd_status) {
		this.pwd_status = pwd_status;
	}



	public float getCoin_money() {
		return coin_money;
	}

	public void setCoin_money(float coin_money) {
		this.coin_money = coin_money;
	}

	public int getIs_reach_vip() {
		return is_reach_vip;
	}

	public void setIs_reach_vip(int is_reach_vip) {
		this.is_reach_vip = is_reach_vip;
	}

	public int getIs_limit() {
		return is_limit;
	}

	public void setIs_limit(int is_limit) {
		this.is_limit = is_limit;
	}

	public String getOnline_time() {
		return online_time;
	}

	public void setOnline_time(String online_time) {
		this.online_time = online_time;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * True only when pwd_status is 1. The -1 default and any other code give false.
	 */
	public boolean ifSetPwd() {
		return pwd_status == 1;
	}

	/**
	 * Exposes the int as a boolean: 1 gives true, while 0 (the default) or any other value gives
	 * false. The setter still takes the raw int.
	 */
	public boolean getCoin_sec_pwd() {
		return coin_sec_pwd == 1;
	}

	public void setCoin_sec_pwd(int coin_sec_pwd) {
		this.coin_sec_pwd = coin_sec_pwd;
	}

	/**
	 * Decides real-name status from id_card alone: any non-empty value counts, and realname is not
	 * consulted. TextUtils.isEmpty treats null and "" alike, so both give false.
	 */
	public boolean isRealName(){
		return !TextUtils.isEmpty(getId_card());
	}
	/**
	 * Lists every field except level, with strings wrapped in single quotes and numbers printed
	 * bare.
	 */
	@Override
	public String toString() {
		return "UserInfo{" +
				"uid='" + uid + '\'' +
				", password='" + password + '\'' +
				", username='" + username + '\'' +
				", nickname='" + nickname + '\'' +
				", phone='" + phone + '\'' +
				", phone_status=" + phone_status +
				", birthday='" + birthday + '\'' +
				", gender='" + gender + '\'' +
				", id_card='" + id_card + '\'' +
				", ruid='" + ruid + '\'' +
				", realname='" + realname + '\'' +
				", is_fcm=" + is_fcm +
				", register_ip='" + register_ip + '\'' +
				", register_time='" + register_time + '\'' +
				", show_name='" + show_name + '\'' +
				", wangye_enable='" + wangye_enable + '\'' +
				", auth='" + auth + '\'' +
				", pwd_status=" + pwd_status +
				", coin_sec_pwd=" + coin_sec_pwd +
				", coin_money=" + coin_money +
				", is_reach_vip=" + is_reach_vip +
				", is_limit=" + is_limit +
				", online_time='" + online_time + '\'' +
				'}';
	}
}
