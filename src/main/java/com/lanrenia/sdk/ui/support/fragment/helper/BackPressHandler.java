package com.lanrenia.sdk.ui.support.fragment.helper;

/**
 * 返回键点击处理接口
 */
public interface BackPressHandler {

    /**
     * @return : 是否处理了返回键点击
     */
    boolean onBackPressed();
}
