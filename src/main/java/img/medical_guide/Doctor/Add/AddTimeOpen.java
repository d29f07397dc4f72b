/*
 * Lets the user edit a week of opening hours and hands the result back to the activity that
 * started it. The schedule comes in through the "Open_stat" and "hours" extras. It goes out
 * through "Open_stat2" and "hours2" when the done action is tapped. Open_stat 0 means custom
 * hours, edited day by day; values 1 to 3 come from the other three radio buttons and hide the
 * whole day editor. In custom mode, hours is a 140-character string of seven 20-character day
 * blocks. showOpenHours spreads that string across seven parallel arrays of views, and the done
 * handler rebuilds it from the same arrays. Each time field opens a Time_popup dialog and records
 * which field was tapped in id.
 */
package img.medical_guide.Doctor.Add;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import img.medical_guide.R;

public class AddTimeOpen extends AppCompatActivity {

    /**
     * Schedule mode. 0 selects radioButton1 and the per-day editor; 1, 2 and 3 match radioButton2,
     * radioButton3 and radioButton4, with the editor hidden.
     */
    int Open_stat=0;
    /**
     * Encoded week. Each day takes 20 characters: first open, first close, second open, second
     * close. Each slot is either five characters of time text or the word "Close". Only the
     * substring checks in showOpenHours and the builder in onOptionsItemSelected give this string
     * its meaning.
     */
    String hours="";

    /**
     * The four mode choices. Their position, 0 to 3, is the Open_stat value, both when
     * showOpenHours checks one and when the done handler reads which one is checked.
     */
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;
    RadioGroup radioGroupHour;
    /**
     * First opening time for days 1 to 7. These views are the day slots 0–5 of hours, and
     * TextViewList holds them.
     */
    public TextView A1, A2, A3, A4, A5, A6, A7;
    /**
     * First closing time for each day, slot 5–10 of the day block, held in TextViewList3.
     */
    public TextView tT1, tT2, tT3, tT4, tT5, tT6, tT7;
    /**
     * Second opening time for each day, slot 10–15, held in TextViewList2. It is only read back
     * when that day's TT row is visible.
     */
    public TextView AA1, AA2, AA3, AA4, AA5, AA6, AA7;
    /**
     * Second closing time for each day, slot 15–20, held in TextViewList4.
     */
    public TextView tTT1, tTT2, tTT3, tTT4, tTT5, tTT6, tTT7;
    /**
     * Per-day buttons that show (Add) or hide (Del) the second-interval row of the same number.
     */
    ImageView BotAdd1, BotAdd2, BotAdd3, BotAdd4, BotAdd5, BotAdd6, BotAdd7;
    ImageView BotDel1, BotDel2, BotDel3, BotDel4, BotDel5, BotDel6, BotDel7;
    /**
     * Per-day message. It is visible exactly when the day's checkbox is off, swapping places with
     * the L table of that day.
     */
    TextView msg1, msg2, msg3, msg4, msg5, msg6, msg7;
    /**
     * Per-day table holding the time fields. It is visible only while the day is checked.
     */
    TableLayout L1, L2, L3, L4, L5, L6, L7;
    /**
     * Second-interval row per day. Its visibility alone decides whether the saved day gets real
     * second times or "CloseClose".
     */
    TableRow TT1, TT2, TT3, TT4, TT5, TT6, TT7;
    /**
     * Open/closed switch per day. When unchecked, the saved block is "CloseCloseCloseClose"
     * whatever the time fields contain.
     */
    CheckBox box1, box2, box3, box4, box5, box6, box7;
    /**
     * Last time field tapped. The tens digit is the day, 1 to 7. The units digit picks the field:
     * 1 for A (first open), 2 for tT (first close), 3 for AA (second open), 4 for tTT (second
     * close). So tapping AA5 stores 53. It is public so code outside this class can read it.
     */
    public int id;

