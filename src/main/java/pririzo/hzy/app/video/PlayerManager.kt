/*
 * Keeps one TXVodPlayerWrapper for each video URL in a window of list items, so those videos can
 * be preloaded before they are shown. updateManager matches the map to a new list. Players whose
 * URL has left the window are stopped, detached from their listener and reused for URLs that have
 * just entered; those are preloaded without playing. getPlayer hands out the player for one item,
 * creating it if needed, and pauses the player it handed out the time before. releasePlayer stops
 * every player and empties the pool.
 */
package pririzo.hzy.app.video

import android.content.Context
import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 播放器池：为预加载窗口内的视频各备一个播放器，窗口外的播放器停掉后复用。
 */
class PlayerManager(private val context: Context) {

    /**
     * Keyed by URL, with one player per key; LinkedHashMap iterates in insertion order.
     */
    private val mUrlPlayerMap = LinkedHashMap<String, TXVodPlayerWrapper>()
    private var mLastPlayedUrl: String? = null

    /**
     * 更新预加载列表
     */
    fun updateManager(list: List<DataInfoBean>) {
        // Null and empty URLs are dropped and duplicates collapsed, so two items that share a URL
        // also share one player.
        val urls = list.mapNotNull { it.url }.filter { it.isNotEmpty() }.distinct()
        // 不在新窗口内的播放器回收待用
        val idle = ArrayList<TXVodPlayerWrapper>()
        val iterator = mUrlPlayerMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (!urls.contains(entry.key)) {
                entry.value.stopPlay()
                entry.value.setVodStatusListener(null)
                idle.add(entry.value)
                iterator.remove()
            }
        }
        for (url in urls) {
            if (mUrlPlayerMap.containsKey(url)) {
                continue
            }
            // Recycled players are used first, and a new one is built only when the idle list runs
            // out. Idle players left over after this loop are no longer held by the pool.
            val player = if (idle.isNotEmpty()) idle.removeAt(0) else TXVodPlayerWrapper(context)
            player.preStartPlay(url)
            mUrlPlayerMap[url] = player
        }
    }

    /**
     * 取出该视频的播放器，其它正在播放的暂停
     */
    fun getPlayer(item: DataInfoBean): TXVodPlayerWrapper? {
        val url = item.url
        if (url.isNullOrEmpty()) {
            return null
        }
        var player = mUrlPlayerMap[url]
        if (player == null) {
            player = TXVodPlayerWrapper(context)
            player.preStartPlay(url)
            mUrlPlayerMap[url] = player
        }
        // Only the previously returned player is paused, so asking twice for the same URL does not
        // pause it.
        if (mLastPlayedUrl != null && mLastPlayedUrl != url) {
            mUrlPlayerMap[mLastPlayedUrl!!]?.pausePlay()
        }
        mLastPlayedUrl = url
        return player
    }

    fun releasePlayer() {
        for (player in mUrlPlayerMap.values) {
            player.setVodStatusListener(null)
            player.stopPlay()
        }
        mUrlPlayerMap.clear()
        mLastPlayedUrl = null
    }
}
