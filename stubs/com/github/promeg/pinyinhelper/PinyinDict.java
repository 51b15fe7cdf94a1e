// Stand-in for TinyPinyin: a dictionary of words whose pinyin overrides the per-character reading.
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {
    Set<String> words();

    String[] toPinyin(String word);
}
