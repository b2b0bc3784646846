/*
 * Receives the text that ActionButtonController.showMessage passes to reset.
 */
package theme.typany.com.themepkg.state;

public interface ButtonStateListener {
    void reset(String desc);
}
