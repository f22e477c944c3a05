package velvazo.helloworld;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen (request 3 of HelloWorldActivity) over the default preferences that the
 * calculator reads. The result code tells HelloWorldActivity.onActivityResult what to apply:
 * 30 nothing changed, 31 a change that needs nothing, 32 full screen, 33 keep screen on,
 * 34 and 37 the keypad labels (reload), 35 the sound icon, 36 the orientation. A later change
 * that needs nothing does not replace a code that needs something.
 */
public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	int resultCode = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		setResult(resultCode, new Intent());
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		int code = 31;
		if ("full_screen_check_box".equals(key)) {
			code = 32;
		} else if ("keep_screen_on_check_box".equals(key)) {
			code = 33;
		} else if ("one_to_nine_in_reverse_check_box".equals(key)) {
			code = 34;
		} else if ("sound_setup_list_preference".equals(key)) {
			code = 35;
		} else if ("portrait_mode_check_box".equals(key)) {
			code = 36;
		} else if ("plus_minus_multiply_divide_in_reverse_check_box".equals(key)
				|| "multiply_divide_substitution_check_box".equals(key)) {
			code = 37;
		}
		if (code != 31 || resultCode == 30) {
			resultCode = code;
			setResult(resultCode, new Intent());
		}
	}
}
