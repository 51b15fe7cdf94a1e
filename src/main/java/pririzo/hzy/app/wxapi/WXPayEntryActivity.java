/*
 * Receives WeChat payment results. In onCreate, and again in onNewIntent for each new intent, the
 * IWXAPI built with APP_ID parses the intent and calls back onReq or onResp. A payment response is
 * logged as success, cancel or failure, then wrapped in a WxPayEvent and posted on the default
 * EventBus, after which the activity finishes.
 */
package pririzo.hzy.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hzy.app.networklibrary.basbean.WxPayEvent;
import hzy.app.networklibrary.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付页面回调
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Created in onCreate, and onNewIntent relies on it already being set.
     */
    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

        Log.d(TAG, "=====req instanceof PayReq:" + (req instanceof PayReq));
    }

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        boolean isPay = resp instanceof PayResp;
        Log.d(TAG, "onPayFinish, errCode = " + errCode + "=====resp instanceof PayResp:" + isPay +
                "====resp.getType():" + resp.getType());
        // Only a PayResp whose type is 5 is acted on; any other response is just logged, and the
        // activity stays open.
        if (resp.getType() == 5 && isPay) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                LogUtil.INSTANCE.show("支付成功", this);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                LogUtil.INSTANCE.show("支付取消", this);
            } else {
                LogUtil.INSTANCE.show("支付失败", this);
            }
            // Subscribers get type 1 and the raw errCode, so they must tell success, cancel and
            // failure apart themselves; extData is passed back from the PayResp.
            WxPayEvent event = new WxPayEvent();
            event.setType(1);
            event.setErrCode(resp.errCode);
            event.setExtData(((PayResp) resp).extData);
            EventBus.getDefault().post(event);
            // Closes the screen only after the event has been posted.
            finish();
        }
    }
}
