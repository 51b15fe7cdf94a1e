package hyz.app.gaodemaplibrary

import hzy.app.networklibrary.basbean.Area

/**
 * Orders areas by their first letter, A to Z, with "#" (no letter) last.
 */
class MapPinyinComparator : Comparator<Area> {
    override fun compare(o1: Area, o2: Area): Int {
        val l1 = o1.letter ?: "#"
        val l2 = o2.letter ?: "#"
        return when {
            l1 == l2 -> 0
            l1 == "#" -> 1
            l2 == "#" -> -1
            else -> l1.compareTo(l2)
        }
    }
}
