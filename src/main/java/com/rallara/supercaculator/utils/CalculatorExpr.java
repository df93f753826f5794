package com.rallara.supercaculator.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression of a calculator display as a list of nodes: numbers (NumberToken) and keys
 * (ExprButton, by the view id of the key). The display text is the nodes' texts one after the
 * other, numbers grouped by thousands, so a cursor position in the display maps to a node and an
 * offset in it. Digits and the decimal point typed next to a number go into that number; any other
 * key becomes a node of its own.
 */
public class CalculatorExpr {

    /** The nodes in display order. */
    public final List<ExprNode> nodes = new ArrayList<ExprNode>();

    /** A piece of the expression. */
    public abstract static class ExprNode {
        /** The text the node shows in the display. */
        abstract String getDisplayText(Context context);
    }

    /** A number, kept as plain text without grouping, e.g. "-1234.5" or "1.5E-3". */
    public static class NumberToken extends ExprNode {
        private String number;
        /** True when the number has a decimal point, so another "." is refused. */
        public boolean hasDecimalPoint;

        /**
         * A number given as its text and the digits typed after its decimal point; callers with a
         * whole number text pass "" as the second part.
         */
        public NumberToken(String whole, String fraction) {
            setNumber(fraction == null || fraction.isEmpty() ? whole : whole + "." + fraction);
        }

        private void setNumber(String number) {
            this.number = number;
            hasDecimalPoint = number.indexOf('.') >= 0;
        }

        @Override
        String getDisplayText(Context context) {
            return CalculatorKeys.formatForDisplay(number);
        }

        /** The plain number text. */
        @Override
        public String toString() {
            return number;
        }
    }

    /** A key other than a digit or the decimal point. */
    public static class ExprButton extends ExprNode {
        /** View id of the key. */
        public final int keyId;

        public ExprButton(int keyId) {
            this.keyId = keyId;
        }

        /** The key's text, as shown. */
        public CharSequence getLabel(Context context) {
            return KeyUtils.getKeyText(context, keyId);
        }

        @Override
        String getDisplayText(Context context) {
            return KeyUtils.getKeyText(context, keyId);
        }
    }

    public void clear() {
        nodes.clear();
    }

    /** Display start of the node at index. */
    private int startOf(Context context, int index) {
        int start = 0;
        for (int i = 0; i < index && i < nodes.size(); i++) {
            start += nodes.get(i).getDisplayText(context).length();
        }
        return start;
    }

    /**
     * Index of the node that holds the character before the display position pos: 0 for pos 0
     * and for an empty expression, the last node for a position past the end.
     */
    public int getUnitIndex(Context context, int pos) {
        int end = 0;
        for (int i = 0; i < nodes.size(); i++) {
            end += nodes.get(i).getDisplayText(context).length();
            if (pos <= end) {
                return i;
            }
        }
        return nodes.isEmpty() ? 0 : nodes.size() - 1;
    }

    /** Display position where the node holding the character before pos starts. */
    public int getUnitStart(Context context, int pos) {
        return startOf(context, getUnitIndex(context, pos));
    }

    /** Plain-text offset in a number for a display offset that counts its grouping commas. */
    private static int plainOffset(String display, int offset) {
        int plain = 0;
        for (int i = 0; i < offset && i < display.length(); i++) {
            if (display.charAt(i) != ',') {
                plain++;
            }
        }
        return plain;
    }

    /**
     * True when the key would go into a number already there: a digit or the decimal point typed
     * right after or before a number, or inside it.
     */
    public boolean tryMerge(Context context, int keyId, int pos) {
        return numberAt(context, keyId, pos) >= 0;
    }

    /** Index of the number a digit or decimal point at pos goes into, or -1. */
    private int numberAt(Context context, int keyId, int pos) {
        if (CalculatorKeys.digitFromKeyId(keyId) >= 10 && keyId != com.rallara.supercaculator.R.id.dec_point) {
            return -1;
        }
        int start = 0;
        for (int i = 0; i < nodes.size(); i++) {
            int end = start + nodes.get(i).getDisplayText(context).length();
            if (pos >= start && pos <= end && nodes.get(i) instanceof NumberToken) {
                // at the start of a number, the number before it (if any) takes the key
                if (pos == start && i > 0 && nodes.get(i - 1) instanceof NumberToken) {
                    return i - 1;
                }
                return i;
            }
            if (pos < end) {
                break;
            }
            start = end;
        }
        return -1;
    }

