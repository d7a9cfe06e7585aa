// Stand-in for the Firebase components library's @UiThread executor qualifier annotation.
package W4

annotation class b_2
