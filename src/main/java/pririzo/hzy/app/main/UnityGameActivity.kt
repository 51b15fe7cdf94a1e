/*
 * Hosts a screen built from the main_activity_unity_game layout and opened through newInstance,
 * which passes a string under the "json" extra key that onCreate copies into a field.
 */
package pririzo.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class UnityGameActivity : AppBaseActivity(){


    private var json = ""

    override fun getEmptyLayout(): View? {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate, so the field is set before the base class's
        // creation work starts; a missing extra becomes an empty string, so json is never null.
        json = intent.getStringExtra("json") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_unity_game
    }

    override fun initView() {
    }

    companion object {
        fun newInstance(mContext: Context,json:String) {
            mContext.startActivity(Intent(mContext, UnityGameActivity::class.java).putExtra("json",json))
        }
    }


}
