package com.baidu.xchain;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.xchain.router.Router;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host runs it here: `mvn -q test -Dtest=Start [-Droute=router://xexplorer/…]`.
 * Prints the texts that the top screen shows and saves a screenshot as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity top = startMain();
        settle();
        String route = System.getProperty("route");
        // With no route, or an empty one, the main screen stays on top.
        if (route != null && !route.isEmpty()) {
            Router.getInstance().route(top, route);
            top = startNext(top);
        }
        // Several settle passes run before the texts are read and the screen is drawn.
        for (int i = 0; i < 10; i++) {
            settle();
        }
        System.out.println("Screen: " + top.getClass().getName());
        for (String text : texts(top)) {
            System.out.println("  " + text);
        }
        View root = root(top);
        // The root must already be laid out, since a bitmap of zero width or height cannot be
        // created.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
