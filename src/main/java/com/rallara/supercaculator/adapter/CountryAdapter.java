/*
 * Feeds a ListView with CountryPlace rows, each showing the country with its zone in parentheses
 * and, where a new letter group starts, a letter header. getView reuses recycled rows through a
 * CountryViewHolder kept in the view tag. setCountryPlaces swaps the whole list and triggers a
 * redraw.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.model.CountryPlace;

import java.util.List;

public class CountryAdapter extends BaseAdapter {

    private Context context;
    private List<CountryPlace> countryPlaces;

    public CountryAdapter(Context context, List<CountryPlace> countryPlaces) {
        this.context = context;
        this.countryPlaces = countryPlaces;
    }

    /**
     * Replaces the list reference and refreshes the view; a null list is allowed and yields zero
     * rows through getCount.
     */
    public void setCountryPlaces(List<CountryPlace> countryPlaces) {
        this.countryPlaces = countryPlaces;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countryPlaces == null ? 0 : countryPlaces.size();
    }

    /**
     * Returns the position as a boxed Integer, the same value getItemId gives, rather than the
     * CountryPlace at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        CountryViewHolder holder;
        if(convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.adapter_country_item, null);
            holder = new CountryViewHolder();
            holder.nameText = (TextView) v.findViewById(R.id.countryName);
            holder.letterText = (TextView) v.findViewById(R.id.letter);
            // The holder is stored in the tag so the recycled branch below can recover both
            // TextViews without repeating findViewById.
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (CountryViewHolder) v.getTag();
        }
        holder.nameText.setText(countryPlaces.get(position).getCountry() +
                "(" + countryPlaces.get(position).getZone() + ")");
        String piny = countryPlaces.get(position).getPiny();
        // Show the letter header only at the first entry of each letter group
        String lastPiny = position - 1 >= 0 ? countryPlaces.get(position - 1).getPiny() : " ";
        if(!lastPiny.equals(piny)) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(piny);
        } else {
            holder.letterText.setVisibility(View.GONE);
        }
        return v;
    }

    private static class CountryViewHolder {
        TextView nameText;
        TextView letterText;
    }
}
