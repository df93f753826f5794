/*
 * Lists cities with a section header above the first city of each name-index group. The header
 * text is the city's name index, with two marker values replaced by string resources. Row views
 * cache their two text views in a CityViewHolder kept in the view tag.
 */
package com.rallara.supercaculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.model.City;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<City> cities;

    public CityAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_item_layout, null);
            holder = new CityViewHolder();
            holder.indexText = (TextView) convertView.findViewById(R.id.city_item_index);
            holder.nameText = (TextView) convertView.findViewById(R.id.city_item_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        City city = cities.get(position);
        holder.nameText.setText(city.getCityName());
        String index = city.getCityNameIndex();

        // The first row is compared against a single space, so it gets a header unless its own
        // index is a space.
        String oindex = " ";
        if (position - 1 >= 0) {
            oindex = cities.get(position - 1).getCityNameIndex();
        }
        // A header shows only where the index changes from the previous row, so indexes A, A, B
        // give headers on rows 0 and 2. Visibility is set in both branches because a recycled view
        // keeps its last state.
        if (!oindex.equals(index)) {
            holder.indexText.setVisibility(View.VISIBLE);
            if (index.equals("热")) {
                index = context.getResources().getString(R.string.hot_city);
            }
            if (index.equals("*")) {
                index = context.getResources().getString(R.string.local_city);
            }

            holder.indexText.setText(index);
        } else {
            holder.indexText.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class CityViewHolder {
        TextView indexText;
        TextView nameText;
    }
}
