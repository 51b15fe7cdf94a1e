package pririzo.hzy.app.sort

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * Orders contacts by their pinyin letter A to Z with "#" last; the sort is stable, so rows of one
 * letter keep their order.
 */
class PinyinComparator : Comparator<PersonInfoBean> {
    override fun compare(o1: PersonInfoBean, o2: PersonInfoBean): Int {
        val letter1 = o1.letter ?: "#"
        val letter2 = o2.letter ?: "#"
        return when {
            letter1 == letter2 -> 0
            letter1 == "#" -> 1
            letter2 == "#" -> -1
            else -> letter1.compareTo(letter2)
        }
    }
}
