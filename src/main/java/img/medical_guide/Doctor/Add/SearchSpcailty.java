/*
 * Lets the user pick up to six specialties from a searchable list and returns the picks to the
 * caller. Picks arrive as parcelable optionClass items in the "opt_List" extra, appear as closable
 * chips in a ChipGroup, and go back as the "SpcList" extra when the done action is pressed. Two
 * lists come from the database: liste stays the source for searching, while flicha is what the
 * ListView shows, without the current picks. Tapping a row moves its name into a chip and
 * opt_List, and closing a chip moves the name back into flicha.
 */
package img.medical_guide.Doctor.Add;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import img.medical_guide.MainActivity;
import img.medical_guide.R;

import java.util.ArrayList;

public class SearchSpcailty  extends AppCompatActivity implements SearchView.OnQueryTextListener{
     /**
      * Names the search filters from; this class only reads it after onCreate assigns it.
      */
     ArrayList<String> liste=new ArrayList<>();
     /**
      * Names shown in the ListView: a name leaves when picked and comes back when its chip is
      * closed, and each search replaces it with a filtered list.
      */
     ArrayList<String> flicha=new ArrayList<>();
     ListView listview;
     ArrayAdapter<String> adapter;

    Context conx;

    SearchView searchView;
    ChipGroup chipGroup;
    /**
     * Current picks; each item's id is set to its chip's view id so a close click can find the
     * matching entry.
     */
    ArrayList<optionClass> opt_List=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_sply);
        setTitle(getResources().getText(R.string.specialty));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        conx=this;
        chipGroup=findViewById(R.id.groupChip);
        // The caller must supply this extra, since the loop below reads its size straight away.
        opt_List=getIntent().getParcelableArrayListExtra("opt_List");
        liste=MainActivity.db.getAll_Specialty();
        flicha=MainActivity.db.getAll_Specialty();

            // Rebuilds a chip for each pick passed in and stores the chip's id on that pick.
            for(int i=0;i<opt_List.size();i++){
                Chip chip = new Chip(conx);
                chip.setText(opt_List.get(i).getNameOpt());
                chip.setCloseIconVisible(true);
                chip.setCheckable(false);
                chip.setCloseIcon(getResources().getDrawable(R.drawable.ic_clear_24px) );
                chipGroup.addView(chip);
                opt_List.get(i).setId(chip.getId());
                chip.setOnCloseIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the first pick whose stored id equals the closed chip's id, puts
                        // its name back in flicha and drops it from opt_List.
                        for(int i=0;i<opt_List.size();i++){
                            if(opt_List.get(i).getId()==v.getId()){
                                flicha.add(opt_List.get(i).getNameOpt());
                                opt_List.remove(i);
                                break;
                            }
                        }
                        if(adapter!=null)
                            adapter.notifyDataSetChanged();
                        chipGroup.removeView(v);
                    }
                });
            }
            // Takes every name already in opt_List out of flicha, so existing picks are not listed
            // a second time.
            flicha=clearEtem(flicha);
        listview = findViewById(R.id.ListView11);
        adapter=new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,android.R.id.text1, flicha);
        listview.setAdapter(adapter);


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View arg1, int position,

                                    long arg3)
            {

                // Caps the picks at six: once six chips exist a tap does nothing, and this also
                // holds if the caller passed in six or more.
                if(opt_List.size()<6){
                    Chip chip = new Chip(conx);
                    chip.setText(flicha.get(position));
                    chip.setCloseIconVisible(true);
                    chip.setCheckable(false);
                    chip.setCloseIcon(getResources().getDrawable(R.drawable.ic_clear_24px) );
                    chipGroup.addView(chip);
                    // The database id for the name is stored as the pick's postion, next to the
                    // chip id.
                    int get_Opt_Id=MainActivity.db.get_Opt_Id(flicha.get(position));
                    opt_List.add(new optionClass(chip.getId(),get_Opt_Id,flicha.get(position)));
                    // The name leaves flicha, and a new adapter over flicha removes the row from
                    // view at once.
                    flicha.remove(position);
                    adapter=new ArrayAdapter<>(conx, android.R.layout.simple_list_item_1,android.R.id.text1, flicha);
                    listview.setAdapter(adapter);
                    chip.setOnCloseIconClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for(int i=0;i<opt_List.size();i++){
                                if(opt_List.get(i).getId()==v.getId()){
                                    flicha.add(opt_List.get(i).getNameOpt());
                                    opt_List.remove(i);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            chipGroup.removeView(v);
                        }
                    });
                }

            }

        });

        searchView=findViewById(R.id.search);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getResources().getText(R.string.search));
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return true;
            }
            @Override
            public boolean onSuggestionClick(int position) {
                // Reads column index 2 of the tapped suggestion row and submits it as the query,
                // and the new text refilters the list through onQueryTextChange.
                CursorAdapter ca = searchView.getSuggestionsAdapter();
                Cursor cursor = ca.getCursor();
                cursor.moveToPosition(position);
                String ls = cursor.getString(2);
                searchView.setQuery(ls, true);
                return true;
            }
        });
    }

    /**
     * Removes from zz, in place, the first entry equal to each pick's name and returns that same
     * list; a pick with no match is skipped. For example, picks [B] applied to [A, B, C] give [A,
     * C].
     */
    ArrayList<String> clearEtem(ArrayList<String> zz){
        for(int i=0;i<opt_List.size();i++){
            for(int j=0;j<zz.size();j++){
                if(opt_List.get(i).getNameOpt().equals(zz.get(j))){
                    zz.remove(j);
                    break;
                }
            }
        }
        return zz;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submit does nothing extra here; returning false leaves the SearchView's default
        // handling in place.
        return false;
    }

    /**
     * Runs on every keystroke: keeps the names in liste that contain the text, ignoring case,
     * drops the current picks and shows the result. Typing "car" keeps "Cardiology", and empty
     * text keeps every name.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<String> ls=new ArrayList<>();

        for(int i=0;i<liste.size();i++){
            if(liste.get(i).toLowerCase().contains(newText.toLowerCase()))
                ls.add(liste.get(i));

        }
        // From here on flicha is the filtered list, so later picks and chip closes change it and
        // leave liste as it was.
        flicha=clearEtem(ls);
        adapter=new ArrayAdapter<>(conx, android.R.layout.simple_list_item_1,android.R.id.text1, flicha);

        listview.setAdapter(adapter);



        return false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_time_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done returns the current picks, as parcelables, under "SpcList" with RESULT_OK.
        if(item.getItemId() == R.id.action_done){
            Intent resultIntent=new Intent();
            resultIntent.putParcelableArrayListExtra("SpcList", opt_List);
            setResult(RESULT_OK,resultIntent);
            finish();
            return true;
        }
        // Up closes the screen without setting a result.
        if(item.getItemId()==android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
