/*
 * Validates an email locally, then posts it to the mail-sending endpoint and shows the server's
 * message. A progress bar is visible while the request is in flight. The screen closes only when
 * the server reports no error.
 */
package img.medical_guide.User;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import img.medical_guide.R;
import img.medical_guide.login.Msg;
import img.medical_guide.login.URLs;
import img.medical_guide.login.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the account's email and posts it to URLs.mailSend, which mails a new password.
 */
public class ForgotPass extends AppCompatActivity {
    EditText editTextEmail;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_pass);
        setTitle(getResources().getText(R.string.send_email));
        editTextEmail = findViewById(R.id.etMail);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.ButtonSend).setOnClickListener((View view) -> sendMail());
    }

    private void sendMail() {
        // Trimmed and lowercased, so an address typed in capitals with spaces still matches.
        final String email = editTextEmail.getText().toString().trim().toLowerCase();
        if (TextUtils.isEmpty(email)) {
            editTextEmail.setError(getResources().getText(R.string.enter_email));
            editTextEmail.requestFocus();
            return;
        }
        // Format failures stop here, before the progress bar is shown and before anything is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editTextEmail.setError(getResources().getText(R.string.invlid_mail));
            editTextEmail.requestFocus();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.mailSend,
                (String response) -> {
                    // It is hidden before parsing, so it is also hidden when the answer is not
                    // valid JSON.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject obj = new JSONObject(response);
                        Msg.showMsg(getApplicationContext(), obj.getString("message"));
                        // A refusal, such as an unknown address, keeps the screen open with the
                        // address still typed.
                        if (!obj.getBoolean("error")) {
                            finish();
                        }
                    } catch (JSONException e) {e.printStackTrace();}
                },
                (VolleyError e) -> {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                    // A network failure shows "msg104" rather than a server message.
                    Msg.showMsg(getApplicationContext(), "msg104");
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("email", email);
                return map;
            }};
        stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
