/*
 * Holds the account and note tabs, keeping one instance of each fragment in the root container and
 * switching by hide and show instead of replace, so each keeps its state. On launch it makes sure
 * a default bill book exists before the views are built. currentFragment tracks the visible tab
 * and decides what the bottom bar click and the save and restore of instance state act on; these
 * act only on AccountFragment.
 */
package com.rallara.supercaculator.activity.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Billbook;

import java.util.List;

public class RecordActivity extends BaseActivity {

    private RadioGroup tabGroup;

    /**
     * Always one of the two tab fragments; it starts as accountFragment and is changed only in
     * switchFragment.
     */
    private Fragment currentFragment;

    private Fragment accountFragment,noteFragment;

    private LinearLayout bottomLayout;

    private TextView titleView;
    private ImageView actionIcon;


    private void initViews() {
        tabGroup = findViewById(R.id.main_tab);
        bottomLayout = findViewById(R.id.bottomLayout);
        titleView = findViewById(R.id.title_text_view);
        actionIcon = findViewById(R.id.action_icon);
        accountFragment = getSupportFragmentManager().findFragmentByTag(AccountFragment.class.getName());
        noteFragment = getSupportFragmentManager().findFragmentByTag(NoteFragment.class.getName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The account tab is added and checked before the listener is attached, so this first
        // check does not call switchFragment.
        if(accountFragment == null) {
            accountFragment = new AccountFragment();
            transaction.add(R.id.root, accountFragment, AccountFragment.class.getName());
        }
        if(noteFragment != null) {
            transaction.hide(noteFragment);
        }
        transaction.show(accountFragment).commit();
        currentFragment = accountFragment;
        tabGroup.check(R.id.account_radio_btn);

        final RecordActivity host = this;

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.account_radio_btn:
                        if(accountFragment == null) {
                            accountFragment = new AccountFragment();
                        }
                        switchFragment(accountFragment);

                        ((AccountFragment)accountFragment).updateTitle();
                        actionIcon.setVisibility(View.VISIBLE);
                        break;
                    case R.id.note_radio_btn:
                        if(noteFragment == null) {
                            noteFragment = new NoteFragment();
                        }
                        switchFragment(noteFragment);
                        host.setTitleText("备忘录");
                        actionIcon.setVisibility(View.GONE);
                        break;
                }
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the bottom bar toggles the bill book panel only on the account tab, and
                // it reloads the books on every tap.
                if(currentFragment instanceof AccountFragment) {

                    if(((AccountFragment)currentFragment).isBillBookPanelShown()) {
                        ((AccountFragment)currentFragment).hideBillBookPanel();
                    } else {
                        ((AccountFragment)currentFragment).showBillBookPanel();
                    }
                    ((AccountFragment)currentFragment).refreshBillBooks();
                }
            }
        });
    }

    private void switchFragment(Fragment targetFragment) {
        // Selecting the tab that is already visible does nothing, so no empty transaction is
        // committed.
        if(targetFragment == currentFragment) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(currentFragment);
        // A fragment is added only the first time it is shown and is just unhidden afterwards, so
        // it is never added to the container twice.
        if(!targetFragment.isAdded()) {
            transaction.add(R.id.root, targetFragment, targetFragment.getClass().getName()).show(targetFragment).commit();
        } else {
            transaction.show(targetFragment).commit();
        }
        currentFragment = targetFragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_main_layout);

        //检查并建立默认账本
        List<Billbook> listBook = DatabaseManager.getInstance().getBillbookDao().loadAll();
        // If no bill book exists, one system book with id 0 and count 0 is inserted;
        // MonthlyReportActivity falls back to book id 0 when no book is chosen.
        if(listBook == null || listBook.size() <= 0) {

            Billbook book = new Billbook();
            book.setCount(0);
            book.setName("日常记账");
            book.setSystem(true);
            book.setId(0L);

            DatabaseManager.getInstance().getBillbookDao().insert(book);
        }

        setupToolbar(true);
        setTitle("");

        initViews();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bill book adapter state is saved and restored only when the account fragment is current
        // and its adapter exists; on the note tab nothing is kept.
        if(currentFragment instanceof AccountFragment && ((AccountFragment) currentFragment).billBookAdapter != null)
            ((AccountFragment) currentFragment).billBookAdapter.restoreStates(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(currentFragment instanceof AccountFragment && ((AccountFragment) currentFragment).billBookAdapter != null)
            ((AccountFragment) currentFragment).billBookAdapter.saveStates(outState);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }
}
