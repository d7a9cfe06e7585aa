// Stand-in for the Firebase components library's @Lightweight executor qualifier annotation.
package W4

annotation class c_2
