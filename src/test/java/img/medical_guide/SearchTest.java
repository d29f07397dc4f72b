/*
 * Tests Search_Doctors for the six place kinds, numbered 1 to 6, that the main screen's tagged
 * buttons open. setUp builds MainActivity and registers a user. open clicks a kind's button and
 * builds the search screen from the started intent. find presses search, waits until the search
 * button is enabled again, and reads each row's name by scrolling it into view. The static helpers
 * (register, seed, idle, names, scrollToEnd, row, text, image) are shared with MyListsTest. The
 * tests cover titles and visible filters, the specialty dialog, cascading region spinners, name
 * and gender filters, ratings, paging, and the add button.
 */
package img.medical_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import img.medical_guide.Doctor.Add.Add_Doc;
import img.medical_guide.Doctor.Doc_Profile;
import img.medical_guide.Doctor.Doc_bref;
import img.medical_guide.User.SignIn;
import img.medical_guide.User.User;
import img.medical_guide.hospital.Add_Local;
import img.medical_guide.login.URLs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The counter is static, so every register call in the JVM gets a different username and
     * email.
     */
    static int users;
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main;
    ActivityController<Search_Doctors> search;
    int uid;
    /** The row ranges the screen tells its list were inserted, as start+count. */
    List<String> inserted = new ArrayList<>();
    RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int start, int count) {
            inserted.add(start + "+" + count);
        }
    };
    /**
     * Swapping the leading q for z gives a second token of the same length that does not contain
     * the first, so a search for tok skips the tok2 rows.
     */
    String tok = "q" + System.nanoTime(), tok2 = tok.replace('q', 'z');

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        uid = register("s");
    }

    @After
    public void tearDown() {
        // Backs out of the last search screen opened.
        if (search != null) search.get().onBackPressed();
    }

    static int register(String prefix) throws Exception {
        String mail = prefix + System.nanoTime() + "." + (++users) + "@mail.dz";
        return TestBackend.post(URLs.USER_REGISTER, "usrname", "u" + users, "email", mail, "password", "pass123", "gender", "0")
                .getJSONObject("user").getInt("id");
    }

    /** Adds a place through the stand-in with the fields Add_Doc (kinds 1-3) and Add_Local (4-6) post. */
    static int seed(int kind, int uid, String name, String family, int gender, int spec, int w, int d, int c) throws Exception {
        // Returns the new place's id from the docid field of the response. The specialty is -1 for
        // kinds without one, and the options, phone, address and coordinates are fixed.
        return TestBackend.post(URLs.add_newItem, "flag", "" + kind, "specialty", "" + spec, "opt0", "-1", "opt1", "-1",
                "opt2", "-1", "opt3", "-1", "opt4", "-1", "name", name, "familyName", family, "name_ar", name,
                "fname_ar", family, "gender", "" + gender, "tel1", "0550112233", "tel2", "", "tel3", "", "fax", "",
                "email", "", "web", "", "addres", "1 rue Didouche", "country", "0", "wilaya", "" + w, "daira", "" + d,
                "cite", "" + c, "lat", "36.75", "lon", "3.05", "open_stat", "1", "hours", "non", "info", "",
                "id_user", "" + uid).getInt("docid");
    }

    Search_Doctors open(int kind) {
        ((View) main.findViewById(android.R.id.content).findViewWithTag("" + kind)).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        // Closes the earlier search screen first, so only one search controller is active at a
        // time.
        if (search != null) search.get().onBackPressed();
        search = Robolectric.buildActivity(Search_Doctors.class, i).setup();
        return search.get();
    }

    static void idle() {
        // Advances the paused main looper by 500 ms, so delayed posts run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static RecyclerView list(Search_Doctors s) {
        return s.findViewById(R.id.recyclerView2);
    }

    /** Presses search and waits for the answer; returns the names the list shows. */
    List<String> find(Search_Doctors s) throws Exception {
        s.findViewById(R.id.butt_search_Doc).performClick();
        // Clears the list and attaches the observer after the click, so that only ranges from this
        // search are recorded.
        inserted.clear();
        list(s).getAdapter().registerAdapterDataObserver(observer);
        // The search button is disabled while a search runs, so being enabled again means the
        // answer has been handled.
        TestBackend.waitFor(() -> s.findViewById(R.id.butt_search_Doc).isEnabled());
        idle();
        return names(list(s));
    }

    static List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Each row is read through row(), because only rows on screen have view holders.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(row(rv, i), R.id.tvObjNom));
        return out;
    }

    /** Scrolls from the top to the last row and lets the list come to rest there. */
    static void scrollToEnd(RecyclerView rv) {
        // Starting from the top makes the smooth scroll actually move to the last row.
        rv.scrollToPosition(0);
        idle();
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
    }

    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        idle();
        // After the jump and the idle, the row is laid out, so its view holder is found.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int image(View v) {
        // Reads back, through the Robolectric shadow, which drawable resource the row's image was
        // made from.
        return shadowOf(((ImageView) v.findViewById(R.id.profileImg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachKindHasItsTitleHintAndFilters() {
        // Row kind - 1 holds the title, the name hint and the add-button label for that kind.
        int[][] res = {{R.string.act_searchDoc, R.string.or_doc, R.string.add_newDoc},
                {R.string.act_searchPha, R.string.or_phr, R.string.title_act_newphr},
                {R.string.t_act_searchVet, R.string.or_vet, R.string.title_act_newvet},
                {R.string.t_act_searchCli, R.string.or_cli, R.string.title_act_newclin},
                {R.string.t_act_searchHos, R.string.or_hos, R.string.title_act_newhos},
                {R.string.t_act_searchLab, R.string.or_lab, R.string.title_act_newlab}};
        for (int kind = 1; kind <= 6; kind++) {
            Search_Doctors s = open(kind);
            assertEquals(s.getString(res[kind - 1][0]), s.getTitle().toString());
            assertEquals(s.getString(res[kind - 1][1]), ((EditText) s.findViewById(R.id.name_editText)).getHint().toString());
            assertEquals(s.getString(res[kind - 1][2]), text(s.findViewById(android.R.id.content), R.id.but_Add1));
            // The specialty field shows only for kind 1, and the gender radios only for kinds 1
            // and 3.
            assertEquals(kind == 1, s.findViewById(R.id.TextSpc).getVisibility() == View.VISIBLE);
            assertEquals(kind == 1 || kind == 3, s.findViewById(R.id.radioGender).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void doctorSearchNeedsASpecialtyPickedFromTheFilteredDialog() throws Exception {
        // Seeds two doctors who share tok as their family name: one with specialty 1 and one with
        // specialty 3.
        int cardio = seed(1, uid, "Amine", tok, 0, 1, 16, 2, 1);
        seed(1, uid, "Sara", tok, 1, 3, 16, 2, 1);
        Search_Doctors s = open(1);
        ((EditText) s.findViewById(R.id.name_editText)).setText(tok);
        TextView spc = s.findViewById(R.id.TextSpc);
        s.findViewById(R.id.butt_search_Doc).performClick();
        idle();
        // Searching without a specialty sets the choose_spy error, and no search runs: the
        // progress bar stays hidden, the button stays enabled and the list stays empty.
        assertEquals(s.getString(R.string.choose_spy), spc.getError().toString());
        assertEquals(View.GONE, s.findViewById(R.id.progressBar3).getVisibility());
        assertTrue(s.findViewById(R.id.butt_search_Doc).isEnabled());
        assertEquals(0, list(s).getAdapter().getItemCount());

        spc.performClick();
        idle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.ListView11);
        ((SearchView) d.findViewById(R.id.SearchView1)).setQuery("cardiol", false);
        // Typing "cardiol" filters the dialog's list down to one entry.
        TestBackend.waitFor(() -> lv.getAdapter().getCount() == 1);
        lv.performItemClick(null, 0, 0);
        assertFalse(d.isShowing());
        assertEquals("Cardiologie", spc.getText().toString());
        assertNull(spc.getError());

        // Only the specialty-1 doctor matches. Doctor rows get the Dr prefix, then the family
        // name, then the first name.
        assertEquals(List.of(s.getString(R.string.Dr) + " " + tok + " Amine"), find(s));
        View r = row(list(s), 0);
        assertEquals("Cardiologie", text(r, R.id.tvObjOpt1));
        // The second line joins the names of wilaya 16 and daira 2.
        assertEquals("Alger, Bab El Oued", text(r, R.id.tvObjOpt2));
        assertEquals(R.drawable.doc_man, image(r));
        r.performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Doc_Profile.class.getName(), i.getComponent().getClassName());
        // The profile intent carries flag1 = 1 and a Doc_bref with the clicked doctor's id.
        assertEquals(1, i.getIntExtra("flag1", 0));
        assertEquals(cardio, ((Doc_bref) i.getParcelableExtra("docObj")).getId());
    }

    @Test
    public void regionSpinnersCascadeAndPositionZeroMeansAll() throws Exception {
        // Seeds four pharmacies at (16, 2, 1), (16, 2, 3), (16, 5, 1) and (9, 1, 1), so each
        // narrower filter drops one: 4, then 3, then 2, then 1.
        seed(2, uid, tok, "", -1, -1, 16, 2, 1);
        seed(2, uid, tok, "", -1, -1, 16, 2, 3);
        seed(2, uid, tok, "", -1, -1, 16, 5, 1);
        seed(2, uid, tok, "", -1, -1, 9, 1, 1);
        Search_Doctors s = open(2);
        Spinner w = s.findViewById(R.id.wilaya_spin), d = s.findViewById(R.id.daira_spin), c = s.findViewById(R.id.cite_spin);
        ((EditText) s.findViewById(R.id.name_editText)).setText(tok);
        assertEquals(4, find(s).size());
        View r = row(list(s), 0);
        assertEquals(R.drawable.phar_icon, image(r));
        // Pharmacies have no specialty, so the first detail line is empty.
        assertEquals("", text(r, R.id.tvObjOpt1));

        w.setSelection(16, false);
        idle();
        assertEquals(View.VISIBLE, s.findViewById(R.id.Layout_daira).getVisibility());
        // Choosing a wilaya shows the daira row and fills it with that wilaya's dairas.
        assertEquals(MainActivity.db.getSel_daira(16).size(), d.getCount());
        assertEquals(3, find(s).size());
        d.setSelection(2, false);
        idle();
        assertEquals("Casbah", c.getItemAtPosition(2));
        assertEquals(2, find(s).size());
        c.setSelection(3, false);
        idle();
        assertEquals(1, find(s).size());
        d.setSelection(0, false);
        idle();
        // Resetting the daira to 0 leaves only the label in the commune list.
        assertEquals(1, c.getCount());
        w.setSelection(0, false);
        idle();
        assertEquals(View.GONE, s.findViewById(R.id.Layout_daira).getVisibility());
        assertEquals(1, d.getCount());
        // Resetting the wilaya hides the dairas, and the search goes back to all 4, so the lower
        // filters are dropped too.
        assertEquals(4, find(s).size());
    }

    @Test
    public void nameAndGenderFilterVetsAndRowsShowTheirRating() throws Exception {
        int he = seed(3, uid, "Karim", tok, 0, -1, 16, 2, 1);
        seed(3, uid, "Lina", tok, 1, -1, 16, 2, 1);
        seed(3, uid, "Omar", tok2, 0, -1, 16, 2, 1);
        // Seeds two ratings, 4 and 3, from different users, which average to 3.5 over a count of
        // 2.
        TestBackend.post(URLs.add_DocComent, "flag", "3", "doc_id", "" + he, "user_id", "" + uid, "rat_not", "4", "comnt_txt", "ok");
        TestBackend.post(URLs.add_DocComent, "flag", "3", "doc_id", "" + he, "user_id", "" + register("r"), "rat_not", "3", "comnt_txt", "ok");
        Search_Doctors s = open(3);
        EditText name = s.findViewById(R.id.name_editText);
        RadioGroup g = s.findViewById(R.id.radioGender);
        name.setText(" " + tok + " ");
        // The spaces around the typed name do not stop the match. Vet rows show no Dr prefix.
        assertEquals(List.of(tok + " Karim", tok + " Lina"), find(s));
        View r = row(list(s), 0);
        assertEquals("3.5", text(r, R.id.tvNot));
        assertEquals("(2)", text(r, R.id.tvNbpepol));
        assertEquals(R.drawable.doc_man, image(r));
        r = row(list(s), 1);
        // An unrated vet shows 0 and an empty count. Gender 1 gets the doc_wman image.
        assertEquals("0", text(r, R.id.tvNot));
        assertEquals("", text(r, R.id.tvNbpepol));
        assertEquals(R.drawable.doc_wman, image(r));

        g.check(R.id.genderFemale);
        assertEquals(List.of(tok + " Lina"), find(s));
        g.check(R.id.genderMale);
        assertEquals(List.of(tok + " Karim"), find(s));
        name.setText(tok2);
        // The male filter is still set when the name changes, and Omar (gender 0) still matches.
        assertEquals(List.of(tok2 + " Omar"), find(s));
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilNoneAreLeftAndANewSearchStartsOver() throws Exception {
        // Seeds 11 hospitals named with tok and 3 named with tok2, all in wilaya 25.
        for (int i = 0; i < 11; i++) seed(5, uid, tok + " H" + i, "", -1, -1, 25, 1, 1);
        for (int i = 0; i < 3; i++) seed(5, uid, tok2 + " H" + i, "", -1, -1, 25, 1, 1);
        Search_Doctors s = open(5);
        ((EditText) s.findViewById(R.id.name_editText)).setText(tok);
        RecyclerView rv = list(s);
        assertEquals(8, find(s).size());
        // The first page inserts 8 rows at 0. Scrolling to the end adds the other 3 at 8, for 11
        // in total.
        assertEquals(List.of("0+8"), inserted);
        assertEquals(R.drawable.ic_domain2, image(row(rv, 0)));
        scrollToEnd(rv);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals(List.of("0+8", "8+3"), inserted);
        assertEquals(" " + tok + " H10", text(row(rv, 10), R.id.tvObjNom));
        scrollToEnd(rv);
        // Scrolling past the last page shows msg119 once. A further scroll shows no new toast and
        // leaves the count at 11.
        TestBackend.waitFor(() -> s.getString(R.string.msg119).equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(rv);
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(11, rv.getAdapter().getItemCount());

        ((EditText) s.findViewById(R.id.name_editText)).setText(tok2);
        assertEquals(List.of(" " + tok2 + " H0", " " + tok2 + " H1", " " + tok2 + " H2"), find(s));
        // A new search replaces the list from position 0 with just the 3 tok2 rows.
        assertEquals(List.of("0+3"), inserted);
    }

    @Test
    public void addNewOpensSignInWhenSignedOutElseTheFormOfTheKind() throws Exception {
        // No user is signed in yet, so the add button leads to SignIn.
        open(4).findViewById(R.id.but_Add1).performClick();
        assertEquals(SignIn.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SaveManager.getInstance(app).userLogin(new User(uid, "adder", tok + "@mail.dz", 1, "wman"));
        for (int kind = 1; kind <= 6; kind++) {
            open(kind).findViewById(R.id.but_Add1).performClick();
            Intent i = shadowOf(app).getNextStartedActivity();
            // Once a user is saved as logged in, kinds 1 to 3 open Add_Doc and kinds 4 to 6 open
            // Add_Local, each given the kind as typeD.
            assertEquals((kind < 4 ? Add_Doc.class : Add_Local.class).getName(), i.getComponent().getClassName());
            assertEquals(kind, i.getIntExtra("typeD", 0));
        }
    }
}
