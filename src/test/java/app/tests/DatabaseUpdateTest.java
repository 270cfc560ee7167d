/*
 * Checks that DownloadManager's metadata fetch downloads and imports the panchang database only
 * when the md5 it has stored for the database URL differs from the served file's. setUp serves
 * files from the directory named by the firebase.storage.dir property: it writes a day into the
 * app's database, copies that database there and records its Base64 MD5, then rebuilds the
 * installed database holding only an earlier day. A successful import is then seen as the later
 * day appearing in lookup(). Preferences keyed "md5_" and "200_" plus the MD5 of the URL hold the
 * last imported hash and whether the object was found.
 */
package app.tests;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import app.data.LanvomexRecord;
import app.lanvomex.AppConfig;
import app.lanvomex.util.AppUtils;
import app.lanvomex.util.DownloadManager;
import lanvomex.common.data.LanvomexDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static app.tests.TodayCardTest.await;
import static app.tests.TodayCardTest.resetSingletons;
import static app.tests.TodayCardTest.storeDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The panchang database is downloaded and imported when its md5 on storage changes. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Also the name of the downloaded file in the cache directory.
     */
    private final String key = AppUtils.md5(AppConfig.lanvomexDbUrl);
    private File served;
    private String md5;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        // The served file: the app's schema holding a day that the installed database lacks.
        storeDay(app, "fulldate", "15-03-2024", "dinvishesh", "Holi");
        served = new File(storage.getRoot(), "LanvomexKannada/Database/panchang_info_db");
        served.getParentFile().mkdirs();
        Files.copy(app.getDatabasePath(LanvomexDatabase.NAME).toPath(), served.toPath());
        // Base64 of the raw MD5 digest with no line breaks, the same form the fetch stores under
        // "md5_" + key.
        md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(served.toPath())), Base64.NO_WRAP);
        // Deleting and rewriting the installed database leaves only 14-03-2024, which the null
        // lookup of the 15th confirms.
        app.deleteDatabase(LanvomexDatabase.NAME);
        storeDay(app, "fulldate", "14-03-2024");
        assertNull(lookup("15-03-2024"));
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.storage.dir");
        resetSingletons();
    }

    @Test
    public void changedMd5DownloadsAndImportsTheDatabaseAndAFailedImportIsTriedAgain() throws Exception {
        // A stored hash that differs from the served one forces a download.
        prefs.edit().putString("md5_" + key, "an older hash").commit();
        // The import fails while a folder stands where the database file goes.
        File database = app.getDatabasePath(LanvomexDatabase.NAME);
        // Releasing the open database lets its file be deleted and replaced by a directory, so
        // opening it during import fails.
        resetSingletons();
        assertTrue(database.delete() && database.mkdir());
        new DownloadManager().startMetadataFetch(app, AppConfig.lanvomexDbUrl, "lanvomex_db");
        File downloaded = new File(AppUtils.getFirebaseCacheDir(app), key);
        await(downloaded::exists);
        assertTrue(downloaded.exists());
        // The hash stays unset after the failed import, so the next fetch downloads again.
        assertEquals("no hash is kept for a failed import", "", prefs.getString("md5_" + key, ""));

        // With the directory gone the import can succeed on the second fetch.
        assertTrue(database.delete());
        new DownloadManager().startMetadataFetch(app, AppConfig.lanvomexDbUrl, "lanvomex_db");
        await(() -> md5.equals(prefs.getString("md5_" + key, "")));
        assertEquals(md5, prefs.getString("md5_" + key, ""));
        // "200_" + key set to true marks the object as found on storage.
        assertTrue(prefs.getBoolean("200_" + key, false));
        // The day present only in the served copy is now in the installed database.
        assertEquals("Holi", lookup("15-03-2024").dinvishesh);
    }

    @Test
    public void unchangedMd5OrMissingObjectDownloadsNothing() throws Exception {
        // Storing the served hash makes the fetch see no change.
        prefs.edit().putString("md5_" + key, md5).commit();
        int tasks = DownloadManager.activeTasks.size();
        new DownloadManager().startMetadataFetch(app, AppConfig.lanvomexDbUrl, "lanvomex_db");
        await(() -> prefs.getBoolean("200_" + key, false));
        assertTrue(prefs.getBoolean("200_" + key, false));
        // An unchanged count of active tasks shows that no download was started.
        assertEquals(tasks, DownloadManager.activeTasks.size());

        // an object missing on storage fails with -13010 and marks the file unavailable
        served.delete();
        new DownloadManager().startMetadataFetch(app, AppConfig.lanvomexDbUrl, "lanvomex_db");
        await(() -> !prefs.getBoolean("200_" + key, true));
        assertFalse(prefs.getBoolean("200_" + key, true));
        assertEquals(tasks, DownloadManager.activeTasks.size());
        // The failed fetch imported nothing, so the 15th is still missing.
        assertNull(lookup("15-03-2024"));
    }

    /** The dashboard's lookup, off the main thread as Room requires. */
    private LanvomexRecord lookup(String date) throws InterruptedException {
        // A one-element array lets the lambda hand back the record; join() makes its write visible
        // here.
        LanvomexRecord[] found = new LanvomexRecord[1];
        Thread thread = new Thread(() -> found[0] = LanvomexDatabase.get(app).lanvomexInfoDao().findByDate(date));
        thread.start();
        thread.join();
        return found[0];
    }
}
