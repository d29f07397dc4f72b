/*
 * Shows one provider's profile screen (doctor, pharmacy, veterinary, clinic, hospital or
 * laboratory, chosen by the integer extra "flag1"), starting from a Doc_bref parcel and filling in
 * the rest from several Volley POST requests. onCreate finds the views and sets the listeners,
 * then requests the details, the favourite state, the signed-in user's own review, a first page of
 * other reviews and the gallery images; each answer updates the views when it arrives. Much of the
 * state lives in static fields (doc, conx, the rating and review views, the paging counters, the
 * image list) so that the static methods showComnt_Star and add_comment can reach it. Every exit
 * path resets those statics and cancels the requests tagged with this activity. The share and
 * report actions build dialogs that hand their result to other apps through intents.
 */
package img.medical_guide.Doctor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Picasso;

import img.medical_guide.MainActivity;
import img.medical_guide.R;
import img.medical_guide.SaveManager;
import img.medical_guide.User.SignIn;
import img.medical_guide.login.Comnt_ItemAdapter;
import img.medical_guide.login.Msg;
import img.medical_guide.login.URLs;
import img.medical_guide.login.VolleySingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class Doc_Profile extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Anchor and trigger for the popup that edits or deletes the signed-in user's own review.
     */
    private TextView buttonViewOption;
    /**
     * botFavori both toggles and shows the favourite state. Profil_img holds the header picture,
     * and its drawable is reused by the review dialogs and the share card.
     */
    private ImageView botFavori, Profil_img;
    /**
     * Contact views filled by getDoc_info; tapping any of them copies its current text to the
     * clipboard.
     */
    private TextView tvTel1, tvTel2, tvTel3, tvFax, tvEmail, tvWeb;
    /**
     * Static so that static methods such as add_comment and showComnt_Star can load resources and
     * images. It points at the live activity and is set to null on every exit path, so nothing may
     * use it after the screen is gone.
     */
    static Context conx;
    /**
     * Open-status lines. They are only looked up inside getDoc_info's answer, so showTimeOf_Open
     * cannot run before that lookup.
     */
    private TextView openTextEtat2, openTextEtat3;
    /**
     * star1 is the header rating, star2 the summary rating and ratingBar the rating of the user's
     * own review. All three are static so showComnt_Star and add_comment can set them.
     */
    static RatingBar star1, star2, ratingBar;
    /**
     * Static views for the rating totals and for the user's own review. Text holds the review body
     * and dateReviewView its date line.
     */
    static TextView peple_nabr1, peple_nabr2, nbrReviw1, nbrReviw2, ratingNbr, dateReviewView ,Text;
    RecyclerView recyclerView;
    /**
     * Other users' reviews, backing mAdapter. getAll_Comment appends each page here and leaves out
     * the signed-in user's own review.
     */
    private final List<Coment_doc> list_comnt = new ArrayList<>();
    // 1 once the user's own review has come in any page, so every later p_start counts it.
    private final int[] flagMycomnt = {0};

    SaveManager manger;
    private Comnt_ItemAdapter mAdapter;

    /**
     * favored and id_favor mirror the server's favourite row. id_favor is that row's id, and the
     * favourite button needs it to send a delete.
     */
    private boolean favored = false;
    private int id_favor;
    /**
     * Category code from the "flag1" extra. The titles set in onCreate map 1 to 6 onto doctor,
     * pharmacy, veterinary, clinic, hospital and laboratory. Every request sends it as "flag".
     */
    int flag;

    //View Pager
    private CustomPagerAdapter mAdapter3;
    /**
     * Gallery pager. It gets its adapter only after get_DocImgs returns at least one image.
     */
    private ViewPager mViewPager;

    /**
     * The profile on screen, shared statically with showComnt_Star and add_comment. It is nulled
     * on exit, and the exits cancel the tagged requests first so that no answer reads it
     * afterwards.
     */
    static Doctor doc = null;
    /**
     * One indicator dot per gallery page, built by setPageViewIndicator. onPageSelected indexes it
     * by page position, so its length must match the adapter's page count.
     */
    private ImageView[] dots;
    private int dotsCount;
    private LinearLayout pager_indicator;
    static ImageView Profile_img2;
    static LinearLayout coment_layout,comnttoll;
    /**
     * Paging and review state. p_start is the server offset of the next page of reviews, nb_row
     * the page size, and StopUpload set to 1 stops scroll loading. MyComnId is the id of the
     * user's own review; onDestroy resets it to -1, while the back, home and delete paths reset it
     * to 0.
     */
    static int MyComnId = -1, p_start = 0, nb_row = 8, StopUpload = 0;
    /**
     * Size of list_comnt after the last insert, so the next notifyItemRangeInserted covers only
     * the new rows.
     */
    static int list_LenghtOld = 0;
    /**
     * Gallery entries from get_DocImgs. Being static, the list outlives the instance and is
     * appended to, so every exit clears it; otherwise a reopened profile would start with the old
     * images.
     */
    static List<ImgObjct> list_ImgObjct = new ArrayList<>();

    TextView name_doc;

    @Override

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_profile);

        // The up arrow shown here is handled as android.R.id.home in onOptionsItemSelected, which
        // runs the full teardown.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // conx must be set before the view setup below, because the layout manager and the adapter
        // are created with it.
        conx = this;

        tvTel1 = findViewById(R.id.tvTel1);
        tvTel2 = findViewById(R.id.tvTel2);
        tvTel3 = findViewById(R.id.tvTel3);
        tvFax = findViewById(R.id.tvFax);
        tvEmail = findViewById(R.id.tvEmail);
        tvWeb = findViewById(R.id.tvWeb);
        Profil_img = findViewById(R.id.profile_img);
        botFavori = findViewById(R.id.buttonFav);
        star1 = findViewById(R.id.ratBar);
        nbrReviw1 = findViewById(R.id.ratingNmbr);
        peple_nabr1 = findViewById(R.id.tvNbpepol);
        nbrReviw2 = findViewById(R.id.ratingNot2);
        star2 = findViewById(R.id.ratingBar2);
        peple_nabr2 = findViewById(R.id.TextViewrating);
        coment_layout = findViewById(R.id.coment_layout);

        Profile_img2 = findViewById(R.id.profile_img3);
        Text = findViewById(R.id.comment_textView);

        comnttoll = findViewById(R.id.layot2);
        buttonViewOption = findViewById(R.id.textViewOptions);
        ratingNbr = findViewById(R.id.tvNot);
        ratingBar = findViewById(R.id.ratingBar3);
        dateReviewView = findViewById(R.id.date_textView);

        recyclerView = findViewById(R.id.recyclerView33);
        recyclerView.setLayoutManager(new LinearLayoutManager(conx));
        // mAdapter is built over list_comnt. getAll_Comment appends to that same list and then
        // notifies the adapter of the new range.
        mAdapter = new Comnt_ItemAdapter(list_comnt, conx);
        recyclerView.setAdapter(mAdapter);
        recyclerView.removeAllViewsInLayout();

        final ImageView qrCode = findViewById(R.id.qrCode);
        name_doc = findViewById(R.id.name_doc);
        TextView msg1 = findViewById(R.id.msg1);


        // With no extra, flag is 0. That matches no case in the switch below, so the title,
        // picture and name stay as the layout left them, and every request still sends flag 0.
        flag = getIntent().getIntExtra("flag1", 0);
        Doc_bref doc_bref = getIntent().getParcelableExtra("docObj");
        // doc is built from the parcel before anything reads it. The map callback, the listeners
        // and every request below depend on it.
        doc = new Doctor(doc_bref);


        String fnam, nam;
        // When the saved language equals the value compared here, the _ar name getters are used;
        // otherwise the default ones are.
        if (SaveManager.getInstance(conx).getLang().equals("العربية")) {
            fnam = doc.getFname_ar();
            nam = doc.getName_ar();
        } else {
            fnam = doc.getFamilyName();
            nam = doc.getName();
        }

        // Each case sets the title and the header picture. A stored image name of "non" picks a
        // bundled drawable (chosen by gender for cases 1 and 3). Any other name is loaded with
        // Picasso from URLs.path_Imgs, plus a per-case prefix, plus URLs.profile_Img, plus that
        // name. Only case 1 puts the R.string.Dr text in front of the name.
        switch (flag) {
            case 1:
                setTitle(getResources().getText(R.string.Doctor));

                if ("non".equals(doc.getProfile_img())) {
                    if (doc.getGender() == 0) {
                        Profil_img.setImageResource(R.drawable.doc_man);
                    } else {
                        Profil_img.setImageResource(R.drawable.doc_wman);
                    }
                } else {
                    Picasso.with(conx).load(URLs.path_Imgs + "doc" + URLs.profile_Img + doc.getProfile_img()).into(Profil_img);
                }
                name_doc.setText(getString(R.string.Dr) + " " + fnam + " " + nam);

                // msg1 reuses name_doc's text, so it has to follow the setText just above.
                msg1.setText(getResources().getText(R.string.recommend_msg) + " " + name_doc.getText() + "?");
                break;
            
            case 2:
                setTitle(getResources().getText(R.string.Pharmacy));
                if ("non".equals(doc.getProfile_img())) {
                    Profil_img.setImageResource(R.drawable.phar_icon);
                } else {
                    Picasso.with(conx).load(URLs.path_Imgs + "phr" + URLs.profile_Img + doc.getProfile_img()).into(Profil_img);
                }
                name_doc.setText(fnam + " " + nam);
                msg1.setText(getResources().getText(R.string.recommend_msg) + " " + getString(R.string.Pharmacy) + " " + fnam + " " + nam + "?");
                break;
            
            case 3:
                setTitle(getResources().getText(R.string.Veterinary));
                if ("non".equals(doc.getProfile_img())) {
                    if (doc.getGender() == 0) {
                        Profil_img.setImageResource(R.drawable.doc_man);
                    } else {
                        Profil_img.setImageResource(R.drawable.doc_wman);
                    }
                } else {
                    Picasso.with(conx).load(URLs.path_Imgs + "vet" + URLs.profile_Img + doc.getProfile_img()).into(Profil_img);
                }
                name_doc.setText(fnam + " " + nam);
                msg1.setText(getResources().getText(R.string.recommend_msg) + " " + getString(R.string.Veterinary) + " " + fnam + " " + nam + "?");

                break;
            
            case 4:
                setTitle(getResources().getText(R.string.Clinic));
                if ("non".equals(doc.getProfile_img())) {
                    Profil_img.setImageResource(R.drawable.ic_domain2);
                } else {
                    Picasso.with(conx).load(URLs.path_Imgs + "cli" + URLs.profile_Img + doc.getProfile_img()).into(Profil_img);
                }
                name_doc.setText(fnam + " " + nam);
                msg1.setText(getResources().getText(R.string.recommend_msg) + " " + getString(R.string.Clinic) + " " + fnam + " " + nam + "?");

                break;
            
            case 5:
                setTitle(getResources().getText(R.string.Hospital));
                if ("non".equals(doc.getProfile_img())) {
                    Profil_img.setImageResource(R.drawable.ic_domain2);
                } else {
                    Picasso.with(conx).load(URLs.path_Imgs + "hos" + URLs.profile_Img + doc.getProfile_img()).into(Profil_img);
                }
                name_doc.setText(fnam + " " + nam);
                msg1.setText(getResources().getText(R.string.recommend_msg) + " " + getString(R.string.Hospital) + " " + fnam + " " + nam + "?");

                break;
            
            case 6:
                setTitle(getResources().getText(R.string.Laboratory));
                if ("non".equals(doc.getProfile_img())) {
                    Profil_img.setImageResource(R.drawable.ic_domain2);
                } else {
                    Picasso.with(conx).load(URLs.path_Imgs + "lab" + URLs.profile_Img + doc.getProfile_img()).into(Profil_img);
                }
                name_doc.setText(fnam + " " + nam);
                msg1.setText(getResources().getText(R.string.recommend_msg) + " " + getString(R.string.Laboratory) + " " + fnam + " " + nam + "?");
                break;

        }
        //get Info
        getDoc_info(doc.getId(), URLs.get_DocInfo);
        //map

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready, and reads doc's coordinates; the details
        // request already sent does not wait for it.
        mapFragment.getMapAsync(this);
        //check if favored


        manger = SaveManager.getInstance(conx);
        // The favourite state and the user's own review are fetched only when signed in. The first
        // page of other reviews is fetched either way, and showComnt_Star then draws the totals
        // the parcel carried.
        if (manger.isLoggedIn()) {
            isFavored(manger.getUserId(), doc.getId(), URLs.get_DocFavored);

            //check if comnted before
            getMy_Comment(manger.getUserId(), doc.getId(), URLs.get_MyComntDoc);
        }
        //get all commmnt on doctor
        getAll_Comment(manger.getUserId(), doc.getId(), URLs.get_AllComntDoc);
        //show star
        showComnt_Star();

        //add in favored
        botFavori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed out, the tap opens SignIn. Signed in, a favoured profile sends a delete
                // with id_favor and flag1 set to 1; otherwise it sends an add with the user and
                // profile ids and flag1 set to 0. The icon changes only when change_Favored's
                // answer arrives.
                if (manger.isLoggedIn()) {
                    if (favored) {
                        // delete in favored
                        change_Favored(0, 0, id_favor, 1, URLs.addDel_DocFavored);
                    } else {
                        //   add in favored
                        change_Favored(manger.getUserId(), doc.getId(), 0, 0, URLs.addDel_DocFavored);
                    }
                } else {
                    Intent i = new Intent(Doc_Profile.this, SignIn.class);
                    startActivity(i);
                }
            }
        });


        //dial number
        findViewById(R.id.buttonTel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second number that is null, empty or a single space counts as missing. In that
                // case tel1 is dialled directly, and a failure to start the dialer is swallowed.
                if (doc.getTel2() == null || doc.getTel2().equals("") || doc.getTel2().equals(" ")) {
                    Uri u = Uri.parse("tel:" + doc.getTel1());
                    Intent i = new Intent(Intent.ACTION_DIAL, u);
                    try {
                        startActivity(i);
                    } catch (Exception s) {
                    }
                } else {
                    // With two numbers, a popup reuses review_menu and retitles its first two
                    // items with tel1 and tel2. Picking the item with id menuDel dials tel2; any
                    // other item dials tel1. ACTION_DIAL only opens the dialer with the number
                    // filled in.
                    PopupMenu popup = new PopupMenu(Doc_Profile.this, findViewById(R.id.buttonTel));
                    popup.inflate(R.menu.review_menu);

                    Menu menu = popup.getMenu();
                    menu.getItem(0).setTitle(doc.getTel1());
                    menu.getItem(1).setTitle(doc.getTel2());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Uri u = Uri.parse("tel:" + doc.getTel1());
                            if (item.getItemId() == R.id.menuDel) {
                                u = Uri.parse("tel:" + doc.getTel2());

                            }
                            Intent i = new Intent(Intent.ACTION_DIAL, u);
                            startActivity(i);
                            return true;
                        }
                    });
                    popup.show();
                }
            }
        });

        //  Scroller  for Load more Comnt
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            //when its slide
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More reviews load only when loading is not stopped, the list cannot scroll
                // further down and scrolling has come to rest, and only for a signed-in user.
                // getAll_Comment sets StopUpload to 1 on an "error3" answer or while list_comnt
                // stays empty, and back to 0 otherwise.
                if (StopUpload == 0) {
                    // RecyclerView can not scroll
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (manger.isLoggedIn()) {
                            getAll_Comment(manger.getUserId(), doc.getId(), URLs.get_AllComntDoc);
                        }
                    }
                }
            }
        });


        //select review option
        buttonViewOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PopupMenu popup = new PopupMenu(conx, buttonViewOption);
                popup.inflate(R.menu.review_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // menuEdit opens addReviewDialog filled with review MyComnId's shown text
                        // and rating. menuDel disables the item and asks for confirmation; yes
                        // calls DelMy_Comment with that review id and the shown rating as
                        // nbr_star.
                        switch (item.getItemId()) {
                            case R.id.menuEdit:
                                new addReviewDialog(flag, MyComnId, Text.getText().toString(), ratingBar.getRating(), doc.getGender(), Profil_img.getDrawable())
                                        .show(getFragmentManager(), null);
                                break;
                            case R.id.menuDel:
                                item.setEnabled(false);
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int clickedBut) {
                                        switch (clickedBut) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                float rat = ratingBar.getRating();
                                                DelMy_Comment(MyComnId, rat, doc.getId(), URLs.del_DocComnt);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(Doc_Profile.this);
                                builder.setMessage(R.string.review_del_msg).setPositiveButton(R.string.yes, dialogClickListener)
                                        .setNegativeButton(R.string.no, dialogClickListener).show();
                                break;
                        }
                        // Returning false leaves the click unconsumed; whichever action above
                        // applies has already started.
                        return false;
                    }
                });
                popup.show();
            }
        });
        //add review
        findViewById(R.id.bot_addreview1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both add-review buttons behave the same way: signed-in users get addReviewDialog
                // for this profile and user, and others are sent to SignIn.
                if (manger.isLoggedIn()) {
                    //********************Write Review *******************************
                    new addReviewDialog(flag, doc.getId(), manger.getUserId(),
                            doc.getGender(), Profil_img.getDrawable())
                            .show(getFragmentManager(), "comnt_tag");
                } else {
                    Intent i = new Intent(conx, SignIn.class);
                    startActivity(i);
                }
            }
        });
        findViewById(R.id.bot_addreview2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manger.isLoggedIn()) {
                    //********************Write Review *******************************
                    new addReviewDialog(flag, doc.getId(), manger.getUserId(),
                            doc.getGender(), Profil_img.getDrawable())
                            .show(getFragmentManager(), "comnt_tag");
                } else {
                    Intent i = new Intent(conx, SignIn.class);
                    startActivity(i);
                }
            }
        });

        //share
        findViewById(R.id.buttonSher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSherReveiw();
            }
        });


        //*******************************  View Pager

        mViewPager = findViewById(R.id.viewpager);
        // The page listener only swaps dot images. It relies on dots already existing, which holds
        // because pages exist only after get_DocImgs sets an adapter and builds the dots.
        pager_indicator = findViewById(R.id.viewPagerCountDots);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the selected one is highlighted, so exactly one dot is
                // marked.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                }
                dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

        //images from sever
        get_DocImgs(doc.getId(), URLs.get_AllImgsDoc);
        // The dots area opens ShowImg and passes the category code as "flag2".
        findViewById(R.id.dots).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent s = new Intent(Doc_Profile.this, ShowImg.class);
                s.putExtra("flag2", flag);
                startActivity(s);
            }
        });

        final TextView ville_doc = findViewById(R.id.ville_doc);
        ville_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the address or any contact field copies that view's current text to the
                // clipboard and shows a toast naming the field.
                ClipboardManager clipboard = (ClipboardManager) conx.getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(ville_doc.getText());

                Toast.makeText(conx, getResources().getText(R.string.address) + " " + getResources().getText(R.string.copied), Toast.LENGTH_SHORT).show();

            }
        });

        tvTel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) conx.getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(tvTel1.getText());

                Toast.makeText(conx, getResources().getText(R.string.pho1) + " " + getResources().getText(R.string.copied), Toast.LENGTH_SHORT).show();

            }
        });
        tvTel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) conx.getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(tvTel2.getText());

                Toast.makeText(conx, getResources().getText(R.string.pho2) + " " + getResources().getText(R.string.copied), Toast.LENGTH_SHORT).show();

            }
        });
        tvTel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) conx.getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(tvTel3.getText());

                Toast.makeText(conx, getResources().getText(R.string.office_ph) + " " + getResources().getText(R.string.copied), Toast.LENGTH_SHORT).show();

            }
        });
        tvFax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) conx.getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(tvFax.getText());

                Toast.makeText(conx, getResources().getText(R.string.fax) + " " + getResources().getText(R.string.copied), Toast.LENGTH_SHORT).show();

            }
        });
        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) conx.getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(tvEmail.getText());

                Toast.makeText(conx, getResources().getText(R.string.email) + " " + getResources().getText(R.string.copied), Toast.LENGTH_SHORT).show();

            }
        });
        tvWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) conx.getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(tvWeb.getText());

                Toast.makeText(conx, getResources().getText(R.string.web_site) + " " + getResources().getText(R.string.copied), Toast.LENGTH_SHORT).show();

            }
        });

        try {
            // The header QR code encodes a fixed text. A failure is only logged, and a null bitmap
            // from encodeAsBitmap leaves the view empty.
            qrCode.setImageBitmap(encodeAsBitmap("//Doctor"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders str as a 300 by 300 QR code: each set matrix cell becomes a black pixel and each
     * clear cell a transparent one, stored row by row at index y*w+x. An IllegalArgumentException
     * from the encoder returns null, while a WriterException goes up to the caller.
     */
    Bitmap encodeAsBitmap(String str) throws WriterException {
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, 300, 300, null);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.TRANSPARENT;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 300, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Fetches the gallery entries for this profile and category and appends each one to the static
     * list_ImgObjct. When the list holds any, it builds a CustomPagerAdapter over it, shows the
     * first page and builds the dots. An "error" of true is ignored, and a malformed array keeps
     * the entries parsed before the failure.
     */
    private void get_DocImgs(final int doc_id, String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getBoolean("error")) {
                            }
                            else {
                                ImgObjct imgObjct;
                                try {
                                    JSONArray imgArray = obj.getJSONArray("doc_imgs");
                                    for (int i = 0; i < imgArray.length(); i++) {

                                        JSONObject jsonObject1 = imgArray.getJSONObject(i);
                                        imgObjct = new ImgObjct(jsonObject1.getInt("id"), jsonObject1.getString("url_img"));
                                        list_ImgObjct.add(imgObjct);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // An empty list leaves the pager without an adapter and builds no
                                // dots. That matters because setPageViewIndicator always marks
                                // dots[0].
                                if (list_ImgObjct.size() != 0) {

                                    mAdapter3 = new CustomPagerAdapter(Doc_Profile.this, list_ImgObjct, flag);

                                    mViewPager.setAdapter(mAdapter3);
                                    mViewPager.setCurrentItem(0);
                                    setPageViewIndicator();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // A network failure shows message key msg104 through Msg.
                        Msg.showMsg(conx, "msg104");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("flag", String.valueOf(flag));
                params.put("doc_id", String.valueOf(doc_id));
                return params;
            }
        };
        //this is for cach
        stringRequest.setShouldCache(false);
        // Tagging the request with the activity lets cancelAll(this) on the exit paths drop it.
        // setShouldCache(false) keeps Volley from answering from its cache, so each visit gets
        // current data.
        stringRequest.setTag(Doc_Profile.this);
        VolleySingleton.getInstance(Doc_Profile.this).addToRequestQueue(stringRequest);
    }

    /**
     * Shows the opening status from doc.getOpen_stat(). Codes 1, 2 and 3 each show one fixed
     * message in TXTon and openTextEtat2 and hide the hours table. Code 0 reads today's slots from
     * the hours string, decides open or closed for the current hour and fills the weekly table.
     * Any other code changes nothing. openTextEtat2 and openTextEtat3 must already have been
     * looked up.
     */
    private void showTimeOf_Open() {
        String day;
        String hours;
        TextView TXTon = findViewById(R.id.TXTon);
        TableLayout layTabHours = findViewById(R.id.layTabHours);

        TextView Hour1 = findViewById(R.id.editTextA1),
                Hour2 = findViewById(R.id.editTextA2),
                Hour3 = findViewById(R.id.editTextA3),
                Hour4 = findViewById(R.id.editTextA4),
                Hour5 = findViewById(R.id.editTextA5),
                Hour6 = findViewById(R.id.editTextA6),
                Hour7 = findViewById(R.id.editTextA7);
        int openSTAT = doc.getOpen_stat();

        switch (openSTAT) {
            case 1:
                TXTon.setTextColor(getResources().getColor(R.color.grean));
                TXTon.setText(R.string.Always_open);
                TXTon.setVisibility(View.VISIBLE);
                layTabHours.setVisibility(View.GONE);
                openTextEtat2.setText(R.string.Always_open);
                openTextEtat2.setTextColor(getResources().getColor(R.color.grean));

                break;
            case 2:
                TXTon.setTextColor(getResources().getColor(R.color.read));
                TXTon.setText(R.string.TemporClose);
                TXTon.setVisibility(View.VISIBLE);
                layTabHours.setVisibility(View.GONE);
                openTextEtat2.setText(R.string.TemporClose);
                openTextEtat2.setTextColor(getResources().getColor(R.color.read));
                break;
            case 3:
                TXTon.setTextColor(getResources().getColor(R.color.read));
                TXTon.setText(R.string.PermClose);
                TXTon.setVisibility(View.VISIBLE);
                layTabHours.setVisibility(View.GONE);
                openTextEtat2.setText(R.string.PermClose);
                openTextEtat2.setTextColor(getResources().getColor(R.color.read));
                break;
            case 0:
                TXTon.setVisibility(View.GONE);
                layTabHours.setVisibility(View.VISIBLE);
                // 20 chars per day: start1, end1, start2, end2 as "HH:MM" or "Close"
                hours = doc.getHours();
                // day_x runs from 0 for Sunday to 6 for Saturday, so pos jumps to that day's
                // 20-character block. On a Tuesday, DAY_OF_WEEK is 3, day_x is 2 and pos is 40.
                Calendar calendar = Calendar.getInstance();
                int day_x = calendar.get(Calendar.DAY_OF_WEEK) - 1; // sunday = 1
                int pos = day_x * 20;

                day = hours.substring(pos, pos + 5);

                // Only whole hours are compared; minutes are dropped. Take the block
                // "08:0012:0014:0017:00" at 13:xx. 13 is not below the start 8, is not below the
                // end 12, and is below the second start 14, so the status reads closed now with
                // the opening time 14:00.
                if (!day.equals("Close")) {
                    int hp_s = Integer.parseInt(hours.substring(pos, pos + 2));
                    int hour_now = calendar.get(Calendar.HOUR_OF_DAY);

                    // Before the first start, the status shows closed together with the first
                    // opening time, for example "08:00".
                    if (hour_now < hp_s) {
                        openTextEtat2.setText(R.string.ClosedNow);
                        openTextEtat3.setText(getResources().getText(R.string.Opensat) + " " + day);

                    } else {
                        //hour end
                        int hp_e = Integer.parseInt(hours.substring(pos + 5, pos + 7));
                        // Within the first slot, the status turns green and shows the slot as
                        // start and end, for example "08:00 - 12:00".
                        if (hour_now >= hp_s && hour_now < hp_e) {
                            openTextEtat2.setTextColor(getResources().getColor(R.color.grean));
                            openTextEtat2.setText(R.string.openNow);
                            openTextEtat3.setText(day + " - " + hours.substring(pos + 5, pos + 10));

                        } else {
                            // Past the first end, a second slot of "Close" means closed for the
                            // rest of the day. Otherwise the hour is tested against the gap before
                            // the second slot, the second slot itself, and the time after it.
                            String day2 = hours.substring(pos + 10, pos + 15);
                            if (!day2.equals("Close")) {
                                int hp_s2 = Integer.parseInt(hours.substring(pos + 10, pos + 12));
                                if (hour_now >= hp_e && hour_now < hp_s2) {
                                    openTextEtat2.setText(R.string.ClosedNow);
                                    openTextEtat3.setText(getResources().getText(R.string.Opensat) + " " + day2);

                                } else {
                                    //hour end2
                                    int hp_e2 = Integer.parseInt(hours.substring(pos + 15, pos + 17));
                                    // Within the second slot, the status turns green and shows
                                    // that slot; at or after its end hour, it shows closed now in
                                    // red.
                                    if (hour_now >= hp_s2 && hour_now < hp_e2) {
                                        openTextEtat2.setTextColor(getResources().getColor(R.color.grean));
                                        openTextEtat2.setText(R.string.openNow);
                                        openTextEtat3.setText(day2 + " - " + hours.substring(pos + 15, pos + 20));

                                    } else if (hour_now >= hp_e2) {
                                        openTextEtat2.setText(R.string.ClosedNow);
                                        openTextEtat2.setTextColor(getResources().getColor(R.color.read));
                                    }
                                }
                            } else if (hour_now >= hp_e) {
                                openTextEtat2.setText(R.string.ClosedNow);
                                openTextEtat2.setTextColor(getResources().getColor(R.color.read));
                            }
                        }
                    }
                } else {
                    // A first slot of "Close" marks the whole day closed.
                    openTextEtat2.setText(R.string.Closedtoday);
                    openTextEtat2.setTextColor(getResources().getColor(R.color.read));
                }

                // The day views are ordered Sunday first to match day_x, so today's view is the
                // one made bold and black.
                int[] days = {R.id.sunView, R.id.monView, R.id.tueView, R.id.wedView, R.id.thuView, R.id.friView, R.id.satView};
                //select day

                TextView selected_day = findViewById(days[day_x]);
                selected_day.setTypeface(null, Typeface.BOLD);
                selected_day.setTextColor(getResources().getColor(R.color.colorBlack));

                TextView[] hourArray = {Hour1, Hour2, Hour3, Hour4, Hour5, Hour6, Hour7};
                int[] tabReq = {R.id.T1, R.id.T2, R.id.T3, R.id.T4, R.id.T5, R.id.T6, R.id.T7};
                int[] NbrOpyID = {R.id.editTextAA1, R.id.editTextAA2, R.id.editTextAA3, R.id.editTextAA4, R.id.editTextAA5, R.id.editTextAA6, R.id.editTextAA7};
                int s4 = 0;

                // Each 20-character block fills one table row in order, with s4 counting rows from
                // Sunday. A second slot shows its extra row only when it is not "Close". The
                // string must hold whole blocks, seven at most, because every block reads all 20
                // characters and s4 indexes seven-element arrays.
                for (int pos1 = 0; pos1 < hours.length(); pos1 += 20) {
                    hourArray[s4].setTextColor(getResources().getColor(R.color.colorTextMap));
                    day = hours.substring(pos1, pos1 + 5);
                    if (!day.equals("Close")) {
                        hourArray[s4].setText(day + " - " + hours.substring(pos1 + 5, pos1 + 10));
                        day = hours.substring(pos1 + 10, pos1 + 15);
                        if (!day.equals("Close")) {
                            findViewById(tabReq[s4]).setVisibility(View.VISIBLE);
                            TextView textView = findViewById(NbrOpyID[s4]);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(day + " - " + hours.substring(pos1 + 15, pos1 + 20));

                        }
                    } else {
                        hourArray[s4].setText(getResources().getText(R.string.Closed));
                    }
                    s4 = s4 + 1;
                }
                break;
        }
    }

    /**
     * Adds or removes a favourite. The parameter flag, sent as flag1, hides the field, so the
     * category code is read explicitly as Doc_Profile.this.flag. A positive "isfavored" in the
     * answer marks the profile favoured and keeps that value as id_favor for a later delete; zero
     * or less clears the state. An "error" answer shows the server's message, and an unparsable
     * answer shows msg104.
     */
    private void change_Favored(final int user_id, final int doc_id, final int IDfavor, final int flag, String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {

                                try {
                                    id_favor = obj.getInt("isfavored");
                                    if (id_favor > 0) {
                                        favored = true;
                                        botFavori.setImageDrawable(getResources().getDrawable(R.drawable.ic__border_24px2));
                                    } else {
                                        favored = false;
                                        botFavori.setImageDrawable(getResources().getDrawable(R.drawable.ic__border_24px));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Msg.showMsg(Doc_Profile.this.getApplicationContext(), obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Msg.showMsg(conx, "msg104");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Msg.showMsg(conx, "msg104");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("flag", String.valueOf(Doc_Profile.this.flag));
                params.put("flag1", String.valueOf(flag));

                params.put("user_id", String.valueOf(user_id));

                params.put("doc_id", String.valueOf(doc_id));
                params.put("id", String.valueOf(IDfavor));
                return params;
            }
        };

        //this is for cach
        stringRequest.setShouldCache(false);
        stringRequest.setTag(Doc_Profile.this);
        VolleySingleton.getInstance(Doc_Profile.this).addToRequestQueue(stringRequest);
    }

    /**
     * Creates one dot per adapter page with 4-pixel side margins; touching a dot moves the pager
     * to that page. It runs only after an adapter with at least one page exists, because the last
     * step marks dots[0] as selected.
     */
    private void setPageViewIndicator() {
        dotsCount = mAdapter3.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(Doc_Profile.this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);

            final int presentPosition = i;

            dots[presentPosition].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mViewPager.setCurrentItem(presentPosition);
                    return true;
                }
            });
            pager_indicator.addView(dots[presentPosition], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }


    /**
     * Builds a Directions API JSON request from two points. Origin (36.7, 3.05) and destination
     * (36.8, 3.1) give the query origin=36.7,3.05&destination=36.8,3.1&sensor=false after the json
     * path.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        String sensor = "sensor=false";
        String parameters = str_origin + "&" + str_dest + "&" + sensor;
        String output = "json";
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters;

        return url;
    }

    /**
     * Builds a share-card dialog that cannot be cancelled, using the profile already on screen:
     * picture, name, star1's rating, address, contact rows (rows whose value is null, empty or a
     * single space are hidden), category title and a QR code. Tapping Share snapshots the card
     * layout L0 and sends it as an image, then closes the dialog.
     */
    void DialogSherReveiw() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_shear);

        final FrameLayout L0 = dialog.findViewById(R.id.lt0);
        ImageView profileIMG = dialog.findViewById(R.id.profile_img);
        TextView doctorName = dialog.findViewById(R.id.name_doc);
        TextView Specialty = dialog.findViewById(R.id.spcail_doc);
        RatingBar rating = dialog.findViewById(R.id.ratBar);
        ImageView qr = dialog.findViewById(R.id.qrView);
        TextView adres = dialog.findViewById(R.id.textCite);
        TextView tel1 = dialog.findViewById(R.id.textTel1);
        TextView tel2 = dialog.findViewById(R.id.textTel2);
        TextView tel3 = dialog.findViewById(R.id.textTel3);
        TextView job_doc = dialog.findViewById(R.id.name_jop);
        TextView Tdax = dialog.findViewById(R.id.textFax);
        TextView email = dialog.findViewById(R.id.textEmail);
        TextView web = dialog.findViewById(R.id.textWeb);

        profileIMG.setImageDrawable(Profil_img.getDrawable());
        doctorName.setText(name_doc.getText());
        // The specialty comes from the local database for doctors only; other categories hide that
        // line.
        if (flag == 1) {
            Specialty.setText(MainActivity.db.get_Specialty(doc.getSpecialty()));
        } else {
            Specialty.setVisibility(View.GONE);
        }
        // The card's address is built from the wilaya and cite names only, while the profile
        // screen also adds the daira.
        adres.setText(MainActivity.db.get_wilaya(doc.getWilaya()) + ", " + MainActivity.db.get_cite(doc.getWilaya(), doc.getDaira(), doc.getCite()));
        rating.setRating(star1.getRating());

        tel1.setText(doc.getTel1());
        if (doc.getWeb() == null || doc.getWeb().equals("") || doc.getWeb().equals(" ")) {
            dialog.findViewById(R.id.tb6).setVisibility(View.GONE);
        } else {
            web.setText(doc.getWeb());
        }
        if (doc.getTel2() == null || doc.getTel2().equals("") || doc.getTel2().equals(" ")) {
            dialog.findViewById(R.id.tb2).setVisibility(View.GONE);
        } else {
            tel2.setText(doc.getTel2());
        }
        if (doc.getTel3() == null || doc.getTel3().equals("") || doc.getTel3().equals(" ")) {
            dialog.findViewById(R.id.tb3).setVisibility(View.GONE);
        } else {
            tel3.setText(doc.getTel3());
        }
        if (doc.getFax() == null || doc.getFax().equals("") || doc.getFax().equals(" ")) {
            dialog.findViewById(R.id.tb4).setVisibility(View.GONE);
        } else {
            Tdax.setText(doc.getFax());
        }
        if (doc.getEmail() == null || doc.getEmail().equals("") || doc.getEmail().equals(" ")) {
            dialog.findViewById(R.id.tb5).setVisibility(View.GONE);
        } else {
            email.setText(doc.getEmail());
        }
        // title starts as the laboratory text, so a code outside 1 to 6 still gets a title.
        String title = conx.getResources().getString(R.string.Laboratory);
        switch (flag) {
            case 1:
                title = conx.getResources().getString(R.string.Doctor);
                break;
            case 2:
                title = conx.getResources().getString(R.string.Pharmacy);

                break;
            case 3:
                title = conx.getResources().getString(R.string.Veterinary);
                break;
            case 4:
                title = conx.getResources().getString(R.string.Clinic);

                break;
            case 5:
                title = conx.getResources().getString(R.string.Hospital);
                break;
            case 6:
                title = conx.getResources().getString(R.string.Laboratory);
                break;
        }

        job_doc.setText(title);
        try {
            // The card's QR code encodes "Doctor" followed by the id, so id 57 gives "Doctor57".
            qr.setImageBitmap(encodeAsBitmap("Doctor" + doc.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TextView opt1 = dialog.findViewById(R.id.optView1);
        int x = 0;
        // Up to four extra specialties of a doctor are listed on the share card, stopping at the
        // first empty slot (-1).
        while (flag == 1 && x < 4) {
            if (doc.getOpt(x) != -1) {
                // Each specialty name goes on a new line after the text opt1 already holds.
                opt1.setText(((opt1.getText().toString() + "\n- " + MainActivity.db.get_Specialty(doc.getOpt(x)))));
                x++;
            } else {
                break;
            }
        }

        dialog.show();
        dialog.findViewById(R.id.button_Share).setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View arg0) {
                Uri bmpUri;
                // The drawing cache is enabled only long enough to copy L0 into a new bitmap, so
                // the copy no longer depends on the view.
                L0.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(L0.getDrawingCache());
                L0.setDrawingCacheEnabled(false);
                bmpUri = null;
                try {
                    // The PNG goes to the app's external pictures directory under one fixed name,
                    // so each share overwrites the last one. FileProvider turns the file into a
                    // content URI under the app's provider authority. If any step fails, bmpUri
                    // stays null and the chooser still opens, with no image attached.
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "to-share" + "123" + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    bmpUri = FileProvider.getUriForFile(Doc_Profile.this, "img.medical_guide.provider", file);

                } catch (Exception e) {
                }

                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>information</p>"));
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // Read permission on the URI goes to whichever app receives the intent; without it
                // the receiver could not open the file.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share Screenshot"));
                } catch (Exception ex) {
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Fetches the full details of profile id_doc, stores them in doc with addinfo, and fills the
     * contact, info, address and hours views. For doctors it also reads five optional specialty
     * ids and adds a chip for each, stopping at the first -1. An "error" answer changes nothing,
     * and a missing field skips the rest of the update after logging.
     */
    private void getDoc_info(final int id_doc, String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getBoolean("error")) {
                            }
                            else {


                                JSONObject infoObj = null;
                                try {
                                    infoObj = obj.getJSONObject("doc_info");
                                    doc.addinfo((infoObj.getString("tel2")), (infoObj.getString("tel3")), (infoObj.getString("fax"))
                                            , (infoObj.getString("email")), (infoObj.getString("web")), (infoObj.getString("addres"))
                                            , (infoObj.getString("info")), (infoObj.getInt("open_stat")), (infoObj.getString("hours")));

                                    // Only doctors carry the opt0 to opt4 specialty ids and a main
                                    // specialty resolved through the local database.
                                    if (flag ==1){
                                        doc.addinfo((infoObj.getInt("opt0")), (infoObj.getInt("opt1")), (infoObj.getInt("opt2"))
                                                , (infoObj.getInt("opt3")), (infoObj.getInt("opt4")));
                                        TextView textView = findViewById(R.id.spcail_doc);
                                        textView.setText(MainActivity.db.get_Specialty(doc.getSpecialty()));

                                        ChipGroup group = findViewById(R.id.groupChip);
                                        int x=0;
                                        while (x < 5 ) {
                                            if (doc.getOpt(x)!=-1) {
                                                Chip chip = new Chip(conx);
                                                chip.setText(MainActivity.db.get_Specialty(doc.getOpt(x)));
                                                chip.setCloseIconVisible(false);
                                                chip.setCheckable(false);
                                                group.addView (chip);
                                                x++;
                                            } else {
                                                break;
                                            }
                                        }

                                    }

                                    TextView tvinfo = findViewById(R.id.tvInfo);
                                    TextView ville_doc = findViewById(R.id.ville_doc);
                                    // These two views are looked up here, and showTimeOf_Open
                                    // reads them, so that call has to stay below this point.
                                    openTextEtat2 = findViewById(R.id.textViewOpen);
                                    openTextEtat3 = findViewById(R.id.textViewOpen2);

                                    tvinfo.setText(doc.getInfo());
                                    tvFax.setText(doc.getFax());
                                    tvEmail.setText(doc.getEmail());
                                    tvWeb.setText(doc.getWeb());
                                    tvTel1.setText(doc.getTel1());
                                    // Empty second and third numbers hide their whole table rows
                                    // instead of showing blank text.
                                    if (doc.getTel2() == null || doc.getTel2().equals("") || doc.getTel2().equals(" ")) {
                                        findViewById(R.id.RowTel2).setVisibility(View.GONE);
                                    } else {
                                        tvTel2.setText(doc.getTel2());
                                    }

                                    if (doc.getTel3() == null || doc.getTel3().equals("") || doc.getTel3().equals(" ")) {
                                        findViewById(R.id.RowTel3).setVisibility(View.GONE);
                                    } else {
                                        tvTel3.setText(doc.getTel3());
                                    }
                                    // The address text is the street from doc, then the wilaya,
                                    // daira and cite names from the local database, joined by
                                    // commas and title-cased by FirstLettersCap.
                                    String set_adress = MainActivity.db.get_wilaya(doc.getWilaya()) + ", " + MainActivity.db.get_daira(doc.getWilaya(), doc.getDaira()) + ", " + MainActivity.db.get_cite(doc.getWilaya(), doc.getDaira(), doc.getCite());

                                    ville_doc.setText(FirstLettersCap(doc.getAddres() + ", " + set_adress));

                                    showTimeOf_Open();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Msg.showMsg(conx, "msg104");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("flag", String.valueOf(flag));
                params.put("doc_id", String.valueOf(id_doc));
                return params;
            }
        };
        //this is for cach
        stringRequest.setShouldCache(false);
        stringRequest.setTag(Doc_Profile.this);
        VolleySingleton.getInstance(conx).addToRequestQueue(stringRequest);
    }
    /**
     * Lowercases data, splits it on single spaces, uppercases the first character of each word and
     * joins the words with one space. Runs of spaces collapse because empty pieces are skipped.
     * Example: "12 RUE  des roses" gives "12 Rue Des Roses". A null argument throws.
     */
    public static String FirstLettersCap(String data) {
        String firstLetters = data.toLowerCase();
        String[] arr = firstLetters.split(" ");
        StringBuilder builder = new StringBuilder();

        for (int i = 0, n = arr.length; i < n; ++i) {
            String word = arr[i];

            if (i > 0 && word.length() > 0) {
                builder.append(" ");
            }
            if (word.length() > 0) {
                String cap = word.substring(0, 1).toUpperCase() + word.substring(1);
                builder.append(cap);
            }
        }
        return (builder.toString());

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Centres the map on doc's coordinates at zoom 15, adds one marker and enables the map
        // toolbar. doc must still be set when the map becomes ready.
        LatLng posisiAwal = new LatLng(doc.getLat(), doc.getLon());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(posisiAwal, 15));
        googleMap.addMarker(new MarkerOptions().position(posisiAwal));
        googleMap.getUiSettings().setMapToolbarEnabled(true);
    }

    /**
     * Draws the average rating in both the summary and the header: som_note divided by som_comnt,
     * shown with at most one decimal through the "##.#" pattern. For example, 14 over 3 gives
     * 4.666…, shown as 4.7. When som_note is zero, both show 0 and the people counts are blank.
     */
    static void showComnt_Star() {
        DecimalFormat df = new DecimalFormat("##.#");
        if (doc.getSom_note() == 0) {
            star2.setRating(0);
            nbrReviw2.setText("" + 0);
            peple_nabr2.setText("");
            star1.setRating(0);
            nbrReviw1.setText("" + 0);
            peple_nabr1.setText("");
        } else {

            star2.setRating(doc.getSom_note() / doc.getSom_comnt());
            String nbrCommnt = "" + df.format(doc.getSom_note() / doc.getSom_comnt());
            nbrReviw2.setText("" + nbrCommnt);
            peple_nabr2.setText(conx.getResources().getText(R.string.opinion) + " " + doc.getSom_comnt() + " " + conx.getResources().getText(R.string.people));

            star1.setRating(doc.getSom_note() / doc.getSom_comnt());
            nbrReviw1.setText("" + nbrCommnt);
            peple_nabr1.setText("(" + doc.getSom_comnt() + ")");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.doc_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Up navigation runs the same teardown as onBackPressed and then finishes: paging counters
        // return to their start values, both lists are cleared, requests are cancelled, and the
        // static doc and conx are nulled.
        if (id == android.R.id.home) {

            p_start = 0;
            mAdapter.notifyDataSetChanged();
            nb_row = 8;
            StopUpload = 0;
            list_LenghtOld = 0;
            MyComnId = 0;
            list_ImgObjct.clear();
            list_comnt.clear();
            // Answers still on their way would find doc and conx null, so they are cancelled.
            VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
            doc = null;
            star1.setRating(0);
            Doc_Profile.conx = null;

            recyclerView.setAdapter(null);
            finish();

        } else if (id == R.id.act_report) {
            // Report dialog. The two radio buttons swap the hint text and report[0], which chooses
            // the email subject. A one-element array is used because the listeners cannot assign a
            // captured local.
            final Dialog dialog = new Dialog(conx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_report);

            final boolean[] report = {true};

            RadioButton radR = dialog.findViewById(R.id.radR);
            RadioButton radC = dialog.findViewById(R.id.radC);

            final TextView tvmsgClaim = dialog.findViewById(R.id.msgClaim);
            final EditText editTextMsg = dialog.findViewById(R.id.edtMsg);
            final Button ButtonSend = dialog.findViewById(R.id.ButtonSend);
            Button button_Cancel = dialog.findViewById(R.id.button_Cancel);
            radC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvmsgClaim.setText(R.string.claim_msg);
                    report[0] = false;
                }
            });
            radR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvmsgClaim.setText(R.string.report_msg);
                    report[0] = true;
                }
            });
            button_Cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ButtonSend.setOnClickListener(new View.OnClickListener() {
                String userMsg = "";

                public void onClick(View v) {
                    userMsg = String.valueOf(editTextMsg.getText());

                    // An empty message sets an error on the field and keeps the dialog open.
                    if (TextUtils.isEmpty(userMsg)) {
                        editTextMsg.setError(getResources().getText(R.string.valid_Write));
                        editTextMsg.requestFocus();
                    } else {
                        String mail = "contact@medical-guide.example";
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
                        if (report[0]) {
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Report");

                        } else {
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Claim");
                        }
                        // The body carries the user name, the profile id and the id_user stored on
                        // doc, followed by the typed message.
                        intent.putExtra(Intent.EXTRA_TEXT, "User:" + manger.getUserName() + "\nDoc:" + doc.getId() + "\nAdd Bey user:" + doc.getId_user() + "\n\n" + userMsg);
                        // Verify the intent will resolve to at least one activity
                        ComponentName cn = intent.resolveActivity(getPackageManager());
                        // The chooser opens only when the intent resolves to an activity other
                        // than the system fallback component. Otherwise nothing is sent, yet the
                        // dialog still closes below.
                        ComponentName cn2 = ComponentName.unflattenFromString("com.android.fallback/.Fallback");

                        if (cn != null && !cn.equals(cn2)) {
                            try {
                                startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_email)));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(conx, getResources().getText(R.string.Couldn), Toast.LENGTH_LONG).show();
                            }
                        }
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows a review in the user's own-review block and hides the layot2 block. When a is 0 the
     * avatar is also set: "man" and "wman" pick bundled avatars, and any other value is loaded by
     * Picasso from URLs.path_UserProfileImg. The totals are redrawn from doc, so doc must already
     * hold the new totals and conx must be set.
     */
    public static void add_comment(Coment_doc comentDoc, int a) {
        coment_layout.setVisibility(View.VISIBLE);
        comnttoll.setVisibility(View.GONE);

        if (a == 0) {

            switch (comentDoc.getImage_path()) {
                case "man":
                    Profile_img2.setImageResource(R.drawable.avatar_m);
                    break;
                case "wman":
                    Profile_img2.setImageResource(R.drawable.avatar_f);
                    break;
                default:
                    Picasso.with(conx).load(URLs.path_UserProfileImg + comentDoc.getImage_path()).into(Profile_img2);
                    break;
            }
        }

        showComnt_Star();

        ratingNbr.setText("" + comentDoc.getRat_not());
        ratingBar.setRating(comentDoc.getRat_not());
        Text.setText(comentDoc.getComnt_txt());
        dateReviewView.setText(comentDoc.getCreat_date() + "  " + conx.getResources().getText(R.string.at) + "  " + comentDoc.getCreat_time());


    }

    //delete my commnt
    private void DelMy_Comment(final int id_comnt, final float nbrStar, final int docId, String url) {
        // Deletes review id_comnt. On success it hides the own-review block, shows the layot2
        // block again, resets MyComnId to 0, and replaces doc's totals with the som_note and
        // som_comnt from the answer before redrawing the stars. An unparsable answer shows message
        // key "102".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (!obj.getBoolean("error")) {

                                Msg.showMsg(conx, obj.getString("message"));

                                coment_layout.setVisibility(View.GONE);
                                comnttoll.setVisibility(View.VISIBLE);
                                MyComnId = 0;
                                doc.setSom_note((float) obj.getDouble("som_note"));
                                doc.setSom_comnt(obj.getInt("som_comnt"));
                                showComnt_Star();
                            } else {

                                Msg.showMsg(conx, obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Msg.showMsg(conx, "102");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Msg.showMsg(conx, "msg104");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("flag", String.valueOf(flag));
                params.put("id_comnt", String.valueOf(id_comnt));
                params.put("doc_id", String.valueOf(docId));
                params.put("nbr_star", String.valueOf(nbrStar));
                return params;
            }
        };
        //this is for cach
        stringRequest.setShouldCache(false);
        stringRequest.setTag(Doc_Profile.this);
        VolleySingleton.getInstance(conx).addToRequestQueue(stringRequest);
    }


    /**
     * Loads the signed-in user's own review. When "error2" is false, it stores the review's id in
     * MyComnId and fills the own-review block, the avatar and the user name. The date line here
     * uses a literal "at", while add_comment uses R.string.at.
     */
    private void getMy_Comment(final int user_id, final int doc_id, String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject answerObj;
                            if (!obj.getBoolean("error2")) {
                                try {
                                    answerObj = obj.getJSONObject("my_comnt");
                                    Coment_doc comentDoc = new Coment_doc((answerObj.getInt("id")), (answerObj.getInt("user_id")), (answerObj.getInt("doc_id")), (answerObj.getString("name")), (answerObj.getDouble("rat_not")),
                                            (answerObj.getString("comnt_txt")), (answerObj.getString("creat_date")), (answerObj.getString("creat_time")), (answerObj.getString("image_path")));

                                    MyComnId = comentDoc.getId();
                                    coment_layout.setVisibility(View.VISIBLE);
                                    comnttoll.setVisibility(View.GONE);

                                    switch (comentDoc.getImage_path()) {
                                        case "man":
                                            Profile_img2.setImageResource(R.drawable.avatar_m);
                                            break;
                                        case "wman":
                                            Profile_img2.setImageResource(R.drawable.avatar_f);
                                            break;
                                        default:
                                            Picasso.with(conx).load(URLs.path_UserProfileImg + comentDoc.getImage_path()).into(Profile_img2);
                                            break;
                                    }

                                    ratingNbr.setText("" + comentDoc.getRat_not());
                                    ratingBar.setRating(comentDoc.getRat_not());
                                    Text.setText(comentDoc.getComnt_txt());
                                    dateReviewView.setText(comentDoc.getCreat_date() + "  at  " + comentDoc.getCreat_time());
                                    TextView nameUser = findViewById(R.id.nameUser);
                                    nameUser.setText(comentDoc.getName());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Msg.showMsg(conx, "msg104");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("flag", String.valueOf(flag));
                params.put("user_id", String.valueOf(user_id));
                params.put("doc_id", String.valueOf(doc_id));
                return params;
            }
        };
        //this is for cach
        stringRequest.setShouldCache(false);
        stringRequest.setTag(Doc_Profile.this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches one page of reviews, starting at p_start with nb_row rows. The user's own review is
     * kept out of list_comnt but sets flagMycomnt, so the next offset still counts it. Example: a
     * first page of 8 rows, one of them the user's, appends 7, tells the adapter about rows 0 to
     * 6, and sets list_LenghtOld to 7 and p_start to 7 + 1 = 8.
     */
    private void getAll_Comment(final int user_id, final int doc_id, String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray answerArray;
                            // An "error3" answer stops further loading. Message key msg109 is
                            // shown only once some reviews are already listed; any other key is
                            // always shown.
                            if (obj.getBoolean("error3")) {
                                StopUpload = 1;
                                if (obj.getString("message").equals("msg109")) {
                                    if (list_comnt.size() != 0) {
                                        Msg.showMsg(conx, obj.getString("message"));
                                    }
                                } else {
                                    Msg.showMsg(conx, obj.getString("message"));
                                }


                            } else {


                                Coment_doc comentDoc;
                                    try {
                                        answerArray = obj.getJSONArray("all_comnt");
                                        for (int i = 0; i < answerArray.length(); i++) {

                                            JSONObject jsonObject1 = answerArray.getJSONObject(i);
                                            comentDoc = new Coment_doc((jsonObject1.getInt("id")), (jsonObject1.getInt("user_id")), (jsonObject1.getInt("doc_id")), (jsonObject1.getString("name")), (jsonObject1.getDouble("rat_not")),
                                                    (jsonObject1.getString("comnt_txt")), (jsonObject1.getString("creat_date")), (jsonObject1.getString("creat_time")), (jsonObject1.getString("image_path")));

                                            // user_id is used only for this filter and is not sent
                                            // to the server.
                                            if (comentDoc.getId_user() != user_id) {
                                                list_comnt.add(comentDoc);
                                            } else {
                                                flagMycomnt[0] = 1;
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                // While the list is still empty, nothing is notified and loading
                                // stops. Once it has rows, even an empty page notifies a
                                // zero-length range and keeps loading enabled.
                                if (list_comnt.size() != 0) {
                                    mAdapter.notifyItemRangeInserted(list_LenghtOld, list_comnt.size() - list_LenghtOld);
                                    list_LenghtOld = list_comnt.size();
                                    //+the row of my comment
                                    p_start = list_comnt.size() + flagMycomnt[0];
                                    StopUpload = 0;
                                } else {
                                    StopUpload = 1;
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Msg.showMsg(conx, "msg104");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("flag", String.valueOf(flag));
                params.put("doc_id", String.valueOf(doc_id));

                // getParams runs when Volley sends the request, so p_start and nb_row are read at
                // that moment rather than when getAll_Comment was called.
                params.put("p_start", String.valueOf(p_start));
                params.put("nb_row", String.valueOf(nb_row));

                return params;
            }
        };
        //this is for cach
        stringRequest.setShouldCache(false);
        stringRequest.setTag(Doc_Profile.this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Asks whether this user has favoured the profile. When "error2" is false, the answer's
     * isFavored.id becomes id_favor and the filled icon is shown; otherwise favored stays false.
     */
    private void isFavored(final int user_id, final int doc_id, String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject answerObj;

                            if (!obj.getBoolean("error2")) {
                                try {

                                    answerObj = obj.getJSONObject("isFavored");

                                    id_favor = answerObj.getInt("id");
                                    favored = true;
                                    botFavori.setImageDrawable(getResources().getDrawable(R.drawable.ic__border_24px2));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Msg.showMsg(conx, "msg104");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("flag", String.valueOf(flag));
                params.put("user_id", String.valueOf(user_id));
                params.put("doc_id", String.valueOf(doc_id));
                return params;
            }
        };
        //this is for cach
        stringRequest.setShouldCache(false);
        stringRequest.setTag(Doc_Profile.this);
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Resets every static that outlives the instance (the paging counters, MyComnId to -1, both
     * lists) and cancels this activity's requests before nulling doc and conx, so a reopened
     * profile starts from scratch and late answers never run.
     */
    @Override
    public void onDestroy() {
        p_start = 0;
        mAdapter.notifyDataSetChanged();
        nb_row = 8;
        StopUpload = 0;
        list_LenghtOld = 0;
        MyComnId = -1;
        list_ImgObjct.clear();
        list_comnt.clear();
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
        doc = null;
        star1.setRating(0);
        Doc_Profile.conx = null;
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Same teardown as onDestroy, except that MyComnId becomes 0; finish follows
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        p_start = 0;
        mAdapter.notifyDataSetChanged();
        nb_row = 8;
        StopUpload = 0;
        list_LenghtOld = 0;
        MyComnId = 0;
        list_ImgObjct.clear();
        list_comnt.clear();
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(this);
        doc = null;
        star1.setRating(0);
        Doc_Profile.conx = null;
        recyclerView.setAdapter(null);
        super.onBackPressed();
        finish();
    }

}
