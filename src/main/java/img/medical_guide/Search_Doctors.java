/*
 * Searches a server for doctors or medical establishments and lists the results page by page, with
 * the kind of place chosen by the int extra "search1" (1 to 6), which sets the title, hints,
 * visible filters and the fields parsed from each result. The search button reads the filters into
 * fields, resets the paging state and calls Get_Docs, which posts them with an offset (p_start)
 * and page size (nb_row) and appends each returned row to list_doc, the list the RecyclerView
 * adapter shows. Scrolling to the bottom calls Get_Docs again for the next page. The static
 * StopUpload flag stops a second page from being requested while one is in flight.
 */
package img.medical_guide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import img.medical_guide.Doctor.Add.Add_Doc;
import img.medical_guide.Doctor.Doc_bref;
import img.medical_guide.User.SignIn;
import img.medical_guide.hospital.Add_Local;
import img.medical_guide.login.Msg;
import img.medical_guide.login.URLs;
import img.medical_guide.login.User_ItemAddAdapter;
import img.medical_guide.login.VolleySingleton;
import img.medical_guide.login.showWilayDaira3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search_Doctors extends AppCompatActivity {
    /**
     * Result rows from every page of the current search, in order. Each adapter created on search
     * wraps this same list, so Get_Docs only appends and notifies.
     */
    private List<Doc_bref> list_doc = new ArrayList<>();
    User_ItemAddAdapter mAdapter;
    /**
     * flag is the kind of search taken from the intent (0 when the extra is missing). spty is the
     * chosen specialty id, with -1 meaning none chosen yet.
     */
    int flag, spty = -1;
    /**
     * Filter values sent as request parameters, filled by getSearchText. "%" stands for no filter
     * on that field.
     */
    String Contry, Wilya, Daira, Cite, Name, gender = "%";
    Spinner SpnrContry, SpnrWilaya, SpnrDaira, SpnrCommun;

    EditText name_edit;
    Button search_Button;
    RecyclerView recyclerView;
    /**
     * The paging state is static, so it outlives this activity instance. The search button and
     * onBackPressed reset it.
     */
    static int StopUpload;
    static int list_LenghtOld;
    static int p_start;
    /**
     * Page size sent as nb_row. p_start is the offset of the next page, and list_LenghtOld is the
     * list size before the last append.
     */
    static int nb_row = 8;
    ProgressBar progressBar;
    TextView TextSpc;
    RadioGroup radioGroupGender;
    /**
     * Context kept for the dialog, the adapters and as the tag that lets queued requests be
     * cancelled together.
     */
    Context conx;
    /**
     * Specialty names shown in the picker dialog. Only loaded for flag 1.
     */
    ArrayList<String> liste = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_doctors);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        conx = this;
        flag = getIntent().getIntExtra("search1", 0);
        TextSpc = findViewById(R.id.TextSpc);
        LinearLayout Layout_daira = findViewById(R.id.Layout_daira);
        SpnrContry = findViewById(R.id.country_spin);
        SpnrWilaya = findViewById(R.id.wilaya_spin);
        SpnrDaira = findViewById(R.id.daira_spin);
        SpnrCommun = findViewById(R.id.cite_spin);
        name_edit = findViewById(R.id.name_editText);
        search_Button = findViewById(R.id.butt_search_Doc);
        recyclerView = findViewById(R.id.recyclerView2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progressBar3);
        radioGroupGender = findViewById(R.id.radioGender);
        TextView addMedicalEstabl = findViewById(R.id.but_Add1);
        TextSpc.setVisibility(View.GONE);
        radioGroupGender.setVisibility(View.GONE);
        // Only flags 1 and 3 show the gender choice. Only flag 1 shows the specialty picker, and
        // only flag 1 requires a specialty before searching.
        switch (flag) {
            case 1:
                setTitle(getResources().getText(R.string.act_searchDoc));
                addMedicalEstabl.setText(getResources().getText(R.string.add_newDoc));
                name_edit.setHint(getResources().getText(R.string.or_doc));
                radioGroupGender.setVisibility(View.VISIBLE);
                TextSpc.setVisibility(View.VISIBLE);
                liste = MainActivity.db.getAll_Specialty();
                TextSpc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog globalDialog = new Dialog(conx);
                        globalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        globalDialog.setCancelable(true);
                        globalDialog.setContentView(R.layout.dialog_spclty);
                        ListView listview = globalDialog.findViewById(R.id.ListView11);
                        SearchView searchView = globalDialog.findViewById(R.id.SearchView1);
                        // The adapter shows liste, and typing in the SearchView filters it, so a
                        // list position may no longer match a position in liste.
                        final ArrayAdapter adapter = new ArrayAdapter(conx, android.R.layout.simple_list_item_1, liste);
                        listview.setAdapter(adapter);
                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String s) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String s) {
                                adapter.getFilter().filter(s);
                                return false;
                            }
                        });
                        listview.setOnItemClickListener((parent, view12, position, id) -> {
                            // The id is looked up from the clicked string, not the position, so a
                            // filtered list still gives the right specialty.
                            spty = MainActivity.db.get_Opt_Id((String) adapter.getItem(position));
                            // The id is reused as an index into liste for the label, which relies
                            // on ids matching list positions.
                            TextSpc.setText(liste.get(spty));
                            TextSpc.setError(null);
                            globalDialog.dismiss();
                        });
                        globalDialog.show();
                    }
                });
                break;
            case 2:
                setTitle(getResources().getText(R.string.act_searchPha));
                addMedicalEstabl.setText(getResources().getText(R.string.title_act_newphr));
                name_edit.setHint(getResources().getText(R.string.or_phr));
                break;
            case 3:
                setTitle(getResources().getText(R.string.t_act_searchVet));
                addMedicalEstabl.setText(getResources().getText(R.string.title_act_newvet));
                name_edit.setHint(getResources().getText(R.string.or_vet));
                radioGroupGender.setVisibility(View.VISIBLE);
                break;
            case 4:
                name_edit.setHint(getResources().getText(R.string.or_cli));
                setTitle(getResources().getText(R.string.t_act_searchCli));
                addMedicalEstabl.setText(getResources().getText(R.string.title_act_newclin));
                break;
            case 5:
                name_edit.setHint(getResources().getText(R.string.or_hos));
                setTitle(getResources().getText(R.string.t_act_searchHos));
                addMedicalEstabl.setText(getResources().getText(R.string.title_act_newhos));
                break;
            case 6:
                name_edit.setHint(getResources().getText(R.string.or_lab));
                setTitle(getResources().getText(R.string.t_act_searchLab));
                addMedicalEstabl.setText(getResources().getText(R.string.title_act_newlab));
                break;
        }

        search_Button.setOnClickListener(v -> {
            System.out.println("Get_Docs: 00");
            search_Button.setEnabled(false);
            // A next page still in flight for the previous search is cancelled, so it is not
            // appended to the new list.
            VolleySingleton.getInstance(conx).getRequestQueue().cancelAll(conx);
            // Before a new search, the list, offset, page size and inserted count all go back to
            // the start, so the first reply is inserted from position 0.
            list_doc.clear();
            StopUpload = 0;
            p_start = 0;
            nb_row = 8;
            list_LenghtOld = 0;
            // A fresh adapter over the cleared list replaces the old one, so rows from an earlier
            // search are not shown.
            mAdapter = new User_ItemAddAdapter(list_doc, conx, flag);
            recyclerView.setAdapter(mAdapter);
            mAdapter.removeItem();
            mAdapter.notifyDataSetChanged();
            getSearchText();
            Get_Docs(spty, Contry, Wilya, Daira, Cite, Name, URLs.get_AllDocSearchBey_Spcl, gender);
        });

        // Fills the three region spinners and the daira layout that getSearchText later reads
        // positions from.
        new showWilayDaira3(conx).showList(SpnrWilaya, SpnrDaira, SpnrCommun, Layout_daira);

        // Load the next page once the list is scrolled to the bottom and comes to rest
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (StopUpload == 0) {
                    // A failed downward scroll check means the list is at its bottom. While a page
                    // is in flight, and after an empty or error reply, StopUpload is 1 and no more
                    // pages are requested until the answer or the next search.
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Get_Docs(spty, Contry, Wilya, Daira, Cite, Name, URLs.get_AllDocSearchBey_Spcl, gender);
                    }
                }
            }
        });

        addMedicalEstabl.setOnClickListener(v -> {
            if (SaveManager.getInstance(getBaseContext()).isLoggedIn()) {
                Intent intent;
                // Flags below 4 open Add_Doc and the rest open Add_Local. The flag is forwarded as
                // "typeD" so the form knows which kind to add.
                if (flag < 4) {
                    intent = new Intent(getBaseContext(), Add_Doc.class);
                } else {
                    intent = new Intent(getBaseContext(), Add_Local.class);
                }
                intent.putExtra("typeD", flag);
                startActivity(intent);
            } else {
                // Adding requires a signed-in user. Otherwise the sign-in screen opens instead.
                startActivity(new Intent(getBaseContext(), SignIn.class));

            }
        });
    }

    private void getSearchText() {
        // The country is always sent as its spinner position, even at 0. Position 0 of the other
        // three spinners becomes "%". For example, wilaya position 3 sends "3", and position 0
        // sends "%".
        Contry = (SpnrContry.getSelectedItemPosition()) + "";
        Wilya = (SpnrWilaya.getSelectedItemPosition()) + "";
        Daira = (SpnrDaira.getSelectedItemPosition()) + "";
        Cite = (SpnrCommun.getSelectedItemPosition()) + "";
        Name = String.valueOf(name_edit.getText()).trim();
        if (SpnrWilaya.getSelectedItemPosition() == 0) Wilya = "%";
        if (SpnrDaira.getSelectedItemPosition() == 0) Daira = "%";
        if (SpnrCommun.getSelectedItemPosition() == 0) Cite = "%";
        // An empty name, or one that is only one of these punctuation characters, is sent as "%",
        // as if no name were given.
        if (Name.equals("") || Name.equals(".") || Name.equals("-")
                || Name.equals("*") || Name.equals("/") || Name == null) {
            Name = "%";
        }
        // Radio child 0 means any gender. Later children send their index minus one, so the third
        // child (index 2) sends "1".
        int selectedId = radioGroupGender.indexOfChild(findViewById(radioGroupGender.getCheckedRadioButtonId()));
        if (selectedId == 0) gender = "%";
        else gender = (selectedId - 1) + "";
    }

    @Override
    public void onBackPressed() {
        // The paging statics are reset here because they would otherwise carry into the next time
        // this screen opens.
        list_doc.clear();
        StopUpload = 0;
        p_start = 0;
        nb_row = 8;
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            this.finish();
        return super.onOptionsItemSelected(item);
    }

    private void Get_Docs(int spcial, String contry, String wilya, String daira, String cite, String name, String url, String gender) {
        System.out.println("Get_Docs: 1");
        // Both the button path and the scroll path stop here when flag 1 has no specialty. The
        // button is re-enabled because the click disabled it.
        if (spty == -1 && flag == 1) {
            TextSpc.setError(getResources().getText(R.string.choose_spy));
            TextSpc.requestFocus();
            search_Button.setEnabled(true);
            return;
        }
        System.out.println("Get_Docs: 11");
        progressBar.setVisibility(View.VISIBLE);
        System.out.println("Get_Docs: 111");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    System.out.println("Get_Docs: 2");
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A reply with "error" true stops paging and shows its "message".
                        // Otherwise the "doc" array is appended row by row.
                        if (!obj.getBoolean("error")) {
                            progressBar.setVisibility(View.GONE);
                            try {
                                JSONArray jsonArray = obj.getJSONArray("doc");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Doc_bref doc_bref = new Doc_bref(
                                            jsonObject.getInt("id"),
                                            jsonObject.getString("name"),
                                            jsonObject.getString("name_ar"),
                                            jsonObject.getString("tel1"),
                                            jsonObject.getInt("country"),
                                            jsonObject.getInt("wilaya"),
                                            jsonObject.getInt("daira"),
                                            jsonObject.getInt("cite"),
                                            jsonObject.getDouble("lat"),
                                            jsonObject.getDouble("lon"),
                                            jsonObject.getDouble("som_note"),
                                            jsonObject.getInt("som_comnt"),
                                            jsonObject.getString("profile_img")
                                    );
                                    // Only flag 1 rows carry a specialty. Only flags below 4 carry
                                    // family name, Arabic first name and gender, so other flags
                                    // must not read these keys.
                                    if (flag == 1) doc_bref.setSpecialty(jsonObject.getInt("specialty"));
                                    if (flag < 4) {
                                        doc_bref.setFamilyName(jsonObject.getString("familyName"));
                                        doc_bref.setFname_ar(jsonObject.getString("fname_ar"));
                                        doc_bref.setGender(jsonObject.getInt("gender"));
                                    }
                                    list_doc.add(doc_bref);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                            }
                            if (list_doc.size() != 0) {
                                // Only the rows appended by this reply are announced. For example,
                                // a first page of 8 inserts at 0 with count 8 and moves p_start to
                                // 8. A next page of 5 inserts at 8 with count 5 and moves p_start
                                // to 13.
                                mAdapter.notifyItemRangeInserted(list_LenghtOld, list_doc.size() - list_LenghtOld);
                                list_LenghtOld = list_doc.size();
                                p_start = list_doc.size();
                                StopUpload = 0;
                            } else StopUpload = 1;
                        } else {
                            StopUpload = 1;
                            progressBar.setVisibility(View.GONE);
                            Msg.showMsg(conx, obj.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                    // Re-enabled after every reply the server sends, whether or not it parsed, so
                    // a new search can start.
                    search_Button.setEnabled(true);
                },
                error -> {
                    System.out.println("Get_Docs: 3");
                    // After a network error StopUpload goes back to 0, so the next scroll to the
                    // bottom retries the same p_start.
                    StopUpload = 0;
                    search_Button.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    error.printStackTrace();
                    Msg.showMsg(conx, "msg104");
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields. p_start and nb_row are read when the body is
                // built, so they hold the offset left by the last appended page.
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("flag", String.valueOf(flag));
                params.put("specialty", String.valueOf(spcial));
                params.put("name", name);
                params.put("country", contry);
                params.put("wilaya", wilya);
                params.put("daira", daira);
                params.put("cite", cite);
                params.put("gender", gender);
                params.put("p_start", String.valueOf(p_start));
                params.put("nb_row", String.valueOf(nb_row));
                return params;
            }
        };
        // Keeps Volley from caching this reply, so the same offset is fetched again from the
        // server.
        stringRequest.setShouldCache(false);
        // The context tag is what cancelAll(conx) in the search button matches.
        stringRequest.setTag(conx);
        // Set before queuing, so scroll events that arrive before the reply do not request the
        // same page again.
        StopUpload = 1;
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
