/*
 * Builds a selectable price row from the pricelayout resource and keeps two kinds of state apart.
 * One is plain string fields (name, price, description, and wx and alipay variants) that callers
 * store and read back. The other is the visible labels, which change only through the setTv
 * methods. Tapping the click area clears the check on every sibling in the parent LinearLayout and
 * then checks this row, so each group acts as a single choice, and setCheck keeps the checked flag
 * and the CheckBox equal.
 */
package com.rallara.supercaculator.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.supercaculator.R;

public class PriceView extends LinearLayout {
    private RelativeLayout clickLayout;
    private TextView tvName;
    private TextView tvDesc;
    private CheckBox checkBox;
    private TextView tvPrice;
    private View lineView;
    private int viewId;
    private String name;
    private String description;
    private String price;
    private String wxPrice;
    private String alipayPrice;
    private String wxDescription;
    private String alipayDescription;
    private boolean checked =false;

    public PriceView(Context context) {
        this(context,null);
    }

    public PriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context,R.layout.pricelayout,this);
        clickLayout = (RelativeLayout) findViewById(R.id.click_layout);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        lineView = findViewById(R.id.line);

        // Selecting one item unchecks all siblings in the parent layout
        clickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The casts require the parent to be a LinearLayout whose children are all
                // PriceView rows; any other child throws ClassCastException. Clearing every row
                // first, this one included, and then checking this one leaves exactly one row
                // checked.
                LinearLayout parent = (LinearLayout) getParent();
                int count = parent.getChildCount();
                for(int i=0;i<count;i++){
                    PriceView priceView =(PriceView) parent.getChildAt(i);
                    priceView.setCheck(false);
                }
                setCheck(true);
            }
        });
    }


    public String getAlipayDescription() {
        return alipayDescription;
    }

    public String getAlipayPrice() {
        return alipayPrice;
    }

    public boolean getChecked() {
        return checked;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getId() {
        // Returns viewId rather than the framework id; setId below writes only this field and does
        // not call the superclass.
        return viewId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getWxDescription() {
        return wxDescription;
    }

    public String getWxPrice() {
        return wxPrice;
    }

    public void setAlipayDescription(String alipayDescription) {
        this.alipayDescription = alipayDescription;
    }

    public void setAlipayPrice(String alipayPrice) {
        this.alipayPrice = alipayPrice;
    }

    /**
     * Updates the flag read by getChecked and the CheckBox together, so the two stay in step when
     * selection goes through here.
     */
    public void setCheck(boolean check){
        this.checked=check;
        checkBox.setChecked(check);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setId(int id) {
        this.viewId = id;
    }

    public void setLineVisible(boolean visible){
        // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
        lineView.setVisibility(visible?VISIBLE:GONE);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTvDesc(String text) {
        // Null or empty text is ignored and the previous label stays; the name and price label
        // setters behave the same way.
        if(!TextUtils.isEmpty(text))
            tvDesc.setText(text);
    }

    public void setTvName(String text) {
        if(!TextUtils.isEmpty(text))
            tvName.setText(text);
    }

    public void setTvPrice(String text) {
        // Prepends the yuan sign, so passing "12.5" shows ￥12.5.
        if(!TextUtils.isEmpty(text))
            tvPrice.setText("￥"+text);
    }

    public void setWxDescription(String wxDescription) {
        this.wxDescription = wxDescription;
    }

    public void setWxPrice(String wxPrice) {
        this.wxPrice = wxPrice;
    }
}
