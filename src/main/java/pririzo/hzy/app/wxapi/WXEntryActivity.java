/*
 * Handles requests that WeChat sends into the app. When WeChat asks the app to show a message, the
 * message's ext info is turned into a DataInfoBean by AppUtil. MainActivity is then started, with
 * the chat room id and type as extras when they can be read. Every request, whether handled or
 * not, is then passed on to the base callback activity.
 */
package pririzo.hzy.app.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.LogUtil;

/**
 * 微信回调
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onReq(BaseReq req) {

        if (req != null) {
            LogUtil.INSTANCE.show("req:" + req.getType(), "WXEntryActivity");
            // Only show-message requests of type ShowMessageFromWX.Req are handled, and the cast
            // on the next line depends on this instanceof check.
            if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
                String extInfo = ((ShowMessageFromWX.Req) req).message.messageExt;
                LogUtil.INSTANCE.show("extInfo:" + extInfo, "WXEntryActivity");
                DataInfoBean dataInfoBean = AppUtil.INSTANCE.getDataInfoBean(extInfo);
                Intent launch = new Intent();
                // The target is named from the package, so for a package p it becomes
                // p.MainActivity.
                launch.setClassName(getPackageName(), getPackageName() + ".MainActivity");
                if (dataInfoBean != null) {
                    // If the id is null or not numeric, parseInt throws and neither extra is set,
                    // but MainActivity is still started.
                    try {
                        launch.putExtra("chatRoomId", Integer.parseInt(dataInfoBean.getId()));//会话id
                        launch.putExtra("chatRoomType", dataInfoBean.getType());//类型
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launch);

            }
        }

        // Runs even after MainActivity is launched, so the base class still sees every request.
        super.onReq(req);
    }
}
