/*
 * Consent dialog shown before first use. onCreate builds a text with tappable links to
 * UserAgreenmentActivity and PrivacyActivity, lists the information collected, and wires two
 * buttons. Agreeing stores key_show_personal_information_dialog = 1 and then calls the listener
 * given to setAgreeListener; declining finishes the owning activity. Back and outside taps do not
 * close it, so the user must choose one of the buttons.
 */
package com.rallara.supercaculator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.view.ActionCallback;

public class PrivacyDialog extends Dialog{

    private ActionCallback agreeListener;

    /**
     * Kept as an Activity rather than a plain Context so the links can start activities from it
     * and the decline button can finish it.
     */
    private Activity ownerActivity;

    public PrivacyDialog(Activity context) {
        super(context);
        this.ownerActivity = context;
    }

    /**
     * Width in pixels of the default display, read through the older Display.getWidth call.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public void setAgreeListener(ActionCallback agreeListener) {
        this.agreeListener = agreeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_privacy);
        setCancelable(false);

        LinearLayout llContent = (LinearLayout) findViewById(R.id.dialog_layout_content);
        // The content box is four fifths of the screen width, so 1080 px gives 864 px.
        llContent.getLayoutParams().width = (int) (4*getScreenWidth(getContext())/5.0f);

        TextView tvTips = (TextView) findViewById(R.id.item_content);
        TextView tvAgreementTips = (TextView) findViewById(R.id.tv_agreement_content);

        tvAgreementTips.setText("请您使用前充分阅读并理解");

        String user_agreemenet = "《用户协议》";
        SpannableString sStringUserAgreement = new SpannableString(user_agreemenet);
        // Each link is a ClickableSpan plus a colour span over the whole bracketed title. The
        // clicks only work because of the LinkMovementMethod set below.
        sStringUserAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyDialog.this.ownerActivity.startActivity(new Intent(getContext(), UserAgreenmentActivity.class));
            }
        }, 0, sStringUserAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sStringUserAgreement.setSpan(new ForegroundColorSpan(ownerActivity.getResources().getColor(R.color.t_76_150_234)),
                0, sStringUserAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreementTips.append(sStringUserAgreement);

        String agreeemnet = "和";
        tvAgreementTips.append(agreeemnet);

        String personalInformation = "《隐私政策》";
        SpannableString sStringPersonalInformation = new SpannableString(personalInformation);
        sStringPersonalInformation.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyDialog.this.ownerActivity.startActivity(new Intent(getContext(), PrivacyActivity.class));
            }
        }, 0, sStringPersonalInformation.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sStringPersonalInformation.setSpan(new ForegroundColorSpan(ownerActivity.getResources().getColor(R.color.t_76_150_234)),
                0, sStringPersonalInformation.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreementTips.append(sStringPersonalInformation);

        String tips = "，需要使用的个人信息说明如下：";
        tvAgreementTips.append(tips);
        // Without this movement method the ClickableSpans would be drawn but taps on them would do
        // nothing.
        tvAgreementTips.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvInformation = (TextView) findViewById(R.id.tv_personal_information);
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("1、当您使用本应用或应用在后台运行，我们会收集您的设备型号、软件系统版本、软件安装列表、MAC地址、唯一标识符(IMEI、ANDROID_ID、IDFA、DEVICEID)、IP地址、设备序列号用户标识唯一用户，用于后台数据统计。\n");
        sBuilder.append("2、存储权限：需要写入缓存的方式存储用户相关数据，以保证服务的可用性。\n");
        sBuilder.append("3、手机设备信息：手机设备信息记录用户装机量，匿名的行为数据，便于优化产品体验。\n");
        sBuilder.append("4、我们使用的SDK技术，由合作第三方机构提供，我们仅能知悉其要求获取授权的权限（IMEI、IMSI、MAC地址、软件安装列表等），其使用目的范围方式详见隐私政策第二条。");
        tvInformation.setText(sBuilder.toString());

        TextView tvYes = (TextView) findViewById(R.id.tv_dialog_permission_yes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes, the consent flag is written, and only then does the listener
                // run, so routing in the caller starts after consent is stored.
                PrivacyDialog.this.cancel();
                SettingsStore.putInt("key_show_personal_information_dialog",1);

                // Without a listener the consent is still recorded, but nothing else happens.
                if (agreeListener != null){
                    agreeListener.onTrigger();
                }
            }
        });

        TextView tvNo = (TextView) findViewById(R.id.tv_dialog_permission_no);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored, so the dialog appears again on the next launch; finishing the
                // owner closes the screen that showed it.
                PrivacyDialog.this.cancel();
                PrivacyDialog.this.ownerActivity.finish();
            }
        });

    }

}
