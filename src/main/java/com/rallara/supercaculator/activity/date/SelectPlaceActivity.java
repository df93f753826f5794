/*
 * Lets the user pick a place from a list read from the worldtime.json asset and returns it to the
 * calling activity. onCreate builds the list, an index from each place's getPiny() key to its row,
 * and a letter-sidebar listener that scrolls to that key. onCreateOptionsMenu then gets the
 * SearchView and calls setupSearch, whose text watcher swaps shownPlaces between the full list and
 * a filtered one and pushes it into the adapter. A row click puts that place into the result
 * intent under "country" and finishes.
 */
package com.rallara.supercaculator.activity.date;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.CountryAdapter;
import com.rallara.supercaculator.model.CountryPlace;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AssetUtils;
import com.rallara.supercaculator.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择时区的界面
 */

public class SelectPlaceActivity extends BaseActivity {
    private ListView listView;
    private MyLetterListView letterListView;
    private SearchView searchView;
    private SearchView.SearchAutoComplete searchInput;
    /**
     * Either the same list object as allPlaces or a new filtered list; the letter listener tells
     * the two apart by reference, not by content.
     */
    private List<CountryPlace> shownPlaces;
    private CountryAdapter adapter;


    /**
     * Maps a getPiny() key to the first row of a run of equal keys in allPlaces, so sidebar jumps
     * need no scan when the list is unfiltered.
     */
    private HashMap<String, Integer> positionIndex;
    private List<CountryPlace> allPlaces;
    /**
     * Case-sensitive substring search over country and zone, keeping the order of allPlaces; the
     * text watcher only calls it with a non-empty keyword.
     */
    private List<CountryPlace> filterPlaces(String keyWord) {
        if(TextUtils.isEmpty(keyWord)) return null;
        List<CountryPlace> filtedPlaces=new ArrayList<>();
        for (CountryPlace place: allPlaces) {
            if(place.getCountry().contains(keyWord)||place.getZone().contains(keyWord)){
                filtedPlaces.add(place);
            }
        }
        return filtedPlaces;
    }

