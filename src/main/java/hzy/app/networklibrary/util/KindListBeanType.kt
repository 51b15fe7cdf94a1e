/*
 * Gson type token for deserializing a JSON array into ArrayList<KindInfoBean>.
 */
package hzy.app.networklibrary.util

import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.KindInfoBean

import java.util.ArrayList

class KindListBeanType : TypeToken<ArrayList<KindInfoBean>>()
