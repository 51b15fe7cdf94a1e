package hzy.app.networklibrary.bean

/**
 * 权限申请结果
 */
class Permission(val name: String, val granted: Boolean)
