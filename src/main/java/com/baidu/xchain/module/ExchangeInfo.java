package com.baidu.xchain.module;

/**
 * Answer to an exchange; the app reads nothing from it.
 */
public class ExchangeInfo implements Info {
}
