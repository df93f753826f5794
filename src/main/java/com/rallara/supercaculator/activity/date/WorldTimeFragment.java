package com.rallara.supercaculator.activity.date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.model.CountryPlace;
import com.rallara.supercaculator.prefs.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 世界时间：从 SelectPlaceActivity 选出的地点，显示各自的当地时间
 */
public class WorldTimeFragment extends Fragment {

    private static final int REQUEST_PLACE = 1;
    /** 选过的地点，以 JSON 存下，下次打开还在 */
    private static final String KEY_PLACES = "key_world_time_places";

    private ListView placeList;
    private TextView emptyView;
    private List<CountryPlace> places;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_world_time, container, false);
        placeList = (ListView) root.findViewById(R.id.world_time_list);
        emptyView = (TextView) root.findViewById(R.id.world_time_empty);
        Button addButton = (Button) root.findViewById(R.id.add_place);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), SelectPlaceActivity.class), REQUEST_PLACE);
            }
        });
        ((BaseActivity) getActivity()).setButtonBg(addButton);

        places = new Gson().fromJson(SettingsStore.getStringOrDefault(KEY_PLACES, "[]"),
                new TypeToken<List<CountryPlace>>() {
                }.getType());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showTimes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PLACE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        CountryPlace place = data.getParcelableExtra("country");
        // 已在列表里的地点不重复添加
        for (CountryPlace p : places) {
            if (p.getCountry().equals(place.getCountry()) && p.getZone().equals(place.getZone())) {
                return;
            }
        }
        places.add(place);
        SettingsStore.putString(KEY_PLACES, new Gson().toJson(places));
        showTimes();
    }

    /**
     * 每个地点一行：地点名和它的当地时间
     */
    private void showTimes() {
        Date now = new Date();
        List<Map<String, String>> rows = new ArrayList<>();
        for (CountryPlace place : places) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 E HH:mm", Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone(place.getZone()));
            Map<String, String> row = new HashMap<>();
            row.put("name", place.getCountry());
            row.put("time", format.format(now));
            rows.add(row);
        }
        placeList.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
        emptyView.setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
