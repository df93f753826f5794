package com.rallara.supercaculator.activity.function;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.adapter.CustomFunctionAdapter;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.dao.CustomFunctionDao;
import com.rallara.supercaculator.db.model.CustomFunction;
import com.rallara.supercaculator.utils.FunctionUtils;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.utils.calc.NumberFormatter;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.List;

/**
 * 自定义函数：三个页面在同一界面切换。列表页列出已存的函数；设置页输入函数名称和表达式，
 * 再为拆出的每个变量和结果起显示名称；计算页按显示名称输入各变量的值，算出结果。
 */
public class CustomFunctionActivity extends ModuleActivity implements View.OnClickListener {

    private CustomFunctionDao functionDao;
    private CustomFunctionAdapter adapter;
    private List<CustomFunction> functions;

    private View listPage;
    private View setPage;
    private View calcPage;

    private EditText functionNameInput;
    private EditText functionInput;
    private EditText resultNameInput;
    private LinearLayout varNameLayout;
    /** 设置页当前列出的变量，与 varNameLayout 的行一一对应 */
    private List<String> vars;

    private TextView functionText;
    private LinearLayout varValueLayout;
    private TextView resultNameText;
    private TextView resultText;
    /** 计算页当前的函数 */
    private CustomFunction current;
    private List<String> currentVars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_function);
        setupBackToolbar();
        setTitle(R.string.custom_function);

        functionDao = DatabaseManager.getInstance().getCustomFunctionDao();

        listPage = findViewById(R.id.ll_function_list);
        setPage = findViewById(R.id.sv_set_function);
        calcPage = findViewById(R.id.sv_calc_function);

        ListView listView = (ListView) findViewById(R.id.lv_custom_function);
        listView.setEmptyView(findViewById(R.id.tv_no_data));
        functions = functionDao.loadAll();
        adapter = new CustomFunctionAdapter(this, functions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCalcPage(functions.get(position));
            }
        });
        adapter.setListener(new CustomFunctionAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                confirmDelete(functions.get(position));
            }
        });

        functionNameInput = (EditText) findViewById(R.id.et_funcation_name);
        functionInput = (EditText) findViewById(R.id.et_function);
        resultNameInput = (EditText) findViewById(R.id.et_result_name);
        varNameLayout = (LinearLayout) findViewById(R.id.ll_var_names);
        Button setVarButton = (Button) findViewById(R.id.btn_next);
        Button saveButton = (Button) findViewById(R.id.btn_sure);
        setButtonBg(setVarButton);
        setButtonBg(saveButton);
        setVarButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        functionText = (TextView) findViewById(R.id.tv_function);
        varValueLayout = (LinearLayout) findViewById(R.id.ll_var_values);
        resultNameText = (TextView) findViewById(R.id.tv_result_name);
        resultText = (TextView) findViewById(R.id.tv_result);
        Button calcButton = (Button) findViewById(R.id.btn_calc);
        setButtonBg(calcButton);
        calcButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_custom_function, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 新建只在列表页出现
        menu.findItem(R.id.action_add).setVisible(listPage.getVisibility() == View.VISIBLE);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            showSetPage();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置页和计算页返回列表页，列表页返回则离开
     */
    @Override
    public void onBackPressed() {
        if (listPage.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            showPage(listPage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (checkFunction()) {
                    setVars(FunctionUtils.splitOperands(functionInput.getText().toString()));
                }
                break;
            case R.id.btn_sure:
                save();
                break;
            case R.id.btn_calc:
                calculate();
                break;
        }
    }

    private void showPage(View page) {
        listPage.setVisibility(page == listPage ? View.VISIBLE : View.GONE);
        setPage.setVisibility(page == setPage ? View.VISIBLE : View.GONE);
        calcPage.setVisibility(page == calcPage ? View.VISIBLE : View.GONE);
        supportInvalidateOptionsMenu();
    }

    private void showSetPage() {
        functionNameInput.setText("");
        functionInput.setText("");
        resultNameInput.setText("");
        setVars(null);
        showPage(setPage);
    }

    /**
     * 名称和表达式不能为空，名称不能重复，表达式里至少要有一个变量
     */
    private boolean checkFunction() {
        String name = functionNameInput.getText().toString().trim();
        String function = functionInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(R.string.please_input_function_name);
            return false;
        }
        if (TextUtils.isEmpty(function)) {
            toast(R.string.please_input_function);
            return false;
        }
        if (FunctionUtils.splitOperands(function).isEmpty()) {
            toast(R.string.input_function_error);
            return false;
        }
        if (functionDao.queryBuilder().where(CustomFunctionDao.Properties.Name.eq(name)).count() > 0) {
            toast(R.string.function_is_exist);
            return false;
        }
        return true;
    }

    /**
     * 每个变量一行：变量名和它的显示名称输入框
     */
    private void setVars(List<String> newVars) {
        vars = newVars;
        varNameLayout.removeAllViews();
        if (vars == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String var : vars) {
            View row = inflater.inflate(R.layout.custom_function_var_item, varNameLayout, false);
            ((TextView) row.findViewById(R.id.tv_var)).setText(var);
            varNameLayout.addView(row);
        }
    }

    private void save() {
        if (!checkFunction()) {
            return;
        }
        String function = functionInput.getText().toString().trim();
        // 表达式在设置变量之后又改过：按新的表达式重新列出变量，再填一次显示名称
        List<String> newVars = FunctionUtils.splitOperands(function);
        if (!newVars.equals(vars)) {
            setVars(newVars);
            toast(R.string.please_input_var_show_name);
            return;
        }
        JSONArray varNames = new JSONArray();
        for (int i = 0; i < varNameLayout.getChildCount(); i++) {
            EditText showName = (EditText) varNameLayout.getChildAt(i).findViewById(R.id.et_show_name);
            if (TextUtils.isEmpty(showName.getText().toString().trim())) {
                toast(R.string.please_input_var_show_name);
                return;
            }
            varNames.put(showName.getText().toString().trim());
        }
        String resultName = resultNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(resultName)) {
            toast(R.string.please_input_result_show_name);
            return;
        }

        CustomFunction customFunction = new CustomFunction();
        customFunction.setName(functionNameInput.getText().toString().trim());
        customFunction.setFunction(function);
        customFunction.setVarNames(varNames.toString());
        customFunction.setResultName(resultName);
        functionDao.insert(customFunction);
        reload();
        showPage(listPage);
    }

    private void reload() {
        functions = functionDao.loadAll();
        adapter.setFunctions(functions);
    }

    private void confirmDelete(final CustomFunction function) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_function)
                .setMessage(getString(R.string.delete_function_tips, function.getName()))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        functionDao.delete(function);
                        reload();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * 计算页：每个变量一行，显示其显示名称和取值输入框
     */
    private void showCalcPage(CustomFunction function) {
        current = function;
        currentVars = FunctionUtils.splitOperands(function.getFunction());
        functionText.setText(function.getName() + "：" + function.getFunction());
        resultNameText.setText(function.getResultName() + " =");
        resultText.setText("");
        varValueLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < currentVars.size(); i++) {
            View row = inflater.inflate(R.layout.custom_function_value_item, varValueLayout, false);
            ((TextView) row.findViewById(R.id.tv_var)).setText(showName(function, i));
            varValueLayout.addView(row);
        }
        showPage(calcPage);
    }

    /**
     * 第 i 个变量的显示名称；存的名称不够时用变量本身
     */
    private String showName(CustomFunction function, int i) {
        try {
            return new JSONArray(function.getVarNames()).getString(i);
        } catch (JSONException e) {
            return currentVars.get(i);
        }
    }

    private void calculate() {
        HashMap<String, String> values = new HashMap<String, String>();
        for (int i = 0; i < currentVars.size(); i++) {
            EditText valueInput = (EditText) varValueLayout.getChildAt(i).findViewById(R.id.et_var);
            String value = valueInput.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                toast(R.string.please_input_var);
                return;
            }
            // 负数写成 (0-x)：表达式里的 "-" 会被改写成 "-1*"，a/-2 就成了 (a/-1)*2
            values.put(currentVars.get(i), value.startsWith("-") ? "(0" + value + ")" : value);
        }
        resultText.setText(NumberFormatter.format(FunctionUtils.replaceTokens(current.getFunction(), values)));
    }

    private void toast(int resId) {
        ToastUtils.showToast(this, getString(resId));
    }
}
