package com.dorvevik.app.util;

/**
 * 接口帮助类，订单明细的适配器持有一个
 */
public class ApiHelper {
}
