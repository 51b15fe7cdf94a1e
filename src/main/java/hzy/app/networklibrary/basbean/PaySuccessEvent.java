package hzy.app.networklibrary.basbean;

/**
 * Describe: 支付成功事件
 */
public class PaySuccessEvent {
}
