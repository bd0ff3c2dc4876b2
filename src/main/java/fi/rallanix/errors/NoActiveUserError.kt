/*
 * Defines the marker category for failures caused by no active user.
 */
package fi.rallanix.errors

interface NoActiveUserError : OperationError
