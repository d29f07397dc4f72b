/*
 * Changes how NestedScrollView decides to take over a touch gesture. After ACTION_DOWN it adds up
 * the horizontal and vertical travel across moves. Once the horizontal sum is larger it declines,
 * so the child keeps the gesture. Otherwise it follows the normal scroll decision, and it also
 * takes the gesture whenever two pointers are down.
 */
package img.medical_guide.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {

    private float xDistance, yDistance, lastX, lastY;
    private int slop;

    public MyNestedScrollView(Context context) {

        super(context);
        init(context);

    }

    private void init(Context context) {

        slop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);

    }
    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Each new gesture starts from zero travel at the touch point.
                xDistance = yDistance = 0f;
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                final float curX = event.getX();
                final float curY = event.getY();
                // Travel is summed over all moves, not measured from the start point. Example:
                // steps of (5,2) give x=5 > y=2 and the event is not intercepted; a following step
                // of (1,6) gives x=6, y=8 and the normal check runs.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                // mostly horizontal movement: let the child handle it
                if(xDistance > yDistance)
                    return false;

        }
        // Takes the event if the base class wants to scroll, or if exactly two pointers are down.
        return super.onInterceptTouchEvent(event) || event.getPointerCount() == 2;
    }
}
