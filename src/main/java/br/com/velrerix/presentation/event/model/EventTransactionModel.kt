/*
 * Transaction display model adding only a replaceable, initially no-op dialog-closing callback.
 */
package br.com.velrerix.presentation.event.model

import evententity.TransactionEntity

class EventTransactionModel(
    entity: TransactionEntity
) : EventTransactionBaseModel(entity) {

    var closeDialog: () -> Unit = {}
}
