/*
 * Turns a click on dialog row which into the item at that adapter position and passes the item's
 * own id, not the position, to the owner's listener. With no listener set, the click does nothing.
 */
package app.lanvomex.util;

import android.content.DialogInterface;

public final class ItemClickListener implements DialogInterface.OnClickListener {

	public final SelectionDialog owner;

	public ItemClickListener(SelectionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SelectionDialog.Item item = (SelectionDialog.Item)owner.adapter.getItem(which);
		SelectionDialog.OnItemSelectedListener eventClickListener = owner.onSelectListener;
		if (eventClickListener != null) {
			eventClickListener.onItemSelected(item.id);
		}
	}

}
