package com.baidu.xchain.params;

/**
 * Empty class with no fields or methods; an instance carries nothing beyond its type.
 */
public class EmptyHolder {
}
