/*
 * One platform-coin package of HandCoin/listInfo; the SDK reads none of its fields.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class CoinBean implements Serializable {
}
