/*
 * Plain data holder for one wilaya: a numeric id, French and Arabic names, and a phone code. Only
 * the Arabic name can be changed after construction.
 */
package img.medical_guide.login;

public class Wilaya {

    private int id_w;
    private String name_fr;
    private String name_ar;
    private String phoneCode;
    /**
     * Leaves the id at 0 and every String field null.
     */
    public Wilaya() {
    }

    public Wilaya(int id_w, String name_fr, String name_ar, String phoneCode) {
        this.id_w = id_w;
        this.name_fr = name_fr;
        this.name_ar = name_ar;
        this.phoneCode=phoneCode;
    }

    public int getId_w() {
        return id_w;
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

    public String getPhoneCode() {
        return phoneCode;
    }

}
