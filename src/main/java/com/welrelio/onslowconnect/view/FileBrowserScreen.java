/*
 * Lets the user walk the folders under the external storage root and pick one file. browseTo
 * rebuilds the shared items list for a folder and notifies the adapter; onListItemClick then goes
 * into a folder, goes up, or returns the chosen path; FileListAdapter draws each row from the same
 * list and the hasUpRow flag. The flag and the list must always change together, because both
 * click handling and drawing treat row 0 as the up row whenever the flag is set.
 */
package com.welrelio.onslowconnect.view;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrelio.onslowconnect.webservices.utils.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lets the user pick a local file, starting at the external storage root. A picked file comes
 * back as RESULT_OK with its absolute path in the "file" extra. Back finishes with no Intent,
 * which the callers read as "nothing picked".
 */
public class FileBrowserScreen extends ListActivity {

	/**
	 * The top of browsing: no up row is shown here, so the user cannot leave this folder.
	 */
	private File rootDir;
	private File currentDir;

	/**
	 * Rows of the current folder. When not at the root, the first row is the parent folder,
	 * shown as "..".
	 */
	private ArrayList<File> items = new ArrayList<File>();
	/**
	 * Row 0 is told apart by this flag, not by its File, because the parent is an ordinary folder
	 * that would otherwise be drawn under its own name.
	 */
	private boolean hasUpRow;

	private FileListAdapter adapter;

	private static final Comparator<File> NAME_ORDER = new Comparator<File>() {
		@Override
		public int compare(File f1, File f2) {
			return f1.getName().compareToIgnoreCase(f2.getName());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootDir = Environment.getExternalStorageDirectory();
		adapter = new FileListAdapter(this, items);
		setListAdapter(adapter);
		browseTo(rootDir);
	}

	/**
	 * Shows the folder: folders first, then files, each sorted by name. A folder that cannot be
	 * read shows as empty.
	 */
	private void browseTo(File dir) {
		currentDir = dir;
		setTitle(dir.getAbsolutePath());

		ArrayList<File> folders = new ArrayList<File>();
		ArrayList<File> files = new ArrayList<File>();
		// listFiles returns null when the folder cannot be read, which leaves both lists empty.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					folders.add(child);
				} else {
					files.add(child);
				}
			}
		}
		Collections.sort(folders, NAME_ORDER);
		Collections.sort(files, NAME_ORDER);

		items.clear();
		File parent = dir.getParentFile();
		// getParentFile is null at the file-system root, so no up row appears there even outside
		// rootDir.
		hasUpRow = !dir.equals(rootDir) && parent != null;
		if (hasUpRow) {
			items.add(parent);
		}
		items.addAll(folders);
		items.addAll(files);
		adapter.notifyDataSetChanged();
		// Jumps back to the top so a newly opened folder does not keep the old scroll position.
		getListView().setSelection(0);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		File file = items.get(position);
		if ((hasUpRow && position == 0) || file.isDirectory()) {
			browseTo(file);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("file", file.getAbsolutePath()));
			finish();
		}
	}

	private class FileListAdapter extends ArrayAdapter<File> {

		private Context context;

		public FileListAdapter(Context context, ArrayList<File> files) {
			super(context, R.layout.singlefilerowitem, files);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: the holder caches the icon and text views, so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with no parent, so layout parameters on the row XML's root are not
				// applied.
				convertView = inflater.inflate(R.layout.singlefilerowitem, null);
				holder = new ViewHolder();
				holder.oimgIcon = (ImageView) convertView.findViewById(R.id.icon);
				holder.otxtTitle = (TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			File file = getItem(position);
			if (hasUpRow && position == 0) {
				holder.oimgIcon.setImageResource(R.drawable.goback_logo);
				holder.otxtTitle.setText("..");
			} else if (file.isDirectory()) {
				holder.oimgIcon.setImageResource(R.drawable.folder_logo);
				holder.otxtTitle.setText(file.getName());
			} else {
				holder.oimgIcon.setImageResource(AppUtil.getExtensionIconIndex(AppUtil.getFileNameExtn(file.getName())));
				holder.otxtTitle.setText(file.getName());
			}

			convertView.setBackgroundResource(R.drawable.style);
			return convertView;
		}
	}
}
