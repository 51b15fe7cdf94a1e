/*
 * fastjson TypeReference for parsing payloads as BaseResponse<JPushBean> with the generic type
 * kept.
 */
package hzy.app.networklibrary.util

import com.alibaba.fastjson.TypeReference

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseResponse

class WebSocketBeanType : TypeReference<BaseResponse<JPushBean>>()
