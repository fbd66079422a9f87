/*
 * A ScrollView subclass that adds no behaviour, with only the constructor that layout inflation
 * uses.
 */
package com.example.quickn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
