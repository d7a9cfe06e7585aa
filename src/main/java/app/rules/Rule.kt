/*
 * A rule acts on a Statement through apply, which returns nothing.
 */
package app.rules

interface Rule {
    fun apply(statement: Statement)
}
