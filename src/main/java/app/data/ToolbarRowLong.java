/*
 * Gives a GridView one fixed-size ImageView for each keyboard-layout drawable, and the position
 * serves as both the item id and the index into the drawable array.
 */
package app.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import velvazo.helloworld.R;

/**
 * GridView adapter of the keyboard-layout chooser: one picture per keyboard layout, in the order
 * of the chooser's positions.
 */
public class ToolbarRowLong extends BaseAdapter {

	private Context context;
	private int[] pictures = {R.drawable.keyboard_layout_1, R.drawable.keyboard_layout_2, R.drawable.keyboard_layout_3,
			R.drawable.keyboard_layout_4, R.drawable.keyboard_layout_5, R.drawable.keyboard_layout_6};

	public ToolbarRowLong(Context context) {
		this.context = context;
	}

	public int getCount() {
		return pictures.length;
	}

	public Object getItem(int position) {
		return pictures[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is already an ImageView; otherwise a new one is
		// built.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// Converts 96 dp to pixels, so each cell stays the same physical size; at density 2.0, for
		// example, the cells are 192 px square.
		int size = (int) (96 * context.getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new GridView.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(pictures[position]);
		return imageView;
	}
}
