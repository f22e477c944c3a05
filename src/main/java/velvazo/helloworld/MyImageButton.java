package velvazo.helloworld;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The app's own ImageButton, used in the layouts for a keypad key that shows an icon.
 */
public class MyImageButton extends ImageButton {

    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
