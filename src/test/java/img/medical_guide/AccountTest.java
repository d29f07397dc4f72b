/*
 * Drives the account screens under Robolectric, reaching each one as a user would, through
 * MainActivity, button clicks and the next started intent. The test checks what the screens show
 * and also what the server stored, by posting straight to the same URLs with TestBackend. Each
 * test signs up with a fresh address, so tests can share the backend's data without clashing.
 * Network answers arrive on other threads, so waits go through TestBackend.waitFor, and the main
 * looper is idled to run posted work.
 */
package img.medical_guide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import img.medical_guide.User.EditProfile;
import img.medical_guide.User.ForgotPass;
import img.medical_guide.User.MyProfile;
import img.medical_guide.User.Register;
import img.medical_guide.User.SignIn;
import img.medical_guide.User.User;
import img.medical_guide.login.URLs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs (Register, SignIn, ForgotPass, MyProfile, EditProfile) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Together with nanoTime, the counter keeps every generated address distinct within a run and
     * across runs.
     */
    private static int seq;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so the requests of every test have a server to reach.
        TestBackend.start();
    }

    private static String mail() {
        return "user" + (++seq) + "." + System.nanoTime() + "@mail.dz";
    }

    /**
     * Reads the server's view of an account directly. The tests rely on its "message" codes, for
     * example msg117 for an unknown email and msg103 for a wrong password.
     */
    private static JSONObject login(String email, String password) throws Exception {
        return TestBackend.post(URLs.USER_LOGIN, "email", email, "password", password);
    }

    /**
     * Creates an account without going through the screens and returns the server's id for it. The
     * username and gender are fixed.
     */
    private static int signup(String email, String password) throws Exception {
        return TestBackend.post(URLs.USER_REGISTER, "usrname", "karim", "email", email, "password", password, "gender", "0")
                .getJSONObject("user").getInt("id");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the field has no error set.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Runs the tasks waiting on the main looper, such as posted clicks, toasts and dialog changes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals the label exactly. It returns
     * null when nothing matches, so click then fails with a NullPointerException.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }

    /** Clicks the button that shows this label, as a user would. */
    private static void click(Activity a, String label) {
        find(a.getWindow().getDecorView(), label).performClick();
        idle();
    }

    /**
     * Consumes the next started intent, checks which activity it targets and runs that activity
     * with the same intent through create, start and resume.
     */
    private <T extends Activity> ActivityController<T> next(Class<T> c) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup();
    }

    /**
     * Uses peek, not get, so the intent stays for next to consume.
     */
    private void waitStarted() throws InterruptedException {
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    /** MainActivity, then its account button, which opens SignIn for a signed-out user. */
    private SignIn signInScreen() {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.bt_account).performClick();
        return next(SignIn.class).get();
    }

    private Register registerScreen() {
        click(signInScreen(), app.getString(R.string.act_register));
        return next(Register.class).get();
    }

    private ActivityController<MyProfile> signedIn(String email, String password) throws Exception {
        SignIn s = signInScreen();
        set(s, R.id.etName, email);
        set(s, R.id.EditTextPassword, password);
        s.findViewById(R.id.button_signIN).performClick();
        waitStarted();
        return next(MyProfile.class);
    }

    /**
     * Scans the outbox file for mail to this address and takes the first "New password:" line
     * after each "To:" line. The loop keeps the last match, so the newest mail wins. Returns null
     * if the file or a matching mail is missing. quote makes the dots in the address match
     * literally.
     */
    private static String outboxPassword(String email) throws Exception {
        Path box = TestBackend.dataDir.resolve("outbox.txt");
        String out = Files.exists(box) ? new String(Files.readAllBytes(box), "UTF-8") : "";
        Matcher m = Pattern.compile("To: " + Pattern.quote(email) + "\n(?:.*\n)*?New password: (\\S+)").matcher(out);
        String pw = null;
        while (m.find()) pw = m.group(1);
        return pw;
    }

    // ---- Register ----

    @Test
    public void registerSendsTheCheckedGenderSignsInAndOpensMyProfile() throws Exception {
        // The address is sent padded and in capitals to show that Register trims and lowercases
        // it. The terms box is clicked because it gates the register button.
        Register r = registerScreen();
        String email = mail();
        set(r, R.id.etName, "amina");
        set(r, R.id.etMail, " " + email.toUpperCase() + " ");
        set(r, R.id.EditTextPassword, "secret");
        ((RadioButton) r.findViewById(R.id.genderFemale)).setChecked(true);
        r.findViewById(R.id.checkBox).performClick();
        r.findViewById(R.id.ButtonRegister).performClick();
        waitStarted();
        MyProfile p = next(MyProfile.class).get();
        assertTrue(r.isFinishing());
        assertEquals("amina", text(p, R.id.etUsrName));
        assertEquals(email, text(p, R.id.etMail));
        assertEquals(app.getString(R.string.msg100), ShadowToast.getTextOfLatestToast());

        // The female button reaches the server as gender 1, and the server's image name is also
        // the one stored locally.
        JSONObject u = login(email, "secret").getJSONObject("user");
        assertEquals(SaveManager.getInstance(app).getUserId(), u.getInt("id"));
        assertEquals(1, u.getInt("gender"));
        assertEquals("wman", u.getString("img_path"));
        assertEquals("wman", SaveManager.getInstance(app).getImg_path());
    }

    @Test
    public void registerChecksEachFieldInOrderSendingNothingThenShowsTheServersRefusal() throws Exception {
        // Each click fixes one field and shows the next check in order, while the button stays
        // enabled. msg117 afterwards proves that no account was created by these clicks.
        Register r = registerScreen();
        Button b = r.findViewById(R.id.ButtonRegister);
        r.findViewById(R.id.checkBox).performClick();
        String email = mail(), taken = mail();
        signup(taken, "pw");

        b.performClick();
        assertEquals(app.getString(R.string.act_usrname), error(r, R.id.etName));
        assertTrue(r.findViewById(R.id.etName).hasFocus());
        set(r, R.id.etName, "amina");
        b.performClick();
        assertEquals(app.getString(R.string.enter_email), error(r, R.id.etMail));
        set(r, R.id.etMail, "amina@mail");
        b.performClick();
        assertEquals(app.getString(R.string.invlid_mail), error(r, R.id.etMail));
        set(r, R.id.etMail, email);
        b.performClick();
        assertEquals(app.getString(R.string.enter_pass), error(r, R.id.EditTextPassword));
        assertTrue(r.findViewById(R.id.EditTextPassword).hasFocus());
        assertTrue("a local error leaves the button usable", b.isEnabled());
        idle();
        assertEquals("msg117", login(email, "x").getString("message"));

        set(r, R.id.EditTextPassword, "pw2");
        set(r, R.id.etMail, taken);
        // A taken address disables the button while the request is in flight. It is enabled again
        // after the server's msg101 refusal, and nothing is stored or opened.
        b.performClick();
        assertFalse(b.isEnabled());
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.msg101), ShadowToast.getTextOfLatestToast());
        assertTrue(b.isEnabled());
        assertFalse(r.isFinishing());
        assertFalse(SaveManager.getInstance(app).isLoggedIn());
        assertEquals("msg103", login(taken, "pw2").getString("message"));
    }

    @Test
    public void termsBoxGatesTheButtonAndHaveAnAccountOpensSignIn() {
        Register r = registerScreen();
        View box = r.findViewById(R.id.checkBox), b = r.findViewById(R.id.ButtonRegister);
        assertFalse(b.isEnabled());
        box.performClick();
        assertTrue(b.isEnabled());
        box.performClick();
        assertFalse(b.isEnabled());
        click(r, "Terms");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(r, "I have an account");
        next(SignIn.class);
    }

    // ---- Sign in ----

    @Test
    public void signInStoresTheUserAndOpensMyProfile() throws Exception {
        String email = mail();
        int id = signup(email, "pass word");
        // The capitalized address still signs in. The stored user must hold the server's id, the
        // lowercase address, the username and the image name.
        ActivityController<MyProfile> p = signedIn(email.toUpperCase(), "pass word");
        User u = SaveManager.getInstance(app).getUser();
        assertEquals(id, u.getId());
        assertEquals(email, u.getEmail());
        assertEquals("karim", u.getUsrname());
        assertEquals("man", u.getImg_path());
        assertEquals(app.getString(R.string.msg102), ShadowToast.getTextOfLatestToast());
        assertEquals("karim", text(p.get(), R.id.etUsrName));
    }

    @Test
    public void signInStopsOnEmptyFieldsAndAWrongPasswordStoresNothing() throws Exception {
        String email = mail();
        signup(email, "right");
        SignIn s = signInScreen();
        View go = s.findViewById(R.id.button_signIN), bar = s.findViewById(R.id.progressBar);
        go.performClick();
        assertEquals(app.getString(R.string.enter_email), error(s, R.id.etName));
        set(s, R.id.etName, email);
        go.performClick();
        assertEquals(app.getString(R.string.enter_pass), error(s, R.id.EditTextPassword));
        assertEquals(View.GONE, bar.getVisibility());

        set(s, R.id.EditTextPassword, "wrong");
        go.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.msg103), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(SaveManager.getInstance(app).isLoggedIn());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(s.isFinishing());
    }

    // ---- Forgot password ----

    @Test
    public void forgotPassMailsANewPasswordThatSignsIn() throws Exception {
        // After the reset the old password gets msg103, and the mailed password read from the
        // outbox signs in on the same SignIn screen.
        String email = mail();
        signup(email, "forgotten");
        SignIn s = signInScreen();
        click(s, "Forgot password?");
        ForgotPass f = next(ForgotPass.class).get();
        set(f, R.id.etMail, email.toUpperCase());
        f.findViewById(R.id.ButtonSend).performClick();
        TestBackend.waitFor(f::isFinishing);
        assertEquals(app.getString(R.string.msg116), ShadowToast.getTextOfLatestToast());
        String pw = outboxPassword(email);
        assertEquals("msg103", login(email, "forgotten").getString("message"));

        set(s, R.id.etName, email);
        set(s, R.id.EditTextPassword, pw);
        s.findViewById(R.id.button_signIN).performClick();
        waitStarted();
        next(MyProfile.class);
        assertEquals(email, SaveManager.getInstance(app).getUser().getEmail());
    }

    @Test
    public void forgotPassStopsABadEmailAndTheServerRefusesAnUnknownOne() throws Exception {
        click(signInScreen(), "Forgot password?");
        ForgotPass f = next(ForgotPass.class).get();
        set(f, R.id.etMail, "nobody@mail");
        f.findViewById(R.id.ButtonSend).performClick();
        assertEquals(app.getString(R.string.invlid_mail), error(f, R.id.etMail));
        assertEquals(View.GONE, f.findViewById(R.id.progressBar).getVisibility());

        String unknown = mail();
        set(f, R.id.etMail, unknown);
        f.findViewById(R.id.ButtonSend).performClick();
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.msg117), ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
        assertNull(outboxPassword(unknown));
    }

    // ---- My account ----

    private static void addPlace(int kind, int user) throws Exception {
        TestBackend.post(URLs.add_newItem, "flag", "" + kind, "id_user", "" + user, "name", "Place", "tel1", "021000000",
                "addres", "1 rue", "hours", "-", "open_stat", "1", "country", "0", "wilaya", "16", "daira", "1",
                "cite", "1", "lat", "36.7", "lon", "3.05");
    }

    @Test
    public void myProfileShowsTheUserCountsAndPointsAndLogsOut() throws Exception {
        String email = mail();
        int id = signup(email, "pw");
        addPlace(1, id);
        addPlace(1, id);
        addPlace(2, id);
        addPlace(6, id);
        MyProfile p = signedIn(email, "pw").get();
        assertEquals("karim", text(p, R.id.etUsrName));
        assertEquals(email, text(p, R.id.etMail));
        int[] ids = {R.id.VeiwNbrDoc, R.id.VeiwNbrPha, R.id.VeiwNbrVet, R.id.VeiwNbrCli, R.id.VeiwNbrHos, R.id.VeiwNbrLab};
        String[] counts = new String[6];
        for (int i = 0; i < 6; i++) counts[i] = text(p, ids[i]);
        assertArrayEquals(new String[]{"2", "1", "0", "0", "0", "1"}, counts);
        assertEquals(app.getString(R.string.points) + ": 4", text(p, R.id.point));

        // Logout must restart MainActivity with FLAG_ACTIVITY_CLEAR_TOP and sign the user out.
        click(p, "Logout");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(SaveManager.getInstance(app).isLoggedIn());
    }

    @Test
    public void deleteAccountAsksFirstThenRemovesItOnTheServerAndSignsOut() throws Exception {
        String email = mail();
        signup(email, "pw");
        MyProfile p = signedIn(email, "pw").get();
        click(p, "Delete account");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue(SaveManager.getInstance(app).isLoggedIn());
        assertEquals("msg102", login(email, "pw").getString("message"));

        click(p, "Delete account");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitStarted();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("user delete corectlly", ShadowToast.getTextOfLatestToast());
        assertFalse(SaveManager.getInstance(app).isLoggedIn());
        assertEquals("msg117", login(email, "pw").getString("message"));
    }

    // ---- Edit profile ----

    private EditProfile editor(MyProfile p) {
        // Opens EditProfile from MyProfile's button and returns the running editor.
        click(p, "Edit profile");
        return next(EditProfile.class).get();
    }

    @Test
    public void editProfileSendsTheChangedFieldsAndMyProfileShowsThemOnResume() throws Exception {
        String email = mail(), email2 = mail();
        int id = signup(email, "pw");
        ActivityController<MyProfile> pc = signedIn(email, "pw");
        EditProfile e = editor(pc.get());
        pc.pause().stop();
        assertEquals("karim", text(e, R.id.etUsrName));
        assertEquals(email, text(e, R.id.etMail));
        set(e, R.id.etUsrName, "karim2");
        set(e, R.id.etName, "Karim");
        set(e, R.id.etFamily, "Benali");
        set(e, R.id.etTel1, "0550123456");
        set(e, R.id.etMail, email2);
        set(e, R.id.etAddres, "2 rue Didouche");
        set(e, R.id.etBirDate, "1990");
        ((RadioButton) e.findViewById(R.id.genderFemale)).setChecked(true);
        ((Spinner) e.findViewById(R.id.wilaya_spin)).setSelection(16);
        idle();
        ((Spinner) e.findViewById(R.id.daira_spin)).setSelection(2);
        idle();
        ((Spinner) e.findViewById(R.id.cite_spin)).setSelection(3);
        e.findViewById(R.id.button_save).performClick();
        TestBackend.waitFor(e::isFinishing);
        assertEquals(app.getString(R.string.msg111), ShadowToast.getTextOfLatestToast());

        assertEquals("msg117", login(email, "pw").getString("message"));
        JSONObject u = login(email2, "pw").getJSONObject("user");
        assertEquals(id, u.getInt("id"));
        assertEquals("karim2 Karim Benali 0550123456 2 rue Didouche 1 16 2 3 1990 wman",
                u.getString("usrname") + " " + u.getString("name") + " " + u.getString("fname") + " " + u.getString("tel")
                        + " " + u.getString("adr") + " " + u.getInt("gender") + " " + u.getInt("wilaya") + " "
                        + u.getInt("daira") + " " + u.getInt("cite") + " " + u.getInt("BirDate") + " " + u.getString("img_path"));

        pc.restart().start().resume();
        assertEquals("karim2", text(pc.get(), R.id.etUsrName));
        assertEquals(email2, text(pc.get(), R.id.etMail));
        assertEquals("Karim", SaveManager.getInstance(app).getUser().getName());

        EditProfile again = editor(pc.get());
        assertEquals(16, ((Spinner) again.findViewById(R.id.wilaya_spin)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) again.findViewById(R.id.daira_spin)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) again.findViewById(R.id.cite_spin)).getSelectedItemPosition());
        assertTrue(((RadioButton) again.findViewById(R.id.genderFemale)).isChecked());
    }

    @Test
    public void editProfileUploadsANewPictureAndKeepsItsServedName() throws Exception {
        String email = mail();
        int id = signup(email, "pw");
        ActivityController<MyProfile> pc = signedIn(email, "pw");
        EditProfile e = editor(pc.get());
        e.findViewById(R.id.proFileimg).performClick();
        ShadowActivity se = shadowOf(e);
        Intent chooser = se.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        se.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        e.findViewById(R.id.button_save).performClick();
        TestBackend.waitFor(e::isFinishing);

        String img = SaveManager.getInstance(app).getImg_path();
        assertTrue(img, img.startsWith("u" + id + "_"));
        assertEquals(img, login(email, "pw").getJSONObject("user").getString("img_path"));
        HttpURLConnection c = (HttpURLConnection) new URL(URLs.path_UserProfileImg + img).openConnection();
        assertEquals(200, c.getResponseCode());
        byte[] served;
        try (InputStream in = c.getInputStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(Files.readAllBytes(TestBackend.dataDir.resolve("users_img").resolve(img)), served);
        assertTrue(served.length > 0);
        ImageView shown = pc.get().findViewById(R.id.proFileimg);
        Drawable avatar = shown.getDrawable();
        pc.pause().resume();
        // Picasso hands its results over after a delay, so the clock is moved on while waiting.
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return shown.getDrawable() instanceof BitmapDrawable && shown.getDrawable() != avatar;
        });
    }

    @Test
    public void editProfileChecksTheNameAndTheServerRefusesATakenEmail() throws Exception {
        String email = mail(), taken = mail();
        signup(taken, "pw");
        signup(email, "pw");
        EditProfile e = editor(signedIn(email, "pw").get());
        int toasts = ShadowToast.shownToastCount();
        View save = e.findViewById(R.id.button_save);
        set(e, R.id.etUsrName, " ");
        save.performClick();
        assertEquals(app.getString(R.string.act_usrname), error(e, R.id.etUsrName));
        set(e, R.id.etUsrName, "other");
        set(e, R.id.etMail, "bad@mail");
        save.performClick();
        assertEquals(app.getString(R.string.invlid_mail), error(e, R.id.etMail));
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        set(e, R.id.etMail, taken);
        save.performClick();
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.msg101), ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        assertEquals("karim", login(email, "pw").getJSONObject("user").getString("usrname"));
        assertEquals(email, SaveManager.getInstance(app).getUser().getEmail());
    }
}
