/*
 * Edits the signed-in user's profile, loaded from SaveManager. It fills the fields and chained
 * wilaya, daira and commune spinners from the stored user, and wraps the spinners' listeners so
 * the stored lower-level choices come back after each list is refilled. Saving first checks the
 * name and email, then posts every field with post. Only after the server accepts does it change
 * the local user. If a picture was picked, it then uploads the picture and fetches its stored name
 * before finishing. All three requests go through post, which adds the user's id and passes
 * successful answers on.
 */
package img.medical_guide.User;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import img.medical_guide.R;
import img.medical_guide.SaveManager;
import img.medical_guide.login.Msg;
import img.medical_guide.login.URLs;
import img.medical_guide.login.VolleySingleton;
import img.medical_guide.login.showWilayDaira3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile editor opened from MyProfile: sends the fields of User.Update to URLs.update_User and
 * stores the updated user; a new picture goes to URLs.add_UserProfileImg and its stored name,
 * read from URLs.get_UserImgPofName, is kept with SaveManager.setImage_path.
 */
public class EditProfile extends AppCompatActivity {
    EditText etUsrName, etName, etFamily, etTel, etMail, etAddres, etBirDate;
    RadioGroup radioGroupGender;
    Spinner SpnrWilaya, SpnrDaira, SpnrCite;
    ImageView profileImg;
    /**
     * Stays null until the picker returns an image. Whether it is null decides if saving also
     * uploads a picture.
     */
    Bitmap Profil_bitmap;
    /**
     * The stored user object is changed in place by Update once the server accepts, then saved
     * again.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        setTitle(getResources().getText(R.string.my_account));
        user = SaveManager.getInstance(this).getUser();
        etUsrName = findViewById(R.id.etUsrName);
        etName = findViewById(R.id.etName);
        etFamily = findViewById(R.id.etFamily);
        etTel = findViewById(R.id.etTel1);
        etMail = findViewById(R.id.etMail);
        etAddres = findViewById(R.id.etAddres);
        etBirDate = findViewById(R.id.etBirDate);
        radioGroupGender = findViewById(R.id.radioGender);
        SpnrWilaya = findViewById(R.id.wilaya_spin);
        SpnrDaira = findViewById(R.id.daira_spin);
        SpnrCite = findViewById(R.id.cite_spin);
        profileImg = findViewById(R.id.proFileimg);

        etUsrName.setText(user.getUsrname());
        etName.setText(user.getName());
        etFamily.setText(user.getFname());
        etTel.setText(user.getTel());
        etMail.setText(user.getEmail());
        etAddres.setText(user.getAdr());
        // A stored year of 0 shows as "0".
        etBirDate.setText(String.valueOf(user.getBirDate()));
        // The gender is the index of a radio button in the group. A value outside the range checks
        // nothing.
        if (user.getGender() >= 0 && user.getGender() < radioGroupGender.getChildCount())
            ((RadioButton) radioGroupGender.getChildAt(user.getGender())).setChecked(true);
        // Must run before the listeners are read below, because showList installs the listeners
        // that refill the lower lists, and those are the ones the wrapper delegates to.
        new showWilayDaira3(this).showList(SpnrWilaya, SpnrDaira, SpnrCite, findViewById(R.id.Layout_daira));
        // The change is reported later through the listener the spinner holds by then, which is
        // the wrapper installed below.
        SpnrWilaya.setSelection(user.getWilaya());
        // Each list below gets its entries from the selection above it; once the stored wilaya (and
        // daira) is selected, the stored daira (and commune) is selected in the new list.
        AdapterView.OnItemSelectedListener w = SpnrWilaya.getOnItemSelectedListener(), d = SpnrDaira.getOnItemSelectedListener();
        // The original listener runs first so the lower list holds its new entries before a stored
        // position is selected in it. For example, with stored wilaya 16, daira 2 and commune 3:
        // the wilaya event at 16 selects daira 2, and that daira event selects commune 3. Choosing
        // any other wilaya restores nothing.
        AdapterView.OnItemSelectedListener keep = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean wil = parent == SpnrWilaya;
                (wil ? w : d).onItemSelected(parent, view, position, id);
                // Checks that the current wilaya is the stored one. For a daira event it also
                // checks that the daira is the stored one, so a daira the user picked by hand
                // keeps the commune list as refilled.
                if (SpnrWilaya.getSelectedItemPosition() == user.getWilaya() && (wil || position == user.getDaira()))
                    (wil ? SpnrDaira : SpnrCite).setSelection(wil ? user.getDaira() : user.getCite());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        };
        SpnrWilaya.setOnItemSelectedListener(keep);
        SpnrDaira.setOnItemSelectedListener(keep);

        // Request code 1 ties the chooser's result to the check in onActivityResult.
        profileImg.setOnClickListener((View v) -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getResources().getText(R.string.select_img)), 1);
        });
        findViewById(R.id.button_save).setOnClickListener((View v) -> update());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or empty pick changes nothing and keeps any bitmap picked before.
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            try {
                // If the image cannot be read, msg112 is shown and the previous bitmap, if any, is
                // kept.
                Profil_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                profileImg.setImageBitmap(Profil_bitmap);
            } catch (IOException e) {
                Msg.showMsg(this, "msg112");
            }
        }
    }

    /**
     * Checks run in order: empty username, empty email, email format. The first failure sets its
     * field's error and focus and sends nothing. The email is sent lowercased.
     */
    private void update() {
        final String usrname = etUsrName.getText().toString().trim();
        final String email = etMail.getText().toString().trim().toLowerCase();
        if (TextUtils.isEmpty(usrname)) {
            etUsrName.setError(getResources().getText(R.string.act_usrname));
            etUsrName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            etMail.setError(getResources().getText(R.string.enter_email));
            etMail.requestFocus();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etMail.setError(getResources().getText(R.string.invlid_mail));
            etMail.requestFocus();
            return;
        }
        // With nothing checked, getCheckedRadioButtonId is -1, findViewById returns null and
        // indexOfChild gives -1, so -1 is sent as the gender.
        final int gender = radioGroupGender.indexOfChild(findViewById(radioGroupGender.getCheckedRadioButtonId()));
        // isDigitsOnly is true for empty text, so the length check is needed. For example "1990"
        // gives 1990, while "" or "19a0" gives 0.
        final int birDate = TextUtils.isDigitsOnly(etBirDate.getText()) && etBirDate.length() > 0 ? Integer.parseInt(etBirDate.getText().toString()) : 0;
        final String name = etName.getText().toString().trim(), fname = etFamily.getText().toString().trim();
        final String tel = etTel.getText().toString().trim(), adr = etAddres.getText().toString().trim();
        // Spinner positions are sent as the place ids; the country is not edited and is passed
        // through from the stored user.
        final int wilaya = SpnrWilaya.getSelectedItemPosition(), daira = SpnrDaira.getSelectedItemPosition(), cite = SpnrCite.getSelectedItemPosition();
        // Local state changes only after the server accepts. A refusal or a network failure leaves
        // both the stored user and this screen unchanged.
        post(URLs.update_User, obj -> {
            user.Update(usrname, name, fname, gender, tel, email, adr, user.getCountry(), wilaya, daira, cite, birDate);
            SaveManager.getInstance(this).userLogin(user);
            if (Profil_bitmap != null) {
                // The screen finishes only after the upload chain succeeds. If the chain fails,
                // the profile fields are already saved but the screen stays open.
                uploadImage();
            } else {
                finish();
            }
        }, "usrname", usrname, "name", name, "fname", fname, "gender", String.valueOf(gender), "tel", tel,
                "email", email, "adr", adr, "country", String.valueOf(user.getCountry()), "wilaya", String.valueOf(wilaya),
                "daira", String.valueOf(daira), "cite", String.valueOf(cite), "BirDate", String.valueOf(birDate));
    }

