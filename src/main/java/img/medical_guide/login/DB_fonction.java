/*
 * Reads and writes a local SQLite file that holds place names (wilayaTab, dairaTab, commineTab),
 * specialties and their options (specialtyTab, optionTab) and a doctorTab table. Each query and
 * write method first calls openDatabase, which keeps one read-write handle in DB across calls
 * until closeDatabase. The list methods return names in the language saved in SaveManager, and the
 * location lists put a localized "all" label at index 0. The name lookups by id return the string
 * "null" when no row matches.
 */
package img.medical_guide.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import img.medical_guide.Doctor.Doctor;
import img.medical_guide.R;
import img.medical_guide.SaveManager;

import java.util.ArrayList;

public class DB_fonction extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "wilaya_dz.db";
    public static final String DBLOCATION = "//data/data/img.medical_guide/databases/";
    /**
     * Passed to SQLiteOpenHelper as the schema version; because onUpgrade is empty, raising it
     * changes no table.
     */
    public static final int VIRSION = 1;
    private final Context context;
    /**
     * Null until the first openDatabase. After closeDatabase the field still holds the closed
     * handle, which openDatabase detects through isOpen.
     */
    private SQLiteDatabase DB;

    public DB_fonction(Context context) {
        super(context, DATABASE_NAME, null, VIRSION);
        this.context = context;
    }

    public void openDatabase() {
        String dbPath = context.getDatabasePath(DATABASE_NAME).getPath();
        // Returns early when a handle is already open, so every method can call this before each
        // query without reopening the file.
        if (DB != null && DB.isOpen()) {
            return;
        }
        // Opens the file directly instead of through the helper, so onCreate does not run here.
        // Without a create flag, the file must already exist at that path.
        DB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase() {
        if (DB != null) {
            DB.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase DB) {
        // Creates only wilayaTab. It runs when the helper creates the file and again from
        // deleteDB, where IF NOT EXISTS keeps an existing wilayaTab and its rows.
        String sql = "create table IF NOT EXISTS wilayaTab" +//wilayaTab
                "(id_w integer primary key,name_fr text,name_ar text,phoneCode text)";
        DB.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase DB, int i, int i1) {
    }

    /**
     * Closes the stored handle and opens a new one on every call. doctorTab is dropped and
     * recreated empty, and onCreate recreates wilayaTab if it is missing.
     */
    public void deleteDB() {
        String dbPath = context.getDatabasePath(DATABASE_NAME).getPath();
        // The old handle is released before the field is overwritten. The new handle stays open
        // for later calls.
        closeDatabase();
        DB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        DB.execSQL("DROP TABLE IF EXISTS " + "doctorTab");
        DB.execSQL("create table IF NOT EXISTS doctorTab" +
                "(id integer primary key,nameDoctor text,familyDoctor text,spcilDoctor text,ville_doctor text)");
        this.onCreate(DB);
    }

    /**
     * Returns the new row id, or -1 when the insert fails. Because id_w is the integer primary
     * key, the row id equals id_w: wilaya 16 returns 16, and inserting 16 a second time returns
     * -1.
     */
    public long insWilaya(Wilaya wilaya) {

        openDatabase();

        ContentValues values = new ContentValues();

        values.put("id_w", wilaya.getId_w());
        values.put("name_fr", wilaya.getName_fr());
        values.put("name_ar", wilaya.getName_ar());
        values.put("phoneCode", wilaya.getPhoneCode());
        return DB.insert("wilayaTab", null, values);
    }

    /**
     * Writes one dairaTab row keyed by wilaya id and daira id. Returns the row id, or -1 if the
     * insert fails.
     */
    public long insDaira(Daira daira) {

        openDatabase();

        ContentValues values = new ContentValues();

        values.put("id_w", daira.getId_w());
        values.put("id_d", daira.getId_d());
        values.put("name_fr", daira.getName_fr());
        values.put("name_ar", daira.getName_ar());
        return DB.insert("dairaTab", null, values);
    }

    /**
     * Writes one commineTab row carrying all three ids. Returns the row id, or -1 if the insert
     * fails.
     */
    public long insCommine(Commine commine) {

        openDatabase();

        ContentValues values = new ContentValues();

        values.put("id_w", commine.getId_w());
        values.put("id_d", commine.getId_d());
        values.put("id_c", commine.getId_c());
        values.put("name_fr", commine.getName_fr());
        values.put("name_ar", commine.getName_ar());
        return DB.insert("commineTab", null, values);
    }

    /**
     * Rewrites the four data columns of the doctorTab row whose id equals Doc.getId() and never
     * changes the id itself. Returns the number of rows changed, which is 0 when no row has that
     * id.
     */
    public long updateProg(Doctor Doc) {

        openDatabase();

        ContentValues values = new ContentValues();

        values.put("nameDoctor", Doc.getName());
        values.put("familyDoctor", Doc.getFamilyName());
        values.put("spcilDoctor", Doc.getSpecialty());
        values.put("ville_doctor", Doc.getCite());

        return DB.update("doctorTab", values, "id = " + Doc.getId(), null);
    }

    /**
     * Returns the number of deleted rows, which is 0 or 1 because id is the primary key.
     */
    public long deleteProg(long id) {

        openDatabase();

        return DB.delete("doctorTab", "id = " + id, null);
    }

    //= = = = = = = = = = = = = = = = = = Wilaya MENU = = = = = = = = = = = = = =

    /**
     * get all wilaya names in the current language
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getAll_wilaya() {
        openDatabase();

        Cursor cursor = DB.rawQuery("SELECT * FROM wilayaTab " +
                "", null);

        int col1 = cursor.getColumnIndex("name_fr");
        int col2 = cursor.getColumnIndex("name_ar");

        // Index 0 holds the label, so cursor row k lands at index k+1: three wilaya rows give a
        // list of size 4.
        ArrayList<String> AllWilaya = new ArrayList<String>();
        // first entry stands for all wilayas
        AllWilaya.add(context.getResources().getString(R.string.all_wilaya));

        // When the saved language equals this fixed value the name_ar column is read, otherwise
        // name_fr; every lookup below repeats this choice.
        if (SaveManager.getInstance(context).getLang().equals("العربية")) {
            // moveToFirst is false for an empty table, which leaves only the label in the list.
            if (cursor.moveToFirst()) {

                do {
                    AllWilaya.add(cursor.getString(col2));

                } while (cursor.moveToNext());
            }
        } else {
            if (cursor.moveToFirst()) {

                do {
                    AllWilaya.add(cursor.getString(col1));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return AllWilaya;

    }

    /**
     * select daira by wilaya
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getSel_daira(int id_w) {
        openDatabase();

        // id_w is an int, so the quoted literal holds only a number. The list keeps the all-daira
        // label at index 0, followed by the dairas of that wilaya.
        Cursor cursor = DB.rawQuery("SELECT * FROM dairaTab WHERE id_w = '" + id_w + "'", null);

        int col1 = cursor.getColumnIndex("name_fr");
        int col2 = cursor.getColumnIndex("name_ar");

        ArrayList<String> AllDaira = new ArrayList<String>();
        // first entry stands for all dairas
        AllDaira.add(context.getResources().getString(R.string.all_daira));

        if (SaveManager.getInstance(context).getLang().equals("العربية")) {
            if (cursor.moveToFirst()) {

                do {
                    AllDaira.add(cursor.getString(col2));

                } while (cursor.moveToNext());
            }
        } else {
            if (cursor.moveToFirst()) {

                do {
                    AllDaira.add(cursor.getString(col1));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return AllDaira;

    }

    /**
     * select cite by daira
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getSel_Cite(int id_w, int id_d) {
        openDatabase();

        // Both ids must match, so the list holds only the entries filed under one daira of one
        // wilaya, after the all-cite label.
        Cursor cursor = DB.rawQuery("SELECT * FROM commineTab WHERE id_w = '" + id_w + "' AND id_d = '" + id_d + "'", null);

        int col1 = cursor.getColumnIndex("name_fr");
        int col2 = cursor.getColumnIndex("name_ar");

        ArrayList<String> AllCite = new ArrayList<String>();
        // first entry stands for all cites
        AllCite.add(context.getResources().getString(R.string.all_cite));
        if (SaveManager.getInstance(context).getLang().equals("العربية")) {
            if (cursor.moveToFirst()) {

                do {
                    AllCite.add(cursor.getString(col2));

                } while (cursor.moveToNext());
            }
        } else {
            if (cursor.moveToFirst()) {

                do {
                    AllCite.add(cursor.getString(col1));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return AllCite;

    }
    //= = = = = = = = = = = = = = = = = = = Specialty MENU = = = = = = = = = = = = = = =

    // List data
    /**
     * get all Specialty names in the current language
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getAll_Specialty() {
        openDatabase();

        Cursor cursor = DB.rawQuery("SELECT * FROM specialtyTab " +
                "", null);

        int col1 = cursor.getColumnIndex("name_fr");
        int col2 = cursor.getColumnIndex("name_ar");

        // Unlike the location lists, no leading label is added, so index 0 is the first specialty
        // row.
        ArrayList<String> AllSpecialty = new ArrayList<String>();
        if (SaveManager.getInstance(context).getLang().equals("العربية")) {
            if (cursor.moveToFirst()) {

                do {
                    AllSpecialty.add(cursor.getString(col2));

                } while (cursor.moveToNext());
            }
        } else {
            if (cursor.moveToFirst()) {

                do {
                    AllSpecialty.add(cursor.getString(col1));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return AllSpecialty;

    }

    /**
     * get option of Specialty
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> get_SpcltyOption(int id_sp) {
        openDatabase();

        // Options are filtered by specialty id; when none match the list is empty, not null.
        Cursor cursor = DB.rawQuery("SELECT * FROM optionTab WHERE id_sp = '" + id_sp + "'", null);

        int col1 = cursor.getColumnIndex("name_fr");
        int col2 = cursor.getColumnIndex("name_ar");

        ArrayList<String> AllOption = new ArrayList<String>();
        if (SaveManager.getInstance(context).getLang().equals("العربية")) {
            if (cursor.moveToFirst()) {

                do {
                    AllOption.add(cursor.getString(col2));

                } while (cursor.moveToNext());
            }
        } else {
            if (cursor.moveToFirst()) {

                do {
                    AllOption.add(cursor.getString(col1));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return AllOption;

    }

    public String get_Opt(int id_sp, int id_op) {
        openDatabase();

        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = DB.rawQuery("SELECT * FROM optionTab WHERE id_sp = '" + id_sp + "' AND id_op = '" + id_op + "'", null)) {
            int col1 = cursor.getColumnIndex("name_fr");
            int col2 = cursor.getColumnIndex("name_ar");


            if (cursor.moveToFirst()) {
                if (SaveManager.getInstance(context).getLang().equals("العربية")) {
                    return cursor.getString(col2);
                } else {
                    return cursor.getString(col1);
                }
            } else {
                // A miss returns the four-letter text "null", not a Java null, so callers must
                // compare against that text.
                return "null";
            }


        }
    }

    public int get_Opt_Id(String specialty) {
        openDatabase();

        String name = String.valueOf(specialty);
        // The same name is bound to both parameters, so a specialty given in either language is
        // found. When several rows match, the first row's id is returned.
        try (Cursor cursor = DB.rawQuery("SELECT * FROM specialtyTab WHERE name_fr = ? OR name_ar = ?", new String[]{name, name})) {
            int col2 = cursor.getColumnIndex("id");


            // The result of moveToFirst is not checked, so the name must exist in specialtyTab. On
            // an empty cursor, getInt throws.
            cursor.moveToFirst();

            return cursor.getInt(col2);


        }
    }
    //= = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

    // Details data

    /**
     * get wilaya name
     *
     * @return String
     */
    public String get_wilaya(int id_w) {
        openDatabase();

        // Lookup by wilaya id; it returns one name in the current language, or the text "null" on
        // a miss.
        try (Cursor cursor = DB.rawQuery("SELECT * FROM wilayaTab WHERE id_w = '" + id_w + "'", null)) {
            int col1 = cursor.getColumnIndex("name_fr");
            int col2 = cursor.getColumnIndex("name_ar");

            if (cursor.moveToFirst()) {
                if (SaveManager.getInstance(context).getLang().equals("العربية")) {
                    return cursor.getString(col2);
                } else {
                    return cursor.getString(col1);
                }
            } else {
                return "null";
            }

        }
    }

    public String get_Specialty(int id) {
        openDatabase();

        // Turns a specialty id, such as the value get_Opt_Id returns, back into its name in the
        // current language.
        try (Cursor cursor = DB.rawQuery("SELECT * FROM specialtyTab WHERE id = '" + id + "'", null)) {
            int col1 = cursor.getColumnIndex("name_fr");
            int col2 = cursor.getColumnIndex("name_ar");

            if (cursor.moveToFirst()) {
                if (SaveManager.getInstance(context).getLang().equals("العربية")) {
                    return cursor.getString(col2);
                } else {
                    return cursor.getString(col1);
                }
            } else {
                return "null";
            }

        }
    }

    /**
     * get daira name
     *
     * @return String
     */
    public String get_daira(int id_w, int id_d) {
        openDatabase();

        // A daira is identified by its wilaya id and daira id together, so both must match.
        try (Cursor cursor = DB.rawQuery("SELECT * FROM dairaTab WHERE id_w = '" + id_w + "' AND id_d = '" + id_d + "'", null)) {
            int col1 = cursor.getColumnIndex("name_fr");
            int col2 = cursor.getColumnIndex("name_ar");

            if (cursor.moveToFirst()) {
                if (SaveManager.getInstance(context).getLang().equals("العربية")) {
                    return cursor.getString(col2);
                } else {
                    return cursor.getString(col1);
                }
            } else {
                return "null";
            }

        }
    }

    public String get_cite(int id_w, int id_d, int id_c) {
        openDatabase();

        // All three ids must match to find a single entry.
        try (Cursor cursor = DB.rawQuery("SELECT * FROM commineTab WHERE id_w = '" + id_w + "' AND id_d = '" + id_d + "' AND id_c = '" + id_c + "'", null)) {
            int col1 = cursor.getColumnIndex("name_fr");
            int col2 = cursor.getColumnIndex("name_ar");

            if (cursor.moveToFirst()) {
                if (SaveManager.getInstance(context).getLang().equals("العربية")) {
                    return cursor.getString(col2);
                } else {
                    return cursor.getString(col1);
                }
            } else {
                return "null";
            }

        }
    }

    public ArrayList<Doctor> getAll_Doctor() {
        openDatabase();

        // Reads doctorTab from this file, the table deleteDB recreates empty; an empty table gives
        // an empty list.
        Cursor cursor = DB.rawQuery("SELECT * FROM doctorTab", null);

        //get columns index
        int col0 = cursor.getColumnIndex("id");
        int col1 = cursor.getColumnIndex("nameDoctor");
        int col2 = cursor.getColumnIndex("familyDoctor");
        int col3 = cursor.getColumnIndex("spcilDoctor");
        int col4 = cursor.getColumnIndex("ville_doctor");

        ArrayList<Doctor> doctor_List = new ArrayList<Doctor>();
        if (cursor.moveToFirst()) {

            do {
                // spcilDoctor and ville_doctor are read with getInt, so stored numeric text such
                // as "12" comes back as 12.
                doctor_List.add(new Doctor(cursor.getInt(col0), cursor.getString(col1), cursor.getString(col2), cursor.getInt(col3), cursor.getInt(col4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return doctor_List;
    }

    /**
     * looks up one doctor; null when no row has that id
     *
     * @return Doctor
     */
    public Doctor get_Doctor(int id) {
        openDatabase();

        //get columns names
        String[] columns = new String[]{
                "id",
                "nameDoctor",
                "familyDoctor",
                "spcilDoctor",
                "ville_doctor"};

        // Only the five named columns are selected. The selection is built as "id = <id>" from an
        // int.
        try (Cursor cursor = DB.query("doctorTab",
                columns, "id = " + id, null, null, null, null)) {

            //get columns index
            int col0 = cursor.getColumnIndex("id");
            int col1 = cursor.getColumnIndex("nameDoctor");
            int col2 = cursor.getColumnIndex("familyDoctor");
            int col3 = cursor.getColumnIndex("spcilDoctor");
            int col4 = cursor.getColumnIndex("ville_doctor");

            // With no matching row moveToFirst is false, and the cursor is still closed by
            // try-with-resources.
            if (cursor != null && cursor.moveToFirst()) {

                return new Doctor(cursor.getInt(col0), cursor.getString(col1), cursor.getString(col2), cursor.getInt(col3), cursor.getInt(col4));
            }
            return null;
        }
    }

}
