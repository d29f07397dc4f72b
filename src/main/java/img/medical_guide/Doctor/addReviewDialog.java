/*
 * Shows a dialog with the place's picture, a rating bar and a text box, then posts the review and
 * applies the server's answer to the shared state of Doc_Profile. A review id of -1 marks a new
 * review: it picks the URL and whether user_id or id_comnt is sent. The dialog closes only after
 * an answer without error. On success, Doc_Profile's totals and MyComnId are updated before
 * Doc_Profile.add_comment, and Doc_Profile.conx is the context used for messages and the queue.
 */
package img.medical_guide.Doctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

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
 * Stars and text for a review of the place shown in Doc_Profile. A new review goes to
 * URLs.add_DocComent, an edit of the user's own review (MyComnId) to URLs.update_DocComent; the
 * answer's totals and review are handed back to Doc_Profile.
 */
public class addReviewDialog extends DialogFragment {
    /**
     * flag and doc_id go into every request; user_id is sent only for a new review, and id_comnt
     * only for an edit.
     */
    private final int flag, id_comnt, doc_id, user_id;
    private final String text;
    private final float rating;
    private final Drawable img;

    /** Edit of the user's own review. */
    public addReviewDialog(int flag, int id_comnt, String text, float rating, int gender, Drawable img) {
        // id_comnt must not be -1, or send treats the edit as a new review. user_id is 0 here and
        // is never sent on this path. The place id is read from Doc_Profile.doc at construction
        // time.
        this(flag, id_comnt, Doc_Profile.doc.getId(), 0, text, rating, img);
    }

    /** New review. */
    public addReviewDialog(int flag, int doc_id, int user_id, int gender, Drawable img) {
        // -1 as id_comnt, with empty text and a zero rating, gives a blank form that send posts as
        // a new review.
        this(flag, -1, doc_id, user_id, "", 0, img);
    }

    private addReviewDialog(int flag, int id_comnt, int doc_id, int user_id, String text, float rating, Drawable img) {
        this.flag = flag;
        this.id_comnt = id_comnt;
        this.doc_id = doc_id;
        this.user_id = user_id;
        this.text = text;
        this.rating = rating;
        this.img = img;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_review, null);
        ((ImageView) view.findViewById(R.id.rev_img)).setImageDrawable(img);
        final RatingBar ratingBar = view.findViewById(R.id.rev_rating);
        final EditText editText = view.findViewById(R.id.rev_text);
        ratingBar.setRating(rating);
        editText.setText(text);
        // The trimmed text must not be empty; on empty it shows an error and sends nothing. A
        // zero-star rating is accepted and sent as is.
        view.findViewById(R.id.rev_send).setOnClickListener((View v) -> {
            String comnt = editText.getText().toString().trim();
            if (TextUtils.isEmpty(comnt)) {
                editText.setError(getResources().getText(R.string.valid_Write));
                editText.requestFocus();
                return;
            }
            send(ratingBar.getRating(), comnt);
        });
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    private void send(final float rat_not, final String comnt_txt) {
        // The -1 sentinel set by the new-review constructor decides both the endpoint and the
        // parameter set.
        final boolean isNew = id_comnt == -1;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, isNew ? URLs.add_DocComent : URLs.update_DocComent,
                (String response) -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // The server's message is shown whether or not the answer reports an
                        // error.
                        Msg.showMsg(Doc_Profile.conx, obj.getString("message"));
                        if (!obj.getBoolean("error")) {
                            JSONObject c = obj.getJSONObject("my_comnt");
                            // The review the server stored, built from "my_comnt", goes back to
                            // Doc_Profile so its list shows the server's copy, including date and
                            // image.
                            Coment_doc comentDoc = new Coment_doc(c.getInt("id"), c.getInt("user_id"), c.getInt("doc_id"), c.getString("name"), c.getDouble("rat_not"),
                                    c.getString("comnt_txt"), c.getString("creat_date"), c.getString("creat_time"), c.getString("image_path"));
                            Doc_Profile.doc.setSom_note((float) obj.getDouble("som_note"));
                            Doc_Profile.doc.setSom_comnt(obj.getInt("som_comnt"));
                            // Keeping the stored id lets a later edit of this user's review find
                            // it.
                            Doc_Profile.MyComnId = comentDoc.getId();
                            // The second argument tells Doc_Profile how to place the review: 0 for
                            // a new one, 1 for a replaced one.
                            Doc_Profile.add_comment(comentDoc, isNew ? 0 : 1);
                            // Reached only when "error" is false, so a refusal or a malformed
                            // answer leaves the dialog open for another try.
                            dismiss();
                        }
                    } catch (JSONException e) {e.printStackTrace();}
                },
                (VolleyError e) -> {
                    e.printStackTrace();
                    // A network failure only shows "msg104"; the dialog and its input stay as they
                    // were.
                    Msg.showMsg(Doc_Profile.conx, "msg104");
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("flag", String.valueOf(flag));
                params.put("doc_id", String.valueOf(doc_id));
                if (isNew) {
                    params.put("user_id", String.valueOf(user_id));
                } else {
                    params.put("id_comnt", String.valueOf(id_comnt));
                }
                // A float rating goes as Java float text, for example 4.5 gives "4.5" and 4 gives
                // "4.0".
                params.put("rat_not", String.valueOf(rat_not));
                params.put("comnt_txt", comnt_txt);
                return params;
            }
        };
        // The answer is neither read from nor kept in Volley's response cache.
        stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(Doc_Profile.conx).addToRequestQueue(stringRequest);
    }
}
