package pririzo.hzy.app.util

//是否刷新关注信息
class RefreshCareInfoEvent
