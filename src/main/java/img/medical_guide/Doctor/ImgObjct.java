package img.medical_guide.Doctor;

/**
 * One picture of a place's gallery: its row id and the file name under the kind's image folder.
 */
public class ImgObjct {
    private final int id;
    private final String url;

    public ImgObjct(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
