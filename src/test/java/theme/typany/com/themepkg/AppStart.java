/*
 * Runs the splash and follows the intent it starts into the main screen. It then waits for the
 * suggestions and lets the looper settle, prints the header texts and suggested themes, and saves
 * the drawn screen to target/app-start.png. Native graphics mode and a fixed 360x640 dp screen
 * give the drawing real pixels and a known size. installLib is reused by AppTest to put the
 * theme's files in place before every test.
 */
package theme.typany.com.themepkg;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import square.pink.star.unicorn.heart.typany.u8000000764.R;
import theme.typany.com.themepkg.model.ThemeInfo;

import static org.robolectric.Shadows.shadowOf;

// The start: runs the app from its launcher under Robolectric, with the theme store stand-in
// (AppTest sets the device up: storage mounted and allowed, the theme's lib files, the proxy).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        InterstitialAdActivity splash = Robolectric.buildActivity(InterstitialAdActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = nextStarted(splash);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> adapter(main).skins != null);
        // Twenty rounds of 100 ms real sleep and 100 ms of looper time, about two seconds, give
        // posted and background work time to finish before the screen is read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        View header = header(main);
        System.out.println("Theme: " + text(header, R.id.themename));
        System.out.println("Button: " + text(header, R.id.active) + " - " + text(header, R.id.themeintro));
        System.out.println("Agreement: " + text(main.getWindow().getDecorView(), R.id.wizard_user_agreement));
        for (ThemeInfo theme : adapter(main).skins) {
            System.out.println("Suggested theme: " + theme.name + " (" + theme.id + ")");
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the quality of 100 has no effect on
        // lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/app-start.png");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // Puts the theme's skin and preview into the app's lib folder, as the installer would.
    static void installLib(Application app) throws Exception {
        // The lib folder sits beside files in the app's data directory. The skin goes in
        // lib<id>.so and the preview in libpreview<id>.so, the names the export tests read back.
        File lib = new File(app.getFilesDir().getParent(), "lib");
        lib.mkdirs();
        Files.write(new File(lib, "lib8000000764.so").toPath(), "skin of 8000000764".getBytes("UTF-8"));
        Files.copy(new File("stubs/store-data/media/preview/8000000764.png").toPath(),
                new File(lib, "libpreview8000000764.so").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
