/*
 * Tests the signed-in user's lists screen, MyContribute, which is opened from the MyProfile
 * buttons labelled Saved and contribute. Before each test, two backend users are registered and
 * the second one signs in through SignIn. The first user, "other", owns places that are seeded but
 * not contributed by the signed-in user. Places are seeded with SearchTest.seed and marked as
 * favourites through the addDel_DocFavored endpoint. The tests check that the kind spinner shows
 * eight rows first, appends the remaining rows on scroll, and shows the msg119 toast when nothing
 * is left.
 */
package img.medical_guide;

import static img.medical_guide.SearchTest.idle;
import static img.medical_guide.SearchTest.names;
import static img.medical_guide.SearchTest.scrollToEnd;
import static img.medical_guide.SearchTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import img.medical_guide.User.MyContribute;
import img.medical_guide.User.MyProfile;
import img.medical_guide.User.SignIn;
import img.medical_guide.login.URLs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    Application app = RuntimeEnvironment.getApplication();
    MyProfile profile;
    int uid, other;
    /**
     * Holds a per-instance token that makes the email and the seeded names unique, so the lists
     * show only rows this test created.
     */
    String tok = "m" + System.nanoTime();

    /** Registers a user, then signs in from MainActivity's account button through SignIn to MyProfile. */
    @Before
    public void signIn() throws Exception {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        other = SearchTest.register("o");
        // This user is registered directly so that its id is known for seeding places and
        // favourites.
        uid = TestBackend.post(URLs.USER_REGISTER, "usrname", "me", "email", tok + "@mail.dz", "password", "pw1234", "gender", "0")
                .getJSONObject("user").getInt("id");
        main.findViewById(R.id.bt_account).performClick();
        SignIn in = Robolectric.buildActivity(SignIn.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) in.findViewById(R.id.etName)).setText(tok + "@mail.dz");
        ((EditText) in.findViewById(R.id.EditTextPassword)).setText("pw1234");
        in.findViewById(R.id.button_signIN).performClick();
        // Signing in is asynchronous. The wait polls until an activity start is recorded, and the
        // peek leaves the intent for the next getNextStartedActivity call.
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        profile = Robolectric.buildActivity(MyProfile.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * findViewsWithText can match more than one view with the label, and the last match is the one
     * clicked.
     */
    MyContribute open(int label) {
        ArrayList<View> found = new ArrayList<>();
        profile.getWindow().getDecorView().findViewsWithText(found, profile.getString(label), View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        return Robolectric.buildActivity(MyContribute.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Picks a kind in the spinner and waits for the first page (or the "nothing found" message). */
    static List<String> pick(Activity a, int kind, int rows) throws Exception {
        // Clears earlier toasts so that the empty-result check sees only toasts caused by this
        // pick.
        ShadowToast.reset();
        ((Spinner) a.findViewById(R.id.spinner0)).setSelection(kind, false);
        idle();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The row count must equal the expected number. When zero rows are expected, a toast is
        // also required, because an empty adapter alone may just mean the answer has not arrived
        // yet.
        TestBackend.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows
                && (rows > 0 || ShadowToast.getTextOfLatestToast() != null));
        idle();
        return names(rv);
    }

    @Test
    public void savedPlacesComeByKindAndPageByPage() throws Exception {
        for (int i = 0; i < 9; i++) {
            // Seeds nine doctors owned by the other user, with tok as the family name and
            // alternating gender i % 2, and marks each one as a favourite of uid.
            int id = seed(1, other, "N" + i, tok, i % 2, 0, 9, 1, 1);
            TestBackend.post(URLs.addDel_DocFavored, "flag", "1", "flag1", "0", "user_id", "" + uid, "doc_id", "" + id, "id", "0");
        }
        // This pharmacy carries tok but is never favoured, so kind 2 under Saved stays empty.
        seed(2, other, tok, "", -1, -1, 9, 1, 1);
        MyContribute c = open(R.string.Saved);
        assertEquals(c.getString(R.string.Saved), c.getTitle().toString());
        RecyclerView rv = c.findViewById(R.id.recyclerView);
        idle();
        // No adapter exists until a kind is picked.
        assertNull(rv.getAdapter());

        // The first page holds 8 of the 9 favourites. The first scroll appends the ninth. The
        // second scroll finds nothing more, shows msg119, and the count stays at 9.
        List<String> page = pick(c, 1, 8);
        assertEquals(c.getString(R.string.Dr) + " " + tok + " N0", page.get(0));
        scrollToEnd(rv);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 9);
        assertEquals(c.getString(R.string.Dr) + " " + tok + " N8", names(rv).get(8));
        scrollToEnd(rv);
        TestBackend.waitFor(() -> c.getString(R.string.msg119).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, rv.getAdapter().getItemCount());

        assertEquals(0, pick(c, 2, 0).size());
        assertEquals(c.getString(R.string.msg119), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contributionsAreTheUsersOwnPlacesAndAnotherKindShowsOnlyItsRows() throws Exception {
        // Seeds ten pharmacies and one lab owned by uid, plus a lab owned by the other user that
        // must not appear.
        for (int i = 0; i < 10; i++) seed(2, uid, "P" + i, "", -1, -1, 9, 1, 1);
        seed(6, uid, "Lab", "", -1, -1, 9, 1, 1);
        seed(6, other, "NotMine", "", -1, -1, 9, 1, 1);
        MyContribute c = open(R.string.contribute);
        assertEquals(c.getString(R.string.contribute), c.getTitle().toString());
        RecyclerView rv = c.findViewById(R.id.recyclerView);
        assertEquals(8, pick(c, 2, 8).size());
        List<String> inserted = new ArrayList<>();
        // Records inserted ranges, to show that the second page is appended exactly once.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        rv.scrollToPosition(7);
        idle();
        // scrolling comes to rest at the end twice before the page arrives
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, and it is sent to every registered
            // listener.
            for (RecyclerView.OnScrollListener l : (List<RecyclerView.OnScrollListener>) listeners.get(rv)) l.onScrollStateChanged(rv, 0);
        }
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() >= 10);
        // The pause followed by idling leaves time for a second load to arrive, which would add
        // another range before the check.
        Thread.sleep(500);
        idle();
        // Two idle events still give a single append: rows 8 and 9.
        assertEquals(List.of("8+2"), inserted);
        // The family name is empty, so the shown name is a space followed by the place name.
        assertEquals(" P9", names(rv).get(9));

        // Kind 6 lists only the lab this user added, and kind 1 lists nothing.
        assertEquals(List.of(" Lab"), pick(c, 6, 1));
        assertEquals(0, pick(c, 1, 0).size());
    }
}
