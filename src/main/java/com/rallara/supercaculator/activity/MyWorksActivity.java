/*
 * Shows a fixed list of five app entries in a ListView and opens the market page for the one the
 * user taps. loadWorks builds the list once in onCreate and WorkAdapter renders it. The click
 * listener reads the tapped item back through the same adapter, so the order in loadWorks is both
 * the on-screen order and the position mapping.
 */
package com.rallara.supercaculator.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.adapter.WorkAdapter;
import com.rallara.supercaculator.model.Work;
import com.rallara.supercaculator.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MyWorksActivity extends BaseActivity {
	private ListView listView;
	private WorkAdapter adapter;

	/**
	 * Builds the entries in display order. Each Work gets a resource id, a title, a description,
	 * an integer and the package name that a tap passes to the market.
	 */
	private List<Work> loadWorks() {
		List<Work> workList = new ArrayList<>();
		Work superWeather = new Work(
				0x7f0e00a6,
				"全能天气预报",
				"精准实时天气预报",
				2,
				"com.acme.superweather"
		);
		Work dateTime = new Work(
				0x7f0e00a4,
				"倒计日",
				"记录生活中每一个重要的日子",
				1,
				"com.acme.days"
		);
		Work exChange = new Work(
				0x7f0e00a3,
				"汇率换算",
				"极简风格的汇率换算器",
				1,
				"com.demo.anyrate"
		);
		Work housingLoa = new Work(
				0x7f0e00a5,
				"房贷计算器",
				"轻松计算，明白还贷",
				1,
				"com.demotwo.mortgagecalculator"
		);
		Work superCa = new Work(
				0x7f0e0098,
				"全能计算器",
				"集各种计算与换算于一体的神器",
				0,
				"com.rallara.supercaculator"
		);
		workList.add(superWeather);
		workList.add(dateTime);
		workList.add(exChange);
		workList.add(housingLoa);
		workList.add(superCa);
		return workList;
	}



	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_works);
		setupToolbar(true);
		setTitle(R.string.my_works);
		listView = (ListView) findViewById(R.id.list_view);
		adapter = new WorkAdapter(this, loadWorks());
		listView.setAdapter(adapter);
		// Keeps a reference to the activity, because inside the anonymous listener `this` is the
		// listener.
		final MyWorksActivity activity = this;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's list, so it equals the entry's index in the
				// list from loadWorks.
				Work work = (Work) adapter.getItem(position);
				AppUtils.openMarketForPackage(activity, work.getPackname());
			}
		});
	}


}
