package app.tests;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Remote values for the tests: written to the file the Remote Config stand-in reads, then fetched and activated. */
final class RemoteValues {
    private RemoteValues() {
    }

    static void activate(TemporaryFolder tmp, String json) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", file.getPath());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        ShadowLooper.idleMainLooper();
    }
}
