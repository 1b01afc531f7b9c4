/*
 * An unchecked exception built from one ErrorCode constant, which carries a numeric code and a
 * Chinese text. That text becomes the exception message.
 */
package com.lanrenia.sdk;

/**
 * SDK异常：未检查异常，由错误码构造，getMessage 与 getErrorMsg 返回同一段文字。
 */
public class SdkException extends RuntimeException {

    /**
     * 错误码：每个常量带一个数字码和一段说明。
     */
    public enum ErrorCode {
        /**
         * Codes in the 1000s describe init failures and codes in the 2000s describe login
         * failures. ExampleGameActivity prints getErrorCode together with getMessage when init
         * fails.
         */
        INIT_CONTEXT_BE_NULL(1001, "初始化失败：context为空"),
        INIT_PARAMS_BE_NULL(1002, "初始化失败：初始化参数为空"),
        INIT_PARAMS_APPID_ERROR(1003, "初始化失败：appid包含空格"),
        INIT_PARAMS_APPKEY_ERROR(1004, "初始化失败：appkey包含空格"),
        INIT_PARAMS_PLATFORM_ERROR(1005, "初始化失败：platform包含空格"),
        INIT_PARAMS_TGKEY_ERROR(1006, "初始化失败：tgkey包含空格"),
        INIT_PARAMS_TTAPPID_ERROR(1007, "初始化失败：头条appid包含空格"),
        INIT_PARAMS_TTAPPNAME_ERROR(1008, "初始化失败：头条appname包含空格"),
        INIT_PARAMS_KSAPPID_ERROR(1009, "初始化失败：快手appid包含空格"),
        INIT_PARAMS_KSAPPNAME_ERROR(1010, "初始化失败：快手appname包含空格"),
        INIT_NOTIFIER_BE_NULL(1011, "初始化失败：初始化回调为空"),
        INIT_PARAMS_ERROR(1012, "初始化失败：初始化参数不能为空"),
        INIT_TOUTIAO_AD_ERROR(1013, "头条广告SDK初始化失败"),
        NOT_COCOS_CLASS(1014, "当前游戏不是Cocos引擎"),
        LOGIN_REPEAT(2001, "已经登录，请勿重复登录"),
        LOGIN_ING(2002, "正在登录中，请稍候"),
        LOGIN_INIT_ERROR(2003, "登录失败：SDK未初始化");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    private final ErrorCode errorCode;

    /**
     * A null errorCode throws NullPointerException here before the object exists, so errorCode is
     * never null afterwards.
     */
    public SdkException(ErrorCode errorCode) {
        super(errorCode.getMsg());
        this.errorCode = errorCode;
    }

    /**
     * Returns the int, not the enum constant; for example, 2001 for LOGIN_REPEAT.
     */
    public int getErrorCode() {
        return errorCode.getCode();
    }

    public String getErrorMsg() {
        return errorCode.getMsg();
    }
}
