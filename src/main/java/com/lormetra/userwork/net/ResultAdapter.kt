/*
 * Deserializes a BaseResponse body by reading "code" and "data" and then passing the whole object
 * to a plain Gson. An empty "data" array is the only case handled differently.
 */
package com.lormetra.userwork.net

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lormetra.userwork.net.response.BaseResponse

import java.lang.reflect.Type

class ResultAdapter: JsonDeserializer<BaseResponse<*>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BaseResponse<*> {
        // Throws if the body is not a JSON object, or if "code" is missing or not numeric.
        val jsonObject = json.asJsonObject
        val code = jsonObject.get("code").asInt
        val dataElem = jsonObject.get("data")
        var baseResponse: BaseResponse<*>

        if (dataElem != null) {
            if (dataElem is JsonObject) {//判断data是否包含对象
                // A new Gson() has no registered adapters, so this call does not come back into
                // this deserializer.
                baseResponse = Gson().fromJson(json, typeOfT)

            } else if (dataElem is JsonArray) {//判断data是否包含集合
                val dataArray = dataElem.asJsonArray
                if (dataArray.size() == 0) {//空数组

                    // This changes the parsed tree itself, so {"code":0,"data":[]} is parsed as
                    // {"code":0}, as if "data" were absent.
                    jsonObject.remove("data")

                    baseResponse = Gson().fromJson(json, typeOfT)

                } else {//正常数组
                    baseResponse = Gson().fromJson(json, typeOfT)
                }
            } else {//普通类型
                baseResponse = Gson().fromJson(json, typeOfT)
            }
        } else {
            baseResponse = Gson().fromJson(json, typeOfT)
        }
        return baseResponse
    }
}
