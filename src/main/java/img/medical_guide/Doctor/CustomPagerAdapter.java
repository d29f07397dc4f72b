/*
 * Feeds a ViewPager with one image page per ImgObjct in the supplied list. Each page inflates
 * pager_item, builds an image URL from the item's url and a folder segment chosen by flag, and
 * hands the loading to Picasso. The page view itself is the key object returned to the pager,
 * which is why isViewFromObject compares by identity and destroyItem casts the object back to a
 * View.
 */
package img.medical_guide.Doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import img.medical_guide.R;
import img.medical_guide.login.URLs;

import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    private final Context mContext;
    LayoutInflater mLayoutInflater;
    private final List<ImgObjct> mResources;
    int flag;
    public CustomPagerAdapter(Context context, List<ImgObjct> mResources, int flag) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is stored as given, and getCount and instantiateItem read it at call time.
        this.mResources=mResources;
        this.flag=flag;
    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        // Flag values 1 to 5 pick doc, phr, vet, cli or hos, and any other value keeps lab. For
        // flag 3 the path is path_Imgs + "vet" + all_Imgs + the item's url.
        String s="lab";
        switch (flag){
            case 1:s="doc"; break;
            case 2:s="phr"; break;
            case 3:s="vet"; break;
            case 4:s="cli"; break;
            case 5:s="hos"; break;
        }
        String path= URLs.path_Imgs+s+URLs.all_Imgs+mResources.get(position).getUrl();
        Picasso.with(mContext).load(path).into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
