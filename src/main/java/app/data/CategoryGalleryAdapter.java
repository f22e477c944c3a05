package app.data;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import velvazo.helloworld.R;

/**
 * Gallery adapter for a row of category names. Each item is a LinearLayout (R.layout.gallery_item)
 * holding the TextView R.id.gallery_textview, which the callers recolour when an item is selected.
 * Items are sized from the shorter screen side, so a row shows about four of them.
 */
public class CategoryGalleryAdapter extends BaseAdapter {

	private Context context;
	private String[] names;
	private float minScreenSide;

	public CategoryGalleryAdapter(Context context, String[] names, float minScreenSide) {
		this.context = context;
		this.names = names;
		this.minScreenSide = minScreenSide;
	}

	public int getCount() {
		return names.length;
	}

	public Object getItem(int position) {
		return names[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		if (item == null) {
			item = LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
			item.setLayoutParams(new Gallery.LayoutParams((int) (minScreenSide / 4), (int) (minScreenSide * 0.12)));
		}
		TextView textView = (TextView) item.findViewById(R.id.gallery_textview);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minScreenSide * 0.045f);
		textView.setText(names[position]);
		return item;
	}
}
