/*
 * Builds a login-choice button in code. Its look and caption depend on a type string such as "fb",
 * "google", "mac" or "baha", and any unlisted value gets a default style. The constructor stores
 * context, type and isLong, then init lays out an icon and a caption inside this RelativeLayout.
 * init uses getBgDrawable for a pressed/normal background and getText for the caption, and outside
 * the "google" layout it also uses getIconId and getTextColor. isLong selects the longer caption
 * strings and larger text, and for "google" a wider gap. A click passes the view and its type to
 * the HomeOnClickListener, if one is set.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.tc.R;
import com.talnora.tc.modules.home.HomeOnClickListener;
import com.talnora.tc.util.ResourceUtil;

public class CharacterButton extends RelativeLayout {
    private Context context;
    /**
     * Must be non-null, since the String switches in the helper methods throw NullPointerException
     * on null.
     */
    private String type;
    private boolean isLong;

    public CharacterButton(Context context, String type) {
        this(context, type, false);
    }

    public CharacterButton(Context context, String type, boolean isLong) {
        super(context);
        this.context = context;
        this.type = type;
        this.isLong = isLong;
        init();
    }

    private void init() {
        // "google" gets its own layout: a row filling the button, an icon loaded through Glide,
        // and a caption whose color changes on press. Every other type uses the centered
        // icon-and-text row in the else branch.
        if ("google".equals(type)) {
            setBackground(getBgDrawable(type));

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            LayoutParams linearLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(linearLayout, linearLayoutLp);

            int padding = (int) getContext().getResources().getDimension(R.dimen.e_twui4_home_google_padding);
            // Icon size and margins all scale from one dimension. With a padding of 4px, the icon
            // is 44px square and indented 6px. The caption then sits 16px to its right when
            // isLong, or 4px otherwise.
            int width = padding * 11;
            ImageView imageView = new ImageView(getContext());
            Glide.with(getContext())
                    .load(R.drawable.e_twui4_home_google_icon)
                    .into(imageView);

            LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(width, width);
            imageViewLp.leftMargin = (int) (padding * 1.5);
            linearLayout.addView(imageView, imageViewLp);

            TextView textView = new TextView(getContext());
            textView.setText(getText(type));
            textView.setAllCaps(false);
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // ColorStateList takes the first matching state set, and the empty set matches every
            // state, so the pressed color has to come before it.
            textView.setTextColor(
                    new ColorStateList(
                            new int[][]{{android.R.attr.state_pressed}, {}},
                            new int[]{Color.parseColor("#ffffff"), Color.parseColor("#757575")}));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isLong ? 15 : 12);

            LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textViewLp.leftMargin = isLong ? padding * 4 : padding;
            linearLayout.addView(textView, textViewLp);

        } else {

            setBackground(getBgDrawable(type));
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(getIconId(type));
            // The icon is half the button-height dimension, for example 20px for a 40px height.
            // The margins of 6 are raw pixels, not dp.
            int size = (int) (getResources().getDimension(R.dimen.e_twui4_home_btn_height) * 0.5);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            iconParams.setMargins(6, 0, 6, 0);
            linearLayout.addView(imageView, iconParams);

            TextView textView = new TextView(context);
            textView.setAllCaps(false);
            textView.setText(getText(type));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getTextColor(type));
            textView.setPadding(0, 0, 0, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isLong ? 15 : 12);

            // The caption fills the row, while the row wraps its content and is centered in the
            // button, so icon and text stay centered together.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.addView(textView, textParams);

            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The row is only added after both children are in place, so it measures their
            // combined width for centering.
            addView(linearLayout, rowParams);
        }

        // The listener field is read at click time, so setHomeOnClickListener can be called any
        // time after construction.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, type);
                }
            }
        });
    }

    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    private HomeOnClickListener listener;

    public void setHomeOnClickListener(HomeOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a type to its icon resource, and any unlisted type falls to the default icon. init
     * calls this only in its non-"google" branch.
     */
    private int getIconId(String type) {

        int id = 0;
        switch (type) {
            case "fb":
                id = R.drawable.e_twui4_home_fb_btn;
                break;
            case "google":
                id = R.drawable.e_twui4_home_google_icon;
                break;
            case "efun_register":
                id = R.drawable.e_twui4_home_register_icon;
                break;
            case "mac":
                id = R.drawable.e_twui4_home_mac_icon;
                break;
            case "baha":
                id = R.drawable.e_twui4_home_baha_icon;
                break;
            default:
                id = R.drawable.e_twui4_home_efun_icon;
        }
        return id;
    }

    private String getText(String type) {
        // Each type has a long string name ending in "_l" and a short one without it. ResourceUtil
        // then picks the language-specific variant of the chosen name.
        if (isLong) {
            switch (type) {
                case "fb":
                    return ResourceUtil.getString(context, "e_twui4_home_fb_l");
                case "google":
                    return ResourceUtil.getString(context, "e_twui4_home_google_l");
                case "efun_register":
                    return ResourceUtil.getString(context, "e_twui4_home_register_l");
                case "mac":
                    return ResourceUtil.getString(context, "e_twui4_home_mac_l");
                case "baha":
                    return ResourceUtil.getString(context, "e_twui4_home_baha_l");
                default:
                    return ResourceUtil.getString(context, "e_twui4_home_efun_l");
            }
        } else {
            switch (type) {
                case "fb":
                    return ResourceUtil.getString(context, "e_twui4_home_fb");
                case "google":
                    return ResourceUtil.getString(context, "e_twui4_home_google");
                case "efun_register":
                    return ResourceUtil.getString(context, "e_twui4_home_register");
                case "mac":
                    return ResourceUtil.getString(context, "e_twui4_home_mac");
                case "baha":
                    return ResourceUtil.getString(context, "e_twui4_home_baha");
                default:
                    return ResourceUtil.getString(context, "e_twui4_home_efun");
            }
        }
    }

    /**
     * "baha" has no case here, so it takes the default color, as does any unlisted type.
     */
    private int getTextColor(String type) {
        switch (type) {
            case "fb":
                return Color.parseColor("#4482de");
            case "google":
                return Color.parseColor("#757575");
            case "efun_register":
                return Color.parseColor("#ffbf13");
            case "mac":
                return Color.parseColor("#57a7ee");
            default:
                return Color.parseColor("#ffffff");
        }
    }

    private StateListDrawable getBgDrawable(String type) {
        // Corner radius and stroke widths all scale from one dimension. With v = 10px, corners are
        // 4px, and strokes are (int)(v * 0.4) = 4px or (int)(v * 0.2) = 2px, truncated toward
        // zero.
        float v = getResources().getDimension(R.dimen.e_twui4_radius_m);
        GradientDrawable colorDrawable = new GradientDrawable();
        GradientDrawable pressColorDrawable = new GradientDrawable();
        colorDrawable.setCornerRadius(v * 0.4f);
        pressColorDrawable.setCornerRadius(v * 0.4f);
        switch (type) {
            case "google":
                colorDrawable.setColor(Color.parseColor("#ffffff"));
                colorDrawable.setStroke((int)(v * 0.4), Color.parseColor("#c6dafb"));

                // For "google", the pressed drawable switches to a colored fill with a white
                // stroke, which goes with the caption turning white on press in init.
                pressColorDrawable.setColor(Color.parseColor("#4285f4"));
                pressColorDrawable.setStroke((int)(v * 0.4), Color.parseColor("#ffffff"));
                break;
            case "fb":
                colorDrawable.setColor(Color.parseColor("#ffffff"));
                colorDrawable.setStroke((int)(v * 0.2), Color.parseColor("#4482de"));

                pressColorDrawable.setColor(Color.parseColor("#ffffff"));
                // "fb" keeps the same fill when pressed and changes only its stroke: twice as wide
                // and in a different color.
                pressColorDrawable.setStroke((int)(v * 0.4), Color.parseColor("#2063c5"));
                break;
            case "efun_register":
                colorDrawable.setColor(Color.parseColor("#ffffff"));
                colorDrawable.setStroke((int)(v * 0.2), Color.parseColor("#ffbf13"));

                // "efun_register" and "mac" keep the stroke width and color and change only the
                // fill when pressed.
                pressColorDrawable.setColor(Color.parseColor("#fff2d0"));
                pressColorDrawable.setStroke((int)(v * 0.2), Color.parseColor("#ffbf13"));
                break;
            case "mac":
                colorDrawable.setColor(Color.parseColor("#ffffff"));
                colorDrawable.setStroke((int)(v * 0.2), Color.parseColor("#57a7ee"));

                pressColorDrawable.setColor(Color.parseColor("#dae8fc"));
                pressColorDrawable.setStroke((int)(v * 0.2), Color.parseColor("#57a7ee"));
                break;
            case "baha":
                // "baha" and the default case have no stroke at all, only a fill that changes on
                // press.
                colorDrawable.setColor(Color.parseColor("#00c8b8"));

                pressColorDrawable.setColor(Color.parseColor("#01b6a8"));
                break;
            default:
                colorDrawable.setColor(Color.parseColor("#fe9307"));

                pressColorDrawable.setColor(Color.parseColor("#ee7000"));
                break;

        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        // As with ColorStateList, StateListDrawable picks the first match, so the pressed entry
        // must come before the catch-all empty state set.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressColorDrawable);
        stateListDrawable.addState(new int[]{}, colorDrawable);

        return stateListDrawable;
    }

    @Override
    public void setBackground(Drawable background) {
        // View.setBackground exists only from API 16 (Jelly Bean), so older releases need the
        // deprecated setBackgroundDrawable. init's background calls go through this override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }
}