    /**
     * Parallel per-day arrays. Index 0 is day 1, so the same index addresses the checkbox, the
     * four time fields and the second row of one day.
     */
    CheckBox[] CheckBoxList;
    /**
     * The numbering does not follow field order: TextViewList is A (first open), TextViewList2 is
     * AA (second open), TextViewList3 is tT (first close) and TextViewList4 is tTT (second close).
     */
    TextView[] TextViewList, TextViewList2, TextViewList3, TextViewList4;
    TableRow[] TableRowList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time_open);
        setTitle(getResources().getText(R.string.hours));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A missing extra gives 0, the custom-hours mode.
        Open_stat=getIntent().getIntExtra("Open_stat", 0);
        hours=getIntent().getStringExtra("hours");
        // In any non-custom mode the incoming string is replaced by a template. It is five blocks
        // of "08:0017:00CloseClose" and two fully closed blocks, 7 × 20 = 140 characters. So if
        // the user switches to custom hours, days 1–5 start at 08:00–17:00 with no second
        // interval, and days 6–7 start closed.
        if(Open_stat!=0)
            hours="08:0017:00CloseClose08:0017:00CloseClose08:0017:00CloseClose08:0017:00CloseClose08:0017:00CloseCloseCloseCloseCloseCloseCloseCloseCloseClose";

        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);
        radioButton4 = findViewById(R.id.radioButton4);
        radioGroupHour =findViewById(R.id.radioHours);
        A1 = findViewById(R.id.editTextA1);
        A2 = findViewById(R.id.editTextA2);
        A3 = findViewById(R.id.editTextA3);
        A4 = findViewById(R.id.editTextA4);
        A5 = findViewById(R.id.editTextA5);
        A6 = findViewById(R.id.editTextA6);
        A7 = findViewById(R.id.editTextA7);
        tT1 = findViewById(R.id.editTextT1);
        tT2 = findViewById(R.id.editTextT2);
        tT3 = findViewById(R.id.editTextT3);
        tT4 = findViewById(R.id.editTextT4);
        tT5 = findViewById(R.id.editTextT5);
        tT6 = findViewById(R.id.editTextT6);
        tT7 = findViewById(R.id.editTextT7);
        AA1 = findViewById(R.id.editTextAA1);
        AA2 = findViewById(R.id.editTextAA2);
        AA3 = findViewById(R.id.editTextAA3);
        AA4 = findViewById(R.id.editTextAA4);
        AA5 = findViewById(R.id.editTextAA5);
        AA6 = findViewById(R.id.editTextAA6);
        AA7 = findViewById(R.id.editTextAA7);
        tTT1 = findViewById(R.id.editTextTT1);
        tTT2 = findViewById(R.id.editTextTT2);
        tTT3 = findViewById(R.id.editTextTT3);
        tTT4 = findViewById(R.id.editTextTT4);
        tTT5 = findViewById(R.id.editTextTT5);
        tTT6 = findViewById(R.id.editTextTT6);
        tTT7 = findViewById(R.id.editTextTT7);
        msg1 = findViewById(R.id.textViewC1);
        msg2 = findViewById(R.id.textViewC2);
        msg3 = findViewById(R.id.textViewC3);
        msg4 = findViewById(R.id.textViewC4);
        msg5 = findViewById(R.id.textViewC5);
        msg6 = findViewById(R.id.textViewC6);
        msg7 = findViewById(R.id.textViewC7);
        box1 =findViewById(R.id.box1);
        box2 =findViewById(R.id.box2);
        box3 =findViewById(R.id.box3);
        box4 =findViewById(R.id.box4);
        box5 =findViewById(R.id.box5);
        box6 =findViewById(R.id.box6);
        box7 =findViewById(R.id.box7);
        L1 =findViewById(R.id.L1);
        L2 =findViewById(R.id.L2);
        L3 =findViewById(R.id.L3);
        L4 =findViewById(R.id.L4);
        L5 =findViewById(R.id.L5);
        L6 =findViewById(R.id.L6);
        L7 =findViewById(R.id.L7);
        TT1 =findViewById(R.id.TT1);
        TT2 =findViewById(R.id.TT2);
        TT3 =findViewById(R.id.TT3);
        TT4 =findViewById(R.id.TT4);
        TT5 =findViewById(R.id.TT5);
        TT6 =findViewById(R.id.TT6);
        TT7 =findViewById(R.id.TT7);
        BotAdd1=findViewById(R.id.imageViewADD1);
        BotAdd2=findViewById(R.id.imageViewADD2);
        BotAdd3=findViewById(R.id.imageViewADD3);
        BotAdd4=findViewById(R.id.imageViewADD4);
        BotAdd5=findViewById(R.id.imageViewADD5);
        BotAdd6=findViewById(R.id.imageViewADD6);
        BotAdd7=findViewById(R.id.imageViewADD7);
        BotDel1=findViewById(R.id.imageViewDEL1);
        BotDel2=findViewById(R.id.imageViewDEL2);
        BotDel3=findViewById(R.id.imageViewDEL3);
        BotDel4=findViewById(R.id.imageViewDEL4);
        BotDel5=findViewById(R.id.imageViewDEL5);
        BotDel6=findViewById(R.id.imageViewDEL6);
        BotDel7=findViewById(R.id.imageViewDEL7);

        // These arrays must be built after every findViewById above, or they would capture nulls.
        // They must exist before showOpenHours(0) runs, because its loop indexes them.
        CheckBoxList=new CheckBox[]{box1, box2, box3, box4, box5, box6, box7};
        TextViewList=new TextView[]{A1, A2, A3, A4, A5, A6, A7};
        TextViewList2=new TextView[]{AA1, AA2, AA3, AA4, AA5, AA6, AA7};
        TextViewList3=new TextView[]{tT1, tT2, tT3, tT4, tT5, tT6, tT7};
        TextViewList4=new TextView[]{tTT1, tTT2, tTT3, tTT4, tTT5, tTT6, tTT7};
        TableRowList=new TableRow[]{TT1, TT2, TT3, TT4, TT5, TT6, TT7};

        // Picking a radio button re-renders through showOpenHours with that button's index.
        // Choosing the first button re-parses hours, so edits not yet saved to hours are
        // overwritten from the string.
        radioGroupHour.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton1:
                        showOpenHours(0);
                        break;
                    case R.id.radioButton2:
                        showOpenHours(1);
                        break;
                    case R.id.radioButton3:
                        showOpenHours(2);
                        break;
                    case R.id.radioButton4:
                        showOpenHours(3);
                        break;
                }
            }
        });
        // The radio listener is already attached, so setChecked inside showOpenHours can fire it.
        // The same case then runs a second time, nested; both runs set identical state.
        showOpenHours(Open_stat);
        // The checkbox listeners are attached only after the first render. The setChecked calls in
        // showOpenHours therefore do not fire them, which is why showOpenHours sets the message
        // and table visibility itself.
        BoxChecked();
        AddChecked();
        DellChecked();
        TimeChange();
    }

    /**
     * Checks the radio button for mode c and shows or hides the all_item container. For mode 0 it
     * also decodes hours into the day views. Values of c outside 0–3 change nothing.
     */
    private void showOpenHours(int c) {
        switch (c){
            case 0:
                radioButton1.setChecked(true);
                findViewById(R.id.all_item).setVisibility(View.VISIBLE);
                // Local day-ordered copies of the tables and messages, so the loop can index them
                // with d just like the field arrays.
                TableLayout[] LLL={L1, L2, L3, L4, L5, L6, L7};
                TextView[] MSG={msg1, msg2, msg3, msg4, msg5, msg6, msg7};
                // d counts day blocks while i steps through the string 20 characters at a time.
                // hours must be a multiple of 20 long and no longer than 140, or substring or the
                // seven-element arrays run out of range.
                int d=0;
                // each day takes 20 chars: open, close, second open, second close (5 each, or "Close")
                for(int i=0;i<hours.length();i+=20){
                    // A day counts as open when its first five characters are a time rather than
                    // "Close". For "09:0013:00CloseClose" the check passes, A gets "09:00", tT
                    // gets "13:00", and the second row is hidden.
                    if(!hours.substring(i,i+5).equals("Close")){
                        CheckBoxList[d].setChecked(true);
                        MSG[d].setVisibility(View.GONE);
                        LLL[d].setVisibility(View.VISIBLE);
                        TextViewList[d].setText(hours.substring(i,i+5));
                        TextViewList3[d].setText(hours.substring(i+5,i+10));
                        // The second interval is shown only when slot 10–15 holds a time. Its
                        // fields keep their previous text when the row is hidden.
                        if(!hours.substring(i+10,i+15).equals("Close")){
                            TableRowList[d].setVisibility(View.VISIBLE);
                            TextViewList2[d].setText(hours.substring(i+10,i+15));
                            TextViewList4[d].setText(hours.substring(i+15,i+20));
                        }else{
                            TableRowList[d].setVisibility(View.GONE);
                        }
                    }else{
                        // For a closed day only the checkbox and visibility change; the time
                        // fields keep whatever text they had.
                        CheckBoxList[d].setChecked(false);
                        MSG[d].setVisibility(View.VISIBLE);
                        LLL[d].setVisibility(View.GONE);
                    }
                    d++;
                }
                break;
            case 1:
                // The non-custom modes keep hours untouched, and the whole day editor is hidden.
                radioButton2.setChecked(true);
                findViewById(R.id.all_item).setVisibility(View.GONE);
                break;
            case 2:
                radioButton3.setChecked(true);
                findViewById(R.id.all_item).setVisibility(View.GONE);
                break;
            case 3:
                radioButton4.setChecked(true);
                findViewById(R.id.all_item).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Ties each day's checkbox to its own message and table: checked shows the table and hides the
     * message, unchecked does the reverse. Field text and the second row are left alone, so
     * unchecking and rechecking a day brings back its old times.
     */
    private void BoxChecked(){
        box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    msg1.setVisibility(View.GONE);
                    L1.setVisibility(View.VISIBLE);
                }else{
                    msg1.setVisibility(View.VISIBLE);
                    L1.setVisibility(View.GONE);
                }
            }
        });
        box2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    msg2.setVisibility(View.GONE);
                    L2.setVisibility(View.VISIBLE);
                }else{
                    msg2.setVisibility(View.VISIBLE);
                    L2.setVisibility(View.GONE);
                }
            }
        });
        box3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    msg3.setVisibility(View.GONE);
                    L3.setVisibility(View.VISIBLE);
                }else{
                    msg3.setVisibility(View.VISIBLE);
                    L3.setVisibility(View.GONE);
                }
            }
        });
        box4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    msg4.setVisibility(View.GONE);
                    L4.setVisibility(View.VISIBLE);
                }else{
                    msg4.setVisibility(View.VISIBLE);
                    L4.setVisibility(View.GONE);
                }
            }
        });
        box5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    msg5.setVisibility(View.GONE);
                    L5.setVisibility(View.VISIBLE);
                }else{
                    msg5.setVisibility(View.VISIBLE);
                    L5.setVisibility(View.GONE);
                }
            }
        });
        box6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    msg6.setVisibility(View.GONE);
                    L6.setVisibility(View.VISIBLE);
                }else{
                    msg6.setVisibility(View.VISIBLE);
                    L6.setVisibility(View.GONE);
                }
            }
        });
        box7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    msg7.setVisibility(View.GONE);
                    L7.setVisibility(View.VISIBLE);
                }else{
                    msg7.setVisibility(View.VISIBLE);
                    L7.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reveals the second-interval row of a day. Its fields are not cleared, so they show whatever
     * text they last held.
     */
    private void AddChecked(){
        BotAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT1.setVisibility(View.VISIBLE);
            }
        });
        BotAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT2.setVisibility(View.VISIBLE);
            }
        });
        BotAdd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT3.setVisibility(View.VISIBLE);
            }
        });
        BotAdd4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT4.setVisibility(View.VISIBLE);
            }
        });
        BotAdd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT5.setVisibility(View.VISIBLE);
            }
        });
        BotAdd6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT6.setVisibility(View.VISIBLE);
            }
        });
        BotAdd7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT7.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hiding the row is the only record that a day has no second interval. The done handler then
     * writes "CloseClose" for it, even though AA and tTT still hold text.
     */
    private void DellChecked(){
        BotDel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT1.setVisibility(View.GONE);
            }
        });
        BotDel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT2.setVisibility(View.GONE);
            }
        });
        BotDel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT3.setVisibility(View.GONE);
            }
        });
        BotDel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT4.setVisibility(View.GONE);
            }
        });
        BotDel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT5.setVisibility(View.GONE);
            }
        });
        BotDel6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT6.setVisibility(View.GONE);
            }
        });
        BotDel7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TT7.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every time field opens a fresh Time_popup through the platform FragmentManager, with no tag.
     * It then stores the day/field code in id as described at the field. All 28 listeners differ
     * only in that code.
     */
    private void TimeChange(){
        A1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                // id is assigned after show() is called. Any reader of id must not need it before
                // this click handler returns.
                id=11;
            }
        });
        A2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=21;
            }
        });
        A3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=31;
            }
        });
        A4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=41;
            }
        });
        A5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=51;
            }
        });
        A6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=61;
            }
        });
        A7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=71;
            }
        });
        // First closing-time fields, units digit 2.
        tT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=12;
            }
        });
        tT2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=22;
            }
        });
        tT3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=32;
            }
        });
        tT4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=42;
            }
        });
        tT5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=52;
            }
        });
        tT6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=62;
            }
        });
        tT7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=72;
            }
        });
        // Second opening-time fields, units digit 3.
        AA1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=13;
            }
        });
        AA2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=23;
            }
        });
        AA3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=33;
            }
        });
        AA4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=43;
            }
        });
        AA5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=53;
            }
        });
        AA6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=63;
            }
        });
        AA7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=73;
            }
        });

        // Second closing-time fields, units digit 4.
        tTT1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=14;
            }
        });
        tTT2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=24;
            }
        });
        tTT3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=34;
            }
        });
        tTT4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=44;
            }
        });
        tTT5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=54;
            }
        });
        tTT6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=64;
            }
        });
        tTT7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.FragmentManager manager = getFragmentManager();
                Time_popup dialog = new Time_popup();
                dialog.show(manager, null);
                id=74;
            }
        });

    }

    /**
     * Adds the menu whose action_done item triggers the save in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_time_menu, menu);
        return true;
    }

    /**
     * The done action reads the mode from the radio buttons, rebuilds hours only for custom mode,
     * and returns both values as the activity result. The home arrow closes without setting a
     * result, so the caller receives the default cancelled result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_done) {
            // The radio buttons are tested in order 2, 3, 4. Anything else, including the first
            // button, falls to custom mode. In the other modes hours is returned as it stands,
            // which is the template from onCreate if the screen opened in a non-custom mode.
            if(radioButton2.isChecked()){
                Open_stat=1;
            }else if(radioButton3.isChecked()){
                Open_stat=2;
            }else if(radioButton4.isChecked()){
                Open_stat=3;
            }else{
                Open_stat=0;
                // Rebuilt from scratch for all seven days, so the result is always 140 characters.
                // Each time field must hold exactly five characters for showOpenHours to read the
                // blocks back in line.
                hours="";
                for(int i=0;i<7;i++){
                    if(CheckBoxList[i].isChecked()){
                        // An open day writes first open then first close. For example, with A3 at
                        // "10:00" and tT3 at "14:00", day 3 begins "10:0014:00".
                        hours=hours+TextViewList[i].getText().toString()+TextViewList3[i].getText().toString();
                        // Only the row's visibility matters here. A day shown with a second
                        // interval of 16:00–19:00 would finish as "10:0014:0016:0019:00", while a
                        // hidden row gives "10:0014:00CloseClose".
                        if(TableRowList[i].getVisibility()==View.VISIBLE)
                            hours=hours+TextViewList2[i].getText().toString()+TextViewList4[i].getText().toString();
                        else
                            hours=hours+"CloseClose";
                    }else{
                        // A closed day becomes four "Close" words, the same 20 characters that
                        // showOpenHours treats as closed.
                        hours=hours+"CloseCloseCloseClose";
                    }
                }
            }

            Intent return_intent=new Intent();
            // The result keys carry a "2" suffix and differ from the "Open_stat" and "hours" keys
            // this screen was started with; the caller must read these names.
            return_intent.putExtra("Open_stat2", Open_stat);
            return_intent.putExtra("hours2", hours);
            setResult(RESULT_OK, return_intent);
            // The result is set before leaving, so it is delivered when the activity finishes
            // through the back press.
            onBackPressed();
            return true;
        }else if (item.getItemId() == android.R.id.home){
            finish();
        }
        // Items other than done fall through to the superclass, including home after finish() has
        // been called.
        return super.onOptionsItemSelected(item);
    }
}
