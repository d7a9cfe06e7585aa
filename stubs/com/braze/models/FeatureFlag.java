// Stand-in for the Braze SDK's feature flag model.
package com.braze.models;

public class FeatureFlag {
    public static String b() {
        return "Feature flag json invalid";
    }
}
