/*
 * Parses response envelopes with a Gson that has ResultAdapter registered for BaseResponse, and
 * checks how code, msg and data come out: an object in data is read into the bean, an empty data
 * array gives null while a filled one is kept, and a code that is not a number throws
 * NumberFormatException.
 */
package com.lormetra.userwork.net

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lormetra.userwork.bean.response.BalanceBean
import com.lormetra.userwork.net.response.BaseResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The response envelope as RetrofitFactory's Gson (with ResultAdapter) reads it. */
class ResultAdapterTest {
    private val gson = GsonBuilder().registerTypeAdapter(BaseResponse::class.java, ResultAdapter()).create()

    /**
     * The anonymous TypeToken subclass keeps the full generic type of the reified T, for example
     * BaseResponse<List<BalanceBean>>, so Gson knows what data holds.
     */
    private inline fun <reified T> read(json: String): T = gson.fromJson(json, object : TypeToken<T>() {}.type)

    @Test
    fun dataObjectAndCodeAreRead() {
        val r = read<BaseResponse<BalanceBean>>("""{"code":0,"msg":"ok","data":{"balance":"12.50"}}""")
        assertEquals(0, r.code)
        assertEquals("ok", r.msg)
        assertEquals("12.50", r.data.balance)
    }

    @Test
    fun emptyDataArrayIsDroppedAndAFullOneKept() {
        val empty = read<BaseResponse<List<BalanceBean>>>("""{"code":0,"msg":"","data":[]}""")
        assertNull(empty.data)
        // A code of -1 is read as it is, together with the data, so a failure code does not drop
        // the data.
        val full = read<BaseResponse<List<BalanceBean>>>("""{"code":-1,"msg":"x","data":[{"balance":"1"}]}""")
        assertEquals(-1, full.code)
        assertEquals("1", full.data[0].balance)
    }

    @Test(expected = NumberFormatException::class)
    fun codeMustBeANumber() {
        read<BaseResponse<BalanceBean>>("""{"code":"fail","msg":""}""")
    }
}
