/*
 * Turns a Retrofit response body into the requested type by reading it as a string and parsing it
 * with fastjson against the stored Type. The Gson instance passed in is kept, but convert does not
 * use it.
 */
package hzy.app.networklibrary.base;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 自定义的ResponseBodyConverter 负责将服务器返回的数据转化为实体
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;

    /**
     * 目标实体类型
     */
    private Type mType;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        mType = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        try {
            String newResponse = value.string();
            return JSON.parseObject(newResponse, mType);
        } finally {
            // Closing in finally releases the body even when reading or parsing throws.
            value.close();
        }
    }

}
