/*
 * Keeps one process-wide stack of activities, with the newest at the top, and only changes it
 * through addActivity and the remove and finish methods below. The lookup and finish methods read
 * the stack from its last index downwards. isForeground is separate: it asks ActivityManager for
 * the top activity of a task rather than reading the stack.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils

import java.util.Stack

/**
 * 应用程序  账号退出辅助类  管理 activity stack
 */
object AppManager {

    /**
     * activity 栈
     */
    private val activityStack: Stack<Activity> = Stack()


    /**
     * add activity
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }


    /**
     * 获取栈顶的 activity
     */
    fun findTopActivity(): Activity? {
        // The top is the last index; an empty stack returns null.
        return if (!activityStack.isEmpty()) activityStack[activityStack.size - 1] else null

    }

    /***
     * 从栈中移除当前Activity
     * @param currentActivity
     */
    fun clearCurrentActivity(currentActivity: Activity) {
        // remove deletes only the first matching entry, so if the same activity was added twice,
        // one copy stays on the stack.
        if (!activityStack.isEmpty() && activityStack.contains(currentActivity)) {
            activityStack.remove(currentActivity)
        }
    }


    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        // finish() is called on every entry before the whole stack is cleared in one step.
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
    }


    /**
     * 结束所有activity  不包括指定类名的activity
     *
     * @param className
     */
    fun finishAllActivityExcludeAct(className: String) {
        // Walks from the top down so that removeAt(i) never shifts entries not yet visited. For
        // [A, B, C] with B's class name excluded: i=2 removes C, i=1 keeps B, i=0 removes A,
        // leaving [B].
        var i = activityStack.size - 1
        while (i > -1) {
            if (activityStack[i].javaClass.name != className) {
                activityStack.removeAt(i).finish()
            }
            i--
        }
    }

    /**
     * 结束所有activity  不包括当前activity
     */
    fun finishAllActivityExcludeCurrent() {
        // Starting at size-2 keeps the top entry. [A, B, C] loses B and then A, leaving [C]; with
        // a size of 0 or 1 the loop never runs.
        var i = activityStack.size - 2
        while (i > -1) {
            activityStack.removeAt(i).finish()
            i--
        }
    }


    /**
     * 指定app是否处于前台
     * 不用 app 的包名去判断 要用 全类名 判断 因为别app 会关联到系统的 clazz
     *
     * @param context
     * @param className
     */
    fun isForeground(context: Context, className: String): Boolean {
        // An empty class name can never match, so it returns false without querying the system.
        if (TextUtils.isEmpty(className)) {
            return false
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // API 23 and above read the top activity of this app's first task from appTasks; older
        // versions use getRunningTasks(1).
        if (Build.VERSION.SDK_INT >= 23) {
            am.appTasks?.takeIf { it.size > 0 }?.let { infolist ->
                infolist[0]?.taskInfo?.topActivity.also { cn ->
                    LogUtil.show(
                        "appTasks className:" + cn?.className,
                        "isForeground"
                    )
                }?.run {
                    //说明在前台
                    if (className == this.className) {
                        // Because let and run are inline, this return leaves isForeground itself
                        // and not just the lambda.
                        return true
                    }
                }
            }
        } else {
            am.getRunningTasks(1)?.takeIf { it.size > 0 }?.let { list ->
                list[0]?.topActivity.also { cn ->
                    LogUtil.show(
                        "getRunningTasks className:" + cn?.className,
                        "isForeground"
                    )
                }?.run {
                    //说明在前台
                    if (className == this.className) {
                        return true
                    }
                }
            }
        }
        // Reached when there is no task, no top activity, or the class name does not match.
        return false
    }

    /**
     * @Description:判断Activity是否仍在栈中运行
     */
    fun isActivityRunning(context: Context, className: String): Boolean {
        if (TextUtils.isEmpty(className)) {
            return false
        }
        // Compares full class names one by one against every activity on the stack, and returns on
        // the first match.
        if (activityStack.isNullOrEmpty().not()) {
            for (activity in activityStack) {
                if (className == activity.javaClass.name) {
                    LogUtil.show(
                        "actClassName:" + activity.javaClass.name + "  activityStack.size:" + activityStack.size,
                        "isActivityRunning"
                    )
                    return true
                }
            }
        }
        return false
    }
}
