/*
 * Shows a form for adding a new listing of one of three kinds, validates it, posts it to the
 * server with Volley, and then uploads its images. The "typeD" extra picks the kind. Separate
 * screens opened with startActivityForResult return the specialties, the opening hours, a map
 * point, the profile picture and gallery images; onActivityResult stores them in fields and views
 * that Register_New_Doc reads later. Register_New_Doc checks the fields in a fixed order and stops
 * at the first failure. On success it reads the new id from the reply and hands each image to
 * ImageUploadToServerFunction, which sends it as a Base64 form field on an AsyncTask through
 * ImageProcessClass, and then closes the screen.
 */
package img.medical_guide.Doctor.Add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import img.medical_guide.R;
import img.medical_guide.SaveManager;
import img.medical_guide.login.ImageAdapter;
import img.medical_guide.login.Msg;
import img.medical_guide.login.URLs;
import img.medical_guide.login.VolleySingleton;
import img.medical_guide.login.showWilayDaira3;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the form's state between sub-screen results; the listing data lives partly in
 * these fields and partly in the layout's views until Register_New_Doc collects it.
 */
public final class Add_Doc extends AppCompatActivity {

    TableRow T1, T2, T3, T4, T5, T6, T7;
    TableLayout timeTabl;
    TextView A1, A2, A3, A4, A5, A6, A7;
    TextView AA1, AA2, AA3, AA4, AA5, AA6, AA7;
    TextView txtOpen;
    ImageView Profil_img;
    Context conx;
    ChipGroup chipGroup;
    TextView button_add;
    ArrayList<optionClass> opt_List = new ArrayList<>();
    RecyclerView recyclerView;
    List<Uri> ImagesSelcted_List;
    /**
     * flag is the kind read from "typeD" (1, 2 or 3) and is sent with the listing and with every
     * image. DocId is set from the server reply. spcly holds the main specialty's position, or -1
     * when none applies.
     */
    int DocId = 0, flag, spcly;
    Bitmap bitmap_m = null;
    ImageAdapter mAdapter;
    EditText et_lat, et_lon;
    TextView bt_addgps;
    Spinner SpnrWilaya, SpnrDaira, SpnrCite;

    boolean check = true;
    Bitmap Profil_bitmap = null;

    /**
     * 37/3 is the starting point sent to the map picker and also the marker Register_New_Doc
     * treats as "no location chosen".
     */
    double lat = 37, lon = 3;

    int Open_stat = 0;//0:open ,1:always,2:Temp_Close_Spn,3:Close_Spn
    /**
     * Seven days of 20 chars each. Here days one to five read "08:0017:00CloseClose", one slot
     * from 08:00 to 17:00 with no second slot, and days six and seven are four "Close" each (140
     * chars in all).
     */
    String hours = "08:0017:00CloseClose08:0017:00CloseClose08:0017:00CloseClose08:0017:00CloseClose08:0017:00CloseCloseCloseCloseCloseCloseCloseCloseCloseClose";

