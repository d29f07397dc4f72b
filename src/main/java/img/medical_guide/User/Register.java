/*
 * Sign-up screen. Users who are already logged in are sent straight to MyProfile. The terms
 * checkbox enables or disables the register button and changes its tint. registerUser checks the
 * fields and posts them to the server. On success it stores the returned user through SaveManager
 * and opens MyProfile. The button stays disabled while a request is in flight, and every failure
 * path turns it back on.
 */
package img.medical_guide.User;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import img.medical_guide.R;
import img.medical_guide.SaveManager;
import img.medical_guide.login.Msg;
import img.medical_guide.login.URLs;
import img.medical_guide.login.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity{
    EditText editTextUsername,editTextEmail,editTextPassword;
    RadioGroup radioGroupGender;
    ProgressBar progressBar;
    Button button_Register;
    CheckBox checkBox1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        setTitle(getResources().getText(R.string.act_register));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // if user have compt redirect to profil page
        if (SaveManager.getInstance(this).isLoggedIn()) {
            finish();
            startActivity(new Intent(this, MyProfile.class));
            return;
        }
        progressBar = findViewById(R.id.progressBar);
        editTextUsername = findViewById(R.id.etName);
        editTextEmail = findViewById(R.id.etMail);
        editTextPassword = findViewById(R.id.EditTextPassword);
        radioGroupGender = findViewById(R.id.radioGender);
        button_Register = findViewById(R.id.ButtonRegister);
        button_Register.setOnClickListener((View view) -> registerUser());

        checkBox1 = findViewById(R.id.checkBox);
        checkBox1.setOnClickListener((View view) ->{
            // The button's enabled state follows the checkbox. The tint is multiplied with the
            // accent colour when the button is enabled and with the other colour when it is
            // disabled.
            button_Register.setEnabled(((CheckBox) view).isChecked());
            if (button_Register.isEnabled())
                button_Register.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            else
                button_Register.getBackground().setColorFilter(getResources().getColor(R.color.colorWitheMap2), PorterDuff.Mode.MULTIPLY);
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {finish();}
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reads and checks the form, then sends the registration request.
     */
    private void registerUser() {
        final String usrname = editTextUsername.getText().toString().trim();
        // The mail is lowercased, so the same address typed in any case gives the same value.
        final String email = editTextEmail.getText().toString().trim().toLowerCase();
        final String password = editTextPassword.getText().toString().trim();
        // Gender is the position of the checked button among the group's children, so the second
        // child gives 1. With nothing checked, the id is -1, the lookup finds no view and the
        // index becomes -1.
        final int gender = radioGroupGender.indexOfChild(findViewById(radioGroupGender.getCheckedRadioButtonId()));
        // Checks run in order and stop at the first failure. With an empty name and a bad mail,
        // only the name error is shown.
        if (TextUtils.isEmpty(usrname)) {
            editTextUsername.setError(getResources().getText(R.string.act_usrname));
            editTextUsername.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            editTextEmail.setError(getResources().getText(R.string.enter_email));
            editTextEmail.requestFocus();
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editTextEmail.setError(getResources().getText(R.string.invlid_mail));
            editTextEmail.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            editTextPassword.setError(getResources().getText(R.string.enter_pass));
            editTextPassword.requestFocus();
            return;
        }
        // Disabling the button stops a second tap from sending a duplicate request while this one
        // is pending.
        button_Register.setEnabled(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.USER_REGISTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //hiding the progressbar after completion
                        progressBar.setVisibility(View.GONE);
                        try {
                            //converting response to json object
                            JSONObject obj = new JSONObject(response);
                            //if no error in response
                            if (!obj.getBoolean("error")) {
                                JSONObject f = obj.getJSONObject("user");
                                // Any missing or mistyped key in the "user" object jumps to the
                                // catch, which re-enables the button.
                                User user =
                                        new User(f.getInt("id"),
                                        f.getString("usrname"),
                                        f.getString("email"),
                                        f.getInt("gender"),
                                        f.getString("img_path"));
                                Msg.showMsg(Register.this.getApplicationContext(), obj.getString("message"));
                                //storing the user
                                SaveManager.getInstance(getApplicationContext()).userLogin(user);
                                // This screen is finished before the profile opens, so going back
                                // from the profile does not return to the sign-up form.
                                finish();
                                startActivity(new Intent(getApplicationContext(), MyProfile.class));
                            } else {
                                Msg.showMsg(Register.this.getApplicationContext(),obj.getString("message"));
                                button_Register.setEnabled(true);
                            }
                        } catch (JSONException e) {e.printStackTrace();button_Register.setEnabled(true);}
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError e){
                        //displaying the error if it occurs
                        e.printStackTrace();
                        Msg.showMsg(Register.this.getApplicationContext(), "msg104");
                        button_Register.setEnabled(true);
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                //request parameters to post data to the server
                Map<String, String>  map = new HashMap<>();
                // Like the other fields, this entry is sent in the form body, not as a header.
                map.put("Content-Type", "application/json; charset=utf-8");
                map.put("usrname", usrname);
                map.put("email", email);
                map.put("password", password);
                map.put("gender", String.valueOf(gender));
                return map;
            }};
        stringRequest.setShouldCache(false);
        //adding our stringrequest to queue
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
    /**
     * Opens the sign-in screen and keeps this one on the back stack.
     */
    public void have_compt_Button(View view) {
        startActivity(new Intent(getBaseContext(),SignIn.class));
    }
    public void Policy2(View view) {
        PolicyDyalog();
    }
    /**
     * Shows the terms dialog. It closes with the OK button, and because it is cancelable, Back
     * also closes it.
     */
    void PolicyDyalog(){
        // custom dialog
        final Dialog dialog = new Dialog(Register.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_term);
        View dialogButton = dialog.findViewById(R.id.OKOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener((View view2) -> dialog.dismiss());
        dialog.show();
    }
}
