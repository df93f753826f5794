/*
 * Shows the bills of one category, passed in the intent as a BillTypeModel under "billTypeModel".
 * The screen is titled with the category's name and the list is filled through BillListAdapter.
 */
package com.rallara.supercaculator.activity.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.BillListAdapter;
import com.rallara.supercaculator.model.BillTypeModel;

public class BillDetailActivity extends BaseActivity {

    private BillTypeModel billType;
    private ListView billList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        setupToolbar(true);

        billList = (ListView) findViewById(R.id.billList);
        billType = getIntent().getParcelableExtra("billTypeModel");
        // Without the extra, the screen keeps its default title and the list gets no adapter, so
        // it stays empty.
        if (billType != null) {
            setTitle(billType.getName());
            billList.setAdapter(new BillListAdapter(this, billType.getBills()));
        }
    }
}
