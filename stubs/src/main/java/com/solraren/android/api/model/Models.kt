// Stand-in for the DXA SDK's models (outside code that can't be had here).
package com.solraren.android.api.model

class CustomVar(val index: Int, val name: String, val value: String)

class Transaction private constructor(val value: Float, val currency: String, val id: String?) {
    class TransactionBuilder(private val value: Float, private val currencyCode: String) {
        private var id: String? = null

        fun id(id: String) = apply { this.id = id }

        fun build() = Transaction(value, currencyCode, id)
    }
}
