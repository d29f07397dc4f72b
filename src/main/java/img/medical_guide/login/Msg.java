/*
 * Turns a short code into user-facing text and shows it in a long-duration Toast. Codes msg100 to
 * msg122 map to the string resource with the same name, and msg123 maps to R.string.invlid_mail.
 * Codes msg124 and msg125 use fixed English literals rather than resources. Any other string is
 * shown exactly as passed in.
 */
package img.medical_guide.login;

import android.content.Context;
import android.widget.Toast;

import img.medical_guide.R;

public class Msg {

    /**
     * errCode must not be null, because a switch on a null String throws NullPointerException.
     */
    public static void showMsg(Context context, String errCode){
        // The code itself is the fallback text. For example, showMsg(ctx, "timeout") shows
        // "timeout", while "msg105" shows the resource R.string.msg105.
        String msg=errCode;
        switch (errCode){
           case "msg100":
                // getText returns a CharSequence; String.valueOf turns it into a plain String,
                // which drops any styling spans in the resource.
                msg=String.valueOf(context.getResources().getText(R.string.msg100));
                break;
           case "msg101":
                msg=String.valueOf(context.getResources().getText(R.string.msg101));
                break;
           case "msg102":
                msg=String.valueOf(context.getResources().getText(R.string.msg102));
                break;
           case "msg103":
                msg=String.valueOf(context.getResources().getText(R.string.msg103));
                break;
           case "msg104":
                msg=String.valueOf(context.getResources().getText(R.string.msg104));
                break;
           case "msg105":
                msg=String.valueOf(context.getResources().getText(R.string.msg105));
                break;
           case "msg106":
                msg=String.valueOf(context.getResources().getText(R.string.msg106));
                break;
           case "msg107":
                msg=String.valueOf(context.getResources().getText(R.string.msg107));
                break;
           case "msg108":
                msg=String.valueOf(context.getResources().getText(R.string.msg108));
                break;
           case "msg109":
                msg=String.valueOf(context.getResources().getText(R.string.msg109));
                break;
           case "msg110":
                msg=String.valueOf(context.getResources().getText(R.string.msg110));
                break;
           case "msg111":
                msg=String.valueOf(context.getResources().getText(R.string.msg111));
                break;
           case "msg112":
                msg=String.valueOf(context.getResources().getText(R.string.msg112));
                break;
           case "msg113":
                msg=String.valueOf(context.getResources().getText(R.string.msg113));
                break;
           case "msg114":
                msg=String.valueOf(context.getResources().getText(R.string.msg114));
                break;
           case "msg115":
                msg=String.valueOf(context.getResources().getText(R.string.msg115));
                break;
           case "msg116":
                msg=String.valueOf(context.getResources().getText(R.string.msg116));
                break;
           case "msg117":
                msg=String.valueOf(context.getResources().getText(R.string.msg117));
                break;
           case "msg118":
                msg=String.valueOf(context.getResources().getText(R.string.msg118));
                break;
           case "msg119":
                msg=String.valueOf(context.getResources().getText(R.string.msg119));
                break;
           case "msg120":
                msg=String.valueOf(context.getResources().getText(R.string.msg120));
                break;
           case "msg121":
                msg=String.valueOf(context.getResources().getText(R.string.msg121));
                break;
           case "msg122":
                msg=String.valueOf(context.getResources().getText(R.string.msg122));
                break;
           case "msg123":
                // This code does not follow the name pattern: it reads the invlid_mail resource,
                // not a msg123 resource.
                msg=String.valueOf(context.getResources().getText(R.string.invlid_mail));
                break;
           case "msg124":
                // These two texts are not localized and show the same in every app language.
                msg="user delete corectlly";
                break;
           case "msg125":
                msg="errer delete user";
                break;
       }
        // Every path ends here, so each call shows exactly one Toast.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
