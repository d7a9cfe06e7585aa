// Stand-in for the Firebase components library's @Background executor qualifier annotation.
package W4

annotation class a_2
