/*
 * Event carrying a push channel id and whether to unbind it; both are fixed at construction.
 */
package com.baidu.xchain.push;

public class PushBindEvent {
    private boolean unbind; //是否解绑
    private String channelId; //通道Id

    public PushBindEvent(boolean unbind, String channelId) {
        this.unbind = unbind;
        this.channelId = channelId;
    }


    public String getChannelId() {
        return channelId;
    }

    public boolean isUnbind() {
        return unbind;
    }
}
