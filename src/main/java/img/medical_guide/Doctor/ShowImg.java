package img.medical_guide.Doctor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import img.medical_guide.R;

/**
 * The place's pictures (Doc_Profile.list_ImgObjct) full screen, one page each; "flag2" gives the
 * kind, which picks the image folder.
 */
public class ShowImg extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_img);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new CustomPagerAdapter(this, Doc_Profile.list_ImgObjct, getIntent().getIntExtra("flag2", 0)));
    }
}
