// Stand-in for the Firebase components library's Qualified: a component type under a qualifier annotation.
package Z4

data class p_2(val qualifier: Class<out Annotation>, val type: Class<*>)
