/*
 * Static front end of an analytics SDK. First, init sets up logging and a periodic upload timer.
 * Then startWithConfigure stores one AnalyConfig, saves device identifiers to shared preferences
 * and sends an install report. Every later event method reads those saved identifiers back and
 * routes the event to the reporter chosen by the config's scenario type: AnalyReporter,
 * EventReporter or ReportSender, with H5Reporter used only at install time. Event methods need
 * startWithConfigure to have run first, and they drop the event silently when no UUID was saved.
 */
package com.lanrenia.sdk.analy.api;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.config.ServerConfig;
import com.lanrenia.sdk.analytics.report.AnalyReporter;
import com.lanrenia.sdk.analytics.report.EventReporter;
import com.lanrenia.sdk.analytics.report.H5Reporter;
import com.lanrenia.sdk.analytics.report.ReportSender;
import com.lanrenia.sdk.core.data.CacheStore;
import com.lanrenia.sdk.core.data.DbManager;
import com.lanrenia.sdk.core.data.RoleInfo;
import com.lanrenia.sdk.core.util.AppUtils;
import com.lanrenia.sdk.util.ChannelUtils;
import com.lanrenia.sdk.core.util.DeviceUtils;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.core.util.NetworkUtils;
import com.lanrenia.sdk.util.PrefsUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AnalyAgent {
    /**
     * Scenario type values held in AnalyConfig.mType. Each event method switches on them, and a
     * type with no case in a method sends nothing.
     */
    public static final int E_7477_MGAME = 101;
	public static final int E_TPARTY = 102;
	public static final int E_7477_H5GAME = 103;
	public static final int E_GLOBAL = 104;
	public static final String TAG = "AnalyAgent";
	/**
	 * Marker for scenarioType parameters. With SOURCE retention and no members, it is dropped at
	 * compile time and does not limit which ints are accepted.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface EScenarioType {}
	/**
	 * Stays null until startWithConfigure runs, and every event method dereferences it first, so
	 * calling them earlier throws a NullPointerException.
	 */
	private static AnalyConfig mAnalyConfig;
    /**
     * Receives exactly one onFinish per successful startWithConfigure call. Code 0 is used for
     * both outcomes, and only the message ("fail" or "success") tells them apart.
     */
    private static ConfigNotifier mInitNotifier;

	/**
	 * Configures logging, then writes the OAID and SDK version into preferences after
	 * PrefsUtils.prefsName is assigned, so these writes go under that preferences name. Last, it
	 * starts the upload timer.
	 */
	private static void init(Context context, boolean isTest, String oaid, String sdkVersionCode, String sdkVersionName) {
		Logger.TAG = ServerConfig.sdkTag;
		Logger.setLevel(ServerConfig.testMode ? Log.VERBOSE : Log.INFO);
		Logger.info("AnalyAgent SDK \nversionCode:200\nversionName:2.0.0");
		Logger.info("AnalyAgent Log Level:" + Logger.getLevelName());
		PrefsUtils.prefsName = "YXKJ_CPS_PREFS";
		// A null or empty OAID is saved as "", which matches the "" default the event methods use
		// when reading it back.
		PrefsUtils.putString(context, "YXKJ_DEVICE_OAID", TextUtils.isEmpty(oaid)? "": oaid);
		PrefsUtils.putString(context, "SPKEY_SDK_VERSIONCODE", sdkVersionCode);
		PrefsUtils.putString(context, "SPKEY_SDK_VERSIONNAME", sdkVersionName);
		Log.i("????", TextUtils.isEmpty(oaid) ? "" : oaid);
		LogUtils.init(isTest, context, "YXKJ-CPS");
		// A new Timer is created on every call, so calling onLauncherCreate twice leaves two
		// upload timers running.
		regularlySubmit();
	}

	/**
	 * @param app
	 * @param debug
	 * @param oaid
	 * @param sdkVersionCode
	 * @param sdkVersionName
	 */
	public static void onLauncherCreate(Context app, boolean debug, String oaid, String sdkVersionCode, String sdkVersionName) {
		init(app, debug, oaid, sdkVersionCode, sdkVersionName);
	}

	/**
	 * @param uid
	 * @param userName
	 */
	public static void onActive(String uid, String userName) {
		// checkConfig returns true when the config is incomplete, so the event is dropped before
		// any identifiers are read.
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		// An empty UUID means basicStatistics never saved one, for example because
		// startWithConfigure failed its check, so nothing is reported.
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				AnalyReporter.getInstance().reportActive(mAnalyConfig, mUUID, uid, userName, "1", deviceIp);
				break;
			case E_7477_MGAME:
				EventReporter.getInstance().reportTrialLogin(mAnalyConfig, mUUID, uid, userName, oaid);
				break;
		}
	}

	/**
	 * @param uid
	 * @param userName
	 */
	public static void onActiveWithEmail(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				// Shares reportActive with onActive and differs only in the fifth argument, "2"
				// here against "1" there.
				AnalyReporter.getInstance().reportActive(mAnalyConfig, mUUID, uid, userName, "2", deviceIp);
				break;
		}
	}

	/**
	 * @param uid
	 * @param userName
	 */
	public static void onLogin(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				AnalyReporter.getInstance().reportLogin(mAnalyConfig, mUUID, uid, userName, "1", deviceIp);
				break;
			case E_7477_MGAME:
				EventReporter.getInstance().reportUserLogin(mAnalyConfig, mUUID, uid, userName, oaid);
				break;
			case E_TPARTY:
				// ReportSender takes the individual config fields rather than the AnalyConfig
				// object.
				ReportSender.getInstance().reportLogin(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, mUUID, mAnalyConfig.mChannelID, uid, userName);
				break;
		}

	}


	/**
	 * @param uid
	 * @param userName
	 */
	public static void onLoginByDevice(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:

				break;
			case E_7477_MGAME:
				EventReporter.getInstance().reportTryPlay(mAnalyConfig, mUUID, uid, userName, oaid);
				break;
			case E_TPARTY:

				break;
		}

	}
	/**
	 * @param uid
	 * @param userName
	 */
	public static void onLoginWithPhone(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				break;
			case E_7477_MGAME:
				EventReporter.getInstance().reportPhoneLogin(mAnalyConfig, mUUID, uid, userName, oaid);
				break;
			case E_TPARTY:

				break;
		}

	}
	/**
	 * @param uid
	 * @param userName
	 */
	public static void onLoginWithEmail(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				// onLogin, onLoginWithEmail, onLoginWithFacebook and onLoginWithGoogle all call
				// reportLogin and differ only in the fifth argument: "1", "2", "facebook" or
				// "google".
				AnalyReporter.getInstance().reportLogin(mAnalyConfig, mUUID, uid, userName, "2", deviceIp);
				break;
			case E_7477_MGAME:

				break;
			case E_TPARTY:

				break;
		}

	}

	/**
	 * @param uid
	 * @param userName
	 */
	public static void onLoginWithFacebook(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				AnalyReporter.getInstance().reportLogin(mAnalyConfig, mUUID, uid, userName, "facebook", deviceIp);
				break;
			case E_7477_MGAME:

				break;
			case E_TPARTY:

				break;
		}

	}

	/**
	 * @param uid
	 * @param userName
	 */
	public static void onLoginWithGoogle(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				AnalyReporter.getInstance().reportLogin(mAnalyConfig, mUUID, uid, userName, "google", deviceIp);
				break;
			case E_7477_MGAME:

				break;
			case E_TPARTY:

				break;
		}

	}
	
	/**
	 * @param uid
	 * @param userName
	 */
	public static void onLogout(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				AnalyReporter.getInstance().reportLogout(mAnalyConfig, mUUID, uid, userName, deviceIp);
				break;
			case E_7477_MGAME:
				EventReporter.getInstance().reportLogout(mAnalyConfig, mUUID, uid, userName, oaid);
				break;
			case E_TPARTY:
				ReportSender.getInstance().reportLogout(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, mUUID, mAnalyConfig.mChannelID, uid, userName);
				break;
		}
	}
	
	public static void onExitApp(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = AnalyAgent.getUUID(mAnalyConfig.mCxt);
		String deviceIp = AnalyAgent.getDeviceIp(mAnalyConfig.mCxt);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				AnalyReporter.getInstance().reportLogout(mAnalyConfig, mUUID, uid, userName, deviceIp);
				break;
			case E_7477_MGAME:
				// Flushes role info saved in the database while the cached counter is still
				// readable. Clearing CacheStore afterwards makes getLevel return -1, so the next
				// setGameRoleInfo call uploads at once.
				exitSubmitData();
				CacheStore.clear();
				EventReporter.getInstance().reportLogout(mAnalyConfig, mUUID, uid, userName, oaid);
				break;
			case E_TPARTY:
				ReportSender.getInstance().reportLogout(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, mUUID, mAnalyConfig.mChannelID, uid, userName);
				break;
		}
	}


	/**
	 * 试玩登录
	 * @param uid
	 * @param userName
	 */
	public static void onTourist(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				AnalyReporter.getInstance().reportTrialLogin(mAnalyConfig, mUUID, uid, userName, deviceIp);
				break;
			case E_7477_MGAME:
				EventReporter.getInstance().reportTrialLogin(mAnalyConfig, mUUID, uid, userName, oaid);
				break;
			case E_TPARTY:

				break;
		}

	}

	/**
	 * @param uid
	 * @param userName
	 */
	public static void onRegister(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				// mAnalyConfig.mArea is the device locale's country, taken when the config was
				// built.
				AnalyReporter.getInstance().reportRegister(mAnalyConfig, mUUID, uid, userName, "1", mAnalyConfig.mArea, deviceIp);
				break;
			case E_7477_MGAME:
				EventReporter.getInstance().reportRegister(mAnalyConfig, mUUID, uid, userName, oaid);
				break;
			case E_TPARTY:

				break;
		}

	}

	/**
	 * @param uid
	 * @param userName
	 */
	public static void onRegisterWithEmail(String uid, String userName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				AnalyReporter.getInstance().reportRegister(mAnalyConfig, mUUID, uid, userName, "2", mAnalyConfig.mArea, deviceIp);
				break;
			case E_7477_MGAME:

				break;
			case E_TPARTY:

				break;
		}

	}

	/**
	 * @param orderId
	 * @param productId
	 */
	public static void onPayment(String uid, String userName, String orderId, String productId, String payMoney,
			String currencyCode, String cpRoleId, String serverId, RoleInfoBean roleInfoBean) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				// productId, currencyCode, cpRoleId and serverId reach only the E_GLOBAL reporter, and
				// roleInfoBean reaches only E_7477_MGAME.
				AnalyReporter.getInstance().reportPay(mAnalyConfig, mUUID, uid, userName, orderId, productId, payMoney, currencyCode, cpRoleId, serverId, deviceIp);
				break;
			case E_7477_MGAME:
				EventReporter.getInstance().reportPayment(mAnalyConfig, mUUID, uid, userName, orderId, payMoney, oaid, roleInfoBean);
				break;
			case E_TPARTY:
				ReportSender.getInstance().reportPayment(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, mUUID, mAnalyConfig.mChannelID, uid, userName, orderId, payMoney);
				break;
		}
	}

	/**
	 * @param sdkVersion, sdkVersionName
	 */
	public static void versionInfo(int sdkVersion, String sdkVersionName) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				AnalyReporter.getInstance().reportSdkIndex(mAnalyConfig, mUUID, sdkVersion, sdkVersionName, deviceIp);
				break;
			case E_7477_MGAME:
				EventReporter.getInstance().reportSdkInfo(mAnalyConfig, mUUID, sdkVersion, sdkVersionName, oaid);
				break;
			case E_TPARTY:
		}
	}
	public static void onPause(Context context){

	}

	public static void onResume(Context context){

	}

	public static void onDestroy(Activity activity) {
		activity.isTaskRoot();
	}

	/**
	 * @param uid
	 * @param userName
	 */
	public static synchronized void setGameRoleInfo(String uid, String userName, String serverId, String roleId,
			String roleName, String roleLevel,RoleInfoBean roleInfoBean) {
		if(checkConfig()) return;
		String mUUID = getUUID(mAnalyConfig.mCxt);
		String deviceIp = getDeviceIp(mAnalyConfig.mCxt);
		if(TextUtils.isEmpty(mUUID))
			return;
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				// E_GLOBAL sends every call straight away, with no batching.
				AnalyReporter.getInstance().reportRoleInfo(mAnalyConfig, uid, userName, serverId, roleId, roleName, roleLevel, deviceIp);
				break;
			case E_7477_MGAME:
				// Role info is cached in the database and uploaded on every sixth call (or when no counter is cached yet)
				levelFlag++;
				// getLevel reads the count cached by the previous call, not the levelFlag just
				// incremented. First call: no cache, so it uploads and caches 0. The next five
				// calls read 0 through 4 and save to the database, caching 1 through 5. The call
				// after that reads 5, uploads, and caches 0 again.
				if (getLevel() == -1) {
					submitToServer(uid, userName, serverId, roleName, roleLevel, roleInfoBean);
				} else {
					if (getLevel() == 5) {
						submitToServer(uid, userName, serverId, roleName, roleLevel, roleInfoBean);
					} else {
						// The field mapping (serverId to sid, roleName to extraD, roleLevel to
						// extraC) is reversed in getDbInfoAndSubmitToServer, so stored rows are
						// later resent with the same positional arguments.
						RoleInfo roleInfo = new RoleInfo();
						roleInfo.setExtraC(roleLevel);
						roleInfo.setUid(uid);
						roleInfo.setUsername(userName);
						roleInfo.setSid(serverId);
						roleInfo.setExtraD(roleName);
						roleInfo.setCreateRoleTime("" + System.currentTimeMillis());
						submitToDb(roleInfo);
					}
				}
				// Runs after any submitToServer, which has reset levelFlag to 0, so an upload
				// always caches 0. Otherwise the incremented count is cached.
				CacheStore.put("level_flag",levelFlag);
				break;
			case E_TPARTY:
				ReportSender.getInstance().reportRoleCreate(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, uid, userName, serverId, roleName, roleLevel);
				break;
		}
	}

	/**
	 * @param mConfig
	 */
	public static void startWithConfigure(AnalyConfig mConfig, ConfigNotifier cb) {
		// cb must be non-null, because both the failure path and basicStatistics call it.
		if(null == mConfig)
			throw new NullPointerException("AnalyConfig is null");
        // The config is kept even when the check below fails, so later event methods see an
        // incomplete config and return early.
        mAnalyConfig = mConfig;
        mInitNotifier = cb;
		// On failure basicStatistics is skipped, so no UUID is saved and every later event is
		// dropped.
		if(checkConfig()){
			mInitNotifier.onFinish(0,"fail");
			return;
		}
        basicStatistics();
	}

    /**
     * True means unusable: any of app ID, key or channel ID is null or empty.
     */
    private static boolean checkConfig() {
        return TextUtils.isEmpty(mAnalyConfig.mAppID)
                || TextUtils.isEmpty(mAnalyConfig.mTGkey)
                || TextUtils.isEmpty(mAnalyConfig.mChannelID);
    }

	/**
	 * Sets the same test-mode flag and log level mapping that init applies, and can be called
	 * after init to change them.
	 */
	public static void setDebug(boolean debug) {
		ServerConfig.testMode = debug;
		Logger.setLevel(ServerConfig.testMode ? Log.VERBOSE : Log.INFO);
	}

	/**
	 * In-memory counter for setGameRoleInfo. It is mirrored into CacheStore under "level_flag",
	 * and getLevel reads the cached copy, not this field. It changes only under the class lock
	 * (setGameRoleInfo, getDbInfoAndSubmitToServer), as the upload timer has its own thread.
	 */
	private static int levelFlag;

	/**
	 * Uploads cached role info every five minutes.
	 */
	private static void regularlySubmit() {
		// Timer() runs tasks on its own non-daemon thread. The first run comes after five minutes,
		// then every five minutes (300000 ms). Uploading reads mAnalyConfig, so startWithConfigure
		// must have run by the first run.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Uploads when the cached count is positive or absent. A count of 0 means a submit
				// just happened, so the run is skipped.
				if (getLevel() > 0||getLevel()==-1) {
					getDbInfoAndSubmitToServer();
				}
			}
		},5*60*1000,5*60*1000);
	}

	private static synchronized void getDbInfoAndSubmitToServer(){
		// Does nothing when the database returns no row.
		RoleInfo roleInfo = getRoleInfoFromDb();
		if (roleInfo != null) {
			RoleInfoBean roleInfoBean = new RoleInfoBean();
			roleInfoBean.setSid(roleInfo.getSid());
			roleInfoBean.setCreateRoleTime(roleInfo.getCreateRoleTime());
			roleInfoBean.setRoleAccumulatesRecharge(roleInfo.getRoleAccumulatesRecharge());
			roleInfoBean.setRoleCumulativeLoginDays(roleInfo.getRoleCumulativeLoginDays());
			roleInfoBean.setRoleId(roleInfo.getRoleId());
			roleInfoBean.setRoleLastLoginTime(roleInfo.getRoleLastLoginTime());
			roleInfoBean.setRoleLevel(roleInfo.getRoleLevel());
			roleInfoBean.setRoleName(roleInfo.getRoleName());
			roleInfoBean.setRolePower(roleInfo.getRolePower());
			roleInfoBean.setsName(roleInfo.getsName());
			roleInfoBean.setsStartTime(roleInfo.getsStartTime());
			roleInfoBean.setUid(roleInfo.getUid());
			roleInfoBean.setUsername(roleInfo.getUsername());
			roleInfoBean.setRoleRechargeDay(roleInfo.getRoleRechargeDay());
			// The arguments come back in the order setGameRoleInfo stored them, with extraD
			// holding the role name and extraC the role level. submitToServer also resets the
			// counter.
			submitToServer(roleInfo.getUid(), roleInfo.getUsername(), roleInfo.getSid(), roleInfo.getExtraD(), roleInfo.getExtraC(), roleInfoBean);
		}
	}

    public static void basicStatistics() {
        if(checkConfig()) return;
		// Identifiers are read fresh and saved to preferences before any report, so the event
		// methods' getUUID and getDeviceIp calls find them later.
		String mUUID = DeviceUtils.getUUID(mAnalyConfig.mCxt);
		String imei = DeviceUtils.getIMEI(mAnalyConfig.mCxt);
		String mac = DeviceUtils.getMac(mAnalyConfig.mCxt);
		String androidID = DeviceUtils.getAndroidId(mAnalyConfig.mCxt);
		String ip = NetworkUtils.getIpAddress(mAnalyConfig.mCxt);
		PrefsUtils.putString(mAnalyConfig.mCxt, "YXKJ_DEVICE_UUID", mUUID);
		PrefsUtils.putString(mAnalyConfig.mCxt, "YXKJ_DEVICE_IMEI", imei);
		PrefsUtils.putString(mAnalyConfig.mCxt, "YXKJ_DEVICE_MAC", mac);
		PrefsUtils.putString(mAnalyConfig.mCxt, "YXKJ_DEVICE_ANDROIDID", androidID);
		PrefsUtils.putString(mAnalyConfig.mCxt, "YXKJ_DEVICE_IP", ip);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		switch (mAnalyConfig.mType) {
			case E_GLOBAL:
				AnalyReporter.getInstance().reportInstall(mAnalyConfig, mUUID, imei, mac, androidID, ip);
				break;
			case E_7477_MGAME:
				EventReporter.getInstance().reportDeviceIds(mAnalyConfig, mUUID, imei, mac, androidID, oaid);
				break;
			case E_TPARTY:
				ReportSender.getInstance().reportInstall(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, mUUID, mAnalyConfig.mChannelID,
						imei, mac, androidID);
				// The app name and version go in the two positions that onLogin fills with uid
				// and userName.
				ReportSender.getInstance().reportLogin(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, mUUID, mAnalyConfig.mChannelID,
						AppUtils.getAppName(mAnalyConfig.mCxt), AppUtils.getAppVersion(mAnalyConfig.mCxt));
				break;
			case E_7477_H5GAME:
				H5Reporter.getInstance().reportInstall(mAnalyConfig.mAppID, mAnalyConfig.mTGkey, mUUID, mAnalyConfig.mChannelID,
						imei, mac, androidID, oaid);
				break;
		}
		// Called for every scenario type, including ones with no case. If checkConfig fails at the
		// start of this method, no notification is sent at all.
		mInitNotifier.onFinish(0,"success");
	}

	/**
	 * Holds everything the event methods need: context, IDs, channel, scenario type and locale
	 * country. Only startWithConfigure stores an instance.
	 */
	public static class AnalyConfig {
		public Context mCxt;
		public Fragment mFragment;
		public Activity mActivity;
		public String mAppID,mTGkey,mChannelID;
		public int mType;
		public String mArea;
		public boolean mIsCrashEnable = true;
		private AnalyConfig() {
			mAppID = null;
			mTGkey = null;
			mChannelID = null;
			mType = E_7477_MGAME;
			mIsCrashEnable = true;
			mActivity = null;
			mArea = null;
		}
		/**
		 * Channel comes from getChannelID. The int after scenarioType is accepted but never stored
		 * by any constructor.
		 */
		public AnalyConfig(Activity context, String appID, String appKey, @EScenarioType int scenarioType, int notused) {
			this(context, appID, appKey, getChannelID(context), scenarioType, notused, true);
		}
		public AnalyConfig(Activity context, String appID, String appKey, @EScenarioType int scenarioType, int notused, boolean isCrashEnable) {
			this(context, appID, appKey, getChannelID(context), scenarioType, notused, isCrashEnable);
		}
		public AnalyConfig(Activity context, String appID, String appKey, String channelID, @EScenarioType int scenarioType, int notused,
						 boolean isCrashEnable) {
			this.mCxt = context;
			this.mActivity = context;
			this.mAppID = appID;
			this.mTGkey = appKey;
			this.mChannelID = channelID;
			this.mType = scenarioType;
			this.mIsCrashEnable = isCrashEnable;
			Locale locale = context.getResources().getConfiguration().locale;
			// mArea is the country code of the current locale when the config is built, and later
			// locale changes are not picked up.
			mArea = locale.getCountry();
			// The delegating constructors already pass getChannelID's result. This line covers an
			// explicitly passed null or empty channel.
			if(TextUtils.isEmpty(channelID))
			this.mChannelID = getChannelID(mCxt);
		}
		public AnalyConfig(Fragment fragment, String appID, String appKey, @EScenarioType int scenarioType, int notused) {
			this(fragment, appID, appKey, getChannelID(fragment.getContext()), scenarioType, notused, true);
		}
		public AnalyConfig(Fragment fragment, String appID, String appKey, @EScenarioType int scenarioType, int notused, boolean isCrashEnable) {
			this(fragment, appID, appKey, getChannelID(fragment.getContext()), scenarioType, notused, isCrashEnable);
		}
		public AnalyConfig(Fragment fragment, String appID, String appKey, String channelID, @EScenarioType int scenarioType, int notused,
						   boolean isCrashEnable) {
			// Fragment.getContext() returns null when the fragment is not attached, and the
			// resources lookup below would then throw, so the fragment must be attached.
			this.mCxt = fragment.getContext();
			this.mFragment = fragment;
			this.mAppID = appID;
			this.mTGkey = appKey;
			this.mChannelID = channelID;
			this.mType = scenarioType;
			this.mIsCrashEnable = isCrashEnable;
			Locale locale = mCxt.getResources().getConfiguration().locale;
			mArea = locale.getCountry();
			if(TextUtils.isEmpty(channelID))
			this.mChannelID = getChannelID(mCxt);
		}
	}


	private static void submitToServer(String uid, String username, String sid, String roleName, String roleLevel,
                                       RoleInfoBean roleInfoBean) {
		// Resets the counter in memory and in the cache before reporting, so the count restarts
		// and the timer skips until the next database save.
		levelFlag = 0;
		CacheStore.put("level_flag",0);
		String oaid = PrefsUtils.getString(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
		EventReporter.getInstance().reportRoleInfo(mAnalyConfig, uid, username, sid, roleName, roleLevel, oaid, roleInfoBean);
	}

	private static void submitToDb(RoleInfo roleInfo) {
		DbManager.getInstance(mAnalyConfig.mCxt).saveRoleInfo(roleInfo);
	}

	private static RoleInfo getRoleInfoFromDb() {
		return DbManager.getInstance(mAnalyConfig.mCxt).getRoleInfo();
	}
	/**
	 * Returns -1 both when no count is cached, for example after CacheStore.clear, and when the
	 * cached value is not an Integer. Callers treat -1 as "upload now".
	 */
	public static int getLevel() {
		Object flag = CacheStore.get("level_flag");
		if (flag == null) {
			return -1;
		} else if (flag instanceof Integer){
			return Integer.valueOf(flag.toString());
		} else {
			return -1;
		}
	}

	private static void exitSubmitData() {
		// Same condition the timer uses, so exit flushes only when a database save happened since
		// the last upload or no count is cached.
		if (getLevel() > 0||getLevel()==-1) {
			getDbInfoAndSubmitToServer();
		}
	}
	public static AnalyConfig getAnalyConfig() {
		return mAnalyConfig;
	}

	/**
	 * @param context Context
	 */
	public static String getChannelID(Context context) {
		// Channel lookup goes through ChannelUtils, with ServerConfig's fallback name passed as
		// the second argument.
		return ChannelUtils.getChannel(context, ServerConfig.getFallbackName());
	}

	public static String getDeviceIp(Context context) {
		// Unlike the other getters here, the IP is read through getStringOrEmpty rather than
		// getString with a "" default.
		return PrefsUtils.getStringOrEmpty(context,"YXKJ_DEVICE_IP");
	}
	public static String getUUID(Context context) {
		return PrefsUtils.getString(context, "YXKJ_DEVICE_UUID", "");
	}

	public static String getIMEI(Context context) {
		return PrefsUtils.getString(context, "YXKJ_DEVICE_IMEI", "");
	}

	public static String getMac(Context context) {
		return PrefsUtils.getString(context, "YXKJ_DEVICE_MAC", "");
	}

	public static String getAndroidId(Context context) {
		return PrefsUtils.getString(context, "YXKJ_DEVICE_ANDROIDID", "");
	}

	public static ConfigNotifier getInitNotifier() {
		return mInitNotifier;
	}
}
