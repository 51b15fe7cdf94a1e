/*
 * Builds the state view (spinner, image, text) lazily the first time a non-content state is shown.
 * It goes into the content view's parent right after the content, with a copy of the content's
 * layout params. show hides the content, saving its visibility when leaving the content state, and
 * sets each part's visibility for the new state; showContent hides the state view and restores the
 * saved visibility. The style setters may run before or after the view exists: they store values
 * and reapply them to a built view. If contentView is null or has no parent, the show calls do
 * nothing.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Switches a page between its content and a loading, empty or error state. The state view takes
 * the content view's place in its parent while the content is hidden. relativeWho 0 (anchor
 * pages, dark) shows light text, 1 (viewers) dark text. Tapping the error state calls the retry
 * listener.
 */
class EmptyLayout(
    private val mContext: Context,
    private val contentView: View?,
    private val relativeWho: Int = 1
) {
    /**
     * Values held in state; only STATE_CONTENT leaves the state view hidden.
     */
    companion object {
        const val STATE_CONTENT = 0
        const val STATE_LOADING = 1
        const val STATE_EMPTY = 2
        const val STATE_ERROR = 3
    }

    private var state = STATE_CONTENT
    private var mRetryListener: (() -> Unit)? = null
    private var stateView: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var imageView: ImageView? = null
    private var textView: TextView? = null
    /**
     * The content's visibility before it was first hidden, restored by showContent, so content
     * that was INVISIBLE comes back INVISIBLE rather than VISIBLE.
     */
    private var contentVisibility = View.VISIBLE

    /**
     * -1 means centred; any value of 0 or more makes applyStyle align to the top with that value
     * as top padding.
     */
    private var loadingContentMargin = -1
    /**
     * relativeWho 0 starts without a white background; any other value starts white.
     */
    private var isWhiteBg = relativeWho != 0
    private var defaultColorRes = 0

    fun setmRetryListener(listener: (() -> Unit)?) {
        mRetryListener = listener
    }

    /** Puts the state content this many pixels below the top instead of centring it. */
    fun setLoadingContentLayoutMargin(margin: Int) {
        loadingContentMargin = margin
        stateView?.let { applyStyle(it) }
    }

    /** A white state background (the default for viewer pages), or the default colour when false. */
    fun setWhiteBg(whiteBg: Boolean) {
        isWhiteBg = whiteBg
        stateView?.let { applyStyle(it) }
    }

    /** Colour resource of the state background when it is not white. */
    fun setDefaultColor(colorRes: Int) {
        defaultColorRes = colorRes
        stateView?.let { applyStyle(it) }
    }

    private fun applyStyle(view: LinearLayout) {
        if (loadingContentMargin >= 0) {
            view.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            view.setPadding(view.paddingLeft, loadingContentMargin, view.paddingRight, view.paddingBottom)
        } else {
            view.gravity = Gravity.CENTER
        }
        when {
            // White takes precedence over defaultColorRes; with setWhiteBg(false) and no colour
            // set, the background is removed and the parent shows through.
            isWhiteBg -> view.setBackgroundColor(Color.WHITE)
            defaultColorRes != 0 -> view.setBackgroundColor(ContextCompat.getColor(mContext, defaultColorRes))
            else -> view.background = null
        }
    }

    fun isShowContent() = state == STATE_CONTENT

    fun isShowLoading() = state == STATE_LOADING

    fun isShowEmpty() = state == STATE_EMPTY

    fun isShowError() = state == STATE_ERROR

    fun showContent() {
        // Already showing content: returns without touching visibility, so content the caller has
        // hidden in the meantime stays hidden.
        if (state == STATE_CONTENT) return
        state = STATE_CONTENT
        stateView?.visibility = View.GONE
        contentView?.visibility = contentVisibility
    }

    fun showLoading() {
        show(STATE_LOADING, 0, null)
    }

    fun showEmpty(noDataResource: Int, noDataText: String?) {
        show(STATE_EMPTY, noDataResource, noDataText)
    }

    fun showError(failResource: Int, error: String?) {
        show(STATE_ERROR, failResource, error)
    }

    private fun show(newState: Int, imageRes: Int, text: String?) {
        // Returns before changing state, so the isShow methods keep reporting the previous state
        // when no view could be built.
        val view = ensureStateView() ?: return
        // Saved only when leaving the content state; moving between loading, empty and error keeps
        // the first saved value.
        if (state == STATE_CONTENT) {
            contentVisibility = contentView?.visibility ?: View.VISIBLE
        }
        state = newState
        progressBar?.visibility = if (newState == STATE_LOADING) View.VISIBLE else View.GONE
        imageView?.apply {
            // Loading shows only the spinner; empty and error show the image only for a nonzero
            // resource and the text only when it is non-empty.
            if (imageRes != 0 && newState != STATE_LOADING) {
                setImageResource(imageRes)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        textView?.apply {
            this.text = text ?: ""
            visibility = if (newState != STATE_LOADING && !text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        contentView?.visibility = View.GONE
        view.visibility = View.VISIBLE
    }

    private fun ensureStateView(): LinearLayout? {
        // Built once and reused afterwards, even if the content later moves to another parent.
        stateView?.let { return it }
        val content = contentView ?: return null
        val parent = content.parent as? ViewGroup ?: return null
        val density = mContext.resources.displayMetrics.density
        val view = LinearLayout(mContext).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Clickable with a listener so that taps do not fall through to views underneath; only
            // the error state reacts to them.
            isClickable = true
            setOnClickListener {
                if (state == STATE_ERROR) {
                    // Switches to loading before calling the listener, so the listener can itself
                    // move on to empty, error or content.
                    showLoading()
                    mRetryListener?.invoke()
                }
            }
        }
        progressBar = ProgressBar(mContext).also {
            view.addView(it, LinearLayout.LayoutParams((36 * density).toInt(), (36 * density).toInt()))
        }
        imageView = ImageView(mContext).also {
            view.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        textView = TextView(mContext).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            it.setTextColor(if (relativeWho == 0) Color.parseColor("#99ffffff") else Color.parseColor("#999999"))
            it.gravity = Gravity.CENTER
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.topMargin = (12 * density).toInt()
            view.addView(it, lp)
        }
        applyStyle(view)
        // Inserted right after the content so it takes the content's slot: in a stacking parent it
        // draws above it, and in a LinearLayout it fills the space the GONE content frees.
        parent.addView(view, parent.indexOfChild(content) + 1, copyLayoutParams(content.layoutParams))
        stateView = view
        return view
    }

    /**
     * A copy of the content's layout params, so the state view sits where the content was.
     */
    private fun copyLayoutParams(source: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        // Without params to copy, the state view fills its parent.
        if (source == null) {
            return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return try {
            // Tries the subclass copy constructor first, which keeps margins and parent-specific
            // fields such as weight or rules, then a constructor taking base LayoutParams, and
            // finally a plain width and height copy.
            source.javaClass.getConstructor(source.javaClass).newInstance(source)
        } catch (e: Exception) {
            try {
                source.javaClass.getConstructor(ViewGroup.LayoutParams::class.java).newInstance(source)
            } catch (e2: Exception) {
                ViewGroup.LayoutParams(source)
            }
        }
    }
}
