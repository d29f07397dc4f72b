/*
 * Holds one user account record. SignIn builds it with the full constructor from the login reply
 * and passes it to SaveManager. Update and the setters change fields in place. Fields that a
 * constructor leaves unset keep their declared or Java defaults, so callers must expect 0 for the
 * ints and null for the strings.
 */
package img.medical_guide.User;

public class User {

    /**
     * The six nb_ counters start at 0 and are set only by the full constructor or their setters.
     */
    private int id,nb_doc = 0,nb_pha = 0,nb_cli = 0,nb_hos = 0,nb_lab = 0, nb_vet = 0;
    private int gender,confirmed = 0, points = 0, BirDate;
    private String name, email,fname,tel,usrname;
    private  String adr = null;
    /**
     * These location codes and the two ccp strings have no private modifier, so other classes in
     * this package can read and write them directly.
     */
    int country=0,wilaya=0,daira=0,cite=0;
    private String img_path;
    String ccp,ccpkey;
    /**
     * Fills only id, usrname, email, gender and img_path. For example, getName() then returns null
     * and getPoints() returns 0 until a setter or Update runs.
     */
    public User(int id, String usrname, String email, int gender, String img_path) {
        this.id = id;
        this.usrname = usrname;
        this.email = email;
        this.gender=gender;
        this.img_path = img_path;
    }


    /**
     * Positional arguments, several of the same type: swapping two ints or two strings still
     * compiles, so a caller such as SignIn has to keep the exact order (id, usrname, name, fname,
     * gender, ...).
     */
    public User(int id, String usrname, String name, String fname, int gender, String tel, String email, String adr, int country, int wilaya, int daira, int cite, String img_path, int nb_doc, int nb_pha, int nb_cli, int nb_hos, int nb_lab, int nb_vet, int confirmed, int points, String ccp, String ccpkey, int BirDate) {
        this.id = id;
        this.usrname = usrname;
        this.name = name;
        this.fname = fname;
        this.email = email;
        this.gender=gender;
        this.tel= tel;
        this.adr = adr;
        this.country = country;
        this.wilaya = wilaya;
        this.daira = daira;
        this.cite = cite;
        this.img_path = img_path;
        this.nb_doc = nb_doc;
        this.nb_vet=nb_vet;
        this.nb_pha = nb_pha;
        this.nb_cli = nb_cli;
        this.nb_hos = nb_hos;
        this.nb_lab = nb_lab;
        this.confirmed = confirmed;
        this.points = points;
        this.ccp = ccp;
        this.ccpkey = ccpkey;
        this.BirDate = BirDate;
    }

    /**
     * Rewrites the profile details only. id, img_path, the nb_ counters, confirmed, points, ccp
     * and ccpkey stay as they were.
     */
    public void Update(String usrname, String name, String fname, int gender, String tel, String email, String adr, int country, int wilaya, int daira, int cite, int BirDate) {
        this.usrname = usrname;
        this.name = name;
        this.fname = fname;
        this.email = email;
        this.gender=gender;
        this.tel= tel;
        this.adr = adr;
        this.country = country;
        this.wilaya = wilaya;
        this.daira = daira;
        this.cite = cite;
        this.BirDate = BirDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getNb_doc() {
        return nb_doc;
    }

    public int getNb_vet() {
        return nb_vet;
    }

    public void setNb_doc(int nb_doc) {
        this.nb_doc = nb_doc;
    }

    public void setNb_vet(int nb_vet) {
        this.nb_vet = nb_vet;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getUsrname() {
        return usrname;
    }

    public void setUsrname(String usrname) {
        this.usrname = usrname;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getTel() {
        return tel;
    }


    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAdr() {
        return adr;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    public int getNb_pha() {
        return nb_pha;
    }

    public void setNb_pha(int nb_pha) {
        this.nb_pha = nb_pha;
    }

    public int getNb_cli() {
        return nb_cli;
    }

    public void setNb_cli(int nb_cli) {
        this.nb_cli = nb_cli;
    }

    public int getNb_hos() {
        return nb_hos;
    }

    public void setNb_hos(int nb_hos) {
        this.nb_hos = nb_hos;
    }

    public int getNb_lab() {
        return nb_lab;
    }

    public void setNb_lab(int nb_lab) {
        this.nb_lab = nb_lab;
    }


    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getCcp() {
        return ccp;
    }

    public void setCcp(String ccp) {
        this.ccp = ccp;
    }

    public String getCcpkey() {
        return ccpkey;
    }

    public void setCcpkey(String ccpkey) {
        this.ccpkey = ccpkey;
    }


    public int getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(int confirmed) {
        this.confirmed = confirmed;
    }


    public int getBirDate() {
        return BirDate;
    }

    /**
     * The parameter differs from the field BirDate only in case, so assigning without this still
     * targets the field.
     */
    public void setBirDate(int birDate) {
        BirDate = birDate;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getWilaya() {
        return wilaya;
    }

    public void setWilaya(int wilaya) {
        this.wilaya = wilaya;
    }

    public int getDaira() {
        return daira;
    }


    public int getCite() {
        return cite;
    }

    public void setCite(int cite) {
        this.cite = cite;
    }
}
