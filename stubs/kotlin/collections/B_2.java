// Stand-in for an R8-merged Kotlin standard library list: a mutable list of an event's context attribute sources.
package kotlin.collections;

import java.util.ArrayList;

public final class B_2 extends ArrayList<Object> {
}
