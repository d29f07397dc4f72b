/*
 * Holds a short summary of one place (names, phone, location codes, coordinates, note and comment
 * totals, image path). Implementing Parcelable lets it travel through Intents and Bundles.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. hours,
 * open_stat and bitmap are not written, so a copy read back from a Parcel has them at their
 * defaults: null and 0.
 */
package img.medical_guide.hospital;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Local_bref implements Parcelable {


    /**
     * Android uses this factory to rebuild instances and arrays read back from a Parcel.
     */
    public static final Creator<Local_bref> CREATOR = new Creator<Local_bref>() {
        @Override
        public Local_bref createFromParcel(Parcel in) {
            return new Local_bref(in);
        }

        @Override
        public Local_bref[] newArray(int size) {
            return new Local_bref[size];
        }
    };
    private int id;
    private String hours;
    private String tel1;
    private String name;
    private String name_ar;
    private String profile_img;
    private double lat;
    private double lon;
    private int country;
    private int wilaya;
    private int daira;
    private int cite;
    /**
     * The note and comment totals start at 0 when the empty constructor is used.
     */
    private float som_note=0;
    private int som_comnt=0;
    private int open_stat ;
    private Bitmap bitmap;

    /**
     * Builds an empty summary that callers fill in through the setters.
     */
    public Local_bref() {
    }

    /**
     * Reads the thirteen values in exactly the order writeToParcel writes them. Adding or
     * reordering a field on only one side shifts every value after it.
     */
    protected Local_bref(Parcel in) {
        id = in.readInt();
        name = in.readString();
        name_ar = in.readString();
        tel1 = in.readString();
        country= in.readInt();
        wilaya = in.readInt();
        daira = in.readInt();
        cite = in.readInt();
        lat = in.readDouble();
        lon = in.readDouble();
        som_note = in.readFloat();
        som_comnt = in.readInt();
        profile_img = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written order: id, name, name_ar, tel1, the four location codes, lat, lon, som_note,
        // som_comnt and profile_img. It has to match the Parcel constructor above.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(name_ar);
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


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getHours() {
        return hours;
    }


    public void setHours(String hours) {
        this.hours = hours;
    }

    public int getCountry() {
        return this.country;
    }


    public int getWilaya() {
        return this.wilaya;
    }



    public int getDaira() {
        return this.daira;
    }



    public int getCite() {
        return this.cite;
    }


    public void setCountry(int country) {
        this.country=country;
    }
    public void setWilaya(int wilaya) {
        this.wilaya=wilaya;
    }
    public void setDaira(int daira) {
        this.daira=daira;
    }
    public void setCite(int cite) {
        this.cite=cite;
    }

    public String getName_ar() {
        return name_ar;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }

}
