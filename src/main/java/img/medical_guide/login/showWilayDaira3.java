/*
 * Links three spinners into a wilaya, daira and commune picker backed by MainActivity.db. showList
 * stores the spinners and the daira layout, then show() fills the wilaya spinner and adds two
 * listeners. Picking a wilaya refills the daira spinner, and picking a daira refills the commune
 * spinner. Row 0 of the wilaya and daira spinners means "all": it hides or resets the levels below
 * to a single "all" label.
 */
package img.medical_guide.login;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import img.medical_guide.MainActivity;
import img.medical_guide.R;

import java.util.ArrayList;
import java.util.Locale;

public class showWilayDaira3 {

    /**
     * Labels read once in the constructor and used as the only entry of a reset spinner.
     */
    String all_Wilaya;
    String all_Daira;
    String all_cite;
    LinearLayout Layout_daira;
    Spinner SpnrContry;
    Spinner SpnrWilaya, SpnrDaira ;
    Spinner SpnrCommun;
    Context conx;

    public showWilayDaira3(Context cnx) {
        conx=cnx;
        all_Wilaya=conx.getResources().getString(R.string.all_wilaya);
        all_Daira=conx.getResources().getString(R.string.all_daira);
        all_cite=conx.getResources().getString(R.string.all_cite);
    }

    /**
     * All four arguments must be non-null, because show() dereferences each of them.
     */
    public void showList(Spinner sW, Spinner sD, Spinner sC,  LinearLayout layout_daira){
                            SpnrWilaya = sW;
                            SpnrDaira = sD;
                            SpnrCommun = sC;
                            Layout_daira = layout_daira;
        show();
    }

    void show(){
        //Wilaya
        ArrayAdapter aa = new ArrayAdapter(conx, android.R.layout.simple_spinner_item, MainActivity.db.getAll_wilaya());
        SpnrWilaya.setAdapter(aa);
        // A one-element array lets the wilaya listener record its selection and the daira listener
        // read it. A plain local could not be assigned inside an anonymous class.
        final int[] w_id = new int[1];

        SpnrWilaya.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The row index is used directly as the wilaya key for later queries. For example,
                // row 16 calls getSel_daira(16) here and getSel_Cite(16, …) later.
                w_id[0] =position;
                // Row 0 hides Layout_daira and resets both lower spinners to a single "all" entry.
                if(position==0){
                    // Both lower spinners get a single "all" entry here, so an earlier choice is
                    // not left showing when the wilaya is reset.
                    Layout_daira.setVisibility(View.GONE);
                    ArrayList<String> NonChoisir = new ArrayList<>();
                    NonChoisir.add(all_Daira);
                    ArrayAdapter aa1 = new ArrayAdapter(conx, android.R.layout.simple_spinner_item, NonChoisir);
                    SpnrDaira.setAdapter(aa1);
                    //Commun
                    ArrayList<String> NonChoisir2 = new ArrayList<>();
                    NonChoisir2.add(all_cite);
                    ArrayAdapter aa2 = new ArrayAdapter(conx, android.R.layout.simple_spinner_item, NonChoisir2);
                    SpnrCommun.setAdapter(aa2);
                }else {
                     Layout_daira.setVisibility(View.VISIBLE);
                    ArrayAdapter aa1 = new ArrayAdapter(conx, android.R.layout.simple_spinner_item, MainActivity.db.getSel_daira( position));
                    SpnrDaira.setAdapter(aa1);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        //Daira
        SpnrDaira.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // Daira row 0 ("all") reduces the commune spinner to
                                                    // its single "all" label.
                                                    if(position==0) {
                                                    //Commun
                                                    ArrayList<String> NonChoisir2 = new ArrayList<>();
                                                    NonChoisir2.add(all_cite);
                                                    ArrayAdapter aa2 = new ArrayAdapter(conx, android.R.layout.simple_spinner_item, NonChoisir2);
                                                    SpnrCommun.setAdapter(aa2);
                                                 }else {
                                                    // Uses the last wilaya row together with this daira
                                                    // row. For example, wilaya row 16 and daira row 3
                                                    // query getSel_Cite(16, 3).
                                                    ArrayAdapter aa2 = new ArrayAdapter(conx, android.R.layout.simple_spinner_item, MainActivity.db.getSel_Cite(w_id[0], position));
                                                    SpnrCommun.setAdapter(aa2);
                                                }
                                             }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Collects the display names of the available locales' countries, in the default locale's
     * language, into a local list. Empty names and repeats are skipped by the contains check.
     */
    void GetCountryList() {
    Locale[] locales = Locale.getAvailableLocales();
    ArrayList<String> CountryNames = new ArrayList<>();
        for(Locale locale: locales){
        String country = locale.getDisplayCountry();
            if((country.length() > 0) && (!CountryNames.contains(country)))
            CountryNames.add(country);
        }
    }

}
