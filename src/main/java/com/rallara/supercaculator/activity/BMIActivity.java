/*
 * Computes a body-mass index from a height in centimetres and a weight in kilograms, then shows
 * the value, a category label and a pie chart with a pointer angle. The chosen standard (China,
 * WHO, Japan or Singapore) decides both the category bands and the slices drawn. The calculate
 * button validates both inputs and calls showBmiResult, which calls showPieChart, which calls one
 * of the per-standard angle methods. Those angle methods also set the shared bmiCategory field, so
 * the category text must be written only after the chart step. A text watcher on each input caps
 * the value and the number of decimal places as the user types.
 */
package com.rallara.supercaculator.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.ToastUtils;
import com.rallara.supercaculator.view.BMIPieChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BMIActivity extends ModuleActivity{
    /**
     * Holds one of "china", "WHO", "japan" or "singapore", set by the standard dialog; it selects
     * both the slice set and the angle method.
     */
    String standardType="china";
    /**
     * Written as a side effect by each calculate*Angle method and read by showBmiResult; it keeps
     * its previous value if no band matches.
     */
    String bmiCategory="正常";
    private EditText heightInput;
    private EditText weightInput;
    private Button calculateButton;
    private RelativeLayout standardLayout;
    private TextView standardTypeText;
    private BMIPieChartView pieChart;
    private TextView heightText;
    private TextView weightText;
    private TextView bmiValueText;
    private RelativeLayout resultLayout;
    private TextView categoryText;
    /**
     * Rebuilt from scratch on every result, so slices never pile up across repeated calculations.
     */
    private List<BMIPieChartView.PieSlice> pieData;

    /**
     * Each array lists ascending upper bounds. A BMI equal to a bound falls in the lower band,
     * because every test uses <=.
     */
    public static final double[] WHO_THRESHOLDS = {16.4, 18.4, 24.9, 29.9, 34.9, 39.9};
    public static final double[] CHINA_THRESHOLDS = {18.4, 23.9, 27.9};
    public static final double[] JAPAN_THRESHOLDS = {18.4, 22.9, 24.9};
    public static final double[] SINGAPORE_THRESHOLDS = {14.9, 18.4, 22.9, 27.5, 40.0};   // 新加坡

    /**
     * Adds one equal-valued slice (50) per category of the chosen standard, in ascending order.
     * The angle methods split 180 degrees into the same number of equal bands, so slice index and
     * pointer band line up: 7 for WHO, 6 for Singapore, 4 for China and Japan.
     */
    private void showPieChart(String standardType,double input){
        pieData = new ArrayList<>();
        double angle=calculateAngle(standardType,input);
        // Only WHO and Singapore have a band below the underweight band, so this slice must come
        // first to keep the slice order matching the angle bands.
        if(standardType.equals("WHO")||standardType.equals("singapore")){
            BMIPieChartView.PieSlice pieSlice5 = new BMIPieChartView.PieSlice();
            pieSlice5.value = 50;
            pieSlice5.label="极瘦";
            pieSlice5.color = Color.parseColor("#d5ebe5");
            pieData.add(pieSlice5);
        }

        BMIPieChartView.PieSlice pieSlice1 = new BMIPieChartView.PieSlice();
        pieSlice1.value = 50;
        pieSlice1.label="偏瘦";
        pieSlice1.color = Color.parseColor("#93e3e3");
        pieData.add(pieSlice1);

        BMIPieChartView.PieSlice pieSlice2 = new BMIPieChartView.PieSlice();
        pieSlice2.value = 50;
        pieSlice2.label="正常";
        pieSlice2.color = Color.parseColor("#50df8d");
        pieData.add(pieSlice2);

        BMIPieChartView.PieSlice pieSlice3 = new BMIPieChartView.PieSlice();
        pieSlice3.value = 50;
        pieSlice3.label="偏重";
        pieSlice3.color = Color.parseColor("#ffe75e");
        pieData.add(pieSlice3);

        // WHO ends with three obesity classes, which gives 7 slices in total.
        if(standardType.equals("WHO")){

            BMIPieChartView.PieSlice pieSlice4 = new BMIPieChartView.PieSlice();
            pieSlice4.value = 50;
            pieSlice4.label="1类肥胖";
            pieSlice4.color = Color.parseColor("#ff952c");
            pieData.add(pieSlice4);

            BMIPieChartView.PieSlice pieSlice5 = new BMIPieChartView.PieSlice();
            pieSlice5.value = 50;
            pieSlice5.label="2类肥胖";
            pieSlice5.color = Color.parseColor("#ff5c3c");
            pieData.add(pieSlice5);

            BMIPieChartView.PieSlice pieSlice6 = new BMIPieChartView.PieSlice();
            pieSlice6.value = 50;
            pieSlice6.label="3类肥胖";
            pieSlice6.color = Color.parseColor("#e53232");
            pieData.add(pieSlice6);
        }else if(standardType.equals("china")||standardType.equals("japan")){
            BMIPieChartView.PieSlice pieSlice4 = new BMIPieChartView.PieSlice();
            pieSlice4.value = 50;
            pieSlice4.label="肥胖";
            pieSlice4.color = Color.parseColor("#ffbd2c");
            pieData.add(pieSlice4);
        }else{
            // Reached only for "singapore" here: two top slices after the shared ones give 6
            // slices, matching the six 30-degree bands in calculateSingaporeAngle.
            BMIPieChartView.PieSlice pieSlice4 = new BMIPieChartView.PieSlice();
            pieSlice4.value = 50;
            pieSlice4.label="肥胖";
            pieSlice4.color = Color.parseColor("#ffbd2c");
            pieData.add(pieSlice4);

            BMIPieChartView.PieSlice pieSlice5 = new BMIPieChartView.PieSlice();
            pieSlice5.value = 50;
            pieSlice5.label="3类肥胖";
            pieSlice5.color = Color.parseColor("#e53232");
            pieData.add(pieSlice5);
        }


        // The standard type and the angle are set before the slice data is handed over.
        pieChart.setStandarType(standardType);
        pieChart.setPointAngle((float) angle);
        pieChart.setCakeData(pieData);
        // Echoes the raw input text, so the displayed height is in centimetres as typed, not the
        // metre value used in the formula.
        heightText.setText(heightInput.getText().toString());
        weightText.setText(weightInput.getText().toString());

    }
    /**
     * showPieChart has to run before the category text is set, because the angle calculation
     * inside it is what updates bmiCategory.
     */
    private void showBmiResult(double bmi) {
        resultLayout.setVisibility(View.VISIBLE);
        // Rounds to one decimal for display only, e.g. 22.491 shows as "22.5". The unrounded value
        // drives the angle and category.
        bmiValueText.setText(new DecimalFormat("0.0").format(bmi));
        showPieChart(standardType,bmi);
        categoryText.setText(bmiCategory);
    }

    /**
     * The default branch returns 0 and leaves bmiCategory untouched; the dialog only ever sets the
     * four handled strings.
     */
    private double calculateAngle(String standard,double bmi){
        switch(standard){
            case "china":
                return calculateChinaAngle(bmi);
            case "WHO":
                return calculateWhoAngle(bmi);
            case "japan":
                return calculateJapanAngle(bmi);
            case "singapore":
                return calculateSingaporeAngle(bmi);
            default:
                return 0;
        }
    }
    /**
     * Three 45-degree bands are linearly interpolated. Example: BMI 22.49 lies in (18.4, 23.9], so
     * angle = 45 + (22.49 − 18.4) / 5.5 × 45 ≈ 78.5.
     */
    private double calculateChinaAngle(double bmi) {
        double angle=0;
        if (bmi <= CHINA_THRESHOLDS[0]) {
            // 0-45度
            angle = bmi / CHINA_THRESHOLDS[0] * 45;
            bmiCategory = "偏瘦";
        } else if (bmi <= CHINA_THRESHOLDS[1]) {
            // 45-90度
            angle = 45 + (bmi - CHINA_THRESHOLDS[0])
                    / (CHINA_THRESHOLDS[1] - CHINA_THRESHOLDS[0]) * 45;
            bmiCategory = "正常";
        } else if (bmi <= CHINA_THRESHOLDS[2]) {
            // 90-135度
            angle = 90 + (bmi - CHINA_THRESHOLDS[1])
                    / (CHINA_THRESHOLDS[2] - CHINA_THRESHOLDS[1]) * 45;
            bmiCategory = "偏重";
        } else if(bmi> CHINA_THRESHOLDS[2]){
            // 157.5度
            angle = 157.5;
            bmiCategory = "肥胖";
        }
        return angle;
    }

    /**
     * Seven bands of 180/7 ≈ 25.71 degrees each. The open-ended top band is pinned to its
     * midpoint, 6.5 × 25.71 ≈ 167.1 degrees.
     */
    private double calculateWhoAngle(double bmi){
        double angle=0;
        double angleRange = 180.0 / 7;
        if (bmi <= WHO_THRESHOLDS[0]) {
            // 第一个区间 (0, 16.4]
            angle = ((bmi) / WHO_THRESHOLDS[0]) * angleRange;
            bmiCategory="极瘦";
        } else if (bmi <= WHO_THRESHOLDS[1]) {
            // 第二个区间 (16.4, 18.4]
            angle = angleRange + ((bmi - WHO_THRESHOLDS[0]) / (WHO_THRESHOLDS[1] - WHO_THRESHOLDS[0])) * angleRange;
            bmiCategory="偏瘦";
        } else if (bmi <= WHO_THRESHOLDS[2]) {
            // 第三个区间 (18.4, 24.9]
            angle = 2 * angleRange + ((bmi - WHO_THRESHOLDS[1]) / (WHO_THRESHOLDS[2] - WHO_THRESHOLDS[1])) * angleRange;
            bmiCategory="正常";
        } else if (bmi <= WHO_THRESHOLDS[3]) {
            // 第四个区间 (24.9, 29.9]
            angle = 3 * angleRange + ((bmi - WHO_THRESHOLDS[2]) / (WHO_THRESHOLDS[3] - WHO_THRESHOLDS[2])) * angleRange;
            bmiCategory="偏重";
        } else if (bmi <= WHO_THRESHOLDS[4]) {
            // 第五个区间 (29.9, 34.9]
            angle = 4 * angleRange + ((bmi - WHO_THRESHOLDS[3]) / (WHO_THRESHOLDS[4] - WHO_THRESHOLDS[3])) * angleRange;
            bmiCategory="1类肥胖";
        } else if (bmi <= WHO_THRESHOLDS[5]) {
            // 第六个区间 (34.9, 39.9]
            angle = 5 * angleRange + ((bmi - WHO_THRESHOLDS[4]) / (WHO_THRESHOLDS[5] - WHO_THRESHOLDS[4])) * angleRange;
            bmiCategory="2类肥胖";
        } else if(bmi>WHO_THRESHOLDS[5]){
            // 第七区间 (39.9, 无限大)，超过最后一个阈值
            angle=6 * angleRange + angleRange / 2;
            bmiCategory="3类肥胖";
        }
        return angle;
    }

    /**
     * Same band layout as calculateChinaAngle, with the Japanese bounds. Example: BMI 24.0 lies in
     * (22.9, 24.9], so angle = 90 + 1.1 / 2.0 × 45 = 114.75.
     */
    private double calculateJapanAngle(double bmi){
        double angle=0;
        if (bmi <= JAPAN_THRESHOLDS[0]) {
            // 0-45度
            angle = bmi / JAPAN_THRESHOLDS[0] * 45;
            bmiCategory = "偏瘦";
        } else if (bmi <= JAPAN_THRESHOLDS[1]) {
            // 45-90度
            angle = 45 + (bmi - JAPAN_THRESHOLDS[0])
                    / (JAPAN_THRESHOLDS[1] - JAPAN_THRESHOLDS[0]) * 45;
            bmiCategory = "正常";
        } else if (bmi <= JAPAN_THRESHOLDS[2]) {
            // 90-135度
            angle = 90 + (bmi - JAPAN_THRESHOLDS[1])
                    / (JAPAN_THRESHOLDS[2] - JAPAN_THRESHOLDS[1]) * 45;
            bmiCategory = "偏重";
        } else if (bmi > JAPAN_THRESHOLDS[2]) {
            // 157.5度
            angle = 157.5;
            bmiCategory = "肥胖";
        }
        return angle;
    }

    /**
     * Five interpolated 30-degree bands, then a pinned sixth band for values above 40.0. Example:
     * BMI 30.0 lies in (27.5, 40.0], so angle = 120 + 2.5 / 12.5 × 30 = 126.
     */
    private double calculateSingaporeAngle(double bmi){
        double angle=0;
        if (bmi <= SINGAPORE_THRESHOLDS[0]) {
            // 0-30度
            angle = bmi / SINGAPORE_THRESHOLDS[0] * 30;
            bmiCategory = "极瘦";
        } else if (bmi <= SINGAPORE_THRESHOLDS[1]) {
            // 30-60度
            angle = 30 + (bmi - SINGAPORE_THRESHOLDS[0])
                    / (SINGAPORE_THRESHOLDS[1] - SINGAPORE_THRESHOLDS[0]) * 30;
            bmiCategory = "偏瘦";
        } else if (bmi <= SINGAPORE_THRESHOLDS[2]) {
            // 60-90度
            angle = 60 + (bmi - SINGAPORE_THRESHOLDS[1])
                    / (SINGAPORE_THRESHOLDS[2] - SINGAPORE_THRESHOLDS[1]) * 30;
            bmiCategory = "正常";
        } else if(bmi <= SINGAPORE_THRESHOLDS[3]){
            // 90-120度
            angle = 90 + (bmi - SINGAPORE_THRESHOLDS[2])
                    / (SINGAPORE_THRESHOLDS[3] - SINGAPORE_THRESHOLDS[2]) * 30;
            bmiCategory = "偏重";
        }else if(bmi <= SINGAPORE_THRESHOLDS[4]){
            // 120-150度
            angle = 120 + (bmi - SINGAPORE_THRESHOLDS[3])
                    / (SINGAPORE_THRESHOLDS[4] - SINGAPORE_THRESHOLDS[3]) * 30;
            bmiCategory = "肥胖";
        }else if(bmi>SINGAPORE_THRESHOLDS[4]){
            // 165 is the midpoint of the sixth 30-degree band (150–180).
            angle=165;
            bmiCategory = "3类肥胖";
        }
        return angle;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);
        setupBackToolbar();
        setTitle(R.string.bmi_title);
        heightInput=findViewById(R.id.height_input);
        weightInput=findViewById(R.id.weight_input);
        calculateButton=findViewById(R.id.calculate_button);
        standardLayout=findViewById(R.id.standard_type);
        standardTypeText=findViewById(R.id.standard_type_text);
        LinearLayout alternativeParent=findViewById(R.id.parent_linearlayout);
        pieChart=findViewById(R.id.pie_table);
        resultLayout=findViewById(R.id.result_layout);
        bmiValueText=findViewById(R.id.bmi_value);
        heightText=findViewById(R.id.height_text);
        weightText=findViewById(R.id.weight_text);
        categoryText=findViewById(R.id.category_text);
        // Both fields are capped at 1000 and at six decimal places while the user types.
        heightInput.addTextChangedListener(new DecimalInputWatcher(heightInput, 1000));
        weightInput.addTextChangedListener(new DecimalInputWatcher(weightInput, 1000));


        //设置不同标准的bmi算法
        standardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The standard only changes the stored type and its label; an already shown result
                // is not recomputed until the button is pressed again.
                AlertDialog.Builder builder = new AlertDialog.Builder(BMIActivity.this);
                String[] menuItem={getString(R.string.china),getString(R.string.WHO),getString(R.string.japan),getString(R.string.singapore)};
                DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index follows the order of menuItem, so reordering that array
                        // requires reordering these cases.
                        switch(which){
                            case 0:
                                standardType="china";
                                standardTypeText.setText(getString(R.string.china));
                                break;
                            case 1:
                                standardType="WHO";
                                standardTypeText.setText(getString(R.string.WHO));
                                break;
                            case 2:
                                standardType="japan";
                                standardTypeText.setText(getString(R.string.japan));
                                break;
                            case 3:
                                standardType="singapore";
                                standardTypeText.setText(getString(R.string.singapore));
                                break;
                        }
                    }
                };
                builder.setItems(menuItem, listener).show();

            }
        });

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check stops at the first failing field and shows one message, so the height
                // is always validated before the weight.
                if(TextUtils.isEmpty(heightInput.getText())) {
                    ToastUtils.showLongToast(BMIActivity.this,"身高不能为空");
                }else if("0.".equals(heightInput.getText().toString())||Double.parseDouble(heightInput.getText().toString())==0){
                    Toast.makeText(BMIActivity.this,"身高不能为0",Toast.LENGTH_SHORT).show();
                }else{
                    if(TextUtils.isEmpty(weightInput.getText())){
                        ToastUtils.showLongToast(BMIActivity.this,"体重不能为空");
                    }else if("0.".equals(weightInput.getText().toString())||Double.parseDouble(weightInput.getText().toString())==0){
                        Toast.makeText(BMIActivity.this,"体重不能为0",Toast.LENGTH_SHORT).show();
                    }else{
                        double height=Double.parseDouble(heightInput.getText().toString());
                        double weight=Double.parseDouble(weightInput.getText().toString());
                        // Rejects negative values that got past the zero checks.
                        if(height<=0||weight<=0){
                            Toast.makeText(BMIActivity.this,"升高或体重不能为负数",Toast.LENGTH_SHORT).show();
                        }else {
                            // Converts centimetres to metres before squaring. Example: 170 cm and
                            // 65 kg give 65 / (1.7 × 1.7) = 65 / 2.89 ≈ 22.49.
                            height = height / 100;
                            double bmi = weight / (height * height);
                            showBmiResult(bmi);
                            // The keyboard is hidden 300 ms later on the main thread's handler,
                            // after the result views have been updated.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.hideKeyboard(BMIActivity.this);
                                }
                            }, 300);
                        }
                    }
                }

            }
        });
    }


    /**
     * Enforces the input limits by rewriting the field inside onTextChanged. Each setText fires
     * the watcher again with the shortened text, which then passes the checks and stops the
     * repetition.
     */
    private class DecimalInputWatcher implements TextWatcher {
        private EditText editText;
        private int maxValue;
        private String previousText = "";
        public DecimalInputWatcher(EditText editText, int maxValue) {
            this.editText = editText;
            this.maxValue = maxValue;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            previousText = charSequence.toString();
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field is left alone, so the user can clear it completely.
            if (!TextUtils.isEmpty(s)) {
                String str = s.toString();
                // The text as it was before this edit is the rollback value used whenever the new
                // text breaks a limit.
                String prStr = previousText;
                if (str.contains(".")) {
                    // A lone decimal point becomes "0.", which re-enters the watcher and passes,
                    // since "0." has no decimals and parses to 0.
                    if (str.equals(".")) {
                        editText.setText("0.");
                    } else {
                        String laStr = str.substring(str.indexOf(".") + 1, str.length());
                        // Example: typing a seventh decimal, as in "12.1234567", rolls the text
                        // back to "12.123456".
                        if (laStr.length() > 6) {
                            editText.setText(prStr);
                        }else if (Float.parseFloat(str) > maxValue) {
                            editText.setText(prStr);
                        }
                    }
                } else if (Float.parseFloat(str) > maxValue) {
                    editText.setText(prStr);
                }

                // Runs after a rollback or rewrite, so the cursor ends at the end of the text.
                if (!str.equals(editText.getText().toString())) {
                    editText.setSelection(editText.length());
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
