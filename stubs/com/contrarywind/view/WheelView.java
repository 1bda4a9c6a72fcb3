package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Replacement for the wheel picker view: the project only places it in a layout. */
public class WheelView extends View {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
