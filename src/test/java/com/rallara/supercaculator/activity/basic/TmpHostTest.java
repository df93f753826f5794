package com.rallara.supercaculator.activity.basic;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.BaseActivity;
import com.rallara.supercaculator.activity.fraction.FractionFragment;
import com.rallara.supercaculator.activity.science.ScientificCaculatorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TmpHostTest {
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            FrameLayout f = new FrameLayout(this);
            f.setId(R.id.fragment_root);
            setContentView(f);
        }
    }

    private Host host(Fragment fr) {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        h.getSupportFragmentManager().beginTransaction().add(R.id.fragment_root, fr).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return h;
    }

    private void press(Host h, int... ids) {
        for (int id : ids) {
            h.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void basic() {
        Host h = host(new BasicCaclulatorFragment());
        EditText d = h.findViewById(R.id.tv_result);
        System.out.println("START[" + d.getText().toString().replace("\n", "\\\\n") + "]");
        press(h, R.id.digit_1, R.id.digit_2, R.id.op_add, R.id.digit_3, R.id.op_mul, R.id.digit_4);
        System.out.println("EXPR[" + d.getText().toString().replace("\n", "\\\\n") + "]");
        press(h, R.id.equal);
        System.out.println("RES[" + d.getText().toString().replace("\n", "\\\\n") + "]");
        press(h, R.id.ac, R.id.digit_5, R.id.op_div, R.id.digit_0, R.id.equal);
        System.out.println("DIV0[" + d.getText().toString().replace("\n", "\\\\n") + "] toast=" + ShadowToast.getTextOfLatestToast());
        press(h, R.id.ac, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4, R.id.delete);
        System.out.println("DEL[" + d.getText().toString().replace("\n", "\\\\n") + "]");
    }

    @Test
    public void basicHistory() {
        Host h = host(new BasicCaclulatorFragment());
        EditText d = h.findViewById(R.id.tv_result);
        press(h, R.id.digit_7, R.id.op_mul, R.id.digit_6, R.id.equal);
        press(h, R.id.ac, R.id.digit_2, R.id.op_sub, R.id.digit_9, R.id.equal);
        android.widget.SlidingDrawer dr = h.findViewById(R.id.sliding_drawer);
        dr.close();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView rv = h.findViewById(R.id.rv_bottom);
        rv.measure(1000, 1000); rv.layout(0, 0, 1000, 1000);
        System.out.println("HIST count=" + rv.getAdapter().getItemCount() + " child=" + rv.getChildCount());
        android.view.View row0 = rv.getChildAt(0);
        System.out.println("ROW0 " + ((android.widget.TextView) row0.findViewById(R.id.tv_result_1)).getText() + " | " + ((android.widget.TextView) row0.findViewById(R.id.tv_result_2)).getText() + " | " + ((android.widget.TextView) row0.findViewById(R.id.tv_time)).getText());
        rv.getChildAt(1).performClick();
        System.out.println("REUSE[" + d.getText().toString().replace("\n", "\\n") + "]");
        rv.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DLG " + dlg);
        android.support.v7.app.AlertDialog ad = (android.support.v7.app.AlertDialog) dlg;
        android.widget.ListView lv = ad.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println("ITEM " + lv.getAdapter().getItem(i));
        lv.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) h.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        System.out.println("CLIP " + cm.getPrimaryClip().getItemAt(0).getText() + " toast=" + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sci() {
        Host h = host(new ScientificCaculatorFragment());
        EditText d = h.findViewById(R.id.expressionInput);
        System.out.println("SSTART[" + d.getText().toString().replace("\n", "\\\\n") + "]");
        press(h, R.id.digit_2, R.id.op_add, R.id.digit_3, R.id.op_mul, R.id.digit_4, R.id.equal);
        System.out.println("SRES[" + d.getText().toString().replace("\n", "\\\\n") + "]");
        press(h, R.id.c, R.id.fun_sin, R.id.digit_3, R.id.digit_0, R.id.rparen, R.id.equal);
        System.out.println("SSIN[" + d.getText().toString().replace("\n", "\\\\n") + "]");
        press(h, R.id._drg, R.id.c, R.id.fun_cos, R.id.const_pi, R.id.rparen, R.id.equal);
        System.out.println("SCOS[" + d.getText().toString().replace("\n", "\\\\n") + "] toast=" + ShadowToast.getTextOfLatestToast());
        press(h, R.id.c, R.id.digit_5, R.id.op_fact, R.id.equal);
        System.out.println("SFACT[" + d.getText().toString().replace("\n", "|") + "]");
        press(h, R.id.c, R.id.fx, R.id.fun_sin, R.id.digit_2, R.id.rparen, R.id.equal);
        System.out.println("SASIN[" + d.getText().toString().replace("\n", "|") + "]");
        System.out.println("SDB " + com.rallara.supercaculator.database.DatabaseManager.getInstance().getSciResultDao().listResults(0L).get(0).getResult().replace("\n", "|"));
    }

    @Test
    public void fraction() {
        Host h = host(new FractionFragment());
        press(h, R.id.btnAdd);
        System.out.println("FTOAST " + ShadowToast.getTextOfLatestToast());
        press(h, R.id.btn5, R.id.btnSub, R.id.btn5, R.id.btnAdd);
        System.out.println("FTOAST2 " + ShadowToast.getTextOfLatestToast() + " init=" + ((android.widget.TextView) h.findViewById(R.id.tv_init_num)).getText() + " vis=" + h.findViewById(R.id.tv_init_num).getVisibility());
        press(h, R.id.btnC, R.id.btnC, R.id.btnC);
        press(h, R.id.btnZ1, R.id.btnM2, R.id.btnAdd, R.id.btnZ1, R.id.btnM3, R.id.btnEqual);
        System.out.println("FRES int=" + ((android.widget.TextView) h.findViewById(R.id.include_3).findViewById(R.id.tv_1)).getText()
                + " z=" + ((android.widget.TextView) h.findViewById(R.id.include_3).findViewById(R.id.tv_2)).getText()
                + " m=" + ((android.widget.TextView) h.findViewById(R.id.include_3).findViewById(R.id.tv_3)).getText()
                + " dec=" + ((android.widget.TextView) h.findViewById(R.id.tvResult)).getText());
        press(h, R.id.iv_step);
        System.out.println("FSTEP vis=" + h.findViewById(R.id.rl_step_view).getVisibility() + " rows=" + ((android.view.ViewGroup) h.findViewById(R.id.layout_content)).getChildCount());
    }
}
