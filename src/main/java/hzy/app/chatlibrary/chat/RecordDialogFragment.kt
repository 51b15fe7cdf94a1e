/*
 * Shows a recording dialog that hosts an AudioRecorderLayout and reports the finished recording
 * through EventBus. onCreateView prepares the root layout, onStart measures that layout and sizes
 * the dialog to its height, and initView hides two tip texts and attaches the finish listener.
 * When recording ends, the listener builds a RecordEvent with whole seconds, the file path and a
 * tag taken from the host context's hash code, posts it on the default bus, then dismisses the
 * dialog. The listener reaches the fragment only through a weak reference.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.AudioRecorderLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

/**
 * 聊天 录音 dialog
 */
class RecordDialogFragment : BaseDialogFragment() {

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    /**
     * Copied from arguments in onCreate; newInstance only ever stores 0 here.
     */
    private var type: Int = 0

    companion object {
        fun newInstance(): RecordDialogFragment {
            val fragment = RecordDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", 0)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { type = it.getInt("type") }
    }

    override fun getLayoutId(): Int = R.layout.chat_fragment_record_dialog

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 调用懒加载
        isInitView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * The default is INVISIBLE, so the no-argument call in initView hides both tip texts but keeps
     * their space in the layout.
     */
    private fun setBaocunView(visibility: Int = View.INVISIBLE) {
        mView.findViewById<TextViewApp>(R.id.chonglu_tip_text).visibility = visibility
        mView.findViewById<TextViewApp>(R.id.baocun_tip_text).visibility = visibility
    }


    override fun onStart() {
        super.onStart()
        // 先测量, 以测得的高度设置弹框高度
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        val h: Int = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(h, 80, -1, R.style.AnimToUp)
    }

    private fun initRecord(){
        mView.findViewById<AudioRecorderLayout>(R.id.record_layout).setAudioRecorderFinishListener(AudioRecorderListener(this))
    }

    /**
     *  初始化View
     */
    override fun initView(mView: View) {
        setBaocunView()
        initRecord()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    /**
     * 初始化数据
     */
    private fun initData() {

    }

    /**
     * If the fragment has been collected, the callback only logs and posts nothing.
     */
    class AudioRecorderListener(recordDialogFragment: RecordDialogFragment) : AudioRecorderLayout.AudioRecorderFinishListener {
        private val weakReference: WeakReference<RecordDialogFragment> = WeakReference(recordDialogFragment)
        override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
            // toInt truncates, so a 3.8 second recording is reported as 3.
            val second = audioSeconds.toInt()
            LogUtil.show("===============录音完成====$audioSeconds========$second=======$audioFilePath","record")
            weakReference.get()?.let {
                val recordEvent = RecordEvent()
                // A null or empty path leaves the event's default empty string.
                if (!audioFilePath.isNullOrEmpty())recordEvent.audioFilePath = audioFilePath
                recordEvent.audioSeconds = second
                // The host context's hash code in decimal tags the event, so a receiver can match
                // it to the context that opened the dialog.
                recordEvent.eventType = it.mContext.hashCode().toString()
                EventBus.getDefault()
                    .post(recordEvent)
                // Dismissal comes after the post, so the event is sent even though the dialog then
                // closes.
                it.dismiss()
            }
        }
    }
    /**
     * Plain payload posted to EventBus, with defaults of 0 and empty strings.
     */
    class RecordEvent {
        var audioSeconds=0
        var audioFilePath=""
        var eventType=""
    }
}
