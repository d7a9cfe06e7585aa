// Stand-in for a Braze SDK model; only its type is used.
package com.braze.models;

public class o_2 {
}
