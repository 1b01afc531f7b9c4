/*
 * Empty interface with no members, used only as ReportUrls2's supertype.
 */
package com.lanrenia.sdk.analytics.report;

public interface ReportBase {

}
