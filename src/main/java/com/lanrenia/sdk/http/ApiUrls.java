/*
 * Platform API addresses used outside ServerApi.
 */
package com.lanrenia.sdk.http;

public class ApiUrls {

    /**
     * Account status poll (SessionMonitor); data is a PublicBean, status "1" = normal account.
     */
    public static final String USER_STATUS_URL = "https://api.platform.example/user/userStatus";

}
