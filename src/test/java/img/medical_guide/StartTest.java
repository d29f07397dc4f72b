package img.medical_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import img.medical_guide.login.DB_fonction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWhichPutsTheDatabaseInPlaceAndOffersTheSixKinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(app.getDatabasePath(DB_fonction.DATABASE_NAME).exists());
        assertEquals(59, MainActivity.db.getAll_wilaya().size());

        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        for (int kind = 1; kind <= 6; kind++) {
            View button = buttons.getChildAt(kind - 1);
            button.performClick();
            Intent search = shadowOf(app).getNextStartedActivity();
            assertEquals(Search_Doctors.class.getName(), search.getComponent().getClassName());
            assertEquals(kind, search.getIntExtra("search1", 0));
        }
    }
}
