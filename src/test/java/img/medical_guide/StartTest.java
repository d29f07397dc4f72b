/*
 * Tests app start-up: the splash screen leads to MainActivity, which shows the terms dialog only
 * on the first run, creates the database file, offers six kind buttons that open Search_Doctors
 * and an account button that opens SignIn. A second test checks that a recreated splash starts
 * MainActivity once and a back-pressed splash never does.
 */
package img.medical_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import img.medical_guide.User.SignIn;
import img.medical_guide.login.DB_fonction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWhichPutsTheDatabaseInPlaceAndOffersTheSixKinds() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent next = null;
        // Polls for up to 10 seconds, both idling the looper and sleeping in real time, until the
        // splash has started an activity.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull("the ad stand-in never gives an ad", ActivitySplash.dInterstitialAd);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.OKOK).performClick();
        assertFalse(terms.isShowing());
        // Pressing OK closes the dialog and saves 1 as the terms flag.
        assertEquals(1, SaveManager.getInstance(main).getTerm1st());
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second MainActivity opens no new dialog, so the latest dialog is still the first one.
        assertSame("the terms show once", terms, ShadowDialog.getLatestDialog());
        assertTrue(app.getDatabasePath(DB_fonction.DATABASE_NAME).exists());
        // The database file exists and holds the 59 wilaya entries.
        assertEquals(59, MainActivity.db.getAll_wilaya().size());

        // The kind buttons are the first child of the first child of the content view, and
        // children 0 to 5 send search1 values 1 to 6.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int kind = 1; kind <= 6; kind++) {
            View button = buttons.getChildAt(kind - 1);
            button.performClick();
            Intent search = shadowOf(app).getNextStartedActivity();
            assertEquals(Search_Doctors.class.getName(), search.getComponent().getClassName());
            assertEquals(kind, search.getIntExtra("search1", 0));
        }
        main.findViewById(R.id.bt_account).performClick();
        assertEquals(SignIn.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRotatedSplashOpensMainOnceAndABackPressedOneNever() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ActivitySplash.class).setup().recreate();
        Robolectric.buildActivity(ActivitySplash.class).setup().get().onBackPressed();
        // Waits in real time for the splash delay, then runs the looper. One MainActivity start,
        // and no second one, shows the recreated splash started it once and the backed-out splash
        // never did.
        Thread.sleep(5000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
