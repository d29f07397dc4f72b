/*
 * Drives the hospital and laboratory forms of Add_Local end to end under Robolectric, reusing the
 * sign-in, picker and submit helpers statically imported from AddPlaceTest. Each test opens the
 * form by one route, MyProfile's add dialog or the search screen's add button, checks what the
 * form refuses, fills it and submits. It then reads the saved place back through TestBackend to
 * compare what was stored with what the screen showed. setUp runs AddPlaceTest's setUp because the
 * static app field and the backend start are kept there.
 */
package img.medical_guide;

import static img.medical_guide.AddPlaceTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import img.medical_guide.Doctor.Add.AddTimeOpen;
import img.medical_guide.Doctor.Add.addGPSdoc;
import img.medical_guide.User.MyProfile;
import img.medical_guide.hospital.Add_Local;
import img.medical_guide.login.URLs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What Add_Local (clinics, hospitals, labs) does apart from Add_Doc; the shared pickers are in AddPlaceTest. */
@RunWith(RobolectricTestRunner.class)
public class AddLocalTest {

    @Before
    public void setUp() throws Exception {
        new AddPlaceTest().setUp();
    }

    @Test
    public void hospitalFromMyProfileIsPostedWithItsHoursPlaceAndPicturesAndCounted() throws Exception {
        ActivityController<MyProfile> profile = signIn();
        addFromProfile(profile.get(), R.id.hos_img);
        Add_Local form = next(Add_Local.class).get();
        // Kind 5 opens the form with the hospital name hint, where kind 6 in the other test shows
        // the laboratory one.
        assertEquals(app.getString(R.string.hos_no), ((TextView) form.findViewById(R.id.etName)).getHint().toString());
        type(form, R.id.etName, "CHU Mustapha");
        // With only the name typed, the first check to fail is the Arabic name, which gets both
        // the error and the focus.
        form.findViewById(R.id.bot_add).performClick();
        TextView nameAr = form.findViewById(R.id.etNameAR);
        assertEquals(app.getString(R.string.choose_nam), String.valueOf(nameAr.getError()));
        assertTrue(nameAr.isFocused());
        fill(form);

        form.findViewById(R.id.textEditHours).performClick();
        AddTimeOpen t = child(form, AddTimeOpen.class);
        // Adding a second span to the first day fills it with 13:00 to 17:00, which the form then
        // shows on its own row.
        t.findViewById(R.id.imageViewADD1).performClick();
        done(form, t);
        assertEquals(View.VISIBLE, form.findViewById(R.id.T1).getVisibility());
        assertEquals("13:00 - 17:00", text(form, R.id.editTextAA1));

        form.findViewById(R.id.bt_addgps).performClick();
        addGPSdoc gps = child(form, addGPSdoc.class);
        GoogleMap map = map(gps);
        tap(gps, 0.4f, 0.8f);
        // The marker's position is read before done, since it is what must come back as the stored
        // lat and lon.
        LatLng at = map.getMarkers().get(0).getPosition();
        done(form, gps);
        pick(form, R.id.Profil_img, jpeg());
        pick(form, R.id.buttonSelect, jpeg());
        submit(form);

        JSONObject hos = placeOf(5), info = info(5, hos);
        assertEquals(at.latitude, hos.getDouble("lat"), 1e-9);
        assertEquals(at.longitude, hos.getDouble("lon"), 1e-9);
        // Each day is four five-character slots, start and end of two spans, with Close for an
        // unused slot: day one 08:00-17:00 plus 13:00-17:00, days two to five 08:00-17:00, days
        // six and seven closed, 28 slots in all.
        assertEquals("08:0017:0013:0017:00" + "08:0017:00CloseClose".repeat(4) + "Close".repeat(8), info.getString("hours"));
        served(URLs.path_Imgs + "hos_profile_img/" + hos.getString("profile_img"));
        JSONArray imgs = TestBackend.post(URLs.get_AllImgsDoc, "flag", "5", "doc_id", hos.getString("id")).getJSONArray("doc_imgs");
        assertEquals(1, imgs.length());
        served(URLs.path_Imgs + "hos_imgs/" + imgs.getJSONObject(0).getString("url_img"));

        assertEquals(1, SaveManager.getInstance(app).getUser().getNb_hos());
        // The test pauses and resumes MyProfile before reading the hospital count it shows.
        profile.pause().resume();
        assertEquals("1", text(profile.get(), R.id.VeiwNbrHos));
    }

    @Test
    public void labFromSearchAddNewNeedsAPlaceAndSendsItsOpenState() throws Exception {
        Add_Local form = openFromSearch(6, Add_Local.class);
        assertEquals(app.getString(R.string.lab_no), ((TextView) form.findViewById(R.id.etName)).getHint().toString());
        fill(form);
        form.findViewById(R.id.bot_add).performClick();
        // Without a location the form stops with a toast and also puts the error on the map
        // button.
        assertEquals(app.getString(R.string.select_loc), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.select_loc), err(form, R.id.bt_addgps));
        // An empty longitude is still refused; the toast is reset first so the next assert can't
        // pass on the earlier toast.
        type(form, R.id.et_lon, "");
        ShadowToast.reset();
        form.findViewById(R.id.bot_add).performClick();
        assertEquals(app.getString(R.string.select_loc), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.textEditHours).performClick();
        AddTimeOpen t = child(form, AddTimeOpen.class);
        // The third state, temporarily closed, hides the hours table on the form and is sent as
        // open_stat 2 with hours "non".
        t.findViewById(R.id.radioButton3).performClick();
        done(form, t);
        assertEquals(app.getString(R.string.TemporClose), text(form, R.id.TXTon));
        assertEquals(View.GONE, form.findViewById(R.id.layTabHours).getVisibility());
        // Coordinates typed by hand are taken without opening the map.
        type(form, R.id.et_lat, "36.37", R.id.et_lon, "6.61");
        submitWhileTheUploadHangs(form);

        JSONObject info = info(6, placeOf(6));
        assertEquals(2, info.getInt("open_stat"));
        assertEquals("non", info.getString("hours"));
        assertEquals(1, SaveManager.getInstance(app).getUser().getNb_lab());
    }
}
