// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which Maven Central does not serve.
// Only what the project calls; written from the callers.
package com.github.jdsjlzx.recyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}
