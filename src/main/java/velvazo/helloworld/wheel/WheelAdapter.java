package velvazo.helloworld.wheel;

/**
 * The text items a WheelView shows. setItems swaps the list; the wheel picks up the new length
 * when the adapter is set on it again.
 */
public class WheelAdapter {

	private String[] items;

	public WheelAdapter(String[] items) {
		this.items = items;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public String getItem(int index) {
		return items[index];
	}
}
