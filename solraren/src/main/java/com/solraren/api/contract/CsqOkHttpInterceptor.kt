/*
 * Implements OkHttp's Interceptor by handing every chain straight to one ErrorAnalysisInterceptor
 * held per instance.
 */
package com.solraren.api.contract

import com.solraren.android.error.analysis.network.ErrorAnalysisInterceptor
import okhttp3.Interceptor
import okhttp3.Response

class CsqOkHttpInterceptor : Interceptor {
    private val delegate = ErrorAnalysisInterceptor()

    override fun intercept(chain: Interceptor.Chain): Response {
        return delegate.intercept(chain)
    }
}
