// Stand-in for TinyPinyin: converts Chinese text to upper-case pinyin without tones, reading characters through pinyin4j and words through the configured dictionaries.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static volatile List<PinyinDict> sDicts = new ArrayList<>();

    private Pinyin() {
    }

    public static void init(Config config) {
        sDicts = config == null ? new ArrayList<PinyinDict>() : new ArrayList<>(config.dicts);
    }

    public static Config newConfig() {
        return new Config();
    }

    private static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5 || c == 0x3007;
    }

    /** Pinyin of one character, or the character itself when it is not Chinese. */
    private static String charToPinyin(char c) {
        if (isChinese(c)) {
            try {
                // A character with several readings gets pinyin4j's first listed reading here,
                // while TinyPinyin looks each character up in its own bundled table, so the two
                // can spell such a character differently.
                String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                if (all != null && all.length > 0) {
                    return all[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
        }
        return String.valueOf(c);
    }

    /** Pinyin of every character joined by the separator; dictionary words (longest first) win over single characters. */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            String[] word = null;
            int wordLength = 0;
            for (PinyinDict dict : sDicts) {
                Set<String> words = dict.words();
                if (words == null) {
                    continue;
                }
                for (String w : words) {
                    if (w != null && w.length() > wordLength && str.startsWith(w, i)) {
                        String[] p = dict.toPinyin(w);
                        if (p != null && p.length == w.length()) {
                            word = p;
                            wordLength = w.length();
                        }
                    }
                }
            }
            if (word != null) {
                for (String p : word) {
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(p.toUpperCase());
                }
                i += wordLength;
            } else {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(charToPinyin(str.charAt(i)));
                i++;
            }
        }
        return sb.toString();
    }

    public static final class Config {
        final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
