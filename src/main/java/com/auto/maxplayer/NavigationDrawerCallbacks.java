package com.auto.maxplayer;

/**
 * Callback interface notified of navigation drawer item clicks.
 */
public interface NavigationDrawerCallbacks {
	/**
	 * Called when an item in the NavigationDrawer is selected.
	 */
	void onNavigationDrawerItemSelected(int position);
}
