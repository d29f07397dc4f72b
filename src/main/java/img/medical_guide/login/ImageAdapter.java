/*
 * RecyclerView adapter that shows a list of image Uris as thumbnails, with a delete button on each
 * row. onCreateViewHolder inflates a custom_gallery_item row and MenuItemViewHolder finds its two
 * ImageViews. onBindViewHolder decodes the Uri through the content resolver and wires the delete
 * button. The adapter keeps the caller's list object itself, so a delete here also removes the Uri
 * from the list the caller holds.
 */
package img.medical_guide.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import img.medical_guide.R;

import java.io.IOException;
import java.util.List;

public class ImageAdapter  extends RecyclerView.Adapter<ImageAdapter.MenuItemViewHolder>  {

    private Context mainContext;
    /**
     * Same List instance the caller passed in; getItemCount and the delete handler both read and
     * change it directly.
     */
    private List<Uri> ImagesSelcted_List;

    public ImageAdapter(Context context, List<Uri> item_info){
        mainContext=context;
        this.ImagesSelcted_List = item_info;
    }

    @Override
    public ImageAdapter.MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // With a null root, the layout params on the row layout's root element are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_gallery_item, null);
        return   new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int i) {
        Bitmap bitmap = null;
        try {
            // The full image is decoded on the main thread at every bind. On IOException the row
            // stays and its image is cleared, so a recycled row shows no other item's picture.
            bitmap = MediaStore.Images.Media.getBitmap(mainContext.getContentResolver(), ImagesSelcted_List.get(i));
            holder.item_image.setImageBitmap(bitmap );
        } catch (IOException e) {
            e.printStackTrace();
            holder.item_image.setImageDrawable(null);
        }

        // The handler keeps the bind-time index i. notifyItemRangeChanged rebinds the rows from i
        // onward so their handlers get new indices. For example, deleting row 0 of three calls
        // remove(0), notifyItemRemoved(0), then notifyItemRangeChanged(0, 2).
        holder.item_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagesSelcted_List.remove(i);
                        notifyItemRemoved(i);
                        notifyItemRangeChanged(i,ImagesSelcted_List.size());
                    }
                }
        );
    }

    public void removeItem(int position) {
    }


    @Override
    public int getItemCount() {
        return ImagesSelcted_List.size();
    }

     /**
      * Holds the delete button and the picture view of one row, looked up once when the row is
      * created.
      */
     static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_delete, item_image ;

        MenuItemViewHolder(View convertView) {
            super(convertView);
            item_delete = convertView.findViewById(R.id.grid_item_delete);
            item_image = convertView.findViewById(R.id.grid_item_image);
        }
    }

}
