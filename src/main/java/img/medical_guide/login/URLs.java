/*
 * Holds the backend endpoint addresses as static strings. Each one is built by joining a single
 * host prefix to a fixed PHP path. The host is read from a system property once, when the class is
 * initialized, so setting the property after the first use of URLs changes nothing. Most fields
 * are public and not final, so any code can reassign them at runtime.
 */
package img.medical_guide.login;

public class URLs {

    /**
     * The system property "medical_guide.backend" (e.g. http://127.0.0.1:8080) points every address
     * below at another server; without it the addresses stay as given.
     */
    private static final String host = System.getProperty("medical_guide.backend", "https://www.backend.example");

    public static final String mailSend=host+"/find_doc_app/user/other/PHPMailer_sendEmail.php";

    /**
     * Ends in "apicall=" so that the action name can be appended as the query value, as USER_LOGIN
     * and USER_REGISTER do.
     */
    private static final String connect_User=host+"/find_doc_app/user/connect_User.php?apicall=";

    /**
     * For example, with the default host this gives
     * <host>/find_doc_app/user/connect_User.php?apicall=login.
     */
    public static String USER_LOGIN=connect_User+"login";
    public static String USER_REGISTER=connect_User+"signup";

    public static String get_DocInfo=host+"/find_doc_app/other/doc/get/get_DocInfo.php";
    public static String get_AllImgsDoc=host+"/find_doc_app/other/doc/get/get_AllimgsDoc.php";

    public static String update_User=host+"/find_doc_app/user/update_User.php";
    public static String delete_User=host+"/find_doc_app/user/delete_user.php";
    public static String get_UserImgPofName=host+"/find_doc_app/user/get_UserImgPofName.php";
    public static String add_UserProfileImg=host+"/find_doc_app/user/add_UserProfileImg.php";
    /**
     * A folder prefix; callers append the image file name to it.
     */
    public static String path_UserProfileImg=host+"/find_doc_app/user/users_img/";
    public static final String add_newItem = host+"/find_doc_app/other/doc/set/add_Doc.php";
    public static String add_ItemImgs=host+"/find_doc_app/other/doc/set/add_DocImgs.php";
    public static String add_ProfileImg=host+"/find_doc_app/other/doc/set/add_DocProfileImg.php";
    /**
     * Base folder for profile images. Callers add a type segment, then profile_Img, then the file
     * name, for example path_Imgs+"doc"+profile_Img+name.
     */
    public static String path_Imgs=host+"/find_doc_app/other/doc/set/";


    public static String get_AllDocBey_User=host+"/find_doc_app/other/doc/search/get_AllDocBey_User.php";
    public static String get_AllDocSearchBey_Spcl=host+"/find_doc_app/other/doc/search/get_AllDocBey_Spcl.php";
    public static String get_AllComntDoc=host+"/find_doc_app/other/doc/comments/get_AllComntDoc.php";
    public static String get_MyComntDoc=host+"/find_doc_app/other/doc/comments/get_MyComntDoc.php";
    public static String add_DocComentImgs=host+"/find_doc_app/other/doc/comments/add_DocComentImgs.php";
    public static String update_DocComent=host+"/find_doc_app/other/doc/comments/update_DocComent.php";
    public static String del_DocComnt=host+"/find_doc_app/other/doc/comments/del_DocComnt.php";
    public static String add_DocComent=host+"/find_doc_app/other/doc/comments/add_DocComent.php";

    public static String get_DocFavored=host+"/find_doc_app/other/doc/favored/get_DocFavored.php";
    public static String get_AllDocFavored=host+"/find_doc_app/other/doc/favored/get_AllDocFavored.php";
    public static String addDel_DocFavored=host+"/find_doc_app/other/doc/favored/addDel_DocFavored.php";

    /**
     * Suffixes that follow a type segment such as "doc" to form a subfolder name. They carry no
     * host.
     */
    public static String all_Imgs="_imgs/";
    public static String profile_Img="_profile_img/";


}
