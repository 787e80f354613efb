package com.solraren.api.model

import androidx.annotation.FloatRange

/**
 * Represents a transaction summary.
 *
 * @property value The total value of the transaction.
 * @property currency The currency of the transaction.
 * @property id Unique transaction ID.
 */
class Transaction @JvmOverloads constructor(
    @FloatRange(
        from = Float.MIN_VALUE.toDouble(),
        fromInclusive = true,
        to = Float.MAX_VALUE.toDouble(),
    )
    val value: Float,
    val currency: Currency,
    val id: String? = null,
) {
    /**
     * Maps this model onto the legacy Transaction, carrying currency as its string code.
     */
    internal fun toLegacy(): com.solraren.android.api.model.Transaction {
        val builder = com.solraren.android.api.model.Transaction
            .TransactionBuilder(value, currency.stringCode)
        // Passes the id to the builder only when non-null, so a transaction without an id keeps
        // whatever default the builder has.
        id?.let(builder::id)
        return builder.build()
    }
}
