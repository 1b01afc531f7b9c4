/*
 * Fills a read-only diagnostics page in a single pass of initViews. It takes a fixed SDK version,
 * the device number, ad and app keys and the user identity from PrefsHelper, the channel from
 * AnalyAgent.getChannelID, and the OS version, brand, model and screen size from Build and
 * AppInstallUtils.
 * setTextOrDefault puts "default" in place of empty values for some fields, while others are shown
 * exactly as read. onClick is implemented but does nothing.
 */
package com.lanrenia.sdk.ui.support;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.AppInstallUtils;
import com.lanrenia.sdk.util.DeviceInfo;
import com.lanrenia.sdk.util.ResUtil;

public class DeviceInfoFragment extends BaseFragment implements View.OnClickListener {
    private TextView tgKey;
    private TextView deviceVersion;
    private TextView deviceNum;
    private TextView gdtUserActionSetId;
    private TextView gdtAppKey;
    private TextView ttAppName;
    private TextView ttAppId;
    private TextView ksAppName;
    private TextView ksAppId;
    private TextView deviceOaid;

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so either one shows defaultValue.
     */
    private void setTextOrDefault(TextView textView, String value, String defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        } else {
            textView.setText(defaultValue);
        }
    }

    private TextView uid;
    private TextView appId;
    private TextView platform;
    private TextView channel;
    private TextView resolution;
    private TextView phoneType;
    private TextView userName;
    private TextView appKey;
    private TextView sdkVersion;


    public static DeviceInfoFragment newInstance() {
        Bundle args = new Bundle();
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_display_setting");
    }

    @Override
    protected void initViews() {
        sdkVersion = (TextView) findView(ResUtil.getId("tv_sdkversion"));
        sdkVersion.setText("3.0SDK 1.0.0");


        // 设备号
        String devNum = DeviceInfo.getDeviceId(context);
        deviceNum = (TextView) findView(ResUtil.getId("tv_devicenum"));
        setTextOrDefault(deviceNum, devNum, "default");

        // 广点通设置
        gdtUserActionSetId = (TextView) findView(ResUtil.getId("tv_gdtuseractionsetid"));
        gdtAppKey = (TextView) findView(ResUtil.getId("tv_gdtappkey"));

        // These two reads pass "" as the fallback so a missing key reaches setTextOrDefault as
        // empty and is shown as "default".
        String gdtActionSetId = PrefsHelper.getString(context, "7477_GDT_USERActionSetID", "");
        String gdtAppKeyValue = PrefsHelper.getString(context, "7477_GDT_AppKey", "");
        setTextOrDefault(gdtUserActionSetId, gdtActionSetId, "default");
        setTextOrDefault(gdtAppKey, gdtAppKeyValue, "default");

        appId = (TextView) findView(ResUtil.getId("tv_appid"));
        appKey = (TextView) findView(ResUtil.getId("tv_appkey"));
        platform = (TextView) findView(ResUtil.getId("tv_platform"));
        tgKey = (TextView) findView(ResUtil.getId("tv_tgkey"));
        ttAppName = (TextView) findView(ResUtil.getId("tv_ttappname"));
        ttAppId = (TextView) findView(ResUtil.getId("tv_ttappid"));
        ksAppName = (TextView) findView(ResUtil.getId("tv_ksappname"));
        ksAppId = (TextView) findView(ResUtil.getId("tv_ksappid"));
        deviceOaid = (TextView) findView(ResUtil.getId("tv_deviceoaid"));

        // These values are written as returned, without the "default" fallback, so a missing key
        // leaves the label as that call returns it.
        appId.setText(PrefsHelper.getString(context, "7477_appid"));
        appKey.setText(PrefsHelper.getString(context, "7477_appkey"));
        platform.setText(PrefsHelper.getString(context, "7477_platform"));
        tgKey.setText(PrefsHelper.getString(context, "7477_tgkey"));

        ttAppName.setText(PrefsHelper.getString(context, "7477_TTAppName"));
        ttAppId.setText(PrefsHelper.getString(context, "7477_TTAppId"));
        ksAppName.setText(PrefsHelper.getString(context, "7477_KSAppName"));
        ksAppId.setText(PrefsHelper.getString(context, "7477_KSAppId"));
        deviceOaid.setText(PrefsHelper.getString(context, "DEVICE_OAID"));

        uid = (TextView) findView(ResUtil.getId("tv_uid"));
        userName = (TextView) findView(ResUtil.getId("tv_username"));
        channel = (TextView) findView(ResUtil.getId("tv_channel"));

        uid.setText(PrefsHelper.getString(context, "UID"));
        userName.setText(PrefsHelper.getString(context, "USER_NAME"));
        channel.setText(AnalyAgent.getChannelID(context));


        deviceVersion = (TextView) findView(ResUtil.getId("tv_devicever"));
        resolution = (TextView) findView(ResUtil.getId("tv_resolution"));
        phoneType = (TextView) findView(ResUtil.getId("tv_phonetype"));
        // The "Android " prefix keeps this string non-empty even when RELEASE is null, so the
        // default never shows here; the same holds for the brand and model joined by a space.
        setTextOrDefault(deviceVersion, "Android " + Build.VERSION.RELEASE, "default");
        setTextOrDefault(phoneType, android.os.Build.BRAND + " " + Build.MODEL, "default");

        setTextOrDefault(resolution, getScreenSize(context), "default");
    }

    /**
     * Joins width and height as text, for example 1080 and 2340 give "1080 * 2340". The separator
     * keeps the result non-empty, so the resolution label never falls back to "default".
     */
    public String getScreenSize(Context context) {
        int width = AppInstallUtils.getScreenWidth(context);
        int height = AppInstallUtils.getScreenHeight(context);
        return width + " * " + height;
    }

    @Override
    public void onClick(View v) {
    }
}
