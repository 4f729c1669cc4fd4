package com.ValraRa;

import android.app.Activity;

public class AcPassword extends Activity {
}
