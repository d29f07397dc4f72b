package img.medical_guide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import img.medical_guide.login.VolleySingleton;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Test helper: one backend stand-in per run on a free loopback port, with URLs pointed at it
 * (call start() before anything loads URLs), fresh app singletons, and waiting for Volley answers.
 */
public class TestBackend {
    public static Backend backend;
    public static Path dataDir;

    public static synchronized String start() throws Exception {
        if (backend == null) {
            dataDir = Files.createTempDirectory("backend");
            backend = Backend.start(0, dataDir);
            System.setProperty("medical_guide.backend", "http://127.0.0.1:" + backend.port());
        }
        for (Class<?> c : new Class<?>[]{SaveManager.class, VolleySingleton.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        return System.getProperty("medical_guide.backend");
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** POSTs name/value pairs straight to the stand-in, e.g. to seed places. */
    public static JSONObject post(String url, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }
}