    /**
     * Sets up the views and the click handlers. Each sub-screen uses its own request code: 1
     * gallery, 2 hours, 3 profile picture, 4 specialties, 5 map. onActivityResult dispatches on
     * these codes, so a new screen needs a new unused code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_doc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        conx = this;
        // With no extra the flag is 0. No case matches, so the title stays as it is and the
        // specialty area stays visible, but Register_New_Doc sends no specialty for any flag other
        // than 1.
        flag = getIntent().getIntExtra("typeD", 0);
        switch (flag) {
            case (1):
                setTitle(getResources().getText(R.string.add_newDoc));
                break;
            case (2):
                setTitle(getResources().getText(R.string.title_act_newphr));
                findViewById(R.id.lySps).setVisibility(View.GONE);
                break;
            case (3):
                setTitle(getResources().getText(R.string.title_act_newvet));
                findViewById(R.id.lySps).setVisibility(View.GONE);
                break;
        }
        button_add = findViewById(R.id.button_add);
        bt_addgps = findViewById(R.id.bt_addgps);
        Profil_img = findViewById(R.id.Profil_img);
        LinearLayout Layout_daira = findViewById(R.id.Layout_daira);
        SpnrWilaya = findViewById(R.id.wilaya_spin);
        SpnrDaira = findViewById(R.id.daira_spin);
        SpnrCite = findViewById(R.id.cite_spin);
        et_lat = findViewById(R.id.et_lat);
        et_lon = findViewById(R.id.et_lon);
        showWilayDaira3 showList = new showWilayDaira3(conx);
        // The three location spinners are filled here; Register_New_Doc treats position 0 in each
        // as nothing chosen.
        showList.showList(SpnrWilaya, SpnrDaira, SpnrCite, Layout_daira);
        ImagesSelcted_List = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView = findViewById(R.id.recyclerViewImg);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is created now but attached to the RecyclerView only after the first pick
        // returns in onActivityResult.
        mAdapter = new ImageAdapter(this, ImagesSelcted_List);
        //////////time opening
        T1 = findViewById(R.id.T1);
        T2 = findViewById(R.id.T2);
        T3 = findViewById(R.id.T3);
        T4 = findViewById(R.id.T4);
        T5 = findViewById(R.id.T5);
        T6 = findViewById(R.id.T6);
        T7 = findViewById(R.id.T7);

        A1 = findViewById(R.id.editTextA1);
        A2 = findViewById(R.id.editTextA2);
        A3 = findViewById(R.id.editTextA3);
        A4 = findViewById(R.id.editTextA4);
        A5 = findViewById(R.id.editTextA5);
        A6 = findViewById(R.id.editTextA6);
        A7 = findViewById(R.id.editTextA7);

        AA1 = findViewById(R.id.editTextAA1);
        AA2 = findViewById(R.id.editTextAA2);
        AA3 = findViewById(R.id.editTextAA3);
        AA4 = findViewById(R.id.editTextAA4);
        AA5 = findViewById(R.id.editTextAA5);
        AA6 = findViewById(R.id.editTextAA6);
        AA7 = findViewById(R.id.editTextAA7);

        txtOpen = findViewById(R.id.TXTon);
        timeTabl = findViewById(R.id.layTabHours);
        chipGroup = findViewById(R.id.groupChip);
        ////////Event
        Profil_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Single pick under request code 3; the result becomes Profil_bitmap and the
                // preview.
                startActivityForResult(Intent.createChooser(intent, getResources().getText(R.string.select_img)), 3);
            }
        });
        findViewById(R.id.buttonSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // EXTRA_ALLOW_MULTIPLE lets the picker return several images as ClipData, which
                // onActivityResult handles under code 1.
                startActivityForResult(Intent.createChooser(intent, getResources().getText(R.string.select_img)), 1);
            }
        });
        // Draws the default schedule before the user edits anything, so the table matches what
        // would be sent.
        showTimeOf_Open();
        findViewById(R.id.textEditHours).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current status and hours string are passed in so AddTimeOpen starts from
                // them; its reply under code 2 replaces both.
                Intent i = new Intent(Add_Doc.this, AddTimeOpen.class);
                i.putExtra("Open_stat", Open_stat);
                i.putExtra("hours", hours);
                startActivityForResult(i, 2);
            }
        });
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Add_Doc.this, SearchSpcailty.class);
                // The current selection goes out so the search screen can show it. The reply under
                // code 4 replaces opt_List as a whole.
                i.putParcelableArrayListExtra("opt_List", opt_List);
                startActivityForResult(i, 4);
                // Clears the "choose a specialty" error that Register_New_Doc puts on this button.
                button_add.setError(null);
            }
        });
        bt_addgps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Add_Doc.this, addGPSdoc.class);
                // Sends the last chosen point, or 37/3 before any pick, as the map's start.
                i.putExtra("lat1", lat);
                i.putExtra("lon1", lon);
                startActivityForResult(i, 5);
                bt_addgps.setError(null);
            }
        });
        findViewById(R.id.bot_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Register_New_Doc();
            }
        });
    }

    /**
     * Builds the request in three stages. First it maps the specialties, then it validates fields
     * top to bottom, returning at the first bad one with an error or toast. Last it shows a
     * progress dialog and queues a Volley POST. Nothing is sent until every check passes. The form
     * values are captured in final locals so getParams can read them later.
     */
    public void Register_New_Doc() {
        final int[] spinPosi = new int[5];

        if (flag == 1) {
            // Only flag 1 needs a specialty. With none chosen the error goes on the chip button
            // and the form scrolls back to the top.
            if (opt_List.size() < 1) {
                button_add.setError(getResources().getText(R.string.choose_spy));
                findViewById(R.id.scrol1).setScrollY(0);
                return;
            }
            // Index 0 of opt_List is the main specialty, and indexes 1 to 5 go to spinPosi[0..4],
            // with -1 for a missing entry. With three entries of positions 4, 9 and 2 this gives
            // spcly 4 and spinPosi {9, 2, -1, -1, -1}. Entries past the sixth are not sent.
            for (int i = 0; i < 6; i++) {
                if (i == 0)
                    spcly = opt_List.get(0).getPostion();
                else if (i < opt_List.size())
                    switch (i) {
                        case 1:
                            spinPosi[0] = opt_List.get(1).getPostion();
                            break;
                        case 2:
                            spinPosi[1] = opt_List.get(2).getPostion();
                            break;
                        case 3:
                            spinPosi[2] = opt_List.get(3).getPostion();
                            break;
                        case 4:
                            spinPosi[3] = opt_List.get(4).getPostion();
                            break;
                        default:
                            spinPosi[4] = opt_List.get(5).getPostion();
                            break;
                    }
                else
                    switch (i) {
                        case 1:
                            spinPosi[0] = -1;
                            break;
                        case 2:
                            spinPosi[1] = -1;
                            break;
                        case 3:
                            spinPosi[2] = -1;
                            break;
                        case 4:
                            spinPosi[3] = -1;
                            break;
                        default:
                            spinPosi[4] = -1;
                            break;
                    }
            }
        } else {
            // Flags other than 1 carry no specialties, so every slot is sent as -1.
            spcly = -1;
            for (int i = 0; i < 5; i++)
                spinPosi[i] = -1;
        }

        RadioGroup rg = findViewById(R.id.radioGender);
        EditText etTel1 = findViewById(R.id.etTel1);
        EditText etTel2 = findViewById(R.id.etTel2);
        EditText etTel3 = findViewById(R.id.etTel3);
        EditText etFax = findViewById(R.id.etFax);
        EditText etMail = findViewById(R.id.etMail);
        EditText etWeb = findViewById(R.id.etWeb);
        EditText etAddres = findViewById(R.id.etAddres);
        EditText etInfo = findViewById(R.id.etInfo);
        Spinner SpnrContry = findViewById(R.id.country_spin);
        int selectedId = rg.getCheckedRadioButtonId();
        final RadioButton radioSexButton = findViewById(selectedId);

        // Gender is sent as the checked button's position among the group's children, not as its
        // label.
        final int gender = rg.indexOfChild(radioSexButton);
        final String tel1 = etTel1.getText().toString().trim();
        final String tel2 = etTel2.getText().toString().trim();
        final String tel3 = etTel3.getText().toString().trim();
        final String fax = etFax.getText().toString().trim();
        final String email = etMail.getText().toString().trim().toLowerCase();
        final String web = etWeb.getText().toString().trim();
        final String Addres = etAddres.getText().toString().trim();
        final String info = etInfo.getText().toString().trim();

        final EditText etName = findViewById(R.id.etName);
        final EditText etFamily = findViewById(R.id.etFamily);
        final EditText etNameAR = findViewById(R.id.etNameAR);
        final EditText etFamilyAR = findViewById(R.id.etFamilyAR);

        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            etName.setError(getResources().getText(R.string.choose_nam));
            etName.requestFocus();
            return;
        }

