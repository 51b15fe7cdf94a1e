package hzy.app.networklibrary.base

/**
 * 基础事件，供页面基类的 eventInfo 订阅
 */
open class BaseEvent
