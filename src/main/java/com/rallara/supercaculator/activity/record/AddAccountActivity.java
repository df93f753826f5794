/*
 * Creates a new bill or edits one passed in the intent under "bill". The user picks a category
 * from a paged grid, types the amount on a custom keypad, and adds a date and a remark; save
 * writes the bill through the DatabaseManager bill helper and closes the screen. onCreate binds
 * the views and fills them through restoreInputs, then calls loadAccounts, which picks the expense
 * or income list and has buildPages split it into grid pages with updateDots drawing the page
 * indicator. Switching the type radio button runs loadAccounts again. The state shared across
 * these steps is type, the two category ids and time, and DateSetListener also writes time and
 * dateText.
 */
package com.rallara.supercaculator.activity.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.adapter.AddSortAdapter;
import com.rallara.supercaculator.adapter.EditSortAdapter;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Bill;
import com.rallara.supercaculator.model.AccoutBean;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.BillTypes;
import com.rallara.supercaculator.utils.DateUtils;
import com.rallara.supercaculator.utils.DensityUtils;
import com.rallara.supercaculator.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own listener for both the type radio group and the keypad, save, delete and
 * clear buttons; onCreate registers it for each of them.
 */
public class AddAccountActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Holds one inflated grid view per group of ten categories. AccountPagerAdapter receives this
     * same list, and onPageSelected walks it again.
     */
    private List<View> pages;
    private List<AccoutBean> accounts;
    /**
     * A new list is created for each page inside buildPages, so no two pages share a list object.
     */
    private List<AccoutBean> pageAccounts;
    /**
     * True when the category count is a multiple of ten. In that case the last page takes ten
     * items rather than the remainder.
     */
    private boolean fullPage;
    private int pageCount;
    public LinearLayout dotsLayout;

    private RadioGroup typeGroup;
    private TextView operatorButton, saveButton, deleteButton, clearButton;
    private ImageView decimalButton, typeImage;

    private List<TextView> digitButtons;
    private EditText amountEdit, remarkEdit;
    private LinearLayout dateLayout;
    TextView dateText;
    private TextView typeName;

    /**
     * The record that save fills in. It is either the bill from the intent or a new one, and
     * saveBill receives this same object.
     */
    private Bill bill;
    private ImageView[] dots;

    /**
     * A type of 0 means expense and any other value means income. bookId is copied onto the bill
     * on save.
     */
    private int type, bookId;
    /**
     * Category ids start at 1. Each type keeps its own id, so switching between expense and income
     * keeps each type's last pick. Name arrays are read at id - 1 and the image tables at id.
     */
    public int imageId = 1, incomeImageId = 1;
    /**
     * currentPage is the pager page that updateDots selects. onPageSelected updates it.
     */
    private int initialPage = -1, currentPage = 0;
    private int savedImageId = 1;
    /**
     * Stored in ISO form. It is package-private so DateSetListener can overwrite it.
     */
    String time;
    private String remarks;
    /**
     * A value of 0 means no amount yet, and restoreInputs then leaves the field empty.
     */
    private double money;

    /**
     * Rebuilds every page from scratch rather than updating the existing ones. onCreate calls it
     * once, and so does every type change.
     */
    private void loadAccounts() {
        if (type == 0) {
            accounts = BillTypes.expenseAccounts();
        } else {
            accounts = BillTypes.incomeAccounts();
        }
        buildPages();
    }

    /**
     * Defaults for a new bill: today's date, an empty remark and a zero amount. onCreate replaces
     * all three when the intent carries a bill.
     */
    public AddAccountActivity() {
        time = DateUtils.isoDateFormat.format(new Date());
        remarks = "";
        money = 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        setupBackToolbar();
        setTitle(R.string.title_add_account);

        // The bill book currently shown, defaulting to 0. It is stamped onto the bill when it is
        // saved.
        bookId = SettingsStore.getInt("key_bill_book_show", 0);
        // A non-null extra puts the screen into edit mode.
        bill = getIntent().getParcelableExtra("bill");

        typeGroup = (RadioGroup) findViewById(R.id.type_radio);
        typeImage = (ImageView) findViewById(R.id.type_image);
        typeName = (TextView) findViewById(R.id.type_name);

        if (bill == null) {
            bill = new Bill();
        } else {
            type = bill.getType();
            savedImageId = bill.getImageId();
            time = bill.getTime();
            remarks = bill.getRemarks();
            money = bill.getMoney();
            // updateDots applies this page later, once the pager has been built.
            currentPage = (savedImageId - 1) / 10;
            if (type == 0) {
                imageId = savedImageId;
                // The check runs before the listener is registered further down, so it does not
                // trigger onCheckedChanged. The correct list is built later by loadAccounts from
                // type.
                typeGroup.check(R.id.type_expense);
                typeImage.setImageResource(SuperCaculatorApplication.firstTable
                        .get(imageId));
                // Ids start at 1, so id 1 reads expenseNames[0].
                typeName.setText(BillTypes.expenseNames[imageId - 1]);
            } else {
                incomeImageId = savedImageId;
                typeGroup.check(R.id.type_income);
                typeImage.setImageResource(SuperCaculatorApplication.thirdTable
                        .get(incomeImageId));
                typeName.setText(BillTypes.incomeNames[incomeImageId - 1]);
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        dotsLayout = (LinearLayout) findViewById(R.id.pager_dots);
        amountEdit = (EditText) findViewById(R.id.amount);

        LinearLayout linearLayoutTop = (LinearLayout) findViewById(R.id.linear_layout_top);
        LinearLayout linearLayoutBottom = (LinearLayout) findViewById(R.id.linear_layout_bottom);
        // The key_back_mode flag overrides the saved theme with entry 7 of the colour array. The
        // resulting index must lie inside the rainbow array.
        int position = SettingsStore.getInt("key_set_theme", 0);
        boolean isBackground = SettingsStore.getBoolean("key_back_mode", false);
        position = isBackground ? 7 : position;
        // Color.parseColor throws IllegalArgumentException on a string it cannot read as a colour.
        // Both bars get the same colour.
        linearLayoutTop.setBackgroundColor(Color.parseColor(getResources().getStringArray(R.array.rainbow)[position]));
        linearLayoutBottom.setBackgroundColor(Color.parseColor(getResources().getStringArray(R.array.rainbow)[position]));

        ((ScrollView) findViewById(R.id.account_scroll)).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Disallow the touch request for parent scroll on touch of child view
                arg0.getParent().requestDisallowInterceptTouchEvent(true);

                // Hides the soft keyboard when the finger lifts. Returning false leaves the event
                // unconsumed, so the ScrollView still scrolls.
                if (arg1.getAction() == MotionEvent.ACTION_UP) {

                    hideKeyboard(AddAccountActivity.this);

                }
                return false;
            }
        });
        // The amount is entered through the keypad buttons, so tapping the field only hides the
        // soft keyboard.
        amountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddAccountActivity.this);
            }
        });

        // This list holds only 1 to 9. The 0 key is kept in operatorButton, and onClick treats it
        // as a digit through the v == operatorButton check.
        digitButtons = new ArrayList<TextView>();
        digitButtons.add((TextView) findViewById(R.id.number1));
        digitButtons.add((TextView) findViewById(R.id.number2));
        digitButtons.add((TextView) findViewById(R.id.number3));
        digitButtons.add((TextView) findViewById(R.id.number4));
        digitButtons.add((TextView) findViewById(R.id.number5));
        digitButtons.add((TextView) findViewById(R.id.number6));
        digitButtons.add((TextView) findViewById(R.id.number7));
        digitButtons.add((TextView) findViewById(R.id.number8));
        digitButtons.add((TextView) findViewById(R.id.number9));
        clearButton = (TextView) findViewById(R.id.clear);
        operatorButton = (TextView) findViewById(R.id.number0);
        decimalButton = (ImageView) findViewById(R.id.dot);
        saveButton = (TextView) findViewById(R.id.save);
        deleteButton = (TextView) findViewById(R.id.delete);

        ScrollView scrollView = (ScrollView) findViewById(R.id.account_scroll);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        // The cursor stays hidden until the remark field is tapped. keyboardListener also toggles
        // it as the keyboard appears and disappears.
        remarkEdit.setCursorVisible(false);

        remarkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkEdit.setCursorVisible(true);
            }
        });

        // keyboardListener is a field initializer, so it is already assigned before onCreate runs.
        KeyboardUtils.observe(this, keyboardListener);

        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        dateText = (TextView) findViewById(R.id.date);
        operatorButton.setOnClickListener(this);
        decimalButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(AddAccountActivity.this);
            }
        });
        // The listener gets the activity itself so that DateSetListener can write back time and
        // dateText.
        dateLayout.setOnClickListener(new DatePickerClickListener(this));

        for (int i = 0; i < digitButtons.size(); i++) {
            digitButtons.get(i).setOnClickListener(this);
        }

        // Registered only after the edit-mode check above, so the check does not fire it.
        typeGroup.setOnCheckedChangeListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Order matters. restoreInputs needs amountEdit, remarkEdit and dateText bound, and
        // loadAccounts needs viewPager found.
        restoreInputs();
        loadAccounts();
    }

    private KeyboardUtils.KeyboardVisibilityListener keyboardListener = new KeyboardUtils.KeyboardVisibilityListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            remarkEdit.setCursorVisible(true);
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            remarkEdit.setCursorVisible(false);
        }
    };

    /**
     * Does nothing when no view has focus or the focused view has no window token. HIDE_NOT_ALWAYS
     * leaves the keyboard open if the user opened it explicitly.
     */
    public static void hideKeyboard(Activity activity) {

        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A zero amount shows an empty field so the keypad starts fresh. Other amounts use Double's
     * string form: 12.5 shows "12.5", 12 shows "12.0", and 12000000 shows "1.2E7".
     */
    private void restoreInputs() {
        if (money == 0) {
            amountEdit.setText("");
        } else {
            amountEdit.setText(money + "");
        }
        remarkEdit.setText(remarks);
        dateText.setText(time);
    }

    /**
     * Rebuilds the dots from scratch after every page rebuild, with one dot per page. With one
     * page or none, it hides the dot row and leaves dots as it was.
     */
    private void updateDots() {
        if (pages.size() > 1) { // is greater than one page, show dots
            dotsLayout.setVisibility(View.VISIBLE);
            dots = new ImageView[pages.size()];
            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new ImageView(AddAccountActivity.this);
                // Each dot is 7dp square.
                dots[i].setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(this, 7), DensityUtils.dpToPx(this, 7)));
                dots[i].setImageResource(R.drawable.page_indicator_unfocused);

                if (viewPager.getCurrentItem() == i) {
                    dots[i].setImageResource(R.drawable.page_indicator_focused);
                }
                dots[i].setAdjustViewBounds(true);
                dotsLayout.addView(dots[i]);
                // Every dot except the first gets a 10dp left margin. The cast works only after
                // addView, because LinearLayout converts the plain ViewGroup params into its own
                // type when the child is added.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dots[i].getLayoutParams();
                    layoutParams.setMargins(DensityUtils.dpToPx(this, 10), 0, 0, 0);
                    dots[i].setLayoutParams(layoutParams);
                }
            }
            if (initialPage != -1) {
                viewPager.setCurrentItem(initialPage);
            }
        } else {
            dotsLayout.setVisibility(View.GONE);
        }
        // Restores the page computed in onCreate for an edited bill. After a type switch, it
        // returns to the last page viewed.
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Splits accounts into pages of ten. For example, 23 categories give ceil(2.3) = 3 pages: the
     * first two take indexes 0–9 and 10–19, and the last takes 23 % 10 = 3 items (20–22). With 20
     * categories fullPage is set, giving two full pages. With none, no pages are built.
     */
    private void buildPages() {
        LayoutInflater layoutInflater = getLayoutInflater();
        pages = new ArrayList<View>();
        View view;
        // Only ever sets the flag to true.
        if (accounts.size() % 10 == 0) {
            fullPage = true;
        }

        // page count
        pageCount = (int) Math.ceil(1.0 * accounts.size() / 10);

        // build individual pages
        for (int i = 0; i < pageCount; i++) {
            pageAccounts = new ArrayList<>();
            view = layoutInflater.inflate(R.layout.account_page, null);
            RecyclerView recyclerView = (RecyclerView) view
                    .findViewById(R.id.recylerView);

            // This reduces to "last page and not fullPage". Only that page takes the remainder
            // count; every other page takes ten.
            if (i == pageCount - 1 &&
                    !(i == pageCount - 1 && fullPage)) {
                for (int j = 0; j < accounts.size() % 10; j++) {
                    pageAccounts.add(accounts.get(i * 10 + j));
                }
            } else {
                for (int j = 0; j < 10; j++) {
                    // For page 0, i + j and i * 10 + j give the same index, so both branches read
                    // the same item.
                    if (i != 0) {
                        pageAccounts.add(accounts.get(i * 10 + j));
                    } else {
                        pageAccounts.add(accounts.get(i + j));
                    }
                }
            }

            // Expense pages use AddSortAdapter and their callback reads imageId. Income pages use
            // EditSortAdapter and read incomeImageId. Both lay out five columns, so a full page
            // has two rows.
            if (type == 0) {
                AddSortAdapter mAdapter = new AddSortAdapter(AddAccountActivity.this, pageAccounts);
                recyclerView.setLayoutManager(new GridLayoutManager(AddAccountActivity.this, 5));
                recyclerView.setAdapter(mAdapter);
                // The callback reads imageId when it fires, so the header shows whatever id the
                // field holds at that moment.
                mAdapter.setSelectionListener(new AddSortAdapter.SelectionListener() {
                    @Override
                    public void onSortSelected() {
                        typeImage.setImageResource(SuperCaculatorApplication.firstTable.get(imageId));
                        typeName.setText(BillTypes.expenseNames[imageId - 1]);
                    }
                });
            } else {
                EditSortAdapter mEditAdapter = new EditSortAdapter(AddAccountActivity.this, pageAccounts);
                recyclerView.setLayoutManager(new GridLayoutManager(AddAccountActivity.this, 5));
                recyclerView.setAdapter(mEditAdapter);
                mEditAdapter.setSelectionListener(new AddSortAdapter.SelectionListener() {
                    @Override
                    public void onSortSelected() {
                        typeImage.setImageResource(SuperCaculatorApplication.thirdTable.get(incomeImageId));
                        typeName.setText(BillTypes.incomeNames[incomeImageId - 1]);
                    }
                });
            }
            pages.add(view);
        }
        // A new adapter replaces the previous one on every rebuild, dropping the old pages.
        viewPager.setAdapter(new AccountPagerAdapter(pages));
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Keeps one page on each side of the current page attached.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Notifies every page's adapter, not just the selected one, so each grid redraws from
            // its adapter's data.
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < pages.size(); i++) {
                    RecyclerView recyclerView = (RecyclerView) pages.get(i)
                            .findViewById(R.id.recylerView);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // dots can be null or shorter than pages when there is a single page or the pages
                // were just rebuilt. The catch swallows that, and currentPage is then left
                // unchanged.
                try {
                    for (int i = 0; i < pages.size(); i++) {
                        dots[i].setImageResource(R.drawable.page_indicator_unfocused);
                    }
                    dots[position].setImageResource(R.drawable.page_indicator_focused);
                    currentPage = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        updateDots();

    }

    /**
     * Any id other than type_expense counts as income. The header shows that type's remembered
     * category, then the pages are rebuilt for the new list.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.type_expense) {
            type = 0;
            typeImage.setImageResource(SuperCaculatorApplication.firstTable.get(imageId));
            typeName.setText(BillTypes.expenseNames[imageId - 1]);
        } else {
            type = 1;
            typeImage.setImageResource(SuperCaculatorApplication.thirdTable.get(incomeImageId));
            typeName.setText(BillTypes.incomeNames[incomeImageId - 1]);
        }
        loadAccounts();
    }

    /**
     * The switch only maps the digit keys to strings, with number0 mapping to "0". The chain that
     * follows decides what the click does.
     */
    @Override
    public void onClick(View v) {
        String buttonValue = "";
        switch (v.getId()) {
            case R.id.number1:
                buttonValue = "1";
                break;
            case R.id.number2:
                buttonValue = "2";
                break;
            case R.id.number3:
                buttonValue = "3";
                break;
            case R.id.number4:
                buttonValue = "4";
                break;
            case R.id.number5:
                buttonValue = "5";
                break;
            case R.id.number6:
                buttonValue = "6";
                break;
            case R.id.number7:
                buttonValue = "7";
                break;
            case R.id.number8:
                buttonValue = "8";
                break;
            case R.id.number9:
                buttonValue = "9";
                break;
            case R.id.number0:
                buttonValue = "0";
                break;
        }

        // Digit rules: an empty field takes the digit directly, and a lone "0" is replaced ("0"
        // then 5 gives "5"). The substring from the dot includes the dot, so "3.25" yields ".25"
        // with length 3 and further digits are ignored, limiting the amount to two decimals.
        if (digitButtons.contains(v) || v == operatorButton) {
            if (!TextUtils.isEmpty(amountEdit.getText())) {
                if (amountEdit.getText().toString().equals("0")) {
                    amountEdit.setText(buttonValue);
                } else {
                    if (amountEdit.getText().toString().contains(".")) {
                        int dotIndex = amountEdit.getText().toString().indexOf(".");
                        String decimal = amountEdit.getText().toString().substring(dotIndex);
                        if (decimal.length() >= 3) {
                            return;
                        }
                    }
                    amountEdit.setText(amountEdit.getText().toString() + buttonValue);
                }
            } else {
                amountEdit.setText(buttonValue);
            }
        } else if (v == decimalButton) {
            if (!TextUtils.isEmpty(amountEdit.getText())) {
                if (amountEdit.getText().toString().contains(".")) {
                    return;
                }
                amountEdit.setText(amountEdit.getText().toString() + ".");
            } else {
                amountEdit.setText("0.");
            }
        } else if (v == deleteButton) {
            if (TextUtils.isEmpty(amountEdit.getText())) {
                return;
            }
            if (amountEdit.getText().toString().length() == 1) {
                amountEdit.setText("");
            } else {
                amountEdit.setText(amountEdit.getText().toString().substring(0, amountEdit.getText().length() - 1));
            }
        } else if (v == saveButton) {
            if (TextUtils.isEmpty(amountEdit.getText())
                    || amountEdit.getText().toString().equals("0")
                    || amountEdit.getText().toString().equals("0.")) {
                return;
            }
            String amount = amountEdit.getText().toString();
            if (amount.equals(".")) {
                amount = amount.substring(0, amount.length() - 1);
            }
            // Commas are stripped before parsing. If parsing still fails, money falls back to 0.
            amount = amount.replaceAll(",", "");
            try {
                money = Double.parseDouble(amount);
            } catch (Exception e) {
                money = 0;
            }
            // The bill stores both the active type's id and its display name looked up from that
            // id.
            if (type == 0) {
                bill.setImageId(imageId);
                bill.setName(BillTypes.expenseNames[imageId - 1]);
            } else {
                bill.setImageId(incomeImageId);
                bill.setName(BillTypes.incomeNames[incomeImageId - 1]);
            }
            // An empty remark field saves an empty remark.
            if (!TextUtils.isEmpty(remarkEdit.getText())) {
                remarks = remarkEdit.getText().toString();
            } else {
                remarks = "";
            }
            bill.setMoney(money);
            bill.setType(type);
            bill.setTime(time);
            bill.setRemarks(remarks);
            bill.setBookid(bookId);

            // Saves and then closes the screen.
            DatabaseManager.getInstance().getBillDao().insertOrReplace(bill);
            finish();
        } else if (v == clearButton) {
            amountEdit.setText("");
        }

        if (TextUtils.isEmpty(amountEdit.getText())) {
            amountEdit.setText("");
        } else {
            String inString = amountEdit.getText().toString();
            amountEdit.setText(inString);
        }
    }

    /**
     * Serves the prebuilt page views without re-inflating them. instantiateItem adds the view and
     * returns the view itself as the key, which isViewFromObject compares by identity, and
     * destroyItem removes it again.
     */
    class AccountPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public AccountPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
