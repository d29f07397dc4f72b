/*
 * Keeps the signed-in user's profile, counters, language choice and a first-run term flag in one
 * private SharedPreferences file, reached through a process-wide singleton. userLogin writes every
 * profile field in one batch, and getUser rebuilds a User from the same keys with 0 or null
 * defaults. isLoggedIn treats a stored username as the sign-in marker. All methods share one pref
 * and editor pair, so each setter's apply or commit also flushes any edits still pending on that
 * editor.
 */
package img.medical_guide;

import android.content.Context;
import android.content.SharedPreferences;

import img.medical_guide.User.User;

public class SaveManager {

    /**
     * Changing this name or any key string below points at a different file or entry, so values
     * saved earlier would read back as defaults.
     */
    private static final String SHARED_PREF_NAME = "infomagicien_doc";

    private static final String KEY_USR_ID = "key_usr_id";
    private static final String KEY_USRNAME = "key_usrname";


    private static final String KEY_USR_NAM = "key_usr_nam";
    private static final String KEY_USR_FMAM = "key_usr_fnam";
    private static final String KEY_USR_GEND = "key_usr_gend";
    private static final String KEY_USR_TEL = "key_usr_tel";
    private static final String KEY_USR_MAIL = "key_usr_mail";
    private static final String KEY_USR_ADR = "key_usr_adr";
    private static final String KEY_USR_CONT = "key_usr_cont";
    private static final String KEY_USR_WILA = "key_usr_wila";
    private static final String KEY_USR_DAIR = "key_usr_dair";
    private static final String KEY_USR_CITE = "key_usr_cite";
    private static final String KEY_USR_IMG = "key_usr_img";
    private static final String KEY_NB_DOC = "key_nbr_doc";
    private static final String KEY_NB_PH = "key_nbr_ph";
    private static final String KEY_NB_CLI = "key_nbr_cli";
    private static final String KEY_NB_VET = "key_nbr_vet";
    private static final String KEY_NB_HOS = "key_nbr_hos";
    private static final String KEY_NB_LAB = "key_nbr_lab";
    private static final String KEY_CONF = "key_conf";
    private static final String KEY_POINT = "key_point";
    private static final String KEY_CCP = "key_ccp";
    private static final String KEY_CCPKEY = "key_ccpkey";
    private static final String KEY_BIR_DATE = "key_bir_date";

    private static final String KEY_LANG = "lang";



    /**
     * Built from the first Context passed to getInstance; contexts passed on later calls are
     * ignored.
     */
    private static SaveManager mInstance;
    SharedPreferences pref;
    /**
     * One editor reused by every write; puts pile up on it until the next apply or commit writes
     * them all.
     */
    SharedPreferences.Editor editor;


    private SaveManager(Context context) {
        pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * synchronized so two threads calling this at once cannot both see null and build two
     * instances.
     */
    public static synchronized SaveManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SaveManager(context);
        }

