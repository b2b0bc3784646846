/*
 * A plain holder for one theme, filled by ThemeListRequest from the theme-list JSON.
 */
package theme.typany.com.themepkg.model;

public final class ThemeInfo {
    public String id;
    public String name;
    public String url;
    public String path;
}
