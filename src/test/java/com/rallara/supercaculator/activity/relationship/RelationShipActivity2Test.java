/*
 * Checks the kinship calculator in two ways. The first goes through the screen's keys: each press
 * extends a chain shown in pathText, and the resolved title appears in resultText. The second goes
 * directly through RelationTable, built from the two JSON assets. In both, the search key or the
 * last boolean argument turns the answer round to how the other person calls me.
 */
package com.rallara.supercaculator.activity.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.utils.AssetUtils;
import com.rallara.supercaculator.utils.currency.RelationTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RelationShipActivity2Test {

    @Test
    public void keysBuildTheChainAndTheAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        RelationShipActivity2 activity = Robolectric.buildActivity(RelationShipActivity2.class,
                new Intent(context, RelationShipActivity2.class)).setup().get();
        TextView result = activity.findViewById(R.id.resultText);
        TextView path = activity.findViewById(R.id.pathText);

        // Two key presses give a two-step chain and its title.
        activity.findViewById(R.id.btnChild).performClick();
        activity.findViewById(R.id.btnNiece).performClick();
        assertEquals("我的爸爸的妈妈", path.getText().toString());
        assertEquals("奶奶", result.getText().toString());

        // Search switches to the reversed answer, changes the path line to a label and disables
        // btnChild.
        activity.findViewById(R.id.btnSearch).performClick();
        assertEquals("TA称呼我", path.getText().toString());
        assertEquals("孙子/孙女", result.getText().toString());
        assertFalse(activity.findViewById(R.id.btnChild).isEnabled());

        // After two backspaces, a one-step chain and its title remain.
        activity.findViewById(R.id.btnBackspace).performClick();
        activity.findViewById(R.id.btnBackspace).performClick();
        assertEquals("爸爸", result.getText().toString());

        // A long press on the result copies the path and the result, joined by a newline, and
        // shows the copy toast.
        activity.findViewById(R.id.resultText).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我的爸爸\n爸爸", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_str), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnClear).performClick();
        // Clear brings both back to the starting self title.
        assertEquals("我", result.getText().toString());
        activity.findViewById(R.id.btnParent).performClick();
        activity.findViewById(R.id.btnParent).performClick();
        // Two btnParent presses in a row give a chain the screen refuses, and it shows a message
        // instead of a title.
        assertEquals("暂时不支持同性关系查询", result.getText().toString());
    }

    @Test
    public void rulesShortenChainsAndTurnThemRound() {
        Context context = RuntimeEnvironment.getApplication();
        // The table takes the contents of both asset files as strings.
        RelationTable table = new RelationTable(AssetUtils.readAsset(context, "rs_data.json"),
                AssetUtils.readAsset(context, "rs_regular.json"));
        // The rules collapse a two-step chain to a single title.
        assertEquals(Arrays.asList("爸爸"), table.findRelations("母的夫的", -1, false));
        assertEquals(Arrays.asList("妈妈"), table.findRelations("兄的母的", -1, false));
        assertEquals(Arrays.asList("自己"), table.findRelations("妻的夫的", -1, false));
        // Some chains have several answers; this one returns three titles.
        assertEquals(3, table.findRelations("父的子的", -1, false).size());
        // With 1 as the second argument, the same kind of chain returns three titles in this
        // order.
        assertEquals(Arrays.asList("哥哥", "弟弟", "自己"), table.findRelations("兄的弟的", 1, false));
        // true as the third argument returns the reversed title.
        assertEquals(Arrays.asList("女婿"), table.findRelations("妻的母的", -1, true));
        // A chain with no answer returns null and leaves status at 1. A five-step chain of the
        // same key gives an empty list rather than null.
        assertNull(table.findRelations("夫的父的夫的", -1, false));
        assertEquals(1, table.status);
        assertEquals(0, table.findRelations("父的父的父的父的父的", -1, false).size());
    }
}
