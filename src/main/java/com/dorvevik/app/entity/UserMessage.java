package com.dorvevik.app.entity;

/**
 * 用户消息（SampleAdapter的数据类型）
 */
public class UserMessage {
}
