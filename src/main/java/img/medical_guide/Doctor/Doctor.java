/*
 * Holds the full profile of one doctor: identity and names, specialty, up to three phones, fax,
 * email, web, address, four location ids, coordinates, descriptive text, hours, aggregate note and
 * comment counts, a profile image name and a five-slot int option array. An instance starts small,
 * through one of the short constructors or as a copy of a Doc_bref summary. The two addinfo
 * overloads then enrich it, one filling the option slots and the other the contact and detail
 * fields. Callers read everything back through getters.
 */
package img.medical_guide.Doctor;

import android.graphics.Bitmap;

public class Doctor{
    private int id;
    private int id_user;
    private int specialty;
    private String name;
    private String familyName;
    private String name_ar;
    private String fname_ar;
    private int gender;

    /**
     * These defaults apply when no data is supplied: tel1 and addres are empty, tel2 and tel3 are
     * null, lat and lon are 0.0, and profile_img is the string non.
     */
    private String tel1="";
    private String tel2=null;
    private String tel3=null;
    private String fax;
    private String email;
    private String web;
    private String addres="";
    private int country;
    private int wilaya;
    private int daira;
    private int cite;
    private double lat=0.0;
    private double lon=0.0;
    private String info;
    private String hours;
    private String creat_date;
    private String creat_time;
    private float som_note=0;
    private int som_comnt=0;
    private String profile_img="non";
    private Bitmap bitmap;
    private int open_stat;
    /**
     * Stays all zeros until addinfo(int...) is called; getOpt reads one slot at a time.
     */
    private int opt[]=new int[5] ;

    public Doctor(){}

    /**
     * Leaves every other field at its default, so gender, country, wilaya and daira are 0 and opt
     * is all zeros.
     */
    public Doctor(int id,String name,String familyName,int specialty, int cite) {
        this.id = id;
        this.name = name;
        this.familyName = familyName;
        this.specialty = specialty;
        this.cite=cite;
    }

    public Doctor(String name, String familyName,int specialty){
        this.name = name;
        this.familyName = familyName;
        this.specialty=specialty;
    }
    /**
     * Copies every field Doc_bref exposes except hours, so hours stays null here. tel1 and
     * profile_img overwrite their defaults with whatever the summary holds, including null.
     */
    public Doctor(Doc_bref doctor){
        this.id=doctor.getId();
        this.specialty=doctor.getSpecialty();
        this.name=doctor.getName();
        this.familyName=doctor.getFamilyName();
        this.name_ar=doctor.getName_ar();
        this.fname_ar=doctor.getFname_ar();
        this.gender=doctor.getGender();
        this.tel1=doctor.getTel1();
        this.country=doctor.getCountry();
        this.wilaya=doctor.getWilaya();
        this.daira =doctor.getDaira();
        this.cite=doctor.getCite();
        this.lat=doctor.getLat();
        this.lon=doctor.getLon();
        this.som_note=doctor.getSom_note();
        this.som_comnt=doctor.getSom_comnt();
        this.profile_img=doctor.getProfile_img();
    }
    /**
     * Slot order is fixed: getOpt(0) returns vis, getOpt(1) onlin, getOpt(2) hom, getOpt(3) nbrRdv
     * and getOpt(4) deign. Calling this again replaces all five slots.
     */
    public void addinfo(int vis,int onlin, int hom, int nbrRdv,int deign){
        opt[0]=vis;
        opt[1]=onlin;
        opt[2]=hom;
        opt[3] = nbrRdv;
        opt[4]=deign;
    }
    /**
     * Overwrites all nine fields on each call, even with null, so addres can lose its empty
     * default. This is the only place in the class that sets open_stat, tel2 and tel3.
     */
    public void addinfo(String tel2,String tel3, String fax, String email, String web,String addres
            ,String info,int open_stat,String hours){
        this.tel2=tel2;
        this.tel3=tel3;
        this.fax=fax;
        this.email=email;
        this.web=web;
        this.addres=addres;
        this.info=info;
        this.open_stat=open_stat;
        this.hours=hours;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecialty(int specialty) {
        this.specialty = specialty;
    }

    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }

    public int getSpecialty() {
        return specialty;
    }

    public int getOpen_stat() {
        return open_stat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddres() {
        return addres;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getTel1() {
        return tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public String getFax() {
        return fax;
    }

    public String getWeb() {
        return web;
    }

    public String getInfo() {
        return info;
    }

    public int getId_user() {
        return id_user;
    }

    public float getSom_note() {
        return som_note;
    }

    public void setSom_note(float som_note) {
        this.som_note = som_note;
    }

    public int getSom_comnt() {
        return som_comnt;
    }

    public void setSom_comnt(int som_comnt) {
        this.som_comnt = som_comnt;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public void setDaira(int daira) {
        this.daira = daira;
    }

    public String getName_ar() {
        return name_ar;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }

    /**
     * Valid indexes are 0 to 4; any other index throws ArrayIndexOutOfBoundsException. For
     * example, after addinfo(1, 0, 1, 3, 0), getOpt(3) returns 3.
     */
    public int getOpt(int i) {
        return opt[i];
    }

    public String getTel3() {
        return tel3;
    }

    public String getFname_ar() {
        return fname_ar;
    }

    public void setFname_ar(String fname_ar) {
        this.fname_ar = fname_ar;
    }
}
