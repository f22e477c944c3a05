package velvazo.helloworld.wheel;

/**
 * Told when a WheelView's current item moves: onChanging while the user drags it, onChanged once
 * it has settled on an item (or was set from code).
 */
public interface WheelChangeListener {

	void onChanging(WheelView wheel);

	void onChanged(WheelView wheel);
}
