// Stand-in for the LRecyclerView library (com.github.jdsjlzx), which Maven Central does not serve.
// Only what the project calls; written from the callers.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/** Click on a row of the wrapped adapter; position counts rows of the wrapped adapter only (no headers). */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
