/*
 * A compound view that inflates the grid_button layout into itself and shows an icon and a title
 * taken first from its XML attributes. Calling setBadgeInfo later binds it to a Sort, replaces
 * both the icon and the title, and keeps the record so getSortPrimaryId can report its id.
 */
package com.rallara.supercaculator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.db.model.Sort;

public class GridButton extends RelativeLayout {
    private ImageView iconView;
    private TextView titleView;
    private Drawable icon;
    private String title;
    private Sort sort;

    public GridButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridButton(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //得到布局填充器
        LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //为自身填充布局
        mInflater.inflate(R.layout.grid_button, this, true);
        //初始化控件
        this.iconView = (ImageView)findViewById(R.id.iv_icon);
        this.titleView = (TextView)findViewById(R.id.tv_title);
        //获取自定义属性，这样就可以不通过java代码，而在xml里面添加这些配置信息
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GridButton,defStyleAttr,0);

        //读取背景图片（未使用）
        array.getDrawable(0);

        //读取icon图片
        this.icon = array.getDrawable(1);

        //读取文本
        this.title = array.getString(2);
        array.recycle();
        //更新UI
        if(this.icon != null){
            iconView.setImageDrawable(icon);
        }
        if(!TextUtils.isEmpty(this.title)){
            titleView.setText(this.title);
        }
    }

    /**
     * Valid only after setBadgeInfo, because sort stays null until then.
     */
    public long getSortPrimaryId() {
        return sort.getId();
    }

    public void setBadgeInfo(Sort sort) {
        this.sort = sort;
        titleView.setText(sort.getName());
        // The icon resource comes from fifthTable, looked up by the sort id narrowed to int.
        iconView.setImageResource(SuperCaculatorApplication.fifthTable.get(sort.getId().intValue()));
    }
}