    private void setupList(){
        // The JSON is parsed only on the first call; later calls reuse the same list and only
        // rebuild the adapter and index.
        if (allPlaces == null) {
            String json = AssetUtils.readAsset(this, "worldtime.json");
            allPlaces = new Gson().fromJson(json, new TypeToken<List<CountryPlace>>() {
            }.getType());
        }
        // Shares the reference rather than copying, which is what makes the identity test in
        // onLetterChanged mean "no filter active".
        shownPlaces = allPlaces;
        adapter=new CountryAdapter(this,shownPlaces);
        listView.setAdapter(adapter);
        positionIndex =new HashMap<>();

        // Records a position only where the key differs from the previous row's, e.g. keys A, A,
        // B, B, C give {A:0, B:2, C:4}; if a key shows up again later in the list, put overwrites
        // it with the later run's start.
        for(int i=0;i<allPlaces.size();i++){
            String currentStr=allPlaces.get(i).getPiny();
            // A single space stands in for the missing row before index 0, so row 0 is recorded
            // unless its own key is a space.
            String previousStr =(i-1)>=0?allPlaces.get(i-1).getPiny() : " ";
            if(!previousStr.equals(currentStr)){
                String name=allPlaces.get(i).getPiny();
                positionIndex.put(name,i);
            }


        }
        final SelectPlaceActivity placeActivity=this;        //this=selectplace
        letterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener(){

            @Override
            public void onLetterChanged(String s) {

                // Any filtered list is a new object, even one holding every place, so it is
                // scanned linearly for the first row with the touched key.
                if(placeActivity.shownPlaces!=placeActivity.allPlaces){
                    for(int j=0;j<placeActivity.shownPlaces.size();j++){
                        if(s.equals(placeActivity.shownPlaces.get(j).getPiny())){
                            placeActivity.listView.setSelection(j);
                            break;
                        }
                    }
                }else if(placeActivity.positionIndex.get(s)!=null){

                    int index =(placeActivity.positionIndex.get(s));
                    placeActivity.listView.setSelection(index);
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Integer a=new Integer(-8185847);
                Intent resultIntent=new Intent();
                // The click position indexes shownPlaces, the same list the adapter displays, so
                // it matches the visible row during a search too; the cast needs CountryPlace to
                // implement Parcelable.
                resultIntent.putExtra("country", (Parcelable) shownPlaces.get(i));
                placeActivity.setResult(a^8185846,resultIntent);
                placeActivity.finish();


            }
        });
    }
    /**
     * Needs searchView, which is set in onCreateOptionsMenu, and adapter, which is created in
     * onCreate's setupList.
     */
    private void setupSearch() {
        float size = new Float(16.000000);
        int hintintgere=new Integer(2135342102);
        int w=new Integer(2134711425);
        searchInput= (SearchView.SearchAutoComplete) searchView.findViewById(hintintgere^5226320);   //根据id找到控件

        searchInput.setTextColor(Color.parseColor("#ffffff"));
        searchInput.setHint(w^2957021);        //设置提示字符串
        searchInput.setHintTextColor(Color.parseColor("#88ffffff"));      //设置提示字体颜色
        searchInput.setTextSize(size);               //设置字体大小
        final SelectPlaceActivity placeActivity=this;
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String  keyWord=editable.toString();
                if(TextUtils.isEmpty(keyWord)){
                    // Clearing the search restores the shared full list, so sidebar jumps go back
                    // to using positionIndex.
                    shownPlaces=allPlaces;
                }else{
                    shownPlaces=placeActivity.filterPlaces(keyWord);
                }
                adapter.setCountryPlaces(shownPlaces);


            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objects1=new Object[4];
        objects1[3] = new Integer(2141050132);
        objects1[0] = new Integer(2136066016);
        objects1[2] = new Integer(2133715208);
        objects1[1] = new Integer(2132244027);
        super.onCreate(savedInstanceState);
        setContentView(((Integer) objects1[3])^9557313);
        int activity=((Integer) objects1[0])^4310400;
        setupBackToolbar();
        setTitle(activity);
        listView=(ListView)findViewById(((Integer) objects1[2])^2419483);
        letterListView=(MyLetterListView)findViewById(((Integer) objects1[1])^1995912);
        // setupList runs after both list views are found, because it attaches the adapter and the
        // sidebar listener to them.
        setupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Object[] objects1=new Object[5];
        objects1[0] = new Integer(2140735283);
        objects1[2] = new Integer(2139763738);
        objects1[1] = new Integer(2138091391);
        objects1[3] = new Integer(2139950665);
        objects1[4] = new Integer(2132414392);
        int w=((Integer) objects1[0])^9701171;
        getMenuInflater().inflate(w, menu);
        MenuItem searchItem=menu.findItem(((Integer) objects1[2])^8598585);
        searchView=(SearchView)MenuItemCompat.getActionView(searchItem);
        setupSearch();
        int VERSION = Build.VERSION.SDK_INT;
        // An exception while tinting is caught and ignored, so the menu is still shown with
        // whatever colors were applied up to that point.
        try {
            // On API 21 and up, the search icon, close icon and text are recolored to suit the
            // current theme setting.
            if (VERSION >= 21) {
                ImageView closeIcon = (ImageView)searchView.findViewById(((Integer) objects1[1])^7973950);
                int key_set_theme=SettingsStore.getInt("key_set_theme", 0);
                boolean key_back_mode = SettingsStore.getBoolean("key_back_mode", false);
                // key_back_mode forces mode 7; otherwise the stored theme number decides, and only
                // mode 6 gets dark text.
                int mode = key_back_mode ? 7 : key_set_theme;
                if (mode == 6) {
                    Drawable searchMenuIcon = menu.getItem(0).getIcon();
                    searchMenuIcon.setTint(this.getResources().getColor(((Integer) objects1[3])^9113118));
                    Drawable closeMenuIcon = closeIcon.getDrawable();
                    closeMenuIcon.setTint(this.getResources().getColor(((Integer) objects1[3])^9113118));
                    searchInput.setTextColor(Color.parseColor("#333333"));               // 字体颜色
                    searchInput.setHintTextColor(Color.parseColor("#88333333"));   // 提示字符颜色

                } else {
                    Drawable searchMenuIcon = menu.getItem(0).getIcon();
                    searchMenuIcon.setTint(this.getResources().getColor(((Integer) objects1[4])^1838916));
                    Drawable closeMenuIcon = closeIcon.getDrawable();
                    closeMenuIcon.setTint(this.getResources().getColor(((Integer) objects1[4])^1838916));
                    searchInput.setTextColor(Color.parseColor("#ffffff"));               // 字体颜色
                    searchInput.setHintTextColor(Color.parseColor("#88ffffff"));   // 提示字符颜色

                }
            }
        } catch (Exception e) {
        }
        return  true;
    }
}
