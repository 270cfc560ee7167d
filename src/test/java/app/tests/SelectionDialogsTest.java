/*
 * A Robolectric test that opens each of the dashboard's six selection dialogs and taps every row
 * in turn. `walk` reopens the dialog for each row, because a tap dismisses it, then turns whatever
 * started into a line of text and compares it with the line built by `page`, `feed` or `link`. The
 * test ends by checking the interstitial counter rose by one for each of the 22 rows (5 + 7 + 4 +
 * 2 + 2 + 2).
 */
package app.tests;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.lanvomex.ui.BaseActivity;
import kannada.sanatan.panchang.R;
import lanvomex.kannada.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each item of the dashboard's six selection dialogs opens its screen or link. */
@RunWith(RobolectricTestRunner.class)
public class SelectionDialogsTest {

    DashboardActivity a;

    @Test
    public void everyDialogItemOpensItsScreenOrLink() {
        a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // This drains the activities started during setup, so that each later read sees only the
        // activity started by a row's tap.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        // The book and e-book rows open shop links with this query string appended.
        String shop = "?utm_source=androidapp&utm_medium=dashboard.menu&utm_campaign=kn.lanvomex";
        int counted = BaseActivity.interstitialCount;

        walk(1, R.string.muhurt, page(R.string.shubh_days, "shubhdin"), page(R.string.vivah_days, "vivahdin"),
                page(R.string.sankraman_muhurt, "sankraman"), page(R.string.rahukaal, "rahukaal"),
                feed(R.string.anya_muhurt, "anyamuhurt", R.string.anya_muhurt_url));
        walk(2, R.string.v_section_title, link(R.string.v_bhavsatsang, R.string.v_bhavsatsang_lnk, ""),
                link(R.string.v_dharmsamvad, R.string.v_dharmsamvad_lnk, ""),
                link(R.string.v_balsanskar_varg, R.string.v_balsanskar_varg_lnk, ""),
                feed(R.string.v_festivals, "videofestivals", R.string.v_festivals_url),
                feed(R.string.v_others, "videoother", R.string.v_other_url),
                link(R.string.v_naamsatsang, R.string.v_naamsatsang_lnk, ""), link(R.string.v_all, R.string.videos_url, ""));
        walk(3, R.string.aaptkalin_suraksha,
                feed(R.string.aaptkal_purvasidhata, "aaptkalpurvasidhata", R.string.aaptkal_purvasidhata_url),
                feed(R.string.aaptkal_upchar, "aaptkalupchar", R.string.aaptkal_upchar_url),
                feed(R.string.aaptkal_ayurved, "aaptkalayurved", R.string.aaptkal_ayurved_url),
                feed(R.string.aaptkal_medicinal_plant, "aaptkalmedicinalplant", R.string.aaptkal_medicinal_plant_url));
        walk(4, R.string.adhyatma, feed(R.string.adhyatma_details, "adhyatma", R.string.adhyatma_details_url),
                feed(R.string.dharma_shikshan, "dharmashikshan", R.string.dharma_shikshan_url));
        walk(5, R.string.dharma_rakshan, feed(R.string.rashtra_dharma_abhiyaan, "rashtradharmarakshan", R.string.rashtra_dharma_abhiyaan_url),
                feed(R.string.hindu_rashtra, "hindurashtra", R.string.hindu_rashtra_url));
        walk(6, R.string.granth_sampada, link(R.string.book, R.string.sanatan_shop_url, shop),
                link(R.string.ebook, R.string.sanatan_shop_ebook_url, shop));
        assertEquals("each item counts once toward the ads", counted + 22, BaseActivity.interstitialCount);
    }

    /** Shows the dialog as the dashboard does and taps each row in turn: "row title: what opens". */
    void walk(int id, int title, String... items) {
        for (int i = 0; i < items.length; i++) {
            // The dialog is shown again for every row, since each tap dismisses it.
            a.showDialog(id);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(a.getString(title), shadowOf(dialog).getTitle().toString());
            ListView list = dialog.getListView();
            assertEquals(a.getString(title), items.length, list.getAdapter().getCount());
            // The row's title is read from the adapter's view before the click and forms the left
            // side of the description.
            String row = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString();
            shadowOf(list).performItemClick(i);
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            Intent o = shadowOf(a).getNextStartedActivity();
            // A VIEW intent is described by its data URI. Any other intent gives its simple class
            // name, "section" extra, the string for its "title_id" resource and its "url" extra,
            // and no intent gives "nothing".
            assertEquals(items[i], row + ": " + (o == null ? "nothing" : Intent.ACTION_VIEW.equals(o.getAction()) ? o.getData()
                    : o.getComponent().getClassName().replaceAll(".*\\.", "") + " " + o.getStringExtra("section") + " "
                    + a.getString(Integer.parseInt(o.getStringExtra("title_id"))) + " " + o.getStringExtra("url")));
        }
    }

    String page(int title, String section) {
        // Direct list pages carry no "url" extra, so their description ends in "null".
        return a.getString(title) + ": ListDetailsDirectActivity " + section + " " + a.getString(title) + " null";
    }

    String feed(int title, String section, int url) {
        // A feed's URL is the shared feeds base followed by the item's own URL string.
        return a.getString(title) + ": ListViewActivity " + section + " " + a.getString(title) + " "
                + a.getString(R.string.firebase_feeds_url) + a.getString(url);
    }

    String link(int title, int url, String query) {
        // A link row opens a VIEW intent whose URI is the link string followed by the query, which
        // is empty except for the shop rows.
        return a.getString(title) + ": " + a.getString(url) + query;
    }
}
