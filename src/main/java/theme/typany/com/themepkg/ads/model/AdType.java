/*
 * The two native ad formats: app install and content.
 */
package theme.typany.com.themepkg.ads.model;

public enum AdType {
    APP_INSTALL,
    CONTENT
}
