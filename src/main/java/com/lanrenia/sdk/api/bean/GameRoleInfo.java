/*
 * A plain Serializable bean of thirteen role fields with getters, setters and a toString. Every
 * String field starts as "" and both int fields start at 0, so a caller that sets only some fields
 * still gets non-null text for the rest. Apart from currentFlag, only gameRoleLevel is numeric;
 * power, recharge and the time fields are kept as text.
 */
package com.lanrenia.sdk.api.bean;

import java.io.Serializable;

/**
 * 游戏角色信息：支付与角色上报使用。currentFlag 为 1 表示创建角色，2 表示角色升级。
 */
public class GameRoleInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized objects readable after compatible field changes.
     * Changing a field's type still breaks deserialization of older data.
     */
    private static final long serialVersionUID = 1L;

    private String serverID = "";
    private String serverName = "";
    private String serverStartTime = "";
    private String gameRoleID = "";
    private String gameRoleName = "";
    /**
     * Starts at 0, so an unset level reads as 0 rather than as a missing value.
     */
    private int gameRoleLevel = 0;
    private String gameRolePower = "";
    private String createRoleTime = "";
    private String roleAccumulatesRecharge = "";
    private String roleCumulativeLoginDays = "";
    private String roleLastLoginTime = "";
    private String roleRechargeDay = "";
    /**
     * The default 0 is neither 1 (role created) nor 2 (level up), so a role whose flag was never
     * set carries neither meaning.
     */
    private int currentFlag = 0;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerStartTime() {
        return serverStartTime;
    }

    public void setServerStartTime(String serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public int getGameRoleLevel() {
        return gameRoleLevel;
    }

    /**
     * There is no range check: a negative or any other int is stored as given.
     */
    public void setGameRoleLevel(int gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public String getRoleAccumulatesRecharge() {
        return roleAccumulatesRecharge;
    }

    public void setRoleAccumulatesRecharge(String roleAccumulatesRecharge) {
        this.roleAccumulatesRecharge = roleAccumulatesRecharge;
    }

    public String getRoleCumulativeLoginDays() {
        return roleCumulativeLoginDays;
    }

    public void setRoleCumulativeLoginDays(String roleCumulativeLoginDays) {
        this.roleCumulativeLoginDays = roleCumulativeLoginDays;
    }

    public String getRoleLastLoginTime() {
        return roleLastLoginTime;
    }

    public void setRoleLastLoginTime(String roleLastLoginTime) {
        this.roleLastLoginTime = roleLastLoginTime;
    }

    public String getRoleRechargeDay() {
        return roleRechargeDay;
    }

    public void setRoleRechargeDay(String roleRechargeDay) {
        this.roleRechargeDay = roleRechargeDay;
    }

    public int getCurrentFlag() {
        return currentFlag;
    }

    /**
     * Accepts any int; nothing here limits it to the values 1 and 2.
     */
    public void setCurrentFlag(int currentFlag) {
        this.currentFlag = currentFlag;
    }

    @Override
    public String toString() {
        // String fields print in single quotes, while gameRoleLevel and currentFlag print bare,
        // e.g. gameRoleLevel=12, currentFlag=2.
        return "GameRoleInfo{" +
                "serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverStartTime='" + serverStartTime + '\'' +
                ", gameRoleID='" + gameRoleID + '\'' +
                ", gameRoleName='" + gameRoleName + '\'' +
                ", gameRoleLevel=" + gameRoleLevel +
                ", gameRolePower='" + gameRolePower + '\'' +
                ", createRoleTime='" + createRoleTime + '\'' +
                ", roleAccumulatesRecharge='" + roleAccumulatesRecharge + '\'' +
                ", roleCumulativeLoginDays='" + roleCumulativeLoginDays + '\'' +
                ", roleLastLoginTime='" + roleLastLoginTime + '\'' +
                ", roleRechargeDay='" + roleRechargeDay + '\'' +
                ", currentFlag=" + currentFlag +
                '}';
    }
}
