/*
 * Runs the app's start screen. On the first start it copies the bundled place database from the
 * assets to the app's database path, then opens it through the shared static db. A dialog that
 * cannot be cancelled shows the terms until they are accepted once, which is recorded in
 * SaveManager. A spinner reads and writes the stored name language. Each kind button opens
 * Search_Doctors with its kind, and the account button opens SignIn.
 */
package img.medical_guide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import img.medical_guide.User.SignIn;
import img.medical_guide.login.DB_fonction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Home screen: puts wilaya_dz.db in place on first start, shows the terms once, and offers the six
 * kinds of place, the account and the language of place names.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static and shared with other screens; it is set on every onCreate after the file copy.
     */
    public static DB_fonction db;
    /**
     * The stored language is one of these strings; the spinner index and the stored value map one
     * to one.
     */
    static final String[] LANGS = {"العربية", "Français"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(R.string.app_name);

        // An existing file is never overwritten, so the copy happens only once. It must come
        // before DB_fonction is built so that the file is already in place.
        File dbFile = getDatabasePath(DB_fonction.DATABASE_NAME);
        if (!dbFile.exists()) {
            copyDatabase(dbFile);
        }
        db = new DB_fonction(this);

        final SaveManager manager = SaveManager.getInstance(this);
        // 0 means the terms were never accepted. setCancelable(false) leaves OKOK as the only way
        // out, and OKOK stores 1.
        if (manager.getTerm1st() == 0) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_term);
            dialog.findViewById(R.id.OKOK).setOnClickListener((View v) -> {
                manager.setTerm1st(1);
                dialog.dismiss();
            });
            dialog.show();
        }

        Spinner langSpin = findViewById(R.id.lang_spin);
        langSpin.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, LANGS));
        // Any stored value other than LANGS[0] selects the second entry.
        langSpin.setSelection(manager.getLang().equals(LANGS[0]) ? 0 : 1);
        langSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs on every selection, including the one the spinner reports after the initial
                // setSelection, so the stored value always ends up as one of LANGS.
                manager.setLang(LANGS[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * The six kind buttons carry their kind, 1 to 6, in android:tag.
     */
    public void select_Kind(View view) {
        Intent intent = new Intent(this, Search_Doctors.class);
        // The tag must be numeric text; for example a tag of "3" sends search1 = 3.
        intent.putExtra("search1", Integer.parseInt((String) view.getTag()));
        startActivity(intent);
    }

    public void select_Account(View view) {
        startActivity(new Intent(this, SignIn.class));
    }

    /**
     * Streams the asset into the target file in chunks of up to 8192 bytes. A failure is only
     * logged, and MainActivity goes on to open db afterwards.
     */
    private void copyDatabase(File dbFile) {
        // The database folder may not exist yet on a first start.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(DB_fonction.DATABASE_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
