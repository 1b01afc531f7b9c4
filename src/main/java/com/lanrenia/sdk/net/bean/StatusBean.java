/*
 * Holds server-sent feature switches as raw strings and exposes most of them as booleans. Each
 * boolean getter is true only when its field equals "on" exactly, so "off", "", null, "ON" or any
 * other text reads as false. When the server omits a field, its default decides the result: some
 * fields start "on", some "off" and some empty. login_switch and wangye_enable are the exceptions
 * and are returned unchanged.
 */
package com.lanrenia.sdk.net.bean;

public class StatusBean {
  /**
   * The one value that every boolean getter compares against. ON.equals(field) returns false
   * instead of throwing when a field has been set to null.
   */
  private static final String ON = "on";
  private static final String OFF = "off";
  /**
   * The fcm flags and pay_type start "off", so each reads false until the server sends "on".
   */
  private String login_fcm = "off";
  private String pay_fcm = "off";
  private String regster_fcm = "off";
  private String active_fcm = "off";
  private String default_idcard_fcm = "off";
  private String pay_type = "off";
  /**
   * Empty defaults read false just like "off", so these features stay disabled unless the payload
   * turns them on.
   */
  private String get_card_way = "";
  private String nav_huodong = "";
  /**
   * These start "on", so the float ball, auto registration, phone login and the navigation items
   * read true when the server sends nothing for them.
   */
  private String float_ball = "on";
  private String reg_auto = "on";
  private String login_phone = "on";
  private String nav_account = "on";
  private String nav_homepage = "on";
  private String nav_gift = "on";
  private String nav_publish = "on";
  private String nav_kefu = "on";
  private String captcha_switch = "";
  private String alipay_switch = "";
  private String wechat_switch = "";
  private String bankcard_switch = "";
  private String coin_status = "";
  private String coupon_switch = "";
  private String wechat_native_switch = "";
  private String login_switch = "";
  /**
   * Empty by default, so getAddiction_switch reports false until the server sends "on".
   */
  private String addiction_switch = "";
  /**
   * A plain int with default 0, which getWangye_enable returns without any mapping.
   */
  private int wangye_enable = 0;
  /**
   * These three also start "off", so their getters are false by default.
   */
  private String user_agreement_switch = "off";
  private String official_accounts_switch = "off";
  private String user_ticked_switch = "off";
  /** Customer-service addresses read by KefuFragment and the pay screens; qq_url is "label&&&key". */
  private String kf_url = "", kf_vip_url = "", qq_url = "", qrcode_url = "";
  public String getKf_url() { return kf_url; }
  public String getKf_vip_url() { return kf_vip_url; }
  public String getQq_url() { return qq_url; }
  public String getQrcode_url() { return qrcode_url; }

  /**
   * Example: active_fcm set to "on" returns true. Left at its "off" default, or set to "On", it
   * returns false, because the match is case-sensitive.
   */
  public boolean getActive_fcm() {
    return ON.equals(active_fcm);
  }

  public boolean getAddiction_switch() {
    return ON.equals(addiction_switch);
  }

  public boolean getAlipay_switch() {
    return ON.equals(alipay_switch);
  }

  public boolean getBankcard_switch() {
    return ON.equals(bankcard_switch);
  }

  public boolean getCaptcha_switch() {
    return ON.equals(captcha_switch);
  }

  public boolean getCoin_status() {
    return ON.equals(coin_status);
  }

  public boolean getCoupon_switch() {
    return ON.equals(coupon_switch);
  }

  public boolean getDefault_idcard_fcm() {
    return ON.equals(default_idcard_fcm);
  }

  public boolean getFloat_ball() {
    return ON.equals(float_ball);
  }

  /**
   * get_card_way is mapped to a boolean like the switches, so only the text "on" yields true. Any
   * other value it carries is not exposed.
   */
  public boolean getGet_card_way() {
    return ON.equals(get_card_way);
  }

  public boolean getLogin_fcm() {
    return ON.equals(login_fcm);
  }

  public boolean getLogin_phone() {
    return ON.equals(login_phone);
  }

  /**
   * Unlike the getters around it, this one returns the raw string, which defaults to empty rather
   * than null.
   */
  public String getLogin_switch() {
    return login_switch;
  }

  public boolean getNav_account() {
    return ON.equals(nav_account);
  }

  public boolean getNav_gift() {
    return ON.equals(nav_gift);
  }

  public boolean getNav_homepage() {
    return ON.equals(nav_homepage);
  }

  public boolean getNav_huodong() {
    return ON.equals(nav_huodong);
  }

  public boolean getNav_kefu() {
    return ON.equals(nav_kefu);
  }

  public boolean getNav_publish() {
    return ON.equals(nav_publish);
  }

  public boolean getOfficial_accounts_switch() {
    return ON.equals(official_accounts_switch);
  }

  public boolean getPay_fcm() {
    return ON.equals(pay_fcm);
  }

  /**
   * pay_type is also reduced to on/off: true only for "on", and false for its "off" default.
   */
  public boolean getPay_type() {
    return ON.equals(pay_type);
  }

  public boolean getReg_auto() {
    return ON.equals(reg_auto);
  }

  public boolean getRegster_fcm() {
    return ON.equals(regster_fcm);
  }

  public boolean getUser_agreement_switch() {
    return ON.equals(user_agreement_switch);
  }

  public boolean getUser_ticked_switch() {
    return ON.equals(user_ticked_switch);
  }

  /**
   * Returns the stored int as is. Callers interpret 0 and any other values themselves.
   */
  public int getWangye_enable() {
    return wangye_enable;
  }

  public boolean getWechat_native_switch() {
    return ON.equals(wechat_native_switch);
  }