        final String familyName = etFamily.getText().toString().trim();
        if (TextUtils.isEmpty(familyName)) {
            etFamily.setError(getResources().getText(R.string.choose_fnam));
            etFamily.requestFocus();
            return;
        }
        final String nameAR = etNameAR.getText().toString().trim();
        if (TextUtils.isEmpty(nameAR)) {
            etNameAR.setError(getResources().getText(R.string.choose_nam));
            etNameAR.requestFocus();
            return;
        }

        final String familyNameAR = etFamilyAR.getText().toString().trim();
        if (TextUtils.isEmpty(familyNameAR)) {
            etFamilyAR.setError(getResources().getText(R.string.choose_fnam));
            etFamilyAR.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(tel1)) {
            etTel1.setError(getResources().getText(R.string.entr_phone));
            etTel1.requestFocus();
            return;
        }
        // The first phone is required. It must match Patterns.PHONE and be at least 9 chars, so
        // "05551234" (8 chars) is refused even though it matches the pattern.
        if (!(Patterns.PHONE.matcher(tel1).matches()) || tel1.length() < 9) {
            etTel1.setError(getResources().getText(R.string.valid_phone));
            etTel1.requestFocus();
            return;
        }
        // The second and third phones are optional but follow the same rules when filled in. The
        // fax below only has to match the pattern, with no length limit.
        if (!TextUtils.isEmpty(tel2) && (!(Patterns.PHONE.matcher(tel2).matches()) || tel2.length() < 9)) {
            etTel2.setError(getResources().getText(R.string.valid_phone));
            etTel2.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(tel3) && (!(Patterns.PHONE.matcher(tel3).matches()) || tel3.length() < 9)) {
            etTel3.setError(getResources().getText(R.string.valid_phone));
            etTel3.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(fax) && (!(Patterns.PHONE.matcher(fax).matches()))) {
            etFax.setError(getResources().getText(R.string.valid_fax));
            etFax.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(web) && !(Patterns.WEB_URL.matcher(web).matches())) {
            etWeb.setError(getResources().getText(R.string.valid_url));
            etWeb.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(email) && !(Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            etMail.setError(getResources().getText(R.string.invlid_mail));
            etMail.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(Addres)) {
            etAddres.setError(getResources().getText(R.string.valid_adr));
            etAddres.requestFocus();
            return;
        }
        // Position 0 in each location spinner counts as no choice. Wilaya, daira and cite are
        // checked in that order, each with its own toast.
        if (SpnrWilaya.getSelectedItemPosition() == 0) {
            Toast.makeText(conx, getResources().getText(R.string.valid_wila), Toast.LENGTH_LONG).show();
            SpnrWilaya.requestFocus();
            return;
        }
        if (SpnrDaira.getSelectedItemPosition() == 0) {
            Toast.makeText(conx, getResources().getText(R.string.valid_daira), Toast.LENGTH_LONG).show();
            SpnrDaira.requestFocus();
            return;
        }
        if (SpnrCite.getSelectedItemPosition() == 0) {
            Toast.makeText(conx, getResources().getText(R.string.valid_cite), Toast.LENGTH_LONG).show();
            SpnrCite.requestFocus();
            return;
        }

        // Read from the text fields, which onActivityResult fills from the map picker. Values
        // typed into them directly are used as well; an empty or unreadable one counts as 37/3.
        try {
            lat = Double.parseDouble(et_lat.getText().toString());
            lon = Double.parseDouble(et_lon.getText().toString());
        } catch (NumberFormatException e) {
            lat = 37;
            lon = 3;
        }
        // Any point at exactly 37/3 counts as not chosen, whether it came from the default, a
        // parse failure or typing. The error goes on the map button and the form scrolls to it.
        if (lat == 37 && lon == 3) {
            bt_addgps.setError(getResources().getText(R.string.select_loc));
            Toast.makeText(conx, getResources().getText(R.string.select_loc), Toast.LENGTH_LONG).show();
            findViewById(R.id.scrol1).setScrollY(300);
            return;
        }
        // Every outcome below dismisses this dialog: success, a server error, a JSON error or a
        // network error.
        final ProgressDialog progress = new ProgressDialog(conx);
        progress.setMessage(getResources().getText(R.string.uploading));
        progress.setIndeterminate(true);
        progress.show();

        // Posts the form to URLs.add_newItem. The reply is expected to be JSON with "error",
        // "message" and, on success, "docid" and "nb_doc".
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                URLs.add_newItem,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // On success the message is shown, the counter for this kind in
                            // SaveManager is set to nb_doc, the images are queued, and the screen
                            // closes. On a server error only the message is shown and the form
                            // stays open for correction.
                            if (!obj.getBoolean("error")) {
                                Msg.showMsg(conx, obj.getString("message"));
                                DocId = obj.getInt("docid");
                                switch (flag) {
                                    case (1):
                                        SaveManager.getInstance(conx).setNbrDocAdd(obj.getInt("nb_doc"));
                                        break;
                                    case (2):
                                        SaveManager.getInstance(conx).setNbrPhrAdd(obj.getInt("nb_doc"));
                                        break;
                                    case (3):
                                        SaveManager.getInstance(conx).setNbrVetAdd(obj.getInt("nb_doc"));
                                        break;
                                }
                                // Uploads need DocId, so they can only start after this reply. They
                                // go on in the background after the activity finishes.
                                if (Profil_bitmap != null)
                                    ImageUploadToServerFunction(DocId, URLs.add_ProfileImg, Profil_bitmap);
                                // Each gallery URI is decoded to a full bitmap on the main thread
                                // before being queued. One that fails to decode is skipped and the
                                // rest still go.
                                if (ImagesSelcted_List != null) {
                                    for (int j = 0; j < ImagesSelcted_List.size(); j++) {
                                        try {
                                            bitmap_m = MediaStore.Images.Media.getBitmap(getContentResolver(), ImagesSelcted_List.get(j));
                                            ImageUploadToServerFunction(DocId, URLs.add_ItemImgs, bitmap_m);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                progress.dismiss();
                                finish();
                            } else {
                                progress.dismiss();
                                Msg.showMsg(conx, obj.getString("message"));
                            }
                        } catch (JSONException e) {
                            progress.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, error -> {
            // A network or HTTP failure keeps the form open and shows the "msg104" message.
            progress.dismiss();
            error.printStackTrace();
            Msg.showMsg(conx, "msg104");
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("flag", String.valueOf(flag));
                params.put("specialty", String.valueOf(spcly));
                params.put("opt0", String.valueOf(spinPosi[0]));
                params.put("opt1", String.valueOf(spinPosi[1]));
                params.put("opt2", String.valueOf(spinPosi[2]));
                params.put("opt3", String.valueOf(spinPosi[3]));
                params.put("opt4", String.valueOf(spinPosi[4]));

                params.put("name", name);
                params.put("familyName", familyName);
                params.put("name_ar", nameAR);
                params.put("fname_ar", familyNameAR);
                params.put("gender", String.valueOf(gender));
                params.put("tel1", tel1);
                params.put("tel2", tel2);
                params.put("tel3", tel3);
                params.put("fax", fax);
                params.put("email", email);
                params.put("web", web);
                params.put("addres", Addres);
                // Country and the three location levels are sent as spinner positions, not as
                // their labels.
                params.put("country", String.valueOf(SpnrContry.getSelectedItemPosition()));
                params.put("wilaya", String.valueOf(SpnrWilaya.getSelectedItemPosition()));
                params.put("daira", String.valueOf(SpnrDaira.getSelectedItemPosition()));
                params.put("cite", String.valueOf(SpnrCite.getSelectedItemPosition()));
                // These are the values parsed from the text fields after validation.
                params.put("lat", String.valueOf(lat));
                params.put("lon", String.valueOf(lon));
                params.put("open_stat", String.valueOf(Open_stat));
                // Holds the 140-char weekly string only while Open_stat is 0; the other statuses
                // set it to "non".
                params.put("hours", hours);
                params.put("info", info);
                // Ties the listing to the signed-in user's id kept by SaveManager.
                params.put("id_user", String.valueOf(SaveManager.getInstance(conx).getUserId()));

                return params;
            }
        };
        // Disables Volley's response cache so a resend is not answered from an earlier reply.
        mStringRequest.setShouldCache(false);
        VolleySingleton.getInstance(this).addToRequestQueue(mStringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar up arrow closes the form without saving; anything entered is lost.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the privacy page from the site_privacy string in an outside viewer. It takes a View so
     * that a layout click attribute can call it.
     */
    public void Policy(View v) {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(conx.getResources().getText(R.string.site_privacy))));
        startActivity(urlIntent);
    }

    /**
     * Shows the table for status 0 or a single colored line for statuses 1 to 3. For statuses 1 to
     * 3 it also sets hours to "non", so it changes the data sent as well as the view.
     */
    private void showTimeOf_Open() {
        switch (Open_stat) {
            case 0: // open on the weekly schedule
                txtOpen.setVisibility(View.GONE);
                timeTabl.setVisibility(View.VISIBLE);
                // Row j of these arrays is day j. The loop takes one day per 20 chars, so hours
                // must be a multiple of 20 long and at most 140 chars.
                final TextView tabA[] = {A1, A2, A3, A4, A5, A6, A7};
                final TextView tabAA[] = {AA1, AA2, AA3, AA4, AA5, AA6, AA7};
                final TableRow T[] = {T1, T2, T3, T4, T5, T6, T7};
                int j = 0;
                // each day takes 20 chars: two "HH:MM" pairs, or "Close" for an unused slot
                for (int i = 0; i < hours.length(); i += 20) {
                    tabA[j].setTextColor(getResources().getColor(R.color.colorTextMap));
                    // First slot open: for "08:0017:00CloseClose" it shows "08:00 - 17:00" and
                    // hides that day's second-slot row T, because chars 10 to 15 read "Close".
                    if (!hours.substring(i, i + 5).equals("Close")) {
                        tabA[j].setText(hours.substring(i, i + 5) + " - " + hours.substring(i + 5, i + 10));
                        if (hours.substring(i + 10, i + 15).equals("Close"))
                            T[j].setVisibility(View.GONE);
                        else {
                            // Both slots open, as in "08:0012:0014:0018:00", shows the second
                            // range "14:00 - 18:00" in its own row.
                            tabAA[j].setVisibility(View.VISIBLE);
                            T[j].setVisibility(View.VISIBLE);
                            tabAA[j].setText(hours.substring(i + 10, i + 15) + " - " + hours.substring(i + 15, i + 20));
                        }
                    } else {
                        // A day starting with "Close" shows the Closed text in the read color, and
                        // its second row is hidden whatever follows.
                        tabA[j].setText(R.string.Closed);
                        tabA[j].setTextColor(getResources().getColor(R.color.read));
                        T[j].setVisibility(View.GONE);
                    }
                    j++;
                }
                break;
            case 1: // always open
                txtOpen.setTextColor(getResources().getColor(R.color.grean));
                txtOpen.setText(R.string.Always_open);
                txtOpen.setVisibility(View.VISIBLE);
                timeTabl.setVisibility(View.GONE);
                // "non" replaces the schedule, so it is what gets sent and what AddTimeOpen
                // receives if the hours are edited again.
                hours = "non";
                break;
            case 2: // Temp_Close_Spn
                txtOpen.setTextColor(getResources().getColor(R.color.read));
                txtOpen.setText(R.string.TemporClose);
                txtOpen.setVisibility(View.VISIBLE);
                timeTabl.setVisibility(View.GONE);
                hours = "non";
                break;
            case 3: // Close_Spn
                txtOpen.setTextColor(getResources().getColor(R.color.read));
                txtOpen.setText(R.string.PermClose);
                txtOpen.setVisibility(View.VISIBLE);
                timeTabl.setVisibility(View.GONE);
                hours = "non";
                break;
        }
    }

    /**
     * Compresses the bitmap, encodes it to Base64 on the calling thread, and starts a background
     * POST carrying the flag, the listing id and the image. A null bitmap returns without any
     * request.
     */
    public void ImageUploadToServerFunction(final int id, final String ServerUploadphp, Bitmap bitmap) {
        if (bitmap == null) return;
        ByteArrayOutputStream byteArrayOutputStreamObject;
        byteArrayOutputStreamObject = new ByteArrayOutputStream();
        // JPEG at quality 50 trades picture quality for a smaller upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStreamObject);
        byte[] byteArrayVar = byteArrayOutputStreamObject.toByteArray();
        // Base64.DEFAULT breaks lines every 76 chars; the form encoder later escapes those line
        // breaks with the rest of the value.
        final String ConvertImage = Base64.encodeToString(byteArrayVar, Base64.DEFAULT);

        // Local task class so each upload captures its own id, URL and encoded image.
        class AsyncTaskUploadClass extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String string1) {
                super.onPostExecute(string1);
                // ImageHttpRequest gives "" on a non-200 code or an exception.
                if (string1.isEmpty()) Msg.showMsg(conx, "msg106");
            }

            /**
             * Runs on a worker thread. It posts the three form fields and returns the reply body,
             * which onPostExecute checks on the main thread.
             */
            @Override
            protected String doInBackground(Void... params) {
                ImageProcessClass imageProcessClass = new ImageProcessClass();
                HashMap<String, String> HashMapParams = new HashMap<>();
                HashMapParams.put("flag", String.valueOf(flag));
                HashMapParams.put("doc_id", String.valueOf(id));
                HashMapParams.put("image_path", ConvertImage);
                return imageProcessClass.ImageHttpRequest(ServerUploadphp, HashMapParams);
            }
        }
        AsyncTaskUploadClass AsyncTaskUploadClassOBJ = new AsyncTaskUploadClass();
        try {
            // execute() queues the upload off the main thread; AsyncTask runs them one at a time in
            // list order, and onPostExecute shows a failed one.
            AsyncTaskUploadClassOBJ.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores what each sub-screen returned into the form state, keyed by the request codes set up
     * in onCreate. A cancelled screen changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case (1):
                // A single pick arrives as getData, a multiple pick as ClipData. Either way the
                // URIs are appended, so picks made one after another add up in one list.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    try {
                        if (intent.getData() != null) {
                            Uri mImageUri = intent.getData();
                            ImagesSelcted_List.add(mImageUri);
                        } else {
                            if (intent.getClipData() != null) {
                                ClipData mClipData = intent.getClipData();
                                for (int i = 0; i < mClipData.getItemCount(); i++) {
                                    ClipData.Item item = mClipData.getItemAt(i);
                                    Uri uri = item.getUri();
                                    ImagesSelcted_List.add(uri);
                                }
                            }
                        }
                        // Setting the adapter again makes the row show the new images. Any failure
                        // above shows the "msg112" message and the earlier picks stay.
                        recyclerView.setAdapter(mAdapter);
                    } catch (Exception e) {
                        Msg.showMsg(conx, "msg112");
                    }
                }
                break;
            case (2):
                if (resultCode == Activity.RESULT_OK) {
                    // If the extra is missing the status falls back to 0 (weekly schedule), and
                    // redrawing then parses the returned hours.
                    Open_stat = intent.getIntExtra("Open_stat2", 0);
                    hours = intent.getStringExtra("hours2");
                    showTimeOf_Open();
                }
                break;
            case (3):
                if (resultCode == Activity.RESULT_OK && intent.getData() != null) {
                    Uri mImageUri = intent.getData();
                    try {
                        // Decodes the full image once, for both the preview and the later upload
                        // after the listing is saved.
                        Profil_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
                        Profil_img.setImageBitmap(Profil_bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case (4):
                if (resultCode == Activity.RESULT_OK) {
                    // The returned list replaces the old one, and its order decides which entry
                    // becomes the main specialty. The chips are rebuilt from scratch so removed
                    // entries disappear.
                    opt_List = intent.getParcelableArrayListExtra("SpcList");
                    //show spl
                    chipGroup.removeAllViews();
                    for (int i = 0; i < opt_List.size(); i++) {
                        Chip chip = new Chip(conx);
                        chip.setText(opt_List.get(i).getNameOpt());
                        chip.setCloseIconVisible(false);
                        chip.setCheckable(false);
                        chipGroup.addView(chip);
                    }
                }
                break;
            case (5):
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra gives 0. The point is written into the text fields because
                    // Register_New_Doc reads the location from them, not from these fields.
                    lat = intent.getDoubleExtra("lat2", 0);
                    lon = intent.getDoubleExtra("lon2", 0);
                    et_lat.setText(lat + "");
                    et_lon.setText(lon + "");
                }
                break;
        }
    }

