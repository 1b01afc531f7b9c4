/*
 * Callback that anti-addiction checks use to report a limit that has been reached.
 */
package com.lanrenia.sdk.helper.antiaddiction;

public interface AddictionListener {
    /**
     * @param type ONLINE_NINETY_MIN:90分钟  NIGHT:夜里10点-早上8点
     */
    void onStatusChanged(AddictionType type);
}
