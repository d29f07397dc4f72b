/*
 * Account screen that shows the stored user's name, mail, avatar, the count for each entry type
 * and a points total. The stored user is re-read in onResume, so the values reflect what is saved
 * whenever the screen comes back to the front. Click handlers bound from the layout open the add
 * screens, profile editing, saved or contributed lists and logout. After confirmation, the account
 * is deleted by posting the user id to the server. A successful deletion logs out and returns to
 * MainActivity.
 */
package img.medical_guide.User;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import img.medical_guide.Doctor.Add.Add_Doc;
import img.medical_guide.MainActivity;
import img.medical_guide.R;
import img.medical_guide.SaveManager;
import img.medical_guide.hospital.Add_Local;
import img.medical_guide.login.Msg;
import img.medical_guide.login.URLs;
import img.medical_guide.login.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends AppCompatActivity {
    ImageView profileImg;
    TextView userName, userEmail,NbrDoc,NbrCli,NbrHos,NbrPha,NbrVet,NbrLab;
    TextView point;
    ProgressBar progbar;
    /**
     * Set in onResume, which runs before any click. delete1 reads its id.
     */
    User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile);
        setTitle(getResources().getText(R.string.my_account));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        profileImg = findViewById(R.id.proFileimg);
        userName = findViewById(R.id.etUsrName);
        userEmail = findViewById(R.id.etMail);
        NbrDoc = findViewById(R.id.VeiwNbrDoc);
        NbrCli = findViewById(R.id.VeiwNbrCli);
        NbrHos = findViewById(R.id.VeiwNbrHos);
        NbrPha = findViewById(R.id.VeiwNbrPha);
        NbrVet = findViewById(R.id.VeiwNbrVet);
        NbrLab = findViewById(R.id.VeiwNbrLab);
        progbar = findViewById(R.id.progressBar2);
        point = findViewById(R.id.point);
    }
    //select add item by type
    public void select_AddObj (View view){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_addnew);
        dialog.findViewById(R.id.doc_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfile.this.getBaseContext(),Add_Doc.class);
                intent.putExtra("typeD",1);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.pha_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfile.this.getBaseContext(),Add_Doc.class);
                intent.putExtra("typeD",2);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.vet_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfile.this.getBaseContext(),Add_Doc.class);
                intent.putExtra("typeD",3);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cli_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfile.this.getBaseContext(),Add_Local.class);
                intent.putExtra("typeD",4);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.hos_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfile.this.getBaseContext(),Add_Local.class);

                intent.putExtra("typeD",5);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.lab_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfile.this.getBaseContext(),Add_Local.class);

                intent.putExtra("typeD",6);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public void select_Edit (View view){
        startActivity(new Intent(getBaseContext(),EditProfile.class));
    }
    public void select_favo (View view){
        // "favoR" 1 makes MyContribute load saved entries.
        Intent intent = new Intent(getBaseContext(),MyContribute.class);
        intent.putExtra("favoR",1);
        startActivity(intent);
    }
    public void select_Contr (View view){
        Intent intent = new Intent(getBaseContext(),MyContribute.class);
        // Any value other than 1 makes MyContribute load the user's own contributions.
        intent.putExtra("favoR",2);
        startActivity(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
    public void select_logout (View view){
        // FLAG_ACTIVITY_CLEAR_TOP means that if MainActivity is already in the task, the
        // activities above it, including this one, are finished.
        SaveManager.getInstance(MyProfile.this).logout();
        Intent intent = new Intent(MyProfile.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
            // Re-read on every resume, so edits or new entries saved while another screen was open
            // appear here.
            user = SaveManager.getInstance(MyProfile.this).getUser();
            String imgProfil = user.getImg_path();
            // "man" and "wman" select the built-in avatars. Any other value is treated as a file
            // name, appended to the profile image base path and loaded with Picasso.
            switch (imgProfil) {
                case "man":
                    profileImg.setImageResource(R.drawable.avatar_m);
                    break;
                case "wman":
                    profileImg.setImageResource(R.drawable.avatar_f);
                    break;
                default:
                    Picasso.with(this).load(URLs.path_UserProfileImg + user.getImg_path()).into(profileImg);
                    break;
            }
        userName.setText(user.getUsrname());
        userEmail.setText(user.getEmail());

            // Concatenating with "" passes text. setText(int) would instead look the number up as
            // a string resource id.
            NbrDoc.setText(""+user.getNb_doc());
            NbrCli.setText(""+user.getNb_cli());
            NbrHos.setText(""+user.getNb_hos());
            NbrPha.setText(""+user.getNb_pha());
            NbrVet.setText(""+user.getNb_vet());
            NbrLab.setText(""+user.getNb_lab());
        // Points are the sum of the six counts. For example, 2 doctors and 1 hospital give 3. The
        // progress bar gets the same value, limited by its maximum.
        int pointZ = user.getNb_cli()+user.getNb_doc()+user.getNb_hos()+user.getNb_pha()+user.getNb_vet()+user.getNb_lab();
            point.setText(getResources().getText(R.string.points)+": "+pointZ);
            progbar.setProgress(pointZ);
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    //delete compte
    public void delete1 (View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation")
                .setMessage("Are you sure you want to delete your account");
        builder.setPositiveButton("Yes", (dialog, which) -> delete_compt(user.getId()));
        builder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
       builder.show();
    }
    /**
     * On success it shows the server message, logs out and opens MainActivity. A server-reported
     * error shows the message and stays on this screen. A malformed reply or a network failure
     * shows "msg104".
     */
    public void delete_compt( int usr_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.delete_User,
                (String response) -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        //if no error in response
                        if (!obj.getBoolean("error")) {
                            Msg.showMsg(getApplicationContext(), obj.getString("message"));
                            SaveManager.getInstance(MyProfile.this).logout();
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Msg.showMsg(getApplicationContext(),obj.getString("message"));
                        }
                    } catch (JSONException e) {e.printStackTrace(); Msg.showMsg(MyProfile.this, "msg104");}
                },
                (VolleyError e) -> {
                    e.printStackTrace();
                    Msg.showMsg(MyProfile.this, "msg104");
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // getParams builds the form body, so this entry is sent as a body field next to
                // "id" rather than as a header.
                map.put("Content-Type", "application/json; charset=utf-8");
                map.put("id", String.valueOf(usr_id));
                return map;
            }};
        // Caching is off, so each call reaches the server and no stored reply is reused.
        stringRequest.setShouldCache(false);
        //adding our stringrequest to queue
        VolleySingleton.getInstance(MyProfile.this).addToRequestQueue(stringRequest);
    }
}