    /**
     * Plain HttpURLConnection client used by the upload task. It runs on the task's worker thread,
     * not the main thread.
     */
    public class ImageProcessClass {

        /**
         * Writes the map as a URL-encoded form body and returns the reply joined into one string.
         * On a non-200 code or an exception it returns "", which onPostExecute treats as a
         * failure.
         */
        public String ImageHttpRequest(String requestURL, HashMap<String, String> PData) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                URL url;
                HttpURLConnection httpURLConnectionObject;
                OutputStream OutPutStream;
                BufferedWriter bufferedWriterObject;
                BufferedReader bufferedReaderObject;
                int RC;
                url = new URL(requestURL);
                httpURLConnectionObject = (HttpURLConnection) url.openConnection();
                // Both connect and read time out after 19 seconds, after which the exception path
                // returns "".
                httpURLConnectionObject.setReadTimeout(19000);
                httpURLConnectionObject.setConnectTimeout(19000);
                httpURLConnectionObject.setRequestMethod("POST");
                httpURLConnectionObject.setDoInput(true);
                httpURLConnectionObject.setDoOutput(true);
                OutPutStream = httpURLConnectionObject.getOutputStream();
                bufferedWriterObject = new BufferedWriter(new OutputStreamWriter(OutPutStream, "UTF-8"));
                bufferedWriterObject.write(bufferedWriterDataFN(PData));
                bufferedWriterObject.flush();
                bufferedWriterObject.close();
                OutPutStream.close();
                // Reading the response code completes the exchange; only HTTP 200 leads to reading
                // the body.
                RC = httpURLConnectionObject.getResponseCode();
                if (RC == HttpURLConnection.HTTP_OK) {
                    bufferedReaderObject = new BufferedReader(new InputStreamReader(httpURLConnectionObject.getInputStream()));
                    stringBuilder = new StringBuilder();
                    String RC2;
                    while ((RC2 = bufferedReaderObject.readLine()) != null) {
                        // Lines are joined with no separator, so line breaks in the reply are
                        // dropped.
                        stringBuilder.append(RC2);
                    }
                    bufferedReaderObject.close();
                }
                httpURLConnectionObject.disconnect();
            } catch (Exception e) {
                // This runs on the upload's background thread; onPostExecute shows the failure.
                e.printStackTrace();
            }
            return stringBuilder.toString();
        }

        /**
         * Joins the entries as key=value pairs separated by "&", with both key and value
         * URL-encoded as UTF-8. The pair order follows the HashMap's iteration.
         */
        private String bufferedWriterDataFN(HashMap<String, String> HashMapParams) throws UnsupportedEncodingException {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> KEY : HashMapParams.entrySet()) {

                if (check)
                    check = false;
                else
                    stringBuilder.append("&");
                stringBuilder.append(URLEncoder.encode(KEY.getKey(), "UTF-8"));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(KEY.getValue(), "UTF-8"));
            }
            return stringBuilder.toString();
        }
    }
}
