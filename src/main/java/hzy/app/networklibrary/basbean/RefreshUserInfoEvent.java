package hzy.app.networklibrary.basbean;

/**
 * Describe: 刷新用户信息事件
 */
public class RefreshUserInfoEvent {
}
