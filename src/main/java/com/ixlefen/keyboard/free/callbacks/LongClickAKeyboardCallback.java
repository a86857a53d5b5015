/*
 * Interface with no methods, so implementing it requires nothing.
 */
package com.ixlefen.keyboard.free.callbacks;

public interface LongClickAKeyboardCallback {
}
