/*
 * The typed text is compared with the expected password only when OK is pressed, and the outcome
 * goes to the starting activity through setResult. A wrong entry shows a toast and keeps the
 * screen open for another try.
 */
package com.ValraRa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 启动密码. Asks for the password passed as extra "password": right -> RESULT_OK, Cancel or Back ->
 * RESULT_CANCELED (the caller then closes the app).
 */
public class AcPassword extends Activity {
	private EditText txtPassword;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_password);
		password = getIntent().getStringExtra("password");
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exact, case-sensitive comparison; equals on a missing (null) extra gives false,
				// so OK cannot succeed without one.
				if (txtPassword.getText().toString().equals(password)) {
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(AcPassword.this, R.string.password_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
