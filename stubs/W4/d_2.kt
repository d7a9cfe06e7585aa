// Stand-in for the Firebase components library's @Blocking executor qualifier annotation.
package W4

annotation class d_2
