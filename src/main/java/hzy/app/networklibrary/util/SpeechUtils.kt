/*
 * Speaks text through one shared TextToSpeech engine and can repeat it on a timer. speakText
 * builds the engine on first use, and SpeechInitListener sets pitch, rate and Chinese locale, then
 * speaks once the engine is ready; later calls speak directly. Both routes pass the speak() result
 * to initSpeechResult. On ERROR it rebuilds the engine once. On SUCCESS it may save audio in debug
 * builds and, while isLoop is set, schedules a repeat every 30 seconds until loopNum runs out.
 * onResume, onPause and onDestroy cancel the timer; onDestroy also nulls the engine so the next
 * speakText rebuilds it.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech

import java.io.File
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Des: 语音工具类
 * @see android.speech.tts.TextToSpeech
 */
object SpeechUtils {
    /**
     * Null means the next speakText builds a new engine, and speech then starts from
     * SpeechInitListener.onInit instead of directly.
     */
    private var textToSpeech: TextToSpeech? = null // TextToSpeech全局对象
    /**
     * Checked on every timer tick, so clearing it stops repetition at the next tick.
     */
    var isLoop: Boolean = false
    /**
     * A cancelled Timer cannot be scheduled again, so initSpeechResult swaps in a new instance
     * before each schedule.
     */
    var timer = Timer()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each tick decrements it until it reaches 0, and the next tick resets it to 2 and cancels.
     * Example: starting at 2, the ticks at 30 s and 60 s speak, and the 90 s tick stops.
     */
    var loopNum = 2 //默认循环播放两次

    private var type: Int = 1
    /**
     * Allows one engine rebuild after an ERROR; any SUCCESS sets it back to true so a later
     * failure can rebuild again.
     */
    private var isNeedSecondInit = true

    fun speakText(context: Context, text: String, type: Int) {
        this.type = type
        try {
            // Returns before any engine is created, so empty text never triggers initialization.
            if (text.isEmpty()) return//空需要保存吗--不需要

            if (textToSpeech == null) {
                // The engine cannot speak until onInit runs, so the listener keeps the text and
                // speaks it then.
                textToSpeech = TextToSpeech(context, SpeechInitListener(context, text))
            } else if (text.isNotEmpty() && textToSpeech != null) {
                // QUEUE_ADD appends after any utterance already playing instead of interrupting
                // it.
                val speak = textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null)
                LogUtil.show("播放结果==========$speak", "speech")

                toast(context, "textToSpeech不为空播放结果==========$speak")
                initSpeechResult(context, text, speak)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toast(context, "首次播放异常")
            playVoice(context)
        }
    }

    private fun toast(context: Context, text: String) {
        LogUtil.show("text:$text", "speechUtil")
    }


