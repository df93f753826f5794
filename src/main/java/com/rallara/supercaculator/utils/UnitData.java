/*
 * Supplies, for each physical quantity, a list of selectable Unit objects and a map of conversion
 * formulas between those units, all rebuilt from hard-coded tables on every call. Each getXxxUnits
 * method turns three parallel arrays (a Chinese name, a key, a symbol) into Unit objects. The
 * matching getXxxConversions method returns a raw HashMap from Pair(fromKey, toKey) to a formula
 * string in the variable x. The two halves are linked only by the key strings, so a key in a unit
 * list must be spelled exactly as in its conversion map. Every conversion key pairs one base unit
 * of its quantity with another unit, so a lookup between two non-base units finds no entry.
 */
package com.rallara.supercaculator.utils;

import android.support.v4.util.Pair;

import com.rallara.supercaculator.model.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static methods and no fields, so every call returns new lists, Unit objects and maps,
 * and a caller that changes a result does not affect later calls.
 */
public class UnitData {
    // 速度单位
    public static List<Unit> getSpeedUnits() {
        // Builds one Unit per index from the three parallel arrays. Index i of each array
        // describes the same unit, and the loop is bounded only by unitDescs, so all three arrays
        // must keep the same length and order. A shorter companion array would throw
        // ArrayIndexOutOfBoundsException.
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"米/秒", "千米/小时", "千米/分", "千米/秒", "光速", "马赫", "海里/小时", "英里/小时", "英尺/秒", "英寸/秒"};
        // These keys are the strings getSpeedConversions uses inside its Pair keys; mps is the
        // base that every speed pair contains.
        String[] unitSimples = new String[]{"mps", "kmph", "kmpmin", "kmps", "c", "mach", "nmiph", "mileph", "ftps", "inps"};
        String[] unitSuffices = new String[]{"m/s", "km/h", "km/min", "km/s", "c", "Ma", "kn", "mph", "fps", "ips"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();

            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];

