package com.tencent.padbrowser.engine.push;

/**
 * @note 数据推送请求器
 */

public class PushDataRequester {
}