    /**
     * @param context
     * @param text 播放文本
     * @param speak 播放结果
     */
    private fun initSpeechResult(context: Context, text: String, speak: Int?) {
        try {
            when (speak) {
                TextToSpeech.ERROR -> {
                    if (isNeedSecondInit) {
                        toast(context, "二次初始化")
                        // Cancels the timer and nulls the engine; the new engine's listener speaks
                        // the text again and feeds its result back here.
                        onDestroy()
                        isNeedSecondInit = false
                        textToSpeech = TextToSpeech(context, SpeechInitListener(context, text))
                    } else {
                        toast(context, "二次初始化异常")
                    }
                }
                TextToSpeech.SUCCESS -> {
                    saveToFile(context, text)//保存
                    toast(context, "播放成功，下一步")
                    isNeedSecondInit = true
                    //循环播放
                    if (isLoop) {
                        // Drops any earlier repeat cycle so only one timer runs at a time.
                        timer.cancel()
                        timer = Timer()

                        //创建一个定时任务
                        val timerTask: TimerTask = object : TimerTask() {
                            override fun run() {
                                // TimerTask runs on the timer's own thread; posting to the main
                                // looper keeps engine calls and loop state on the main thread.
                                Handler(Looper.getMainLooper()).post {
                                    if (isLoop) {
                                        if (loopNum > 0) {
                                            loopNum--

                                            val loopSpeak = textToSpeech?.speak(
                                                text,
                                                TextToSpeech.QUEUE_ADD, null
                                            )

                                            // A failed repeat goes through the ERROR branch, which
                                            // may rebuild the engine once.
                                            if (loopSpeak == TextToSpeech.ERROR) {
                                                initSpeechResult(context, text, loopSpeak)
                                            }
                                        } else {
                                            loopNum = 2
                                            timer.cancel()
                                        }
                                    } else {
                                        loopNum = 2
                                        timer.cancel()
                                    }
                                }
                            }
                        }

                        //开始执行定时器
                        timer.schedule(timerTask, 1000 * 30L, 1000 * 30L)
                    } else {
                        timer.cancel()
                    }
                }
                else -> {
                    toast(context, "播放结果异常")
                    playVoice(context)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toast(context, "printStackTrace播放结果异常")
            playVoice(context)
        }
    }

    /** 清除循环定时器 */
    fun onResume() {
        try {
            // Resets the count so the next loop again gets two repeats.
            loopNum = 2//默认循环播放两次
            isLoop = false
            timer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 清除循环定时器 */
    fun onPause() {
        try {
            timer.cancel()
            textToSpeech?.stop()
            textToSpeech?.shutdown()
            isLoop = false
            loopNum = 2
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 清除循环定时器 */
    fun onDestroy() {
        try {
            timer.cancel()
            textToSpeech?.stop()
            textToSpeech?.shutdown()
            // Clearing the field makes the next speakText build a fresh engine through the
            // listener path.
            textToSpeech = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //语音保存
    private fun saveToFile(context: Context, text: String) {
        // Audio is written only when LogUtil.DEBUG is set.
        if (!LogUtil.DEBUG) {
            return
        }

        try {
            // The path is the external storage root, the package name, an underscore, the text
            // itself and a fixed suffix. For example, package p and text hi give root/p_hi语音.wav.
            val savePathFile = StringBuilder()
                .append(Environment.getExternalStorageDirectory().absolutePath)
                .append(File.separator)
                .append(context.packageName)
                .append("_")
                .append(text)
                .append("语音")
                .append(".wav")
                .toString()

            val myHashAlarm: HashMap<String, String> = HashMap()
            // The spoken text doubles as the utterance id.
            myHashAlarm[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = text

            LogUtil.show(
                "存储结果====${savePathFile}======" + textToSpeech?.synthesizeToFile(
                    text,
                    myHashAlarm,
                    savePathFile
                ), "speech"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // 无备用播放
    private fun playVoice(context: Context) {
    }

    /**
     * onInit uses the shared textToSpeech field, so it configures whichever engine is current when
     * the callback fires.
     */
    class SpeechInitListener(val context: Context, val text: String) :
        TextToSpeech.OnInitListener {
        override fun onInit(status: Int) {
            try {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech?.setPitch(1.0f)// 1.设置音调
                    textToSpeech?.setSpeechRate(1.0f)// 2.设置语速
                    val setLanguageResult = textToSpeech?.setLanguage(Locale.CHINESE)// 3.设置语言

                    LogUtil.show(
                        "初始化成功====setLanguageResult=====$setLanguageResult",
                        "speech"
                    )
                    toast(context, "初始化成功====setLanguageResult=====$setLanguageResult")
                    // Only missing or unsupported language data skips speaking; every other result
                    // goes on to speak.
                    if (setLanguageResult == TextToSpeech.LANG_MISSING_DATA || setLanguageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                        LogUtil.show("数据丢失或不支持", "speech")
                        toast(context, "数据丢失或不支持")
                    } else if (text.isNotEmpty() && textToSpeech != null) {
                        val speak =
                            textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null)
                        LogUtil.show("播放结果OnInitListener==========$speak", "speech")
                        toast(context, "播放结果OnInitListener==========$speak")
                        initSpeechResult(context, text, speak)
                    }
                } else {
                    LogUtil.show("初始化失败", "speech")
                    toast(context, "初始化失败")

                    playVoice(context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                toast(context, "初始化异常")
                playVoice(context)
            }
        }
    }

}
