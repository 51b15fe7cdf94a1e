/*
 * Lets the user pick a place and hands it back through EventBus. initView reads the city and event
 * type from the intent, wires the search field and button to search, and fills the list with the
 * stored current location through showCurrentLocation. search runs the platform Geocoder on a
 * background thread and swaps the contents of the shared mList on the UI thread, while the adapter
 * reads that same list by position. Tapping a row stamps it with eventType, posts it and closes
 * the screen, so subscribers can tell picks apart by that event type.
 */
package hyz.app.gaodemaplibrary

import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLocationDesc
import hzy.app.networklibrary.util.getLocationPoiName
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.util.showToast
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Picks a place: the current location first, then places found for the typed words in the given
 * city. The pick is posted as a SearchAddressEvent and the screen closes.
 */
class SearchAddressActivity : BaseActivity() {

    companion object {
        /**
         * city narrows every search, and eventType is copied onto whichever place is picked, so
         * each caller can recognise its own result.
         */
        fun newInstance(mContext: Context, city: String, eventType: String) {
            mContext.startActivity(
                Intent(mContext, SearchAddressActivity::class.java)
                    .putExtra("city", city)
                    .putExtra("eventType", eventType)
            )
        }
    }

    private var city = ""
    private var eventType = ""
    /**
     * The adapter holds this list itself, so results reach the screen only by clearing and
     * refilling it on the UI thread and then calling notifyDataSetChanged.
     */
    private val mList = ArrayList<SearchAddressEvent>()
    private var mAdapter: BaseRecyclerAdapter<SearchAddressEvent>? = null

    override fun getLayoutId(): Int = R.layout.map_activity_search_address

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        city = intent.getStringExtra("city") ?: ""
        eventType = intent.getStringExtra("eventType") ?: ""
        findViewById<View>(R.id.back_img).setOnClickListener { finish() }
        val searchEdit = findViewById<EditText>(R.id.search_edit)
        // Either the keyboard's search action or an Enter key event runs a search, and returning
        // true consumes it. The event is null for a plain IME action, hence the safe call.
        searchEdit.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                search(searchEdit.text.toString())
                true
            } else {
                false
            }
        }
        findViewById<View>(R.id.search_text).setOnClickListener { search(searchEdit.text.toString()) }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = object : BaseRecyclerAdapter<SearchAddressEvent>(R.layout.map_item_search_address, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.findViewById<TextView>(R.id.name_text).text = info.addressName ?: ""
                holder.itemView.findViewById<TextView>(R.id.address_text).text = info.address ?: ""
                holder.itemView.setOnClickListener {
                    // The list's own object is changed before posting, so the posted instance
                    // carries this screen's eventType.
                    info.eventType = eventType
                    EventBus.getDefault().post(info)
                    finish()
                }
            }
        }
        mAdapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        showCurrentLocation()
    }

    private fun currentLocation(): SearchAddressEvent? {
        val lat = mContext.getLatitude()
        val lng = mContext.getLongitude()
        // A stored position of exactly (0, 0) counts as no location, so the list then starts
        // empty.
        if (lat == 0.0 && lng == 0.0) return null
        return SearchAddressEvent().apply {
            latitude = lat
            longitude = lng
            addressProvince = mContext.getProvinceLocation()
            addressCity = mContext.getCityLocation()
            addressArea = mContext.getDistrictLocation()
            address = mContext.getLocationDesc()
            // With no POI name stored, the address text is used as the display name.
            addressName = mContext.getLocationPoiName().ifEmpty { address }
        }
    }

    private fun showCurrentLocation() {
        mList.clear()
        currentLocation()?.let { mList.add(it) }
        mAdapter?.notifyDataSetChanged()
    }

    private fun search(keyword: String) {
        val words = keyword.trim()
        // Blank or whitespace-only input restores the current-location row instead of searching.
        if (words.isEmpty()) {
            showCurrentLocation()
            return
        }
        // Without a geocoder backend there is nothing to query, so the no-results toast is shown
        // at once.
        if (!Geocoder.isPresent()) {
            showToast("暂无搜索结果")
            return
        }
        // The city is put in front unless it is empty or already part of the words. For example,
        // city "A" with words "B" queries "AB", while words "AB" are sent as they are.
        val query = if (city.isEmpty() || words.contains(city)) words else city + words
        // The Geocoder call blocks, so it runs on a plain thread, and only the finished list is
        // handed back to the UI thread.
        Thread {
            val found = ArrayList<SearchAddressEvent>()
            try {
                // At most 20 matches are asked for. A null result or any exception leaves found
                // empty, which ends in the no-results toast.
                Geocoder(this, Locale.CHINA).getFromLocationName(query, 20)?.forEach { address ->
                    if (!address.hasLatitude() || !address.hasLongitude()) return@forEach
                    found.add(SearchAddressEvent().apply {
                        latitude = address.latitude
                        longitude = address.longitude
                        addressProvince = address.adminArea ?: ""
                        // The city falls back from locality to subAdminArea, and then to an empty
                        // string.
                        addressCity = address.locality ?: address.subAdminArea ?: ""
                        addressArea = address.subLocality ?: ""
                        this.address = if (address.maxAddressLineIndex >= 0) address.getAddressLine(0) ?: "" else ""
                        // When there is no feature name, the typed words name the row.
                        addressName = address.featureName ?: words
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            runOnUiThread {
                // If the screen is already closing when the results arrive, the list is left
                // untouched.
                if (isFinishing) return@runOnUiThread
                mList.clear()
                mList.addAll(found)
                mAdapter?.notifyDataSetChanged()
                if (found.isEmpty()) showToast("暂无搜索结果")
            }
        }.start()
    }
}
