package hzy.app.networklibrary.basbean;

/**
 * Describe: 用户信息已修改事件
 */
public class UpdateUserInfoEvent {
}
