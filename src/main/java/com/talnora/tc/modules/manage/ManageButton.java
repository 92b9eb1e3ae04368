/*
 * Builds a bordered, press-sensitive button for the account-management dialog, with its look
 * chosen by a type string passed to the constructor. The constructor stores the type and then runs
 * init, which sets the background from createStateListDrawable and adds the child views. The
 * logout type gets one centered text label. Every other type gets a centered horizontal row with
 * an icon and a label. Both the border and the text colors switch between a pressed and a default
 * color, and the logout type uses its own pair of colors.
 */
package com.talnora.tc.modules.manage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.util.ResourceUtil;

public class ManageButton extends RelativeLayout {
    /**
     * These are the accepted type keys. The code compares them with TYPE_X.equals(type), so a null
     * or unknown type matches none of them and never throws.
     */
    public static final String TYPE_BAHA = "type_baha";
    public static final String TYPE_FACEBOOK = "type_facebook";
    public static final String TYPE_OFFICIAL_WEBSITE = "type_official_website";
    public static final String TYPE_BIND = "type_bind";
    public static final String TYPE_CHANGE = "type_change";
    public static final String TYPE_LOGOUT = "type_logout";

    /**
     * Read by init and by createStateListDrawable, so it has to be set before either of them runs.
     */
    private String type;

    public ManageButton(Context context, String type) {
        super(context);
        // Assigned before init(), because init and the background builder both branch on this
        // value.
        this.type = type;
        init();
    }

    private void init(){
        setBackgroundDrawable(createStateListDrawable());
        // getDimension returns pixels as a float, and the cast drops the fraction. The logout
        // branch never uses this value.
        int iconSize = (int) getContext().getResources().getDimension(R.dimen.e_twui4_manage_item_icon);
        // The logout button is text only, with no icon, and is centered in the RelativeLayout.
        if (TYPE_LOGOUT.equals(type)) {
            TextView textView = new TextView(getContext());
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_logout"));
            // ColorStateList uses the first state set that matches. The empty set matches every
            // state, so the pressed entry must come first or it would never be chosen.
            ColorStateList colorStateList = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{}},
                    new int[]{Color.parseColor("#fa0000"), Color.parseColor("#ff9191")});
            textView.setTextColor(colorStateList);
            // The size is given in dip, so the text scales with screen density. The border stroke
            // and corner radius in createStateListDrawable are raw pixels instead.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(textView, layoutParams);
        } else {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);

            ImageView imageView = new ImageView(getContext());
            TextView textView = new TextView(getContext());
            ColorStateList colorStateList = new ColorStateList(new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{}},
                    new int[]{Color.parseColor("#ffdb15"), Color.parseColor("#ffbf13")});
            textView.setTextColor(colorStateList);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            // Only these five types set an icon and a label. For any other non-logout type the
            // ImageView and TextView are still added, but they stay empty.
            if(TYPE_BAHA.equals(type)){
                imageView.setImageResource(R.drawable.e_twui4_manage_baha_selector);
                textView.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_baha"));
            } else if(TYPE_FACEBOOK.equals(type)){
                imageView.setImageResource(R.drawable.e_twui4_manage_facebook_selector);
                textView.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_facebook"));
            } else if(TYPE_OFFICIAL_WEBSITE.equals(type)){
                imageView.setImageResource(R.drawable.e_twui4_manage_home_selector);
                textView.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_web"));
            } else if(TYPE_BIND.equals(type)) {
                imageView.setImageResource(R.drawable.e_twui4_manage_efun_selector);
                textView.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_bind"));
            } else if(TYPE_CHANGE.equals(type)) {
                imageView.setImageResource(R.drawable.e_twui4_manage_change_selector);
                textView.setText(ResourceUtil.getString(getContext(), "e_twui4_manage_change"));
            }

            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            // The gap between the icon and the label scales with the icon. For example, a 40 px
            // icon gives an 8 px gap, and 42 px gives 8 because of integer division.
            imgParams.rightMargin = iconSize / 5;
            linearLayout.addView(imageView, imgParams);
            linearLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));

            // The icon-and-label row wraps its content and is centered inside the button, whatever
            // size the parent gives the button.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(linearLayout, layoutParams);
        }
    }

    /**
     * Returns a background with a 2 px border and a 5 px corner radius over a transparent fill.
     * The border color depends on the pressed state and on whether the type is logout.
     */
    private StateListDrawable createStateListDrawable() {
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(Color.TRANSPARENT);
        defaultDrawable.setStroke(2, Color.parseColor(TYPE_LOGOUT.equals(type) ? "#ff9191" : "#ffbf13"));
        defaultDrawable.setCornerRadius(5);
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(Color.TRANSPARENT);
        pressDrawable.setStroke(2, Color.parseColor(TYPE_LOGOUT.equals(type) ? "#fa0000" : "#ffdb15"));
        pressDrawable.setCornerRadius(5);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable also picks the first match, and the empty state set matches
        // everything. The pressed drawable has to be added before the default one.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{}, defaultDrawable);
        return stateListDrawable;
    }
}
