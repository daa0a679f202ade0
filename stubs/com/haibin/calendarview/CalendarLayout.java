// Stand-in for the haibin CalendarView library (not on Maven Central): the layout that holds the
// calendar above its content; it is expanded (the whole month shown) or, when the content is
// pulled up, shrunk to one week.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean expand() {
        expanded = true;
        requestLayout();
        return true;
    }
}
