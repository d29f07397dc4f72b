/*
 * Keeps a doctorTab table of Doctor records in its own database file, separate from the file
 * DB_fonction uses. Each write and query method first calls openDatabase, which opens the file
 * read-write once and reuses the handle in DB until closeDatabase. deleteDB swaps that handle for
 * a fresh one and empties the table. Rows are written from Doctor getters and read back into
 * Doctor objects through the same five columns.
 */
package img.medical_guide.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import img.medical_guide.Doctor.Doctor;

import java.util.ArrayList;

public class Find_Doctor_DB extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "ind doctor db.db";
    public static final String DBLOCATION = "//data/data/img.medical_guide/databases/";
    public static final int VIRSION = 1;
    /**
     * Null until the first openDatabase, and reused while isOpen is true.
     */
    private SQLiteDatabase DB;
    private Context context;

    public Find_Doctor_DB(Context context) {
        super(context, DATABASE_NAME, null, VIRSION);
        this.context = context;
    }

    public void openDatabase() {
        String dbPath = context.getDatabasePath(DATABASE_NAME).getPath();
        if (DB != null && DB.isOpen()) {
            return;
        }
        // Opens the file directly rather than through the helper, so the file must already exist
        // and onCreate does not run here.
        DB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase() {
        if (DB != null) {
            DB.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase DB) {
        String sql = "create table IF NOT EXISTS doctorTab" +//doctorTab
                "(id integer primary key,nameDoctor text,familyDoctor text,spcilDoctor text,ville_doctor text)";
        DB.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase DB, int i, int i1) {
        // An upgrade discards every stored doctor: the table is dropped and onCreate builds it
        // again empty.
        DB.execSQL("DROP TABLE IF EXISTS " + "doctorTab");
        this.onCreate(DB);
    }

    /**
     * Empties doctorTab by dropping and recreating it, closing the stored handle and opening a new
     * one on every call.
     */
    public void deleteDB() {
        String dbPath = context.getDatabasePath(DATABASE_NAME).getPath();
        // The old handle is closed before being replaced, and the new one stays open for later
        // calls.
        closeDatabase();
        DB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        DB.execSQL("DROP TABLE IF EXISTS " + "doctorTab");
        this.onCreate(DB);
    }

    public long insertDoctor(Doctor Doc) {

        openDatabase();

        ContentValues values = new ContentValues();

        values.put("id", Doc.getId());
        values.put("nameDoctor", Doc.getName());
        values.put("familyDoctor", Doc.getFamilyName());
        values.put("spcilDoctor", Doc.getSpecialty());
        values.put("ville_doctor", Doc.getCite());

        // insert returns the new row id, or -1 if it fails, for instance when a row with the same
        // id already exists. Because id is the integer primary key, the row id equals the id
        // column: a doctor with id 7 returns 7.
        long id = DB.insert("doctorTab", null, values);
        // store the row id returned by the insert
        values.put("id", id);
        // Writes the same values again to the row whose id is the returned value; after a failed
        // insert it targets id -1.
        DB.update("doctorTab", values, "id = " + id, null);
        return id;
    }

    /**
     * Changes the four data columns of the row with Doc.getId(). Returns how many rows changed,
     * which is 0 when none has that id.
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

    public long deleteProg(long id) {

        openDatabase();

        // Returns the number of deleted rows, which is 0 or 1 because id is the primary key.
        return DB.delete("doctorTab", "id = " + id, null);
    }

    public ArrayList<Doctor> getAll_Doctor_of_Specialty(String Specialty) {
        openDatabase();

        // The specialty is bound as a parameter and compared to the text stored in spcilDoctor.
        // The list is empty when no doctor matches.
        Cursor cursor = DB.rawQuery("SELECT * FROM doctorTab WHERE spcilDoctor = ?", new String[]{String.valueOf(Specialty)});

        //get columns index
        int col0 = cursor.getColumnIndex("id");
        int col1 = cursor.getColumnIndex("nameDoctor");
        int col2 = cursor.getColumnIndex("familyDoctor");
        int col3 = cursor.getColumnIndex("spcilDoctor");
        int col4 = cursor.getColumnIndex("ville_doctor");

        ArrayList<Doctor> AllDoctor_Array = new ArrayList<Doctor>();

        if (cursor.moveToFirst()) {

            do {
                // spcilDoctor and ville_doctor are read with getInt, so numeric text such as "12"
                // comes back as 12.
                AllDoctor_Array.add(new Doctor(cursor.getInt(col0), cursor.getString(col1), cursor.getString(col2), cursor.getInt(col3), cursor.getInt(col4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return AllDoctor_Array;
    }

    public ArrayList<Doctor> getAll_Doctor() {
        openDatabase();

        // Returns every doctor in cursor order; an empty table gives an empty list.
        Cursor cursor = DB.rawQuery("SELECT * FROM doctorTab", null);

        //get columns index
        int col0 = cursor.getColumnIndex("id");
        int col1 = cursor.getColumnIndex("nameDoctor");
        int col2 = cursor.getColumnIndex("familyDoctor");
        int col3 = cursor.getColumnIndex("spcilDoctor");
        int col4 = cursor.getColumnIndex("ville_doctor");

        ArrayList<Doctor> AllDoctor_Array = new ArrayList<Doctor>();

        if (cursor.moveToFirst()) {

            do {
                AllDoctor_Array.add(new Doctor(cursor.getInt(col0), cursor.getString(col1), cursor.getString(col2), cursor.getInt(col3), cursor.getInt(col4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return AllDoctor_Array;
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

        // The selection is built as "id = <id>" from an int, and try-with-resources closes the
        // cursor on both return paths.
        try (Cursor cursor = DB.query("doctorTab",
                columns, "id = " + id, null, null, null, null)) {

            //get columns index
            int col0 = cursor.getColumnIndex("id");
            int col1 = cursor.getColumnIndex("nameDoctor");
            int col2 = cursor.getColumnIndex("familyDoctor");
            int col3 = cursor.getColumnIndex("spcilDoctor");
            int col4 = cursor.getColumnIndex("ville_doctor");

            if (cursor != null && cursor.moveToFirst()) {

                return new Doctor(cursor.getInt(col0), cursor.getString(col1), cursor.getString(col2), cursor.getInt(col3), cursor.getInt(col4));
            }
            return null;
        }
    }

    /**
     * looks up one doctor; null when no row has that id
     *
     * @return Doctor
     */
    public Doctor get_Doctor2(int id) {
        openDatabase();

        // Returns the same result as get_Doctor but uses SELECT * instead of a column list.
        // Indexes are looked up by column name, so the column order in the table does not matter.
        try (Cursor cursor = DB.rawQuery("SELECT * FROM doctorTab WHERE id = " + id, null)) {

            //get columns index
            int col0 = cursor.getColumnIndex("id");
            int col1 = cursor.getColumnIndex("nameDoctor");
            int col2 = cursor.getColumnIndex("familyDoctor");
            int col3 = cursor.getColumnIndex("spcilDoctor");
            int col4 = cursor.getColumnIndex("ville_doctor");

            if (cursor != null && cursor.moveToFirst()) {

                return new Doctor(cursor.getInt(col0), cursor.getString(col1), cursor.getString(col2), cursor.getInt(col3), cursor.getInt(col4));
            }
            return null;
        }
    }
}
