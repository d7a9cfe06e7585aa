// Stand-in for a Braze SDK location model; only its type is used.
package com.braze.models;

public class l {
}
