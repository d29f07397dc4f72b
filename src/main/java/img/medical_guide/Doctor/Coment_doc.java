/*
 * Holds one comment record tied to an id_user and a doc_id, carrying a name, a rat_not value, the
 * text, creation date and time strings and an image path. It is filled through the full
 * constructor and read back through getters; only id and name can be changed afterwards.
 */
package img.medical_guide.Doctor;

public class Coment_doc {
    private int id;
    private int id_user;
    private int doc_id;
    private String name;
    private float rat_not;
    private String comnt_txt;
    private String creat_date;
    private String creat_time;
    private String image_path;

public Coment_doc(){}
/**
 * rat_not arrives as a double and is cast to float when stored, so precision beyond float is
 * dropped.
 */
public Coment_doc( int id, int id_user, int doc_id, String name,double rat_not,
                   String comnt_txt, String creat_date, String creat_time,String image_path){
    this.id=id;
    this.id_user=id_user;
    this.doc_id=doc_id;
    this.name=name;
    this.rat_not=(float)rat_not;
    this.comnt_txt=comnt_txt;
    this.creat_date=creat_date;
    this.creat_time=creat_time;
    this.image_path=image_path;
}
    public int getId_user() {
        return id_user;
    }

    public float getRat_not() {
        return rat_not;
    }

    public String getComnt_txt() {
        return comnt_txt;
    }

    public String getCreat_date() {
        return creat_date;
    }

    public String getCreat_time() {
        return creat_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



}
