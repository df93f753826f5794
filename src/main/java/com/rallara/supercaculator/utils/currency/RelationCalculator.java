/*
 * Works out the Chinese kinship title reached by following a chain of relation steps from the
 * speaker (husband, wife, father, mother, elder or younger brother or sister, son, daughter), one
 * step per call to advance. A static table maps each title to an entry holding the title that each
 * of the ten steps leads to. When the direct table lookup gives nothing, computeTitleDetailed
 * picks a resolver by the kind of the previous step, and that resolver walks back through the
 * parallel path and titleStack lists to find a shared parent or spouse. undo, startOver and
 * reverseTitle step back, reset, or show the chain read from the far end, replaying inverted steps
 * on fresh instances.
 */
package com.rallara.supercaculator.utils.currency;

import android.text.TextUtils;

import com.rallara.supercaculator.model.RelationShip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance holds one chain under construction plus the last shown text and a view flag, while
 * both maps are static and shared by every instance, including the throwaway ones reverseTitle
 * creates. Callers grow the chain with advance, shrink it with undo or clear it with startOver,
 * and flip between the forward and reversed reading with reverseTitle. The view flag changes what
 * undo, canUndo and the next reverseTitle call do.
 */
public class RelationCalculator {
    /**
     * Title-to-entry table, filled once in the static block and only read afterwards. Most lookups
     * check containsKey before get, so a title that is not a key, or a null title, yields an empty
     * result instead of a null entry.
     */
    private static Map<String, RelationShip> relationShips = new HashMap();
    /**
     * Step code to the Chinese word for that relative, read only by describePath. A code missing
     * from this map prints as "null" in the description.
     */
    private static Map<String, String> pronounNames = new HashMap();
    /**
     * Text most recently shown for the forward chain. advance and the popping branch of undo set
     * it. reverseTitle never writes it, so after a trip through the reversed view, the next
     * reverseTitle call or undo can return the forward title unchanged.
     */
    private String currentResult;
    /**
     * Step codes from the speaker outward. Index 0 is always the "wo" seed put there by reset:
     * advance only appends and undo never pops the last entry. That is why resolvers can read
     * path.get(i - 1) for any s, d or sibling step they match without going below zero.
     */
    private List<String> path = new ArrayList();
    /**
     * Title after each step, kept the same length as path: titleStack.get(i) is the title reached
     * by path.get(0) through path.get(i). advance pushes whatever text it returns, including its
     * warning and fallback messages, so later steps and undo see those texts as titles too.
     */
    private List<String> titleStack = new ArrayList();
    /**
     * 0 while the forward title is showing, 1 after reverseTitle has shown the reversed reading.
     * The next reverseTitle or undo call sets it back to 0 and returns the forward title without
     * touching the chain. canUndo reports false while it is 1.
     */
    private int undoState = 0;

