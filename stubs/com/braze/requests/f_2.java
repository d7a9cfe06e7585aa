// Stand-in for a Braze SDK request; only its type is used.
package com.braze.requests;

public class f_2 {
}
