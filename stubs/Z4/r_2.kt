// Stand-in for the Firebase components library's ComponentContainer: looks up a component by qualified type.
package Z4

interface r_2 {
    fun f(qualified: p_2): Any?
}
