/*
 * fastjson TypeReference that keeps the generic type BaseResponse<PersonInfoBean> for parsing at
 * runtime.
 */
package hzy.app.networklibrary.util

import com.alibaba.fastjson.TypeReference

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseResponse

class PersonInfoBeanResponseType : TypeReference<BaseResponse<PersonInfoBean>>()