            result.add(unit);
        }
        return result;
    }

    /**
     * Only multipliers out of mps are written by hand, and the loop derives both directions from
     * each one. The result therefore holds two entries per non-base unit and none between two
     * non-base units, so kmph to mach has no key.
     */
    public static HashMap getSpeedConversions() {
        // At first this holds bare rates meaning "one mps equals rate target units". Later it is
        // cleared and reused as the returned map of formulas.
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        HashMap<Pair<String, String>, String> toIn = new HashMap();
        HashMap<Pair<String, String>, String> toOut = new HashMap();
        // Derived entries: ("mps","kmph") becomes "(3.6)*x", so 10 m/s gives 36, and
        // ("kmph","mps") becomes "(1/(3.6))*x", so 36 km/h gives 10.
        simpleUnit.put(Pair.create("mps", "kmph"), "3.6");//米/秒->千米/小时
        simpleUnit.put(Pair.create("mps", "kmpmin"), "6/100");
        simpleUnit.put(Pair.create("mps", "kmps"), "0.001");
        // Kept as a fraction string rather than a computed double; the loop wraps it in
        // parentheses so that the inverse reads "(1/(1/299792458))*x", which turns 1 c into
        // 299792458 m/s.
        simpleUnit.put(Pair.create("mps", "c"), "1/299792458");
        simpleUnit.put(Pair.create("mps", "mach"), "1/340.3");
        simpleUnit.put(Pair.create("mps", "nmiph"), "3600/1852");
        simpleUnit.put(Pair.create("mps", "mileph"), "3600*10000/16093440");
        simpleUnit.put(Pair.create("mps", "ftps"), "10000/3048");
        simpleUnit.put(Pair.create("mps", "inps"), "10000/254");
        // Reads simpleUnit while writing only to toIn and toOut, so iterating the entry set is not
        // disturbed. The inner parentheses around rate matter for fractional rates: without them
        // "1/1/299792458" would evaluate as 1/299792458 instead of its inverse.
        for (Map.Entry<Pair<String, String>, String> entry : simpleUnit.entrySet()) {
            Pair<String, String> from = entry.getKey();
            String rate = entry.getValue();
            // toIn swaps the pair to (target, base) and divides by the rate; toOut keeps (base,
            // target) and multiplies by it.
            toIn.put(Pair.create(from.second, from.first), "(1/(" + rate + "))*x");
            toOut.put(Pair.create(from.first, from.second), "(" + rate + ")*x");
        }
        // toOut has exactly the original keys and toIn has their reverses, so after clearing and
        // refilling, the map contains only formula strings and no bare rates.
        simpleUnit.clear();
        simpleUnit.putAll(toIn);
        simpleUnit.putAll(toOut);
        return simpleUnit;
    }

    //体积单位
    public static List<Unit> getVolumeUnits() {
        List<Unit> result = new ArrayList<>();
        // Seventeen names here must line up with seventeen keys and seventeen symbols below.
        String[] unitDescs = new String[]{"立方米", "立方分米", "立方厘米", "立方毫米", "公石", "升", "分升", "厘升", "毫升", "立方英尺", "立方英寸", "立方码", "亩英尺", "英制加仑", "美制加仑", "英制液体盎司", "美制液体盎司"};
        String[] unitSimples = new String[]{"cu_m", "cu_dm", "cu_cm", "cu_mm", "hl", "l", "dl", "cl", "ml", "cu_ft", "cu_in", "cu_yd", "cu_af", "uk_gal", "us_gal", "uk_oz", "us_oz"};
        String[] unitSuffices = new String[]{"m³", "dm³", "cm³", "mm³", "hl", "l", "dl", "cl", "ml", "ft³", "in³", "yd³", "af³", "uk gal", "us gal", "uk oz", "us oz"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;
    }

    /**
     * Mixes two styles. Gallon and ounce pairs are written as complete formulas, and the metric
     * and cubic units are derived from bare rates in volumeUnit by the same reciprocal loop the
     * other methods use.
     */
    public static HashMap getVolumeConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        HashMap<Pair<String, String>, String> toIn = new HashMap();
        HashMap<Pair<String, String>, String> toOut = new HashMap();
        // Bare rates live in their own map here, so the hand-written formulas already in
        // simpleUnit are never passed through the loop and never have "(…)*x" wrapped around a
        // formula.
        HashMap<Pair<String, String>, String> volumeUnit = new HashMap();

        // Written both ways by hand; cu_m to uk_gal multiplies, and uk_gal to cu_m divides by the
        // same constant.
        simpleUnit.put(Pair.create("cu_m", "uk_gal"), "x*219.9691573");
        simpleUnit.put(Pair.create("uk_gal", "cu_m"), "x/219.9691573");
        simpleUnit.put(Pair.create("cu_m", "us_gal"), "x*264.1720524");
        simpleUnit.put(Pair.create("us_gal", "cu_m"), "x/264.1720524");

        simpleUnit.put(Pair.create("cu_m", "uk_oz"), "x*35198.873636");
        simpleUnit.put(Pair.create("uk_oz", "cu_m"), "x/35198.873636");
        simpleUnit.put(Pair.create("cu_m", "us_oz"), "x*33818.0588434");
        simpleUnit.put(Pair.create("us_oz", "cu_m"), "x/33818.0588434");

        volumeUnit.put(Pair.create("cu_m", "cu_cm"), "1000000");
        volumeUnit.put(Pair.create("cu_m", "cu_dm"), "1000");
        volumeUnit.put(Pair.create("cu_m", "cu_mm"), "1000000000");
        volumeUnit.put(Pair.create("cu_m", "hl"), "10");
        volumeUnit.put(Pair.create("cu_m", "l"), "1000");
        volumeUnit.put(Pair.create("cu_m", "cl"), "100000");
        volumeUnit.put(Pair.create("cu_m", "dl"), "10000");
        volumeUnit.put(Pair.create("cu_m", "ml"), "1000000");
        // Cubic feet per cubic metre as (10000/3048)³: 10^12/3048/3048/3048 ≈ 35.31. The number
        // lives in a string, so its size is never checked against a Java int.
        volumeUnit.put(Pair.create("cu_m", "cu_ft"), "1000000000000/3048/3048/3048");
        volumeUnit.put(Pair.create("cu_m", "cu_in"), "1000000000000/254/254/254");
        volumeUnit.put(Pair.create("cu_m", "cu_yd"), "1000000000000/9144/9144/9144");
        volumeUnit.put(Pair.create("cu_m", "cu_af"), "1/1234");
        // Same derivation as in the other methods: for example ("cu_m","l") "1000" yields
        // "(1000)*x" and ("l","cu_m") "(1/(1000))*x".
        for (Map.Entry<Pair<String, String>, String> entry : volumeUnit.entrySet()) {
            Pair<String, String> from = entry.getKey();
            String rate = entry.getValue();
            toIn.put(Pair.create(from.second, from.first), "(1/(" + rate + "))*x");
            toOut.put(Pair.create(from.first, from.second), "(" + rate + ")*x");
        }
        // simpleUnit is not cleared here, unlike the other derived maps, because it still holds
        // the gallon and ounce formulas that must stay in the result. Keys from toIn and toOut do
        // not collide with them.
        simpleUnit.putAll(toIn);
        simpleUnit.putAll(toOut);
        return simpleUnit;

    }

    //重量单位
    public static List<Unit> getMassUnits() {
        List<Unit> result = new ArrayList<>();
        // Twenty-one parallel entries; the order of names, keys and symbols must match.
        String[] unitDescs = new String[]{"千克", "吨", "克", "毫克", "微克", "公担", "克拉", "磅", "盎司", "金衡盎司", "格令", "长吨", "短吨", "打兰", "英担", "美担", "英石", "斤", "两", "钱", "担"};
        String[] unitSimples = new String[]{"kg", "t", "g", "mg", "ug", "q", "ct", "lb", "oz", "oz.t", "gr", "lt", "st", "dr", "uk_cwt", "us_cwt", "uk_st", "jin", "liang", "qian", "dan"};
        // Symbols repeat, for example "cwt" for both uk_cwt and us_cwt, so a unit has to be
        // identified by its unitSimple key, not by its suffix.
        String[] unitSuffices = new String[]{"kg", "t", "g", "mg", "μg", "q", "ct", "lb", "oz", "oz.t", "gr", "l.t", "sh.t", "dr", "cwt", "cwt", "uk.st", "jin", "liang", "qian", "dan"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;

    }

    /**
     * Base unit kg; every rate is "target units per kilogram", and the loop derives both
     * directions.
     */
    public static HashMap getMassConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        HashMap<Pair<String, String>, String> toIn = new HashMap();
        HashMap<Pair<String, String>, String> toOut = new HashMap();

        simpleUnit.put(Pair.create("kg", "t"), "0.001");
        simpleUnit.put(Pair.create("kg", "g"), "1000");
        simpleUnit.put(Pair.create("kg", "mg"), "1000000");
        simpleUnit.put(Pair.create("kg", "ug"), "1000000000");
        simpleUnit.put(Pair.create("kg", "q"), "0.01");
        simpleUnit.put(Pair.create("kg", "ct"), "5000");
        // Pounds per kilogram as 1000/453.59237 ≈ 2.2046; the derived reverse
        // "(1/(1000/453.59237))*x" turns 1 lb into 0.45359237 kg.
        simpleUnit.put(Pair.create("kg", "lb"), "1000/453.59237");
        simpleUnit.put(Pair.create("kg", "oz"), "16000/453.59237");
        simpleUnit.put(Pair.create("kg", "oz.t"), "32.1507473955644");
        simpleUnit.put(Pair.create("kg", "gr"), "7000000/453.59237");
        simpleUnit.put(Pair.create("kg", "lt"), "1000/453.59237/2240");
        simpleUnit.put(Pair.create("kg", "st"), "1120/453.59237/2240");
        simpleUnit.put(Pair.create("kg", "dr"), "256000/453.59237");
        simpleUnit.put(Pair.create("kg", "uk_cwt"), "1000/453.59237/112");
        simpleUnit.put(Pair.create("kg", "us_cwt"), "10/453.59237");
        simpleUnit.put(Pair.create("kg", "uk_st"), "1000/453.59237/14");
        simpleUnit.put(Pair.create("kg", "jin"), "2");
        simpleUnit.put(Pair.create("kg", "liang"), "20");
        simpleUnit.put(Pair.create("kg", "qian"), "200");
        // Last hand-written rate; the map now holds bare numbers only and becomes formulas after
        // the loop.
        simpleUnit.put(Pair.create("kg", "dan"), "0.02");

        for (Map.Entry<Pair<String, String>, String> entry : simpleUnit.entrySet()) {
            Pair<String, String> from = entry.getKey();
            String rate = entry.getValue();
            toIn.put(Pair.create(from.second, from.first), "(1/(" + rate + "))*x");
            toOut.put(Pair.create(from.first, from.second), "(" + rate + ")*x");
        }
        simpleUnit.clear();
        simpleUnit.putAll(toIn);
        simpleUnit.putAll(toOut);
        return simpleUnit;

    }

    //能量单位
    public static List<Unit> getEnergyUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"卡路里", "千卡", "毫焦", "焦耳", "千焦", "兆焦耳", "千兆焦耳", "瓦·秒", "瓦·时", "千瓦·时", "兆瓦·时", "尔格", "英热单位", "英尺·磅", "米制马力·时", "牛顿米", "千克力米"};
        // GWs, GWh1 and GWh2 are distinct keys, although GWh1 and GWh2 share the suffix "GW*h", so
        // only the key tells them apart.
        String[] unitSimples = new String[]{"cal", "kcal", "mJ", "J", "kJ", "MJ", "GJ", "GWs", "GWh1", "kWh", "MWh", "erg", "btu", "ftlb", "psh", "GWh2", "kgfm"};
        String[] unitSuffices = new String[]{"cal", "kcal", "mJ", "J", "kJ", "MJ", "GJ", "GW*s", "GW*h", "kW·h", "MW*h", "erg", "btu", "ft·lb", "ps·h", "GW*h", "kgf*m"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;

    }

    /**
     * Base unit cal. Each rate gives target units per calorie, and the loop adds the reverse, so
     * ("J","cal") becomes "(1/(4.1868))*x".
     */
    public static HashMap getEnergyConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        HashMap<Pair<String, String>, String> toIn = new HashMap();
        HashMap<Pair<String, String>, String> toOut = new HashMap();
        simpleUnit.put(Pair.create("cal", "kcal"), "0.001");
        simpleUnit.put(Pair.create("cal", "mJ"), "4186");
        simpleUnit.put(Pair.create("cal", "J"), "4.1868");
        simpleUnit.put(Pair.create("cal", "kJ"), "0.0041868");
        simpleUnit.put(Pair.create("cal", "MJ"), "0.0000041868");
        simpleUnit.put(Pair.create("cal", "GJ"), "0.0000000041868");
        simpleUnit.put(Pair.create("cal", "GWs"), "4.184");
        simpleUnit.put(Pair.create("cal", "GWh1"), "0.001163");
        simpleUnit.put(Pair.create("cal", "kWh"), "0.000001163");
        simpleUnit.put(Pair.create("cal", "MWh"), "0.000000001163");
        simpleUnit.put(Pair.create("cal", "erg"), "41868000");
        simpleUnit.put(Pair.create("cal", "btu"), "0.00396832072");
        simpleUnit.put(Pair.create("cal", "ftlb"), "3.08802521");
        // Kept as a quotient string; the derived formulas wrap it, giving "(4.1868/2647795.5)*x"
        // forward and its inverse backward.
        simpleUnit.put(Pair.create("cal", "psh"), "4.1868/2647795.5");
        simpleUnit.put(Pair.create("cal", "GWh2"), "4.184");
        simpleUnit.put(Pair.create("cal", "kgfm"), "0.426934784");
        // The same reciprocal-pair derivation as in getSpeedConversions: toIn reverses each pair
        // with 1/rate, and toOut keeps it with rate.
        for (Map.Entry<Pair<String, String>, String> entry : simpleUnit.entrySet()) {
            Pair<String, String> from = entry.getKey();
            String rate = entry.getValue();
            toIn.put(Pair.create(from.second, from.first), "(1/(" + rate + "))*x");
            toOut.put(Pair.create(from.first, from.second), "(" + rate + ")*x");
        }
        simpleUnit.clear();
        simpleUnit.putAll(toIn);
        simpleUnit.putAll(toOut);
        return simpleUnit;

    }

    //角度单位
    public static List<Unit> getAngleUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"度", "分", "秒", "圆周", "直角", "百分度", "弧度", "毫弧度"};
        String[] unitSimples = new String[]{"du", "fen", "miao", "yuanzhou", "zhijiao", "gon", "rad", "mrad"};
        // Two units have a single space as their suffix, and fen has a leading space, so the
        // suffix strings are not trimmed symbols.
        String[] unitSuffices = new String[]{"°", " ′", "''", " ", " ", "gon", "rad", "mrad"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();

            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;
    }

    /**
     * Written by hand in both directions around du (degrees), with no derivation loop. Every pair
     * contains du.
     */
    public static HashMap getAngleConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        simpleUnit.put(Pair.create("du", "fen"), "x*60");
        simpleUnit.put(Pair.create("fen", "du"), "x/60");
        simpleUnit.put(Pair.create("du", "miao"), "x*3600");
        simpleUnit.put(Pair.create("miao", "du"), "x/3600");
        simpleUnit.put(Pair.create("du", "yuanzhou"), "x/360");
        simpleUnit.put(Pair.create("yuanzhou", "du"), "x*360");
        simpleUnit.put(Pair.create("du", "zhijiao"), "x/90");
        simpleUnit.put(Pair.create("zhijiao", "du"), "x*90");
        simpleUnit.put(Pair.create("du", "gon"), "x/0.9");
        simpleUnit.put(Pair.create("gon", "du"), "x*0.9");
        // Degrees per radian: 180 du gives 180/57.29578 ≈ 3.14159 rad, and the reverse multiplies
        // by the same constant.
        simpleUnit.put(Pair.create("du", "rad"), "x/57.29578");
        simpleUnit.put(Pair.create("rad", "du"), "x*57.29578");
        // Same constant scaled by 1000, since one milliradian is a thousandth of a radian: 1 du ≈
        // 17.45 mrad.
        simpleUnit.put(Pair.create("du", "mrad"), "x/0.05729578");
        simpleUnit.put(Pair.create("mrad", "du"), "x*0.05729578");
        return simpleUnit;

    }

    //数据存储
    public static List<Unit> getDataSizeUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"字节", "比特", "千字节", "兆字节", "吉字节", "太字节", "拍字节"};
        String[] unitSimples = new String[]{"Byte", "bit", "KiloByte", "MegaByte", "GigaByte", "TeraByte", "PetaByte"};
        String[] unitSuffices = new String[]{"B", "b", "KB", "MB", "GB", "TB", "PB"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();

            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];

            result.add(unit);
        }
        return result;
    }

    /**
     * Binary prefixes around Byte: each step up divides by 1024, and bit is the only unit that
     * multiplies (by 8).
     */
    public static HashMap getDataSizeConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        simpleUnit.put(Pair.create("Byte", "bit"), "8*x");
        simpleUnit.put(Pair.create("bit", "Byte"), "x/8");
        simpleUnit.put(Pair.create("Byte", "KiloByte"), "x/1024");
        simpleUnit.put(Pair.create("KiloByte", "Byte"), "x*1024");
        simpleUnit.put(Pair.create("Byte", "MegaByte"), "x/1024/1024");
        simpleUnit.put(Pair.create("MegaByte", "Byte"), "x*1024*1024");
        // Three divisions by 1024: 1073741824 B gives 1 GigaByte. The reverse multiplies in the
        // same chain.
        simpleUnit.put(Pair.create("Byte", "GigaByte"), "x/1024/1024/1024");
        simpleUnit.put(Pair.create("GigaByte", "Byte"), "x*1024*1024*1024");
        simpleUnit.put(Pair.create("Byte", "TeraByte"), "x/1024/1024/1024/1024");
        simpleUnit.put(Pair.create("TeraByte", "Byte"), "x*1024*1024*1024*1024");
        simpleUnit.put(Pair.create("Byte", "PetaByte"), "x/1024/1024/1024/1024/1024");
        simpleUnit.put(Pair.create("PetaByte", "Byte"), "x*1024*1024*1024*1024*1024");
        return simpleUnit;
    }

    //密度
    public static List<Unit> getDensityUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"千克/立方厘米", "千克/立方分米", "千克/立方米", "克/立方厘米", "克/立方分米", "克/立方米"};
        String[] unitSimples = new String[]{"kgpcm", "kgpdm", "kgpm", "gpcm", "gpdm", "gpm"};
        String[] unitSuffices = new String[]{"kg/cm³", "kg/dm³", "kg/m³", "g/cm³", "g/dm³", "g/m³"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);

        }
        return result;


    }

    /**
     * Every pair runs through kgpcm. The exponent steps follow from both mass (1000 g per kg) and
     * volume (1000 cm³ per dm³, 10^6 per m³).
     */
    public static HashMap getDensityConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        simpleUnit.put(Pair.create("kgpcm", "kgpdm"), "x*1000");
        simpleUnit.put(Pair.create("kgpdm", "kgpcm"), "x/1000");
        simpleUnit.put(Pair.create("kgpcm", "kgpm"), "x*1000000");
        simpleUnit.put(Pair.create("kgpm", "kgpcm"), "x/1000000");
        simpleUnit.put(Pair.create("kgpcm", "gpcm"), "x*1000");
        simpleUnit.put(Pair.create("gpcm", "kgpcm"), "x/1000");
        simpleUnit.put(Pair.create("kgpcm", "gpdm"), "x*1000000");
        simpleUnit.put(Pair.create("gpdm", "kgpcm"), "x/1000000");
        // Combines the 1000 gram factor and the 10^6 volume factor: 1 kg/cm³ gives 10^9 g/m³.
        simpleUnit.put(Pair.create("kgpcm", "gpm"), "x*1000000000");
        simpleUnit.put(Pair.create("gpm", "kgpcm"), "x/1000000000");
        return simpleUnit;
    }

    //功单位
    public static List<Unit> getWorkUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"焦耳", "千焦", "千瓦·时", "度", "公斤·米", "米制马力·时", "英制马力·时", "卡", "千卡", "英热单位", "英尺·磅"};
        // kWph and kWphd are separate keys sharing the suffix "kW·h", one for each of the two
        // Chinese names.
        String[] unitSimples = new String[]{"J", "kJ", "kWph", "kWphd", "kgpm", "psph", "hpph", "cal", "kcal", "btu", "ftplb"};
        String[] unitSuffices = new String[]{"J", "kJ", "kW·h", "kW·h", "kg·m", "ps·h", "hp·h", "cal", "kcal", "btu", "ft·lb"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;
    }

    /**
     * Base unit J, written by hand in both directions; each pair divides one way and multiplies
     * the other by the same constant.
     */
    public static HashMap getWorkConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        simpleUnit.put(Pair.create("J", "kgpm"), "x/9.8039216");
        simpleUnit.put(Pair.create("kgpm", "J"), "x*9.8039216");
        simpleUnit.put(Pair.create("J", "psph"), "x/2647795.5");
        simpleUnit.put(Pair.create("psph", "J"), "x*2647795.5");
        simpleUnit.put(Pair.create("J", "hpph"), "x/2684519.5392");
        simpleUnit.put(Pair.create("hpph", "J"), "x*2684519.5392");
        simpleUnit.put(Pair.create("J", "kWph"), "x/3600000");
        simpleUnit.put(Pair.create("kWph", "J"), "x*3600000");
        // Same constant as the kWph pair, so both list entries that show kW·h convert identically.
        simpleUnit.put(Pair.create("J", "kWphd"), "x/3600000");
        simpleUnit.put(Pair.create("kWphd", "J"), "x*3600000");
        simpleUnit.put(Pair.create("J", "cal"), "x/4.1858518");
        simpleUnit.put(Pair.create("cal", "J"), "x*4.1858518");
        simpleUnit.put(Pair.create("J", "kcal"), "x/4185.8518208");
        simpleUnit.put(Pair.create("kcal", "J"), "x*4185.8518208");
        simpleUnit.put(Pair.create("J", "btu"), "x/1055.0558526");
        simpleUnit.put(Pair.create("btu", "J"), "x*1055.0558526");
        simpleUnit.put(Pair.create("J", "ftplb"), "x/1.3557484");
        simpleUnit.put(Pair.create("ftplb", "J"), "x*1.3557484");
        simpleUnit.put(Pair.create("J", "kJ"), "x/1000");
        simpleUnit.put(Pair.create("kJ", "J"), "x*1000");
        return simpleUnit;

    }

    //长度单位
    public static List<Unit> getLengthUnits() {
        List<Unit> result = new ArrayList<>();
        // Twenty-seven entries; the length of all three arrays is part of the contract with the
        // loop below.
        String[] unitDescs = new String[]{"米", "千米", "分米", "厘米", "毫米", "丝", "微米", "纳米", "皮米", "英寸", "英尺", "码", "英里", "海里", "英寻", "弗隆", "公里", "里", "丈", "尺", "寸", "分", "厘", "毫", "光年", "天文单位", "月球距离"};
        String[] unitSimples = new String[]{"m", "km", "dm", "cm", "mm", "S", "um", "nm", "pm", "in", "ft", "yd", "mi", "nmi", "fm", "fur", "gongli", "li", "zhang", "chi", "cun", "fen", "lii", "hao", "ly", "au", "ld"};
        // The unit keyed lii has the suffix "li", the same text as the li key, so suffixes cannot
        // be used to find a unit.
        String[] unitSuffices = new String[]{"m", "km", "dm", "cm", "mm", "S", "μm", "nm", "pm", "in", "ft", "yd", "mi", "nmi", "fm", "fur", "gongli", "li", "zhang", "chi", "cun", "fen", "li", "hao", "ly", "au", "ld"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;
    }

    /**
     * Base unit m. Each rate gives target units per metre, and fractions such as 10000/254 are
     * kept as strings for the expression to evaluate.
     */
    public static HashMap getLengthConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        HashMap<Pair<String, String>, String> toIn = new HashMap();
        HashMap<Pair<String, String>, String> toOut = new HashMap();
        simpleUnit.put(Pair.create("m", "km"), "0.001");//米->千米
        simpleUnit.put(Pair.create("m", "dm"), "10");
        simpleUnit.put(Pair.create("m", "cm"), "100");
        simpleUnit.put(Pair.create("m", "mm"), "1000");
        simpleUnit.put(Pair.create("m", "S"), "100000");
        simpleUnit.put(Pair.create("m", "um"), "1000000");
        simpleUnit.put(Pair.create("m", "nm"), "1000000000");
        simpleUnit.put(Pair.create("m", "pm"), "1000000000000");
        // Inches per metre: 10000/254 ≈ 39.37, because an inch is 254/10000 m.
        simpleUnit.put(Pair.create("m", "in"), "10000/254");//m->英寸
        simpleUnit.put(Pair.create("m", "ft"), "10000/3048");
        simpleUnit.put(Pair.create("m", "yd"), "10000/9144");
        simpleUnit.put(Pair.create("m", "mi"), "10000/16093440");
        simpleUnit.put(Pair.create("m", "nmi"), "1/1852");
        simpleUnit.put(Pair.create("m", "fm"), "10000/18288");
        simpleUnit.put(Pair.create("m", "fur"), "10000/2011680");
        simpleUnit.put(Pair.create("m", "gongli"), "0.001");
        simpleUnit.put(Pair.create("m", "li"), "0.002");
        simpleUnit.put(Pair.create("m", "zhang"), "0.3");
        simpleUnit.put(Pair.create("m", "chi"), "3");
        simpleUnit.put(Pair.create("m", "cun"), "30");
        simpleUnit.put(Pair.create("m", "fen"), "300");
        simpleUnit.put(Pair.create("m", "lii"), "3000");
        simpleUnit.put(Pair.create("m", "hao"), "30000");
        // Very small rates are written as 1/distance so the derived reverse
        // "(1/(1/9460730472580800))*x" gives back the plain distance in metres.
        simpleUnit.put(Pair.create("m", "ly"), "1/9460730472580800");
        simpleUnit.put(Pair.create("m", "au"), "1/149597870700");
        simpleUnit.put(Pair.create("m", "ld"), "1/384401000");
        simpleUnit.put(Pair.create("m", "pc"), "1/(360*3600*149597870700/2/π)");
        for (Map.Entry<Pair<String, String>, String> entry : simpleUnit.entrySet()) {
            Pair<String, String> from = entry.getKey();
            String rate = entry.getValue();
            // The same pair reversal as in the other derived maps; the loop runs over every
            // hand-written entry, including any key that appears in no unit list.
            toIn.put(Pair.create(from.second, from.first), "(1/(" + rate + "))*x");
            toOut.put(Pair.create(from.first, from.second), "(" + rate + ")*x");
        }
        simpleUnit.clear();
        simpleUnit.putAll(toIn);
        simpleUnit.putAll(toOut);
        return simpleUnit;
    }

    //燃料单位
    public static List<Unit> getFuelEconomyUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"升/100公里", "英里/加仑(英国)", "公里/加仑(英国)", "英里/升", "公里/升", "英里/加仑(美国)", "公里/加仑(美国)", "加仑(英国)/100英里", "加仑(英国)/100公里", "升/100英里", "加仑(美国)/100英里", "加仑(美国)/100公里"};
        String[] unitSimples = new String[]{"lpbkm", "mpgyg", "kmpjlyg", "mpl", "kmpl", "mpgmg", "kmpjlmg", "galyg", "jlpbkmyg", "lpbyl", "jlpbylmg", "jlpbglmg"};
        // Several units have an empty suffix and differ only by name and key.
        String[] unitSuffices = new String[]{"l/100km", "mpg", "", "mpl", "km/l", "mpg", "", "", "", "", "", ""};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;

    }

    /**
     * Base unit lpbkm (l/100km). Consumption and distance-per-volume are reciprocal, so those
     * pairs use k/x, and the same string works in both directions: y = k/x implies x = k/y.
     */
    public static HashMap getFuelEconomyConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        simpleUnit.put(Pair.create("lpbkm", "mpgyg"), "282.4809363318221586/x");
        simpleUnit.put(Pair.create("mpgyg", "lpbkm"), "282.4809363318221586/x");
        simpleUnit.put(Pair.create("lpbkm", "kmpjlyg"), "454.609/x");
        simpleUnit.put(Pair.create("kmpjlyg", "lpbkm"), "454.609/x");
        simpleUnit.put(Pair.create("lpbkm", "mpl"), "62.13711922373339696/x");
        simpleUnit.put(Pair.create("mpl", "lpbkm"), "62.13711922373339696/x");
        // With k = 100: 5 l/100km gives 20 km/l, and 20 km/l gives 5 l/100km through the identical
        // formula.
        simpleUnit.put(Pair.create("lpbkm", "kmpl"), "100/x");
        simpleUnit.put(Pair.create("kmpl", "lpbkm"), "100/x");
        simpleUnit.put(Pair.create("lpbkm", "mpgmg"), "235.2145833333333333/x");
        simpleUnit.put(Pair.create("mpgmg", "lpbkm"), "235.2145833333333333/x");
        simpleUnit.put(Pair.create("lpbkm", "kmpjlmg"), "378.5411784/x");
        simpleUnit.put(Pair.create("kmpjlmg", "lpbkm"), "378.5411784/x");
        // From this entry on, both sides measure volume per distance, so these pairs are linear
        // and use the usual divide-one-way, multiply-the-other form.
        simpleUnit.put(Pair.create("lpbkm", "galyg"), "x/2.824809363318222");
        simpleUnit.put(Pair.create("galyg", "lpbkm"), "x*2.824809363318222");
        simpleUnit.put(Pair.create("lpbkm", "jlpbkmyg"), "x/4.54609");
        simpleUnit.put(Pair.create("jlpbkmyg", "lpbkm"), "x*4.54609");
        simpleUnit.put(Pair.create("lpbkm", "lpbyl"), "x*1.609344");
        simpleUnit.put(Pair.create("lpbyl", "lpbkm"), "x/1.609344");
        simpleUnit.put(Pair.create("lpbkm", "jlpbylmg"), "x/2.35214583333333333");
        simpleUnit.put(Pair.create("jlpbylmg", "lpbkm"), "x*2.35214583333333333");
        simpleUnit.put(Pair.create("lpbkm", "jlpbglmg"), "x/3.785411784");
        simpleUnit.put(Pair.create("jlpbglmg", "lpbkm"), "x*3.785411784");
        return simpleUnit;

    }

    //功率单位
    public static List<Unit> getPowerUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"瓦", "千瓦", "英制马力", "米制马力", "公斤·米/秒", "千卡/秒", "英热单位/秒", "英尺·磅/秒", "焦耳/秒", "牛顿·米/秒", "分贝毫瓦"};
        String[] unitSimples = new String[]{"W", "kW", "hp", "ps", "kgmps", "kcalps", "Btups", "ftlbps", "Jps", "Nmps", "dBm"};
        String[] unitSuffices = new String[]{"W", "kW", "hp", "ps", "kg·m/s", "kcal/s", "Btu/s", "ft·lb/s", "J/s", "N·m/s", "dBm"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;

    }

    /**
     * Base unit W, written by hand in both directions. J/s and N·m/s are identical to W, so their
     * formulas are x*1.
     */
    public static HashMap getPowerConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        simpleUnit.put(Pair.create("W", "kW"), "x/1000");
        simpleUnit.put(Pair.create("kW", "W"), "x*1000");
        simpleUnit.put(Pair.create("W", "hp"), "x/745.699872");
        simpleUnit.put(Pair.create("hp", "W"), "x*745.699872");
        simpleUnit.put(Pair.create("W", "ps"), "x/735.49875");
        simpleUnit.put(Pair.create("ps", "W"), "x*735.49875");
        simpleUnit.put(Pair.create("W", "kgmps"), "x/9.80665");
        simpleUnit.put(Pair.create("kgmps", "W"), "x*9.80665");
        simpleUnit.put(Pair.create("W", "kcalps"), "x/4184.1004");
        simpleUnit.put(Pair.create("kcalps", "W"), "x*4184.1004");
        simpleUnit.put(Pair.create("W", "Btups"), "x/1055.05585");
        simpleUnit.put(Pair.create("Btups", "W"), "x*1055.05585");
        simpleUnit.put(Pair.create("W", "ftlbps"), "x/1.3558179");
        simpleUnit.put(Pair.create("ftlbps", "W"), "x*1.3558179");
        simpleUnit.put(Pair.create("W", "Jps"), "x*1");
        simpleUnit.put(Pair.create("Jps", "W"), "x*1");
        simpleUnit.put(Pair.create("W", "Nmps"), "x*1");
        simpleUnit.put(Pair.create("Nmps", "W"), "x*1");
        // dBm is logarithmic, the only non-linear power pair, so its two formulas are not a
        // multiplier and its inverse. The expressions rely on the operators and function names
        // that the formula evaluator accepts.
        simpleUnit.put(Pair.create("dBm", "W"), "(10^(x/10))/1000");
        simpleUnit.put(Pair.create("W", "dBm"), "10*(g(1000*x))");
        return simpleUnit;

    }

    //压力
    public static List<Unit> getPressureUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"帕斯卡", "巴", "兆帕", "千帕", "百帕", "毫巴", "标准大气大气压", "毫米汞柱(托)", "磅力/英尺²", "磅力/英寸²", "英寸汞柱", "公斤力/厘米²", "公斤力/米²", "毫米水柱"};
        String[] unitSimples = new String[]{"Pa", "bar", "MPa", "kPa", "hPa", "mbar", "atm", "mmHg", "lbfPft", "lbfPin", "inHg", "kgfPcm", "kgfPm", "mmHO"};
        String[] unitSuffices = new String[]{"Pa(N/m²)", "bar", "MPa", "kPa", "hPa", "mbar", "atm", "mm Hg(Torr)", "lbf/ft²(psf)", "lbf/in²(psi)", "in Hg", " kgf/cm²", "kgf/m²", "mmH₂O"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;

    }

    /**
     * Base unit Pa. Mercury-column units go through the standard atmosphere (101325 Pa equals 760
     * mmHg) instead of a single stored factor.
     */
    public static HashMap getPressureConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        simpleUnit.put(Pair.create("Pa", "bar"), "x/100000");
        simpleUnit.put(Pair.create("bar", "Pa"), "x*100000");
        simpleUnit.put(Pair.create("Pa", "MPa"), "x/1000000");
        simpleUnit.put(Pair.create("MPa", "Pa"), "x*1000000");
        simpleUnit.put(Pair.create("Pa", "kPa"), "x/1000");
        simpleUnit.put(Pair.create("kPa", "Pa"), "x*1000");
        simpleUnit.put(Pair.create("Pa", "hPa"), "x/100");
        simpleUnit.put(Pair.create("hPa", "Pa"), "x*100");
        simpleUnit.put(Pair.create("Pa", "mbar"), "x/100");
        simpleUnit.put(Pair.create("mbar", "Pa"), "x*100");
        simpleUnit.put(Pair.create("Pa", "mmHO"), "x/9.80665");
        simpleUnit.put(Pair.create("mmHO", "Pa"), "x*9.80665");
        simpleUnit.put(Pair.create("Pa", "atm"), "x/101325");
        simpleUnit.put(Pair.create("atm", "Pa"), "x*101325");
        // Read left to right: 101325 Pa gives 101325/101325*760 = 760 mmHg.
        simpleUnit.put(Pair.create("Pa", "mmHg"), "x/101325*760");
        simpleUnit.put(Pair.create("mmHg", "Pa"), "x*101325/760");
        // psf through psi: 6894.757 Pa is one lbf/in², and 144 in² make a ft², so 6894.757 Pa
        // gives 144 lbf/ft².
        simpleUnit.put(Pair.create("Pa", "lbfPft"), "x/6894.757*144");
        simpleUnit.put(Pair.create("lbfPft", "Pa"), "x*6894.757/144");
        simpleUnit.put(Pair.create("Pa", "lbfPin"), "x/6894.757");
        simpleUnit.put(Pair.create("lbfPin", "Pa"), "x*6894.757");
        // Further divides the mmHg result by 25.4 mm per inch: 101325 Pa gives 760/25.4 ≈ 29.92
        // inHg.
        simpleUnit.put(Pair.create("Pa", "inHg"), "x/101325*760/25.4");
        simpleUnit.put(Pair.create("inHg", "Pa"), "x*101325/760*25.4");
        simpleUnit.put(Pair.create("Pa", "kgfPcm"), "x/98066.5");
        simpleUnit.put(Pair.create("kgfPcm", "Pa"), "x*98066.5");
        simpleUnit.put(Pair.create("Pa", "kgfPm"), "x/9.80665");
        simpleUnit.put(Pair.create("kgfPm", "Pa"), "x*9.80665");
        return simpleUnit;

    }



    //电阻单位
    public static List<Unit> getResistanceUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"欧姆", "兆欧姆", "千欧姆", "毫欧姆", "微欧姆", "纳欧姆"};
        String[] unitSimples = new String[]{"om", "zom", "kom", "mom", "uom", "nom"};
        String[] unitSuffices = new String[]{"Ω", "MΩ", "kΩ", "mΩ", "µΩ", "nΩ"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;

    }

    /**
     * Base unit om. Larger units divide and smaller units multiply, which is why the direction of
     * * and / flips from mom onward.
     */
    public static HashMap getResistanceConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        simpleUnit.put(Pair.create("om", "zom"), "x/1000000");
        simpleUnit.put(Pair.create("zom", "om"), "x*1000000");
        simpleUnit.put(Pair.create("om", "kom"), "x/1000");
        simpleUnit.put(Pair.create("kom", "om"), "x*1000");
        // Smaller unit, so going from om multiplies: 1 Ω gives 1000 mΩ.
        simpleUnit.put(Pair.create("om", "mom"), "x*1000");
        simpleUnit.put(Pair.create("mom", "om"), "x/1000");
        simpleUnit.put(Pair.create("om", "uom"), "x*1000000");
        simpleUnit.put(Pair.create("uom", "om"), "x/1000000");
        simpleUnit.put(Pair.create("om", "nom"), "x*1000000000");
        simpleUnit.put(Pair.create("nom", "om"), "x/1000000000");
        return simpleUnit;

    }

    //面积单位
    public static List<Unit> getAreaUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"平方米", "平方千米", "公顷", "公亩", "平方分米", "平方厘米", "平方毫米", "平方微米", "平方英寸", "平方竿", "英亩", "平方英里", "平方码", "平方英尺", "顷", "亩", "平方尺", "平方寸", "平方公里"};
        String[] unitSimples = new String[]{"sq_m", "sq_km", "ha", "are", "sq_dm", "sq_cm", "sq_mm", "sq_um", "sq_in", "sq_rd", "acre", "sq_mi", "sq_yd", "sq_ft", "qing", "mu", "sq_chi", "sq_cun", "sq_gongli"};
        String[] unitSuffices = new String[]{"m²", "km²", "ha", "are", "dm²", "cm²", "mm²", "μm²", "in²", "rd²", "acre", "mile²", "yd²", "ft²", "qing", "mu", "chi²", "cun²", "gongli²"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;

    }

    /**
     * Base unit sq_m. Imperial rates are exact fractions of square lengths, and the loop derives
     * both directions as in the length map.
     */
    public static HashMap getAreaConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        HashMap<Pair<String, String>, String> toIn = new HashMap();
        HashMap<Pair<String, String>, String> toOut = new HashMap();
        simpleUnit.put(Pair.create("sq_m", "sq_km"), "0.000001");
        simpleUnit.put(Pair.create("sq_m", "ha"), "0.0001");
        simpleUnit.put(Pair.create("sq_m", "are"), "0.01");
        simpleUnit.put(Pair.create("sq_m", "sq_dm"), "100");
        simpleUnit.put(Pair.create("sq_m", "sq_cm"), "10000");
        simpleUnit.put(Pair.create("sq_m", "sq_mm"), "1000000");
        simpleUnit.put(Pair.create("sq_m", "sq_um"), "1000000000000");
        // An inch is 0.0254 m, so an in² is 0.00064516 m² = 16129/25000000, and its inverse is
        // this rate, ≈ 1550 in² per m².
        simpleUnit.put(Pair.create("sq_m", "sq_in"), "25000000/16129");
        simpleUnit.put(Pair.create("sq_m", "sq_rd"), "25000000/632321316");
        simpleUnit.put(Pair.create("sq_m", "acre"), "250/1011714");
        // Square of the mile rate used in getLengthConversions, written as a product so the string
        // stays exact.
        simpleUnit.put(Pair.create("sq_m", "sq_mi"), "10000*10000/16093440/16093440");
        simpleUnit.put(Pair.create("sq_m", "sq_yd"), "25000000/20903184");
        simpleUnit.put(Pair.create("sq_m", "sq_ft"), "25000000/2322576");
        simpleUnit.put(Pair.create("sq_m", "qing"), "0.000015");
        simpleUnit.put(Pair.create("sq_m", "mu"), "0.0015");
        simpleUnit.put(Pair.create("sq_m", "sq_chi"), "9");
        simpleUnit.put(Pair.create("sq_m", "sq_cun"), "900");
        simpleUnit.put(Pair.create("sq_m", "sq_gongli"), "0.000001");
        for (Map.Entry<Pair<String, String>, String> entry : simpleUnit.entrySet()) {
            Pair<String, String> from = entry.getKey();
            String rate = entry.getValue();
            toIn.put(Pair.create(from.second, from.first), "(1/(" + rate + "))*x");
            toOut.put(Pair.create(from.first, from.second), "(" + rate + ")*x");
        }
        simpleUnit.clear();
        simpleUnit.putAll(toIn);
        simpleUnit.putAll(toOut);
        return simpleUnit;

    }

    //力单位
    public static List<Unit> getForceUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"牛", "千牛", "千克力", "克力", "公吨力", "磅力", "千磅力", "达因"};
        String[] unitSimples = new String[]{"N", "kN", "kgf", "gf", "tf", "lbf", "kip", "dyn"};
        String[] unitSuffices = new String[]{"N", "kN", "kgf", "gf", "tf", "lbf", "kip", "dyn"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();
            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];
            result.add(unit);
        }
        return result;
    }

    /**
     * Base unit N, written by hand in both directions.
     */
    public static HashMap getForceConversions() {

        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        simpleUnit.put(Pair.create("N", "kN"), "x/1000");
        simpleUnit.put(Pair.create("kN", "N"), "x*1000");
        simpleUnit.put(Pair.create("N", "kgf"), "x/9.80665");
        simpleUnit.put(Pair.create("kgf", "N"), "x*9.80665");
        // Multiplies because a gram-force is smaller than a newton: 101.971621 ≈ 1000/9.80665
        // gram-force per newton.
        simpleUnit.put(Pair.create("N", "gf"), "x*101.971621");
        simpleUnit.put(Pair.create("gf", "N"), "x/101.971621");
        simpleUnit.put(Pair.create("N", "tf"), "x/9806.65");
        simpleUnit.put(Pair.create("tf", "N"), "x*9806.65");
        simpleUnit.put(Pair.create("N", "lbf"), "x/4.448222");
        simpleUnit.put(Pair.create("lbf", "N"), "x*4.448222");
        simpleUnit.put(Pair.create("N", "kip"), "x/4448.221615");
        simpleUnit.put(Pair.create("kip", "N"), "x*4448.221615");
        simpleUnit.put(Pair.create("N", "dyn"), "x*100000");
        simpleUnit.put(Pair.create("dyn", "N"), "x/100000");
        return simpleUnit;
    }

    /**
     * Temperature scales have offsets, so these pairs cannot be single multipliers and are written
     * by hand. Every pair goes through C.
     */
    public static HashMap getTemperatureConversions() {
        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        // 100 C gives 1.8*100+32 = 212 F, and the reverse (212-32)/1.8 gives 100.
        simpleUnit.put(Pair.create("C", "F"), "1.8*x+32");
        simpleUnit.put(Pair.create("F", "C"), "(x-32)/1.8");
        simpleUnit.put(Pair.create("C", "K"), "x+273.15");
        simpleUnit.put(Pair.create("K", "C"), "x-273.15");
        // Converts to kelvin first, then scales: 0 C gives 273.15*1.8 = 491.67 R, and the reverse
        // divides by 1.8 before removing the offset.
        simpleUnit.put(Pair.create("C", "R"), "(x+273.15)*1.8");
        simpleUnit.put(Pair.create("R", "C"), "x/1.8-273.15");
        simpleUnit.put(Pair.create("C", "Re"), "0.8*x");
        // Written in the same "(1/(rate))*x" shape the derivation loops produce, which equals
        // x/0.8: 8 Re gives 10 C.
        simpleUnit.put(Pair.create("Re", "C"), "(1/(0.8))*x");
        return simpleUnit;
    }

    //温度单位
    public static List<Unit> getTemperatureUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"摄氏度", "华氏度", "开尔文", "兰氏度", "列氏度"};
        // Keys must match the C, F, K, R and Re strings in getTemperatureConversions.
        String[] unitSimples = new String[]{"C", "F", "K", "R", "Re"};
        String[] unitSuffices = new String[]{"°C", "°F", "K", "°R", "°Re"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();

            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];

            result.add(unit);
        }
        return result;

    }



    //时间单位
    public static List<Unit> getTimeUnits() {
        List<Unit> result = new ArrayList<>();
        String[] unitDescs = new String[]{"秒", "分", "小时", "天", "周", "年", "毫秒", "微秒", "皮秒"};
        // The suffix for week is "wk" and for us is "μs", so suffixes differ from keys here.
        String[] unitSimples = new String[]{"s", "min", "h", "day", "week", "yr", "ms", "us", "ps"};
        String[] unitSuffices = new String[]{"s", "min", "h", "day", "wk", "yr", "ms", "μs", "ps"};

        for (int i = 0; i < unitDescs.length; i++) {
            Unit unit = new Unit();

            unit.unitDesc = unitDescs[i];
            unit.unitSimple = unitSimples[i];
            unit.unitSuffix = unitSuffices[i];

            result.add(unit);
        }
        return result;

    }



    /**
     * Mixes two styles. Hand-written formulas cover minutes up to years, and sub-second units are
     * derived from bare rates in timeUnit, with s as the base for all of them.
     */
    public static HashMap getTimeConversions() {

        HashMap<Pair<String, String>, String> simpleUnit = new HashMap();
        HashMap<Pair<String, String>, String> toIn = new HashMap();
        HashMap<Pair<String, String>, String> toOut = new HashMap();
        // Holds only bare rates, so the hand-written formulas in simpleUnit never pass through the
        // loop.
        HashMap<Pair<String, String>, String> timeUnit = new HashMap();
        simpleUnit.put(Pair.create("s", "min"), "x/60");
        simpleUnit.put(Pair.create("min", "s"), "x*60");
        simpleUnit.put(Pair.create("s", "h"), "x/60/60");
        simpleUnit.put(Pair.create("h", "s"), "x*60*60");
        simpleUnit.put(Pair.create("s", "day"), "x/60/60/24");
        simpleUnit.put(Pair.create("day", "s"), "x*60*60*24");
        simpleUnit.put(Pair.create("s", "week"), "x/60/60/24/7");
        simpleUnit.put(Pair.create("week", "s"), "x*60*60*24*7");
        // A year here is exactly 365 days of 86400 seconds: 31536000 s gives 1 yr.
        simpleUnit.put(Pair.create("s", "yr"), "x/60/60/24/365");
        simpleUnit.put(Pair.create("yr", "s"), "x*60*60*24*365");
        // Derived as "(1000)*x" from s and "(1/(1000))*x" back, so 1 s gives 1000 ms.
        timeUnit.put(Pair.create("s", "ms"), "1000");
        timeUnit.put(Pair.create("s", "us"), "1000000");
        timeUnit.put(Pair.create("s", "ps"), "1000000000000");
        for (Map.Entry<Pair<String, String>, String> entry : timeUnit.entrySet()) {
            Pair<String, String> from = entry.getKey();
            String rate = entry.getValue();
            toIn.put(Pair.create(from.second, from.first), "(1/(" + rate + "))*x");
            toOut.put(Pair.create(from.first, from.second), "(" + rate + ")*x");
        }


        // simpleUnit is not cleared because it already holds the hand-written formulas. The
        // derived keys do not collide with them, so the order of the two putAll calls does not
        // change the result.
        simpleUnit.putAll(toOut);
        simpleUnit.putAll(toIn);
        return simpleUnit;
    }

}
