package com.baidu.xchain.push;

/**
 * 通知到来事件
 */

public class PushArrivedEvent {
}
