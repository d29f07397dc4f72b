/*
 * Tests the local lookups that MainActivity exposes through its static DB_fonction, and a
 * Find_Doctor_DB created directly. setUp builds a fresh MainActivity before each test. chooseLang
 * switches the language spinner on the main screen. searchWilaya opens the search screen the way a
 * user would and reads one wilaya name from it. The tests check list sizes and positions, names in
 * both languages, the text "null" for ids that do not exist, and the row counts returned by
 * inserts, updates and deletes.
 */
package img.medical_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;

import img.medical_guide.Doctor.Doctor;
import img.medical_guide.login.DB_fonction;
import img.medical_guide.login.Find_Doctor_DB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    Application app;
    MainActivity main;
    /**
     * Copied from MainActivity's static field, so it is read only after the activity has been
     * built.
     */
    DB_fonction db;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, as in every test class here.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = MainActivity.db;
    }

    /**
     * Position 0 saves the Arabic language name, as the first test checks through SaveManager.
     * Idling the main looper lets the spinner's selection listener run before the caller reads any
     * names.
     */
    void chooseLang(int position) {
        ((Spinner) main.findViewById(R.id.lang_spin)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the first child of the layout that holds the language spinner, which starts
     * Search_Doctors. The recorded intent is then replayed into a real activity, so its wilaya
     * spinner is filled in the current language.
     */
    String searchWilaya(int position) {
        ((ViewGroup) main.findViewById(R.id.lang_spin).getParent()).getChildAt(0).performClick();
        ActivityController<Search_Doctors> search =
                Robolectric.buildActivity(Search_Doctors.class, shadowOf(app).getNextStartedActivity()).setup();
        Spinner wilayas = search.get().findViewById(R.id.wilaya_spin);
        String name = (String) wilayas.getItemAtPosition(position);
        // Takes the search activity through its whole shutdown, so repeated calls do not leave
        // search screens alive.
        search.pause().stop().destroy();
        return name;
    }

    @Test
    public void languageChosenOnMainNamesTheSearchWilayas() {
        Spinner lang = main.findViewById(R.id.lang_spin);
        assertEquals("Français", lang.getSelectedItem());
        assertEquals("Alger", searchWilaya(16));
        chooseLang(0);
        assertEquals("العربية", SaveManager.getInstance(app).getLang());
        assertEquals("الجزائر", searchWilaya(16));
        chooseLang(1);
        assertEquals("Alger", searchWilaya(16));
    }

    @Test
    public void listsCascadeFromWilayaToDairaToCommune() {
        ArrayList<String> wilayas = db.getAll_wilaya();
        // There are 59 entries: an "all" label at index 0, then 58 names, so an index equals its
        // wilaya number (1 is Adrar, 16 is Alger, 58 is El Meniaa).
        assertEquals(59, wilayas.size());
        assertEquals(app.getString(R.string.all_wilaya), wilayas.get(0));
        assertEquals(Arrays.asList("Adrar", "Alger", "El Meniaa"), Arrays.asList(wilayas.get(1), wilayas.get(16), wilayas.get(58)));
        ArrayList<String> dairas = db.getSel_daira(16);
        // Wilaya 16 gives 8 entries, the all-daira label plus seven dairas. Wilaya 1 gives only
        // the label.
        assertEquals(8, dairas.size());
        assertEquals(app.getString(R.string.all_daira), dairas.get(0));
        assertEquals("El Harrach", dairas.get(4));
        assertEquals(Collections.singletonList(app.getString(R.string.all_daira)), db.getSel_daira(1));
        // Commune lists are keyed by both wilaya and daira. Daira 4 of wilaya 16 gives four
        // communes after the label, while daira 4 of wilaya 9 gives a different list.
        assertEquals(Arrays.asList(app.getString(R.string.all_cite), "El Harrach", "Bachdjerrah", "Bourouba", "Oued Smar"),
                db.getSel_Cite(16, 4));
        assertEquals("Mouzaïa", db.getSel_Cite(9, 4).get(1));
    }

    @Test
    public void specialtiesStartAtIdZeroAndCarryTheirOptions() {
        ArrayList<String> specialties = db.getAll_Specialty();
        // Specialties are numbered from 0 with no "all" label, so index 3 is Pédiatrie, id 3.
        assertEquals(33, specialties.size());
        assertEquals("Médecine générale", specialties.get(0));
        assertEquals("Pédiatrie", specialties.get(3));
        assertEquals(Arrays.asList("Échocardiographie", "Rythmologie", "Cardiologie interventionnelle"), db.get_SpcltyOption(1));
        // Specialty 0 has no options, so an empty list comes back.
        assertEquals(0, db.get_SpcltyOption(0).size());
        assertEquals(3, db.get_Opt_Id("Pédiatrie"));
        // get_Opt_Id accepts the name in either language. After switching to Arabic, the lists
        // come back in Arabic, but the French name still resolves to its id.
        assertEquals(3, db.get_Opt_Id("طب الأطفال"));
        chooseLang(0);
        assertEquals("طب الأطفال", db.getAll_Specialty().get(3));
        assertEquals(Arrays.asList("طب حديثي الولادة", "أمراض الرئة عند الأطفال"), db.get_SpcltyOption(3));
        assertEquals(0, db.get_Opt_Id("Médecine générale"));
    }

    @Test
    public void namesByIdFollowTheLanguageAndAnAbsentIdGivesNull() {
        chooseLang(0);
        // Each id in names() is a list position: cite 2 of (16, 4) is Bachdjerrah, the third item
        // after the label and El Harrach.
        assertEquals(Arrays.asList("الجزائر", "الحراش", "باش جراح", "طب الأطفال", "الليزر"), names());
        chooseLang(1);
        assertEquals(Arrays.asList("Alger", "El Harrach", "Bachdjerrah", "Pédiatrie", "Laser"), names());
        // Ids just past each range give the text "null", not a null reference. Wilaya 59 is past
        // index 58, daira 8 is past the eight entries 0 to 7, specialty 33 is past 0 to 32, and
        // specialty 0 has no options at all.
        assertEquals(Arrays.asList("null", "null", "null", "null", "null"),
                Arrays.asList(db.get_wilaya(59), db.get_daira(16, 8), db.get_cite(9, 1, 3), db.get_Specialty(33), db.get_Opt(0, 1)));
    }

    List<String> names() {
        return Arrays.asList(db.get_wilaya(16), db.get_daira(16, 4), db.get_cite(16, 4, 2), db.get_Specialty(3), db.get_Opt(2, 2));
    }

    @Test
    public void findDoctorDbStoresReadsUpdatesAndDeletesDoctors() {
        Find_Doctor_DB store = new Find_Doctor_DB(app);
        // Opens the database before the first query.
        store.getWritableDatabase();
        assertEquals(0, store.getAll_Doctor().size());
        assertEquals(5, store.insertDoctor(new Doctor(5, "Amine", "Benali", 1, 16)));
        assertEquals(6, store.insertDoctor(new Doctor(6, "Nadia", "Haddad", 3, 2)));
        // insertDoctor returns the doctor's own id (5, then 6) and -1 when an id is inserted a
        // second time.
        assertEquals(-1, store.insertDoctor(new Doctor(5, "Karim", "Saidi", 1, 4)));
        assertDoctor(store.get_Doctor(5), 5, "Amine", "Benali", 1, 16);
        assertDoctor(store.get_Doctor2(6), 6, "Nadia", "Haddad", 3, 2);
        assertEquals(2, store.getAll_Doctor().size());
        List<Doctor> cardio = store.getAll_Doctor_of_Specialty("1");
        assertEquals(1, cardio.size());
        assertDoctor(cardio.get(0), 5, "Amine", "Benali", 1, 16);
        // The specialty filter takes a string, and a null filter gives an empty list.
        assertEquals(0, store.getAll_Doctor_of_Specialty(null).size());

        // updateProg returns the number of rows changed: 1 for an existing id, 0 for the unknown
        // id 7. Moving Nadia to specialty 1 makes two cardiology rows.
        assertEquals(1, store.updateProg(new Doctor(6, "Nadia", "Haddad", 1, 9)));
        assertEquals(0, store.updateProg(new Doctor(7, "Nobody", "Here", 1, 9)));
        assertDoctor(store.get_Doctor(6), 6, "Nadia", "Haddad", 1, 9);
        assertEquals(2, store.getAll_Doctor_of_Specialty("1").size());

        // deleteProg returns 1, then 0 for the same id. Both getters then return null.
        assertEquals(1, store.deleteProg(5));
        assertEquals(0, store.deleteProg(5));
        assertNull(store.get_Doctor(5));
        assertNull(store.get_Doctor2(5));
        assertEquals(1, store.getAll_Doctor().size());
        assertDoctor(store.getAll_Doctor().get(0), 6, "Nadia", "Haddad", 1, 9);
    }

    @Test
    public void shippedDoctorTabIsReadUpdatedAndDeleted() {
        // The DB_fonction database already holds doctors 1 and 2 before any test code writes to
        // it.
        List<Doctor> all = db.getAll_Doctor();
        assertEquals(2, all.size());
        assertDoctor(all.get(0), 1, "Amine", "Benali", 1, 1);
        assertDoctor(db.get_Doctor(2), 2, "Nadia", "Haddad", 3, 2);
        assertEquals(1, db.updateProg(new Doctor(2, "Nadia", "Haddad-Ali", 5, 4)));
        assertDoctor(db.get_Doctor(2), 2, "Nadia", "Haddad-Ali", 5, 4);
        assertEquals(1, db.deleteProg(1));
        assertNull(db.get_Doctor(1));
        assertEquals(1, db.getAll_Doctor().size());

        // deleteDB empties the doctor table, so a later update changes no row, yet the wilaya list
        // still has 59 entries.
        db.deleteDB();
        assertEquals(0, db.getAll_Doctor().size());
        assertEquals(0, db.updateProg(new Doctor(2, "Nadia", "Haddad", 3, 2)));
        assertEquals(59, db.getAll_wilaya().size());
    }

    /**
     * Comparing all five fields as one list makes a failing test show every field at once.
     */
    static void assertDoctor(Doctor d, int id, String name, String family, int specialty, int cite) {
        assertEquals(Arrays.asList(id, name, family, specialty, cite),
                Arrays.asList(d.getId(), d.getName(), d.getFamilyName(), d.getSpecialty(), d.getCite()));
    }
}
