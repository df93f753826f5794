/*
 * Shows the bills of the selected bill book, with this month's income and expense totals in a list
 * header, plus a panel of bill books that can be switched, created, renamed or deleted. The
 * selected book id lives in SettingsStore under "key_bill_book_show" (default 0), and billBookId
 * mirrors it. onCreateView builds the views, onActivityCreated creates billDao and billAdapter,
 * and onResume calls updateTitle, which then calls refreshBills, so both must exist by then. Each
 * path that changes the selection or deletes data rereads the stored id, updates the host
 * RecordActivity's title and reloads the list and totals.
 */
package com.rallara.supercaculator.activity.record;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.adapter.BillListAdapter;
import com.rallara.supercaculator.adapter.BillbookAdapter;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.database.dao.BillDao;
import com.rallara.supercaculator.db.model.Bill;
import com.rallara.supercaculator.db.model.Billbook;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.utils.DateUtils;
import com.rallara.supercaculator.utils.AppUtils;

import java.util.List;

/**
 * Handles clicks itself: onClick for the add and report buttons, onItemClick for bill rows; long
 * presses and bill book actions use anonymous listeners set up in initViews.
 */
public class AccountFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

    private FloatingActionButton addButton;
    private TextView expenseText;
    private TextView incomeText;
    private Button reportButton;
    private ListView listView;
    private LinearLayout emptyView;
    private BillDao billDao;
    private List<Bill> bills;
    private BillListAdapter billAdapter;
    private RecyclerView billBookList;
    private LinearLayout billBookPanel;
    public BillbookAdapter billBookAdapter;
    /**
     * Cached copy of the stored selection; refreshBills and updateTitle overwrite it from
     * SettingsStore before it is used.
     */
    private int billBookId;

    private EditText nameInput;
    /**
     * Shared by every showBillBookDialog call; each call replaces both dialog and nameInput, so
     * they always refer to the latest dialog.
     */
    private AlertDialog dialog;

    /**
     * Totals come from a fresh month query rather than from the bills list, so the header counts
     * only the current month. Type 0 adds to expense and any other type adds to income. Example:
     * type 0 with 12.5 and type 1 with 100 give "+" plus formatDouble(100) and "-" plus
     * formatDouble(12.5).
     */
    private void updateTotals()
    {
        double income = 0, expense = 0;
        String yearAndMonth = DateUtils.currentYearMonth();
        List<Bill> tempBills = billDao.queryByMonth(yearAndMonth,billBookId);

        for (Bill bill : tempBills)
        {
            if (bill.getType() == 0)
            {
                expense += bill.getMoney();
            }

            else
            {
                income += bill.getMoney();
            }
        }

        incomeText.setText("+" + AppUtils.formatDouble(income));
        expenseText.setText("-" + AppUtils.formatDouble(expense));
    }

    /**
     * 当有数据变动的时候，需要动态从数据库读取账单
     */
    private void refreshBills()
    {
        // Rereads the stored id so that totals and list match the current selection even when this
        // is called after a deletion reset it.
        billBookId = SettingsStore.getInt("key_bill_book_show",0);
        // Must run after billBookId is set, because updateTotals queries with that field.
        updateTotals();
        bills = billDao.getBillsByBook(billBookId);

        // emptyView sits inside the list header, so it is toggled here rather than registered with
        // ListView.setEmptyView.
        if (bills.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }
        // The adapter gets the same list object that the long-press handler later indexes and
        // mutates.
        billAdapter.setBills(bills);
    }

    private void initViews(View root)
    {
        // fab按钮
        addButton = root.findViewById(R.id.fab_add);
        //账目布局
        billBookPanel = root.findViewById(R.id.bill_book_panel);
        // 账目列表
        listView = root.findViewById(R.id.lv_accounts);
        // 头布局
        View headView = getLayoutInflater().inflate(R.layout.header_monthly_finance_layout, null);
        // 头视图中的TextView
        expenseText = headView.findViewById(R.id.tv_total_expense);
        incomeText = headView.findViewById(R.id.tv_total_income);

        reportButton = headView.findViewById(R.id.btn_get_report);
        emptyView = headView.findViewById(R.id.layout_empty_view);

        TextView BillBookView = headView.findViewById(R.id.tv_bill_book);

        // With a header, list positions are shifted by one: position 0 is the header and bill i
        // sits at position i + 1. The header is added here, before onActivityCreated sets the
        // adapter.
        listView.addHeaderView(headView);

        addButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        listView.setOnItemClickListener(this);

        //listView的长按点击事件监听
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // 头布局不对应任何账单
                if (position < 1)
                {
                    // Returning false leaves a long press on the header unhandled.
                    return false;
                }
                // Example: a long press on position 1 maps to bills.get(0).
                final Bill bill = bills.get(position - 1);
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle(getContext().getString(R.string.dialog_title_info))
                        .setMessage(getContext().getString(R.string.tip_delete_account_bill))
                        .setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                // The row is deleted from the database first, then the same object
                                // is removed from the in-memory list, so the list stays in step
                                // without a reload.
                                billDao.delete(bill);
                                bills.remove(bill);
                                billAdapter.setBills(bills);
                                if(bills.isEmpty())
                                {
                                    emptyView.setVisibility(View.VISIBLE);
                                }else
                                {
                                    emptyView.setVisibility(View.GONE);
                                }

                                // Totals are recomputed from the database because they cover only
                                // the current month, not the whole list.
                                updateTotals();
                            }
                        }).show();

                return true;
            }
        });

        LinearLayout bookTitle = root.findViewById(R.id.bill_book_title);
        billBookList = root.findViewById(R.id.book_list);

        billBookAdapter = new BillbookAdapter();
        // The bill books are loaded once here; refreshBillBooks reloads them later.
        billBookAdapter.setItems(DatabaseManager.getInstance().getBillbookDao().loadAll());

        billBookList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        billBookList.setAdapter(billBookAdapter);
        final AccountFragment fragment = this;
        //账本条目点击事件
        billBookAdapter.setOnItemClickListener(new BillbookAdapter.BillbookClickListener()
        {
            @Override
            public void onBillbookClick(Billbook bill)
            {
                billBookPanel.setVisibility(View.GONE);

                // The Long id is narrowed with intValue, since the preference holds an int;
                // updateTitle then reads it back and reloads everything.
                SettingsStore.putInt("key_bill_book_show",bill.getId().intValue());

                fragment.updateTitle();
            }
        });

         //隐藏账目面板
        bookTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                billBookPanel.setVisibility(View.GONE);
            }
        });

        billBookAdapter.setOnActionListener(new BillbookAdapter.BillbookActionListener()
        {
            @Override
            public void onBillbookAction(int action, Billbook billBook, int position)
            {
                // Action 2 opens the dialog in create mode (0) with no book, 3 opens it in edit
                // mode (1) with the tapped book, and 4 asks to delete; any other code does
                // nothing.
                switch (action)
                {
                    case 2:
                    {
                        showBillBookDialog(0, null, position);
                        break;
                    }

                    case 3:
                    {
                        showBillBookDialog(1, billBook, position);
                        break;
                    }

                    case 4:
                    {
                        showDeleteBillBookDialog(billBook, position);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 显示 删除账本的对话框
     * @param billBook
     * @param position
     */
    private void showDeleteBillBookDialog(final Billbook billBook, final int position)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Back and outside taps do not close the dialog, so only the two buttons end it.
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("删除后，该分类下的所有记录也将永久删除");
        final AccountFragment fragment = this;
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                DatabaseManager.getInstance().getBillbookDao().delete(billBook);

                // The bill book row is deleted, then every bill carrying its id, so no bills are
                // left pointing at a missing book.
                DatabaseManager.getInstance().getBillDao().deleteByBillbookId(billBook.getId());

                // billBookId (int) is compared with the unboxed Long id. Only when the deleted
                // book is the selected one does the selection fall back to 0 and the list reload;
                // refreshBills rereads the key, so it sees the 0 just written.
                if (fragment.billBookId == billBook.getId())
                {
                    SettingsStore.putInt("key_bill_book_show", 0);
                    fragment.refreshBills();
                    ((RecordActivity)getActivity()).setTitleText(getString(R.string.default_account_book));
                }

                // The row is removed by object, not by the position argument.
                fragment.billBookAdapter.remove(billBook);
                fragment.billBookAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", null);

        builder.show();
    }

    /**
     * 显示账本的对话框
     * @param mode 模式标记
     * @param billBook 账本
     * @param position 账本位置
     */
    public void showBillBookDialog(final int mode, final Billbook billBook, final int position)
    {
        // Mode 0 creates a book and mode 1 renames billBook at the given adapter position.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.create_account_book_dialog, null);
        builder.setView(dialogView);

        builder.setCancelable(true);

        final AccountFragment fragment = this;

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // nameInput is read when the button is clicked, by which time it holds the
                // EditText assigned below from this dialog's view.
                if (nameInput != null)
                {
                    String billName = nameInput.getText().toString();

                    // An AlertDialog button dismisses the dialog after its listener runs, so an
                    // empty name shows a toast and the dialog still closes.
                    if (TextUtils.isEmpty(billName))
                    {
                        Toast.makeText(nameInput.getContext(), "账本名称不能为空", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if (mode == 0)
                        {
                            // Names are kept unique: a create is refused when findByName already
                            // finds the name.
                            if (DatabaseManager.getInstance().getBillbookDao().findByName(billName) != null)
                            {
                                Toast.makeText(nameInput.getContext(), "新建账本已存在", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Billbook billbook = new Billbook();
                                billbook.setName(billName);
                                DatabaseManager.getInstance().getBillbookDao().insertOrReplace(billbook);

                                // The lookup after insertOrReplace confirms the row was written
                                // before the success toast is shown; the adapter is updated either
                                // way.
                                if(DatabaseManager.getInstance().getBillbookDao().findByName(billName) != null)
                                {
                                    Toast.makeText(nameInput.getContext(), "操作成功", Toast.LENGTH_SHORT).show();
                                }

                                nameInput.setText("");

                                // The adapter gets the local object that was saved, so its id is
                                // whatever insertOrReplace() leaves in that object.
                                fragment.billBookAdapter.add2(billbook);
                                fragment.billBookAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            // Saving an unchanged name does nothing, which also avoids flagging
                            // the book's own name as a duplicate.
                            if (!billBook.getName().equals(billName))
                            {
                                if (DatabaseManager.getInstance().getBillbookDao().findByName(billName) != null)
                                {
                                    Toast.makeText(nameInput.getContext(), "该账本已存在", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    billBook.setName(billName);
                                    // The same object keeps its id, so insertOrReplace overwrites
                                    // the existing row instead of adding one.
                                    DatabaseManager.getInstance().getBillbookDao().insertOrReplace(billBook);

                                    if (DatabaseManager.getInstance().getBillbookDao().findByName(billName) != null)
                                    {
                                        Toast.makeText(nameInput.getContext(), "操作成功", Toast.LENGTH_SHORT).show();
                                    }

                                    nameInput.setText("");

                                    // The adapter row at the tapped position is replaced rather
                                    // than the whole list being reloaded.
                                    fragment.billBookAdapter.set(position, billBook);
                                    fragment.billBookAdapter.notifyDataSetChanged();

                                    // Renaming the selected book also renames the activity title
                                    // straight away.
                                    if (fragment.billBookId == billBook.getId())
                                    {
                                        ((RecordActivity) getActivity()).setTitleText(billName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        builder.setNegativeButton("取消", null);

        // The dialog is created before nameInput is assigned, which is safe because the click
        // listener reads the field only later.
        dialog = builder.create();

        nameInput = dialogView.findViewById(R.id.et_book_name);
        TextView tvTitle = dialogView.findViewById(R.id.tv_book_title);

        // In edit mode the field is prefilled with the current name, the cursor goes to its end
        // and the title changes; create mode keeps the layout's own title.
        if (mode == 1)
        {
            if (billBook != null)
            {
                nameInput.setText(billBook.getName());
                nameInput.setSelection(nameInput.getText().toString().length());
                tvTitle.setText("编辑账本");
            }
        }

        dialog.show();

        // The Handler is bound to the calling thread's looper, and the keyboard request runs 200
        // ms after show() rather than immediately.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                fragment.showKeyboard();
            }
        },200);
    }

    /**
     * Returns false for both GONE and INVISIBLE.
     */
    public boolean isBillBookPanelShown()
    {
        return billBookPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * billDao and billAdapter are created here, after onCreateView; the adapter starts with a null
     * list until refreshBills in onResume supplies bills.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        billDao = DatabaseManager.getInstance().getBillDao();

        billAdapter = new BillListAdapter(getContext(), null);
        listView.setAdapter(billAdapter);
    }

    /**
     * Both buttons open their activity with the same open/close transition pair; clicks on other
     * views are ignored.
     */
    @Override
    public void onClick(View v)
    {
            int flagClose = R.anim.activity_close;
            int flagOpen = R.anim.activity_open;
            if (v == addButton)
            {
                Intent intent = new Intent(getActivity(), AddAccountActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(flagOpen, flagClose);
            }
            else if (v == reportButton)
            {
                Intent intent = new Intent(getContext(), MonthlyReportActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(flagOpen, flagClose);
            }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_main_manage, container, false);

        initViews(root);

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        int flagOpen = R.anim.activity_open;
        int flagClose = R.anim.activity_close;

        // listView.getAdapter() returns the header-aware adapter, so the raw position, header
        // included, maps to the right bill without subtracting one.
        Bill bill = (Bill) listView.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), AddAccountActivity.class);
        intent.putExtra("bill", bill);

        startActivity(intent);
        getActivity().overridePendingTransition(flagOpen, flagClose);
    }

    /**
     * Runs on every return to the fragment, so edits made in AddAccountActivity show up in the
     * title, totals and list.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        updateTitle();
    }

    /**
     * Replaces the whole bill book list from the database and redraws it.
     */
    public void refreshBillBooks()
    {
        billBookAdapter.setItems(DatabaseManager.getInstance().getBillbookDao().loadAll());
        billBookAdapter.notifyDataSetChanged();
    }

    public void hideBillBookPanel()
    {
        billBookPanel.setVisibility(View.GONE);
    }

    public void showBillBookPanel()
    {
        billBookPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the stored book by id. If none is found, the key is reset to 0 and the default title
     * is used; example: stored id 5 after book 5 is gone gives key 0 and the default book title.
     * The host activity must be a RecordActivity because of the cast.
     */
    public void updateTitle()
    {
        billBookId = SettingsStore.getInt("key_bill_book_show", 0);

        Billbook billbook = (Billbook) DatabaseManager.getInstance().getBillbookDao().load((long) billBookId);

        String title = "";

        if (billbook != null)
        {
            title = billbook.getName();
        }
        else
        {
            SettingsStore.putInt("key_bill_book_show",0);
            title = getString(R.string.default_account_book);
        }

        ((RecordActivity) getActivity()).setTitleText(title);


        // Runs last so the list and totals use the id that may have just been reset.
        refreshBills();
    }

    public void showKeyboard()
    {
        // Does nothing until a bill book dialog has been shown, since nameInput is only assigned
        // there.
        if (nameInput != null)
        {
            nameInput.setFocusable(true);
            nameInput.setFocusableInTouchMode(true);
            // The view is made focusable before requestFocus, and showSoftInput with flags 0 then
            // opens the keyboard for it.
            nameInput.requestFocus();
            InputMethodManager manager = (InputMethodManager) nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(nameInput,0);
        }
    }
}