    /**
     * Sends the picture as JPEG at quality 50, Base64 text with Android's DEFAULT flags, under
     * "image_path". After that succeeds, a second request reads the name the server stored the
     * picture under and keeps it locally.
     */
    private void uploadImage() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Profil_bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        String image = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        post(URLs.add_UserProfileImg, obj -> post(URLs.get_UserImgPofName, obj2 -> {
            SaveManager.getInstance(this).setImage_path(obj2.getString("img_path"));
            finish();
        }), "image_path", image);
    }

    /**
     * It may throw JSONException, which post catches and logs.
     */
    interface OnDone {
        void done(JSONObject obj) throws JSONException;
    }

    /**
     * POSTs the user's id and the given name/value pairs; an answer without error goes to onDone,
     * any other answer's message is shown.
     */
    private void post(String url, OnDone onDone, String... pairs) {
        // The "message" key is optional. The "error" key is required: without it getBoolean
        // throws, the exception is logged and onDone is not called.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                (String response) -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.has("message")) Msg.showMsg(getApplicationContext(), obj.getString("message"));
                        if (!obj.getBoolean("error")) onDone.done(obj);
                    } catch (JSONException e) {e.printStackTrace();}
                },
                (VolleyError e) -> {
                    e.printStackTrace();
                    Msg.showMsg(getApplicationContext(), "msg104");
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new java.util.HashMap<>();
                // The id goes in first, so a pair named "id" would replace it. pairs must
                // alternate names and values and have even length, or the loop reads past the end.
                map.put("id", String.valueOf(user.getId()));
                for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
                return map;
            }};
        // Every request from this screen skips Volley's response cache and uses the shared queue.
        stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