    /**
     * Puts the key in at display position pos. A digit or "." goes into the number there (a
     * second "." in a number is ignored, and a lone "0" is replaced by the digit typed after it);
     * any other key becomes a node of its own, splitting a number when pos is inside it.
     */
    public void insert(Context context, int keyId, int pos) {
        int digit = CalculatorKeys.digitFromKeyId(keyId);
        boolean point = keyId == com.rallara.supercaculator.R.id.dec_point;
        int numberIndex = numberAt(context, keyId, pos);
        if (numberIndex >= 0) {
            NumberToken token = (NumberToken) nodes.get(numberIndex);
            if (point && token.hasDecimalPoint) {
                return;
            }
            String text = token.number;
            int offset = plainOffset(token.getDisplayText(context), pos - startOf(context, numberIndex));
            String typed = point ? "." : String.valueOf(digit);
            if (!point && offset == text.length() && (text.equals("0") || text.equals("-0"))) {
                token.setNumber(text.substring(0, text.length() - 1) + typed);
            } else {
                token.setNumber(text.substring(0, offset) + typed + text.substring(offset));
            }
            return;
        }
        int index = nodes.size();
        int start = 0;
        for (int i = 0; i < nodes.size(); i++) {
            String shown = nodes.get(i).getDisplayText(context);
            int end = start + shown.length();
            if (pos <= start) {
                index = i;
                break;
            }
            if (pos < end) {
                // inside a node: a number is split there, any other node is passed
                if (nodes.get(i) instanceof NumberToken) {
                    NumberToken token = (NumberToken) nodes.get(i);
                    int offset = plainOffset(shown, pos - start);
                    nodes.set(i, new NumberToken(token.number.substring(0, offset), ""));
                    nodes.add(i + 1, new NumberToken(token.number.substring(offset), ""));
                }
                index = i + 1;
                break;
            }
            start = end;
        }
        if (digit < 10) {
            nodes.add(index, new NumberToken(String.valueOf(digit), ""));
        } else if (point) {
            nodes.add(index, new NumberToken(".", ""));
        } else {
            nodes.add(index, new ExprButton(keyId));
        }
    }

    /**
     * Removes the node holding the character before display position pos. For a number, the
     * number less that character is returned, for the caller to type in again; for a key, its
     * text. Returns null when there is nothing before pos.
     */
    public String delete(Context context, int pos) {
        if (pos <= 0 || nodes.isEmpty()) {
            return null;
        }
        int index = getUnitIndex(context, pos);
        ExprNode node = nodes.remove(index);
        if (node instanceof NumberToken) {
            String text = ((NumberToken) node).number;
            String shown = node.getDisplayText(context);
            int offset = Math.min(pos - startOf(context, index), shown.length());
            // a grouping comma before the cursor is skipped over
            while (offset > 0 && shown.charAt(offset - 1) == ',') {
                offset--;
            }
            int plain = plainOffset(shown, offset);
            if (plain == 0) {
                return text;
            }
            return text.substring(0, plain - 1) + text.substring(plain);
        }
        return node.getDisplayText(context);
    }

    /** Joins numbers that have come next to each other, e.g. after the key between them went. */
    public void mergeUnits() {
        for (int i = nodes.size() - 1; i > 0; i--) {
            if (nodes.get(i) instanceof NumberToken && nodes.get(i - 1) instanceof NumberToken) {
                NumberToken left = (NumberToken) nodes.get(i - 1);
                NumberToken right = (NumberToken) nodes.remove(i);
                String joined = left.number + right.number;
                // a number keeps one decimal point
                int first = joined.indexOf('.');
                if (first >= 0) {
                    joined = joined.substring(0, first + 1) + joined.substring(first + 1).replace(".", "");
                }
                left.setNumber(joined);
            }
        }
    }

    /** The display text. */
    public SpannableStringBuilder toSpannable(Context context) {
        return new SpannableStringBuilder(toDisplayString(context));
    }

    /** The display text as a plain string. */
    public String toDisplayString(Context context) {
        StringBuilder builder = new StringBuilder();
        for (ExprNode node : nodes) {
            builder.append(node.getDisplayText(context));
        }
        return builder.toString();
    }
}
