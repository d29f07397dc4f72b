/*
 * Drives Add_Doc, the form for kinds 1 to 3, through Robolectric, and holds the static helpers
 * that AddLocalTest reuses. Helpers open screens by taking the next started intent and building
 * its activity, answer child screens and pickers by feeding results back, and type, select and tap
 * on views, idling the main looper after steps. child and done share the static started intent, so
 * each child call has to come before its done. Tests submit the form, then query TestBackend for
 * the saved place and its info to compare stored fields, hours and served pictures with what the
 * screen held.
 */
package img.medical_guide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import img.medical_guide.Doctor.Add.*;
import img.medical_guide.User.MyProfile;
import img.medical_guide.User.SignIn;
import img.medical_guide.hospital.Add_Local;
import img.medical_guide.login.URLs;

import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Job 8 through Add_Doc and the pickers both forms share; AddLocalTest has what Add_Local does apart. */
@RunWith(RobolectricTestRunner.class)
public class AddPlaceTest {
    /**
     * Set in each setUp and used by the helpers for resources, shadows and the content resolver.
     */
    static Application app;
    /**
     * Counts the JPEG Uris made so far, so each one gets a new path.
     */
    static int jpegs;
    /**
     * The intent the latest child call took; done hands the child's result back against it.
     */
    static Intent started;

