/*
 * Shows a pickable list of cities and hands the chosen name back to the calling screen as the
 * "city" result extra. onCreate wires things in a fixed order: views are looked up first, then
 * setupData fills the list and builds a map from each index label to its first row, then
 * setupListeners attaches the click and letter-bar handlers that rely on both. Tapping row 0 opens
 * CustomWagesActivity. When that screen returns RESULT_OK, onActivityResult answers the caller
 * with a fixed name in place of a listed city.
 */
package com.rallara.supercaculator.activity.wages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.CityAdapter;
import com.rallara.supercaculator.model.City;
import com.rallara.supercaculator.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayCityActivity extends BaseActivity implements View.OnClickListener {

    private MyLetterListView letterListView;
    private ListView cityListView;

    private List<City> cities;
    private CityAdapter cityAdapter;
    /**
     * Maps an index label to the row where its group starts. It is filled once in setupData and
     * read by the letter-bar listener.
     */
    private HashMap<String, Integer> letterIndexMap;

    /**
     * Rows must stay grouped by label, with row 0 kept as the custom entry that the click handler
     * treats specially. Cities in the first group appear again under their own letter, so each one
     * can be reached both ways.
     */
    private List<City> loadCities() {
        List<City> cities = new ArrayList<>();
        cities.add(new City("自定义", "热"));
        cities.add(new City("北京", "热"));
        cities.add(new City("上海", "热"));
        cities.add(new City("广州", "热"));
        cities.add(new City("深圳", "热"));
        cities.add(new City("成都", "热"));
        cities.add(new City("南京", "热"));
        cities.add(new City("重庆", "热"));
        cities.add(new City("武汉", "热"));
        cities.add(new City("西安", "热"));
        cities.add(new City("北京", "B"));
        cities.add(new City("长春", "C"));
        cities.add(new City("成都", "C"));
        cities.add(new City("重庆", "C"));
        cities.add(new City("长沙", "C"));
        cities.add(new City("东莞", "D"));
        cities.add(new City("大连", "D"));
        cities.add(new City("佛山", "F"));
        cities.add(new City("福州", "F"));
        cities.add(new City("广州", "G"));
        cities.add(new City("贵阳", "G"));
        cities.add(new City("杭州", "H"));
        cities.add(new City("哈尔滨", "H"));
        cities.add(new City("海口", "H"));
        cities.add(new City("合肥", "H"));
        cities.add(new City("呼和浩特", "H"));
        cities.add(new City("济南", "J"));
        cities.add(new City("昆明", "K"));
        cities.add(new City("兰州", "L"));
        cities.add(new City("南京", "N"));
        cities.add(new City("南昌", "N"));
        cities.add(new City("南宁", "N"));
        cities.add(new City("宁波", "N"));
        cities.add(new City("青岛", "Q"));
        cities.add(new City("上海", "S"));
        cities.add(new City("石家庄", "S"));
        cities.add(new City("深圳", "S"));
        cities.add(new City("沈阳", "S"));
        cities.add(new City("苏州", "S"));
        cities.add(new City("天津", "T"));
        cities.add(new City("太原", "T"));
        cities.add(new City("乌鲁木齐", "W"));
        cities.add(new City("武汉", "W"));
        cities.add(new City("西安", "X"));
        cities.add(new City("西宁", "X"));
        cities.add(new City("厦门", "X"));
        cities.add(new City("银川", "Y"));
        cities.add(new City("郑州", "Z"));
        cities.add(new City("珠海", "Z"));
        return cities;
    }

    private void setupViews() {
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
        cityListView = (ListView) findViewById(R.id.cityList);
    }

    private void setupData() {
        cities = loadCities();
        cityAdapter = new CityAdapter(this, cities);
        cityListView.setAdapter(cityAdapter);

        // Remember the first position of each index letter
        int i = 0;
        letterIndexMap = new HashMap<>();
        // Comparing each row with the one before marks only the start of each run. For example,
        // row 10 ("B") differs from row 9 ("热") and is stored as 10. Row 12 ("C") matches row 11
        // and is skipped. If a label showed up again in a later, separate run, its entry would be
        // overwritten with that later start.
        for (City city : cities) {
            int count = i - 1;
            // Row 0 has no previous row, so a space stands in for it. No label equals a space, so
            // the first group is always recorded at 0.
            String lastPinyin = count >= 0 ? cities.get(count).getCityNameIndex()
                    : " ";
            if (!lastPinyin.equals(cities.get(i).getCityNameIndex())) {
                String firstName = cities.get(i).getCityNameIndex();
                letterIndexMap.put(firstName, i);
            }
            i++;
        }
    }

    private void setupListeners() {
        final PayCityActivity activity = this;
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Request code 0 is the one onActivityResult checks before answering with the
                // custom name.
                if (position == 0) {
                    activity.startActivityForResult(new Intent(activity, CustomWagesActivity.class), 0);
                } else {
                    // Reads through the adapter, so the row position has to match the index into
                    // cities.
                    City city = (City) activity.cityAdapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("city", city.getCityName());
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                }
            }
        });

        // Letters with no group in the map, such as A or E, return null and leave the list where
        // it is.
        letterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                if (activity.letterIndexMap.get(s) != null) {
                    int position = activity.letterIndexMap.get(s);
                    activity.cityListView.setSelection(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_pay);

        setupBackToolbar();
        setTitle(R.string.pay_city);

        setupViews();
        setupData();
        setupListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the custom screen finishes this one. Cancelling there
        // keeps the city list open.
        if (resultCode == RESULT_OK && requestCode == 0) {
            Intent intent = new Intent();
            intent.putExtra("city", "自定义");
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
