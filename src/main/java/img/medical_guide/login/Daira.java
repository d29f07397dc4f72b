/*
 * Holds one dairaTab entry, made of wilaya and daira ids with French and Arabic names, which
 * DB_fonction.insDaira writes as a row. Only the Arabic name is settable.
 */
package img.medical_guide.login;

public class Daira {
    private int id_w;//Wilaya
    private int id_d;
    private String name_fr;//Daira
    private String name_ar;//Daira

    public Daira(long id_w, int id_d, String name_fr, String name_ar) {
        // Narrowed to int, so a long outside the int range wraps.
        this.id_w = (int) id_w;
        this.id_d = id_d;
        this.name_fr = name_fr;
        this.name_ar = name_ar;
    }

    public int getId_w() {
        return id_w;
    }

    public int getId_d() {
        return id_d;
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
