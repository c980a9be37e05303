/*
 * Declares the Retrofit endpoints for recharge coupon records; each suspend call returns the raw
 * Response so requestApi can check the status and body itself.
 */
package com.lansanex.yiboapp.network

import com.lansanex.yiboapp.entify.RechargeCouponsRecordList
import com.lansanex.yiboapp.entify.RechargeCouponsRecordUnusedList
import com.lansanex.yiboapp.entify.base.ApiResponseWrapper
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {

    /**
     * 充值赠送历史
     */
    @GET("/native/recharge_coupons_record_page.do")
    suspend fun getRechargeCouponsRecordsPage(
        @Query("payType") payType: Int? = null,
        @Query("status") status: Int = 1,
        @Query("pageNumber") pageNumber: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Response<ApiResponseWrapper<RechargeCouponsRecordList>>

    /**
     * 未使用-充值送彩金
     */
    @GET("/native/recharge_coupons_unused_list.do")
    suspend fun getRechargeCouponsUnusedList(
        @Query("payType") payType: Int,
        @Query("payId") payId: Int
    ): Response<ApiResponseWrapper<RechargeCouponsRecordUnusedList>>
}
