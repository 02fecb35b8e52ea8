/*
 * Feeds a country-code spinner. The closed spinner shows a flag and "+code"; the open list shows a
 * flag, the country name and the code. Each row view is inflated once, and a CountryViewHolder
 * kept in its tag is reused when the view is recycled. Flags are read from assets/flags under a
 * file name built from the country name. Items must be added through ArrayAdapter's own list
 * methods, as the constructor supplies none.
 */
package com.talrinix.android.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrinix.android.R;
import com.talrinix.android.api.model.login.CountryCodeModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * This is custom adapter for displaying row\items of spinner
 */
public class CountrySpinnerAdapter extends ArrayAdapter<CountryCodeModel> {

    private LayoutInflater mLayoutInflater;

    public CountrySpinnerAdapter(Context context) {
        // Only the layout is given, so the list starts empty until add or addAll is called.
        super(context, R.layout.item_country_code);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_country_code, parent, false);
            // The holder's constructor already binds all three fields through ButterKnife; the
            // next three lines set them again from the same ids.
            holder = new CountryViewHolder(convertView);
            holder.countryImage = convertView.findViewById(R.id.imv_country);
            holder.countryName = convertView.findViewById(R.id.tv_country_name);
            holder.countryCode = convertView.findViewById(R.id.tv_country_code);
            convertView.setTag(holder);
        } else {
            // A recycled view returns the holder stored when it was first inflated, so no lookups
            // repeat.
            holder = (CountryViewHolder) convertView.getTag();
        }

        CountryCodeModel model = getItem(position);
        holder.countryName.setText(model.getCountry());
        // A code of "44" is shown as "+44".
        holder.countryCode.setText(String.format("+%s", model.getCode()));

        // The flag is decoded from assets on every bind, including recycled rows.
        displayFlag(holder.countryImage, model.getCountry());

        return convertView;
    }


    private void displayFlag(ImageView countryImage, String countryName) {

        // The asset name comes from the country name: "United States" loads
        // flags/flag_united_states.png. A missing file is logged and shows no flag.
        String imgName = "flag_" + countryName.toLowerCase(Locale.ROOT).replace(" ", "_") + ".png";
        try {
            // get input stream
            InputStream ims = getContext().getAssets().open("flags/" + imgName);
            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            // The stream is closed once the drawable is fully decoded from it.
            ims.close();
            // set image to ImageView
            countryImage.setImageDrawable(d);
        } catch (IOException ex) {
            ex.printStackTrace();
            // Clearing the image keeps a recycled row from showing the previous country's flag.
            countryImage.setImageDrawable(null);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder = null;
        if (convertView == null) {
            // The holder's constructor binds all three ids with findRequiredViewAsType.
            // select_item_layout must therefore contain imv_country and tv_country_name as well as
            // tv_country_code, or creating this row throws.
            convertView = mLayoutInflater.inflate(R.layout.select_item_layout, parent, false);
            holder = new CountryViewHolder(convertView);
            holder.countryCode = convertView.findViewById(R.id.tv_country_code);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        CountryCodeModel model = getItem(position);
        holder.countryCode.setText(String.format("+%s", model.getCode()));

        // Here countryImage is set only by the ButterKnife binding in the holder's constructor.
        displayFlag(holder.countryImage, model.getCountry());
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold view references; the ArrayAdapter keeps it in
     * the row's tag.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_country)
        protected ImageView countryImage;
        @BindView(R.id.tv_country_name)
        protected TextView countryName;
        @BindView(R.id.tv_country_code)
        protected TextView countryCode;


        public CountryViewHolder(View itemView) {
            super(itemView);
            // The generated ViewBinding class fills the protected fields below, which is why they
            // cannot be private.
            ButterKnife.bind(this, itemView);
        }
    }
}
