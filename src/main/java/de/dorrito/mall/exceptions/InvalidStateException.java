/*
 * An IllegalStateException subtype that adds no fields or behaviour of its own.
 */
package de.dorrito.mall.exceptions;

public final class InvalidStateException extends IllegalStateException {
}
