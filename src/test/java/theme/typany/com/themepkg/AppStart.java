package theme.typany.com.themepkg;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import square.pink.star.unicorn.heart.typany.u8000000764.R;
import theme.typany.com.themepkg.adapter.SkinListAdapter;
import theme.typany.com.themepkg.model.ThemeInfo;
import themestore.ThemeStoreServer;

import static org.robolectric.Shadows.shadowOf;

// The start: runs the app from its launcher under Robolectric, with the theme store stand-in.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        ThemeStoreServer store = ThemeStoreServer.start(new File("stubs/store-data"));
        store.useAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installLib(app);

        InterstitialAdActivity splash = Robolectric.buildActivity(InterstitialAdActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        SkinListAdapter adapter = (SkinListAdapter) grid.getAdapter();
        View header = adapter.headerView;
        System.out.println("Theme: " + text(header, R.id.themename));
        System.out.println("Button: " + text(header, R.id.active) + " - " + text(header, R.id.themeintro));
        System.out.println("Agreement: " + text(main.getWindow().getDecorView(), R.id.wizard_user_agreement));
        if (adapter.skins == null) {
            System.out.println("Suggested themes: none (no answer from the store)");
        } else {
            for (ThemeInfo theme : adapter.skins) {
                System.out.println("Suggested theme: " + theme.name + " (" + theme.id + ")");
            }
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/app-start.png");
        store.stop();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // Puts the theme's skin and preview into the app's lib folder, as the installer would.
    static void installLib(Application app) throws Exception {
        File lib = new File(app.getFilesDir().getParent(), "lib");
        lib.mkdirs();
        Files.write(new File(lib, "lib8000000764.so").toPath(), "skin of 8000000764".getBytes("UTF-8"));
        Files.copy(new File("stubs/store-data/media/preview/8000000764.png").toPath(),
                new File(lib, "libpreview8000000764.so").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
