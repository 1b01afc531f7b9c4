/*
 * One platform-coin log entry of userlog/handCoinLog; the SDK reads none of its fields.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class CurrencyBean implements Serializable {
}
