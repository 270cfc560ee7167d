/*
 * Robolectric test of DashboardActivity's ten-icon grid: its "new" badges and what each icon
 * opens. It gives stored feed files and a temporary storage tree chosen modification times, then
 * points firebase.storage.dir at the tree. It also resets the shared
 * LibDashboardActivity.dashboardIcons array before building the dashboard. The helpers click an
 * icon, run the main looper for 100 ms, and check either the started intent or the latest
 * AlertDialog. The tall screen from the qualifiers lets icon() find a view holder for every
 * position.
 */
package app.tests;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;

import app.dashboard.IconAdapter;
import kannada.sanatan.panchang.R;
import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.LibDashboardActivity;
import lanvomex.common.activities.ListViewActivity;
import lanvomex.kannada.activities.DashboardActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard's icon grid, its "new" badges and what each of the 10 icons opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class IconGridTest {

    /**
     * Holds the fake storage tree; JUnit deletes it after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The activity under test; the helpers read it, so they only work once the test has built it.
     */
    DashboardActivity a;

    @After
    public void clearStorage() {
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void iconsShowNewBadgesAndOpenTheirScreensOrDialogs() throws Exception {
        // One day is 86,400,000 ms.
        long dayAgo = System.currentTimeMillis() - 86_400_000L;
        // stored a day ago: festivals, jyotishshastra, rashtradharmarakshan; adhyatma never fetched
        for (String feed : new String[]{"festivals", "jyotishshastra", "rashtradharmarakshan"}) {
            File f = RuntimeEnvironment.getApplication().getFileStreamPath(feed);
            f.getParentFile().mkdirs();
            // The stored copies are empty files; only their modification time matters here.
            assertTrue(f.createNewFile() && f.setLastModified(dayAgo));
        }
        // on the server festivals is newer, jyotishshastra older than the stored copy
        File feeds = new File(tmp.getRoot(), "LanvomexKannada/FeedsLive");
        feeds.mkdirs();
        // festivals.json is created now, so it is newer than the stored copy. jyotishshastra.json
        // is set 9999 ms before the stored copy, so it is older.
        assertTrue(new File(feeds, "festivals.json").createNewFile());
        assertTrue(new File(feeds, "jyotishshastra.json").createNewFile() && new File(feeds, "jyotishshastra.json").setLastModified(dayAgo - 9999));
        System.setProperty("firebase.storage.dir", tmp.getRoot().getPath());
        // the icons are shared by all dashboards of the process: start from a fresh process's
        System.arraycopy(new DashboardActivity().fullIconIds, 0, LibDashboardActivity.dashboardIcons, 0, 11);

        a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Icon 3 turning into btn_4_new in the shared array marks that the badge check has
        // finished.
        MonthCalendarTest.waitFor(() -> LibDashboardActivity.dashboardIcons[3] == R.drawable.btn_4_new);
        settle();
        // Drains any intents started during setup, so each later getNextStartedActivity sees only
        // the icon click.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        assertEquals(10, a.gridAdapter.getItemCount());
        // Index 3 is festivals (newer on the server) and index 5 is adhyatma (missing locally), so
        // both show "new". Index 4 (stored copy current) and index 8 (not on the server) stay
        // plain.
        assertEquals("newer on the server", R.drawable.btn_4_new, iconRes(3));
        assertEquals("stored copy is current", R.drawable.btn_5, iconRes(4));
        assertEquals("missing locally", R.drawable.btn_6_new, iconRes(5));
        assertEquals("stored, not on the server", R.drawable.btn_8, iconRes(8));

        String base = a.getString(R.string.firebase_feeds_url);
        // The extra is compared as a boxed Integer, so 0 and 5 must stay ints and not longs.
        assertScreen(0, DindarshikaActivity.class, "choice", 0);
        assertDialog(1, R.string.muhurt, 5);
        assertScreen(2, DindarshikaActivity.class, "choice", 5);
        Intent festivals = assertScreen(3, ListViewActivity.class, "section", "festivals");
        assertEquals(base + a.getString(R.string.festivals_url), festivals.getStringExtra("url"));
        // title_id holds a resource id as a decimal string; parsing and resolving it must give the
        // festivals title.
        assertEquals(a.getString(R.string.festivals), a.getString(Integer.parseInt(festivals.getStringExtra("title_id"))));
        assertEquals("opening the feed clears its badge", R.drawable.btn_4, iconRes(3));
        Intent jyotish = assertScreen(4, ListViewActivity.class, "section", "jyotishshastra");
        assertEquals(base + a.getString(R.string.jyotish_shashtra_url), jyotish.getStringExtra("url"));
        assertDialog(5, R.string.adhyatma, 2);
        // Opening the adhyatma dialog clears that icon's badge too.
        assertEquals(R.drawable.btn_6, iconRes(5));
        assertDialog(6, R.string.aaptkalin_suraksha, 4);
        assertDialog(7, R.string.v_section_title, 7);
        assertDialog(8, R.string.dharma_rakshan, 2);
        assertDialog(9, R.string.granth_sampada, 2);
    }

    ImageView icon(int position) {
        // The cast and field read fail if the position has no laid-out view holder.
        return ((IconAdapter.IconViewHolder) a.recyclerView.findViewHolderForAdapterPosition(position)).iconView;
    }

    int iconRes(int position) {
        // Reads the resource id the icon's drawable was created from.
        return shadowOf(icon(position).getDrawable()).getCreatedFromResId();
    }

    void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    Intent assertScreen(int position, Class<?> screen, String key, Object value) {
        icon(position).performClick();
        settle();
        Intent opened = shadowOf(a).getNextStartedActivity();
        // Substitutes "nothing" when no intent started, so the failure message names the missing
        // screen instead of throwing on null.
        assertEquals(screen.getName(), opened == null ? "nothing" : opened.getComponent().getClassName());
        assertEquals(value, opened.getExtras().get(key));
        return opened;
    }

    /**
     * Expects a showing AlertDialog with the given title and item count and no started activity.
     * It then dismisses the dialog so the next lookup finds a new one.
     */
    void assertDialog(int position, int title, int items) {
        icon(position).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("icon " + position + " shows its dialog", dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(a.getString(title), shadowOf((AlertDialog) dialog).getTitle().toString());
        assertEquals(items, ((AlertDialog) dialog).getListView().getAdapter().getCount());
        assertNull(shadowOf(a).getNextStartedActivity());
        dialog.dismiss();
    }
}
