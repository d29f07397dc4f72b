/*
 * Holds one commineTab entry, made of three ids plus French and Arabic names, which
 * DB_fonction.insCommine writes as a row. Only the Arabic name can change after construction.
 */
package img.medical_guide.login;

public class Commine {
    private int id_w;
    private int id_d;
    private int id_c;
    private String name_fr;//Commine
    private String name_ar;//Commine

    public Commine(long id_w, int id_d, int id_c, String name_fr, String name_ar) {
        // The long wilaya id is narrowed to int, so values outside the int range wrap.
        this.id_w = (int) id_w;
        this.id_d = id_d;
        this.id_c = id_c;
        this.name_fr = name_fr;
        this.name_ar = name_ar;
    }

    public int getId_w() {
        return id_w;
    }

    public int getId_d() {
        return id_d;
    }

    public int getId_c() {
        return id_c;
    }

    public String getName_fr() {
        return name_fr;
    }

    public String getName_ar() {
        return name_ar;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }
}
