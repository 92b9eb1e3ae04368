/*
 * A Button styled in code as a rounded yellow confirm button with a lighter pressed shade, white
 * text, no padding and no all-caps. setClickable also switches the look: false puts in a flat grey
 * background with no pressed state. true rebuilds the normal pressed/normal state list.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.talnora.tc.R;

public class ConfirmButton extends Button {
    /**
     * Field initializers run after super() returns but before the rest of each constructor, so
     * radius is already set when init builds the background.
     */
    float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);
    public ConfirmButton(Context context) {
        super(context);
        init();
    }

    public ConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextColor(Color.WHITE);
        setPadding(0,0,0,0);
        Drawable drawable = createStateListDrawable();
        setBackground(drawable);
        setAllCaps(false);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Each call creates new drawables rather than reusing the ones from init. Both looks use
        // the same radius, so toggling never changes the button's shape.
        if (clickable) {
            Drawable drawable = createStateListDrawable();
            setBackground(drawable);
        } else {
            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setColor(Color.parseColor("#bfbfbf"));
            colorDrawable.setCornerRadius(radius);
            setBackground(colorDrawable);
        }
    }

    private StateListDrawable createStateListDrawable() {
        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setColor(Color.parseColor("#ffbf13"));
        colorDrawable.setCornerRadius(radius);
        GradientDrawable pressColorDrawable = new GradientDrawable();
        pressColorDrawable.setColor(Color.parseColor("#ffcf4d"));
        pressColorDrawable.setCornerRadius(radius);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first matching entry, and the empty set matches every state,
        // so the pressed drawable must be added first.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressColorDrawable);
        stateListDrawable.addState(new int[]{}, colorDrawable);
        return stateListDrawable;
    }

    @Override
    public void setBackground(Drawable background) {
        // Uses the same API 16 split as CharacterButton: setBackground from Jelly Bean on, and the
        // deprecated setBackgroundDrawable before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }
}
