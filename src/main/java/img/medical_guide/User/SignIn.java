/*
 * Runs the sign-in screen: when SaveManager already reports a logged-in user it opens MyProfile
 * and closes itself, otherwise the sign-in button passes the typed email and password to
 * userLogin. userLogin checks both fields, shows the progress bar and posts them through the
 * shared Volley queue. The response listener parses the JSON reply, builds a User from its "user"
 * object, hands it to SaveManager and moves to MyProfile. The progress bar is the state shared
 * between the request and its two listeners, which both hide it again.
 */
package img.medical_guide.User;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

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

public class SignIn extends AppCompatActivity{

/**
 * progressBar is visible only while a login request is in flight; each listener hides it, so a new
 * path out of userLogin has to hide it too.
 */
ProgressBar progressBar;
EditText etEmail,etPassword;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sign_in);

    setTitle(getResources().getText(R.string.signin));
    // Shows the Up arrow in the action bar; its clicks arrive in onOptionsItemSelected as
    // android.R.id.home.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    //if the user is already logged in, go straight to the profile
    if (SaveManager.getInstance(this).isLoggedIn()) {
        startActivity(new Intent(this, MyProfile.class));
        // finish() removes this screen from the back stack, so Back from the profile does not
        // return to sign-in.
        finish();
    }

        progressBar = findViewById(R.id.progressBar);

        // The email is read from the view with id etName.
        etEmail = findViewById(R.id.etName);
        etPassword = findViewById(R.id.EditTextPassword);

        findViewById(R.id.button_signIN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = etEmail.getText().toString().trim().toLowerCase();
                String password = etPassword.getText().toString().trim();
                userLogin(email,password);
            }
        });

    }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Respond to the action bar's Up/Home button
    switch (item.getItemId()) {

        // Closes the screen, then control still falls through to the superclass, whose result is
        // returned.
        case android.R.id.home:
            finish();
    }
    return super.onOptionsItemSelected(item);
}



/**
 * Sends the credentials asynchronously and returns at once; the outcome arrives later in one of
 * the two listeners. The email is checked before the password, so at most one field shows an error
 * per tap.
 */
private void userLogin(final String email, final String password) {

    //validating inputs
    if (TextUtils.isEmpty(email)) {
        etEmail.setError(getResources().getText(R.string.enter_email));
        etEmail.requestFocus();
        return;
    }

    if (TextUtils.isEmpty(password)) {
        etPassword.setError(getResources().getText(R.string.enter_pass));
        etPassword.requestFocus();
        return;
    }

    // The spinner is shown only after both checks pass, so the early returns above never leave it
    // visible.
    progressBar.setVisibility(View.VISIBLE);

    StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.USER_LOGIN,
            new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Hidden before parsing, so it disappears even when the reply is not valid
                    // JSON.
                    progressBar.setVisibility(View.GONE);
                    // A missing key or a value of the wrong type throws JSONException and goes to
                    // the catch below; there the stack trace is printed, no user is stored and the
                    // screen stays open.
                    try {
                        //converting response to json object
                        JSONObject obj = new JSONObject(response);

                        //if no error in response
                        if (!obj.getBoolean("error")) {


                            // The success message is shown before the user object is read, so a
                            // reply with a bad "user" field still shows it but logs nobody in.
                            Msg.showMsg(getApplicationContext(), obj.getString("message"));

                            //getting the user from the response
                            JSONObject userJson = obj.getJSONObject("user");

                            //creating a new user object
                            User user = new User(
                                    userJson.getInt("id"),
                                    userJson.getString("usrname"),
                                    userJson.getString("name"),
                                    userJson.getString("fname"),
                                    userJson.getInt("gender"),
                                    userJson.getString("tel"),
                                    userJson.getString("email"),
                                    userJson.getString("adr"),
                                    userJson.getInt("country"),
                                    userJson.getInt("wilaya"),
                                    userJson.getInt("daira"),
                                    userJson.getInt("cite"),
                                    userJson.getString("img_path"),
                                    userJson.getInt("nb_doc"),
                                    userJson.getInt("nb_pha"),
                                    userJson.getInt("nb_cli"),
                                    userJson.getInt("nb_hos"),
                                    userJson.getInt("nb_lab"),
                                    userJson.getInt("nb_vet"),
                                    userJson.getInt("confirmed"),
                                    userJson.getInt("points"),
                                    userJson.getString("ccp"),
                                    userJson.getString("ccpkey"),
                                    userJson.getInt("BirDate")
                            );

                            //storing the logged-in user
                            SaveManager.getInstance(getApplicationContext()).userLogin(user);

                            //starting the profile activity
                            finish();
                            // finish() only schedules the close, so the profile activity is still
                            // started after it.
                            startActivity(new Intent(getApplicationContext(), MyProfile.class));
                        } else {
                            // The server reported a failure: only its message is shown and the
                            // user stays on this screen.
                            Msg.showMsg(getApplicationContext(), obj.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP errors end up here and show the fixed text passed to
                    // Msg.showMsg instead of any server message.
                    progressBar.setVisibility(View.GONE);
                    error.printStackTrace();
                    Msg.showMsg(getApplicationContext(), "msg104");
                }
            }) {
        // Volley calls this when it builds the POST body, sending the captured email and password
        // as form fields.
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("password", password);
            return params;
        }
    };
    // Turns off Volley's caching for this request, so every tap reaches the server.
    stringRequest.setShouldCache(false);
    // Queued on the app-wide request queue kept by VolleySingleton.
    VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
}



public void ForgotPass(View view) {
    // Opens the ForgotPass screen on top; the sign-in screen stays underneath in the back stack.
    Intent to_ForgotPass = new Intent(getBaseContext(), ForgotPass.class);
    startActivity(to_ForgotPass);
}

public void Register(View view) {
    // Opens the Register screen on top of this one.
    Intent to_Register = new Intent(getBaseContext(), Register.class);
    startActivity(to_Register);

}

public void GooglePlus_bott(View view) {
}

public void fb_bott(View view) {
}
}
