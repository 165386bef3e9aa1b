package com.calverio.life.base.util;

import android.view.View;

/**
 * A simple wrapper that holds both a view and view holder. This might be
 * contained in a custom {@link android.widget.BaseAdapter}
 * Combine View.getTag() also can do this.
 */
public class ViewHolderPair<Holder> {

	/**
	 * The view that needs quick access to the underlying view holder
	 */
	public final  View view;

	/**
	 * The holder containing references to the views at creation time.
	 */
	public final  Holder    holder;

	/**
	 * Both references are stored as given, with no null check, and neither can be reassigned later
	 * because the fields are final.
	 */
	public ViewHolderPair(View view , Holder holder){
		this.view = view;
		this.holder = holder;
	}
}
