/*
 * Android form screen that registers a new place of the kind given by the "typeD" intent extra,
 * where 4, 5 or 6 pick the title, the name hints and which SaveManager counter is updated.
 * onCreate wires the views and starts pickers and helper activities with request codes 1, 2, 3 and
 * 5. onActivityResult stores what they return in shared fields: gallery URIs, profile bitmap,
 * opening state and hours string, and coordinates. Register_New_Doc validates the form, posts it
 * with Volley, and on success uses the returned id to upload each image through an AsyncTask and
 * ImageProcessClass before closing the screen.
 */
package img.medical_guide.hospital;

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
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import img.medical_guide.Doctor.Add.AddTimeOpen;
import img.medical_guide.Doctor.Add.addGPSdoc;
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

public final class Add_Local extends AppCompatActivity{
/**
 * Id the server returns as "docid" after a successful post; the image uploads are keyed to it.
 */
int locaId=0;
    /**
     * Per-day labels, days 1 to 7. showTimeOf_Open fills firstPeriodN with day N's first period
     * and secondPeriodN with its second period.
     */
    TextView txtOpen,secondPeriod1,secondPeriod2, secondPeriod3,
            secondPeriod4,secondPeriod5,secondPeriod6,secondPeriod7,firstPeriod1, firstPeriod2, firstPeriod3,
            firstPeriod4,firstPeriod5,firstPeriod6,firstPeriod7;
    RecyclerView recyclerView;
    ImageAdapter mAdapter;
    /**
     * Holds the most recently decoded gallery image while the upload loop in onResponse runs.
     */
    Bitmap bitmap_m =null;
    Context conx;
    /**
     * Read by bufferedWriterDataFN to decide whether a "&" goes before the next encoded pair.
     */
    boolean check = true;
    TableLayout timeTabl;
    TableRow dayRow1,dayRow2,dayRow3,dayRow4,dayRow5,dayRow6, dayRow7;
    ImageView Profil_img;
    /**
     * Stays null until a picture comes back on request code 3; only a non-null bitmap is uploaded
     * as the profile image.
     */
    Bitmap Profil_bitmap= null ;
/**
 * Gallery URIs in pick order, shared with mAdapter. Repeated picks append and nothing removes
 * entries, so the same image can be listed and uploaded twice.
 */
List<Uri> ImagesSelcted_List;
    /**
     * 37.0/3.0 act as the "no location chosen" pair: Register_New_Doc refuses to post while both
     * still hold these values.
     */
    double lat = 37.0;
    double lon = 3.0;
    /**
     * Opening state: 0 shows the hours table built from hours, while 1, 2 and 3 show a single
     * status text and set hours to "non".
     */
    int Open_stat = 0;
    /**
     * Seven 20-character day blocks, each holding two periods of "HH:MMHH:MM" with "Close" in
     * place of a time. Here days 1 to 5 read "08:0017:00CloseClose" (08:00 - 17:00, no second
     * period) and days 6 and 7 are fully closed (140 characters in all).
     */
    String hours = "08:0017:00CloseClose08:0017:00CloseClose08:0017:00CloseClose08:0017:00CloseClose08:0017:00CloseCloseCloseCloseCloseCloseCloseCloseCloseClose";
    EditText editname,editnameAR;
    Spinner SpnrWilaya,SpnrDaira,SpnrCite;
    TextView but_addgps;
    EditText et_lat, et_lon;
    /**
     * Place kind from the "typeD" extra; 0 when the extra is absent, which matches no case here,
     * so the layout's default title and hints stay and no counter is updated.
     */
    int flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_local);
        // Shows the up arrow; onOptionsItemSelected closes the activity when it is pressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        conx=this;
        flag= getIntent().getIntExtra("typeD", 0);

        editname =  findViewById(R.id.etName);
        editnameAR = findViewById(R.id.etNameAR);
        et_lat =  findViewById(R.id.et_lat);
        et_lon =  findViewById(R.id.et_lon);
        // Only the Arabic hint is a literal string; the title and the Latin-script hint come from
        // resources chosen by the same flag.
        switch (flag){
            case 4: {
                setTitle(getResources().getText(R.string.title_act_newclin));
                editname.setHint(getResources().getText(R.string.clin_no));
                editnameAR.setHint("اسم العيادة");
                break;
            }
            case 5: {
                setTitle(getResources().getText(R.string.title_act_newhos));
                editname.setHint(getResources().getText(R.string.hos_no));
                editnameAR.setHint("اسم المستشفى");
                break;
            }
            case 6: {
                setTitle(getResources().getText(R.string.title_act_newlab));
                editname.setHint(getResources().getText(R.string.lab_no));
                editnameAR.setHint("اسم المختبر");
                break;
            }
        }


        LinearLayout Layout_daira=findViewById(R.id.Layout_daira);
        SpnrWilaya=findViewById(R.id.wilaya_spin);
        SpnrDaira=findViewById(R.id.daira_spin);
        SpnrCite=findViewById(R.id.cite_spin);
        // showWilayDaira3 fills the three location spinners; Layout_daira is passed along with
        // them. Position 0 of each is treated as "nothing chosen" by the checks in
        // Register_New_Doc.
        new showWilayDaira3(conx).showList(
                SpnrWilaya, SpnrDaira, SpnrCite, Layout_daira);
        ImagesSelcted_List = new ArrayList<>();
        LinearLayoutManager HorizontalManager = new LinearLayoutManager(Add_Local.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView =  findViewById(R.id.recyclerViewImg);
        recyclerView.setLayoutManager(HorizontalManager);
        // The adapter shares ImagesSelcted_List, so onActivityResult only has to add URIs and set
        // the adapter again to show them.
        mAdapter = new ImageAdapter(Add_Local.this, ImagesSelcted_List);

        dayRow1=findViewById(R.id.T1);
        dayRow2=findViewById(R.id.T2);
        dayRow3=findViewById(R.id.T3);
        dayRow4=findViewById(R.id.T4);
        dayRow5=findViewById(R.id.T5);
        dayRow6=findViewById(R.id.T6);
        dayRow7=findViewById(R.id.T7);

        firstPeriod1 = findViewById(R.id.editTextA1);
        firstPeriod2 = findViewById(R.id.editTextA2);
        firstPeriod3 = findViewById(R.id.editTextA3);
        firstPeriod4 = findViewById(R.id.editTextA4);
        firstPeriod5 = findViewById(R.id.editTextA5);
        firstPeriod6 = findViewById(R.id.editTextA6);
        firstPeriod7 = findViewById(R.id.editTextA7);

        secondPeriod1 = findViewById(R.id.editTextAA1);
        secondPeriod2 = findViewById(R.id.editTextAA2);
        secondPeriod3 = findViewById(R.id.editTextAA3);
        secondPeriod4 = findViewById(R.id.editTextAA4);
        secondPeriod5 = findViewById(R.id.editTextAA5);
        secondPeriod6 = findViewById(R.id.editTextAA6);
        secondPeriod7 = findViewById(R.id.editTextAA7);

        txtOpen=findViewById(R.id.TXTon);
        timeTabl=findViewById(R.id.layTabHours);
        // Draws the default hours string before anything is edited, so the table is filled on
        // first display.
        showTimeOf_Open();

        Profil_img=findViewById(R.id.Profil_img);
        Profil_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent photoPickerIntent = new Intent();
                photoPickerIntent .setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 3: a single image for the profile picture, decoded into
                // Profil_bitmap in onActivityResult.
                startActivityForResult(Intent.createChooser(photoPickerIntent,getResources().getText(R.string.select_img)), 3);
            }
        });

        findViewById(R.id.buttonSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1: EXTRA_ALLOW_MULTIPLE lets the picker return several images as
                // ClipData instead of one data URI; onActivityResult handles both shapes.
                startActivityForResult(Intent.createChooser(intent, getResources().getText(R.string.select_img)), 1);
            }
        });

        findViewById(R.id.textEditHours).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Add_Local.this, AddTimeOpen.class);
                i.putExtra("Open_stat", Open_stat);
                i.putExtra("hours", hours);
                // Request code 2: AddTimeOpen receives the current state and hours and is expected
                // to return "Open_stat2" and "hours2", which replace both fields.
                startActivityForResult(i,2);
            }
        });

        but_addgps=findViewById(R.id.bt_addgps);
        but_addgps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gps = new Intent(Add_Local.this, addGPSdoc.class);
                gps.putExtra("lat1", lat);
                gps.putExtra("lon1", lon);
                startActivityForResult(gps,5);
                // Clears the "select location" error that Register_New_Doc sets on this button
                // when coordinates are missing.
                but_addgps.setError(null);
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
     * Checks the fields in a fixed order and stops at the first failure, putting the error on that
     * field and focusing it. Only when everything passes does it show a progress dialog and queue
     * a Volley POST. The response handler, not this method, uploads the images and closes the
     * screen.
     */
    public void Register_New_Doc() {

            EditText editphone=findViewById(R.id.etTel1);
            EditText editphone2=findViewById(R.id.etTel2);
            EditText editphone3=findViewById(R.id.etTel3);
            EditText editfax=findViewById(R.id.etFax);
            EditText editemail=findViewById(R.id.etMail);
            EditText editweb=findViewById(R.id.etWeb);
            EditText editadres=findViewById(R.id.etAddres);
            EditText editinfo=findViewById(R.id.etInfo);

            Spinner SpnrContry=findViewById(R.id.country_spin);

            final String phone=editphone.getText().toString().trim();
            final String phone2=editphone2.getText().toString().trim();
            final String phone3=editphone3.getText().toString().trim();
            final String fax=editfax.getText().toString().trim();
            final String email=editemail.getText().toString().trim().toLowerCase();
            final String web=editweb.getText().toString().trim();
            final String Addres=editadres.getText().toString().trim();
            final String info=editinfo.getText().toString().trim();
            final String name=editname.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                editname.setError(getResources().getText(R.string.choose_nam));
                editname.requestFocus();
                return;
            }

            // Looks up the same view as the editnameAR field and shadows it for the rest of the
            // method.
            EditText editnameAR=findViewById(R.id.etNameAR);
            final String name_ar=editnameAR.getText().toString().trim();
            if (TextUtils.isEmpty(name_ar)) {
                editnameAR.setError(getResources().getText(R.string.choose_nam));
                editnameAR.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(phone)) {
                editphone.setError(getResources().getText(R.string.entr_phone));
                editphone.requestFocus();
                return;
            }
            // A primary phone must both match Patterns.PHONE and have at least 9 characters after
            // trimming. "12345678" is rejected for length even though it matches the pattern.
            if(!Patterns.PHONE.matcher(phone).matches()||phone.length()<9) {
                editphone.setError(getResources().getText(R.string.valid_phone));
                editphone.requestFocus();
                return;
            }
            // The second and third phones are optional but follow the same rule as the first when
            // filled. The fax below is checked against the pattern only, with no length limit.
            if(!TextUtils.isEmpty(phone2)) if(!Patterns.PHONE.matcher(phone2).matches()||phone2.length()<9) {
                editphone2.setError(getResources().getText(R.string.valid_phone));
                editphone2.requestFocus();
                return;
            }
            if(!TextUtils.isEmpty(phone3)) if(!Patterns.PHONE.matcher(phone3).matches()||phone3.length()<9) {
                editphone3.setError(getResources().getText(R.string.valid_phone));
                editphone3.requestFocus();
                return;
            }
            if (!TextUtils.isEmpty(fax)) {
                if (!Patterns.PHONE.matcher(fax).matches()) {
                    editfax.setError(getResources().getText(R.string.valid_fax));
                    editfax.requestFocus();
                    return;
                }
            }
            if (!TextUtils.isEmpty(web)) {
                if (!Patterns.WEB_URL.matcher(web).matches()) {
                    editweb.setError(getResources().getText(R.string.valid_url));
                    editweb.requestFocus();
                    return;
                }
            }

            if (!TextUtils.isEmpty(email)) {
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    editemail.setError(getResources().getText(R.string.invlid_mail));
                    editemail.requestFocus();
                    return;
                }
            }

            if (TextUtils.isEmpty(Addres)) {
                editadres.setError(getResources().getText(R.string.valid_adr));
                editadres.requestFocus();
                return;
            }

            // Position 0 of each spinner means nothing was picked. The three are checked from the
            // widest area down, and the selected positions themselves are what gets posted.
            if (SpnrWilaya.getSelectedItemPosition()==0) {
                Toast.makeText(conx,getResources().getText(R.string.valid_wila), Toast.LENGTH_LONG).show();
                SpnrWilaya.requestFocus();
                return;
            }
            if (SpnrDaira.getSelectedItemPosition()==0) {
                Toast.makeText(conx,getResources().getText(R.string.valid_daira), Toast.LENGTH_LONG).show();
                SpnrDaira.requestFocus();
                return;
            }
            if (SpnrCite.getSelectedItemPosition()==0) {
                Toast.makeText(conx,getResources().getText(R.string.valid_cite), Toast.LENGTH_LONG).show();
                SpnrCite.requestFocus();
                return;
            }
            // The coordinates are read back from the text fields, not from the lat/lon fields.
            // A field that is empty or not a number counts as the starting 37/3.
            try {
                lat=Double.parseDouble(et_lat.getText().toString());
                lon=Double.parseDouble(et_lon.getText().toString());
            } catch (NumberFormatException e) {
                lat=37.0;
                lon=3.0;
            }
            if (lat==37.0&&lon==3.0) {
                but_addgps.setError(getResources().getText(R.string.select_loc));
                Toast.makeText(conx,getResources().getText(R.string.select_loc), Toast.LENGTH_LONG).show();
                // Scrolls the form back toward the location button so the error on it is visible.
                findViewById(R.id.scrol1).setScrollY(300);
                return;
            }

        // The dialog stays up until the response or error listener dismisses it. On success it is
        // dismissed only after the image uploads have been queued.
        final ProgressDialog progress = new ProgressDialog(conx);
        progress.setMessage(getResources().getText(R.string.uploading));
        progress.setIndeterminate(true);
        progress.show();

        StringRequest request = new StringRequest(Request.Method.POST, URLs.add_newItem,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonres = new JSONObject(response);
                            // The reply is read as a JSON object: "error" picks the branch,
                            // "message" is shown in both branches, and on success "docid" and
                            // "nb_doc" are read.
                            if(!jsonres.getBoolean("error")) {
                                Msg.showMsg(conx,jsonres.getString("message"));
                                locaId=jsonres.getInt("docid");
                                // The server's "nb_doc" count is saved to the SaveManager counter
                                // matching the place kind; flag values other than 4, 5 and 6 skip
                                // this.
                                switch (flag){
                                    case 4: {
                                    SaveManager.getInstance(conx).setNbrClinAdd(jsonres.getInt("nb_doc"));
                                    break;
                                }
                                    case 5: {
                                        SaveManager.getInstance(conx).setNbrHosAdd(jsonres.getInt("nb_doc"));
                                        break;
                                    }
                                    case 6: {
                                        SaveManager.getInstance(conx).setNbrLabAdd(jsonres.getInt("nb_doc"));
                                        break;
                                    }
                                }

                                // Uploads must come after the post, because they carry the new
                                // locaId.
                                if(Profil_bitmap!=null) ImageUploadToServerFunction(locaId, URLs.add_ProfileImg, Profil_bitmap);
                                if (ImagesSelcted_List != null) {
                                    for (int i = 0; i <ImagesSelcted_List.size() ; i++){
                                    try {
                                        // Each gallery URI is decoded to a full bitmap on the main
                                        // thread before upload. An image that fails to decode is
                                        // logged and skipped, and the loop continues with the
                                        // rest.
                                        bitmap_m= MediaStore.Images.Media.getBitmap(getContentResolver(), ImagesSelcted_List.get(i));
                                        ImageUploadToServerFunction(locaId, URLs.add_ItemImgs, bitmap_m);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    }
                                }
                               progress.dismiss();
                                // Closes the form right away; the uploads queued above go on
                                // running in their own tasks.
                                finish();
                            }else{
                                progress.dismiss();
                                Msg.showMsg(conx,jsonres.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not the expected JSON only dismisses the dialog and
                            // logs the error, with no message to the user, and the form stays
                            // open.
                            progress.dismiss();
                            e.printStackTrace();
                        }

                    }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            progress.dismiss();
                            volleyError.printStackTrace();
                           // "msg104" is a key handed to Msg.showMsg, which chooses the text the
                           // user sees.
                           Msg.showMsg(conx,"msg104");
                        }

                    }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                            // This entry is sent as an ordinary form field named "Content-Type" in
                            // the body, not as a request header.
                            params.put("Content-Type", "application/json; charset=utf-8");
                    // the POST parameters:
                    params.put("flag",String.valueOf(flag));
                    // The same endpoint takes these fields for every kind of entry. For this form
                    // they always carry -1 or an empty string, while flag tells the server which
                    // kind is being added.
                    params.put("specialty",String.valueOf(-1));
                    params.put("opt0",String.valueOf(-1));
                    params.put("opt1",String.valueOf(-1));
                    params.put("opt2",String.valueOf(-1));
                    params.put("opt3",String.valueOf(-1));
                    params.put("opt4",String.valueOf(-1));

                    params.put("name",name);
                    params.put("familyName","");
                    params.put("name_ar",name_ar);
                    params.put("fname_ar","");
                    params.put("gender",String.valueOf(-1));

                    params.put("tel1",phone);
                    params.put("tel2",phone2);
                    params.put("tel3",phone3);
                    params.put("fax",fax);
                    params.put("email",email);
                    params.put("web",web);
                    params.put("addres",Addres);

                    // Spinner positions, not labels, are sent as the location values, so the
                    // server's lists must follow the same order as the spinner items.
                    params.put("country",String.valueOf(SpnrContry.getSelectedItemPosition()));
                    params.put("wilaya",String.valueOf(SpnrWilaya.getSelectedItemPosition()));
                    params.put("daira",String.valueOf(SpnrDaira.getSelectedItemPosition()));
                    params.put("cite",String.valueOf(SpnrCite.getSelectedItemPosition()));
                    // lat and lon are the values just parsed from the text fields in
                    // Register_New_Doc, not whatever the GPS screen last returned.
                    params.put("lat",String.valueOf(lat));
                    params.put("lon",String.valueOf(lon));
                    params.put("open_stat",String.valueOf(Open_stat));
                    // Holds the 140-character day string when Open_stat is 0 and "non" after any
                    // of states 1 to 3 has been shown.
                    params.put("hours",hours);
                    params.put ("info",info);
                    params.put("id_user",String.valueOf(SaveManager.getInstance(conx).getUserId()));
                    return params;
                }
            };
        // Turns off Volley's response cache so every submission reaches the server.
        request.setShouldCache(false);
        VolleySingleton.getInstance(this).addToRequestQueue(request);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the privacy page address stored in a string resource in whatever app handles
     * ACTION_VIEW for that URI.
     */
    public void Policy(View view){

        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(conx.getResources().getText(R.string.site_privacy)+"")));
    }


    /**
     * Renders Open_stat and hours. State 0 requires hours to be the 20-characters-per-day format
     * and at most 7 days long, since each block indexes the 7-element arrays and takes substrings
     * up to i+20.
     */
    private void showTimeOf_Open() {
        switch (Open_stat){
            case 0:{txtOpen.setVisibility(View.GONE);
                timeTabl.setVisibility(View.VISIBLE);
                TextView[] firstPeriod={firstPeriod1,firstPeriod2,firstPeriod3,firstPeriod4,firstPeriod5,firstPeriod6,firstPeriod7};
                TextView[] secondPeriod={secondPeriod1,secondPeriod2,secondPeriod3,secondPeriod4,secondPeriod5,secondPeriod6,secondPeriod7};
                TableRow[] dayRow={dayRow1,dayRow2,dayRow3,dayRow4,dayRow5,dayRow6,dayRow7};
                // each day takes 20 chars: two periods of "HH:MMHH:MM", or "Close" in place of a time
                for(int i=0,s=0;i<hours.length();i=i+20,s++){

                    firstPeriod[s].setTextColor(getResources().getColor(R.color.colorTextMap));
                    if(!hours.substring(i,i+5).equals("Close")){
                        firstPeriod[s].setText(hours.substring(i,i+5)+" - "+hours.substring(i+5,i+10));
                        if(!hours.substring(i+10,i+15).equals("Close")) {
                            // Visibility is set back to VISIBLE here because a previous render may
                            // have hidden this day's row, and this method runs again after each
                            // AddTimeOpen result.
                            secondPeriod[s].setVisibility(View.VISIBLE);
                            dayRow[s].setVisibility(View.VISIBLE);
                            secondPeriod[s].setText(hours.substring(i + 10, i + 15)+" - "+hours.substring(i + 15, i + 20));
                        }else dayRow[s].setVisibility(View.GONE);

                    }
                    else {firstPeriod[s].setText(R.string.Closed); firstPeriod[s].setTextColor(getResources().getColor(R.color.read));
                        dayRow[s].setVisibility(View.GONE);}
                }
            break;}
            case 1:{txtOpen.setTextColor(getResources().getColor(R.color.grean));
                txtOpen.setText(R.string.Always_open);
                txtOpen.setVisibility(View.VISIBLE);
                timeTabl.setVisibility(View.GONE);
                // States 1 to 3 replace hours with "non". This value is then posted and also
                // passed back into AddTimeOpen the next time the hours editor is opened.
                hours="non";
                break;}
            case 2:{txtOpen.setTextColor(getResources().getColor(R.color.read));
                txtOpen.setText(R.string.TemporClose);
                txtOpen.setVisibility(View.VISIBLE);
                timeTabl.setVisibility(View.GONE);
                hours="non";
                break;}
            case 3:{txtOpen.setTextColor(getResources().getColor(R.color.read));
                txtOpen.setText(R.string.PermClose);
                txtOpen.setVisibility(View.VISIBLE);
                timeTabl.setVisibility(View.GONE);
                hours="non";
                break;}
        }
    }

    /**
     * Encodes the bitmap as a JPEG at quality 50, then Base64 with DEFAULT flags (which wraps
     * lines), and posts it on a background task with flag and the entry id. A null bitmap returns
     * without any upload.
     */
    public void ImageUploadToServerFunction(final int id, final String ServerUploadphp , Bitmap bitmaps){
        if(bitmaps==null)return;

        ByteArrayOutputStream byteArrayOutputStreamObject = new ByteArrayOutputStream();

        bitmaps.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStreamObject);

        byte[] byteArrayVar = byteArrayOutputStreamObject.toByteArray();

        final String ConvertImage = Base64.encodeToString(byteArrayVar, Base64.DEFAULT);

        // One task instance per image; the final values ConvertImage, id and ServerUploadphp are
        // captured so that doInBackground can build its form.
        class AsyncTaskUploadClass extends AsyncTask<Void,Void,String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String string1) {

                super.onPostExecute(string1);
                // ImageHttpRequest gives "" on a non-200 code or an exception.
                if (string1.isEmpty()) Msg.showMsg(conx,"msg106");
            }

            @Override
            protected String doInBackground(Void... params) {

                ImageProcessClass imageProcessClass = new ImageProcessClass();

                HashMap<String,String> HashMapParams = new HashMap<>();

                // The three parameters go out as one application/x-www-form-urlencoded body;
                // image_path carries the Base64 text, not a file path.
                HashMapParams.put("flag", String.valueOf(flag));
                HashMapParams.put("doc_id", String.valueOf(id));
                HashMapParams.put("image_path", ConvertImage);

                return imageProcessClass.ImageHttpRequest(ServerUploadphp, HashMapParams);
            }
        }

        AsyncTaskUploadClass AsyncTaskUploadClassOBJ = new AsyncTaskUploadClass();

        try {
            // execute() queues the upload off the main thread. AsyncTask runs the profile image and
            // each gallery image one after another, and finish() in onResponse does not wait for
            // them; onPostExecute shows a failed one.
            AsyncTaskUploadClassOBJ.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Inner class, so bufferedWriterDataFN reads the activity's check field; it posts a form map
     * over a blocking HttpURLConnection.
     */
    public class ImageProcessClass{

        /**
         * Sends PData as a URL-encoded POST with 19-second connect and read timeouts and returns
         * the response body, but reads that body only when the status is 200. It blocks, so it is
         * called from doInBackground.
         */
        public String ImageHttpRequest(String requestURL,HashMap<String, String> PData) {

            StringBuilder stringBuilder = new StringBuilder();

            try {

                URL url;
                HttpURLConnection httpURLConnectionObject ;
                OutputStream OutPutStream;
                BufferedWriter bufferedWriterObject ;
                BufferedReader bufferedReaderObject ;
                int RC ;

                url = new URL(requestURL);

                httpURLConnectionObject = (HttpURLConnection) url.openConnection();

                httpURLConnectionObject.setReadTimeout(19000);

                httpURLConnectionObject.setConnectTimeout(19000);

                httpURLConnectionObject.setRequestMethod("POST");

                httpURLConnectionObject.setDoInput(true);

                httpURLConnectionObject.setDoOutput(true);

                OutPutStream = httpURLConnectionObject.getOutputStream();

                bufferedWriterObject = new BufferedWriter(

                        new OutputStreamWriter(OutPutStream, "UTF-8"));

                bufferedWriterObject.write(bufferedWriterDataFN(PData));

                bufferedWriterObject.flush();

                // The body has to be fully written and the stream closed before getResponseCode,
                // which sends the request and waits for the status.
                bufferedWriterObject.close();

                OutPutStream.close();

                RC = httpURLConnectionObject.getResponseCode();

                if (RC == HttpURLConnection.HTTP_OK) {

                    bufferedReaderObject = new BufferedReader(new InputStreamReader(httpURLConnectionObject.getInputStream()));

                    stringBuilder = new StringBuilder();

                    String RC2;

                    // readLine drops line breaks, so a multi-line response is returned joined into
                    // one line.
                    while ((RC2 = bufferedReaderObject.readLine()) != null){

                        stringBuilder.append(RC2);
                    }
                    bufferedReaderObject.close();
                }
                // Also runs when the status is not 200, in which case the builder is still empty
                // and "" is returned.
                httpURLConnectionObject.disconnect();

            }catch(Exception e){
                // This runs on the upload's background thread; onPostExecute shows the failure.
                e.printStackTrace();}

            return stringBuilder.toString();

        }

        /**
         * Builds "key=value" pairs with both sides URL-encoded in UTF-8, so the "+", "/" and line
         * breaks in the Base64 image text survive as a form value. The order follows HashMap
         * iteration, which does not match insertion order.
         */
        private String bufferedWriterDataFN(HashMap<String, String> HashMapParams) throws UnsupportedEncodingException {

            StringBuilder stringBuilderObject;

            stringBuilderObject = new StringBuilder();

            for (Map.Entry<String, String> KEY : HashMapParams.entrySet()) {

                if (check)

                    check = false;
                else
                    stringBuilderObject.append("&");
                    stringBuilderObject.append(URLEncoder.encode(KEY.getKey(), "UTF-8"));
                    stringBuilderObject.append("=");
                    stringBuilderObject.append(URLEncoder.encode(KEY.getValue(), "UTF-8"));
            }

            return stringBuilderObject.toString();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request codes set in onCreate: 1 gallery, 2 hours editor, 3 profile
        // picture, 5 location picker.
        switch (requestCode){
            case 1: {
                if (resultCode == RESULT_OK&&data!=null) {
                    try {
                        // A single pick arrives as getData. A multi-pick arrives with getData null
                        // and the URIs in ClipData, and each of them is appended in order.
                        if (data.getData() != null) {
                            Uri mImageUri=data.getData();
                            ImagesSelcted_List.add(mImageUri);
                        } else {
                            if (data.getClipData() != null) {
                                ClipData mClipData = data.getClipData();
                                for (int i = 0; i < mClipData.getItemCount(); i++) {
                                    ClipData.Item item = mClipData.getItemAt(i);
                                    Uri uri = item.getUri();
                                    ImagesSelcted_List.add(uri);
                                }
                            }
                        }
                    // Setting the same adapter again makes the RecyclerView rebind the enlarged
                    // list.
                    recyclerView.setAdapter(mAdapter);
                    } catch (Exception e) {
                        // Any failure while reading the result shows "msg112"; URIs already added
                        // before the failure stay in the list.
                        Msg.showMsg(conx,"msg112");}
                }
                break;
            }
            case 2:{
                if(resultCode==RESULT_OK){
                    // Replaces both fields and redraws. The 0 default means a missing extra falls
                    // back to showing the table.
                    Open_stat=data.getIntExtra("Open_stat2", 0);
                    hours=data.getStringExtra("hours2");
                    showTimeOf_Open();


                }
                break;
            }
            case 3:{
                if(resultCode==RESULT_OK)
                if (data.getData() != null) {
                    Uri mImageUri=data.getData();
                    try {
                        // The whole image is decoded now and kept in Profil_bitmap until the
                        // upload after a successful post.
                        Profil_bitmap= MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
                        Profil_img.setImageBitmap(Profil_bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 5: {
                if (resultCode == RESULT_OK) {
                    // Coordinates are written into the text fields because Register_New_Doc reads
                    // them from there. A missing extra gives 0.0, which passes the 37/3 check.
                    lat = data.getDoubleExtra("lat2", 0.0);
                    lon = data.getDoubleExtra("lon2", 0.0);
                    et_lat.setText(""+lat);
                    et_lon.setText(""+lon);
                }
                break;
            }
        }
    }
}
