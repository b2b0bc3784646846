/*
 * Names of events that can be reported. The constants carry no values or behavior here.
 */
package theme.typany.com.themepkg.Utils;

public enum ReportEvent {
    MARKET_NOT_INSTALLED,
    THEME_INSTALLED,
    THEME_NOT_INSTALLED,
    SHARE_CLICKED,
    APPLY,
    UPDATE,
    CLICK,
    DOWNLOAD_CLICK,
    DOWNLOAD_SUCCESS,
    DOWNLOAD_FAILURE
}
