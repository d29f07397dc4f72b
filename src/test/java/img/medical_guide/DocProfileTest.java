/*
 * Drives the place-details screen end to end under Robolectric against a test backend. Each test
 * posts users, places, pictures and reviews over HTTP, then reaches Doc_Profile the way a user
 * does: it taps a kind on MainActivity, searches in Search_Doctors and taps the first result,
 * feeding each captured start intent into the next activity. Assertions read views, toasts,
 * dialogs, popups, the clipboard and the next started intent, and TestBackend.waitFor polls until
 * asynchronous loads land. Tests share the static owner id, the user stored by SaveManager and the
 * JVM default time zone, which tearDown restores. Place names get a nanoTime suffix so each test's
 * places are told apart.
 */
package img.medical_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.chip.ChipGroup;

import img.medical_guide.Doctor.Doc_Profile;
import img.medical_guide.Doctor.ShowImg;
import img.medical_guide.User.SignIn;
import img.medical_guide.User.User;
import img.medical_guide.login.URLs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocProfileTest {
    /**
     * Registered once and kept in a static field, so later test instances reuse the same owner id
     * for the places they post.
     */
    static int owner;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved before any test changes it, so tearDown can put back the zone that at() replaces.
     */
    final TimeZone zone = TimeZone.getDefault();
    MainActivity main;
    Doc_Profile p;
    /**
     * Set only by open(), so tearDown can drive the last opened profile through its whole
     * lifecycle.
     */
    ActivityController<Doc_Profile> shown;

    @Before
    public void setUp() throws Exception {
        // Started before MainActivity is built and before the owner is registered, which posts to
        // it.
        TestBackend.start();
        // Kept so tap() can click its kind tiles.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (owner == 0) owner = user("owner");
    }

    @After
    public void tearDown() {
        // Backs out of a profile a test left open; one that is already finishing is skipped.
        if (p != null && !p.isFinishing()) p.onBackPressed();
        // Profiles built directly, as in the slow-reply test, never reach this field and are only
        // backed out of above.
        if (shown != null) shown.pause().stop().destroy();
        // Undoes any zone set by at(), which would otherwise shift the opening-hour results of
        // later tests.
        TimeZone.setDefault(zone);
    }

    /**
     * Returns the id from the reply's user object; the nanoTime in the email keeps repeated names
     * such as "fan" distinct on each registration.
     */
    static int user(String name) throws Exception {
        return TestBackend.post(URLs.USER_REGISTER, "usrname", name, "email", name + System.nanoTime() + "@t.dz",
                "password", "pw", "gender", "0").getJSONObject("user").getInt("id");
    }

    /** Posts a place as Add_Doc does; later pairs override the defaults. */
    static int place(int kind, String name, String... more) throws Exception {
        // The list alternates key and value, so extra arguments must come in pairs; owner ties
        // every place to the shared owner user.
        List<String> f = new ArrayList<>(Arrays.asList("flag", "" + kind, "name", name, "familyName", "Amine", "tel1", "021111111",
                "addres", "12 rue DES lilas", "country", "0", "wilaya", "16", "daira", "1", "cite", "1", "open_stat", "1",
                "hours", "non", "lat", "36.75", "lon", "3.05", "gender", "0", "specialty", "3", "id_user", "" + owner));
        f.addAll(Arrays.asList(more));
        // The new place id comes back as docid, and pictures and reviews attach to that id.
        return TestBackend.post(URLs.add_newItem, f.toArray(new String[0])).getInt("docid");
    }

    /**
     * Uploads an 8x8 all-black JPEG, Base64-encoded with flag 0, the default encoding, to the
     * given URL for the place of that kind and id.
     */
    static void picture(String url, int kind, int id) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", b);
        TestBackend.post(url, "flag", "" + kind, "doc_id", "" + id, "image_path", android.util.Base64.encodeToString(b.toByteArray(), 0));
    }

    /** From MainActivity: searches the kind for the name and taps the result; open() waits for the details. */
    Intent tap(int kind, String name) throws Exception {
        // The kind tiles are tagged with the kind number as text; the click queues the
        // Search_Doctors intent that started() pops next.
        main.findViewById(android.R.id.content).findViewWithTag("" + kind).performClick();
        Search_Doctors s = Robolectric.buildActivity(Search_Doctors.class, started()).setup().get();
        // Doctor searches first open the TextSpc dialog and pick list position 3 before the name
        // is typed.
        if (kind == 1) {
            s.findViewById(R.id.TextSpc).performClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView11)).performItemClick(null, 3, 3);
        }
        ((EditText) s.findViewById(R.id.name_editText)).setText(name);
        s.findViewById(R.id.butt_search_Doc).performClick();
        RecyclerView rv = s.findViewById(R.id.recyclerView2);
        // Results load asynchronously, and the first row is tapped as soon as any row is laid out.
        TestBackend.waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        // The intent queued by tapping the result, which open() uses to build Doc_Profile.
        return started();
    }

    Doc_Profile open(int kind, String name) throws Exception {
        // setup() runs create, start and resume before the details reply arrives.
        shown = Robolectric.buildActivity(Doc_Profile.class, tap(kind, name)).setup();
        p = shown.get();
        // The address view stays empty until the details are shown, so non-empty text marks the
        // load as done.
        TestBackend.waitFor(() -> text(R.id.ville_doc).length() > 0);
        return p;
    }

    String text(int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id a drawable came from, so tests compare icons by id rather than by
     * pixels.
     */
    static int res(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call removes one intent from the shadow application's queue and returns null when none
     * is queued, so asserting null proves nothing was started.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Stores a user through SaveManager so the screens read it as signed in; the email here is
     * made up and is not the one registered.
     */
    void signIn(int id, String name) {
        SaveManager.getInstance(app).userLogin(new User(id, name, name + "@t.dz", 0, "man"));
    }

    static String uniq(String s) {
        return s + System.nanoTime();
    }

    static void idle() {
        // Runs the tasks already posted to the paused main looper, such as showing dialogs and
        // applying UI updates from replies.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachKindShowsItsTitleNameAndPicture() throws Exception {
        // Both tables are indexed by kind - 1; pictures[1] goes unused because the pharmacy's
        // picture is checked by waiting.
        int[] titles = {R.string.Doctor, R.string.Pharmacy, R.string.Veterinary, R.string.Clinic, R.string.Hospital, R.string.Laboratory};
        int[] pictures = {R.drawable.doc_wman, 0, R.drawable.doc_man, R.drawable.ic_domain2, R.drawable.ic_domain2, R.drawable.ic_domain2};
        for (int kind = 1; kind <= 6; kind++) {
            String n = uniq("Kind");
            // Only the doctor posts gender 1, which expects doc_wman, while the vet keeps gender 0
            // and expects doc_man; kinds 4 to 6 post an empty family name, which must drop out of
            // the shown name.
            int id = place(kind, n, "gender", kind == 1 ? "1" : "0", "familyName", kind < 4 ? "Amine" : "");
            if (kind == 2) picture(URLs.add_ProfileImg, 2, id);
            open(kind, n);
            assertEquals(app.getString(titles[kind - 1]), p.getTitle().toString());
            // For example, kind 1 expects "Dr. Amine Kind…" and kind 5 expects just "Kind…"; trim
            // drops the padding around the name.
            assertEquals((kind == 1 ? "Dr. " : "") + (kind < 4 ? "Amine " : "") + n, text(R.id.name_doc).trim());
            ImageView img = p.findViewById(R.id.profile_img);
            // The uploaded pharmacy picture replaces the phar_icon placeholder once it is decoded
            // into a bitmap.
            if (kind == 2) TestBackend.waitFor(() -> img.getDrawable() instanceof BitmapDrawable && res(img) != R.drawable.phar_icon);
            else assertEquals(pictures[kind - 1], res(img));
            // No pager images were posted, so no page dots are created.
            assertEquals(0, ((ViewGroup) p.findViewById(R.id.viewPagerCountDots)).getChildCount());
            p.onBackPressed();
        }
    }

    @Test
    public void backBeforeTheDetailsArriveDropsThem() throws Exception {
        String n = uniq("Early"), info = URLs.get_DocInfo;
        // The real details reply is fetched first so the slow server can replay it byte for byte.
        byte[] reply = TestBackend.post(info, "flag", "5", "doc_id", "" + place(5, n)).toString().getBytes();
        CountDownLatch back = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each request waits on the latch, holding the reply until the screen is already closed;
        // an interrupt ends the exchange without sending a response.
        slow.createContext("/", x -> {
            try {
                back.await();
            } catch (InterruptedException e) {
                return;
            }
            x.sendResponseHeaders(200, reply.length);
            x.getResponseBody().write(reply);
            x.close();
        });
        slow.start();
        // The details URL is a static field, so the finally block must restore it or later tests
        // would call the stopped server.
        URLs.get_DocInfo = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
        try {
            // Built directly rather than through open(), because open() would wait for details
            // that are deliberately held back.
            p = Robolectric.buildActivity(Doc_Profile.class, tap(5, n)).setup().get();
            // Back is pressed before the latch opens; the reply is then released, given half a
            // second to arrive and has its callbacks run by idle(). The test passes if the late
            // reply on a finished screen throws nothing.
            p.onBackPressed();
            back.countDown();
            Thread.sleep(500);
            idle();
        } finally {
            URLs.get_DocInfo = info;
            slow.stop(0);
        }
    }

    @Test
    public void doctorDetailsChipsAndMapMarker() throws Exception {
        String n = uniq("Det");
        // Latitude becomes 35.5 while longitude keeps the 3.05 default; the two option codes
        // should come back as chips.
        place(1, n, "tel2", "0555 12", "fax", "021222", "email", "d@x.dz", "web", "d.dz", "info", "Info", "opt0", "0", "opt1", "5", "lat", "35.5");
        open(1, n);
        // The street posted as "12 rue DES lilas" is expected capitalised word by word, followed
        // by the area names shown for the posted codes.
        assertEquals("12 Rue Des Lilas, Alger, Sidi M'hamed, Alger Centre", text(R.id.ville_doc));
        assertEquals("Pédiatrie", text(R.id.spcail_doc));
        assertEquals(Arrays.asList("021111111", "0555 12", "021222", "d@x.dz", "d.dz", "Info"), Arrays.asList(text(R.id.tvTel1),
                text(R.id.tvTel2), text(R.id.tvFax), text(R.id.tvEmail), text(R.id.tvWeb), text(R.id.tvInfo)));
        // tel2 was posted, so its row shows; no tel3 was posted, so RowTel3 is hidden.
        assertEquals(View.VISIBLE + "|" + View.GONE, p.findViewById(R.id.RowTel2).getVisibility() + "|" + p.findViewById(R.id.RowTel3).getVisibility());
        ChipGroup chips = p.findViewById(R.id.groupChip);
        assertEquals(2, chips.getChildCount());
        assertEquals("Médecine générale|Ophtalmologie", ((TextView) chips.getChildAt(0)).getText() + "|" + ((TextView) chips.getChildAt(1)).getText());
        // A one-element array lets the lambda store the map when getMapAsync calls back.
        GoogleMap[] map = {null};
        ((SupportMapFragment) p.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TestBackend.waitFor(() -> map[0] != null);
        assertEquals(1, map[0].getMarkers().size());
        // The single marker and the camera target must both sit at the posted coordinates.
        for (com.google.android.gms.maps.model.LatLng at : Arrays.asList(map[0].getMarkers().get(0).getPosition(), map[0].getCameraTarget())) {
            assertEquals("35.5,3.05", at.latitude + "," + at.longitude);
        }
    }

    /** Sets the default zone so that the wall clock reads hour:30 now. */
    static void at(int hour) {
        // The offset is the target wall-clock time in ms minus the ms elapsed since UTC midnight,
        // so UTC plus the offset reads hour:30. For example, at 10:00 UTC (36,000,000 ms), at(7)
        // gives 27,000,000 - 36,000,000 = -9,000,000 ms, or minus 2.5 hours, and local time reads
        // 07:30. The local date can therefore differ from the UTC date.
        TimeZone.setDefault(new SimpleTimeZone((int) ((hour * 60 + 30) * 60000L - System.currentTimeMillis() % 86400000L), "T"));
    }

    /**
     * Opens a pharmacy under the shifted clock and returns the state label and its second line,
     * backing out so the next call opens a fresh screen.
     */
    String state(String n, int hour) throws Exception {
        at(hour);
        open(2, n);
        String s = text(R.id.textViewOpen) + "|" + text(R.id.textViewOpen2);
        p.onBackPressed();
        return s;
    }

    static String week(String day) {
        // A day is four 5-char slots, each either an "HH:MM" time or "Close", giving two ranges
        // per day; the seven copies make a 140-char week.
        return String.join("", java.util.Collections.nCopies(7, day));
    }

    @Test
    public void openingStateNowAndWeekTable() throws Exception {
        String two = uniq("Two"), one = uniq("One"), shut = uniq("Shut");
        // Each week repeats the same day, so results do not depend on which weekday the shifted
        // clock lands on.
        place(2, two, "open_stat", "0", "hours", week("08:0012:0014:0018:00"));
        place(2, one, "open_stat", "0", "hours", week("08:0016:00CloseClose"));
        place(2, shut, "open_stat", "0", "hours", week("CloseCloseCloseClose"));
        // At 07:30 the first range is still ahead; at 10:30 and 15:30 the current range is shown;
        // at 13:30 the next opening is the afternoon range. After the last range (19:30, or 17:30
        // for the one-range week) the second line is empty, and a day with no range reads closed
        // today.
        assertEquals("Closed now|Opens at 08:00", state(two, 7));
        assertEquals("Open now|08:00 - 12:00", state(two, 10));
        assertEquals("Closed now|Opens at 14:00", state(two, 13));
        assertEquals("Open now|14:00 - 18:00", state(two, 15));
        assertEquals("Closed now|", state(two, 19));
        assertEquals("Closed now|", state(one, 17));
        assertEquals("Closed today|", state(shut, 12));

        String mixed = uniq("Mix");
        // Day one has two ranges and day two has one range plus two Close slots; the first 100
        // chars of the closed week fill the other five days, so 20 + 20 + 100 = 140.
        place(2, mixed, "open_stat", "0", "hours", "08:0012:0014:0018:0009:0017:00CloseClose" + week("CloseCloseCloseClose").substring(0, 100));
        open(2, mixed);
        assertEquals(View.VISIBLE, p.findViewById(R.id.layTabHours).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.TXTon).getVisibility());
        // Row 1 shows both ranges with T1 visible, row 2 shows one range with T2 hidden, and row 3
        // reads Closed.
        assertEquals("08:00 - 12:00|14:00 - 18:00", text(R.id.editTextA1) + "|" + text(R.id.editTextAA1));
        assertEquals(View.VISIBLE, p.findViewById(R.id.T1).getVisibility());
        assertEquals("09:00 - 17:00", text(R.id.editTextA2));
        assertEquals(View.GONE, p.findViewById(R.id.T2).getVisibility());
        assertEquals("Closed", text(R.id.editTextA3));
        int[] days = {R.id.sunView, R.id.monView, R.id.tueView, R.id.wedView, R.id.thuView, R.id.friView, R.id.satView};
        // Calendar numbers Sunday as 1, so subtracting one indexes days from Sunday; only today's
        // row, in the zone last set by at(), should be bold.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (int d = 0; d < 7; d++) {
            assertEquals(d == today, ((TextView) p.findViewById(days[d])).getTypeface().getStyle() == android.graphics.Typeface.BOLD);
        }
        p.onBackPressed();

        String[] fixed = {"Open 24 hours", "Temporarily closed", "Permanently closed"};
        // open_stat 1 to 3 replace the hours table with a fixed label, shown both in TXTon and as
        // the state.
        for (int stat = 1; stat <= 3; stat++) {
            String n = uniq("Stat");
            place(2, n, "open_stat", "" + stat);
            open(2, n);
            assertEquals(fixed[stat - 1], text(R.id.TXTon));
            assertEquals(fixed[stat - 1], text(R.id.textViewOpen));
            assertEquals(View.GONE, p.findViewById(R.id.layTabHours).getVisibility());
            p.onBackPressed();
        }
    }

    @Test
    public void favouriteOnAndOffWithTheIconAndSignInWhenSignedOut() throws Exception {
        String n = uniq("Fav");
        place(3, n);
        // Signed out, the favourite button opens SignIn instead of saving.
        open(3, n).findViewById(R.id.buttonFav).performClick();
        assertEquals(SignIn.class.getName(), started().getComponent().getClassName());
        p.onBackPressed();

        signIn(user("fan"), "fan");
        ImageView fav = open(3, n).findViewById(R.id.buttonFav);
        fav.performClick();
        // The filled icon marks the place as a favourite, and it shows again after the screen is
        // closed and reopened.
        TestBackend.waitFor(() -> res(fav) == R.drawable.ic__border_24px2);
        p.onBackPressed();
        ImageView again = open(3, n).findViewById(R.id.buttonFav);
        TestBackend.waitFor(() -> res(again) == R.drawable.ic__border_24px2);
        again.performClick();
        TestBackend.waitFor(() -> res(again) == R.drawable.ic__border_24px);
        // Toggling the favourite while signed in starts no activity.
        assertNull(started());
    }

    @Test
    public void dialOneNumberStraightAndTwoThroughThePopup() throws Exception {
        String one = uniq("Tel"), two = uniq("Tels");
        place(4, one);
        place(4, two, "tel2", "0555");
        // With only tel1, the button dials at once through ACTION_DIAL.
        open(4, one).findViewById(R.id.buttonTel).performClick();
        assertEquals(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:021111111")).toUri(0), started().toUri(0));
        p.onBackPressed();

        // With two numbers, nothing starts until a popup item is picked; the items list tel1 and
        // then tel2.
        open(4, two).findViewById(R.id.buttonTel).performClick();
        assertNull(started());
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("021111111|0555", popup.getMenu().getItem(0).getTitle() + "|" + popup.getMenu().getItem(1).getTitle());
        // The popup reuses menu ids: menuDel dials the second number and menuEdit dials the first.
        popup.getMenu().performIdentifierAction(R.id.menuDel, 0);
        assertEquals(Uri.parse("tel:0555"), started().getData());
        popup.getMenu().performIdentifierAction(R.id.menuEdit, 0);
        assertEquals(Uri.parse("tel:021111111"), started().getData());
    }

    @Test
    public void tappingAFieldCopiesItWithAToast() throws Exception {
        String n = uniq("Copy");
        place(5, n, "tel2", "0555", "tel3", "0666", "fax", "021222", "email", "h@x.dz", "web", "h.dz");
        open(5, n);
        int[] fields = {R.id.ville_doc, R.id.tvTel1, R.id.tvTel2, R.id.tvTel3, R.id.tvFax, R.id.tvEmail, R.id.tvWeb};
        int[] names = {R.string.address, R.string.pho1, R.string.pho2, R.string.office_ph, R.string.fax, R.string.email, R.string.web_site};
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each tap should put the field's shown text on the clipboard and toast the field's label
        // followed by " copied".
        for (int i = 0; i < fields.length; i++) {
            p.findViewById(fields[i]).performClick();
            assertEquals(app.getString(names[i]) + " copied", ShadowToast.getTextOfLatestToast());
            assertEquals(text(fields[i]), clip.getText().toString());
        }
    }

    @Test
    public void picturePagerWithDotsAndShowImg() throws Exception {
        String n = uniq("Pics");
        int id = place(3, n);
        // Two gallery images give two pager pages, so the test waits for two dots.
        picture(URLs.add_ItemImgs, 3, id);
        picture(URLs.add_ItemImgs, 3, id);
        open(3, n);
        ViewGroup dots = p.findViewById(R.id.viewPagerCountDots);
        ViewPager pager = p.findViewById(R.id.viewpager);
        TestBackend.waitFor(() -> dots.getChildCount() == 2);
        assertEquals(R.drawable.selecteditem_dot, res((ImageView) dots.getChildAt(0)));
        // A bare ACTION_DOWN on the second dot is enough to move the pager, after which the
        // selected and unselected drawables swap.
        dots.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.selecteditem_dot, res((ImageView) dots.getChildAt(1)));
        assertEquals(R.drawable.nonselecteditem_dot, res((ImageView) dots.getChildAt(0)));

        // The dots view opens ShowImg with the place kind in flag2, and ShowImg's own pager should
        // hold the same two images.
        p.findViewById(R.id.dots).performClick();
        Intent show = started();
        assertEquals(3, show.getIntExtra("flag2", 0));
        ActivityController<ShowImg> full = Robolectric.buildActivity(ShowImg.class, show).setup();
        assertEquals(2, ((ViewPager) full.get().findViewById(R.id.viewpager)).getAdapter().getCount());
        full.pause().stop().destroy();
    }

    @Test
    public void shareCardListsTheDetailsAndSharesItsPictureThroughTheProvider() throws Exception {
        String n = uniq("Share");
        place(1, n, "tel2", "0555", "fax", "021222", "opt0", "0", "opt1", "5");
        open(1, n).findViewById(R.id.buttonSher).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // ids and card are paired by index; the address shrinks to two area names, and the options
        // become a bulleted list that starts with a newline.
        int[] ids = {R.id.name_doc, R.id.name_jop, R.id.spcail_doc, R.id.textCite, R.id.textTel1, R.id.textTel2, R.id.textFax, R.id.optView1};
        String[] card = {"Dr. Amine " + n, "Doctor", "Pédiatrie", "Alger, Alger Centre", "021111111", "0555", "021222",
                "\n- Médecine générale\n- Ophtalmologie"};
        for (int i = 0; i < ids.length; i++) assertEquals(card[i], ((TextView) d.findViewById(ids[i])).getText().toString());
        // For this place tb3 and tb5 stay hidden, and the card must carry a QR image.
        assertEquals(View.GONE + "|" + View.GONE, d.findViewById(R.id.tb3).getVisibility() + "|" + d.findViewById(R.id.tb5).getVisibility());
        assertNotNull(((ImageView) d.findViewById(R.id.qrView)).getDrawable());
        // Sharing wraps a send intent in a chooser; its stream is a content URI under the app's
        // provider authority and must be readable.
        d.findViewById(R.id.button_Share).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picture = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("img.medical_guide.provider", picture.getAuthority());
        assertTrue(app.getContentResolver().openInputStream(picture).read() >= 0);
        p.onBackPressed();

        String ph = uniq("SharePh");
        place(2, ph);
        // A pharmacy's card hides the specialty and leaves the options empty.
        open(2, ph).findViewById(R.id.buttonSher).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.spcail_doc).getVisibility());
        assertEquals("", ((TextView) d.findViewById(R.id.optView1)).getText().toString());
    }

    @Test
    public void reportAndClaimByEmailRefuseAnEmptyMessage() throws Exception {
        // Registers a fake mail activity for message/rfc822 sends, so the report's send has a
        // handler under Robolectric.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);
        String n = uniq("Rep");
        int id = place(6, n);
        open(6, n);
        // The same dialog is used for both radio choices, and each choice sets the subject and the
        // text above the message box.
        for (String subject : new String[]{"Claim", "Report"}) {
            shadowOf(p).clickMenuItem(R.id.act_report);
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(subject.equals("Claim") ? R.id.radC : R.id.radR).performClick();
            assertEquals(app.getString(subject.equals("Claim") ? R.string.claim_msg : R.string.report_msg),
                    ((TextView) d.findViewById(R.id.msgClaim)).getText().toString());
            EditText msg = d.findViewById(R.id.edtMsg);
            // An empty message sets an error, keeps the dialog open and starts nothing.
            d.findViewById(R.id.ButtonSend).performClick();
            assertEquals("Write a message", msg.getError().toString());
            assertTrue(d.isShowing());
            assertNull(started());
            msg.setText("Wrong phone");
            d.findViewById(R.id.ButtonSend).performClick();
            // The started intent is a chooser, and the email itself sits in its EXTRA_INTENT.
            Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(subject, email.getStringExtra(Intent.EXTRA_SUBJECT));
            // The body must hold a "Doc:<id>" line and end with a blank line followed by the
            // message.
            assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*\nDoc:" + id + "\n.*\n\nWrong phone"));
            assertFalse(d.isShowing());
        }
    }

    /**
     * Posts a review as a newly registered user and returns that user's id, so the caller can sign
     * in as the author.
     */
    int review(int doc, String name, int stars, String txt) throws Exception {
        int u = user(name);
        TestBackend.post(URLs.add_DocComent, "flag", "2", "doc_id", "" + doc, "user_id", "" + u, "rat_not", "" + stars, "comnt_txt", txt);
        return u;
    }

    static void scrollToEnd(RecyclerView rv) {
        // Smooth-scrolls to the last item, then 50 looper advances of 20 ms move the clock one
        // second so the scroll finishes and any load at the end fires.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void allReviewsPageByPageWithTheOwnReviewApart() throws Exception {
        String n = uniq("Rev");
        int doc = place(2, n);
        // Four reviews by others, then the signed-in user's own 2-star review, then six more: 11
        // reviews in all, 10 of them by others.
        for (int i = 1; i <= 4; i++) review(doc, "o" + i, 4, "r" + i);
        signIn(review(doc, "me", 2, "mine"), "me");
        for (int i = 5; i <= 10; i++) review(doc, "o" + i, 4, "r" + i);
        open(2, n);
        RecyclerView rv = p.findViewById(R.id.recyclerView33);
        // The first page holds 7 reviews by others, while the own review is shown apart in its own
        // layout.
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 7 && text(R.id.comment_textView).equals("mine"));
        // Starts at the 7 rows already loaded and adds each insertion, which proves that later
        // pages insert exactly 3 rows.
        int[] told = {7};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told[0] += count;
            }
        });
        assertEquals(View.VISIBLE, p.findViewById(R.id.coment_layout).getVisibility());
        assertEquals("me", text(R.id.nameUser));
        // (10 × 4 + 2) / 11 = 42 / 11 ≈ 3.82, shown as 3.8 with 11 raters.
        assertEquals("3.8|(11)", text(R.id.ratingNmbr) + "|" + text(R.id.tvNbpepol));
        scrollToEnd(rv);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // A second scroll at the end either inserts rows, which fails the count check, or shows
        // the "No more reviews" toast.
        scrollToEnd(rv);
        TestBackend.waitFor(() -> rv.getAdapter().getItemCount() != 10 || ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No more reviews", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals(10, told[0]);
        // The set is seeded with "mine", so each of the 10 rows must hold a different text and
        // none may be the own review.
        HashSet<String> texts = new HashSet<>(Arrays.asList("mine"));
        for (int i = 0; i < 10; i++) {
            rv.scrollToPosition(i);
            idle();
            assertTrue(texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.coment_textView)).getText().toString()));
        }
    }

    Dialog reviewDialog(int stars, String txt) {
        // Runs the looper first so the dialog opened by the last click is shown.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RatingBar) d.findViewById(R.id.rev_rating)).setRating(stars);
        ((EditText) d.findViewById(R.id.rev_text)).setText(txt);
        d.findViewById(R.id.rev_send).performClick();
        return d;
    }

    String stars() {
        // Summary number, count, top bar, second number, caption and second bar, joined for a
        // single comparison.
        return text(R.id.ratingNmbr) + "|" + text(R.id.tvNbpepol) + "|" + ((RatingBar) p.findViewById(R.id.ratBar)).getRating() + "|"
                + text(R.id.ratingNot2) + "|" + text(R.id.TextViewrating) + "|" + ((RatingBar) p.findViewById(R.id.ratingBar2)).getRating();
    }

    void ownReviewMenu(int item) {
        // The own review's options open a popup; the chosen item is invoked and the looper then
        // runs its dialog or action.
        p.findViewById(R.id.textViewOptions).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void addEditAndDeleteTheOwnReviewAndTheStarsFollow() throws Exception {
        String n = uniq("Own");
        review(place(2, n), "other", 4, "fine");
        // Signed out, adding a review opens SignIn.
        open(2, n).findViewById(R.id.bot_addreview1).performClick();
        assertEquals(SignIn.class.getName(), started().getComponent().getClassName());
        p.onBackPressed();

        signIn(user("writer"), "writer");
        open(2, n);
        // Only the other user's 4 stars count: the average is 4 with one rater.
        assertEquals("4|(1)|4.0|4|Rated by 1 people|4.0", stars());
        p.findViewById(R.id.bot_addreview2).performClick();
        idle();
        // The review form is a platform fragment tagged comnt_tag.
        assertNotNull(p.getFragmentManager().findFragmentByTag("comnt_tag"));
        // Text of two spaces is refused like empty text, and the dialog stays open.
        Dialog d = reviewDialog(2, "  ");
        assertEquals("Write a message", ((EditText) d.findViewById(R.id.rev_text)).getError().toString());
        assertTrue(d.isShowing());
        reviewDialog(2, "Good");
        TestBackend.waitFor(() -> p.findViewById(R.id.coment_layout).getVisibility() == View.VISIBLE);
        assertEquals("Review added", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, p.findViewById(R.id.layot2).getVisibility());
        assertEquals("Good|2.0", text(R.id.comment_textView) + "|" + text(R.id.tvNot));
        // (4 + 2) / 2 = 3 over two raters, and the add prompt is hidden while the own review
        // shows.
        assertEquals("3|(2)|3.0|3|Rated by 2 people|3.0", stars());

        ownReviewMenu(R.id.menuEdit);
        d = ShadowDialog.getLatestDialog();
        // Edit prefills the dialog with the current text and rating.
        assertEquals("Good", ((EditText) d.findViewById(R.id.rev_text)).getText().toString());
        assertEquals(2, ((RatingBar) d.findViewById(R.id.rev_rating)).getRating(), 0);
        reviewDialog(5, "Great");
        TestBackend.waitFor(() -> text(R.id.comment_textView).equals("Great"));
        assertEquals("Review updated", ShadowToast.getTextOfLatestToast());
        // (4 + 5) / 2 = 4.5.
        assertEquals("4.5|(2)|4.5|4.5|Rated by 2 people|4.5", stars());

        ownReviewMenu(R.id.menuDel);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation leaves the own review in place.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, p.findViewById(R.id.coment_layout).getVisibility());
        ownReviewMenu(R.id.menuDel);
        // Confirming deletes the review, brings the add prompt back and returns the stars to the
        // other review alone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> p.findViewById(R.id.coment_layout).getVisibility() == View.GONE);
        assertEquals("Review deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, p.findViewById(R.id.layot2).getVisibility());
        assertEquals("4|(1)|4.0|4|Rated by 1 people|4.0", stars());
    }
}
