/*
 * Shows one month's bills of the selected book as a pie chart and a per-category list, for either
 * expense or income. The prior/next buttons and the type radio group change currentMonth or
 * billType and then call refreshReport, which queries the month again, groups the matching bills
 * by name into BillTypeModel entries with totals and shares, sorts them and rebuilds the chart and
 * adapter. billTypeModels is shared between refreshReport and the list click handler, so a clicked
 * position maps to the same sorted entry the adapter shows.
 */
package com.rallara.supercaculator.activity.record;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.BillTypeAdapter;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Bill;
import com.rallara.supercaculator.model.BillTypeModel;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.BillTypes;
import com.rallara.supercaculator.utils.ChartUtils;
import com.rallara.supercaculator.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MonthlyReportActivity extends BaseActivity implements View.OnClickListener{

    private PieChart pieChart;

    private ListView billList;

    private BillTypeAdapter adapter;

    private TextView monthLabel;

    private TextView totalAmountText;

    private ImageButton prevButton;

    private ImageButton nextButton;

    private RadioGroup typeGroup;

    private List<BillTypeModel> billTypeModels;

    /**
     * Year-month string that is split on "-" into year and month parts; it starts at
     * DateUtils.currentYearMonth() and moves one month at a time.
     */
    private String currentMonth;

    /**
     * Compared against Bill.getType() to filter bills; it stays 0 until the radio group changes
     * it.
     */
    private int billType;

    private double totalMoney;

    private LinearLayout backgroundLayout;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_product_ibtn_next:
                // Only the forward step is capped at the current month; the prior button has no
                // lower bound and can go back any number of months.
                if (!currentMonth.equals(DateUtils.currentYearMonth())) {//如果是当前年月份，不允许切换到下一个月份。
                    currentMonth = DateUtils.addOneMonth(currentMonth);
                    refreshReport();
                }
                break;

            case R.id.layout_product_ibtn_prior:
                currentMonth = DateUtils.subtractOneMonth(currentMonth);
                refreshReport();
                break;

                default:

        }
    }

    private void refreshReport() {
        //获取当前账本id
        int curId = SettingsStore.getInt("key_bill_book_show", 0);
        monthLabel.setText(currentMonth.split("-")[0] + "年" + currentMonth.split("-")[1] + "月");
        //该月的账单列表
        List<Bill> mBills = DatabaseManager.getInstance().getBillDao().queryByMonth(currentMonth, curId);
        if (billTypeModels == null) {
            billTypeModels = new ArrayList<>();
        } else {
            billTypeModels.clear();
        }

        // Keyed by bill name, so bills that share a name merge into one category; LinkedHashMap
        // keeps first-seen order for the pie entries.
        Map<String, BillTypeModel> categoryList = new LinkedHashMap<>();//<类别名称，类别model>

        // Reset before summing, because refreshReport runs again on every month or type change.
        totalMoney = 0;

        for (Bill bill : mBills) {

            if (bill.getType() != billType)//0--支出；1--收入
                continue;

            totalMoney += bill.getMoney();

            // Example: expense bills food 30, food 10 and rent 60 give a food entry of 40 and a
            // rent entry of 60, with totalMoney 100.
            if (categoryList.containsKey(bill.getName())) {

                BillTypeModel item = categoryList.get(bill.getName());
                item.getBills().add(bill);
                item.setMoney(item.getMoney() + bill.getMoney());

            } else {
                BillTypeModel item = new BillTypeModel();
                List<Bill> billList = new ArrayList<>();
                billList.add(bill);
                item.setImageId(bill.getImageId());
                item.setName(bill.getName());
                item.setBills(billList);
                item.setMoney(item.getMoney() + bill.getMoney());
                categoryList.put(bill.getName(), item);
            }

        }

        //饼状图相关
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        ArrayList<Integer> pieColors = new ArrayList<>();

        // With no matching bills the list stays empty and the chart gets one gray slice of 1, so
        // it is not drawn blank.
        if(totalMoney != 0) {

            for (Map.Entry<String, BillTypeModel> entry : categoryList.entrySet()) {
                BillTypeModel item = entry.getValue();
                BigDecimal num1 = new BigDecimal(item.getMoney());
                BigDecimal num2 = new BigDecimal(totalMoney);
                // Each share is rounded half-up to three places: 40 of 100 gives 0.4, and 1 of 3
                // gives 0.333, so the shares need not sum to exactly 1.
                double numProgress = num1.divide(num2, 3, BigDecimal.ROUND_HALF_UP).doubleValue();//商的进度
                item.setPercent(numProgress);

                pieEntries.add(new PieEntry((float) numProgress));

                // The colour arrays are indexed by imageId - 1, so imageId starts at 1 and must
                // fall within the array for the chosen type.
                if(billType == 0)
                    pieColors.add(Color.parseColor(BillTypes.expenseColors[item.getImageId() - 1]));
                else
                    pieColors.add(Color.parseColor(BillTypes.incomeColors[item.getImageId() - 1]));

                billTypeModels.add(item);
            }

        } else {
            pieEntries.add(new PieEntry(1f));
            pieColors.add(0xFFDDDDDD);
        }

        totalAmountText.setText(AppUtils.formatDouble(totalMoney));

        //根据金额大小排序
        Collections.sort(billTypeModels, new Comparator<BillTypeModel>() {
            @Override
            public int compare(BillTypeModel o1, BillTypeModel o2) {
                return Double.compare(o2.getMoney(), o1.getMoney());
            }
        });

        ChartUtils.populatePieChart(pieChart, pieEntries, pieColors);

        // A new adapter on each refresh binds the list to the freshly filled billTypeModels.
        adapter = new BillTypeAdapter(this, billTypeModels);
        billList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_monthly_report);
        setupToolbar(true);
        setTitle(R.string.report_month_statistics);

        pieChart = (PieChart) findViewById(R.id.main_monthly_pie);
        billList = (ListView) findViewById(R.id.main_monthly_category);
        monthLabel = findViewById(R.id.layout_product_tv_date);
        totalAmountText = findViewById(R.id.layout_product_tv_total_money);
        prevButton = findViewById(R.id.layout_product_ibtn_prior);
        nextButton = findViewById(R.id.layout_product_ibtn_next);
        typeGroup = findViewById(R.id.monthly_radio_grp_type);
        backgroundLayout = findViewById(R.id.monthlyReportContainer);

        // The theme index picks the background colour from the back_ground array; the back mode
        // setting overrides it with index 7.
        int colorNum = SettingsStore.getInt("key_set_theme", 0);
        if(SettingsStore.getBoolean("key_back_mode", false))
            colorNum = 7;

        backgroundLayout.setBackgroundColor(Color.parseColor(getResources().getStringArray(R.array.rainbow)[colorNum]));

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.mon_rb_pay:
                        billType = 0;
                        refreshReport();
                        break;

                    case R.id.mon_rb_income:
                        billType = 1;
                        refreshReport();
                        break;

                    default:
                        break;
                }
            }
        });

        billList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MonthlyReportActivity.this, BillDetailActivity.class);
                // Reads the sorted shared list, so the position matches the adapter row; the cast
                // relies on BillTypeModel being Parcelable.
                intent.putExtra("billTypeModel", (Parcelable) billTypeModels.get(position));
                startActivity(intent);
            }
        });

        ChartUtils.setupChart(pieChart);

        // The first report is built for the current month with billType 0, only after the
        // listeners and chart setup are in place.
        currentMonth = DateUtils.currentYearMonth();
        refreshReport();

    }
}
