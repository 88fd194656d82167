/*
 * Converts Chinese text to lowercase pinyin without tones through one shared pinyin4j format,
 * configured once in the static block, for sorting by initial letter.
 */
package com.ixtero.c_cyk.costomView.ControlView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j，不带声调、小写），用于按首字母排序；多音字按词组取读音，非汉字原样保留
 */
public class CharacterParser {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, so 绿 becomes lv.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 把一段文字转成拼音，例如 "重庆" 得到 "chongqing"
     */
    public static String getSelling(String chs) {
        // Null becomes an empty string, so callers can sort and compare without null checks.
        if (chs == null) {
            return "";
        }
        try {
            // The empty separator joins syllables with no gaps, and true keeps non-Chinese
            // characters in place.
            return PinyinHelper.toHanYuPinyinString(chs, FORMAT, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // FORMAT 是固定的合法组合，不会走到这里
            return chs;
        }
    }
}