  public boolean getWechat_switch() {
    return ON.equals(wechat_switch);
  }

  /**
   * Setters store whatever string arrives, including null, without normalising it. The paired
   * getter does the "on" comparison at read time.
   */
  public void setActive_fcm(String active_fcm) {
    this.active_fcm = active_fcm;
  }

  public void setAddiction_switch(String addiction_switch) {
    this.addiction_switch = addiction_switch;
  }

  public void setAlipay_switch(String alipay_switch) {
    this.alipay_switch = alipay_switch;
  }

  public void setBankcard_switch(String bankcard_switch) {
    this.bankcard_switch = bankcard_switch;
  }

  public void setCaptcha_switch(String captcha_switch) {
    this.captcha_switch = captcha_switch;
  }

  public void setCoin_status(String coin_status) {
    this.coin_status = coin_status;
  }

  public void setCoupon_switch(String coupon_switch) {
    this.coupon_switch = coupon_switch;
  }

  public void setDefault_idcard_fcm(String default_idcard_fcm) {
    this.default_idcard_fcm = default_idcard_fcm;
  }

  public void setFloat_ball(String float_ball) {
    this.float_ball = float_ball;
  }

  public void setGet_card_way(String get_card_way) {
    this.get_card_way = get_card_way;
  }

  public void setLogin_fcm(String login_fcm) {
    this.login_fcm = login_fcm;
  }

  public void setLogin_phone(String login_phone) {
    this.login_phone = login_phone;
  }

  /**
   * Stores the raw text, which getLogin_switch later returns unchanged.
   */
  public void setLogin_switch(String login_switch) {
    this.login_switch = login_switch;
  }

  public void setNav_account(String nav_account) {
    this.nav_account = nav_account;
  }

  public void setNav_gift(String nav_gift) {
    this.nav_gift = nav_gift;
  }

  public void setNav_homepage(String nav_homepage) {
    this.nav_homepage = nav_homepage;
  }

  public void setNav_huodong(String nav_huodong) {
    this.nav_huodong = nav_huodong;
  }

  public void setNav_kefu(String nav_kefu) {
    this.nav_kefu = nav_kefu;
  }

  public void setNav_publish(String nav_publish) {
    this.nav_publish = nav_publish;
  }

  public void setOfficial_accounts_switch(String official_accounts_switch) {
    this.official_accounts_switch = official_accounts_switch;
  }

  public void setPay_fcm(String pay_fcm) {
    this.pay_fcm = pay_fcm;
  }

  public void setPay_type(String pay_type) {
    this.pay_type = pay_type;
  }

  public void setReg_auto(String reg_auto) {
    this.reg_auto = reg_auto;
  }

  public void setRegster_fcm(String regster_fcm) {
    this.regster_fcm = regster_fcm;
  }

  public void setUser_agreement_switch(String user_agreement_switch) {
    this.user_agreement_switch = user_agreement_switch;
  }

  /**
   * user_ticked_switch defaults to "off", so getUser_ticked_switch is false until this setter
   * receives "on".
   */
  public void setUser_ticked_switch(String user_ticked_switch) {
    this.user_ticked_switch = user_ticked_switch;
  }

  public void setWangye_enable(int wangye_enable) {
    this.wangye_enable = wangye_enable;
  }

  public void setWechat_native_switch(String wechat_native_switch) {
    this.wechat_native_switch = wechat_native_switch;
  }

  public void setWechat_switch(String wechat_switch) {
    this.wechat_switch = wechat_switch;
  }

  /**
   * Builds a debug string of field values. The leading ON entry is the literal "on", and
   * wangye_enable is printed without quotes because it is an int.
   */
  @Override
  public String toString() {
    return "StatusBean{ON='"
        + "on"
        + '\''
        + ", login_fcm='"
        + login_fcm
        + '\''
        + ", pay_fcm='"
        + pay_fcm
        + '\''
        + ", regster_fcm='"
        + regster_fcm
        + '\''
        + ", active_fcm='"
        + active_fcm
        + '\''
        + ", default_idcard_fcm='"
        + default_idcard_fcm
        + '\''
        + ", pay_type='"
        + pay_type
        + '\''
        + ", get_card_way='"
        + get_card_way
        + '\''
        + ", nav_huodong='"
        + nav_huodong
        + '\''
        + ", float_ball='"
        + float_ball
        + '\''
        + ", reg_auto='"
        + reg_auto
        + '\''
        + ", login_phone='"
        + login_phone
        + '\''
        + ", nav_account='"
        + nav_account
        + '\''
        + ", nav_homepage='"
        + nav_homepage
        + '\''
        + ", nav_gift='"
        + nav_gift
        + '\''
        + ", nav_publish='"
        + nav_publish
        + '\''
        + ", nav_kefu='"
        + nav_kefu
        + '\''
        + ", captcha_switch='"
        + captcha_switch
        + '\''
        + ", alipay_switch='"
        + alipay_switch
        + '\''
        + ", wechat_switch='"
        + wechat_switch
        + '\''
        + ", bankcard_switch='"
        + bankcard_switch
        + '\''
        + ", coin_status='"
        + coin_status
        + '\''
        + ", coupon_switch='"
        + coupon_switch
        + '\''
        + ", wechat_native_switch='"
        + wechat_native_switch
        + '\''
        + ", login_switch='"
        + login_switch
        + '\''
        + ", addiction_switch='"
        + addiction_switch
        + '\''
        + ", wangye_enable="
        + wangye_enable
        + ", user_agreement_switch='"
        + user_agreement_switch
        + '\''
        + ", official_accounts_switch='"
        + official_accounts_switch
        + '\''
        + '}';
  }
}
