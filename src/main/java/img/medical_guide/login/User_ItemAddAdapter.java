/*
 * Binds a list of Doc_bref entries to item_doc rows. Each row gets an address built from
 * MainActivity.db lookups, an average rating, a name in the language picked in SaveManager, and a
 * profile picture. The flag given at construction picks the placeholder image and the image folder
 * segment for every row, and only flag 1 adds the Dr prefix and the specialty. Tapping a row
 * starts Doc_Profile with the entry and the flag.
 */
package img.medical_guide.login;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import img.medical_guide.Doctor.Doc_Profile;
import img.medical_guide.Doctor.Doc_bref;
import img.medical_guide.MainActivity;
import img.medical_guide.R;
import img.medical_guide.SaveManager;

import java.text.DecimalFormat;
import java.util.List;

public class User_ItemAddAdapter extends RecyclerView.Adapter<User_ItemAddAdapter.MenuItemViewHolder>  {
    private final Context conx;
    /**
     * 1, 2 and 3 select the "doc", "phr" and "vet" image folders; 4 and 5 select "cli" and "hos";
     * any other value selects "lab". It is also passed on as the "flag1" extra.
     */
    int flag;
    /**
     * The caller's list, not a copy, so removeItem's clear() also empties the caller's list.
     */
    private List<Doc_bref> DocListData;

    public User_ItemAddAdapter(List<Doc_bref> item_info,Context cnx,int flag){
        conx=cnx;
        this.flag = flag;
        this.DocListData = item_info;
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc, null);
        // The animation runs when a row view is created, not on each bind, so a recycled row does
        // not animate again.
        view.startAnimation(AnimationUtils.loadAnimation(conx, R.anim.list_view_topdown));
        return   new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuItemViewHolder holder, final int position) {
        // Shows at most one decimal digit. For example, 13/3 = 4.333 is displayed as "4.3".
        DecimalFormat df = new DecimalFormat("##.#");
        String Adrs="";
        int wilaya,daira,cite;
        wilaya=DocListData.get(position).getWilaya();  daira=DocListData.get(position).getDaira(); cite=DocListData.get(position).getCite();
        // Joins the wilaya name with the cite name, which is looked up by the wilaya, daira and
        // cite ids together.
        Adrs=MainActivity.db.get_wilaya(wilaya)+", "+MainActivity.db.get_cite(wilaya,daira,cite);
        holder.Addres.setText(Adrs);

        float som=DocListData.get(position).getSom_note();
        int nbPep=DocListData.get(position).getSom_comnt();
        // The rating average is som divided by nbPep. For example, som 13 with nbPep 3 sets the
        // bar to 4.33 and the texts to "4.3" and "(3)". The else branch resets all three fields,
        // so a recycled row does not keep the previous entry's values.
        if(som!=0 ){
           holder.RatBar.setRating(som/nbPep);
            String num=""+df.format(som/nbPep);
            holder.Note.setText(num );
            holder.NbPepol.setText("("+nbPep+")" );
        }else{
            holder.RatBar.setRating(0);
            holder.Note.setText("0" );
            holder.NbPepol.setText("" );
        }

        // The listener keeps the bind-time position and reads DocListData at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(conx, Doc_Profile.class);
                // Doc_bref is sent as an extra, which compiles only if it implements Serializable
                // or Parcelable.
                intent.putExtra("docObj", DocListData.get(position));
                intent.putExtra("flag1", flag);
                conx.startActivity(intent);
            }
        });

        String Nom="";
        String lang=SaveManager.getInstance(conx).getLang();
        // Only this exact language label picks the Arabic name fields; any other value gives the
        // family name and name fields.
        if(lang.equals("العربية")){
            Nom=DocListData.get(position).getFname_ar()+" "+DocListData.get(position).getName_ar();
        }else{
            Nom=DocListData.get(position).getFamilyName()+" "+DocListData.get(position).getName();
        }

        //img profile
        switch (flag){
            case 1:{
                        // "non" marks an entry with no uploaded image. Writing "non".equals(...)
                        // means a null value takes the Picasso branch instead of throwing. Gender
                        // 0 gets doc_man, and every other value gets doc_wman.
                        if("non".equals(DocListData.get(position).getProfile_img())){
                        if(DocListData.get(position).getGender()==0)   holder.img.setImageResource(R.drawable.doc_man);
                        else  holder.img.setImageResource(R.drawable.doc_wman);
                    }else{
                    // The URL is path_Imgs + "doc" + "_profile_img/" + the stored file name.
                    Picasso.with(conx)
                            .load(URLs.path_Imgs+"doc"+URLs.profile_Img+DocListData.get(position).getProfile_img())
                            .into(holder.img);
                    }
                    // Only this branch writes Spec and adds the Dr prefix to the name.
                    holder.Name.setText(conx.getString(R.string.Dr)+" "+Nom);
                    holder.Spec.setText(MainActivity.db.get_Specialty(DocListData.get(position).getSpecialty()));
                }break;
            case 2:{
                if("non".equals(DocListData.get(position).getProfile_img())) {
                    holder.img.setImageResource(R.drawable.phar_icon);
                }else{
                    Picasso.with(conx)
                            .load(URLs.path_Imgs+"phr"+URLs.profile_Img+DocListData.get(position).getProfile_img())
                            .into(holder.img);
                }
                holder.Name.setText(Nom);
            }break;
            case 3:{
                if("non".equals(DocListData.get(position).getProfile_img())) {
                    if(DocListData.get(position).getGender()==0)   holder.img.setImageResource(R.drawable.doc_man);
                    else  holder.img.setImageResource(R.drawable.doc_wman);
                }else{
                    Picasso.with(conx)
                            .load(URLs.path_Imgs+"vet"+URLs.profile_Img+DocListData.get(position).getProfile_img())
                            .into(holder.img);
                }
                holder.Name.setText(Nom);
            }break;
            default:{
                        String dir;
                        // The inner switch handles flags the outer one did not match: 4 becomes
                        // "cli", 5 becomes "hos", and everything else, including 0 and negative
                        // values, becomes "lab".
                        switch (flag){
                            case 4: {dir="cli";}break;
                            case 5: {dir="hos";}break;
                            default: {dir="lab";}break;
                        }
                        if("non".equals(DocListData.get(position).getProfile_img())) holder.img.setImageResource(R.drawable.ic_domain2);
                        else
                            Picasso.with(conx)
                                .load(URLs.path_Imgs+dir+URLs.profile_Img+DocListData.get(position).getProfile_img())
                                .into(holder.img);
                        holder.Name.setText(Nom);
                    }
        }

    }

     public void removeItem() {
        DocListData.clear();

    }

    @Override
    public int getItemCount() {
        return DocListData.size();
    }



     static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private TextView Name, Spec,Addres,Note,NbPepol;
        private ImageView img;
        RatingBar RatBar ;

        MenuItemViewHolder(View convertView) {
            super(convertView);

            // Forces left-to-right layout on the row, so the Arabic setting does not mirror the
            // row layout.
            RelativeLayout RL_item =convertView.findViewById(R.id.item0);
            RL_item.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            img = convertView.findViewById(R.id.profileImg);
            Name = convertView.findViewById(R.id.tvObjNom);
            Spec = convertView.findViewById(R.id.tvObjOpt1);
            Addres = convertView.findViewById(R.id.tvObjOpt2);
            Note = convertView.findViewById(R.id.tvNot);
            RatBar = convertView.findViewById(R.id.ratBar);
            NbPepol=convertView.findViewById(R.id.tvNbpepol);
        }
    }

}