    @Before
    public void setUp() throws Exception {
        // TestBackend is started before every test, and the application is kept for the static
        // helpers.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so posted callbacks and delivered results take
        // effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, built. */
    static <T extends Activity> ActivityController<T> next(Class<T> c) throws Exception {
        // A one-element array lets the lambda keep what it found.
        Intent[] i = new Intent[1];
        // The left side short-circuits once an intent is held, so a poll after the first find
        // never takes another intent off the queue.
        TestBackend.waitFor(() -> i[0] != null || (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(c.getName(), i[0].getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist when
        // returned.
        return Robolectric.buildActivity(c, i[0]).setup();
    }

    /** A new user, signed in from MainActivity's account button; MyProfile open. */
    static ActivityController<MyProfile> signIn() throws Exception {
        // The nanosecond time gives each call a new address, so registering never meets an account
        // made earlier.
        String email = "add" + System.nanoTime() + "@test.dz";
        // The account is made straight through the backend; only the sign-in goes through the
        // screens.
        TestBackend.post(URLs.USER_REGISTER, "usrname", "adder", "email", email, "password", "secret1", "gender", "0");
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bt_account).performClick();
        SignIn s = next(SignIn.class).get();
        type(s, R.id.etName, email, R.id.EditTextPassword, "secret1");
        s.findViewById(R.id.button_signIN).performClick();
        return next(MyProfile.class);
    }

    /** MyProfile's "Add new" dialog, then the kind's entry in it. */
    static void addFromProfile(MyProfile p, int kindView) {
        ArrayList<View> add = new ArrayList<>();
        // Views are matched by their shown text and the first match is clicked.
        p.getWindow().getDecorView().findViewsWithText(add, "Add new", View.FIND_VIEWS_WITH_TEXT);
        add.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(kindView).performClick();
    }

    /** Signed in, the kind's button on MainActivity, then Search_Doctors' "add new". */
    static <T extends Activity> T openFromSearch(int kind, Class<T> c) throws Exception {
        signIn();
        // The kind's button on MainActivity carries the kind number as its tag, for example tag
        // "6" in the laboratory test.
        Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView()
                .findViewWithTag("" + kind).performClick();
        Search_Doctors search = next(Search_Doctors.class).get();
        search.findViewById(R.id.but_Add1).performClick();
        search.onBackPressed();
        return next(c).get();
    }

    /** The screen the form started for a result, built. */
    static <T extends Activity> T child(Activity form, Class<T> c) {
        // Kept in started so done can route the child's result to this same request.
        started = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(c.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(c, started).setup().get();
    }

    /** Done in the child's overflow menu; its result back to the form. */
    static void done(Activity form, Activity child) {
        shadowOf(child).clickMenuItem(R.id.action_done);
        idle();
        // The child must have finished on its own after Done before its result is passed on.
        assertTrue(child.isFinishing());
        // The result is delivered as the answer to the request in started, with the child's own
        // code and data.
        shadowOf(form).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** A small real JPEG that the content resolver serves at a new content Uri. */
    static Uri jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 12 by 8 pixels at quality 90 keeps the picture small but a real JPEG, which served later
        // checks by its first bytes.
        Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The pre-increment makes the first Uri end in 1, the next in 2, and so on.
        Uri u = Uri.parse("content://media/external/images/media/" + ++jpegs);
        // The supplier builds a new stream on each open, so the form can read the picture more
        // than once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(u, () -> new ByteArrayInputStream(out.toByteArray()));
        return u;
    }

    /** Answers the picture button's chooser with the Uris (several as ClipData). */
    static void pick(Activity form, int button, Uri... uris) {
        form.findViewById(button).performClick();
        // The button must have started a chooser for a result; that request is the one answered.
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent data = new Intent();
        // One Uri goes as data; two or more go as ClipData, the first from newRawUri with an empty
        // label and the rest added in order, as with pick(form, id, a, b).
        if (uris.length == 1) data.setData(uris[0]);
        else {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
            data.setClipData(clip);
        }
        // RESULT_OK is sent so the form takes the pictures.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, data);
        idle();
    }

    static void type(Activity a, Object... idText) {
        // Arguments alternate view id and text, so (etName, "x", etTel1, "y") sets two fields; an
        // odd count throws on the missing text.
        for (int i = 0; i < idText.length; i += 2) ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // Idling lets the spinner's selection listener run before the next step.
        idle();
    }

    /** All a form needs besides a location. */
    static void fill(Activity form) {
        // Both forms get a name, Arabic name, first phone and address; only Add_Doc also has the
        // family fields.
        type(form, R.id.etName, "Amine", R.id.etNameAR, "أمين", R.id.etTel1, "0555123456", R.id.etAddres, "12 rue Didouche");
        if (form instanceof Add_Doc) type(form, R.id.etFamily, "Kaci", R.id.etFamilyAR, "قاسي");
        // Positions 16, 2 and 1 are the same ones the validation test uses to clear each spinner's
        // toast.
        select(form, R.id.wilaya_spin, 16);
        select(form, R.id.daira_spin, 2);
        select(form, R.id.cite_spin, 1);
    }

    /** Submits; waits until the form has posted and closed, and its pictures are uploaded. */
    static void submit(Activity form) throws Exception {
        form.findViewById(R.id.bot_add).performClick();
        // Waiting for the form to finish marks the end of its post, after which msg105 must be the
        // latest toast.
        TestBackend.waitFor(form::isFinishing);
        assertEquals(app.getString(R.string.msg105), ShadowToast.getTextOfLatestToast());
        uploads();
    }

    /** Waits for the uploads queued so far: AsyncTask runs them one at a time. */
    static void uploads() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one after another in the order given, so this countDown runs
        // only after every upload queued before it has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Thirty seconds bounds the wait; a false await fails the test.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Idling then delivers what the finished tasks posted back to the main thread.
        idle();
    }

    /** Submits with the profile picture sent to a server that never answers, then drops it. */
    static void submitWhileTheUploadHangs(Activity form) throws Exception {
        pick(form, R.id.Profil_img, jpeg());
        String upload = URLs.add_ProfileImg;
        // Port 0 lets the system choose a free port; the socket listens on loopback with backlog 1
        // and never accepts, so the upload gets no answer.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The upload address is swapped only inside this block, and finally puts it back even
            // if an assert fails.
            URLs.add_ProfileImg = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            long start = System.currentTimeMillis();
            form.findViewById(R.id.bot_add).performClick();
            TestBackend.waitFor(form::isFinishing);
            // Nine seconds bounds how long the form may take to close while its upload hangs.
            assertTrue("the form closes without waiting for the upload", System.currentTimeMillis() - start < 9000);
        } finally {
            URLs.add_ProfileImg = upload;
        }
        // Once the socket is closed the queued upload is waited out, and msg106 must then be the
        // latest toast.
        uploads();
        assertEquals(app.getString(R.string.msg106), ShadowToast.getTextOfLatestToast());
    }

    /** The user's place of that kind, as the stand-in lists it. */
    static JSONObject placeOf(int kind) throws Exception {
        // Asks for the signed-in user's places of that kind, first page of up to nine rows, and
        // returns the first; each test adds one place per kind.
        return TestBackend.post(URLs.get_AllDocBey_User, "flag", "" + kind, "user_id",
                "" + SaveManager.getInstance(app).getUserId(), "p_start", "0", "nb_row", "9").getJSONArray("doc").getJSONObject(0);
    }

    static JSONObject info(int kind, JSONObject place) throws Exception {
        // Looks the place up by its id for the full record, where hours, open_stat and the opt
        // fields are.
        return TestBackend.post(URLs.get_DocInfo, "flag", "" + kind, "doc_id", place.getString("id")).getJSONObject("doc_info");
    }

    static void served(String url) throws Exception {
        byte[] b = new URL(url).openStream().readAllBytes();
        // Bytes are signed, so each is masked with 0xff: 0xFF and 0xD8 give (255 << 8) | 216 =
        // 0xffd8, the JPEG start-of-image marker.
        assertEquals(0xffd8, (b[0] & 0xff) << 8 | b[1] & 0xff);
    }

    static GoogleMap map(addGPSdoc gps) {
        GoogleMap[] m = new GoogleMap[1];
        ((SupportMapFragment) gps.getSupportFragmentManager().findFragmentById(R.id.map2)).getMapAsync(g -> m[0] = g);
        // The map arrives through the getMapAsync callback, so it is read only after idling; null
        // comes back if the callback hasn't run.
        idle();
        return m[0];
    }

    /** A finger down and up at shares of the map view's width and height. */
    static void tap(addGPSdoc gps, float fx, float fy) {
        View v = gps.getSupportFragmentManager().findFragmentById(R.id.map2).getView();
        // Example: on a 200 by 100 view, shares 0.4 and 0.8 give x 80 and y 80.
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down at 0 ms and up at 60 ms at the same point, so the map gets a short tap rather than
        // a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a time field and types into Time_popup key by key, then OK. */
    static void time(AddTimeOpen t, int field, String hourKeys, String minKeys) {
        t.findViewById(field).performClick();
        idle();
        android.app.Dialog v = ShadowDialog.getLatestDialog();
        // Both fields are cleared, then filled one character at a time through append, rather than
        // by a single setText.
        for (int f : new int[]{R.id.Hour, R.id.Min}) {
            EditText e = v.findViewById(f);
            e.getText().clear();
            for (char c : (f == R.id.Hour ? hourKeys : minKeys).toCharArray()) e.append("" + c);
        }
        // OK closes the dialog and idling lets the chosen time reach the field.
        v.findViewById(R.id.ok).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String err(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getError());
    }

    @Test
    public void doctorFromMyProfileIsPostedWithSpecialtiesAndPicturesAndCounted() throws Exception {
        ActivityController<MyProfile> profile = signIn();
        addFromProfile(profile.get(), R.id.doc_img);
        Add_Doc form = next(Add_Doc.class).get();

        form.findViewById(R.id.button_add).performClick();
        SearchSpcailty spc = child(form, SearchSpcailty.class);
        ListView list = spc.findViewById(R.id.ListView11);
        // Picked items leave the list, so after item 1 is taken item 2 is the old item 3: the
        // chips are specialties 1 and 3.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(2);
        done(form, spc);
        List<String> names = MainActivity.db.getAll_Specialty();
        ChipGroup chips = form.findViewById(R.id.groupChip);
        assertEquals(names.get(1), ((Chip) chips.getChildAt(0)).getText().toString());
        assertEquals(names.get(3), ((Chip) chips.getChildAt(1)).getText().toString());

        fill(form);
        type(form, R.id.et_lat, "36.7525", R.id.et_lon, "3.04197");
        pick(form, R.id.Profil_img, jpeg());
        pick(form, R.id.buttonSelect, jpeg(), jpeg());
        pick(form, R.id.buttonSelect, jpeg());
        RecyclerView gallery = form.findViewById(R.id.recyclerViewImg);
        // Two picks, the first with two pictures, make three gallery items before one is deleted.
        assertEquals(3, gallery.getAdapter().getItemCount());
        // Deleting the first item leaves two, and only those two are uploaded.
        gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_item_delete).performClick();
        idle();
        assertEquals(2, gallery.getAdapter().getItemCount());
        submit(form);

        JSONObject doc = placeOf(1), info = info(1, doc);
        // The first chosen specialty is stored as specialty 1, the second as opt0 3, and opt1 to
        // opt4 stay -1 when unused.
        assertEquals(1, doc.getInt("specialty"));
        assertEquals(3, info.getInt("opt0"));
        for (int i = 1; i < 5; i++) assertEquals(-1, info.getInt("opt" + i));
        assertEquals(36.7525, doc.getDouble("lat"), 1e-9);
        served(URLs.path_Imgs + "doc_profile_img/" + doc.getString("profile_img"));
        JSONArray imgs = TestBackend.post(URLs.get_AllImgsDoc, "flag", "1", "doc_id", doc.getString("id")).getJSONArray("doc_imgs");
        assertEquals(2, imgs.length());
        served(URLs.path_Imgs + "doc_imgs/" + imgs.getJSONObject(1).getString("url_img"));

        assertEquals(1, SaveManager.getInstance(app).getUser().getNb_doc());
        // The profile is paused and resumed before its shown doctor count is read.
        profile.pause().resume();
        assertEquals("1", text(profile.get(), R.id.VeiwNbrDoc));
    }

    @Test
    public void profileAddDialogOpensTheFormOfEachKind() throws Exception {
        MyProfile p = signIn().get();
        int[] views = {R.id.doc_img, R.id.pha_img, R.id.vet_img, R.id.cli_img, R.id.hos_img, R.id.lab_img};
        // The views are in kind order, so kind k uses views[k - 1]; kinds 1 to 3 open Add_Doc and
        // 4 to 6 Add_Local, each with the kind as typeD.
        for (int k = 1; k <= 6; k++) {
            addFromProfile(p, views[k - 1]);
            Intent i = shadowOf(app).getNextStartedActivity();
            assertEquals((k < 4 ? Add_Doc.class : Add_Local.class).getName(), i.getComponent().getClassName());
            assertEquals(k, i.getIntExtra("typeD", 0));
        }
    }

    @Test
    public void eachCheckStopsTheDoctorFormWithItsErrorInOrder() throws Exception {
        Add_Doc form = openFromSearch(1, Add_Doc.class);
        form.findViewById(R.id.bot_add).performClick();
        assertEquals(app.getString(R.string.choose_spy), err(form, R.id.button_add));
        form.findViewById(R.id.button_add).performClick();
        SearchSpcailty spc = child(form, SearchSpcailty.class);
        shadowOf((ListView) spc.findViewById(R.id.ListView11)).performItemClick(0);
        done(form, spc);

        // Optional fields start with bad values so their checks fire in turn after the required
        // ones.
        type(form, R.id.etTel2, "0555", R.id.etTel3, "0555 12 34 5x", R.id.etFax, "fax 021", R.id.etWeb, "not a site", R.id.etMail, "a@b");
        // Each step is the field that should hold the error, its message and the text then typed;
        // a field comes back while its new text fails, as the first phone goes from empty to
        // letters to too short to ten digits, and the second phone passes once empty.
        Object[][] steps = {
                {R.id.etName, R.string.choose_nam, "Amine"}, {R.id.etFamily, R.string.choose_fnam, "Kaci"},
                {R.id.etNameAR, R.string.choose_nam, "أمين"}, {R.id.etFamilyAR, R.string.choose_fnam, "قاسي"},
                {R.id.etTel1, R.string.entr_phone, "05a5123456"}, {R.id.etTel1, R.string.valid_phone, "0555123"},
                {R.id.etTel1, R.string.valid_phone, "0555123456"}, {R.id.etTel2, R.string.valid_phone, ""},
                {R.id.etTel3, R.string.valid_phone, "0555 12 34 56"}, {R.id.etFax, R.string.valid_fax, "021 45 67 89"},
                {R.id.etWeb, R.string.valid_url, "www.cabinet-kaci.dz"}, {R.id.etMail, R.string.invlid_mail, "Cabinet@Kaci.dz"},
                {R.id.etAddres, R.string.valid_adr, "12 rue Didouche"}};
        for (Object[] step : steps) {
            form.findViewById(R.id.bot_add).performClick();
            assertEquals(app.getString((Integer) step[1]), err(form, (Integer) step[0]));
            // Focus moves to the field that has the error.
            assertTrue(form.findViewById((Integer) step[0]).isFocused());
            // type takes the Object values here as one id and text pair.
            type(form, step[0], step[2]);
        }
        // The spinners come next, each reported by toast only and cleared by the given position.
        int[][] spinners = {{R.id.wilaya_spin, R.string.valid_wila, 16}, {R.id.daira_spin, R.string.valid_daira, 2},
                {R.id.cite_spin, R.string.valid_cite, 1}};
        for (int[] step : spinners) {
            form.findViewById(R.id.bot_add).performClick();
            assertEquals(app.getString(step[1]), ShadowToast.getTextOfLatestToast());
            select(form, step[0], step[2]);
        }
        form.findViewById(R.id.bot_add).performClick();
        assertEquals(app.getString(R.string.select_loc), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.select_loc), err(form, R.id.bt_addgps));
        // A lone minus sign still fails the location check; the toast is reset so the last assert
        // sees a new one.
        type(form, R.id.et_lat, "-");
        ShadowToast.reset();
        form.findViewById(R.id.bot_add).performClick();
        assertEquals(app.getString(R.string.select_loc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialtyPickerFiltersKeepsAtMostSixAndTakesClosedChipsBack() throws Exception {
        Add_Doc form = openFromSearch(1, Add_Doc.class);
        form.findViewById(R.id.button_add).performClick();
        SearchSpcailty spc = child(form, SearchSpcailty.class);
        ListView list = spc.findViewById(R.id.ListView11);
        ((SearchView) spc.findViewById(R.id.search)).setQuery("LOGIE", false);
        // The query LOGIE, in capitals, still leaves only names containing "logie", so filtering
        // ignores case.
        int shown = list.getAdapter().getCount();
        assertTrue(shown > 6);
        for (int i = 0; i < shown; i++) assertTrue(list.getAdapter().getItem(i).toString().contains("logie"));
        // Clicking the top item seven times tries seven picks; only six become chips and the list
        // loses only six.
        for (int i = 0; i < 7; i++) shadowOf(list).performItemClick(0);
        ChipGroup chips = spc.findViewById(R.id.groupChip);
        assertEquals(6, chips.getChildCount());
        assertEquals(shown - 6, list.getAdapter().getCount());
        // Closing the third chip removes it and puts its name back at the end of the filtered
        // list, position shown - 6.
        Chip closed = (Chip) chips.getChildAt(2);
        String name = closed.getText().toString();
        closed.performCloseIconClick();
        assertEquals(5, chips.getChildCount());
        assertEquals(name, list.getAdapter().getItem(shown - 6));
        done(form, spc);

        ChipGroup chosen = form.findViewById(R.id.groupChip);
        assertEquals(5, chosen.getChildCount());
        for (int i = 0; i < 5; i++) assertNotEquals(name, ((Chip) chosen.getChildAt(i)).getText().toString());
        form.findViewById(R.id.button_add).performClick();
        SearchSpcailty again = child(form, SearchSpcailty.class);
        // Reopening the picker shows the five kept chips and the full list minus those five, with
        // no filter.
        assertEquals(5, ((ChipGroup) again.findViewById(R.id.groupChip)).getChildCount());
        assertEquals(MainActivity.db.getAll_Specialty().size() - 5, ((ListView) again.findViewById(R.id.ListView11)).getAdapter().getCount());
    }

    @Test
    public void hoursEditorGivesBackEachStateAndTheEditedWeekThatIsShownAndSent() throws Exception {
        Add_Doc form = openFromSearch(3, Add_Doc.class);
        int[] radios = {R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4};
        // states[0] is never read: the loop starts at 1, and the first radio is used later for the
        // edited week.
        int[] states = {0, R.string.Always_open, R.string.TemporClose, R.string.PermClose};
        for (int s = 1; s < 4; s++) {
            form.findViewById(R.id.textEditHours).performClick();
            AddTimeOpen t = child(form, AddTimeOpen.class);
            t.findViewById(radios[s]).performClick();
            // Each of the other three states hides the day rows and shows its own label on the
            // form.
            assertEquals(View.GONE, t.findViewById(R.id.all_item).getVisibility());
            done(form, t);
            assertEquals(app.getString(states[s]), text(form, R.id.TXTon));
        }

        form.findViewById(R.id.textEditHours).performClick();
        AddTimeOpen t = child(form, AddTimeOpen.class);
        // The picker reopens on the last state chosen, the fourth.
        assertTrue(((CompoundButton) t.findViewById(R.id.radioButton4)).isChecked());
        t.findViewById(R.id.radioButton1).performClick();
        assertEquals(View.VISIBLE, t.findViewById(R.id.all_item).getVisibility());
        assertFalse(((CompoundButton) t.findViewById(R.id.box6)).isChecked());
        // Clicking box1 turns day one off, shown by textViewC1 and sent as four Close slots, while
        // day six starts unchecked.
        t.findViewById(R.id.box1).performClick();
        assertEquals(View.VISIBLE, t.findViewById(R.id.textViewC1).getVisibility());
        t.findViewById(R.id.box6).performClick();
        // Hour keys 195 and minute keys 60 end as 19:06 in the sent week.
        time(t, R.id.editTextA6, "195", "60");
        time(t, R.id.editTextT6, "23", "59");
        // Day two gets a second span; its first now ends at 12:00 and its second starts at 14:30,
        // keeping 08:00 and 17:00 at the ends.
        t.findViewById(R.id.imageViewADD2).performClick();
        time(t, R.id.editTextT2, "12", "0");
        time(t, R.id.editTextAA2, "14", "30");
        // A third span is added and deleted again, so its row stays hidden.
        t.findViewById(R.id.imageViewADD3).performClick();
        t.findViewById(R.id.imageViewDEL3).performClick();
        assertEquals(View.GONE, t.findViewById(R.id.TT3).getVisibility());
        done(form, t);
        // Seven days of four five-character slots: day one off, day two 08:00-12:00 and
        // 14:30-17:00, days three to five 08:00-17:00, day six 19:06-23:59, day seven off.
        String week = "CloseCloseCloseClose08:0012:0014:3017:00" + "08:0017:00CloseClose".repeat(3)
                + "19:0623:59CloseCloseCloseCloseCloseClose";
        // Open state 0 is the first radio, the one that carries hours.
        assertEquals(0, shadowOf(t).getResultIntent().getIntExtra("Open_stat2", -1));
        assertEquals(week, shadowOf(t).getResultIntent().getStringExtra("hours2"));

        assertEquals(app.getString(R.string.Closed), text(form, R.id.editTextA1));
        assertEquals("08:00 - 12:00", text(form, R.id.editTextA2));
        assertEquals("14:30 - 17:00", text(form, R.id.editTextAA2));
        assertEquals(View.GONE, form.findViewById(R.id.T3).getVisibility());
        assertEquals("19:06 - 23:59", text(form, R.id.editTextA6));
        fill(form);
        type(form, R.id.et_lat, "36.2", R.id.et_lon, "1.3");
        submitWhileTheUploadHangs(form);
        // Even with the upload left hanging, the place is stored with open_stat 0 and the same
        // week.
        JSONObject info = info(3, placeOf(3));
        assertEquals(0, info.getInt("open_stat"));
        assertEquals(week, info.getString("hours"));
    }

    @Test
    public void pharmacyNeedsNoSpecialtyAndGetsItsPlaceFromTheMapWithItsLayersAndOneMarker() throws Exception {
        Add_Doc form = openFromSearch(2, Add_Doc.class);
        // Kind 2 hides the specialty row, so the first check to fail is the name.
        assertEquals(View.GONE, form.findViewById(R.id.lySps).getVisibility());
        form.findViewById(R.id.bot_add).performClick();
        assertEquals(app.getString(R.string.choose_nam), err(form, R.id.etName));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        form.findViewById(R.id.bt_addgps).performClick();
        // With location permission granted, a first map screen is built by hand and run task by
        // task until its private mGoogleApiClient is set, then torn down; the map tested below is
        // a second one.
        ActivityController<addGPSdoc> left = Robolectric.buildActivity(addGPSdoc.class,
                shadowOf(form).getNextStartedActivityForResult().intent).create().start().resume();
        Field client = addGPSdoc.class.getDeclaredField("mGoogleApiClient");
        client.setAccessible(true);
        while (client.get(left.get()) == null) shadowOf(Looper.getMainLooper()).runOneTask();
        left.pause().stop().destroy();

        form.findViewById(R.id.bt_addgps).performClick();
        addGPSdoc gps = child(form, addGPSdoc.class);
        GoogleMap map = map(gps);
        // The map opens centred on latitude 37, longitude 3.
        assertEquals(37, map.getCameraTarget().latitude, 0);
        assertEquals(3, map.getCameraTarget().longitude, 0);
        int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID,
                GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NONE};
        // Layers are chosen from the last spinner position down to 0, each giving the map type at
        // the same index.
        for (int i = 4; i >= 0; i--) {
            select(gps, R.id.maplayers_spin, i);
            assertEquals(types[i], map.getMapType());
        }
        tap(gps, 0.25f, 0.75f);
        tap(gps, 0.75f, 0.25f);
        // Two taps leave a single marker, whose position goes back to the form.
        assertEquals(1, map.getMarkers().size());
        LatLng at = map.getMarkers().get(0).getPosition();
        done(form, gps);
        // The latitude comes back as the double's string form in et_lat.
        assertEquals(String.valueOf(at.latitude), text(form, R.id.et_lat));
        fill(form);
        submit(form);
        JSONObject pha = placeOf(2), info = info(2, pha);
        assertEquals(at.longitude, pha.getDouble("lon"), 1e-9);
        // With no specialty, all five opt fields stay -1.
        for (int i = 0; i < 5; i++) assertEquals(-1, info.getInt("opt" + i));
        assertEquals(1, SaveManager.getInstance(app).getUser().getNb_pha());
        // Only the pharmacy count rises; the doctor count stays 0.
        assertEquals(0, SaveManager.getInstance(app).getUser().getNb_doc());
    }
}
