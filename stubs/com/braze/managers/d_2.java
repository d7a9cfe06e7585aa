// Stand-in for a Braze SDK data manager; only its type is used.
package com.braze.managers;

public class d_2 {
}
