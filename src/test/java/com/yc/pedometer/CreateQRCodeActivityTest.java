/*
 * Checks the QR-code screen from the server's link through to the saved image. The screen must ask
 * the server for exactly one link, store it through SPUtil, and show it as a 500-pixel-wide
 * bitmap. The save button must then write a PNG to the app's external pictures folder and
 * broadcast a media-scan request for that same file. The server's record is cleared first, so the
 * single link it holds can only come from this screen's request.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.yc.gloryfit.R;
import com.yc.pedometer.server.StandInServer;
import com.yc.pedometer.server.UserApiHandler;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateQRCodeActivityTest {

    @Test
    public void showsTheQrCodeOfTheLinkTheServerGave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserApiHandler server = StandInServer.start(app).user();
        server.clear();

        // setup() runs create, start and resume, so the screen's request is already under way when
        // the wait loop begins.
        CreateQRCodeActivity activity = Robolectric.buildActivity(CreateQRCodeActivity.class).setup().get();
        ImageView qrCode = activity.findViewById(R.id.qrCode);
        // The answer arrives on another thread. Each pass sleeps 25 ms and then idles the main
        // looper so that what the answer posts actually runs. There are at most 200 passes, about
        // five seconds; if no drawable appears by then, the asserts below fail.
        for (int i = 0; i < 200 && qrCode.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, server.qrCodeUrls().size());
        // The link the server handed out is the same one the screen saved in preferences.
        assertEquals(server.qrCodeUrls().get(0), SPUtil.getInstance().getQrcodeUrl());
        assertTrue(qrCode.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        assertEquals(500, code.getWidth());

        // Saved as the PNG its name says, and that file is the one the gallery is asked to scan.
        activity.findViewById(R.id.save_qrcode).performClick();
        // This is the same path the save writes to: the app's external Pictures folder plus the
        // fixed file name.
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "noisefit_qrcode.png");
        // Only the first four bytes are compared, and copyOf pads with zeros if the file is
        // shorter.
        byte[] head = Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        // The latest broadcast is taken because the save click is the last thing in this test that
        // sends one.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }
}
