// Stand-in for the Firebase components library's ComponentFactory: builds a component from the container.
package Z4

interface c_2 {
    fun h(container: r_2): Any
}
