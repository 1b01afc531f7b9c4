/*
 * The two kinds of play limit that can trigger an anti-addiction notice.
 */
package com.lanrenia.sdk.helper.antiaddiction;

public enum AddictionType {
    ONLINE_NINETY_MIN,//游戏在线时长>=90分钟
    NIGHT;
}
