package com.calverio.life.ui.home.adapter;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverio.life.R;
import com.calverio.life.view.MyTextView;

public class HomeRecyEditeAdapter$ViewHolder extends RecyclerView.ViewHolder {
    ImageView img;
    TextView name_english;
    MyTextView name;

    /**
     * The layout must contain img, name_english and name. name is made bold once here instead of
     * on every bind.
     */
    public HomeRecyEditeAdapter$ViewHolder(View view) {
        super(view);
        img = (ImageView) view.findViewById(R.id.img);
        name_english = (TextView) view.findViewById(R.id.name_english);
        name = (MyTextView) view.findViewById(R.id.name);

        name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
