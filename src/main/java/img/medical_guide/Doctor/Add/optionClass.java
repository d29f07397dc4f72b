/*
 * Parcelable value with an id, a postion and a name, so that picks can travel between activities
 * in intent extras. writeToParcel writes id, postion and nameOpt in that order, and the Parcel
 * constructor must read them back in the same order. Each two-argument constructor leaves its
 * missing field at 0 or null.
 */
package img.medical_guide.Doctor.Add;

import android.os.Parcel;
import android.os.Parcelable;

public class optionClass implements Parcelable {

    /**
     * SearchSpcailty stores the chip's view id here and the database id from get_Opt_Id in
     * postion.
     */
    int id;
    int postion;
    String nameOpt;

    public optionClass(int id, int postion) {
        this.id = id;
        this.postion = postion;
    }

    public optionClass(int id, String nameOpt) {
        this.id = id;
        this.nameOpt = nameOpt;
    }
    public optionClass(int id, int position, String nameOpt) {
        this.id = id;
        this.postion = position;
        this.nameOpt = nameOpt;
    }

    public int getId() {
        return id;
    }

    public int getPostion() {
        return postion;
    }

    public String getNameOpt() {
        return nameOpt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public void setNameOpt(String nameOpt) {
        this.nameOpt = nameOpt;
    }

    protected optionClass(Parcel in) {
        id = in.readInt();
        postion = in.readInt();
        nameOpt = in.readString();
    }

    public static final Creator<optionClass> CREATOR = new Creator<optionClass>() {
        @Override
        public optionClass createFromParcel(Parcel in) {
            return new optionClass(in);
        }

        @Override
        public optionClass[] newArray(int size) {
            return new optionClass[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(postion);
        dest.writeString(nameOpt);
    }
}
