/*
 * Reply of user/getHandCoin, the user's platform-coin balance; the SDK reads none of its fields.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class MobileCoinBean implements Serializable {
}
