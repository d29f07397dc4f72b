/*
 * Shows a list of Coment_doc reviews in RecyclerView rows: an avatar, the author name, the review
 * text, the rating as a number and as a star bar, and the creation date and time.
 * onCreateViewHolder inflates review_item and the holder caches its views once. onBindViewHolder
 * then fills those views from the list entry at the given position. The list is stored, not
 * copied, so the item count follows its current size.
 */
package img.medical_guide.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import img.medical_guide.Doctor.Coment_doc;
import img.medical_guide.R;

import java.text.DecimalFormat;
import java.util.List;

public class Comnt_ItemAdapter extends RecyclerView.Adapter<Comnt_ItemAdapter.MenuItemViewHolder> {

    /**
     * Entries in display order; RecyclerView position n reads entry n.
     */
    private List<Coment_doc> itemsData;
    /**
     * The context passed to this adapter's constructor, for animations, Picasso and string lookups.
     */
    private Context conx;

    public Comnt_ItemAdapter(List<Coment_doc> itemsData, Context contx) {
        this.conx = contx;
        this.itemsData = itemsData;
    }

    @Override
    public Comnt_ItemAdapter.MenuItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent means the root layout_ attributes of review_item are not applied from the
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.review_item, null);
        // The drop-in animation runs only when a holder is created, so rows built from recycled
        // holders on rebind do not animate.
        view.startAnimation(
                AnimationUtils.loadAnimation(conx, R.anim.list_view_topdown));
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuItemViewHolder viewHolder, final int position) {

        // The image path also works as a marker: "man" and "wman" pick the bundled avatar_m and
        // avatar_f drawables. Any other value is appended to URLs.path_UserProfileImg and loaded
        // by Picasso.
        switch (itemsData.get(position).getImage_path()) {
            case "man":
                viewHolder.Profile_img.setImageResource(R.drawable.avatar_m);
                break;
            case "wman":
                viewHolder.Profile_img.setImageResource(R.drawable.avatar_f);
                break;
            default:
                Picasso.with(conx).load(URLs.path_UserProfileImg + itemsData.get(position).getImage_path()).into(viewHolder.Profile_img);
        }
        // The pattern ##.# keeps at most one decimal and drops a zero fraction: a rating of 4.0
        // shows "4" and 3.75 shows "3.8".
        DecimalFormat df = new DecimalFormat("##.#");

        viewHolder.Name.setText(itemsData.get(position).getName());
        viewHolder.Text.setText(itemsData.get(position).getComnt_txt());
        viewHolder.ratingNbr.setText("" + df.format(itemsData.get(position).getRat_not()));
        viewHolder.ratingBar.setRating(itemsData.get(position).getRat_not());
        // Date and time are joined by the localized R.string.at text, with two spaces on each
        // side.
        viewHolder.date.setText(itemsData.get(position).getCreat_date() + "  " + conx.getResources().getText(R.string.at) +
                "  " + itemsData.get(position).getCreat_time());
        viewHolder.imageFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    static class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView Profile_img;
        private TextView Name;
        private TextView Text;
        private TextView ratingNbr;
        RatingBar ratingBar;
        private TextView date;
        private ImageView imageFlag;

        MenuItemViewHolder(View itemView) {
            super(itemView);

            LinearLayout myLayout = itemView.findViewById(R.id.item1);
            // Forces left-to-right order on the row container, so its children keep the same
            // arrangement when the app runs in a right-to-left locale.
            myLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            Profile_img = itemView.findViewById(R.id.profile_img4);
            Name = itemView.findViewById(R.id.name_textView);
            Text = itemView.findViewById(R.id.coment_textView);
            ratingNbr = itemView.findViewById(R.id.tvNot);
            ratingBar = itemView.findViewById(R.id.ratBar);
            date = itemView.findViewById(R.id.date_textView);

            imageFlag = itemView.findViewById(R.id.imageFlag);
        }
    }
}
