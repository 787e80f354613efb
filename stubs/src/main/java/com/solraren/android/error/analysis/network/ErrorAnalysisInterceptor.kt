// Stand-in for the DXA SDK's OkHttp interceptor (outside code that can't be had here): one network
// metric a call, with the response's status and times.
package com.solraren.android.error.analysis.network

import com.solraren.android.error.analysis.ErrorAnalysis
import okhttp3.Interceptor
import okhttp3.Response

class ErrorAnalysisInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val metric = ErrorAnalysis.getInstance().newNetworkMetric(request.url.toString(), request.method)
        metric.start()
        val response = chain.proceed(request)
        metric.setStatusCode(response.code)
        metric.setRequestTime(response.sentRequestAtMillis)
        metric.setResponseTime(response.receivedResponseAtMillis)
        metric.stop()
        return response
    }
}
