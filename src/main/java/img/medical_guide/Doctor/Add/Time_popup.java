/*
 * Dialog that asks for an hour and a minute and writes them as "HH:MM" into a text view of the
 * host AddTimeOpen activity. Text_FiltMinMax limits the two boxes to 0–23 and 0–59; they start at
 * 08 and 00 and are zero-padded to two digits when they lose focus. On OK, the host's id field
 * picks which of its text views gets the time. Cancel just closes the dialog.
 */
package img.medical_guide.Doctor.Add;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import img.medical_guide.R;

public class Time_popup  extends DialogFragment implements View.OnClickListener {
    private View view;
    private Button ok_;
    private Button cancel_;
    private EditText Hour;
    private EditText Min;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.time_popup, container, false);
        // hide the dialog's title bar
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // capture button clicks
        ok_ = view.findViewById(R.id.ok);
        ok_.setOnClickListener(this);
        cancel_ = view.findViewById(R.id.b3_Cancel);
        cancel_.setOnClickListener(this);
        Hour= view.findViewById(R.id.Hour);
        Min=view.findViewById(R.id.Min);
        // Because of these filters a box holds either nothing or text that parses to a value in
        // range, so the parseInt calls below get a number.
        Hour.setFilters(new InputFilter[]{new Text_FiltMinMax("0", "23")});
        Min.setFilters(new InputFilter[]{new Text_FiltMinMax("0", "59")});
        Hour.setText("08");
        Min.setText("00");
        Hour.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    String s = Hour.getText().toString();
                    // Empty becomes "00" and a number is padded to two digits, so "7" shows as
                    // "07".
                    String r = TextUtils.isEmpty(s) ? "00" : String.format("%02d", Integer.parseInt(s));
                    Hour.setText(r);
                }
            }
        });
        Min.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    String s = Min.getText().toString();
                    String r = TextUtils.isEmpty(s) ? "00" : String.format("%02d", Integer.parseInt(s));
                    Min.setText(r);
                }
            }
        });
        return view;
    }
    // capture button clicks
    @Override
    public void onClick(View v) {
        // Only the OK and Cancel buttons are registered with this listener.
        switch (v.getId()) {
            case R.id.ok:
                // The dialog relies on its host being AddTimeOpen; any other host makes this cast
                // throw ClassCastException.
                AddTimeOpen sourceActivity = (AddTimeOpen) getActivity();
                String h = Hour.getText().toString();
                // The padding is repeated because a box that still has focus was never padded on
                // blur: hour "7" and minute "5" give "07:05".
                h=TextUtils.isEmpty(h)?"00":String.format("%02d",Integer.parseInt(h));
                String m = Min.getText().toString();
                m=TextUtils.isEmpty(m)?"00":String.format("%02d",Integer.parseInt(m));
                String time = String.format("%s:%s",h,m);
                // The tens digit of the host's id, 1–7, picks a numbered group, and the ones
                // digit, 1–4, picks A, tT, AA or tTT, so 23 writes to AA2. Any other id writes
                // nothing, but the dialog still closes.
                switch (sourceActivity.id) {
                    case 11:
                        sourceActivity.A1.setText(time);
                        break;
                    case 12:
                        sourceActivity.tT1.setText(time);
                        break;
                    case 13:
                        sourceActivity.AA1.setText(time);
                        break;
                    case 14:
                        sourceActivity.tTT1.setText(time);
                        break;
                    case 21:
                        sourceActivity.A2.setText(time);
                        break;
                    case 22:
                        sourceActivity.tT2.setText(time);
                        break;
                    case 23:
                        sourceActivity.AA2.setText(time);
                        break;
                    case 24:
                        sourceActivity.tTT2.setText(time);
                        break;
                    case 31:
                        sourceActivity.A3.setText(time);
                        break;
                    case 32:
                        sourceActivity.tT3.setText(time);
                        break;
                    case 33:
                        sourceActivity.AA3.setText(time);
                        break;
                    case 34:
                        sourceActivity.tTT3.setText(time);
                        break;
                    case 41:
                        sourceActivity.A4.setText(time);
                        break;
                    case 42:
                        sourceActivity.tT4.setText(time);
                        break;
                    case 43:
                        sourceActivity.AA4.setText(time);
                        break;
                    case 44:
                        sourceActivity.tTT4.setText(time);
                        break;
                    case 51:
                        sourceActivity.A5.setText(time);
                        break;
                    case 52:
                        sourceActivity.tT5.setText(time);
                        break;
                    case 53:
                        sourceActivity.AA5.setText(time);
                        break;
                    case 54:
                        sourceActivity.tTT5.setText(time);
                        break;
                    case 61:
                        sourceActivity.A6.setText(time);
                        break;
                    case 62:
                        sourceActivity.tT6.setText(time);
                        break;
                    case 63:
                        sourceActivity.AA6.setText(time);
                        break;
                    case 64:
                        sourceActivity.tTT6.setText(time);
                        break;
                    case 71:
                        sourceActivity.A7.setText(time);
                        break;
                    case 72:
                        sourceActivity.tT7.setText(time);
                        break;
                    case 73:
                        sourceActivity.AA7.setText(time);
                        break;
                    case 74:
                        sourceActivity.tTT7.setText(time);
                        break;

                    default:
                        break;
                }
                this.dismiss();
                break;
            case R.id.b3_Cancel:
                this.dismiss();
                break;
        }
    }
}