        return mInstance;
    }



    //method to let the user login
    public void userLogin(User user) {
        // All puts are batched and written together by the final apply, which returns before the
        // disk write; the hos, lab, vet order here matches the order getUser reads them.
        editor.putInt(KEY_USR_ID, user.getId());
        editor.putString(KEY_USRNAME, user.getUsrname());
        editor.putString(KEY_USR_NAM, user.getName());
        editor.putString(KEY_USR_FMAM, user.getFname());
        editor.putInt(KEY_USR_GEND, user.getGender());
        editor.putString(KEY_USR_TEL, user.getTel());
        editor.putString(KEY_USR_MAIL, user.getEmail());
        editor.putString(KEY_USR_ADR, user.getAdr());
        editor.putInt(KEY_USR_CONT, user.getCountry());
        editor.putInt(KEY_USR_WILA, user.getWilaya());
        editor.putInt(KEY_USR_DAIR, user.getDaira());
        editor.putInt(KEY_USR_CITE, user.getCite());
        editor.putString(KEY_USR_IMG, user.getImg_path());
        editor.putInt(KEY_NB_DOC, user.getNb_doc());
        editor.putInt(KEY_NB_PH, user.getNb_pha());
        editor.putInt(KEY_NB_CLI, user.getNb_cli());
        editor.putInt(KEY_NB_HOS, user.getNb_hos());
        editor.putInt(KEY_NB_LAB, user.getNb_lab());
        editor.putInt(KEY_NB_VET, user.getNb_vet());
        editor.putInt(KEY_CONF, user.getConfirmed());
        editor.putInt(KEY_POINT, user.getPoints());
        editor.putString(KEY_CCP, user.getCcp());
        editor.putString(KEY_CCPKEY, user.getCcpkey());
        // Birth date is kept as an int, so it must be read back with getInt; reading this key with
        // getString would throw ClassCastException.
        editor.putInt(KEY_BIR_DATE, user.getBirDate());
        editor.apply();
    }

    //this method will checker whether user is already logged in or not
    public boolean isLoggedIn() {
        // Only the username decides sign-in; a user saved with a null username counts as logged
        // out, because putString with null removes the key.
        return pref.getString(KEY_USRNAME, null) != null;
    }

    //this method will log the user out
    public void logout() {
        // clear empties the entire file, so the language from setLang and the Term1st flag also
        // fall back to their defaults after logout.
        editor.clear();
        editor.apply();
    }

    //this method will give the logged in user
    public User getUser() {

        // Arguments are positional, so their order must follow the User constructor's parameters;
        // with nothing saved every int comes back 0 and every string null, and a User object is
        // still returned rather than null.
        return new User(pref.getInt(KEY_USR_ID,0),
                pref.getString(KEY_USRNAME, null),
                pref.getString(KEY_USR_NAM, null),
                pref.getString(KEY_USR_FMAM, null),
                pref.getInt(KEY_USR_GEND,0),
                pref.getString(KEY_USR_TEL, null),
                pref.getString(KEY_USR_MAIL, null),
                pref.getString(KEY_USR_ADR, null),
                pref.getInt(KEY_USR_CONT,0),
                pref.getInt(KEY_USR_WILA,0),
                pref.getInt(KEY_USR_DAIR,0),
                pref.getInt(KEY_USR_CITE,0),
                pref.getString(KEY_USR_IMG, null),
                pref.getInt(KEY_NB_DOC,0),
                pref.getInt(KEY_NB_PH,0),
                pref.getInt(KEY_NB_CLI,0),
                pref.getInt(KEY_NB_HOS,0),
                pref.getInt(KEY_NB_LAB,0),
                pref.getInt(KEY_NB_VET,0),
                pref.getInt(KEY_CONF,0),
                pref.getInt(KEY_POINT,0),
                pref.getString(KEY_CCP, null),
                pref.getString(KEY_CCPKEY, null),
                pref.getInt(KEY_BIR_DATE,0)
                );
    }

    //this method will store the user's image path
    public void setImage_path(String img_path) {
        // Overwrites only the image entry and leaves the rest of the saved profile as it was.
        editor.putString(KEY_USR_IMG,img_path);
        editor.apply();
    }




    //this method will give the user's image path
    public String getImg_path() {
        return pref.getString(KEY_USR_IMG, null);
    }

    //this method will give the logged in user's name
    public String getUserName() {
        return pref.getString(KEY_USRNAME, null);
    }


    //this method will give the logged in user's id
    public int getUserId() {
        // Returns 0 when no user is saved, which callers cannot tell apart from a stored id of 0.
        return pref.getInt(KEY_USR_ID, 0);
    }


    /**
     * This and the five setters below store the given value as the new count, replacing the old
     * one rather than adding to it: after a stored 3, setNbrDocAdd(5) leaves 5, so callers must
     * pass the updated total.
     */
    public void setNbrDocAdd(int add) {
        editor.putInt(KEY_NB_DOC,add);
        editor.apply();
    }

    public void setNbrPhrAdd(int add) {
        editor.putInt(KEY_NB_PH,add);
        editor.apply();
    }
    public void setNbrVetAdd(int add) {
        editor.putInt(KEY_NB_VET,add);
        editor.apply();
    }
    public void setNbrHosAdd(int add) {
        editor.putInt(KEY_NB_HOS,add);
        editor.apply();
    }
    public void setNbrClinAdd(int add) {
        editor.putInt(KEY_NB_CLI,add);
        editor.apply();
    }
    public void setNbrLabAdd(int add) {
        editor.putInt(KEY_NB_LAB,add);
        editor.apply();
    }



    public String getLang(){
        // Falls back to a fixed default string when no language has been saved, including right
        // after logout.
        return pref.getString(KEY_LANG, "\u00d8\u00a7\u00d9\u201e\u00d8\u00b9\u00d8\u00b1\u00d8\u00a8\u00d9\u0160\u00d8\u00a9");
    }

    public void setLang(String lang){
        editor.putString(KEY_LANG,lang);
        // commit writes to disk synchronously, unlike the apply used by the other setters, so the
        // new language is stored when this returns; its success flag is ignored.
        editor.commit();
    }

    /**
     * Stored under a literal key outside the constant list, so the setter and getter must keep the
     * same spelling.
     */
    public void setTerm1st(int is ) {
        editor.putInt("Term1st",is);
        editor.apply();
    }


    public int getTerm1st() {
        // Defaults to 0 until setTerm1st has been called, and again after logout clears it.
        return pref.getInt("Term1st",0);
    }



}
