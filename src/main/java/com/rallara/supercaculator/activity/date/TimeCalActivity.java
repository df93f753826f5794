/*
 * Adds and subtracts hours:minutes times entered digit by digit, and can show the current operand
 * in decimal hours. Typed digits build up in inputDigits; the last two are minutes and the rest
 * hours, and they fill the first operand until an operator is pressed and the second one after.
 * The visibility of totalDisplay2 serves as the "operator chosen" flag checked by appendDigit,
 * backspace, equals and convert. Pressing + or - again adds the pending operation into the first
 * operand through calculateTotal, so operations chain left to right, and equals shows the running
 * total.
 */
package com.rallara.supercaculator.activity.date;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;

import java.math.BigDecimal;

/**
 * 计算时间的界面
 */

public class TimeCalActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton digit0Button; // Button for 0
    private ImageButton digit1Button; // Button for 1
    private ImageButton digit2Button; // Button for 2
    private ImageButton digit3Button; // Button for 3
    private ImageButton digit4Button; // Button for 4
    private ImageButton digit5Button; // Button for 5
    private ImageButton digit6Button; // Button for 6
    private ImageButton digit7Button; // Button for 7
    private ImageButton digit8Button;// Button for 8
    private ImageButton digit9Button;// Button for 9
    private ImageButton plusButton; // Button for +
    private ImageButton minusButton; // Button for -
    private ImageButton clearButton; // Button for C
    private TextView timeDisplay2;   //显示时间的textview
    /**
     * Digits of the operand being typed, at most 8 and never starting with 0.
     */
    private String inputDigits="";   //输入的相应的数据
    private TextView totalDisplay2; //显示所有时间的文本


    /**
     * calculateTotal adds only for "+"; any other value is treated as subtraction.
     */
    private String operatorSign;
    private ImageButton backspaceButton; // Button for Backspace
    private ImageButton convertButton; // Button for units conversion
    private Button equalsButton;
    /**
     * Also receives each computed total, so the next operation continues from the previous result.
     */
    private int firstHours; // Time 1 in form hours:minutes
    private int firstMinutes;
    private int secondHours; // Time 2 in form hours:minutes
    private int secondMinutes;
    /**
     * Works in whole minutes and writes the result back into the first operand, e.g. 1:30 + 0:45
     * is 90 + 45 = 135 minutes, giving firstHours 2, firstMinutes 15 and "2:15".
     */
    private String calculateTotal() {
        Integer i = new Integer (3254164);
        double timeTotal;
        if(operatorSign.equals("+")) {
            timeTotal =((firstHours*60+secondHours*60)+firstMinutes+secondMinutes);
        }else{
            // The result can be negative, e.g. 1:00 - 2:30 = 60 - 150 = -90 minutes.
            timeTotal =(firstHours*60+firstMinutes)-((secondHours*60)+secondMinutes);
        }
        double d = timeTotal/60;
        // The cast truncates toward zero, so -90/60 = -1.5 gives -1 hours; results above
        // Integer.MAX_VALUE hours are clamped.
        firstHours = d>Integer.MAX_VALUE?Integer.MAX_VALUE:(int)d;
        // Java's % keeps the sign of the dividend, so -90 gives -30 minutes and both fields stay
        // negative together.
        firstMinutes =(int)timeTotal%60;

        totalDisplay2.setVisibility((i^3254172));
        return formatTime(timeTotal,firstHours,firstMinutes);
    }

    /**
     * For negative totals the hour and minute fields arrive negative and are negated for display,
     * e.g. -1 and -30 give "-1:30", while -5 minutes (hours 0) gives "-0:05".
     */
    private String formatTime(double timeTotal, int firstHours, int firstMinutes) {
        String timeString;
        if( timeTotal<0 ){
            int firstMinutes2 = (-firstMinutes);
            timeString = "-"+ -firstHours+":"+((firstMinutes<=-10)?firstMinutes2:("0" + firstMinutes2));	//将负数变为正数
        }else{
            timeString =firstHours+":"+(firstMinutes>=10 ? firstMinutes :  "0" + firstMinutes);
        }
        return timeString;
    }

    /**
     * Re-derives the whole operand from inputDigits on every press, e.g. "5" gives 0:05, "31"
     * gives 0:31 and "813" gives 8:13; minutes up to 99 are accepted here and only normalized when
     * an operator is pressed.
     */
    private void appendDigit(String digit){
        int second = 0;
        int minute = 0;
        String timeString = "0:00";
        // The 8-digit cap leaves at most 6 hour digits, well inside int range for parseInt and for
        // the later *60.
        if(inputDigits.length() >= 8) return;    //超过8个直接过滤。
        // A leading zero is dropped, so the operand never starts with 0 and a lone 0 press leaves
        // it at 0:00.
        if(inputDigits.length() == 0 && digit.equals("0")) return ;    //排除.

        inputDigits += digit;     //输入的数据.
        try{

            if(inputDigits.length() == 1){   //  如果 长度为1.时间为 0:0+数据 比如 0:05
                timeString="0"+":"+"0"+inputDigits;
                minute = Integer.parseInt(inputDigits);
            }else if(inputDigits.length() == 2){     //如果 长度为2.时间为 0:数据 比如 0:31
                timeString="0"+":"+inputDigits;
                minute = Integer.parseInt(inputDigits);
            }else{       //其他情况  都为8:13;
                // The local named second holds the hours part, everything before the last two
                // digits.
                timeString = inputDigits.substring(0, inputDigits.length()-2) + ":"+ inputDigits.substring(inputDigits.length()-2);
                second = Integer.parseInt(inputDigits.substring(0, inputDigits.length()-2));
                minute = Integer.parseInt(inputDigits.substring(inputDigits.length()-2));
            }

            // A visible total display means an operator has been chosen, so digits fill the
            // second operand; otherwise they fill the first.
            if (totalDisplay2.getVisibility() == View.VISIBLE) {
                timeDisplay2.setText(operatorSign + timeString);
                secondHours = second;
                secondMinutes = minute;
            } else {
                timeDisplay2.setText(timeString);
                firstHours = second;
                firstMinutes = minute;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public  void onClick(View v){

        int minute = 0;
        int second = 0;
        String timeString = "0:00";
        // Every click first sets decimalDisplay's visibility from this value; only the convert
        // case sets it to VISIBLE afterwards.
        Object[] objects = {new Integer(1331384), new Integer(170383), new Integer(9884320)};
        decimalDisplay.setVisibility(((Integer) objects[0]) ^ 1331376);
        switch (v.getId()){
            case R.id.plusButton:
            // A pending operation is evaluated first so that, for example, 1:00 + 0:30 + gives
            // 1:30 as the new first operand.
            if (totalDisplay2.getVisibility() == View.VISIBLE){
                totalDisplay2.setText(calculateTotal());
            }else{
                // With no pending operation the first operand is only normalized, e.g. typed 1:90
                // is 150 minutes and becomes 2:30.
                double firstHour = firstHours*60+firstMinutes;
                int i = (int)firstHour;
                firstHours = i/60;
                firstMinutes = i%60;
                String date = formatTime(firstHour,firstHours,firstMinutes);
                totalDisplay2.setText(date);
            }
                // From here on digits go to the second operand, which starts over at 0:00 after
                // the operator sign.
                totalDisplay2.setVisibility(View.VISIBLE);
            operatorSign = "+";
            inputDigits ="";
            timeDisplay2.setText(operatorSign+timeString);
            secondHours = 0;
            secondMinutes =0;
            break;
            case R.id.digit7Button:
                appendDigit("7");
                break;
            case R.id.digit8Button:
                appendDigit("8");
                break;
            case R.id.digit9Button:
                appendDigit("9");
                break;
            case R.id.digit4Button:
                appendDigit("4");
                break;
            case R.id.digit5Button:
                appendDigit("5");
                break;
            case R.id.digit6Button:
                appendDigit("6");
                break;
            case R.id.digit0Button:
                appendDigit("0");
                break;
            case R.id.digit1Button:
                appendDigit("1");
                break;
            case R.id.digit2Button:
                appendDigit("2");
                break;
            case R.id.digit3Button:
                appendDigit("3");
                break;

            case R.id.equalsButton:
                // Equals does nothing until an operator has been chosen.
                if ( totalDisplay2.getVisibility() != View.VISIBLE) {
                    break;
                }
                // The total also becomes the first operand, so pressing an operator next continues
                // from it.
                timeDisplay2.setText(calculateTotal());
                inputDigits ="";
                break;
            case R.id.minusButton:
                if (totalDisplay2.getVisibility() == View.VISIBLE) {
                    totalDisplay2.setText(calculateTotal());
                } else {
                    double totalMinutes = firstHours*60+firstMinutes;
                    int wholeMinutes = (int)totalMinutes;
                    firstHours = wholeMinutes/60;
                    firstMinutes = wholeMinutes%60;
                    String time = formatTime(totalMinutes,firstHours,firstMinutes);
                    totalDisplay2.setText(time);
                }
                totalDisplay2.setVisibility(View.VISIBLE);
                operatorSign = "-";
                inputDigits ="";
                timeDisplay2.setText(operatorSign+timeString);
                secondHours = 0;
                secondMinutes =0;
                break;
            //C;
            case R.id.clearButton:
                inputDigits ="";
                // Clears both operands and, through the totalDisplay2 visibility change, the
                // "operator chosen" state.
                secondMinutes = secondHours= firstHours= firstMinutes =0;
                timeDisplay2.setText(timeString);
                totalDisplay2.setVisibility((((Integer) objects[0]) ^ 1331376));
                break;
            case R.id.backspaceButton:

                // One digit or fewer left means the operand goes back to 0:00, since minute and
                // second stay 0.
                if (inputDigits.length() <= 1){
                    inputDigits="";
                    timeString = "0:00";
                }else{
                    // Drops the last digit and re-splits with the same rules as appendDigit, e.g.
                    // "813" becomes "81", shown as 0:81.
                    inputDigits = inputDigits.substring(0, inputDigits.length() - 1);
                    if(inputDigits.length() == 1){
                        timeString = "0" + ":" + "0" + inputDigits;
                        minute = Integer.parseInt(inputDigits);
                    }else if(inputDigits.length() == 2){
                        timeString = "0" + ":" + inputDigits;
                        minute = Integer.parseInt(inputDigits);
                    }else{
                        timeString = inputDigits.substring(0, inputDigits.length()-2) + ":"
                                + inputDigits.substring(inputDigits.length()-2);
                        second = Integer.parseInt(inputDigits.substring(0, inputDigits.length()-2));
                        minute = Integer.parseInt(inputDigits.substring(inputDigits.length()-2));
                    }
                }

                //缩回之后的补充
                if (totalDisplay2.getVisibility() == View.VISIBLE) {
                    timeDisplay2.setText(operatorSign + timeString);
                    secondHours = second;
                    secondMinutes = minute;
                } else {
                    timeDisplay2.setText(timeString);
                    firstHours = second;
                    firstMinutes = minute;
                }

                break;
            case R.id.convertButton:
                decimalDisplay.setVisibility(View.VISIBLE);
                Integer scale = 170383;
                Integer precision = 9884320;
                BigDecimal precTime;
                // Converts the operand being typed: the second one once an operator is chosen,
                // otherwise the first.
                if (totalDisplay2.getVisibility() == View.VISIBLE) {
                    precTime = new BigDecimal(secondHours*60+secondMinutes);
                } else {
                    precTime = new BigDecimal(firstHours*60+firstMinutes);
                }
                String result = precTime.divide(new BigDecimal(60), scale^ 170380,(precision ^ 9884324)).toPlainString();
                 // Trailing zeros are stripped only when there is a decimal point, so 1.500
                 // becomes 1.5 and 2.000 becomes 2, while an integer result such as 10 keeps its
                 // zero.
                 if(result.indexOf(".") > 0) {
                     result = result.replaceAll("0+?$", "");
                     result = result.replaceAll("[.]$", "");
                 }
                decimalDisplay.setText("=" +result);
                break;
    }

}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        Object[] objects1=new Object[21];
        objects1[16] = new Integer(2137638323);
        objects1[15] = new Integer(2138692981);
        objects1[8] = new Integer(2132494024);
        objects1[10] = new Integer(2132104882);
        objects1[11] = new Integer(2136930558);
        objects1[3] = new Integer(2137366649);
        objects1[5] = new Integer(2134123720);
        objects1[0] = new Integer(2134160507);
        objects1[17] = new Integer(2133103718);
        objects1[9] = new Integer(2130776377);
        objects1[13] = new Integer(2138598312);
        objects1[1] = new Integer(2134320438);
        objects1[20] = new Integer(2133928042);
        objects1[2] = new Integer(2137014199);
        objects1[14] = new Integer(2131917185);
        objects1[6] = new Integer(2136211354);
        objects1[4] = new Integer(2141019045);
        objects1[7] = new Integer(2138101982);
        objects1[18] = new Integer(2137543198);
        objects1[19] = new Integer(2131213659);
        objects1[12] = new Integer(2137775853);
        super.onCreate(savedInstanceState);
        setContentView(((Integer) objects1[16])^6669820);
        setupToolbar(true);
        String title=getIntent().getStringExtra("title");
        setTitle(title==null?getString(((Integer) objects1[15])^6938619):title);
        //显示日期
        this.timeDisplay2= (TextView)findViewById(((Integer) objects1[8])^1196684);
        this.totalDisplay2=(TextView)findViewById(((Integer) objects1[10])^1856247);//result

        //字体
        String FONT="micross.ttf";
        Typeface typeface = Typeface.createFromAsset(getAssets(), FONT);
        timeDisplay2.setTypeface(typeface);
        totalDisplay2.setTypeface(typeface);
        this.plusButton=(ImageButton)findViewById(((Integer) objects1[11])^5765273);
        this.digit7Button = (ImageButton) findViewById(((Integer) objects1[3])^7118865);
        this.digit8Button = (ImageButton) findViewById(((Integer) objects1[5])^4007073);
        this.digit9Button = (ImageButton) findViewById(((Integer) objects1[0])^4043793);
        this.digit4Button = (ImageButton) findViewById(((Integer) objects1[17])^2987021);
        this.digit5Button = (ImageButton) findViewById(((Integer) objects1[9])^528725);
        this.digit6Button = (ImageButton) findViewById(((Integer) objects1[13])^7433157);
        this.digit0Button = (ImageButton) findViewById(((Integer) objects1[1])^4072792);
        this.digit1Button = (ImageButton) findViewById(((Integer) objects1[20])^3680261);
        this.digit2Button = (ImageButton) findViewById(((Integer) objects1[2])^6897607);
        this.minusButton=(ImageButton)findViewById(((Integer) objects1[14])^1800465);
        this.clearButton=(ImageButton)findViewById(((Integer) objects1[6])^5963752);
        this.backspaceButton=(ImageButton)findViewById(((Integer) objects1[4])^9722636);
        this.digit3Button = (ImageButton) findViewById(((Integer) objects1[7])^7985321);
        this.convertButton=(ImageButton)findViewById(((Integer) objects1[18])^6378141);
        this.equalsButton=(Button)findViewById(((Integer) objects1[19])^966105);

        this.decimalDisplay=(TextView)findViewById(((Integer) objects1[12])^6479157);

        this.plusButton.setOnClickListener(this);
        this.digit7Button.setOnClickListener(this);
        this.digit8Button.setOnClickListener(this);
        this.digit9Button.setOnClickListener(this);
        this.digit4Button.setOnClickListener(this);
        this.digit5Button.setOnClickListener(this);
        this.digit6Button.setOnClickListener(this);
        this.digit0Button.setOnClickListener(this);
        this.digit1Button.setOnClickListener(this);
        this.digit2Button.setOnClickListener(this);
        this.digit3Button.setOnClickListener(this);
        this.minusButton.setOnClickListener(this);
        this.convertButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.equalsButton.setOnClickListener(this);
        this.backspaceButton.setOnClickListener(this);

    }
    /**
     * Shows the current operand in decimal hours; convertButton sets its text.
     */
    private TextView decimalDisplay;
}
