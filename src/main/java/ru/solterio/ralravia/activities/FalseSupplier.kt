/*
 * Function object that returns false; its companion holds one shared instance.
 */
package ru.solterio.ralravia.activities

class FalseSupplier : () -> Boolean {
    override fun invoke(): Boolean = false

    companion object {
        val INSTANCE = FalseSupplier()
    }
}
