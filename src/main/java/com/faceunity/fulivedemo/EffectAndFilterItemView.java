/*
 * Item view that shows an icon, and optionally a label, for one effect or filter choice, and
 * switches between a selected and an unselected look. The mode passed to the constructor decides
 * the styling: mode 0 changes only the icon's circular background, while any other mode also
 * recolors the label. Mode 1 also makes the label visible when the view is built.
 */
package com.faceunity.fulivedemo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shi.lingjue.R;

/**
 * 就是滤镜的一个UI展示而已
 */

public class EffectAndFilterItemView extends LinearLayout{
    /**
     * Set once in the constructor. 0 means icon-only styling; any other value also styles the
     * text.
     */
    private int mode;

    private ImageView iconView;
    private TextView textView;
    public EffectAndFilterItemView(Context context,int mode) {
        super(context);
        this.mode = mode;
        initView(context);

    }

    private void initView(Context context) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // With attachToRoot true, the layout's children are added to this LinearLayout, so root is
        // this view and the two lookups below find them.
        View root = LayoutInflater.from(context).inflate(R.layout.effect_and_filter_item_view,this,true);
        iconView = root.findViewById(R.id.item_icon);
        textView = root.findViewById(R.id.item_text);
        if (mode == 1) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void setUnselected() {
        if (mode == 0) {
            iconView.setBackground(getResources().getDrawable(R.drawable.effect_item_circle_unselected));
        }else {
            // A fully transparent background clears the selected circle in non-zero modes.
            iconView.setBackgroundColor(Color.parseColor("#00000000"));
            textView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * index is a drawable resource id and is passed straight to getDrawable.
     */
    public void setItemIcon(int index){
        iconView.setImageDrawable(getResources().getDrawable(index));
    }

    public void setItemText(String text){
        textView.setText(text);
    }

    public void setSelected() {
        if (mode == 0) {
            iconView.setBackground(getResources().getDrawable(R.drawable.effect_item_circle_selected));
        }else {
            iconView.setBackground(getResources().getDrawable(R.drawable.effect_item_circle_selected));
            textView.setTextColor(getResources().getColor(R.color.fen));
        }
    }
}
