/*
 * Defines the root category for operation failures, a kind of CandleError.
 */
package fi.rallanix.errors

interface OperationError : CandleError
