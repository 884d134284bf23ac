/*
 * Lazily created singleton that subscribes to EventBus and starts the push service when
 * constructed, then handles three events on the main thread. A bind event stores the channel id
 * and sends a bind or unbind request. A login flag resends the request for the stored id,
 * unbinding when the flag is off. A click whose readed flag is set reports the message as read,
 * and a true status posts BlankHolder.
 */
package com.baidu.xchain.push;

import android.content.Context;

import com.baidu.android.cf.request.RequestCallback;
import com.baidu.xchain.card.MessageCard;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.module.DelSetReadedMsgInfo;
import com.baidu.xchain.params.BlankHolder;
import com.baidu.xchain.params.FlagParam;
import com.baidu.xchain.requester.ObjectRequest;
import com.baidu.xchain.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PushBindManager<br>
 * 主要用来管理消息通道的绑定和阅读上报功能
 *
 */

public class PushBindManager {

    private Context context;

    private static PushBindManager instance;

    private String channelId;

    /**
     * 获取单例
     * @param context 范围
     * @return 唯一实例
     */
    public static PushBindManager getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the long-lived instance holds no activity.
            instance = new PushBindManager(context.getApplicationContext());
        }
        return instance;
    }

    private PushBindManager(Context context) {
        this.context = context;

        // Subscribing before startPush means this instance is already registered when a bind
        // result is posted.
        EventBus.getDefault().register(this);
        PushSetup.startPush(this.context);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBind(PushBindEvent event) {
        // Cached so later login changes can rebind the same channel.
        channelId = event.getChannelId();
        bindChannel(event.isUnbind(),event.getChannelId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(FlagParam flagParam) {
        // If no bind event has arrived yet, channelId is null and bindChannel sends nothing.
        bindChannel(!flagParam.getEnabled(),channelId);
    }


    private void bindChannel(boolean isUnbind,String channelId) {
        if (null == channelId) return;
        ObjectRequest objectRequest = new ObjectRequest(
                this.context,
                DefaultConfigURL.getInstance(context).getUrl("pushbind"),
                new RequestCallback<Object>() {
                    @Override
                    public void onFailure() {
                        LogUtils.logClass(PushBindManager.class, "bind failed");
                    }

                    @Override
                    public void onSuccess(boolean hasNextPage, Object object) {
                        LogUtils.logClass(PushBindManager.class, "bind succeed!");
                    }
                });
		objectRequest.addParam("channel_id", channelId);
		// is_unbind is sent only when unbinding; a bind request carries just channel_id.
		if (isUnbind) {
			objectRequest.addParam("is_unbind", "1");
		}
        objectRequest.execute();
    }


    /**
     * 点击通知事件处理,更新阅读状态
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationClicked(NotificationClickEvent event) {
        // Clicks whose payload did not set readed send no request.
        if(!event.isReaded()) return;
        ObjectRequest objectRequest = new ObjectRequest(
                this.context,
                DefaultConfigURL.getInstance(context).getUrl("setread"),
                new RequestCallback<DelSetReadedMsgInfo>() {
                    @Override
                    public void onFailure() {
                        LogUtils.logClass(MessageCard.class, "requestReaded failed");
                    }

                    @Override
                    public void onSuccess(boolean hasNextPage, DelSetReadedMsgInfo object) {
                        if(object.isStatus()){
                            //上报阅读状态成功后,发出刷新事件
                            EventBus.getDefault().post(new BlankHolder());
                        }

                        LogUtils.logClass(MessageCard.class, "requestReaded succeed");
                    }
                });
        objectRequest.addParam("id", event.getMsgId());
        objectRequest.execute();

    }



}
