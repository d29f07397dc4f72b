/*
 * Carries a compact doctor summary that Android components can pass to each other as a Parcelable.
 * writeToParcel and the Parcel constructor mirror each other field by field, and CREATOR is the
 * entry point Android uses to rebuild instances. Values come either from the 13-argument
 * constructor or from setters, and Doctor(Doc_bref) copies most of them into a full Doctor. Only
 * some fields cross the parcel: hours, bitmap and open_stat are never written, so a rebuilt copy
 * has them as null, null and 0.
 */
package img.medical_guide.Doctor;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Doc_bref implements Parcelable {
    private int id;
    private int specialty=-1;// id specialty
    private String name;
    private String familyName="";
    private String name_ar="";
    private String fname_ar="";
    private int gender=-1;
    private String tel1;
    private String hours;
    private int country;
    private int wilaya;
    private int daira;
    private int cite;
    private double lat;
    private double lon;
    private float som_note=0;
    private int som_comnt=0;
    private String profile_img;
    private Bitmap bitmap;
    private int open_stat;

    public Doc_bref(){}
    /**
     * Leaves specialty, familyName, fname_ar, gender and hours untouched. Specialty and gender
     * therefore stay -1, familyName and fname_ar stay empty, and hours stays null until the
     * setters run. som_note is taken as a double and narrowed to float.
     */
    public Doc_bref(int id, String name,String name_ar,String tel1,int country,int wilaya, int daira, int cite,
                    double lat, double lon, double som_note, int som_comnt, String profile_img){

        this.id=id;
        this.name=name;
        this.name_ar=name_ar;
        this.tel1=tel1;
        this.country=country;
        this.wilaya=wilaya;
        this.daira=daira;
        this.cite=cite;
        this.lat=lat;
        this.lon=lon;
        this.som_note=(float)som_note;
        this.som_comnt=som_comnt;
        this.profile_img=profile_img;

    }
    /**
     * Reads values in exactly the order writeToParcel writes them: int, int, four strings, int,
     * string, four ints, two doubles, float, int, string. Reordering them, or adding a field on
     * one side only, shifts every later read and yields wrong values.
     */
    protected Doc_bref(Parcel in) {
        id=in.readInt();
        specialty=in.readInt();
        name=in.readString();
        familyName=in.readString();
        name_ar=in.readString();
        fname_ar=in.readString();
        gender=in.readInt();
        tel1=in.readString();
        country=in.readInt();
        wilaya=in.readInt();
        daira=in.readInt();
        cite=in.readInt();
        lat=in.readDouble();
        lon=in.readDouble();
        som_note=in.readFloat();
        som_comnt=in.readInt();
        profile_img=in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to size arrays when
     * unparcelling collections of this type.
     */
    public static final Creator<Doc_bref> CREATOR = new Creator<Doc_bref>() {
        @Override
        public Doc_bref createFromParcel(Parcel in) {
            return new Doc_bref(in);
        }

        @Override
        public Doc_bref[] newArray(int size) {
            return new Doc_bref[size];
        }
    };

    //get & set

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpecialty() {
        return specialty;
    }

    public void setSpecialty(int specialty) {
        this.specialty = specialty;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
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



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getTel1() {
        return tel1;
    }



    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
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

    public int getWilaya() {
        return wilaya;
    }

    public int getDaira() {
        return daira;
    }

    public int getCite() {
        return cite;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setWilaya(int wilaya) {
        this.wilaya = wilaya;
    }

    public void setDaira(int daira) {
        this.daira = daira;
    }

    public void setCite(int cite) {
        this.cite = cite;
    }

    public String getName_ar() {
        return name_ar;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }

    public String getFname_ar() {
        return fname_ar;
    }

    public void setFname_ar(String fname_ar) {
        this.fname_ar = fname_ar;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no parcelled field carries a file descriptor, and the Bitmap field is
        // not parcelled at all.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format shared with the Parcel constructor. A null String is
        // written as null and read back as null, so it replaces the empty-string defaults of
        // familyName, name_ar and fname_ar.
        dest.writeInt(id);
        dest.writeInt(specialty);
        dest.writeString(name);
        dest.writeString(familyName);
        dest.writeString(name_ar);
        dest.writeString(fname_ar);
        dest.writeInt(gender);
        dest.writeString(tel1);
        dest.writeInt(country);
        dest.writeInt(wilaya);
        dest.writeInt(daira);
        dest.writeInt(cite);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeFloat(som_note);
        dest.writeInt(som_comnt);
        dest.writeString(profile_img);
    }
}
