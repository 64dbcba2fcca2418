/*
 * Button-click and screen-view logging contract that AnalyticsManager and AnalyticsManagerExt
 * implement.
 */
package net.bratelor.library.analytics;

public interface AnalyticsEvents {

    void logButtonClick(String id, String origin);

    void logScreenView(String id, String origin);

}
