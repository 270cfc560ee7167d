/*
 * Builds a list-style AlertDialog from items added with addItem, each a string resource, an
 * optional drawable and an id the caller chooses. ItemAdapter renders the items with the
 * section_list_row layout, and ItemClickListener reports a clicked item's id to onSelectListener.
 * Cancelling the dialog asks the activity to dismiss its managed dialog dialogId. addItem does not
 * notify the adapter, so items are added before the dialog is shown.
 */
package app.lanvomex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kannada.sanatan.panchang.R;

public final class SelectionDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	public ItemAdapter adapter = null;
	public int dialogId = 0;
	public Activity activity = null;
	public OnItemSelectedListener onSelectListener = null;

	public SelectionDialog(Activity activity, int id) {
		this.activity = activity;
		this.dialogId = id;
		this.adapter = new ItemAdapter(activity);
	}

	public void addItem(Resources resources, int stringId, int drawableId, int itemId) {
		Item item = new Item(resources, stringId, drawableId, itemId);
		this.adapter.items.add(item);
	}

	@SuppressWarnings("deprecation")
	public AlertDialog createDialog(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The title is wrapped in red bold font markup and turned into styled text by
		// LanvomexFormatter.htmlToSpanned, so markup inside title is interpreted as well.
		final String colored_title = "<font color='red'><b>" + title + "</b></font>";
		builder.setTitle(LanvomexFormatter.htmlToSpanned(colored_title));
		ItemClickListener itemclick = new ItemClickListener(this);
		builder.setAdapter(adapter, itemclick);
		builder.setInverseBackgroundForced(true);
		AlertDialog alertDialog = builder.create();
		alertDialog.setOnCancelListener(this);
		alertDialog.setOnDismissListener(this);
		return alertDialog;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// dialogId must match the id the activity showed this dialog under, since the activity's
		// managed-dialog bookkeeping is keyed by it.
		activity.dismissDialog(dialogId);
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
	}

	public final class Item {

		public final String title;
		public final Drawable icon;
		public final int id;

		public Item(Resources resources, int stringId, int drawableId, int itemId) {
			this.title = resources.getString(stringId);
			// A drawableId of -1 means no icon; the null icon then clears the row's image in
			// getView.
			this.icon = (drawableId != -1) ? resources.getDrawable(drawableId) : null;
			this.id = itemId;
		}
	}

	public final class ItemAdapter extends BaseAdapter {
		public Context context = null;
		public final ArrayList<Item> items = new ArrayList<>();

		public ItemAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the caller's item id rather than the position.
			SelectionDialog.Item item = (SelectionDialog.Item) getItem(position);
			return item.id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = (Item) getItem(position);

			// A recycled row is reused as it is; the cast requires the root of section_list_row to
			// be a LinearLayout.
			LinearLayout holder = (LinearLayout) convertView;
			if (holder == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				holder = (LinearLayout) inflater.inflate(R.layout.section_list_row, null);
			}
			ImageView imageView = (ImageView) holder.findViewById(R.id.list_image);
			final TextView view = (TextView) holder.findViewById(R.id.title);
			view.setText(item.title);
			imageView.setImageDrawable(item.icon);
			return holder;
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int id);
	}
}
