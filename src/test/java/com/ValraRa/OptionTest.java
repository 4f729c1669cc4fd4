package com.ValraRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the options screen, its password checks, and the options read back. */
@RunWith(RobolectricTestRunner.class)
public class OptionTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** AcOption as AcMain's Option button starts it. */
	private AcOption open() {
		return Robolectric.buildActivity(AcOption.class, new Intent(app, AcOption.class)).setup().get();
	}

	private static boolean on(AcOption ac, int id) {
		return ((CompoundButton) ac.findViewById(id)).isChecked();
	}

	private static void click(AcOption ac, int id) {
		ac.findViewById(id).performClick();
	}

	private static void type(AcOption ac, String p1, String p2) {
		((EditText) ac.findViewById(R.id.txtPassword1)).setText(p1);
		((EditText) ac.findViewById(R.id.txtPassword2)).setText(p2);
	}

	@Test
	public void optionsCheckedSavedAndReadBack() {
		// Defaults; password box off: its fields are off and Save is not checked.
		AcOption ac = open();
		assertFalse(on(ac, R.id.cbPassword));
		assertFalse(ac.findViewById(R.id.txtPassword1).isEnabled());
		assertTrue(on(ac, R.id.cbAlarm) && on(ac, R.id.rbOnce) && on(ac, R.id.rbreal) && on(ac, R.id.rbsub_ecode));
		assertFalse(on(ac, R.id.cbAuto) || on(ac, R.id.cbAudio) || on(ac, R.id.cbscreen));
		click(ac, R.id.btnSave);
		assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(ac.isFinishing());

		// Password box on: empty and mismatched pairs are refused and the screen stays.
		ac = open();
		click(ac, R.id.cbPassword);
		assertTrue(ac.findViewById(R.id.txtPassword1).isEnabled());
		click(ac, R.id.btnSave);
		assertEquals(app.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		type(ac, "1234", "");
		click(ac, R.id.btnSave);
		assertEquals(app.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		type(ac, "1234", "4321");
		click(ac, R.id.btnSave);
		assertEquals(app.getString(R.string.password_consistence), ShadowToast.getTextOfLatestToast());
		assertFalse(ac.isFinishing());

		// A matching pair and every other option changed: saved and the screen closes.
		type(ac, "1234", "1234");
		for (int id : new int[] { R.id.cbAuto, R.id.rbRecycle, R.id.cbAudio, R.id.rbflow, R.id.rbmain_ecode, R.id.cbscreen }) {
			click(ac, id);
		}
		click(ac, R.id.btnSave);
		assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(ac.isFinishing());

		// Reopened: every value comes back.
		ac = open();
		assertTrue(on(ac, R.id.cbPassword));
		assertEquals("1234", ((EditText) ac.findViewById(R.id.txtPassword1)).getText().toString());
		assertTrue(on(ac, R.id.cbAuto) && on(ac, R.id.cbAlarm) && on(ac, R.id.rbRecycle) && on(ac, R.id.cbAudio));
		assertTrue(on(ac, R.id.rbflow) && on(ac, R.id.rbmain_ecode) && on(ac, R.id.cbscreen));
		assertFalse(on(ac, R.id.rbOnce) || on(ac, R.id.rbreal) || on(ac, R.id.rbsub_ecode));

		// Alarm off greys out once/recycle, and is kept.
		click(ac, R.id.cbAlarm);
		assertFalse(ac.findViewById(R.id.rbOnce).isEnabled());
		click(ac, R.id.btnSave);
		assertFalse(open().findViewById(R.id.rbRecycle).isEnabled());

		// The next start asks for the password.
		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(AcPassword.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals("1234", ask.intent.getStringExtra("password"));
	}
}
