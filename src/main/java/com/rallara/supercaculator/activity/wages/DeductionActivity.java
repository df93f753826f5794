/*
 * Shows the deduction items stored through DeductionDao as one row each, where the row's check
 * state decides whether its amount is editable. Any toggle or amount edit writes the item back at
 * once with update. On the first launch, initDefaultItems inserts six preset items, guarded by a
 * SettingsStore flag. The options menu opens DeductionDescriptionActivity.
 */
package com.rallara.supercaculator.activity.wages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.database.dao.DeductionDao;
import com.rallara.supercaculator.db.model.DeductionItem;
import com.rallara.supercaculator.prefs.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class DeductionActivity extends BaseActivity {
    private List<DeductionItem> items;
    private LinearLayout itemContainer;

    private DeductionDao deductionDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492915);
        setupToolbar(true);
        setTitle(2131755169);

        ListView listView = (ListView) findViewById(R.id.total_view);

        itemContainer = (LinearLayout) findViewById(R.id.item_container);

        // Seeding must come before loadAll so that the first launch already shows the preset rows.
        initDefaultItems();
        deductionDao = DatabaseManager.getInstance().getDeductionDao();
        items = deductionDao.loadAll();
        renderItems();
    }

    private void renderItems() {

        // Clears existing rows so a repeated render does not add duplicates.
        itemContainer.removeAllViews();
        for (final DeductionItem d : items) {

            View view = getLayoutInflater().inflate(2131493018, null);

            final ImageView check = (ImageView) view.findViewById(R.id.item_check);
            final TextView title = (TextView) view.findViewById(R.id.item_title);
            final TextView money_view = (TextView) view.findViewById(R.id.item_money_view);
            final EditText money = (EditText) view.findViewById(R.id.item_money);

            // A checked row shows the editable amount field and hides the read-only text; an
            // unchecked row does the reverse. The same rule is repeated in the click handler.
            boolean isChecked = d.getChecked();
            if (isChecked) {
                check.setImageResource(2131624123);
                money.setVisibility(View.VISIBLE);
                money_view.setVisibility(View.GONE);
            } else {
                check.setImageResource(2131624122);
                money.setVisibility(View.GONE);
                money_view.setVisibility(View.VISIBLE);
            }
            title.setText(d.getName());
            // The int amount becomes text, so 1000 shows as "1000". This happens before the
            // watcher is attached, so filling the field does not trigger an update.
            money.setText(d.getMoney() + "");
            money_view.setText(d.getMoney() + "");

            money.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String money_s = s.toString();
                    // Clearing the field stores 0 in the item but leaves the read-only text blank.
                    if (TextUtils.isEmpty(money_s)) {
                        d.setMoney(0);
                        money_view.setText("");
                    } else {
                        money_view.setText(money_s);
                        // Integer.parseInt throws NumberFormatException for text that is not an
                        // int, such as a value above 2147483647. Such text leaves the item as is.
                        try {
                            d.setMoney(Integer.parseInt(money_s));
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }
                    // Writes to the database after every text change, so each keystroke is saved.
                    deductionDao.update(d);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the captured item d and then refreshes the same row's views, so each
                    // row's listeners act only on their own item.
                    d.setChecked(!d.getChecked());
                    boolean isChecked = d.getChecked();
                    if (isChecked) {
                        check.setImageResource(2131624123);
                        money.setVisibility(View.VISIBLE);
                        money_view.setVisibility(View.GONE);
                    } else {
                        check.setImageResource(2131624122);
                        money.setVisibility(View.GONE);
                        money_view.setVisibility(View.VISIBLE);
                    }
                    deductionDao.update(d);
                }
            });

            itemContainer.addView(view);
        }

    }

    private void initDefaultItems() {
        // The flag is set only after insertInTx, so the defaults are inserted once. If the insert
        // fails, the flag stays false and seeding is tried again on the next launch.
        if (!SettingsStore.getBoolean("key_is_init_deduction", false)) {
            List<DeductionItem> list = new ArrayList<>();
            int default_moeny = 1000;
            // Uses fixed ids 1 to 6 with starting amounts of 1000, 400, 0, 1000, 1500 and 2000,
            // all unchecked.
            DeductionItem item1 = new DeductionItem(1L, "子女教育", default_moeny, false);
            DeductionItem item2 = new DeductionItem(2L, "继续教育", 400, false);
            DeductionItem item3 = new DeductionItem(3L, "大病医疗", 0, false);
            DeductionItem item4 = new DeductionItem(4L, "住房贷款利息", default_moeny, false);
            DeductionItem item5 = new DeductionItem(5L, "住房租金", 1500, false);
            DeductionItem item6 = new DeductionItem(6L, "赡养老人", 2000, false);

            list.add(item1);
            list.add(item2);
            list.add(item3);
            list.add(item4);
            list.add(item5);
            list.add(item6);

            // Goes through DatabaseManager directly because the deductionDao field is not assigned
            // until after this method returns in onCreate.
            DatabaseManager.getInstance().getDeductionDao().insertInTx(list);
            SettingsStore.putBoolean("key_is_init_deduction", true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558407, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the description item opens a screen, and super still gets every item.
        if (item.getItemId() == R.id.action_description) {

            Intent intent = new Intent(this, DeductionDescriptionActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
