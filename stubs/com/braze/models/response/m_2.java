// Stand-in for a Braze SDK response part; only its type is used.
package com.braze.models.response;

public final class m_2 {
}
