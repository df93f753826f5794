/*
 * Lets the user edit the personal and company rates for each contribution item, plus the min and
 * max bases, for the current PayCity. onCreate binds sixteen inputs, then populateFields fills
 * them from PayCityManager's city, or from the bundled custom_wages.json when the manager has
 * none. Choosing action_done runs saveRate, which requires every field to be non-empty. It then
 * replaces the city's rate object, saves the city through PayCityManager, and finishes with
 * RESULT_OK.
 */
package com.rallara.supercaculator.activity.wages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.gson.Gson;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.model.PayCity;
import com.rallara.supercaculator.model.WagesPercent;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.AssetUtils;
import com.rallara.supercaculator.utils.PayCityManager;
import com.rallara.supercaculator.utils.ToastUtils;

public class CustomWagesActivity extends BaseActivity {

    private EditText yanglaoPersonInput;
    private EditText yanglaoCompanyInput;
    private EditText yiliaoPersonInput;
    private EditText yiliaoCompanyInput;
    private EditText shiyePersonInput;
    private EditText shiyeCompanyInput;
    private EditText gongShangPersonInput;
    private EditText gongShangCompanyInput;
    private EditText shengyuPersonInput;
    private EditText shengyuCompanyInput;
    private EditText jiJinPersonInput;
    private EditText jiJinCompanyInput;
    private EditText shebaoMinInput;
    private EditText shebaoMaxInput;
    private EditText gongJiJinMinInput;
    private EditText gongJiJinMaxInput;
    /**
     * Assigned in populateFields and changed in place by saveRate, so populateFields must run
     * before any save can happen.
     */
    private PayCity payCity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492913);
        setupToolbar(true);
        setTitle(2131755155);

        yanglaoPersonInput = (EditText) findViewById(R.id.custom_yanglao_person);
        yanglaoCompanyInput = (EditText) findViewById(R.id.custom_yanglao_company);
        yiliaoPersonInput = (EditText) findViewById(R.id.custom_yiliao_person);
        yiliaoCompanyInput = (EditText) findViewById(R.id.custom_yiliao_company);
        shiyePersonInput = (EditText) findViewById(R.id.custom_shiye_person);
        shiyeCompanyInput = (EditText) findViewById(R.id.custom_shiye_company);
        gongShangPersonInput = (EditText) findViewById(R.id.custom_gongshang_person);
        gongShangCompanyInput = (EditText) findViewById(R.id.custom_gongshang_company);
        shengyuPersonInput = (EditText) findViewById(R.id.custom_shengyu_person);
        shengyuCompanyInput = (EditText) findViewById(R.id.custom_shengyu_company);
        jiJinPersonInput = (EditText) findViewById(R.id.custom_jijin_person);
        jiJinCompanyInput = (EditText) findViewById(R.id.custom_jijin_company);
        shebaoMinInput = (EditText) findViewById(R.id.custom_shebao_min);
        shebaoMaxInput = (EditText) findViewById(R.id.custom_shebao_max);
        gongJiJinMinInput = (EditText) findViewById(R.id.custom_gongjijin_min);
        gongJiJinMaxInput = (EditText) findViewById(R.id.custom_gongjijin_max);

        // Runs last in onCreate because it writes into the EditText fields bound just above.
        populateFields();
    }

    private void populateFields() {
        // The manager's city is used when it exists; otherwise the asset JSON is parsed with Gson,
        // so the screen always starts from some saved or default rates.
        payCity = PayCityManager.getInstance().getPayCity();
        if (payCity == null) {
            String stringJson = AssetUtils.readAssetFile(this, "custom_wages.json");
            Gson gson = new Gson();
            payCity = gson.fromJson(stringJson, PayCity.class);
        }
        // Each input is filled from the matching getter on this rate object, so the inputs show
        // the values the save path writes back.
        WagesPercent custom = payCity.getRate();

        yanglaoPersonInput.setText(custom.getYanglaoPerson());
        yanglaoCompanyInput.setText(custom.getYanglaoCompany());
        yiliaoPersonInput.setText(custom.getYiliaoPerson());
        yiliaoCompanyInput.setText(custom.getYiliaoCompany());
        shiyePersonInput.setText(custom.getShiyePerson());
        shiyeCompanyInput.setText(custom.getShiyeCompany());
        gongShangPersonInput.setText(custom.getGongShangPerson());
        gongShangCompanyInput.setText(custom.getGongShangCompany());
        shengyuPersonInput.setText(custom.getShengyuPerson());
        shengyuCompanyInput.setText(custom.getShengyuCompany());
        jiJinPersonInput.setText(custom.getJiJinPerson());
        jiJinCompanyInput.setText(custom.getJiJinCompany());
        shebaoMinInput.setText(custom.getShebaoMin());
        shebaoMaxInput.setText(custom.getShebaoMax());
        gongJiJinMinInput.setText(custom.getGongJiJinMin());
        gongJiJinMaxInput.setText(custom.getGongJiJinMax());
    }

    private void saveRate() {

        // Hides the keyboard first so that neither the empty-field toast nor the finishing screen
        // is covered by it.
        AppUtils.hideKeyboard(this);

        String yanglaoPerson =
                yanglaoPersonInput.getText().toString();
        String yiliaoPerson =
                yiliaoPersonInput.getText().toString();
        String shiyePerson =
                shiyePersonInput.getText().toString();
        String gongShangPerson =
                gongShangPersonInput.getText().toString();
        String shengyuPerson =
                shengyuPersonInput.getText().toString();
        String jiJinPerson =
                jiJinPersonInput.getText().toString();

        String yanglaoCompany =
                yanglaoCompanyInput.getText().toString();
        String yiliaoCompany =
                yiliaoCompanyInput.getText().toString();
        String shiyeCompany =
                shiyeCompanyInput.getText().toString();
        String gongShangCompany =
                gongShangCompanyInput.getText().toString();
        String shengyuCompany =
                shengyuCompanyInput.getText().toString();
        String jiJinCompany =
                jiJinCompanyInput.getText().toString();

        String shebaoMinRate =
                shebaoMinInput.getText().toString();
        String shebaoMaxRate =
                shebaoMaxInput.getText().toString();
        String gongJiJinMinRate =
                gongJiJinMinInput.getText().toString();
        String gongJiJinMaxRate =
                gongJiJinMaxInput.getText().toString();

        // One empty field is enough to block the save. The text is not checked as a number, so
        // whatever was typed is stored as-is.
        if (TextUtils.isEmpty(yanglaoPerson) || TextUtils.isEmpty(yiliaoPerson) ||
                TextUtils.isEmpty(shiyePerson) || TextUtils.isEmpty(gongShangPerson) ||
                TextUtils.isEmpty(shengyuPerson) || TextUtils.isEmpty(jiJinPerson) ||
                TextUtils.isEmpty(yanglaoCompany) || TextUtils.isEmpty(yiliaoCompany) ||
                TextUtils.isEmpty(shiyeCompany) || TextUtils.isEmpty(gongShangCompany) ||
                TextUtils.isEmpty(shengyuCompany) || TextUtils.isEmpty(jiJinCompany) ||
                TextUtils.isEmpty(shebaoMinRate) || TextUtils.isEmpty(shebaoMaxRate) ||
                TextUtils.isEmpty(gongJiJinMinRate) || TextUtils.isEmpty(gongJiJinMaxRate)) {
            ToastUtils.showShortToast(this, "自定义参数不能为空！");

        } else {
            // A new WagesPercent replaces the old one, so all sixteen setters must be called or
            // the missing values are lost.
            WagesPercent custom = new WagesPercent();
            custom.setShengyuCompany(shengyuCompany);
            custom.setShengyuPerson(shengyuPerson);
            custom.setGongShangCompany(gongShangCompany);
            custom.setGongShangPerson(gongShangPerson);
            custom.setJiJinCompany(jiJinCompany);
            custom.setJiJinPerson(jiJinPerson);
            custom.setYiliaoCompany(yiliaoCompany);
            custom.setYiliaoPerson(yiliaoPerson);
            custom.setShiyeCompany(shiyeCompany);
            custom.setShiyePerson(shiyePerson);
            custom.setYanglaoCompany(yanglaoCompany);
            custom.setYanglaoPerson(yanglaoPerson);

            custom.setShebaoMin(shebaoMinRate);
            custom.setShebaoMax(shebaoMaxRate);
            custom.setGongJiJinMin(gongJiJinMinRate);
            custom.setGongJiJinMax(gongJiJinMaxRate);

            // This is the same payCity instance obtained in populateFields, so the change is made
            // in place and then persisted by savePayCity.
            payCity.setRate(custom);

            PayCityManager.getInstance().savePayCity(payCity);

            // RESULT_OK tells the launching screen that rates were saved, and finish() closes this
            // screen. Neither happens when validation fails.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that supplies the action_done item handled below.
        getMenuInflater().inflate(2131558405, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_done triggers a save. Every item, including this one, still reaches super so
        // the base class can handle items such as toolbar navigation.
        if (item.getItemId() == R.id.action_done) {
            saveRate();
        }
        return super.onOptionsItemSelected(item);
    }
}
