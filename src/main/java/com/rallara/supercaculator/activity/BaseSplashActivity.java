/*
 * Decides which screen follows the splash and then closes the splash. routeToStartPage reads a
 * static launch counter on the application class: 0 opens the module saved in settings through
 * openModuleActivity, and 1 to 4 open fixed screens and reset the counter to 0. After the choice
 * it applies a fade transition and finishes, so the splash does not stay behind the opened screen.
 */
package com.rallara.supercaculator.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.activity.basic.CalculatorActivity;
import com.rallara.supercaculator.activity.capitalnumber.CapitalNumberActivity;
import com.rallara.supercaculator.activity.car.CarCaculatorAtivity;
import com.rallara.supercaculator.activity.currency.CurrencyActivity;
import com.rallara.supercaculator.activity.date.DateActivity;
import com.rallara.supercaculator.activity.function.CustomFunctionActivity;
import com.rallara.supercaculator.activity.hexconverter.HexConverterCaculatorActivity;
import com.rallara.supercaculator.activity.manageMoney.ManageMoneyActivity;
import com.rallara.supercaculator.activity.mortgage.MCAtivity;
import com.rallara.supercaculator.activity.record.RecordActivity;
import com.rallara.supercaculator.activity.relationship.RelationShipActivity2;
import com.rallara.supercaculator.activity.unit.AngleActivity;
import com.rallara.supercaculator.activity.unit.AreaActivity;
import com.rallara.supercaculator.activity.unit.ContentActivity;
import com.rallara.supercaculator.activity.unit.DensityActivity;
import com.rallara.supercaculator.activity.unit.ElectricActivity;
import com.rallara.supercaculator.activity.unit.GNRActivity;
import com.rallara.supercaculator.activity.unit.LengthActivity;
import com.rallara.supercaculator.activity.unit.NengliangActivity;
import com.rallara.supercaculator.activity.unit.OilActivity;
import com.rallara.supercaculator.activity.unit.PowerActivity;
import com.rallara.supercaculator.activity.unit.PressureActivity;
import com.rallara.supercaculator.activity.unit.StrengthActivity;
import com.rallara.supercaculator.activity.unit.TemperatureActivity;
import com.rallara.supercaculator.activity.unit.TimeActivity;
import com.rallara.supercaculator.activity.unit.VelocityActivity;
import com.rallara.supercaculator.activity.unit.VolumeActivity;
import com.rallara.supercaculator.activity.unit.WeightActivity;
import com.rallara.supercaculator.activity.wages.TaxActivity;
import com.rallara.supercaculator.prefs.SettingsStore;

/**
 * Not abstract, but routeToStartPage is protected, so subclasses choose when to call it.
 */
public class BaseSplashActivity extends AppCompatActivity {
    /**
     * Maps the saved key_current_module number to an activity; for example, 16 opens
     * TemperatureActivity and 30 opens CarCaculatorAtivity. A missing key reads as 0, and both 0
     * and any number outside 1 to 30 open MainActivity.
     */
    private void openModuleActivity() {
        switch (SettingsStore.getInt("key_current_module", 0)) {
            case 0:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, CalculatorActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, CurrencyActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, RelationShipActivity2.class));
                break;
            case 4:
                startActivity(new Intent(this, MCAtivity.class));
                break;
            case 5:
                startActivity(new Intent(this, TaxActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, DateActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, HexConverterCaculatorActivity.class));
                break;
            case 8:
                startActivity(new Intent(this, CapitalNumberActivity.class));
                break;
            case 9:
                startActivity(new Intent(this, ManageMoneyActivity.class));
                break;
            case 10:
                startActivity(new Intent(this, CustomFunctionActivity.class));
                break;
            case 11:
                startActivity(new Intent(this, PressureActivity.class));
                break;
            case 12:
                startActivity(new Intent(this, ContentActivity.class));
                break;
            case 13:
                startActivity(new Intent(this, LengthActivity.class));
                break;
            case 14:
                startActivity(new Intent(this, AreaActivity.class));
                break;
            case 15:
                startActivity(new Intent(this, VolumeActivity.class));
                break;
            case 16:
                startActivity(new Intent(this, TemperatureActivity.class));
                break;
            case 17:
                startActivity(new Intent(this, VelocityActivity.class));
                break;
            case 18:
                startActivity(new Intent(this, TimeActivity.class));
                break;
            case 19:
                startActivity(new Intent(this, WeightActivity.class));
                break;
            case 20:
                startActivity(new Intent(this, PowerActivity.class));
                break;
            case 21:
                startActivity(new Intent(this, GNRActivity.class));
                break;
            case 22:
                startActivity(new Intent(this, StrengthActivity.class));
                break;
            case 23:
                startActivity(new Intent(this, AngleActivity.class));
                break;
            case 24:
                startActivity(new Intent(this, DensityActivity.class));
                break;
            case 25:
                startActivity(new Intent(this, ElectricActivity.class));
                break;
            case 26:
                startActivity(new Intent(this, OilActivity.class));
                break;
            case 27:
                startActivity(new Intent(this, NengliangActivity.class));
                break;
            case 28:
                startActivity(new Intent(this, AgeCalActivity.class));
                break;
            case 29:
                startActivity(new Intent(this, BMIActivity.class));
                break;
            case 30:
                startActivity(new Intent(this, CarCaculatorAtivity.class));
                break;
            // Catches values with no case, such as a negative number or one above 30, and opens
            // the main screen.
            default:
                startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * The counter is reset after each fixed-screen launch so the next start goes back to the saved
     * module; count 0 needs no reset.
     */
    protected void routeToStartPage() {
        // Example: a count of 2 opens RecordActivity and sets the counter back to 0.
        int count = SuperCaculatorApplication.launchCount;
        if (count == 0) {
            openModuleActivity();
        }else if (count == 1) {
            // Counts 1 to 4 ignore the saved module and always open the same screen for that
            // count.
            Intent intent = new Intent(this, CalculatorActivity.class);
            startActivity(intent);
            SuperCaculatorApplication.launchCount = 0;
        }else if (count == 2) {
            Intent intent = new Intent(this, RecordActivity.class);
            startActivity(intent);
            SuperCaculatorApplication.launchCount = 0;
        }else if (count == 3) {
            Intent intent = new Intent(this, CurrencyActivity.class);
            startActivity(intent);
            SuperCaculatorApplication.launchCount = 0;
        }else if (count == 4) {
            Intent intent = new Intent(this, MCAtivity.class);
            startActivity(intent);
            SuperCaculatorApplication.launchCount = 0;
        }
        // When the count is outside 0 to 4, no branch starts anything and the counter keeps its
        // value, yet these lines still run and the splash finishes. The transition call follows
        // startActivity so that launch uses the fade animations.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing removes the splash, so pressing back from the opened screen does not return to
        // it.
        finish();
    }


}
