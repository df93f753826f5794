package com.rallara.supercaculator.utils.currency;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Kinship lookup over the tables in assets: rs_data.json gives the titles of a chain of steps
 * such as "父的母" (keys joined by "的"), and rs_regular.json gives the rules that shorten a chain
 * (a parent's spouse is the other parent, a sibling's parent is one's own parent ...).
 * <p>
 * A chain is worked on as text: one character for the sex of the person it starts from ("1"
 * male, "0" female, "?" unknown), then one character per step (夫 妻 父 母 兄 弟 姐 妹 子 女). A rule
 * replaces a regular expression, and a replacement with "|" gives several possible chains.
 */
public class RelationTable {

    private static final String MALE = "1父夫兄弟子";
    private static final String STEPS = "夫妻父母兄弟姐妹子女";

    /** 0 after a lookup; 1 when the chain holds a spouse of the same sex. */
    public int status;

    private final Map<String, List<String>> titles = new HashMap<String, List<String>>();
    private final List<Pattern> patterns = new ArrayList<Pattern>();
    private final List<String> replacements = new ArrayList<String>();

    public RelationTable(String data, String regular) {
        try {
            JSONObject table = new JSONObject(data);
            JSONArray names = table.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String key = names.getString(i);
                JSONArray values = table.getJSONArray(key);
                List<String> list = new ArrayList<String>();
                for (int j = 0; j < values.length(); j++) {
                    list.add(values.getString(j));
                }
                titles.put(key.replace("的", ""), list);
            }
            JSONArray rules = new JSONArray(regular);
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                patterns.add(Pattern.compile(rule.getString("exp")));
                replacements.add(rule.getString("str"));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad kinship table", e);
        }
    }

    /**
     * The titles for a chain such as "父的母的", seen from me (sex: 1 male, 0 female, -1 unknown),
     * or with reverse what that relative calls me. Returns null when the chain holds a spouse of
     * the same sex (status 1), and an empty list when the table has no title for it.
     */
    public List<String> findRelations(String text, int sex, boolean reverse) {
        status = 0;
        String chain = sex == 1 ? "1" : sex == 0 ? "0" : "?";
        for (int i = 0; i < text.length(); i++) {
            char step = text.charAt(i);
            if (STEPS.indexOf(step) < 0) {
                continue;
            }
            char before = chain.charAt(chain.length() - 1);
            if ((step == '夫' && isMale(before)) || (step == '妻' && isFemale(before))) {
                status = 1;
                return null;
            }
            chain += step;
        }
        Set<String> chains = reduce(chain);
        if (reverse) {
            Set<String> reversed = new LinkedHashSet<String>();
            for (String forward : chains) {
                for (String back : reverseChain(forward)) {
                    reversed.addAll(reduce(back));
                }
            }
            chains = reversed;
        }
        Set<String> result = new LinkedHashSet<String>();
        for (String reduced : chains) {
            String key = reduced.substring(1);
            if (key.isEmpty()) {
                result.add("自己");
            } else if (titles.containsKey(key)) {
                result.addAll(titles.get(key));
            }
        }
        return new ArrayList<String>(result);
    }

    /** Applies the rules until none matches, following every alternative they give. */
    private Set<String> reduce(String chain) {
        Set<String> done = new LinkedHashSet<String>();
        List<String> todo = new ArrayList<String>();
        todo.add(chain);
        while (!todo.isEmpty()) {
            String current = todo.remove(0);
            Matcher matcher = null;
            int rule = 0;
            while (rule < patterns.size() && !(matcher = patterns.get(rule).matcher(current)).find()) {
                rule++;
            }
            if (rule == patterns.size()) {
                done.add(current);
                continue;
            }
            for (String alternative : replacements.get(rule).split("\\|", -1)) {
                String replaced = alternative;
                for (int g = matcher.groupCount(); g >= 1; g--) {
                    replaced = replaced.replace("$" + g, matcher.group(g));
                }
                todo.add(current.substring(0, matcher.start()) + replaced + current.substring(matcher.end()));
            }
        }
        return done;
    }

    /**
     * The chain back from the last relative to the start: each step turned round, by the sex of
     * the person it was taken from. An unknown start gives both sexes.
     */
    private List<String> reverseChain(String chain) {
        List<String> result = new ArrayList<String>();
        char start = chain.charAt(0);
        String[] starts = start == '?' ? new String[]{"1", "0"} : new String[]{String.valueOf(start)};
        for (String first : starts) {
            String forward = first + chain.substring(1);
            String back = String.valueOf(sexOf(forward.charAt(forward.length() - 1)));
            for (int i = forward.length() - 1; i >= 1; i--) {
                back += inverse(forward.charAt(i), isMale(forward.charAt(i - 1)));
            }
            result.add(back);
        }
        return result;
    }

    private static char sexOf(char c) {
        return isMale(c) ? '1' : '0';
    }

    private static char inverse(char step, boolean lowerMale) {
        switch (step) {
            case '父':
            case '母':
                return lowerMale ? '子' : '女';
            case '子':
            case '女':
                return lowerMale ? '父' : '母';
            case '夫':
                return '妻';
            case '妻':
                return '夫';
            case '兄':
            case '姐':
                return lowerMale ? '弟' : '妹';
            default:
                return lowerMale ? '兄' : '姐';
        }
    }

    private static boolean isMale(char c) {
        return MALE.indexOf(c) >= 0;
    }

    private static boolean isFemale(char c) {
        return c != '?' && !isMale(c);
    }
}