    static {
        // Each entry is keyed by the value its getName returns and carries ten further titles,
        // which lookupTitle reads through getH, getW, getF, getM, getOb, getLb, getOs, getLs, getS
        // and getD. An empty string marks a step the table cannot answer from this title, and that
        // sends computeTitleDetailed to its path-walking fallbacks. A field containing slashes
        // lists several possible titles; advance stores such a string whole, and the next step
        // splits it.
        RelationShip relationShip = new RelationShip("\u6211", "\u8001\u516c", "\u8001\u5a46", "\u7238\u7238", "\u5988\u5988",
                "\u54e5\u54e5", "\u5f1f\u5f1f", "\u59d0\u59d0", "\u59b9\u59b9", "\u513f\u5b50", "\u5973\u513f");
        // Differs from the entry above only in its first argument, so two distinct names lead to
        // identical relatives from every step.
        RelationShip relationShip1 = new RelationShip("\u81ea\u5df1", "\u8001\u516c", "\u8001\u5a46", "\u7238\u7238",
                "\u5988\u5988", "\u54e5\u54e5", "\u5f1f\u5f1f", "\u59d0\u59d0", "\u59b9\u59b9", "\u513f\u5b50",
                "\u5973\u513f");
        // The last two fields here are slash lists. After a step into one of them,
        // computeTitleDetailed first tries the whole string as a key and then resolves each part
        // separately, joining the distinct answers again with "/".
        RelationShip relationShip2 = new RelationShip("\u7238\u7238", "", "\u5988\u5988", "\u7237\u7237", "\u5976\u5976",
                "\u4f2f\u7236", "\u53d4\u7236", "\u59d1\u5988", "\u59d1\u5988",
                "\u5f1f\u5f1f/\u81ea\u5df1/\u54e5\u54e5", "\u59b9\u59b9/\u81ea\u5df1/\u59d0\u59d0");
        RelationShip relationShip3 = new RelationShip("\u4f2f\u7236", "", "\u4f2f\u6bcd", "\u7237\u7237", "\u5976\u5976",
                "\u4f2f\u7236", "\u4f2f\u7236/\u7238\u7238/\u53d4\u7236", "\u59d1\u5988", "\u59d1\u5988",
                "\u5802\u5f1f/\u5802\u54e5", "\u5802\u59b9/\u5802\u59d0");
        RelationShip relationShip4 = new RelationShip("\u53d4\u7236", "", "\u5a76\u5a76", "\u7237\u7237", "\u5976\u5976",
                "\u4f2f\u7236/\u7238\u7238/\u53d4\u7236", "\u53d4\u7236", "\u59d1\u5988", "\u59d1\u5988",
                "\u5802\u5f1f/\u5802\u54e5", "\u5802\u59b9/\u5802\u59d0");
        RelationShip relationShip5 = new RelationShip("\u59d1\u5988", "\u59d1\u7236", "", "\u7237\u7237", "\u5976\u5976",
                "\u53d4\u7236/\u7238\u7238/\u4f2f\u7236", "\u53d4\u7236/\u7238\u7238/\u4f2f\u7236", "\u59d1\u5988",
                "\u59d1\u5988", "\u59d1\u8868\u5f1f/\u59d1\u8868\u54e5", "\u59d1\u8868\u59b9/\u59d1\u8868\u59d0");
        // Here the first argument itself contains a slash, so the whole combined string is a key.
        // That is why computeTitleDetailed looks up a slash-joined previous title directly before
        // it ever splits it.
        RelationShip relationShip6 = new RelationShip("\u5802\u53d4/\u5802\u4f2f", "", "\u5802\u5a76\u5a76/\u5802\u4f2f\u6bcd",
                "", "", "\u5802\u53d4/\u5802\u4f2f", "\u5802\u53d4/\u5802\u4f2f", "\u5802\u59d1", "\u5802\u59d1",
                "\u4ece\u7b2c/\u4ece\u54e5", "\u4ece\u59b9/\u4ece\u59d0");
        // Most fields of this entry are empty, so only a few steps lead anywhere from this title
        // directly. The other steps fall through to the path-walking resolvers or end in advance's
        // fallback message.
        RelationShip relationShip7 = new RelationShip("\u5802\u59d1", "\u5802\u59d1\u4e08", "", "", "", "", "", "", "",
                "\u5802\u59d1\u8868\u5f1f/\u5802\u59d1\u8868\u5144",
                "\u5802\u59d1\u8868\u59b9/\u5802\u59d1\u8868\u59d0");
        RelationShip relationShip8 = new RelationShip("\u54e5\u54e5", "", "\u5ac2\u5b50", "\u7238\u7238", "\u5988\u5988",
                "\u54e5\u54e5", "", "\u59d0\u59d0", "", "\u4f84\u5b50", "\u4f84\u5973");
        RelationShip relationShip9 = new RelationShip("\u5ac2\u5b50", "\u54e5\u54e5", "", "\u59fb\u4f2f\u7236",
                "\u59fb\u4f2f\u6bcd", "\u59fb\u5144/\u59fb\u5f1f", "\u59fb\u5144/\u59fb\u5f1f", "", "", "\u4f84\u5b50",
                "\u4f84\u5973");
        RelationShip relationShip10 = new RelationShip("\u5f1f\u5f1f", "", "\u5f1f\u59b9", "\u7238\u7238", "\u5988\u5988",
                "\u5f1f\u5f1f/\u81ea\u5df1/\u54e5\u54e5", "\u5f1f\u5f1f", "\u59b9\u59b9/\u81ea\u5df1/\u59d0\u59d0",
                "\u59b9\u59b9", "\u4f84\u5b50", "\u4f84\u5973");
        RelationShip relationShip11 = new RelationShip("\u5f1f\u59b9", "\u5f1f\u5f1f", "", "\u59fb\u53d4\u7236",
                "\u59fb\u53d4\u6bcd", "\u59fb\u5144/\u59fb\u5f1f", "\u59fb\u5144/\u59fb\u5f1f", "", "", "\u4f84\u5b50",
                "\u4f84\u5973");
        RelationShip relationShip12 = new RelationShip("\u59b9\u59b9", "\u59b9\u592b", "", "\u7238\u7238", "\u5988\u5988",
                "\u5f1f\u5f1f/\u81ea\u5df1/\u54e5\u54e5", "\u5f1f\u5f1f", "\u59b9\u59b9/\u81ea\u5df1/\u59d0\u59d0",
                "\u59b9\u59b9", "\u5916\u7525", "\u5916\u7525\u5973");
        RelationShip relationShip13 = new RelationShip("\u59b9\u592b", "", "\u59b9\u59b9", "\u59fb\u4e16\u4f2f",
                "\u59fb\u4f2f\u6bcd", "\u59fb\u5144/\u59fb\u5f1f", "\u59fb\u5144/\u59fb\u5f1f", "", "", "\u5916\u7525",
                "\u5916\u7525\u5973");
        RelationShip relationShip14 = new RelationShip("\u59d0\u59d0", "\u59d0\u592b", "", "\u7238\u7238", "\u5988\u5988",
                "\u54e5\u54e5", "\u5f1f\u5f1f/\u81ea\u5df1/\u54e5\u54e5", "\u59d0\u59d0",
                "\u59b9\u59b9/\u81ea\u5df1/\u59d0\u59d0", "\u5916\u7525", "\u5916\u7525\u5973");
        RelationShip relationShip15 = new RelationShip("\u59d0\u592b", "", "\u59d0\u59d0", "\u59fb\u4e16\u4f2f",
                "\u59fb\u4f2f\u6bcd", "\u59fb\u5144/\u59fb\u5f1f", "\u59fb\u5144/\u59fb\u5f1f", "", "", "\u5916\u7525",
                "\u5916\u7525\u5973");
        RelationShip relationShip16 = new RelationShip("\u5802\u5f1f/\u5802\u54e5", "", "\u5802\u5f1f\u5ab3/\u5802\u5ac2", "",
                "", "", "", "", "", "\u5802\u4f84", "\u5802\u4f84\u5973");
        RelationShip relationShip17 = new RelationShip("\u5802\u59b9/\u5802\u59d0", "\u5802\u59b9\u592b/\u5802\u59d0\u592b", "",
                "", "", "\u5802\u5f1f/\u5802\u54e5", "\u5802\u5f1f/\u5802\u54e5", "\u5802\u59b9/\u5802\u59d0",
                "\u5802\u59b9/\u5802\u59d0", "\u5802\u5916\u7525", "\u5802\u5916\u7525\u5973");
        RelationShip relationShip18 = new RelationShip("\u59d1\u8868\u5f1f/\u59d1\u8868\u54e5", "",
                "\u59d1\u8868\u5f1f\u5ab3/\u59d1\u8868\u5ac2", "\u59d1\u7236", "\u59d1\u5988",
                "\u59d1\u8868\u5f1f/\u59d1\u8868\u54e5", "\u59d1\u8868\u5f1f/\u59d1\u8868\u54e5",
                "\u59d1\u8868\u59b9/\u59d1\u8868\u59d0", "\u59d1\u8868\u59b9/\u59d1\u8868\u59d0", "\u8868\u4f84",
                "\u8868\u4f84\u5973");
        RelationShip relationShip19 = new RelationShip("\u59d1\u8868\u59b9/\u59d1\u8868\u59d0",
                "\u59d1\u8868\u59b9\u592b/\u59d1\u8868\u59d0\u592b", "", "\u59d1\u7236", "\u59d1\u5988",
                "\u59d1\u8868\u5f1f/\u59d1\u8868\u54e5", "\u59d1\u8868\u5f1f/\u59d1\u8868\u54e5",
                "\u59d1\u8868\u59b9/\u59d1\u8868\u59d0", "\u59d1\u8868\u59b9/\u59d1\u8868\u59d0", "\u8868\u5916\u7525",
                "\u8868\u5916\u7525\u5973");
        RelationShip relationShip20 = new RelationShip("\u5802\u59d1\u8868\u5f1f/\u5802\u59d1\u8868\u5144", "", "", "", "",
                "\u5802\u59d1\u8868\u5f1f/\u5802\u59d1\u8868\u5144",
                "\u5802\u59d1\u8868\u5f1f/\u5802\u59d1\u8868\u5144",
                "\u5802\u59d1\u8868\u59b9/\u5802\u59d1\u8868\u59d0",
                "\u5802\u59d1\u8868\u59b9/\u5802\u59d1\u8868\u59d0", "", "");
        RelationShip relationShip21 = new RelationShip("\u5802\u59d1\u8868\u59b9/\u5802\u59d1\u8868\u59d0", "", "", "", "",
                "\u5802\u59d1\u8868\u5f1f/\u5802\u59d1\u8868\u5144",
                "\u5802\u59d1\u8868\u5f1f/\u5802\u59d1\u8868\u5144",
                "\u5802\u59d1\u8868\u59b9/\u5802\u59d1\u8868\u59d0",
                "\u5802\u59d1\u8868\u59b9/\u5802\u59d1\u8868\u59d0", "", "");
        RelationShip relationShip22 = new RelationShip("\u5988\u5988", "\u7238\u7238", "", "\u5916\u516c", "\u5916\u5a46",
                "\u8205\u8205", "\u8205\u8205", "\u59e8\u5988", "\u59e8\u5988",
                "\u5f1f\u5f1f/\u81ea\u5df1/\u54e5\u54e5", "\u59b9\u59b9/\u81ea\u5df1/\u59d0\u59d0");
        RelationShip relationShip23 = new RelationShip("\u8205\u8205", "", "\u8205\u5988", "\u5916\u516c", "\u5916\u5a46",
                "\u8205\u8205", "\u8205\u8205", "\u59e8\u5988/\u5988\u5988", "\u59e8\u5988/\u5988\u5988",
                "\u8205\u8868\u5f1f/\u8205\u8868\u54e5", "\u8205\u8868\u59b9/\u8205\u8868\u59d0");
        RelationShip relationShip24 = new RelationShip("\u59e8\u5988", "\u59e8\u7236", "", "\u5916\u516c", "\u5916\u5a46",
                "\u8205\u8205", "\u8205\u8205", "\u59e8\u5988/\u5988\u5988", "\u59e8\u5988/\u5988\u5988",
                "\u59e8\u8868\u5f1f/\u59e8\u8868\u54e5", "\u59e8\u8868\u59b9/\u59e8\u8868\u59d0");
        RelationShip relationShip25 = new RelationShip("\u8205\u8868\u8205\u7236", "", "\u8205\u8868\u8205\u6bcd",
                "\u5916\u8205\u516c", "\u5916\u8205\u5a46", "\u8205\u8868\u8205\u7236", "\u8205\u8868\u8205\u7236",
                "\u8205\u8868\u59e8\u6bcd", "\u8205\u8868\u59e8\u6bcd", "\u4ece\u8868\u5144\u5f1f",
                "\u4ece\u8868\u59d0\u59b9");
        RelationShip relationShip26 = new RelationShip("\u8205\u8868\u59e8\u6bcd", "\u8205\u8868\u59e8\u7236", "",
                "\u5916\u8205\u516c", "\u5916\u8205\u5a46", "\u8205\u8868\u8205\u7236", "\u8205\u8868\u8205\u7236",
                "\u8205\u8868\u59e8\u6bcd", "\u8205\u8868\u59e8\u6bcd", "\u4ece\u8868\u5144\u5f1f",
                "\u4ece\u8868\u59d0\u59b9");
        RelationShip relationShip27 = new RelationShip("\u5802\u8205", "", "\u5802\u8205\u5988", "", "", "\u5802\u8205",
                "\u5802\u8205", "\u5802\u59e8", "\u5802\u59e8", "\u5802\u8205\u8868\u5f1f/\u5802\u8205\u8868\u5144",
                "\u5802\u8205\u8868\u59b9/\u5802\u8205\u8868\u59d0");
        RelationShip relationShip28 = new RelationShip("\u5802\u59e8", "\u5802\u59e8\u4e08", "", "", "", "\u5802\u8205",
                "\u5802\u8205", "\u5802\u59e8", "\u5802\u59e8", "\u5802\u59e8\u8868\u5f1f/\u5802\u59e8\u8868\u5144",
                "\u5802\u59e8\u8868\u59b9/\u5802\u59e8\u8868\u59d0");
        RelationShip relationShip29 = new RelationShip("\u8205\u8868\u5f1f/\u8205\u8868\u54e5", "",
                "\u8205\u8868\u5f1f\u5ab3/\u8205\u8868\u5ac2", "", "", "\u8205\u8868\u5f1f/\u8205\u8868\u54e5",
                "\u8205\u8868\u5f1f/\u8205\u8868\u54e5", "\u8205\u8868\u59b9/\u8205\u8868\u59d0",
                "\u8205\u8868\u59b9/\u8205\u8868\u59d0", "\u8868\u4f84", "\u8868\u4f84\u5973");
        RelationShip relationShip30 = new RelationShip("\u59e8\u8868\u5f1f/\u59e8\u8868\u54e5", "",
                "\u59e8\u8868\u5f1f\u5ab3/\u59e8\u8868\u5ac2", "", "", "\u59e8\u8868\u5f1f/\u59e8\u8868\u54e5",
                "\u59e8\u8868\u5f1f/\u59e8\u8868\u54e5", "\u59e8\u8868\u59b9/\u59e8\u8868\u59d0",
                "\u59e8\u8868\u59b9/\u59e8\u8868\u59d0", "\u8868\u4f84", "\u8868\u4f84\u5973");
        RelationShip relationShip31 = new RelationShip("\u59e8\u8868\u59b9/\u59e8\u8868\u59d0",
                "\u59e8\u8868\u59b9\u592b/\u59e8\u8868\u59d0\u592b", "", "\u59e8\u7236", "\u59e8\u5988",
                "\u59e8\u8868\u5f1f/\u59e8\u8868\u54e5", "\u59e8\u8868\u5f1f/\u59e8\u8868\u54e5",
                "\u59e8\u8868\u59b9/\u59e8\u8868\u59d0", "\u59e8\u8868\u59b9/\u59e8\u8868\u59d0", "\u8868\u4f84",
                "\u8868\u4f84\u5973");
        RelationShip relationShip32 = new RelationShip("\u516c\u516c", "", "\u5a46\u5a46", "\u7956\u7fc1", "\u7956\u5a46",
                "\u4f2f\u7fc1", "\u53d4\u516c", "\u59d1\u5a46", "\u59d1\u5a46",
                "\u5c0f\u53d4\u5b50/\u8001\u516c/\u5927\u4f2f\u5b50", "\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50");
        RelationShip relationShip33 = new RelationShip("\u4f2f\u7fc1", "", "\u4f2f\u5a46", "\u7956\u7fc1", "\u7956\u5a46",
                "\u4f2f\u7fc1", "\u53d4\u516c/\u516c\u516c/\u4f2f\u7fc1", "\u59d1\u5a46", "\u59d1\u5a46",
                "\u5802\u53d4\u4ed4/\u5802\u5927\u4f2f", "\u5802\u5c0f\u59d1\u59b9/\u5802\u5927\u59d1\u59d0");
        RelationShip relationShip34 = new RelationShip("\u53d4\u516c", "", "\u53d4\u5a46", "\u7956\u7fc1", "\u7956\u5a46",
                "\u53d4\u516c/\u516c\u516c/\u4f2f\u7fc1", "\u53d4\u516c", "\u59d1\u5a46", "\u59d1\u5a46",
                "\u5802\u53d4\u4ed4/\u5802\u5927\u4f2f", "\u5802\u5c0f\u59d1\u59b9/\u5802\u5927\u59d1\u59d0");
        RelationShip relationShip35 = new RelationShip("\u59d1\u5a46", "\u59d1\u516c", "", "\u7956\u7fc1", "\u7956\u5a46",
                "\u53d4\u516c/\u516c\u516c/\u4f2f\u7fc1", "\u53d4\u516c/\u516c\u516c/\u4f2f\u7fc1", "\u59d1\u5a46",
                "\u59d1\u5a46", "\u59d1\u8868\u5c0f\u53d4\u5f1f/\u59d1\u8868\u5927\u4f2f\u5b50",
                "\u59d1\u8868\u5c0f\u59d1\u59b9/\u59d1\u8868\u5927\u59d1\u59d0");
        RelationShip relationShip36 = new RelationShip("\u8001\u516c", "", "\u81ea\u5df1", "\u516c\u516c", "\u5a46\u5a46",
                "\u5927\u4f2f\u5b50", "\u5c0f\u53d4\u5b50", "\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50",
                "\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50", "\u513f\u5b50", "\u5973\u513f");
        RelationShip relationShip37 = new RelationShip("\u5c0f\u53d4\u5b50", "", "\u5c0f\u5a76\u5b50", "\u516c\u516c",
                "\u5a46\u5a46", "\u5c0f\u53d4\u5b50/\u8001\u516c/\u5927\u4f2f\u5b50", "\u5c0f\u53d4\u5b50",
                "\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50", "\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50", "\u5a46\u5bb6\u4f84",
                "\u4f84\u5973");
        RelationShip relationShip38 = new RelationShip("\u5927\u4f2f\u5b50", "", "\u5927\u5a76\u5b50", "\u516c\u516c",
                "\u5a46\u5a46", "\u5927\u4f2f\u5b50", "\u5c0f\u53d4\u5b50/\u8001\u516c/\u5927\u4f2f\u5b50",
                "\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50", "\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50", "\u5a46\u5bb6\u4f84",
                "\u4f84\u5973");
        RelationShip relationShip39 = new RelationShip("\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50", "",
                "\u5c0f\u59d1\u592b/\u5927\u59d1\u592b", "\u516c\u516c", "\u5a46\u5a46",
                "\u5c0f\u53d4\u5b50/\u8001\u516c/\u5927\u4f2f\u5b50",
                "\u5c0f\u53d4\u5b50/\u8001\u516c/\u5927\u4f2f\u5b50", "\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50",
                "\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50", "\u5a46\u5bb6\u7525", "\u5916\u7525\u5973");
        RelationShip relationShip40 = new RelationShip("\u5802\u53d4\u4ed4/\u5802\u5927\u4f2f", "",
                "\u5802\u5c0f\u5f1f/\u5802\u5ac2", "", "", "", "", "", "", "\u5802\u592b\u4f84\u7537",
                "\u5802\u592b\u4f84\u5973");
        RelationShip relationShip41 = new RelationShip("\u5802\u5c0f\u59d1\u59b9/\u5802\u5927\u59d1\u59d0",
                "\u5802\u5c0f\u59d1\u59b9\u592b/\u5802\u5927\u59d1\u59d0\u592b", "", "", "",
                "\u5802\u53d4\u4ed4/\u5802\u5927\u4f2f", "\u5802\u53d4\u4ed4/\u5802\u5927\u4f2f",
                "\u5802\u5c0f\u59d1\u59b9\u592b/\u5802\u5927\u59d1\u59d0\u592b",
                "\u5802\u5c0f\u59d1\u59b9\u592b/\u5802\u5927\u59d1\u59d0\u592b", "\u5802\u592b\u7525\u7537",
                "\u5802\u592b\u7525\u5973");
        RelationShip relationShip42 = new RelationShip("\u59d1\u8868\u5c0f\u53d4\u5f1f/\u59d1\u8868\u5927\u4f2f\u5b50", "",
                "\u59d1\u8868\u5c0f\u53d4\u5f1f\u5987/\u59d1\u8868\u5927\u4f2f\u5ac2", "", "", "", "", "", "",
                "\u8868\u4f84", "\u8868\u4f84\u5973");
        RelationShip relationShip43 = new RelationShip("\u59d1\u8868\u5c0f\u59d1\u59b9/\u59d1\u8868\u5927\u59d1\u59d0",
                "\u59d1\u8868\u5c0f\u59d1\u59b9\u592b/\u59d1\u8868\u5927\u59d1\u59d0\u592b", "", "", "", "", "", "", "",
                "\u8868\u5916\u7525", "\u8868\u5916\u7525\u5973");
        RelationShip relationShip44 = new RelationShip("\u5a46\u5a46", "\u516c\u516c", "", "\u5916\u516c", "\u5916\u5a46",
                "\u8205\u516c", "\u8205\u516c", "\u59e8\u5a46", "\u59e8\u5a46",
                "\u5c0f\u53d4\u5b50/\u8001\u516c/\u5927\u4f2f\u5b50", "\u5c0f\u59d1\u5b50/\u5927\u59d1\u5b50");
        RelationShip relationShip45 = new RelationShip("\u8205\u516c", "", "\u8205\u5a46", "\u5916\u516c", "\u5916\u5a46",
                "\u8205\u516c", "\u8205\u516c", "\u59e8\u5a46", "\u59e8\u5a46", "\u8205\u8868\u5f1f/\u8205\u8868\u54e5",
                "\u8205\u8868\u59b9/\u8205\u8868\u59d0");
        RelationShip relationShip46 = new RelationShip("\u59e8\u5a46", "\u59e8\u516c", "", "\u5916\u516c", "\u5916\u5a46",
                "\u8205\u516c", "\u8205\u516c", "\u59e8\u5a46", "\u59e8\u5a46",
                "\u59e8\u8868\u5c0f\u53d4\u5f1f/\u59e8\u8868\u5927\u4f2f\u5b50",
                "\u59e8\u8868\u5c0f\u59d1\u59b9/\u59e8\u8868\u5927\u59d1\u59d0");
        RelationShip relationShip47 = new RelationShip("\u8205\u8868\u59b9/\u8205\u8868\u59d0",
                "\u8205\u8868\u59b9\u592b/\u8205\u8868\u59d0\u592b", "", "", "", "", "", "", "", "\u8868\u5916\u7525",
                "\u8868\u5916\u7525\u5973");
        RelationShip relationShip48 = new RelationShip("\u59e8\u8868\u5c0f\u53d4\u5f1f/\u59e8\u8868\u5927\u4f2f\u5b50", "",
                "\u59e8\u8868\u5c0f\u53d4\u5f1f\u5987/\u59e8\u8868\u5927\u4f2f\u5ac2", "", "", "", "", "", "",
                "\u59e8\u8868\u592b\u4f84\u7537", "\u59e8\u8868\u592b\u4f84\u5973");
        RelationShip relationShip49 = new RelationShip("\u59e8\u8868\u5c0f\u59d1\u59b9/\u59e8\u8868\u5927\u59d1\u59d0",
                "\u59e8\u8868\u5c0f\u59d1\u59b9\u592b/\u59e8\u8868\u5927\u59d1\u59d0\u592b", "", "", "", "", "", "", "",
                "\u59e8\u8868\u592b\u7525\u7537", "\u59e8\u8868\u592b\u7525\u5973");
        RelationShip relationShip50 = new RelationShip("\u5cb3\u7236", "", "\u5cb3\u6bcd", "\u592a\u5cb3\u7236",
                "\u592a\u5cb3\u6bcd", "\u4f2f\u5cb3", "\u53d4\u5cb3", "\u59d1\u5cb3\u6bcd", "\u59d1\u5cb3\u6bcd",
                "\u5c0f\u8205\u5b50/\u5927\u8205\u5b50", "\u5c0f\u59e8\u5b50/\u8001\u5a46/\u5927\u59e8\u5b50");
        RelationShip relationShip51 = new RelationShip("\u4f2f\u5cb3", "", "\u4f2f\u5cb3\u6bcd", "\u592a\u5cb3\u7236",
                "\u592a\u5cb3\u6bcd", "\u4f2f\u5cb3", "\u53d4\u5cb3/\u5cb3\u7236\u4f2f\u5cb3", "\u59d1\u5cb3\u6bcd",
                "\u59d1\u5cb3\u6bcd", "\u5802\u8205\u4ed4/\u5802\u5927\u8205", "\u5802\u59e8\u4ed4/\u5802\u5927\u59e8");
        RelationShip relationShip52 = new RelationShip("\u53d4\u5cb3", "", "\u53d4\u5cb3\u6bcd", "\u592a\u5cb3\u7236",
                "\u592a\u5cb3\u6bcd", "\u53d4\u5cb3/\u5cb3\u7236\u4f2f\u5cb3", "\u53d4\u5cb3", "\u59d1\u5cb3\u6bcd",
                "\u59d1\u5cb3\u6bcd", "\u5802\u8205\u4ed4/\u5802\u5927\u8205", "\u5802\u59e8\u4ed4/\u5802\u5927\u59e8");
        RelationShip relationShip53 = new RelationShip("\u59d1\u5cb3\u6bcd", "\u59d1\u4e08", "", "\u592a\u5cb3\u7236",
                "\u592a\u5cb3\u6bcd", "\u53d4\u5cb3/\u5cb3\u7236\u4f2f\u5cb3", "\u53d4\u5cb3/\u5cb3\u7236\u4f2f\u5cb3",
                "\u59d1\u5cb3\u6bcd", "\u59d1\u5cb3\u6bcd", "\u8868\u8205\u4ed4/\u8868\u5927\u8205",
                "\u8868\u59e8\u4ed4/\u8868\u5927\u59e8");
        RelationShip relationShip54 = new RelationShip("\u8001\u5a46", "\u81ea\u5df1", "", "\u5cb3\u7236", "\u5cb3\u6bcd",
                "\u5927\u8205\u5b50", "\u5c0f\u8205\u5b50", "\u5927\u59e8\u5b50", "\u5c0f\u59e8\u5b50", "\u513f\u5b50",
                "\u5973\u513f");
        RelationShip relationShip55 = new RelationShip("\u5c0f\u8205\u5b50", "", "\u8205\u5f1f\u5ab3", "\u5cb3\u7236",
                "\u5cb3\u6bcd", "\u5c0f\u8205\u5b50/\u5927\u8205\u5b50", "\u5c0f\u8205\u5b50",
                "\u5c0f\u59e8\u5b50/\u5927\u59e8\u5b50", "\u5c0f\u59e8\u5b50", "\u5185\u4f84", "\u5185\u4f84\u5973");
        RelationShip relationShip56 = new RelationShip("\u5927\u8205\u5b50", "", "\u8205\u5ac2", "\u5cb3\u7236", "\u5cb3\u6bcd",
                "\u5927\u8205\u5b50", "\u5c0f\u8205\u5b50/\u5927\u8205\u5b50", "\u5927\u59e8\u5b50",
                "\u5c0f\u59e8\u5b50/\u5927\u59e8\u5b50", "\u5185\u4f84", "\u5185\u4f84\u5973");
        RelationShip relationShip57 = new RelationShip("\u5927\u59e8\u5b50", "\u5927\u59e8\u592b", "", "\u5cb3\u7236",
                "\u5cb3\u6bcd", "\u5927\u8205\u5b50", "\u5c0f\u8205\u5b50/\u5927\u8205\u5b50", "\u5927\u59e8\u5b50",
                "\u5c0f\u59e8\u5b50/\u5927\u59e8\u5b50", "\u5185\u7525", "\u59e8\u7525\u5973");
        RelationShip relationShip58 = new RelationShip("\u5c0f\u59e8\u5b50", "\u5c0f\u59e8\u592b", "", "\u5cb3\u7236",
                "\u5cb3\u6bcd", "\u5c0f\u8205\u5b50/\u5927\u8205\u5b50", "\u5c0f\u8205\u5b50",
                "\u5c0f\u59e8\u5b50/\u5927\u59e8\u5b50", "\u5c0f\u59e8\u5b50", "\u5185\u7525", "\u59e8\u7525\u5973");
        RelationShip relationShip59 = new RelationShip("\u5802\u8205\u4ed4/\u5802\u5927\u8205", "",
                "\u5802\u5f1f\u5ab3/\u5802\u5ac2", "", "", "", "", "", "", "\u5802\u4f84", "\u5802\u4f84\u5973");
        RelationShip relationShip60 = new RelationShip("\u5802\u59e8\u4ed4/\u5802\u5927\u59e8",
                "\u5802\u59b9\u592b/\u5802\u59d0\u592b", "", "", "", "", "", "", "", "\u5802\u5916\u7525",
                "\u5802\u5916\u7525\u5973");
        RelationShip relationShip61 = new RelationShip("\u8868\u8205\u4ed4/\u8868\u5927\u8205", "",
                "\u59d1\u8868\u5f1f\u5ab3/\u59d1\u8868\u5ac2", "", "", "", "", "", "", "\u8868\u4f84",
                "\u8868\u4f84\u5973");
        RelationShip relationShip62 = new RelationShip("\u8868\u59e8\u4ed4/\u8868\u5927\u59e8",
                "\u59d1\u8868\u59b9\u592b/\u59d1\u8868\u59d0\u592b", "", "", "", "", "", "", "", "\u8868\u5916\u7525",
                "\u8868\u5916\u7525\u5973");
        RelationShip relationShip63 = new RelationShip("\u5cb3\u6bcd", "\u5cb3\u7236", "", "\u5916\u592a\u5cb3\u7236",
                "\u5916\u592a\u5cb3\u6bcd", "\u8205\u5cb3\u7236", "\u8205\u5cb3\u7236", "\u59e8\u5cb3\u6bcd",
                "\u59e8\u5cb3\u6bcd", "\u5c0f\u8205\u5b50/\u5927\u8205\u5b50",
                "\u5c0f\u59e8\u5b50/\u8001\u5a46/\u5927\u59e8\u5b50");
        RelationShip relationShip64 = new RelationShip("\u8205\u5cb3\u7236", "", "\u8205\u5cb3\u6bcd",
                "\u5916\u592a\u5cb3\u7236", "\u5916\u592a\u5cb3\u6bcd", "\u8205\u5cb3\u7236", "\u8205\u5cb3\u7236",
                "\u59e8\u5cb3\u6bcd", "\u59e8\u5cb3\u6bcd", "\u8868\u8205\u4ed4/\u8868\u5927\u8205",
                "\u8868\u59e8\u4ed4/\u8868\u5927\u59e8");
        RelationShip relationShip65 = new RelationShip("\u59e8\u5cb3\u6bcd", "\u59e8\u5cb3\u7236", "",
                "\u5916\u592a\u5cb3\u7236", "\u5916\u592a\u5cb3\u6bcd", "\u8205\u5cb3\u7236", "\u8205\u5cb3\u7236",
                "\u59e8\u5cb3\u6bcd", "\u59e8\u5cb3\u6bcd", "\u8868\u8205\u4ed4/\u8868\u5927\u8205",
                "\u8868\u59e8\u4ed4/\u8868\u5927\u59e8");
        RelationShip relationShip66 = new RelationShip("\u59fb\u4f2f\u7236", "", "\u59fb\u4f2f\u6bcd", "", "", "", "", "", "",
                "\u59fb\u5144/\u59fb\u5f1f", "\u5ac2\u5b50");
        RelationShip relationShip67 = new RelationShip("\u59fb\u53d4\u7236", "", "\u59fb\u53d4\u6bcd", "", "", "", "", "", "",
                "\u59fb\u5144/\u59fb\u5f1f", "\u5f1f\u59b9");
        RelationShip relationShip68 = new RelationShip("\u59fb\u4e16\u4f2f", "", "\u59fb\u4f2f\u6bcd", "", "", "", "", "", "",
                "\u59fb\u5144/\u59fb\u5f1f", "\u59b9\u592b");
        RelationShip relationShip69 = new RelationShip("\u7237\u7237", "", "\u5976\u5976", "\u66fe\u7956\u7236",
                "\u66fe\u7956\u6bcd", "\u4f2f\u7956\u7236", "\u53d4\u7956\u7236", "\u7956\u59d1\u6bcd",
                "\u7956\u59d1\u6bcd", "\u53d4\u7236/\u7238\u7238/\u4f2f\u7236", "\u59d1\u5988");
        RelationShip relationShip70 = new RelationShip("\u4f2f\u7956\u7236", "", "\u4f2f\u7956\u6bcd", "\u66fe\u7956\u7236",
                "\u66fe\u7956\u6bcd", "\u4f2f\u7956\u7236", "\u53d4\u7956\u7236/\u7237\u7237/\u4f2f\u7956\u7236",
                "\u7956\u59d1\u6bcd", "\u7956\u59d1\u6bcd", "\u5802\u53d4/\u5802\u4f2f", "\u5802\u59d1");
        RelationShip relationShip71 = new RelationShip("\u53d4\u7956\u7236", "", "\u53d4\u7956\u6bcd", "\u66fe\u7956\u7236",
                "\u66fe\u7956\u6bcd", "\u53d4\u7956\u7236/\u7237\u7237/\u4f2f\u7956\u7236", "\u53d4\u7956\u7236",
                "\u7956\u59d1\u6bcd", "\u7956\u59d1\u6bcd", "\u5802\u53d4/\u5802\u4f2f", "\u5802\u59d1");
        RelationShip relationShip72 = new RelationShip("\u7956\u59d1\u6bcd", "\u7956\u59d1\u7236", "", "", "", "", "", "", "",
                "\u59d1\u8868\u53d4\u7236/\u59d1\u8868\u4f2f\u7236", "\u59d1\u8868\u59d1\u6bcd");
        RelationShip relationShip73 = new RelationShip("\u5802\u53d4\u7956\u7236/\u5802\u4f2f\u7956\u7236", "",
                "\u5802\u53d4\u7956\u6bcd/\u5802\u4f2f\u7956\u6bcd", "", "",
                "\u5802\u53d4\u7956\u7236/\u5802\u4f2f\u7956\u7236",
                "\u5802\u53d4\u7956\u7236/\u5802\u4f2f\u7956\u7236", "\u5802\u59d1\u7956\u6bcd",
                "\u5802\u59d1\u7956\u6bcd", "\u4ece\u53d4\u7236/\u4ece\u4f2f\u7236", "");
        RelationShip relationShip74 = new RelationShip("\u5802\u59d1\u7956\u6bcd", "\u5802\u59d1\u7956\u7236", "", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip75 = new RelationShip("\u8868\u53d4\u7956\u7236/\u8868\u4f2f\u7956\u7236", "",
                "\u8868\u53d4\u7956\u6bcd/\u8868\u4f2f\u7956\u6bcd", "", "", "", "", "", "", "", "");
        RelationShip relationShip76 = new RelationShip("\u8868\u59d1\u7956\u6bcd", "\u8868\u59d1\u7956\u7236", "", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip77 = new RelationShip("\u5976\u5976", "\u7237\u7237", "", "\u66fe\u5916\u7956\u7236",
                "\u66fe\u5916\u7956\u6bcd", "\u8205\u7237", "\u8205\u7237", "\u7956\u59e8\u6bcd", "\u7956\u59e8\u6bcd",
                "\u53d4\u7236/\u7238\u7238/\u4f2f\u7236", "\u59d1\u5988");
        RelationShip relationShip78 = new RelationShip("\u8205\u7237", "", "\u8205\u5976\u5976", "", "", "", "",
                "\u7956\u59e8\u6bcd/\u5976\u5976", "\u7956\u59e8\u6bcd/\u5976\u5976",
                "\u8205\u8868\u53d4\u7236/\u8205\u8868\u4f2f\u7236", "\u8205\u8868\u59d1\u6bcd");
        RelationShip relationShip79 = new RelationShip("\u7956\u59e8\u6bcd", "\u7956\u59e8\u7236", "", "", "", "", "",
                "\u7956\u59e8\u6bcd/\u5976\u5976", "\u7956\u59e8\u6bcd/\u5976\u5976",
                "\u59e8\u8868\u53d4\u7236/\u59e8\u8868\u4f2f\u7236", "\u59e8\u8868\u59d1\u6bcd");
        RelationShip relationShip80 = new RelationShip("\u5802\u8205\u7956\u7236", "", "\u5802\u8205\u7956\u6bcd", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip81 = new RelationShip("\u5802\u59e8\u7956\u6bcd", "\u5802\u59e8\u7956\u7236", "", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip82 = new RelationShip("\u8868\u8205\u7956\u7236", "", "\u8868\u8205\u7956\u6bcd", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip83 = new RelationShip("\u8868\u59e8\u7956\u6bcd", "\u8868\u59e8\u7956\u7236", "", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip84 = new RelationShip("\u592a\u5cb3\u7236", "", "\u592a\u5cb3\u6bcd", "\u66fe\u7956\u7236",
                "\u66fe\u7956\u6bcd", "\u592a\u4f2f\u5cb3", "\u592a\u4f2f\u5cb3", "\u592a\u59d1\u5cb3\u6bcd",
                "\u592a\u59d1\u5cb3\u6bcd", "\u53d4\u5cb3/\u5cb3\u7236/\u4f2f\u5cb3", "\u59d1\u5cb3\u6bcd");
        RelationShip relationShip85 = new RelationShip("\u592a\u4f2f\u5cb3", "", "\u592a\u4f2f\u5cb3\u6bcd",
                "\u66fe\u7956\u7236", "\u66fe\u7956\u6bcd", "\u592a\u4f2f\u5cb3", "\u592a\u4f2f\u5cb3",
                "\u592a\u59d1\u5cb3\u6bcd", "\u592a\u59d1\u5cb3\u6bcd", "\u59fb\u53d4/\u59fb\u4f2f", "\u5802\u59d1");
        RelationShip relationShip86 = new RelationShip("\u592a\u59d1\u5cb3\u6bcd", "\u592a\u59d1\u5cb3\u7236", "",
                "\u66fe\u7956\u7236", "\u66fe\u7956\u6bcd", "\u592a\u4f2f\u5cb3", "\u592a\u4f2f\u5cb3",
                "\u592a\u59d1\u5cb3\u6bcd", "\u592a\u59d1\u5cb3\u6bcd",
                "\u59d1\u8868\u53d4\u7236/\u59d1\u8868\u4f2f\u7236", "\u59d1\u8868\u59d1\u6bcd");
        RelationShip relationShip87 = new RelationShip("\u592a\u5cb3\u6bcd", "\u592a\u5cb3\u7236", "",
                "\u66fe\u5916\u7956\u7236", "\u66fe\u5916\u7956\u6bcd", "\u592a\u8205\u5cb3\u7236",
                "\u592a\u8205\u5cb3\u7236", "\u592a\u59e8\u5cb3\u6bcd", "\u592a\u59e8\u5cb3\u6bcd",
                "\u53d4\u5cb3/\u5cb3\u7236/\u4f2f\u5cb3", "\u59d1\u5cb3\u6bcd");
        RelationShip relationShip88 = new RelationShip("\u592a\u8205\u5cb3\u7236", "", "\u592a\u8205\u5cb3\u6bcd",
                "\u66fe\u5916\u7956\u7236", "\u66fe\u5916\u7956\u6bcd", "\u592a\u8205\u5cb3\u7236",
                "\u592a\u8205\u5cb3\u7236", "\u592a\u59e8\u5cb3\u6bcd", "\u592a\u59e8\u5cb3\u6bcd",
                "\u8205\u8868\u53d4\u7236/\u8205\u8868\u4f2f\u7236", "\u8205\u8868\u59d1\u6bcd");
        RelationShip relationShip89 = new RelationShip("\u592a\u59e8\u5cb3\u6bcd", "\u592a\u59e8\u5cb3\u7236", "",
                "\u66fe\u5916\u7956\u7236", "\u66fe\u5916\u7956\u6bcd", "\u592a\u8205\u5cb3\u7236",
                "\u592a\u8205\u5cb3\u7236", "\u592a\u59e8\u5cb3\u6bcd", "\u592a\u59e8\u5cb3\u6bcd",
                "\u59e8\u8868\u53d4\u7236/\u59e8\u8868\u4f2f\u7236", "\u59e8\u8868\u59d1\u6bcd");
        RelationShip relationShip90 = new RelationShip("\u7956\u7fc1", "", "\u7956\u5a46", "\u592a\u516c\u7fc1",
                "\u592a\u5976\u4eb2", "\u4f2f\u7956\u7fc1", "\u53d4\u7956\u7fc1", "\u7956\u59d1\u6bcd",
                "\u7956\u59d1\u6bcd", "\u53d4\u516c/\u516c\u516c/\u4f2f\u7fc1", "\u59d1\u5a46");
        RelationShip relationShip91 = new RelationShip("\u53d4\u7956\u7fc1", "", "\u53d4\u7956\u5a46", "\u592a\u516c\u7fc1",
                "\u592a\u5976\u4eb2", "\u53d4\u7956\u7fc1/\u7956\u7fc1/\u4f2f\u7956\u7fc1", "\u53d4\u7956\u7fc1",
                "\u7956\u59d1\u6bcd", "\u7956\u59d1\u6bcd", "\u5802\u53d4/\u5802\u4f2f", "\u5802\u59d1");
        RelationShip relationShip92 = new RelationShip("\u4f2f\u7956\u7fc1", "", "\u4f2f\u7956\u5a46", "\u592a\u516c\u7fc1",
                "\u592a\u5976\u4eb2", "\u4f2f\u7956\u7fc1", "\u53d4\u7956\u7fc1/\u7956\u7fc1/\u4f2f\u7956\u7fc1",
                "\u7956\u59d1\u6bcd", "\u7956\u59d1\u6bcd", "\u5802\u53d4/\u5802\u4f2f", "\u5802\u59d1");
        RelationShip relationShip93 = new RelationShip("\u7956\u5a46", "\u7956\u7fc1", "", "\u66fe\u5916\u7956\u7236",
                "\u66fe\u5916\u7956\u6bcd", "\u8205\u7237", "\u8205\u7237", "\u7956\u59e8\u6bcd", "\u7956\u59e8\u6bcd",
                "\u53d4\u516c/\u516c\u516c/\u4f2f\u7fc1", "\u59d1\u5a46");
        RelationShip relationShip94 = new RelationShip("\u5916\u516c", "", "\u5916\u5a46", "\u5916\u66fe\u7956\u7236",
                "\u5916\u66fe\u7956\u6bcd", "\u4f2f\u5916\u7956\u7236", "\u53d4\u5916\u7956\u7236",
                "\u59d1\u5916\u7956\u6bcd", "\u59d1\u5916\u7956\u6bcd", "\u8205\u8205", "\u5988\u5988/\u59e8\u5988");
        RelationShip relationShip95 = new RelationShip("\u4f2f\u5916\u7956\u7236", "", "\u4f2f\u5916\u7956\u6bcd", "", "", "",
                "", "", "", "\u5802\u8205", "\u5802\u59e8");
        RelationShip relationShip96 = new RelationShip("\u53d4\u5916\u7956\u7236", "", "\u53d4\u5916\u7956\u6bcd", "", "", "",
                "", "", "", "\u5802\u8205", "\u5802\u59e8");
        RelationShip relationShip97 = new RelationShip("\u59d1\u5916\u7956\u6bcd", "\u59d1\u5916\u7956\u7236", "", "", "", "",
                "", "", "", "\u59d1\u8868\u8205\u7236", "\u59d1\u8868\u59e8\u6bcd");
        RelationShip relationShip98 = new RelationShip("\u5916\u5a46", "\u5916\u516c", "", "\u5916\u66fe\u5916\u7956\u7236",
                "\u5916\u66fe\u5916\u7956\u6bcd", "\u5916\u8205\u516c", "\u5916\u8205\u516c",
                "\u59e8\u5916\u7956\u6bcd", "\u59e8\u5916\u7956\u6bcd", "\u8205\u8205", "\u5988\u5988/\u59e8\u5988");
        RelationShip relationShip99 = new RelationShip("\u5916\u8205\u516c", "", "\u5916\u8205\u5a46", "", "", "", "", "", "",
                "\u8205\u8868\u8205\u7236", "\u8205\u8868\u59e8\u6bcd");
        RelationShip relationShip100 = new RelationShip("\u59e8\u5916\u7956\u6bcd", "", "\u59e8\u5916\u7956\u7236", "", "", "",
                "", "", "", "\u59e8\u8868\u8205\u7236", "\u59e8\u8868\u59e8\u6bcd");
        RelationShip relationShip101 = new RelationShip("\u5916\u592a\u5cb3\u7236", "", "\u5916\u592a\u5cb3\u6bcd",
                "\u5916\u66fe\u7956\u7236", "\u5916\u66fe\u7956\u6bcd", "\u4f2f\u5916\u7956\u7236",
                "\u53d4\u5916\u7956\u7236", "\u59d1\u5916\u7956\u6bcd", "\u59d1\u5916\u7956\u6bcd",
                "\u8205\u5cb3\u7236", "\u5cb3\u6bcd/\u59e8\u5cb3\u6bcd");
        RelationShip relationShip102 = new RelationShip("\u5916\u592a\u5cb3\u6bcd", "\u5916\u592a\u5cb3\u7236", "",
                "\u5916\u66fe\u5916\u7956\u7236", "\u5916\u66fe\u5916\u7956\u6bcd", "\u5916\u8205\u516c",
                "\u5916\u8205\u516c", "\u59e8\u5916\u7956\u6bcd", "\u59e8\u5916\u7956\u6bcd", "\u8205\u5cb3\u7236",
                "\u5cb3\u6bcd/\u59e8\u5cb3\u6bcd");
        RelationShip relationShip103 = new RelationShip("\u66fe\u7956\u7236", "", "\u66fe\u7956\u6bcd", "\u9ad8\u7956\u7236",
                "\u9ad8\u7956\u6bcd", "\u66fe\u4f2f\u7956\u7236", "\u66fe\u53d4\u7956\u7236",
                "\u66fe\u7956\u59d1\u6bcd", "\u66fe\u7956\u59d1\u6bcd",
                "\u53d4\u7956\u7236/\u7237\u7237\u4f2f\u7956\u7236", "\u7956\u59d1\u6bcd");
        RelationShip relationShip104 = new RelationShip("\u66fe\u4f2f\u7956\u7236", "", "\u66fe\u4f2f\u7956\u6bcd",
                "\u9ad8\u7956\u7236", "\u9ad8\u7956\u6bcd", "\u66fe\u4f2f\u7956\u7236",
                "\u66fe\u4f2f\u7956\u7236/\u66fe\u7956\u7236/\u66fe\u53d4\u7956\u7236", "\u66fe\u7956\u59d1\u6bcd",
                "\u66fe\u7956\u59d1\u6bcd", "\u5802\u53d4\u7956\u7236/\u5802\u4f2f\u7956\u7236",
                "\u5802\u59d1\u7956\u6bcd");
        RelationShip relationShip105 = new RelationShip("\u66fe\u53d4\u7956\u7236", "", "\u66fe\u53d4\u7956\u6bcd",
                "\u9ad8\u7956\u7236", "\u9ad8\u7956\u6bcd",
                "\u66fe\u4f2f\u7956\u7236/\u66fe\u7956\u7236/\u66fe\u53d4\u7956\u7236", "\u66fe\u53d4\u7956\u7236",
                "\u66fe\u7956\u59d1\u6bcd", "\u66fe\u7956\u59d1\u6bcd",
                "\u5802\u53d4\u7956\u7236/\u5802\u4f2f\u7956\u7236", "\u5802\u59d1\u7956\u6bcd");
        RelationShip relationShip106 = new RelationShip("\u66fe\u7956\u59d1\u6bcd", "\u66fe\u7956\u59d1\u4e08", "",
                "\u9ad8\u7956\u7236", "\u9ad8\u7956\u6bcd", "", "", "", "",
                "\u8868\u53d4\u7956\u7236/\u8868\u4f2f\u7956\u7236", "\u8868\u59d1\u7956\u6bcd");
        RelationShip relationShip107 = new RelationShip("\u66fe\u7956\u6bcd", "\u66fe\u7956\u7236", "",
                "\u9ad8\u5916\u7956\u7236", "\u9ad8\u5916\u7956\u6bcd", "\u8205\u66fe\u7956\u7236",
                "\u8205\u66fe\u7956\u7236", "\u59e8\u66fe\u7956\u6bcd", "\u59e8\u66fe\u7956\u6bcd",
                "\u53d4\u7956\u7236/\u7237\u7237\u4f2f\u7956\u7236", "\u7956\u59d1\u6bcd");
        RelationShip relationShip108 = new RelationShip("\u8205\u66fe\u7956\u7236", "", "\u8205\u66fe\u7956\u6bcd",
                "\u9ad8\u5916\u7956\u7236", "\u9ad8\u5916\u7956\u6bcd", "\u8205\u66fe\u7956\u7236",
                "\u8205\u66fe\u7956\u7236", "\u59e8\u66fe\u7956\u6bcd", "\u59e8\u66fe\u7956\u6bcd",
                "\u8868\u53d4\u7956\u7236/\u8868\u4f2f\u7956\u7236", "\u8868\u59d1\u7956\u6bcd");
        RelationShip relationShip109 = new RelationShip("\u59e8\u66fe\u7956\u6bcd", "\u59e8\u66fe\u7956\u7236", "",
                "\u9ad8\u5916\u7956\u7236", "\u9ad8\u5916\u7956\u6bcd", "\u8205\u66fe\u7956\u7236",
                "\u8205\u66fe\u7956\u7236", "\u59e8\u66fe\u7956\u6bcd", "\u59e8\u66fe\u7956\u6bcd",
                "\u8868\u53d4\u7956\u7236/\u8868\u4f2f\u7956\u7236", "\u8868\u59d1\u7956\u6bcd");
        RelationShip relationShip110 = new RelationShip("\u66fe\u5916\u7956\u7236", "", "\u66fe\u5916\u7956\u6bcd",
                "\u7956\u592a\u7237", "\u7956\u592a\u592a", "\u4f2f\u66fe\u5916\u7956\u7236",
                "\u53d4\u66fe\u5916\u7956\u7236", "\u59d1\u66fe\u5916\u7956\u6bcd", "\u59d1\u66fe\u5916\u7956\u6bcd",
                "\u8205\u7237", "\u7956\u59e8\u6bcd/\u5976\u5976");
        RelationShip relationShip111 = new RelationShip("\u4f2f\u66fe\u5916\u7956\u7236", "", "\u4f2f\u66fe\u5916\u7956\u6bcd",
                "\u7956\u592a\u7237", "\u7956\u592a\u592a", "\u4f2f\u66fe\u5916\u7956\u7236",
                "\u53d4\u66fe\u5916\u7956\u7236/\u66fe\u5916\u7956\u7236/\u4f2f\u66fe\u5916\u7956\u7236",
                "\u59d1\u66fe\u5916\u7956\u6bcd", "\u59d1\u66fe\u5916\u7956\u6bcd", "\u5802\u8205\u7956\u7236",
                "\u5802\u59e8\u7956\u6bcd");
        RelationShip relationShip112 = new RelationShip("\u53d4\u66fe\u5916\u7956\u7236", "", "\u53d4\u66fe\u5916\u7956\u6bcd",
                "\u7956\u592a\u7237", "\u7956\u592a\u592a",
                "\u53d4\u66fe\u5916\u7956\u7236/\u66fe\u5916\u7956\u7236/\u4f2f\u66fe\u5916\u7956\u7236",
                "\u53d4\u66fe\u5916\u7956\u7236", "\u59d1\u66fe\u5916\u7956\u6bcd", "\u59d1\u66fe\u5916\u7956\u6bcd",
                "\u5802\u8205\u7956\u7236", "\u5802\u59e8\u7956\u6bcd");
        RelationShip relationShip113 = new RelationShip("\u59d1\u66fe\u5916\u7956\u6bcd", "\u59d1\u66fe\u5916\u7956\u7236", "",
                "\u7956\u592a\u7237", "\u7956\u592a\u592a",
                "\u53d4\u66fe\u5916\u7956\u7236/\u66fe\u5916\u7956\u7236/\u4f2f\u66fe\u5916\u7956\u7236",
                "\u53d4\u66fe\u5916\u7956\u7236/\u66fe\u5916\u7956\u7236/\u4f2f\u66fe\u5916\u7956\u7236",
                "\u59d1\u66fe\u5916\u7956\u6bcd", "\u59d1\u66fe\u5916\u7956\u6bcd", "\u8868\u8205\u7956\u7236", "");
        RelationShip relationShip114 = new RelationShip("\u66fe\u5916\u7956\u6bcd", "\u66fe\u5916\u7956\u7236", "",
                "\u7956\u592a\u59e5\u7237", "\u7956\u592a\u59e5\u59e5", "\u8205\u66fe\u5916\u7956\u7236",
                "\u8205\u66fe\u5916\u7956\u7236", "\u59e8\u66fe\u5916\u7956\u7236", "\u59e8\u66fe\u5916\u7956\u7236",
                "\u8205\u7237", "\u7956\u59e8\u6bcd/\u5976\u5976");
        RelationShip relationShip115 = new RelationShip("\u8205\u66fe\u5916\u7956\u7236", "\u8205\u66fe\u5916\u7956\u6bcd", "",
                "\u7956\u592a\u59e5\u7237", "\u7956\u592a\u59e5\u59e5", "\u8205\u66fe\u5916\u7956\u7236",
                "\u8205\u66fe\u5916\u7956\u7236", "\u59e8\u66fe\u5916\u7956\u7236", "\u59e8\u66fe\u5916\u7956\u7236",
                "\u8868\u8205\u7956\u7236", "\u8868\u59e8\u7956\u6bcd");
        RelationShip relationShip116 = new RelationShip("\u59e8\u66fe\u5916\u7956\u6bcd", "\u59e8\u66fe\u5916\u7956\u7236", "",
                "\u7956\u592a\u59e5\u7237", "\u7956\u592a\u59e5\u59e5", "\u8205\u66fe\u5916\u7956\u7236",
                "\u8205\u66fe\u5916\u7956\u7236", "\u59e8\u66fe\u5916\u7956\u7236", "\u59e8\u66fe\u5916\u7956\u7236",
                "\u8868\u8205\u7956\u7236", "\u8868\u59e8\u7956\u6bcd");
        RelationShip relationShip117 = new RelationShip("\u592a\u516c\u7fc1", "", "\u592a\u5976\u4eb2", "\u9ad8\u7956\u7236",
                "\u9ad8\u7956\u6bcd", "\u592a\u4f2f\u7fc1", "\u592a\u53d4\u7fc1", "\u66fe\u7956\u59d1\u6bcd",
                "\u66fe\u7956\u59d1\u6bcd", "\u53d4\u7956\u7fc1/\u7956\u7fc1/\u4f2f\u7956\u7fc1", "\u7956\u59d1\u6bcd");
        RelationShip relationShip118 = new RelationShip("\u592a\u4f2f\u7fc1", "", "\u592a\u59c6\u5a46", "\u9ad8\u7956\u7236",
                "\u9ad8\u7956\u6bcd", "\u592a\u4f2f\u7fc1", "\u592a\u53d4\u7fc1/\u592a\u516c\u7fc1/\u592a\u4f2f\u7fc1",
                "\u66fe\u7956\u59d1\u6bcd", "\u66fe\u7956\u59d1\u6bcd",
                "\u5802\u53d4\u7956\u7236/\u5802\u4f2f\u7956\u7236", "\u5802\u59d1\u7956\u6bcd");
        RelationShip relationShip119 = new RelationShip("\u592a\u53d4\u7fc1", "", "\u592a\u5a76\u5a46", "\u9ad8\u7956\u7236",
                "\u9ad8\u7956\u6bcd", "\u592a\u53d4\u7fc1/\u592a\u516c\u7fc1/\u592a\u4f2f\u7fc1", "\u592a\u53d4\u7fc1",
                "\u66fe\u7956\u59d1\u6bcd", "\u66fe\u7956\u59d1\u6bcd",
                "\u5802\u53d4\u7956\u7236/\u5802\u4f2f\u7956\u7236", "\u5802\u59d1\u7956\u6bcd");
        RelationShip relationShip120 = new RelationShip("\u592a\u5976\u4eb2", "\u592a\u516c\u7fc1", "",
                "\u9ad8\u5916\u7956\u7236", "\u9ad8\u5916\u7956\u6bcd", "\u8205\u66fe\u7956\u7236",
                "\u8205\u66fe\u7956\u7236", "\u59e8\u66fe\u7956\u6bcd", "\u59e8\u66fe\u7956\u6bcd",
                "\u53d4\u7956\u7fc1/\u7956\u7fc1/\u4f2f\u7956\u7fc1", "\u7956\u59d1\u6bcd");
        RelationShip relationShip121 = new RelationShip("\u5916\u66fe\u5916\u7956\u7236", "", "\u5916\u66fe\u5916\u7956\u6bcd",
                "\u7956\u592a\u7237", "\u7956\u592a\u592a", "\u53d4\u4f2f\u5916\u66fe\u5916\u7956\u7236",
                "\u53d4\u4f2f\u5916\u66fe\u5916\u7956\u7236", "\u59d1\u5916\u66fe\u5916\u7956\u6bcd",
                "\u59d1\u5916\u66fe\u5916\u7956\u6bcd", "\u5916\u8205\u516c", "\u5916\u5a46/\u59e8\u5916\u7956\u6bcd");
        RelationShip relationShip122 = new RelationShip("\u53d4\u4f2f\u5916\u66fe\u5916\u7956\u7236", "",
                "\u53d4\u4f2f\u5916\u66fe\u5916\u7956\u6bcd", "\u7956\u592a\u7237", "\u7956\u592a\u592a",
                "\u5916\u66fe\u5916\u7956\u7236", "\u5916\u66fe\u5916\u7956\u7236",
                "\u59d1\u5916\u66fe\u5916\u7956\u6bcd", "\u59d1\u5916\u66fe\u5916\u7956\u6bcd",
                "\u5802\u8205\u5916\u7956\u7236", "\u5802\u59e8\u5916\u7956\u6bcd");
        RelationShip relationShip123 = new RelationShip("\u59d1\u5916\u66fe\u5916\u7956\u6bcd",
                "\u59d1\u5916\u66fe\u5916\u7956\u7236", "", "\u7956\u592a\u7237", "\u7956\u592a\u592a",
                "\u66fe\u5916\u7956\u7236", "\u5916\u66fe\u5916\u7956\u7236", "\u59d1\u5916\u66fe\u5916\u7956\u6bcd",
                "\u59d1\u5916\u66fe\u5916\u7956\u6bcd", "\u8868\u8205\u5916\u7956\u7236",
                "\u8868\u59e8\u5916\u7956\u6bcd");
        RelationShip relationShip124 = new RelationShip("\u5916\u66fe\u5916\u7956\u6bcd", "\u5916\u66fe\u5916\u7956\u7236", "",
                "\u7956\u592a\u59e5\u7237", "\u7956\u592a\u59e5\u59e5", "\u8205\u5916\u66fe\u5916\u7956\u7236",
                "\u8205\u5916\u66fe\u5916\u7956\u7236", "\u59e8\u5916\u66fe\u5916\u7956\u6bcd",
                "\u59e8\u5916\u66fe\u5916\u7956\u6bcd", "\u5916\u8205\u516c", "\u5916\u5a46/\u59e8\u5916\u7956\u6bcd");
        RelationShip relationShip125 = new RelationShip("\u8205\u5916\u66fe\u5916\u7956\u7236", "",
                "\u8205\u5916\u66fe\u5916\u7956\u6bcd", "\u7956\u592a\u59e5\u7237", "\u7956\u592a\u59e5\u59e5",
                "\u8205\u5916\u66fe\u5916\u7956\u7236", "\u8205\u5916\u66fe\u5916\u7956\u7236",
                "\u59e8\u5916\u66fe\u5916\u7956\u6bcd", "\u59e8\u5916\u66fe\u5916\u7956\u6bcd",
                "\u8868\u8205\u5916\u7956\u7236", "\u8868\u59e8\u5916\u7956\u6bcd");
        RelationShip relationShip126 = new RelationShip("\u59e8\u5916\u66fe\u5916\u7956\u6bcd",
                "\u59e8\u5916\u66fe\u5916\u7956\u7236", "", "\u7956\u592a\u59e5\u7237", "\u7956\u592a\u59e5\u59e5",
                "\u8205\u5916\u66fe\u5916\u7956\u7236", "\u8205\u5916\u66fe\u5916\u7956\u7236",
                "\u59e8\u5916\u66fe\u5916\u7956\u6bcd", "\u59e8\u5916\u66fe\u5916\u7956\u6bcd",
                "\u8868\u8205\u5916\u7956\u7236", "\u8868\u59e8\u5916\u7956\u6bcd");
        // Entries like this one fill a single field after the name, so they act as end points:
        // nearly every further step from them gets an empty direct lookup and depends on the
        // resolvers reading earlier titles in the chain.
        RelationShip relationShip127 = new RelationShip("\u9ad8\u7956\u7236", "", "\u9ad8\u7956\u6bcd", "", "", "", "", "", "",
                "", "");
        RelationShip relationShip128 = new RelationShip("\u9ad8\u7956\u6bcd", "\u9ad8\u7956\u7236", "", "", "", "", "", "", "",
                "", "");
        RelationShip relationShip129 = new RelationShip("\u9ad8\u5916\u7956\u7236", "", "\u9ad8\u5916\u7956\u6bcd", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip130 = new RelationShip("\u9ad8\u5916\u7956\u6bcd", "\u9ad8\u5916\u7956\u7236", "", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip131 = new RelationShip("\u7956\u592a\u7237", "", "\u7956\u592a\u592a", "", "", "", "", "", "",
                "", "");
        RelationShip relationShip132 = new RelationShip("\u7956\u592a\u592a", "\u7956\u592a\u7237", "", "", "", "", "", "", "",
                "", "");
        RelationShip relationShip133 = new RelationShip("\u7956\u592a\u59e5\u7237", "", "\u7956\u592a\u59e5\u59e5", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip134 = new RelationShip("\u7956\u592a\u59e5\u59e5", "\u7956\u592a\u59e5\u7237", "", "", "", "",
                "", "", "", "", "");
        // Several fields here are slash lists whose parts are names of other entries in this
        // table. After a step into such a field, the slash split in computeTitleDetailed can find
        // an entry for each part and combine their answers.
        RelationShip relationShip135 = new RelationShip("\u513f\u5b50", "", "\u513f\u5ab3\u5987", "\u81ea\u5df1/\u8001\u516c",
                "\u81ea\u5df1/\u8001\u5a46", "\u513f\u5b50", "\u513f\u5b50", "\u5973\u513f", "\u5973\u513f",
                "\u5b59\u5b50", "\u5b59\u5973");
        RelationShip relationShip136 = new RelationShip("\u513f\u5ab3\u5987", "\u513f\u5b50", "", "\u4eb2\u5bb6\u516c",
                "\u4eb2\u5bb6\u6bcd", "\u59fb\u4f84", "\u59fb\u4f84", "\u59fb\u4f84\u5973", "\u59fb\u4f84\u5973",
                "\u5b59\u5b50", "\u5b59\u5973");
        RelationShip relationShip137 = new RelationShip("\u5973\u513f", "\u5973\u5a7f", "", "\u81ea\u5df1/\u8001\u516c",
                "\u81ea\u5df1/\u8001\u5a46", "\u513f\u5b50", "\u513f\u5b50", "\u5973\u513f", "\u5973\u513f",
                "\u5916\u5b59", "\u5916\u5b59\u5973");
        RelationShip relationShip138 = new RelationShip("\u5973\u5a7f", "", "\u5973\u513f", "\u4eb2\u5bb6\u516c",
                "\u4eb2\u5bb6\u6bcd", "\u59fb\u4f84", "\u59fb\u4f84", "\u59fb\u4f84\u5973", "\u59fb\u4f84\u5973",
                "\u5916\u5b59", "\u5916\u5b59\u5973");
        RelationShip relationShip139 = new RelationShip("\u4eb2\u5bb6\u516c", "", "\u4eb2\u5bb6\u6bcd", "", "", "", "", "", "",
                "\u59fb\u4f84", "\u59fb\u4f84\u5973");
        RelationShip relationShip140 = new RelationShip("\u4eb2\u5bb6\u6bcd", "\u4eb2\u5bb6\u516c", "", "", "", "", "", "", "",
                "\u59fb\u4f84", "\u59fb\u4f84\u5973");
        RelationShip relationShip141 = new RelationShip("\u5802\u4f84", "", "\u5802\u4f84\u5ab3\u5987", "", "", "\u5802\u4f84",
                "\u5802\u4f84", "\u5802\u4f84\u5973", "\u5802\u4f84\u5973", "\u5802\u4f84\u5b59",
                "\u5802\u4f84\u5b59\u5973");
        RelationShip relationShip142 = new RelationShip("\u5802\u4f84\u5973", "\u5802\u4f84\u5973\u5a7f", "", "", "",
                "\u5802\u4f84", "\u5802\u4f84", "\u5802\u4f84\u5973", "\u5802\u4f84\u5973", "", "");
        RelationShip relationShip143 = new RelationShip("\u5802\u5916\u7525", "", "\u5802\u5916\u7525\u5ab3\u5987", "", "",
                "\u5802\u5916\u7525", "\u5802\u5916\u7525", "\u5802\u5916\u7525\u5973", "\u5802\u5916\u7525\u5973", "",
                "");
        RelationShip relationShip144 = new RelationShip("\u5802\u5916\u7525\u5973", "\u5802\u5916\u7525\u5973\u5a7f", "", "",
                "", "\u5802\u5916\u7525", "\u5802\u5916\u7525", "\u5802\u5916\u7525\u5973", "\u5802\u5916\u7525\u5973",
                "", "");
        RelationShip relationShip145 = new RelationShip("\u8868\u4f84", "", "\u8868\u4f84\u5ab3\u5987", "", "", "\u8868\u4f84",
                "\u8868\u4f84", "\u8868\u4f84\u5973", "\u8868\u4f84\u5973", "\u8868\u4f84\u5b59",
                "\u8868\u4f84\u5b59\u5973");
        RelationShip relationShip146 = new RelationShip("\u8868\u4f84\u5973", "\u8868\u4f84\u5973\u5a7f", "", "", "",
                "\u8868\u4f84", "\u8868\u4f84", "\u8868\u4f84\u5973", "\u8868\u4f84\u5973", "\u5916\u8868\u4f84\u5b59",
                "\u5916\u8868\u4f84\u5b59\u5973");
        RelationShip relationShip147 = new RelationShip("\u8868\u5916\u7525", "", "", "", "", "\u8868\u5916\u7525",
                "\u8868\u5916\u7525", "\u8868\u5916\u7525\u5973", "\u8868\u5916\u7525\u5973", "", "");
        RelationShip relationShip148 = new RelationShip("\u8868\u5916\u7525\u5973", "", "", "", "", "\u8868\u5916\u7525",
                "\u8868\u5916\u7525", "\u8868\u5916\u7525\u5973", "\u8868\u5916\u7525\u5973", "", "");
        RelationShip relationShip149 = new RelationShip("\u4f84\u5b50", "", "\u4f84\u5ab3", "", "", "\u4f84\u5b50",
                "\u4f84\u5b50", "\u4f84\u5973", "\u4f84\u5973", "\u4f84\u5b59", "\u4f84\u5b59\u5973");
        RelationShip relationShip150 = new RelationShip("\u4f84\u5973", "\u4f84\u5973\u5a7f", "", "", "", "\u4f84\u5b50",
                "\u4f84\u5b50", "\u4f84\u5973", "\u4f84\u5973", "\u5916\u4f84\u5b59", "\u5916\u4f84\u5b59\u5973");
        RelationShip relationShip151 = new RelationShip("\u5916\u7525", "", "\u5916\u7525\u5ab3\u5987", "", "", "\u5916\u7525",
                "\u5916\u7525", "\u5916\u7525\u5973", "\u5916\u7525\u5973", "\u5916\u7525\u5b59",
                "\u5916\u7525\u5b59\u5973");
        RelationShip relationShip152 = new RelationShip("\u5916\u7525\u5973", "\u5916\u7525\u5973\u5a7f", "", "", "",
                "\u5916\u7525", "\u5916\u7525", "\u5916\u7525\u5973", "\u5916\u7525\u5973", "\u5916\u7525\u5b59",
                "\u5916\u7525\u5b59\u5973");
        RelationShip relationShip153 = new RelationShip("\u5a46\u5bb6\u4f84", "", "\u4f84\u5ab3", "", "", "\u5a46\u5bb6\u4f84",
                "\u5a46\u5bb6\u4f84", "\u4f84\u5973", "\u4f84\u5973", "\u4f84\u5b59", "\u4f84\u5b59\u5973");
        RelationShip relationShip154 = new RelationShip("\u5a46\u5bb6\u7525", "", "\u5916\u7525\u5ab3\u5987", "", "",
                "\u5a46\u5bb6\u4f84", "\u5a46\u5bb6\u4f84", "\u5916\u7525\u5973", "\u5916\u7525\u5973",
                "\u5916\u7525\u5b59", "\u5916\u7525\u5973");
        RelationShip relationShip155 = new RelationShip("\u5802\u592b\u4f84\u7537", "", "\u5802\u4f84\u5ab3\u5987", "", "",
                "\u5802\u592b\u4f84\u7537", "\u5802\u592b\u4f84\u7537", "\u5802\u592b\u4f84\u5973",
                "\u5802\u592b\u4f84\u5973", "\u5802\u4f84\u5b59", "\u5802\u4f84\u5b59\u5973");
        RelationShip relationShip156 = new RelationShip("\u5802\u592b\u4f84\u5973", "\u5802\u4f84\u5973\u5a7f", "", "", "",
                "\u5802\u592b\u4f84\u7537", "\u5802\u592b\u4f84\u7537", "\u5802\u592b\u4f84\u5973",
                "\u5802\u592b\u4f84\u5973", "\u5802\u4f84\u5b59", "\u5802\u4f84\u5b59\u5973");
        RelationShip relationShip157 = new RelationShip("\u5802\u592b\u7525\u7537", "", "", "", "", "\u5802\u592b\u7525\u7537",
                "\u5802\u592b\u7525\u7537", "\u5802\u592b\u7525\u5973", "\u5802\u592b\u7525\u5973", "", "");
        RelationShip relationShip158 = new RelationShip("\u5802\u592b\u7525\u5973", "", "", "", "", "\u5802\u592b\u7525\u7537",
                "\u5802\u592b\u7525\u7537", "\u5802\u592b\u7525\u5973", "\u5802\u592b\u7525\u5973", "", "");
        RelationShip relationShip159 = new RelationShip("\u59e8\u7525\u5973", "\u59e8\u7525\u5973\u5a7f", "", "", "",
                "\u5185\u7525", "\u5185\u7525", "\u59e8\u7525\u5973", "\u59e8\u7525\u5973", "\u59e8\u7525\u5b59",
                "\u59e8\u7525\u5b59\u5973");
        RelationShip relationShip160 = new RelationShip("\u5185\u7525", "", "\u59e8\u7525\u5ab3\u5987", "", "", "\u5185\u7525",
                "\u5185\u7525", "\u59e8\u7525\u5973", "\u59e8\u7525\u5973", "\u59e8\u7525\u5b59",
                "\u59e8\u7525\u5b59\u5973");
        RelationShip relationShip161 = new RelationShip("\u5185\u4f84", "", "\u5185\u4f84\u5ab3\u5987", "", "", "\u5185\u4f84",
                "\u5185\u4f84", "\u5185\u4f84\u5973", "\u5185\u4f84\u5973", "\u4f84\u5b59", "\u4f84\u5b59\u5973");
        RelationShip relationShip162 = new RelationShip("\u5185\u4f84\u5973", "\u5185\u4f84\u5973\u5a7f", "", "", "",
                "\u5185\u4f84", "\u5185\u4f84", "\u5185\u4f84\u5973", "\u5185\u4f84\u5973", "\u5916\u4f84\u5b59",
                "\u5916\u4f84\u5b59\u5973");
        RelationShip relationShip163 = new RelationShip("\u5b59\u5b50", "", "\u5b59\u5ab3\u5987", "\u513f\u5b50",
                "\u513f\u5ab3\u5987", "\u5b59\u5b50", "\u5b59\u5b50", "\u5b59\u5973", "\u5b59\u5973", "\u66fe\u5b59",
                "\u66fe\u5b59");
        RelationShip relationShip164 = new RelationShip("\u5b59\u5973", "\u5b59\u5973\u5a7f", "", "\u513f\u5b50",
                "\u513f\u5ab3\u5987", "\u5b59\u5b50", "\u5b59\u5b50", "\u5b59\u5973", "\u5b59\u5973",
                "\u66fe\u5916\u5b59", "\u66fe\u5916\u5b59\u5973");
        RelationShip relationShip165 = new RelationShip("\u5916\u5b59", "", "\u5916\u5b59\u5ab3\u5987", "\u5973\u5a7f",
                "\u5973\u513f", "\u5916\u5b59", "\u5916\u5b59", "\u5916\u5b59\u5973", "\u5916\u5b59\u5973",
                "\u5916\u66fe\u5b59", "\u5916\u66fe\u5b59\u5973");
        RelationShip relationShip166 = new RelationShip("\u5916\u5b59\u5973", "\u5916\u5b59\u5973\u5a7f", "", "\u5973\u5a7f",
                "\u5973\u513f", "\u5916\u5b59", "\u5916\u5b59", "\u5916\u5b59\u5973", "\u5916\u5b59\u5973",
                "\u5916\u66fe\u5b59", "\u5916\u66fe\u5b59\u5973");
        RelationShip relationShip167 = new RelationShip("\u5802\u4f84\u5b59", "", "\u5802\u4f84\u5b59\u5ab3\u5987", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip168 = new RelationShip("\u5802\u4f84\u5b59\u5973", "\u5802\u4f84\u5b59\u5973\u5a7f", "", "",
                "", "", "", "", "", "", "");
        RelationShip relationShip169 = new RelationShip("\u8868\u4f84\u5b59", "", "\u8868\u4f84\u5b59\u5ab3\u5987", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip170 = new RelationShip("\u8868\u4f84\u5b59\u5973", "\u8868\u4f84\u5b59\u5973\u5a7f", "", "",
                "", "", "", "", "", "", "");
        RelationShip relationShip171 = new RelationShip("\u5916\u8868\u4f84\u5b59", "", "\u5916\u8868\u4f84\u5b59\u5973", "",
                "", "", "", "", "", "", "");
        RelationShip relationShip172 = new RelationShip("\u4f84\u5b59", "", "\u4f84\u5b59\u5ab3", "", "", "", "", "", "",
                "\u4f84\u66fe\u5b59", "\u4f84\u66fe\u5b59\u5973");
        RelationShip relationShip173 = new RelationShip("\u4f84\u5b59\u5973", "\u4f84\u5b59\u5973\u5a7f", "", "", "", "", "",
                "", "", "", "");
        RelationShip relationShip174 = new RelationShip("\u5916\u7525\u5b59", "\u5916\u7525\u5b59\u5ab3\u5987", "", "", "", "",
                "", "", "", "\u5916\u66fe\u7525\u5b59", "\u5916\u66fe\u7525\u5b59\u5973");
        RelationShip relationShip175 = new RelationShip("\u5916\u7525\u5b59\u5973", "\u5916\u7525\u5b59\u5973\u5a7f", "", "",
                "", "", "", "", "", "\u5916\u66fe\u7525\u5b59", "\u5916\u66fe\u7525\u5b59\u5973");
        RelationShip relationShip176 = new RelationShip("\u5916\u4f84\u5b59", "", "\u5916\u4f84\u5b59\u5ab3\u5987", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip177 = new RelationShip("\u5916\u4f84\u5b59\u5973", "\u5916\u4f84\u5b59\u5973\u5a7f", "", "",
                "", "", "", "", "", "", "");
        RelationShip relationShip178 = new RelationShip("\u59e8\u7525\u5b59", "", "\u59e8\u7525\u5b59\u5ab3\u5987", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip179 = new RelationShip("\u59e8\u7525\u5b59\u5973", "\u59e8\u7525\u5b59\u5973\u5a7f", "", "",
                "", "", "", "", "", "", "");
        RelationShip relationShip180 = new RelationShip("\u66fe\u5b59", "", "\u66fe\u5b59\u5ab3\u5987", "", "", "", "", "", "",
                "\u7384\u5b59", "\u7384\u5b59\u5973");
        RelationShip relationShip181 = new RelationShip("\u66fe\u5b59\u5973", "\u66fe\u5b59\u5973\u5a7f", "", "", "", "", "", "", "",
                "\u5916\u7384\u5b59", "\u5916\u7384\u5b59\u5973");
        RelationShip relationShip182 = new RelationShip("\u66fe\u5916\u5b59", "", "\u66fe\u5916\u5b59\u5ab3\u5987", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip183 = new RelationShip("\u66fe\u5916\u5b59\u5973", "\u66fe\u5916\u5b59\u5973\u5a7f", "", "",
                "", "", "", "", "", "", "");
        RelationShip relationShip184 = new RelationShip("\u5916\u66fe\u5b59", "", "\u5916\u66fe\u5b59\u5ab3\u5987", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip185 = new RelationShip("\u5916\u66fe\u5b59\u5973", "\u5916\u66fe\u5b59\u5973\u5a7f", "", "",
                "", "", "", "", "", "", "");
        RelationShip relationShip186 = new RelationShip("\u5916\u66fe\u5916\u5b59", "", "\u5916\u66fe\u5916\u5b59\u5ab3\u5987",
                "", "", "", "", "", "", "", "");
        RelationShip relationShip187 = new RelationShip("\u5916\u66fe\u5916\u5b59\u5973",
                "\u5916\u66fe\u5916\u5b59\u5973\u5a7f", "", "", "", "", "", "", "", "", "");
        RelationShip relationShip188 = new RelationShip("\u7384\u5b59", "", "\u7384\u5b59\u5ab3\u5987", "", "", "", "", "", "",
                "\u6765\u5b59", "");
        RelationShip relationShip189 = new RelationShip("\u7384\u5b59\u5973", "\u7384\u5b59\u5973\u5a7f", "", "", "", "", "",
                "", "", "", "");
        RelationShip relationShip190 = new RelationShip("\u5916\u7384\u5b59", "", "\u5916\u7384\u5b59\u5ab3\u5987", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip191 = new RelationShip("\u5916\u7384\u5b59\u5973", "\u5916\u7384\u5b59\u5973\u5a7f", "", "",
                "", "", "", "", "", "", "");
        RelationShip relationShip192 = new RelationShip("\u59d1\u8868\u53d4\u7236/\u59d1\u8868\u4f2f\u7236", "",
                "\u59d1\u8868\u53d4\u6bcd/\u59d1\u8868\u4f2f\u6bcd", "", "", "", "", "", "", "", "");
        RelationShip relationShip193 = new RelationShip("\u59d1\u8868\u59d1\u6bcd", "\u59d1\u8868\u59d1\u7236", "", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip194 = new RelationShip("\u59d1\u8868\u59d1\u6bcd", "\u4ece\u53d4\u6bcd/\u4ece\u4f2f\u6bcd", "",
                "", "", "", "", "", "", "\u65cf\u5f1f/\u65cf\u5144", "");
        RelationShip relationShip195 = new RelationShip("\u8205\u8868\u53d4\u7236/\u8205\u8868\u4f2f\u7236", "",
                "\u8205\u8868\u53d4\u6bcd/\u8205\u8868\u4f2f\u6bcd", "", "", "", "", "", "", "", "");
        RelationShip relationShip196 = new RelationShip("\u8205\u8868\u59d1\u6bcd", "\u8205\u8868\u59d1\u7236", "", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip197 = new RelationShip("\u59e8\u8868\u53d4\u7236/\u59e8\u8868\u4f2f\u7236", "",
                "\u59e8\u8868\u53d4\u6bcd/\u59e8\u8868\u4f2f\u6bcd", "", "", "", "", "", "", "", "");
        RelationShip relationShip198 = new RelationShip("\u59e8\u8868\u59d1\u6bcd", "\u59e8\u8868\u59d1\u7236", "", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip199 = new RelationShip("\u59fb\u53d4/\u59fb\u4f2f", "",
                "\u59fb\u53d4\u6bcd/\u59fb\u4f2f\u6bcd", "", "", "", "", "", "", "", "");
        RelationShip relationShip200 = new RelationShip("\u59d1\u8868\u59e8\u6bcd", "\u59d1\u8868\u59e8\u7236", "", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip201 = new RelationShip("\u59d1\u8868\u8205\u7236", "", "\u59d1\u8868\u8205\u6bcd", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip202 = new RelationShip("\u59e8\u8868\u8205\u7236", "", "\u59e8\u8868\u8205\u6bcd", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip203 = new RelationShip("\u59e8\u8868\u59e8\u6bcd", "\u59e8\u8868\u59e8\u7236", "", "", "", "",
                "", "", "", "", "");
        RelationShip relationShip204 = new RelationShip("\u5802\u8205\u5916\u7956\u7236", "", "\u5802\u8205\u5916\u7956\u6bcd",
                "", "", "", "", "", "", "", "");
        RelationShip relationShip205 = new RelationShip("\u5802\u59e8\u5916\u7956\u6bcd", "\u5802\u59e8\u5916\u7956\u7236", "",
                "", "", "", "", "", "", "", "");
        RelationShip relationShip206 = new RelationShip("\u8868\u8205\u5916\u7956\u7236", "", "\u8868\u8205\u5916\u7956\u6bcd",
                "", "", "", "", "", "", "", "");
        RelationShip relationShip207 = new RelationShip("\u8868\u59e8\u5916\u7956\u6bcd", "\u8868\u59e8\u5916\u7956\u7236", "",
                "", "", "", "", "", "", "", "");
        RelationShip relationShip208 = new RelationShip("\u5916\u66fe\u7956\u7236", "", "\u5916\u66fe\u7956\u6bcd", "", "", "",
                "", "", "", "\u5916\u516c", "\u59d1\u5916\u7956\u6bcd");
        RelationShip relationShip209 = new RelationShip("\u5916\u66fe\u7956\u6bcd", "\u5916\u66fe\u7956\u7236", "", "", "", "",
                "", "", "", "\u5916\u516c", "\u59d1\u5916\u7956\u6bcd");
        // Collects every entry so that a single loop can key them into relationShips. The list is
        // local to this static block and is emptied once the map is filled.
        List<RelationShip> list = new ArrayList<>();
        list.add(relationShip);
        list.add(relationShip1);
        list.add(relationShip2);
        list.add(relationShip3);
        list.add(relationShip4);
        list.add(relationShip5);
        list.add(relationShip6);
        list.add(relationShip7);
        list.add(relationShip8);
        list.add(relationShip9);
        list.add(relationShip10);
        list.add(relationShip11);
        list.add(relationShip12);
        list.add(relationShip13);
        list.add(relationShip14);
        list.add(relationShip15);
        list.add(relationShip16);
        list.add(relationShip17);
        list.add(relationShip18);
        list.add(relationShip19);
        list.add(relationShip20);
        list.add(relationShip21);
        list.add(relationShip22);
        list.add(relationShip23);
        list.add(relationShip24);
        list.add(relationShip25);
        list.add(relationShip26);
        list.add(relationShip27);
        list.add(relationShip28);
        list.add(relationShip29);
        list.add(relationShip30);
        list.add(relationShip31);
        list.add(relationShip32);
        list.add(relationShip33);
        list.add(relationShip34);
        list.add(relationShip35);
        list.add(relationShip36);
        list.add(relationShip37);
        list.add(relationShip38);
        list.add(relationShip39);
        list.add(relationShip40);
        list.add(relationShip41);
        list.add(relationShip42);
        list.add(relationShip43);
        list.add(relationShip44);
        list.add(relationShip45);
        list.add(relationShip46);
        list.add(relationShip47);
        list.add(relationShip48);
        list.add(relationShip49);
        list.add(relationShip50);
        list.add(relationShip51);
        list.add(relationShip52);
        list.add(relationShip53);
        list.add(relationShip54);
        list.add(relationShip55);
        list.add(relationShip56);
        list.add(relationShip57);
        list.add(relationShip58);
        list.add(relationShip59);
        list.add(relationShip60);
        list.add(relationShip61);
        list.add(relationShip62);
        list.add(relationShip63);
        list.add(relationShip64);
        list.add(relationShip65);
        list.add(relationShip66);
        list.add(relationShip67);
        list.add(relationShip68);
        list.add(relationShip69);
        list.add(relationShip70);
        list.add(relationShip71);
        list.add(relationShip72);
        list.add(relationShip73);
        list.add(relationShip74);
        list.add(relationShip75);
        list.add(relationShip76);
        list.add(relationShip77);
        list.add(relationShip78);
        list.add(relationShip79);
        list.add(relationShip80);
        list.add(relationShip81);
        list.add(relationShip82);
        list.add(relationShip83);
        list.add(relationShip84);
        list.add(relationShip85);
        list.add(relationShip86);
        list.add(relationShip87);
        list.add(relationShip88);
        list.add(relationShip89);
        list.add(relationShip90);
        list.add(relationShip91);
        list.add(relationShip92);
        list.add(relationShip93);
        list.add(relationShip94);
        list.add(relationShip95);
        list.add(relationShip96);
        list.add(relationShip97);
        list.add(relationShip98);
        list.add(relationShip99);
        list.add(relationShip100);
        list.add(relationShip101);
        list.add(relationShip102);
        list.add(relationShip103);
        list.add(relationShip104);
        list.add(relationShip105);
        list.add(relationShip106);
        list.add(relationShip107);
        list.add(relationShip108);
        list.add(relationShip109);
        list.add(relationShip110);
        list.add(relationShip111);
        list.add(relationShip112);
        list.add(relationShip113);
        list.add(relationShip114);
        list.add(relationShip115);
        list.add(relationShip116);
        list.add(relationShip117);
        list.add(relationShip118);
        list.add(relationShip119);
        list.add(relationShip120);
        list.add(relationShip121);
        list.add(relationShip122);
        list.add(relationShip123);
        list.add(relationShip124);
        list.add(relationShip125);
        list.add(relationShip126);
        list.add(relationShip127);
        list.add(relationShip128);
        list.add(relationShip129);
        list.add(relationShip130);
        list.add(relationShip131);
        list.add(relationShip132);
        list.add(relationShip133);
        list.add(relationShip134);
        list.add(relationShip135);
        list.add(relationShip136);
        list.add(relationShip137);
        list.add(relationShip138);
        list.add(relationShip139);
        list.add(relationShip140);
        list.add(relationShip141);
        list.add(relationShip142);
        list.add(relationShip143);
        list.add(relationShip144);
        list.add(relationShip145);
        list.add(relationShip146);
        list.add(relationShip147);
        list.add(relationShip148);
        list.add(relationShip149);
        list.add(relationShip150);
        list.add(relationShip151);
        list.add(relationShip152);
        list.add(relationShip153);
        list.add(relationShip154);
        list.add(relationShip155);
        list.add(relationShip156);
        list.add(relationShip157);
        list.add(relationShip158);
        list.add(relationShip159);
        list.add(relationShip160);
        list.add(relationShip161);
        list.add(relationShip162);
        list.add(relationShip163);
        list.add(relationShip164);
        list.add(relationShip165);
        list.add(relationShip166);
        list.add(relationShip167);
        list.add(relationShip168);
        list.add(relationShip169);
        list.add(relationShip170);
        list.add(relationShip171);
        list.add(relationShip172);
        list.add(relationShip173);
        list.add(relationShip174);
        list.add(relationShip175);
        list.add(relationShip176);
        list.add(relationShip177);
        list.add(relationShip178);
        list.add(relationShip179);
        list.add(relationShip180);
        list.add(relationShip181);
        list.add(relationShip182);
        list.add(relationShip183);
        list.add(relationShip184);
        list.add(relationShip185);
        list.add(relationShip186);
        list.add(relationShip187);
        list.add(relationShip188);
        list.add(relationShip189);
        list.add(relationShip190);
        list.add(relationShip191);
        list.add(relationShip192);
        list.add(relationShip193);
        list.add(relationShip194);
        list.add(relationShip195);
        list.add(relationShip196);
        list.add(relationShip197);
        list.add(relationShip198);
        list.add(relationShip199);
        list.add(relationShip200);
        list.add(relationShip201);
        list.add(relationShip202);
        list.add(relationShip203);
        list.add(relationShip204);
        list.add(relationShip205);
        list.add(relationShip206);
        list.add(relationShip207);
        list.add(relationShip208);
        list.add(relationShip209);
        // Keys each entry by getName. HashMap.put replaces the value on a repeated key, so if two
        // entries share a name, lookups find the one added later.
        for (RelationShip entry : list) {
            relationShips.put(entry.getName(), entry);
        }
        list.clear();
        // Words for each step code, using the same code set that advance, genderCode, lookupTitle
        // and reverseTitle match on. describePath strings these words together with "的".
        pronounNames.put("h", "丈夫");
        pronounNames.put("w", "妻子");
        pronounNames.put("f", "父亲");
        pronounNames.put("m", "母亲");
        pronounNames.put("ob", "哥哥");
        pronounNames.put("lb", "弟弟");
        pronounNames.put("os", "姐姐");
        pronounNames.put("ls", "妹妹");
        pronounNames.put("s", "儿子");
        pronounNames.put("d", "女儿");
        // "wo" appears only as the seed at path index 0. genderCode returns -1 for it, and that -1
        // is what makes reverseTitle build both a male and a female reading of the speaker.
        pronounNames.put("wo", "我");
    }

    /**
     * Starts every instance in the seed state of reset, so path and titleStack are never empty.
     * advance, the resolvers and the fresh calculators in reverseTitle all read list tops or
     * earlier indices on that basis.
     */
    public RelationCalculator() {
        reset();
    }

    /**
     * Finds a parent's spouse, or a sibling's parent, that the direct lookup missed by locating
     * the shared parent in the chain. computeTitleDetailed calls it when the previous step was f
     * or m and the current one is h or w, and when the previous step was a sibling and the current
     * one is f or m. The first pass uses a child-then-sibling pair; the second uses the parents of
     * whoever a sibling step started from.
     */
    private String findSpouseTitle(String currentPronoun) {
        String relativeTitle = "";
        // Starts at size - 2 because each iteration also reads path.get(i + 1). Index 0 holds
        // "wo", which is never s or d, so any match has i of at least 1 and path.get(i - 1) stays
        // in range.
        for (int i = this.path.size() - 2; i >= 0; i--) {
            String candidate = this.path.get(i);
            String next = this.path.get(i + 1);
            // A child step followed by a sibling step means the current person is another child of
            // the person at i - 1, so that person is the shared parent. Example: path wo, s, ob
            // with current f matches at i = 1, and the parent title is titleStack.get(0), the seed
            // "我".
            if ((candidate.equals("s") || candidate.equals("d"))
                    && (next.equals("ob") || next.equals("lb") || next.equals("os") || next.equals("ls"))) {
                String candidateParent = this.path.get(i - 1);
                relativeTitle = this.titleStack.get(i - 1);
                int candidateGender = genderCode(candidateParent);
                int pronounGender = genderCode(currentPronoun);
                // Keeps the parent's own title when its gender already matches the requested code,
                // otherwise swaps to the spouse. A female parent step with a male request takes
                // the h field; a male or unknown parent with a female request takes the w field.
                // Continuing the example: "wo" gives -1 and f is male, so neither branch runs and
                // the seed title itself is returned. Asking for m instead gives the seed entry's w
                // field.
                if (candidateGender == 0) {
                    if (pronounGender != 0) {
                        relativeTitle = lookupTitle(relativeTitle, "h");
                    }
                } else if (pronounGender != 1) {
                    relativeTitle = lookupTitle(relativeTitle, "w");
                }
                // An empty spouse lookup is not final. The loop moves on to an earlier
                // child-then-sibling pair, and if none answers, relativeTitle ends empty and the
                // second pass below runs.
                if (!TextUtils.isEmpty(relativeTitle)) {
                    break;
                }
            }
        }
        // Walks titleStack from the end. For a sibling step at i, the person at i - 1 shares that
        // sibling's parents, so the answer is that person's m field for a female request and f
        // field otherwise. Example: path wo, ob with current f finds ob at i = 1 and returns the
        // seed title's f field.
        if (TextUtils.isEmpty(relativeTitle)) {
            // Fall back to the parent of the nearest sibling step
            for (int i = this.titleStack.size() - 1; i >= 0; i--) {
                String candidate = this.path.get(i);
                if (candidate.equals("ob") || candidate.equals("lb") || candidate.equals("os") || candidate.equals("ls")) {
                    int previous = i - 1;
                    if (previous >= 0) {
                        String siblingTitle = this.titleStack.get(previous);
                        // A title at i - 1 that is not a key is skipped, and the loop keeps going
                        // back, so an earlier sibling step can still supply an answer.
                        if (relationShips.containsKey(siblingTitle)) {
                            if (genderCode(currentPronoun) == 0) {
                                relativeTitle = lookupTitle(siblingTitle, "m");
                            } else {
                                relativeTitle = lookupTitle(siblingTitle, "f");
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(relativeTitle)) {
                    return relativeTitle;
                }
            }
            // Empty when no sibling step gave a known parent. computeTitleDetailed may then try
            // the slash split; otherwise advance shows its fallback message.
            return relativeTitle;
        }
        return relativeTitle;
    }

    /**
     * Used when the previous step was s or d and the current one is f or m. A child's parent is
     * the person the child step started from, or that person's spouse when the genders differ. The
     * loop starts at the last index, which is the child step itself, so it normally stops at once.
     * It moves on to an earlier s or d step only when the spouse lookup comes back empty. Example:
     * path wo, w, s with current f matches i = 2, takes the wife's title from index 1, sees that w
     * is female and f is male, and returns that title's h field.
     */
    private String resolveParentTitle(String currentPronoun) {
        String relativeTitle = "";
        for (int i = this.path.size() - 1; i >= 0; i--) {
            String candidate = this.path.get(i);
            if (candidate.equals("s") || candidate.equals("d")) {
                // In range because index 0 is "wo", so a matched s or d sits at i of at least 1.
                String candidateParent = this.path.get(i - 1);
                relativeTitle = this.titleStack.get(i - 1);
                int candidateGender = genderCode(candidateParent);
                int pronounGender = genderCode(currentPronoun);
                // Same swap rule as findSpouseTitle, and an unknown gender, which only the "wo"
                // seed produces, is handled like a male parent. So from the speaker's own child
                // step, a request for m gives the seed's w field and a request for f gives the
                // seed title itself.
                if (candidateGender == 0) {
                    if (pronounGender != 0) {
                        relativeTitle = lookupTitle(relativeTitle, "h");
                    }
                } else if (pronounGender != 1) {
                    relativeTitle = lookupTitle(relativeTitle, "w");
                }
                if (!TextUtils.isEmpty(relativeTitle)) {
                    break;
                }
            }
        }
        return relativeTitle;
    }

    /**
     * Used when both the previous and the current step are sibling codes. Two sibling steps in a
     * row lead to another child of the same parents, so the method first finds that parent title.
     * It then returns the parent's d field for os or ls and its s field for ob or lb. Such a field
     * can be a slash list of several titles, which later steps split again.
     */
    private String resolveNephewTitle(String currentPronoun) {
        String relativeTitle = null;
        // First pass: a child step followed by a sibling step fixes the parent as the person at i
        // - 1, and if that title is a key it wins at once. relativeTitle starts as null, which
        // TextUtils.isEmpty treats as empty for the test below.
        for (int i = this.path.size() - 2; i >= 0; i--) {
            String currentAncestor = this.path.get(i);
            String childCandidate = this.path.get(i + 1);
            if ((currentAncestor.equals("s") || currentAncestor.equals("d"))
                    && (childCandidate.equals("os") || childCandidate.equals("ls") || childCandidate.equals("ob") || childCandidate.equals("lb"))) {
                relativeTitle = this.titleStack.get(i - 1);
                if (relationShips.containsKey(relativeTitle)) {
                    break;
                }
                String currentParent = this.path.get(i - 1);
                // When the child step came right after an h or w step, the parent may be the
                // person before that spouse step, so titleStack.get(i - 2) is tried. Here i is at
                // least 2, because path index 0 is "wo" and cannot be h or w. If neither title is
                // a key, relativeTitle is cleared and the scan goes on.
                if (currentParent.equals("h") || currentParent.equals("w")) {
                    relativeTitle = this.titleStack.get(i - 2);
                    if (relationShips.containsKey(relativeTitle)) {
                        break;
                    }
                    relativeTitle = "";
                }
            }
        }
        // Second pass, used when the first pass found no known parent. It takes the person a
        // sibling step started from and uses that person's father, or the mother when the father
        // title is not a key. Example: path wo, ob with current ls gets nothing from the first
        // pass. The second pass finds ob at index 1 and reads the seed entry's f and m fields. If
        // f is a key, it finally returns that father entry's d field.
        if (TextUtils.isEmpty(relativeTitle)) {
            for (int i2 = this.path.size() - 1; i2 >= 0; i2--) {
                String intermediate = this.path.get(i2);
                if (intermediate.equals("ob") || intermediate.equals("lb") || intermediate.equals("os") || intermediate.equals("ls")) {
                    int previous = i2 - 1;
                    if (previous >= 0) {
                        relativeTitle = this.titleStack.get(previous);
                        if (relationShips.containsKey(relativeTitle)) {
                            // Both parent titles are read before choosing, so a father title that
                            // is a key always beats the mother. When neither is a key,
                            // relativeTitle is cleared and the loop moves to an earlier sibling
                            // step.
                            String fatherTitle = relationShips.get(relativeTitle).getF();
                            relativeTitle = relationShips.get(relativeTitle).getM();
                            if (relationShips.containsKey(fatherTitle)) {
                                relativeTitle = fatherTitle;
                            } else if (!relationShips.containsKey(relativeTitle)) {
                                relativeTitle = "";
                            }
                            if (!TextUtils.isEmpty(relativeTitle)) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The current code only decides whether a daughter or a son of the shared parent is taken;
        // older or younger is left to that parent entry's field. If no parent was found,
        // relativeTitle is null, empty or not a key, and lookupTitle returns empty.
        if (currentPronoun.equals("os") || currentPronoun.equals("ls")) {
            return lookupTitle(relativeTitle, "d");
        }
        return lookupTitle(relativeTitle, "s");
    }

    /**
     * Used when the previous step was s or d and the current one is a sibling code. A child's
     * sibling is another child of the same parent, so the method finds the parent title behind the
     * latest child step. It returns that parent's d field for os or ls and its s field otherwise.
     */
    private String resolveNieceTitle(String currentPronoun) {
        String relativeTitle = null;
        for (int i = this.path.size() - 1; i >= 0; i--) {
            String candidate = this.path.get(i);
            // The i - 1 > 0 test skips a child step taken straight from the "wo" seed. For a chain
            // such as wo, s, this loop therefore finds nothing, relativeTitle stays null and
            // lookupTitle returns empty, so that case depends on the direct lookup or the slash
            // split.
            if ((candidate.equals("s") || candidate.equals("d")) && i - 1 > 0) {
                relativeTitle = this.titleStack.get(i - 1);
                if (relationShips.containsKey(relativeTitle)) {
                    break;
                }
                String candidateParent = this.path.get(i - 1);
                // If the person before the child step was reached by h or w, the person before
                // that spouse step is tried as the parent. i is at least 2 here, so
                // titleStack.get(i - 2) is in range.
                if (candidateParent.equals("h") || candidateParent.equals("w")) {
                    relativeTitle = this.titleStack.get(i - 2);
                }
                if (relationShips.containsKey(relativeTitle)) {
                    break;
                }
                // Neither candidate is a key, so relativeTitle is cleared and the scan continues
                // toward the start for an earlier child step.
                relativeTitle = "";
            }
        }
        if (currentPronoun.equals("os") || currentPronoun.equals("ls")) {
            return lookupTitle(relativeTitle, "d");
        }
        return lookupTitle(relativeTitle, "s");
    }

    /**
     * Used when the previous step was f or m and the current one is s or d. The parent's child is
     * answered relative to the person the parent step started from. For a son: that person if they
     * were reached by a male code, otherwise their ob field. For a daughter: their os field if
     * they were reached by a male code, otherwise that person.
     */
    private String resolveSiblingTitle(String currentPronoun) {
        // size - 1 is the parent step just taken, so size - 2 is the person whose parent that was.
        String relativeTitle = this.titleStack.get(this.titleStack.size() - 2);
        // Gender of the code that reached that person. For the "wo" seed it is -1, which both
        // branches treat like female. Example: path wo, f with current s gives -1 and returns the
        // seed entry's ob field.
        int parentGender = genderCode(this.path.get(this.path.size() - 2));
        if (currentPronoun.equals("s")) {
            if (parentGender != 1) {
                // This get has no containsKey guard. If the title at size - 2 is not a key, get
                // returns null and the call throws; advance catches the exception and shows its
                // fallback message.
                return relationShips.get(relativeTitle).getOb();
            }
            return relativeTitle;
        }
        if (parentGender == 1) {
            return relationShips.get(relativeTitle).getOs();
        }
        return relativeTitle;
    }

    /**
     * Used when the previous step was h or w and the current one is s or d. It reads the child
     * field from the spouse's own title. When that title is not a key, it reads the person before
     * the spouse step instead, so a spouse's child is answered from the partner's entry. Returns
     * empty when neither title is a key.
     */
    private String resolveChildTitle(String currentPronoun) {
        // The top of titleStack is the spouse reached by the previous h or w step. size - 2 is in
        // range because computeTitleDetailed only gets here with at least two titles.
        String relativeTitle = this.titleStack.get(this.titleStack.size() - 1);
        if (!relationShips.containsKey(relativeTitle)) {
            relativeTitle = this.titleStack.get(this.titleStack.size() - 2);
        }
        // Only s and d reach this method from computeTitleDetailed; any other code falls through
        // to the empty return.
        if (currentPronoun.equals("s")) {
            if (relationShips.containsKey(relativeTitle)) {
                return relationShips.get(relativeTitle).getS();
            }
        } else if (currentPronoun.equals("d") && relationShips.containsKey(relativeTitle)) {
            return relationShips.get(relativeTitle).getD();
        }
        return "";
    }

    // 1 for a male pronoun, 0 for a female one, -1 otherwise
    private int genderCode(String pronoun) {
        char c;
        // Matches the way a string switch does. The case labels are the String.hashCode values of
        // the codes, for example "d" is 100 and "lb" is 108 * 31 + 98 = 3446. equals then rules
        // out a different string with the same hash. c ends up as an index per code, or 65535 when
        // nothing matched.
        switch (pronoun.hashCode()) {
            case 100:
                if (pronoun.equals("d")) {
                    c = 9;
                    break;
                }
                // 65535 is the largest char value and matches no case in the second switch, so it
                // lands in the default branch; c is a char and cannot hold -1.
                c = 65535;
                break;
            case 102:
                if (pronoun.equals("f")) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 104:
                if (pronoun.equals("h")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 109:
                if (pronoun.equals("m")) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 115:
                if (pronoun.equals("s")) {
                    c = '\b';
                    break;
                }
                c = 65535;
                break;
            case 119:
                if (pronoun.equals("w")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 3446:
                if (pronoun.equals("lb")) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 3463:
                if (pronoun.equals("ls")) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 3539:
                if (pronoun.equals("ob")) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 3556:
                if (pronoun.equals("os")) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Male codes h, f, ob, lb and s give 1, female codes w, m, os, ls and d give 0, and
        // anything else, including "wo", gives -1. Callers read -1 differently: the spouse swaps
        // treat it like male, resolveSiblingTitle treats it like female, and reverseTitle turns it
        // into two readings.
        switch (c) {
            case 0:
            case 2:
            case 4:
            case 5:
            case 8:
                return 1;
            case 1:
            case 3:
            case 6:
            case 7:
            case 9:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * The single direct table lookup that everything else builds on. It finds the entry for
     * previousTitle and returns the field chosen by the step code. It returns empty when the title
     * is not a key (a null title included, since HashMap answers containsKey(null) without
     * throwing) or when the code is not one of the ten step codes, as with "wo".
     */
    private String lookupTitle(String previousTitle, String currentPronoun) {
        if (!relationShips.containsKey(previousTitle)) {
            return "";
        }
        RelationShip previousRelation = relationShips.get(previousTitle);
        // Unlike genderCode, the no-match value is set up front. A code whose hash matches a case
        // but whose text differs therefore keeps 65535 and reaches the default.
        char c = 65535;
        switch (currentPronoun.hashCode()) {
            case 100:
                if (currentPronoun.equals("d")) {
                    c = '\t';
                    break;
                }
                break;
            case 102:
                if (currentPronoun.equals("f")) {
                    c = 2;
                    break;
                }
                break;
            case 104:
                if (currentPronoun.equals("h")) {
                    c = 0;
                    break;
                }
                break;
            case 109:
                if (currentPronoun.equals("m")) {
                    c = 3;
                    break;
                }
                break;
            case 115:
                if (currentPronoun.equals("s")) {
                    c = '\b';
                    break;
                }
                break;
            case 119:
                if (currentPronoun.equals("w")) {
                    c = 1;
                    break;
                }
                break;
            case 3446:
                if (currentPronoun.equals("lb")) {
                    c = 5;
                    break;
                }
                break;
            case 3463:
                if (currentPronoun.equals("ls")) {
                    c = 7;
                    break;
                }
                break;
            case 3539:
                if (currentPronoun.equals("ob")) {
                    c = 4;
                    break;
                }
                break;
            case 3556:
                if (currentPronoun.equals("os")) {
                    c = 6;
                    break;
                }
                break;
        }
        // The index picks the getter: 0 h, 1 w, 2 f, 3 m, 4 ob, 5 lb, 6 os, 7 ls, 8 s, 9 d. The
        // field is returned as stored, so an empty field comes back empty and a slash list comes
        // back whole.
        switch (c) {
            case 0:
                return previousRelation.getH();
            case 1:
                return previousRelation.getW();
            case 2:
                return previousRelation.getF();
            case 3:
                return previousRelation.getM();
            case 4:
                return previousRelation.getOb();
            case 5:
                return previousRelation.getLb();
            case 6:
                return previousRelation.getOs();
            case 7:
                return previousRelation.getLs();
            case 8:
                return previousRelation.getS();
            case 9:
                return previousRelation.getD();
            default:
                return "";
        }
    }

    /**
     * Restores the seed: one "wo" code, the "我" title, no shown text and the forward view. The
     * resolvers read path.get(i - 1) and titleStack.get(i - 1) relying on this pair sitting at
     * index 0.
     */
    private void reset() {
        this.currentResult = "";
        this.undoState = 0;
        this.path.clear();
        this.titleStack.clear();
        this.path.add("wo");
        this.titleStack.add("我");
    }

    /**
     * Adds one step and returns the title it leads to. The previous code and title are the tops of
     * path and titleStack, and computeTitle works out the new title. Whatever text results is
     * pushed onto both lists together with the code, so the lists grow in step and undo can pop
     * one entry of each.
     */
    public String advance(String currentPronoun) {
        String title;
        // Once the chain holds ten codes (the seed plus nine steps), no more titles are computed.
        // Every further step is recorded with the fixed message "别玩了，再玩就玩坏了", and that entry still
        // counts as a step for undo.
        if (this.path.size() >= 10) {
            title = "别玩了，再玩就玩坏了";
        } else {
            // The null and "我" defaults would only matter for empty lists, which reset and undo
            // never leave, so in practice both values come from the list tops.
            String previousPronoun = null;
            String previousTitle = "我";
            if (this.path.size() != 0) {
                previousPronoun = this.path.get(this.path.size() - 1);
            }
            if (this.titleStack.size() != 0) {
                previousTitle = this.titleStack.get(this.titleStack.size() - 1);
            }
            // Any exception thrown while resolving, such as a call on a null entry from an
            // unguarded get, is printed and treated as no answer.
            try {
                title = computeTitle(previousTitle, currentPronoun, previousPronoun);
            } catch (Exception e) {
                e.printStackTrace();
                title = "";
            }
            // No answer from any route becomes the message "关系太遥远了". The same-sex refusal from
            // computeTitleDetailed is not empty and passes through unchanged.
            if (TextUtils.isEmpty(title)) {
                title = "关系太遥远了";
            }
        }
        // Message texts are pushed as titles too, so the next step uses them as its previous
        // title. Only resolvers that read further back in titleStack can still reach a real title
        // after such a step.
        this.path.add(currentPronoun);
        this.titleStack.add(title);
        this.currentResult = title;
        return title;
    }

    /**
     * Clears the chain and the view flag and returns the seed title, the same text undo shows once
     * only the seed remains.
     */
    public String startOver() {
        reset();
        return "我";
    }

    /**
     * Steps back one stage of what is on screen. After reverseTitle, it only leaves the reversed
     * view and returns the forward title, removing nothing. Otherwise it pops the last code and
     * title together and returns the new top title.
     */
    public String undo() {
        String title;
        // A pending reversed view is undone first and the chain stays as it is, so a second undo
        // is needed to remove a step.
        if (this.undoState == 1) {
            this.undoState = 0;
            title = this.currentResult;
        } else {
            // The seed pair is never removed, so undo at the start returns "我" and leaves one
            // entry in each list, which keeps index 0 valid for every resolver.
            if (this.titleStack.size() > 1) {
                this.titleStack.remove(this.titleStack.size() - 1);
                this.path.remove(this.path.size() - 1);
            }
            // Reads the new top, or the seed title when nothing was popped, and records it as the
            // shown text so a later reverseTitle toggle back returns it.
            title = this.titleStack.get(this.titleStack.size() - 1);
            this.currentResult = title;
        }
        return title;
    }

    /**
     * False while the reversed view is showing, even though undo would still act then, and false
     * when only the seed remains.
     */
    public boolean canUndo() {
        return this.undoState == 0 && this.path.size() > 1;
    }

    /**
     * 1 means the last reverseTitle call showed the reversed reading and the next reverseTitle or
     * undo will return to the forward title.
     */
    public int getUndoState() {
        return this.undoState;
    }

    /**
     * Spells the chain in words, taking each code's word from pronounNames and joining them with
     * "的". Example: path wo, f, ob gives "我的父亲的哥哥".
     */
    public String describePath() {
        String description = "";
        // A chain holding only the seed gives an empty string rather than "我". A code missing from
        // pronounNames appears as "null", because string concatenation writes a null value as that
        // text.
        if (this.path.size() > 1) {
            for (int i = 0; i < this.path.size(); i++) {
                description = description + pronounNames.get(this.path.get(i));
                if (i != this.path.size() - 1) {
                    description = description + "的";
                }
            }
        }
        return description;
    }

    /**
     * Comma-joins the raw codes including the seed; for example, path wo, f, ob gives "wo,f,ob".
     * Unlike describePath, a fresh chain gives "wo".
     */
    public String joinPath() {
        String result = "";
        for (int i = 0; i < this.path.size(); i++) {
            if (i != 0) {
                result = result + ",";
            }
            result = result + this.path.get(i);
        }
        return result;
    }

    /**
     * Entry point used by advance. It allows one level of slash splitting, which
     * computeTitleDetailed turns off in its own recursive calls.
     */
    public String computeTitle(String previousTitle, String currentPronoun, String previousPronoun) {
        return computeTitleDetailed(previousTitle, currentPronoun, previousPronoun, true);
    }

    /**
     * Works out the title for one step in three stages. First comes the direct lookup of
     * currentPronoun on previousTitle. When that is empty, a resolver chosen by previousPronoun
     * reads this instance's path and titleStack. When the answer is still empty, a slash-joined
     * previousTitle is split, each part is looked up, and the answers are joined again.
     * previousPronoun is the code that produced previousTitle, or null or empty when there is
     * none.
     */
    public String computeTitleDetailed(String previousTitle, String currentPronoun, String previousPronoun, boolean allowCombined) {
        String title;
        // A husband after a male step, or a wife after a female step, is refused with the fixed
        // text "暂时不支持同性关系查询". That text is non-empty, so advance pushes it as the title.
        if (!TextUtils.isEmpty(previousPronoun)) {
            int previousGender = genderCode(previousPronoun);
            // genderCode gives 1 for h, f, ob, lb and s, so a husband of any of those is refused.
            // Only the immediate previous step is checked, and the "wo" seed has gender -1, so the
            // first step is never refused.
            if (currentPronoun.equals("h") && previousGender == 1) {
                return "暂时不支持同性关系查询";
            }
            if (currentPronoun.equals("w") && previousGender == 0) {
                return "暂时不支持同性关系查询";
            }
        }
        // Most steps are answered here, from the field of previousTitle's entry chosen by the
        // current code. The result is empty when previousTitle is not a key, when that field is
        // empty, or when the code is unknown.
        String relativeTitle = lookupTitle(previousTitle, currentPronoun);
        // The fallbacks need a previous step and at least two titles. The first step after reset,
        // where titleStack holds only the seed, therefore uses the direct lookup alone.
        if (TextUtils.isEmpty(relativeTitle) && !TextUtils.isEmpty(previousPronoun) && this.titleStack.size() >= 2) {
            // The title before the previous step, that is, the person the previous step started
            // from. Only the h and w branches read it directly.
            String relativeParentTitle = this.titleStack.get(this.titleStack.size() - 2);
            char c = 65535;
            // Same hash-then-equals matching as lookupTitle, giving the same indices for the ten
            // codes. The branches below are chosen by the kind of step that reached previousTitle,
            // not by the current step.
            switch (previousPronoun.hashCode()) {
                case 100:
                    if (previousPronoun.equals("d")) {
                        c = '\t';
                        break;
                    }
                    break;
                case 102:
                    if (previousPronoun.equals("f")) {
                        c = 2;
                        break;
                    }
                    break;
                case 104:
                    if (previousPronoun.equals("h")) {
                        c = 0;
                        break;
                    }
                    break;
                case 109:
                    if (previousPronoun.equals("m")) {
                        c = 3;
                        break;
                    }
                    break;
                case 115:
                    if (previousPronoun.equals("s")) {
                        c = '\b';
                        break;
                    }
                    break;
                case 119:
                    if (previousPronoun.equals("w")) {
                        c = 1;
                        break;
                    }
                    break;
                case 3446:
                    if (previousPronoun.equals("lb")) {
                        c = 5;
                        break;
                    }
                    break;
                case 3463:
                    if (previousPronoun.equals("ls")) {
                        c = 7;
                        break;
                    }
                    break;
                case 3539:
                    if (previousPronoun.equals("ob")) {
                        c = 4;
                        break;
                    }
                    break;
                case 3556:
                    if (previousPronoun.equals("os")) {
                        c = 6;
                        break;
                    }
                    break;
            }
            switch (c) {
                // Previous step was h. Apart from the w case noted below, s and d go through
                // resolveChildTitle, and every other code keeps the empty direct result.
                case 0:
                    // A husband's wife is the previous person again
                    title = relativeParentTitle;
                    if (!currentPronoun.equals("w")) {
                        title = relativeTitle;
                    }
                    // This overrides the result above only for s and d. resolveChildTitle reads
                    // the child field from the husband's title, or from the person before him when
                    // that title is not a key.
                    if (currentPronoun.equals("s") || currentPronoun.equals("d")) {
                        title = resolveChildTitle(currentPronoun);
                    }
                    break;
                // Previous step was w, the mirror of the case above: h returns the person before
                // the wife step, s and d go through resolveChildTitle, and other codes stay empty.
                case 1:
                    title = relativeParentTitle;
                    if (!currentPronoun.equals("h")) {
                        title = relativeTitle;
                    }
                    if (currentPronoun.equals("s") || currentPronoun.equals("d")) {
                        title = resolveChildTitle(currentPronoun);
                    }
                    break;
                // Previous step was f or m. A son or daughter is resolved as a sibling of the
                // person before the parent step, and a husband or wife of the parent through
                // findSpouseTitle. Sibling and parent codes keep the empty direct result.
                case 2:
                case 3:
                    String title2 = relativeTitle;
                    if (currentPronoun.equals("s") || currentPronoun.equals("d")) {
                        title2 = resolveSiblingTitle(currentPronoun);
                    }
                    // For h or w the sibling result is discarded and findSpouseTitle is asked
                    // instead. Example: path wo, ob, f with current w has no child-then-sibling
                    // pair, so findSpouseTitle's second pass finds ob at index 1 and returns the
                    // seed entry's m field.
                    if (currentPronoun.equals("w") || currentPronoun.equals("h")) {
                        title = findSpouseTitle(currentPronoun);
                    } else {
                        title = title2;
                    }
                    break;
                // Previous step was ob or lb. A further sibling code goes through
                // resolveNephewTitle, a father or mother through findSpouseTitle, and h, w, s and
                // d keep the empty direct result.
                case 4:
                case 5:
                    String title3 = relativeTitle;
                    if (currentPronoun.equals("ob") || currentPronoun.equals("lb") || currentPronoun.equals("os") || currentPronoun.equals("ls")) {
                        title3 = resolveNephewTitle(currentPronoun);
                    }
                    // A sibling's parents are the parents of the person the sibling step started
                    // from, or of a shared parent found further back, which is what
                    // findSpouseTitle searches for.
                    if (currentPronoun.equals("f") || currentPronoun.equals("m")) {
                        title = findSpouseTitle(currentPronoun);
                    } else {
                        title = title3;
                    }
                    break;
                // Previous step was os or ls, handled exactly like ob and lb: the sibling's sex
                // does not change how that sibling's siblings or parents are found.
                case 6:
                case 7:
                    String title4 = relativeTitle;
                    if (currentPronoun.equals("os") || currentPronoun.equals("ls") || currentPronoun.equals("lb") || currentPronoun.equals("ob")) {
                        title4 = resolveNephewTitle(currentPronoun);
                    }
                    if (currentPronoun.equals("f") || currentPronoun.equals("m")) {
                        title = findSpouseTitle(currentPronoun);
                    } else {
                        title = title4;
                    }
                    break;
                // Previous step was s. A father or mother goes through resolveParentTitle and a
                // sibling code through resolveNieceTitle; h, w, s and d keep the empty direct
                // result.
                case '\b':
                    String title5 = relativeTitle;
                    // title5 holds the parent answer and is only replaced when the current code is
                    // a sibling, so each code runs at most one resolver.
                    if (currentPronoun.equals("f") || currentPronoun.equals("m")) {
                        title5 = resolveParentTitle(currentPronoun);
                    }
                    if (currentPronoun.equals("os") || currentPronoun.equals("ls") || currentPronoun.equals("ob") || currentPronoun.equals("lb")) {
                        title = resolveNieceTitle(currentPronoun);
                    } else {
                        title = title5;
                    }
                    break;
                // Previous step was d, handled exactly like s: the child's sex does not change how
                // its parent or siblings are found.
                case '\t':
                    String title6 = relativeTitle;
                    if (currentPronoun.equals("f") || currentPronoun.equals("m")) {
                        title6 = resolveParentTitle(currentPronoun);
                    }
                    if (currentPronoun.equals("os") || currentPronoun.equals("ls") || currentPronoun.equals("ob") || currentPronoun.equals("lb")) {
                        title = resolveNieceTitle(currentPronoun);
                    } else {
                        title = title6;
                    }
                    break;
                // Reached for "wo" or an unknown previous code, which have no fallback.
                default:
                    title = relativeTitle;
                    break;
            }
        } else {
            // The direct lookup gave a title or no fallback applies. Since the fallbacks run only
            // on an empty direct result, a non-empty table field always wins over the chain-based
            // answers.
            title = relativeTitle;
        }
        // title7 starts from the single result and is extended only when that result is empty, so
        // appending parts to it builds the joined answer from nothing.
        String title7 = title;
        // Runs only in the top-level call, and only for a slash-joined previousTitle whose
        // whole-string lookup and fallbacks gave nothing. The fallbacks read this.path and
        // this.titleStack rather than the part. For each part they therefore give the same empty
        // answer they gave for the whole, so each part in effect contributes only its direct
        // lookup.
        if (allowCombined && TextUtils.isEmpty(title) && previousTitle.contains("/")) {
            // String.split takes a regular expression, but "/" has no special meaning in one, so
            // this splits at each slash; trailing empty parts are dropped by split.
            String[] splitTitles = previousTitle.split("/");
            List<String> titles = new ArrayList<>();
            for (String splitTitle : splitTitles) {
                // Passing false stops a part from being split again. previousPronoun is unchanged,
                // so the same-sex check and the fallback choice behave as they did for the whole
                // title.
                String candidate = computeTitleDetailed(splitTitle, currentPronoun, previousPronoun, false);
                // Empty answers are dropped and repeats are kept once, in first-seen order: parts
                // giving P, P and Q join to "P/Q", and if every part is empty the result stays
                // empty.
                if (!TextUtils.isEmpty(candidate) && !titles.contains(candidate)) {
                    titles.add(candidate);
                }
            }
            for (int i = 0; i < titles.size(); i++) {
                title7 = title7 + titles.get(i);
                if (i != titles.size() - 1) {
                    title7 = title7 + "/";
                }
            }
        }
        return title7;
    }

    /**
     * Toggles between the forward title and the title by which the last person in the chain would
     * address the speaker. On the first call it inverts each step in reverse order, using the
     * gender of the person each step started from, and replays the inverted steps on fresh
     * calculators. The forward chain and currentResult are left untouched, so the next call, or
     * undo, returns the forward title.
     */
    public String reverseTitle() {
        String result = null;
        // 0 means the forward title is showing, so this call computes and shows the reversed
        // reading.
        if (this.undoState == 0) {
            this.undoState = 1;
            // With only the seed there is nothing to invert: result stays null, yet the flag is
            // already 1, so the next reverseTitle or undo returns currentResult.
            if (this.path.size() > 1) {
                List<Integer> genderCodes = new ArrayList<>();
                List<String> reversePath1 = new ArrayList<>();
                List<String> reversePath2 = null;
                // A second reading is needed only when the first step gives no gender
                if (!this.path.get(1).equals("h")) {
                    if (this.path.get(1).equals("w")) {
                        reversePath2 = null;
                    } else {
                        reversePath2 = new ArrayList<>();
                    }
                }
                // genderCodes.get(i) is the gender of the person reached after step i, which
                // decides how the step after it is inverted.
                for (int i = 0; i < this.path.size(); i++) {
                    int gender;
                    // The speaker's gender comes from the first step: a husband means the speaker
                    // is female (0), a wife means male (1), and otherwise genderCode("wo") gives
                    // -1. path.get(1) exists because path has more than one entry here.
                    if (i == 0) {
                        String next = this.path.get(i + 1);
                        gender = next.equals("h") ? 0 : next.equals("w") ? 1 : genderCode(this.path.get(i));
                    } else {
                        gender = genderCode(this.path.get(i));
                    }
                    genderCodes.add(Integer.valueOf(gender));
                }
                // Walks from the last step back to the first, so the inverted steps read from the
                // far relative back to the speaker. Index 0, the seed, is never inverted.
                for (int i2 = this.path.size() - 1; i2 > 0; i2--) {
                    String currentPath = this.path.get(i2);
                    // Gender of the person this step started from. For i2 = 1 that is the
                    // speaker's gender computed above, and a -1 there is what makes the two
                    // readings differ.
                    int prevGenderCode = genderCodes.get(i2 - 1).intValue();
                    char c = 65535;
                    // The indices here differ from lookupTitle's: h maps to 1 and w to 0, so a w
                    // step falls into case 0 and adds h, while an h step falls into case 1 and
                    // adds w.
                    switch (currentPath.hashCode()) {
                        case 100:
                            if (currentPath.equals("d")) {
                                c = '\t';
                                break;
                            }
                            break;
                        case 102:
                            if (currentPath.equals("f")) {
                                c = 2;
                                break;
                            }
                            break;
                        case 104:
                            if (currentPath.equals("h")) {
                                c = 1;
                                break;
                            }
                            break;
                        case 109:
                            if (currentPath.equals("m")) {
                                c = 3;
                                break;
                            }
                            break;
                        case 115:
                            if (currentPath.equals("s")) {
                                c = '\b';
                                break;
                            }
                            break;
                        case 119:
                            if (currentPath.equals("w")) {
                                c = 0;
                                break;
                            }
                            break;
                        case 3446:
                            if (currentPath.equals("lb")) {
                                c = 5;
                                break;
                            }
                            break;
                        case 3463:
                            if (currentPath.equals("ls")) {
                                c = 7;
                                break;
                            }
                            break;
                        case 3539:
                            if (currentPath.equals("ob")) {
                                c = 4;
                                break;
                            }
                            break;
                        case 3556:
                            if (currentPath.equals("os")) {
                                c = 6;
                                break;
                            }
                            break;
                    }
                    switch (c) {
                        // A wife step is inverted to h and a husband step to w, the same in both
                        // readings, since the earlier person's gender plays no part.
                        case 0:
                            reversePath1.add("h");
                            if (reversePath2 != null) {
                                reversePath2.add("h");
                                break;
                            } else {
                                break;
                            }
                        case 1:
                            reversePath1.add("w");
                            if (reversePath2 != null) {
                                reversePath2.add("w");
                                break;
                            } else {
                                break;
                            }
                        // A father or mother step inverts to a child of the earlier person: s if
                        // that person is male, d if female, and for an unknown speaker s in the
                        // first reading and d in the second.
                        case 2:
                        case 3:
                            if (prevGenderCode == 1) {
                                reversePath1.add("s");
                                if (reversePath2 != null) {
                                    reversePath2.add("s");
                                    break;
                                } else {
                                    break;
                                }
                            } else if (prevGenderCode == 0) {
                                reversePath1.add("d");
                                if (reversePath2 != null) {
                                    reversePath2.add("d");
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                reversePath1.add("s");
                                if (reversePath2 == null) {
                                    break;
                                } else {
                                    reversePath2.add("d");
                                    break;
                                }
                            }
                        // An elder sibling step inverts to a younger sibling of the earlier
                        // person: lb if male, ls if female, and lb and ls across the two readings
                        // when unknown.
                        case 4:
                        case 6:
                            if (prevGenderCode == 1) {
                                reversePath1.add("lb");
                                if (reversePath2 != null) {
                                    reversePath2.add("lb");
                                    break;
                                } else {
                                    break;
                                }
                            } else if (prevGenderCode == 0) {
                                reversePath1.add("ls");
                                if (reversePath2 != null) {
                                    reversePath2.add("ls");
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                reversePath1.add("lb");
                                if (reversePath2 == null) {
                                    break;
                                } else {
                                    reversePath2.add("ls");
                                    break;
                                }
                            }
                        // A younger sibling step inverts to an elder sibling: ob if male, os if
                        // female, and ob and os across the two readings when unknown.
                        case 5:
                        case 7:
                            if (prevGenderCode == 1) {
                                reversePath1.add("ob");
                                if (reversePath2 != null) {
                                    reversePath2.add("ob");
                                    break;
                                } else {
                                    break;
                                }
                            } else if (prevGenderCode == 0) {
                                reversePath1.add("os");
                                if (reversePath2 != null) {
                                    reversePath2.add("os");
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                reversePath1.add("ob");
                                if (reversePath2 == null) {
                                    break;
                                } else {
                                    reversePath2.add("os");
                                    break;
                                }
                            }
                        // A son or daughter step inverts to the earlier person as a parent: f if
                        // male, m if female, and f and m across the two readings when unknown.
                        case '\b':
                        case '\t':
                            if (prevGenderCode == 1) {
                                reversePath1.add("f");
                                if (reversePath2 != null) {
                                    reversePath2.add("f");
                                    break;
                                } else {
                                    break;
                                }
                            } else if (prevGenderCode == 0) {
                                reversePath1.add("m");
                                if (reversePath2 != null) {
                                    reversePath2.add("m");
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                reversePath1.add("f");
                                if (reversePath2 == null) {
                                    break;
                                } else {
                                    reversePath2.add("m");
                                    break;
                                }
                            }
                        // An unknown code adds nothing to either reading, so the inverted chain is
                        // then shorter than the forward one.
                        default:
                            break;
                    }
                }
                // The replay uses a new instance, so this chain and its undo history stay
                // untouched; that instance applies its own ten-code cap and same-sex refusal.
                // Example: for wo, w, m the genders are 1, 0, 0, so the m step inverts to d and
                // the w step to h, and the replay runs d then h.
                RelationCalculator calculator = new RelationCalculator();
                result = "";
                // result is the title after the last inverted step; it stays empty only if no step
                // could be inverted.
                for (String pronoun : reversePath1) {
                    result = calculator.advance(pronoun);
                }
                // Both readings are shown joined by "/", with the reading that uses s, lb, ob and
                // f for the unknown speaker first. Example: wo, f, ob gives genders -1, 1, 1, so
                // ob becomes lb in both readings and f becomes s in the first and d in the second;
                // the replays run lb then s, and lb then d.
                if (reversePath2 != null) {
                    RelationCalculator calculator2 = new RelationCalculator();
                    String cousinTitle = "";
                    for (String pronoun : reversePath2) {
                        cousinTitle = calculator2.advance(pronoun);
                    }
                    // If both replays give the same text, it appears on both sides of the slash,
                    // since no deduplication happens here.
                    result = result + "/" + cousinTitle;
                }
            }
        } else {
            // Second call: leave the reversed view and show the forward title again, without
            // recomputing anything.
            this.undoState = 0;
            result = this.currentResult;
        }
        return result;
    }
}
