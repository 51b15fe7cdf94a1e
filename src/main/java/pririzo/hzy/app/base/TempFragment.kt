/*
 * Fragment that inflates base_fragment_temp and writes the title given to newInstance into
 * temp_title_text. The title travels through the arguments bundle, is read in onCreate and is
 * shown when initRootLayout reaches initView.
 */
package pririzo.hzy.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import hzy.app.networklibrary.base.BaseFragment

import pririzo.hzy.app.R

/**
 * Placeholder page: shows only the title it was created with.
 */
class TempFragment : BaseFragment() {
    companion object {
        fun newInstance(title: String): TempFragment {
            val fragment = TempFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing "title" key leave the text empty instead of failing.
        title = arguments?.getString("title") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.base_fragment_temp

    /**
     * The whole root view serves as the container for empty and loading states.
     */
    override fun getEmptyLayout(): View = mView

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.temp_title_text).text = title
    }

    override fun initData() {
    }
}
