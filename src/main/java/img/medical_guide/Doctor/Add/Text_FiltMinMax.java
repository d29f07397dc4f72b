/*
 * Input filter that accepts an edit only if the whole field would still parse as an integer
 * between the two bounds, which may be given in either order.
 */
package img.medical_guide.Doctor.Add;

import android.text.InputFilter;
import android.text.Spanned;

public   class Text_FiltMinMax implements InputFilter {

    private int min;
    private int max;

    /**
     * Bounds are parsed once here; a non-numeric string throws NumberFormatException.
     */
    public Text_FiltMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Build the text as it would look after the edit
            String newVal = dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend);
            int input = Integer.parseInt(newVal);
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }
    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
