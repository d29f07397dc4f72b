/*
 * Pages through the user's entries from the server and shows them in a list. The "favoR" extra
 * chooses the source: 1 loads saved entries and any other value loads entries the user added.
 * Choosing a spinner entry other than position 0 resets the list and fetches the first page.
 * Scrolling to the bottom fetches the next page through Get_ObjAddBeyUser, which appends parsed
 * Doc_bref items to list_doc and tells the adapter which range was inserted. The paging fields are
 * static, so every instance of this activity shares them until clear() resets them.
 */
package img.medical_guide.User;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import img.medical_guide.Doctor.Doc_bref;
import img.medical_guide.R;
import img.medical_guide.SaveManager;
import img.medical_guide.login.Msg;
import img.medical_guide.login.URLs;
import img.medical_guide.login.User_ItemAddAdapter;
import img.medical_guide.login.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyContribute extends AppCompatActivity{
    RecyclerView recyclerView;
    User_ItemAddAdapter mAdapter;
    /**
     * Backing list handed to the adapter. Pages are appended here, so its size is the number of
     * rows already shown.
     */
    public static List<Doc_bref> list_doc = new ArrayList<>();
    /**
     * Offset sent to the server. After each non-empty page it equals the list size, so two pages
     * of 8 give 16.
     */
    static int p_start = 0;
    /**
     * Rows requested per page. clear() sets it back to 8.
     */
    static int nb_row = 8;
    /**
     * While 1, reaching the list end sends no request. It is set while a request is in flight and
     * by an empty result or a server-reported error; a non-empty page, a failed request and clear()
     * set it back to 0.
     */
    static int StopUpload = 0;
    /**
     * List size before the current page was added, used as the start index of the inserted range.
     */
    static int list_LenghtOld = 0;
    Context conx;
    /**
     * 1 shows saved entries with the Saved title. MyProfile sends 2 for contributions, and a
     * missing extra gives 0, which also takes the contribution path.
     */
    int Favor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_item);

        Favor = getIntent().getIntExtra("favoR",0);
        if (Favor == 1)
            setTitle(getResources().getText(R.string.Saved));
        else
            setTitle(getResources().getText(R.string.contribute));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        conx = this;

        Spinner type_spin = findViewById(R.id.spinner0);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // load the next page when the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recycle, int newState) {
                super.onScrollStateChanged(recycle, newState);
                if (StopUpload == 0) {
                    // canScrollVertically(1) false means the bottom is reached, so at most one
                    // request is sent each time scrolling stops at the end.
                    if (!recycle.canScrollVertically(1) && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                        if (Favor == 1)
                            Get_ObjAddBeyUser(SaveManager.getInstance(conx).getUserId(), URLs.get_AllDocFavored,
                                    type_spin.getSelectedItemPosition());
                        else
                            Get_ObjAddBeyUser(SaveManager.getInstance(conx).getUserId(), URLs.get_AllDocBey_User,
                                    type_spin.getSelectedItemPosition());
                    }
                }
            }
        });

        type_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 loads nothing, so no list is fetched until another kind is picked.
                if (type_spin.getSelectedItemPosition() !=0) {
                    // The adapter must exist before clear(), which calls into mAdapter. A page
                    // still in flight for the previous kind is cancelled, so it is not appended.
                    VolleySingleton.getInstance(conx).getRequestQueue().cancelAll(conx);
                    mAdapter = new User_ItemAddAdapter(list_doc, conx,type_spin.getSelectedItemPosition());
                    clear();
                    recyclerView.setAdapter(mAdapter);
                    if (Favor == 1)
                        Get_ObjAddBeyUser(SaveManager.getInstance(conx).getUserId(), URLs.get_AllDocFavored,
                                type_spin.getSelectedItemPosition());
                    else
                        Get_ObjAddBeyUser(SaveManager.getInstance(conx).getUserId(), URLs.get_AllDocBey_User,
                                type_spin.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Posts one page request for the given kind (flag, the spinner position) and user. The reply
     * is parsed into Doc_bref items, and StopUpload is updated according to the result.
     */
    private void Get_ObjAddBeyUser(final int user_id,String url,final int flag) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            //if no error in response
                            if (!obj.getBoolean("error")) {
                                try {
                                    JSONArray jsonArray = obj.getJSONArray("doc");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject f = jsonArray.getJSONObject(i);
                                        Doc_bref tt = new Doc_bref(
                                                f.getInt("id"),
                                                f.getString("name"),
                                                f.getString("name_ar"),
                                                f.getString("tel1"),

                                                f.getInt("country"),
                                                f.getInt("wilaya"),
                                                f.getInt("daira"),
                                                f.getInt("cite"),

                                                f.getDouble("lat"),
                                                f.getDouble("lon"),
                                                f.getDouble("som_note"),
                                                f.getInt("som_comnt"),
                                                f.getString("profile_img"));
                                        // Which optional fields are read depends on the kind. Flag
                                        // 1 also reads specialty, and any flag below 4 reads the
                                        // two name fields and gender. For example, flag 2 gets
                                        // names and gender but no specialty, and flag 5 gets only
                                        // the common fields.
                                        if(flag == 1)
                                            tt.setSpecialty(f.getInt("specialty"));
                                        if (flag<4) {
                                            tt.setFamilyName(f.getString("familyName"));
                                            tt.setFname_ar(f.getString("fname_ar"));
                                            tt.setGender(f.getInt("gender"));
                                        }

                                        list_doc.add(tt);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //récuperer result
                                if (list_doc.size() != 0) {
                                    // With 8 rows already shown and the list now at 16, this
                                    // inserts 8 rows starting at index 8.
                                    mAdapter.notifyItemRangeInserted(list_LenghtOld, list_doc.size() - list_LenghtOld);
                                    list_LenghtOld = list_doc.size();
                                    p_start = list_doc.size();
                                    StopUpload = 0;
                                } else
                                    StopUpload = 1;

                            } else {
                                StopUpload = 1;
                                Msg.showMsg(conx, obj.getString("message"));
                            }
                        } catch (JSONException e) {e.printStackTrace();}
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError e){
                        // A failed request turns paging back on, so the next scroll to the end
                        // tries again.
                        StopUpload = 0;
                        e.printStackTrace();
                        Msg.showMsg(conx, "msg104");
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map = new HashMap<>();
                // These values are sent as form fields in the POST body. p_start and nb_row are
                // read from the shared static fields.
                map.put("flag", String.valueOf(flag));
                map.put("user_id", String.valueOf(user_id));
                map.put("p_start", String.valueOf(p_start));
                map.put("nb_row", String.valueOf(nb_row));
                return map;
            }  };
        stringRequest.setShouldCache(false);
        // Tagging with the activity lets cancelAll(conx) in the spinner listener drop this
        // request.
        stringRequest.setTag(conx);
        // This is set before enqueuing, so scroll events that happen while the request is in
        // flight send nothing more.
        StopUpload = 1;
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }
    /**
     * Returns the paging state to the first page and empties the shared list. It uses mAdapter, so
     * it must run after the adapter has been created.
     */
    private void clear(){
        StopUpload = 0;
        p_start = 0;
        nb_row = 8;
        list_LenghtOld = 0;
        list_doc.clear();
        mAdapter.removeItem();
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
