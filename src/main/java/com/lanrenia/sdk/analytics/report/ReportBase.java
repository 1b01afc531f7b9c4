/*
 * Empty interface with no members that ReportUrls, McvUrls, McvThirdUrls and H5Urls extend.
 */
package com.lanrenia.sdk.analytics.report;

public interface ReportBase {

}
